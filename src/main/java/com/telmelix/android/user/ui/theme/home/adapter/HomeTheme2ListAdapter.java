/*
 * Binds catalog, category and product items to theme-2 rows that show only a title on a coloured
 * button. The constructor picks a square or rounded drawable from the theme-2 config, fills it
 * with the base button colour and converts a 32 dp radius to pixels. Each view holder applies that
 * shared drawable, the base margins and, for rounded buttons, corner clipping when it is created.
 * Binding only sets the title text, its colour and a click handler that passes the item and its
 * position to the callback.
 */
package com.telmelix.android.user.ui.theme.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme2Config;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.ClipViewGroup;

import java.util.ArrayList;

public class HomeTheme2ListAdapter extends HomeBaseAdapter {

    private Drawable buttonBgDrawable;
    private boolean isRoundRect;
    private float radiusInPx;
    private AppHomeTheme2Config appHomeTheme2Config;
    /**
     * Converted to pixels in the constructor. Only rounded rows use it, for clipping.
     */
    private static final float RADIUS_IN_DP = 32f;

    public HomeTheme2ListAdapter(@NonNull Context context, DBCatalogModel catalog, ArrayList<ExpandableGridModel> list, BaseConfig appHomeThemeConfig) {
        super(context, catalog, list, appHomeThemeConfig);
        // With any other config type, appHomeTheme2Config stays null. The fallback below is then
        // used, with isRoundRect left false.
        if (appHomeThemeConfig instanceof AppHomeTheme2Config) {
            appHomeTheme2Config = (AppHomeTheme2Config) appHomeThemeConfig;
            if (appHomeTheme2Config.button_type != null) {
                switch (appHomeTheme2Config.button_type) {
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
        // The fallback is the rounded drawable, but isRoundRect stays false, so the row itself is
        // not clipped.
        if (buttonBgDrawable == null) {
            buttonBgDrawable = ContextCompat.getDrawable(context, R.drawable.round_rect_3);
        }

        // Only the button background colour is applied here. No corner radius is set in code, so
        // the drawable's own corners apply unless the row is clipped to radiusInPx.
        if (buttonBgDrawable instanceof GradientDrawable) {
            // mutate keeps this colour change from reaching other drawables loaded from the same
            // resource.
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable.mutate();
            gd.setColor(buttonBg);
        }

        // Holders read this value only when they are created, which happens after the constructor
        // returns.
        this.radiusInPx = ViewUtils.getDpToPx(context, RADIUS_IN_DP);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ListItemViewHolder(layoutInflater.inflate(R.layout.layout_home_theme2_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListItemViewHolder) {
            final ExpandableGridModel model = getItem(position);
            ListItemViewHolder vh = (ListItemViewHolder) holder;
            // The catalog title stays when the item is null or neither a product nor a category.
            String title = catalog.title;

            if (model instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) model;
                title = product.title;
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel category = (DBCategoryModel) model;
                // The root category is shown under the catalog's title rather than its own.
                if (catalog.root_category_id == category.id)
                    title = catalog.title;
                else
                    title = category.title;
            }

            // The background is not reset here, because no code in this adapter ever changes it
            // after the holder is created.
            vh.tvTitle.setText(title);
            vh.tvTitle.setTextColor(buttonColor);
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
     * Reads the adapter's drawable, margins, radius and isRoundRect in its constructor. Each row's
     * look is therefore fixed when the holder is created.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ClipViewGroup clipViewGroup;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.clipViewGroup = (ClipViewGroup) itemView;
            this.tvTitle = itemView.findViewById(R.id.title);
            // Every row shares this one drawable instance as its background.
            this.clipViewGroup.setBackground(buttonBgDrawable);
            // These replace the inflated layout params, so every row fills the width and takes the
            // margins computed in the base adapter.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;
            itemView.setLayoutParams(params);

            // Children are clipped to radiusInPx only when the config chose ROUND_RECT.
            if (isRoundRect) {
                this.clipViewGroup.setClipChildren(true);
                this.clipViewGroup.setAllowClip(true);
                this.clipViewGroup.setRadiusInPixel(radiusInPx);
                this.clipViewGroup.postInvalidate();
            }

        }
    }
}
