/*
 * Shows the user's wallet: balances per currency, a paged transaction history that loads more when
 * it is scrolled to the bottom, and dialogs to add money. The fragment is the WalletView of its
 * own WalletPresenter, while each dialog creates a separate presenter whose view callbacks drive
 * only that dialog's spinner and buttons. A rial top-up opens a payment link in another app and
 * sets a static flag, so onResume navigates to this screen again. Other currencies upload a
 * receipt image chosen through pickImage and onActivityResult, which share selectedUri, fileName
 * and imagePickCallback.
 */
package express.psp.bpm.customer.view.main.ui.wallet;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.order.adapter.PaymentTypeAdapter;
import app.order.adapter.TransactionAdapter;
import app.order.adapter.WalletAdapter;
import app.api.ResultCallback;
import app.net.callbacks.FilteredListCallback;
import app.net.callbacks.CurrencyCallback;
import app.net.callbacks.ApiClient;
import app.model.KeyValueItem;
import app.model.BalanceItem;
import app.model.TransactionItem;
import app.wallet.presenter.DepositsCallback;
import app.wallet.presenter.BalancesCallback;
import app.client.mobile.core.ui.main.wallet.presenter.StoragePermissionListener;
import app.wallet.presenter.TextViewCallback;
import app.wallet.presenter.WalletPresenter;
import app.wallet.presenter.WalletItemListener;
import app.common.SessionManager;
import app.mobile.client.common.core.UriPathResolver;
import app.common.widget.ViewUtils;

import lib.list.adapter.BaseRecyclerAdapter;
import app.common.Utils;

import java.io.File;
import java.util.List;

public class WalletFragment extends Fragment implements WalletPresenter.WalletView {

    /**
     * Static, so every instance shares it; it is set after a payment link is launched and cleared
     * by the first onResume that sees it.
     */
    public static boolean returningFromPayment;
    public WalletPresenter presenter;

    public ImageView plusImage;
    public ImageView historyImage;

    public LinearLayout addLayout;


    public CardView addCard;
    public CardView historyCard;

    public LinearLayout sharjLayout;

    public View loadingView;
    /**
     * Shown by showProgress, and while it is visible toggleHistory does nothing.
     */
    public View balanceLoadingView;
    /**
     * Image picked for the current add-balance dialog: the callback from pickImage sets it, submit
     * requires it, and that dialog's dismiss clears it.
     */
    public Uri selectedUri;

    public RecyclerView currencyRecycler;
    public RecyclerView transactionRecycler;
    public TransactionAdapter transactionAdapter;
    /**
     * True until the first history page is shown. toggleHistory requests page 1 only while it
     * holds, and on that first load showHistory flips the icon instead of the toggle animation.
     */
    public boolean isFirstLoad = true;

    public NestedScrollView scrollView;
    /**
     * Paging state: page is the next page number to request, and hasMore says whether a load at
     * the bottom of the scroll may fire. A full page of 10 moves page on, for example from 1 to 2.
     */
    public boolean hasMore;
    public int page = 1;
    /**
     * Last path segment of the picked image URI, sent with the deposit; it is reset to an empty
     * string each time an add-balance dialog opens.
     */
    public String fileName;


    /**
     * pickImage sets this and onActivityResult calls it without a check, so pickImage must run
     * before a picker result comes back.
     */
    public ImagePickCallback imagePickCallback;
    public Button rialButton;
    public Button dollarButton;
    public Button urialButton;
    public Button yuanButton;

    public interface ImagePickCallback {
        void onImagePicked(Uri uri);
    }

    public WalletFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wallet, container, false);

        // The history list, the add panel and the balance spinner start hidden and become visible
        // only through the toggles and the progress callbacks.
        transactionRecycler = root.findViewById(R.id.recycler_view_transaction);
        transactionRecycler.setVisibility(View.GONE);

        addCard = root.findViewById(R.id.cardViewAdd);
        historyCard = root.findViewById(R.id.cardViewHistory);

        plusImage = root.findViewById(R.id.imageViewPlus);
        historyImage = root.findViewById(R.id.imageViewHistory);
        addLayout = root.findViewById(R.id.layoutAdd);
        addLayout.setVisibility(View.GONE);

        sharjLayout = root.findViewById(R.id.linear_layout_account_sharj);
        loadingView = root.findViewById(R.id.loadingView);

        currencyRecycler = root.findViewById(R.id.recycler_view);
        balanceLoadingView = root.findViewById(R.id.loadingMoujoudi);
        balanceLoadingView.setVisibility(View.GONE);

        scrollView = root.findViewById(R.id.nestedScrollView);

        rialButton = root.findViewById(R.id.buttonRial);
        dollarButton = root.findViewById(R.id.buttonDollar);
        urialButton = root.findViewById(R.id.buttonURial);
        yuanButton = root.findViewById(R.id.buttonYuan);


        // The history icon and the history card both toggle history; the plus icon and the
        // sharjLayout row both toggle the add panel.
        historyImage.setOnClickListener(it -> {
            toggleHistory();
        });

        plusImage.setOnClickListener(it -> {
            toggleAddPanel();
        });

        historyCard.setOnClickListener(it -> toggleHistory());
        sharjLayout.setOnClickListener(it -> toggleAddPanel());

        // Non-rial currencies share one receipt-upload dialog, told apart by the type code in the
        // first argument. That code also loads the payment types and is sent with the deposit; the
        // second argument only appears in the dialog title.
        urialButton.setOnClickListener(it -> {
            showAddBalanceDialog("urial", "\u0631\u06cc\u0627\u0644 \u0633\u0627\u06cc\u0631");
        });

        yuanButton.setOnClickListener(it -> {
            showAddBalanceDialog("yuan", "\u06cc\u0648\u0627\u0646\u06cc");
        });
        dollarButton.setOnClickListener(it -> {
            showAddBalanceDialog("dollar", "\u062f\u0644\u0627\u0631\u06cc");
        });

        // Rial uses a separate dialog that pays through an external link instead of uploading a
        // receipt.
        rialButton.setOnClickListener(it -> {
            showRialPaymentDialog();
        });

        ViewUtils.style(plusImage, historyImage);


        // The fragment itself is this presenter's view, so loading, balance, history and message
        // callbacks from this presenter land on the overrides below.
        presenter = new WalletPresenter();
        presenter.view = this;
        String token = SessionManager.getInstance(requireContext()).getToken();

        // Load the wallet balance lines of the current user
        presenter.view.showLoading();
        // The balance response is routed through BalancesCallback, which is built on this
        // presenter and wrapped in a CurrencyCallback together with the ApiClient.
        BalancesCallback balancesCallback = new BalancesCallback(presenter);
        // The balance request goes straight to the remote API, so presenter.repository must be an
        // ApiClient or this cast throws.
        ApiClient remoteDataSource = (ApiClient) presenter.repository;
        // Sends the token, the fixed value "1", the device model prefixed with "mobile: " and a
        // fixed package string.
        remoteDataSource.service.getWalletAmount(token, "1", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new CurrencyCallback(remoteDataSource, balancesCallback));

        ActionFragment.pendingSelfNavigation = true;
        return root;
    }

    /**
     * A title-less dialog with a transparent window background, so only the layout's own shape
     * shows; its spinner stays hidden until the local presenter reports loading.
     */
    public final void showRialPaymentDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rial_payment);

        View loading = dialog.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);

        TextView payButton = dialog.findViewById(R.id.textViewPayment);

        EditText rialText = dialog.findViewById(R.id.edit_text_rial);


        dialog.show();

        // A presenter local to this dialog. Its view swaps the pay button for the spinner while a
        // request runs. When a link arrives, the view opens it with ACTION_VIEW, sets
        // returningFromPayment so onResume reloads the wallet, and closes the dialog.
        WalletPresenter presenter = new WalletPresenter();
        presenter.view = new WalletPresenter.WalletView() {
            @Override
            public void showPaymentLink(String link) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(intent);
                WalletFragment.returningFromPayment = true;
                dialog.dismiss();
            }

            @Override
            public void showMessage(String message) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showLoading() {
                payButton.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideLoading() {
                payButton.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        };

        // The amount is sent exactly as typed, together with the current token, and this method
        // does not check it.
        payButton.setOnClickListener(it -> {
            presenter.requestPaymentLink(SessionManager.getInstance(requireContext())
                    .getToken(), rialText.getText().toString());
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        // Consumes the flag once, then shows the wallet again through the self action; the new
        // view requests balances in onCreateView.
        if (returningFromPayment) {
            returningFromPayment = false;
            NavHostFragment.findNavController(WalletFragment.this).
                    navigate(R.id.action_navigation_wallet_self, null, null);
        }
    }

    @Override
    public void showBalances(List<BalanceItem> balances) {
        // Each call builds a new WalletAdapter and attaches it before the items are added.
        WalletAdapter adapter = new WalletAdapter();
        adapter.attach(currencyRecycler);
        // requireContext throws IllegalStateException once the fragment is detached; in that case
        // the layout animation is skipped and the list is still filled.
        try {
            currencyRecycler.setLayoutAnimation(
                    Utils.recyclerAnimation(requireContext()));
        } catch (Exception ignored) {

        }
        adapter.addItems(balances);

        AnimatorSet animatorSet = Utils.createEnterAnimation(addCard);
        AnimatorSet animatorSet2 = Utils.createEnterAnimation(historyCard);

        animatorSet.setStartDelay(700);
        animatorSet2.setStartDelay(1200);

        // Each balance item whose code is "urial" sets that button's label to its unit; code must
        // be non-null for the equals call.
        for (BalanceItem item : balances) {
            if (item.code.equals("urial")) {
                urialButton.setText(item.unit);
            }
        }

    }

    @Override
    public void showHistory(List<TransactionItem> transactions) {
        // Exactly 10 items counts as a full page: hasMore is set and page moves on, so page 1 with
        // 10 items makes the next request page 2. Fewer items leave hasMore as it was.
        if (transactions.size() == 10) {
            hasMore = true;
            page += 1;
        }

        // The adapter and the scroll listener are created only for the first page, so later pages
        // reuse them and only one listener is ever added.
        if (transactionAdapter == null) {
            transactionAdapter = new TransactionAdapter();
            transactionAdapter.attach(transactionRecycler);
            try {
                transactionRecycler.setLayoutAnimation(
                        Utils.recyclerAnimation(requireContext()));
            } catch (Exception ignored) {

            }
            transactionAdapter.pagerListener = new BaseRecyclerAdapter.PagerListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onPageShown(int i) {

                }

                @Override
                public void onLoadPage(int i) {

                }
            };
            // Runs on every scroll. When the visible bottom reaches the content height, it
            // requests the next page and clears hasMore, so further scroll events send nothing
            // until showHistory sets hasMore again.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int totalHeight = scrollView.getChildAt(0).getHeight();

                    // Example: content 2000 px tall, view 800 px, scrollY 1200 gives 1200 + 800 >=
                    // 2000, so the next page loads.
                    int scrollY = scrollView.getScrollY();

                    Log.v("position", "totalHeight=" + totalHeight + "scrollY=" + scrollY);

                    // Load the next page once the bottom of the content is reached
                    if (scrollY + scrollView.getHeight() >= totalHeight) {
                        if (hasMore) {
                            presenter.loadHistory(SessionManager.getInstance
                                    (requireContext()).getToken(), page);
                            hasMore = false;
                        }
                    }
                }
            });
        }

        // addItems appends the latest page, so each loaded page follows the ones shown.
        transactionAdapter.addItems(transactions);

        // On the first page the history icon is flipped vertically and faded back in here, because
        // the fade-out in toggleHistory skips that step while isFirstLoad is true.
        if (isFirstLoad) {
            historyImage.setScaleY(historyImage.getScaleY() * -1f);
            ObjectAnimator transparent = ObjectAnimator.ofFloat(historyImage, "alpha",
                    historyImage.getAlpha(), 1f);
            transparent.setDuration(300);
            transparent.start();
            isFirstLoad = false;
        }
    }

    @Override
    public void showMessage(String message) {
        // Any failure, such as requireActivity throwing when the fragment has no activity, drops
        // the message silently.
        try {

            Activity activity = requireActivity();

            Snackbar snackbar =
                    Snackbar.make(
                            activity.findViewById(android.R.id.content),
                            message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();

            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundSnackBar));
            // setTextAlignment is used from API 23 on; older versions center the text with
            // gravity.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            snackbar.show();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void showProgress() {
        // This spinner also blocks toggleHistory while it is shown.
        balanceLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        balanceLoadingView.setVisibility(View.GONE);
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
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent intent) {
        // A cancelled pick or a null intent returns early, leaving selectedUri and fileName as
        // they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (intent == null) {
            return;
        }

        Uri uri = null;
        // Request codes 2000 and 2001 both take the picked URI from the intent's data; any other
        // code passes null to the callback.
        if (requestCode == 2000) {
            uri = intent.getData();
        } else if (requestCode == 2001) {
            uri = intent.getData();
            intent.getFlags();
        }

        Log.e("TAG", "onActivityResult: " + uri);

        // The callback is the one stored by the latest pickImage call, so the result updates the
        // dialog that asked for it.
        imagePickCallback.onImagePicked(uri);
    }


    public final void showAddBalanceDialog(String type, String currencyName) {

        // fileName is reset for each dialog, and this dialog's dismiss listener clears
        // selectedUri, so each dialog starts with no image.
        this.fileName = "";

        Dialog addDialog = new Dialog(requireContext());
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addDialog.setContentView(R.layout.dialog_arz_payment);

        TextView submit = addDialog.findViewById(R.id.textViewPayment);
        TextView fileNameView = addDialog.findViewById(R.id.textViewFileName);

        TextView titleText = addDialog.findViewById(R.id.textViewTitle);
        titleText.setText("\u0627\u0641\u0632\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f\u06cc " + currencyName
                + " \u06a9\u06cc\u0641 \u067e\u0648\u0644");

        View loading = addDialog.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);

        // Picking an image updates fileNameView through the callback set in pickImage.
        Button pickButton = addDialog.findViewById(R.id.button);

        pickButton.setOnClickListener(it -> {
            pickImage(fileNameView, it);
        });

        addDialog.show();


        LinearLayout paymentTypeLayout = addDialog.findViewById(R.id.layoutPaymentType);

        ViewUtils.style(paymentTypeLayout);

        TextView typeView = addDialog.findViewById(R.id.textViewType);

        // The chosen payment type comes back through a TextViewCallback built with typeView;
        // submit sends typeView's text as the payment type.
        paymentTypeLayout.setOnClickListener(it -> {
            showPaymentTypeDialog(type, new TextViewCallback(this, typeView));
        });


        // A presenter private to this dialog. Its loading callbacks swap submit for the spinner. A
        // message shows a toast and makes the dialog cancelable again. A transfer result closes
        // this dialog and opens a message dialog with an OK button.
        WalletPresenter presenter = new WalletPresenter();
        presenter.view = new WalletPresenter.WalletView() {
            @Override
            public void showTransferResult(String message) {
                addDialog.dismiss();

                Context context = requireActivity();
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_message);

                TextView messageText = dialog.findViewById(R.id.textViewMessage);
                TextView okButton = dialog.findViewById(R.id.textViewOk);

                messageText.setText(message);

                ViewUtils.style(okButton);

                okButton.setOnClickListener(v -> dialog.dismiss());
                dialog.show();


            }

            @Override
            public void showMessage(String message) {
                if (true) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                    addDialog.setCancelable(true);
                    return;
                }
            }

            @Override
            public void showLoading() {
                loading.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
            }

            @Override
            public void hideLoading() {
                loading.setVisibility(View.GONE);
                submit.setVisibility(View.VISIBLE);
            }
        };

        // Without a picked image, a toast is shown and nothing is sent.
        submit.setOnClickListener(view -> {
            if (selectedUri == null) {
                Toast.makeText(requireContext(),
                        "\u062a\u0635\u0648\u06cc\u0631 \u0633\u0646\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            //Turn cancelable status of dialog to false while submitting the request
            //after receiving the responses or errors, cancelable status will be
            //set to true again
            addDialog.setCancelable(false);


            // Sends the token, the amount text, the payment-type text, fileName, the fixed type
            // image/png, a File built from the path UriPathResolver returns for selectedUri, and
            // the currency code.
            presenter.submitDeposit(SessionManager.getInstance(requireContext()).getToken()
                    , ((EditText) addDialog.findViewById(R.id.editTextPrice)).getText().toString()
                    , typeView.getText().toString(), this.fileName, "image/png",
                    new File(UriPathResolver.resolvePath(requireContext(), selectedUri)), type);

        });

        // Clearing selectedUri here keeps an image picked in one dialog from being submitted by
        // the next one.
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WalletFragment.this.selectedUri = null;
            }
        });
    }

    /**
     * Lists the payment types for a currency code in a dialog; a tap goes to a WalletItemListener
     * that holds the caller's callback and this dialog.
     */
    public final void showPaymentTypeDialog(String type,
                                            ResultCallback<String> callback) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_payment_type);

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);

        PaymentTypeAdapter adapter = new PaymentTypeAdapter();
        adapter.attach(recyclerView);

        adapter.listener = new WalletItemListener(callback, dialog);
        dialog.show();

        View loading = dialog.findViewById(R.id.loadingView);

        // A separate presenter whose view fills the adapter and shows or hides this dialog's
        // loadingView.
        WalletPresenter presenter = new WalletPresenter();
        presenter.view = new WalletPresenter.WalletView() {
            @Override
            public void showWalletItems(List<KeyValueItem> items) {
                adapter.addItems(items);
            }

            @Override
            public void showMessage(String message) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showLoading() {
                Utils.showView(loading);
            }

            @Override
            public void hideLoading()  {
                Utils.hideView(loading);
            }
        };

        String token = SessionManager.getInstance(requireContext()).getToken();

        // Load the payment types available for this currency
        presenter.view.showLoading();
        // The same cast as in onCreateView: presenter.repository must be an ApiClient. The
        // form-field request for the currency code is routed through DepositsCallback and
        // FilteredListCallback.
        DepositsCallback paymentTypesCallback = new DepositsCallback(presenter);
        ApiClient remoteDataSource = (ApiClient) presenter.repository;
        remoteDataSource.service.getFormFields(token, type, "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new FilteredListCallback(remoteDataSource, paymentTypesCallback));
    }

    /** A payment type was tapped: hands its value to the callback and closes the list. */
    public static void onPaymentTypeChosen(ResultCallback callback, Dialog dialog, KeyValueItem item) {
        callback.onResult(item.value);
        dialog.dismiss();
    }


    /**
     * Toggles the add panel and cross-fades the plus icon: the icon fades to 0 over 300 ms, then
     * its drawable is swapped and it fades back to 1 over 300 ms.
     */
    public final void toggleAddPanel() {
        int visibile = addLayout.getVisibility();

        if (visibile == View.VISIBLE) {
            addLayout.setVisibility(View.GONE);
        } else {
            addLayout.setVisibility(View.VISIBLE);
        }

        // closing is taken from the visibility before the change, so a panel that was visible
        // means this call hides it.
        boolean closing = visibile == View.VISIBLE;

        if (closing) {
            // When closing, the history card is hidden for 200 ms while the panel collapses, then
            // shown again.
            historyCard.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(() -> historyCard.setVisibility(View.VISIBLE), 200);
        }

        ObjectAnimator transparent = ObjectAnimator.ofFloat(plusImage, "alpha",
                plusImage.getAlpha(), 0f);
        transparent.setDuration(300);
        transparent.start();

        transparent.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Closing shows ic_add again; opening shows ic_arrow_downsvg.
                plusImage.setImageResource(closing ?
                        R.drawable.ic_add :
                        R.drawable.ic_arrow_downsvg);

                ObjectAnimator transparent = ObjectAnimator.ofFloat(plusImage, "alpha",
                        plusImage.getAlpha(), 1f);
                transparent.setDuration(300);
                transparent.start();
            }
        });
    }

    public final void toggleHistory() {
        // While the balance spinner is visible, the toggle is ignored.
        if (balanceLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Page 1 is requested only before the first history page is shown; later toggles just show
        // or hide the rows already loaded. This request leaves page alone, and showHistory moves
        // it on.
        if (isFirstLoad) {
            presenter.loadHistory(SessionManager.getInstance(requireContext())
                    .getToken(), 1);
        }

        if (transactionRecycler.getVisibility() == View.VISIBLE) {
            transactionRecycler.setVisibility(View.GONE);
        } else {
            transactionRecycler.setVisibility(View.VISIBLE);
        }

        // The icon fades to 0 over 300 ms. After that, it is flipped and faded in only when a page
        // has already been shown; otherwise showHistory does this when the first page arrives.
        ObjectAnimator transparent = ObjectAnimator.ofFloat(historyImage, "alpha",
                historyImage.getAlpha(), 0f);
        transparent.setDuration(300);
        transparent.start();
        transparent.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


                if (!isFirstLoad) {
                    historyImage
                            .setScaleY(historyImage.getScaleY() * -1f);

                    ObjectAnimator transparent = ObjectAnimator.ofFloat(historyImage, "alpha",
                            historyImage.getAlpha(), 1f);
                    transparent.setDuration(300);
                    transparent.start();

                }
            }
        });
    }


    public void pickImage(TextView textView, View it) {
        // Stores the callback that onActivityResult will call, then asks for write-storage
        // permission through Dexter with a StoragePermissionListener for this fragment.
        this.imagePickCallback = new ImagePickCallback() {
            @Override
            public void onImagePicked(Uri uri) {
                if (true) {
                    selectedUri = uri;
                    String thePath = null;
                    String uriString = uri.toString();
                    uriString = uriString.replace("%2F", "/");

                    int index = uriString.lastIndexOf("/");
                    thePath = uriString.substring(index + 1);
                    textView.setText("\u062a\u0635\u0648\u06cc\u0631 \u067e\u06cc\u0648\u0633\u062a \u0634\u062f.");
                    fileName = thePath;
                    return;

                }
            }
        };

        Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new StoragePermissionListener(WalletFragment.this))
                .check();
    }
}
