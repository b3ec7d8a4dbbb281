/*
 * Lays out listUI as a grid that does not scroll, using HomeTheme5ListAdapter, with the column
 * count taken from AppHomeTheme5Config. setupActivity stores the count. configView applies it when
 * it first creates the adapter and grid. Later configView calls only notify the adapter, so the
 * first column count stays.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmelix.android.user.ui.theme.home.adapter.HomeTheme5ListAdapter;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme5Config;

public class AppHomeTheme5Activity extends BaseLeftDrawerActionOverActivity {
    private static final String LOG_CLASS = "AppHomeTheme5Activity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    /**
     * Left at 0 when the config is of another type; configView maps that to 2.
     */
    private int button_grid_column;

    @Override
    protected void setupActivity() {
        super.setupActivity();
        // A config of another type is not cast, so no ClassCastException occurs.
        if (appHomeThemeConfig instanceof AppHomeTheme5Config) {
            AppHomeTheme5Config appHomeTheme5Config = (AppHomeTheme5Config) appHomeThemeConfig;
            button_grid_column = appHomeTheme5Config.button_grid_column;
        }
    }

    @Override
    public void configView() {
        super.configView();
        RecyclerView.Adapter adapter = rv.getAdapter();

        if (adapter == null) {
            adapter = new HomeTheme5ListAdapter(mContext, catalog, listUI, appHomeThemeConfig);

            // A value below 1 becomes 2, e.g. -1 or 0 yield 2 columns and 4 yields 4. Scrolling is
            // disabled in both directions.
            GridLayoutManager glm = new GridLayoutManager(mContext, button_grid_column < 1 ? 2 : button_grid_column) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            rv.setLayoutManager(glm);
            rv.setAdapter(adapter);
        } else {
            // Repeat calls reuse the first adapter and grid.
            adapter.notifyDataSetChanged();
        }
    }
}
