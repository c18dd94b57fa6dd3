/*
 * Checks what each row of the actions tab in MainActivity does when tapped, and tests the
 * delivery-request form behind one of them, against a local PanelServer with a logged-in account.
 * setUp turns off first-login and the tutorial, and paces frames as MainActivityTest does. It then
 * waits until the seeded actions list has four items. tapAction finds a row by the kind stored in
 * the item's time field. tapRow lays the RecyclerView out at a fixed 1080×1920 so that row has a
 * bound view holder before it is clicked. Server-side counts of actions and addresses show whether
 * a request reached the server.
 */
package express.psp.bpm.customer.view.main.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.SessionManager;
import app.model.OrderAction;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.chat_list.ChatListActivity;
import express.psp.bpm.customer.view.factor_accept_image.FactorAcceptImageActivity;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;
import express.psp.bpm.customer.view.main.MainActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ActionButtonsTest {
    private PanelServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        // With both flags false, no chat seeding runs and no tutorial overlay appears during these
        // tests.
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // fragment() is read again on every poll, because the fragment and its adapter exist only
        // once the start destination is created.
        Panel.await(() -> fragment().adapter != null && fragment().adapter.getItemCount() == 4);
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    private ActionFragment fragment() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (ActionFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        // 500 ms lets the click's posted work run, such as a dialog, a tab switch or an activity
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps the button of the row at that position, as a user would. */
    private static void tapRow(RecyclerView list, int position, int id) {
        // The list is measured and laid out by hand at a fixed size, so a view holder is bound for
        // the position before it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** Taps the action of that kind in the actions list. */
    private void tapAction(String kind) {
        ActionFragment fragment = fragment();
        // The item's time field holds the action's kind, and the first row whose kind matches is
        // tapped.
        for (int i = 0; i < fragment.adapter.items.size(); i++)
            if (fragment.adapter.items.get(i).time.equals(kind)) {
                tapRow(fragment.recyclerView, i, R.id.textViewStatus);
                return;
            }
        // Fails the test when no row has that kind, rather than tapping nothing.
        throw new AssertionError("no action " + kind);
    }

    private static View textIn(View root, String text) {
        // Depth-first search that returns the first TextView whose text equals the given text, or
        // null if none matches. A matching child's subtree is searched twice: once to test it and
        // once to return the match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (textIn(((ViewGroup) root).getChildAt(i), text) != null) return textIn(((ViewGroup) root).getChildAt(i), text);
        return null;
    }

    @Test
    public void anActionsButtonOpensWhatItsKindStandsFor() {
        tapAction("pay_invoice");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FactorListActivity.class.getName(), next.getComponent().getClassName());
        // The tn extra is shown with " - " separators, which are removed before comparing.
        assertEquals("140200012", next.getStringExtra("tn").replaceAll(" - ", ""));

        tapAction("confirm_invoice");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FactorAcceptImageActivity.class.getName(), next.getComponent().getClassName());
        OrderAction action = new Gson().fromJson(next.getStringExtra("action"), OrderAction.class);
        // For this action, the description holds the invoice number and status holds the invoice
        // image address.
        assertEquals("4002", action.getDescription());
        assertTrue(action.status.endsWith("files/invoice-4002.jpg"));

        tapAction("delivery_call");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editTextName));
        // Dismissed so that later taps read their own dialog from getLatestDialog().
        ShadowDialog.getLatestDialog().dismiss();

        tapAction("user_account");
        // This action opens no activity. It switches the bottom navigation to the user tab.
        assertEquals(R.id.navigation_notifications, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());

        activity.findViewById(R.id.nav_view).findViewById(R.id.navigation_action).performClick();
        idle();
        // Back on the actions tab, the fragment's view is awaited before categoryCard is used.
        Panel.await(() -> fragment() != null && fragment().getView() != null);
        fragment().categoryCard.performClick();
        assertEquals(ChatListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeliveryRequestTakesDateAddressTypeAndInvoiceBoxAndIsSent() {
        tapAction("delivery_call");
        Dialog form = ShadowDialog.getLatestDialog();
        // Counts taken before the form is sent, so the changes can be checked at the end.
        int actions = server.count(Panel.MOBILE, "actions"), addresses = server.count(Panel.MOBILE, "addresses");

        form.findViewById(R.id.button).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's confirm button is found by its label, since the test uses no id for it.
        textIn(picker.getWindow().getDecorView(), "ثبت تاریخ").performClick();
        idle();
        String date = ((TextView) form.findViewById(R.id.button)).getText().toString();
        // The button then shows the picked date as year/month/day, with a four-digit year starting
        // with 13 or 14.
        assertTrue(date, date.matches("1[34]\\d\\d/\\d\\d/\\d\\d"));

        form.findViewById(R.id.buttonAddress).performClick();
        Dialog addressPicker = ShadowDialog.getLatestDialog();
        RecyclerView list = addressPicker.findViewById(R.id.recycler_view);
        // The account has one saved address.
        Panel.await(() -> list.getAdapter().getItemCount() == 1);
        // Id 0 means the row itself is tapped, not a child view.
        tapRow(list, 0, 0);
        // Picking an address closes the picker and fills name, mobile and address into the form.
        assertFalse(addressPicker.isShowing());
        assertEquals("علی رضایی", ((EditText) form.findViewById(R.id.editTextName)).getText().toString());
        assertEquals("09120000000", ((EditText) form.findViewById(R.id.editTextMobile)).getText().toString());
        assertEquals("تهران، خیابان آزادی، پلاک ۱۰", ((EditText) form.findViewById(R.id.editTextAddress)).getText().toString());

        form.findViewById(R.id.layoutPaymentType).performClick();
        Dialog typePicker = ShadowDialog.getLatestDialog();
        RecyclerView types = typePicker.findViewById(R.id.recycler_view);
        // Three delivery types are listed, and the second one is tapped.
        Panel.await(() -> types.getAdapter().getItemCount() == 3);
        tapRow(types, 1, R.id.textView);
        assertEquals("پست", ((TextView) form.findViewById(R.id.textViewType)).getText().toString());

        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        form.findViewById(R.id.textViewPayment).performClick();
        Panel.await(() -> !form.isShowing());
        // Sending adds the entered address and consumes the delivery_call action, so addresses go
        // up by one and actions down by one.
        assertEquals(addresses + 1, server.count(Panel.MOBILE, "addresses"));
        assertEquals(actions - 1, server.count(Panel.MOBILE, "actions"));
        Panel.await(() -> activity.findViewById(R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        // The snackbar names the order number that the server returned for the request.
        assertEquals("درخواست تحویل سفارش 140200013 ثبت شد", snackbar.getText().toString());
    }

    @Test
    public void aDeliveryRequestWithMissingFieldsGivesTheServersMessageAndStaysOpen() {
        tapAction("delivery_call");
        Dialog form = ShadowDialog.getLatestDialog();
        int addresses = server.count(Panel.MOBILE, "addresses");
        ((EditText) form.findViewById(R.id.editTextName)).setText("علی رضایی");
        // Only the name is filled. The server rejects the request, and its message appears as a
        // toast.
        form.findViewById(R.id.textViewPayment).performClick();
        Panel.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("لطفا همه موارد خواسته شده را تکمیل کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertEquals(View.VISIBLE, form.findViewById(R.id.textViewPayment).getVisibility());
        // No address is added, so the rejected request stored nothing on the server.
        assertEquals(addresses, server.count(Panel.MOBILE, "addresses"));
    }
}
