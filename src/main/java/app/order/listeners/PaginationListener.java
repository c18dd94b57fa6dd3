package app.order.listeners;

import d.g.b.b_2;

import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

import app.common.SessionManager;

public class PaginationListener implements b_2.a {
    public final OrderFragment fragment;

    public PaginationListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

    }

    @Override
    public void b(int position) {

    }

    @Override
    public void c(int position) {
        fragment.presenter.loadOrders(SessionManager.getInstance(fragment.requireContext()).getToken(), position, OrderFragment.query, OrderFragment.filter);
    }
}
