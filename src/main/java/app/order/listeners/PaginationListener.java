package app.order.listeners;

import lib.widget.paging.Paginator;

import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

import app.common.SessionManager;

public class PaginationListener implements Paginator.Callback {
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
        fragment.presenter.loadOrders(SessionManager.getInstance(fragment.m1()).getToken(), position, OrderFragment.query, OrderFragment.filter);
    }
}
