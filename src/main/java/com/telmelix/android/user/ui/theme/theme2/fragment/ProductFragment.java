/*
 * Shows one product of a theme-2 pager. onCreateView inflates each section once and adds only
 * those named in the catalog's parsed product order. Each refresh, run on resume and when the page
 * is selected, reloads everything from DatabaseClient into the fragment's lists and rebinds the
 * header and each section with new adapters. Sections are hidden when they are empty, and
 * resources, videos, forms and scripts are also hidden without the matching catalog permission.
 * Video downloads run through VideoHelper, whose callbacks to this fragment redraw the video list.
 */
package com.telmelix.android.user.ui.theme.theme2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.ResourceUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCartModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCurrencyModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBPackageModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.model.db.DBScriptModel;
import com.telmelix.android.user.model.db.DBSpecificationModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.FormAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.PackageAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.ResourceAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.ScriptAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.SpecificationAdapter;
import com.telmelix.android.user.ui.theme.theme1.adapter.VideoAdapter;
import com.telmelix.android.user.ui.theme.theme2.listener.ProductActivityListener;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.LoginUtils;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One product page of the theme-2 product pager: logo, title, favourite and share, then the
 * packages, description, specifications, resources, videos, forms and scripts in the catalog's
 * product section order. Adding a package to the cart goes through the host's
 * ProductActivityListener.
 */
public class ProductFragment extends BaseFragment implements VideoHelper.VideoFileListener {

	/**
	 * Read from the arguments in onCreate and used by every reload.
	 */
	private int catalogId;
	private int productId;

	/**
	 * Reloaded from the database on each refresh; both must be present before anything is bound.
	 */
	private DBCatalogModel catalog;
	private DBProductModel product;
	private DBCurrencyModel currency;
	private ArrayList<DBPermissionModel> permissions;
	private HashMap<Integer, DBResourceTypeModel> resourceTypesMap;
	/**
	 * The same map instance is handed to PackageAdapter and to the host's addInCart, so both see
	 * one set of cart rows.
	 */
	private HashMap<Integer, DBCartModel> mapCarts = new HashMap<>();
	/**
	 * The lists are created once and refilled in place by setList, never replaced, so an adapter
	 * or helper still holding one sees the current rows.
	 */
	private ArrayList<DBPackageModel> packages = new ArrayList<>();
	private ArrayList<DBSpecificationModel> specifications = new ArrayList<>();
	private ArrayList<DBResourceModel> resources = new ArrayList<>();
	private ArrayList<DBVideoModel> videos = new ArrayList<>();
	private ArrayList<DBFormModel> forms = new ArrayList<>();
	private ArrayList<DBScriptModel> scripts = new ArrayList<>();

	/**
	 * Null when the host activity does not implement ProductActivityListener; adding to the cart
	 * while logged in then does nothing here.
	 */
	private ProductActivityListener listener;

	private ImageView ivLogo, ivFavourite, ivShare;
	private TextView tvTitle, tvDescription;
	private LinearLayout llContent;
	/**
	 * Each Section is inflated once per view and reused across refreshes; only its heading,
	 * adapter and visibility change.
	 */
	private Section sectionPackages, sectionDescription, sectionSpecifications, sectionResources, sectionVideos, sectionForms, sectionScripts;
	/**
	 * Kept in a field so the download callbacks can redraw it.
	 */
	private VideoAdapter videoAdapter;

	public static Fragment newInstance(int catalogId, int productId) {
		ProductFragment fragment = new ProductFragment();
		Bundle args = new Bundle();
		args.putInt("catalogId", catalogId);
		args.putInt("productId", productId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set only when the host implements the interface; otherwise the cart action has no
		// receiver.
		if (context instanceof ProductActivityListener) {
			listener = (ProductActivityListener) context;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle that newInstance sets.
		catalogId = getArguments().getInt("catalogId");
		productId = getArguments().getInt("productId");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme2_fragment_product, container, false);
		ivLogo = (ImageView) view.findViewById(R.id.logo);
		ivFavourite = (ImageView) view.findViewById(R.id.favourite);
		ivShare = (ImageView) view.findViewById(R.id.share);
		tvTitle = (TextView) view.findViewById(R.id.title);
		llContent = (LinearLayout) view.findViewById(R.id.ll_content);

		sectionPackages = new Section(inflater, R.layout.activity_product_packages, R.id.text_packages, R.id.packages, R.id.shadow_packages);
		// The description section has no list, so a listId of 0 tells Section not to look for a
		// RecyclerView; its text view is found separately on the next line.
		sectionDescription = new Section(inflater, R.layout.activity_product_description, R.id.text_description, 0, R.id.shadow_description);
		tvDescription = (TextView) sectionDescription.root.findViewById(R.id.description);
		sectionSpecifications = new Section(inflater, R.layout.activity_product_specification, R.id.text_specifications, R.id.specifications, R.id.shadow_specification);
		sectionResources = new Section(inflater, R.layout.activity_product_resources, R.id.text_resources, R.id.resources, R.id.shadow_resources);
		sectionVideos = new Section(inflater, R.layout.activity_product_videos, R.id.text_videos, R.id.videos, R.id.shadow_videos);
		sectionForms = new Section(inflater, R.layout.activity_product_forms, R.id.text_forms, R.id.forms, R.id.shadow_forms);
		sectionScripts = new Section(inflater, R.layout.activity_product_scripts, R.id.text_scripts, R.id.scripts, R.id.shadow_scripts);

		// Only the sections named in the catalog's product order are added, in that order.
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		// Without a catalog no section is added and refresh also returns early, so the content
		// area stays empty.
		if (catalog != null) {
			SectionsOrderParser.SectionsOrder sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);
			for (SectionsOrderParser.SectionsData orderData : sectionsOrder.ordersProduct) {
				switch (SectionsOrderParser.SECTION_ORDER_PRODUCT.getByName(orderData.order)) {
					case PACKAGES:
						llContent.addView(sectionPackages.root);
						break;
					case DESCRIPTION:
						llContent.addView(sectionDescription.root);
						break;
					case SPECIFICATION:
						llContent.addView(sectionSpecifications.root);
						break;
					case RESOURCES:
						llContent.addView(sectionResources.root);
						break;
					case VIDEOS:
						llContent.addView(sectionVideos.root);
						break;
					case FORMS:
						llContent.addView(sectionForms.root);
						break;
					case SCRIPTS:
						llContent.addView(sectionScripts.root);
						break;
					// An order name that matches no product section adds nothing.
					default:
						break;
				}
			}
		}
		return view;
	}

	/**
	 * Reloads the catalog and product first. If either is missing it returns before the lists are
	 * touched, so they keep their earlier contents, and refresh then stops on the same check.
	 */
	private void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		product = DatabaseClient.getProduct(mContext, catalogId, productId);
		if (catalog == null || product == null) {
			return;
		}
		// The favourite flag is stored on the product model so the header tap can toggle it in
		// memory.
		product.isFavourite = DatabaseClient.isProductInFavourites(mContext, productId);
		currency = DatabaseClient.getCurrency(mContext, catalogId);
		permissions = DatabaseClient.getPermissions(mContext, catalogId);
		resourceTypesMap = DatabaseClient.getResourceTypes(mContext);
		setList(packages, DatabaseClient.getPackages(mContext, catalogId, productId));
		setList(specifications, DatabaseClient.getSpecifications(mContext, catalogId, productId));
		setList(resources, DatabaseClient.getResources(mContext, catalogId, productId));
		setList(videos, DatabaseClient.getVideosByProductId(mContext, catalogId, productId));
		setList(forms, DatabaseClient.getProductForms(mContext, catalogId, productId));
		setList(scripts, DatabaseClient.getProductScripts(mContext, catalogId, productId));

		// Keyed by package id; a package not in the cart maps to null, which the host reads as a new
		// cart row.
		mapCarts.clear();
		for (DBPackageModel pckg : packages) {
			// One cart lookup per package, using the package's own catalog_id.
			mapCarts.put(pckg.id, DatabaseClient.getCart(mContext, pckg.catalog_id, pckg.id));
		}
	}

	/**
	 * Clears list and refills it from items, skipping null entries, and leaves it empty when items
	 * is null. For example, [a, null, b] yields [a, b].
	 */
	private <T> void setList(ArrayList<T> list, ArrayList<T> items) {
		list.clear();
		if (items != null) {
			for (T item : items) {
				if (item != null) {
					list.add(item);
				}
			}
		}
	}

	@Override
	protected void refresh() {
		// loadFromStorage returns nothing, so the same null check is repeated here to stop
		// binding.
		loadFromStorage();
		if (catalog == null || product == null) {
			return;
		}
		final BaseActivity activity = getBaseActivity();
		final AnalyticsConstants.THEME mTheme = activity.mTheme;
		final AnalyticsConstants.PAGE mPage = activity.mPage;
		final int themeBgColor = activity.getThemeBGColor();
		final int themeTextColor = activity.getThemeTextColor();

		// Header
		tvTitle.setText(product.title);
		ivLogo.setTag(1);
		// Uses the product logo first, then the catalog logo, then the bundled default image.
		if (product.hasLogo()) {
			ImageUtils.setImageLarge(mContext, ivLogo, product.logo());
		} else if (catalog.hasLogo()) {
			ImageUtils.setImageLarge(mContext, ivLogo, catalog.logo());
		} else {
			ivLogo.setImageResource(R.drawable.vp_default);
		}
		setFavouriteIcon();
		ivFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The in-memory flag is flipped first so the analytics event, toast and icon all
				// reflect the new state. It is then stored as the current time text when added and
				// as an empty string when removed.
				product.isFavourite = !product.isFavourite;
				AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, product.isFavourite ? AnalyticsConstants.EVENT.PRODUCT_FAVOURITE : AnalyticsConstants.EVENT.PRODUCT_UNFAVOURITE, mPage, AnalyticsConstants.TRIGGER.BANNER), product);
				BaseActivity.toast(mContext, product.isFavourite ? R.string.msg_added_to_favourites : R.string.msg_removed_from_favourites);
				setFavouriteIcon();
				DatabaseClient.addProductInFavourites(mContext, product.id, product.isFavourite ? TimeUtils.getCurrentTimeAsText() : "");
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing receives the theme colours captured at this refresh, along with a share
				// analytics model.
				ShareUtils.shareProduct(mContext, product, catalog, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT_SHARE, mPage, AnalyticsConstants.TRIGGER.BANNER), themeBgColor, themeTextColor);
			}
		});

		// Description
		sectionDescription.setHeading(HeadingUtils.HeadingProduct.DESCRIPTION, R.string.txt_description, themeBgColor);
		tvDescription.setText(product.item_description);
		// The section is hidden when the product has no description text.
		sectionDescription.setVisible(!StringUtils.isEmptyString(product.item_description));

		// Packages
		final boolean isOrderEnabled = activity.hasPermissions(permissions, VirtuBoxPermission.ORDER);
		sectionPackages.setHeading(HeadingUtils.HeadingProduct.PACKAGE, R.string.txt_packages, themeBgColor);
		sectionPackages.setAdapter(new PackageAdapter(mContext, catalog, currency, packages, mapCarts, new PackageAdapter.CartListener() {
			@Override
			public void addCart(DBPackageModel pckg) {
				// A logged-out user is sent to login with RC_LOGIN_WITH_ADD_IN_CART instead.
				// Otherwise the host adds the package using the shared cart map and this product.
				if (!SettingClient.isUserLoggedIn(mContext)) {
					LoginUtils.login(activity, LoginUtils.RC_LOGIN_WITH_ADD_IN_CART, catalog.theme);
				} else if (listener != null) {
					listener.addInCart(mapCarts, product, pckg);
				}
			}
		}, isOrderEnabled));
		sectionPackages.setVisible(!packages.isEmpty());

		// Specifications
		sectionSpecifications.setHeading(HeadingUtils.HeadingProduct.SPECIFICATION, R.string.txt_specifications, themeBgColor);
		sectionSpecifications.setAdapter(new SpecificationAdapter(mContext, catalog.specification_configs, specifications));
		sectionSpecifications.setVisible(!specifications.isEmpty());

		// Resources
		sectionResources.setHeading(HeadingUtils.HeadingProduct.RESOURCE, R.string.txt_resources, themeBgColor);
		sectionResources.setAdapter(new ResourceAdapter(mContext, catalog, resources, resourceTypesMap, themeBgColor, themeTextColor, new ResourceAdapter.OnClickListener() {
			@Override
			public void onViewClick(DBResourceModel resource) {
				// The resource's type is looked up by resource_type_id in the map loaded with the
				// page.
				ResourceUtils.handleResource(activity, resourceTypesMap.get(resource.resource_type_id), resource, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST);
			}
		}));
		// Shown only with the RESOURCE permission and at least one resource; videos, forms and
		// scripts follow the same rule with their own permissions.
		sectionResources.setVisible(activity.hasPermissions(permissions, VirtuBoxPermission.RESOURCE) && !resources.isEmpty());

		// Videos: the stored states are checked against the files first.
		VideoHelper.getInstance(mContext).reCheck(videos, catalogId, this);
		sectionVideos.setHeading(HeadingUtils.HeadingProduct.VIDEO, R.string.txt_videos, themeBgColor);
		// The adapter holds the same videos list that was passed to reCheck, so a redraw shows
		// whatever state the models carry at that moment.
		videoAdapter = new VideoAdapter(mContext, videos);
		videoAdapter.setOnClickListener(new VideoAdapter.OnClickListener() {
			@Override
			public void onVideoStateClick(DBVideoModel video) {
				// Each state picks one action: DOWNLOAD logs the event and starts a fetch with
				// this fragment as listener, PLAY opens the player, and DOWNLOADING and
				// ADDED_IN_QUEUE only show a toast. Any other state does nothing.
				switch (video.state) {
					case DOWNLOAD:
						AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DOWNLOAD, mPage, AnalyticsConstants.TRIGGER.LIST), video, product);
						VideoHelper.getInstance(mContext).getVideoFile(video, catalogId, ProductFragment.this);
						break;
					case PLAY:
						IntentUtils.launchVideoPlay(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, product);
						break;
					case DOWNLOADING:
						BaseActivity.toast(mContext, R.string.msg_downloading);
						break;
					case ADDED_IN_QUEUE:
						BaseActivity.toast(mContext, R.string.msg_downloading_queue);
						break;
				}
			}

			@Override
			public void onViewClick(DBVideoModel video) {
				// A tap on the rest of the row opens the video's description screen for this
				// product.
				IntentUtils.launchVideoDescription(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video, product);
			}
		});
		sectionVideos.setAdapter(videoAdapter);
		sectionVideos.setVisible(activity.hasPermissions(permissions, VirtuBoxPermission.VIDEO) && !videos.isEmpty());

		// Forms
		sectionForms.setHeading(HeadingUtils.HeadingProduct.FORM, R.string.txt_forms, themeBgColor);
		FormAdapter formAdapter = new FormAdapter(mContext, forms);
		formAdapter.setOnClickListener(new FormAdapter.OnClickListener() {
			@Override
			public void onViewClick(DBFormModel form) {
				// Forms open as an EnquiryType.PRODUCT enquiry tied to this productId.
				IntentUtils.launchForm(activity, catalog, productId, EnquiryType.PRODUCT, form, "", mTheme, mPage, AnalyticsConstants.EVENT.FORM, AnalyticsConstants.TRIGGER.LIST);
			}
		});
		sectionForms.setAdapter(formAdapter);
		sectionForms.setVisible(activity.hasPermissions(permissions, VirtuBoxPermission.FORM) && !forms.isEmpty());

		// Scripts
		sectionScripts.setHeading(HeadingUtils.HeadingProduct.SCRIPT, R.string.txt_scripts, themeBgColor);
		ScriptAdapter scriptAdapter = new ScriptAdapter(mContext, scripts);
		scriptAdapter.setOnClickListener(new ScriptAdapter.OnClickListener() {
			@Override
			public void onViewClick(DBScriptModel script) {
				// Scripts open with this catalogId and log a SCRIPT event from the list.
				IntentUtils.launchScript(mContext, catalogId, script, mTheme, mPage, AnalyticsConstants.EVENT.SCRIPT, AnalyticsConstants.TRIGGER.LIST);
			}
		});
		sectionScripts.setAdapter(scriptAdapter);
		sectionScripts.setVisible(activity.hasPermissions(permissions, VirtuBoxPermission.SCRIPT) && !scripts.isEmpty());
	}

	private void setFavouriteIcon() {
		// Called both on refresh and after each toggle, so the icon always follows
		// product.isFavourite.
		ivFavourite.setImageResource(product.isFavourite ? R.drawable.banner_icon_favourite_on : R.drawable.banner_icon_favourite_off);
	}

	private void notifyVideoAdapter() {
		// Download callbacks may arrive off the main thread, and after the page is gone.
		if (getActivity() != null) {
			// notifyDataSetChanged rebinds every video row, and each bind re-reads that video's
			// state.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Null until the first refresh has built the adapter.
					if (videoAdapter != null) {
						videoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * All four download callbacks, failure included, only redraw the list; the file and message
	 * are not used here.
	 */
	@Override
	public void onAddedInQueue() {
		notifyVideoAdapter();
	}

	@Override
	public void onDownloading() {
		notifyVideoAdapter();
	}

	@Override
	public void onSuccess(File file) {
		notifyVideoAdapter();
	}

	@Override
	public void onFail(String message) {
		notifyVideoAdapter();
	}

	/**
	 * A product section inflated from the theme-1 product layouts: heading, list and shadow line.
	 */
	private class Section {
		private View root;
		private TextView tvHeading;
		private RecyclerView rv;
		private View vShadow;

		private Section(LayoutInflater inflater, int layoutRes, int headingId, int listId, int shadowId) {
			// Inflated against llContent for its layout params but not attached, because
			// onCreateView adds the root only when the section is in the order.
			root = inflater.inflate(layoutRes, llContent, false);
			tvHeading = (TextView) root.findViewById(headingId);
			vShadow = root.findViewById(shadowId);
			if (listId != 0) {
				// With a listId of 0, rv stays null, so setAdapter must only be called on sections
				// that have a list.
				rv = (RecyclerView) root.findViewById(listId);
				// The page scrolls as a whole, so the lists do not scroll on their own.
				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
					@Override
					public boolean canScrollVertically() {
						return false;
					}
				};
				rv.setLayoutManager(layoutManager);
				// The divider follows the manager's orientation, which is vertical by default.
				rv.addItemDecoration(new DividerItemDecoration(mContext, layoutManager.getOrientation()));
			}
		}

		private void setHeading(HeadingUtils.HeadingProduct heading, int fallbackRes, int themeBgColor) {
			// The heading prefers the product's own heading, then the catalog's, then the given
			// string resource, picked by getStringWithFallbacksCap.
			tvHeading.setText(StringUtils.getStringWithFallbacksCap(mContext, product.getHeading(heading), catalog.getHeading(heading), fallbackRes));
			// The shadow line is recoloured with the theme background on each refresh.
			vShadow.setBackgroundColor(themeBgColor);
		}

		private void setAdapter(RecyclerView.Adapter adapter) {
			rv.setAdapter(adapter);
		}

		private void setVisible(boolean isVisible) {
			// GONE rather than invisible, so a hidden section takes no space on the page.
			root.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
}
