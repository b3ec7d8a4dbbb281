/*
 * Binds catalog products and categories into tiles of a home list, styled by the theme 5 config.
 * The constructor settles the config, the shared white button background and whether corners are
 * rounded. Each ListItemViewHolder fixes its layout once from those adapter fields: geometry,
 * title band placement, margins and clipping. Those fields must therefore be set before any holder
 * is created. onBindViewHolder fills only per-item content: title, logo, band color, title color
 * and a click handler that forwards to the inherited callback.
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
import android.widget.LinearLayout;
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
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme5Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplay;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplayStyle;
import com.telmelix.android.user.ui.view.ClipViewGroup;
import com.telmelix.android.user.ui.view.RectWLayout;

import java.util.ArrayList;

public class HomeTheme5ListAdapter extends HomeBaseAdapter {

    /**
     * Not null once the constructor finishes, because a config of another type is swapped for
     * theme 5 defaults; holder and bind code read it without null checks.
     */
    private AppHomeTheme5Config appHomeTheme5Config;
    /**
     * Band color for the FULL and STRIP title styles, resolved once with android's transparent
     * color passed as the fallback resource.
     */
    private int button_text_display_color;

    /**
     * One drawable instance, set in the constructor and reused as the background of every holder.
     */
    private Drawable buttonBgDrawable;

    // For round rect
    private boolean isRoundRect;
    /**
     * Fixed at 30 pixels, not scaled by density; it is used for both the drawable corners and the
     * clip radius, so the two outlines match.
     */
    private float radiusInPx;

    /**
     * Builds the shared button background once. Any other config is replaced by the theme 5
     * defaults, which binding and holder creation read. A null button_type gives the square
     * round_rect drawable.
     */
    public HomeTheme5ListAdapter(Context context, DBCatalogModel catalog, ArrayList<ExpandableGridModel> data, BaseConfig appHomeThemeConfig) {
        super(context, catalog, data, appHomeThemeConfig);

        // Swapping a foreign config for defaults means the instanceof check that follows always
        // holds.
        if (!(appHomeThemeConfig instanceof AppHomeTheme5Config)) {
            appHomeThemeConfig = new AppHomeTheme5Config(catalog, null);
        }
        if (appHomeThemeConfig instanceof AppHomeTheme5Config) {
            appHomeTheme5Config = (AppHomeTheme5Config) appHomeThemeConfig;
            button_text_display_color = BaseActivity.getColor(context, appHomeTheme5Config.button_text_display_color, android.R.color.transparent);

            if (appHomeTheme5Config.button_type != null) {
                switch (appHomeTheme5Config.button_type) {
                    case SQUARE: {
                        buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
                        isRoundRect = false;
                        break;
                    }
                    case ROUND_RECT: {
                        buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect_3);
                        isRoundRect = true;
                        break;
                    }
                }
            }
        }
        // Covers a null button_type and any button_type other than SQUARE and ROUND_RECT.
        if (buttonBgDrawable == null) {
            buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
        }

        radiusInPx = 30;

        // mutate() gives this adapter its own drawable state, so setting white and the radius does
        // not alter other views drawn from the same resource.
        if (buttonBgDrawable instanceof GradientDrawable) {
            buttonBgDrawable = buttonBgDrawable.mutate();
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable;
            gd.setColor(Color.WHITE);
            // Only ROUND_RECT gets the 30px radius; SQUARE keeps whatever corners round_rect
            // defines.
            if (appHomeTheme5Config != null && appHomeTheme5Config.button_type == ButtonShapeType.ROUND_RECT) {
                gd.setCornerRadius(radiusInPx);
            }
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ListItemViewHolder(layoutInflater.inflate(R.layout.layout_home_theme5_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(pos);
            ListItemViewHolder vh = (ListItemViewHolder) viewHolder;

            // Title and logo start from the catalog, then a product or category overrides them;
            // any other model type shows the catalog's own title and logo.
            DBImageModel logo;
            String title = catalog.title;

            if (catalog.hasLogo()) {
                logo = catalog.logo();
            } else {
                logo = null;
            }

            if (model instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) model;
                title = product.title;
                if (product.hasLogo()) {
                    logo = product.logo();
                }
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel category = (DBCategoryModel) model;
                // The root category is shown under the catalog title: a category whose id equals
                // root_category_id displays catalog.title but still uses its own logo if it has
                // one.
                if (catalog.root_category_id == category.id) {
                    title = catalog.title;
                } else {
                    title = category.title;
                }
                if (category.hasLogo()) {
                    logo = category.logo();
                }
            }

            // With no logo at any level the placeholder is set explicitly, which also replaces an
            // image left in a recycled holder.
            if (logo == null) {
                vh.ivLogo.setImageResource(R.drawable.vp_default);
            } else {
                vh.ivLogo.setTag(1);
                ImageUtils.setImage(context, vh.ivLogo, logo, "md");
            }

            // FULL and STRIP paint the title band with the configured color; every other style
            // leaves it transparent.
            switch (appHomeTheme5Config.button_text_display_style) {
                case FULL:
                case STRIP: {
                    vh.rlTitle.setBackgroundColor(button_text_display_color);
                    break;
                }
                default: {
                    vh.rlTitle.setBackgroundColor(Color.TRANSPARENT);
                    break;
                }
            }

            vh.tvTitle.setText(title);
            // buttonColor, callback and the margins used below are inherited from HomeBaseAdapter.
            vh.tvTitle.setTextColor(buttonColor);

            // The listener captures the model and position of this bind; with a null callback a
            // tap does nothing.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onClick(model, pos);
                    }
                }
            });

        }
    }

    /**
     * Non-static so its constructor can read the adapter's config, drawable and margins; all
     * config-driven layout is applied here once per holder, not on each bind.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private RelativeLayout rlTitle;
        private TextView tvTitle;
        private RectWLayout rectWLayout;
        private ClipViewGroup clipViewGroup;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);

            // The layout root must be a ClipViewGroup, otherwise this cast throws.
            clipViewGroup = (ClipViewGroup) itemView;

            rectWLayout = itemView.findViewById(R.id.rect_layout);
            ivLogo = itemView.findViewById(R.id.logo);
            rlTitle = itemView.findViewById(R.id.layout_title);
            tvTitle = itemView.findViewById(R.id.title);

            // The image box gets X ratio 1 and Y ratio hFactor / wFactor, e.g. hFactor 3 and
            // wFactor 4 give 0.75.
            rectWLayout.setRatioX(1);
            rectWLayout.setRatioY(1.0f * appHomeTheme5Config.button_image_ratio.hFactor /
                    (1.0f * appHomeTheme5Config.button_image_ratio.wFactor));
            rectWLayout.requestLayout();
            rectWLayout.postInvalidate();

            if (appHomeTheme5Config.button_text_display == ButtonTextDisplay.VISIBLE) {
                rlTitle.setVisibility(View.VISIBLE);

                // FULL stretches the text view over the band so vertical gravity places the text;
                // other styles wrap the text and move the whole band instead.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();

                params.height = appHomeTheme5Config.button_text_display_style == ButtonTextDisplayStyle.FULL ?
                        LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
                // Horizontal placement is a RelativeLayout rule on the text view itself.
                switch (appHomeTheme5Config.button_text_position_horizontal) {
                    case CENTER: {
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    }
                    case LEFT: {
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    }
                    case RIGHT: {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    }
                }

                if (appHomeTheme5Config.button_text_display_style == ButtonTextDisplayStyle.FULL) {
                    switch (appHomeTheme5Config.button_text_position_vertical) {
                        case CENTER: {
                            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
                            break;
                        }
                        case TOP: {
                            tvTitle.setGravity(Gravity.TOP);
                            break;
                        }
                        case BOTTOM: {
                            tvTitle.setGravity(Gravity.BOTTOM);
                            break;
                        }
                    }
                } else {
                    // For non-FULL styles the band itself is pinned to the top, center or bottom
                    // of its parent.
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();

                    switch (appHomeTheme5Config.button_text_position_vertical) {
                        case CENTER: {
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            break;
                        }
                        case TOP: {
                            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            break;
                        }
                        case BOTTOM: {
                            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            break;
                        }
                    }
                }

            } else {
                rlTitle.setVisibility(View.GONE);
            }

            clipViewGroup.setBackground(buttonBgDrawable);

            // Replaces the inflated layout params with full width and the inherited margins on all
            // four sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;

            itemView.setLayoutParams(params);

            // Only ROUND_RECT clips children, so the logo follows the same 30px corners as the
            // background.
            if (isRoundRect) {
                clipViewGroup.setClipChildren(true);
                clipViewGroup.setAllowClip(true);
                clipViewGroup.setRadiusInPixel(radiusInPx);
                clipViewGroup.postInvalidate();
            }

        }
    }
}
