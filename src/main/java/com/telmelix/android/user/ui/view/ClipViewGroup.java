package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Clips this layout's drawing, background and children included, to a rounded rectangle.
 * Clipping is off until setAllowClip(true), and the radius stays 0 until it is set.
 */
public class ClipViewGroup extends RelativeLayout {
    private float radiusInPixel;
    private boolean isAllowClip;

    public ClipViewGroup(Context context) {
        super(context);
    }

    public ClipViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        if(isAllowClip) {
            Path clipPath = new Path();
            // The rectangle is the canvas's current clip bounds, so the corners follow that area
            // rather than the view's full size.
            clipPath.addRoundRect(new RectF(canvas.getClipBounds()), radiusInPixel, radiusInPixel, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        // This runs after the clip so the background and children stay inside the rounded shape.
        super.draw(canvas);
    }

    public void setAllowClip(boolean allowClip){
        isAllowClip = allowClip;
        // A layout skips draw() while it has no background, so the clip would never apply.
        setWillNotDraw(false);
    }

    public void setRadiusInPixel(float radiusInPixel){
        this.radiusInPixel = radiusInPixel;
    }

}
