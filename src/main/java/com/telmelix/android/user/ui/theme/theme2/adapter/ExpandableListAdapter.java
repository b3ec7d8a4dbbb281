/*
 * Feeds an ExpandableListView with headed groups whose children are products or categories. Each
 * child row shows a logo, title and description, and has click and share actions. The constructor
 * drops groups that have no entries in the map, editing the caller's list and map in place. Later
 * lookups assume every remaining group maps to a list. getGroupView expands each group as it is
 * drawn, so all groups stay open. The colours given through the setters tint the header shadow and
 * are passed to the share helpers, so set them before rows are drawn.
 */
package com.telmelix.android.user.ui.theme.theme2.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.GroupModel;

import java.util.ArrayList;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter
        implements AnalyticsConstants {

    private Context context;
    private DBCatalogModel catalog;
    private ArrayList<GroupModel> groups;
    /**
     * Children are looked up by the GroupModel instances held in groups, so a group missing from
     * this map has no rows to show.
     */
    private Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap;
    private LayoutInflater layoutInflater;
    /**
     * Both colours stay 0 until their setters are called.
     */
    private int themeBgColor, themeTextColor;
    /**
     * This listener is optional: when it is null, row clicks are ignored.
     */
    private ChildClickListener onChildClickListener;
    private THEME mTheme;
    private PAGE mPage;

    public ExpandableListAdapter(Context context,
                                 DBCatalogModel catalog,
                                 ArrayList<GroupModel> groups,
                                 Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap,
                                 THEME mTheme,
                                 PAGE mPage) {
        this.context = context;
        this.catalog = catalog;
        this.groups = groups;
        this.dataMap = dataMap;
        layoutInflater = LayoutInflater.from(context);
        this.mTheme = mTheme;
        this.mPage = mPage;
        removeEmptyGroup();
    }

    public void setThemeBgColor(int themeBgColor) {
        this.themeBgColor = themeBgColor;
    }

    public void setThemeTextColor(int themeTextColor) {
        this.themeTextColor = themeTextColor;
    }

    /**
     * Collects the groups first and removes them afterwards, because removing from groups inside
     * the for-each loop would throw ConcurrentModificationException. Example: groups [A, B, C]
     * with a map of A->[x], B->[] and no entry for C leaves groups [A] and a map holding only A.
     */
    private void removeEmptyGroup() {
        ArrayList<GroupModel> removeList = new ArrayList<>();
        for (GroupModel group : groups) {
            ArrayList<ExpandableGridModel> list = dataMap.get(group);
            if(list == null || list.isEmpty()){
                removeList.add(group);
            }
        }

        for (GroupModel group : removeList) {
            groups.remove(group);
            dataMap.remove(group);
        }
        removeList.clear();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This relies on removeEmptyGroup having left only groups that have a list. A group added
        // to the map's owner without a list afterwards would throw NullPointerException here.
        int childCount = dataMap.get(getGroup(groupPosition)).size();
        return childCount;
    }

    @Override
    public GroupModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ExpandableGridModel getChild(int groupPosition, int childPosition) {
        return dataMap.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every field below is set again on each call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.theme2_exp_group, parent, false);

        }

        GroupModel group = getGroup(groupPosition);

        LinearLayout llHeader = (LinearLayout) convertView.findViewById(R.id.layout_header_container);
        // A group without a heading hides its header completely; its children are still listed.
        if (TextUtils.isEmpty(group.heading)) {
            llHeader.setVisibility(View.GONE);
        } else {
            llHeader.setVisibility(View.VISIBLE);

            TextView textView = (TextView) convertView.findViewById(R.id.tv_group_name);
            textView.setText(group.heading);

            View vShadow = convertView.findViewById(R.id.shadow);
            Drawable background = vShadow.getBackground();
            if (background != null){
                // SRC_ATOP keeps the shadow drawable's shape and recolours only its painted pixels
                // with the theme background colour.
                background.setColorFilter(themeBgColor, PorterDuff.Mode.SRC_ATOP);
            }
        }


        // This assumes the adapter is attached to an ExpandableListView, since parent is cast to
        // that type. Calling expandGroup on every draw keeps each group expanded.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.theme2_exp_child, parent, false);
        }

        final ExpandableGridModel model = getChild(groupPosition, childPosition);

        // The catalog logo is the fallback, replaced by the product's or category's own logo when
        // one exists. catalog must be non-null here.
        DBImageModel logo = null;
        if (catalog.hasLogo()){
            logo = catalog.logo();
        }

        String title = null;
        String desc = null;
        if (model instanceof DBProductModel){
            DBProductModel product = (DBProductModel) model;
            if (product.hasLogo()){
                logo = product.logo();
            }
            title = product.title;
            desc = product.item_description;
        } else if (model instanceof DBCategoryModel){
            DBCategoryModel category = (DBCategoryModel) model;
            if (category.hasLogo()){
                logo = category.logo();
            }
            title = category.title;
            desc = category.item_description;
        }

        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.logo);

        // This holder records success from the image callback. It is a mutable object because an
        // anonymous class can capture only effectively final locals.
        final ImageDownloadedInfo imageDownloadedInfo = new ImageDownloadedInfo();

        if(logo == null){
            // Without a logo, the default drawable replaces any image left from a recycled row.
            ivLogo.setImageResource(R.drawable.vp_default);
        }else {
            ivLogo.setTag(1);
            ImageUtils.setImageLarge(context, ivLogo, logo, new ImageUtils.ImageCallback() {
                @Override
                public void onSuccess() {
                    imageDownloadedInfo.isImageSet = true;
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        tvTitle.setSelected(true);
        // Empty or null text is set to "" explicitly so a recycled row does not keep the previous
        // item's text.
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        TextView tvDesc = (TextView) convertView.findViewById(R.id.description);
        tvDesc.setSelected(true);
        if(!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        } else {
            tvDesc.setText("");
        }

        // The click handler is replaced on each bind so it reports this row's model and positions.
        // The listener is read at click time, so it can be set after rows are drawn.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildClickListener != null){
                    onChildClickListener.onClick(model, groupPosition, childPosition);
                }
            }
        });

        convertView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products and categories share through separate helpers, each logged with the
                // LIST trigger. Any other model type does nothing.
                if (model instanceof DBProductModel){
                    DBProductModel product = (DBProductModel) model;
                    ShareUtils.shareProduct(context, product, catalog, new AnalyticsModel(mTheme, EVENT.PRODUCT_SHARE, mPage, TRIGGER.LIST),
                            themeBgColor, themeTextColor);
                } else if (model instanceof DBCategoryModel){
                    DBCategoryModel category = (DBCategoryModel) model;
                    ShareUtils.shareCategory(context, category, catalog, new AnalyticsModel(mTheme, EVENT.CATEGORY_SHARE, mPage, TRIGGER.LIST),
                            themeBgColor, themeTextColor);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setOnChildClickListener(ChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * This holds a single flag that the image callback can flip after getChildView returns.
     */
    private static class ImageDownloadedInfo {
        boolean isImageSet  = false;
    }

    /**
     * The callback receives the clicked model together with its group and child positions.
     */
    public interface ChildClickListener {
        void onClick(ExpandableGridModel model, int groupPosition, int childPosition);
    }
}
