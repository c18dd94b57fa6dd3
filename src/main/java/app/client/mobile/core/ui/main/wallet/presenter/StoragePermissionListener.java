/*
 * Reacts to Dexter's answer to one permission request made by the wallet screen. Only the granted
 * case does any work: it starts a system picker for any image type from the fragment, so the
 * picked result is delivered to that fragment.
 */
package app.client.mobile.core.ui.main.wallet.presenter;

import android.content.Intent;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import express.psp.bpm.customer.view.main.ui.wallet.WalletFragment;

/**
 * Opens the image picker for the deposit receipt once Dexter reports the storage permission
 * granted; the picked image comes back to WalletFragment.onActivityResult as request 2001.
 */
public class StoragePermissionListener implements PermissionListener {
    public final WalletFragment fragment;

    public StoragePermissionListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Calling startActivityForResult on the fragment, not on its activity, routes the result
        // to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, 2001);
    }

    /**
     * A denial leaves the screen as it is: no picker opens and nothing is shown.
     */
    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continuing lets the system permission prompt appear instead of ending the request at the
        // rationale step.
        token.continuePermissionRequest();
    }
}
