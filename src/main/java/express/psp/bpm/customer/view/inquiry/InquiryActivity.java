/*
 * Collects an origin, a destination and a weight, and submits a price inquiry through
 * InquiryPresenter. The answer shows as a snackbar, a success dialog or a failure dialog with
 * support actions. Tapping either city label opens a search dialog driven by its own
 * NewOrderPresenter. Each text change sends the trimmed query, matches come back through
 * showCities, and a chosen item updates the label through a ResultCallback and the matching code
 * field. senderCode and receiverCode hold the chosen keys and are read only when the inquiry
 * button is pressed.
 */
package express.psp.bpm.customer.view.inquiry;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;

import app.order.adapter.PaymentMethodAdapter;
import app.common.DismissClickListener;
import app.common.SessionManager;
import app.common.widget.ViewUtils;
import app.chat.model.ChatListModel;
import app.api.ResultCallback;
import app.api.response.KeyValueResponse;
import app.api.response.OrderDetailsResponse;
import app.model.ItemDetail;
import app.model.KeyValueItem;
import app.ui.inquiry.CallPermissionListener;
import app.ui.inquiry.InquiryCityListener;
import app.ui.inquiry.InquiryPresenter;
import app.ui.inquiry.InquiryReceiverBinder;
import app.ui.inquiry.InquirySenderBinder;
import app.neworder.presenter.NewOrderPresenter;
import app.neworder.presenter.NewOrderViewKt;

import java.util.List;

public class InquiryActivity extends AppCompatActivity implements InquiryPresenter.InquiryView {


    public InquiryPresenter presenter;
    public TextView receiverCityView;
    public TextView senderCityView;
    public TextView inquiryView;
    public EditText weightInput;
    public View loadingView;

    /**
     * Codes sent to submitInquiry; empty at construction, set to defaults in onCreate and replaced
     * by item.key whenever a city is picked.
     */
    public String senderCode = "";
    public String receiverCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        receiverCityView = findViewById(R.id.textViewReceiverCity);
        senderCityView = findViewById(R.id.textViewSenderCity);
        inquiryView = findViewById(R.id.textViewInquiry);
        weightInput = findViewById(R.id.editTextWeight);
        loadingView = findViewById(R.id.loading);
        // The loading view starts hidden; showLoading and hideLoading swap it with the inquiry
        // button.
        loadingView.setVisibility(View.GONE);
        ImageView imageViewBack = findViewById(R.id.image_view_back);
        imageViewBack.setOnClickListener(view -> onBackPressed());
        ViewUtils.style(receiverCityView, senderCityView, inquiryView, imageViewBack);
        // The boolean tells the search dialog which code field a pick updates; each binder is the
        // ResultCallback that receives the display value.
        senderCityView.setOnClickListener(view -> showCitySearch(true, new InquirySenderBinder(InquiryActivity.this)));
        receiverCityView.setOnClickListener(view -> {
            showCitySearch(false, new InquiryReceiverBinder (this));
        });
        inquiryView.setOnClickListener(v -> {
            // The weight is sent as typed with no check here, so an empty field sends an empty
            // string.
            String weight = weightInput.getText().toString();
            // Length, width and height are always sent empty from this screen.
            String length = "";
            String width = "";
            String height = "";
            presenter.submitInquiry(
                    SessionManager.getInstance().getToken(),
                    senderCode,
                    receiverCode,
                    weight, length, width, height);
        });
        // Assigned after the listeners above, which works because their lambdas read the field
        // only when clicked.
        presenter = new InquiryPresenter();
        presenter.view = this;
        // Default route before any choice; each code pairs with the label set below, and a later
        // pick replaces both.
        senderCode = "CN";
        receiverCode = "IR";
        receiverCityView.setText("IRAN, ISLAMIC REPUBLIC OF");
        senderCityView.setText("CHINA");
    }

    /**
     * Applies a pick: the callback gets the display value and the code field gets the key, so an
     * item with key "CN" and value "CHINA" reproduces the sender defaults. The dialog is dismissed
     * last.
     */
    public void onCitySelected(ResultCallback<String> cb, boolean sender, Dialog dialog, KeyValueResponse.KeyValueItem item) {
        cb.onResult(item.value);
        if (sender) {
            senderCode = item.key;
        } else {
            receiverCode = item.key;
        }
        dialog.dismiss();
    }

    /**
     * Each call builds a new dialog, adapter and NewOrderPresenter that are not kept after it
     * closes, so the list is loaded again every time.
     */
    public final void showCitySearch(final boolean sender, final ResultCallback<String> cb) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_search);

        final RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        EditText editTextSearch = dialog.findViewById(R.id.editTextSearch);
        final PaymentMethodAdapter adapter = new PaymentMethodAdapter();
        adapter.attach(recyclerView);
        // InquiryCityListener receives the callback, the sender flag and the dialog, the same
        // values onCitySelected takes to apply a pick.
        adapter.listener = new InquiryCityListener(this, cb, sender, dialog);
        dialog.show();
        View loadingView = dialog.findViewById(R.id.loadingView);
        final NewOrderPresenter presenter = new NewOrderPresenter();
        // The initial load sends an empty query.
        presenter.loadList(SessionManager.getInstance().getToken(), "");
        // Only messages, loading and showCities act on this dialog; the order-related callbacks
        // are handed to the NewOrderViewKt helpers with this anonymous view.
        presenter.view = new NewOrderPresenter.NewOrderView() {
            @Override
            public void showMessage(String message) {
                Toast.makeText(InquiryActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showProgress() {
                NewOrderViewKt.showProgress(this);
            }

            @Override
            public void hideProgress() {
                NewOrderViewKt.hideProgress(this);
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
            public void showOrderDetail(OrderDetailsResponse response) {
                NewOrderViewKt.showOrderDetail(this, response);
            }

            @Override
            public void showSummary(String message, ItemDetail item) {
                NewOrderViewKt.showSummary(this, message, item);
            }

            @Override
            public void showOrderItems(List<KeyValueItem> products) {
                NewOrderViewKt.showOrderItems(this, products);
            }

            @Override
            public void showCities(List<KeyValueResponse.KeyValueItem> items) {
                // Each result replaces the whole list and scrolls to the top, so matches from an
                // earlier query do not remain.
                adapter.clear();
                recyclerView.scrollToPosition(0);
                adapter.addItems(items);

            }
        };
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The query is read from the field and trimmed, so "  teh " is sent as "teh".
                String query = editTextSearch.getText().toString().trim();
                // Called on each change; the presenter searches once typing pauses.
                presenter.onQueryChanged(SessionManager.getInstance().getToken(), query);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void showLoading() {
        // Hiding the inquiry button while loading keeps it from being pressed again until
        // hideLoading restores it.
        inquiryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        inquiryView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);


    }

    @Override
    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundSnackBar));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    @Override
    public void showSuccess(String message) {
        // Shows the message in a plain dialog whose ok button gets a DismissClickListener built on
        // that dialog.
        Dialog dialog = new Dialog (this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        TextView textViewOk = dialog.findViewById(R.id.textViewOk);
        textViewMessage.setText(message);
        ViewUtils.style(textViewOk);
        textViewOk.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    @Override
    public void showFailure(String message) {
        // The failure dialog offers support: the first button checks the CALL_PHONE permission
        // through Dexter and leaves the outcome to CallPermissionListener, and the second opens
        // ChatActivity with a new ChatListModel.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert);
        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        TextView textViewButton1 = dialog.findViewById(R.id.textViewButton1);
        TextView textViewButton2 = dialog.findViewById(R.id.textViewButton2);
        View loadingView = dialog.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        textViewButton1.setText("تماس با پشتیبانی");
        textViewButton2.setText("پیام به پشتیبانی");
        textViewMessage.setText(message);
        dialog.setCancelable(true);
        ViewUtils.style(textViewButton1, textViewButton2);
        textViewButton1.setOnClickListener(view -> Dexter.withContext(this)
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new CallPermissionListener(InquiryActivity.this))
                .check());
        textViewButton2.setOnClickListener(view -> ChatActivity.start(InquiryActivity.this, new ChatListModel("0", "", "", "", "")));
        dialog.show();
    }
}
