/*
 * Binds catalog, category and product items to theme-10 rows that show a logo and an optional
 * title over a button background. The constructor fixes the look once: it forces a theme-10
 * config, picks a square or rounded drawable, mutates it, fills it white and sets a 30 px radius.
 * Each view holder reads these adapter fields when it is created, to size its ratio boxes, place
 * the title and clip corners, so the constructor must finish before any holder is built. On bind,
 * a row gets the shared background. A finished image load may then swap in a gradient from the
 * image's edge colours, but only if the holder still shows that image.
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
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme10Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplay;
import com.telmelix.android.user.ui.view.ClipViewGroup;
import com.telmelix.android.user.ui.view.RectWLayout;

import java.util.ArrayList;

public class HomeTheme10ListAdapter extends HomeBaseAdapter {

    /**
     * One instance is shared as the background of every row. It stays until an image load gives a
     * row its own gradient.
     */
    private Drawable buttonBgDrawable;
    private boolean isRoundRect;
    /**
     * A raw pixel value with no density conversion. The shared drawable, each per-row gradient and
     * the clip all use it, so the corners match.
     */
    private float radiusInPx;
    private AppHomeTheme10Config appHomeTheme10Config;

    public HomeTheme10ListAdapter(@NonNull Context context, DBCatalogModel catalog, ArrayList<ExpandableGridModel> list, BaseConfig appHomeThemeConfig) {
        super(context, catalog, list, appHomeThemeConfig);
        // Any other config is replaced by the theme 10 defaults. A null button_type leaves the
        // drawable unset for the fallback below.
        if (!(appHomeThemeConfig instanceof AppHomeTheme10Config)) {
            appHomeThemeConfig = new AppHomeTheme10Config(catalog, null);
        }
        // An unmatched or null button_type leaves buttonBgDrawable null and isRoundRect false, so
        // rows are not clipped.
        if (appHomeThemeConfig instanceof AppHomeTheme10Config) {
            appHomeTheme10Config = (AppHomeTheme10Config) appHomeThemeConfig;
            if (appHomeTheme10Config.button_type != null) {
                switch (appHomeTheme10Config.button_type) {
                    case SQUARE:
                        buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
                        this.isRoundRect = false;
                        break;
                    case ROUND_RECT:
                        buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect_3);
                        this.isRoundRect = true;
                        break;
                }
            }
        }
        // The fallback is the square drawable, the same one the SQUARE case uses.
        if (buttonBgDrawable == null) {
            buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
        }
        this.radiusInPx = 30;

        // mutate gives this drawable its own state, so the colour and radius set below do not
        // change other drawables loaded from the same resource.
        buttonBgDrawable = buttonBgDrawable.mutate();
        if (buttonBgDrawable instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable;
            gd.setColor(Color.WHITE);
            // Only ROUND_RECT gets a radius in code. For SQUARE, round_rect keeps whatever corners
            // its resource defines.
            if (appHomeTheme10Config != null && appHomeTheme10Config.button_type == ButtonShapeType.ROUND_RECT) {
                gd.setCornerRadius(radiusInPx);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ListItemViewHolder(layoutInflater.inflate(R.layout.layout_home_theme10_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(position);
            ListItemViewHolder vh = (ListItemViewHolder) holder;
            // The background is reset on every bind because a recycled holder may still carry a
            // gradient from an earlier image load.
            vh.itemView.setBackground(buttonBgDrawable);

            // The catalog title and logo are the defaults. They remain for a null or other item,
            // and an item without its own logo keeps the catalog logo.
            String title = catalog.title;
            DBImageModel logo = catalog.hasLogo() ? catalog.logo() : null;

            if (model instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) model;
                title = product.title;
                if (product.hasLogo())
                    logo = product.logo();
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel category = (DBCategoryModel) model;
                // The root category is shown under the catalog's title rather than its own.
                if (catalog.root_category_id == category.id)
                    title = catalog.title;
                else
                    title = category.title;

                if (category.hasLogo())
                    logo = category.logo();
            }

            // Remembers which image this holder is bound to, so a late load for an earlier item is ignored.
            vh.itemView.setTag(R.id.logo, logo);

            // Without any logo the placeholder image is shown and the row keeps the shared
            // background.
            if (logo == null)
                vh.ivLogo.setImageResource(R.drawable.vp_default);
            else {
                final DBImageModel image = logo;
                vh.ivLogo.setTag(2);
                ImageUtils.setImage(context, vh.ivLogo, image, "md", new ImageUtils.ImageCallback() {
                    @Override
                    public void onSuccess() {
                        // The check compares references. It therefore fails whenever the holder
                        // has been rebound to another logo object, even one with equal data.
                        if (vh.itemView.getTag(R.id.logo) != image) {
                            return;
                        }
                        GradientDrawable gd = null;
                        // Ratio 1 gives a top-to-bottom gradient from the image's top and bottom
                        // colours. Ratio 2 gives a left-to-right gradient from its left and right
                        // colours. vp_white is passed as the fallback for each colour.
                        int ratio = ImageUtils.getRatio(vh.ivLogo, 2);
                        if (ratio == 1) {
                            int startColor = StringUtils.getColor(context, image.color_top, R.color.vp_white);
                            int endColor = StringUtils.getColor(context, image.color_bottom, R.color.vp_white);
                            gd = new GradientDrawable(
                                    GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                                    startColor,
                                    endColor});
                        } else if (ratio == 2) {
                            int startColor = StringUtils.getColor(context, image.color_left, R.color.vp_white);
                            int endColor = StringUtils.getColor(context, image.color_right, R.color.vp_white);
                            gd = new GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                                    startColor,
                                    endColor});
                        }
                        // Any other ratio ends here with a plain white fill.
                        if (gd == null) {
                            gd = new GradientDrawable();
                            gd.setColor(Color.WHITE);
                        }
                        // A new GradientDrawable has square corners, so the radius is applied
                        // again to match the rounded shared drawable.
                        if (appHomeTheme10Config.button_type == ButtonShapeType.ROUND_RECT) {
                            gd.setCornerRadius(radiusInPx);
                        }
                        // Only this row's background changes. The shared drawable used by the
                        // other rows is left as it was.
                        vh.itemView.setBackground(gd);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            // tvTitle is null when the title is hidden or no vertical position matched. In that
            // case the text and colours are skipped.
            if (vh.tvTitle != null) {
                vh.tvTitle.setText(title);
                vh.tvTitle.setBackgroundColor(buttonBg);
                vh.tvTitle.setTextColor(buttonColor);
            }

            // position is captured at bind time, while callback is read when the click happens.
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
     * Reads the adapter's config, drawable, margins and radius in its constructor. Each row's
     * layout is therefore fixed once, when the holder is created, and not redone on bind.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvTitleTop;
        private TextView tvTitleBottom;
        private TextView tvTitle;
        private ClipViewGroup clipViewGroup;
        private RectWLayout rectWLayout;
        private RectWLayout rectWLogo;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.clipViewGroup = (ClipViewGroup) itemView;

            this.rectWLayout = itemView.findViewById(R.id.rect_layout);
            this.rectWLogo = itemView.findViewById(R.id.layout_logo);
            this.ivLogo = itemView.findViewById(R.id.logo);
            this.tvTitleTop = itemView.findViewById(R.id.title_top);
            this.tvTitleBottom = itemView.findViewById(R.id.title_bottom);
            // Both titles start hidden, so at most one is shown: the one matched below.
            this.tvTitleTop.setVisibility(View.GONE);
            this.tvTitleBottom.setVisibility(View.GONE);

            if (appHomeTheme10Config.button_text_display == ButtonTextDisplay.VISIBLE) {
                switch (appHomeTheme10Config.button_text_position_vertical) {
                    case TOP:
                        tvTitleTop.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleTop;
                        break;

                    case BOTTOM:
                        this.tvTitleBottom.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleBottom;
                        break;
                }
                // Horizontal alignment applies only to the chosen title. An unmatched value keeps
                // the layout's own gravity.
                if (tvTitle != null) {
                    switch (appHomeTheme10Config.button_text_position_horizontal) {
                        case CENTER:
                            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                            break;

                        case LEFT:
                            tvTitle.setGravity(Gravity.LEFT);
                            break;

                        case RIGHT:
                            tvTitle.setGravity(Gravity.RIGHT);
                            break;
                    }
                }
            }
            this.rectWLayout.setRatioX(1f);
            // The 1f factors keep the division in floating point. For example, hFactor 9 and
            // wFactor 16 give a Y ratio of 0.5625, not 0.
            this.rectWLayout.setRatioY((appHomeTheme10Config.button_image_ratio.hFactor * 1f) / (appHomeTheme10Config.button_image_ratio.wFactor * 1f));
            this.rectWLayout.requestLayout();
            this.rectWLayout.postInvalidate();

            this.rectWLogo.setRatioX(0.5f);
            // The logo box uses half of each of the row box's ratios. With 9 and 16 this gives 0.5
            // and 0.28125.
            this.rectWLogo.setRatioY((appHomeTheme10Config.button_image_ratio.hFactor * 1f) / (2f * appHomeTheme10Config.button_image_ratio.wFactor));
            this.rectWLogo.requestLayout();
            this.rectWLogo.postInvalidate();

            this.clipViewGroup.setBackground(buttonBgDrawable);
            // These replace the inflated layout params, so every row fills the width and takes the
            // margins computed in the base adapter.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;
            itemView.setLayoutParams(params);

            // Children are clipped to the radius only for rounded buttons. Square rows leave
            // clipping as the layout sets it.
            if (isRoundRect) {
                this.clipViewGroup.setClipChildren(true);
                this.clipViewGroup.setAllowClip(true);
                this.clipViewGroup.setRadiusInPixel(radiusInPx);
                this.clipViewGroup.postInvalidate();
            }

        }
    }
}
