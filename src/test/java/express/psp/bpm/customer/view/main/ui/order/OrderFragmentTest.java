/*
 * Exercises the orders tab of the main screen under Robolectric against a PanelServer that is
 * started and logged in for each test. The tests cover the listing, paging, empty and failed
 * states, status tabs, search, pull-to-refresh, the new-order button, opening an order's detail,
 * and a reload flagged while the screen was paused. openOrders builds the activity, waits for the
 * stored order statuses and then selects the tab. fragment() reads the navigation host's primary
 * fragment afresh on every call, and rebuilt waits for it to differ from an earlier instance.
 * OrderFragment's static query, filter and pendingReload are reset in setUp so no test sees
 * another's values.
 */
package express.psp.bpm.customer.view.main.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.common.SessionManager;
import app.model.FormState;
import app.model.ItemDetail;
import app.net.callbacks.ApiClient;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.MainActivity;
import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;
import express.psp.bpm.customer.view.order_new.NewOrderActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {
    private PanelServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        // Clears the firstLogin and tapTarget flags so that neither flow runs when the main screen
        // starts.
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        OrderFragment.query = "";
        OrderFragment.filter = "";
        OrderFragment.pendingReload = false;
        // With the choreographer paused and a 16 ms frame delay, frames run only as the main
        // looper's clock is idled forward, so idle() controls animation and delay timing.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /** Starts the main screen, waits for the statuses of the version check and opens the orders tab. */
    private OrderFragment openOrders(boolean loaded) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // orderStatus is written from the version check's answer; waiting for it first means the
        // tab opens with the statuses already stored.
        Panel.await(() -> SessionManager.getInstance().preferences.getString("orderStatus", null) != null);
        // With loaded false, the server stops after the statuses are saved but before the tab
        // loads, so only the order list request fails.
        if (!loaded) server.stop();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_order);
        // The loading view is hidden on both success and failure, so this wait serves both kinds
        // of caller.
        Panel.await(() -> fragment() != null && fragment().loadingView.getVisibility() != View.VISIBLE);
        return fragment();
    }

    private OrderFragment fragment() {
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Object current = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Answers null while another destination is primary, which the awaits treat as not yet
        // ready.
        return current instanceof OrderFragment ? (OrderFragment) current : null;
    }

    /** Waits until the orders tab was rebuilt and has loaded. */
    private OrderFragment rebuilt(OrderFragment old) {
        // Compares by identity, so only a new fragment instance that has finished loading
        // satisfies the wait.
        Panel.await(() -> fragment() != old && fragment().loadingView.getVisibility() != View.VISIBLE);
        return fragment();
    }

    private static List<String> rows(OrderFragment fragment) {
        // Maps the adapter's items to their order ids so whole lists can be compared with List.of.
        return fragment.adapter.items.stream().map(ItemDetail::getOrderId).collect(Collectors.toList());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time, running tasks and frames that
        // fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theOrdersTabListsTheAccountsOrders() {
        OrderFragment fragment = openOrders(true);
        assertEquals(List.of("140 - 200 - 011", "140 - 200 - 012", "140 - 200 - 013"), rows(fragment));
        View first = fragment.recyclerView.getChildAt(0);
        assertEquals("140 - 200 - 011", text(first, R.id.textViewId));
        assertEquals("در انتظار بررسی", text(first, R.id.textViewStatus));
        assertEquals("1402/01/16 09:00", text(first, R.id.textViewTime));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageOnce() throws Exception {
        ApiClient api = new ApiClient();
        // Adds 48 orders to the account's existing three, giving 51. The first page shows 50, and
        // reaching the end should bring exactly one more.
        for (int i = 0; i < 48; i++)
            api.service.addOrderStep1(api.toTextBody(server.token(Panel.MOBILE)), api.toTextBody("1"), api.toTextBody("CN"),
                    api.toTextBody("IR"), api.toTextBody("mobile: test"), api.toTextBody("express.psp.bpm.customer")).execute();
        OrderFragment fragment = openOrders(true);
        assertEquals(50, fragment.adapter.getItemCount());
        // Scrolls 500 px at a time, idling 20 ms so layout and scroll listeners run, until the
        // list cannot move further down.
        while (fragment.recyclerView.canScrollVertically(1)) {
            fragment.recyclerView.scrollBy(0, 500);
            idle(20);
        }
        Panel.await(() -> fragment.adapter.getItemCount() == 51);
        // A further scroll at the end, followed by a full second of idling, must not request the
        // page again: the count stays 51 and the order at index 50 is "140 - 200 - 013".
        fragment.recyclerView.scrollBy(0, 500);
        idle(1000);
        assertEquals(51, fragment.adapter.getItemCount());
        assertEquals("140 - 200 - 013", rows(fragment).get(50));
    }

    @Test
    public void anAccountWithoutOrdersSeesTheEmptyText() throws Exception {
        // Registers another number through login and loginByCode, then saves a logged-in FormState
        // with that number's token so the tab loads an account with no orders.
        String mobile = "09121112233";
        ApiClient api = new ApiClient();
        String verify = api.service.login(mobile, "1", "mobile: test", "express.psp.bpm.customer").execute().body().verifyToken;
        api.service.loginByCode(mobile, verify, "mobile: test", "express.psp.bpm.customer", server.lastCode(mobile)).execute();
        FormState session = new FormState();
        session.loggedIn = true;
        session.accessToken = server.token(mobile);
        SessionManager.getInstance().save(session);

        OrderFragment fragment = openOrders(true);
        assertEquals(0, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals("تاکنون سفارشی ثبت نکرده اید", fragment.messageView.getText().toString());
        assertEquals(View.GONE, fragment.reloadView.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheReloadCardWhichRebuildsTheTab() {
        OrderFragment failed = openOrders(false);
        // The snackbar view only exists once the failure has been reported, so it is awaited
        // before its text is read.
        Panel.await(() -> controller.get().findViewById(R.id.snackbar_text) != null);
        assertEquals(View.VISIBLE, failed.reloadView.getVisibility());
        assertEquals("خطایی رخ داد مجدد تلاش کنید", text(controller.get().getWindow().getDecorView(), R.id.snackbar_text));

        // A freshly started server needs Panel.logIn again before the rebuilt tab can load the
        // three orders.
        server = PanelServer.start();
        Panel.logIn(server);
        failed.reloadCard.performClick();
        OrderFragment fragment = rebuilt(failed);
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals(View.GONE, fragment.reloadView.getVisibility());
    }

    @Test
    public void aStatusTabReloadsTheListForThatStatus() {
        OrderFragment fragment = openOrders(true);
        // The tab row holds eight status tabs. Tab 4 narrows the list to order 012, and tab 0
        // brings back all three.
        assertEquals(8, fragment.tabLayout.getTabCount());
        assertEquals("در مسیر", fragment.tabLayout.getTabAt(4).getText().toString());
        fragment.tabLayout.getTabAt(4).select();
        Panel.await(() -> rows(fragment).equals(List.of("140 - 200 - 012")));
        fragment.tabLayout.getTabAt(0).select();
        Panel.await(() -> fragment.adapter.getItemCount() == 3);
    }

    /** Opens the search bar and types; answers the bar. */
    private static View search(OrderFragment fragment, String text) {
        // Clicking the search icon opens the bar; setting the text then fires the field's text
        // listener, which schedules the delayed reload.
        fragment.getView().findViewById(R.id.imageViewSearch).performClick();
        ((EditText) fragment.getView().findViewById(R.id.editTextSearch)).setText(text);
        return fragment.getView().findViewById(R.id.layoutSearch);
    }

    @Test
    public void searchReloadsAfterThePauseAndClosingRightAfterTypingListsEachOrderOnce() {
        OrderFragment fragment = openOrders(true);
        View bar = search(fragment, "گوشی");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Right after the 500 ms pause the three old rows are still shown, because the filtered
        // request answers asynchronously. The await then sees only order 011.
        idle(500);
        assertEquals(3, fragment.adapter.getItemCount());
        Panel.await(() -> rows(fragment).equals(List.of("140 - 200 - 011")));

        // Closed right after typing, before the pause ends. Holding the stand-in's lock keeps its replies back
        // until the pause has passed.
        search(fragment, "Mobile");
        synchronized (server) {
            fragment.getView().findViewById(R.id.imageViewBackSearch).performClick();
            idle(1000);
        }
        assertEquals(View.GONE, bar.getVisibility());
        // Panel.settle and another second of idling let any held reply or late reload land. A
        // count of 3 shows that closing the search listed each order once instead of appending a
        // second copy.
        Panel.settle();
        idle(1000);
        assertEquals(3, fragment.adapter.getItemCount());
    }

    @Test
    public void pullToRefreshRebuildsTheTabWithTheFullList() throws Exception {
        OrderFragment fragment = openOrders(true);
        // Tab 4 plus a search empties the list. The pull then has to produce a new fragment with
        // the search bar hidden, tab 0 selected and all three orders listed.
        fragment.tabLayout.getTabAt(4).select();
        search(fragment, "گوشی");
        Panel.await(() -> fragment.adapter.getItemCount() == 0);
        // A finished pull calls the layout's refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(R.id.swipeRefreshing))).onRefresh();
        OrderFragment fresh = rebuilt(fragment);
        assertEquals(3, fresh.adapter.getItemCount());
        assertEquals(View.GONE, fresh.getView().findViewById(R.id.layoutSearch).getVisibility());
        assertTrue(fresh.tabLayout.getTabAt(0).isSelected());
    }

    @Test
    public void theNewOrderButtonExtendsFirstAndOpensTheNewOrderScreenSecond() {
        OrderFragment fragment = openOrders(true);
        assertEquals(View.VISIBLE, fragment.floatingButton.getVisibility());
        // The first click only extends the button and starts no activity. The second starts
        // NewOrderActivity with no extras.
        assertFalse(fragment.floatingButton.isExtended());
        fragment.floatingButton.performClick();
        idle(500);
        assertTrue(fragment.floatingButton.isExtended());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        fragment.floatingButton.performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
    }

    @Test
    public void tappingAnOrderOpensItsDetailWithTheListsFieldsAndFlags() {
        // The row click puts the order into the "order" extra as JSON. Gson reads it back to check
        // the flags and codes, and the detail screen is then built from that same intent to check
        // what it displays.
        openOrders(true).recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        ItemDetail order = new Gson().fromJson(next.getStringExtra("order"), ItemDetail.class);
        assertTrue(order.hasAccount && order.isOwner);
        assertEquals("2", order.statusCode);
        assertEquals("2001", order.contentId);

        View detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("در انتظار بررسی", text(detail, R.id.textViewStatus));
        assertEquals("140 - 200 - 011", text(detail, R.id.textViewOrderId));
        assertEquals("حمل، ترخیص", text(detail, R.id.textViewServiceType));
        assertEquals("9.8 کیلو گرم", text(detail, R.id.textViewTotalWeight));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageViewMore).getVisibility());
    }

    @Test
    public void aChangeReportedWhileAwayRebuildsTheTabOnReturn() {
        OrderFragment fragment = openOrders(true);
        // A flag set while paused is read on resume, which rebuilds the tab and clears the flag.
        controller.pause();
        OrderFragment.pendingReload = true;
        controller.resume();
        assertEquals(3, rebuilt(fragment).adapter.getItemCount());
        assertFalse(OrderFragment.pendingReload);
    }
}
