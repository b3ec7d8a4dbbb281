/*
 * Builds one list row per catalog search result, with a banner image, a title, and either an Open
 * or a Download button. Which button shows depends on whether the catalog's key is found in the
 * map of catalogs the user already holds. The constructor passes the list to ArrayAdapter, which
 * uses it for the row count, and then stores the list and map again through updateData for getView
 * to read. Open launches the catalog's themed home screen, or an unauthorized screen for a user
 * without access. Download shows a progress dialog and asks APIClient to add the catalog, with the
 * supplied callback receiving the result.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.CatalogUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.ui.base.activity.DialogContextWrapper;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCatalogAdapter extends ArrayAdapter<DBCatalogModel> implements AppConstants, AnalyticsConstants {
    private Context mContext;
    private DialogContextWrapper dialogContextWrapper;
    private APIClientCallBack apiClientCallBack;
    /**
     * Fallback banners keyed by root category id; may be null, which getView checks before use.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapRootCategoryBanners;
    private ArrayList<DBCatalogModel> catalogs;
    /**
     * The user's own copies, keyed by catalog.key(); getView calls containsKey on it without a
     * null check, so it must be non-null.
     */
    private HashMap<String, DBCatalogModel> existingCatalogsMap;
    /**
     * When true, every row gets the "featured" tag, applied after the status tag so it replaces
     * that text.
     */
    private boolean isFeaturedCatalog;
    private THEME mTheme;
    private PAGE mPage;

    public SearchCatalogAdapter(DialogContextWrapper context, ArrayList<DBCatalogModel> catalogs,
                                HashMap<String, DBCatalogModel> existingCatalogsMap,
                                HashMap<Integer, ArrayList<DBImageModel>> mapRootCategoryBanners,
                                APIClientCallBack apiClientCallBack, boolean isFeaturedCatalog,
                                THEME theme, PAGE page) {

        // ArrayAdapter keeps this list and derives getCount from it, so it bounds the positions
        // getView receives.
        super(context.context, R.layout.layout_catalog, catalogs);

        this.dialogContextWrapper = context;
        this.mContext = context.context;
        this.mapRootCategoryBanners = mapRootCategoryBanners;
        this.apiClientCallBack = apiClientCallBack;
        this.isFeaturedCatalog = isFeaturedCatalog;
        this.mTheme = theme;
        this.mPage = page;
        updateData(catalogs, existingCatalogsMap);
    }

    /**
     * Swaps the list and map read by getView without touching ArrayAdapter's own list or calling
     * notifyDataSetChanged.
     */
    public void updateData(ArrayList<DBCatalogModel> catalogs, HashMap<String, DBCatalogModel> existingCatalogsMap) {
        this.catalogs = catalogs;
        this.existingCatalogsMap = existingCatalogsMap;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final DBCatalogModel catalog = catalogs.get(position);
        DBImageModel banner = null;

        // A new row is inflated on every call; convertView is never reused.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_catalog, parent, false);
        ImageView ivBanner = (ImageView) rootView.findViewById(R.id.banner);
        RelativeLayout rlSectionTag = (RelativeLayout) rootView.findViewById(R.id.sectionTag);

        TextView tvTitleTag = (TextView) rootView.findViewById(R.id.title_tag);
        // Default tag text; the branches below may replace it or leave the tag hidden.
        tvTitleTag.setText(LocalizeStringUtils.getString(mContext, R.string.txt_shared));
        TextView tvTitle = (TextView) rootView.findViewById(R.id.title);
        TextView tvOpen = (TextView) rootView.findViewById(R.id.open);
        TextView tvDownload = (TextView) rootView.findViewById(R.id.download);

        tvOpen.setText(LocalizeStringUtils.getString(mContext, R.string.txt_open));
        tvDownload.setText(LocalizeStringUtils.getString(mContext, R.string.txt_download));

        // Placeholder stays when none of the three banner sources below yields an image.
        ivBanner.setImageResource(R.drawable.vp_default);
        // Banner priority is the catalog's own banner, then the first banner of its root category,
        // then its logo. Example: no own banner and root_category_id 5 mapping to two images means
        // the first of the two is used and the logo is ignored.
        if (catalog.hasBanner()) {
            banner = catalog.banner();
        }
        if (banner == null && mapRootCategoryBanners != null) {
            ArrayList<DBImageModel> rootCatBanners = mapRootCategoryBanners.get(catalog.root_category_id);
            if (rootCatBanners != null && !rootCatBanners.isEmpty()) {
                banner = rootCatBanners.get(0);
            }
        }
        if (banner == null && catalog.hasLogo()) {
            banner = catalog.logo();
        }
        if (banner != null) {
            ivBanner.setTag(Integer.valueOf(2));
            ImageUtils.setImageLarge(mContext, ivBanner, banner);
        }

        tvTitle.setText(catalog.title);

        // Everything starts hidden so that only the branches below decide what becomes visible.
        rlSectionTag.setVisibility(View.GONE);
        tvOpen.setVisibility(View.GONE);
        tvDownload.setVisibility(View.GONE);

        // Three states: not held shows Download only; held with status "shared" (any case) shows
        // Download plus the shared tag; any other held status shows Open, plus a status tag when
        // CatalogUtils allows it and the user is authorized.
        if (existingCatalogsMap.containsKey(catalog.key())) {
            DBCatalogModel existingCatalog = existingCatalogsMap.get(catalog.key());
            // catalog_status of the held copy must be non-null here.
            if (existingCatalog.catalog_status.equalsIgnoreCase("shared")) {
                tvDownload.setVisibility(View.VISIBLE);
                tvTitleTag.setText(LocalizeStringUtils.getString(mContext, R.string.txt_shared));
                rlSectionTag.setVisibility(View.VISIBLE);
            } else {
                tvOpen.setVisibility(View.VISIBLE);
                if (CatalogUtils.showStatusTag(existingCatalog) && !AppUtils.isUnAuthorizeUser(mContext, catalog)) {
                    tvTitleTag.setText(CatalogUtils.getStatusMessage(mContext, existingCatalog));
                    rlSectionTag.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvDownload.setVisibility(View.VISIBLE);
        }

        // Runs last, so a featured row shows the tag even for catalogs the user does not hold.
        if (this.isFeaturedCatalog) {
            tvTitleTag.setText(LocalizeStringUtils.getString(mContext, R.string.txt_featured));
            rlSectionTag.setVisibility(View.VISIBLE);
        }

        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization is rechecked at click time rather than taken from when the row was
                // built.
                if (AppUtils.isUnAuthorizeUser(mContext, catalog)) {
                    IntentUtils.launchUnAuthorizedActivity(mContext, catalog, mTheme, mPage);
                } else {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, EVENT.CATALOG, mPage, TRIGGER.LIST), catalog);
                    Intent intent = ThemeUtils.getAppHomeThemeIntent(mContext, catalog);
                    // The home screen receives the catalog id under the extra key "catalogId".
                    intent.putExtra("catalogId", catalog.catalog_id);
                    mContext.startActivity(intent);
                }
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so no analytics event or progress dialog appears
                // when offline. Nothing here dismisses the dialog; the add request reports to
                // apiClientCallBack.
                if (WifiUtils.isInternetAccess(mContext)) {
                    AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, EVENT.CATALOG_DOWNLOAD, mPage, TRIGGER.LIST), catalog);

                    StatusProgressDialog.show(dialogContextWrapper, R.string.msg_adding);
                    APIClient.addCatalog(mContext, apiClientCallBack, catalog.catalog_id, catalog.title);
                } else {
                    AlertMessageDialog.showNoInternet(dialogContextWrapper);
                }
            }
        });

        // Banner height is half the phone width minus 16. Example: 1080 gives 540 - 16 = 524, and
        // 1081 gives the same 524 because of integer division.
        int newHeight = (DeviceUtils.getPhoneWidth(mContext) / 2) - 16;
        ivBanner.getLayoutParams().height = newHeight;
        return rootView;
    }
}
