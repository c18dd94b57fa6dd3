/*
 * Tests confirming an invoice from the actions tab. setUp logs in, writes both onboarding flags as
 * false, builds MainActivity with paused frames and waits until ActionFragment lists 4 actions.
 * The test then starts the accept screen for the confirm_invoice action and stops MainActivity.
 * Tapping the card shows the loader, then a message dialog. The dialog's OK finishes the screen,
 * and resuming MainActivity reloads the tab to 3 actions, none of them confirm_invoice.
 */
package express.psp.bpm.customer.view.factor_accept_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.common.SessionManager;
import app.model.OrderAction;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.MainActivity;
import express.psp.bpm.customer.view.main.ui.action.ActionFragment;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class FactorAcceptImageActivityTest {
    private PanelServer server;
    /**
     * The controller is kept, not just the activity, so the test can stop MainActivity and later
     * start and resume it again.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        // commit writes both flags synchronously, so they are in place before MainActivity is
        // built below.
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Each link is checked for null because the fragment and its adapter appear asynchronously
        // after setup.
        Panel.await(() -> actions() != null && actions().adapter != null && actions().adapter.getItemCount() == 4);
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /**
     * Takes the fragment the nav host shows and casts it. It returns null while no primary
     * fragment is set, and throws ClassCastException if another destination is primary.
     */
    private ActionFragment actions() {
        Fragment host = main.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (ActionFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void confirmingTheInvoiceSendsItShowsTheMessageAndOkReloadsTheActionsTab() {
        OrderAction confirm = null;
        // Keeps the last action whose time equals "confirm_invoice"; confirm stays null if there
        // is none.
        for (OrderAction action : actions().adapter.items) if (action.time.equals("confirm_invoice")) confirm = action;
        FactorAcceptImageActivity.start(main.get(), confirm);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Stopping MainActivity here lets the later start and resume go through its return path,
        // which reloads the list.
        main.pause().stop();
        FactorAcceptImageActivity screen = Robolectric.buildActivity(FactorAcceptImageActivity.class, intent).setup().get();
        ImageView image = screen.findViewById(R.id.imageView);
        // Waits for the invoice image to load before confirming.
        Panel.await(() -> image.getDrawable() != null);

        screen.cardView.performClick();
        // The loader shows synchronously on click, before the request returns.
        assertEquals(View.VISIBLE, screen.loadingView.getVisibility());
        Panel.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("فاکتور 4002 تایید شد", ((TextView) message.findViewById(R.id.textViewMessage)).getText().toString());
        // Once the dialog shows, the loader is hidden again.
        assertEquals(View.GONE, screen.loadingView.getVisibility());

        message.findViewById(R.id.textViewOk).performClick();
        // The 500 ms idle lets the OK handler run through to finishing the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
        main.start().resume();
        // Three actions after the reload, one fewer than the four at setup.
        Panel.await(() -> actions() != null && actions().adapter != null && actions().adapter.getItemCount() == 3);
        for (OrderAction action : actions().adapter.items) assertNotEquals("confirm_invoice", action.time);
    }
}
