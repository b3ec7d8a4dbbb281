/*
 * Shows a catalog's packages in a RecyclerView, one row per package with its title, a minimum
 * order note, the units already in the cart and the price. The constructor parses the catalog's
 * package config once and scans every price once to decide whether amounts show fractions, and
 * both results hold for the adapter's life. Each bind reads the shared cart map, keyed by package
 * id, to build the in-cart text. Tapping the cart icon hands the package to the CartListener and
 * then rebinds every row, so the text can pick up any change the listener made to that same map.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.ui.ConfigParser;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PackageAdapter extends RecyclerView.Adapter{

    private DBCatalogModel catalog;
    private DBCurrencyModel currency;
    private ArrayList<DBPackageModel> packages;
    /**
     * Same map object the caller passed in; it is only read here, looked up by package id.
     */
    private HashMap<Integer, DBCartModel> mapCarts;
    private Context mContext;
    private final LayoutInflater inflater;
    private CartListener cartListener;
    /**
     * When false, the minimum-units note, the units-in-cart text and the cart icon are all hidden.
     */
    private boolean isOrderEnabled;

    /**
     * True if any package price has a fractional part; then every price, not just that one, is
     * formatted with fractions.
     */
    private boolean isShowFraction;
    private final ConfigParser.KeyValueConfig keyValueConfig;

    public PackageAdapter(@NonNull final Context context, final DBCatalogModel catalog, final DBCurrencyModel currency, final ArrayList<DBPackageModel> packages, final HashMap<Integer, DBCartModel> mapCarts, final CartListener cartListener, final boolean isOrderEnabled) {
        super();
        this.catalog = catalog;
        this.currency = currency;
        this.packages = packages;
        this.mContext = context;
        this.mapCarts = mapCarts;
        this.cartListener = cartListener;
        this.isOrderEnabled = isOrderEnabled;

        inflater = LayoutInflater.from(mContext);
        keyValueConfig = ConfigParser.parsePackageConfig(catalog.package_configs);

        isShowFraction = false;
        for (final DBPackageModel model : packages) {
            // price % 1 keeps only the fractional part: 12.5 gives 0.5 and turns the flag on,
            // while 12.0 gives 0; one hit is enough, so the loop stops there.
            if (model.price % 1 != 0) {
                isShowFraction = true;
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new PackageViewHolder(inflater.inflate(R.layout.layout_package, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof PackageViewHolder) {
            final PackageViewHolder vh = (PackageViewHolder) holder;
            final DBPackageModel model = packages.get(position);

            String minData = null;
            // Shown only for a minimum above one unit and only while ordering; an empty string,
            // not null, clears text left by a recycled holder.
            if(model.derived_min_quantity > 1 && isOrderEnabled) {
                minData = LocalizeStringUtils.getString(mContext, R.string.txt_minimum_units) + ": " + model.derived_min_quantity;
            } else {
                minData = "";
            }
            ViewUtils.setText(vh.tvMinQuantity, minData);

            String unitsInCart = "";
            // No entry for this id means the package is not in the cart, so the text stays empty.
            final DBCartModel cart = mapCarts.get(model.id);
            if (cart != null && isOrderEnabled) {
                unitsInCart = cart.quantity + " " + LocalizeStringUtils.getString(mContext, R.string.msg_units_in_cart);
            }
            ViewUtils.setText(vh.tvUnitsInCart, unitsInCart);

            vh.tvTitle.setText(model.title);

            final String amount = StringUtils.getAmount(currency, model.price, true, isShowFraction);
            ViewUtils.setText(vh.tvPrice, amount);

            // Hide both first because holders are reused; a price of zero or less keeps them
            // hidden, and the cart icon also needs ordering enabled.
            vh.tvPrice.setVisibility(View.GONE);
            vh.ivCart.setVisibility(View.GONE);

            if(model.price > 0) {
                vh.tvPrice.setVisibility(View.VISIBLE);
                if(isOrderEnabled) {
                    vh.ivCart.setVisibility(View.VISIBLE);
                }
            }

            // The click captures this binding's model; the full rebind runs even when no listener
            // is set.
            vh.ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(cartListener != null) {
                        cartListener.addCart(model);
                    }

                    PackageAdapter.this.notifyDataSetChanged();
                }
            });

            // The key style sets the left block's vertical gravity and font; the cast needs the
            // block's parent to be a LinearLayout.
            vh.llContent.setGravity(Gravity.LEFT);
            ((LinearLayout.LayoutParams) vh.llContent.getLayoutParams()).gravity = keyValueConfig.key.getVerticalGravity();

            vh.tvTitle.setTypeface(keyValueConfig.key.getTypeface(mContext), keyValueConfig.key.getTextStyle());
            vh.tvMinQuantity.setTypeface(keyValueConfig.key.getTypeface(mContext), keyValueConfig.key.getTextStyle());
            vh.tvUnitsInCart.setTypeface(keyValueConfig.key.getTypeface(mContext), keyValueConfig.key.getTextStyle());

            // The value style does the same for the right-aligned price block.
            vh.llPrice.setGravity(Gravity.RIGHT);
            ((LinearLayout.LayoutParams) vh.llPrice.getLayoutParams()).gravity = keyValueConfig.value.getVerticalGravity();

            vh.tvPrice.setTypeface(keyValueConfig.value.getTypeface(mContext), keyValueConfig.value.getTextStyle());
        }
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Holds the views of layout_package, looked up once per inflated row.
     */
    private static class PackageViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout llContent;
        private TextView tvTitle;
        private TextView tvMinQuantity;
        private TextView tvUnitsInCart;
        private LinearLayout llPrice;
        private TextView tvPrice;
        private ImageView ivCart;

        public PackageViewHolder(View itemView) {
            super(itemView);

            llContent = itemView.findViewById(R.id.layout_content);
            tvTitle = itemView.findViewById(R.id.title);
            tvMinQuantity = itemView.findViewById(R.id.min_quantity);
            tvUnitsInCart = itemView.findViewById(R.id.units_in_cart);
            llPrice = itemView.findViewById(R.id.layout_price);
            tvPrice = itemView.findViewById(R.id.price);
            ivCart = itemView.findViewById(R.id.cart);
        }
    }

    /**
     * Called with the tapped package before the adapter refreshes its rows.
     */
    public interface CartListener{
        void addCart(final DBPackageModel model);
    }
}
