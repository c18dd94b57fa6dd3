package lib.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's paging list adapter: holds the items, appends each loaded page and asks its pager for
 * the next page when the list is scrolled to its end.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Page requests of a list; onLoadPage(page) loads the given page. */
    public interface PagerListener {
        void onRefresh();

        void onPageShown(int position);

        void onLoadPage(int page);
    }

    public List<T> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public PagerListener pagerListener;

    /** Last page asked for and the item count at that time; kept by the scroll listener. */
    int page = 1;
    int requestedAt;

    /** Binds this adapter to the list and listens for its end. */
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        recyclerView.setAdapter(this);
    }

    /** Appends the items, so a further page follows the ones already shown. */
    public void addItems(Collection<? extends T> items) {
        // An empty page adds nothing, so the count stays at requestedAt and no further page is
        // asked for.
        this.items.addAll(items);
        // Every row is rebound, not only the appended ones.
        notifyDataSetChanged();
    }

    /** Empties the list; the next load starts again at page 1. */
    public void clear() {
        items.clear();
        page = 1;
        // With requestedAt back at 0, the first page loaded after a clear can trigger a request
        // again.
        requestedAt = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
