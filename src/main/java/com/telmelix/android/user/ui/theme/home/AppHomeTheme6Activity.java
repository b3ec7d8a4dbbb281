/*
 * Shows listUI in a grid through HomeTheme6ListAdapter, with the column count read from
 * AppHomeTheme6Config in setupActivity. The first configView call attaches the adapter and a grid
 * layout manager that does not scroll. Every later call only notifies that adapter that its data
 * changed, so the column count used on the first call stays in effect.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmelix.android.user.ui.theme.home.adapter.HomeTheme6ListAdapter;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme6Config;

public class AppHomeTheme6Activity extends BaseLeftDrawerActionOverActivity {
    private static final String LOG_CLASS = "AppHomeTheme6Activity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    /**
     * Column count from the config; 0 when the config is another type, which configView treats as
     * 2.
     */
    private int button_grid_column;

    @Override
    protected void setupActivity() {
        super.setupActivity();
        // Guards the cast so that a config of another type leaves the field at 0.
        if (appHomeThemeConfig instanceof AppHomeTheme6Config) {
            AppHomeTheme6Config appHomeTheme6Config = (AppHomeTheme6Config) appHomeThemeConfig;
            button_grid_column = appHomeTheme6Config.button_grid_column;
        }
    }

    @Override
    public void configView() {
        super.configView();
        RecyclerView.Adapter adapter = rv.getAdapter();

        // Setup runs only while the RecyclerView has no adapter.
        if (adapter == null) {
            adapter = new HomeTheme6ListAdapter(mContext, catalog, listUI, appHomeThemeConfig);

            // Counts under 1 fall back to 2, e.g. 0 gives 2 columns and 5 gives 5. Both scroll
            // overrides return false, so the grid never scrolls itself.
            GridLayoutManager glm = new GridLayoutManager(mContext, button_grid_column < 1 ? 2 : button_grid_column ) {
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
            // Only notifies the existing adapter; the layout manager and column count are not
            // rebuilt.
            adapter.notifyDataSetChanged();
        }
    }
}
