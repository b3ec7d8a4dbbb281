/*
 * Binds products, categories or search-style DisplayModel items into one card layout with a logo,
 * title, description, favourite toggle and share button. For each item type getView picks a logo
 * (the item's own, else the catalog's), a title and a description. The favourite toggle appears
 * only for products and for DisplayModels whose source resolves to PRODUCT. Tapping it flips
 * isFavourite on the model object, logs an analytics event, shows a toast, updates the icon and
 * writes the change through DatabaseClient. The theme and page values label every AnalyticsModel
 * built here, and the theme colors are only passed on to ShareUtils.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.telmelix.android.user.model.ui.DisplayModel;
import com.telmelix.android.user.model.ui.SearchResultSourceType;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

public class ModelAdapter<T> extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private DBCatalogModel catalog;
    private ArrayList<T> list;
    /**
     * Not applied to the card itself; these colors are only forwarded to ShareUtils.shareProduct
     * and shareCategory.
     */
    private int themeBgColor, themeTextColor;
    /**
     * mTheme and mPage are stamped into every analytics event raised from this adapter's rows.
     */
    private AnalyticsConstants.THEME mTheme;
    private AnalyticsConstants.PAGE mPage;

    public ModelAdapter(Context context, DBCatalogModel catalog, ArrayList<T> list, int themeBgColor, int themeTextColor, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.catalog = catalog;
        this.list = list;
        this.themeBgColor = themeBgColor;
        this.themeTextColor = themeTextColor;
        this.mTheme = mTheme;
        this.mPage = mPage;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item uses the same layout, so any recycled view can be rebound without a type
        // check.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_model_item, parent, false);
        }

        // Declared final so the click listeners below can capture the item bound to this row.
        final T model = getItem(position);

        ImageView ivFavourite = (ImageView) convertView.findViewById(R.id.favourite);
        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.logo);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.description);
        ImageView ivShare = (ImageView) convertView.findViewById(R.id.share);

        // Items of any other type leave logo, title and desc null; with a null logo the image is
        // cleared.
        DBImageModel logo = null;
        String title = null, desc = null;

        if (model instanceof DBProductModel) {
            final DBProductModel product = (DBProductModel) model;

            if (product.hasLogo()) {
                logo = product.logo();
            } else {
                logo = catalog.logo();
            }

            title = product.title;
            desc = product.item_description;

            // Made visible explicitly because a recycled view may come from a category row that
            // hid the icon.
            ivFavourite.setVisibility(View.VISIBLE);
            ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
            ivFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the shared model, so later rebinds show the new state
                    // without reloading. Example: off, then a tap sets isFavourite true, logs
                    // PRODUCT_FAVOURITE, toasts the added message, shows the "on" icon and stores
                    // the current time text; un-favouriting stores an empty string instead.
                    product.isFavourite = !product.isFavourite;
                    AnalyticsConstants.EVENT mEvent;
                    if (product.isFavourite) {
                        mEvent = AnalyticsConstants.EVENT.PRODUCT_FAVOURITE;
                    } else {
                        mEvent = AnalyticsConstants.EVENT.PRODUCT_UNFAVOURITE;
                    }
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, mEvent, mPage, AnalyticsConstants.TRIGGER.BUTTON), product);
                    BaseActivity.toast(context, product.isFavourite ? R.string.msg_added_to_favourites : R.string.msg_removed_from_favourites);
                    // The icon is updated directly because the adapter is not told to redraw.
                    ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);

                    DatabaseClient.addProductInFavourites(context, product.id, product.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
                }
            });
        } else if (model instanceof DBCategoryModel) {
            DBCategoryModel category = (DBCategoryModel) model;

            if (category.hasLogo()) {
                logo = category.logo();
            } else {
                logo = catalog.logo();
            }

            // The catalog's root category is labelled with the catalog title, matching
            // MessageInfoAdapter.
            if (category.id == catalog.root_category_id) {
                title = catalog.title;
            } else {
                title = category.title;
            }
            desc = category.item_description;

            ivFavourite.setVisibility(View.GONE);
        } else if (model instanceof DisplayModel) {
            final DisplayModel displayModel = (DisplayModel) model;

            if (displayModel.hasLogo()) {
                logo = displayModel.logo();
            } else {
                logo = catalog.logo();
            }

            title = displayModel.title;
            desc = displayModel.item_description;

            // The source string is mapped to a SearchResultSourceType. PRODUCT behaves like the
            // product branch, but it logs the catalog id with a "product_id" key and value instead
            // of passing a whole product model.
            SearchResultSourceType sourceType = SearchResultSourceType.getSourceType(displayModel.source);
            switch (sourceType) {
                case PRODUCT:
                    ivFavourite.setVisibility(View.VISIBLE);
                    ivFavourite.setImageResource(displayModel.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
                    ivFavourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayModel.isFavourite = !displayModel.isFavourite;

                            AnalyticsConstants.EVENT mEvent;
                            if (displayModel.isFavourite) {
                                mEvent = AnalyticsConstants.EVENT.PRODUCT_FAVOURITE;
                            } else {
                                mEvent = AnalyticsConstants.EVENT.PRODUCT_UNFAVOURITE;
                            }
                            AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, mEvent, mPage, AnalyticsConstants.TRIGGER.BUTTON), catalog.id, "product_id", displayModel.id);
                            BaseActivity.toast(context, displayModel.isFavourite ? R.string.msg_added_to_favourites : R.string.msg_removed_from_favourites);
                            ivFavourite.setImageResource(displayModel.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);

                            DatabaseClient.addProductInFavourites(context, displayModel.id, displayModel.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
                        }
                    });
                    break;
                case CATEGORY:
                    ivFavourite.setVisibility(View.GONE);
                    break;
                case DEFAULT:
                    ivFavourite.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // A holder object lets the anonymous image callback record a successful load, since a
        // local boolean cannot be assigned from inside it.
        final ImageDownloadedInfo imageDownloadedInfo = new ImageDownloadedInfo();

        // With a null logo the image is cleared so a recycled row does not keep the previous
        // item's logo.
        if (logo != null) {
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
        } else {
            ivLogo.setImageDrawable(null);
        }

        // Selecting the title and description lets a marquee ellipsize, if the layout uses one,
        // scroll long text.
        tvTitle.setSelected(true);
        ViewUtils.setText(tvTitle, title);
        tvDesc.setSelected(true);
        ViewUtils.setText(tvDesc, desc);

        // Sharing covers products and categories only; a tap on a DisplayModel row does nothing.
        // Share events use the LIST trigger, while favourite taps use BUTTON.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model instanceof DBProductModel) {
                    DBProductModel product = (DBProductModel) model;
                    ShareUtils.shareProduct(context, product, catalog, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT_SHARE, mPage, AnalyticsConstants.TRIGGER.LIST), themeBgColor, themeTextColor);
                } else if (model instanceof DBCategoryModel) {
                    DBCategoryModel category = (DBCategoryModel) model;
                    ShareUtils.shareCategory(context, category, catalog, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY_SHARE, mPage, AnalyticsConstants.TRIGGER.LIST), themeBgColor, themeTextColor);
                }
            }
        });

        return convertView;
    }

    private class ImageDownloadedInfo {
        public boolean isImageSet;
    }
}
