/*
 * Shows the tracking history of one shipment number, taken from the "tn" extra. onCreate makes the
 * title and card transparent, shows the number as given, wires an OrderStatusPresenter to this
 * activity and enqueues a trackOrder request through the presenter's repository. The reply passes
 * through ListResponseCallback into a SuggestionCallback built on the presenter. The view methods
 * implemented here fill the list, fill and fade in the status card, toggle the loading view or
 * show a Snackbar.
 */
package express.psp.bpm.customer.view.order_status;

import android.animation.AnimatorSet;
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
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import app.common.Utils;
import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.order.adapter.TrackingStatusAdapter;
import app.net.callbacks.ApiClient;
import app.net.callbacks.ListResponseCallback;
import app.model.TrackingStatus;
import app.suggest.OrderStatusPresenter;
import app.suggest.SuggestionCallback;
import app.common.widget.ViewUtils;

import java.util.List;

/**
 * Screen for one tracking number passed in the "tn" extra; the presenter calls back into this view
 * to show the latest status and the tracking events.
 */
public class OrderStatusActivity extends AppCompatActivity implements OrderStatusPresenter.SuggestionView {

    /**
     * Found in onCreate and hidden there at once; showLoading and hideLoading toggle it through
     * Utils.
     */
    public View loadingView;
    /**
     * Its view field is set to this activity before the request is sent, so the presenter has a
     * view to call back into.
     */
    public OrderStatusPresenter presenter;

    @Override
    public void showTrackingEvents( List<TrackingStatus> items ) {
        // Each call builds a new TrackingStatusAdapter, so a repeated call replaces the list
        // rather than appending to it.
        RecyclerView recyclerView = findViewById( R.id.recycler_view );
        // Any failure while setting the layout animation is ignored, so the events are still
        // listed, just without animation.
        try {
            recyclerView.setLayoutAnimation( Utils.recyclerAnimation( this ) );
        } catch ( Exception ignored ) {

        }
        recyclerView.setNestedScrollingEnabled( true );
        // Binds the adapter to the list before filling it
        final BaseRecyclerAdapter adapter = new TrackingStatusAdapter();
        adapter.attach( recyclerView );
        adapter.addItems( items );

        // The title was made transparent in onCreate, and its enter animation is started only
        // here, once events arrive.
        final View title = findViewById( R.id.textViewTitle );
        Utils.createEnterAnimation( title ).start();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_tracking );

        loadingView = findViewById( R.id.loadingView );
        loadingView.setVisibility( View.GONE );

        // Both views start fully transparent and appear only through the enter animations in
        // showTrackingEvents and showLatestStatus.
        findViewById( R.id.textViewTitle ).setAlpha( 0.0F );
        findViewById( R.id.cardView ).setAlpha( 0.0F );

        TextView textViewId = findViewById( R.id.textViewId );
        // Reads the extra that start() puts under "tn"; the raw value is displayed, and a cleaned
        // copy is sent.
        Bundle bundle = getIntent().getExtras();
        textViewId.setText( bundle.getString( "tn" ) );

        ImageView imageViewBack = findViewById( R.id.image_view_back );
        ViewUtils.style( imageViewBack );
        imageViewBack.setOnClickListener( v -> finish() );

        presenter = new OrderStatusPresenter();
        presenter.view = this;
        // Both regexes are plain characters, so "AB-12 34" becomes "AB1234".
        String trackingNumber = bundle.getString( "tn" ).replaceAll( "-", "" ).replaceAll( " ", "" );
        // Requests the status of the tracking number without dashes and spaces
        presenter.view.showLoading();
        SuggestionCallback callback = new SuggestionCallback( presenter );
        // The cast requires the presenter's repository to be an ApiClient; anything else throws
        // ClassCastException here.
        ApiClient apiClient = (ApiClient) presenter.repository;
        // enqueue returns at once, and the reply later reaches the presenter through the two
        // callbacks.
        apiClient.service.trackOrder( trackingNumber ).enqueue( new ListResponseCallback( apiClient, callback ) );
    }

    @Override
    public void showMessage( String message ) {
        // Long-lived Snackbar on the content root with a custom background; API 23 and up centres
        // the text with text alignment, older versions with gravity.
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
     * Launch helper; the number is stored under "tn", the key onCreate reads back.
     */
    public static void start( Context context, String trackingNumber ) {
        Intent intent = new Intent( context, OrderStatusActivity.class );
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
    public void showLatestStatus( String status, String time ) {
        ( (TextView) findViewById( R.id.textViewStatus ) ).setText( status );
        ( (TextView) findViewById( R.id.textViewTime ) ).setText( time );

        final View cardView = findViewById( R.id.cardView );
        AnimatorSet animatorSet = Utils.createEnterAnimation( cardView );
        // The 200 ms delay staggers the status card after the title, which animates from
        // showTrackingEvents.
        animatorSet.setStartDelay( 200 );
        animatorSet.start();
    }

}
