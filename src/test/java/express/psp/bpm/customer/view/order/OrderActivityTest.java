/*
 * Drives the main screen's profile tab to the orders list and on to one order's detail. The test
 * runs under Robolectric against a local panel server, which each test starts and logs into. Setup
 * stores false for the first-login and tap-target session flags. It also pauses the Choreographer
 * with a 16 ms frame delay, so frames advance only while the main looper is idled for a set time.
 */
package express.psp.bpm.customer.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.common.SessionManager;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.MainActivity;
import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    private PanelServer server;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        // Committed before any activity is built, so the main screen reads both flags as false
        // when it starts.
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        // While the Choreographer is paused, frames run only when the looper is idled, which is
        // why the test idles for fixed durations.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    @Test
    public void theProfilesOrdersRowListsTheRowsAndARowOpensTheDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        // One second of idle lets the tab switch and its frames run before the order row is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.linear_layout_order).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());

        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list shows ten rows from the server after 100 ms of idle.
        assertEquals(10, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity opened = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        assertFalse(opened.isFinishing());
    }
}
