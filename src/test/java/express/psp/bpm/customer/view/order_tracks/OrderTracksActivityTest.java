/*
 * Tests the order tracks screen and the product image viewer it leads to, against a PanelServer
 * with a logged-in session. The first test waits for the order's product rows and checks their
 * fields. It then taps a product image, follows the started intent into ProductImageActivity and
 * checks that the pager and the thumbnail strip keep their selection in step in both directions.
 * The highlighted helper reads the strip's selection from the adapter's flagged items.
 */
package express.psp.bpm.customer.view.order_tracks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.FlaggedValue;
import app.order.adapter.SlideInterpolatorAdapter;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.product_images.ProductImageActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTracksActivityTest {
    private PanelServer server;

    @Before
    public void setUp() {
        server = PanelServer.start();
        // Each test begins with a logged-in session on this server.
        Panel.logIn(server);
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    private static OrderTracksActivity open(String tn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTracksActivity.class).putExtra("tn", tn);
        return Robolectric.buildActivity(OrderTracksActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        // Unlike the helper in the status test, this one has no null check and throws if the view
        // is absent.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The index of each highlighted thumbnail. */
    private static List<Integer> highlighted(SlideInterpolatorAdapter strip) {
        // Idles the main looper first so that a pending change of selection reaches the adapter's
        // flags before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Integer> flagged = new ArrayList<>();
        for (FlaggedValue item : strip.items)
            if (item.flag) flagged.add(strip.items.indexOf(item));
        return flagged;
    }

    @Test
    public void theOrdersProductsAreListedAndAnImageOpensThePagerWithItsStrip() {
        OrderTracksActivity activity = open("140 - 200 - 011");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The rows are filled asynchronously, so the test waits until both products are bound.
        Panel.await(() -> list.getChildCount() == 2);
        View phone = list.getChildAt(0);
        assertEquals("گوشی موبایل", text(phone, R.id.textViewTitle));
        assertEquals("انبار گوانگجو", text(phone, R.id.textViewStatus));
        assertEquals("1402/01/16 09:00", text(phone, R.id.textViewTime));
        assertEquals("5 کیلو گرم", text(phone, R.id.textViewWeight));
        assertEquals("کفش ورزشی", text(list.getChildAt(1), R.id.textViewTitle));

        phone.findViewById(R.id.imageViewProduct).performClick();
        Intent images = shadowOf(activity).getNextStartedActivity();
        // The image URLs are built from the test server's base URL, in the product's image order.
        assertEquals(List.of(server.url() + "files/product-3001-1.jpg", server.url() + "files/product-3001-2.jpg"),
                images.getStringArrayListExtra("list"));
        ProductImageActivity viewer = Robolectric.buildActivity(ProductImageActivity.class, images).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        RecyclerView thumbnails = viewer.findViewById(R.id.recycler_view);
        SlideInterpolatorAdapter strip = (SlideInterpolatorAdapter) thumbnails.getAdapter();
        // The viewer opens with the first image selected and its thumbnail highlighted.
        assertEquals(List.of(0), highlighted(strip));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1f, thumbnails.getAlpha(), 0.01);

        // Tapping the second thumbnail moves the pager to page 1 and moves the highlight with it.
        thumbnails.getChildAt(1).performClick();
        assertEquals(List.of(1), highlighted(strip));
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager back moves the highlight back too, so the two are linked both ways.
        pager.setCurrentItem(0);
        assertEquals(List.of(0), highlighted(strip));
    }

    @Test
    public void anUnknownOrderShowsTheServersMessage() {
        OrderTracksActivity activity = open("999 - 999 - 999");
        Panel.await(() -> activity.findViewById(R.id.snackbar_text) != null);
        // The decor view is passed because this file's text helper takes a View rather than an
        // Activity.
        assertEquals("سفارش مورد نظر یافت نشد", text(activity.getWindow().getDecorView(), R.id.snackbar_text));
    }
}
