/*
 * Lists a catalog's message threads from local storage and refetches them from the server when the
 * screen is first configured with internet access. loadFromStorage fills the thread list and the
 * product, category and address maps in place. The adapter is built once in configView over those
 * same collections, so updateUI only has to notify it and toggle the empty message. Tapping a row
 * opens that thread by its id.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBAddressModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.MessageInfoAdapter;
import com.telmelix.android.user.ui.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The catalog's message threads, newest first. They are read from storage and refreshed from the
 * server once each time the screen is created.
 */
public class MessagesActivity extends BaseTheme1Activity {
	private static final String LOG_CLASS = "MessagesActivity";

	/**
	 * Read from the "catalogId" extra; 0 when the extra is absent.
	 */
	private int catalogId;
	private DBCatalogModel catalog;
	/**
	 * Final and changed only in place, because the adapter holds these very objects; assigning new
	 * ones would leave the adapter showing the old data.
	 */
	private final ArrayList<DBMessageThreadModel> messageThreads = new ArrayList<>();
	private final HashMap<Integer, DBProductModel> productMap = new HashMap<>();
	private final HashMap<Integer, DBCategoryModel> categoryMap = new HashMap<>();
	private final HashMap<Integer, DBAddressModel> addressMap = new HashMap<>();
	/**
	 * Cleared only just before callApi runs. With no internet it stays true, so a later configData
	 * call can still fetch.
	 */
	private boolean refresh = true;

	private ListView lvMessages;
	private TextView tvEmptyMsg;
	private MessageInfoAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_messages, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		// Clear and refill instead of assigning, so the adapter's list reference stays valid.
		messageThreads.clear();
		messageThreads.addAll(DatabaseClient.getMessageThreads(mContext, catalogId));
		for (DBMessageThreadModel messageThread : messageThreads) {
			// Ids of 0 or less mean the thread has no such link and are skipped. The containsKey
			// check makes each id hit the database once, so five threads about product 7 cause a
			// single getProduct call.
			if (messageThread.product_id > 0 && !productMap.containsKey(messageThread.product_id)) {
				productMap.put(messageThread.product_id, DatabaseClient.getProduct(mContext, catalogId, messageThread.product_id));
			}
			if (messageThread.category_id > 0 && !categoryMap.containsKey(messageThread.category_id)) {
				categoryMap.put(messageThread.category_id, DatabaseClient.getCategory(mContext, catalogId, messageThread.category_id));
			}
			if (messageThread.catalog_address_id > 0 && !addressMap.containsKey(messageThread.catalog_address_id)) {
				addressMap.put(messageThread.catalog_address_id, DatabaseClient.getAddress(mContext, catalogId, messageThread.catalog_address_id));
			}
		}
	}

	@Override
	public boolean isValidActivity() {
		return catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		// Dereferences catalog, so it depends on isValidActivity having returned true.
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_messages);

		// Once per screen: later resumes show what is stored.
		if (refresh && WifiUtils.isInternetAccess(mContext)) {
			refresh = false;
			callApi();
		}
	}

	@Override
	public void findView() {
		lvMessages = (ListView) findViewById(R.id.list_view);
		tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
	}

	@Override
	public void configView() {
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_no_messages));
		// Built only on the first call; later calls keep this adapter, which already sees reloaded
		// data through the shared collections.
		if (adapter == null) {
			adapter = new MessageInfoAdapter(mContext, catalog, messageThreads, productMap, categoryMap, addressMap);
			lvMessages.setAdapter(adapter);
		}
	}

	@Override
	public void setListener() {
		lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IntentUtils.launchMessageActivity(MessagesActivity.this, catalog, adapter.getItem(position).id, false);
			}
		});
	}

	@Override
	public void updateUI() {
		adapter.notifyDataSetChanged();
		// The empty message shows only when the thread list has no entries; otherwise it takes no
		// space.
		tvEmptyMsg.setVisibility(messageThreads.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void callApi() {
		APIClient.getMessages(mContext, apiClientCallBack, catalogId);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		// Only MESSAGES responses are handled by this screen.
		return tag == APITag.MESSAGES;
	}
}
