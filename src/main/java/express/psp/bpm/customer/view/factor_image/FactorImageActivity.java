/*
 * Shows an invoice image with two cards, one downloading the high-resolution image and one the
 * PDF. The InvoiceDocument comes as JSON under the "factor" extra, and getFactorDetail parses it
 * again on each call. Downloads first pass Dexter's storage permission check, then go to
 * DownloadManager into public Downloads, named by the current milliseconds plus an extension.
 * Leaving with back sets FactorListActivity.skipNextLoad.
 */
package express.psp.bpm.customer.view.factor_image;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;

import app.common.widget.ViewUtils;
import app.ImageLoader;
import app.model.InvoiceDocument;

public class FactorImageActivity extends AppCompatActivity {

    public CardView cardViewImage;
    public CardView cardViewPdf;

    @Override
    public void onBackPressed() {
        // The static flag is set before super.onBackPressed() finishes this activity.
        FactorListActivity.skipNextLoad = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_image);
        cardViewImage = findViewById(R.id.cardViewImage);
        cardViewPdf = findViewById(R.id.cardViewPdf);
        ViewUtils.style(cardViewPdf, cardViewImage);
        // Animation Entry
        Utils.createEnterAnimation(cardViewImage).setStartDelay(500);
        Utils.createEnterAnimation(cardViewPdf).setStartDelay(600);
        cardViewImage.setOnClickListener(view -> {
            // The file name is the tap time in milliseconds plus the extension, e.g. 1234567890123
            // becomes "1234567890123.jpg".
            download(getFactorDetail().getHighResImageUrl(), System.currentTimeMillis() + ".jpg");
        });
        cardViewPdf.setOnClickListener(view -> {
            download(getFactorDetail().getPdfUrl(), System.currentTimeMillis() + ".pdf");
        });
        ImageLoader.Request request = ImageLoader.with(this);
        request.url = getFactorDetail().getHighResImageUrl();
        request.into(findViewById(R.id.imageView));
    }

    public final void download(String downloadUrl, String fileName) {
        // A null or blank URL returns silently, before any permission prompt.
        if (downloadUrl == null) return;
        if (downloadUrl.trim().isEmpty()) return;
        Dexter.withContext(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The download is built and queued only after the permission is granted.
                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.setTitle(fileName);
                        // The system notification stays visible while downloading and after
                        // completion.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saved as fileName directly under the public Downloads directory.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        downloadManager.enqueue(request);
                        Toast.makeText(FactorImageActivity.this, "به صف دانلود اضافه شد", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing the request lets the system dialog appear again without a
                        // custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public final InvoiceDocument getFactorDetail() {
        // Parsed from JSON on every call, so each click reads the URLs from the intent again.
        return new Gson().fromJson(getIntent().getExtras().getString("factor"), InvoiceDocument.class);
    }
}
