/*
 * Shows order entries as address rows with name, mobile number and address, and reports a tap
 * anywhere on a row to a ViewCallback. Binding sets the three texts and a row click handler that
 * captures the bound item. The holder forwards that item to listener.onItemSelected only when a
 * listener is set.
 */
package app.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.api.response.OrderListResponse;
import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;

public class AddressAdapter extends BaseRecyclerAdapter<OrderListResponse.OrderItem> {

    /**
     * While null, row taps are ignored. It is read at click time, so it can be set or replaced
     * after the rows are bound.
     */
    public ViewCallback<OrderListResponse.OrderItem> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AddressHolder holder = (AddressHolder) viewHolder;
        OrderListResponse.OrderItem currentItem = items.get(position);

        holder.nameView.setText(currentItem.name);
        holder.mobileView.setText(currentItem.mobile);
        holder.addressView.setText(currentItem.address);
        // The whole row is the tap target. Rebinding replaces the handler, so a recycled row
        // always reports the item it currently shows.
        holder.itemView.setOnClickListener(v -> holder.onItemClick(currentItem, v));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView mobileView;
        public TextView addressView;

        public AddressHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textViewName);
            mobileView = itemView.findViewById(R.id.textViewMobile);
            addressView = itemView.findViewById(R.id.textViewAddress);
            // Styling is applied once when the holder is created, not on every bind.
            ViewUtils.style(itemView);
        }

        public void onItemClick(OrderListResponse.OrderItem item, View view) {
            if (listener != null)
                listener.onItemSelected(item);
        }
    }
}
