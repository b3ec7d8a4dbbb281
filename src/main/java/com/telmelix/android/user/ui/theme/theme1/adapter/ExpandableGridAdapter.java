/*
 * Supplies an ExpandableListView with headed groups whose children are catalog products or
 * categories. Each child is shown as a square tile with a logo, a title, a share button and, for
 * products only, a favourite toggle. The constructor removes groups that have no children, so each
 * remaining group maps to a non-empty list in dataMap, and the count and lookup methods rely on
 * that. getGroupView expands its own group every time it is drawn, which keeps all groups open.
 * Tile taps go to the ChildClickListener. A favourite tap flips the product flag, logs analytics,
 * shows a toast and writes the change to the database. The two colour setters should be called
 * before views are drawn, since both colours stay 0 until then.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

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
import com.telmelix.android.user.misc.util.DeviceUtils;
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
import com.telmelix.android.user.ui.view.GridSquareItemLayout;

import java.util.ArrayList;
import java.util.Map;

public class ExpandableGridAdapter extends BaseExpandableListAdapter implements AnalyticsConstants {

    /**
     * Receives taps on a tile; it may stay null, and then tile taps do nothing.
     */
    private ChildClickListener onChildClickListener;
    private ArrayList<GroupModel> groups;
    /**
     * Children of each group, keyed by the same GroupModel objects held in groups;
     * removeEmptyGroup prunes this map and groups together.
     */
    private Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap;
    private LayoutInflater layoutInflater;
    private Context context;
    private DBCatalogModel catalog;
    /**
     * Side in pixels of each tile's image area: half the phone width minus 10, e.g. a 1080-wide
     * screen gives 530.
     */
    private int imageViewSize;
    private AnalyticsConstants.THEME mTheme;
    public PAGE mPage;
    /**
     * Stays 0 until setThemeBgColor is called; it tints the header shadow and is passed to the
     * share calls.
     */
    private int themeBgColor;
    private int themeTextColor;

    public ExpandableGridAdapter(Context context,
            DBCatalogModel catalog,
            ArrayList<GroupModel> groups,
            Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap,
            AnalyticsConstants.THEME mTheme,
            PAGE mPage) {
        this.context = context;
        this.catalog = catalog;
        // The list and the map are stored as references, so the pruning in removeEmptyGroup also
        // changes the caller's collections.
        this.groups = groups;
        this.dataMap = dataMap;
        this.layoutInflater = LayoutInflater.from(context);
        this.imageViewSize = (DeviceUtils.getPhoneWidth(context) / 2) - 10;
        this.mTheme = mTheme;
        this.mPage = mPage;
        // Must run after groups and dataMap are assigned, because it reads both.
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
     * the for-each loop would throw ConcurrentModificationException. A group counts as empty when
     * it has no map entry or its list is empty.
     */
    private void removeEmptyGroup() {
        ArrayList<GroupModel> removeList = new ArrayList<>();
        for (GroupModel group : groups) {
            ArrayList<ExpandableGridModel> list = dataMap.get(group);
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
        // Assumes the group has a list in dataMap; removeEmptyGroup ensures this for the groups
        // present at construction.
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

    /**
     * Ids are only positions and hasStableIds reports false, so ids follow positions whenever the
     * groups shift.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.exp_group, parent, false);
        }

        GroupModel group = getGroup(groupPosition);

        LinearLayout llHeader = (LinearLayout) convertView.findViewById(R.id.layout_header_container);
        // A group without a heading hides the whole header block. Visibility is set on both
        // branches because convertView may be a recycled header from another group.
        if (TextUtils.isEmpty(group.heading)) {
            llHeader.setVisibility(View.GONE);
        } else {
            llHeader.setVisibility(View.VISIBLE);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_group_name);
            textView.setText(group.heading);

            View vShadow = convertView.findViewById(R.id.shadow);
            // SRC_ATOP keeps the shape and alpha of the shadow drawable and replaces its colour
            // with the theme background colour.
            Drawable background = vShadow.getBackground();
            if (background != null) {
                background.setColorFilter(themeBgColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

        // The parent is cast to ExpandableListView, so this adapter only works inside one;
        // expanding the group on each draw keeps every group open.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition,
            final int childPosition,
            boolean isLastChild,
            View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.exp_child, parent, false);
        }

        final ExpandableGridModel model = getChild(groupPosition, childPosition);
        // The logo defaults to the catalog's logo and is replaced by the product's or category's
        // own logo when it has one; with no logo at all, the tile shows vp_default.
        DBImageModel logo = catalog.hasLogo() ? catalog.logo() : null;
        String title = null;

        final ImageView ivFavourite = (ImageView) convertView.findViewById(R.id.favourite);
        // Only products and categories are handled here; any other model keeps the catalog logo
        // and a null title.
        if (model instanceof DBProductModel) {
            final DBProductModel product = (DBProductModel) model;
            if (product.hasLogo()) {
                logo = product.logo();
            }
            title = product.title;

            ivFavourite.setVisibility(View.VISIBLE);
            ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
            // A new listener replaces the one from a recycled view, so it always acts on this
            // product.
            ivFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the in-memory flag first, then logs, shows a toast, swaps the icon and
                    // saves the change. The database gets the current time as text when the
                    // product is favourited and an empty string when it is not.
                    product.isFavourite = !product.isFavourite;
                    AnalyticsConstants.EVENT event = product.isFavourite ? EVENT.PRODUCT_FAVOURITE : EVENT.PRODUCT_UNFAVOURITE;
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, TRIGGER.GRID), product);
                    BaseActivity.toast(context, product.isFavourite ? R.string.msg_added_to_favourites : R.string.msg_removed_from_favourites);
                    ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
                    DatabaseClient.addProductInFavourites(context, product.id, product.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
                }
            });
        } else if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;
            if (category.hasLogo()) {
                logo = category.logo();
            }
            // The catalog's root category is shown under the catalog's title instead of its own
            // title.
            if (category.id == catalog.root_category_id) {
                title = catalog.title;
            } else {
                title = category.title;
            }

            ivFavourite.setVisibility(View.GONE);
        }

        GridSquareItemLayout gridSquareItemLayout = (GridSquareItemLayout) convertView.findViewById(R.id.img_layout);
        // Width and height are written into the existing layout params, forcing the tile into a
        // square of imageViewSize.
        gridSquareItemLayout.getLayoutParams().height = imageViewSize;
        gridSquareItemLayout.getLayoutParams().width = imageViewSize;

        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.logo);
        final ImageDownloadedInfo imageDownloadedInfo = new ImageDownloadedInfo();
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

        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        tvTitle.setSelected(true);
        // The text is cleared for an empty title so that a recycled tile does not keep the
        // previous title.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        // The model and positions are captured on each bind, so a recycled view always reports the
        // child it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListener != null) {
                    onChildClickListener.onClick(model, groupPosition, childPosition);
                }
            }
        });

        // Share builds an analytics model tagged PRODUCT_SHARE or CATEGORY_SHARE and passes both
        // theme colours to ShareUtils; other model types do nothing.
        convertView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model instanceof DBProductModel) {
                    DBProductModel product = (DBProductModel) model;
                    ShareUtils.shareProduct(context, product, catalog, new AnalyticsModel(mTheme, EVENT.PRODUCT_SHARE, mPage, TRIGGER.GRID), themeBgColor, themeTextColor);
                } else if (model instanceof DBCategoryModel) {
                    DBCategoryModel category = (DBCategoryModel) model;
                    ShareUtils.shareCategory(context, category, catalog, new AnalyticsModel(mTheme, EVENT.CATEGORY_SHARE, mPage, TRIGGER.GRID), themeBgColor, themeTextColor);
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
     * Callback for taps on a child tile, given the model and its group and child positions.
     */
    public interface ChildClickListener {

        void onClick(ExpandableGridModel model, int groupPosition, int childPosition);
    }

    private static class ImageDownloadedInfo {

        boolean isImageSet = false;
    }
}
