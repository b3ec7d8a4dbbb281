/*
 * Lists one catalog's broadcasts from the local database and asks the server for them once during
 * the screen's life. loadFromStorage refills the broadcasts list in place on every pass of the
 * set-up cycle. The adapter is built once around that same list, so updateUI only has to notify it
 * and toggle the empty message. callApi requests the BROADCASTS tag, and isValidApiTag names that
 * tag for the base class. A tap opens the broadcast's message thread or its product.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMessageBroadcastUserModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The catalog's broadcasts to this user, newest first, refreshed from the server once each time
 * the screen is created. A broadcast opens its message thread, or else its product.
 */
public class BroadcastsActivity extends BaseTheme1Activity {
	private static final String LOG_CLASS = "BroadcastsActivity";

	private int catalogId;
	private DBCatalogModel catalog;
	/**
	 * The adapter holds this same list, so it is only changed in place (clear, addAll) and never
	 * reassigned.
	 */
	private final ArrayList<DBMessageBroadcastUserModel> broadcasts = new ArrayList<>();
	/**
	 * True until the first server request is sent.
	 */
	private boolean refresh = true;

	private ListView lvBroadcasts;
	private TextView tvEmptyMsg;
	private BroadcastAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_broadcasts, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		// The base class reads its own extras first.
		super.readIntent();
		// Defaults to 0; isValidActivity then rejects the screen if no such catalog is found.
		catalogId = getIntent().getIntExtra("catalogId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		broadcasts.clear();
		// Reloaded on every resume, so data stored by the server refresh appears on the next pass.
		broadcasts.addAll(DatabaseClient.getBroadcasts(mContext, catalogId));
	}

	@Override
	public boolean isValidActivity() {
		// configData and the click handler dereference catalog without a check, relying on this.
		return catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_broadcasts);

		// Once per screen, whether or not it was opened with update_activity.
		if (refresh && WifiUtils.isInternetAccess(mContext)) {
			// Cleared before the call, so a resume while the request is pending does not send it
			// again; offline, the flag stays true and a later resume tries again.
			refresh = false;
			callApi();
		}
	}

	@Override
	public void findView() {
		lvBroadcasts = (ListView) findViewById(R.id.list_view);
		tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
	}

	@Override
	public void configView() {
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_broadcasts));
		// Created only once, since the adapter already reads the live broadcasts list.
		if (adapter == null) {
			adapter = new BroadcastAdapter();
			lvBroadcasts.setAdapter(adapter);
		}
	}

	@Override
	public void setListener() {
		lvBroadcasts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DBMessageBroadcastUserModel broadcast = adapter.getItem(position);
				// A message thread takes priority; the product opens only when there is no thread
				// id above 0.
				if (broadcast.message_thread_id > 0) {
					IntentUtils.launchMessageActivity(BroadcastsActivity.this, catalog, broadcast.message_thread_id, false);
				} else if (broadcast.product_id > 0) {
					DBProductModel product = DatabaseClient.getProduct(mContext, catalogId, broadcast.product_id);
					// A product missing from the database makes the tap do nothing.
					if (product != null) {
						IntentUtils.launchProductActivity(BroadcastsActivity.this, mTheme, mPage, catalog, product, catalog.theme);
					}
				}
			}
		});
	}

	@Override
	public void updateUI() {
		// Enough to redraw, since loadFromStorage changed the list the adapter holds.
		adapter.notifyDataSetChanged();
		tvEmptyMsg.setVisibility(broadcasts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void callApi() {
		APIClient.getBroadcasts(mContext, apiClientCallBack, catalogId);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		return tag == APITag.BROADCASTS;
	}

	private class BroadcastAdapter extends ArrayAdapter<DBMessageBroadcastUserModel> {

		BroadcastAdapter() {
			// Passing the activity's list lets getItem read what loadFromStorage last loaded.
			super(mContext, R.layout.item_broadcast, broadcasts);
		}

		@NonNull
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			// Inflates only when no recycled row view is offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_broadcast, parent, false);
			}
			DBMessageBroadcastUserModel broadcast = getItem(position);
			ViewUtils.setText((TextView) convertView.findViewById(R.id.title), broadcast.title);
			ViewUtils.setText((TextView) convertView.findViewById(R.id.message), broadcast.message);
			// The creation time is shown through TimeUtils' display format.
			ViewUtils.setText((TextView) convertView.findViewById(R.id.time), TimeUtils.getTimeInFormat(broadcast.created_at));
			return convertView;
		}
	}
}
