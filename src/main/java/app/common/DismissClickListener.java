/*
 * A click listener that only dismisses the dialog it was given and takes no other action.
 */
package app.common;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog.
 */
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
