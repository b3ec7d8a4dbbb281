/*
 * Binds a mixed list of products and facility points of a map into rows of logo and title, and
 * highlights the row whose id and map point id match the stored selection. A tap stores that row's
 * pair as the new selection, redraws all rows so the old highlight goes away, and then reports the
 * row's position and model to the callback. The selection can also be set from outside through
 * setSelectedPointId, which does not redraw by itself.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMapFacilityPointModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Horizontal strip of the products and facility points on a map. The row matching the selected
 * id and point id is marked with the theme colour; a tap selects the row and reports it.
 */
public class NavigationMapPointsAdapter extends RecyclerView.Adapter<NavigationMapPointsAdapter.PointViewHolder> {

    private BaseActivity activity;
    private DBCatalogModel catalog;
    private ArrayList<ExpandableGridModel> list;
    private int themeBgColor;
    /**
     * Both start at 0 until setSelectedPointId is called, and a row is marked only when both
     * values match.
     */
    private int selectedId;
    private int selectedPointId;
    private Callback callback;

    public NavigationMapPointsAdapter(BaseActivity activity, DBCatalogModel catalog, ArrayList<ExpandableGridModel> list, int themeBgColor) {
        setData(activity, catalog, list, themeBgColor);
    }

    /**
     * Replaces the references only and does not notify, so callers must redraw afterwards.
     */
    public void setData(BaseActivity activity, DBCatalogModel catalog, ArrayList<ExpandableGridModel> list, int themeBgColor) {
        this.activity = activity;
        this.catalog = catalog;
        this.list = list;
        this.themeBgColor = themeBgColor;
    }

    /**
     * Does not notify; callers other than the click handler must redraw the adapter to show the
     * change.
     */
    public void setSelectedPointId(int selectedId, int selectedPointId) {
        this.selectedId = selectedId;
        this.selectedPointId = selectedPointId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_map_point_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PointViewHolder vh, int position) {
        final ExpandableGridModel model = list.get(position);
        // A model that is neither type keeps these defaults: an empty title, id 0, point 0, and
        // the logo left as it was bound before.
        int id = 0;
        int pointId = 0;
        String title = "";
        if (model instanceof DBProductModel) {
            DBProductModel product = (DBProductModel) model;
            id = product.id;
            pointId = product.map_point_id;
            title = product.title;
            // A product without its own logo shows the catalog logo; facility points always show
            // the catalog logo.
            ImageUtils.setImageSmall(activity, vh.ivLogo, product.hasLogo() ? product.logo() : catalog.logo());
        } else if (model instanceof DBMapFacilityPointModel) {
            DBMapFacilityPointModel facilityPoint = (DBMapFacilityPointModel) model;
            id = facilityPoint.id;
            pointId = facilityPoint.map_point_id;
            title = facilityPoint.title;
            ImageUtils.setImageSmall(activity, vh.ivLogo, catalog.logo());
        }
        vh.tvTitle.setText(title);

        // The pair is compared because an id alone could match both a product and a facility
        // point. For example, with selection 5 and point 3, a product with id 5 at point 3 is
        // marked, while a facility point with id 5 at point 7 is not.
        boolean isSelected = id == selectedId && pointId == selectedPointId;
        vh.itemView.setBackgroundColor(isSelected ? themeBgColor : Color.TRANSPARENT);

        // Final copies let the click listener capture this bind's values.
        final int modelId = id;
        final int modelPointId = pointId;
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPointId(modelId, modelPointId);
                // Redraws every row, because the position of the previously marked row is not
                // tracked.
                notifyDataSetChanged();
                if (callback != null) {
                    // getAdapterPosition gives the row's position at tap time, which can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    callback.onClick(vh.getAdapterPosition(), model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public interface Callback {
        void onClick(int position, ExpandableGridModel model);
    }

    static class PointViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;

        PointViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.logo);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
