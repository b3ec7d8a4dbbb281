/*
 * Shows past orders as rows with the order id, item count, total price formatted in the current
 * currency, and creation time. The currency can be replaced through setCurrency, which affects
 * only rows bound afterwards.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBOrderModel;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DBOrderModel> list;
    private LayoutInflater layoutInflater;
    /**
     * Used only when formatting prices in getView; it may change after construction.
     */
    private DBCurrencyModel currency;

    public OrderHistoryAdapter(Context context, ArrayList<DBOrderModel> list, DBCurrencyModel currency) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.currency = currency;
    }

    /**
     * No refresh is triggered; existing rows show the new currency once getView binds them again.
     */
    public void setCurrency(DBCurrencyModel currency) {
        this.currency = currency;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DBOrderModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DBOrderModel order = getItem(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_order_history, parent, false);
        }

        TextView tvOrderId = (TextView) convertView.findViewById(R.id.order_id);
        // The label and the id value sit in separate views. The appended colon keeps the label
        // non-empty, so it is never hidden.
        setText(tvOrderId, LocalizeStringUtils.getString(context, R.string.txt_order_id) + ":");

        TextView tvOrderIdLabel = (TextView) convertView.findViewById(R.id.order_id_label);
        setText(tvOrderIdLabel, String.valueOf(order.id));

        TextView tvItems = (TextView) convertView.findViewById(R.id.items);
        // Example: total_items 3 gives "3 " followed by the localized items word; the text is
        // never empty, so this view always shows.
        setText(tvItems, order.total_items + " " + LocalizeStringUtils.getString(context, R.string.txt_items));

        TextView tvPrice = (TextView) convertView.findViewById(R.id.price);
        // Formatting is left to StringUtils.getAmount; an empty result hides the price view
        // through setText.
        String amount = StringUtils.getAmount(currency, order.total_price);
        setText(tvPrice, amount);

        TextView tvTime = (TextView) convertView.findViewById(R.id.time);
        setText(tvTime, TimeUtils.getTimeInFormat(order.created_at));

        return convertView;
    }

    /**
     * Null or empty text collapses the view rather than leaving a blank gap.
     */
    private void setText(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }
}
