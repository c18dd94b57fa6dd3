package express.psp.bpm.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.model.ItemDetail;

/**
 * Paged list of orders: tracking number, last update and status; a tap on a row selects its order.
 */
public class OrderAdapter extends BaseRecyclerAdapter<ItemDetail> {

    public ViewCallback<ItemDetail> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final OrderHolder holder = (OrderHolder) viewHolder;
        // items comes from BaseRecyclerAdapter; position must lie within that list.
        ItemDetail item = items.get(position);
        holder.idView.setText(item.getOrderId());
        holder.timeView.setText(item.time);
        holder.statusView.setText(item.status);
        // A new listener on every bind captures the row's current item, so a recycled holder
        // selects the order it now shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(v -> holder.onItemClick(item));
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        public TextView idView;
        public TextView timeView;
        public TextView statusView;

        public OrderHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.textViewId);
            timeView = itemView.findViewById(R.id.textViewTime);
            statusView = itemView.findViewById(R.id.textViewStatus);
            // Styling is applied once per holder when it is created, not on each bind.
            ViewUtils.style(itemView);
        }

        /**
         * Taps are ignored while no listener is set.
         */
        public void onItemClick(ItemDetail item) {
            if (listener != null)
                listener.onItemSelected(item);
        }
    }
}
