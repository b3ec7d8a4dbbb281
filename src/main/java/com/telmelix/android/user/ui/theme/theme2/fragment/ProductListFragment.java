/*
 * Shows the products of one category of a locally stored catalog as a list, or a "no products"
 * message when there are none. newInstance puts the catalog and category ids into the arguments,
 * onCreate reads them back, and onCreateView inflates the views and drops any earlier adapter.
 * refresh reloads the catalog and products from the database, and it uses the views, so it relies
 * on onCreateView having run. Tapping a product logs an analytics event and opens the product
 * screen.
 */
package com.telmelix.android.user.ui.theme.theme2.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme2.adapter.ProductAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;

/**
 * The first tab of a theme-2 category: the category's own products in a list.
 */
public class ProductListFragment extends BaseFragment {

	private int catalogId;
	private int categoryId;
	private DBCatalogModel catalog;
	/**
	 * The adapter holds this very list, so refresh clears and refills it in place rather than
	 * replacing it; a new list would not reach the adapter.
	 */
	private ArrayList<DBProductModel> productsForUI = new ArrayList<>();

	private ListView lvProducts;
	private TextView tvEmptyMsg;
	private ProductAdapter adapter;

	/**
	 * The keys must match the ones read in onCreate; kept in the arguments bundle, the ids come
	 * back when the system re-creates the fragment.
	 */
	public static Fragment newInstance(int catalogId, int categoryId) {
		ProductListFragment fragment = new ProductListFragment();
		Bundle args = new Bundle();
		args.putInt("catalogId", catalogId);
		args.putInt("categoryId", categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		catalogId = getArguments().getInt("catalogId");
		categoryId = getArguments().getInt("categoryId");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme2_fragment_product_list, container, false);
		lvProducts = (ListView) view.findViewById(R.id.list_view);
		tvEmptyMsg = (TextView) view.findViewById(R.id.empty_msg);
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_products));
		// A new view means a new ListView, so the next refresh must build an adapter and set it on
		// this list rather than reuse one bound to the old list.
		adapter = null;
		return view;
	}

	@Override
	protected void refresh() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		// Without a catalog nothing is touched: the list and the empty message keep whatever state
		// they had.
		if (catalog == null) {
			return;
		}
		final BaseActivity activity = getBaseActivity();
		// The adapter is built once per view. Its listener reads the catalog field at tap time, so
		// it uses the latest loaded catalog, while the activity is the one captured here.
		if (adapter == null) {
			adapter = new ProductAdapter(mContext, catalog, productsForUI, activity.getThemeBGColor(), activity.getThemeTextColor(), activity.mTheme, activity.mPage);
			adapter.setOnChildClickListener(new ProductAdapter.ChildClickListener() {
				@Override
				public void onClick(ExpandableGridModel model, int position) {
					DBProductModel product = (DBProductModel) model;
					// The ids are taken at tap time in list order, so tapping product 7 in a list
					// of 4, 7 and 9 opens product 7 with the ids [4, 7, 9].
					ArrayList<Integer> productIds = new ArrayList<>();
					for (DBProductModel item : productsForUI) {
						productIds.add(item.id);
					}
					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(activity.mTheme, AnalyticsConstants.EVENT.PRODUCT, activity.mPage, AnalyticsConstants.TRIGGER.LIST), product);
					IntentUtils.launchProductActivity(activity, activity.mTheme, activity.mPage, catalog, product, catalog.theme, productIds);
				}
			});
			lvProducts.setAdapter(adapter);
		}

		productsForUI.clear();
		// A null result is treated like an empty one, which hides the list and shows the message.
		ArrayList<DBProductModel> products = DatabaseClient.getProducts(mContext, catalogId, categoryId);
		if (products != null) {
			productsForUI.addAll(products);
		}
		adapter.notifyDataSetChanged();

		// The list and the message are never shown together.
		boolean isEmpty = productsForUI.isEmpty();
		lvProducts.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		tvEmptyMsg.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}
}
