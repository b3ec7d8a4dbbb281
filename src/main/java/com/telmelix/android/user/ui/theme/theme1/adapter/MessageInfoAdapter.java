/*
 * Shows message threads as summary rows, resolving each thread's product, category and address
 * through the id-keyed maps given at construction. The list and maps are held by reference, so
 * they must already hold the entries a thread points to before the rows are drawn. Each row shows
 * the thread title, an optional product line with a logo and title, an optional location line, and
 * the thread's updated time. A product takes precedence over a category. The logo falls back to
 * the catalog's own logo when the chosen product or category has none.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Map;

public class MessageInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private DBCatalogModel catalog;
    private ArrayList<DBMessageThreadModel> list;
    private Map<Integer, DBProductModel> productMap;
    private Map<Integer, DBCategoryModel> categoryMap;
    private Map<Integer, DBAddressModel> addressMap;

    public MessageInfoAdapter(Context context, DBCatalogModel catalog, ArrayList<DBMessageThreadModel> list, Map<Integer, DBProductModel> productMap, Map<Integer, DBCategoryModel> categoryMap, Map<Integer, DBAddressModel> addressMap) {
        this.context = context;
        this.catalog = catalog;
        this.list = list;
        this.productMap = productMap;
        this.categoryMap = categoryMap;
        this.addressMap = addressMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DBMessageThreadModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DBMessageThreadModel messageThread = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_header, parent, false);
        }
        TextView tvMessageTitle = (TextView) convertView.findViewById(R.id.message_title);
        ViewUtils.setText(tvMessageTitle, messageThread.title);

        // A thread id with no entry in its map yields null, which is how a missing product or
        // category is detected below.
        DBProductModel product = productMap.get(messageThread.product_id);
        DBCategoryModel category = categoryMap.get(messageThread.category_id);

        LinearLayout llProduct = (LinearLayout) convertView.findViewById(R.id.product_layout);
        ImageView ivProductIcon = (ImageView) convertView.findViewById(R.id.product_icon);
        TextView tvProductTitle = (TextView) convertView.findViewById(R.id.product_title);

        // The product line is hidden only when neither a product nor a category resolves.
        if (product == null && category == null) {
            llProduct.setVisibility(View.GONE);
        } else {
            llProduct.setVisibility(View.VISIBLE);

            // The catalog logo is the default, overridden by the product or category logo when one
            // exists. Example: a product without a logo shows the catalog logo next to the
            // product's title.
            DBImageModel logo = null;
            if (catalog.hasLogo()) {
                logo = catalog.logo();
            }
            String title = "";

            if (product != null) {
                if (product.hasLogo()) {
                    logo = product.logo();
                }
                title = product.title;
            } else if (category != null) {
                if (category.hasLogo()) {
                    logo = category.logo();
                }
                // A thread pointing at the catalog's root category is labelled with the catalog
                // title instead of the category title.
                if (catalog.root_category_id == category.id) {
                    title = catalog.title;
                } else {
                    title = category.title;
                }
            }

            // With no logo anywhere, the icon is hidden and the title alone is shown.
            if (logo == null) {
                ivProductIcon.setVisibility(View.GONE);
            } else {
                ivProductIcon.setVisibility(View.VISIBLE);
                ivProductIcon.setTag(1);
                ImageUtils.setImage(context, ivProductIcon, logo);
            }

            ViewUtils.setText(tvProductTitle, title);
        }

        // Looked up by catalog_address_id; an unknown or absent id hides the whole location line.
        DBAddressModel address = addressMap.get(messageThread.catalog_address_id);
        LinearLayout llAddress = (LinearLayout) convertView.findViewById(R.id.location_layout);
        TextView tvLocation = (TextView) convertView.findViewById(R.id.location);
        if (address == null) {
            llAddress.setVisibility(View.GONE);
        } else {
            llAddress.setVisibility(View.VISIBLE);
            ViewUtils.setText(tvLocation, address.title);
        }

        TextView tvTime = (TextView) convertView.findViewById(R.id.time);
        // The time shown is the thread's updated_at, not its creation time.
        ViewUtils.setText(tvTime, TimeUtils.getTimeInFormat(messageThread.updated_at));

        return convertView;
    }
}
