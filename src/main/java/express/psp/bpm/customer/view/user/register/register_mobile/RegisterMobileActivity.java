package express.psp.bpm.customer.view.user.register.register_mobile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import express.psp.bpm.customer.R;

/**
 * The register screen the user tab's login links to: its title and a way back.
 */
public class RegisterMobileActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile);
        // Back goes through onBackPressed, so the arrow acts like the system back key.
        findViewById(R.id.image_view_back).setOnClickListener(v -> onBackPressed());
    }
}
