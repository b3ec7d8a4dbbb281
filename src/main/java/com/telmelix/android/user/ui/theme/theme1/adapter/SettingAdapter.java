/*
 * Shows settings through an ArrayAdapter, one R.layout.layout_setting_item row per UISettingModel.
 * Each row's text comes from the model's setting_name_resource, resolved by LocalizeStringUtils.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.ui.UISettingModel;

import java.util.ArrayList;

/**
 * Settings rows, each the localized title of its setting.
 */
public class SettingAdapter extends ArrayAdapter<UISettingModel> {
    private Context mContext;

    public SettingAdapter(Context context, ArrayList<UISettingModel> settingItems) {
        super(context, R.layout.layout_setting_item, settingItems);
        this.mContext = context;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new one is inflated; a
        // recycled row only gets its title overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_item, parent, false);
        }

        TextView tvTitle = convertView.findViewById(R.id.title);
        // The model stores a resource reference rather than text, and LocalizeStringUtils resolves
        // it each time the row is drawn.
        tvTitle.setText(LocalizeStringUtils.getString(mContext, getItem(position).setting_name_resource));

        return convertView;
    }
}
