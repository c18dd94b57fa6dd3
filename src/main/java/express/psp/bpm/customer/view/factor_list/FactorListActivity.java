/*
 * Shows the invoices of one tracking number and lets the user open, pay for or see the payment
 * history of each. onCreate builds the activity's FactorListPresenter and makes itself its view.
 * Each onStart asks the presenter's ApiClient for the list, and the presenter answers through
 * FactorListView callbacks such as showLoading, showFactors and showMessage. Paying and history
 * each open a Dialog with its own FactorListPresenter whose view is a helper object bound to that
 * dialog, so those results update the dialog rather than this screen. The static skipNextLoad flag
 * is shared by every instance and lets one onStart skip the reload.
 */
package express.psp.bpm.customer.view.factor_list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_image.FactorImageActivity;

import app.order.adapter.FactorAdapter;
import app.adapter.FactorHistoryAdapter;
import app.common.SessionManager;
import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.net.callbacks.ItemListCallback;
import app.net.callbacks.ApiClient;
import app.model.InvoiceDocument;
import app.model.PaymentItem;
import app.factor.list.FactorListCallback;
import app.factor.list.FactorListDialogView;
import app.factor.list.FactorListPresenter;
import app.factor.list.FactorListSelectionListener;
import app.factor.list.FactorListSnackbarView;
import app.factor.list.FactorListUiView;
import app.factor.list.FactorListViewHelper;

import java.util.List;

public class FactorListActivity extends AppCompatActivity implements FactorListPresenter.FactorListView {

    // When set, the next onStart does not reload the list.
    public static boolean skipNextLoad = false;
    /**
     * Created in onCreate with this activity as its view; onStart reads its repository to send the
     * list request, so onCreate must run first.
     */
    public FactorListPresenter presenter;
    /**
     * Null until the first showFactors call, which replaces it with a new adapter each time;
     * onStart clears the current one before reloading so old rows do not stay while the request
     * runs.
     */
    public FactorAdapter adapter;
    public View loadingView;

    /**
     * Opens this screen for the given tracking number, stored under the "tn" extra that
     * getTrackingNumber reads back.
     */
    public static void start(Context context, String tn) {
        Intent intent = new Intent(context, FactorListActivity.class);
        intent.putExtra("tn", tn);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_list);
        loadingView = findViewById(R.id.loadingView);
        ((TextView) findViewById(R.id.textViewId)).setText(getTrackingNumber());
        presenter = new FactorListPresenter();
        presenter.view = this;
        ImageView imageViewBack = (ImageView) findViewById(R.id.image_view_back);
        ViewUtils.style(imageViewBack);
        imageViewBack.setOnClickListener(v -> finish());

    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including each return from another activity, unless skipNextLoad
        // was set beforehand.
        if (!skipNextLoad) {
            if (adapter != null) {
                adapter.clear();
            }
            // Requests the factor list of this tracking number.
            String token = SessionManager.getInstance(this).getToken();
            // The regex " - " removes each space-hyphen-space separator, so "123 - 456" becomes
            // "123456".
            String trackingNumber = getTrackingNumber().replaceAll(" - ", "");
            presenter.view.showLoading();
            FactorListCallback callback = new FactorListCallback(presenter, 1);
            // This cast assumes the presenter's repository is an ApiClient; any other Marker
            // throws ClassCastException here.
            ApiClient apiClient = (ApiClient) presenter.repository;
            apiClient.service.getOrdersInvoiceList(token, trackingNumber, 1, "10", "mobile: " + Build.MODEL,
                    "express.psp.bpm.customer").enqueue(new ItemListCallback(apiClient, callback));
        }
        // Cleared on every start, so setting the flag suppresses exactly one reload.
        skipNextLoad = false;
    }

    public final String getTrackingNumber() {
        // Requires the activity to be started with extras holding "tn", as start() does;
        // getExtras() returns null when the intent has none.
        return getIntent().getExtras().getString("tn");
    }

    @Override
    public void showLoading() {
        Utils.showView(loadingView);
    }

    @Override
    public void hideLoading() {
        Utils.hideView(loadingView);
    }

    @Override
    public void showFactors(List<InvoiceDocument> factors) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A failure while setting the layout animation is swallowed, so the list still shows
        // without it.
        try {
            recyclerView.setLayoutAnimation(Utils.recyclerAnimation(this));
        } catch (Exception e) {
        }
        // A fresh adapter and fresh listeners are built on each call, replacing the field that
        // onStart clears.
        adapter = new FactorAdapter();
        adapter.attach(recyclerView);
        adapter.listener = new ViewCallback<InvoiceDocument>() {
            @Override
            public void onClick(View view, InvoiceDocument item) {
                Intent intent = new Intent(FactorListActivity.this, FactorImageActivity.class);
                // The whole invoice travels to FactorImageActivity as Gson JSON under the "factor"
                // extra.
                intent.putExtra("factor", new Gson().toJson(item));
                // The shared-element name "factorImage" pairs the tapped view with the view of
                // that transition name in the started activity.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(FactorListActivity.this,
                        view, "factorImage");
                startActivity(intent, options.toBundle());
            }

            @Override
            public void onItemSelected(InvoiceDocument item) {
            }
        };
        adapter.factorListener = new FactorAdapter.FactorListener() {
            @Override
            public void onPay(InvoiceDocument item) {

                // Invoices with attachments get a single confirm dialog that pays without a unit;
                // the others get a choice between the image and pdf options, each paying with that
                // option's unit.
                if (item.attachments) {
                    FactorListActivity.this.showPdfPaymentDialog (item);
                } else {
                    FactorListActivity.this.showFactorAlertDialog (item);
                }
            }

            @Override
            public void onHistory(InvoiceDocument item) {
                FactorListActivity.showHistoryDialog (FactorListActivity.this);
            }
        };
        adapter.addItems(factors);
    }

    @Override
    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundSnackBar));
        // Text is centred with setTextAlignment on API 23 (M) and later, and with gravity on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

	@Override
	public void openWallet() {
		// These four callbacks only forward to FactorListViewHelper with this activity; the screen
		// itself changes nothing for them.
		FactorListViewHelper.notifyOpenWallet(this);
	}

	@Override
	public void showPaymentList(List<PaymentItem> paymentList) {
		FactorListViewHelper.notifyPaymentList(this, paymentList);
	}

	@Override
	public void showMessageDialog(String message) {
		FactorListViewHelper.notifyMessage(this, message);
	}

	@Override
	public void hideDialog() {
		FactorListViewHelper.notifyHidden(this);
	}

    @Override
	public void showWarning(String message) {
        // Reveals the no-action panel with the message and an enter animation; nothing in this
        // class hides it again.
        TextView textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        textViewMessage.setText(message);
        View viewNoActionAvailable = findViewById(R.id.viewNoActionAvailable);
        viewNoActionAvailable.setVisibility(View.VISIBLE);
        Utils.createEnterAnimation(viewNoActionAvailable);
    }

    private void showFactorAlertDialog (final InvoiceDocument item) {
        // Offers two payment choices: the button labels come from the invoice's imageOption and
        // pdfOption names, and item.extra is the message.
        final Dialog dialog = new Dialog (this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert);
        TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
        final TextView textViewButton1 = (TextView) dialog.findViewById(R.id.textViewButton1);
        final TextView textViewButton2 = (TextView) dialog.findViewById(R.id.textViewButton2);
        final View loadingView = dialog.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        textViewButton1.setText(item.imageOption.name);
        textViewButton2.setText(item.pdfOption.name);
        textViewMessage.setText(item.extra);
        dialog.setCancelable(true);
        ViewUtils.style(textViewButton1, textViewButton2);
        // A separate presenter per dialog sends its results to FactorListDialogView, which holds
        // the dialog, both buttons and the loading view, instead of to this activity.
        final FactorListPresenter factorListPresenter = new FactorListPresenter();
        factorListPresenter.view = new FactorListDialogView(this, dialog, textViewButton1, textViewButton2, loadingView);
        textViewButton1.setOnClickListener(view -> payWithImageOption (factorListPresenter, item, view));
        // Each button pays in the currency of its own option.
        textViewButton2.setOnClickListener(view -> payWithPdfOption (factorListPresenter, item, view));
        dialog.show();
    }

    private void showPdfPaymentDialog (final InvoiceDocument item) {
        // Confirms payment of an invoice that has attachments; the message shows item.number and
        // item.formatTotal().
        final Dialog dialog = new Dialog (this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
        final TextView textViewOk = (TextView) dialog.findViewById(R.id.textViewOk);
        final View loadingView = dialog.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        textViewOk.setText("پرداخت");
        textViewMessage.setText("آیا تمایل به پرداخت " + item.number + " با مبلغ " + item.formatTotal() + " را دارید؟");
        dialog.setCancelable(true);
        ViewUtils.style(textViewOk);
        textViewOk.setOnClickListener(view -> payFactor(dialog, item, textViewOk, loadingView, view));
        dialog.show();
    }


    /**
     * Pays without a unit; the FactorListUiView it builds receives the result and drives the
     * dialog's button and loading view.
     */
    public void payFactor (final Dialog dialog, InvoiceDocument item, final TextView textViewOk, View loadingView, View view) {
        FactorListPresenter factorListPresenter = new FactorListPresenter();
        factorListPresenter.view = new FactorListUiView(FactorListActivity.this, dialog, item, textViewOk, loadingView);
        // Reads the token from SessionManager.getInstance(), not with(this) as onStart does.
        factorListPresenter.requestPaymentWithoutUnit(SessionManager.getInstance().getToken(), item.id, item);
    }


    /**
     * Opens a dialog listing the payment history of this screen's tracking number, stripped of
     * separators as in onStart.
     */
    private void showHistoryDialog () {

        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_facor_history);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);

        FactorHistoryAdapter historyAdapter = new FactorHistoryAdapter();
        historyAdapter.attach(recyclerView);
        dialog.show();

        View loadingView = dialog.findViewById(R.id.loadingView);
        final FactorListPresenter factorListPresenter = new FactorListPresenter();
        // Results go to FactorListSnackbarView, which holds the history adapter, the dialog and
        // its loading view.
        factorListPresenter.view = new FactorListSnackbarView (this, historyAdapter, dialog, loadingView);

        // The pager listener gets this same presenter, so anything it asks of the presenter is
        // answered through the same dialog view.
        historyAdapter.pagerListener = new FactorListSelectionListener (this, factorListPresenter);

        factorListPresenter.requestPaymentHistory(SessionManager.getInstance(this).getToken(), getTrackingNumber().replaceAll(" - ", ""), 1);

    }



    /**
     * Static so each dialog's click lambda can pass in its own presenter; pays the invoice id with
     * imageOption.unit.
     */
    public static void payWithImageOption (FactorListPresenter presenter, InvoiceDocument item, View view) {
        presenter.requestPayment(SessionManager.getInstance().getToken(), item.id, item.imageOption.unit, item);
    }

    /**
     * Same as payWithImageOption, but with pdfOption.unit.
     */
    public static void payWithPdfOption (FactorListPresenter presenter, InvoiceDocument item, View view) {
        presenter.requestPayment(SessionManager.getInstance().getToken(), item.id, item.pdfOption.unit, item);
    }

    
    /**
     * Static entry point that the history listener in showFactors uses to reach the private
     * instance method.
     */
    public static void showHistoryDialog (FactorListActivity factorListActivity) {
        factorListActivity.showHistoryDialog();

    }
}
