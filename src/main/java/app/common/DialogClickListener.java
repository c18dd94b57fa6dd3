/*
 * Wraps a dialog button's action so that the dialog closes before the action runs. DialogHelper
 * builds one for each OK button through the shorter constructor, which makes it cancelable.
 */
package app.common;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog button: closes the dialog unless it must stay, then runs the button's action.
 */
public class DialogClickListener implements View.OnClickListener {
    public final DialogHelper helper;
    public final boolean cancelable;
    public final Dialog dialog;
    public final View.OnClickListener listener;
    public final TextView button;

    public DialogClickListener(DialogHelper helper, Dialog dialog, View.OnClickListener listener, TextView button) {
        // This constructor defaults cancelable to true, so buttons built this way always close
        // their dialog.
        this(helper, true, dialog, listener, button);
    }

    public DialogClickListener(DialogHelper helper, boolean cancelable, Dialog dialog, View.OnClickListener listener, TextView button) {
        this.helper = helper;
        this.cancelable = cancelable;
        this.dialog = dialog;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // When cancelable is false, the dialog stays on screen and only the action runs.
        if (cancelable) {
            dialog.dismiss();
        }
        // With a null listener, the button only closes the dialog.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
