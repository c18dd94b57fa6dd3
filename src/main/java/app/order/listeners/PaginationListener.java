/*
 * Connects the list adapter's paging to the order loader. When the adapter asks for a page, it
 * reloads orders at that position using the current static query and filter. Refresh and
 * page-shown events are ignored.
 */
package app.order.listeners;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

import app.common.SessionManager;

public class PaginationListener implements BaseRecyclerAdapter.PagerListener {
    public final OrderFragment fragment;

    public PaginationListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPageShown(int position) {

    }

    @Override
    public void onLoadPage(int position) {
        // The position is used as the page number. requireContext throws if the fragment is no
        // longer attached.
        fragment.presenter.loadOrders(SessionManager.getInstance(fragment.requireContext()).getToken(), position, OrderFragment.query, OrderFragment.filter);
    }
}
