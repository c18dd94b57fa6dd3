/*
 * Exercises the order detail screen, which is built from a Gson-encoded ItemDetail extra, against
 * a local panel server logged in for each test. open fixes order 140200011 and varies its status
 * code, account and ownership. click, openMenu, openCancel and pickReason tap a view, let the main
 * looper run, and return what was started or shown. Tests cover which screen each row opens, the
 * snackbar refusals without an account or for another owner, the edit entry offered by status, and
 * the cancel dialog's checks, its success and a refusal from the server.
 */
package express.psp.bpm.customer.view.order_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.response.TrackingEvent;
import app.chat.model.ChatListModel;
import app.model.ItemDetail;
import app.net.callbacks.ApiClient;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;
import express.psp.bpm.customer.view.main.ui.order.OrderFragment;
import express.psp.bpm.customer.view.order_new.NewOrderActivity;
import express.psp.bpm.customer.view.order_status.OrderStatusActivity;
import express.psp.bpm.customer.view.order_tracks.OrderTracksActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private PanelServer server;
    /**
     * Set by open and used by every helper, so open must run before click, snackbarText or
     * openMenu.
     */
    private OrderDetailActivity activity;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        // A static flag that persists across tests, so it is reset here; the cancel tests assert
        // whether a cancel set it.
        OrderFragment.pendingReload = false;
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /** Opens the detail of order 140200011 as the orders list hands it on. */
    private OrderDetailActivity open(String statusCode, boolean hasAccount, boolean isOwner) {
        ItemDetail item = new ItemDetail("140200011", "1402/01/16 09:00", "در انتظار بررسی");
        item.statusCode = statusCode;
        item.contentId = "2001";
        item.hasAccount = hasAccount;
        item.isOwner = isOwner;
        // The item travels as JSON under the order extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", new Gson().toJson(item));
        activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        return activity;
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs any work posted by the click before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, which the refusal test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String snackbarText() {
        TextView text = activity.findViewById(R.id.snackbar_text);
        // Null when no snackbar has been shown on this activity.
        return text == null ? null : text.getText().toString();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The tracking number arrives grouped by threes, so 140200011 becomes 140 - 200 - 011.
        assertEquals("140 - 200 - 011", intent.getStringExtra("tn"));
    }

    /** The popup of the more button. */
    private View openMenu() {
        activity.moreImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more button shows a popup window rather than a dialog, so its content is read from
        // the application's latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theDetailOpensInvoicesTrackingProductsMoreDetailsAndChat() {
        open("2", true, true);
        assertOpens(FactorListActivity.class, click(R.id.layout_factor));
        assertOpens(OrderStatusActivity.class, click(R.id.layout_tracking));
        assertOpens(OrderTracksActivity.class, click(R.id.layout_product));
        // More detail starts nothing; instead it shows the expanded layout and hides the collapsed
        // text, as checked next.
        assertNull(click(R.id.text_view_more_detail));
        assertEquals(View.VISIBLE, activity.layoutMoreDetail.getVisibility());
        assertEquals(View.GONE, activity.moreDetailText.getVisibility());

        // The permission is granted before the chat button is tapped. The chat intent is then
        // awaited rather than read at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.floating_button).performClick();
        Panel.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target is a Gson-encoded ChatListModel carrying content id 2001 and the grouped
        // tracking number as its title.
        ChatListModel user = new Gson().fromJson(chat.getStringExtra("user"), ChatListModel.class);
        assertEquals("2001", user.contentId);
        assertEquals("140 - 200 - 011", user.title);
    }

    @Test
    public void theButtonsAnswerWithoutAnAccountOrForAnotherOwner() {
        open("2", false, true);
        // Each of these five taps must start nothing and show the same login snackbar.
        for (int id : new int[]{R.id.layout_factor, R.id.layout_tracking, R.id.layout_product, R.id.text_view_more_detail, R.id.imageViewMore}) {
            assertNull(click(id));
            assertEquals("ابتدا باید وارد حساب کاربری تان شوید", snackbarText());
        }
        assertEquals(View.GONE, activity.layoutMoreDetail.getVisibility());

        // Reopening replaces the activity field, so the next click acts on the instance whose user
        // is not the owner.
        open("2", true, false);
        assertNull(click(R.id.layout_tracking));
        assertEquals("شما صاحب این سفارش نیستید", snackbarText());
    }

    @Test
    public void editIsOfferedForStatusOneAndTwoAndOpensTheNewOrderScreen() {
        // With status 4 the more button is hidden. With status 1 it shows, and its menu has no
        // cancel row.
        assertEquals(View.GONE, open("4", true, true).moreImage.getVisibility());
        open("1", true, true);
        assertEquals(View.VISIBLE, activity.moreImage.getVisibility());
        View menu = openMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.layoutCancel).getVisibility());
        menu.findViewById(R.id.textView).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), edit.getComponent().getClassName());
        // Unlike the detail links, the edit intent carries the ungrouped tracking number plus
        // minimal and statusCode extras.
        assertEquals("140200011", edit.getStringExtra("tn"));
        assertTrue(edit.getBooleanExtra("minimal", false));
        assertEquals("1", edit.getStringExtra("statusCode"));
    }

    /** Opens the cancel dialog from the more menu. */
    private Dialog openCancel() {
        openMenu().findViewById(R.id.textViewCancel).performClick();
        // Cancel opens a Dialog, so it is found through ShadowDialog rather than the popup.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the reason picker of the cancel dialog, waits for the reasons and picks one. */
    private TextView pickReason(Dialog cancel, int row) {
        cancel.findViewById(R.id.layoutReason).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView reasons = picker.findViewById(R.id.recycler_view);
        // The reasons load from the server, so the test waits until three rows exist before
        // tapping one.
        Panel.await(() -> reasons.getChildCount() == 3);
        TextView reason = reasons.getChildAt(row).findViewById(R.id.textView);
        reason.performClick();
        assertFalse(picker.isShowing());
        return reason;
    }

    @Test
    public void cancelNeedsAReasonAndForOtherADescriptionThenCancelsTheOrder() throws Exception {
        open("2", true, true);
        Dialog cancel = openCancel();
        TextView submit = cancel.findViewById(R.id.textViewCancel);
        // Submitting before a reason is picked shows a toast, and the dialog stays open.
        submit.performClick();
        assertEquals("لطفا علت لغو سفارش را ذکر کنید", ShadowToast.getTextOfLatestToast());

        // Picking row 2 copies its title into the dialog's type text. Submitting that reason
        // without a description is refused, and the dialog stays open.
        assertEquals("سایر", pickReason(cancel, 2).getText().toString());
        assertEquals("سایر", ((TextView) cancel.findViewById(R.id.textViewType)).getText().toString());
        submit.performClick();
        assertEquals("لطفا توضیحی اضافه برای لغو در کادر اضافه کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(cancel.isShowing());

        ((EditText) cancel.findViewById(R.id.editText)).setText("دیگر نیاز ندارم");
        submit.performClick();
        // A successful cancel finishes the activity, updates the status text and sets
        // pendingReload.
        Panel.await(activity::isFinishing);
        assertEquals("لغو شده", ((TextView) activity.findViewById(R.id.textViewStatus)).getText().toString());
        assertTrue(OrderFragment.pendingReload);
        // The order's tracking events are read back from the server. The last one carries the
        // cancelled status and the reason title followed by the typed description.
        List<TrackingEvent> track = new ApiClient().service.trackOrder("140200011").execute().body();
        assertEquals("لغو شده", track.get(track.size() - 1).status);
        assertEquals("سایر دیگر نیاز ندارم", track.get(track.size() - 1).text);
    }

    @Test
    public void aRefusedCancelShowsTheServersMessageAndStays() throws Exception {
        ApiClient api = new ApiClient();
        // The order is cancelled once through the API first, with reason 1 and an empty
        // description, so the screen's own cancel is then refused by the server.
        api.service.cancelOrderStep1(api.toTextBody(server.token(Panel.MOBILE)), api.toTextBody("140200011"), api.toTextBody(""),
                api.toTextBody("1"), api.toTextBody("mobile: test"), api.toTextBody("express.psp.bpm.customer")).execute();
        open("2", true, true);
        Dialog cancel = openCancel();
        assertEquals("از ارسال منصرف شدم", pickReason(cancel, 0).getText().toString());
        cancel.findViewById(R.id.textViewCancel).performClick();
        // The refusal appears as a snackbar with the server's message. The activity stays open and
        // pendingReload stays false.
        Panel.await(() -> snackbarText() != null);
        assertEquals("امکان لغو این سفارش وجود ندارد", snackbarText());
        assertFalse(activity.isFinishing());
        assertFalse(OrderFragment.pendingReload);
    }
}
