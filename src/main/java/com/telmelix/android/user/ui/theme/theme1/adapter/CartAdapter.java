/*
 * Builds the cart rows of a list, checking each stored cart entry against the current package and
 * product maps. A row is flagged when the stored price differs from the package price, the
 * quantity falls outside the package's derived bounds, or the package or product is no longer in
 * its map; it then shows a message with remove and, where possible, confirm actions. With no
 * CartListener the rows are read-only: there is no remove, note or quantity editing, and taps call
 * nothing. Note edits are written through DatabaseClient.updateCart as they change. The setters
 * replace maps, currency and theme colours, and the new values are used the next time getView
 * runs.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

import java.util.ArrayList;
import java.util.HashMap;

public class CartAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private DBCatalogModel catalog;
    private ArrayList<DBCartModel> list;
    /**
     * Product map keyed by cart.product_id; a missing key marks the row's product as removed.
     */
    private HashMap<Integer, DBProductModel> productsMap;
    /**
     * Package map keyed by cart.package_id; a missing key marks the row's package as removed.
     */
    private HashMap<Integer, DBPackageModel> packageMap;
    private DBCurrencyModel currency;
    /**
     * Null switches every row to read-only mode.
     */
    private CartListener listener;
    /**
     * Both colours stay 0 until setThemeColor is called, and they are applied only to the confirm
     * button.
     */
    private int themeBgColor;
    private int themeTextColor;

    public CartAdapter(Context context, DBCatalogModel catalog, ArrayList<DBCartModel> list, DBCurrencyModel currency, HashMap<Integer, DBProductModel> productsMap, HashMap<Integer, DBPackageModel> packageMap, CartListener listener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.catalog = catalog;
        this.list = list;
        this.currency = currency;
        this.productsMap = productsMap;
        this.packageMap = packageMap;
        this.listener = listener;
    }

    public void setPackageMap(HashMap<Integer, DBPackageModel> packageMap) {
        this.packageMap = packageMap;
    }

    public void setProductsMap(HashMap<Integer, DBProductModel> productsMap) {
        this.productsMap = productsMap;
    }

    public void setCurrency(DBCurrencyModel currency) {
        this.currency = currency;
    }

    public void setThemeColor(int themeBgColor, int themeTextColor) {
        this.themeBgColor = themeBgColor;
        this.themeTextColor = themeTextColor;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DBCartModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final DBCartModel cart = getItem(position);

        // Rows are recycled, so every visibility, listener and text below is set again on each
        // bind instead of trusting the reused view.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_cart, viewGroup, false);
        }

        boolean isChangeInPrice = false;
        boolean isTooLessQuantity = false;
        boolean isTooHighQuantity = false;
        boolean isPackageRemove = false;
        boolean isProductRemove;

        ImageView ivProductIcon = view.findViewById(R.id.product_icon);

        TextView tvProductTitle = view.findViewById(R.id.product_title);
        setText(tvProductTitle, cart.product_title);

        TextView tvPackageTitle = view.findViewById(R.id.package_title);
        setText(tvPackageTitle, cart.package_title);

        TextView tvAmount = view.findViewById(R.id.amount);
        // Shows the price stored in the cart entry, not the package's current price.
        String amount = StringUtils.getAmount(this.currency, cart.price);
        setText(tvAmount, amount);

        final Button btnQuantity = view.findViewById(R.id.quantity);

        final TextView tvRemove = view.findViewById(R.id.remove);

        final TextView tvAddNote = view.findViewById(R.id.add_note);
        tvAddNote.setText(LocalizeStringUtils.getString(context, R.string.txt_write_your_note));

        final EditText etNote = view.findViewById(R.id.et_note);
        etNote.setHint(LocalizeStringUtils.getString(context, R.string.txt_write_your_note));
        // The watcher from the row's previous binding is kept in this tag; removing it stops the
        // next setText from writing another cart's note to the database.
        Object oldNoteWatcher = etNote.getTag(R.id.et_note);
        if (oldNoteWatcher instanceof TextWatcher) {
            etNote.removeTextChangedListener((TextWatcher) oldNoteWatcher);
        }

        if (this.listener == null) {
            tvRemove.setVisibility(View.GONE);
            tvAddNote.setVisibility(View.GONE);

            btnQuantity.setEnabled(false);
            btnQuantity.setBackgroundResource(android.R.drawable.btn_default);

            // Read-only rows show the note but cannot focus or edit it.
            etNote.setFocusable(false);
            etNote.setFocusableInTouchMode(false);
            etNote.setClickable(false);

        } else {
            etNote.setFocusable(true);
            etNote.setFocusableInTouchMode(true);
            etNote.setClickable(true);

            tvAddNote.setVisibility(View.VISIBLE);
            tvRemove.setVisibility(View.VISIBLE);
            btnQuantity.setEnabled(true);
            btnQuantity.setBackgroundResource(android.R.drawable.btn_dropdown);

            tvAddNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvAddNote.setVisibility(View.GONE);
                    etNote.setVisibility(View.VISIBLE);
                }
            });

            TextWatcher noteWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs on every text change and saves the trimmed note at once. Because this
                    // watcher is attached before the setText further down, binding a row with a
                    // visible note also triggers one save.
                    cart.note = etNote.getText().toString().trim();
                    DatabaseClient.updateCart(context, cart);
                }
            };
            etNote.setTag(R.id.et_note, noteWatcher);
            etNote.addTextChangedListener(noteWatcher);
        }

        // The note field stays open if the cart has a note or if the recycled view already had it
        // open, so an open empty field carries over to the next cart bound into that view.
        if (!TextUtils.isEmpty(cart.note) || etNote.getVisibility() == View.VISIBLE) {
            tvAddNote.setVisibility(View.GONE);
            etNote.setVisibility(View.VISIBLE);

            etNote.setText(cart.note);
            // Puts the caret after the last character; a null note places it at 0.
            etNote.setSelection(cart.note == null ? 0 : cart.note.length());

        } else {
            tvAddNote.setVisibility(this.listener == null ? View.GONE : View.VISIBLE);
            etNote.setVisibility(View.GONE);
        }

        // Without a package the price and quantity flags stay false and only the package-removed
        // case is reported.
        final DBPackageModel packageModel = this.packageMap.get(cart.package_id);
        if (packageModel != null) {
            isChangeInPrice = cart.price != packageModel.price;
            // Bounds are inclusive: with min 2 and max 10, quantities 2 through 10 pass.
            isTooLessQuantity = cart.quantity < packageModel.derived_min_quantity;
            isTooHighQuantity = cart.quantity > packageModel.derived_max_quantity;

        } else {
            isPackageRemove = true;
        }

        final DBProductModel product = this.productsMap.get(cart.product_id);

        // The product logo takes priority over the catalog logo; with neither, the icon is hidden.
        DBImageModel logo = null;
        if (catalog != null && catalog.hasLogo()) {
            logo = catalog.logo();
        }

        if (product != null && product.hasLogo()) {
            logo = product.logo();
        }

        isProductRemove = product == null;

        if (logo == null) {
            ivProductIcon.setVisibility(View.GONE);

        } else {
            ivProductIcon.setVisibility(View.VISIBLE);
            ImageUtils.setImageLarge(context, ivProductIcon, logo);
        }

        btnQuantity.setText(String.valueOf(cart.quantity));

        btnQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.editQuantity(cart);
                }
            }
        });

        tvRemove.setText(LocalizeStringUtils.getString(context, R.string.txt_remove));
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.removeFromCart(cart);
                }
            }
        });

        LinearLayout llCartChangeLayout = view.findViewById(R.id.cart_change_layout);

        // A price change raises the warning only when the row is editable; quantity bounds and
        // removals raise it in read-only mode as well.
        if ((listener != null && isChangeInPrice) || isTooLessQuantity || isTooHighQuantity || isPackageRemove || isProductRemove) {
            llCartChangeLayout.setVisibility(View.VISIBLE);

            TextView tvCartChangeMsg = view.findViewById(R.id.cart_change_msg);
            TextView tvCartChangeRemove = view.findViewById(R.id.cart_change_remove);
            TextView tvCartChangeConfirm = view.findViewById(R.id.cart_change_confirm);
            tvCartChangeConfirm.setBackgroundColor(this.themeBgColor);
            tvCartChangeConfirm.setTextColor(this.themeTextColor);

            tvCartChangeRemove.setText(LocalizeStringUtils.getString(context, R.string.txt_remove));
            tvCartChangeConfirm.setText(LocalizeStringUtils.getString(context, R.string.txt_confirm));

            String changeMsg = LocalizeStringUtils.getString(context, R.string.msg_cart_item_changed);

            // Removal cases take precedence and hide confirm, leaving only remove; when both
            // package and product are missing the package message is shown.
            if (isPackageRemove) {
                changeMsg = LocalizeStringUtils.getString(context, R.string.msg_cart_package_removed);
                tvCartChangeConfirm.setVisibility(View.GONE);

            } else if (isProductRemove) {
                changeMsg = LocalizeStringUtils.getString(context, R.string.msg_cart_product_removed);
                tvCartChangeConfirm.setVisibility(View.GONE);

            } else {
                tvCartChangeConfirm.setVisibility(View.VISIBLE);

                // Each problem adds its own line, so a price change plus a quantity below minimum
                // gives the base message followed by two lines.
                if (isChangeInPrice) {
                    LocalizeStringUtils.StringParamData param = new LocalizeStringUtils.StringParamData();
                    param.add(LocalizeStringUtils.StringParam.PACKAGE_PRICE_CART, String.valueOf(cart.price));
                    // packageModel is not null here, because a missing package takes the branch
                    // above.
                    param.add(LocalizeStringUtils.StringParam.PACKAGE_PRICE, String.valueOf(packageModel.price));
                    String priceChangeMsg = LocalizeStringUtils.getString(context, R.string.msg_cart_price_changed, param);
                    changeMsg += "\n" + priceChangeMsg;
                }

                if (isTooLessQuantity) {
                    LocalizeStringUtils.StringParamData param = new LocalizeStringUtils.StringParamData();
                    param.add(LocalizeStringUtils.StringParam.PACKAGE_QUANTITY_MIN, String.valueOf(packageModel.derived_min_quantity));
                    String toLessQuantityMsg = LocalizeStringUtils.getString(context, R.string.msg_cart_quantity_min, param);
                    changeMsg += "\n" + toLessQuantityMsg;
                }

                if (isTooHighQuantity) {
                    LocalizeStringUtils.StringParamData param = new LocalizeStringUtils.StringParamData();
                    param.add(LocalizeStringUtils.StringParam.PACKAGE_QUANTITY_MAX, String.valueOf(packageModel.derived_max_quantity));
                    String tooHighQuantityMsg = LocalizeStringUtils.getString(context, R.string.msg_cart_quantity_max, param);
                    changeMsg += "\n" + tooHighQuantityMsg;
                }
            }

            tvCartChangeMsg.setText(changeMsg);

            tvCartChangeConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Confirm accepts the current package price and clamps the quantity into
                        // bounds; for example quantity 1 with min 3 becomes 3, and 12 with max 10
                        // becomes 10. The updated entry is handed to the listener, and this
                        // adapter does not save it itself.
                        if (packageModel != null) {
                            // update new price
                            cart.price = packageModel.price;

                            if (cart.quantity < packageModel.derived_min_quantity) {
                                cart.quantity = packageModel.derived_min_quantity;
                            }

                            if (cart.quantity > packageModel.derived_max_quantity) {
                                cart.quantity = packageModel.derived_max_quantity;
                            }

                            cart.package_title = packageModel.title;
                        }

                        if (product != null) {
                            cart.product_title = product.title;
                        }

                        listener.updateCart(cart);
                    }
                }
            });

            tvCartChangeRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.removeFromCart(cart);
                    }
                }
            });

        } else {
            llCartChangeLayout.setVisibility(View.GONE);
        }

        // The whole row is clickable, separately from the quantity and remove controls.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCartItemClick(cart);
                }
            }
        });

        return view;
    }

    /**
     * Empty or null text hides the view, so rows without a package title show no blank line.
     */
    private void setText(TextView tv, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);

        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * Callbacks for row actions; the adapter calls them only while a listener is set.
     */
    public interface CartListener {
        void onCartItemClick(DBCartModel cart);

        void removeFromCart(DBCartModel cart);

        void editQuantity(DBCartModel cart);

        void updateCart(DBCartModel cart);
    }
}
