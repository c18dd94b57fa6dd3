/*
 * Sets the payment layout and then finishes straight away in onCreate, so the screen closes as
 * soon as it is created.
 */
package express.psp.bpm.customer.view.factor_list.payment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import express.psp.bpm.customer.R;

public class FactorListPaymentActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_list_payment);

        finish();
    }
}
