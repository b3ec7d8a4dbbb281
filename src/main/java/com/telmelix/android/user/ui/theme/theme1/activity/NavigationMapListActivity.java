/*
 * Lists the maps of one catalog in a vertical RecyclerView, or shows a localized no-maps message
 * when there are none. readIntent reads catalogId, and loadFromStorage loads the catalog and its
 * maps. configData and configView read both, so they need that load and a passing isValidActivity
 * first. configView builds the adapter on the first pass and, on later passes, hands the reloaded
 * data to the existing adapter. A toolbar item opens point selection for the whole catalog when
 * the catalog has a track.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.NavigationMapListAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

@SuppressWarnings("SimplifiableIfStatement")
public class NavigationMapListActivity extends BaseActivity {

    private static final String LOG_CLASS = "NavigationMapListActivity";

    private DBCatalogModel catalog;
    private int catalogId;
    private ArrayList<DBMapModel> maps;

    /* View */
    private RecyclerView rvMaps;
    private TextView tvEmptyMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS,
                R.layout.theme1_layout_navigation_map_list,
                AnalyticsConstants.THEME.THEME_1,
                AnalyticsConstants.PAGE.NAVIGATION_MAP_LIST);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_map_list, menu);

        MenuItem menuItemNavigation = menu.findItem(R.id.select_map_points);
        menuItemNavigation.setTitle(LocalizeStringUtils.getString(this, R.string.txt_navigation));
        // Hidden when DatabaseClient.isEmptyCatalogTrack reports an empty track for this catalog.
        menuItemNavigation.setVisible(!DatabaseClient.isEmptyCatalogTrack(mContext, catalogId));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        int id = item.getItemId();
        if (id == R.id.select_map_points) {
            // Logs the event and launches point selection for the whole catalog; the two trailing
            // arguments are passed as 0 in both calls.
            AnalyticsUtils.logEventMapsNavigation(
                /* context  */  mContext,
                /* model    */  new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAPS_SELECT_POINTS, mPage, AnalyticsConstants.TRIGGER.NAVIGATION_MAPS_MENU_ICON),
                /* catalog  */  catalog.id,
                0,
                0);

            IntentUtils.launchNavSelectPoints(
                /* context  */  this,
                /* catalog  */  catalog,
                0,
                0);

            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void readIntent() {
        // A missing extra leaves catalogId at 0, which is the id loadFromStorage then looks up.
        catalogId = getIntent().getIntExtra("catalogId", 0);
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);
        maps = DatabaseClient.getMaps(mContext, catalogId);
    }

    @Override
    public boolean isValidActivity() {
        // An empty but non-null maps list still counts as valid and leads configView to show the
        // empty message.
        return ((catalog != null) && (maps != null));
    }

    @Override
    public void configData() {
        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;

        // The title is the fixed localized maps string, not the catalog's name.
        mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_maps);
    }

    @Override
    public void findView() {
        rvMaps = (RecyclerView) findViewById(R.id.recycler_view);
        tvEmptyMessage = (TextView) findViewById(R.id.empty_msg);
    }

    @Override
    public void configView() {
        /* Empty Message */
        tvEmptyMessage.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_map));

        /* List */
        if(rvMaps.getAdapter() == null) {
            // On the first pass only, the layout manager and adapter are set up once with this
            // activity, catalog and maps.
            LinearLayoutManager llm = new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL, /* vertical scroll id*/
                    false /* no reverse layout */);
            rvMaps.setLayoutManager(llm);

            NavigationMapListAdapter adapter = new NavigationMapListAdapter(this, catalog, maps);
            rvMaps.setAdapter(adapter);
        }
        else {
            // Later passes reuse the existing adapter, giving it the reloaded data through setData
            // and then redrawing every row.
            RecyclerView.Adapter rva = rvMaps.getAdapter();
            if(rva != null && rva instanceof NavigationMapListAdapter) {
                NavigationMapListAdapter adapter = (NavigationMapListAdapter) rva;
                adapter.setData(this, catalog, maps);
                adapter.notifyDataSetChanged();
            }
        }

        // Exactly one of the list and the empty message is visible at a time; a null maps list
        // counts as empty.
        if (maps != null && !maps.isEmpty()) {
            rvMaps.setVisibility(View.VISIBLE);
            tvEmptyMessage.setVisibility(View.GONE);
        }
        else {
            rvMaps.setVisibility(View.GONE);
            tvEmptyMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void updateUI() {

    }
}
