package app.common.widget;

import android.view.View;

/**
 * What a list or pager reports about its items: a click on a view of an item, and the item chosen.
 */
public interface ViewCallback<T> {
    void onClick(View view, T item);

    /**
     * Reports a chosen item without a view.
     */
    void onItemSelected(T item);
}
