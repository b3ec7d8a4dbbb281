/*
 * Serves as the base for the home-screen list adapters. It holds the catalog, the item list and
 * the theme config. The constructor turns the configured margins and button colours into pixel and
 * colour values once, and the subclasses' view holders and bind code reuse them. getItemCount and
 * getItem read the list directly. Row clicks go to the Callback set through setCallback.
 */
package com.telmelix.android.user.ui.theme.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.home.configs.BaseConfig;

import java.util.ArrayList;

public abstract class HomeBaseAdapter extends RecyclerView.Adapter {

    protected DBCatalogModel catalog;
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Kept by reference, not copied, so changes to the caller's list show up here and need the
     * usual RecyclerView notify calls.
     */
    private ArrayList<ExpandableGridModel> list;
    protected BaseConfig appHomeThemeConfig;
    protected int buttonBg;
    protected int buttonColor;
    protected Callback callback;
    public int button_margin_horizontal;
    public int button_margin_vertical;

    public HomeBaseAdapter(Context context, @NonNull final DBCatalogModel catalog, ArrayList<ExpandableGridModel> list, BaseConfig appHomeThemeConfig) {
        this.context = context;
        this.catalog = catalog;
        this.list = list;
        this.appHomeThemeConfig = appHomeThemeConfig;
        this.layoutInflater = LayoutInflater.from(context);
        int width = DeviceUtils.getPhoneWidth(context);
        // configured margins are a percentage of the screen width, split between both sides
        this.button_margin_horizontal = Math.round(width * appHomeThemeConfig.common.button_margin_horizontal / (100f * 2f));
        this.button_margin_vertical = Math.round(width * appHomeThemeConfig.common.button_margin_vertical / (100f * 2f));
        this.buttonBg = BaseActivity.getColor(context, appHomeThemeConfig.common.button_background, R.color.vp_theme_bg);
        this.buttonColor = BaseActivity.getColor(context, appHomeThemeConfig.common.button_color, R.color.vp_theme_text);
    }

    @Override
    public final int getItemCount() {
        return list.size();
    }

    protected final ExpandableGridModel getItem(int position) {
        // Out-of-range positions give null instead of throwing. Subclasses then treat the row as
        // neither product nor category and fall back to catalog data.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /**
     * Subclasses read this field when a row is clicked, not when it is bound, so setting or
     * replacing it later still takes effect.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClick(ExpandableGridModel expandableGridModel, int position);
    }

}
