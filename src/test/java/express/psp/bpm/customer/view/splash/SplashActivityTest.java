/*
 * Tests that SplashActivity routes by the stored session and finishes itself either way. With no
 * session it starts LoginActivity, whose number-entry state is then checked. With a saved
 * logged-in FormState it starts MainActivity.
 */
package express.psp.bpm.customer.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.SessionManager;
import app.model.FormState;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.login.LoginActivity;
import express.psp.bpm.customer.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutSessionOpensTheLoginNumberCard() {
        // No session is stored here, so the splash screen has to send the user to login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The login screen is built from the very intent the splash screen started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.cardView).getVisibility());
        // The code card stays hidden until a number has been submitted.
        assertEquals(View.GONE, login.findViewById(R.id.cardViewCode).getVisibility());
        // The picker's default region gives the dialling code +98.
        assertEquals("+98", login.countryCodePicker.getFullNumberWithPlus());
        assertTrue(login.findViewById(R.id.edit_text_mobile) instanceof EditText);
        assertEquals(View.VISIBLE, login.findViewById(R.id.textViewLogin).getVisibility());
    }

    @Test
    public void withSessionOpensTheMainScreen() {
        // A logged-in FormState with a token is saved through SessionManager before the splash
        // screen starts, so its check finds a session.
        FormState formState = new FormState();
        formState.loggedIn = true;
        formState.accessToken = "token";
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).save(formState);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
