/*
 * Hands one page of invoice results to the presenter's view and ends the loading state; errors
 * become a message, and only an empty first page adds a fixed warning.
 */
package app.factor.list;

import app.api.ResultCallback;
import app.model.InvoiceDocument;

import java.util.List;

public class FactorListCallback implements ResultCallback {

	public final FactorListPresenter presenter;
	public final int page;

	public FactorListCallback(FactorListPresenter presenter, int page) {
		this.presenter = presenter;
		this.page = page;
	}

	@Override
	public void onResult(Object response) {
		// The response must be a list of InvoiceDocument, or this cast throws before loading is
		// hidden.
		List<InvoiceDocument> result = (List<InvoiceDocument>) response;
		presenter.view.showFactors(result);
		presenter.view.hideLoading();
		// Only page 1 warns: an empty later page shows nothing extra.
		if (page == 1 && result.isEmpty())
			presenter.view.showWarning("تاکنون فاکتوری برای این سفارش صادر نشده است");
	}

	@Override
	public void onError(String error) {
		presenter.view.showMessage(error);
		presenter.view.hideLoading();
	}
}
