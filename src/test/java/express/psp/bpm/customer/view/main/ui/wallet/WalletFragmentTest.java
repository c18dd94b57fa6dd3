/*
 * Opens the main screen with a "wallet" extra so it starts on the wallet tab, against a logged-in
 * PanelServer. The tests cover the balances, transaction history paging, the plus menu, a rial
 * top-up through a pay link, a refused top-up, and currency deposits with a receipt. wallet()
 * reads the navigation host's primary fragment afresh on each call, and balancesShown waits until
 * the currency adapter is set. click performs a click, idles 800 ms frame by frame and returns the
 * latest dialog. topUpElsewhere and open act on the server over plain HTTP, as a browser or
 * another device would. The static returningFromPayment is reset before the activity is built.
 */
package express.psp.bpm.customer.view.main.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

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
import express.psp.bpm.customer.view.main.MainActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {
    private PanelServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // A static field, so each test sets it to false before its activity is created.
        WalletFragment.returningFromPayment = false;
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("wallet", "wallet")).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /**
     * Read anew on each call because returning from payment replaces the fragment with a new
     * instance.
     */
    private WalletFragment wallet() {
        return (WalletFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private WalletFragment balancesShown() {
        Panel.await(() -> wallet() != null && wallet().currencyRecycler.getAdapter() != null);
        return wallet();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns only rows the layout manager has laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Idles frame by frame, so that animations run to their end. */
    private static void frames(int millis) {
        // frames(800), for example, runs 16 idles of 50 ms each instead of one 800 ms jump.
        for (int i = 0; i < millis; i += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static Dialog click(View view) {
        // Returns the latest dialog whether or not this click opened one, so callers that expect a
        // new dialog must click something that shows one.
        view.performClick();
        frames(800);
        return ShadowDialog.getLatestDialog();
    }

    /** Scrolls the wallet to its end and tells the scroll listeners, as a device draw does (Robolectric draws no frame). */
    private static void scrollToEnd(WalletFragment wallet) throws Exception {
        // Scrolling to the child's height lands at the maximum scroll position. The private
        // dispatchOnScrollChanged is then called through reflection so that the wallet's scroll
        // listeners run.
        wallet.scrollView.scrollTo(0, wallet.scrollView.getChildAt(0).getHeight());
        java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(wallet.scrollView.getViewTreeObserver());
    }

    /** Plays the browser: opens the pay link, which credits the wallet. */
    private static String open(String link) throws Exception {
        // Reads the whole response body as UTF-8. Fetching a pay link is what credits the wallet
        // on the server.
        try (InputStream in = new URL(link).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Tops up the rial balance through the panel's own API, as another device would. */
    private void topUpElsewhere(String amount) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "api/panel/userincreasebalance.json").openConnection();
        post.setDoOutput(true);
        // Posts a form body holding the token and the amount, then pulls the paylink out of the
        // JSON answer with a DOTALL regex so the match can span lines. If the answer has no
        // paylink, replaceAll returns the JSON unchanged and new URL fails on it.
        post.getOutputStream().write(("token=" + server.token(Panel.MOBILE) + "&amount=" + amount).getBytes(StandardCharsets.UTF_8));
        String json = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        open(json.replaceAll("(?s).*\"paylink\":\"([^\"]+)\".*", "$1"));
    }

    @Test
    public void openingTheWalletListsEachBalanceWithItsIconAndName() {
        WalletFragment wallet = balancesShown();
        assertEquals(R.id.navigation_wallet, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
        String[][] expected = {{"2500", "یوان"}, {"150000000", "ریال"}, {"3000000", "ریال سایر"}};
        int[] icons = {R.drawable.ic_yuan, R.drawable.ic_rial, R.drawable.ic_rial};
        assertEquals(3, wallet.currencyRecycler.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = row(wallet.currencyRecycler, i);
            assertEquals(expected[i][0], text(row, R.id.textViewTitle));
            assertEquals(expected[i][1], text(row, R.id.imageViewHistory));
            ImageView icon = row.findViewById(R.id.imageView);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void historyListsTheTransactionsAndPagesOnByTen() throws Exception {
        // Seven top-ups of "10001" to "10007" are added to the account's existing transactions.
        // The first history page holds 10 rows and reaching the end adds one more, giving 11.
        for (int i = 1; i <= 7; i++) topUpElsewhere("1000" + i);
        WalletFragment wallet = balancesShown();
        click(wallet.historyCard);
        // The history click loads the transactions asynchronously, so the wait needs both the
        // adapter and the loading view gone.
        Panel.await(() -> wallet.transactionAdapter != null && wallet.balanceLoadingView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, wallet.transactionRecycler.getVisibility());
        assertEquals(10, wallet.transactionAdapter.getItemCount());

        // A payment row shows a negative amount in red (#F44336), and the credit at row 8 shows in
        // green (#4CAF50), each with its own currency unit.
        View payment = row(wallet.transactionRecycler, 7);
        assertEquals("-5000000", text(payment, R.id.textViewTitle));
        assertEquals(Color.parseColor("#F44336"), ((TextView) payment.findViewById(R.id.textViewTitle)).getCurrentTextColor());
        assertEquals("ریال", text(payment, R.id.textViewUnit));
        assertEquals("1401/12/16 10:00", text(payment, R.id.textViewTime));
        assertEquals("پرداخت فاکتور 4003", text(payment, R.id.textViewAccount));
        View urial = row(wallet.transactionRecycler, 8);
        assertEquals("3000000", text(urial, R.id.textViewTitle));
        assertEquals("ریال سایر", text(urial, R.id.textViewUnit));
        assertEquals(Color.parseColor("#4CAF50"), ((TextView) urial.findViewById(R.id.textViewTitle)).getCurrentTextColor());

        // The first scroll to the end loads the last page, bringing the count to 11. The second
        // scroll, followed by 2000 ms of frames, must leave it at 11, so nothing is appended past
        // the last page.
        scrollToEnd(wallet);
        Panel.await(() -> wallet.transactionAdapter.getItemCount() == 11);
        assertEquals("155000000", text(row(wallet.transactionRecycler, 10), R.id.textViewTitle));
        scrollToEnd(wallet);
        frames(2000);
        assertEquals(11, wallet.transactionAdapter.getItemCount());
    }

    @Test
    public void thePlusButtonShowsAndHidesTheCurrencyButtons() {
        WalletFragment wallet = balancesShown();
        // The plus image toggles addLayout and swaps its icon between ic_arrow_downsvg and ic_add.
        // Choosing one of the buttons closes the menu and shows the history card again.
        click(wallet.plusImage);
        assertEquals(View.VISIBLE, wallet.addLayout.getVisibility());
        assertEquals(R.drawable.ic_arrow_downsvg, shadowOf(wallet.plusImage.getDrawable()).getCreatedFromResId());
        click(wallet.sharjLayout);
        assertEquals(View.GONE, wallet.addLayout.getVisibility());
        assertEquals(View.VISIBLE, wallet.historyCard.getVisibility());
        assertEquals(R.drawable.ic_add, shadowOf(wallet.plusImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRialTopUpOpensThePayLinkAndTheTabReloadsOnReturn() throws Exception {
        WalletFragment wallet = balancesShown();
        click(wallet.plusImage);
        Dialog dialog = click(wallet.rialButton);
        ((EditText) dialog.findViewById(R.id.edit_text_rial)).setText("50000");
        click(dialog.findViewById(R.id.textViewPayment));
        Panel.await(() -> !dialog.isShowing());

        // Submitting 50000 closes the dialog and records an ACTION_VIEW intent for the server's
        // pay/ URL. Fetching that URL returns a page containing the amount and credits the wallet.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.url() + "pay/"));
        assertTrue(open(browser.getDataString()).contains("50000"));

        // Stepping through pause, stop, restart, start and resume is the return from the browser.
        // The tab is rebuilt as a new instance and shows the rial balance as 150000000 + 50000 =
        // 150050000.
        controller.pause().stop().restart().start().resume();
        WalletFragment reloaded = balancesShown();
        assertNotSame(wallet, reloaded);
        Panel.await(() -> reloaded.currencyRecycler.getAdapter().getItemCount() == 3);
        assertEquals("150050000", text(row(reloaded.currencyRecycler, 1), R.id.textViewTitle));
    }

    @Test
    public void aRefusedTopUpShowsTheServersMessageAndKeepsTheDialog() {
        WalletFragment wallet = balancesShown();
        click(wallet.plusImage);
        Dialog dialog = click(wallet.rialButton);
        // Submitting with no amount entered is refused by the server. The toast shows its message,
        // the dialog and its submit button stay, and no browser intent is started.
        click(dialog.findViewById(R.id.textViewPayment));
        Panel.await(() -> dialog.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("مبلغ وارد شده صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewPayment).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Picks a receipt: the storage permission is granted and the picker returns a png. */
    private void pickReceipt(Dialog dialog) throws Exception {
        // The permission is granted up front. If Dexter starts its own activity, that intent is
        // consumed and the activity is built so its permission callback runs, and the 500 ms idle
        // lets it deliver. After that, the next activity started for a result must be the
        // ACTION_GET_CONTENT picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialog.findViewById(R.id.button));
        Intent dexter = shadowOf(activity).peekNextStartedActivity();
        if (dexter != null && dexter.getComponent() != null && DexterActivity.class.getName().equals(dexter.getComponent().getClassName())) {
            shadowOf(activity).getNextStartedActivity();
            Robolectric.buildActivity(DexterActivity.class, dexter).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.png");
        // Writes an 8-byte file and returns its file URI as the picker's result. The deposit test
        // later reads exactly these 8 bytes back from the server.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCurrencyDepositSendsTheReceiptAndShowsTheServersMessage() throws Exception {
        WalletFragment wallet = balancesShown();
        click(wallet.plusImage);
        Dialog dialog = click(wallet.urialButton);
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.textViewTitle).contains("ریال سایر"));
        ((EditText) dialog.findViewById(R.id.editTextPrice)).setText("2000000");

        // The payment-type dialog loads its two types asynchronously. Choosing row 1 closes it and
        // copies that type's label into the deposit dialog's textViewType.
        Dialog types = click(dialog.findViewById(R.id.layoutPaymentType));
        RecyclerView typeList = types.findViewById(R.id.recycler_view);
        Panel.await(() -> typeList.getAdapter().getItemCount() == 2);
        assertEquals("واریز به حساب", text(row(typeList, 0), R.id.textView));
        click(row(typeList, 1).findViewById(R.id.textView));
        assertTrue(!types.isShowing());
        assertEquals("پرداخت در دفتر", text(dialog.getWindow().getDecorView(), R.id.textViewType));

        pickReceipt(dialog);
        assertEquals("تصویر پیوست شد.", text(dialog.getWindow().getDecorView(), R.id.textViewFileName));
        click(dialog.findViewById(R.id.textViewPayment));
        Panel.await(() -> !dialog.isShowing());

        // After the deposit is sent, the dialog closes and a message dialog reports the deposit;
        // the server counts exactly one deposit for the account.
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(text(message.getWindow().getDecorView(), R.id.textViewMessage).startsWith("درخواست واریز 2000000 ریال سایر ثبت شد"));
        assertEquals(1, server.count(Panel.MOBILE, "deposits"));
        // The stand-in keeps the receipt under the deposit's next id.
        try (InputStream in = new URL(server.url() + "files/deposit-10002-receipt.png").openStream()) {
            // Eight bytes, the same as pickReceipt wrote, so the receipt reached the server whole.
            assertEquals(8, in.readAllBytes().length);
        }
    }

    @Test
    public void aDepositWithoutReceiptAmountOrTypeIsNotSent() throws Exception {
        WalletFragment wallet = balancesShown();
        click(wallet.plusImage);
        // Each missing input gets its own toast in a fixed order: receipt first, then amount, then
        // payment type. After a further second of idling the dialog still shows and the server has
        // counted no deposits.
        Dialog dialog = click(wallet.dollarButton);
        View submit = dialog.findViewById(R.id.textViewPayment);
        click(submit);
        assertEquals("تصویر سند را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        pickReceipt(dialog);
        click(submit);
        assertEquals("مبلغ را وارد کنید", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editTextPrice)).setText("100");
        click(submit);
        assertEquals("نوع پرداخت را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isShowing());
        assertEquals(0, server.count(Panel.MOBILE, "deposits"));
    }
}
