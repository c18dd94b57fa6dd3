package d.g.b;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's paging list adapter: holds the items, appends each loaded page and asks its pager for
 * the next page when the list is scrolled to its end.
 */
public abstract class b_2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Page requests of a list; c(page) loads the given page. */
    public interface a {
        void a();

        void b(int position);

        void c(int page);
    }

    public List<T> c_4 = new ArrayList<>();
    public RecyclerView g;
    public a d_5;

    /** Last page asked for and the item count at that time; kept by the scroll listener. */
    int page = 1;
    int requestedAt;

    /** Binds this adapter to the list and listens for its end. */
    public void j(RecyclerView recyclerView) {
        g = recyclerView;
        recyclerView.addOnScrollListener(new d.g.b.a(this));
        recyclerView.setAdapter(this);
    }

    /** Appends the items, so a further page follows the ones already shown. */
    public void k(Collection<? extends T> items) {
        c_4.addAll(items);
        notifyDataSetChanged();
    }

    /** Empties the list; the next load starts again at page 1. */
    public void i() {
        c_4.clear();
        page = 1;
        requestedAt = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return c_4.size();
    }
}
