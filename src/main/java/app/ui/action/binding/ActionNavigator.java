package app.ui.action.binding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_accept_image.FactorAcceptImageActivity;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;
import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.model.OrderAction;
import app.order.adapter.ActionAdapter;

/**
 * Opens what an action's button stands for.
 */
public class ActionNavigator implements ActionAdapter.ActionListener {
    public final ActionFragment fragment;

    public ActionNavigator(ActionFragment fragment) {
        this.fragment = fragment;
    }

    /** The user tab, chosen as if its tab were tapped. */
    public void openUserAccount(OrderAction action) {
        // Selecting the item on the activity's BottomNavigationView switches tabs as a tap would;
        // requireActivity throws IllegalStateException if the fragment is detached.
        BottomNavigationView navView = fragment.requireActivity().findViewById(R.id.nav_view);
        navView.setSelectedItemId(R.id.navigation_notifications);
    }

    /** The invoices of the action's order. */
    public void openFactorList(OrderAction action) {
        // The invoice list is opened by the formatted tracking number, not by the action itself.
        FactorListActivity.start(fragment.requireContext(), action.formatTrackingNumber());
    }

    /** The delivery request form. */
    public void openDetails(OrderAction action) {
        ActionFragment.showDeliverConfirmDialog(fragment, action);
    }

    /** The invoice to confirm. */
    public void openImage(OrderAction action) {
        FactorAcceptImageActivity.start(fragment.requireContext(), action);
    }
}
