/*
 * Adapts a list of CountryInfo entries for a spinner. Each row shows a flag, read from an app
 * asset, and the country's numeric code in a text view. The collapsed view and the drop-down rows
 * share one binding routine. Only the drop-down layout also shows the country name and a divider,
 * which is hidden under the last row. The adapter reads from the list object it was given and
 * returns that same object from getList.
 */
package com.telmelix.android.user.contact;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CountrySpinnerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CountryInfo> list;
    private LayoutInflater layoutInflater;
    private AssetManager assetManager;


    public CountrySpinnerAdapter(Context context, ArrayList<CountryInfo> list) {
        this.context = context;
        this.list = list;
        // The inflater and asset manager are fetched once here and reused for every row that is
        // bound.
        this.layoutInflater = LayoutInflater.from(this.context);
        assetManager = context.getAssets();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CountryInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can be told apart only by their position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent, R.layout.layout_country_flag, false);
    }

    @NonNull
    private View initView(int position, View view, ViewGroup viewGroup, int layoutId, boolean showCountryName) {
        // Only a null view is inflated. A recycled view is rebound in place, so it must already
        // hold the flag and code views looked up below.
        if (view == null) {
            view = layoutInflater.inflate(layoutId, viewGroup, false);
        }
        CountryInfo countryInfo = getItem(position);
        ImageView country_flag = view.findViewById(R.id.country_flag);

        Bitmap bitmap = null;
        // The asset path is built from the alpha code, so code "AB" opens CountryFlag/flag_AB.png.
        // Try-with-resources closes the stream even when decoding fails.
        try (InputStream inputStream = assetManager.open("CountryFlag/flag_" + countryInfo.getCountryIsoAlphaCode() + ".png")) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing asset (IOException) and an undecodable image both leave bitmap null and fall
        // back to the app drawable, so a recycled row never keeps the previous flag.
        if (bitmap == null) {
            country_flag.setImageResource(R.drawable.vp_logo);
        } else {
            country_flag.setImageBitmap(bitmap);
        }

        TextView country_iso_numeric_code = view.findViewById(R.id.country_iso_numeric_code);
        country_iso_numeric_code.setText(countryInfo.getCountryIsoNumericCode());

        // The collapsed view passes false, and its layout need not contain country_name, so that
        // lookup stays inside this branch.
        if (showCountryName) {
            TextView country_name = view.findViewById(R.id.country_name);
            country_name.setText(countryInfo.getCountryName());
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        view = initView(position, view, viewGroup, R.layout.layout_country_flag_drop_down, true);

        View divider = view.findViewById(R.id.divider);
        // Only the final row hides its divider. With 3 items, position 2 gets GONE and positions 0
        // and 1 get VISIBLE. Setting the state both ways matters because a recycled row may carry
        // either state.
        int visibility = position == getCount() - 1 ? View.GONE : View.VISIBLE;
        divider.setVisibility(visibility);

        return view;
    }

    public ArrayList<CountryInfo> getList() {
        return list;
    }
}
