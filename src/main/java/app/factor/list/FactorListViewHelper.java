/*
 * Groups static notify methods for FactorListView callbacks; every body is empty, so calling any
 * of them leaves the view untouched.
 */
package app.factor.list;

import java.util.List;

/**
 * Default no-op handlers for FactorListView callbacks.
 */
public final class FactorListViewHelper {

    /**
     * Ignores both the view and the list, including null or empty lists.
     */
    public static void notifyPaymentList(final FactorListPresenter.FactorListView view, List paymentItems) {
    }

    public static void notifyFactors(final FactorListPresenter.FactorListView view, List invoices) {
    }

    public static void notifyHidden(final FactorListPresenter.FactorListView view) {
    }

    public static void notifyWarning(final FactorListPresenter.FactorListView view, String message) {
    }

    public static void notifyOpenWallet(final FactorListPresenter.FactorListView view) {
    }

    public static void notifyMessage(final FactorListPresenter.FactorListView view, String message) {
    }
}
