/*
 * Implements InvoiceConfirmPresenter.InvoiceConfirmView. onCreate creates the presenter and sets
 * this activity as its view, so the presenter can call showLoading, hideLoading, showMessage and
 * showConfirmMessage. The OrderAction is written as JSON under the "action" extra by start, and
 * getFactor parses it again on every call. The action's status field is used as the URL of the
 * displayed image. Clicking through the confirm dialog sets ActionFragment.pendingSelfNavigation
 * and closes this screen.
 */
package express.psp.bpm.customer.view.factor_accept_image;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.common.DialogHelper;
import app.common.SessionManager;
import app.ImageLoader;
import app.login.InvoiceConfirmPresenter;
import app.model.OrderAction;

/**
 * Shows an invoice image and confirms it with the session token and the invoice description
 * when the card is tapped.
 */
public class FactorAcceptImageActivity extends AppCompatActivity implements InvoiceConfirmPresenter.InvoiceConfirmView {


    public CardView cardView;
    public View loadingView;
    public InvoiceConfirmPresenter presenter;

    @Override
    public void showConfirmMessage(String message) {
        DialogHelper dialogHelper = new DialogHelper(FactorAcceptImageActivity.this);
        dialogHelper.show(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag is set before finish(), so it outlives this activity.
                ActionFragment.pendingSelfNavigation = true;
                FactorAcceptImageActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor_accept_image);
        cardView = findViewById(R.id.cardView);
        loadingView = findViewById(R.id.loadingView);
        // The loading view stays hidden until the presenter calls showLoading.
        loadingView.setVisibility(View.GONE);
        presenter = new InvoiceConfirmPresenter();
        // The view must be attached before any card tap, because the click calls confirmInvoice.
        presenter.view = this;
        cardView.setOnClickListener(view -> {
            // The token and description are read at tap time, from the current session and a
            // freshly parsed OrderAction.
            presenter.confirmInvoice(SessionManager.getInstance(this).getToken(), getFactor().getDescription());
        });
        Log.e("TAG", "onCreate: " + getFactor().status);
        ImageLoader.Request request = ImageLoader.with(this);
        request.url = getFactor().status;
        request.into(findViewById(R.id.imageView));
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // The root content view is the snackbar's anchor; its text view is restyled before show.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView tv = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundSnackBar));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    public static void start(Context context, OrderAction action) {
        Intent intent = new Intent(context, FactorAcceptImageActivity.class);
        // getFactor reads back the same "action" key, so both sides must use one Gson shape of
        // OrderAction.
        intent.putExtra("action", new Gson().toJson(action));
        context.startActivity(intent);
    }

    public final OrderAction getFactor() {
        // Each call creates a new object, so changes made to a returned OrderAction are not kept.
        return new Gson().fromJson(getIntent().getExtras().getString("action"), OrderAction.class);
    }
}
