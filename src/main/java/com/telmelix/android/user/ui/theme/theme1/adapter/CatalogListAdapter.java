/*
 * Binds each catalog of the list to a row showing its logo, title and a status message, reusing a
 * recycled row when the list view supplies one.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.CatalogUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;

import java.util.ArrayList;

/**
 * Rows of the manage-catalogs list: logo, title and the catalog's status.
 */
public class CatalogListAdapter extends ArrayAdapter<DBCatalogModel> {
    /**
     * Used by the image and status helpers; it is the same context that is passed to the super
     * constructor.
     */
    private Context mContext;

    public CatalogListAdapter(Context context, ArrayList<DBCatalogModel> catalogs) {
        super(context, R.layout.layout_catalog_list_item, catalogs);
        this.mContext = context;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates only when no recycled row is given. Every child is then rebound, so nothing
        // from a previous catalog remains.
        DBCatalogModel catalog = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_catalog_list_item, parent, false);
        }

        ImageView ivLogo = convertView.findViewById(R.id.logo);
        // A recycled row may still hold another catalog's logo, so the placeholder goes in first.
        ivLogo.setImageResource(R.drawable.vp_default);
        // Without a logo, the placeholder set above stays.
        if (catalog.hasLogo()) {
            ImageUtils.setImageSmall(mContext, ivLogo, catalog.logo());
        }

        TextView tvTitle = convertView.findViewById(R.id.title);
        tvTitle.setText(catalog.title);

        TextView tvStatus = convertView.findViewById(R.id.status);
        // The status text comes from CatalogUtils and is rebuilt on every bind.
        tvStatus.setText(CatalogUtils.getStatusMessage(mContext, catalog));

        return convertView;
    }
}
