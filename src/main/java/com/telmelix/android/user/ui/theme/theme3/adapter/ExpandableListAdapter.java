/*
 * Shows a list of group headings, each followed by its child items (products or categories), in an
 * ExpandableListView using the theme3 layouts. The constructor drops every group whose child list
 * is missing or empty, and it does this on the caller's own list and map. Group rows show a
 * heading bar, or hide it when there is no heading, and they force their group open. Child rows
 * show a logo, title, description, a share button and, for products only, a favourite toggle. The
 * theme colours come from the setters and stay 0 until those are called; row clicks go to an
 * optional ChildClickListener.
 */
package com.telmelix.android.user.ui.theme.theme3.adapter;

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
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.GroupModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements AnalyticsConstants {

    private Context context;

    private DBCatalogModel catalog;

    /**
     * The caller's list and map, edited in place by removeEmptyGroup. After construction every
     * group left here maps to a non-empty list, and getChildrenCount and getChild rely on that to
     * find a list for any valid group position.
     */
    private ArrayList<GroupModel> groups;
    private Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap;

    private LayoutInflater layoutInflater;

    /**
     * Stays 0 until setThemeBgColor is called. It tints the header shadow and is passed on to the
     * share helpers together with themeTextColor.
     */
    private int themeBgColor;
    private int themeTextColor;

    private THEME mTheme;
    private PAGE mPage;

    public ExpandableListAdapter(Context context, DBCatalogModel catalog,
                                 ArrayList<GroupModel> groups, Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap,
                                 THEME mTheme, PAGE mPage) {
        this.context = context;
        this.catalog = catalog;
        this.groups = groups;
        this.dataMap = dataMap;
        layoutInflater = LayoutInflater.from(context);
        this.mTheme = mTheme;
        this.mPage = mPage;

        // Runs before the list view asks for counts, so positions only ever index groups that have
        // children.
        removeEmptyGroup();
    }

    public void setThemeBgColor(int themeBgColor) {
        this.themeBgColor = themeBgColor;
    }

    public void setThemeTextColor(int themeTextColor) {
        this.themeTextColor = themeTextColor;
    }

    //    Here we are removing those group which has no child
    private void removeEmptyGroup() {
        // Groups to drop are gathered first, because removing from groups inside the for-each over
        // it would throw ConcurrentModificationException.
        ArrayList<GroupModel> removeList = new ArrayList<>();
        for (GroupModel group : groups) {
            ArrayList<ExpandableGridModel> list = dataMap.get(group);
            // A group with no entry in dataMap and a group mapped to an empty list are both
            // removed.
            if (list == null || list.isEmpty()) {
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
        // The group object is the map key, so the lookup depends on GroupModel's equals and
        // hashCode, the same way removeEmptyGroup did.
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
        // Ids are plain positions, and a child's id repeats across groups (child 0 of every group
        // has id 0). hasStableIds returns false, so the list does not count on ids staying the
        // same when the data changes.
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
        // A recycled row is reused and rebound, so every branch below must set visibility and
        // content again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.theme3_exp_group, parent, false);
        }

        GroupModel group = getGroup(groupPosition);
        LinearLayout llHeader = convertView.findViewById(R.id.layout_header_container);
        // A null or empty heading hides the whole header container, so that group shows only its
        // children.
        if (TextUtils.isEmpty(group.heading)) {
            llHeader.setVisibility(View.GONE);
        } else {
            llHeader.setVisibility(View.VISIBLE);

            TextView textView = convertView.findViewById(R.id.tv_group_name);
            textView.setText(group.heading);

            View vShadow = convertView.findViewById(R.id.shadow);
            Drawable background = vShadow.getBackground();
            if (background != null) {
                // SRC_ATOP paints the theme colour over the drawable's opaque pixels; with the
                // colour still at 0 it paints fully transparent.
                background.setColorFilter(themeBgColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

        // The cast expects parent to be the ExpandableListView itself. Expanding on every bind
        // keeps each group open, so the user cannot keep a group collapsed.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.theme3_exp_child, parent, false);
        }

        final ExpandableGridModel model = getChild(groupPosition, childPosition);

        // The catalog logo is the fallback; a product or category logo below replaces it.
        DBImageModel logo = null;
        if (catalog.hasLogo()) {
            logo = catalog.logo();
        }
        String title = null;
        String desc = null;

        ImageView ivFavourite = convertView.findViewById(R.id.favourite);
        // Only products get the favourite toggle and categories hide it. A model of any other type
        // leaves title and desc null and keeps whatever toggle visibility the recycled row had.
        if (model instanceof DBProductModel) {
            final DBProductModel product = (DBProductModel) model;
            if (product.hasLogo()) {
                logo = product.logo();
            }
            title = product.title;
            desc = product.item_description;

            ivFavourite.setVisibility(View.VISIBLE);
            // The icon is set on every bind because a recycled row may still show another
            // product's state.
            ivFavourite.setImageResource(product.isFavourite ?
                    R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
            ivFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The in-memory flag flips first, and the analytics event, toast, icon and
                    // stored value below all read the new value. For example, a product that was
                    // off becomes on, logs PRODUCT_FAVOURITE and is saved with the current time.
                    product.isFavourite = !product.isFavourite;

                    EVENT event;
                    if (product.isFavourite) { //add to favourite
                        event = EVENT.PRODUCT_FAVOURITE;
                    } else { //remove from favourite
                        event = EVENT.PRODUCT_UNFAVOURITE;
                    }
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event,
                            mPage, TRIGGER.GRID), product);

                    BaseActivity.toast(context,
                            product.isFavourite ?
                                    R.string.msg_added_to_favourites
                                    : R.string.msg_removed_from_favourites);
                    ivFavourite.setImageResource(product.isFavourite ?
                            R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);

                    // Adding stores the current time as text in the DEFAULT pattern; removing
                    // stores an empty string.
                    DatabaseClient.addProductInFavourites(context, product.id,
                            product.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
                }
            });
        } else if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;
            if (category.hasLogo()) {
                logo = category.logo();
            }

            // The catalog's root category is shown under the catalog's title, not its own.
            if (category.id == catalog.root_category_id) {
                title = catalog.title;
            } else {
                title = category.title;
            }

            desc = category.item_description;

            ivFavourite.setVisibility(View.GONE);
        }

        ImageView ivLogo = convertView.findViewById(R.id.logo);
        final ImageDownloadedInfo imageDownloadedInfo = new ImageDownloadedInfo();
        // The default image is set before the load starts, so a recycled row does not keep showing
        // the previous item's logo while the new one loads.
        ivLogo.setImageResource(R.drawable.vp_default);
        if (logo == null) {
            ivLogo.setImageResource(R.drawable.vp_default);
        } else {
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

        TextView tvTitle = convertView.findViewById(R.id.title);
        ViewUtils.setText(tvTitle, title);
        TextView tvDesc = convertView.findViewById(R.id.description);
        ViewUtils.setText(tvDesc, desc);

        // The listener field is read when the click happens, so setOnChildClickListener may be
        // called after the rows are bound. While it is null, clicks do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListener != null)
                    onChildClickListener.onClick(model,
                            groupPosition,
                            childPosition);
            }
        });

        // Sharing goes by the model's type and logs CATEGORY_SHARE or PRODUCT_SHARE with the GRID
        // trigger; a model of any other type does nothing.
        convertView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model instanceof DBProductModel) {
                    DBProductModel product = (DBProductModel) model;
                    ShareUtils.shareProduct(context,
                            product,
                            catalog,
                            new AnalyticsModel(mTheme, EVENT.PRODUCT_SHARE, mPage, TRIGGER.GRID),
                            themeBgColor,
                            themeTextColor);
                } else if (model instanceof DBCategoryModel) {
                    DBCategoryModel category = (DBCategoryModel) model;
                    ShareUtils.shareCategory(context,
                            category,
                            catalog,
                            new AnalyticsModel(mTheme, EVENT.CATEGORY_SHARE, mPage, TRIGGER.GRID),
                            themeBgColor,
                            themeTextColor);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ImageDownloadedInfo {
        boolean isImageSet = false;
    }

    /**
     * Null until set; see the row click handler in getChildView.
     */
    private ChildClickListener onChildClickListener;

    public void setOnChildClickListener(ChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface ChildClickListener {
        void onClick(ExpandableGridModel model, int groupPosition, int childPosition);
    }

}
