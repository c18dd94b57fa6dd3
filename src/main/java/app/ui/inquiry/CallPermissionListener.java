/*
 * Dexter listener that acts on a permission request: once the permission is granted it places a
 * phone call to a fixed tel: number with ACTION_CALL. A denial is ignored. When a rationale would
 * be shown, the request simply continues.
 */
package app.ui.inquiry;

import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import express.psp.bpm.customer.view.inquiry.InquiryActivity;

public class CallPermissionListener implements PermissionListener {
    public final InquiryActivity activity;

    public CallPermissionListener(InquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // ACTION_CALL dials at once without a confirmation screen, so it runs only in the granted
        // branch.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+15555550100")));
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continuing the token moves on to the system prompt without showing any rationale.
        token.continuePermissionRequest();
    }

}
