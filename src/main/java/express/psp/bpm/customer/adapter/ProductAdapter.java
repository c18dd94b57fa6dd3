package express.psp.bpm.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import express.psp.bpm.customer.R;

import app.adapter.listener.ItemActionListener;
import app.common.widget.ViewUtils;
import app.model.OrderProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the order being written: name, count and weight per row; a tap on the row edits
 * the product and the delete button removes it.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    public final List<OrderProduct> items = new ArrayList<>();
    public ItemActionListener listener;

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /** Appends the given products; the list passed in is copied, not kept. */
    public void setItems(List<OrderProduct> products) {
        items.addAll(products);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        OrderProduct item = items.get(position);
        holder.textViewName.setText(item.name);
        // The weight is printed however Java formats its value, with no rounding, and the unit is
        // always kg.
        holder.textViewDetail.setText(item.quantity + " × " + item.weight + " kg");
        // The position is read at tap time, since the bound position goes stale after inserts or
        // removals. It is NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.editItem(item, holder.getAdapterPosition());
        });
        holder.buttonDelete.setOnClickListener(v -> {
            // The delete button passes only the product; this adapter's list is not changed here.
            if (listener != null) listener.removeItem(item);
        });
        // Styling runs on every bind, so it must be safe to apply again to the same views.
        ViewUtils.style(holder.itemView, holder.buttonDelete);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public final TextView textViewName;
        public final TextView textViewDetail;
        public final View buttonDelete;

        public ProductHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewDetail = itemView.findViewById(R.id.textViewDetail);
            buttonDelete = itemView.findViewById(R.id.buttonDelete);
        }
    }
}
