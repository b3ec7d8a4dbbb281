/*
 * Shows a catalog's reference page as one flat list that mixes GroupModel headings with product
 * and category rows. getItemViewType marks GroupModel entries as headings and everything else as
 * content. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Content
 * rows show a logo, title and description, and a share button. Product rows also get a favourite
 * toggle that updates the model, logs analytics, shows a toast and writes to the database. Row
 * taps go to an optional ChildClickListener, and the theme colours set through the setters stay 0
 * (transparent) until set.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.GroupModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

public class ReferencePageAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_HEADING = 1;
    private static final int VIEW_TYPE_CONTENT = 2;

    private final Context context;
    private AnalyticsConstants.THEME mTheme;
    private AnalyticsConstants.PAGE mPage;
    private DBCatalogModel catalog;

    /**
     * A raw list holding GroupModel, DBProductModel and DBCategoryModel entries. Any other object
     * becomes a content row with only the catalog or default logo and no title or description.
     */
    private ArrayList list;
    private ChildClickListener onChildClickListener;
    private LayoutInflater layoutInflater;
    private int themeBgColor;
    private int themeTextColor;

    public ReferencePageAdapter(Context context, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage,
                                DBCatalogModel catalog,
                                ArrayList list) {
        this.context = context;
        this.mTheme = mTheme;
        this.mPage = mPage;
        this.catalog = catalog;
        // The list is kept by reference, so changes made elsewhere need a notify call on this
        // adapter.
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setThemeBgColor(int themeBgColor) {
        this.themeBgColor = themeBgColor;
    }

    public void setThemeTextColor(int themeTextColor) {
        this.themeTextColor = themeTextColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every view type other than VIEW_TYPE_HEADING gets the content layout.
        if (viewType == VIEW_TYPE_HEADING) {
            View view = layoutInflater.inflate(R.layout.exp_group, parent, false);
            holder = new HeadingHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.exp_child_reference_page, parent, false);
            holder = new ContentHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Object item = list.get(position);

        if (holder instanceof HeadingHolder) {
            final HeadingHolder vh = (HeadingHolder) holder;
            if (item instanceof GroupModel) {
                GroupModel group = (GroupModel) item;
                // An empty heading hides the header with GONE, so the row takes no space. SRC_ATOP
                // tints the shadow with the theme colour and keeps its shape's alpha.
                if (TextUtils.isEmpty(group.heading)) {
                    vh.llHeader.setVisibility(View.GONE);
                } else {
                    vh.llHeader.setVisibility(View.VISIBLE);
                    vh.tvGroupName.setText(group.heading);
                    Drawable background = vh.vShadow.getBackground();
                    if (background != null) {
                        background.setColorFilter(themeBgColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        } else if (holder instanceof ContentHolder) {
            final ContentHolder vh = (ContentHolder) holder;

            // The catalog logo is the starting value and the item's own logo overrides it, giving
            // the order item, then catalog, then default.
            DBImageModel logo = null;
            if (catalog.hasLogo()) {
                logo = catalog.logo();
            }

            String title = null, desc = null;

            if (item instanceof DBProductModel) {
                final DBProductModel product = (DBProductModel) item;
                if (product.hasLogo()) {
                    logo = product.logo();
                }
                title = product.title;
                desc = product.item_description;
                // Visibility is set in both branches because a recycled holder may have shown the
                // other item type before.
                vh.ivFavourite.setVisibility(View.VISIBLE);
                vh.ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
                vh.ivFavourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model flag is flipped first, and then the event, toast, icon and
                        // database write all read the new value. Un-favouriting passes an empty
                        // string instead of the current time.
                        product.isFavourite = !product.isFavourite;
                        AnalyticsConstants.EVENT event = product.isFavourite ? AnalyticsConstants.EVENT.PRODUCT_FAVOURITE : AnalyticsConstants.EVENT.PRODUCT_UNFAVOURITE;
                        AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, AnalyticsConstants.TRIGGER.REFERENCE_PRODUCTS), product);
                        BaseActivity.toast(context, product.isFavourite ? R.string.msg_added_to_favourites : R.string.msg_removed_from_favourites);
                        vh.ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
                        DatabaseClient.addProductInFavourites(context, product.id, product.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
                    }
                });
            } else if (item instanceof DBCategoryModel) {
                final DBCategoryModel category = (DBCategoryModel) item;
                if (category.hasLogo()) {
                    logo = category.logo();
                }
                // The catalog's root category shows the catalog title instead of its own.
                title = category.id == catalog.root_category_id ? catalog.title : category.title;
                desc = category.item_description;
                vh.ivFavourite.setVisibility(View.GONE);
            }

            // The logo is reset to the default before the image loads, so a recycled row doesn't
            // briefly show its previous logo.
            vh.ivLogo.setImageResource(R.drawable.vp_default);
            final ImageDownloadedInfo imageDownloadedInfo = new ImageDownloadedInfo();
            if (logo != null) {
                vh.ivLogo.setTag(1);
                ImageUtils.setImageMedium(context, vh.ivLogo, logo, new ImageUtils.ImageCallback() {
                    @Override
                    public void onSuccess() {
                        imageDownloadedInfo.isImageSet = true;
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            ViewUtils.setText(vh.tvTitle, title);
            ViewUtils.setText(vh.tvDesc, desc);

            // The share call goes to the product or category method depending on the item, with
            // the GRID trigger and the theme colours.
            vh.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item instanceof DBProductModel) {
                        DBProductModel product = (DBProductModel) item;
                        ShareUtils.shareProduct(context, product, catalog, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT_SHARE, mPage, AnalyticsConstants.TRIGGER.GRID), themeBgColor, themeTextColor);
                    } else if (item instanceof DBCategoryModel) {
                        DBCategoryModel category = (DBCategoryModel) item;
                        ShareUtils.shareCategory(context, category, catalog, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY_SHARE, mPage, AnalyticsConstants.TRIGGER.GRID), themeBgColor, themeTextColor);
                    }
                }
            });

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickListener != null) {
                        // position is the one captured at bind time, so it can be out of date if
                        // items move without a rebind.
                        onChildClickListener.onClick(item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same GroupModel test drives both the layout choice and the branch taken in
        // onBindViewHolder, so the two always agree.
        return list.get(position) instanceof GroupModel ? VIEW_TYPE_HEADING : VIEW_TYPE_CONTENT;
    }

    public void setOnChildClickListener(ChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    private class HeadingHolder extends RecyclerView.ViewHolder {
        private final View llHeader;
        private final TextView tvGroupName;
        private final View vShadow;

        public HeadingHolder(View itemView) {
            super(itemView);
            llHeader = itemView.findViewById(R.id.layout_header_container);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            vShadow = itemView.findViewById(R.id.shadow);
        }
    }

    private class ContentHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLogo;
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final ImageView ivFavourite, ivShare;

        public ContentHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.logo);
            tvTitle = itemView.findViewById(R.id.title);
            tvDesc = itemView.findViewById(R.id.description);
            ivFavourite = itemView.findViewById(R.id.favourite);
            ivShare = itemView.findViewById(R.id.share);
        }
    }

    /**
     * Receives the tapped content item (a product, category or other non-heading entry) and its
     * bind-time position.
     */
    public interface ChildClickListener {
        void onClick(Object item, int position);
    }

    /**
     * A mutable holder, because the anonymous image callback can only capture effectively final
     * locals and so cannot reassign a plain boolean.
     */
    private static class ImageDownloadedInfo {
        boolean isImageSet = false;
    }
}
