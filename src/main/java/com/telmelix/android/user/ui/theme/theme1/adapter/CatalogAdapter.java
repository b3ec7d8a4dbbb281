/*
 * Builds one list row per catalog record for a filterable adapter, where a search query matches a
 * catalog's title, numeric id or hash_id. Each row shows a banner chosen through a fallback chain
 * and the catalog title. Shared catalogs get a shared label and a download action. Other catalogs
 * get a share button and, when allowed, a status label. Download taps log an analytics event, show
 * a progress dialog and call APIClient.addCatalog with the callback given to the constructor.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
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
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.ui.base.activity.DialogContextWrapper;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogAdapter extends BaseFilterableAdapter<DBCatalogModel> implements AppConstants, AnalyticsConstants {

    private APIClientCallBack apiClientCallBack;
    private DialogContextWrapper dialogContextWrapper;
    /**
     * Banner lists keyed by root category id; only the first image of a list is used, and a null
     * map skips that fallback step.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapRootCategoryBanners;
    private THEME mTheme;
    private PAGE mPage;

    public CatalogAdapter(DialogContextWrapper dialogContextWrapper,
                          HashMap<Integer, ArrayList<DBImageModel>> mapRootCategoryBanners, APIClientCallBack apiClientCallBack, THEME theme, PAGE page) {
        // The base adapter receives a new empty list, so the adapter starts with no items.
        super(dialogContextWrapper.context, new ArrayList<>());
        this.dialogContextWrapper = dialogContextWrapper;
        this.mapRootCategoryBanners = mapRootCategoryBanners;
        this.apiClientCallBack = apiClientCallBack;
        mTheme = theme;
        mPage = page;
    }

    @Override
    protected boolean isValidQuery(DBCatalogModel catalogModel, String pattern) {
        // A catalog matches when any of the three fields passes isStringContains; the numeric id
        // is turned into its decimal text first.
        return isStringContains(catalogModel.title, pattern) ||
                isStringContains(String.valueOf(catalogModel.id), pattern) ||
                isStringContains(catalogModel.hash_id, pattern);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final DBCatalogModel catalogModel = getItem(position);

        // A fresh row is inflated on every call and convertView is ignored, so nothing from an
        // earlier row carries over.
        View view = inflater.inflate(R.layout.layout_catalog, parent, false);

        ImageView ivBanner = view.findViewById(R.id.banner);
        // The placeholder stays when none of the three banner sources gives an image.
        ivBanner.setImageResource(R.drawable.vp_default);

        RelativeLayout rlSectionTag = view.findViewById(R.id.sectionTag);
        TextView tvTitleTag = view.findViewById(R.id.title_tag);
        tvTitleTag.setText(LocalizeStringUtils.getString(mContext, R.string.txt_shared));

        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvDownload = view.findViewById(R.id.download);
        ImageView ivShare = view.findViewById(R.id.share);

        ivBanner.setImageResource(R.drawable.vp_default);

        // Banner fallback: catalog banner, then root category banner, then catalog logo
        DBImageModel mBannerUrl = null;
        if (catalogModel.hasBanner()) {
            mBannerUrl = catalogModel.banner();
        }
        if (mBannerUrl == null && mapRootCategoryBanners != null) {
            ArrayList<DBImageModel> catBanners =
                    mapRootCategoryBanners.get(catalogModel.root_category_id);
            // An empty list counts as a missing entry, so the logo fallback still runs.
            if (catBanners != null && !catBanners.isEmpty()) {
                mBannerUrl = catBanners.get(0);
            }
        }
        if (mBannerUrl == null) {
            if (catalogModel.hasLogo()) {
                mBannerUrl = catalogModel.logo();
            }
        }
        if (mBannerUrl != null) {
            ivBanner.setTag(2);
            ImageUtils.setImageLarge(mContext, ivBanner, mBannerUrl);
        }

        tvTitle.setText(catalogModel.title);

        // Everything optional is hidden first, and each branch below shows only what it needs. In
        // the shared branch, the label keeps the txt_shared text set above.
        rlSectionTag.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);
        tvDownload.setVisibility(View.GONE);

        // catalog_status must not be null because equalsIgnoreCase is called on it, and the match
        // ignores case, so "Shared" also takes this branch.
        if (catalogModel.catalog_status.equalsIgnoreCase("shared")) {
            rlSectionTag.setVisibility(View.VISIBLE);
            tvDownload.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.VISIBLE);
            // For catalogs that are not shared, the label appears only when CatalogUtils allows a
            // status tag and the user is not unauthorized. Its text then replaces the shared text.
            if (CatalogUtils.showStatusTag(catalogModel) &&
                    !AppUtils.isUnAuthorizeUser(mContext, catalogModel)) {
                rlSectionTag.setVisibility(View.VISIBLE);
                tvTitleTag.setText(CatalogUtils.getStatusMessage(mContext, catalogModel));
            }
        }

        // The listener captures this row's final catalogModel, so each tap acts on the catalog
        // bound at this position.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareCatalog(mContext, catalogModel,
                        new AnalyticsModel(mTheme, EVENT.CATALOG_SHARE, mPage, TRIGGER.MINI_APP));
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, EVENT.CATALOG_DOWNLOAD, mPage, TRIGGER.MINI_APP), catalogModel);
                // The dialog is shown before the add request is sent, using the wrapper rather
                // than the plain context.
                StatusProgressDialog.show(dialogContextWrapper, R.string.msg_adding);
                APIClient.addCatalog(mContext, apiClientCallBack, catalogModel.catalog_id, catalogModel.title);
            }
        });

        return view;
    }
}
