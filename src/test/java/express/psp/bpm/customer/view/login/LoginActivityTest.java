/*
 * Drives LoginActivity under Robolectric against a local PanelServer that is started before each
 * test and stopped after it, so every test gets its own codes and sessions. The tested flow starts
 * on the mobile card. A code request hides that card, shows the code card and starts a countdown.
 * Entering the issued code stores a session and opens MainActivity. Server replies arrive
 * asynchronously, so the helpers drain the main looper or poll with Panel.await before asserting.
 * Other tests cover SMS retrieval, keeping secrets out of the HTTP log, the privacy link, a 401
 * that ends the session from any panel call, and the fallback error text.
 */
package express.psp.bpm.customer.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.time.Duration;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import app.api.response.VersionResponse;
import app.common.SessionManager;
import app.net.callbacks.DirectResultCallback;
import app.net.callbacks.JsonMessageService;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.MainActivity;
import app.api.ResultCallback;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Ten digits with no leading zero. The tests expect the server to key the code by "+98" +
     * MOBILE and the session to store "0" + MOBILE.
     */
    private static final String MOBILE = "9123456789";
    private PanelServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = PanelServer.start();
        // setup() runs create, start and resume, so the view fields are bound before any test
        // touches them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    private String snackbarText() {
        // Snackbars are shown through posted messages, so the looper is drained before the lookup.
        // A null result means no snackbar is showing.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private void requestCode() {
        activity.editTextMobile.setText(MOBILE);
        activity.textViewLogin.performClick();
        // Both conditions are needed. Otherwise a caller could start while the number request is
        // still in flight, even though the card has already switched.
        Panel.await(() -> activity.cardViewCode.getVisibility() == View.VISIBLE && activity.loadingNumber.getVisibility() == View.GONE);
    }

    @Test
    public void requestingACodeOpensTheCodeCardWithTheCountdown() {
        requestCode();
        assertNotNull(server.lastCode("+98" + MOBILE));
        assertEquals(View.GONE, activity.cardViewNumber.getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.textViewNumber)).getText().toString().contains("+98" + MOBILE));
        // After 7 seconds of fake time, the countdown must read between 00:50 and 00:54. Starting
        // near one minute, 60 − 7 = 53, and the range leaves slack for ticks that ran before the
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, activity.layoutTimer.getVisibility());
        assertTrue(activity.textViewTimerTime.getText().toString().matches("00:5[0-4]"));
    }

    @Test
    public void anEmptyNumberIsRefusedWithoutARequest() {
        activity.textViewLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("برای ادامه لطفا شماره موبایل خود را وارد نمایید", snackbarText());
        // No code exists even for the bare prefix, so the empty number never reached the server.
        assertNull(server.lastCode("+98"));
        assertEquals(View.VISIBLE, activity.cardViewNumber.getVisibility());
    }

    @Test
    public void theSentCodeLogsInAndOpensTheMainScreen() {
        requestCode();
        // The code is only typed and never tapped, so the test expects a full-length code to be
        // submitted on entry.
        activity.editText.setText(server.lastCode("+98" + MOBILE));
        Panel.await(() -> SessionManager.getInstance().isLoggedIn());
        SessionManager session = SessionManager.getInstance();
        assertFalse(session.getToken().isEmpty());
        // The session keeps the local form with a leading zero, not the +98 form sent to the
        // server.
        assertEquals("0" + MOBILE, session.getMobile());
        // Waiting for finish guarantees the MainActivity intent has already been issued when it is
        // read below.
        Panel.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCodeAndTheTokenStayOutOfTheLog() {
        // Collects each message that OkHttp logs during the flow, so the code and token can be
        // searched for afterwards.
        StringBuilder log = new StringBuilder();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // OkHttp's default platform logging writes through the java.util.logging logger with this
        // name, so the HTTP log lands in the handler.
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(handler);
        try {
            requestCode();
            String code = server.lastCode("+98" + MOBILE);
            activity.editText.setText(code);
            Panel.await(() -> SessionManager.getInstance().isLoggedIn());
            assertFalse(log.toString().contains(code));
            assertFalse(log.toString().contains(SessionManager.getInstance().getToken()));
        } finally {
            // The logger is JVM-wide. The handler is removed in finally so it does not collect
            // output from later tests, even when an assertion fails.
            okhttp.removeHandler(handler);
        }
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndAShortCodeIsNotSent() {
        requestCode();
        String code = server.lastCode("+98" + MOBILE);
        // A four-digit code is refused locally with a wrong-code snackbar, and nothing is sent.
        activity.editText.setText("1234");
        activity.textViewAccept.performClick();
        assertEquals("کد وارد شده صحیح نیست", snackbarText());

        // Picks a five-digit code that differs from the issued one, so the server is sure to
        // reject it.
        String wrong = code.equals("11111") ? "22222" : "11111";
        activity.editText.setText(wrong);
        // The wait ends only on a snackbar that differs from the local one, meaning the server's
        // reply has been shown. The next assert checks that it is not the generic fallback, so the
        // server's own message came through.
        Panel.await(() -> activity.loadingCode.getVisibility() == View.GONE && snackbarText() != null
                && !snackbarText().equals("کد وارد شده صحیح نیست"));
        assertNotEquals("خطایی رخ داد مجدد تلاش کنید", snackbarText());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void resendAfterTheCountdownSendsTheSameNumberAgain() {
        requestCode();
        // Sixty-one seconds outlasts the countdown, so the timer text turns into the resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("ارسال مجدد کد", activity.textViewTimerText.getText().toString());
        // A partial code is typed so the test can see the resend clear it.
        activity.editText.setText("12");
        activity.textViewTimerText.performClick();
        Panel.await(() -> "تا ارسال مجدد کد".contentEquals(activity.textViewTimerText.getText()));
        assertEquals("", activity.editText.getText().toString());
        // A value above 55 shows the countdown restarted from the top for the resent code.
        assertTrue(activity.seconds > 55);
        // The resent number keeps its country code, so the stored mobile keeps all its digits.
        activity.editText.setText(server.lastCode("+98" + MOBILE));
        Panel.await(() -> SessionManager.getInstance().isLoggedIn());
        assertEquals("0" + MOBILE, SessionManager.getInstance().getMobile());
    }

    @Test
    public void backReturnsFromTheCodeCardToTheNumberCard() {
        requestCode();
        activity.editText.setText("12");
        activity.back.performClick();
        // One second of fake time lets the posted card switch settle before the visibilities are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.cardViewNumber.getVisibility());
        assertEquals(View.GONE, activity.cardViewCode.getVisibility());
        assertEquals("", activity.editText.getText().toString());
    }

    @Test
    public void thePrivacyTextOpensThePolicyInTheBrowser() {
        activity.findViewById(R.id.textViewPrivacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix of the address is checked, so the part after the page path may vary.
        assertTrue(intent.getData().toString().startsWith("http://company.example/fa/content/224/"));
    }

    @Test
    public void aRetrievedSmsFillsThePinBox() {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The digits sit between other text and whitespace. The pin box must receive only the five
        // digits, trimmed.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> code\n 54321 \nBPM");
        // The pin box can fill only if the activity has registered a receiver for
        // SMS_RETRIEVED_ACTION at setup.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("54321", activity.editText.getText().toString());
    }

    @Test
    public void aPanelCallAnswered401EndsTheSessionAndOpensLoginAsANewTask() {
        SessionManager session = SessionManager.getInstance();
        // Seeds a logged-in session with a token that the server answers with 401.
        session.editor.putBoolean("loggedIn", true).putString("accessToken", "expired").commit();
        // A one-element array lets the anonymous callback record an outcome that the test reads
        // afterwards.
        String[] outcome = new String[1];
        JsonMessageService service = new JsonMessageService();
        // The config call serves only as a panel call that carries the token. DirectResultCallback
        // does the 401 handling under test.
        service.api.getCustomerAppConfig("expired", "1.4.11-beta15", "41", "", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new DirectResultCallback(service, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        outcome[0] = "result";
                    }

                    @Override
                    public void onError(String errorMessage) {
                        outcome[0] = errorMessage;
                    }
                }));
        Panel.await(() -> !session.isLoggedIn());
        // Neither onResult nor onError ran, so the 401 is handled inside DirectResultCallback and
        // never reaches the caller's callback.
        assertNull(outcome[0]);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only these two flags are masked out, so other flags on the intent do not affect the
        // comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void failedCallsGiveTheBodysMessageOrTheFallback() {
        // Both extractMessage methods return the body's msg field when the body parses as JSON.
        // For a non-JSON body, or JSON with no msg, they return the fallback text. The first
        // argument is null in all three calls.
        assertEquals("کد منقضی شده", JsonMessageService.extractMessage(null, "{\"msg\":\"کد منقضی شده\"}"));
        assertEquals("خطایی رخ داد مجدد تلاش کنید", JsonMessageService.extractMessage(null, "<html>Bad gateway</html>"));
        assertEquals("خطایی رخ داد مجدد تلاش کنید", app.net.callbacks.ApiClient.extractMessage(null, "{}"));

        // With the server stopped, the request fails at the network, and that failure must also
        // show the fallback snackbar.
        server.stop();
        activity.editTextMobile.setText(MOBILE);
        activity.textViewLogin.performClick();
        Panel.await(() -> activity.loadingNumber.getVisibility() == View.GONE);
        assertEquals("خطایی رخ داد مجدد تلاش کنید", snackbarText());
        // Restarted so the field again holds a running server when tearDown stops it.
        server = PanelServer.start();
    }
}
