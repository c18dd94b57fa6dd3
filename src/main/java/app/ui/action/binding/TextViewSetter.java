package app.ui.action.binding;

import android.widget.TextView;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.api.ResultCallback;

/**
 * Writes the chosen text into its TextView; an error leaves the text as it was.
 */
public class TextViewSetter implements ResultCallback<String> {
    public final ActionFragment fragment;
    public final TextView textView;

    public TextViewSetter(ActionFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onResult(String text) {
        // Each result replaces the whole text; a null result clears the field, as TextView.setText
        // treats null as empty.
        textView.setText(text);
    }

    @Override
    public void onError(String message) {
    }
}
