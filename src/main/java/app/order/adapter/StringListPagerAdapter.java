/*
 * Pager adapter that shows one image page per URL string in items. Each page is a new ImageView,
 * added to the container on instantiation and removed on destroy. The view itself serves as the
 * page key.
 */
package app.order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StringListPagerAdapter extends PagerAdapter {
    /**
     * After changing this list, notifyDataSetChanged must be called before the pager sees the new
     * count.
     */
    public List<String> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Each page is an image view showing the image at that URL.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        ImageLoader.Request request = ImageLoader.with(container.getContext());
        request.url = items.get(position);
        request.into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returns the view as the key, so isViewFromObject can match by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view returned by instantiateItem, so it can be cast back and removed.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
