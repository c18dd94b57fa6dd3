/*
 * Full-screen pager over the image URLs passed in the "list" extra, with a thumbnail strip kept in
 * step with it. Both adapters are filled from imageUrls in the same order, so page index and
 * thumbnail index match. Selecting a page flags its thumbnail; thumbnail clicks go to an
 * ImagePagerCallback that holds the pager. The strip fades and slides in only when there is more
 * than one image.
 */
package express.psp.bpm.customer.view.product_images;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import express.psp.bpm.customer.R;

import app.order.adapter.SlideInterpolatorAdapter;
import app.order.adapter.StringListPagerAdapter;
import app.model.FlaggedValue;
import app.image.ImagePagerCallback;

import java.util.ArrayList;
import java.util.List;

public class ProductImageActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; the pager items and the thumbnails are both built from its entries.
     */
    public List<String> imageUrls = new ArrayList<>();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_product_image );

        final StringListPagerAdapter pagerAdapter = new StringListPagerAdapter();

        // The "list" extra must be present; getStringArrayListExtra returns null without it, and
        // addAll then throws.
        imageUrls.addAll( getIntent().getStringArrayListExtra( "list" ) );

        pagerAdapter.items.addAll( imageUrls );

        final ViewPager viewPager = findViewById( R.id.view_pager );

        viewPager.setAdapter( pagerAdapter );

        final SlideInterpolatorAdapter thumbsAdapter = new SlideInterpolatorAdapter();
        thumbsAdapter.attach( (RecyclerView) findViewById( R.id.recycler_view ) );

        // The first thumbnail starts out selected
        List<FlaggedValue> items = new ArrayList<>();
        // With no URLs the strip stays empty; with three, the flags are true, false, false.
        if ( imageUrls.size() > 0 ) {
            FlaggedValue flaggedValue = new FlaggedValue( this.imageUrls.get( 0 ) );
            flaggedValue.flag = true;
            items.add( flaggedValue );
            for ( int i = 1; i < imageUrls.size(); i++ ) {
                FlaggedValue flaggedValue1 = new FlaggedValue( this.imageUrls.get( i ) );
                items.add( flaggedValue1 );
            }
        }

        thumbsAdapter.addItems( items );
        thumbsAdapter.listener = new ImagePagerCallback( viewPager );

        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected( final int position ) {
                // Clearing first keeps exactly one thumbnail flagged; position indexes the
                // thumbnails directly because they mirror the pages one to one.
                thumbsAdapter.clearSelection();
                thumbsAdapter.items.get( position ).flag = true;
                thumbsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled( final int position,
                           final float positionOffset,
                           final int positionOffsetPixels ) {
            }

            @Override
            public void onPageScrollStateChanged( final int state ) {
            }
        };

        // Registers the page listener on the pager
        viewPager.addOnPageChangeListener( pageListener );

        ViewGroup recyclerView = findViewById( R.id.recycler_view );
        // The resting offset is saved before the strip is pushed down 50 pixels and made
        // transparent, so the animation can return it there.
        float y = recyclerView.getTranslationY();
        recyclerView.setTranslationY( 50 );
        recyclerView.setAlpha( 0.0f );

        // With one image the strip stays transparent and offset; otherwise it slides back and
        // fades in together for 200 ms after a 400 ms delay.
        if ( imageUrls.size() > 1 ) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animation = ObjectAnimator.ofFloat( recyclerView, "translationY", recyclerView.getTranslationY(),
                    y );
            ObjectAnimator animationAlpha = ObjectAnimator.ofFloat( recyclerView, "alpha", 0.0f, 1.0f );
            animatorSet.setStartDelay( 400 );
            animatorSet.setDuration( 200 );
            animatorSet.playTogether( animation, animationAlpha );
            animatorSet.start();
        }
    }

    /**
     * Moves the pager to the given page; page is unboxed, so it must not be null.
     */
    public static void setCurrentPage( ViewPager viewPager, Integer page ) {
        viewPager.setCurrentItem( page );
    }
}
