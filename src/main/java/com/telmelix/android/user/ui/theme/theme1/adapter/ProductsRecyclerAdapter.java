/*
 * Shows the tiles of one catalog home section, each a product or a category with a logo and a
 * title, up to a configured number of items. The constructor reads the theme config once and works
 * out the colours, margins, cell size and one shared tinted background drawable. Each new view
 * holder applies these to its tile, and onBindViewHolder fills in the logo and title and wires up
 * the tap. A product tap logs an analytics event and opens the product screen. A category tap logs
 * an event and starts CategoryActivity. The list starts empty, so setList (and setTag if wanted)
 * must be called before items appear.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.home.configs.AppHomeTheme1Config;
import com.telmelix.android.user.ui.theme.home.configs.ButtonShapeType;
import com.telmelix.android.user.ui.theme.home.configs.SectionCardDisplay;
import com.telmelix.android.user.ui.theme.theme1.activity.CategoryActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.ClipViewGroup;
import com.telmelix.android.user.ui.view.RectWLayout;

import java.util.ArrayList;

/**
 * Implements AnalyticsConstants so that THEME, PAGE and EVENT can be used without qualification.
 */
public class ProductsRecyclerAdapter extends RecyclerView.Adapter implements AnalyticsConstants {
    private BaseActivity activity;
    private DBCatalogModel catalog;
    private AppHomeTheme1Config appHomeTheme1Config;
    /**
     * Entries may be any ExpandableGridModel. Only DBProductModel and DBCategoryModel get a title
     * and a tap action; any other type shows the default image, an empty title and does nothing
     * when tapped.
     */
    private ArrayList<? extends ExpandableGridModel> list;
    private LayoutInflater layoutInflater;
    /**
     * These values are computed once in the constructor and then read by every view holder and
     * bind, so a config change needs a new adapter.
     */
    private int buttonBg, buttonColor;
    private int button_text_display_color;
    private int cellWidth;
    private int cellHeight;
    private int button_margin_horizontal;
    private int button_margin_vertical;
    private Drawable buttonBgDrawable;
    private float radiusInPx;
    private boolean isRoundRect;
    private THEME mTheme;
    private PAGE mPage;
    /**
     * The section this adapter renders, used as the analytics trigger and passed to the product
     * screen; when null, both fall back to NONE.
     */
    private SectionsOrderParser.SECTION_ORDER_CATALOG_HOME tag;

    public void setTag(SectionsOrderParser.SECTION_ORDER_CATALOG_HOME tag) {
        this.tag = tag;
    }

    public ProductsRecyclerAdapter(final BaseActivity activity,
                                   DBCatalogModel catalog,
                                   AppHomeTheme1Config appHomeTheme1Config,
                                   THEME mTheme, PAGE mPage) {
        this.activity = activity;
        this.catalog = catalog;
        this.appHomeTheme1Config = appHomeTheme1Config;
        list = new ArrayList<>();
        layoutInflater = LayoutInflater.from(activity);
        this.mTheme = mTheme;
        this.mPage = mPage;
        this.buttonBg = BaseActivity.getColor(activity, appHomeTheme1Config.common.button_background, R.color.vp_theme_bg);
        this.buttonColor = BaseActivity.getColor(activity, appHomeTheme1Config.common.button_color, R.color.vp_theme_text);
        this.button_text_display_color = BaseActivity.getColor(activity, appHomeTheme1Config.button_text_display_color, R.color.vp_light_grey);

        int phoneWidth = DeviceUtils.getPhoneWidth(activity);

        // The config margin is a percentage of screen width, divided by 200 because it is applied
        // on both sides. Example: width 1080 and config 4 give 1080*4/200 = 21.6, rounded to 22 px
        // per side, so about 44 px between neighbouring tiles.
        button_margin_horizontal = Math.round(phoneWidth * appHomeTheme1Config.common.button_margin_horizontal / 200f);
        button_margin_vertical = Math.round(phoneWidth * appHomeTheme1Config.common.button_margin_vertical / 200f);

        final float maxWidth = phoneWidth * 0.75f;
        // The image height is a percentage of screen width. With 1080 and a config of 30 this is
        // 324 px, and a 4:3 ratio (1.333, from float division to avoid integer truncation) then
        // gives a width of 432 px.
        final int image_height = Math.round(appHomeTheme1Config.button_image_height * phoneWidth / 100f);
        final float imageRatio = (1f * appHomeTheme1Config.button_image_ratio.wFactor) / (1f * appHomeTheme1Config.button_image_ratio.hFactor);
        float wImage = imageRatio * image_height;
        float hImage = image_height;
        // Limit the image to 75% of the screen width, keeping its aspect ratio
        if (wImage > maxWidth) {
            // Example: a 16:9 ratio at a height of 500 gives a width of 889, which is above 810
            // (75% of 1080), so the width becomes 810 and the height 810/1.778 ≈ 456.
            wImage = maxWidth;
            hImage = wImage / imageRatio;
        }

        // Each cell is the image width plus 12 dp, and the image height plus 15% of screen width.
        // With 1080 and 324 this makes the height 162 + 324 = 486 px.
        cellWidth = Math.round(ViewUtils.getDpToPx(activity, 12) + wImage);
        cellHeight = Math.round(phoneWidth * 0.15f + hImage);

        // If button_type is null, or is neither SQUARE nor ROUND_RECT, the drawable stays null
        // here. The fallback below then supplies round_rect, and isRoundRect stays false.
        if (appHomeTheme1Config.button_type != null) {
            switch (appHomeTheme1Config.button_type) {
                case SQUARE:
                    buttonBgDrawable = ContextCompat.getDrawable(activity, R.drawable.round_rect);
                    isRoundRect = false;
                    break;
                case ROUND_RECT:
                    buttonBgDrawable = ContextCompat.getDrawable(activity, R.drawable.round_rect_3);
                    isRoundRect = true;
                    break;
            }
        }

        if (buttonBgDrawable == null) {
            buttonBgDrawable = ContextCompat.getDrawable(activity, R.drawable.round_rect);
        }

        radiusInPx = 30f;

        // mutate() gives this drawable its own state, so the colour and radius set here don't
        // change other users of the same resource. The 30 px radius is applied only for
        // ROUND_RECT.
        if (buttonBgDrawable instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) buttonBgDrawable.mutate();
            gd.setColor(buttonBg);
            if (appHomeTheme1Config != null) {
                if (appHomeTheme1Config.button_type == ButtonShapeType.ROUND_RECT) {
                    gd.setCornerRadius(radiusInPx);
                }
            }
        }
    }

    /**
     * Only the reference is replaced and no change notification is sent, so the caller must notify
     * the adapter afterwards.
     */
    public void setList(ArrayList<? extends ExpandableGridModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on section_card_display. The view holder checks the same flag, and
        // for INVISIBLE it casts the root of the card-less layout to ClipViewGroup.
        View v = layoutInflater.inflate(appHomeTheme1Config.section_card_display == SectionCardDisplay.VISIBLE ? R.layout.theme1_recent_item :
                        R.layout.theme1_recent_item_without_card,
                parent, false);
        return new ProductsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductsViewHolder) {
            ProductsViewHolder vh = (ProductsViewHolder) holder;
            final ExpandableGridModel model = list.get(position);

            // Layouts without a card_view have a null cardView, so the button colour goes on the
            // logo/title container instead.
            if (vh.cardView == null) {
                vh.llLogoTitle.setBackgroundColor(buttonBg);
            } else {
                vh.cardView.setCardBackgroundColor(buttonBg);
            }

            DBImageModel logo = null;
            String title = "";

            if (model instanceof DBProductModel) {
                DBProductModel product = (DBProductModel) model;
                // The logo comes from the item itself, then the catalog, and otherwise the default
                // drawable is used below.
                if (product.hasLogo()) {
                    logo = product.logo();
                } else if (catalog.hasLogo()) {
                    logo = catalog.logo();
                }
                title = product.title;
            } else if (model instanceof DBCategoryModel) {
                DBCategoryModel category = (DBCategoryModel) model;
                if (category.hasLogo()) {
                    logo = category.logo();
                } else if (catalog.hasLogo()) {
                    logo = catalog.logo();
                }
                title = category.title;
            }

            if (logo == null) {
                vh.ivLogo.setImageResource(R.drawable.vp_default);
            } else {
                vh.ivLogo.setTag(1);
                ImageUtils.setImage(activity, vh.ivLogo, logo, "md");
            }

            vh.tvTitle.setBackgroundColor(button_text_display_color);
            vh.tvTitle.setTextColor(buttonColor);
            vh.tvTitle.setText(title);

            // The listener is replaced on every bind and captures this position's model, so a
            // recycled view never opens its previous item.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model instanceof DBProductModel) {
                        DBProductModel product = (DBProductModel) model;
                        // A null tag uses NONE's trigger for analytics and NONE's name for the
                        // launched screen.
                        AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, EVENT.PRODUCT, mPage, tag == null ? SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.NONE.getTrigger() : tag.getTrigger()), product);
                        IntentUtils.launchProductActivity(activity, mTheme, mPage, catalog, product, catalog.theme, tag == null ? SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.NONE.name : tag.name, false);
                    } else if (model instanceof DBCategoryModel) {
                        DBCategoryModel category = (DBCategoryModel) model;
                        AnalyticsUtils.logEvent(activity, new AnalyticsModel(mTheme, EVENT.CATEGORY, mPage, tag == null ? SectionsOrderParser.SECTION_ORDER_CATALOG_HOME.NONE.getTrigger() : tag.getTrigger()), category);
                        // The intent is built for the catalog's theme and carries the catalog and
                        // category ids. The slide transition is set right after startActivity so
                        // it applies to this launch.
                        Intent intent = ThemeUtils.getIntent(activity, CategoryActivity.class, catalog.theme);
                        intent.putExtra("catalogId", catalog.id);
                        intent.putExtra("categoryId", category.id);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and section_items. For example, 12 items with
        // section_items 6 show 6 tiles, and later positions are never bound.
        return list.size() > appHomeTheme1Config.section_items ? appHomeTheme1Config.section_items : list.size();
    }

    /**
     * Sizing, gravity, background and clipping come from config and are applied once when the
     * holder is created, not on each bind.
     */
    public class ProductsViewHolder extends RecyclerView.ViewHolder {
        private ClipViewGroup clipViewGroup;
        private CardView cardView;
        private LinearLayout llLogoTitle;
        private RectWLayout rectWLayoutLogo;
        private ImageView ivLogo;
        private TextView tvTitle;

        public ProductsViewHolder(View itemView) {
            super(itemView);
            // Only the card-less layout is used for INVISIBLE, so its root must be a ClipViewGroup
            // or this cast fails.
            if (appHomeTheme1Config.section_card_display == SectionCardDisplay.INVISIBLE) {
                clipViewGroup = (ClipViewGroup) itemView;
            }
            cardView = itemView.findViewById(R.id.card_view);
            llLogoTitle = itemView.findViewById(R.id.layout_logo_title);
            rectWLayoutLogo = itemView.findViewById(R.id.layout_logo);
            ivLogo = itemView.findViewById(R.id.logo);
            tvTitle = itemView.findViewById(R.id.title);

            // The Y ratio is hFactor/wFactor, the inverse of the constructor's imageRatio, so the
            // logo area height follows its width. A 4:3 config gives 0.75.
            rectWLayoutLogo.setRatioX(1.0f);
            rectWLayoutLogo.setRatioY(1.0f * appHomeTheme1Config.button_image_ratio.hFactor / (1.0f * appHomeTheme1Config.button_image_ratio.wFactor));

            // Switching on a null enum throws, so button_text_position_horizontal must be set. Any
            // value not listed keeps the layout's own gravity.
            switch (appHomeTheme1Config.button_text_position_horizontal) {
                case LEFT:
                    tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                case CENTER:
                    tvTitle.setGravity(Gravity.CENTER);
                    break;
                case RIGHT:
                    tvTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    break;
            }

            if (clipViewGroup != null) {
                // Every holder gets the same drawable instance, so all tiles share its single
                // mutated colour and radius.
                clipViewGroup.setBackground(buttonBgDrawable);
            }

            // The tile gets a fixed size from the constructor's cell size, with the same margins
            // on every side pair.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);

            params.leftMargin = button_margin_horizontal;
            params.rightMargin = button_margin_horizontal;
            params.topMargin = button_margin_vertical;
            params.bottomMargin = button_margin_vertical;
            itemView.setLayoutParams(params);

            if (clipViewGroup != null) {
                // For ROUND_RECT tiles without a card, children are clipped to the same 30 px
                // radius as the background, so the logo corners match the rounded shape.
                if (isRoundRect) {
                    clipViewGroup.setClipChildren(true);
                    clipViewGroup.setAllowClip(true);
                    clipViewGroup.setRadiusInPixel(radiusInPx);
                    clipViewGroup.postInvalidate();
                }
            }
        }
    }
}
