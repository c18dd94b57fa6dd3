package app.ui.action.binding;

import d.g.b.b_2;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.common.SessionManager;

/**
 * Pager of the actions list: loads the page the list asks for.
 */
public class ActionPageListener implements b_2.a {
    public final ActionFragment fragment;

    public ActionPageListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(int position) {
    }

    @Override
    public void c(int page) {
        fragment.presenter.loadFactors(SessionManager.getInstance(fragment.requireContext()).getToken(), page);
    }
}
