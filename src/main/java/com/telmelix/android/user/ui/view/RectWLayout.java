/*
 * Forces a relative layout to exact dimensions scaled from the width it is offered; the two
 * factors come from XML attributes and can be changed later through the setters.
 */
package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telmelix.android.user.R;

public class RectWLayout extends RelativeLayout{
    private float ratioX = 1f;
    private float ratioY = 1f;

    public RectWLayout(Context context) {
        this(context, null);
    }

    public RectWLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectWLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectWLayout, defStyleAttr, defStyleAttr);
        ratioX = a.getFloat(0,1f);
        ratioY = a.getFloat(1,1f);
        a.recycle();
    }

    /**
     * Only the next measure pass picks up the new factor, since nothing here calls requestLayout.
     */
    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

    // Both dimensions are derived from the width spec, scaled by ratioX and ratioY.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        if (widthMeasureSpec > 0) {
            width = MeasureSpec.makeMeasureSpec(Math.round(ratioX * MeasureSpec.getSize(widthMeasureSpec))
                    , MeasureSpec.EXACTLY);
        }
        int height = widthMeasureSpec;
        // Same test as for width: an AT_MOST spec is negative and a zero spec is not positive, so
        // both leave the raw width spec as the height spec. Example: EXACTLY 320 px with ratioY
        // 0.75 gives height EXACTLY 240.
        if (widthMeasureSpec > 0) {
            height = MeasureSpec.makeMeasureSpec(Math.round(ratioY * MeasureSpec.getSize(widthMeasureSpec))
                    , MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, height);
    }

}
