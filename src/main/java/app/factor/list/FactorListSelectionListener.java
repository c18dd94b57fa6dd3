package app.factor.list;

import d.g.b.b_2;

import express.psp.bpm.customer.view.factor_list.FactorListActivity;

import app.common.SessionManager;

/**
 * Page-selection hook that loads factors for the chosen page.
 */
public class FactorListSelectionListener implements b_2.a {

	public final FactorListActivity activity;
	public final FactorListPresenter presenter;

	public FactorListSelectionListener(FactorListActivity activity, FactorListPresenter presenter) {
		this.activity = activity;
		this.presenter = presenter;
	}

	@Override
	public void a() {

	}

	@Override
	public void b(int position) {

	}

	@Override
	public void c(int pagePosition) {
		// The tracking number is stored with " - " separators, which are stripped before sending.
		presenter.requestFactors(SessionManager.getInstance(activity).getToken(),activity.getTrackingNumber().replaceAll(" - ",""),pagePosition);
	}
}
