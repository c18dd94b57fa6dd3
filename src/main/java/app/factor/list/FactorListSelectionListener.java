/*
 * Loads payment-history pages on demand when the paging adapter asks for one.
 */
package app.factor.list;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.view.factor_list.FactorListActivity;

import app.common.SessionManager;

/**
 * Page-selection hook that loads the chosen page of the payment history.
 */
public class FactorListSelectionListener implements BaseRecyclerAdapter.PagerListener {

	public final FactorListActivity activity;
	public final FactorListPresenter presenter;

	public FactorListSelectionListener(FactorListActivity activity, FactorListPresenter presenter) {
		this.activity = activity;
		this.presenter = presenter;
	}

	/**
	 * Refresh and page-shown events trigger no request.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onPageShown(int position) {

	}

	@Override
	public void onLoadPage(int pagePosition) {
		// The tracking number loses every " - " separator first, so "12 - 34" is sent as "1234",
		// along with the session token.
		presenter.requestPaymentHistory(SessionManager.getInstance(activity).getToken(),activity.getTrackingNumber().replaceAll(" - ",""),pagePosition);
	}
}
