/*
 * Binds catalog products and categories into grid cells for the theme 6 home layout, with the logo
 * in a smaller box and an optional title above or below it. The constructor settles the config,
 * the shared default background and whether corners are rounded, and it sets hideText from an
 * estimated cell size. Each ListItemViewHolder reads these once to choose its title view, ratios,
 * margins and clipping. onBindViewHolder fills the title and logo. When the image load succeeds,
 * it swaps the cell background for a transparent color or a gradient built from the image's edge
 * colors, and a tag check makes recycled holders ignore late loads.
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
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme6Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplay;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.ClipViewGroup;
import com.telmelix.android.user.ui.view.RectWLayout;

import java.util.ArrayList;

public class HomeTheme6ListAdapter extends HomeBaseAdapter {

    /**
     * Not null after the constructor: it is replaced by theme 6 defaults when another config type
     * is passed. The cell-size math, the holders and the load callback all read it without checks.
     */
    private AppHomeTheme6Config appHomeTheme6Config;
    /**
     * True when the estimated cell is too short for the title; holders then keep both title views
     * hidden and tvTitle stays null.
     */
    private boolean hideText;

    /**
     * Default background shared by all cells and restored on every bind before any image-derived
     * background replaces it.
     */
    private Drawable buttonBgDrawable;

    // For round rect
    private boolean isRoundRect;
    /**
     * 30 pixels, used for the default drawable, the per-load gradients and the clip radius alike.
     */
    private float radiusInPx;

    /**
     * Picks the shared default background, then sizes a cell from the screen width to decide
     * hideText. INVISIBLE uses the plain round_rect like SQUARE; its transparency is applied only
     * after an image loads. Any other config is replaced by the theme 6 defaults, which the cell
     * calculation reads.
     */
    public HomeTheme6ListAdapter(Context context, DBCatalogModel catalog, ArrayList<ExpandableGridModel> data, BaseConfig appHomeThemeConfig) {
        super(context, catalog, data, appHomeThemeConfig);

        if (!(appHomeThemeConfig instanceof AppHomeTheme6Config)) {
            appHomeThemeConfig = new AppHomeTheme6Config(catalog, null);
        }
        if (appHomeThemeConfig instanceof AppHomeTheme6Config) {
            appHomeTheme6Config = (AppHomeTheme6Config) appHomeThemeConfig;

            if (appHomeTheme6Config.button_type != null) {
                switch (appHomeTheme6Config.button_type) {
                    case SQUARE:
                    case INVISIBLE: {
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

        // Covers a null button_type and any value not listed above.
        if (buttonBgDrawable == null) {
            buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
        }

        radiusInPx = 30;

        if (buttonBgDrawable instanceof GradientDrawable) {
            // mutate() keeps the white fill and radius on this adapter's own copy of the resource
            // state, so other views using the same resource are unchanged.
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable.mutate();
            gd.setColor(Color.WHITE);
            if (appHomeTheme6Config != null && appHomeTheme6Config.button_type == ButtonShapeType.ROUND_RECT) {
                gd.setCornerRadius(radiusInPx);
            }
        }

        // Estimated width of one column: the screen width less a horizontal margin on each side,
        // divided by button_grid_column.
        int cellWidth = Math.round((DeviceUtils.getPhoneWidth(context) - button_margin_horizontal * 2) / appHomeTheme6Config.button_grid_column);

        /*
        width = cellW
        height = (cellW - button_margin_horizontal * 2) * hFactor / wFactor
         */

        int cellHeight = Math.round((cellWidth - button_margin_horizontal * 2) * (1.0f * appHomeTheme6Config.button_image_ratio.hFactor) / (1.0f * appHomeTheme6Config.button_image_ratio.wFactor));

        float textHeight = 50;
        textHeight = ViewUtils.getDpToPx(context, textHeight);
        // Worked example: a 1080px screen, margins of 30 and 3 columns give cellWidth 340, and a
        // 1:1 ratio gives cellHeight 340 - 60 = 280. If 50dp converts to 150px, textFullHeight is
        // 140 + 150 = 290, and 280 < 290 hides the title. The test amounts to half the cell height
        // being under the text height.
        int textFullHeight = Math.round((cellHeight / 2.0f) + textHeight);

        // Hide the title when the cell is too short for the half-height logo plus the text
        hideText = cellHeight < textFullHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ListItemViewHolder(layoutInflater.inflate(R.layout.layout_home_theme6_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(pos);
            final ListItemViewHolder vh = (ListItemViewHolder) viewHolder;

            // Reset on every bind because an earlier image load may have given this recycled cell
            // a gradient or transparent background.
            vh.itemView.setBackground(buttonBgDrawable);

            String title = catalog.title;

            DBImageModel logo;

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
                if (catalog.root_category_id == category.id) {
                    title = catalog.title;
                } else {
                    title = category.title;
                }
                if (category.hasLogo()) {
                    logo = category.logo();
                }
            }

            // Remembers which image this holder is bound to, so a late load for an earlier item is ignored.
            vh.itemView.setTag(R.id.logo, logo);

            // With no logo, the placeholder image is shown and the shared default background set
            // above stays.
            if (logo == null) {
                vh.ivLogo.setImageResource(R.drawable.vp_default);
            } else {
                final DBImageModel image = logo;
                vh.ivLogo.setTag(1);
                ImageUtils.setImage(context, vh.ivLogo, image, "md", new ImageUtils.ImageCallback() {
                    @Override
                    public void onSuccess() {
                        if (vh.itemView.getTag(R.id.logo) != image) {
                            return;
                        }
                        // INVISIBLE removes the background entirely once an image is loaded, so
                        // only the logo shows.
                        if (appHomeTheme6Config.button_type == ButtonShapeType.INVISIBLE) {
                            vh.itemView.setBackgroundColor(Color.TRANSPARENT);
                        } else {

                            GradientDrawable gd = null;
                            // A getRatio result of 1 builds a vertical gradient from color_top to
                            // color_bottom, and 2 builds a horizontal one from color_left to
                            // color_right; each color is resolved with vp_white as the fallback.
                            int ratio = ImageUtils.getRatio(vh.ivLogo, 1);
                            if (ratio == 1) {
                                int startColor = StringUtils.getColor(context, image.color_top, R.color.vp_white);
                                int endColor = StringUtils.getColor(context, image.color_bottom, R.color.vp_white);

                                gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{startColor, endColor});

                            } else if (ratio == 2) {
                                int startColor = StringUtils.getColor(context, image.color_left, R.color.vp_white);
                                int endColor = StringUtils.getColor(context, image.color_right, R.color.vp_white);

                                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                        new int[]{startColor, endColor});

                            }

                            // Any other ratio gets a plain white fill. Each successful load builds
                            // a fresh drawable, so the corner radius has to be set on it here.
                            if (gd == null) {
                                gd = new GradientDrawable();
                                gd.setColor(Color.WHITE);
                            }
                            if (appHomeTheme6Config.button_type == ButtonShapeType.ROUND_RECT) {
                                gd.setCornerRadius(radiusInPx);
                            }

                            vh.itemView.setBackground(gd);
                        }

                    }

                    // A failed load keeps the default background set at bind.
                    @Override
                    public void onError(Exception e) {

                    }
                });
            }

            // tvTitle is null when text is hidden or the vertical position is neither TOP nor
            // BOTTOM; no title is set then.
            if (vh.tvTitle != null) {
                vh.tvTitle.setText(title);
                vh.tvTitle.setTextColor(buttonColor);
            }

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
     * Non-static so it can read the adapter's config, hideText, drawable and margins; the title
     * view, ratios, background and margins are fixed once per holder.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvTitle;
        private TextView tvTitleTop;
        private TextView tvTitleBottom;
        private RectWLayout rectWLayout;
        private RectWLayout rectWLogo;
        private ClipViewGroup clipViewGroup;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);

            // The layout root must be a ClipViewGroup, otherwise this cast throws.
            clipViewGroup = (ClipViewGroup) itemView;

            rectWLayout = itemView.findViewById(R.id.rect_layout);
            rectWLogo = itemView.findViewById(R.id.layout_logo);
            ivLogo = itemView.findViewById(R.id.logo);
            tvTitleTop = itemView.findViewById(R.id.title_top);
            tvTitleBottom = itemView.findViewById(R.id.title_bottom);

            // Both title views start hidden; at most one is shown below, and that one becomes
            // tvTitle.
            tvTitleTop.setVisibility(View.GONE);
            tvTitleBottom.setVisibility(View.GONE);

            if (appHomeTheme6Config.button_text_display == ButtonTextDisplay.VISIBLE && !hideText) {

                switch (appHomeTheme6Config.button_text_position_vertical) {
                    case TOP: {
                        tvTitleTop.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleTop;
                        break;
                    }
                    case BOTTOM: {
                        tvTitleBottom.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleBottom;
                        break;
                    }
                }

                if (tvTitle != null) {
                    // Horizontal alignment is applied as text gravity inside the chosen title
                    // view.
                    switch (appHomeTheme6Config.button_text_position_horizontal) {
                        case CENTER: {
                            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                            break;
                        }
                        case LEFT: {
                            tvTitle.setGravity(Gravity.LEFT);
                            break;
                        }
                        case RIGHT: {
                            tvTitle.setGravity(Gravity.RIGHT);
                            break;
                        }
                    }
                }
            }

            // Cell box: X ratio 1 and Y ratio hFactor / wFactor, e.g. hFactor 3 and wFactor 4 give
            // 0.75.
            rectWLayout.setRatioX(1);
            rectWLayout.setRatioY(1.0f * appHomeTheme6Config.button_image_ratio.hFactor /
                    (1.0f * appHomeTheme6Config.button_image_ratio.wFactor));
            rectWLayout.requestLayout();
            rectWLayout.postInvalidate();

            // The logo box gets half of each cell value: X ratio 0.5 and Y ratio hFactor / (2 *
            // wFactor), e.g. 0.375 for hFactor 3 and wFactor 4. This matches the halved height
            // that the hideText estimate assumes.
            rectWLogo.setRatioX(0.5f);
            rectWLogo.setRatioY(1.0f * appHomeTheme6Config.button_image_ratio.hFactor /
                    (2.0f *appHomeTheme6Config.button_image_ratio.wFactor));
            rectWLogo.requestLayout();
            rectWLogo.postInvalidate();

            clipViewGroup.setBackground(buttonBgDrawable);

            // Full-width params with the inherited margins on all four sides replace the inflated
            // ones.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;

            itemView.setLayoutParams(params);

            // Only ROUND_RECT clips children to the 30px radius; SQUARE and INVISIBLE draw
            // unclipped.
            if (isRoundRect) {
                clipViewGroup.setClipChildren(true);
                clipViewGroup.setAllowClip(true);
                clipViewGroup.setRadiusInPixel(radiusInPx);
                clipViewGroup.postInvalidate();
            }

        }
    }
}
