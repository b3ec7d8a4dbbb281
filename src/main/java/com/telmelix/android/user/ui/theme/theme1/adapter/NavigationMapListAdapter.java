/*
 * Lists a catalog's maps in a RecyclerView; each row shows the map's layout image when it has one,
 * a logo and the title. A tap logs an analytics event and starts the map details activity, built
 * for the catalog's theme, with the catalog id and map id as extras. The activity passed in serves
 * as the context for inflating and images, as the source of theme and page for analytics, and as
 * the launcher.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMapModel;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.NavigationMapDetailsActivity;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * One row per map of the catalog: layout image, logo and title. A tap opens the map details.
 */
public class NavigationMapListAdapter extends RecyclerView.Adapter<NavigationMapListAdapter.MapViewHolder> {

    private BaseActivity activity;
    private DBCatalogModel catalog;
    private ArrayList<DBMapModel> maps;

    public NavigationMapListAdapter(BaseActivity activity, DBCatalogModel catalog, ArrayList<DBMapModel> maps) {
        setData(activity, catalog, maps);
    }

    /**
     * Only swaps the references and does not notify, so callers must call notifyDataSetChanged
     * after replacing the data.
     */
    public void setData(BaseActivity activity, DBCatalogModel catalog, ArrayList<DBMapModel> maps) {
        this.activity = activity;
        this.catalog = catalog;
        this.maps = maps;
    }

    @NonNull
    @Override
    public MapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MapViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_map_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MapViewHolder vh, int position) {
        final DBMapModel map = maps.get(position);

        // Visibility is set in both branches because a recycled row may come from a map that has a
        // layout image.
        if (map.hasMapLayout()) {
            vh.ivMapLayout.setVisibility(View.VISIBLE);
            vh.ivMapLayout.setTag(2);
            ImageUtils.setImageMedium(activity, vh.ivMapLayout, map.mapLayout());
        } else {
            vh.ivMapLayout.setVisibility(View.GONE);
        }

        vh.ivMapLogo.setTag(1);
        // The logo falls back from the map's own logo to the catalog logo. With neither, the
        // drawable is cleared so a recycled row does not show another map's logo.
        if (map.hasMapLogo()) {
            ImageUtils.setImageMedium(activity, vh.ivMapLogo, map.mapLogo());
        } else if (catalog.hasLogo()) {
            ImageUtils.setImageMedium(activity, vh.ivMapLogo, catalog.logo());
        } else {
            vh.ivMapLogo.setImageDrawable(null);
        }

        vh.tvMapTitle.setText(map.title);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event records the activity's theme and page together with the tapped map.
                AnalyticsUtils.logEvent(activity,
                        new AnalyticsModel(activity.mTheme, AnalyticsConstants.EVENT.NAVIGATION_MAP_LIST, activity.mPage, AnalyticsConstants.TRIGGER.LIST),
                        map);

                // Only the two ids travel as extras, not the models themselves.
                Intent intent = ThemeUtils.getIntent(activity, NavigationMapDetailsActivity.class, catalog.theme);
                intent.putExtra("catalogId", catalog.id);
                intent.putExtra("mapId", map.id);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null map list counts as empty.
        return maps == null ? 0 : maps.size();
    }

    static class MapViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMapLayout;
        ImageView ivMapLogo;
        TextView tvMapTitle;

        MapViewHolder(View itemView) {
            super(itemView);
            ivMapLayout = (ImageView) itemView.findViewById(R.id.map_layout);
            ivMapLogo = (ImageView) itemView.findViewById(R.id.map_logo);
            tvMapTitle = (TextView) itemView.findViewById(R.id.map_title);
        }
    }
}
