/*
 * Shows media gallery entries as product rows with title, footer, caption and weight text plus the
 * first public image. Image taps are reported to one ViewCallback. Binding loads the first public
 * URL when there is one and clears the image otherwise. The holder's click handler then calls both
 * onItemSelected and onClick on the listener.
 */
package app.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.ImageLoader;
import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.model.MediaGallery;

public class OrderProductAdapter extends BaseRecyclerAdapter<MediaGallery> {

    /**
     * While null, image taps are ignored. It is read at click time.
     */
    public ViewCallback<MediaGallery> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product, parent, false);
        return new OrderProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final OrderProductHolder holder = (OrderProductHolder) viewHolder;
        MediaGallery currentItem = items.get(position);
        holder.titleView.setText(currentItem.title);
        holder.statusView.setText(currentItem.footer);
        holder.timeView.setText(currentItem.caption);
        // The weight is the subtitle followed by a fixed unit suffix. A null subtitle shows as
        // "null" before the suffix, because of string concatenation.
        holder.weightView.setText(currentItem.subtitle + " کیلو گرم");

        // Only the first public URL is loaded. If the list is empty, no request is made and the
        // image view is cleared, so a recycled row does not keep the previous product's image.
        if (currentItem.getPublicUrls().size() > 0) {
            ImageLoader.Request request = ImageLoader.with(holder.imageView.getContext());
            request.url = currentItem.getPublicUrls().get(0);
            request.into(holder.imageView);
        }
        else Glide.with(holder.imageView.getContext()).clear(holder.imageView);
        // Only the image is a tap target. It is rebound on every bind, so it reports the current
        // item.
        holder.imageView.setOnClickListener(v -> holder.onItemClick(currentItem, v));
    }

    public class OrderProductHolder extends RecyclerView.ViewHolder {
        public TextView statusView;
        public TextView timeView;
        public TextView titleView;
        public TextView weightView;
        public ImageView imageView;

        public OrderProductHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.textViewStatus);
            timeView = itemView.findViewById(R.id.textViewTime);
            titleView = itemView.findViewById(R.id.textViewTitle);
            weightView = itemView.findViewById(R.id.textViewWeight);
            imageView = itemView.findViewById(R.id.imageViewProduct);
            // Row styling is applied once per holder.
            ViewUtils.style(itemView);
        }

        public void onItemClick(MediaGallery item, View view) {
            // Both callbacks go to the same listener, in this order: selection first, then the
            // click with the holder's image view.
            if (listener != null) {
                listener.onItemSelected(item);
                listener.onClick(imageView, item);
            }
        }
    }
}
