/*
 * Runs Robolectric tests of the order status timeline screen against a PanelServer that is started
 * before each test and stopped after it. Most tests open OrderStatusActivity with a "tn" extra and
 * wait with Panel.await until the server's reply has filled the views. They then check the header
 * card, its alpha and the order of the timeline rows. Two tests reach the screen through a
 * tracking dialog instead, from the login screen and from the main drawer. There the track helper
 * types a number, presses search and returns the activity start that follows.
 */
package express.psp.bpm.customer.view.order_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.SessionManager;
import app.model.TrackingStatus;
import app.order.adapter.TrackingStatusAdapter;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.login.LoginActivity;
import express.psp.bpm.customer.view.main.MainActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusActivityTest {
    /**
     * A fresh server for each test, so no test sees state left by another.
     */
    private PanelServer server;

    @Before
    public void setUp() {
        server = PanelServer.start();
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /**
     * The number goes into the extra exactly as given, spaces and dashes included. setup() drives
     * the activity through create, start and resume before it is returned.
     */
    private static OrderStatusActivity open(String tn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStatusActivity.class).putExtra("tn", tn);
        return Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Returns null instead of throwing while the view does not exist yet, such as the snackbar
        // text before a snackbar is shown. This lets await conditions call it repeatedly.
        return activity.findViewById(id) == null ? null : ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types a number into the tracking dialog and searches; answers the screen that opens, if any. */
    private static Intent track(Activity activity, String number) {
        // Expects a tracking dialog to be showing already and uses the most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_trackNumber)).setText(number);
        // The toast count is taken before the click so that only a toast raised by this search
        // ends the wait. In the login test, for example, the second call starts at 1 and waits for
        // more than 1 or for a started activity.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.textViewSearch).performClick();
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // takes it off. The next call therefore starts clean, and a search that only raised a
        // toast returns null.
        Panel.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theTimelineShowsTheEventsNewestFirstAndTheLatestInTheCard() {
        OrderStatusActivity activity = open("140 - 200 - 012");
        Panel.await(() -> !"".equals(text(activity, R.id.textViewStatus)));
        assertEquals("140 - 200 - 012", text(activity, R.id.textViewId));
        assertEquals("در مسیر", text(activity, R.id.textViewStatus));
        assertEquals("1402/01/20 - 08:15", text(activity, R.id.textViewTime));
        // Alpha 1 means the card is shown once a known order loads; the unknown-number test
        // expects 0.
        assertEquals(1f, activity.findViewById(R.id.cardView).getAlpha(), 0.01);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first row matches the card's status, so the newest event heads the list.
        assertEquals("در مسیر", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_status)).getText().toString());
        List<TrackingStatus> events = ((TrackingStatusAdapter) list.getAdapter()).items;
        assertEquals(List.of("در مسیر", "در انبار مبدا", "در انتظار بررسی", "ثبت سفارش"),
                events.stream().map(event -> event.status).collect(Collectors.toList()));
    }

    @Test
    public void aStatusEndingInADashShowsItsLabelWithAnEmptyStatus() {
        OrderStatusActivity activity = open("140 - 200 - 012");
        Panel.await(() -> !"".equals(text(activity, R.id.textViewStatus)));
        // The event is built by hand and passed straight to showTrackingEvents, so its text does
        // not depend on the server.
        TrackingStatus event = new TrackingStatus();
        event.status = "در انبار مبدا-";
        event.time = "1402/01/10 14:00";
        activity.showTrackingEvents(List.of(event));
        // Lets the main looper run for a second so the RecyclerView lays out the replaced rows
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        // For "در انبار مبدا-", the text before the dash lands in textViewStatus. The row's other
        // field, text_view_status, stays empty.
        assertEquals("در انبار مبدا", ((TextView) row.findViewById(R.id.textViewStatus)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.text_view_status)).getText().toString());
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() {
        OrderStatusActivity activity = open("999999999");
        // Waits for a snackbar to appear; the assertions then read the server's message from it.
        Panel.await(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("سفارش مورد نظر یافت نشد", text(activity, R.id.snackbar_text));
        assertEquals(0f, activity.findViewById(R.id.cardView).getAlpha(), 0.01);
    }

    @Test
    public void theLoginScreensTrackingDialogOpensTheTimelineWithoutAnAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.findViewById(R.id.floating_button_tracking).performClick();
        // An eight-digit number is rejected: no screen starts and a toast asks for a correct
        // number.
        assertNull(track(login, "14020001"));
        assertEquals("شماره ی سفارش را به درستی وارد کنید", ShadowToast.getTextOfLatestToast());

        Intent status = track(login, "140-200-012");
        assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        // The dashes typed in the dialog are stripped from the extra, so "140-200-012" becomes
        // "140200012".
        assertEquals("140200012", status.getStringExtra("tn"));
        // This test never logs in, so loading the status here shows the screen works without a
        // session.
        OrderStatusActivity activity = Robolectric.buildActivity(OrderStatusActivity.class, status).setup().get();
        Panel.await(() -> "در مسیر".equals(text(activity, R.id.textViewStatus)));
    }

    @Test
    public void theDrawersTrackItemOpensTheTimeline() {
        Panel.logIn(server);
        // commit() writes synchronously, so both flags are stored before MainActivity is built.
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.drawer_nav_view)).getMenu().performIdentifierAction(R.id.nav_track, 0);
        Intent status = track(main, "140200013");
        assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("140200013", status.getStringExtra("tn"));
    }
}
