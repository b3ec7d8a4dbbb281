/*
 * Fills navigation drawer rows from UIDrawerModel items, each showing an icon with an optional
 * color tint, a localized title and a count badge. getView reuses a recycled row view when one is
 * given and inflates layout_drawer_item otherwise. Rows come from getItem over the list passed to
 * the superclass.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.ui.UIDrawerModel;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<UIDrawerModel> {
    private ArrayList<UIDrawerModel> drawerItems = new ArrayList<>();
    private Context mContext;

    public DrawerAdapter(Context context, ArrayList<UIDrawerModel> drawerItems) {
        super(context, R.layout.layout_drawer_item, drawerItems);
        this.mContext = context;
        this.drawerItems = drawerItems;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        UIDrawerModel item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_drawer_item, parent, false);
        }

        ImageView ivIcon = convertView.findViewById(R.id.icon);
        ivIcon.setImageResource(item.drawer_image_resource);
        // A value of -1 means no tint. Recycled rows may still carry the previous row's filter, so
        // it is cleared explicitly.
        if (item.image_color_filter != -1) {
            ivIcon.setColorFilter(ContextCompat.getColor(mContext, item.image_color_filter));
        } else {
            ivIcon.clearColorFilter();
        }

        TextView tvTitle = convertView.findViewById(R.id.title);
        tvTitle.setText(LocalizeStringUtils.getString(mContext, item.drawer_name_resource));

        TextView tvCount = convertView.findViewById(R.id.count);
        // Counts below 1 hide the badge and counts from 1 to 99 show the number. Anything of 100
        // or more is capped, so 150 shows as "99+".
        if (item.count < 1) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            if (item.count < 100) {
                tvCount.setText("" + item.count);
            } else {
                tvCount.setText("99+");
            }
        }

        return convertView;
    }
}
