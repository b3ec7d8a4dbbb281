/*
 * Shows the catalog's listUI entries as one vertical list through HomeTheme2ListAdapter.
 * configView creates the adapter and layout manager only while no adapter is attached. Later calls
 * just notify the existing adapter.
 */
package com.telmelix.android.user.ui.theme.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmelix.android.user.ui.theme.home.adapter.HomeTheme2ListAdapter;

public class AppHomeTheme2Activity extends BaseLeftDrawerActionOverActivity {
    private static final String LOG_CLASS = "AppHomeTheme2Activity";

    @Override
    protected String getLogClass() {
        return LOG_CLASS;
    }

    @Override
    public void configView() {
        super.configView();

        RecyclerView.Adapter adapter = rv.getAdapter();

        if (adapter == null) {
            adapter = new HomeTheme2ListAdapter(mContext, catalog, listUI, appHomeThemeConfig);

            // Vertical and not reversed; both scroll checks return false, so the RecyclerView
            // never scrolls itself.
            LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            rv.setLayoutManager(llm);
            rv.setAdapter(adapter);
        } else {
            // The first call's adapter and constructor arguments stay; only a data-changed
            // notification is sent.
            adapter.notifyDataSetChanged();
        }
    }
}
