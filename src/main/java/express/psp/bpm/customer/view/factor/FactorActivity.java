package express.psp.bpm.customer.view.factor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import c.b.k.h_2;

import express.psp.bpm.customer.R;

import shared.app.main.common.util.ViewUtils;

/**
 * Invoice screen; back closes it and the pay button opens a browser view of a fixed address.
 */
public class FactorActivity extends h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor);
        ImageView back = findViewById(R.id.image_view_back);
        ViewUtils.styleView(back);
        back.setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.button_pay).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
            startActivity(i);
        });
    }
}
