package lib.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the paging adapter: at the end of the list it asks the pager for the next
 * page, once per loaded page.
 */
public class PageScrollListener extends RecyclerView.OnScrollListener {
    public final BaseRecyclerAdapter adapter;

    public PageScrollListener(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = adapter.getItemCount();
        // dy > 0 skips upward scrolls and the zero-dy calls. count > requestedAt lets one request
        // through per page of items. With 20 items and requestedAt 0, reaching the end asks for
        // page 2 and sets requestedAt to 20.
        if (dy > 0 && adapter.pagerListener != null && count > adapter.requestedAt && !recyclerView.canScrollVertically(1)) {
            adapter.requestedAt = count;
            adapter.page++;
            adapter.pagerListener.onLoadPage(adapter.page);
        }
    }
}
