package d.g.b;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the paging adapter: at the end of the list it asks the pager for the next
 * page, once per loaded page.
 */
public class a extends RecyclerView.OnScrollListener {
    public final b_2 adapter;

    public a(b_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = adapter.getItemCount();
        if (dy > 0 && adapter.d_5 != null && count > adapter.requestedAt && !recyclerView.canScrollVertically(1)) {
            adapter.requestedAt = count;
            adapter.page++;
            adapter.d_5.c(adapter.page);
        }
    }
}
