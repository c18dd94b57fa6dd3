/*
 * Handles the edit and remove actions on product rows of the new-order screen. Edit opens the
 * product editor for the row. Remove first checks that the order status allows edits. If it does,
 * a locked listener refuses with a toast, and an unlocked one drops the item from the activity's
 * products, records its id and reloads the adapter.
 */
package app.neworder.presenter;

import android.widget.Toast;

import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.model.OrderProduct;
import app.adapter.listener.ItemActionListener;

public class NewOrderItemListener implements ItemActionListener {
    public NewOrderItemListener(NewOrderActivity activity, boolean locked) {
        this.activity = activity;
        this.locked = locked;
    }

    @Override
    public void editItem(OrderProduct item, int position) {
        NewOrderActivity.showProductEditorFor(this.activity, item);
    }

    @Override
    public void removeItem(OrderProduct item) {
        // The status check runs before the lock check, so a non-editable order shows its own toast
        // even when the listener is locked.
        if (!NewOrderActivity.checkStatusEditable(activity)) {
            activity.showNotEditableToast();
            return;
        }
        if (locked)
            Toast.makeText(activity,
                    "اجازه ی حذف سفارش را ندارید",
                    Toast.LENGTH_SHORT).show();
        else {
            activity.products.remove(item);
            // Only items with a non-blank id are recorded in removedProductIds after removal.
            if (item.id != null && !item.id.trim().isEmpty())
                activity.removedProductIds.add(item.id);
            // The adapter is cleared and refilled from the updated products list, then notified,
            // so the rows on screen match the list after the removal.
            activity.productAdapter.clear();
            activity.productAdapter.setItems(activity.products);
            activity.productAdapter.notifyDataSetChanged();
        }
    }

    public final NewOrderActivity activity;
    public final boolean locked;
}
