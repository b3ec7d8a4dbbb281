/*
 * Fills a list of product tiles, each with a logo image, a title, a favourite toggle and a share
 * button. Rows reuse convertView when one is offered, so every listener and image is set again on
 * each call. Tapping favourite changes the product object in memory, logs an analytics event,
 * shows a toast, swaps the icon and writes the new state to the local database, all within the
 * click.
 */
package com.telmelix.android.user.ui.theme.theme1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.DeviceUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.view.GridSquareItemLayout;

import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<DBProductModel> implements AnalyticsConstants {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DBProductModel> products;
	/**
	 * Theme colors passed through to the share flow.
	 */
	private int themeBgColor, themeTextColor;
	private DBCatalogModel catalog;
	/**
	 * Side of the square image area in pixels: half the screen width less 10, so a 1080 px width
	 * gives 540 - 10 = 530.
	 */
	private int imageViewSize;
	private THEME mTheme;
	private PAGE mPage;

	public ProductAdapter(Context context, ArrayList<DBProductModel> products, DBCatalogModel catalog, int themeBgColor, int themeTextColor, THEME mTheme, PAGE mPage) {
		super(context, R.layout.exp_child, products);
		this.mContext = context;
		this.products = products;
		this.catalog = catalog;
		this.themeBgColor = themeBgColor;
		this.themeTextColor = themeTextColor;
		inflater = LayoutInflater.from(mContext);
		imageViewSize = (DeviceUtils.getPhoneWidth(context) / 2) - 10;
		this.mTheme = mTheme;
		this.mPage = mPage;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

		// Inflate only when no recycled view is given.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.exp_child, parent, false);
		}

		final DBProductModel data = getItem(position);
		// The product's own logo wins over the catalog's; with neither, the default drawable is
		// shown.
		DBImageModel logo = null;
		if(catalog.hasLogo()){
			logo = catalog.logo();
		}
		if(data.hasLogo()){
			logo = data.logo();
		}
		String name = data.title;

		final ImageView ivFavourite = convertView.findViewById(R.id.favourite);
		ivFavourite.setImageResource(data.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
		ivFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the shared model first, so the event, toast, icon and stored value all
				// follow the new state.
				data.isFavourite = !data.isFavourite;
				EVENT event;
				if(data.isFavourite){
					event = EVENT.PRODUCT_FAVOURITE;
				}else{
					event = EVENT.PRODUCT_UNFAVOURITE;
				}
				AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, event, mPage, TRIGGER.LIST), data);
				BaseActivity.toast(mContext, data.isFavourite ? R.string.msg_added_to_favourites : R.string.msg_removed_from_favourites);
				ivFavourite.setImageResource(data.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
				// Stores the current time as text when favourited and an empty string when
				// removed.
				DatabaseClient.addProductInFavourites(mContext, data.id, data.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
			}
		});

		GridSquareItemLayout imgLayout = convertView.findViewById(R.id.img_layout);
		// Width and height get the same value to keep the tile square.
		imgLayout.getLayoutParams().height = imageViewSize;
		imgLayout.getLayoutParams().width = imageViewSize;

		ImageView ivLogo = convertView.findViewById(R.id.logo);
		final ImageDownloadedInfo imageDownloadedInfo = new ImageDownloadedInfo();
		if(logo == null){
			ivLogo.setImageResource(R.drawable.vp_default);
		} else {
			ivLogo.setTag(1);
			ImageUtils.setImageLarge(mContext, ivLogo, logo, new ImageUtils.ImageCallback() {
				@Override
				public void onSuccess() {
					imageDownloadedInfo.isImageSet = true;
				}

				@Override
				public void onError(Exception e) {

				}
			});
		}

		TextView tvTitle = convertView.findViewById(R.id.title);

		tvTitle.setSelected(true);
		// Empty or null titles set an empty string so a recycled view drops the old name.
		if(!TextUtils.isEmpty(name)){
			tvTitle.setText(name);
		} else {
			tvTitle.setText("");
		}

		// The share listener also captures this row's product and the catalog, and tags the
		// analytics event with the list trigger.
		convertView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareUtils.shareProduct(mContext, data, catalog, new AnalyticsModel(mTheme, EVENT.PRODUCT_SHARE, mPage, TRIGGER.LIST), themeBgColor, themeTextColor);
			}
		});

		return convertView;
	}

	private static class ImageDownloadedInfo {
		boolean isImageSet = false;
	}
}
