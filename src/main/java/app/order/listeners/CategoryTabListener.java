/*
 * When a category tab is selected, maps the tab's text to a category key and stores it in the
 * shared static OrderFragment.query. It then clears the fragment's adapter and reloads page 1 of
 * orders with that query and the static filter. Reselect and unselect do nothing.
 */
package app.order.listeners;

import com.google.android.material.tabs.TabLayout;

import app.api.response.VersionResponse;
import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

import app.common.SessionManager;

import java.util.List;

public class CategoryTabListener implements TabLayout.OnTabSelectedListener {
    public final OrderFragment fragment;
    public final List categories;

    public CategoryTabListener(OrderFragment fragment, List categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        OrderFragment.query = "";
        // The raw list is cast to ConfigEntry and scanned to the end with no break. If several
        // entries share the tab's text, the last one wins; if none match, query stays empty.
        for (VersionResponse.ConfigEntry entry : (List<VersionResponse.ConfigEntry>) categories) {
            if (tab.getText().toString().equals(entry.value)) {
                OrderFragment.query = "" + entry.key;
            }
        }
        // Clearing first keeps rows from the previous category from mixing with the new page-1
        // results.
        fragment.adapter.clear();

        fragment.presenter.loadOrders(SessionManager.getInstance().getToken(), 1, OrderFragment.query, OrderFragment.filter);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
