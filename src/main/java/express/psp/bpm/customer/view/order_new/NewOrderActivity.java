/*
 * Runs the form for creating a new shipping order or editing an existing one, holding the route
 * country codes, the chosen transport type keys and the product list as shared fields until submit
 * sends them to NewOrderPresenter's addOrder or editOrder. The presence of the "tn" extra switches
 * to edit mode, which loads the order's details through ApiClient, and the "statusCode" extra
 * together with the editable flag decide which edit actions are allowed. The activity is the view
 * of its own presenter. Each picker dialog builds a separate presenter whose anonymous view drives
 * only that dialog. File picks go through a Dexter permission check, then a content chooser, and
 * onActivityResult hands the result to whichever callback pickFiles stored last.
 */
package express.psp.bpm.customer.view.order_new;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.ui.order.OrderFragment;
import express.psp.bpm.customer.view.main.ui.wallet.WalletFragment;
import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;

import app.order.adapter.OrderTypeAdapter;
import app.order.adapter.PaymentMethodAdapter;
import express.psp.bpm.customer.adapter.ProductAdapter;
import express.psp.bpm.customer.adapter.ProductFileAdapter;
import app.common.DialogHelper;
import app.common.widget.ViewUtils;
import app.common.SessionManager;
import app.mobile.client.common.core.UriPathResolver;
import app.api.ResultCallback;
import app.net.callbacks.RecordErrorCallback;
import app.net.callbacks.ApiClient;
import app.net.callbacks.OrderServicesCallback;
import app.api.response.KeyValueResponse;
import app.model.OrderProduct;
import app.model.ItemDetail;
import app.model.KeyValueItem;
import app.neworder.presenter.NewOrderViewImpl;
import app.neworder.presenter.NewOrderItemListener;
import app.neworder.presenter.NewOrderPresenter;
import app.neworder.presenter.OrderDetailCallback;
import app.neworder.presenter.OrderListCallback;
import app.neworder.presenter.NewOrderResultCallback;
import app.neworder.presenter.NewOrderItemCallback;
import app.neworder.presenter.NewOrderPaymentCallback;
import app.neworder.presenter.SenderCityCallback;
import app.neworder.presenter.ReceiverCityCallback;
import app.neworder.presenter.TextViewCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewOrderActivity extends AppCompatActivity implements NewOrderPresenter.NewOrderView
{
    /**
     * Its view is set to this activity in onCreate, so submit progress, loading and messages come
     * back through the NewOrderView methods at the end of the class.
     */
    public NewOrderPresenter orderPresenter;
    /**
     * Sent as the order number when an existing order is submitted through editOrder.
     */
    public String orderNumber;
    /**
     * busy is set by showProgress and cleared by hideProgress, and while it is true onBackPressed
     * does nothing. editable is what isEditLocked returns in edit mode; a new order never reads
     * it.
     */
    public boolean busy = false, editable;
    public View loadingView, loadingIndicator;
    /**
     * Set by pickFiles before the chooser opens, so only the most recent pick's callback receives
     * the uris that onActivityResult delivers.
     */
    public WalletFragment.ImagePickCallback fileCallback;
    public TextView addOrderText;
    /**
     * Sent with editOrder only; addOrder takes no removed ids.
     */
    public List<String> removedProductIds = new ArrayList<>();
    /**
     * One shared list: ProductAdapter is given this list, saveProduct updates or appends to it,
     * showSummary clears it, and its size drives the count label.
     */
    public List<OrderProduct> products = new ArrayList<>();
    /**
     * Null until the first order type list arrives. After that it keeps the enabled flags, so they
     * survive between openings of the type picker.
     */
    public List<KeyValueItem> orderTypes;
    public ProductAdapter productAdapter;
    /**
     * transportType holds the comma-joined keys of the enabled order types, for example "a,b". The
     * initial "transport" enables the item with that key on the first load. The empty country
     * codes are replaced with "CN" and "IR" at the end of onCreate.
     */
    public String transportType = "transport", senderCountryCode = "", receiverCountryCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);

        addOrderText = (TextView) findViewById(R.id.textViewAddOrder);

        loadingIndicator = findViewById(R.id.loading);

        LinearLayout layoutPaymentType = (LinearLayout) findViewById(R.id.layoutPaymentType);
        ViewUtils.style(layoutPaymentType);
        TextView textViewType = (TextView) findViewById(R.id.textViewType);
        // The callback receives the label text that onOrderTypesApplied builds from the enabled
        // types.
        layoutPaymentType.setOnClickListener(view -> showOrderTypePicker(new TextViewCallback(NewOrderActivity.this, textViewType)));

        loadingView = findViewById(R.id.loadingView);
        ViewUtils.style(addOrderText);
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        // Opens the product list dialog, which also sets productAdapter.
        findViewById(R.id.buttonAddProduct).setOnClickListener(this::showProductsDialog);

        addOrderText.setOnClickListener(view ->
        {
            // Only statusCode values "1" or "2", or no statusCode extra at all, let the order be
            // submitted.
            if (!isStatusEditable())
            {
                showNotEditableToast();
                return;
            }

            // An order opened with a tracking number goes to editOrder, which also sends the order
            // number, the removed product ids and the lock flag. A new order goes to addOrder with
            // only the route, the transport types and the products.
            if (hasTrackingNumber())
                orderPresenter.editOrder(SessionManager.getInstance().getToken(), orderNumber, transportType, senderCountryCode, receiverCountryCode, products, removedProductIds, isEditLocked());
            else
                orderPresenter.addOrder(SessionManager.getInstance(this).getToken(), transportType, senderCountryCode, receiverCountryCode, products);
        });

        // Passing true makes onCitySelected write the picked key into senderCountryCode; the
        // receiver picker below passes false.
        findViewById(R.id.editTextSenderCity).setOnClickListener(v -> showCityPicker(true, new SenderCityCallback(this)));

        findViewById(R.id.editTextReceiverCity).setOnClickListener(v -> showCityPicker(false, new ReceiverCityCallback(this)));

        View arrowBack = findViewById(R.id.image_view_back);
        ViewUtils.style(arrowBack, findViewById(R.id.editTextSenderCity), findViewById(R.id.editTextReceiverCity));
        arrowBack.setOnClickListener(v -> onBackPressed());

        // The presenter and its view are set up here, after the click listeners. The listeners
        // only read orderPresenter when clicked, so it is in place by then.
        orderPresenter = new NewOrderPresenter();

        orderPresenter.view = this;

        // New order: the card is shown with its enter animation, and the second id and title views
        // are hidden.
        if (!hasTrackingNumber())
        {
            showCard();

            findViewById(R.id.textViewId2).setVisibility(View.GONE);
            findViewById(R.id.textViewTitle).setVisibility(View.GONE);
        }
        else
        {
            // Edit mode hides the card and shows the loading overlay until the order details
            // arrive. Next, the tn extra is parsed as an int and grouped by thousands: "123456789"
            // formats as "123,456,789" and is shown as "123 - 456 - 789".
            findViewById(R.id.cardView).setVisibility(View.GONE);
            findViewById(R.id.textViewId).setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.textViewId2)).setText(new DecimalFormat("###,###,###").format(Integer.parseInt(getIntent().getExtras().getString("tn"))).replace(",", " - "));
            // The submit label switches to the edit text, and submit then goes through editOrder.
            addOrderText.setText("ویرایش سفارش");

            // Load the existing order so it can be edited
            NewOrderPresenter presenter = new NewOrderPresenter();
            // This loading presenter uses a NewOrderViewImpl wrapping the activity as its view,
            // not the activity itself, so it is kept apart from orderPresenter.
            presenter.view = new NewOrderViewImpl(this);
            String token = SessionManager.getInstance().getToken();
            String trackingNumber = getIntent().getExtras().getString("tn");
            // Loading is shown before the request is enqueued. The response goes through
            // RecordErrorCallback into OrderDetailCallback, which holds this presenter.
            presenter.view.showLoading();
            OrderDetailCallback callback = new OrderDetailCallback(presenter);
            // presenter.service is cast to ApiClient to reach its service for a direct request;
            // the cast fails if the service is of another type.
            ApiClient repository = (ApiClient) presenter.service;
            repository.service.getOrderDetails(token, trackingNumber, false, "mobile: " + Build.MODEL,
                    "express.psp.bpm.customer").enqueue(new RecordErrorCallback(repository, callback));
        }

        // These defaults are set in both modes, right after the detail request is enqueued, and
        // onCitySelected overwrites them when the user picks a country.
        senderCountryCode = "CN";
        receiverCountryCode = "IR";
        ((TextView) findViewById(R.id.editTextReceiverCity)).setText("IRAN, ISLAMIC REPUBLIC OF");
        ((TextView) findViewById(R.id.editTextSenderCity)).setText("CHINA");
    }

    /**
     * Builds a new ProductAdapter each time and keeps it in productAdapter, which
     * refreshProductList later uses. For that reason this dialog must have been opened before
     * refreshProductList runs.
     */
    public void showProductsDialog(View view)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_new_product);

        // Read once per opening and passed to NewOrderItemListener, so the list items follow the
        // same lock.
        boolean isLocked = isEditLocked();

        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        productAdapter = new ProductAdapter();
        productAdapter.setRecyclerView(rv);
        productAdapter.listener = new NewOrderItemListener(this, isLocked);
        productAdapter.setItems(products);
        dialog.show();

        // When the order is locked or its status is not editable, the add button is hidden but
        // keeps its click listener.
        if (isLocked || !isStatusEditable())
            dialog.findViewById(R.id.button).setVisibility(View.GONE);

        Button buttonAdd = (Button) dialog.findViewById(R.id.button);
        buttonAdd.setOnClickListener(v -> showProductEditor(null));

        dialog.findViewById(R.id.textViewPayment).setOnClickListener(v -> dialog.dismiss());

        // However the dialog closes, the count label on the form is updated from products.
        dialog.setOnDismissListener(dialog1 -> updateProductCount());
    }

    /**
     * Edit mode depends only on whether the "tn" extra exists, not on its value.
     */
    public final boolean hasTrackingNumber()
    {
        return getIntent().hasExtra("tn");
    }

    /**
     * With no statusCode extra, as for a new order, editing is allowed. Otherwise only "1" or "2"
     * allow it; for example "3" returns false.
     */
    public final boolean isStatusEditable()
    {
        if (!getIntent().hasExtra("statusCode")) return true;
        return getIntent().getExtras().getString("statusCode").equals("1") || getIntent().getExtras().getString("statusCode").equals("2");
    }

    /**
     * A new order is never locked. An existing one is locked exactly when the editable field is
     * true.
     */
    public final boolean isEditLocked()
    {
        if (hasTrackingNumber())
            return editable;
        return false;
    }

    /**
     * Resets the visible route, type and product labels and empties products, but transportType
     * and the country codes keep their last values. The dialog's action leads to openOrderDetail
     * with the returned item.
     */
    @Override
    public void showSummary(String text, ItemDetail itemDetail)
    {
        ((TextView) findViewById(R.id.textViewType)).setText("");
        ((TextView) findViewById(R.id.editTextSenderCity)).setText("انتخاب کنید");
        ((TextView) findViewById(R.id.editTextReceiverCity)).setText("انتخاب کنید");
        ((TextView) findViewById(R.id.textViewProduct)).setText("");

        products.clear();
        // A static flag on OrderFragment is set to true here.
        OrderFragment.pendingReload = true;
        new DialogHelper(this).show(text, view1 -> openOrderDetail(itemDetail, view1));
    }

    /**
     * With a non-null item, marks it as owned and as having an account and opens its detail
     * screen. In every case it finishes any OrderDetailActivity held in currentActivity, and then
     * this form. A null item only closes those screens.
     */
    public void openOrderDetail(ItemDetail item, View view)
    {
        if (item != null)
        {
            item.hasAccount = true;
            item.isOwner = true;
            OrderDetailActivity.launch(this, item);
        }

        if (OrderDetailActivity.currentActivity != null)
            OrderDetailActivity.currentActivity.finish();
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Back is swallowed while a submit is in progress, between showProgress and hideProgress.
        if (busy) return;

        super.onBackPressed();
    }

    /**
     * The search dialog loads the full list with an empty query and then asks again on every text
     * change. A tap on an item is handled by NewOrderPaymentCallback, which holds the same
     * callback, sender flag and dialog that onCitySelected takes.
     */
    public final void showCityPicker(boolean senderCity, ResultCallback<String> callback)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_search);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        EditText editTextSearch = (EditText) dialog.findViewById(R.id.editTextSearch);
        final PaymentMethodAdapter adapter = new PaymentMethodAdapter();
        adapter.attach(recyclerView);
        adapter.listener = new NewOrderPaymentCallback(this, callback, senderCity, dialog);
        dialog.show();

        // The dialog's own loading view; the activity's loadingView is not touched by this picker.
        final View loadingView = dialog.findViewById(R.id.loadingView);

        NewOrderPresenter presenter = new NewOrderPresenter();
        presenter.loadList(SessionManager.getInstance().getToken(), "");

        // This anonymous view drives only the dialog. Each result replaces the adapter's items and
        // scrolls back to the top, so an older, longer list cannot leave stale rows.
        presenter.view = new NewOrderPresenter.NewOrderView()
        {
            @Override
            public void showCities(List<KeyValueResponse.KeyValueItem> list)
            {
                adapter.clear();
                recyclerView.scrollToPosition(0);
                adapter.addItems(list);
            }

            @Override
            public void hideLoading()
            {
                app.common.Utils.hideView(loadingView);
            }

            @Override
            public void showLoading()
            {
                app.common.Utils.showView(loadingView);
            }

            @Override
            public void showMessage(String text)
            {
                Toast.makeText(NewOrderActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        };
        editTextSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each change sends the trimmed text again, including an empty string after the
                // field is cleared.
                presenter.onQueryChanged(SessionManager.getInstance().getToken(), editTextSearch.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * The callback shows the item's value, and the key is stored as the country code, for example
     * value "CHINA" with key "CN". The dialog is then dismissed.
     */
    public void onCitySelected(ResultCallback callback, boolean senderCity, Dialog dialog, KeyValueResponse.KeyValueItem item)
    {
        callback.onResult(item.value);
        if (senderCity)
            senderCountryCode = item.key;
        else
            receiverCountryCode = item.key;
        dialog.dismiss();
    }

    /**
     * Apply stays hidden between showLoading and hideLoading, so onOrderTypesApplied cannot run
     * before a list has loaded. A cached list from ApiClient.orderServices is passed to the list
     * callback at once; otherwise getFormFields fetches one.
     */
    public final void showOrderTypePicker(ResultCallback<String> callback)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_order_type);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        Button buttonApply = (Button) dialog.findViewById(R.id.buttonApply);
        buttonApply.setVisibility(View.GONE);
        buttonApply.setOnClickListener(v -> onOrderTypesApplied(callback, dialog, v));
        final OrderTypeAdapter adapter = new OrderTypeAdapter();
        adapter.attach(recyclerView);
        adapter.listener = new NewOrderResultCallback(this);
        dialog.show();

        final View loadingView = dialog.findViewById(R.id.loadingView);

        NewOrderPresenter presenter = new NewOrderPresenter();
        presenter.view = new NewOrderPresenter.NewOrderView()
        {
            @Override
            public void showOrderItems(List<KeyValueItem> list)
            {
                // First load: every item whose key appears in transportType is enabled, so
                // "transport" enables the item keyed "transport". Later loads copy the saved flags
                // by position, which relies on the new list having the same order and at least as
                // many entries as orderTypes.
                if (orderTypes == null)
                {
                    for (String item : transportType.split(","))
                        for (KeyValueItem i : list)
                            if (item.equals(i.key)) i.enabled = true;

                    // From here on, updateOrderType and onOrderTypesApplied work on this stored
                    // list.
                    orderTypes = list;
                }
                else
                    for (int i = 0; i < orderTypes.size(); i++)
                        list.get(i).enabled = orderTypes.get(i).enabled;

                adapter.addItems(list);
            }

            @Override
            public void hideLoading()
            {
                buttonApply.setVisibility(View.VISIBLE);
                app.common.Utils.hideView(loadingView);
            }

            @Override
            public void showLoading()
            {
                buttonApply.setVisibility(View.GONE);
                app.common.Utils.showView(loadingView);
            }

            @Override
            public void showMessage(String text)
            {
                Toast.makeText(NewOrderActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        };
        String token = SessionManager.getInstance(this).getToken();
        presenter.view.showLoading();
        OrderListCallback listCallback = new OrderListCallback(presenter);
        ApiClient repository = (ApiClient) presenter.service;
        // Order types are cached after the first successful load
        List<KeyValueItem> cachedOrderTypes = ApiClient.orderServices;
        // Cache hit: the callback runs right here, inside this call, and no request is made.
        if (cachedOrderTypes != null)
            listCallback.onResult(cachedOrderTypes);
        else
            repository.service.getFormFields(token, "", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                    .enqueue(new OrderServicesCallback(repository, listCallback));
    }

    /**
     * Rebuilds transportType and the label from the enabled types. With enabled items keyed "a"
     * and "b" and valued "A" and "B", the loop gives "a,b," and "A - B - ", and the trim below
     * cuts them to "a,b" and "A - B". If none is enabled, transportType becomes empty and the
     * label goes back to the select text.
     */
    public void onOrderTypesApplied(ResultCallback callback, Dialog dialog, View view)
    {
        String text = "";

        transportType = "";

        // orderTypes is filled only by the first showOrderItems call, so Apply must not run before
        // a list has loaded. The Apply button stays hidden until hideLoading.
        for (KeyValueItem o : orderTypes)
        {
            if (!o.enabled) continue;
            text = text + o.value + " - ";

            transportType += o.key + ",";
        }

        if (transportType.isEmpty())
            text = "انتخاب کنید";
        else
        {
            transportType = transportType.substring(0, transportType.lastIndexOf(","));

            text = text.substring(0, text.lastIndexOf(" - "));
        }

        // transportType is already updated when the label is handed back.
        callback.onResult(text);

        dialog.dismiss();
    }

    /**
     * Needs productAdapter, so showProductsDialog must have run first. The adapter is given
     * products again after it is cleared.
     */
    public final void refreshProductList()
    {
        productAdapter.clear();
        productAdapter.setItems(products);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the enabled flag to every stored type with the same key; a key that is not found
     * changes nothing. orderTypes must already be loaded.
     */
    public void updateOrderType(KeyValueItem item)
    {
        for (int i = 0; i < orderTypes.size(); i++)
            if (orderTypes.get(i).key.equals(item.key))
                orderTypes.get(i).enabled = item.enabled;
    }

    /**
     * A null product opens an empty form for a new product; a non-null one edits that product.
     * When the order is locked or not editable, only the text inputs are disabled here. The
     * attachment and image handlers do their own checks.
     */
    public final void showProductEditor(OrderProduct product)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_new_product);
        final EditText editTextName = (EditText) dialog.findViewById(R.id.editTextName);
        EditText editTextNameEn = (EditText) dialog.findViewById(R.id.editTextNameEn);
        EditText editTextCount = (EditText) dialog.findViewById(R.id.editTextCount);
        EditText editTextWeight = (EditText) dialog.findViewById(R.id.editTextWeight);
        EditText editTextLength = (EditText) dialog.findViewById(R.id.editTextLength);
        EditText editTextWidth = (EditText) dialog.findViewById(R.id.editTextWidth);
        EditText editTextHeight = (EditText) dialog.findViewById(R.id.editTextHeight);

        if (isEditLocked() || !isStatusEditable())
        {
            editTextName.setEnabled(false);
            editTextNameEn.setEnabled(false);
            editTextCount.setEnabled(false);
            editTextWeight.setEnabled(false);
            editTextLength.setEnabled(false);
            editTextWidth.setEnabled(false);
            editTextHeight.setEnabled(false);
        }

        ProductFileAdapter adapter = new ProductFileAdapter();
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        adapter.setRecyclerView(rv);
        // A fresh draft collects files for a new product. When editing, draft becomes the product
        // itself, so attachment and image changes land in the listed product at once, even if the
        // dialog is closed without saving.
        OrderProduct draft = new OrderProduct();
        if (product != null)
        {
            editTextName.setText(product.name);
            editTextNameEn.setText(product.nameEn);
            editTextCount.setText("" + product.quantity);
            editTextWeight.setText("" + product.weight);
            // Dimensions under 0.01 show as blank. The zeros that saveProduct writes for a product
            // without dimensions therefore reopen as empty fields.
            editTextLength.setText(product.length < 0.01 ? "" : "" + product.length);
            editTextWidth.setText(product.width < 0.01 ? "" : "" + product.width);
            editTextHeight.setText(product.height < 0.01 ? "" : "" + product.height);

            adapter.clear();
            adapter.setItems(product.images);

            // In edit mode, an attachment string longer than five characters gets a non-null File,
            // so the button below shows that attachment as attached.
            if (hasTrackingNumber())
            {
                if (product.attachPl.length() > 5) product.attachPlFile = new File("");
                if (product.attachPi.length() > 5) product.attachPiFile = new File("");
            }
            draft = product;
        }

        // Image events from the adapter are handled with the same draft and adapter that the
        // add-image button uses.
        adapter.listener = new NewOrderItemCallback(this, draft, adapter);

        MaterialButton buttonPackingList = (MaterialButton) dialog.findViewById(R.id.buttonPackingList);
        MaterialButton buttonProformaInvoice = (MaterialButton) dialog.findViewById(R.id.buttonProformaInvoice);
        // Each button shows as attached only when the draft holds a File for it; clicking it again
        // clears that File.
        if (draft.attachPlFile != null)
        {
            buttonPackingList.setIcon(getResources().getDrawable(R.drawable.ic_round_cancel_24));
            buttonPackingList.setText("پیوست شد");
        }
        if (draft.attachPiFile != null)
        {
            buttonProformaInvoice.setIcon(getResources().getDrawable(R.drawable.ic_round_cancel_24));
            buttonProformaInvoice.setText("پیوست شد");
        }
        // The lambdas need an effectively final reference, and draft is reassigned above.
        final OrderProduct finalDraft = draft;
        buttonPackingList.setOnClickListener(view -> onPackingListClick(finalDraft, buttonPackingList, view));
        buttonProformaInvoice.setOnClickListener(view -> onProformaClick(finalDraft, buttonProformaInvoice, view));

        // Adding images checks only the status, not the lock.
        dialog.findViewById(R.id.buttonAddProductImage).setOnClickListener(view -> {
            if (!isStatusEditable())
            {
                showNotEditableToast();
                return;
            }

            pickFiles(uri -> addProductImage(finalDraft, adapter, uri));
        });

        TextView buttonSubmitOrder = (TextView) dialog.findViewById(R.id.textViewPayment);
        // The original product is passed as well as the draft: null means add, and non-null means
        // update in place.
        buttonSubmitOrder.setOnClickListener(view -> saveProduct(editTextName, editTextCount, editTextWeight, editTextLength, editTextWidth, editTextHeight, product, editTextNameEn, finalDraft, dialog, view));

        dialog.show();
    }

    /**
     * The picked uri is turned into a File by UriPathResolver, which makes the button show the
     * attached state.
     */
    public void setPackingListFile(OrderProduct product, MaterialButton buttonPackingList, Uri uri)
    {
        product.attachPlFile = UriPathResolver.getFile(NewOrderActivity.this, uri);
        buttonPackingList.setIcon(getResources().getDrawable(R.drawable.ic_round_cancel_24));
        buttonPackingList.setText("پیوست شد");
    }

    public void setProformaFile(OrderProduct product, MaterialButton buttonProformaInvoice, Uri uri)
    {
        product.attachPiFile = UriPathResolver.getFile(NewOrderActivity.this, uri);
        buttonProformaInvoice.setIcon(getResources().getDrawable(R.drawable.ic_round_cancel_24));
        buttonProformaInvoice.setText("پیوست شد");
    }

    /**
     * New picks are stored as Files, while removeProductImage treats String entries as images that
     * already existed. The adapter is cleared and refilled from the updated list.
     */
    public void addProductImage(OrderProduct product, ProductFileAdapter adapter, Uri uri)
    {
        product.images.add(UriPathResolver.getFile(NewOrderActivity.this, uri));

        adapter.clear();
        adapter.setItems(product.images);
    }

    /**
     * The status check comes first. After it, only String images are protected by the lock, so
     * File images added in this session can still be removed from a locked order.
     */
    public void removeProductImage(final OrderProduct product, final ProductFileAdapter adapter, Object item)
    {
        if (!isStatusEditable())
        {
            showNotEditableToast();
            return;
        }

        if (item instanceof String && isEditLocked())
        {
            Toast.makeText(NewOrderActivity.this, "برای سفارش های تایید شده امکان حذف تصویر وجود ندارد",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // remove(Object) drops only the first equal entry.
        product.images.remove(item);

        // A removed String image is passed to recordRemovedImage, so the removal of that existing
        // image is recorded on the product.
        if (item instanceof String)
            product.recordRemovedImage((String) item);

        adapter.clear();
        adapter.setItems(product.images);
    }

    /**
     * The checks run in order and stop at the first failure: name, count, weight, then the
     * dimensions. Dimensions are all or nothing, so length "10" with an empty width stops at the
     * width message. The count must parse as an int, and the weight and the dimensions as floats.
     */
    public void saveProduct(EditText editTextName, EditText editTextCount, EditText editTextWeight, EditText editTextLength, EditText editTextWidth, EditText editTextHeight, OrderProduct product, EditText editTextNameEn, OrderProduct draft, Dialog dialog, View view)
    {
        if (editTextName.getText().toString().trim().isEmpty())
        {
            Toast.makeText(NewOrderActivity.this, "عنوان کالا را وارد کنید", Toast.LENGTH_SHORT).show();
            return;
        }

        if (editTextCount.getText().toString().trim().isEmpty())
        {
            Toast.makeText(NewOrderActivity.this, "تعداد کالا را وارد کنید", Toast.LENGTH_SHORT).show();
            return;
        }

        if (editTextWeight.getText().toString().trim().isEmpty())
        {
            Toast.makeText(NewOrderActivity.this, "وزن را وارد کنید", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!editTextLength.getText().toString().trim().isEmpty()
                || !editTextWidth.getText().toString().trim().isEmpty()
                || !editTextHeight.getText().toString().trim().isEmpty())
        {
            if (editTextLength.getText().toString().trim().isEmpty())
            {
                Toast.makeText(NewOrderActivity.this, "طول را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            if (editTextWidth.getText().toString().trim().isEmpty())
            {
                Toast.makeText(NewOrderActivity.this, "عرض را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }

            if (editTextHeight.getText().toString().trim().isEmpty())
            {
                Toast.makeText(NewOrderActivity.this, "ارتفاع را وارد کنید", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // When all three dimensions are blank they are written as "0", so the float parsing below
        // succeeds.
        if (editTextLength.getText().toString().trim().isEmpty()
                && editTextWidth.getText().toString().trim().isEmpty()
                && editTextHeight.getText().toString().trim().isEmpty())
        {
            editTextLength.setText("0");
            editTextWidth.setText("0");
            editTextHeight.setText("0");
        }

        // If no listed product has the same index, nothing is updated, but the list is still
        // refreshed and the dialog still closed.
        if (product != null)
        {
            // Only products that are still in the list get updated
            for (OrderProduct existing : products)
                if (existing.index == product.index)
                {
                    product.name = editTextName.getText().toString().trim();
                    product.nameEn = editTextNameEn.getText().toString().trim();
                    product.quantity = Integer.parseInt(editTextCount.getText().toString().trim());
                    product.weight = Float.parseFloat(editTextWeight.getText().toString().trim());
                    product.length = Float.parseFloat(editTextLength.getText().toString().trim());
                    product.width = Float.parseFloat(editTextWidth.getText().toString().trim());
                    product.height = Float.parseFloat(editTextHeight.getText().toString().trim());
                    // Attachments and tags come from the working draft, which is the same object
                    // when editing. When adding, draft is the fresh OrderProduct that collected
                    // files in this dialog.
                    product.images = draft.images;
                    product.attachPiFile = draft.attachPiFile;
                    product.attachPlFile = draft.attachPlFile;
                    product.attachPl = draft.attachPl;
                    product.attachPi = draft.attachPi;
                    product.removedImages = draft.removedImages;
                    break;
                }
        }
        else
        {
            // From the draft, a new product takes only the images and the two attachment files.
            // The attachment strings and removed images are not copied.
            product = new OrderProduct(
                    editTextName.getText().toString().trim(),
                    editTextNameEn.getText().toString().trim(),
                    Integer.parseInt(editTextCount.getText().toString().trim()),
                    Float.parseFloat(editTextWeight.getText().toString().trim()));
            product.length = Float.parseFloat(editTextLength.getText().toString());
            product.width = Float.parseFloat(editTextWidth.getText().toString());
            product.height = Float.parseFloat(editTextHeight.getText().toString());
            product.images = draft.images;
            product.attachPiFile = draft.attachPiFile;
            product.attachPlFile = draft.attachPlFile;
            products.add(product);
        }
        // The count label is not updated here; it updates when the products dialog itself is
        // dismissed.
        refreshProductList();
        dialog.dismiss();
    }

    /**
     * The callback is stored before the permission check, so a denied permission still replaces
     * the previous callback. On denial nothing else happens, and when a rationale would be shown
     * the request simply continues.
     */
    public void pickFiles(WalletFragment.ImagePickCallback callback)
    {
        fileCallback = callback;

        Dexter.withContext(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener()
                {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response)
                    {
                        String[] mimeTypes =
                                {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "image/*", "application/pdf", "application/zip"};
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        // On KITKAT and later, the type is set to all files and the list below
                        // filters it. Older versions get the types joined with "|", for example
                        // "x|y|z" once the trailing bar is cut.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        }
                        else
                        {
                            String mimeTypesStr = "";
                            for (String mimeType : mimeTypes)
                                mimeTypesStr += mimeType + "|";
                            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                        }
                        // 2001 is one of the two request codes that onActivityResult reads a uri
                        // for.
                        startActivityForResult(intent, 2001);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response)
                    {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token)
                    {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * With no file, a click starts a pick. With a file and a locked order, it only shows a
     * message. With a file and an unlocked order, it clears the File, sets attachPl to "1" and
     * resets the button.
     */
    public void onPackingListClick(OrderProduct product, MaterialButton button, View view)
    {
        if (!isStatusEditable())
        {
            showNotEditableToast();
            return;
        }

        if (product.attachPlFile == null)
            pickFiles(uri -> setPackingListFile(product, button, uri));
        else if (isEditLocked())
            Toast.makeText(NewOrderActivity.this, "برای سفارش های تایید شده امکان حذف فایل وجود ندارد", Toast.LENGTH_SHORT).show();
        else
        {
            product.attachPlFile = null;
            button.setIcon(null);
            product.attachPl = "1";
            button.setText("انتخاب کنید");
        }
    }

    /**
     * Same three states as the packing list, but for attachPiFile and attachPi.
     */
    public void onProformaClick(OrderProduct product, MaterialButton button, View view)
    {
        if (!isStatusEditable())
        {
            showNotEditableToast();
            return;
        }

        if (product.attachPiFile == null)
            pickFiles(uri -> setProformaFile(product, button, uri));
        else if (isEditLocked())
            Toast.makeText(NewOrderActivity.this, "برای سفارش های تایید شده امکان حذف فایل وجود ندارد", Toast.LENGTH_SHORT).show();
        else
        {
            product.attachPiFile = null;
            button.setIcon(null);
            product.attachPi = "1";
            button.setText("انتخاب کنید");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without data leaves fileCallback uncalled.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        Uri uri = null;

        // Both request codes read only getData(), so a single uri is passed on even though
        // multiple selection is allowed; a multiple selection is read from the clip data below.
        if (requestCode == 2000)
            uri = data.getData();
        else if (requestCode == 2001)
        {
            uri = data.getData();
            data.getFlags();
        }

        // A multiple selection carries its files as clip data and no single uri; each one is
        // passed on.
        if (uri == null && data.getClipData() != null)
        {
            // Each selected item goes separately to the same callback; three images, for example,
            // mean three addProductImage calls.
            for (int i = 0; i < data.getClipData().getItemCount(); i++)
                fileCallback.onImagePicked(data.getClipData().getItemAt(i).getUri());
            return;
        }

        Log.e("TAG", "onActivityResult: " + uri);
        fileCallback.onImagePicked(uri);
    }

    /**
     * Zero products shows an empty label rather than a count.
     */
    public final void updateProductCount()
    {
        int count = products.size();
        ((TextView) findViewById(R.id.textViewProduct)).setText(count > 0 ? count + " کالا اضافه شده است" : "");
    }

    public final void showNotEditableToast()
    {
        Toast.makeText(this, "سفارش قابلیت ویرایش ندارد", Toast.LENGTH_SHORT).show();
    }

    /**
     * The card is made visible first, and its enter animation starts after a 400 ms delay.
     */
    public final void showCard()
    {
        findViewById(R.id.cardView).setVisibility(View.VISIBLE);
        app.common.Utils.createEnterAnimation(findViewById(R.id.cardView)).setStartDelay(400L);
    }

    /**
     * Ends the submit state, so back works again. The add product button always comes back, while
     * the route and type pickers come back only for an unlocked order in an editable status.
     */
    @Override
    public void hideProgress() {
        busy = false;

        // Route and type pickers are re-enabled unless the order is locked or is not in an
        // editable status.
        if (!isEditLocked() && isStatusEditable())
        {
            findViewById(R.id.layoutPaymentType).setEnabled(true);
            findViewById(R.id.editTextSenderCity).setEnabled(true);
            findViewById(R.id.editTextReceiverCity).setEnabled(true);
        }

        findViewById(R.id.buttonAddProduct).setEnabled(true);
    }

    @Override
    public void hideLoading()
    {
        // The submit label reappears only here; showLoading hid it so it cannot be tapped again
        // while loading.
        loadingIndicator.setVisibility(View.GONE);
        addOrderText.setVisibility(View.VISIBLE);
    }

    /**
     * Marks a submit in progress, which blocks back, and disables the pickers and the add product
     * button until hideProgress.
     */
    @Override
    public void showProgress() {
        busy = true;

        findViewById(R.id.layoutPaymentType).setEnabled(false);
        findViewById(R.id.editTextSenderCity).setEnabled(false);
        findViewById(R.id.editTextReceiverCity).setEnabled(false);

        findViewById(R.id.buttonAddProduct).setEnabled(false);
    }

    @Override
    public void showLoading()
    {
        loadingIndicator.setVisibility(View.VISIBLE);
        addOrderText.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String text) {
        // A long snackbar on the root content view, with the app's snackbar background colour. Its
        // text is centered by text alignment on M and later and by gravity on older versions.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        view.setBackgroundColor(ContextCompat.getColor(NewOrderActivity.this, R.color.colorBackgroundSnackBar));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    /**
     * A static wrapper, so helper classes can ask an activity for its status rule.
     */
    public static boolean checkStatusEditable(NewOrderActivity activity)
    {
        return activity.isStatusEditable();
    }

    /**
     * Always puts "tn", so an activity started through this method opens in edit mode.
     */
    public static void launch(Context context, String trackingNumber, boolean hasReturn, String statusCode)
    {
        Intent intent = new Intent(context, NewOrderActivity.class);
        intent.putExtra("tn", trackingNumber);
        intent.putExtra("minimal", hasReturn);
        intent.putExtra("statusCode", statusCode);
        context.startActivity(intent);
    }

    /**
     * A static wrapper around isEditLocked, for helper classes that hold the activity.
     */
    public static boolean isLockedFor(NewOrderActivity activity)
    {
        return activity.isEditLocked();
    }

    /**
     * A static entry to the product editor; a null product opens it in add mode.
     */
    public static void showProductEditorFor(NewOrderActivity activity, OrderProduct product)
    {
        activity.showProductEditor(product);
    }
}
