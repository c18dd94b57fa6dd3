/*
 * Builds and shows the message dialog from the dialog_message layout. show sets the text, adds
 * pressed-state dimming to the OK button through ViewUtils.style, and attaches a
 * DialogClickListener that closes the dialog and then runs the caller's listener.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.common.widget.ViewUtils;
import express.psp.bpm.customer.R;

/**
 * Shows the app's message dialog.
 */
public class DialogHelper {
    public final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows the message with an OK button; the dialog closes and the listener runs on OK.
     */
    public Dialog show(String message, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        // This must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        TextView textViewOk = dialog.findViewById(R.id.textViewOk);
        textViewMessage.setText(message);
        ViewUtils.style(textViewOk);
        // The touch listener set by ViewUtils.style returns false, so this click listener still
        // fires.
        textViewOk.setOnClickListener(new DialogClickListener(this, dialog, listener, textViewOk));
        dialog.show();
        return dialog;
    }
}
