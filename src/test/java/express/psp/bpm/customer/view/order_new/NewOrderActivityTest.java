/*
 * Drives the new-order and edit-order form through its dialogs against a local panel server,
 * checking both the screen and what the server stored. The helpers build on one another: open sets
 * the activity and idles, dialog idles and returns the latest dialog, and row lays out a dialog's
 * list. pick answers a file chooser and fill saves the product editor; addProduct, chooseServices
 * and submit chain these. Edit tests reach the form through the detail screen's menu and rely on
 * the two products the server holds for order 140200011.
 */
package express.psp.bpm.customer.view.order_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.response.OrderDetailsResponse;
import app.model.ItemDetail;
import app.net.callbacks.ApiClient;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class NewOrderActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PanelServer server;
    private NewOrderActivity activity;

    @Before
    public void setUp() {
        server = PanelServer.start();
        Panel.logIn(server);
        // A static field cleared per test, so each test's first services dialog loads from the
        // server. The services test later stops the server and still expects the list.
        ApiClient.orderServices = null;
        // Granted before any form opens, so the file and submit flows run with the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(NewOrderActivity.class, intent).setup().get();
        // Idling 500 ms after setup lets the form's posted work and frames run before a test reads
        // it.
        idle();
    }

    private void openNew() {
        open(new Intent(RuntimeEnvironment.getApplication(), NewOrderActivity.class));
    }

    /** Opens the order's detail screen and taps edit in its menu, then waits for the form. */
    private void openFromDetail(String tn, String statusCode) {
        ItemDetail item = new ItemDetail(tn, "", "");
        item.statusCode = statusCode;
        // Account and ownership are both set true so the detail screen's menu allows the edit; the
        // date and status text stay empty.
        item.hasAccount = item.isOwner = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", new Gson().toJson(item));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.imageViewMore).performClick();
        // The first row of the more popup starts NewOrderActivity, and the intent it starts is
        // used to open the form.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView).performClick();
        open(shadowOf(detail).getNextStartedActivity());
        // The form's card becomes visible once the order is shown, so tests wait for it before
        // reading products.
        Panel.await(() -> activity.findViewById(R.id.cardView).getVisibility() == View.VISIBLE);
    }

    private static void idle() {
        // A fixed 500 ms of main-looper time, used after each tap that opens or saves a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // Measuring 1080 px wide and at most 4000 px high, then laying out, binds the rows so
        // findViewHolderForAdapterPosition can return the one asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Dialog dialog) {
        // Counts adapter items, which need not match the laid-out children.
        return ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static String text(Object root, int id) {
        // Takes either a Dialog or a View as root, since both can be searched by id.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private View screen() {
        // The window's decor view, which is searched for the form fields and the snackbar text.
        return activity.getWindow().getDecorView();
    }

    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private File file(String name) throws IOException {
        File file = folder.newFile(name);
        // 300 zero bytes give each picked file a non-empty body.
        Files.write(file.toPath(), new byte[300]);
        return file;
    }

    /** Taps a file button of the editor and answers the chooser it opens with that file. */
    private void pick(Dialog editor, int button, File file) {
        editor.findViewById(button).performClick();
        idle();
        // The file buttons start a GET_CONTENT chooser for a result. It is answered here with a
        // file URI, as a picked file would be.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Fills the open editor and saves it. */
    private void fill(Dialog editor, String name, String count, String weight, String... lwh) {
        type(editor, R.id.editTextName, name);
        type(editor, R.id.editTextNameEn, name + " en");
        type(editor, R.id.editTextCount, count);
        type(editor, R.id.editTextWeight, weight);
        int[] ids = {R.id.editTextLength, R.id.editTextWidth, R.id.editTextHeight};
        // Only as many dimensions as are passed get typed; with none, the editor keeps whatever it
        // held.
        for (int i = 0; i < lwh.length; i++) type(editor, ids[i], lwh[i]);
        // The editor's save text; later tests show it closes the editor only when the checks pass.
        editor.findViewById(R.id.textViewPayment).performClick();
        idle();
    }

    /** Adds a product with a packing list, a proforma and one image through the products dialog. */
    private Dialog addProduct(String name, String count, String weight) throws IOException {
        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        products.findViewById(R.id.button).performClick();
        Dialog editor = dialog();
        // After the three picks the packing-list button shows its attached label, and the image
        // adds one row to the editor's list.
        pick(editor, R.id.buttonPackingList, file("pl.pdf"));
        pick(editor, R.id.buttonProformaInvoice, file("pi.pdf"));
        pick(editor, R.id.buttonAddProductImage, file("photo.png"));
        assertEquals("پیوست شد", text(editor, R.id.buttonPackingList));
        assertEquals(1, rows(editor));
        fill(editor, name, count, weight, "20", "10", "5");
        // Returns the products dialog, still open, so callers can save it with its own save text.
        return products;
    }

    /** Opens the services list, waits for it, checks the rows at those positions and applies. */
    private Dialog chooseServices(int... positions) {
        activity.findViewById(R.id.layoutPaymentType).performClick();
        Dialog types = dialog();
        // The apply button shows only after the services have loaded, so this wait also covers the
        // fetch.
        Panel.await(() -> types.findViewById(R.id.buttonApply).getVisibility() == View.VISIBLE);
        // Each given position is checked; rows not named keep their current state.
        for (int position : positions) ((CheckBox) row(types, position).findViewById(R.id.checkBox)).setChecked(true);
        types.findViewById(R.id.buttonApply).performClick();
        idle();
        return types;
    }

    /** Taps the submit text and waits for the summary dialog; answers its message. */
    private String submit() {
        activity.findViewById(R.id.textViewAddOrder).performClick();
        // The summary dialog is recognised by its OK text, and its message is returned.
        Panel.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk) != null);
        return text(ShadowDialog.getLatestDialog(), R.id.textViewMessage);
    }

    private String snackbar() {
        idle();
        TextView text = screen().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private OrderDetailsResponse stored(String tn) throws IOException {
        // Reads the order back from the server, as the submit stored it.
        return new ApiClient().service.getOrderDetails(server.token(Panel.MOBILE), tn, false, "", "").execute().body();
    }

    /** Removes a product of order 140200011 (or its first image, when image is true) as another device of the account would. */
    private void removeElsewhere(String productId, boolean image) throws IOException {
        ApiClient api = new ApiClient();
        okhttp3.RequestBody token = api.toTextBody(server.token(Panel.MOBILE)), id = api.toTextBody(productId), none = api.toTextBody("");
        // Removing an image sends the product id and image index 0. Removing a product sends
        // content id 2001 with the product id.
        if (image) api.service.deleteOrderProductImage(token, id, api.toTextBody("0"), none, none).execute();
        else api.service.deleteOrderProducts(token, api.toTextBody("2001"), id, none, none).execute();
    }

    /** Taps the submit text of an edit that fails; waits for the form to be freed and answers the message shown. */
    private String failedSubmit() {
        activity.findViewById(R.id.textViewAddOrder).performClick();
        // A failed edit clears busy and shows the submit text again; the add-product button must
        // then be enabled.
        Panel.await(() -> !activity.busy && activity.addOrderText.getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.buttonAddProduct).isEnabled());
        return snackbar();
    }

    @Test
    public void servicesAreChosenFromTheFormFieldsAndKeptAfterTheFirstLoad() {
        openNew();
        // Positions 0 and 2 of the three services are checked. The type text joins their titles,
        // and transportType joins their values into 1,3.
        assertEquals(3, rows(chooseServices(0, 2)));
        assertEquals("حمل - خرید کالا", text(screen(), R.id.textViewType));
        assertEquals("1,3", activity.transportType);

        // With the server stopped, the dialog still shows its apply button and the earlier choice,
        // row 2 checked and row 1 not.
        server.stop();
        activity.findViewById(R.id.layoutPaymentType).performClick();
        Dialog again = dialog();
        assertEquals(View.VISIBLE, again.findViewById(R.id.buttonApply).getVisibility());
        assertTrue(((CheckBox) row(again, 2).findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) row(again, 1).findViewById(R.id.checkBox)).isChecked());
        // Restarted so tearDown has a running server to stop.
        server = PanelServer.start();
    }

    @Test
    public void senderAndReceiverArePickedFromTheCitySearch() {
        openNew();
        // A new form starts with CHINA as the sender, from CN to IR.
        assertEquals("CHINA", text(screen(), R.id.editTextSenderCity));
        assertEquals("CN", activity.senderCountryCode);
        assertEquals("IR", activity.receiverCountryCode);

        activity.findViewById(R.id.editTextSenderCity).performClick();
        Dialog search = dialog();
        // The search starts with five cities. After typing tur the list still holds five 1.5 s
        // later, and the test then waits for it to narrow to one.
        Panel.await(() -> rows(search) == 5);
        type(search, R.id.editTextSearch, "tur");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(5, rows(search));
        Panel.await(() -> rows(search) == 1);
        row(search, 0).findViewById(R.id.textView).performClick();
        idle();
        // Picking a row closes the search and sets both the sender text and the country code.
        assertFalse(search.isShowing());
        assertEquals("TURKEY", text(screen(), R.id.editTextSenderCity));
        assertEquals("TR", activity.senderCountryCode);

        activity.findViewById(R.id.editTextReceiverCity).performClick();
        Dialog receiver = dialog();
        Panel.await(() -> rows(receiver) == 5);
        // Receiver row 2 is UAE with code AE.
        row(receiver, 2).findViewById(R.id.textView).performClick();
        idle();
        assertEquals("UAE", text(screen(), R.id.editTextReceiverCity));
        assertEquals("AE", activity.receiverCountryCode);
    }

    @Test
    public void productsAreAddedWithTheirFilesEditedAndRemoved() throws IOException {
        openNew();
        Dialog products = addProduct("کتاب", "4", "2.5");
        assertEquals(1, rows(products));
        assertEquals("کتاب", text(row(products, 0), R.id.textViewName));
        // The picked proforma is kept on the product as a File with the chosen name.
        assertEquals("pi.pdf", activity.products.get(0).attachPiFile.getName());

        row(products, 0).performClick();
        Dialog editor = dialog();
        assertEquals("4", ((EditText) editor.findViewById(R.id.editTextCount)).getText().toString());
        assertEquals("پیوست شد", text(editor, R.id.buttonProformaInvoice));
        // Tapping image row 0 and the attached packing-list button clears both. Saving with count
        // 6 leaves the product with quantity 6, no images and no packing list.
        row(editor, 0).performClick();
        editor.findViewById(R.id.buttonPackingList).performClick();
        type(editor, R.id.editTextCount, "6");
        editor.findViewById(R.id.textViewPayment).performClick();
        idle();
        assertEquals(6, activity.products.get(0).quantity);
        assertTrue(activity.products.get(0).images.isEmpty());
        assertNull(activity.products.get(0).attachPlFile);

        products.findViewById(R.id.button).performClick();
        // A second product without dimensions is added through the same products dialog.
        fill(dialog(), "قند", "1", "3");
        assertEquals(2, rows(products));
        // Deleting row 0 removes the first product, leaving the second at index 0.
        row(products, 0).findViewById(R.id.buttonDelete).performClick();
        idle();
        assertEquals(1, rows(products));
        assertEquals("قند", activity.products.get(0).name);
        products.findViewById(R.id.textViewPayment).performClick();
        idle();
        // Saving the products dialog writes the product count, here one, into the form's summary
        // text.
        assertEquals("1 کالا اضافه شده است", text(screen(), R.id.textViewProduct));
    }

    @Test
    public void theEditorRequiresNameCountWeightAndAllThreeDimensionsOrNone() {
        openNew();
        activity.findViewById(R.id.buttonAddProduct).performClick();
        dialog().findViewById(R.id.button).performClick();
        Dialog editor = dialog();
        // Checks run in the order name, count, weight, then length, width and height, and each tap
        // reports only the first missing field as a toast.
        editor.findViewById(R.id.textViewPayment).performClick();
        assertEquals("عنوان کالا را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.editTextName, "کتاب");
        editor.findViewById(R.id.textViewPayment).performClick();
        assertEquals("تعداد کالا را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.editTextCount, "2");
        editor.findViewById(R.id.textViewPayment).performClick();
        assertEquals("وزن را وارد کنید", ShadowToast.getTextOfLatestToast());
        // A height alone is refused for lacking length. Length and height without width, then
        // length and width without height, are refused in turn, and no product is added.
        fill(editor, "کتاب", "2", "1", "", "", "30");
        assertEquals("طول را وارد کنید", ShadowToast.getTextOfLatestToast());
        fill(editor, "کتاب", "2", "1", "30", "", "30");
        assertEquals("عرض را وارد کنید", ShadowToast.getTextOfLatestToast());
        fill(editor, "کتاب", "2", "1", "30", "30", "");
        assertEquals("ارتفاع را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.products.isEmpty());
        // With all three dimensions empty the product saves with length zero, and the editor
        // closes.
        fill(editor, "کتاب", "2", "1", "", "", "");
        assertFalse(editor.isShowing());
        assertEquals(0f, activity.products.get(0).length, 0f);
    }

    @Test
    public void aNewOrderIsSentWithItsProductsAndFilesAndOpensItsDetail() throws IOException {
        openNew();
        addProduct("کتاب", "4", "2.5").findViewById(R.id.textViewPayment).performClick();
        chooseServices(0);
        String message = submit();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(message, message.startsWith("سفارش شما با کد رهگیری "));
        // After the submit the server holds four orders for the test mobile.
        assertEquals(4, server.count(Panel.MOBILE, "orders"));
        // The tracking number is taken as all the digits in the summary message.
        String tn = message.replaceAll("\\D", "");
        OrderDetailsResponse order = stored(tn);
        // Only service 0 was checked, so the stored title has a single part. Quantity and weight
        // come back as strings.
        assertEquals("حمل", order.order.servicesTitle);
        OrderDetailsResponse.Product product = order.products.get(0);
        assertEquals("کتاب", product.name);
        assertEquals("4", product.quantity);
        assertEquals("2.5", product.oneWeight);
        assertTrue(product.attachPl.endsWith("pl.pdf"));
        assertTrue(product.attachPi.endsWith("pi.pdf"));
        assertEquals(1, product.images.size());

        // OK on the summary starts the detail screen with the new tracking number in its order
        // extra and finishes the form.
        summary.findViewById(R.id.textViewOk).performClick();
        idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("order").contains(tn));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEditUpdatesKeptProductsDeletesRemovedOnesAndAddsNewOnes() throws IOException {
        openFromDetail("140200011", "2");
        // Order 140200011 loads with two products and services 1,2, and the screen shows the
        // grouped tracking number.
        assertEquals(2, activity.products.size());
        assertEquals("140 - 200 - 011", text(screen(), R.id.textViewId2));
        assertEquals("1,2", activity.transportType);
        // Checking row 2 adds the third service, stored as 1,2,3.
        chooseServices(2);
        assertEquals("حمل - ترخیص - خرید کالا", text(screen(), R.id.textViewType));
        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        // The edits: delete the second product, remove the first image of the first and add
        // new.png, set its count to 12, then add a new product and change its count to 5.
        row(products, 1).findViewById(R.id.buttonDelete).performClick();
        idle();
        row(products, 0).performClick();
        Dialog editor = dialog();
        row(editor, 0).performClick();
        pick(editor, R.id.buttonAddProductImage, file("new.png"));
        type(editor, R.id.editTextCount, "12");
        editor.findViewById(R.id.textViewPayment).performClick();
        products.findViewById(R.id.button).performClick();
        fill(dialog(), "قند", "3", "1");
        row(products, 1).performClick();
        type(dialog(), R.id.editTextCount, "5");
        dialog().findViewById(R.id.textViewPayment).performClick();
        products.findViewById(R.id.textViewPayment).performClick();

        // The server then holds the kept product with count 12, weight 0.5 and two images, the
        // first ending product-3001-2.jpg, plus the new product second with count 5.
        assertEquals("سفارش با موفقیت ویرایش شد", submit());
        OrderDetailsResponse order = stored("140200011");
        assertEquals(2, order.products.size());
        assertEquals("قند", order.products.get(1).name);
        assertEquals("1,2,3", order.order.servicesValue);
        OrderDetailsResponse.Product kept = order.products.get(0);
        assertEquals("12", kept.quantity);
        assertEquals("0.5", kept.oneWeight);
        assertEquals(2, kept.images.size());
        assertTrue(kept.images.get(0).endsWith("product-3001-2.jpg"));
        assertEquals("5", order.products.get(1).quantity);
    }

    @Test
    public void anEditedEnglishNameOfAKeptProductIsSaved() throws IOException {
        openFromDetail("140200011", "2");
        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        row(products, 0).performClick();
        Dialog editor = dialog();
        // Only the English name of the kept product changes, and the server must store it.
        type(editor, R.id.editTextNameEn, "Smart phone");
        editor.findViewById(R.id.textViewPayment).performClick();
        products.findViewById(R.id.textViewPayment).performClick();
        assertEquals("سفارش با موفقیت ویرایش شد", submit());
        assertEquals("Smart phone", stored("140200011").products.get(0).nameEn);
    }

    @Test
    public void aProductRemovedElsewhereStopsTheEditWithTheServersMessageWhetherKeptOrRemovedHere() throws IOException {
        openFromDetail("140200011", "2");
        // Product 3002 is deleted through the API before the submit. The edit stops with the
        // server's message both while the form still keeps the product and after the form deletes
        // it too.
        removeElsewhere("3002", false);
        assertEquals("کالای مورد نظر یافت نشد", failedSubmit());

        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        row(products, 1).findViewById(R.id.buttonDelete).performClick();
        products.findViewById(R.id.textViewPayment).performClick();
        assertEquals("کالای مورد نظر یافت نشد", failedSubmit());
    }

    @Test
    public void anImageRemovedHereAndElsewhereStopsTheEditWithTheServersMessage() throws IOException {
        openFromDetail("140200011", "2");
        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        row(products, 0).performClick();
        Dialog editor = dialog();
        // The first image of product 3001 is removed in the form.
        row(editor, 0).performClick();
        editor.findViewById(R.id.textViewPayment).performClick();
        products.findViewById(R.id.textViewPayment).performClick();
        // After the same image is also removed twice through the API, the edit stops with the
        // server's image message.
        removeElsewhere("3001", true);
        removeElsewhere("3001", true);
        assertEquals("تصویر مورد نظر یافت نشد", failedSubmit());
    }

    @Test
    public void aNewImageOfAKeptProductWhoseFileIsGoneStopsTheEdit() throws IOException {
        openFromDetail("140200011", "2");
        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        row(products, 0).performClick();
        Dialog editor = dialog();
        File image = file("new.png");
        pick(editor, R.id.buttonAddProductImage, image);
        editor.findViewById(R.id.textViewPayment).performClick();
        products.findViewById(R.id.textViewPayment).performClick();
        // Deleting the picked file after saving makes the submit fail with the form's file message
        // instead of sending.
        Files.delete(image.toPath());
        assertEquals("فایل انتخاب شده قابل پردازش نمی باشد", failedSubmit());
    }

    @Test
    public void aNewProductWhoseProformaFileIsGoneStopsTheEdit() throws IOException {
        openFromDetail("140200011", "2");
        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        products.findViewById(R.id.button).performClick();
        Dialog editor = dialog();
        File proforma = file("pi.pdf");
        pick(editor, R.id.buttonProformaInvoice, proforma);
        fill(editor, "قند", "3", "1");
        products.findViewById(R.id.textViewPayment).performClick();
        // The same failure occurs when a new product's proforma file is gone before the submit.
        Files.delete(proforma.toPath());
        assertEquals("فایل انتخاب شده قابل پردازش نمی باشد", failedSubmit());
    }

    @Test
    public void aNewlyPlacedOrderIsLockedToRouteServicesProductsAndStoredFiles() throws IOException {
        openNew();
        addProduct("کتاب", "4", "2.5").findViewById(R.id.textViewPayment).performClick();
        String tn = submit().replaceAll("\\D", "");
        // Reopening the new order with status 1 gives a form with services and the sender disabled
        // and no add-product button.
        openFromDetail(tn, "1");
        assertFalse(activity.findViewById(R.id.layoutPaymentType).isEnabled());
        assertFalse(activity.findViewById(R.id.editTextSenderCity).isEnabled());
        activity.findViewById(R.id.buttonAddProduct).performClick();
        Dialog products = dialog();
        assertEquals(View.GONE, products.findViewById(R.id.button).getVisibility());
        row(products, 0).findViewById(R.id.buttonDelete).performClick();
        // Deleting the product, clearing a file and removing an image are each refused with a
        // toast. Saving the editor and the products dialog still works.
        assertEquals("اجازه ی حذف سفارش را ندارید", ShadowToast.getTextOfLatestToast());
        row(products, 0).performClick();
        Dialog editor = dialog();
        assertEquals("پیوست شد", text(editor, R.id.buttonPackingList));
        editor.findViewById(R.id.buttonPackingList).performClick();
        assertEquals("برای سفارش های تایید شده امکان حذف فایل وجود ندارد", ShadowToast.getTextOfLatestToast());
        row(editor, 0).performClick();
        assertEquals("برای سفارش های تایید شده امکان حذف تصویر وجود ندارد", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.textViewPayment).performClick();
        products.findViewById(R.id.textViewPayment).performClick();

        // After the edit the receiver stays disabled, and the stored product keeps both files, one
        // image and count 4.
        assertEquals("سفارش با موفقیت ویرایش شد", submit());
        assertFalse(activity.findViewById(R.id.editTextReceiverCity).isEnabled());
        OrderDetailsResponse.Product product = stored(tn).products.get(0);
        assertTrue(product.attachPl.endsWith("pl.pdf"));
        assertTrue(product.attachPi.endsWith("pi.pdf"));
        assertEquals(1, product.images.size());
        assertEquals("4", product.quantity);
    }

    @Test
    public void anOrderPastStatusTwoIsNotEditable() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch builds the edit intent for order 140200012 with status 4. The form loads its one
        // product but refuses the submit and keeps the sender disabled.
        NewOrderActivity.launch(host, "140200012", true, "4");
        open(shadowOf(host).getNextStartedActivity());
        Panel.await(() -> activity.products.size() == 1);
        activity.findViewById(R.id.textViewAddOrder).performClick();
        assertEquals("سفارش قابلیت ویرایش ندارد", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.editTextSenderCity).isEnabled());
    }

    @Test
    public void anOrderWithoutProductsIsRefusedAndAFailedSubmitFreesTheForm() throws IOException {
        openNew();
        activity.findViewById(R.id.textViewAddOrder).performClick();
        // Submitting with no products shows a snackbar and nothing is sent.
        assertEquals("هیچ کالایی برای سفارش ثبت نکرده اید", snackbar());
        addProduct("کتاب", "4", "2.5").findViewById(R.id.textViewPayment).performClick();
        // With the server down the submit fails. The form shows the retry snackbar, clears busy
        // and enables adding products again.
        server.stop();
        activity.findViewById(R.id.textViewAddOrder).performClick();
        Panel.await(() -> activity.addOrderText.getVisibility() == View.VISIBLE);
        assertEquals("خطایی رخ داد مجدد تلاش کنید", snackbar());
        assertFalse(activity.busy);
        assertTrue(activity.findViewById(R.id.buttonAddProduct).isEnabled());
        server = PanelServer.start();
    }
}
