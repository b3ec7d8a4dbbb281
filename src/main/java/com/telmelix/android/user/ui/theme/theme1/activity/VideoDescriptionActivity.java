/*
 * Shows one stored video of a catalog with a state button and a list of the products and
 * categories linked to it. The ids come from the intent, and the catalog, video, products and
 * categories are read from the database. The activity counts as valid only when both the catalog
 * and the video were found. The state button and the download callbacks act on the same video
 * object: a tap starts a download or playback depending on its state, and every VideoHelper
 * callback redraws the state icon and text from it. A tap on the related list opens a product
 * screen or a category screen, depending on the row's type.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.ModelAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * One video: its title, description and download / play button, followed by the products and
 * categories it belongs to.
 */
public class VideoDescriptionActivity extends BaseTheme1Activity implements VideoHelper.VideoFileListener {

	private static final String LOG_CLASS = "VideoDescriptionActivity";

	/**
	 * Both ids default to 0 when the intent carries no such extra.
	 */
	private int catalogId;
	private int videoId;

	private DBCatalogModel catalog;
	private DBVideoModel video;
	private ArrayList<DBProductModel> products;
	private ArrayList<DBCategoryModel> categories;
	/**
	 * Holds the products first, then the categories, and updateUI rebuilds it. The list adapter
	 * holds this same list, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<Object> relatedForUI = new ArrayList<>();

	private TextView tvTitle, tvDescription, tvState;
	private ImageView ivState;
	private View llState;
	private ListView lvRelated;
	private ModelAdapter<Object> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_video_description, theme, AnalyticsConstants.PAGE.VIDEO_DETAIL);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		videoId = getIntent().getIntExtra("videoId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		video = DatabaseClient.getVideo(mContext, catalogId, videoId);
		products = DatabaseClient.getVideoProducts(mContext, catalogId, videoId);
		categories = DatabaseClient.getVideoCategories(mContext, catalogId, videoId);
	}

	@Override
	public boolean isValidActivity() {
		// Only the catalog and the video are required; products and categories may be null, and
		// updateUI allows for that.
		return catalog != null && video != null;
	}

	@Override
	public void configData() {
		super.configData();
		// Dereferences catalog and video without checks, so it relies on isValidActivity having
		// passed.
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = video.title;
	}

	@Override
	public void findView() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvDescription = (TextView) findViewById(R.id.description);
		llState = findViewById(R.id.video_state);
		ivState = (ImageView) findViewById(R.id.video_state_icon);
		tvState = (TextView) findViewById(R.id.video_state_text);
		lvRelated = (ListView) findViewById(R.id.list_view);
	}

	@Override
	public void configView() {
		// The adapter is created once, so a repeated configView keeps it bound to relatedForUI.
		// updateUI dereferences the adapter, so this has to run first.
		if (adapter == null) {
			adapter = new ModelAdapter<>(mContext, catalog, relatedForUI, getThemeBGColor(), getThemeTextColor(), mTheme, mPage);
			lvRelated.setAdapter(adapter);
		}

		// reCheck takes a list, so the single video is wrapped in a one-element list, with this
		// activity as the listener whose callbacks refresh the state view.
		ArrayList<DBVideoModel> videos = new ArrayList<>(1);
		videos.add(video);
		VideoHelper.getInstance(mContext).reCheck(videos, catalog.id, this);
	}

	@Override
	public void setListener() {
		llState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts on the state at tap time. DOWNLOAD logs the event and starts fetching the
				// file with this activity as listener, PLAY opens playback, and the two
				// in-progress states only show a toast; any other state does nothing.
				switch (video.state) {
					case DOWNLOAD:
						AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DOWNLOAD, mPage, AnalyticsConstants.TRIGGER.BUTTON), video);
						VideoHelper.getInstance(mContext).getVideoFile(video, catalog.id, VideoDescriptionActivity.this);
						break;
					case PLAY:
						IntentUtils.launchVideoPlay(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.BUTTON, video);
						break;
					case DOWNLOADING:
						toast(R.string.msg_downloading);
						break;
					case ADDED_IN_QUEUE:
						toast(R.string.msg_downloading_queue);
						break;
				}
			}
		});

		lvRelated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto relatedForUI. For example, with two products and one
				// category, positions 0 and 1 open products and position 2 opens the category.
				Object item = relatedForUI.get(position);
				if (item instanceof DBProductModel) {
					DBProductModel product = (DBProductModel) item;
					// The ids of every product row, in list order, go along with the tapped
					// product. In the example above that is the two product ids; categories are
					// left out.
					ArrayList<Integer> productIds = new ArrayList<>();
					for (Object o : relatedForUI) {
						if (o instanceof DBProductModel) {
							productIds.add(((DBProductModel) o).id);
						}
					}
					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.PRODUCT, mPage, AnalyticsConstants.TRIGGER.LIST), product);
					IntentUtils.launchProductActivity(VideoDescriptionActivity.this, mTheme, mPage, catalog, product, catalog.theme, productIds);
				} else if (item instanceof DBCategoryModel) {
					DBCategoryModel category = (DBCategoryModel) item;
					AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.CATEGORY, mPage, AnalyticsConstants.TRIGGER.LIST), category);
					Intent intent = ThemeUtils.getIntent(getApplicationContext(), CategoryActivity.class, catalog.theme);
					intent.putExtra("catalogId", catalogId);
					intent.putExtra("categoryId", category.id);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void updateUI() {
		tvTitle.setText(video.title);
		// A null or empty description hides the view instead of leaving a blank line.
		tvDescription.setVisibility(TextUtils.isEmpty(video.description) ? View.GONE : View.VISIBLE);
		tvDescription.setText(video.description);
		updateState();

		relatedForUI.clear();
		if (products != null) {
			relatedForUI.addAll(products);
		}
		if (categories != null) {
			relatedForUI.addAll(categories);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads video.state when the posted runnable runs, not when it was posted, so the icon and
	 * text show the latest state held by the shared video object.
	 */
	private void updateState() {
		// Download callbacks may arrive off the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VideoHelper videoHelper = VideoHelper.getInstance(mContext);
				videoHelper.setImage(video.state, ivState);
				videoHelper.setText(video.state, tvState);
			}
		});
	}

	/**
	 * All four callbacks only redraw the state; the downloaded file and the failure message are
	 * not used here.
	 */
	@Override
	public void onAddedInQueue() {
		updateState();
	}

	@Override
	public void onDownloading() {
		updateState();
	}

	@Override
	public void onSuccess(File file) {
		updateState();
	}

	@Override
	public void onFail(String message) {
		updateState();
	}
}
