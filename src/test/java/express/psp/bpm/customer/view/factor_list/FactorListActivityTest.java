/*
 * Tests the invoice list of an order. Each test logs in to a new PanelServer and calls open with a
 * tracking number in display form. open waits until loading ends and the expected number of
 * invoices is listed. Helpers lay out the RecyclerView at a fixed size to reach row views. They
 * also tap a view and return the latest dialog, and edit the server's in-memory rows by reflection
 * to set balances and paid flags before a tap. The tests cover row fields, image and PDF
 * downloads, paying official invoices from the balance or by pay link, and choosing a currency for
 * other invoices. They also cover payment history, the empty states, and which returns reload the
 * list.
 */
package express.psp.bpm.customer.view.factor_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.SessionManager;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_image.FactorImageActivity;
import express.psp.bpm.customer.view.main.MainActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class FactorListActivityTest {
    private PanelServer server;
    /**
     * Set by open, so each test must call open before any row lookup.
     */
    private FactorListActivity activity;
    /**
     * Kept so tests can drive pause, stop, restart and resume on the list.
     */
    private ActivityController<FactorListActivity> controller;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /** Opens the invoices of an order as the actions tab does, with the tracking number in display form. */
    private void open(String tn, int invoices) {
        // The tracking number travels as the "tn" extra, as the actions tab passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactorListActivity.class).putExtra("tn", tn);
        controller = Robolectric.buildActivity(FactorListActivity.class, intent).setup();
        activity = controller.get();
        // With invoices at 0 the wait depends only on loading ending, since the adapter may then
        // be null or empty. Otherwise it also needs exactly that many items.
        Panel.await(() -> activity.loadingView.getVisibility() != View.VISIBLE
                && (invoices == 0 || activity.adapter != null && activity.adapter.getItemCount() == invoices));
    }

    /** The row of an invoice in the list, laid out. */
    private View row(String id) {
        // Finds the invoice by id in the adapter's items and lays out the list to reach its row.
        // An unknown id throws AssertionError.
        for (int i = 0; i < activity.adapter.getItemCount(); i++)
            if (activity.adapter.items.get(i).id.equals(id)) return row(activity.findViewById(R.id.recycler_view), i);
        throw new AssertionError("no invoice " + id);
    }

    private static View row(RecyclerView list, int position) {
        // Measures at exactly 1080 by 4000 pixels and lays out, so the visible rows get view
        // holders. Without layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then idles the main looper 500 ms so a dialog can appear. It returns the latest
     * dialog, which is an older one if the click opened none.
     */
    private static Dialog tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    /** Sets a field in the stand-in's store, which has no endpoint for it. */
    private void setInStore(String table, String id, String field, Object value) throws Exception {
        // Reads the server's private "store" field, then calls its private table(String) to reach
        // the live list of JsonObject rows, so edits take effect without a request.
        java.lang.reflect.Field storeField = PanelServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Method rows = store.getClass().getDeclaredMethod("table", String.class);
        rows.setAccessible(true);
        // The edits are made while holding the server's monitor.
        synchronized (server) {
            for (JsonObject row : (List<JsonObject>) rows.invoke(store, table))
                if (row.get("id").getAsString().equals(id)) {
                    // Every row with a matching id gets the field. Booleans are stored as booleans
                    // and any other value is cast to String, so other types throw
                    // ClassCastException.
                    if (value instanceof Boolean) row.addProperty(field, (Boolean) value);
                    else row.addProperty(field, (String) value);
                }
        }
    }

    @Test
    public void theOrdersInvoicesAreListedAndAnInvoiceImageOpensItsDownloads() {
        // Order 140 - 200 - 012 has two invoices, 4001 and 4002.
        open("140 - 200 - 012", 2);
        View official = row("4001");
        assertEquals("فاکتور حمل", text(official, R.id.textViewTitle));
        assertEquals("1402/01/20", text(official, R.id.textViewTime));
        assertEquals("120 یوان", text(official, R.id.textViewValue));
        assertEquals("پرداخت", text(official, R.id.textViewStatus));

        official.findViewById(R.id.imageViewFactor).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(FactorImageActivity.class.getName(), image.getComponent().getClassName());
        FactorImageActivity screen = Robolectric.buildActivity(FactorImageActivity.class, image).setup().get();
        // Write permission is granted before the download cards are tapped.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> downloads = new ArrayList<>();
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each card tap must enqueue a download and show the queued toast.
        for (View card : new View[]{screen.cardViewImage, screen.cardViewPdf}) {
            card.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("به صف دانلود اضافه شد", ShadowToast.getTextOfLatestToast());
        }
        // Request ids 0 to 3 are scanned and the found URIs kept in id order, so the image must
        // come before the PDF.
        for (long id = 0; id < 4; id++)
            if (shadowOf(manager).getRequest(id) != null) downloads.add(shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
        assertEquals(List.of(server.url() + "files/invoice-4001.jpg", server.url() + "files/invoice-4001.pdf"), downloads);
    }

    @Test
    public void payingAnOfficialInvoiceAsksFirstThenPaysFromTheBalanceOrOpensItsPayLink() throws Exception {
        open("140 - 200 - 012", 2);
        // A yuan balance of 100 is short of the 120 invoice, so confirming falls through to the
        // pay link.
        setInStore("accounts", "1001", "yuan", "100");
        Dialog confirm = tap(row("4001").findViewById(R.id.textViewStatus));
        assertEquals("آیا تمایل به پرداخت فاکتور حمل با مبلغ 120 یوان را دارید؟", text(confirm.getWindow().getDecorView(), R.id.textViewMessage));
        confirm.findViewById(R.id.textViewOk).performClick();
        Panel.await(() -> !confirm.isShowing());
        Intent payLink = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payLink.getAction());
        // The pay link is the server's "pay/" path plus the invoice id.
        assertEquals(server.url() + "pay/4001", payLink.getDataString());

        // 2500 covers 120, so the payment comes from the balance: 2500 - 120 = 2380, checked
        // below.
        setInStore("accounts", "1001", "yuan", "2500");
        Dialog again = tap(row("4001").findViewById(R.id.textViewStatus));
        again.findViewById(R.id.textViewOk).performClick();
        Panel.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("فاکتور 4001 با موفقیت از کیف پول پرداخت شد", ShadowToast.getTextOfLatestToast());
        assertEquals("2380", server.balance(Panel.MOBILE, "yuan"));
    }

    @Test
    public void aNonOfficialInvoicePaysInTheCurrencyOfEachButtonAndAShortBalanceLeadsToTheWallet() throws Exception {
        open("140 - 200 - 012", 2);
        // 50 yuan is short of the invoice, so the yuan button must lead to the wallet dialog.
        setInStore("accounts", "1001", "yuan", "50");
        Dialog alert = tap(row("4002").findViewById(R.id.textViewStatus));
        View content = alert.getWindow().getDecorView();
        assertEquals("این فاکتور را با کدام ارز پرداخت می کنید؟", text(content, R.id.textViewMessage));
        assertEquals("پرداخت یوانی", text(content, R.id.textViewButton1));
        assertEquals("پرداخت ریالی", text(content, R.id.textViewButton2));

        alert.findViewById(R.id.textViewButton1).performClick();
        // Waits for a dialog other than the currency alert, so the next read is the new one.
        Panel.await(() -> ShadowDialog.getLatestDialog() != alert);
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(text(charge.getWindow().getDecorView(), R.id.textViewMessage).startsWith("موجودی یوان کیف پول شما کافی نیست"));
        assertEquals("شارژ کیف پول", text(charge.getWindow().getDecorView(), R.id.textViewOk));

        // The currency alert's buttons still work after the charge dialog opened. Paying in rial
        // leaves the yuan balance at 50.
        alert.findViewById(R.id.textViewButton2).performClick();
        Panel.await(() -> ShadowDialog.getLatestDialog() != charge);
        assertEquals("138000000", server.balance(Panel.MOBILE, "rial"));
        assertEquals("50", server.balance(Panel.MOBILE, "yuan"));
        assertEquals("فاکتور 4002 با موفقیت از کیف پول پرداخت شد", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textViewMessage));

        // The charge dialog's OK starts MainActivity with CLEAR_TASK. The test then builds it with
        // the same flags and paused frames as elsewhere, to check that the wallet tab is selected.
        charge.findViewById(R.id.textViewOk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue((wallet.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, wallet).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.id.navigation_wallet, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void thePaymentHistoryOfAPaidInvoiceListsItsPayments() {
        // Order 140 - 200 - 013 has one invoice, 4003, already paid, so its status shows the
        // history label.
        open("140 - 200 - 013", 1);
        assertEquals("سابقه ی پرداخت", text(row("4003"), R.id.textViewStatus));
        Dialog history = tap(row("4003").findViewById(R.id.textViewStatus));
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The history dialog loads its list asynchronously; one payment is expected.
        Panel.await(() -> list.getAdapter().getItemCount() == 1);
        View payment = row(list, 0);
        assertEquals("5000000", text(payment, R.id.textViewValue));
        assertEquals("ریال", text(payment, R.id.textViewUnit));
        assertEquals("پرداخت از کیف پول", text(payment, R.id.textViewType));
        assertEquals("1401/12/16 10:00", text(payment, R.id.textViewTime));
        assertTrue(history.isShowing());
    }

    @Test
    public void nothingToListGivesItsMessage() throws Exception {
        // Order 140 - 200 - 099 has no invoices, so open waits only for loading to end.
        open("140 - 200 - 099", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewNoActionAvailable).getVisibility());
        assertEquals("تاکنون فاکتوری برای این سفارش صادر نشده است", text(activity.getWindow().getDecorView(), R.id.textViewMessage));

        // Marking 4004 paid before opening order 011 makes its status open history. With no
        // payments found, the dialog closes and a snackbar shows instead.
        setInStore("invoices", "4004", "is_paid", true);
        open("140 - 200 - 011", 1);
        Dialog history = tap(row("4004").findViewById(R.id.textViewStatus));
        Panel.await(() -> !history.isShowing());
        Panel.await(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("سابقه ی پرداخت یافت نشد", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void backFromTheImageKeepsTheListAndAnyOtherReturnReloadsIt() {
        open("140 - 200 - 012", 2);
        row("4002").findViewById(R.id.imageViewFactor).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        // The list is stopped before the image screen is built, as it would be behind a started
        // activity.
        controller.pause().stop();
        FactorImageActivity screen = Robolectric.buildActivity(FactorImageActivity.class, image).setup().get();
        // Returning by back from the image must keep the list as it is: the same adapter instance
        // after restart and resume.
        screen.onBackPressed();
        Object adapter = activity.adapter;
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(adapter, activity.adapter);

        // A stop and restart with no image screen between must load again, giving a new adapter
        // with the same two invoices.
        controller.pause().stop().restart().resume();
        Panel.await(() -> activity.adapter != adapter && activity.adapter.getItemCount() == 2);
        assertNotSame(adapter, activity.adapter);
    }
}
