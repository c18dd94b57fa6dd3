/*
 * Shows one order that arrives as a JSON intent extra; getOrder parses it again on each call. Most
 * actions are gated on the order's hasAccount and isOwner flags: chat, invoices, status, tracks,
 * more details, and the edit/cancel menu. onCreate fills the text fields, using "-" for most null
 * values, and wires the click handlers. It hides the menu icon unless the status code is "1" or
 * "2", then starts staggered enter animations. Cancelling runs menu popup → showCancelDialog → a
 * reason picker loaded through WalletPresenter → cancelOrder. On success, cancelOrder sets
 * OrderFragment.pendingReload and finishes.
 */
package express.psp.bpm.customer.view.order_detail;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;
import express.psp.bpm.customer.view.main.ui.order.OrderFragment;
import express.psp.bpm.customer.view.order_new.NewOrderActivity;
import express.psp.bpm.customer.view.order_status.OrderStatusActivity;
import express.psp.bpm.customer.view.order_tracks.OrderTracksActivity;

import app.order.adapter.PaymentTypeAdapter;
import app.common.widget.ViewUtils;
import app.common.SessionManager;
import app.chat.model.ChatListModel;
import app.api.ResultCallback;
import app.net.callbacks.ItemListFilterCallback;
import app.net.callbacks.OrderCancelCallback;
import app.net.callbacks.ApiClient;
import app.api.response.OrderDetailResponse;
import app.model.ItemDetail;
import app.model.KeyValueItem;
import app.model.BalanceItem;
import app.model.TransactionItem;
import app.wallet.presenter.WalletPresenter;
import app.wallet.presenter.DepositsCallback;
import app.orderdetail.callback.OrderDetailViewBinder;
import app.orderdetail.callback.OrderDetailDialogCallback;

import java.util.List;

public class OrderDetailActivity extends AppCompatActivity {

    /**
     * Static, so it is set on each create and keeps pointing at the last detail screen even after
     * it finishes, until that screen is destroyed.
     */
    public static Activity currentActivity;
    public View layoutFactor, layoutProduct, layoutTracking, layoutMoreDetail, layoutDetail;
    public TextView moreDetailText;
    public ImageView moreImage;
    public String cancelReason;

    /**
     * The selected pair is copied into a new KeyValueItem, and the callback runs before the dialog
     * is dismissed.
     */
    public static void onReasonSelected(ResultCallback resultCallback, Dialog dialog, KeyValueItem item) {
        resultCallback.onResult(new KeyValueItem(item.key, item.value));
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this screen's own reference is dropped, so a newer detail screen is still found.
        if (currentActivity == this) currentActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Each new detail screen replaces the previous reference, so the static field always names
        // the latest one created.
        currentActivity = this;

        ImageView imageViewBack = findViewById(R.id.image_view_back);
        ViewUtils.style(imageViewBack);
        imageViewBack.setOnClickListener(view -> finish());

        // This parsed copy fills the fields below; handlers later call getOrder again and get
        // fresh copies.
        ItemDetail item = getOrder();
        TextView textViewStatus = findViewById(R.id.textViewStatus);
        // Status has no "-" fallback, unlike most of the fields below.
        textViewStatus.setText(item.status);
        TextView textViewServiceType = findViewById(R.id.textViewServiceType);
        textViewServiceType.setText(item.serviceType == null ? "-" : item.serviceType);
        TextView textViewTotalWeight = findViewById(R.id.textViewTotalWeight);
        // The unit suffix is appended even when the weight is missing, giving "-" followed by the
        // suffix.
        textViewTotalWeight.setText((item.totalWeight == null ? "-" : item.totalWeight) + " کیلو گرم");
        TextView textViewSenderCity = findViewById(R.id.textViewSenderCity);
        textViewSenderCity.setText(item.senderCity == null ? "-" : item.senderCity);
        TextView textViewReceiverCity = findViewById(R.id.textViewReceiverCity);
        textViewReceiverCity.setText(item.receiverCity == null ? "-" : item.receiverCity);
        TextView textViewReceiverPerson = findViewById(R.id.textViewReceiverPerson);
        textViewReceiverPerson.setText(item.receiverPerson == null ? "-" : item.receiverPerson);
        ((TextView) findViewById(R.id.textViewCreatedTime)).setText(item.createdTime == null ? "-" : item.createdTime);
        ((TextView) findViewById(R.id.textViewOrderType)).setText(item.orderType == null ? "-" : item.orderType);
        ((TextView) findViewById(R.id.textViewPersonCreated)).setText(item.personCreated == null ? "-" : item.personCreated);
        ((TextView) findViewById(R.id.textViewInvoiceToPerson)).setText(item.invoiceToPerson == null ? "-" : item.invoiceToPerson);
        ((TextView) findViewById(R.id.textViewVWeitght)).setText(item.vWeight == null ? "-" : item.vWeight);
        ((TextView) findViewById(R.id.textViewGWeight)).setText(item.gWeight == null ? "-" : item.gWeight);
        ((TextView) findViewById(R.id.textViewPriceUnit)).setText(item.priceUnit == null ? "-" : item.priceUnit);
        ((TextView) findViewById(R.id.textViewExpertPerson)).setText(item.expertPerson == null ? "-" : item.expertPerson);
        ((TextView) findViewById(R.id.textViewOrderId)).setText(item.getOrderId());

        layoutFactor = findViewById(R.id.layout_factor);
        layoutProduct = findViewById(R.id.layout_product);
        layoutTracking = findViewById(R.id.layout_tracking);

        moreDetailText = findViewById(R.id.text_view_more_detail);
        layoutMoreDetail = findViewById(R.id.layout_more_detail);

        layoutDetail = findViewById(R.id.layout_detail);

        moreImage = findViewById(R.id.imageViewMore);

        ViewUtils.style(layoutFactor, layoutProduct, layoutTracking, moreDetailText, moreImage);

        // The tracking layout opens the status screen and the product layout opens the tracks
        // screen, as wired here.
        layoutFactor.setOnClickListener(this::onFactorClick);
        layoutTracking.setOnClickListener(this::onStatusClick);
        layoutProduct.setOnClickListener(this::onTracksClick);
        moreDetailText.setOnClickListener(this::onMoreDetailClick);

        Log.e("TAG", "initViewAction: "+ getOrder().statusCode.trim());
        // Both checks trim the code first, so " 2 " counts as "2". Any code other than "1" or "2"
        // hides the menu icon, which leaves the edit/cancel popup unreachable.
        if (!getOrder().statusCode.trim().equals("2") && !getOrder().statusCode.trim().equals("1"))
            moreImage.setVisibility(View.GONE);
        moreImage.setOnClickListener(this::onMoreMenuClick);

        AnimatorSet factorAnimator = Utils.createEnterAnimation(layoutFactor);
        AnimatorSet productAnimator = Utils.createEnterAnimation(layoutProduct);
        AnimatorSet trackingAnimator = Utils.createEnterAnimation(layoutTracking);

        // The delays show factor at 100 ms, tracking at 150 ms and product at 200 ms, whatever
        // order start is called in. layoutDetail has no delay and animates at once.
        factorAnimator.setStartDelay(100);
        trackingAnimator.setStartDelay(150);
        productAnimator.setStartDelay(200);

        factorAnimator.start();
        productAnimator.start();
        trackingAnimator.start();
        Utils.createEnterAnimation(layoutDetail).start();
        findViewById(R.id.floating_button).setOnClickListener(this::onChatClick);
    }

    /**
     * The account check comes first, so an order with neither flag set shows only the account
     * message. The chat model's last argument is the current time in whole seconds as text: for
     * example, 12345678 ms becomes "12345".
     */
    public void onChatClick(View ignored) {
        if (!getOrder().hasAccount) {
            showSnackbar("ابتدا باید وارد حساب کاربری تان شوید");
        } else if (!getOrder().isOwner) {
            showSnackbar("شما صاحب این سفارش نیستید");
        } else {
            ChatActivity.start(this,
                    new ChatListModel(getOrder().contentId, getOrder().getOrderId(), "", "",
                            System.currentTimeMillis() / 1000 + ""));
        }
    }

    /**
     * Uses the same two-step gate as chat and opens the invoice list for getOrderId.
     */
    public void onFactorClick(View ignored) {
        if (!getOrder().hasAccount) {
            showSnackbar("ابتدا باید وارد حساب کاربری تان شوید");
        } else if (!getOrder().isOwner) {
            showSnackbar("شما صاحب این سفارش نیستید");
        } else {
            FactorListActivity.start(this, getOrder().getOrderId());
        }
    }

    public void onStatusClick(View ignored) {
        if (!getOrder().hasAccount) {
            showSnackbar("ابتدا باید وارد حساب کاربری تان شوید");
        } else if (!getOrder().isOwner) {
            showSnackbar("شما صاحب این سفارش نیستید");
        } else {
            OrderStatusActivity.start(this, getOrder().getOrderId());
        }
    }

    public void onTracksClick(View ignored) {
        if (!getOrder().hasAccount) {
            showSnackbar("ابتدا باید وارد حساب کاربری تان شوید");
        } else if (!getOrder().isOwner) {
            showSnackbar("شما صاحب این سفارش نیستید");
        } else {
            OrderTracksActivity.start(this, getOrder().getOrderId());
        }
    }

    public void onMoreDetailClick(View ignored) {
        if (!getOrder().hasAccount) {
            showSnackbar("ابتدا باید وارد حساب کاربری تان شوید");
        } else if (!getOrder().isOwner) {
            showSnackbar("شما صاحب این سفارش نیستید");
        } else {
            // The link text is hidden before the extra layout is revealed, and nothing here
            // collapses it again.
            moreDetailText.setVisibility(View.GONE);
            Utils.createEnterAnimation(layoutMoreDetail).start();
            layoutMoreDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * anchor is the clicked menu icon, and the popup drops down below it.
     */
    public void onMoreMenuClick(View anchor) {
        if (!getOrder().hasAccount) {
            showSnackbar("ابتدا باید وارد حساب کاربری تان شوید");
        } else if (!getOrder().isOwner) {
            showSnackbar("شما صاحب این سفارش نیستید");
        } else {
            PopupWindow pw = new PopupWindow(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_popup_window, null);

            CardView cardView = view.findViewById(R.id.cardView);
            TextView edit = view.findViewById(R.id.textView);
            TextView cancel = view.findViewById(R.id.textViewCancel);

            ViewUtils.style(cardView, edit);

            // The cancel row is only kept for status "2"; for status "1" the popup offers edit
            // alone.
            if (!getOrder().statusCode.trim().equals("2")) {
                view.findViewById(R.id.layoutCancel).setVisibility(View.GONE);
            }

            // Each handler dismisses the popup itself after acting.
            edit.setOnClickListener(view1 -> onEditOrder(pw, view1));

            cancel.setOnClickListener(view1 -> showCancelDialog(pw, view1));

            pw.setFocusable(true);
            pw.setBackgroundDrawable(null);
            pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setContentView(view);
            pw.showAsDropDown(anchor);
        }
    }

    /**
     * Passes the raw orderId field rather than getOrderId, together with true and the current
     * status code.
     */
    public void onEditOrder(PopupWindow popupWindow, View view) {
        NewOrderActivity.launch(this, getOrder().orderId, true, getOrder().statusCode);
        popupWindow.dismiss();
    }

    public void showCancelDialog(PopupWindow popupWindow, View popupWindowView) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_cancel);

        TextView cancel = dialog.findViewById(R.id.textViewCancel);
        TextView reasonView = dialog.findViewById(R.id.textViewType);
        EditText description = dialog.findViewById(R.id.editText);
        View layoutReason = dialog.findViewById(R.id.layoutReason);
        // Resetting to "" on each open keeps a reason picked in an earlier dialog from passing the
        // check below. The binder gets this activity and the reason label to update.
        cancelReason = "";
        layoutReason.setOnClickListener(v -> showCancelReasonDialog(
                new OrderDetailViewBinder(this, reasonView)));

        ViewUtils.style(cancel);

        cancel.setOnClickListener(v -> {
            // With no reason picked, a toast is shown and the dialog stays open. With reason
            // "other", the description must also be non-empty. Any other reason with blank text
            // goes through and sends an empty description.
            if (cancelReason.isEmpty()) {
                Toast.makeText(this, "لطفا علت لغو سفارش را ذکر کنید",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (cancelReason.equals("other") && description.getText().toString().isEmpty()) {
                Toast.makeText(this, "لطفا توضیحی اضافه برای لغو در کادر اضافه کنید",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // This dialog is closed before cancelOrder opens its own loading dialog.
            dialog.dismiss();
            cancelOrder(description.getText().toString(), cancelReason);
        });
        dialog.show();
        // The popup is dismissed only after the cancel dialog is shown.
        popupWindow.dismiss();
    }

    /**
     * Shows a loading dialog, then sends six text parts: session token, raw orderId, description,
     * reason, device model prefixed with "mobile: ", and the package name. The OrderCancelCallback
     * wraps the result callback below.
     */
    public final void cancelOrder(String description, String reason) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        ApiClient apiClient = new ApiClient();
        String token = SessionManager.getInstance().getToken();
        String orderId = getOrder().orderId;
        ResultCallback<OrderDetailResponse> callback = new ResultCallback<OrderDetailResponse>() {
            @Override
            public void onResult(OrderDetailResponse response) {
                // On success the loading dialog closes and the status label changes. The static
                // reload flag is set for OrderFragment, and the screen finishes.
                dialog.dismiss();
                TextView textViewStatus = findViewById(R.id.textViewStatus);
                textViewStatus.setText("لغو شده");
                OrderFragment.pendingReload = true;
                finish();
            }

            @Override
            public void onError(String message) {
                // On error the message appears in a snackbar, the loading dialog closes, and the
                // screen stays open.
                showSnackbar(message);
                dialog.dismiss();
            }
        };
        apiClient.service.cancelOrderStep1(apiClient.toTextBody(token), apiClient.toTextBody(orderId),
                apiClient.toTextBody(description), apiClient.toTextBody(reason),
                apiClient.toTextBody("mobile: " + Build.MODEL),
                apiClient.toTextBody("express.psp.bpm.customer"))
                .enqueue(new OrderCancelCallback(apiClient, callback));
    }

    /**
     * Lists the cancel reasons. They load through the wallet presenter into a picker dialog.
     */
    public final void showCancelReasonDialog(ResultCallback<KeyValueItem> resultCallback) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_payment_type);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        PaymentTypeAdapter adapter = new PaymentTypeAdapter();
        adapter.attach(recyclerView);
        // Picks from the list go to OrderDetailDialogCallback, which holds both the caller's
        // result callback and this dialog.
        adapter.listener = new OrderDetailDialogCallback(resultCallback, dialog);
        dialog.show();
        // The loading view is looked up inside the dialog's content, which was set above.
        View loadingView = dialog.findViewById(R.id.loadingView);
        WalletPresenter walletPresenter = new WalletPresenter();
        // Only the list, loading and message callbacks do anything. The history, progress,
        // payment-link, transfer and balance callbacks are left empty.
        walletPresenter.view = new WalletPresenter.WalletView() {
            @Override
            public void showWalletItems(List<KeyValueItem> items) {
                adapter.addItems(items);
            }

            @Override
            public void hideLoading() {
                Utils.hideView(loadingView);
            }

            @Override
            public void showMessage(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showLoading() {
                Utils.showView(loadingView);
            }

            @Override
            public void showHistory(List<TransactionItem> transactions) {
            }

            @Override
            public void showProgress() {
            }

            @Override
            public void hideProgress() {
            }

            @Override
            public void showPaymentLink(String link) {
            }

            @Override
            public void showTransferResult(String transfer) {
            }

            @Override
            public void showBalances(List<BalanceItem> balances) {
            }
        };
        String token = SessionManager.getInstance(getApplicationContext()).getToken();
        // The loading view is shown before the request is queued.
        walletPresenter.view.showLoading();
        DepositsCallback depositsCallback = new DepositsCallback(walletPresenter);
        // The cast assumes the presenter's repository is an ApiClient, or it throws
        // ClassCastException.
        ApiClient apiClient = (ApiClient) walletPresenter.repository;
        // The second argument is passed as "". The response goes through ItemListFilterCallback
        // into a DepositsCallback bound to this presenter, whose view above can fill the adapter
        // or toggle the loading view.
        apiClient.service.getFormFields(token, "", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new ItemListFilterCallback(apiClient, depositsCallback));
    }

    /**
     * The snackbar is anchored to the content root with a long duration and a custom background.
     * API 23 and newer center the text by alignment, while older versions use horizontal gravity.
     */
    public final void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundSnackBar));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        snackbar.show();
    }

    /**
     * Serializes the whole item with Gson under the "order" key, which is the same key getOrder
     * reads back.
     */
    public static void launch(Context context, ItemDetail item) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order", new Gson().toJson(item));
        context.startActivity(intent);
    }

    /**
     * Each call parses the extra again, so changes made to a returned object are not seen by later
     * calls.
     */
    public final ItemDetail getOrder() {
        String s = getIntent().getExtras().getString("order", "");
        return new Gson().fromJson(s, ItemDetail.class);
    }
}
