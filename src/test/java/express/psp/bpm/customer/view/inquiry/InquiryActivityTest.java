/*
 * Tests the shipping-cost inquiry screen. setUp logs in and builds InquiryActivity directly.
 * Helpers pick a city through its search dialog, submit a weight and wait for the answer dialog,
 * and read the snackbar text. The tests cover reaching the screen from the drawer with CHINA and
 * IRAN preselected, and the estimate for an existing route. They also cover a route with no
 * service offering a call or the support chat, and the refusal of missing values locally and of a
 * bad weight by the server.
 */
package express.psp.bpm.customer.view.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.chat.model.ChatListModel;
import app.common.SessionManager;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;
import express.psp.bpm.customer.view.main.MainActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class InquiryActivityTest {
    private PanelServer server;
    /**
     * Built in setUp; the drawer test replaces it with one built from the drawer's intent.
     */
    private InquiryActivity activity;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        activity = Robolectric.buildActivity(InquiryActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /**
     * 500 ms on the main looper is enough for dialogs and snackbars posted by a click to show.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens a city field's search, types the query if any, and taps the row at that position. */
    private void pickCity(TextView field, String query, int results, int position) {
        // The dialog first lists all 5 cities. A query must narrow that to results rows; with a
        // null query the pick is made from the full list. Position counts from 0 in whichever list
        // is shown.
        field.performClick();
        idle();
        Dialog search = ShadowDialog.getLatestDialog();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        Panel.await(() -> list.getAdapter().getItemCount() == 5);
        if (query != null) {
            ((EditText) search.findViewById(R.id.editTextSearch)).setText(query);
            Panel.await(() -> list.getAdapter().getItemCount() == results);
        }
        // Measured AT_MOST 4000 so the list takes only the height its rows need, then laid out so
        // holders exist for findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The click goes to the text view inside the row, which is the view that handles the pick.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView).performClick();
        idle();
    }

    /** Enters the weight, taps the inquiry and waits for the answer's dialog. */
    private Dialog inquire(String weight) {
        activity.weightInput.setText(weight);
        // The previous dialog is recorded so the wait can tell a new one. The wait also needs the
        // inquiry button visible again, since it is hidden while the request runs.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.inquiryView.performClick();
        Panel.await(() -> ShadowDialog.getLatestDialog() != before && activity.inquiryView.getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    private String snackbar() {
        idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Returns null when no snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void theDrawerOpensTheInquiryAndAnExistingPathShowsTheEstimate() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.drawer_nav_view)).getMenu().performIdentifierAction(R.id.nav_inquiry, 0);
        // A short idle lets the drawer's menu action start the inquiry screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity = Robolectric.buildActivity(InquiryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("CHINA", activity.senderCityView.getText().toString());
        assertEquals("IRAN, ISLAMIC REPUBLIC OF", activity.receiverCityView.getText().toString());

        // "tur" narrows the five cities to one, TURKEY, whose code is TR.
        pickCity(activity.senderCityView, "tur", 1, 0);
        assertEquals("TURKEY", activity.senderCityView.getText().toString());
        assertEquals("TR", activity.senderCode);
        Dialog answer = inquire("10");
        assertEquals("هزینه تقریبی ارسال از TURKEY به IRAN: 25 دلار",
                ((TextView) answer.findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void aMissingPathOffersACallAndTheSupportChat() {
        // With no query, position 4 of the 5 cities is GERMANY, code DE; the sender stays CHINA.
        pickCity(activity.receiverCityView, null, 5, 4);
        assertEquals("DE", activity.receiverCode);
        Dialog alert = inquire("3");
        assertEquals("در حال حاضر ارسال از CHINA به GERMANY انجام نمی شود",
                ((TextView) alert.findViewById(R.id.textViewMessage)).getText().toString());

        // Both permissions are granted before the call button, so the screen starts ACTION_CALL
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        alert.findViewById(R.id.textViewButton1).performClick();
        idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());

        alert.findViewById(R.id.textViewButton2).performClick();
        idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The support chat is the one with content id "0".
        assertEquals("0", new Gson().fromJson(chat.getStringExtra("user"), ChatListModel.class).contentId);
    }

    @Test
    public void missingValuesAreRefusedAndTheServersRefusalIsShown() {
        // With empty fields the screen refuses locally: a snackbar and no dialog.
        activity.inquiryView.performClick();
        assertEquals("مقادیر وارد شده کامل نیست", snackbar());
        assertNull(ShadowDialog.getLatestDialog());

        // A weight of "0" passes the local check. The button is hidden while the request runs, and
        // the server's refusal comes back as a snackbar, still with no dialog.
        activity.weightInput.setText("0");
        activity.inquiryView.performClick();
        assertEquals(View.GONE, activity.inquiryView.getVisibility());
        Panel.await(() -> activity.inquiryView.getVisibility() == View.VISIBLE);
        assertEquals("وزن وارد شده صحیح نمی باشد", snackbar());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
