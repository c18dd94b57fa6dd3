package app.order.adapter;

import c.a0.a.a;

import java.util.ArrayList;
import java.util.List;

public class StringListPagerAdapter extends a {
    public List<String> items = new ArrayList<>();

    /**
     * Page count equals the number of strings in items. An empty list gives zero pages.
     */
    @Override
    public int a() {
        return items.size();
    }
}
