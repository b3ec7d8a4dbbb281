/*
 * Keeps two matrices: zoomMatrix holds the user's zoom and pan in view coordinates, and drawMatrix
 * is the fit-to-view transform followed by zoomMatrix. updateMatrix rebuilds drawMatrix whenever
 * the view size, drawable, image size or zoom changes and sets it as the image matrix. onDraw then
 * draws the overlays over the image through mapToView, which scales original-image coordinates to
 * the loaded drawable and applies drawMatrix, so the overlays follow the image. Setting points,
 * tracks or the route only stores them; they appear at the next draw.
 */
package com.telmelix.android.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.ui.UIFloorDirection;
import com.telmelix.android.user.navigation.MapConfigs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map image with its points, tracks and route drawn on top. Point coordinates are pixels of the
 * original image (imageWidth x imageHeight); the image is fitted into the view and can be zoomed
 * with a pinch or a double tap and moved with a drag.
 */
public class MapPointView extends AppCompatImageView {

    /**
     * Zoom stays between 1 and 5 times the fitted size.
     */
    private static final float MAX_ZOOM = 5f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    /**
     * Starts from a default and setMapConfigs replaces null with one, so the colour getters and
     * onDraw always have a config.
     */
    private MapConfigs mapConfigs = new MapConfigs("");
    private int imageWidth;
    private int imageHeight;
    private HashMap<Integer, DBMapPointModel> mapPoints;
    private ArrayList<DBMapTrackModel> mapTracks;
    private UIFloorDirection mapFloorDirection;
    /**
     * 0 means none; onDraw draws a marker only for an id above 0.
     */
    private int sourcePointId;
    private int destinationPointId;

    private boolean allowZoom;
    /**
     * Kept equal to the scale held in zoomMatrix, since zoomBy scales the matrix by the ratio of
     * new to old zoom.
     */
    private float zoom = 1f;
    /**
     * Applied after the fit, in view coordinates, so gesture focus points can be used as they are.
     */
    private Matrix zoomMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public MapPointView(Context context) {
        this(context, null);
    }

    public MapPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Used to turn the dp sizes of strokes and markers into pixels.
        density = getResources().getDisplayMetrics().density;
        // MATRIX makes the ImageView draw with the matrix set in updateMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so successive calls multiply
                // up.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are old position minus new, so they are negated to move the map
                // with the finger; updateMatrix then clamps the result.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                updateMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: a zoomed map goes back to the fitted view, otherwise it zooms 2.5 times
                // around the tap.
                if (zoom > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setAllowZoom(boolean allowZoom) {
        this.allowZoom = allowZoom;
    }

    /**
     * Clears the points, tracks, route, source and destination, and the zoom.
     */
    public void reset() {
        mapPoints = null;
        mapTracks = null;
        mapFloorDirection = null;
        sourcePointId = 0;
        destinationPointId = 0;
        resetZoom();
    }

    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        updateMatrix();
    }

    public void setMapConfigs(MapConfigs mapConfigs) {
        this.mapConfigs = mapConfigs != null ? mapConfigs : new MapConfigs("");
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        updateMatrix();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        updateMatrix();
    }

    public void setMapPoints(HashMap<Integer, DBMapPointModel> mapPoints) {
        this.mapPoints = mapPoints;
    }

    public void setMapTracks(ArrayList<DBMapTrackModel> mapTracks) {
        this.mapTracks = mapTracks;
    }

    public void setMapFloorDirection(UIFloorDirection mapFloorDirection) {
        this.mapFloorDirection = mapFloorDirection;
    }

    public void setSourcePointId(int sourcePointId) {
        this.sourcePointId = sourcePointId;
    }

    public void setDestinationPointId(int destinationPointId) {
        this.destinationPointId = destinationPointId;
    }

    public int getColorSrc() {
        return mapConfigs.colorSrc;
    }

    public int getColorDest() {
        return mapConfigs.colorDest;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom the view handles touches as a plain image view.
        if (!allowZoom) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed map keeps the drag for itself rather than handing it to a pager.
        if (zoom > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Claims the whole gesture so the detectors see every event of it.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the result: at zoom 4 a factor of 1.5 would give 6, so it becomes 5 and the
        // matrix scales by 5 / 4 = 1.25 around the focus.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        updateMatrix();
    }

    // Size of what is drawn: the loaded image, or the original image size before it loads.
    private float getContentWidth() {
        Drawable drawable = getDrawable();
        // Falling back to the original size lets the overlays be laid out before the image has
        // loaded.
        return drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageWidth;
    }

    private float getContentHeight() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageHeight;
    }

    /**
     * Fits the content into the view, applies the zoom, then keeps the content on screen: centred
     * while smaller than the view, edge to edge otherwise.
     */
    private void updateMatrix() {
        // Called from the super constructor before the fields exist.
        if (drawMatrix == null) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float contentWidth = getContentWidth();
        float contentHeight = getContentHeight();
        drawMatrix.reset();
        // Until the view is laid out and the content size is known, drawMatrix stays the identity.
        if (viewWidth > 0 && viewHeight > 0 && contentWidth > 0 && contentHeight > 0) {
            // A 2000 x 2000 image in a 1000 x 500 view gets scale 0.25, is drawn 500 x 500 and
            // shifted 250 px right.
            float scale = Math.min(viewWidth / contentWidth, viewHeight / contentHeight);
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate((viewWidth - contentWidth * scale) / 2f, (viewHeight - contentHeight * scale) / 2f);
            drawMatrix.postConcat(zoomMatrix);

            RectF rect = new RectF(0, 0, contentWidth, contentHeight);
            drawMatrix.mapRect(rect);
            float dx = getClampOffset(rect.left, rect.right, viewWidth);
            float dy = getClampOffset(rect.top, rect.bottom, viewHeight);
            // The correction also goes into zoomMatrix, so the next gesture starts from the
            // clamped position instead of the unclamped one.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
        invalidate();
    }

    /**
     * For a 1000 px view: a span of 200..700 fits, so it moves 50 px to 250..750; a span of
     * 100..2100 moves -100 to bring its left edge to 0; a span of -900..700 moves 300 to bring its
     * right edge to 1000; a span of -100..1500 covers the view and stays.
     */
    private static float getClampOffset(float start, float end, float size) {
        float offset = 0;
        if (end - start <= size) {
            offset = (size - (end - start)) / 2f - start;
        } else if (start > 0) {
            offset = -start;
        } else if (end < size) {
            offset = size - end;
        }
        return offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tracks and routes refer to points by id, so with no points nothing is drawn over the
        // image.
        if (mapPoints == null || mapPoints.isEmpty()) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        /* Tracks */
        if (mapTracks != null) {
            paint.setColor(mapConfigs.colorTrack);
            paint.setStrokeWidth(2 * density);
            for (DBMapTrackModel track : mapTracks) {
                // drawLine skips a track whose start or end point is not in the map.
                drawLine(canvas, mapPoints.get(track.start_map_point_id), mapPoints.get(track.end_map_point_id));
            }
        }

        /* Points */
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mapConfigs.colorPoint);
        // Every point is drawn as a 3 dp dot.
        for (DBMapPointModel point : mapPoints.values()) {
            drawPoint(canvas, point, 3 * density);
        }

        /* Route on this floor: first point is where it starts here, last is where it ends */
        int srcPointId = sourcePointId;
        int destPointId = destinationPointId;
        // A route replaces the source and destination with its own ends: the route [12, 15, 20]
        // draws 12 to 15 and 15 to 20, then markers at 12 and 20.
        if (mapFloorDirection != null && !mapFloorDirection.points.isEmpty()) {
            ArrayList<Integer> points = mapFloorDirection.points;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mapConfigs.colorPath);
            paint.setStrokeWidth(5 * density);
            for (int i = 1; i < points.size(); i++) {
                drawLine(canvas, mapPoints.get(points.get(i - 1)), mapPoints.get(points.get(i)));
            }
            srcPointId = points.get(0);
            destPointId = points.get(points.size() - 1);
        }

        paint.setStyle(Paint.Style.FILL);
        // Markers are drawn last, so they sit over the route and the dots.
        if (srcPointId > 0) {
            paint.setColor(mapConfigs.colorSrc);
            drawPoint(canvas, mapPoints.get(srcPointId), 8 * density);
        }
        if (destPointId > 0) {
            paint.setColor(mapConfigs.colorDest);
            drawPoint(canvas, mapPoints.get(destPointId), 8 * density);
        }
    }

    private void drawLine(Canvas canvas, DBMapPointModel start, DBMapPointModel end) {
        if (start != null && end != null) {
            float[] xy = mapToView(start.map_x, start.map_y, end.map_x, end.map_y);
            canvas.drawLine(xy[0], xy[1], xy[2], xy[3], paint);
        }
    }

    private void drawPoint(Canvas canvas, DBMapPointModel point, float radius) {
        if (point != null) {
            float[] xy = mapToView(point.map_x, point.map_y);
            canvas.drawCircle(xy[0], xy[1], radius, paint);
        }
    }

    // Original image pixels -> loaded image pixels -> view.
    private float[] mapToView(int... xy) {
        // With an original width of 4000 and a loaded image 1000 wide, scaleX is 0.25, so x = 2000
        // becomes 500 before drawMatrix. An unknown original size (0) takes the coordinates as
        // drawable pixels.
        float scaleX = imageWidth > 0 ? getContentWidth() / imageWidth : 1f;
        float scaleY = imageHeight > 0 ? getContentHeight() / imageHeight : 1f;
        float[] pts = new float[xy.length];
        // Coordinates come as x, y pairs, so the count passed in is even.
        for (int i = 0; i < xy.length; i += 2) {
            pts[i] = xy[i] * scaleX;
            pts[i + 1] = xy[i + 1] * scaleY;
        }
        drawMatrix.mapPoints(pts);
        return pts;
    }
}
