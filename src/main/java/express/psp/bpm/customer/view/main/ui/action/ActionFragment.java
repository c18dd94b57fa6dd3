/*
 * Shows a paged list of order actions that an ActionPresenter loads, with this fragment acting as
 * the presenter's view and receiving its list, progress, empty and error callbacks. Swipe refresh,
 * the reload card and the pending flag all reload by following the same self navigation action
 * rather than calling the presenter again. A delivery confirmation dialog gathers a date from a
 * Persian date picker, an address from a paged address dialog and a type from a picker dialog
 * before submitting through yet another presenter. Each dialog builds its own presenter and
 * anonymous view, so its results reach only that dialog. Three forward arrows fade in a chained
 * animation that restarts itself until the view is destroyed.
 */
package express.psp.bpm.customer.view.main.ui.action;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import express.psp.bpm.customer.R;
import app.order.adapter.ActionAdapter;
import app.order.adapter.AddressAdapter;
import app.order.adapter.PaymentTypeAdapter;
import app.api.ResultCallback;
import app.net.callbacks.DeliveryTypesCallback;
import app.net.callbacks.ApiClient;
import app.api.response.OrderListResponse;
import app.model.OrderAction;
import app.model.KeyValueItem;
import app.ui.action.binding.ActionDialogBinder;
import app.ui.action.binding.ActionListCallback;
import app.ui.action.binding.ActionNavigator;
import app.ui.action.binding.ActionPageListener;
import app.ui.action.binding.ActionPresenter;
import app.ui.action.binding.ActionViewCallback;
import app.ui.action.binding.ActionViewHelper;
import app.ui.action.binding.ActionViewModel;
import app.ui.action.binding.ButtonHolder;
import app.ui.action.binding.CustomerDialogBinder;
import app.ui.action.binding.CustomerFormFiller;
import app.ui.action.binding.TextViewSetter;
import app.ui.action.binding.UnreadCountObserver;
import app.common.SessionManager;
import app.common.widget.ViewUtils;
import express.psp.bpm.customer.view.chat.chat_list.ChatListActivity;

import persiandatepicker.PersianDatePickerDialog;

import java.util.List;

/**
 * Helpers such as ActionViewHelper, ActionPageListener and ActionNavigator are handed this
 * fragment, while the dialog methods pass their own anonymous views to the same helper calls.
 */
public class ActionFragment extends Fragment implements ActionPresenter.ActionView {


    // when set, the next resume reloads this screen
    public static boolean pendingSelfNavigation = false;
    public RecyclerView recyclerView;
    public View loadingView;
    public View noActionView;
    public View reloadView;
    public View reloadCard;
    public View categoryCard;
    /**
     * Null from onCreateView until the first showActions of the current view, which is how
     * showActions tells a first result from a later page.
     */
    public ActionAdapter adapter;
    /**
     * Created fresh for each view in onCreateView, with this fragment as its view.
     */
    public ActionPresenter presenter;

    /**
     * Read by the last animator set's end listener to decide between starting another cycle and
     * fading all arrows to full alpha.
     */
    public boolean animationLooping = true;
    /**
     * The three arrows are animated together by startForwardArrowAnimation, so all must be found
     * before it runs.
     */
    public ImageView forwardArrow0;
    public ImageView forwardArrow1;
    public ImageView forwardArrow2;
    public TextView chatText;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here; the fragment machinery adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_actions, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        // A new view gets a new adapter with the first page; the one of an earlier view is dropped.
        adapter = null;
        loadingView = root.findViewById(R.id.loadingView);
        //viewNoActionAvailable
        noActionView = root.findViewById(R.id.viewNoActionAvailable);
        reloadView = root.findViewById(R.id.viewReload);
        reloadCard = root.findViewById(R.id.cardViewReload);
        // Reloading follows the self navigation action, the same one used by swipe refresh and
        // onResume.
        reloadCard.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(R.id.action_navigation_action_self));
        categoryCard = root.findViewById(R.id.cardViewCategory);
        ViewUtils.style(categoryCard);
        categoryCard.setOnClickListener(view -> {
            // Opens the chat list as a separate activity; this fragment's state is left as is.
            startActivity(new Intent(requireContext(), ChatListActivity.class));
        });
        forwardArrow0 = root.findViewById(R.id.imageViewForward0);
        forwardArrow1 = root.findViewById(R.id.imageViewForward1);
        forwardArrow2 = root.findViewById(R.id.imageViewForward2);
        chatText = root.findViewById(R.id.textViewChat);
        final SwipeRefreshLayout swipeRefreshLayout = root.findViewById(R.id.swipeRefreshing);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once because the reload happens through navigation, not by
            // waiting for data in this view.
            swipeRefreshLayout.setRefreshing(false);
            NavHostFragment.findNavController(ActionFragment.this).navigate(R.id.action_navigation_action_self);
        });
        presenter = new ActionPresenter();
        // The view must be set before loadActions, or the presenter's callbacks for page 1 would
        // have no target.
        presenter.view = this;
        // Actions start at page 1. Later pages are requested through the adapter's page listener.
        presenter.loadActions(SessionManager.getInstance(requireContext()).getToken(), 1);

        // Each new view starts the loop again, since onDestroyView ended it with the old view.
        animationLooping = true;
        // Each cycle chains the next from its end listener, so this single call keeps the arrows
        // moving until animationLooping is false.
        startForwardArrowAnimation();


        // Unread counts are observed for the lifetime of this view. UnreadCountObserver
        // receives this fragment.
        new ViewModelProvider(this).get(ActionViewModel.class).unreadChats.observe(getViewLifecycleOwner(), new UnreadCountObserver(this)
        );
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked and cleared here rather than in onCreateView, so a screen returned to from
        // elsewhere reloads once.
        if (pendingSelfNavigation) {
            pendingSelfNavigation = false;
            NavHostFragment.findNavController(this).navigate(R.id.action_navigation_action_self, null, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the arrow animation loop with the view it animates.
        animationLooping = false;
    }

    @Override
    public void openOrders() {
        // Any exception from the navigation call is caught and dropped, so if navigation cannot
        // happen the call has no effect.
        try {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.action_navigation_action_to_navigation_order, null, null);
        } catch (Exception ex) {
        }
    }

    @Override
    public void showAddresses(List<OrderListResponse.OrderItem> orderItems) {
        // Addresses for the main screen are passed with this fragment to ActionViewHelper; the
        // address dialog handles its own list instead.
        ActionViewHelper.showAddressesView(this, orderItems);
    }

    @Override
    public void showActions(List<OrderAction> actions) {
        // The adapter and its listeners are created on the view's first result only. Later results just
        // hand the new list to the existing adapter.
        if (adapter == null) {
            adapter = new ActionAdapter();
            adapter.attach(recyclerView);
            // If building the layout animation throws, the list still shows without it.
            try {
                recyclerView.setLayoutAnimation(app.common.Utils.recyclerAnimation(requireContext()));
            } catch (Exception ex) {
            }
            // The page listener gets this fragment so further pages can be requested for this same
            // view.
            adapter.pagerListener = new ActionPageListener(this);
            // Item clicks go to ActionNavigator, which also receives this fragment.
            adapter.listener = new ActionNavigator(this);
        }
        adapter.addItems(actions);
    }

    @Override
    public void showItems(List<KeyValueItem> keyValueItems) {
        ActionViewHelper.showItemsView(this, keyValueItems);
    }

    @Override
    public void showNoAddresses() {
        ActionViewHelper.showNoAddressesView(this);
    }

    @Override
    public void showMessageDialog(String message) {
        ActionViewHelper.showMessageView(this, message);
    }

    @Override
    public void showProgress() {
        // Progress uses the shared loadingView found in onCreateView.
        app.common.Utils.showView(loadingView);
    }

    @Override
    public void hideProgress() {
        app.common.Utils.hideView(loadingView);
    }

    @Override
    public void showReload() {
        // The reload view is made visible before its enter animation is created, so the animation
        // runs on a shown view.
        reloadView.setVisibility(View.VISIBLE);
        app.common.Utils.createEnterAnimation(reloadView);
    }

    @Override
    public void showNoActions() {
        // Same pattern as showReload, for the empty list view.
        noActionView.setVisibility(View.VISIBLE);
        app.common.Utils.createEnterAnimation(noActionView);
    }

    // message
    @Override
    public void showMessage(final String message) {
        // requireActivity throws IllegalStateException when the fragment is not attached; the
        // catch prints it and no message is shown.
        try {
            Activity activity = requireActivity();
            // The snackbar is anchored to the activity's content view rather than this fragment's
            // root.
            View parentLayout = activity.findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            TextView text = view.findViewById(R.id.snackbar_text);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundSnackBar));
            // At API 23 or later the text is centered with text alignment, below that with
            // horizontal gravity.
            if (Build.VERSION.SDK_INT >= 23) {
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                text.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            snackbar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The button and this fragment are handed to ButtonHolder, which receives the picker's result.
     * The first and last year are set as given here.
     */
    public void showDatePicker(Button button, View view) {
        PersianDatePickerDialog persianCalendar = new PersianDatePickerDialog(requireContext());
        // The three button labels are given as Unicode escape sequences.
        persianCalendar.okText = "\u062b\u0628\u062a \u062a\u0627\u0631\u06cc\u062e";
        persianCalendar.cancelText = "\u0644\u063a\u0648";
        persianCalendar.todayText = "\u0627\u0645\u0631\u0648\u0632";
        persianCalendar.showTodayButton = true;
        persianCalendar.firstYear = 1300;
        persianCalendar.lastYear = -1;
        persianCalendar.buttonTextColor = Color.GRAY;
        persianCalendar.titleStyle = 2;
        persianCalendar.atBottom = true;
        // ButtonHolder receives the chosen date; showDeliverConfirmDialog later reads that
        // button's text as the date it submits.
        persianCalendar.listener = new ButtonHolder(this, button);
        persianCalendar.show();
    }

    /**
     * The callback gets the item's value before the dialog closes, so it runs while the dialog is
     * still showing.
     */
    public static void selectItemAndDismiss(ResultCallback<String> resultCallback, Dialog dialog, KeyValueItem item) {
        resultCallback.onResult(item.value);
        dialog.dismiss();
    }

    /**
     * Same order as selectItemAndDismiss: the chosen order item is delivered first, then the
     * dialog is closed.
     */
    public static void selectAddressAndDismiss(ResultCallback<OrderListResponse.OrderItem> resultCallback, Dialog dialog, OrderListResponse.OrderItem orderItem) {
        resultCallback.onResult(orderItem);
        dialog.dismiss();
    }

    /**
     * Opens a paged list of addresses in its own dialog, backed by a separate presenter, and hands
     * the chosen OrderItem to resultCallback through CustomerDialogBinder.
     */
    public final void showAddressDialog(ResultCallback<OrderListResponse.OrderItem> resultCallback) {
        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(R.layout.dialog_payment_type);
        RecyclerView rv = dialog.findViewById(R.id.recycler_view);
        AddressAdapter addressAdapter = new AddressAdapter();
        addressAdapter.attach(rv);
        // CustomerDialogBinder holds both the callback and the dialog, so a click can deliver the
        // address and close the dialog.
        addressAdapter.listener = new CustomerDialogBinder(resultCallback, dialog);
        dialog.show();
        View loadingView = dialog.findViewById(R.id.loadingView);
        // A separate presenter keeps address results out of the fragment's action list; its
        // anonymous view writes only into this dialog.
        ActionPresenter presenter = new ActionPresenter();
        presenter.view = new ActionPresenter.ActionView() {

            @Override
            public void showItems(List<KeyValueItem> keyValueItems) {
                ActionViewHelper.showItemsView(this, keyValueItems);
            }

            @Override
            public void showAddresses(List<OrderListResponse.OrderItem> orderItems) {
                // Every loaded page of addresses goes into the dialog's own adapter.
                addressAdapter.addItems(orderItems);
            }

            @Override
            public void showActions(List<OrderAction> actions) {
                ActionViewHelper.showActionsView(this, actions);
            }

            @Override
            public void showNoAddresses() {
                // When no addresses come back, the dialog is closed instead of showing an empty
                // list.
                dialog.dismiss();
            }

            @Override
            public void showMessageDialog(String message) {
                ActionViewHelper.showMessageView(this, message);
            }

            @Override
            public void openOrders() {
                ActionViewHelper.openOrdersView(this);
            }

            @Override
            public void showProgress() {
                app.common.Utils.showView(loadingView);
            }

            @Override
            public void hideProgress() {
                app.common.Utils.hideView(loadingView);
            }

            @Override
            public void showReload() {
                ActionViewHelper.showReloadView(this);
            }

            @Override
            public void showNoActions() {
                ActionViewHelper.showNoActionsView(this);
            }

            @Override
            public void showMessage(String string) {
                // Messages appear as a short toast here instead of the fragment's snackbar.
                Toast.makeText(requireContext(), string, Toast.LENGTH_SHORT).show();
            }
        };
        // The first page is requested right after the dialog is shown; later pages come from the
        // pager listener below.
        presenter.loadAddresses(SessionManager.getInstance(requireContext()).getToken(), 1);
        // Only onLoadPage acts. It loads further pages with the same presenter, so they land in this
        // dialog's adapter.
        addressAdapter.pagerListener = new lib.list.adapter.BaseRecyclerAdapter.PagerListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onPageShown(int page) {

            }

            @Override
            public void onLoadPage(int page) {
                presenter.loadAddresses(SessionManager.getInstance(requireContext()).getToken(), page);
            }
        };
    }

    /**
     * This uses the same layout as the address dialog but fills it with KeyValueItems. The chosen
     * item's value goes to resultCallback.
     */
    public final void showTextPickerDialog(ResultCallback<String> resultCallback) {
        // A separate presenter and anonymous view are used here too, so loaded items reach only
        // this dialog's PaymentTypeAdapter.
        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(R.layout.dialog_payment_type);
        RecyclerView rv = dialog.findViewById(R.id.recycler_view);
        PaymentTypeAdapter adapter = new PaymentTypeAdapter();
        adapter.attach(rv);
        // ActionDialogBinder holds the callback and dialog, so a click can pass the item on and
        // close the dialog.
        adapter.listener = new ActionDialogBinder(resultCallback, dialog);
        dialog.show();
        View loadingView = dialog.findViewById(R.id.loadingView);
        ActionPresenter presenter = new ActionPresenter();
        presenter.view = new ActionPresenter.ActionView() {

            @Override
            public void showAddresses(List<OrderListResponse.OrderItem> orderItems) {
                ActionViewHelper.showAddressesView(this, orderItems);
            }

            @Override
            public void showActions(List<OrderAction> actions) {
                ActionViewHelper.showActionsView(this, actions);
            }

            @Override
            public void showItems(List<KeyValueItem> keyValueItems) {
                // The items loaded for this dialog go only into its adapter.
                adapter.addItems(keyValueItems);
            }

            @Override
            public void showNoAddresses() {
                ActionViewHelper.showNoAddressesView(this);
            }

            @Override
            public void showMessageDialog(String message) {
                ActionViewHelper.showMessageView(this, message);
            }

            @Override
            public void openOrders() {
                ActionViewHelper.openOrdersView(this);
            }

            @Override
            public void showProgress() {
                app.common.Utils.showView(loadingView);
            }

            @Override
            public void hideProgress() {
                app.common.Utils.hideView(loadingView);
            }

            @Override
            public void showReload() {
                ActionViewHelper.showReloadView(this);
            }

            @Override
            public void showNoActions() {
                ActionViewHelper.showNoActionsView(this);
            }

            @Override
            public void showMessage(String string) {
                Toast.makeText(requireContext(), string, Toast.LENGTH_SHORT).show();
            }
        };
        String token = SessionManager.getInstance(requireContext()).getToken();
        // Progress is shown by calling the view directly, since the items below are fetched
        // without one of the presenter's load methods.
        presenter.view.showProgress();
        // Wrapped around the presenter, this callback receives the items, whether they come from
        // the cache or from the request.
        ActionListCallback callback = new ActionListCallback(presenter);
        // This cast only works when the presenter's repository is an ApiClient. Any other Marker
        // throws here.
        ApiClient remoteRepository = (ApiClient) presenter.repository;
        // cached items are used when present, otherwise they are requested from the server
        List<KeyValueItem> cachedItems = ApiClient.deliveryTypes;
        // When the static list is filled, no request is made and the dialog is filled from it at
        // once.
        if (cachedItems != null) {
            callback.onItemsLoaded(cachedItems);
        } else {
            // The request carries the session token, an empty string, "mobile: " followed by the
            // device model, and the application package name; DeliveryTypesCallback gets the
            // repository as well as the list callback.
            remoteRepository.service.getFormFields(token, "", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                    .enqueue(new DeliveryTypesCallback(remoteRepository, callback));
        }
    }

    /**
     * Static and given the fragment explicitly, so every picker it opens and every requireContext
     * call goes through that fragment.
     */
    public static void showDeliverConfirmDialog(ActionFragment fragment, OrderAction action) {
        Dialog dialog = new Dialog(fragment.requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(R.layout.dialog_deliver_confirm);
        TextView payment = dialog.findViewById(R.id.textViewPayment);
        View loadingView = dialog.findViewById(R.id.loading);
        // The dialog's loading view starts hidden; the ActionViewCallback built below receives it.
        loadingView.setVisibility(View.GONE);
        Button button = dialog.findViewById(R.id.button);
        Button addressButton = dialog.findViewById(R.id.buttonAddress);
        // The date button opens the picker, which writes the chosen date back onto this same
        // button.
        button.setOnClickListener(view -> fragment.showDatePicker(button, view));
        // A chosen address goes to CustomerFormFiller together with this dialog.
        addressButton.setOnClickListener(v -> fragment.showAddressDialog(new CustomerFormFiller(fragment, dialog)));
        dialog.show();
        LinearLayout linearLayout = dialog.findViewById(R.id.layoutPaymentType);
        ViewUtils.style(linearLayout);
        TextView textView = dialog.findViewById(R.id.textViewType);
        // The chosen type's value goes to TextViewSetter with the type text view, which is read
        // again at submit time.
        linearLayout.setOnClickListener(v -> fragment.showTextPickerDialog(new TextViewSetter(fragment, textView)));
        ActionPresenter presenter = new ActionPresenter();
        // The submit presenter reports through ActionViewCallback, which receives the fragment,
        // this dialog, its loading view and the payment view.
        presenter.view = new ActionViewCallback(fragment, dialog, loadingView, payment);
        payment.setOnClickListener(view -> {
            // From submit onward, back presses and outside touches no longer close the dialog.
            dialog.setCancelable(false);
            String token = SessionManager.getInstance(fragment.requireContext()).getToken();
            // The date is whatever text the button shows at submit time, whether or not a date was
            // picked.
            String date = button.getText().toString();
            // Looks up the same view as textView above, so it reads the value the type picker set.
            String type = ((TextView) dialog.findViewById(R.id.textViewType)).getText().toString();
            String name = ((EditText) dialog.findViewById(R.id.editTextName)).getText().toString();
            String mobile = ((EditText) dialog.findViewById(R.id.editTextMobile)).getText().toString();
            String address = ((EditText) dialog.findViewById(R.id.editTextAddress)).getText().toString();
            boolean needInvoice = ((CheckBox) dialog.findViewById(R.id.checkBox)).isChecked();
            // The tracking number is sent in its formatted string form, not as a number.
            presenter.submitDelivery(token,
                    action.formatTrackingNumber(), date, type, name, mobile,
                    address, needInvoice);
        });
    }

    /**
     * Runs one cycle of three animator sets started together with delays of 0, 200 and 400 ms and
     * the default 300 ms duration, so they overlap. Arrow 2 brightens first, then arrow 1, then
     * arrow 0, each fading back to 0.4, which makes the bright spot move from the last arrow to
     * the first.
     */
    public final void startForwardArrowAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator o1, o2, o3;
        o1 = ObjectAnimator.ofFloat(forwardArrow0, "alpha", 1f, 0.4f);
        // A 0.4 to 0.4 animator holds an arrow at its dim level while the other two change.
        o2 = ObjectAnimator.ofFloat(forwardArrow1, "alpha", 0.4f, 0.4f);
        o3 = ObjectAnimator.ofFloat(forwardArrow2, "alpha", 0.4f, 1f);
        animatorSet.playTogether(o1, o2, o3);
        animatorSet.setStartDelay(0);
        animatorSet.start();
        animatorSet = new AnimatorSet();
        ObjectAnimator o4, o5, o6;
        o4 = ObjectAnimator.ofFloat(forwardArrow0, "alpha", 0.4f, 0.4f);
        o5 = ObjectAnimator.ofFloat(forwardArrow1, "alpha", 0.4f, 1f);
        o6 = ObjectAnimator.ofFloat(forwardArrow2, "alpha", 1f, 0.4f);
        animatorSet.playTogether(o4, o5, o6);
        animatorSet.setStartDelay(200);
        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator o7, o8, o9;
        o7 = ObjectAnimator.ofFloat(forwardArrow0, "alpha", 0.4f, 1f);
        o8 = ObjectAnimator.ofFloat(forwardArrow1, "alpha", 1f, 0.4f);
        o9 = ObjectAnimator.ofFloat(forwardArrow2, "alpha", 0.4f, 0.4f);
        animatorSet2.playTogether(o7, o8, o9);
        animatorSet2.setStartDelay(400);
        animatorSet2.start();
        // Only the last set has a listener, so a new cycle starts when it ends, about 400 + 300 =
        // 700 ms after this call.
        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A cycle of an earlier view's arrows ends there, so only one loop runs at a time.
                if (o7.getTarget() != forwardArrow0) return;
                if (animationLooping) {
                    startForwardArrowAnimation();
                } else {
                    // Once looping has stopped, the arrows fade from their current alpha to full
                    // alpha over 300 ms, so they end fully visible.
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator o;
                    o = ObjectAnimator.ofFloat(forwardArrow0, "alpha", forwardArrow0.getAlpha(), 1f);
                    ObjectAnimator o1;
                    o1 = ObjectAnimator.ofFloat(forwardArrow1, "alpha", forwardArrow1.getAlpha(), 1f);
                    ObjectAnimator o2;
                    o2 = ObjectAnimator.ofFloat(forwardArrow2, "alpha", forwardArrow2.getAlpha(), 1f);
                    animatorSet.playTogether(o, o1, o2);
                    animatorSet.setDuration(300);
                    animatorSet.setStartDelay(0);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
