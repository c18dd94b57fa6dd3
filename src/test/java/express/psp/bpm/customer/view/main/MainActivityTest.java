/*
 * Drives MainActivity under Robolectric with a session from Panel.logIn and a local PanelServer,
 * emptying the chat database first so rows from earlier tests cannot leak in. The public static
 * helpers seed the session preferences, build the activity, switch tabs, read the shown fragment
 * and advance fake time. Frames are paused and paced at 16 ms, and the main looper is advanced by
 * fixed amounts. As a result, animations and delayed posts run only when a test idles. The tests
 * cover the tabs, the update dialogs, the drawer and its items, logout, the one-time tutorial, the
 * support dial and the first-launch chat seeding and sync.
 */
package express.psp.bpm.customer.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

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

import app.chat.convert.MessageMapper;
import app.chat.convert.contract.MessageDao;
import app.chat.model.ChatModel;
import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;
import app.common.SessionManager;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.component.room.database.MessageDatabase;
import express.psp.bpm.customer.view.inquiry.InquiryActivity;
import express.psp.bpm.customer.view.login.LoginActivity;
import express.psp.bpm.customer.view.main.ui.action.ActionFragment;
import express.psp.bpm.customer.view.main.ui.order.OrderFragment;
import express.psp.bpm.customer.view.main.ui.user.UserFragment;
import express.psp.bpm.customer.view.main.ui.wallet.WalletFragment;
import express.psp.bpm.customer.view.order_status.OrderStatusActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        // execute().get() blocks until every table is empty, so the activity starts from an empty
        // database.
        new MessageRepository.ClearAllTablesTask(chats()).execute().get();
        server = start();
    }

    /** The panel stand-in, the seeded account's session, and frames paced for the looping arrows of the actions tab. */
    public static PanelServer start() {
        PanelServer server = PanelServer.start();
        Panel.logIn(server);
        // While paused, frames fire only as fake time advances, one every 16 ms. Idling for a
        // fixed time therefore runs a bounded number of frames of an endlessly repeating
        // animation.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return server;
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    public static void idle(long millis) {
        // Runs every main-looper task that falls due within that many milliseconds of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static MainActivity open(boolean firstLogin, boolean tutorial, Intent intent) {
        // The login screen stores the person with the session; the first-launch sync reads its id.
        SessionManager.getInstance().editor.putString("person", "{\"id\":\"501\",\"firstname\":\"علی\",\"lastname\":\"رضایی\"}");
        // commit() writes these flags, and the person put on the same editor above, before the
        // activity reads them. firstLogin controls the chat seeding and sync, and tapTarget
        // controls the tutorial.
        SessionManager.getInstance().editor.putBoolean("firstLogin", firstLogin).putBoolean("tapTarget", tutorial).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 300 ms lets the navigation and startup work posted during setup run before the caller
        // inspects the screen.
        idle(300);
        return activity;
    }

    public static MainActivity open() {
        return open(false, false, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static Fragment current(MainActivity activity) {
        // The nav host's child manager marks the shown destination as its primary navigation
        // fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static Fragment tab(MainActivity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // 300 ms lets the posted fragment transaction complete, so current() returns the new tab's
        // fragment.
        idle(300);
        return current(activity);
    }

    /** Waits until a snackbar in the activity says the text. */
    public static void awaitSnackbar(Activity activity, String text) {
        // The list is never cleared, and findViewsWithText appends to it, so a match found on any
        // poll stays found.
        ArrayList<View> found = new ArrayList<>();
        Panel.await(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // Only the snackbar's own text view counts, so other views with the same text do not
            // end the wait.
            return found.stream().anyMatch(view -> view.getId() == R.id.snackbar_text);
        });
    }

    /** Robolectric draws nothing, so the drawer's slide is stepped here as each drawn frame would. */
    private static boolean drawerOpen(MainActivity activity) {
        // Each call advances the drawer's settling scroll by one step, so repeated polls carry the
        // slide to its end.
        activity.drawerLayout.computeScroll();
        return activity.drawerLayout.isDrawerVisible(Gravity.END);
    }

    private static void drawerItem(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.drawer_nav_view)).getMenu().performIdentifierAction(id, 0);
        // Gives the menu action's posted work time to run, such as showing a dialog or starting an
        // activity.
        idle(300);
    }

    private static MessageDao chats() {
        return MessageDatabase.getInstance(RuntimeEnvironment.getApplication()).messageDao();
    }

    private static UserModel storedChat(String id) {
        try {
            // The query runs on a new single-thread executor while the caller blocks on its
            // result, keeping the database read off the main thread.
            return Executors.newSingleThreadExecutor().submit(() -> chats().getUser(id)).get();
        } catch (Exception e) {
            // Rethrows unchecked so the callers, including Panel.await lambdas, need no checked
            // exception handling.
            throw new IllegalStateException(e);
        }
    }

    private static void awaitStoredText(String text) {
        AtomicReference<List<String>> texts = new AtomicReference<>(new ArrayList<>());
        // observeForever has no lifecycle owner, so the observer stays registered. Each emission
        // replaces the snapshot with the current message texts.
        chats().getAllMessages().observeForever(rows -> {
            List<String> all = new ArrayList<>();
            for (ChatModel m : new MessageMapper().toModels(rows)) all.add(m.message);
            texts.set(all);
        });
        Panel.await(() -> texts.get().contains(text));
    }

    @Test
    public void theTabsSwitchTheFragmentAndTheWalletExtraOpensTheWalletTab() {
        MainActivity activity = open();
        // Four tabs are expected, and the actions tab is the start destination.
        assertEquals(4, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(current(activity) instanceof ActionFragment);
        assertTrue(tab(activity, R.id.navigation_order) instanceof OrderFragment);
        assertTrue(tab(activity, R.id.navigation_wallet) instanceof WalletFragment);
        assertTrue(tab(activity, R.id.navigation_notifications) instanceof UserFragment);
        assertTrue(tab(activity, R.id.navigation_action) instanceof ActionFragment);

        // A "wallet" extra on the launch intent opens the activity straight on the wallet tab.
        Intent wallet = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("wallet", "wallet");
        assertTrue(current(open(false, false, wallet)) instanceof WalletFragment);
    }

    @Test
    public void aForcedNewerVersionShowsAnUpdateDialogThatStaysAndTheStatusesAreSaved() {
        // 42 is newer than the app's version, since 41 shows nothing below, and true makes the
        // update forced.
        server.setAppVersion(42, true);
        MainActivity activity = open();
        Panel.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("نسخه جدید برنامه منتشر شده است.", ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView button = dialog.findViewById(R.id.textViewOk);
        assertEquals("بروزرسانی", button.getText().toString());
        button.performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(server.url() + "files/customer.apk", update.getDataString());
        // A forced dialog stays open even after its button has launched the download.
        assertTrue(dialog.isShowing());
        // The order statuses fetched at startup are saved in preferences, and the check looks for
        // one known status name.
        assertTrue(SessionManager.getInstance().preferences.getString("orderStatus", "").contains("ثبت اولیه"));
    }

    @Test
    public void anOptionalUpdateClosesOnItsButtonAndTheCurrentVersionAsksNothing() {
        server.setAppVersion(42, false);
        open();
        Panel.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.textViewOk).performClick();
        assertFalse(dialog.isShowing());

        // The reset makes getLatestDialog() return null unless the second launch shows a dialog.
        ShadowDialog.reset();
        server.setAppVersion(41, false);
        // Removing the key turns its reappearance into a sign that the second launch's startup
        // calls have returned. Only after that does the absent dialog prove anything.
        SessionManager.getInstance().editor.remove("orderStatus").commit();
        open();
        Panel.await(() -> SessionManager.getInstance().preferences.contains("orderStatus"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMenuOpensTheDrawerWithThePersonAndBackClosesItFirst() {
        MainActivity activity = open();
        tab(activity, R.id.navigation_wallet);
        activity.menuButton.performClick();
        // Both checks must pass: visible holds while the drawer is sliding, and open holds only
        // once it has settled.
        Panel.await(() -> drawerOpen(activity) && activity.drawerLayout.isDrawerOpen(Gravity.END));
        NavigationView nav = activity.findViewById(R.id.drawer_nav_view);
        assertEquals("علی رضایی", ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals(Panel.MOBILE, ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewMobile)).getText().toString());

        // The first back press only closes the drawer and leaves the wallet tab. The second press
        // returns to the actions tab instead of leaving the activity.
        activity.onBackPressed();
        Panel.await(() -> !drawerOpen(activity));
        assertTrue(current(activity) instanceof WalletFragment);
        activity.onBackPressed();
        idle(300);
        assertTrue(current(activity) instanceof ActionFragment);
    }

    @Test
    public void theDrawersTrackItemLooksTheOrderUpAndOpensItsStatus() {
        MainActivity activity = open();
        drawerItem(activity, R.id.nav_track);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.edit_text_trackNumber);
        // A four-digit number is refused locally with a toast, and no activity starts.
        number.setText("1402");
        dialog.findViewById(R.id.textViewSearch).performClick();
        assertEquals("شماره ی سفارش را به درستی وارد کنید", ShadowToast.getTextOfLatestToast());

        // Dashes and spaces are stripped before the lookup, so "140-200 012" becomes the tn extra
        // 140200012.
        number.setText("140-200 012");
        dialog.findViewById(R.id.textViewSearch).performClick();
        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it.
        Panel.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("140200012", status.getStringExtra("tn"));
    }

    @Test
    public void theDrawersInquiryItemOpensThePriceInquiry() {
        MainActivity activity = open();
        drawerItem(activity, R.id.nav_inquiry);
        assertEquals(InquiryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionClearsTheChatsAndReturnsToLogin() {
        MainActivity activity = open();
        UserModel chat = new UserModel();
        // Uses id "0", the id under which the first-launch test finds the support chat.
        chat.contentId = "0";
        new MessageRepository.UpsertUserWithUnreadTask(chats()).execute(chat);
        // The upsert runs in the background, so the row is awaited before logout, which must
        // remove it.
        Panel.await(() -> storedChat("0") != null);
        drawerItem(activity, R.id.nav_logout);
        Panel.await(() -> !SessionManager.getInstance().isLoggedIn());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Clearing the chats is awaited separately, because it need not finish before the session
        // ends.
        Panel.await(() -> storedChat("0") == null);
    }

    @Test
    public void aFailedLogoutKeepsTheSessionAndShowsTheMessage() {
        MainActivity activity = open();
        // With the server down, the logout call fails.
        server.stop();
        drawerItem(activity, R.id.nav_logout);
        // The loading dialog closes when the logout call returns, so the message dialog is read
        // only after that.
        Panel.await(() -> !activity.loadingController.dialog.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("خطایی رخ داد مجدد تلاش کنید", ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // Restarted so the field again holds a running server when tearDown stops it.
        server = PanelServer.start();
    }

    @Test
    public void theFirstLaunchShowsTheTutorialAfterTwoSecondsOnce() {
        MainActivity activity = open(false, true, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tutorial overlay is added as the top child of the decor view. It must not be there
        // before two seconds have passed.
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
        idle(2000);
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);

        // On a second launch the tutorial must not come back, even after waiting longer than the
        // first delay.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2500);
        ViewGroup decor2 = (ViewGroup) again.getWindow().getDecorView();
        assertFalse(decor2.getChildAt(decor2.getChildCount() - 1) instanceof TapTargetView);
    }

    @Test
    public void theSupportButtonDialsSupport() {
        MainActivity activity = open();
        activity.backButton.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+985550100", dial.getDataString());
    }

    @Test
    public void theFirstLaunchSeedsTheSupportChatAndSyncsTheMessagesOnce() throws Exception {
        // firstLogin set to true triggers the support-chat seeding and the message sync.
        open(true, false, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        awaitStoredText("سلام، چطور می تونم کمکتون کنم؟");
        awaitStoredText("بار شما در مسیر است و تا یک هفته دیگر می رسد");
        // The seeded chat with id "0" carries the support name.
        assertEquals("پشتیبانی", storedChat("0").name);

        // Defaulting to true makes a missing key fail the check, so the flag must be stored as
        // false.
        assertFalse(SessionManager.getInstance().preferences.getBoolean("firstLogin", true));
        new MessageRepository.ClearAllTablesTask(chats()).execute().get();
        // With firstLogin now false, a new launch must not reseed. The sleep is real time because
        // the database work runs on background threads that looper idling does not drive.
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(500);
        assertNull(storedChat("0"));
    }
}
