/*
 * Fragment that shows one map floor with the start and end points of a route, reading the map id
 * from its arguments and every piece of map data from the host through NavigationPathCallback.
 * When the host has a direction, the first and last points of this floor's direction become the
 * start and end. Otherwise a "no path found" message is shown and the host's source and
 * destination ids are used. The floor image loads asynchronously, and the map view stays hidden
 * behind a loading frame until the load succeeds; it then receives the image size, direction,
 * points and tracks. The host must be a BaseActivity, and without a callback the views are left
 * empty.
 */
package com.telmelix.android.user.ui.theme.theme1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.model.db.DBMapPointModel;
import com.telmelix.android.user.model.db.DBMapTrackModel;
import com.telmelix.android.user.model.ui.UIFloorDirection;
import com.telmelix.android.user.navigation.MapConfigs;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.MapPointView;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationPathShowFragment extends Fragment {
    private static final String KEY_MAP_ID = "key_map_id";

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mapId;

    private BaseActivity activity;
    private NavigationPathCallback callback;

    private LinearLayout llStart;
    private ImageView ivStartColorIndicator;
    private TextView tvStartPointTitle;
    private LinearLayout llEnd;
    private ImageView ivEndColorIndicator;
    private TextView tvEndPointTitle;
    private TextView tvErrorNoPathFound;

    private FrameLayout flLoading;
    private TextView tvErrorMsg;
    private ProgressBar progressBar;


    private MapPointView mpvImage;

    /**
     * Putting the id in the arguments bundle lets the framework restore it when it recreates the
     * fragment.
     */
    public static NavigationPathShowFragment newInstance(int mapId) {
        Bundle args = new Bundle();
        args.putInt(KEY_MAP_ID, mapId);
        NavigationPathShowFragment fragment = new NavigationPathShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate in the fragment lifecycle, so this repeats its lookup of
        // the host activity.
        setContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mapId = bundle.getInt(KEY_MAP_ID);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        setContext();

        // Only a host that implements the interface supplies data; otherwise callback stays null
        // and onViewCreated shows nothing.
        if (context instanceof NavigationPathCallback) {
            callback = (NavigationPathCallback) context;
        }
    }

    private void setContext() {
        FragmentActivity activity = getActivity();
        // Skipped for other hosts, but onViewCreated then uses the null activity field unguarded.
        if (activity != null && activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_navigation_show_path, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mpvImage = (MapPointView) view.findViewById(R.id.map_point_view);
        flLoading = (FrameLayout) view.findViewById(R.id.layout_loading);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        tvErrorMsg = (TextView) view.findViewById(R.id.error_msg);
        // The progress bar is tinted with the host theme's background colour.
        ViewUtils.setColorFilterOnDrawable(progressBar.getProgressDrawable(), activity.getThemeBGColor());

        llStart = (LinearLayout) view.findViewById(R.id.layout_start_point);
        // The start and end rows use the same child ids, so each lookup is scoped to its own row.
        ivStartColorIndicator = (ImageView) llStart.findViewById(R.id.color_indicator);
        tvStartPointTitle = (TextView) llStart.findViewById(R.id.point_title);

        llEnd = (LinearLayout) view.findViewById(R.id.layout_end_point);
        ivEndColorIndicator = (ImageView) llEnd.findViewById(R.id.color_indicator);
        tvEndPointTitle = (TextView) llEnd.findViewById(R.id.point_title);

        tvErrorNoPathFound = (TextView) view.findViewById(R.id.error_no_path_found);

        tvErrorMsg.setText(LocalizeStringUtils.getString(activity, R.string.err_image_loading));
        tvErrorNoPathFound.setText(LocalizeStringUtils.getString(activity, R.string.err_no_path_found));

        if (callback != null) {

            // With a direction, the endpoints come from the floor's route. Without one, the host's
            // ids are used and the indicators are filled in at once rather than after the image
            // loads.
            if (callback.hasMapDirection()) {
                tvErrorNoPathFound.setVisibility(View.GONE);
                changeMapImage();
            } else {
                tvErrorNoPathFound.setVisibility(View.VISIBLE);
                changeMapViewContent(callback.getMap(mapId));

                callback.setPointIndicatorText(ivStartColorIndicator, tvStartPointTitle, true, callback.getSourcePointId(), mpvImage.getColorSrc());
                callback.setPointIndicatorText(ivEndColorIndicator, tvEndPointTitle, false, callback.getDestinationPointId(), mpvImage.getColorDest());
            }
        }
    }

    private void changeMapImage() {
        if (callback != null) {
            // When either the direction or the map is missing, neither the image nor the
            // indicators are set.
            UIFloorDirection uiFloorDirection = callback.getMapFloorDirection(mapId);
            if (uiFloorDirection != null) {
                DBMapModel map = callback.getMap(mapId);
                if (map != null) {
                    changeMapViewContent(map);
                    ArrayList<Integer> points = uiFloorDirection.points;
                    // Start is the first point and end is the last point of the route on this
                    // floor, and an empty list gives 0 for both. Example: [12, 7, 30] gives 12 and
                    // 30, and [4] gives 4 for both.
                    int srcPointId = points.isEmpty() ? 0 : points.get(0);
                    int dstPointId = points.isEmpty() ? 0 : points.get(points.size() - 1);
                    callback.setPointIndicatorText(ivStartColorIndicator, tvStartPointTitle, true, srcPointId, mpvImage.getColorSrc());
                    callback.setPointIndicatorText(ivEndColorIndicator, tvEndPointTitle, false, dstPointId, mpvImage.getColorDest());
                }
            }
        }
    }

    private void changeMapViewContent(final DBMapModel map) {
        // A map without a layout image leaves the view exactly as it was.
        if (callback != null && map != null && map.hasMapLayout()) {
            final DBImageModel image = map.mapLayout();
            // Hides the view, shows the loading frame and clears the previous state before the
            // load starts, so an old floor is not drawn while the new one loads.
            mpvImage.setVisibility(View.GONE);
            flLoading.setVisibility(View.VISIBLE);
            mpvImage.setAllowZoom(true);
            mpvImage.reset();
            mpvImage.setMapConfigs(callback.getMapConfigs());

            ImageUtils.setImageOriginal(activity, mpvImage, image, new ImageUtils.ImageCallback() {
                @Override
                public void onSuccess() {
                    mpvImage.setVisibility(View.VISIBLE);
                    flLoading.setVisibility(View.GONE);

                    // With a direction, the endpoints reach the view through setMapFloorDirection,
                    // so the explicit ids are only set when there is none.
                    if (!callback.hasMapDirection()) {
                        mpvImage.setSourcePointId(callback.getSourcePointId());
                        mpvImage.setDestinationPointId(callback.getDestinationPointId());
                    }

                    // Asks for the size of the "orig" image, passing the phone width or height as
                    // the second argument.
                    mpvImage.setImageWidth(image.getWidth("orig", DeviceUtils.getPhoneWidth(activity)));
                    mpvImage.setImageHeight(image.getHeight("orig", DeviceUtils.getPhoneHeight(activity)));
                    mpvImage.setMapFloorDirection(callback.getMapFloorDirection(map.id));
                    mpvImage.setMapPoints(callback.getMapPoints(map.id));
                    mpvImage.setMapTracks(callback.getMapTracks(map.id));
                    // postInvalidate makes the view redraw with all of the data set above.
                    mpvImage.postInvalidate();
                }

                @Override
                public void onError(Exception e) {
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Must be implemented by the host activity; map, points, tracks and direction are all looked
     * up by the map id.
     */
    public interface NavigationPathCallback {
        DBMapModel getMap(int mapId);

        HashMap<Integer, DBMapPointModel> getMapPoints(int mapId);

        ArrayList<DBMapTrackModel> getMapTracks(int mapId);

        UIFloorDirection getMapFloorDirection(int mapId);

        int getSourcePointId();

        int getDestinationPointId();

        MapConfigs getMapConfigs();

        /**
         * isSource selects the start row (true) or the end row (false); pointColor matches the
         * colour MapPointView uses for that endpoint.
         */
        void setPointIndicatorText(ImageView colorIndicator, TextView textView, boolean isSource, int pointId, int pointColor);

        boolean hasMapDirection();
    }
}
