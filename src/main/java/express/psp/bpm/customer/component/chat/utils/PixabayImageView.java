package express.psp.bpm.customer.component.chat.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width by a set aspect ratio (width / height).
 */
public class PixabayImageView extends AppCompatImageView {
    private float aspectRatio;

    public PixabayImageView(Context context) {
        super(context);
    }

    public PixabayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The new ratio only takes effect on the next measure pass, which this asks for.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first, so the width used below is the one the layout already settled
        // on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio that is unset, zero or not finite (an image of unknown height) keeps the measured size.
        if (aspectRatio > 0 && !Float.isInfinite(aspectRatio)) {
            int width = getMeasuredWidth();
            // The cast drops the fraction: a width of 640 at ratio 4/3 gives 480, and a width of
            // 100 at ratio 3 gives 33.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }
}
