/*
 * Renders invoice documents as rows showing id, number, a date, total, a status button and an
 * image loaded from the document's high-resolution URL. Taps go to two callbacks. listener
 * receives image taps through onClick. factorListener receives status taps, routed to onPay or
 * onHistory by isPaid. Binding reformats the customer field as a slash-separated date and falls
 * back to the raw value when it cannot.
 */
package app.order.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;

import app.ImageLoader;
import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.model.InvoiceDocument;

public class FactorAdapter extends BaseRecyclerAdapter<InvoiceDocument> {

    /**
     * While null, image taps are ignored. Status taps do not use it.
     */
    public ViewCallback<InvoiceDocument> listener;
    /**
     * Unlike listener, this is not null-checked before use.
     */
    public FactorListener factorListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factor, parent, false);
        return new FactorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FactorHolder holder = (FactorHolder) viewHolder;
        InvoiceDocument currentItem = items.get(position);
        holder.idView.setText(currentItem.id);
        holder.titleView.setText(currentItem.number);
        // Shown as yyyy/MM/dd when possible, otherwise as received
        String date;
        try {
            // Example: "14020315" becomes "1402/03/15". Characters after the eighth are dropped,
            // so "140203151200" gives the same result. A shorter string makes substring throw, and
            // the raw value is shown instead. A null customer throws too, so date becomes null.
            date = currentItem.customer.substring(0, 4) + "/" + currentItem.customer.substring(4, 6) + "/" + currentItem.customer.substring(6, 8);
        } catch (Exception e) {
            date = currentItem.customer;
        }
        holder.timeView.setText(date);
        holder.valueView.setText(currentItem.formatTotal());
        holder.imageView.setOnClickListener(v -> holder.onItemClick(currentItem, v));

        // The label comes from the paid field, while onStatusClick decides through isPaid().
        boolean paid = false;
        try {
            paid = currentItem.paid;
        } catch (Exception x) {
        }
        // The first label is shown for paid items and the second otherwise, matching onHistory and
        // onPay in onStatusClick.
        holder.statusView.setText(paid ? "سابقه ی پرداخت" : "پرداخت");
        ViewUtils.style(holder.statusView);
        holder.statusView.setOnClickListener(v -> holder.onStatusClick(currentItem, v));
        Log.e("TAG", "render: " + currentItem.getHighResImageUrl());
        // A new load request is made on every bind. It points the recycled image view at the
        // current item's URL.
        ImageLoader.Request request = ImageLoader.with(holder.imageView.getContext());
        request.url = currentItem.getHighResImageUrl();
        request.into(holder.imageView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public interface FactorListener {
        void onPay(InvoiceDocument item);

        void onHistory(InvoiceDocument item);
    }

    public class FactorHolder extends RecyclerView.ViewHolder {
        public TextView idView;
        public ImageView imageView;
        public TextView timeView;
        public TextView titleView;
        public TextView valueView;
        public TextView statusView;

        public FactorHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.textViewId);
            titleView = itemView.findViewById(R.id.textViewTitle);
            timeView = itemView.findViewById(R.id.textViewTime);
            valueView = itemView.findViewById(R.id.textViewValue);
            imageView = itemView.findViewById(R.id.imageViewFactor);
            statusView = itemView.findViewById(R.id.textViewStatus);
        }

        public void onItemClick(InvoiceDocument item, View view) {
            // Passes the holder's image view, which is also the tap target, together with the
            // item.
            if (listener != null)
                listener.onClick(imageView, item);
        }

        /**
         * factorListener must be set before any status tap.
         */
        public void onStatusClick(InvoiceDocument item, View view) {
            // Paid items open the history and unpaid ones start payment. A null factorListener
            // throws here.
            if (item.isPaid())
                factorListener.onHistory(item);
            else
                factorListener.onPay(item);
        }
    }
}
