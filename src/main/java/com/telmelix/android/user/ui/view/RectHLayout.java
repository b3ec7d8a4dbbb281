/*
 * Forces a relative layout to exact dimensions scaled from the height it is offered, with the two
 * factors read once from XML attributes.
 */
package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telmelix.android.user.R;

public class RectHLayout extends RelativeLayout{
    private float ratioX = 1f;
    private float ratioY = 1f;

    public RectHLayout(Context context) {
        this(context, null);
    }

    public RectHLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectHLayout, defStyleAttr, defStyleAttr);
        // Indexes 0 and 1 are the styleable's first two attributes; an unset one leaves its factor
        // at 1.
        ratioX = a.getFloat(0,1f);
        ratioY = a.getFloat(1,1f);
        a.recycle();
    }

    // Both dimensions are derived from the height spec, scaled by ratioX and ratioY.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = heightMeasureSpec;
        // AT_MOST specs have the sign bit set and so are negative; they skip scaling, like a zero
        // spec, and the raw height spec is reused as the width spec. Example: EXACTLY 200 px with
        // ratioX 1.5 gives width EXACTLY 300.
        if (heightMeasureSpec > 0) {
            width = MeasureSpec.makeMeasureSpec(Math.round(ratioX * MeasureSpec.getSize(heightMeasureSpec))
                    , MeasureSpec.EXACTLY);
        }
        int height = heightMeasureSpec;
        if (heightMeasureSpec > 0) {
            height = MeasureSpec.makeMeasureSpec(Math.round(ratioY * MeasureSpec.getSize(heightMeasureSpec))
                    , MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, height);
    }

}
