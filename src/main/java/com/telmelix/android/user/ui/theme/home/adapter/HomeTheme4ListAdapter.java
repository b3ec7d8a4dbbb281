/*
 * Renders each catalog entry, whether a product or a category, as a banner card that has an
 * optional title strip or overlay. The constructor settles on one theme 4 config, substituting
 * defaults when it is handed a different config type. From that config it prepares the shared
 * background drawable, the title background colour and the corner rounding. Each view holder
 * applies the layout-only settings once at creation: banner ratio, title visibility and placement,
 * margins and clipping. Each bind then chooses the image from the product and category banner
 * maps, keyed by id, falling back to logos and then a default drawable, and sets the title and
 * click callback.
 */
package com.telmelix.android.user.ui.theme.home.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme4Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplay;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplayStyle;
import com.telmelix.android.user.ui.view.ClipViewGroup;
import com.telmelix.android.user.ui.view.RectWLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTheme4ListAdapter extends HomeBaseAdapter {

    /**
     * Banner lists keyed by product id and by category id. Only the first image of a non-empty
     * list is used.
     */
    private HashMap<Integer, ArrayList<DBImageModel>> mapProductBanners;
    private HashMap<Integer, ArrayList<DBImageModel>> mapCategoryBanners;

    private AppHomeTheme4Config appHomeTheme4Config;
    private int button_text_display_color;
    private Drawable buttonBgDrawable;
    /**
     * Applied both as the background's corner radius and as the clip radius, so the clipped
     * content and the background use the same 30px value.
     */
    private float radiusInPx;
    /**
     * True only when the config's button type is ROUND_RECT. It turns on child clipping in each
     * holder.
     */
    private boolean isRoundRect;

    public HomeTheme4ListAdapter(Context context, DBCatalogModel catalog,
                                 ArrayList<ExpandableGridModel> list,
                                 HashMap<Integer, ArrayList<DBImageModel>> mapProductBanners,
                                 HashMap<Integer, ArrayList<DBImageModel>> mapCategoryBanners,
                                 BaseConfig appHomeThemeConfig) {
        super(context, catalog, list, appHomeThemeConfig);

        this.mapProductBanners = mapProductBanners;
        this.mapCategoryBanners = mapCategoryBanners;


        // Any other config, such as the theme 1 default of a catalog without computed theme
        // configs, is replaced by the theme 4 defaults, which the rows read.
        if (!(appHomeThemeConfig instanceof AppHomeTheme4Config)) {
            appHomeThemeConfig = new AppHomeTheme4Config(catalog, null);
        }
        if (appHomeThemeConfig instanceof AppHomeTheme4Config) {
            appHomeTheme4Config = (AppHomeTheme4Config) appHomeThemeConfig;
            // Resolved once here so that every bind reuses the same colour int for the title
            // background.
            button_text_display_color = BaseActivity.getColor(context, appHomeTheme4Config.button_text_display_color, android.R.color.transparent);

            // A null button type, or one matching neither case, leaves buttonBgDrawable null here,
            // and the next check then supplies the square drawable.
            if (appHomeTheme4Config.button_type != null) {
                switch (appHomeTheme4Config.button_type) {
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
            // mutate() gives this adapter its own drawable state, so setting the colour and radius
            // does not change other users of the same resource.
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable.mutate();
            gd.setColor(buttonBg);
            if (appHomeTheme4Config != null && appHomeTheme4Config.button_type == ButtonShapeType.ROUND_RECT) {
                gd.setCornerRadius(radiusInPx);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ListItemViewHolder(layoutInflater.inflate(R.layout.layout_home_theme4_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(position);
            final ListItemViewHolder vh = (ListItemViewHolder) holder;

            DBImageModel banner = null;
            String title = catalog.title;

            if (catalog.hasLogo()) {
                banner = catalog.logo();
            }

            if (model instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) model;
                // Preference order for products and categories alike: first mapped banner, then
                // the model's logo, then the catalog logo, then vp_default. A null lookup and an
                // empty list are treated the same.
                ArrayList<DBImageModel> banners = mapProductBanners.get(product.id);
                if (banners != null && !banners.isEmpty()) {
                    banner = banners.get(0);
                } else if (product.hasLogo()) {
                    banner = product.logo();
                }

                title = product.title;
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel category = (DBCategoryModel) model;
                ArrayList<DBImageModel> banners = mapCategoryBanners.get(category.id);
                if (banners != null && !banners.isEmpty()) {
                    banner = banners.get(0);
                } else if (category.hasLogo()) {
                    banner = category.logo();
                }
                // The root category is shown under the catalog's title.
                title = (catalog.root_category_id == category.id) ? catalog.title : category.title;
            }


            if (banner == null) {
                vh.ivBanner.setImageResource(R.drawable.vp_default);
            } else {
                // The scale type is set on each bind because holders are recycled. Modes other
                // than CENTER_CROP fall back to FIT_CENTER.
                switch (appHomeTheme4Config.button_image_size) {
                    case CENTER_CROP:
                        vh.ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    case FIT_CENTER:
                        vh.ivBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;

                    default:
                        vh.ivBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                }

                // Banners load with the "lg" size key.
                ImageUtils.setImage(context, vh.ivBanner, banner, "lg");
            }

            // Only the FULL and STRIP styles paint the title area with the configured colour.
            // Every other style leaves it transparent.
            switch (appHomeTheme4Config.button_text_display_style) {
                case FULL:
                case STRIP:
                    vh.rlTitle.setBackgroundColor(button_text_display_color);
                    break;
                default:
                    vh.rlTitle.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }

            vh.tvTitle.setText(title);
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

        private ClipViewGroup clipViewGroup;
        private RectWLayout rectWLayout;
        private ImageView ivBanner;
        private RelativeLayout rlTitle;
        private TextView tvTitle;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of the inflated row layout is itself the ClipViewGroup that receives the
            // background and the clipping.
            clipViewGroup = (ClipViewGroup) itemView;
            rectWLayout = itemView.findViewById(R.id.rect_layout);
            ivBanner = itemView.findViewById(R.id.banner);
            rlTitle = itemView.findViewById(R.id.layout_title);
            tvTitle = itemView.findViewById(R.id.title);

            rectWLayout.setRatioX(1f);
            // The X ratio is 1, and the Y ratio is the banner's height divided by its width. A
            // 16:9 image ratio gives 9 / 16 = 0.5625.
            rectWLayout.setRatioY((appHomeTheme4Config.button_image_ratio.hFactor * 1.0f) / (appHomeTheme4Config.button_image_ratio.wFactor * 1.0f));
            rectWLayout.requestLayout();
            rectWLayout.postInvalidate();

            RelativeLayout.LayoutParams params;


            // Title visibility and placement depend only on the config, so they are set once per
            // holder rather than on each bind.
            if (appHomeTheme4Config.button_text_display == ButtonTextDisplay.VISIBLE) {
                rlTitle.setVisibility(View.VISIBLE);



                params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                // FULL makes the title fill the title area's height, so its vertical position is
                // set through gravity below. Other styles wrap the text and move the whole title
                // area instead.
                params.height = appHomeTheme4Config.button_text_display_style == ButtonTextDisplayStyle.FULL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

                // The horizontal rule is added to the title's existing params. Because this runs
                // once per holder, the rules do not pile up across binds.
                switch (appHomeTheme4Config.button_text_position_horizontal) {
                    case CENTER:
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case LEFT:
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case RIGHT:
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                }

                if (appHomeTheme4Config.button_text_display_style == ButtonTextDisplayStyle.FULL) {
                    switch (appHomeTheme4Config.button_text_position_vertical) {
                        case TOP:
                            tvTitle.setGravity(Gravity.TOP);
                            break;
                        case CENTER:
                            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
                            break;
                        case BOTTOM:
                            tvTitle.setGravity(Gravity.BOTTOM);
                            break;
                    }
                } else {
                    // For non-FULL styles the vertical rule goes on the title area's own params,
                    // placing the strip at the top, centre or bottom of its parent.
                    params = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
                    switch (appHomeTheme4Config.button_text_position_vertical) {
                        case TOP:
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            break;
                        case CENTER:
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            break;
                        case BOTTOM:
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            break;
                    }
                }

            } else {
                rlTitle.setVisibility(View.GONE);
            }

            // Every holder receives the same mutated drawable instance prepared in the
            // constructor.
            clipViewGroup.setBackground(buttonBgDrawable);

            // The row's params are replaced with full-width, wrap-height params that carry the
            // base adapter's margins.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;

            itemView.setLayoutParams(params);

            // Clipping is enabled only for rounded buttons, using the same radius as the
            // background corners.
            if (isRoundRect) {
                clipViewGroup.setClipChildren(true);
                clipViewGroup.setAllowClip(true);
                clipViewGroup.setRadiusInPixel(radiusInPx);
                clipViewGroup.postInvalidate();
            }
        }
    }
}
