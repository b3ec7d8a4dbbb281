/*
 * Lists every stored video of a catalog in a RecyclerView, or shows an empty message when there
 * are none. Only the catalog decides validity; the video list may be null. configView builds the
 * adapter once and asks VideoHelper to recheck the loaded videos, with this activity as listener.
 * updateUI then fills the adapter's list with copies of the non-null videos. A tap on a row's
 * state button starts a download, starts playback or shows a toast depending on the video's state,
 * a tap elsewhere on the row opens the video's description, and every download callback redraws
 * the whole list on the main thread.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.VideoAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.VideoHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * All videos of a catalog. The state button downloads a video or plays a downloaded one; a tap on
 * the row opens its details.
 */
public class VideoListActivity extends BaseTheme1Activity implements VideoHelper.VideoFileListener {

	private static final String LOG_CLASS = "VideoListActivity";

	private int catalogId;
	private DBCatalogModel catalog;
	private ArrayList<DBVideoModel> videos;
	/**
	 * This list is the adapter's data set. updateUI clears and refills this same list, so it must
	 * not be reassigned.
	 */
	private ArrayList<DBVideoModel> videosForUI = new ArrayList<>();

	private RecyclerView rvVideos;
	private TextView tvEmptyMsg;
	private VideoAdapter videoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_video_list, theme, AnalyticsConstants.PAGE.VIDEO_LIST);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		// Defaults to 0 when the intent carries no catalog id.
		catalogId = getIntent().getIntExtra("catalogId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		videos = DatabaseClient.getVideos(mContext, catalogId);
	}

	@Override
	public boolean isValidActivity() {
		// The videos are not checked; a null list just leads to the empty message.
		return catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		// Dereferences catalog, so it depends on isValidActivity having passed.
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_videos);
	}

	@Override
	public void findView() {
		rvVideos = (RecyclerView) findViewById(R.id.recycler_view);
		tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
	}

	@Override
	public void configView() {
		// Set up once; updateUI refills videosForUI in place.
		if (videoAdapter == null) {
			videoAdapter = new VideoAdapter(mContext, videosForUI);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			rvVideos.addItemDecoration(new DividerItemDecoration(mContext, layoutManager.getOrientation()));
			rvVideos.setLayoutManager(layoutManager);
			rvVideos.setAdapter(videoAdapter);
		}
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_videos));

		// Brings the stored states in line with the files on disk before they are shown.
		VideoHelper.getInstance(mContext).reCheck(videos, catalog.id, this);
	}

	@Override
	public void setListener() {
		// Needs the adapter that configView creates, so configView has to run before this.
		videoAdapter.setOnClickListener(new VideoAdapter.OnClickListener() {
			@Override
			public void onVideoStateClick(DBVideoModel video) {
				// DOWNLOAD logs the event and fetches the file with this activity as listener,
				// PLAY opens playback, and the two in-progress states show a toast; any other
				// state does nothing.
				switch (video.state) {
					case DOWNLOAD:
						AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.VIDEO_DOWNLOAD, mPage, AnalyticsConstants.TRIGGER.LIST), video);
						VideoHelper.getInstance(mContext).getVideoFile(video, catalog.id, VideoListActivity.this);
						break;
					case PLAY:
						IntentUtils.launchVideoPlay(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video);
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
				IntentUtils.launchVideoDescription(mContext, mTheme, mPage, AnalyticsConstants.TRIGGER.LIST, video);
			}
		});
	}

	@Override
	public void updateUI() {
		// The adapter gets clones rather than the loaded models, and null entries are skipped. For
		// example, a loaded list of three with one null gives two rows.
		videosForUI.clear();
		if (videos != null) {
			for (DBVideoModel video : videos) {
				if (video != null) {
					videosForUI.add(video.clone());
				}
			}
		}
		videoAdapter.notifyDataSetChanged();

		// Visibility follows the filled list, so a missing video list or one with only nulls shows
		// the empty message, just as an empty list does.
		boolean isEmpty = videosForUI.isEmpty();
		rvVideos.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		tvEmptyMsg.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	/**
	 * Redraws every row rather than one, because the callbacks do not say which video changed. The
	 * null check covers a callback that arrives before configView has built the adapter.
	 */
	private void notifyVideoAdapter() {
		// Download callbacks may arrive off the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (videoAdapter != null) {
					videoAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Each callback only triggers a full redraw; the file and the failure message are ignored.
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
}
