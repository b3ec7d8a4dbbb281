/*
 * Shows one category of a catalog as an expandable grid whose header holds a banner area and a
 * video list, with call-to-action buttons and a cart menu item. The ids read from the launching
 * intent select what loadFromStorage pulls from local storage: catalog, category, banners,
 * products, sub-categories, videos, cart rows and permissions. The overrides depend on one
 * another: configData, findView and configView dereference the catalog, the category and the
 * banner helper built in loadFromStorage, and isValidActivity is the null check guarding them.
 * updateUI fills the shared lists that the adapters already hold, and video download callbacks
 * refresh the video list on the UI thread.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.BadgeUtils;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.CtaModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.ExpandableGridModel;
import com.telmelix.android.user.model.ui.GroupModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.helper.BannerLayoutHelper;
import com.telmelix.android.user.ui.theme.theme1.adapter.ExpandableGridAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.VideoAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.ExpandableGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class CategoryActivity extends BaseTheme1Activity implements VideoHelper.VideoFileListener {

	//Log Purpose
	private static final String LOG_CLASS = "CategoryActivity";

	//INTENT_DATA
	private int catalogId;
	/**
	 * Defaults to 0 when the extra is absent; getTypeId also reports it.
	 */
	private int categoryId;

	//VIEW
	private ExpandableGridView egv;
	/**
	 * Inflated only once and reused when findView runs again, so configView can remove and re-add
	 * the same header instead of stacking copies.
	 */
	private LinearLayout llHeader;
	private LinearLayout llSectionVideos;
	private LinearLayout llVideoHeader;
	private RecyclerView rvVideos;
	private TextView tvHeadVideos;
	private View vShadowVideos;
	private BannerLayoutHelper bannerLayoutHelper;

	private ImageView ivPhone;
	private ImageView ivCart;
	private ImageView ivEnquiry;

	//ADAPTER
	private VideoAdapter videoAdapter;
	private ExpandableGridAdapter adapter;

	private MenuItem miCart;

	//DATA
	private DBCatalogModel catalog;
	private DBCategoryModel category;
	private ArrayList<DBImageModel> banners = new ArrayList<>();
	private ArrayList<DBProductModel> products = new ArrayList<>();
	private ArrayList<DBCategoryModel> categories = new ArrayList<>();
	/**
	 * Refilled in place by addProducts with clones of products and stored as a dataMap value, so
	 * the grid adapter sees the new contents without being rebuilt.
	 */
	private ArrayList<ExpandableGridModel> productsForUI = new ArrayList<>();
	private ArrayList<ExpandableGridModel> categoriesForUI = new ArrayList<>();
	private ArrayList<GroupModel> groups = new ArrayList<>();
	/**
	 * The adapter is given this map and groups by reference in configView, so clearing and
	 * refilling both in populateProductsAndCategories is how new grid data reaches the UI.
	 */
	private Map<GroupModel, ArrayList<ExpandableGridModel>> dataMap = new HashMap<>();
	private ArrayList<DBVideoModel> videos = new ArrayList<>();
	/**
	 * Bound to each new VideoAdapter; populateVideos refills this same list rather than replacing
	 * it.
	 */
	private ArrayList<DBVideoModel> videosForUI = new ArrayList<>();
	private ArrayList<DBCartModel> cartItems;
	/**
	 * Set only when the catalog was found; populateProductsAndCategories reads its ordersCategory
	 * to choose which grid groups appear and in what order.
	 */
	private SectionsOrderParser.SectionsOrder sectionsOrder;
	private ArrayList<DBPermissionModel> permissions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<BaseActivity.TAG> mTags = new ArrayList<>(2);
		mTags.add(BaseActivity.TAG.NO_TITLE);
		mTags.add(BaseActivity.TAG.ACTION_BACK_HOME);
		setupActivity(LOG_CLASS, R.layout.activity_category, theme, AnalyticsConstants.PAGE.CATEGORY, mTags);
	}

	@Override
	protected boolean isSupportActionBackHomeClick() {
		return true;
	}

	@Override
	protected void onActionBackHome() {
		super.onActionBackHome();
		// Back/home opens the screen of this category's catalog rather than only leaving this one.
		IntentUtils.launchCatalog(this, catalog, mTheme, mPage);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		categoryId = getIntent().getIntExtra("categoryId", 0);
	}

	@Override
	public void loadFromStorage() {
		// configData, configView and the listeners use catalog and category without null checks;
		// isValidActivity reports the screen invalid when either is null.
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		if (catalog != null) {
			sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);
		}
		cartItems = DatabaseClient.getCarts(mContext, catalogId);
		permissions = DatabaseClient.getPermissions(mContext, catalogId);
		category = DatabaseClient.getCategory(mContext, catalogId, categoryId);
		banners = DatabaseClient.getCategoryBanners(mContext, catalogId, categoryId);
		products = DatabaseClient.getProducts(mContext, catalogId, categoryId);
		categories = DatabaseClient.getCategories(mContext, catalogId, categoryId);
		// Stops any previous banner helper before a new one is built from the freshly loaded
		// banners.
		bannerLayoutHelper = BannerLayoutHelper.stopAndReturnNull(bannerLayoutHelper);
		bannerLayoutHelper = new BannerLayoutHelper(this, catalog, category, banners, mTheme, mPage);
		videos = DatabaseClient.getVideosByCategoryId(mContext, catalogId, categoryId);
	}

	@Override
	public boolean isValidActivity() {
		return category != null && catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		// The root category takes the catalog's colours and title; any other category gets each
		// colour from getThemeColor over its own value and the catalog's, and its own title.
		if(catalog.root_category_id == category.id) {
			mColorBG = catalog.theme_bg_color;
			mColorText = catalog.theme_text_color;
			mColorScreen = catalog.theme_screen_color;
			mPageTitle = catalog.title;
		} else {
			mColorBG = StringUtils.getThemeColor(category.theme_bg_color, catalog.theme_bg_color);
			mColorText = StringUtils.getThemeColor(category.theme_text_color, catalog.theme_text_color);
			mColorScreen = StringUtils.getThemeColor(category.theme_screen_color, catalog.theme_screen_color);
			mPageTitle = category.title;
		}
	}

	@Override
	public void findView() {
		if(llHeader == null) {
			// Inflated without a parent because it becomes a header view of the grid, not part of
			// the activity layout.
			llHeader = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.exp_header_category, null, false);
		}

		bannerLayoutHelper.findView(llHeader.findViewById(R.id.exp_header));

		//VIDEOS
		llSectionVideos = (LinearLayout) llHeader.findViewById(R.id.sectionVideos);
		llVideoHeader = (LinearLayout) llHeader.findViewById(R.id.layout_header_container);
		tvHeadVideos = (TextView) llHeader.findViewById(R.id.text_videos);
		rvVideos = (RecyclerView) llHeader.findViewById(R.id.videos);
		vShadowVideos = llHeader.findViewById(R.id.shadow_videos);

		// The grid and the CTA buttons belong to the activity layout, while the video views above
		// come from the header.
		egv = (ExpandableGridView) findViewById(R.id.expandable_grid_view);

		//CTA
		ivPhone = (ImageView) findViewById(R.id.cta_phone);
		ivCart = (ImageView) findViewById(R.id.cta_cart);
		ivEnquiry = (ImageView) findViewById(R.id.cta_enquiry);
	}

	@Override
	public void configView() {
		// Removing before adding keeps a single header when configView runs more than once.
		egv.removeHeaderView(llHeader);
		egv.addHeaderView(llHeader);

		//Banner
		bannerLayoutHelper.configView();

		// Created only once; it holds groups and dataMap, which stay empty until updateUI fills
		// them.
		if (adapter == null) {
			adapter = new ExpandableGridAdapter(mContext, catalog, groups, dataMap, mTheme, mPage);
			egv.setAdapter(adapter);
		}

		adapter.setThemeBgColor(getThemeBGColor());
		adapter.setThemeTextColor(getThemeTextColor());

		//VIDEO
		String videoHeading = StringUtils.getStringWithFallbacks(mContext,
				category.getHeading(HeadingUtils.HeadingCategory.VIDEO),
				catalog.getHeading(HeadingUtils.HeadingCategory.VIDEO));

		// The video heading row is hidden when no heading comes back from the category, the
		// catalog or their fallbacks.
		if (TextUtils.isEmpty(videoHeading)) {
			llVideoHeader.setVisibility(View.GONE);
		} else {
			llVideoHeader.setVisibility(View.VISIBLE);
			tvHeadVideos.setText(videoHeading);
			setThemeBGColor(vShadowVideos);
		}

		// Preliminary visibility only; populateVideos hides the section again when there are no
		// videos to show.
		if (hasPermissions(permissions, VirtuBoxPermission.VIDEO)) {
			llSectionVideos.setVisibility(View.VISIBLE);
		} else {
			llSectionVideos.setVisibility(View.GONE);
		}

		videoAdapter = new VideoAdapter(mContext, videosForUI);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		// A view with no layout manager has not been set up yet, so the divider is added only on
		// the first pass and repeated calls don't stack dividers.
		if (rvVideos.getLayoutManager() == null) {
			rvVideos.addItemDecoration(new DividerItemDecoration(mContext, mLayoutManager.getOrientation()));
		}
		rvVideos.setLayoutManager(mLayoutManager);
		rvVideos.setAdapter(videoAdapter);

		// Passes this activity as listener, so the results come back through onSuccess, onFail,
		// onDownloading and onAddedInQueue.
		VideoHelper.getInstance(mContext).reCheck(videos, catalog.id, this);

		//CTA
		if(hasPermissions(permissions, VirtuBoxPermission.CALL_TO_ACTION) && catalog.is_cta_category_enabled) {
			// The phone button shows when either the category or the catalog has a phone number;
			// the cart button stays hidden in both branches.
			ivPhone.setVisibility(TextUtils.isEmpty(category.phone) && TextUtils.isEmpty(catalog.phone) ? View.GONE : View.VISIBLE);
			ivCart.setVisibility(View.GONE);
			ivEnquiry.setVisibility(View.VISIBLE);
		} else {
			ivPhone.setVisibility(View.GONE);
			ivCart.setVisibility(View.GONE);
			ivEnquiry.setVisibility(View.GONE);
		}

		int defaultBgColor = getThemeBGColor();
		int defaultIconColor = getThemeTextColor();
		// Category CTA colours are passed first, then the catalog's, then the theme colours as
		// defaults.
		CtaModel primary = category.getCtaModel();
		CtaModel secondary = catalog.getCtaModel();

		ViewUtils.setCtaThemeColor(ivPhone, primary, secondary, defaultBgColor, defaultIconColor);
		ViewUtils.setCtaThemeColor(ivCart, primary, secondary, defaultBgColor, defaultIconColor);
		ViewUtils.setCtaThemeColor(ivEnquiry, primary, secondary, defaultBgColor, defaultIconColor);
	}

	@Override
	public void setListener() {
		adapter.setOnChildClickListener(new ExpandableGridAdapter.ChildClickListener() {
			@Override
			public void onClick(ExpandableGridModel obj, int groupPosition, int childPosition) {
				// Grid items are either products or sub-categories; anything else is ignored.
				if(obj instanceof DBProductModel) {
					DBProductModel product = (DBProductModel) obj;

					// Collects the ids of every product in the grid, in grid order, for the
					// product screen; the cast holds because addProducts fills productsForUI only
					// with product clones.
					ArrayList<Integer> productIds = new ArrayList<>();
					if (!productsForUI.isEmpty()) {
						for (int i = 0, len = productsForUI.size(); i < len; i++) {
							DBProductModel item = (DBProductModel) productsForUI.get(i);
							productIds.add(item.id);
						}
					}

					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.GRID), product);

					IntentUtils.launchProductActivity(CategoryActivity.this, mTheme, mPage, catalog, product, catalog.theme, productIds);
				} else if (obj instanceof DBCategoryModel) {
					DBCategoryModel category = (DBCategoryModel) obj;

					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.GRID), category);

					// A sub-category opens another instance of this activity with the same catalog
					// and the child's id, using the catalog's theme.
					Intent intent = ThemeUtils.getIntent(getApplicationContext(), CategoryActivity.class, catalog.theme);
					intent.putExtra("catalogId", catalogId);
					intent.putExtra("categoryId", category.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		bannerLayoutHelper.setListener();
		// The adapter is null only if configView has not run yet.
		if (videoAdapter != null) {
			videoAdapter.setOnClickListener(new VideoAdapter.OnClickListener() {
				@Override
				public void onVideoStateClick(DBVideoModel video) {
					// The video's state picks the action: DOWNLOAD logs and starts fetching the
					// file, PLAY opens the player, DOWNLOADING and ADDED_IN_QUEUE only show a
					// message.
					switch (video.state) {
						case DOWNLOAD:
							AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DOWNLOAD, mPage, AnalyticsConstants.TRIGGER.LIST), video, category);

							VideoHelper.getInstance(mContext).getVideoFile(video, catalog.id, CategoryActivity.this);
							break;
						case PLAY:
							IntentUtils.launchVideoPlay(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, category);
							break;
						case DOWNLOADING:
							toast(R.string.msg_downloading);
							break;
						case ADDED_IN_QUEUE:
							toast(R.string.msg_downloading_queue);
							break;
					}
				}

				@Override
				public void onViewClick(DBVideoModel video) {
					IntentUtils.launchVideoDescription(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, category);
				}
			});
		}

		//CTA
		if(hasPermissions(permissions, VirtuBoxPermission.CALL_TO_ACTION) && catalog.is_cta_category_enabled) {
			// Listeners are attached under the same condition that makes the phone and enquiry
			// buttons visible in configView.
			ivPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CONTACT_PHONE, mPage, AnalyticsConstants.TRIGGER.CTA), category);

					// The category's phone takes precedence; with neither number set the tap only
					// logs the event.
					String phone = TextUtils.isEmpty(category.phone) ? catalog.phone : category.phone;
					if(!TextUtils.isEmpty(phone)) {
						IntentUtils.launchCallIntent(mContext, phone);
					}
				}
			});

			ivEnquiry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.launchEnquiryIntent(CategoryActivity.this, catalog, category, EnquiryType.CATEGORY, mTheme, mPage, AnalyticsConstants.TRIGGER.CTA);
				}
			});
		}
	}

	private void notifyVideoAdapter() {
		// runOnUiThread lets the video callbacks call this from any thread while the adapter is
		// still touched only on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(videoAdapter != null) {
					videoAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void updateUI() {
		// Banners refresh first, then the grid groups, then the video list.
		bannerLayoutHelper.updateUI();
		populateProductsAndCategories();
		populateVideos();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The banner helper is stopped while the screen is paused; loadFromStorage builds a fresh
		// one.
		BannerLayoutHelper.stop(bannerLayoutHelper);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Show menu item
		getMenuInflater().inflate(R.menu.category, menu);

		//Set menu title
		menu.findItem(R.id.search_product).setTitle(LocalizeStringUtils.getString(this, R.string.txt_search));

		//CART
		MenuItem miCart = menu.findItem(R.id.action_cart);
		//Set menu title
		miCart.setTitle(LocalizeStringUtils.getString(this, R.string.txt_cart));
		// The cart item becomes visible only with a loaded catalog and the ORDER permission; only
		// then is the field set, which is what lets setBadgeCountInMenuCart draw the badge.
		if(miCart != null && catalog != null && hasPermissions(permissions, VirtuBoxPermission.ORDER)) {
			miCart.setVisible(true);
			this.miCart = miCart;

			//Set cart items badge count
			setBadgeCountInMenuCart();
		}

		return true;
	}

	private void setBadgeCountInMenuCart() {
		if(miCart != null && cartItems != null) {
			//Set cart items badge count
			LayerDrawable icon = (LayerDrawable) miCart.getIcon();
			// The cart icon is cast to a LayerDrawable to hold the badge; the count is the number
			// of cart rows loaded for this catalog.
			BadgeUtils.setBadgeCount(this, icon, getThemeBGColor(), getThemeTextColor(), cartItems.size());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not handled here go to the parent class, whose result is returned.
		boolean isHandle = true;
		switch (item.getItemId()) {
			case R.id.action_cart:
				AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CART_ITEMS, mPage, AnalyticsConstants.TRIGGER.HEADER), category);

				IntentUtils.launchCart(mContext, catalog);
				break;
			case R.id.search_product:
				IntentUtils.launchSearchSuggestion(mContext, catalog, mTheme, AnalyticsConstants.EVENT.CATEGORY_SEARCH, mPage, AnalyticsConstants.TRIGGER.HEADER);
				break;
			default :
				isHandle = super.onOptionsItemSelected(item);
		}
		return isHandle;
	}

	private void populateProductsAndCategories() {
		// Groups are rebuilt from scratch on every update, and their order follows the section
		// order: if ordersCategory lists CATEGORIES before PRODUCTS, the sub-category group
		// appears first.
		groups.clear();
		dataMap.clear();

		for (SectionsOrderParser.SectionsData section : this.sectionsOrder.ordersCategory) {
			SectionsOrderParser.SECTION_ORDER_CATEGORY section_order_category = SectionsOrderParser.SECTION_ORDER_CATEGORY.getByName(section.order);
			switch (section_order_category) {
				case PRODUCTS:
					addProducts();
					break;
				case CATEGORIES:
					addCategories();
					break;
			}
		}
		// A single notify after all sections are added redraws the grid once with the finished
		// groups.
		adapter.notifyDataSetChanged();
	}

	private void addCategories() {
		categoriesForUI.clear();

		for(DBCategoryModel category: categories) {
			categoriesForUI.add(category.clone());
		}

		// A group is added only when there are sub-categories, so an empty section produces no
		// grid header.
		if(categoriesForUI != null && categoriesForUI.size() > 0) {
			String groupNameCategories = StringUtils.getStringWithFallbacks(mContext,
					category.getHeading(HeadingUtils.HeadingCategory.CATEGORY),
					catalog.getHeading(HeadingUtils.HeadingCategory.CATEGORY));

			GroupModel group = new GroupModel(groupNameCategories);
			groups.add(group);

			dataMap.put(group, categoriesForUI);
		}
	}

	private void addProducts() {
		productsForUI.clear();

		for(DBProductModel product: products) {
			productsForUI.add(product.clone());
		}

		// Same rule as for categories: no products means no products group.
		if(productsForUI != null && productsForUI.size() > 0) {
			String groupNameProducts = StringUtils.getStringWithFallbacks(mContext,
					category.getHeading(HeadingUtils.HeadingCategory.PRODUCT),
					catalog.getHeading(HeadingUtils.HeadingCategory.PRODUCT));

			GroupModel group = new GroupModel(groupNameProducts);
			groups.add(group);

			dataMap.put(group, productsForUI);
		}
	}

	private void populateVideos() {
		// Null entries in videos are skipped, so videosForUI holds only clones of real videos.
		videosForUI.clear();

		if (videos != null && !videos.isEmpty()) {
			for (DBVideoModel video : videos) {
				if (video != null) {
					videosForUI.add(video.clone());
				}
			}
		}
		// Assumes configView already created videoAdapter.
		videoAdapter.notifyDataSetChanged();

		//VIDEOS
		if (hasPermissions(permissions, VirtuBoxPermission.VIDEO)) {
			if(videosForUI != null && videosForUI.size() > 0) {
				llSectionVideos.setVisibility(View.VISIBLE);
			} else {
				llSectionVideos.setVisibility(View.GONE);
			}
		} else {
			llSectionVideos.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(File videoFile) {
		// Every download outcome only redraws the list, which then renders each video's current
		// state.
		notifyVideoAdapter();
	}

	@Override
	public void onFail(String reason) {
		notifyVideoAdapter();
	}

	@Override
	public void onDownloading() {
		notifyVideoAdapter();
	}

	@Override
	public void onAddedInQueue() {
		notifyVideoAdapter();
	}

	@Override
	protected void callApi() {
		super.callApi();

		// The catalog's title and updated_at go along with the sync request for this catalog id.
		Bundle bundle = new Bundle();
		bundle.putString("title", catalog.title);
		bundle.putString("updated_at", catalog.updated_at);

		APIClient.syncCatalog(mContext, apiClientCallBack, catalog.id, bundle);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		// Only catalog sync responses count for this screen.
		return tag == APITag.CATALOG_SYNC;
	}

	@Override
	protected int getCatalogId() {
		// Returns -1 when no catalog was loaded.
		return catalog != null ? catalog.id : -1;
	}

	@Override
	protected int getTypeId() {
		return categoryId;
	}
}
