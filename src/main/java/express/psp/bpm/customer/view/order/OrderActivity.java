/*
 * Shows a list of ten blank orders and opens the detail screen for a chosen one. onCreate attaches
 * an OrderAdapter to the recycler view and fills it from buildItems. Its page listener refills the
 * list on each page load. Item actions go through an OrderActivityCallback that holds this
 * activity, and openDetail hands a chosen item to OrderDetailActivity.launch.
 */
package express.psp.bpm.customer.view.order;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;

import express.psp.bpm.customer.adapter.OrderAdapter;
import app.common.widget.ViewUtils;
import app.model.ItemDetail;
import app.order.callback.OrderActivityCallback;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        OrderAdapter adapter = new OrderAdapter();
        adapter.attach(findViewById(R.id.recycler_view));
        adapter.pagerListener = new lib.list.adapter.BaseRecyclerAdapter.PagerListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onPageShown(int i) {

            }

            @Override
            public void onLoadPage(int i) {
                // Clearing first makes each page load replace the list rather than append to it,
                // so it stays at ten items.
                adapter.clear();
                adapter.addItems(buildItems());
            }
        };
        adapter.listener = new OrderActivityCallback(this);
        // The first fill happens here, before any page is loaded.
        adapter.addItems(buildItems());

        ImageView imageViewBack = findViewById(R.id.image_view_back);
        ViewUtils.style(imageViewBack);
        imageViewBack.setOnClickListener(view -> finish());
    }

    // Placeholder list of ten empty orders.
    public final List<ItemDetail> buildItems() {
        List<ItemDetail> itemDetails = new ArrayList<>();
        for (int i = 0; i < 10; i++)
            itemDetails.add(new ItemDetail());
        return itemDetails;
    }

    /**
     * The item reaches the detail screen as a JSON intent extra, so the detail screen gets a
     * parsed copy, not this object.
     */
    public void openDetail(ItemDetail itemDetail) {
        OrderDetailActivity.launch(this, itemDetail);
    }
}
