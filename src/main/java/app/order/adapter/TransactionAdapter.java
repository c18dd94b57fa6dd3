/*
 * Shows transactions as rows with the amount colored by sign, plus title, time and unit, and
 * reports row taps to a ViewCallback. Binding sets the texts and color and attaches a handler that
 * captures the item. The holder forwards that item only when a listener is set.
 */
package app.order.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.model.TransactionItem;

public class TransactionAdapter extends BaseRecyclerAdapter<TransactionItem> {

    /**
     * While null, row taps are ignored. It is read at click time.
     */
    public ViewCallback<TransactionItem> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TransactionHolder holder = (TransactionHolder) viewHolder;
        TransactionItem currentItem = items.get(position);

        // The amount must be non-null, since the color check below calls contains on it.
        holder.titleView.setText(currentItem.amount);
        // Amounts containing a dash are red and all others green. For example, "-500" is red and
        // "500" is green.
        holder.titleView.setTextColor(Color.parseColor(currentItem.amount.contains("-") ? "#F44336" : "#4CAF50"));
        // The title goes into accountView, while the amount above fills titleView.
        holder.accountView.setText(currentItem.title);
        holder.timeView.setText(currentItem.time);
        holder.unitView.setText(currentItem.unit);
        // The whole row is the tap target and is rebound on every bind.
        holder.itemView.setOnClickListener(v -> holder.onItemClick(currentItem, v));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public class TransactionHolder extends RecyclerView.ViewHolder {
        public TextView accountView;
        public TextView timeView;
        public TextView titleView;
        public TextView unitView;

        public TransactionHolder(View itemView) {
            super(itemView);
            // Row styling is applied once, before the child views are looked up.
            ViewUtils.style(itemView);
            titleView = itemView.findViewById(R.id.textViewTitle);
            timeView = itemView.findViewById(R.id.textViewTime);
            accountView = itemView.findViewById(R.id.textViewAccount);
            unitView = itemView.findViewById(R.id.textViewUnit);
            // Only the amount view gets the custom font.
            titleView.setTypeface(ResourcesCompat.getFont(titleView.getContext(), R.font.seguihis));
        }

        public void onItemClick(TransactionItem item, View view) {
            if (listener != null)
                listener.onItemSelected(item);
        }
    }
}
