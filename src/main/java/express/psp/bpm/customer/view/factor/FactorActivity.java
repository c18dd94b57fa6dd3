/*
 * Shows a static invoice screen: the back arrow finishes the activity, and the pay button hands a
 * fixed web address to whatever app handles ACTION_VIEW.
 */
package express.psp.bpm.customer.view.factor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import express.psp.bpm.customer.R;

import app.common.widget.ViewUtils;

public class FactorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor);
        ImageView back = findViewById(R.id.image_view_back);
        ViewUtils.style(back);
        back.setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.button_pay).setOnClickListener(view -> {
            // An http URI with ACTION_VIEW usually resolves to a browser; startActivity throws
            // ActivityNotFoundException if no app can handle it.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
            startActivity(i);
        });
    }
}
