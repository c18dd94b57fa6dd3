/*
 * Launch router: opens MainActivity when SessionManager reports a logged-in session and
 * LoginActivity otherwise, then closes itself.
 */
package express.psp.bpm.customer.view.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.login.LoginActivity;
import express.psp.bpm.customer.view.main.MainActivity;

import app.common.SessionManager;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash );
        Class activityClass;
        SessionManager session = SessionManager.getInstance( SplashActivity.this );
        if ( session.isLoggedIn() ) {
            activityClass = MainActivity.class;
        } else {
            activityClass = LoginActivity.class;
        }
        Intent intent = new Intent( SplashActivity.this, activityClass );
        startActivity( intent );
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
