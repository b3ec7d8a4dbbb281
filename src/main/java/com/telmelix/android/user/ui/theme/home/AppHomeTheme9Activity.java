/*
 * Shows the home list as a vertical grid with a fixed number of columns that does not scroll on
 * its own. setupActivity reads the column count from the theme 9 config into a field, which
 * configView later uses when it first builds the grid.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmelix.android.user.ui.theme.home.adapter.HomeTheme9ListAdapter;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme9Config;

public class AppHomeTheme9Activity extends BaseLeftDrawerActionOverActivity {

    private static final String LOG_CLASS = "AppHomeTheme9Activity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    /**
     * Stays 0 when the config is not an AppHomeTheme9Config; configView turns that 0 into 2
     * columns.
     */
    private int button_grid_column;

    @Override
    protected void setupActivity() {
        super.setupActivity();

        if (appHomeThemeConfig instanceof AppHomeTheme9Config) {
            AppHomeTheme9Config appHomeTheme9Config = (AppHomeTheme9Config) appHomeThemeConfig;
            button_grid_column = appHomeTheme9Config.button_grid_column;
        }
    }

    @Override
    public void configView() {
        super.configView();

        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            adapter = new HomeTheme9ListAdapter(mContext, catalog, listUI, appHomeThemeConfig);

            // This uses the default vertical orientation, so the span is the column count. For
            // example, 0 gives 2 columns and 4 gives 4 columns. Scrolling is disabled in both
            // directions.
            GridLayoutManager glm = new GridLayoutManager(mContext, button_grid_column < 1 ? 2 : button_grid_column) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv.setLayoutManager(glm);
            rv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
