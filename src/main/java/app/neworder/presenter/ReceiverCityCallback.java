/*
 * Writes a successful String result into the activity's receiver-city field. Errors are ignored,
 * so the field keeps its previous text.
 */
package app.neworder.presenter;

import android.widget.TextView;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.api.ResultCallback;

public class ReceiverCityCallback implements ResultCallback {

    public final NewOrderActivity activity;

    public ReceiverCityCallback(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        // Any result that is not a String throws ClassCastException before the text is set.
        String msg = (String) data;
        ((TextView) activity.findViewById(R.id.editTextReceiverCity)).setText(msg);
    }

    @Override
    public void onError(String message) {

    }
}
