/*
 * Turns a list of PaymentItem into the rows of the payment history. onCreateViewHolder inflates
 * one item_factor_history row and wraps it in a HistoryHolder, which looks up its five text views
 * once. onBindViewHolder then copies the strings of the item at a position into those views, so a
 * recycled row is refilled without looking its views up again.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.model.PaymentItem;

/**
 * Payment history of an invoice: amount and currency, payment type, account and time of each payment.
 */
public class FactorHistoryAdapter extends BaseRecyclerAdapter<PaymentItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but the row is not attached to it here, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factor_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever makes HistoryHolder rows.
        HistoryHolder holder = (HistoryHolder) viewHolder;
        // The position comes from RecyclerView and indexes the items list inherited from
        // BaseRecyclerAdapter.
        PaymentItem item = items.get(position);
        holder.valueView.setText(item.amount);
        holder.unitView.setText(item.unit);
        holder.typeView.setText(item.paymentType);
        holder.accountView.setText(item.bankAccount);
        holder.timeView.setText(item.time);
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {
        public TextView valueView;
        public TextView unitView;
        public TextView typeView;
        public TextView accountView;
        public TextView timeView;

        /**
         * The views are found once per inflated row and kept in these fields for every later bind.
         */
        public HistoryHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.textViewValue);
            unitView = itemView.findViewById(R.id.textViewUnit);
            typeView = itemView.findViewById(R.id.textViewType);
            accountView = itemView.findViewById(R.id.textViewAccount);
            timeView = itemView.findViewById(R.id.textViewTime);
        }
    }
}
