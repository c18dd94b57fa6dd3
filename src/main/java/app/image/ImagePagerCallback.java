/*
 * Adapts a ViewPager to ViewCallback: clicks are ignored, and a selected item is passed with the
 * stored pager to ProductImageActivity.setCurrentPage.
 */
package app.image;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import express.psp.bpm.customer.view.product_images.ProductImageActivity;

import app.common.widget.ViewCallback;

/**
 * Moves the pager to whichever page index is reported through onItemSelected.
 */
public final class ImagePagerCallback implements ViewCallback {
    public final ViewPager pager;

    public ImagePagerCallback(ViewPager pagerView) {
        this.pager = pagerView;
    }

    @Override
    public void onClick(View view, Object data) {
    }

    @Override
    public final void onItemSelected(Object data) {
        // The selection must be an Integer page index; any other type throws ClassCastException,
        // and null fails when unboxed.
        ProductImageActivity.setCurrentPage(this.pager, (Integer) data);
    }
}
