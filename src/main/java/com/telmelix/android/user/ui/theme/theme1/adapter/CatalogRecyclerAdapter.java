/*
 * Builds the vertical list of sections for one catalog's home page, where each row is a banner
 * carousel, a logo-and-title button or a titled horizontal strip of products. getItemViewType
 * picks the row kind from each item's tag. onCreateViewHolder then inflates either the card or the
 * card-less layout for that kind, based on the theme config's section card display. Pixel margins
 * and colors are worked out once in the constructor from the screen width and the config, and the
 * holders and onBindViewHolder apply them. All banner rows share one BannerLayoutHelper, which the
 * first banner holder creates and destroyBannerLayoutHelper stops.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.ui.ConfigPosition;
import com.telmelix.android.user.model.ui.UIRecentItemModel;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.helper.BannerLayoutHelper;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme1Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.SectionCardDisplay;
import com.telmelix.android.user.ui.theme.theme1.activity.CategoryActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

public class CatalogRecyclerAdapter extends RecyclerView.Adapter implements AnalyticsConstants {
    /**
     * View type ids returned by getItemViewType: VIEW_FULL_CATALOG items get the banner row,
     * VIEW_ALL items get the logo-title row, and every other tag gets a product strip.
     */
    private static final int TYPE_FULL_CATALOG = 1;
    private static final int TYPE_VIEW_ALL = 3;
    private static final int TYPE_OTHERS = 2;
    private final AnalyticsConstants.THEME mTheme;
    private final AnalyticsConstants.PAGE mPage;
    private BaseActivity activity;
    private DBCatalogModel catalog;
    private DBCategoryModel category;
    private ArrayList<UIRecentItemModel> list;
    private int themeBgColor, themeTextColor, themeScreenColor;
    private LayoutInflater layoutInflater;
    private ArrayList<DBImageModel> banners;
    private BannerLayoutHelper bannerLayoutHelper;
    private AppHomeTheme1Config appHomeTheme1Config;
    /**
     * Pixel margins and resolved colors, computed once in the constructor and read by the inner
     * holders and by onBindViewHolder.
     */
    private int section_margin_horizontal, section_margin_vertical, button_margin_horizontal, button_margin_vertical, buttonSectionBg, buttonBg, buttonColor;

    /**
     * The config argument is cast to AppHomeTheme1Config, so passing any other BaseConfig subclass
     * throws ClassCastException here.
     */
    public CatalogRecyclerAdapter(BaseActivity activity, DBCatalogModel catalog, DBCategoryModel category, ArrayList<UIRecentItemModel> list, ArrayList<DBImageModel> banners, int themeBgColor, int themeTextColor, int themeScreenColor, BaseConfig appHomeThemeConfig, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage) {
        this.activity = activity;
        this.catalog = catalog;
        this.category = category;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(activity);
        this.banners = banners;
        this.mTheme = mTheme;
        this.mPage = mPage;
        setThemeColor(themeBgColor, themeTextColor, themeScreenColor);
        this.appHomeTheme1Config = (AppHomeTheme1Config) appHomeThemeConfig;
        int phoneWidth = DeviceUtils.getPhoneWidth(activity);
        // Each config margin unit is half a percent of the screen width: on a 1080 px wide screen
        // a value of 2 gives round(1080 * 2 / 200) = round(10.8) = 11 px.
        section_margin_horizontal = Math.round(phoneWidth * appHomeTheme1Config.section_margin_horizontal / 200.0F);
        section_margin_vertical = Math.round(phoneWidth * appHomeTheme1Config.section_margin_vertical / 200.0F);
        button_margin_horizontal = Math.round(phoneWidth * appHomeTheme1Config.common.button_margin_horizontal / 200.0F);
        button_margin_vertical = Math.round(phoneWidth * appHomeTheme1Config.common.button_margin_vertical / 200.0F);
        // Each configured color is resolved with a theme color resource passed as the fallback
        // argument.
        buttonSectionBg = BaseActivity.getColor(activity, appHomeTheme1Config.section_background, R.color.vp_theme_screen);
        buttonBg = BaseActivity.getColor(activity, appHomeThemeConfig.common.button_background, R.color.vp_theme_bg);
        buttonColor = BaseActivity.getColor(activity, appHomeThemeConfig.common.button_color, R.color.vp_theme_text);
    }

    /**
     * bannerLayoutHelper stays null until the first banner holder is built, so this may hand null
     * to stop when no banner row was ever shown.
     */
    public void destroyBannerLayoutHelper() {
        BannerLayoutHelper.stop(bannerLayoutHelper);
    }

    /**
     * Only themeBgColor and themeTextColor are read in this adapter, for the "more" button; rows
     * already on screen keep their old colors until they are bound again.
     */
    public void setThemeColor(int themeBgColor, int themeTextColor, int themeScreenColor) {
        this.themeBgColor = themeBgColor;
        this.themeTextColor = themeTextColor;
        this.themeScreenColor = themeScreenColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_FULL_CATALOG) {
            View view = layoutInflater.inflate(R.layout.theme1_banner_layout, parent, false);
            holder = new BannerViewHolder(view, mTheme, mPage);
        } else if (viewType == TYPE_VIEW_ALL) {
            // The card-less layouts have no card_view, so the holders find a null cardView and
            // onBindViewHolder colors the row itself instead.
            View view = layoutInflater.inflate((appHomeTheme1Config.section_card_display == SectionCardDisplay.VISIBLE) ? R.layout.theme1_logo_title_layout : R.layout.theme1_logo_title_layout_without_card, parent, false);
            holder = new LogoTitleViewHolder(view, mTheme, mPage);
        } else {
            View view = layoutInflater.inflate((appHomeTheme1Config.section_card_display == SectionCardDisplay.VISIBLE) ? R.layout.theme1_recent_cat : R.layout.theme1_recent_cat_without_card, parent, false);
            // Each product-strip holder owns its own inner adapter, and that adapter is refilled
            // with another item's models whenever the holder is recycled.
            ProductsRecyclerAdapter adapter = new ProductsRecyclerAdapter(activity, catalog, appHomeTheme1Config, mTheme, mPage);
            holder = new ProductListViewHolder(view, mTheme, mPage, adapter);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh click listener is made on every bind and captures this row's item, so clicks
        // always act on the item currently bound.
        UIRecentItemModel item = list.get(position);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags not listed here fall through with no action, so clicking such a row does
                // nothing.
                switch (item.tag) {
                    case RECENTLY_ADDED:
                    case FEATURED:
                    case RECENTLY_VIEWED:
                    case FAVOURITES:
                    case RECENTLY_ORDERED:
                    case RECENTLY_ENQUIRED:
                    case RECENTLY_UPDATED:
                        // Recent-list tags log a MORE event against the catalog, then open the
                        // recent items screen, identified by the tag's name.
                        AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, item.tag.getEvent(), mPage, AnalyticsConstants.TRIGGER.MORE), catalog);
                        IntentUtils.launchRecentItemActivity(activity, catalog.id, 0, item.tag.name, catalog.theme);
                        break;
                    case VIEW_ALL:
                        // VIEW_ALL logs with trigger LIST, while the root and full-catalog cases
                        // below log MORE; both then open the same category screen.
                        AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.LIST), category);
                        showAllCategories();
                        break;
                    case ROOT_PRODUCTS:
                    case ROOT_CATEGORIES:
                    case VIEW_FULL_CATALOG:
                        AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.MORE), category);
                        showAllCategories();
                        break;
                }

            }
        };
        // The same listener goes on the row and on the shared banner helper, and the helper is
        // reconfigured in this order on every bind.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder vh = (BannerViewHolder) holder;
            vh.itemView.setOnClickListener(listener);
            bannerLayoutHelper.setOnClickListener(listener);
            bannerLayoutHelper.configView();
            bannerLayoutHelper.setListener();
            bannerLayoutHelper.updateUI();
            vh.tvTitle.setVisibility(View.GONE);
        } else if (holder instanceof LogoTitleViewHolder) {
            LogoTitleViewHolder vh = (LogoTitleViewHolder) holder;

            // A null cardView means the card-less layout was inflated, so the background is set on
            // the row view itself.
            if (vh.cardView == null) {
                vh.itemView.setBackgroundColor(buttonSectionBg);
            } else {
                vh.cardView.setCardBackgroundColor(buttonSectionBg);
            }

            if (catalog.hasLogo())
                ImageUtils.setImageMedium(activity, vh.ivLogo, catalog.logo());
            vh.tvTitle.setTextColor(buttonColor);
            // TextUtils.isEmpty is true for both null and "", so a row with no title shows
            // moreText instead.
            vh.tvTitle.setText(TextUtils.isEmpty(item.title) ? item.moreText : item.title);

            vh.itemView.setOnClickListener(listener);
        } else if (holder instanceof ProductListViewHolder) {
            ProductListViewHolder vh = (ProductListViewHolder) holder;


            if (vh.cardView == null) {
                vh.itemView.setBackgroundColor(buttonSectionBg);
            } else {
                vh.cardView.setCardBackgroundColor(buttonSectionBg);
            }

            vh.tvTitle.setText(item.title);

            boolean hasMoreItem = false;
            // The "more" button appears only when there are more models than the section shows.
            // For example, section_items 6 with 8 models shows it with the listener, while exactly
            // 6 models or null models hides it and passes a null listener.
            if (item.models != null && item.models.size() > appHomeTheme1Config.section_items) {
                //add view all button
                hasMoreItem = true;
            }
            ViewUtils.setThemeProperty(vh.tvMore, item.moreText, themeBgColor, themeTextColor, hasMoreItem ? listener : null);
            // When there are more items, the item's own tagVisibility still decides visibility;
            // otherwise the button is always hidden.
            vh.tvMore.setVisibility(hasMoreItem ? item.tagVisibility : View.GONE);

            vh.adapter.setTag(item.tag);
            // The full model list is handed to the inner adapter along with the tag.
            vh.adapter.setList(item.models);
            // A new horizontal layout manager and the adapter are reattached on every bind,
            // including when a recycled holder is rebound.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            vh.rv.setLayoutManager(layoutManager);
            vh.rv.setAdapter(vh.adapter);
        }
    }

    /**
     * Opens the category screen for this catalog at its root category. overridePendingTransition
     * is called after startActivity so that the slide animation applies to that transition.
     */
    private void showAllCategories() {
        Intent intent = ThemeUtils.getIntent(activity, CategoryActivity.class, catalog.theme);
        intent.putExtra("catalogId", catalog.id);
        intent.putExtra("categoryId", catalog.root_category_id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getItemCount() {
        // list must be non-null; each entry becomes exactly one row.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        UIRecentItemModel uiRecentItemModel = list.get(position);
        // Defaults to a product strip unless the tag is one of the two special cases below.
        int type = TYPE_OTHERS;
        switch (uiRecentItemModel.tag) {
            case VIEW_FULL_CATALOG:
                type = TYPE_FULL_CATALOG;
                break;
            case VIEW_ALL:
                type = TYPE_VIEW_ALL;
                break;
        }
        return type;
    }

    /**
     * The holders are non-static inner classes, so they read the adapter's config, margins,
     * activity and shared banner helper directly.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        final AnalyticsConstants.THEME mTheme;
        final AnalyticsConstants.PAGE mPage;

        public BaseViewHolder(@NonNull View itemView, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage) {
            super(itemView);
            this.mTheme = mTheme;
            this.mPage = mPage;
        }
    }

    class ProductListViewHolder extends BaseViewHolder {
        RecyclerView rv;
        TextView tvTitle, tvMore;
        ProductsRecyclerAdapter adapter;
        CardView cardView;
        LinearLayout llHeader;

        public ProductListViewHolder(@NonNull View itemView, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage, ProductsRecyclerAdapter adapter) {
            super(itemView, mTheme, mPage);
            this.adapter = adapter;
            cardView = itemView.findViewById(R.id.card_view);
            llHeader = itemView.findViewById(R.id.layout_header);
            tvTitle = llHeader.findViewById(R.id.title);
            tvMore = llHeader.findViewById(R.id.more);
            rv = itemView.findViewById(R.id.recycler_view);

            // In card mode, an extra 2 dp is added to the header margins and list padding. For
            // example, with a 5 px button margin on a 3x density screen (2 dp is 6 px), the
            // header's left margin is 5 * 2 + 6 = 16 px.
            if (appHomeTheme1Config.section_card_display == SectionCardDisplay.VISIBLE) {
                int margin = Math.round(ViewUtils.getDpToPx(activity, 2));
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                llParams.leftMargin = button_margin_horizontal * 2 + margin;
                llParams.rightMargin = button_margin_horizontal * 2 + margin;
                llParams.topMargin = button_margin_vertical * 2 + margin;
                // The header's top margin is twice the vertical button margin, but its bottom
                // margin is only one.
                llParams.bottomMargin = button_margin_vertical + margin;
                llHeader.setLayoutParams(llParams);
                rv.setPadding(button_margin_horizontal + margin, button_margin_vertical + margin, button_margin_horizontal + margin, button_margin_vertical + margin);
            } else {
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                llParams.leftMargin = button_margin_horizontal * 2;
                llParams.rightMargin = button_margin_horizontal * 2;
                llParams.topMargin = button_margin_vertical * 2;
                llParams.bottomMargin = button_margin_vertical;
                llHeader.setLayoutParams(llParams);
                rv.setPadding(button_margin_horizontal, button_margin_vertical, button_margin_horizontal, button_margin_vertical);
            }

            // The outer section margins apply to the whole row in both card modes.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = section_margin_horizontal;
            params.rightMargin = section_margin_horizontal;
            params.topMargin = section_margin_vertical;
            params.bottomMargin = section_margin_vertical;
            itemView.setLayoutParams(params);
        }
    }

    class LogoTitleViewHolder extends BaseViewHolder {
        private ImageView ivLogo;
        private TextView tvTitle;
        private CardView cardView;

        public LogoTitleViewHolder(@NonNull View itemView, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage) {
            super(itemView, mTheme, mPage);
            cardView = itemView.findViewById(R.id.card_view);
            ivLogo = itemView.findViewById(R.id.logo);
            tvTitle = itemView.findViewById(R.id.title);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = section_margin_horizontal;
            params.rightMargin = section_margin_horizontal;
            params.topMargin = section_margin_vertical;
            params.bottomMargin = section_margin_vertical;
            itemView.setLayoutParams(params);
        }
    }

    class BannerViewHolder extends BaseViewHolder {
        View bannerLayout;
        TextView tvTitle;

        public BannerViewHolder(@NonNull View itemView, AnalyticsConstants.THEME mTheme, AnalyticsConstants.PAGE mPage) {
            super(itemView, mTheme, mPage);
            bannerLayout = itemView.findViewById(R.id.banner_layout);

            // In card mode, the banner is inset by 2 dp on every side inside its row.
            if (appHomeTheme1Config.section_card_display == SectionCardDisplay.VISIBLE) {
                int margin = Math.round(ViewUtils.getDpToPx(activity, 2));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = margin;
                params.rightMargin = margin;
                params.topMargin = margin;
                params.bottomMargin = margin;
                bannerLayout.setLayoutParams(params);
            }
            tvTitle = bannerLayout.findViewById(R.id.title);

            // Only the first banner holder creates the helper. Every later banner holder reuses
            // it, and the findView call below points it at that holder's views, so it always
            // drives the most recently created banner row.
            if (bannerLayoutHelper == null)
                bannerLayoutHelper = new BannerLayoutHelper(activity, catalog, category, banners, mTheme, mPage, ConfigPosition.NONE);

            bannerLayoutHelper.findView(bannerLayout);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = section_margin_horizontal;
            params.rightMargin = section_margin_horizontal;
            params.topMargin = section_margin_vertical;
            params.bottomMargin = section_margin_vertical;
            itemView.setLayoutParams(params);
        }
    }
}
