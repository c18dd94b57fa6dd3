/*
 * Implements the new-order view on top of NewOrderActivity, reading and writing its views and
 * fields directly. Loading and messages are shown here, while progress, cities, order items and
 * the summary are passed to NewOrderViewKt. showOrderDetail fills the form from a loaded order: it
 * sets whether editing is allowed, disables fields when locked, copies titles and codes, converts
 * each product into an OrderProduct, and then refreshes the product count and card.
 */
package app.neworder.presenter;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.api.response.KeyValueResponse;
import app.api.response.OrderDetailsResponse;
import app.model.OrderProduct;
import app.model.ItemDetail;
import app.model.KeyValueItem;

import java.util.ArrayList;
import java.util.List;

public class NewOrderViewImpl implements NewOrderPresenter.NewOrderView {
    public final NewOrderActivity activity;

    public NewOrderViewImpl(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        // Loading is shown and hidden through enter and exit animations on the activity's
        // loadingView.
        app.common.Utils.createEnterAnimation(activity.loadingView);
    }

    @Override
    public void hideLoading() {
        app.common.Utils.createExitAnimation(activity.loadingView);
    }

    @Override
    public void showMessage(String message) {
        // The snackbar is attached to the activity's content root and stays for LENGTH_LONG.
        Snackbar snackBar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View snackBarView = snackBar.getView();
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        snackBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundSnackBar));
        // On API 23 and above the text is centred with text alignment; on older versions
        // horizontal gravity is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackBar.show();
    }

    @Override
    public void showProgress() {
        // The NewOrderViewKt methods used here have empty bodies, so progress, cities, order items
        // and summary calls have no visible effect.
        NewOrderViewKt.showProgress(this);
    }

    @Override
    public void showCities(List<KeyValueResponse.KeyValueItem> payload) {
        NewOrderViewKt.showCities(this, payload);
    }

    @Override
    public void showOrderItems(List<KeyValueItem> payload) {
        NewOrderViewKt.showOrderItems(this, payload);
    }

    @Override
    public void showOrderDetail(OrderDetailsResponse payload) {
        // Status "1" allows editing; "0" and "2" lock the order.
        if (payload.order.orderStatus.trim().equals("1")) {
            activity.editable = true;
        }
        // The status is trimmed before it is compared, so " 2 " locks the order. Any status other
        // than "0", "1" or "2", such as "3", leaves editable unchanged.
        if (payload.order.orderStatus.trim().equals("2") || payload.order.orderStatus.trim().equals("0")) {
            activity.editable = false;
        }

        // Either lock condition disables the payment-type layout and both city fields. Nothing in
        // this method enables them again.
        if (NewOrderActivity.isLockedFor(activity) || !activity.isStatusEditable()) {
            activity.findViewById(R.id.layoutPaymentType).setEnabled(false);
            activity.findViewById(R.id.editTextSenderCity).setEnabled(false);
            activity.findViewById(R.id.editTextReceiverCity).setEnabled(false);
        }

        // The tracking number and the raw city and service codes are stored on the activity, while
        // the titles only fill the text fields.
        activity.orderNumber = payload.order.tn;
        ((TextView) activity.findViewById(R.id.editTextSenderCity)).setText(payload.order.senderCityTitle);
        ((TextView) activity.findViewById(R.id.editTextReceiverCity)).setText(payload.order.receiverCityTitle);
        ((TextView) activity.findViewById(R.id.textViewType)).setText(payload.order.servicesTitle.replaceAll("/", " - "));
        activity.senderCountryCode = payload.order.senderCity;
        activity.receiverCountryCode = payload.order.receiverCity;
        activity.transportType = payload.order.servicesValue;
        // Each product is appended to activity.products. The list is not cleared first, so
        // existing entries remain.
        for (OrderDetailsResponse.Product product : payload.products) {
            OrderProduct orderProduct = new OrderProduct();
            orderProduct.name = product.name;
            orderProduct.nameEn = product.nameEn;
            // Quantity and weight have no placeholder handling, so text such as "---" in them
            // throws NumberFormatException and stops the loop partway.
            orderProduct.quantity = Integer.parseInt(product.quantity);
            orderProduct.weight = Float.parseFloat(product.oneWeight);
            // A "---" dimension becomes 0; for example height "---" gives height 0.0.
            orderProduct.height = Float.parseFloat(product.height.equals("---") ? "0" : product.height);
            orderProduct.length = Float.parseFloat(product.length.equals("---") ? "0" : product.length);
            orderProduct.width = Float.parseFloat(product.width.equals("---") ? "0" : product.width);
            orderProduct.attachPl = product.attachPl;
            orderProduct.attachPi = product.attachPi;
            orderProduct.id = product.id;
            // Both images and savedImages start as separate lists with the same images, so changing
            // one does not resize the other.
            orderProduct.images = new ArrayList(product.images);
            orderProduct.savedImages = new ArrayList(product.images);
            activity.products.add(orderProduct);
        }
        ((Button) activity.findViewById(R.id.buttonAddProduct)).setText("مدیریت کالا های سفارش");
        // The count and the card are refreshed once, after every product has been added.
        activity.updateProductCount();
        activity.showCard();

    }

    @Override
    public void hideProgress() {
        NewOrderViewKt.hideProgress(this);
    }

    @Override
    public void showSummary(String message, ItemDetail orderData) {
        NewOrderViewKt.showSummary(this, message, orderData);
    }
}
