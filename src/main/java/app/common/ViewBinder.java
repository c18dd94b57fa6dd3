package app.common;

import android.view.View;

import app.common.widget.ViewCallback;

/**
 * The default click of a list callback: a click on an item's view selects the item.
 */
public final class ViewBinder {
    /**
     * The view is ignored; only the data reaches the callback.
     */
    public static void bind(ViewCallback callback, View view, Object data) {
        callback.onItemSelected(data);
    }
}
