/*
 * Shows the user's orders as a paged list. OrderListLoader fetches the orders and reports back
 * through the OrderListView callbacks this fragment implements, and OrderAdapter renders them. The
 * search text and status filter are static, so they outlive the fragment instance. A full refresh
 * navigates to this same destination, which rebuilds the view and loads page 1 again with whatever
 * query and filter hold. Closing the search and running refreshTask reload in place instead: they
 * clear the adapter and call loadOrders again without leaving the screen.
 */
package express.psp.bpm.customer.view.main.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.adapter.OrderAdapter;
import com.google.gson.reflect.TypeToken;
import app.common.SessionManager;
import app.common.widget.ViewUtils;
import app.api.response.VersionResponse;
import app.model.ItemDetail;
import app.order.listeners.CategoryTabListener;
import app.order.listeners.OrderActionListener;
import app.order.listeners.OrderListLoader;
import app.order.listeners.PaginationListener;
import app.order.listeners.SearchTextWatcher;
import express.psp.bpm.customer.view.main.ui.action.ActionFragment;
import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;
import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import java.lang.reflect.Type;
import java.util.List;

public class OrderFragment extends Fragment implements OrderListLoader.OrderListView {

    public RecyclerView recyclerView;
    public View loadingView;
    public TabLayout tabLayout;
    public Handler handler;
    /**
     * Static, so a value set by the search or tab listeners is still applied when the fragment is
     * rebuilt by self-navigation. The pull-to-refresh and the closed search reset it.
     */
    public static String query = "";
    public static String filter = "";

    public View reloadView , reloadCard , emptyView;
    public TextView messageView;

    /**
     * One-shot flag read in onResume. While it is false, resuming leaves the list as it is.
     */
    public static boolean pendingReload = false;

    public OrderAdapter adapter;
    public OrderListLoader presenter;

    public ExtendedFloatingActionButton floatingButton;

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before navigating. Otherwise the rebuilt instance would see it still
        // set on its own onResume and navigate again, looping.
        if (pendingReload) {
            pendingReload = false;
            NavController controller = NavHostFragment.findNavController(this);
            controller.navigate(R.id.action_navigation_order_self, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_track, container, false);
        floatingButton = root.findViewById(R.id.floating_button);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingView = root.findViewById(R.id.loadingView);
        emptyView = root.findViewById(R.id.viewNoActionAvailable);
        messageView = root.findViewById(R.id.textViewMessage);
        reloadView = root.findViewById(R.id.viewReload);
        reloadCard = root.findViewById(R.id.cardViewReload);
        // Retry works by rebuilding the whole fragment, not by calling the presenter again. The
        // new view therefore starts from its initial hidden states.
        reloadCard.setOnClickListener(v -> {
            NavController controller = NavHostFragment.findNavController(OrderFragment.this);
            controller.navigate(R.id.action_navigation_order_self);
        });


        SwipeRefreshLayout swipeRefreshing = root.findViewById(R.id.swipeRefreshing);
        swipeRefreshing.setOnRefreshListener(() -> {
            // A pull-to-refresh drops the search text and the status filter. The spinner is
            // stopped here because the rebuilt fragment starts without one.
            query = "";
            filter = "";
            swipeRefreshing.setRefreshing(false);
            NavController controller = NavHostFragment.findNavController(OrderFragment.this);
            controller.navigate(R.id.action_navigation_order_self);
        });

        tabLayout = root.findViewById(R.id.tabLayout);

        floatingButton.setVisibility(View.GONE);
        floatingButton.setExtended(false);

        loadingView.setVisibility(View.GONE);

        // The fragment becomes the presenter's view, so loader results come back through the
        // OrderListView methods below.
        presenter = new OrderListLoader();
        presenter.view = this;

        // Always starts at page 1 with the static query and filter. After a self-navigation
        // triggered while a search or tab filter was active, the first load is already narrowed.
        presenter.loadOrders(SessionManager.getInstance(requireContext()).getToken(), 1, query, filter);

        adapter = new OrderAdapter();
        adapter.attach(recyclerView);
        // Both listeners receive this fragment rather than the adapter, so item taps and paging
        // requests are handled against the fragment's presenter and views.
        adapter.listener = new OrderActionListener(this);
        adapter.pagerListener = new PaginationListener(this);

        // Two-step button: the first tap on the collapsed button only extends it, and a second tap
        // while extended opens NewOrderActivity.
        floatingButton.setOnClickListener(v -> {
            if (floatingButton.isExtended()) {
                Intent intent = new Intent(requireContext(), NewOrderActivity.class);
                startActivity(intent);
            } else {
                floatingButton.extend();
            }
        });

        SessionManager sessionManager = SessionManager.getInstance();
        Type statusListType = new TypeToken<List<VersionResponse.ConfigEntry>>() {}.getType();
        // Gson returns null when the stored "orderStatus" string is absent. In that case statuses
        // is null, and the CategoryTabListener below receives null too.
        List<VersionResponse.ConfigEntry> statuses = new Gson().fromJson(sessionManager.preferences.getString("orderStatus", null), statusListType);

        tabLayout.removeAllTabs();
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("همه");
        // Tabs are added only when the status list was read. With null statuses the tab bar stays
        // empty, including the fixed first tab.
        if (statuses != null) {
            // The second argument selects a tab only while the bar is still empty, so just this
            // first tab is selected. For example, three stored statuses give four tabs with the
            // first one selected.
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
            for (VersionResponse.ConfigEntry status : statuses) {
                TabLayout.Tab filterTab = tabLayout.newTab();
                filterTab.setText(status.value);
                tabLayout.addTab(filterTab, tabLayout.getTabCount() == 0);
            }
        }

        tabLayout.scrollTo(tabLayout.getWidth(), 0);
        tabLayout.addOnTabSelectedListener(new CategoryTabListener(this, statuses));
        // Scroll to the far end again once the tabs have been laid out
        new Handler().postDelayed(() -> {
            tabLayout.scrollTo(10000, 0);
        }, 100);
        ImageView imageViewSearch = root.findViewById(R.id.imageViewSearch);
        ImageView imageViewBackSearch = root.findViewById(R.id.imageViewBackSearch);
        LinearLayout layoutSearch = root.findViewById(R.id.layoutSearch);

        EditText editTextSearch = root.findViewById(R.id.editTextSearch);

        ViewUtils.style(imageViewSearch, imageViewBackSearch);

        imageViewSearch.setOnClickListener(v -> {
            editTextSearch.getText().clear();
            layoutSearch.setVisibility(View.VISIBLE);
        });

        imageViewBackSearch.setOnClickListener(v -> {
            layoutSearch.setVisibility(View.GONE);
            filter = "";
            // Cancels any pending refreshTask so a delayed search reload cannot run after the
            // search is closed. Then the list is cleared and page 1 is loaded without the filter.
            // The query is kept as it was.
            handler.removeCallbacks(refreshTask);
            adapter.clear();
            presenter.loadOrders(SessionManager.getInstance().getToken(), 1, query, filter);
        });

        // Assigned after the click listeners are set up. That is still in time, because those
        // listeners only read handler when they are clicked.
        handler = new Handler();

        editTextSearch.addTextChangedListener(new SearchTextWatcher(this, editTextSearch));

        // Sets ActionFragment's static flag every time this view is built.
        ActionFragment.pendingSelfNavigation = true;

        return root;
    }

    @Override
    public void showMessage(String message) {
        Activity context = requireActivity();
        Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        TextView snackTextView = view.findViewById(R.id.snackbar_text);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundSnackBar));
        // setTextAlignment requires API 23 (Marshmallow). Older devices center the Snackbar text
        // with gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            snackTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    public void openOrderDetail(ItemDetail detail) {
        // Both flags are forced to true before launching, so every order opened from this list
        // reaches OrderDetailActivity marked as owned and with an account.
        detail.hasAccount = true;
        detail.isOwner = true;
        OrderDetailActivity.launch(requireContext(), detail);
    }

    @Override
    public void clearOrders() {
        // Reveals the floating button with its enter animation delayed by 900 ms. Nothing in this
        // method empties the adapter.
        floatingButton.setVisibility(View.VISIBLE);
        app.common.Utils.createEnterAnimation(floatingButton).setStartDelay(900L);
    }

    @Override
    public void showEmptyOrdersMessage(String message) {
        messageView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
        app.common.Utils.createEnterAnimation(emptyView);
    }

    @Override
    public void hideLoading() {
        app.common.Utils.hideView(loadingView);
    }

    @Override
    public void hideLoadingPage() {
        // Shows the retry view, whose card rebuilds the fragment when tapped.
        reloadView.setVisibility(View.VISIBLE);
        app.common.Utils.createEnterAnimation(reloadView);
    }

    @Override
    public void hideRefresh() {
        // requireContext() throws IllegalStateException if the fragment is detached when the
        // callback arrives. The catch prints that and skips the animation.
        try {
            recyclerView.setLayoutAnimation(app.common.Utils.recyclerAnimation(requireContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOrders(List<ItemDetail> list) {
        adapter.addItems(list);
    }

    @Override
    public void showLoading() {
        app.common.Utils.showView(loadingView);
    }


    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The adapter is cleared first because addItems appends. Without the clear, page 1 of
            // the new results would follow the old rows.
            adapter.clear();
            presenter.loadOrders(SessionManager.getInstance().getToken(), 1, query, filter);
        }
    };
}
