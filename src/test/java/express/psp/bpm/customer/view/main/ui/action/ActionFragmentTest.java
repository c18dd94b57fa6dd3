/*
 * Drives the main screen's action tab under Robolectric against a PanelServer that is started
 * before each test and stopped after it. The tests cover the listed actions, the empty state, the
 * reload card after a failed load, pull-to-refresh, coming back from the user tab, and the chat
 * card's unread count. Each test opens the main activity through MainActivityTest helpers and
 * reads the tab's current fragment. listed waits until that fragment has an adapter before any row
 * is read. Tests that rebuild the tab compare fragment identity to tell the new instance from the
 * old one.
 */
package express.psp.bpm.customer.view.main.ui.action;

import static express.psp.bpm.customer.view.main.MainActivityTest.current;
import static express.psp.bpm.customer.view.main.MainActivityTest.idle;
import static express.psp.bpm.customer.view.main.MainActivityTest.open;
import static express.psp.bpm.customer.view.main.MainActivityTest.awaitSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.response.VerifyTokenResponse;
import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;
import app.common.SessionManager;
import app.panel.api.ApiClient;
import app.panel.api.PanelApi;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.MainActivity;
import express.psp.bpm.customer.view.main.MainActivityTest;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ActionFragmentTest {
    private PanelServer server;

    @Before
    public void setUp() {
        // tearDown stops whatever server this field holds, so a test that starts a new server
        // assigns it here.
        server = MainActivityTest.start();
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /**
     * Polls current(activity) each time rather than a captured fragment, because a reload replaces
     * the fragment with a new instance.
     */
    private static ActionFragment listed(MainActivity activity) {
        Panel.await(() -> ((ActionFragment) current(activity)).adapter != null);
        return (ActionFragment) current(activity);
    }

    /**
     * findViewHolderForAdapterPosition returns only rows that are laid out, so this helper can
     * read visible positions only.
     */
    private static String row(ActionFragment fragment, int position, int id) {
        View item = fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabListsTheAccountsActions() {
        // The account set up by MainActivityTest.start has actions, so every placeholder view
        // (empty, reload, loading) must be GONE once the list is shown.
        ActionFragment fragment = listed(open());
        assertEquals(4, fragment.adapter.getItemCount());
        assertEquals("140 - 200 - 013", row(fragment, 1, R.id.textViewTitle));
        assertEquals("درخواست تحویل", row(fragment, 1, R.id.textViewStatus));
        assertEquals("بار شما آماده تحویل است", row(fragment, 1, R.id.textViewId));
        assertEquals(View.GONE, fragment.noActionView.getVisibility());
        assertEquals(View.GONE, fragment.reloadView.getVisibility());
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
    }

    @Test
    public void anAccountWithoutActionsShowsTheEmptyState() throws Exception {
        // Logs in a second number in two steps: login returns a verify token, and loginByCode with
        // the server's last code for that number returns the user token. That token is committed
        // as accessToken, so the main screen opened next loads this account instead.
        PanelApi api = new ApiClient().service;
        String mobile = "+989350000001", device = "mobile: " + Build.MODEL, pkg = "express.psp.bpm.customer";
        VerifyTokenResponse sent = api.login(mobile, "1", device, pkg).execute().body();
        String token = api.loginByCode(mobile, sent.verifyToken, device, pkg, server.lastCode(mobile)).execute().body().user.token;
        SessionManager.getInstance().editor.putString("accessToken", token).commit();

        MainActivity activity = open();
        ActionFragment fragment = (ActionFragment) current(activity);
        // Awaited rather than asserted, because the list request answers asynchronously after
        // open().
        Panel.await(() -> fragment.noActionView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.reloadView.getVisibility());
        assertEquals(0, fragment.recyclerView.getChildCount());
    }

    @Test
    public void aFailedLoadShowsTheReloadCardWhichReloadsTheTab() {
        // Stopping the server before the screen opens makes the first load fail, which brings up
        // the reload card and the error snackbar.
        server.stop();
        MainActivity activity = open();
        ActionFragment failed = (ActionFragment) current(activity);
        Panel.await(() -> failed.reloadView.getVisibility() == View.VISIBLE);
        awaitSnackbar(activity, "خطایی رخ داد مجدد تلاش کنید");
        assertEquals(View.GONE, failed.noActionView.getVisibility());

        // A fresh server is needed before the click so that the reload succeeds. Assigning it to
        // the field lets tearDown stop it.
        server = PanelServer.start();
        // The reload card builds a new fragment rather than refilling the old one, which
        // assertNotSame checks.
        failed.reloadCard.performClick();
        idle(300);
        ActionFragment reloaded = listed(activity);
        assertNotSame(failed, reloaded);
        assertEquals(4, reloaded.adapter.getItemCount());
    }

    @Test
    public void pullToRefreshRebuildsTheTab() throws Exception {
        MainActivity activity = open();
        ActionFragment first = listed(activity);
        SwipeRefreshLayout swipe = first.getView().findViewById(R.id.swipeRefreshing);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Calling
        // onRefresh on it directly runs the same code a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle(300);
        ActionFragment second = listed(activity);
        assertNotSame(first, second);
        assertEquals(4, second.adapter.getItemCount());
        // The old layout's spinner must end up stopped even though a new fragment replaced it.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backFromTheUserTabListsTheActionsAgainWithTheArrowsStillMoving() {
        MainActivity activity = open();
        ActionFragment fragment = listed(activity);
        // Switches to the user tab and back, expecting the same fragment instance to return with
        // its adapter attached again.
        MainActivityTest.tab(activity, R.id.navigation_notifications);
        activity.onBackPressed();
        idle(300);
        assertSame(fragment, current(activity));
        Panel.await(() -> fragment.recyclerView.getAdapter() != null);
        assertEquals(4, fragment.recyclerView.getAdapter().getItemCount());
        // Frame by frame, so that the arrows' cycles run to their ends.
        for (int i = 0; i < 60; i++) idle(50);
        // Each alpha is at most 1, so the sum is at most 3. A sum below 2.9 after 60 × 50 = 3000
        // ms of idling shows at least one arrow is part-way through a fade, meaning the arrow
        // animation did not stop on return.
        assertTrue(fragment.forwardArrow0.getAlpha() + fragment.forwardArrow1.getAlpha() + fragment.forwardArrow2.getAlpha() < 2.9f);
    }

    @Test
    public void theChatCardShowsTheUnreadCount() throws Exception {
        // Clears the message tables and waits with get() so the card starts with no stored chats
        // before the screen opens.
        MessageRepository repository = new MessageRepository(RuntimeEnvironment.getApplication());
        new MessageRepository.ClearAllTablesTask(repository.messageDao).execute().get();
        MainActivity activity = open();
        ActionFragment fragment = (ActionFragment) current(activity);
        UserModel chat = new UserModel();
        chat.contentId = "2002";
        chat.name = "140200012";
        chat.unReadCount = 3;
        // Upserting a chat with unReadCount 3 after the tab is shown checks that the card observes
        // later changes and shows "3".
        new MessageRepository.UpsertUserWithUnreadTask(repository.messageDao).execute(chat);
        Panel.await(() -> fragment.chatText.getVisibility() == View.VISIBLE);
        assertEquals("3", fragment.chatText.getText().toString());
    }

    @Test
    public void aRebuiltTabLeavesTheChatCardOfItsOldViewAlone() throws Exception {
        MessageRepository repository = new MessageRepository(RuntimeEnvironment.getApplication());
        new MessageRepository.ClearAllTablesTask(repository.messageDao).execute().get();
        MainActivity activity = open();
        ActionFragment first = listed(activity);
        // With the server up, the reload card rebuilds the tab. The upsert comes after the
        // rebuild, so only the second fragment's card should react, and the first fragment's
        // chatText stays GONE.
        first.reloadCard.performClick();
        idle(300);
        ActionFragment second = listed(activity);
        UserModel chat = new UserModel();
        chat.contentId = "2002";
        chat.name = "140200012";
        chat.unReadCount = 3;
        new MessageRepository.UpsertUserWithUnreadTask(repository.messageDao).execute(chat);
        Panel.await(() -> second.chatText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.chatText.getVisibility());
    }
}
