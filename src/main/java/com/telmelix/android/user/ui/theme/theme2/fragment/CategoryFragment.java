/*
 * Builds one tab of a theme-2 category screen. Each refresh reloads the catalog and category from
 * DatabaseClient and walks the catalog's parsed category section order, adding a group for
 * products and one for child categories and skipping any that are empty. A fresh
 * ExpandableListAdapter receives the groups with the host BaseActivity's theme, page and colours.
 * Tapping a product opens the product screen with the ids of every product in that group; tapping
 * a subcategory logs it and opens CategoryActivity for that child.
 */
package com.telmelix.android.user.ui.theme.theme2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.GroupModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.activity.CategoryActivity;
import com.telmelix.android.user.ui.theme.theme2.adapter.ExpandableListAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A child-category tab of a theme-2 category: its products and subcategories as groups, in the
 * catalog's category section order.
 */
public class CategoryFragment extends BaseFragment {

	/**
	 * Read from the arguments in onCreate and reused by every refresh.
	 */
	private int catalogId;
	private int categoryId;
	/**
	 * Both are reloaded on each refresh, and addGroup reads both for its headings.
	 */
	private DBCatalogModel catalog;
	private DBCategoryModel category;

	private ExpandableListView elvContent;

	/**
	 * The ids travel in the arguments bundle, so they are still there when the system recreates
	 * the fragment.
	 */
	public static Fragment newInstance(int catalogId, int categoryId) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putInt("catalogId", catalogId);
		args.putInt("categoryId", categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle that newInstance sets.
		catalogId = getArguments().getInt("catalogId");
		categoryId = getArguments().getInt("categoryId");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme2_fragment_category, container, false);
		elvContent = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
		return view;
	}

	@Override
	protected void refresh() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		category = DatabaseClient.getCategory(mContext, catalogId, categoryId);
		// If either row is missing, the list keeps whatever it showed before and nothing is
		// rebuilt.
		if (catalog == null || category == null) {
			return;
		}

		ArrayList<GroupModel> groups = new ArrayList<>();
		Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap = new HashMap<>();
		// The parsed order decides both which groups exist and their order; sections other than
		// PRODUCTS and CATEGORIES add no group.
		SectionsOrderParser.SectionsOrder sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);
		for (SectionsOrderParser.SectionsData section : sectionsOrder.ordersCategory) {
			switch (SectionsOrderParser.SECTION_ORDER_CATEGORY.getByName(section.order)) {
				case PRODUCTS:
					addGroup(groups, dataMap, HeadingUtils.HeadingCategory.PRODUCT, DatabaseClient.getProducts(mContext, catalogId, categoryId));
					break;
				case CATEGORIES:
					addGroup(groups, dataMap, HeadingUtils.HeadingCategory.CATEGORY, DatabaseClient.getCategories(mContext, catalogId, categoryId));
					break;
			}
		}

		// A new adapter each time: it drops empty groups only when it is built.
		final BaseActivity activity = getBaseActivity();
		final ExpandableListAdapter adapter = new ExpandableListAdapter(mContext, catalog, groups, dataMap, activity.mTheme, activity.mPage);
		adapter.setThemeBgColor(activity.getThemeBGColor());
		adapter.setThemeTextColor(activity.getThemeTextColor());
		// The tapped model's runtime type chooses the action: products open the product screen and
		// categories open a new category screen.
		adapter.setOnChildClickListener(new ExpandableListAdapter.ChildClickListener() {
			@Override
			public void onClick(ExpandableGridModel model, int groupPosition, int childPosition) {
				if (model instanceof DBProductModel) {
					DBProductModel product = (DBProductModel) model;
					ArrayList<Integer> productIds = new ArrayList<>();
					// Collects the ids of every product in the tapped group, in list order, so the
					// product screen can move between them. For example, a group showing products
					// 7, 3 and 9 gives [7, 3, 9]. The cast holds because the products group is
					// built only from getProducts.
					for (int i = 0, len = adapter.getChildrenCount(groupPosition); i < len; i++) {
						productIds.add(((DBProductModel) adapter.getChild(groupPosition, i)).id);
					}
					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(activity.mTheme, AnalyticsConstants.EVENT.PRODUCT, activity.mPage, AnalyticsConstants.TRIGGER.LIST), product);
					IntentUtils.launchProductActivity(activity, activity.mTheme, activity.mPage, catalog, product, catalog.theme, productIds);
				} else if (model instanceof DBCategoryModel) {
					DBCategoryModel child = (DBCategoryModel) model;
					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(activity.mTheme, AnalyticsConstants.EVENT.CATEGORY, activity.mPage, AnalyticsConstants.TRIGGER.LIST), child);
					// The intent is built through ThemeUtils.getIntent with catalog.theme, and its
					// extras carry the same catalog and the child's id.
					Intent intent = ThemeUtils.getIntent(mContext, CategoryActivity.class, catalog.theme);
					intent.putExtra("catalogId", catalogId);
					intent.putExtra("categoryId", child.id);
					activity.startActivity(intent);
				}
			}
		});
		elvContent.setAdapter(adapter);
	}

	private void addGroup(ArrayList<GroupModel> groups, Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap,
						  HeadingUtils.HeadingCategory heading, ArrayList<? extends ExpandableGridModel> items) {
		// A null or empty list adds no group, so an empty section leaves no heading behind.
		if (items == null || items.isEmpty()) {
			return;
		}
		// The heading is the category's own heading for this kind, with the catalog's heading as
		// the fallback, chosen by getStringWithFallbacks.
		GroupModel group = new GroupModel(StringUtils.getStringWithFallbacks(mContext, category.getHeading(heading), catalog.getHeading(heading)));
		groups.add(group);
		// The items are copied into a new list of the common supertype, so the map holds
		// ExpandableGridModel lists whatever the source element type.
		dataMap.put(group, new ArrayList<ExpandableGridModel>(items));
	}
}
