/*
 * Builds a home screen that shows a framed home image or logo beside a horizontally laid-out grid
 * of items, or hides the frame entirely. findViewHomeImage binds the frame and its two image
 * views, and configViewHomeImage uses them, so it has to run first. configView creates the adapter
 * and grid manager on its first call and only refreshes the data on later calls.
 * configViewHomeImage sizes the frame and adds RelativeLayout rules to it and to the list,
 * according to the configured home image position.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.ui.theme.home.adapter.HomeTheme7ListAdapter;

public class AppHomeTheme7Activity extends BaseLeftDrawerActionOverActivity {

    private static final String LOG_CLASS = "AppHomeTheme7Activity";

    private FrameLayout flHomeImage;

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    @Override
    @LayoutRes
    protected int getLayoutResIdInVisibleTopActionBg() {
        return R.layout.activity_app_home_image_and_bg_theme_list_item;
    }

    @Override
    @LayoutRes
    protected int getLayoutResIdVisibleTopActionBg() {
        return R.layout.activity_app_home_image_and_bg_theme_list_item_action_visible;
    }

    @Override
    protected void findViewHomeImage() {
        flHomeImage = (FrameLayout) findViewById(R.id.layout_home_image_center_logo);
        // The home image is looked up inside the frame, while the logo is looked up from the whole
        // activity layout.
        ivHomeImage = (ImageView) flHomeImage.findViewById(R.id.home_image);
        ivLogo = (ImageView) findViewById(R.id.logo);
    }

    @Override
    public void configView() {
        super.configView();

        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            HomeTheme7ListAdapter homeTheme7ListAdapter = new HomeTheme7ListAdapter(mContext, catalog, listUI, appHomeThemeConfig);

            // The adapter reports how many rows it needs. With a HORIZONTAL grid, the span count
            // is the number of rows, and items fill each column before moving sideways.
            int button_grid_row = homeTheme7ListAdapter.getRowCount();
            adapter = homeTheme7ListAdapter;

            // A row count below 1 falls back to 2 rows. For example, getRowCount() returning 0
            // gives a span of 2, and returning 3 gives a span of 3.
            GridLayoutManager glm = new GridLayoutManager(mContext, button_grid_row < 1 ? 2 : button_grid_row, GridLayoutManager.HORIZONTAL, false);
            rv.setLayoutManager(glm);
            rv.setAdapter(adapter);
        } else {
            // On later calls the same adapter is kept and only told that its data changed, so the
            // grid manager and span count set on the first call remain in place.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void configViewHomeImage() {
        // The height and rules are written into the same params object that the frame holds.
        ViewGroup.LayoutParams params = flHomeImage.getLayoutParams();
        params.height = homeImageHeight;

        switch (appHomeThemeConfig.common.home_image_position) {
            // With TOP, the frame is pinned to the top and the list is centred and pinned to the
            // bottom. BOTTOM mirrors this.
            case TOP:
                alignView(params, RelativeLayout.ALIGN_PARENT_TOP);
                alignView(rv.getLayoutParams(), RelativeLayout.CENTER_HORIZONTAL);
                alignView(rv.getLayoutParams(), RelativeLayout.ALIGN_PARENT_BOTTOM);
                configHomeImage();
                break;
            case BOTTOM:
                alignView(params, RelativeLayout.ALIGN_PARENT_BOTTOM);
                alignView(rv.getLayoutParams(), RelativeLayout.CENTER_HORIZONTAL);
                alignView(rv.getLayoutParams(), RelativeLayout.ALIGN_PARENT_TOP);
                configHomeImage();
                break;
            // GONE and TOP_EMPTY both hide the frame but still place the list exactly as TOP does,
            // centred and pinned to the bottom.
            case GONE:
            case TOP_EMPTY:
                flHomeImage.setVisibility(View.GONE);
                alignView(rv.getLayoutParams(), RelativeLayout.CENTER_HORIZONTAL);
                alignView(rv.getLayoutParams(), RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
    }

    /**
     * Exactly one of the two image views ends up visible: the catalog logo when there is no home
     * image asset, otherwise the asset's image.
     */
    private void configHomeImage() {
        if (assetHomeImage == null) {
            ivHomeImage.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            ImageUtils.setImage(mContext, ivLogo, catalog.logo(), "md");
        } else {
            ivLogo.setVisibility(View.GONE);
            ivHomeImage.setVisibility(View.VISIBLE);
            ImageUtils.setImage(mContext, ivHomeImage, assetHomeImage.getImage(), "md");
        }
    }

    /**
     * Adds a rule without an anchor view. It does so only when the params are RelativeLayout
     * params; any other params type is left unchanged.
     */
    private void alignView(ViewGroup.LayoutParams params, int rule) {
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) params;
            p.addRule(rule);
        }
    }
}
