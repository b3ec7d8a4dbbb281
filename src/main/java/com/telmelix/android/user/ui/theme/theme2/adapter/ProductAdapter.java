/*
 * Adapts one flat list of products or categories into rows built from the same layout that the
 * expandable list uses for its children. getView binds each row's logo, falling back to the
 * catalog's logo. It also sets the title, description, a row click that goes to an optional
 * listener, and a share button. Product rows also get a favourite toggle: it flips the flag in
 * memory, logs an analytics event, shows a toast, swaps the icon and then saves the new state
 * through DatabaseClient. The theme colours are fixed in the constructor and passed to the share
 * helpers.
 */
package com.telmelix.android.user.ui.theme.theme2.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter
        implements AnalyticsConstants {

    private Context context;
    private DBCatalogModel catalog;
    /**
     * The list is held by reference, and the count and items are read from it on every call.
     */
    private ArrayList<? extends ExpandableGridModel> list;
    private LayoutInflater inflater;
    private int themeBgColor, themeTextColor;
    /**
     * This listener is optional: when it is null, row clicks are ignored.
     */
    private ChildClickListener onChildClickListener;
    private THEME mTheme;
    private PAGE mPage;

    public ProductAdapter(Context context,
                          DBCatalogModel catalog,
                          ArrayList<? extends ExpandableGridModel> list,
                          int themeBgColor,
                          int themeTextColor,
                          THEME mTheme,
                          PAGE mPage) {
        this.context = context;
        this.catalog = catalog;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public ExpandableGridModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ExpandableGridModel model = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme2_exp_child, parent, false);
        }

        DBImageModel logo = null;
        String title = null;
        String desc = null;
        // The favourite view is looked up before the type check so that both branches set its
        // visibility. Otherwise a recycled product row would keep its icon when reused for a
        // category.
        ImageView ivFavourite = (ImageView) convertView.findViewById(R.id.favourite);
        if (model instanceof DBProductModel){
            final DBProductModel product = (DBProductModel) model;
            // Unlike the expandable adapter, the catalog logo is used whenever the product has
            // none, without checking catalog.hasLogo().
            if (product.hasLogo()){
                logo = product.logo();
            } else {
                logo = catalog.logo();
            }
            title = product.title;
            desc = product.item_description;

            ivFavourite.setVisibility(View.VISIBLE);
            ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on :
                    R.drawable.banner_icon_favourite_off);

            // The handler is replaced on each bind so it toggles the product shown in this row.
            ivFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first so that the event, toast, icon and stored value
                    // all reflect the new state. Example: false becomes true, which logs
                    // PRODUCT_FAVOURITE, shows the added message, sets the on icon and stores the
                    // current time text.
                    product.isFavourite = !product.isFavourite;
                    AnalyticsConstants.EVENT event = product.isFavourite ? AnalyticsConstants.EVENT.PRODUCT_FAVOURITE :
                            AnalyticsConstants.EVENT.PRODUCT_UNFAVOURITE;
                    AnalyticsUtils.logEvent(context, new AnalyticsModel(mTheme, event, mPage, TRIGGER.BANNER), product);
                    BaseActivity.toast(context, product.isFavourite? R.string.msg_added_to_favourites: R.string.msg_removed_from_favourites);

                    ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on :
                            R.drawable.banner_icon_favourite_off);

                    // Passes the current time text when the product becomes a favourite, and an
                    // empty string when it stops being one.
                    DatabaseClient.addProductInFavourites(context, product.id, product.isFavourite? TimeUtils.getCurrentTimeAsText(): "");
                }
            });

        } else if (model instanceof DBCategoryModel){
            DBCategoryModel category = (DBCategoryModel) model;
            if (category.hasLogo()){
                logo = category.logo();
            } else {
                logo = catalog.logo();
            }
            title = category.title;
            desc = category.item_description;

            ivFavourite.setVisibility(View.GONE);
        }

        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.logo);

        // This holder records success from the image callback, since an anonymous class can
        // capture only effectively final locals.
        final ImageDownloadedInfo imageDownloadedInfo = new ImageDownloadedInfo();

        if(logo != null) {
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
        // Empty or null text is set to "" so a recycled row does not show the previous item's
        // text.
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

        // The flat position is passed along with the model, so the listener can index back into
        // this list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildClickListener != null){
                    onChildClickListener.onClick(model, position);
                }
            }
        });

        convertView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products and categories share through separate helpers with the LIST trigger.
                // Any other model type does nothing.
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

    public void setOnChildClickListener(ChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * This holds a single flag that the image callback can set after getView returns.
     */
    private static class ImageDownloadedInfo {
        boolean isImageSet  = false;
    }

    /**
     * The callback receives the clicked model and its position in the flat list.
     */
    public interface ChildClickListener {
        void onClick(ExpandableGridModel model, int position);
    }
}
