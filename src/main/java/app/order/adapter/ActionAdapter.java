/*
 * Binds order action items into rows of four text views and turns a tap on the status text into
 * one of four navigation calls, chosen by the item's time string. onBindViewHolder fills the row
 * and attaches a click handler that captures the bound item. ActionHolder.onItemClick then
 * switches on that string. The listener is declared as ActionListener but is cast to
 * ActionNavigator at dispatch, so whatever is assigned must also implement ActionNavigator.
 */
package app.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.common.widget.ViewUtils;
import app.model.OrderAction;
import app.ui.action.binding.ActionNavigator;

public class ActionAdapter extends BaseRecyclerAdapter<OrderAction> {

    /**
     * Declares no methods, so callers are reached only through the ActionNavigator cast in
     * onItemClick.
     */
    public interface ActionListener {
    }

    /**
     * While null, taps on the status text do nothing. It is read at click time, so it can be set
     * after binding.
     */
    public ActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
        return new ActionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ActionHolder holder = (ActionHolder) viewHolder;
        final OrderAction currentItem = items.get(position);

        // The texts do not follow the view names: statusView shows date, timeView shows label and
        // idView shows note.
        holder.titleView.setText(currentItem.formatTrackingNumber());
        holder.statusView.setText(currentItem.date);
        holder.timeView.setText(currentItem.label);
        holder.idView.setText(currentItem.note);
        // Only the status text is a tap target. The lambda captures the bound item, and each
        // rebind replaces it, so a recycled row reports its current item.
        holder.statusView.setOnClickListener(v -> holder.onItemClick(currentItem, v));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    public class ActionHolder extends RecyclerView.ViewHolder {
        public TextView idView;
        public TextView statusView;
        public TextView timeView;
        public TextView titleView;

        public ActionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textViewTitle);
            statusView = itemView.findViewById(R.id.textViewStatus);
            timeView = itemView.findViewById(R.id.textViewTime);
            idView = itemView.findViewById(R.id.textViewId);
            // Only the title gets the custom font, once per holder. The status view is styled
            // through ViewUtils.
            titleView.setTypeface(ResourcesCompat.getFont(titleView.getContext(), R.font.seguihis));
            ViewUtils.style(statusView);
        }

        public void onItemClick(OrderAction item, View view) {
            if (listener != null) {
                // item.time must be non-null here, since a switch on a null String throws
                // NullPointerException.
                switch (item.time) {
                    case "user_account":
                        ((ActionNavigator) listener).openUserAccount(item);
                        return;
                    case "pay_invoice":
                        ((ActionNavigator) listener).openFactorList(item);
                        return;
                    case "delivery_call":
                        ((ActionNavigator) listener).openDetails(item);
                        return;
                    case "confirm_invoice":
                        ((ActionNavigator) listener).openImage(item);
                        return;
                    // Any other value, including one differing only in letter case, does nothing.
                    default:
                        return;
                }
            }
        }
    }
}
