package app.ui.action.binding;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.common.SessionManager;

/**
 * Pager of the actions list: loads the page the list asks for.
 */
public class ActionPageListener implements BaseRecyclerAdapter.PagerListener {
    public final ActionFragment fragment;

    public ActionPageListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPageShown(int position) {
    }

    @Override
    public void onLoadPage(int page) {
        // The token is read from the session on every page request, so each page uses the current
        // one; requireContext throws if the fragment is detached.
        fragment.presenter.loadActions(SessionManager.getInstance(fragment.requireContext()).getToken(), page);
    }
}
