/*
 * Renders each catalog entry, whether a product or a category, as a full-width list row that shows
 * a logo and a title on the left or the right side. The constructor computes one logo size from
 * the theme 3 config and the phone width, and every view holder applies that size and the base
 * adapter's margins once, when it is created. Each bind picks the left or right logo/title group
 * from the alignment setting and the row position. It then fills that group from the model,
 * falling back to the catalog's own title and logo, and forwards clicks to the inherited callback.
 */
package com.telmelix.android.user.ui.theme.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme3Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonAlignType;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

public class HomeTheme3ListAdapter extends HomeBaseAdapter {

    /**
     * Stays LEFT unless a theme 3 config supplies a non-null alignment.
     */
    private ButtonAlignType button_align_horizontal = ButtonAlignType.LEFT;
    /**
     * Both logo dimensions are fixed once the constructor finishes, and the view holder copies
     * them into every row's left and right logo views.
     */
    private int logoWidth;
    private int logoHeight;

    public HomeTheme3ListAdapter(Context context, DBCatalogModel catalog,
                                 ArrayList<ExpandableGridModel> list,
                                 BaseConfig appHomeThemeConfig) {
        super(context, catalog, list, appHomeThemeConfig);

        // With no theme 3 config, or no image ratio in it, the logo stays a 48dp square.
        int defaultWidth = Math.round(ViewUtils.getDpToPx(context, 48));
        logoWidth = logoHeight = defaultWidth;

        if (appHomeThemeConfig instanceof AppHomeTheme3Config) {
            AppHomeTheme3Config appHomeTheme3Config = (AppHomeTheme3Config) appHomeThemeConfig;
            if (appHomeTheme3Config.button_image_ratio != null) {
                int phoneWidth = DeviceUtils.getPhoneWidth(context);
                // The button spans the phone width minus the horizontal margin on both sides. The
                // logo may then take at most half of that width after the margins are subtracted
                // once more.
                int button_width = Math.round(DeviceUtils.getPhoneWidth(context) - (this.button_margin_horizontal * 2));

                // Example: a 1080px phone with a 20px margin gives button_width 1040 and
                // buttonDrawableSize (1040 - 40) / 2 = 500.
                int buttonDrawableSize = (button_width - button_margin_horizontal * 2) / 2;

                // The configured image height is a percentage of the phone width, so 30 on a
                // 1080px phone gives 324px. The width follows from the wFactor:hFactor ratio, so
                // 16:9 gives round(324 * 1.778) = 576.
                int image_height = Math.round((appHomeTheme3Config.button_image_height * phoneWidth) / 100f);
                float ratio = (appHomeTheme3Config.button_image_ratio.wFactor * 1.0f) / (appHomeTheme3Config.button_image_ratio.hFactor * 1.0f);
                this.logoHeight = image_height;
                this.logoWidth = Math.round(logoHeight * ratio);

                // An over-wide logo is clamped to the half-button width and its height is
                // recomputed from the same ratio. In the example, 576 > 500, so the logo becomes
                // 500 x round(500 / 1.778) = 281.
                if (logoWidth > buttonDrawableSize) {
                    logoWidth = buttonDrawableSize;
                    logoHeight = Math.round(logoWidth / ratio);
                }
            }
            if (appHomeTheme3Config.button_align_horizontal == null) {
                this.button_align_horizontal = ButtonAlignType.LEFT;
            } else {
                this.button_align_horizontal = appHomeTheme3Config.button_align_horizontal;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ListItemViewHolder(layoutInflater.inflate(R.layout.layout_home_theme3_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(position);
            final ListItemViewHolder vh = (ListItemViewHolder) holder;
            // buttonBg and buttonColor come from the base adapter and are the same for every row.
            vh.itemView.setBackgroundColor(buttonBg);

            ImageView ivLogo = null;
            TextView tvTitle = null;

            // Both groups get their visibility set on every bind because holders are recycled. A
            // row last shown right-aligned must hide its right group again when it is rebound
            // left-aligned.
            switch (button_align_horizontal) {
                case LEFT:
                    vh.llRightLogoTitle.setVisibility(View.GONE);
                    vh.llLeftLogoTitle.setVisibility(View.VISIBLE);

                    ivLogo = vh.ivLeftLogo;
                    tvTitle = vh.tvLeftTitle;
                    break;
                case RIGHT:
                    vh.llLeftLogoTitle.setVisibility(View.GONE);
                    vh.llRightLogoTitle.setVisibility(View.VISIBLE);

                    ivLogo = vh.ivRightLogo;
                    tvTitle = vh.tvRightTitle;
                    break;
                case ALTERNATE:
                    // ALTERNATE puts even positions on the left and odd ones on the right, so
                    // position 0 is left, 1 is right and 2 is left.
                    if (position % 2 == 0) {
                        vh.llRightLogoTitle.setVisibility(View.GONE);
                        vh.llLeftLogoTitle.setVisibility(View.VISIBLE);

                        ivLogo = vh.ivLeftLogo;
                        tvTitle = vh.tvLeftTitle;
                    } else {
                        vh.llLeftLogoTitle.setVisibility(View.GONE);
                        vh.llRightLogoTitle.setVisibility(View.VISIBLE);

                        ivLogo = vh.ivRightLogo;
                        tvTitle = vh.tvRightTitle;
                    }
                    break;
                default:
                    break;
            }

            // The catalog's title and logo are the defaults, and a product or category model
            // overrides them.
            DBImageModel logo = null;
            String title = catalog.title;

            if (catalog.hasLogo()) {
                logo = catalog.logo();
            }

            // A product always replaces the title but replaces the logo only when it has one, so a
            // product without a logo shows the catalog logo.
            if (model instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) model;
                if (product.hasLogo()) {
                    logo = product.logo();
                }
                title = product.title;
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel category = (DBCategoryModel) model;
                if (category.hasLogo()) {
                    logo = category.logo();
                }
                // The category whose id equals the catalog's root category id is labelled with the
                // catalog title instead of its own.
                title = (catalog.root_category_id == category.id) ? catalog.title : category.title;
            }

            // Without any logo the row shows the vp_default drawable. Otherwise the image is
            // loaded with the "md" size key.
            if (logo == null) {
                ivLogo.setImageResource(R.drawable.vp_default);
            } else {
                ImageUtils.setImage(context, ivLogo, logo, "md");
            }

            tvTitle.setText(title);
            tvTitle.setTextColor(buttonColor);


            // The listener captures the model and the position as they were at this bind.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClick(model, position);
                    }
                }
            });
        }
    }

    /**
     * Holds both the left and the right logo/title groups so that a bind can switch sides without
     * inflating another layout.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llLeftLogoTitle;
        private ImageView ivLeftLogo;
        private TextView tvLeftTitle;
        private LinearLayout llRightLogoTitle;
        private ImageView ivRightLogo;
        private TextView tvRightTitle;


        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            llLeftLogoTitle = itemView.findViewById(R.id.layout_left_logo_title);
            ivLeftLogo = llLeftLogoTitle.findViewById(R.id.left_logo);
            tvLeftTitle = llLeftLogoTitle.findViewById(R.id.left_title);

            llRightLogoTitle = itemView.findViewById(R.id.layout_right_logo_title);
            ivRightLogo = llRightLogoTitle.findViewById(R.id.right_logo);
            tvRightTitle = llRightLogoTitle.findViewById(R.id.right_title);

            // The views are sized here, once per holder, because the logo size never changes after
            // the adapter is constructed.
            ivLeftLogo.getLayoutParams().width = logoWidth;
            ivLeftLogo.getLayoutParams().height = logoHeight;
            ivRightLogo.getLayoutParams().width = logoWidth;
            ivRightLogo.getLayoutParams().height = logoHeight;

            // The inflated layout params are replaced with full-width, wrap-height params carrying
            // the base adapter's horizontal and vertical margins.
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = button_margin_horizontal;
            ((RelativeLayout.LayoutParams) layoutParams).rightMargin = button_margin_horizontal;

            ((RelativeLayout.LayoutParams) layoutParams).topMargin = button_margin_vertical;
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = button_margin_vertical;

            itemView.setLayoutParams(layoutParams);
        }
    }
}
