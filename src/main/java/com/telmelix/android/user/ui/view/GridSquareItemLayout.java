/*
 * Measures as a FrameLayout but with the width spec standing in for the height spec.
 */
package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A grid cell that is always square: its height follows its width.
 */
public class GridSquareItemLayout extends FrameLayout {

    public GridSquareItemLayout(Context context) {
        super(context);
    }

    public GridSquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridSquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured against the width constraint, so an exact width of 180 px yields a
        // height of 180 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
