/*
 * Renders catalog entries (products, categories or anything else) as rows of image buttons for
 * home theme 9, each with a logo and an optional title. The constructor settles the theme 9 config
 * and prepares a white template background, and newButtonBg hands out copies of it to holders and
 * bound rows. On bind, the title and logo come from the model, with the catalog as fallback. The
 * logo loads asynchronously, and on success the row background becomes a gradient built from the
 * image's edge colours, or transparent for INVISIBLE buttons. The view holder reads the same
 * config once per view to pick the visible title view, its gravity, the logo aspect ratio, margins
 * and corner clipping.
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
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme9Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplay;
import com.telmelix.android.user.ui.view.ClipViewGroup;
import com.telmelix.android.user.ui.view.RectWLayout;

import java.util.ArrayList;

public class HomeTheme9ListAdapter extends HomeBaseAdapter {

    /**
     * Corner radius in raw pixels, set to 30 in the constructor. It is used for the template
     * drawable, for the gradients built after an image loads, and for ClipViewGroup clipping when
     * buttons are ROUND_RECT.
     */
    private float radiusInPx;

    /**
     * Template background that rows and holders copy through newButtonBg. It reaches a view itself
     * only when the drawable has no constant state.
     */
    private Drawable buttonBgDrawable;
    /**
     * True only for ROUND_RECT. The holder then clips its children to the rounded corners.
     */
    private boolean isRoundRect;

    /**
     * Non-null once the constructor returns, because any other config is swapped for theme 9
     * defaults. The holder and the image callback read it without null checks.
     */
    private AppHomeTheme9Config appHomeTheme9Config;

    public HomeTheme9ListAdapter(@NonNull Context context, @NonNull DBCatalogModel catalog, @NonNull ArrayList<ExpandableGridModel> models, BaseConfig baseConfig) {
        super(context, catalog, models, baseConfig);

        // Any other config is replaced by the theme 9 defaults, which the rows read. A null
        // button_type leaves buttonBgDrawable null, so the plain drawable below is used.
        if (!(baseConfig instanceof AppHomeTheme9Config)) {
            baseConfig = new AppHomeTheme9Config(catalog, null);
        }
        if (baseConfig instanceof AppHomeTheme9Config) {
            appHomeTheme9Config = (AppHomeTheme9Config) baseConfig;
            if (appHomeTheme9Config.button_type != null) {
                // SQUARE and INVISIBLE share the plain round_rect drawable. INVISIBLE rows turn
                // transparent only once their image has loaded, so until then they show the white
                // template.
                switch (appHomeTheme9Config.button_type) {
                    case SQUARE:
                    case INVISIBLE:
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

        // Also reached for any button_type value that the switch does not list.
        if (buttonBgDrawable == null) {
            //Simple button
            buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect);
        }

        // setCornerRadius takes pixels, so this radius is not scaled for screen density.
        radiusInPx = 30;
        if (buttonBgDrawable instanceof GradientDrawable) {
            // mutate gives this drawable its own state, so the colour and radius set here do not
            // leak into other drawables loaded from the same resource.
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable.mutate();
            gd.setColor(Color.WHITE);
            // Only ROUND_RECT gets the radius. SQUARE and INVISIBLE keep whatever corners the
            // resource defines.
            if (appHomeTheme9Config != null && appHomeTheme9Config.button_type == ButtonShapeType.ROUND_RECT) {
                gd.setCornerRadius(radiusInPx);
            }
        }
    }

    /**
     * Returns a separate mutated copy of the template, so changing one view's background leaves
     * the others alone. If there is no constant state, the one template instance is returned and
     * shared.
     */
    private Drawable newButtonBg() {
        Drawable.ConstantState state = buttonBgDrawable.getConstantState();
        return state != null ? state.newDrawable().mutate() : buttonBgDrawable;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new ListItemViewHolder(layoutInflater.inflate(R.layout.layout_home_theme9_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(i);
            final ListItemViewHolder vh = (ListItemViewHolder) viewHolder;

            // A recycled holder may still carry the gradient or transparent colour of its previous
            // item, so the plain background is reset here before the image callback replaces it.
            vh.itemView.setBackground(newButtonBg());

            //Normal item
            String title = catalog.title;
            DBImageModel logo = null;
            if (catalog.hasLogo()) {
                logo = catalog.logo();
            }

            if (model instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) model;
                title = product.title;
                if (product.hasLogo()) {
                    logo = product.logo();
                }
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel category = (DBCategoryModel) model;
                //Use root category from catalog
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

            //Set image and handle downloading of images
            if (logo == null) {
                // Without any logo the placeholder is shown and the row keeps the plain template
                // background.
                vh.ivLogo.setImageResource(R.drawable.vp_default);
            } else {
                final DBImageModel image = logo;
                vh.ivLogo.setTag(2);
                // The callback can run after the holder has been rebound to another item, hence
                // the check just inside it.
                ImageUtils.setImage(context, vh.ivLogo, image, "md", new ImageUtils.ImageCallback() {
                    @Override
                    public void onSuccess() {
                        // Reference comparison with the tag set at bind time. If the holder now
                        // shows another image, or no logo at all, this late result is dropped.
                        if (vh.itemView.getTag(R.id.logo) != image) {
                            return;
                        }
                        if (appHomeTheme9Config.button_type == ButtonShapeType.INVISIBLE) {
                            //Transparent
                            vh.itemView.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            //Based on image gradient
                            int ratio = ImageUtils.getRatio(vh.ivLogo, 2);
                            GradientDrawable gd = null;
                            // A ratio of 1 builds a top-to-bottom gradient from the image's top
                            // and bottom colours, and 2 builds a left-to-right one from its left
                            // and right colours. Any other value falls through to the plain white
                            // button below.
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

                            if (gd == null) {
                                //Simple button
                                gd = new GradientDrawable();
                                gd.setColor(Color.WHITE);
                            }

                            // A newly built GradientDrawable has square corners, so the radius
                            // must be set again to match the rounded clip.
                            if (appHomeTheme9Config.button_type == ButtonShapeType.ROUND_RECT) {
                                gd.setCornerRadius(radiusInPx);
                            }

                            vh.itemView.setBackground(gd);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }

            //Set title
            if (vh.tvTitle != null) {
                // tvTitle is null unless button_text_display is VISIBLE, so hidden titles skip
                // this whole block.
                vh.tvTitle.setText(title);
                vh.tvTitle.setBackgroundColor(buttonBg);
                vh.tvTitle.setTextColor(buttonColor);
            }

            // The listener captures the position passed at bind time and reports it together with
            // the model.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onClick(model, i);
                    }
                }
            });
        }
    }


    /**
     * Resolves the per-theme layout once for each inflated view: which title view to use, the logo
     * box ratio, the background, margins and rounded clipping. It reads appHomeTheme9Config, which
     * the adapter constructor always sets.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        private ClipViewGroup clipViewGroup;
        private RectWLayout rectWLayout;
        private ImageView ivLogo;
        private TextView tvTitle, tvTitleTop, tvTitleBottom;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout's root must be a ClipViewGroup, otherwise this cast throws a
            // ClassCastException.
            clipViewGroup = (ClipViewGroup) itemView;

            rectWLayout = itemView.findViewById(R.id.layout_logo);
            ivLogo = itemView.findViewById(R.id.logo);
            tvTitleTop = itemView.findViewById(R.id.title_top);
            tvTitleBottom = itemView.findViewById(R.id.title_bottom);

            // Both title views start hidden, and at most one is made visible below.
            tvTitleTop.setVisibility(View.GONE);
            tvTitleBottom.setVisibility(View.GONE);
            // TOP shows the top view, while BOTTOM and unlisted values show the bottom one. CENTER
            // leaves both hidden but still points tvTitle at the bottom view.
            if (appHomeTheme9Config.button_text_display == ButtonTextDisplay.VISIBLE) {
                tvTitle = tvTitleBottom;
                switch (appHomeTheme9Config.button_text_position_vertical) {
                    case TOP:
                        tvTitleTop.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleTop;
                        break;
                    case CENTER:
                        break;
                    case BOTTOM:
                    default:
                        tvTitleBottom.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleBottom;
                        break;
                }

                if (tvTitle != null) {
                    // Horizontal positions other than these three keep the gravity defined in the
                    // layout.
                    switch (appHomeTheme9Config.button_text_position_horizontal) {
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

            rectWLayout.setRatioX(1);
            // The Y ratio is height over width, computed in float to avoid integer truncation. For
            // example, wFactor 4 and hFactor 3 give 0.75, where integer division would give 0.
            rectWLayout.setRatioY(appHomeTheme9Config.button_image_ratio.hFactor * 1f / (appHomeTheme9Config.button_image_ratio.wFactor * 1f));
            rectWLayout.requestLayout();
            rectWLayout.postInvalidate();

            // The holder gets its own copy, so a later change to one row's background cannot
            // affect another row.
            clipViewGroup.setBackground(newButtonBg());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            // The same base-adapter margin is applied to both horizontal sides, and the other to
            // both vertical sides.
            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;

            itemView.setLayoutParams(params);

            // Clipping to radiusInPx keeps the logo and title inside the rounded corners of the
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
