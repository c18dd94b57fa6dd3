/*
 * Tests the user tab of the main screen. With a session it shows the profile, and recreating the
 * activity keeps a single profile entry. With the loggedIn flag off it shows the login form, whose
 * local checks and forgot-password and register links are exercised. userScreen reaches the inner
 * navigation host inside UserFragment and returns its primary fragment. loginForm turns the flag
 * off before switching tabs, so the tab picks the form.
 */
package express.psp.bpm.customer.view.main.ui.user;

import static express.psp.bpm.customer.view.main.MainActivityTest.idle;
import static express.psp.bpm.customer.view.main.MainActivityTest.open;
import static express.psp.bpm.customer.view.main.MainActivityTest.awaitSnackbar;
import static express.psp.bpm.customer.view.main.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.common.SessionManager;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.MainActivity;
import express.psp.bpm.customer.view.main.MainActivityTest;
import express.psp.bpm.customer.view.main.ui.user.login.LoginFragment;
import express.psp.bpm.customer.view.main.ui.user.profile.ProfileFragment;
import express.psp.bpm.customer.view.order.OrderActivity;
import express.psp.bpm.customer.view.user.forget_password.ForgetPasswordActivity;
import express.psp.bpm.customer.view.user.register.register_mobile.RegisterMobileActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    private PanelServer server;

    @Before
    public void setUp() {
        // The server comes from MainActivityTest.start, which also prepares the logged-in session,
        // and tearDown stops it.
        server = MainActivityTest.start();
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /**
     * Goes two levels down: UserFragment's child manager holds nav_host_fragment_user, and that
     * host's child manager has the shown screen as its primary fragment.
     */
    private static Fragment userScreen(UserFragment tab) {
        return tab.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_user)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The user tab of a main screen whose session flag is off, as when nobody is logged in. */
    private static LoginFragment loginForm(MainActivity activity) {
        // commit writes synchronously, so the flag is already off when tab() shows the user tab
        // and its screen is chosen.
        SessionManager.getInstance().editor.putBoolean("loggedIn", false).commit();
        return (LoginFragment) userScreen((UserFragment) tab(activity, R.id.navigation_notifications));
    }

    @Test
    public void withASessionTheTabShowsTheProfileWhoseOrdersRowOpensTheOrders() {
        MainActivity activity = open();
        ProfileFragment profile = (ProfileFragment) userScreen((UserFragment) tab(activity, R.id.navigation_notifications));
        // The shadow records the started activity instead of launching it, so its class can be
        // compared.
        profile.orderLayout.performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfileStaysShownOnceWhenTheScreenIsRecreated() {
        // The activity is saved into a Bundle, torn down and rebuilt from that Bundle. The 300 ms
        // idle lets the restored navigation settle before the user tab is inspected.
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab(controller.get(), R.id.navigation_notifications);
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idle(300);
        UserFragment tab = (UserFragment) MainActivityTest.current(recreated);
        assertTrue(userScreen(tab) instanceof ProfileFragment);
        // A back stack count of 1 shows the profile was not pushed a second time when the state
        // was restored.
        assertEquals(1, tab.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_user).getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theLoginFormChecksMobileAndPasswordLocallyThenShowsTheProfile() {
        MainActivity activity = open();
        LoginFragment login = loginForm(activity);
        // A ten-digit number without a leading zero is rejected locally with a snackbar, with no
        // request made. Panel.MOBILE passes that check, but an empty password then gets a second
        // snackbar.
        login.mobileInput.setText("9120000000");
        login.loginView.performClick();
        awaitSnackbar(activity, "شماره وارد شده صحیح نیست");
        login.mobileInput.setText(Panel.MOBILE);
        login.loginView.performClick();
        awaitSnackbar(activity, "رمز عبور وارد نشده است");

        login.passwordInput.setText("secret");
        login.loginView.performClick();
        // While the request runs, the login button is swapped for the loading indicator. The 2000
        // ms idle lets the answer arrive, after which the tab shows the profile.
        assertEquals(View.VISIBLE, login.loadingIndicator.getVisibility());
        assertEquals(View.GONE, login.loginView.getVisibility());
        idle(2000);
        awaitSnackbar(activity, "وارد شدید");
        assertTrue(userScreen((UserFragment) MainActivityTest.current(activity)) instanceof ProfileFragment);
    }

    @Test
    public void forgotOpensThePasswordScreenWhichChecksTheNumberLocally() {
        MainActivity activity = open();
        loginForm(activity).forgetPasswordView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Built from the recorded intent. "0912" fails the local check, while a valid number shows
        // the loading indicator and, once the request answers, the success snackbar with the
        // button visible again.
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        forgot.mobileInput.setText("0912");
        forgot.forgetPasswordText.performClick();
        awaitSnackbar(forgot, "شماره وارد شده صحیح نیست");
        forgot.mobileInput.setText(Panel.MOBILE);
        forgot.forgetPasswordText.performClick();
        assertEquals(View.VISIBLE, forgot.loadingIndicator.getVisibility());
        idle(2000);
        awaitSnackbar(forgot, "یک رمز جدید برای شما ارسال شد");
        assertEquals(View.VISIBLE, forgot.forgetPasswordText.getVisibility());
    }

    @Test
    public void registerOpensTheRegisterScreen() {
        MainActivity activity = open();
        loginForm(activity).registerView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterMobileActivity.class.getName(), next.getComponent().getClassName());
        RegisterMobileActivity register = Robolectric.buildActivity(RegisterMobileActivity.class, next).setup().get();
        // The back image finishes the register screen, which isFinishing confirms.
        register.findViewById(R.id.image_view_back).performClick();
        assertTrue(register.isFinishing());
    }
}
