/*
 * Result callback that writes the String it receives into the activity's sender city field. Errors
 * are ignored, so the field keeps its earlier text.
 */
package app.ui.inquiry;

import express.psp.bpm.customer.view.inquiry.InquiryActivity;

import app.api.ResultCallback;

public class InquirySenderBinder implements ResultCallback {
    public final InquiryActivity activity;

    public InquirySenderBinder(InquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        activity.senderCityView.setText((String) data);
    }

    @Override
    public void onError(String message) {
        // Nothing to do
    }
}
