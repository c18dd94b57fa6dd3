/*
 * Lists KeyValueItem entries as single text rows and reports a tap on the text to a ViewCallback.
 * Binding sets the text and a click handler that captures the item. The holder forwards that item
 * only when a listener is set.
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

import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.model.KeyValueItem;

public class PaymentTypeAdapter extends BaseRecyclerAdapter<KeyValueItem> {

    /**
     * While null, taps are ignored. It is read at click time.
     */
    public ViewCallback<KeyValueItem> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares its row layout with PaymentMethodAdapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_type, parent, false);
        return new PaymentTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PaymentTypeHolder holder = (PaymentTypeHolder) viewHolder;
        KeyValueItem currentPayment = items.get(position);

        holder.textView.setText(currentPayment.value);
        // Rebinding replaces the handler, so a recycled row reports the item it currently shows.
        holder.textView.setOnClickListener(v -> holder.onItemClick(currentPayment, v));
        // Styling is reapplied on every bind.
        ViewUtils.style(holder.textView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public class PaymentTypeHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PaymentTypeHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        public void onItemClick(KeyValueItem payment, View view) {
            if (listener != null)
                listener.onItemSelected(payment);
        }
    }
}
