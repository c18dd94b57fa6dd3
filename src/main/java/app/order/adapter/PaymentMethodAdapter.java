/*
 * Lists key-value response items as single text rows and reports a tap on the text to a
 * ViewCallback. Binding sets the text and a click handler that captures the item. The holder
 * forwards that item only when a listener is set.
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

import app.api.response.KeyValueResponse;
import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;

public class PaymentMethodAdapter extends BaseRecyclerAdapter<KeyValueResponse.KeyValueItem> {

    /**
     * While null, taps are ignored. It is read at click time.
     */
    public ViewCallback<KeyValueResponse.KeyValueItem> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as PaymentTypeAdapter, with a single view whose id is textView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_type, parent, false);
        return new PaymentMethodHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PaymentMethodHolder holder = (PaymentMethodHolder) viewHolder;
        KeyValueResponse.KeyValueItem currentItem = items.get(position);

        holder.textView.setText(currentItem.value);
        // The text itself is the tap target. Rebinding replaces the handler, so a recycled row
        // reports its current item.
        holder.textView.setOnClickListener(v -> holder.onItemClick(currentItem, v));
        // Styling is reapplied on every bind.
        ViewUtils.style(holder.textView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public class PaymentMethodHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PaymentMethodHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        public void onItemClick(KeyValueResponse.KeyValueItem item, View view) {
            if (listener != null)
                listener.onItemSelected(item);
        }
    }
}
