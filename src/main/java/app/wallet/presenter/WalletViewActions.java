/*
 * Static helpers that each take a WalletView receiver, some with one extra value. Every body is
 * empty, so a call returns without touching the receiver or the value.
 */
package app.wallet.presenter;

import java.util.List;

public final class WalletViewActions {
    public static void showLoading(WalletPresenter.WalletView receiver) {
    }

    public static void hideAll(WalletPresenter.WalletView receiver) {
    }

    public static void showMessage(WalletPresenter.WalletView receiver, String it) {
    }

    public static void showWalletItems(WalletPresenter.WalletView receiver, List items) {
    }

    public static void showError(WalletPresenter.WalletView receiver, String it) {
    }

    public static void showBalances(WalletPresenter.WalletView receiver, List value) {
    }

    public static void showHistory(WalletPresenter.WalletView receiver, List it) {
    }
}
