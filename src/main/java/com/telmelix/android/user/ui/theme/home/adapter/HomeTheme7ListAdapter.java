/*
 * Builds the RecyclerView cells for a home-screen grid where each entry shows a logo and an
 * optional title inside a shaped button. The constructor picks the button background and corner
 * radius from the theme 7 config. It then sizes the cells from the screen size and column count,
 * and sizes them again with an extra half column when the list holds more than one page. The
 * fields cellWidth, cellHeight, logoSize and rowCount are read by each view holder when it is
 * created, so the constructor must finish sizing before any holder exists. onBindViewHolder fills
 * in the logo and title for each position and passes taps to the base adapter's callback.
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
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme7Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.theme.home.configs.ButtonTextDisplay;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.ClipViewGroup;

import java.util.ArrayList;

public class HomeTheme7ListAdapter extends HomeBaseAdapter {

    /**
     * Rows that fit on the screen, capped at the configured button_grid_row; reflects the last
     * computeCellWidthHeight call.
     */
    private int rowCount;
    /**
     * Cell size in pixels, set by computeCellWidthHeight and applied to every new holder.
     */
    public int cellWidth, cellHeight;
    /**
     * True only for ROUND_RECT buttons; makes each holder clip its children to radiusInPx.
     */
    private boolean isRoundRect;

    /**
     * One mutated drawable instance that becomes the background of every cell this adapter
     * creates.
     */
    private Drawable buttonBgDrawable;
    private float radiusInPx;
    private AppHomeTheme7Config appHomeTheme7Config;
    /**
     * Always equal to cellWidth once sizing has run; the holder derives the logo height from it
     * using the image ratio.
     */
    public int logoSize;

    public HomeTheme7ListAdapter(final Context context, DBCatalogModel catalog, final ArrayList<ExpandableGridModel> list, BaseConfig appHomeThemeConfig) {
        super(context, catalog, list, appHomeThemeConfig);

        // The sizing further down reads appHomeTheme7Config fields, so any other config is
        // replaced by the theme 7 defaults.
        if (!(appHomeThemeConfig instanceof AppHomeTheme7Config)) {
            appHomeThemeConfig = new AppHomeTheme7Config(catalog, null);
        }
        // After the replacement above this test always passes, so appHomeTheme7Config is never
        // null past this block.
        if (appHomeThemeConfig instanceof AppHomeTheme7Config) {
            appHomeTheme7Config = (AppHomeTheme7Config) appHomeThemeConfig;
            // A null button_type leaves buttonBgDrawable null, so the fallback below applies the
            // plain round_rect and isRoundRect stays false.
            if (appHomeTheme7Config.button_type != null) {
                switch (appHomeTheme7Config.button_type) {
                    // INVISIBLE shares the square drawable; its fill is made transparent further
                    // down.
                    case INVISIBLE:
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

        // A fixed 30 px radius used both for the drawable's corners and for clipping the children,
        // so the two stay aligned.
        radiusInPx = 30f;

        if (buttonBgDrawable instanceof GradientDrawable) {
            // Mutating gives this drawable its own state, so the colour and radius set here do not
            // leak into other drawables loaded from the same resource.
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable.mutate();

            if (appHomeTheme7Config != null && appHomeTheme7Config.button_type == ButtonShapeType.INVISIBLE) {
                gd.setColor(Color.TRANSPARENT);
            } else {
                gd.setColor(buttonBg);
            }


            if (appHomeTheme7Config != null && appHomeTheme7Config.button_type == ButtonShapeType.ROUND_RECT) {
                gd.setCornerRadius(radiusInPx);
            }
        }


        // First pass with the configured column count; it sets the rowCount that the page capacity
        // below depends on.
        computeCellWidthHeight(appHomeTheme7Config.button_grid_column * 1f);

        // For example, 3 columns and a rowCount of 4 give 12 items per page, so a list of 13
        // triggers the second pass with 3.5 columns.
        int maxItemInPage = rowCount * appHomeTheme7Config.button_grid_column;

        if (list.size() > maxItemInPage) {
            //more items than fit on one page: show an extra half column to hint at scrolling
            computeCellWidthHeight(appHomeTheme7Config.button_grid_column + 0.5f);
        }
    }

    /**
     * Sizes cells for a possibly fractional column count; with 3.5 columns each cell narrows, so
     * half of the next column shows at the screen edge.
     */
    private void computeCellWidthHeight(float numOfColumns) {
        //compute width
        this.cellWidth = Math.round((DeviceUtils.getPhoneWidth(context) - 2 * button_margin_horizontal) / numOfColumns);

        //remove space between block
        this.cellWidth -= 2 * button_margin_horizontal;

        //compute height based on area width and ratio
        float textSize = ViewUtils.getDpToPx(context, 50);
        // Image height follows hFactor / wFactor of the configured ratio, plus a fixed 50 dp
        // reserved for the title. A 1:1 ratio at density 3 gives 333 + 150 = 483.
        this.cellHeight = Math.round(((1f * cellWidth) * (appHomeTheme7Config.button_image_ratio.hFactor * 1f) / (1f * appHomeTheme7Config.button_image_ratio.wFactor)) + textSize);

        //compute number of row
        this.rowCount = Math.round((DeviceUtils.getPhoneHeight(context) - 2 * button_margin_vertical) / cellHeight);
        // Takes the smaller of the configured rows and the rows that fit. If 4 fit but
        // button_grid_row is 3, rowCount becomes 3.
        this.rowCount = appHomeTheme7Config.button_grid_row < rowCount ? appHomeTheme7Config.button_grid_row : rowCount;

        logoSize = cellWidth;
    }

    /**
     * Returns the row count from the last sizing pass, which is the half-column pass when the list
     * overflows one page.
     */
    public int getRowCount() {
        return rowCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is not attached here because the holder replaces its layout params with
        // cell-sized ones.
        View v = layoutInflater.inflate(R.layout.layout_home_theme7_list_item, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(position);
            ListItemViewHolder vh = (ListItemViewHolder) viewHolder;

            // The catalog's title and logo are the defaults; they remain for items that are
            // neither products nor categories, and for products or categories without a logo.
            String title = catalog.title;
            DBImageModel logo = null;

            if (catalog.hasLogo()) {
                logo = catalog.logo();
            }


            if (model instanceof DBProductModel) {
                DBProductModel prod = (DBProductModel) model;
                title = prod.title;

                if (prod.hasLogo()) {
                    logo = prod.logo();
                }
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel cat = (DBCategoryModel) model;

                // The root category shows the catalog's title rather than its own.
                if (catalog.root_category_id == cat.id) {
                    title = catalog.title;
                } else {
                    title = cat.title;
                }

                if (cat.hasLogo()) {
                    logo = cat.logo();
                }
            }

            if (logo == null) {
                vh.ivLogo.setImageResource(R.drawable.vp_default);
            } else {
                vh.ivLogo.setTag(1);
                ImageUtils.setImage(context, vh.ivLogo, logo, "md");
            }

            // tvTitle is null when the config hides text, or when the vertical position is neither
            // TOP nor BOTTOM; the title is then not set.
            if (vh.tvTitle != null) {
                vh.tvTitle.setText(title);
                vh.tvTitle.setTextColor(buttonColor);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no callback is registered on the base adapter.
                    if (callback != null) {
                        callback.onClick(model, position);
                    }
                }
            });
        }
    }

    /**
     * Applies all layout from the adapter's config and size fields once at creation; a bind only
     * changes the content.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private ClipViewGroup clipViewGroup;
        private TextView tvTitle, tvTitleTop, tvTitleBottom;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            clipViewGroup = (ClipViewGroup) itemView;
            ivLogo = itemView.findViewById(R.id.logo);
            tvTitleTop = itemView.findViewById(R.id.title_top);
            tvTitleBottom = itemView.findViewById(R.id.title_bottom);

            tvTitleTop.setVisibility(View.GONE);
            tvTitleBottom.setVisibility(View.GONE);

            // With any other display setting, both title views stay GONE and tvTitle stays null.
            if (appHomeTheme7Config.button_text_display == ButtonTextDisplay.VISIBLE) {
                switch (appHomeTheme7Config.button_text_position_vertical) {
                    case TOP:
                        tvTitleTop.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleTop;
                        break;
                    case BOTTOM:
                        tvTitleBottom.setVisibility(View.VISIBLE);
                        tvTitle = tvTitleBottom;
                        break;
                }

                if (tvTitle != null) {
                    switch (appHomeTheme7Config.button_text_position_horizontal) {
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
                }
            }

            ivLogo.getLayoutParams().width = logoSize;
            // Example: logoSize 333 with a 3:4 ratio gives round(333 × 0.75) = 250 px.
            ivLogo.getLayoutParams().height = Math.round(logoSize * (appHomeTheme7Config.button_image_ratio.hFactor * 1f / (appHomeTheme7Config.button_image_ratio.wFactor * 1f)));

            clipViewGroup.setBackground(buttonBgDrawable);

            // Width is fixed to the computed cell; height wraps the logo plus the title.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;
            itemView.setLayoutParams(params);


            // Square and invisible buttons skip clipping, so their children draw without rounded
            // corners.
            if (isRoundRect) {
                clipViewGroup.setClipChildren(true);
                clipViewGroup.setAllowClip(true);
                clipViewGroup.setRadiusInPixel(radiusInPx);
                clipViewGroup.postInvalidate();
            }
        }
    }
}
