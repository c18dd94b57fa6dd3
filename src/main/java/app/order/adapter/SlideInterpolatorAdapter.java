/*
 * Shows image slides in which the flagged item is drawn at full width and fully opaque, and the
 * others narrower at 70% opacity. Each bind animates a row to its target state. A tap reports the
 * adapter position, moves the flag to the tapped item and redraws the list. fullWidth is read from
 * the layout params of the first holder created. Binding reads from the adapter's own items list,
 * which addItems fills alongside the base class's list.
 */
package app.order.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.ImageLoader;
import app.common.widget.ViewCallback;
import app.model.FlaggedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SlideInterpolatorAdapter extends BaseRecyclerAdapter<FlaggedValue> {
    /**
     * Hides the base class's items field. onBindViewHolder and clearSelection read this list, and
     * only addItems fills it.
     */
    public List<FlaggedValue> items = new ArrayList<>();
    public ViewCallback<Integer> listener;

    /**
     * Stays true until the first holder's constructor has read the image width.
     */
    public boolean firstBind = true;
    /**
     * Holds 0 until the first holder is created, then the image view's layout-param width from
     * that holder.
     */
    public int fullWidth;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_slide_interpolator, parent, false);
        return new SlideHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SlideHolder holder = (SlideHolder) viewHolder;
        final FlaggedValue item = items.get(position);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

        float alpha = 0.7f;
        // Example: a fullWidth of 260 gives 200 for unflagged items, since 260 / 1.3 = 200.
        int width = (int) (fullWidth / 1.3f);
        if (item.flag) {
            width = fullWidth;
            alpha = 1.0f;
        }

        // Animates from the current width to the target over 100 ms. onAnimationUpdate writes each
        // value to both width and height, so the image stays square.
        ValueAnimator widthAnimation = ValueAnimator.ofInt(layoutParams.width, width);
        widthAnimation.setDuration(100);
        widthAnimation.addUpdateListener(animation -> holder.onAnimationUpdate(layoutParams, animation));
        widthAnimation.start();

        // Starts from the row's current alpha, so a recycled row fades from whatever state it was
        // left in.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(holder.rootLayout, "alpha", holder.rootLayout.getAlpha(), alpha);
        alphaAnimation.setDuration(100);
        alphaAnimation.start();

        ImageLoader.Request request = ImageLoader.with(holder.itemView.getContext());
        request.url = item.text;
        request.into(holder.imageView);

        // The click handler is attached only if a listener exists at bind time. A listener set
        // later takes effect on the next rebind.
        if (listener != null)
            holder.itemView.setOnClickListener(v -> holder.onItemClick(item, v));
    }

    /**
     * Clears flags only in this adapter's own list, which holds just the items passed through addItems.
     */
    public void clearSelection() {
        for (FlaggedValue item : items) {
            item.flag = false;
        }
    }

    @Override
    public void addItems(Collection items) {
        // Both lists receive the same collection, base list first.
        super.addItems(items);
        this.items.addAll(items);
    }

    public class SlideHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ConstraintLayout rootLayout;

        public SlideHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            rootLayout = itemView.findViewById(R.id.layout_root);

            if (SlideInterpolatorAdapter.this.firstBind) {
                SlideInterpolatorAdapter.this.firstBind = false;
                // The layout must give image_view a fixed width. For match_parent or wrap_content,
                // the params hold a negative constant rather than pixels.
                SlideInterpolatorAdapter.this.fullWidth = ((FrameLayout.LayoutParams) imageView.getLayoutParams()).width;
            }
        }

        public void onItemClick(FlaggedValue currentItem, View view){
            // The position is reported before the flags change. Clearing every flag and then
            // setting this one leaves exactly one flagged item in the adapter's own list.
            listener.onItemSelected(getAdapterPosition());
            SlideInterpolatorAdapter.this.clearSelection();
            currentItem.flag = true;
            SlideInterpolatorAdapter.this.notifyDataSetChanged();
        }

        public void onAnimationUpdate(FrameLayout.LayoutParams layoutParams, ValueAnimator animation){
            // The same animated value is used for height and width.
            layoutParams.height = (int) animation.getAnimatedValue();
            layoutParams.width = (int) animation.getAnimatedValue();
            imageView.setLayoutParams(layoutParams);
        }
    }
}
