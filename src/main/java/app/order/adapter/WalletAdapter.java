/*
 * Shows balance entries as rows with an amount, a unit text and an icon, and reports row taps to a
 * ViewCallback. Binding substitutes "0" for a missing amount and attaches a handler that captures
 * the item. The holder forwards that item only when a listener is set.
 */
package app.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.model.BalanceItem;

public class WalletAdapter extends BaseRecyclerAdapter<BalanceItem> {

    /**
     * While null, row taps are ignored. It is read at click time.
     */
    public ViewCallback<BalanceItem> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, parent, false);
        return new WalletHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final WalletHolder holder = (WalletHolder) viewHolder;
        final BalanceItem currentItem = items.get(position);

        // Example: null, "" or "  " shows "0". " 12 " is shown as given, without trimming.
        holder.titleView.setText(currentItem.amount == null || currentItem.amount.trim().isEmpty() ? "0" : currentItem.amount);
        // The unit goes into historyView, which is a TextView despite its id.
        holder.historyView.setText(currentItem.unit);
        // icon is passed as a drawable resource id, so it must hold a valid resource value.
        holder.iconView.setImageResource(currentItem.icon);
        holder.itemView.setOnClickListener(v -> holder.onItemClick(currentItem, v));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public class WalletHolder extends RecyclerView.ViewHolder {
        public TextView historyView;
        public TextView titleView;
        public ImageView iconView;

        public WalletHolder(View itemView) {
            super(itemView);
            ViewUtils.style(itemView);
            titleView = itemView.findViewById(R.id.textViewTitle);
            historyView = itemView.findViewById(R.id.imageViewHistory);
            iconView = itemView.findViewById(R.id.imageView);
            // Only the amount view gets the custom font, once per holder.
            titleView.setTypeface(ResourcesCompat.getFont(titleView.getContext(), R.font.seguihis));
        }

        public void onItemClick(BalanceItem item, View view) {
            if (listener != null)
                listener.onItemSelected(item);
        }
    }
}
