/*
 * Shows key-value items as check boxes whose state mirrors each item's enabled flag, and writes
 * the user's toggles back into the item. Binding detaches the old listener, sets the checked state
 * and text, then attaches a listener for the current item. A toggle updates the item, redraws the
 * whole list and notifies the listener.
 */
package app.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.model.KeyValueItem;

public class OrderTypeAdapter extends BaseRecyclerAdapter<KeyValueItem> {

    /**
     * While null, a toggle changes only the box on screen. The item's enabled flag is not written,
     * so the next rebind restores the old state.
     */
    public ViewCallback<KeyValueItem> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_type, parent, false);
        return new OrderTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final OrderTypeHolder holder = (OrderTypeHolder) viewHolder;
        final KeyValueItem currentItem = items.get(position);

        // The previous item's listener is dropped first, so setting the box does not change that item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(currentItem.enabled);
        holder.checkBox.setText(currentItem.value);
        // Attached only after setChecked, so binding a row does not fire it.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> holder.onCheckedChanged(currentItem, buttonView, isChecked));
        ViewUtils.style(holder.checkBox);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public class OrderTypeHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public OrderTypeHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
        }

        public void onCheckedChanged(KeyValueItem item, CompoundButton buttonView, boolean isChecked){
            if (listener != null) {
                item.enabled = isChecked;
                // The whole list is redrawn after the write. Rebinding detaches the listener
                // before setChecked, so the redraw does not re-enter this method.
                OrderTypeAdapter.this.notifyDataSetChanged();
                // The listener sees the item with its enabled flag already updated.
                listener.onItemSelected(item);
            }
        }
    }
}
