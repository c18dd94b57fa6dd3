/*
 * Lists the products of one order for the signed-in user. onCreate shows the "tn" number, wires an
 * OrderTracksPresenter to this activity and requests the order details with the session token; the
 * reply goes through DetailResponseCallback into a ListCallback built on the presenter. showItems
 * lists MediaGallery entries, and tapping one opens ProductImageActivity with that entry's public
 * URLs, using the tapped view as a shared element named "image". Loading and messages are handled
 * the same way as on the order status screen.
 */
package express.psp.bpm.customer.view.order_tracks;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.product_images.ProductImageActivity;

import app.order.adapter.OrderProductAdapter;
import app.net.callbacks.ApiClient;
import app.net.callbacks.DetailResponseCallback;
import app.model.MediaGallery;
import app.list.ListCallback;
import app.list.OrderTracksPresenter;
import app.common.SessionManager;
import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderTracksActivity extends AppCompatActivity implements OrderTracksPresenter.ListView {

    /**
     * Starts hidden; showLoading and hideLoading toggle it through Utils.
     */
    public View loadingView;

    /**
     * Linked back to this activity before the request, so the presenter can call the view methods
     * below.
     */
    public OrderTracksPresenter presenter;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_order_tracks );

        loadingView = findViewById( R.id.loadingView );
        loadingView.setVisibility( View.GONE );

        TextView textViewId = findViewById( R.id.textViewId );
        Bundle bundle = getIntent().getExtras();
        textViewId.setText( bundle.getString( "tn" ) );

        presenter = new OrderTracksPresenter();
        presenter.view = this;

        String token = SessionManager.getInstance( this ).getToken();
        // Only the exact three-character sequence " - " is removed, so "AB - 12 34" becomes "AB12
        // 34"; a bare dash or lone space stays in.
        String trackingNumber = bundle.getString( "tn" ).replaceAll( " - ", "" );
        // Requests the tracks of the order for the signed-in user and this device
        presenter.view.showLoading();
        // The cast requires the presenter's repository to be an ApiClient, or a ClassCastException
        // is thrown.
        ApiClient apiClient = (ApiClient) presenter.repository;
        ListCallback callback = new ListCallback( presenter );
        // Sends the session token, the device model and the application id along with the
        // number; a missing session token goes out as whatever getToken returns.
        apiClient.service.getOrderDetails( token, trackingNumber, false, "mobile: " + Build.MODEL, "express.psp.bpm.customer" )
                .enqueue( new DetailResponseCallback( apiClient, callback ) );

        ImageView imageViewBack = findViewById( R.id.image_view_back );
        ViewUtils.style( imageViewBack );
        // The back icon closes only this screen.
        imageViewBack.setOnClickListener( v -> finish() );
    }

    @Override
    public void showMessage( String message ) {
        // Same Snackbar styling as the order status screen: long duration, custom background, text
        // centred by alignment on API 23 and up, by gravity before.
        Snackbar snackbar = Snackbar.make( findViewById( android.R.id.content ), message, Snackbar.LENGTH_LONG );
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById( R.id.snackbar_text );
        sbView.setBackgroundColor( ContextCompat.getColor( this, R.color.colorBackgroundSnackBar ) );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            textView.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );
        } else {
            textView.setGravity( Gravity.CENTER_HORIZONTAL );
        }
        snackbar.show();
    }

    /**
     * Launch helper; the number is stored under "tn", which onCreate reads.
     */
    public static void start( Context context, String trackingNumber ) {
        Intent intent = new Intent( context, OrderTracksActivity.class );
        intent.putExtra( "tn", trackingNumber );
        context.startActivity( intent );
    }

    @Override
    public void hideLoading() {
        Utils.hideView( loadingView );
    }

    @Override
    public void showLoading() {
        Utils.showView( loadingView );
    }

    @Override
    public void showItems( List<MediaGallery> items ) {
        // A new OrderProductAdapter is built on each call, replacing any earlier list.
        RecyclerView recyclerView = findViewById( R.id.recycler_view );

        // A failing layout animation is ignored so the items are still shown.
        try {
            recyclerView.setLayoutAnimation( Utils.recyclerAnimation( this ) );
        } catch ( Exception ignored ) {

        }

        final OrderProductAdapter adapter = new OrderProductAdapter();
        adapter.attach( recyclerView );
        adapter.addItems( items );
        // The adapter calls this listener on clicks; items are already added, and only onClick
        // does anything.
        adapter.listener = new ViewCallback() {
            @Override
            public void onClick( View image, Object data ) {
                // The click data is cast to MediaGallery; its URLs are copied into an ArrayList
                // because putStringArrayListExtra accepts only that type.
                MediaGallery mediaGallery = (MediaGallery) data;
                Intent intent = new Intent( OrderTracksActivity.this, ProductImageActivity.class );
                intent.putStringArrayListExtra( "list", new ArrayList<>( mediaGallery.getPublicUrls() ) );
                // The tapped view is the shared element; the target screen's view needs the
                // transition name "image" for it to animate across.
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation( OrderTracksActivity.this, image, "image" );
                startActivity( intent, options.toBundle() );
            }

            @Override
            public void onItemSelected( Object data ) {
            }
        };
    }

}
