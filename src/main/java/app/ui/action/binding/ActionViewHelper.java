package app.ui.action.binding;

import app.api.response.OrderListResponse;
import app.model.OrderAction;
import app.model.KeyValueItem;

import java.util.List;

/**
 * Default handlers for the ActionView callbacks a view does not use: each does nothing.
 */
public final class ActionViewHelper {

    /**
     * Each handler takes the view it stands in for, so a caller can forward its arguments
     * unchanged; all arguments are ignored.
     */
    public static void showAddressesView(ActionPresenter.ActionView view, List<OrderListResponse.OrderItem> orderItems) {
    }

    public static void showItemsView(ActionPresenter.ActionView view, List<KeyValueItem> keyValueItems) {
    }

    public static void showNoAddressesView(ActionPresenter.ActionView view) {
    }

    public static void showMessageView(ActionPresenter.ActionView view, String message) {
    }

    public static void showActionsView(ActionPresenter.ActionView view, List<OrderAction> actions) {
    }

    public static void openOrdersView(ActionPresenter.ActionView view) {
    }

    public static void showReloadView(ActionPresenter.ActionView view) {
    }

    public static void showNoActionsView(ActionPresenter.ActionView view) {
    }
}
