/*
 * Builds the cells for a home-screen list where each entry shows a banner image and a title over a
 * shaped background, with each cell as wide as its parent. The constructor resolves the theme 8
 * config, the title background colour and the button drawable. Each holder sets the title
 * position, the image aspect ratio, the margins and the clipping once, when it is created. On
 * bind, the image comes from the first banner in the product or category map keyed by id, then
 * from that item's logo, then from the catalog logo, and finally from a placeholder. Taps go to
 * the base adapter's callback.
 */
package com.telmelix.android.user.ui.theme.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme8Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.view.ClipViewGroup;
import com.telmelix.android.user.ui.view.RectWLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTheme8ListAdapter extends HomeBaseAdapter {

    /**
     * Colour int resolved once in the constructor and used as the background of every title.
     */
    private int button_text_display_color;
    private boolean isRoundRect;

    private Drawable buttonBgDrawable;
    private float radiusInPx;
    /**
     * Banner lists keyed by product id; a missing key gives null, which falls back to the logo.
     * The map itself must be non-null whenever the list holds products.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapProductBanners;
    /**
     * Same as mapProductBanners, but keyed by category id; it must be non-null whenever the list
     * holds categories.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapCategoryBanners;
    private AppHomeTheme8Config appHomeTheme8Config;


    public HomeTheme8ListAdapter(final Context context, DBCatalogModel catalog, final ArrayList<ExpandableGridModel> list, HashMap<Integer, ArrayList<DBImageModel>> mapProductBanners, HashMap<Integer, ArrayList<DBImageModel>> mapCategoryBanners, BaseConfig appHomeThemeConfig) {
        super(context, catalog, list, appHomeThemeConfig);
        this.mapProductBanners = mapProductBanners;
        this.mapCategoryBanners = mapCategoryBanners;

        // Any other config is replaced by the theme 8 defaults, which the rows read.
        if (!(appHomeThemeConfig instanceof AppHomeTheme8Config)) {
            // The rows read several appHomeTheme8Config fields, so after this replacement that
            // field is never null.
            appHomeThemeConfig = new AppHomeTheme8Config(catalog, null);
        }
        if (appHomeThemeConfig instanceof AppHomeTheme8Config) {
            appHomeTheme8Config = (AppHomeTheme8Config) appHomeThemeConfig;

            this.button_text_display_color = BaseActivity.getColor(context, appHomeTheme8Config.button_text_display_color, android.R.color.transparent);

            // Only SQUARE and ROUND_RECT are handled here; any other value, or null, falls through
            // to the plain round_rect below with isRoundRect false.
            if (appHomeTheme8Config.button_type != null) {
                switch (appHomeTheme8Config.button_type) {
                    case SQUARE:
                        buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
                        isRoundRect = false;
                        break;
                    case ROUND_RECT:
                        buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect_3);
                        isRoundRect = true;
                        break;
                }
            }
        }

        if (buttonBgDrawable == null) {
            buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
        }

        radiusInPx = 30f;

        if (buttonBgDrawable instanceof GradientDrawable) {
            // Mutating keeps the colour and radius set below from affecting other drawables loaded
            // from the same resource.
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable.mutate();

            // Unlike theme 7, every button type is filled with buttonBg here; there is no
            // transparent case.
            gd.setColor(buttonBg);

            if (appHomeTheme8Config != null && appHomeTheme8Config.button_type == ButtonShapeType.ROUND_RECT) {
                gd.setCornerRadius(radiusInPx);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = layoutInflater.inflate(R.layout.layout_home_theme8_list_item, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(position);
            ListItemViewHolder vh = (ListItemViewHolder) viewHolder;

            DBImageModel img = null;

            if (catalog.hasLogo()) {
                img = catalog.logo();
            }

            String title = catalog.title;

            if (model instanceof DBProductModel) {
                DBProductModel prod = (DBProductModel) model;
                // An empty or absent banner list falls back to the product logo; if there is
                // neither, the catalog logo chosen above stays.
                ArrayList<DBImageModel> images = mapProductBanners.get(prod.id);

                if (images != null && !images.isEmpty()) {
                    img = images.get(0);
                } else if (prod.hasLogo()) {
                    img = prod.logo();
                }

                title = prod.title;
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel cat = (DBCategoryModel) model;
                ArrayList<DBImageModel> images = mapCategoryBanners.get(cat.id);

                if (images != null && !images.isEmpty()) {
                    img = images.get(0);
                } else if (cat.hasLogo()) {
                    img = cat.logo();
                }

                // The root category shows the catalog's title rather than its own.
                if (catalog.root_category_id == cat.id) {
                    title = catalog.title;
                } else {
                    title = cat.title;
                }
            }

            if (img == null) {
                vh.ivBanner.setImageResource(R.drawable.vp_default);
            } else {
                // CENTER_CROP fills the banner area and crops the overflow; every other size
                // setting fits the whole image inside it.
                switch (appHomeTheme8Config.button_image_size) {
                    case CENTER_CROP:
                        vh.ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        vh.ivBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                }

                ImageUtils.setImage(context, vh.ivBanner, img, "lg");
            }

            // tvTitle is never null here, because the holder always assigns either the top or the
            // bottom view.
            vh.tvTitle.setText(title);
            vh.tvTitle.setBackgroundColor(button_text_display_color);
            vh.tvTitle.setTextColor(buttonColor);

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

    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        private RectWLayout rectWLayout;
        private ImageView ivBanner;
        private ClipViewGroup clipViewGroup;
        private TextView tvTitle, tvTitleTop, tvTitleBottom;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            clipViewGroup = (ClipViewGroup) itemView;
            rectWLayout = itemView.findViewById(R.id.rect_layout);
            ivBanner = itemView.findViewById(R.id.banner);
            tvTitleTop = itemView.findViewById(R.id.title_top);
            tvTitleBottom = itemView.findViewById(R.id.title_bottom);

            tvTitleTop.setVisibility(View.GONE);
            tvTitleBottom.setVisibility(View.GONE);

            // Defaulting to the top view keeps tvTitle non-null when the vertical position is
            // neither TOP nor BOTTOM.
            tvTitle = tvTitleTop;
            switch (appHomeTheme8Config.button_text_position_vertical) {
                case TOP:
                    tvTitle = tvTitleTop;
                    break;
                case BOTTOM:
                    tvTitle = tvTitleBottom;
                    break;
            }
            tvTitle.setVisibility(View.VISIBLE);


            // Any other horizontal value leaves the TextView's gravity as inflated.
            switch (appHomeTheme8Config.button_text_position_horizontal) {
                case LEFT:
                    tvTitle.setGravity(Gravity.LEFT);
                    break;
                case CENTER:
                    tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                case RIGHT:
                    tvTitle.setGravity(Gravity.RIGHT);
                    break;
            }

            rectWLayout.setRatioX(1f);
            // ratioY is the image's height over its width; for example, hFactor 9 and wFactor 16
            // give 0.5625 against an X ratio of 1.
            rectWLayout.setRatioY(appHomeTheme8Config.button_image_ratio.hFactor * 1f / (appHomeTheme8Config.button_image_ratio.wFactor * 1f));
            rectWLayout.requestLayout();
            rectWLayout.postInvalidate();

            clipViewGroup.setBackground(buttonBgDrawable);

            // Cells fill the parent's width, so there is no per-column width calculation as in
            // theme 7; only the configured margins inset them.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;
            itemView.setLayoutParams(params);

            //clip the children to the rounded corners
            if (isRoundRect) {
                clipViewGroup.setClipChildren(true);
                clipViewGroup.setAllowClip(true);
                clipViewGroup.setRadiusInPixel(radiusInPx);
                clipViewGroup.postInvalidate();
            }
        }
    }
}
