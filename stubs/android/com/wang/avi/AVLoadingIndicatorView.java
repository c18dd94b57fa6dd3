/*
 * Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which no registry serves.
 * Own code: a view that draws a rotating arc in the theme's accent colour while it is shown.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int TURN_MILLIS = 1000;

    private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final RectF oval = new RectF();

    /**
     * indicatorName and indicatorColor from XML are ignored, unlike the library; this always draws
     * one arc.
     */
    public AVLoadingIndicatorView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        TypedValue accent = new TypedValue();
        boolean found = context.getTheme().resolveAttribute( android.R.attr.colorAccent, accent, true );
        paint.setColor( found && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT ? accent.data : Color.GRAY );
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeCap( Paint.Cap.ROUND );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        int size = Math.round( 40 * getResources().getDisplayMetrics().density );
        setMeasuredDimension( resolveSize( size, widthMeasureSpec ), resolveSize( size, heightMeasureSpec ) );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        float side = Math.min( getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom() );
        float stroke = side / 10f;
        float left = getPaddingLeft() + ( getWidth() - getPaddingLeft() - getPaddingRight() - side ) / 2f;
        float top = getPaddingTop() + ( getHeight() - getPaddingTop() - getPaddingBottom() - side ) / 2f;
        oval.set( left + stroke, top + stroke, left + side - stroke, top + side - stroke );
        paint.setStrokeWidth( stroke );
        float start = 360f * ( SystemClock.uptimeMillis() % TURN_MILLIS ) / TURN_MILLIS;
        canvas.drawArc( oval, start, 270f, false, paint );
        // Drawing happens only while the view is shown, so the turning stops when it is hidden.
        postInvalidateOnAnimation();
    }
}
