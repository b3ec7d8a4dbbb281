/*
 * Shows one message thread as a chat list and sends replies. loadFromStorage merges the thread's
 * stored and temporary messages into chatItems, adding a day header whenever the day changes, and
 * MessageChatAdapter draws that same list. A reply is stored as a temporary message and tracked in
 * sendingIds; its own callback deletes it on success or leaves it to be drawn as failed. refresh
 * reloads and redraws after every change, and callApi fetches the catalog's messages for the
 * MESSAGES tag.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBMessageModel;
import com.telmelix.android.user.model.db.DBMessageThreadModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.adapter.MessageChatAdapter;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * One message thread as a chat, with a date header before each new day. A reply is kept as a
 * temporary message while it is sent; it is dropped once the server has the reply, and stays as a
 * failed message (tap to retry) when sending fails.
 */
public class MessageActivity extends BaseTheme1Activity implements MessageChatAdapter.MessageTextClickListener {
	private static final String LOG_CLASS = "MessageActivity";

	private int catalogId;
	private int messageThreadId;
	private DBCatalogModel catalog;
	private DBMessageThreadModel messageThread;
	/**
	 * Holds day header Strings and DBMessageModel rows in display order. It is final and refilled
	 * in place because the adapter was given this same list.
	 */
	private final ArrayList<Object> chatItems = new ArrayList<>();
	// Temporary messages whose reply is still on its way.
	private final HashSet<Integer> sendingIds = new HashSet<>();

	private ListView lvChat;
	private EditText etMessage;
	private Button btnSend;
	private MessageChatAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_message, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		messageThreadId = getIntent().getIntExtra("message_thread_id", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		messageThread = DatabaseClient.getMessageThread(mContext, catalogId, messageThreadId);

		ArrayList<DBMessageModel> messages = DatabaseClient.getMessages(mContext, catalogId, messageThreadId, false);
		for (DBMessageModel message : DatabaseClient.getMessages(mContext, catalogId, messageThreadId, true)) {
			// Temporary messages are appended after the stored ones. Each is marked 1 while its id
			// is in sendingIds and 2 otherwise, so a temporary message left from an earlier
			// screen, whose sendingIds started empty, shows as failed.
			message.message_sending_state = sendingIds.contains(message.id) ? 1 : 2;
			messages.add(message);
		}

		chatItems.clear();
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
		// lastDay starts null, so the first message always gets a header, and the fixed English
		// format ignores the device locale. Example: two messages on one day and one on the next
		// give header, m1, m2, header, m3. An unparsable date gives an empty header.
		String lastDay = null;
		for (DBMessageModel message : messages) {
			Date date = TimeUtils.getDateAsGmt(message.created_at, TimeUtils.Pattern.PATTERN_SERVER);
			String day = date == null ? "" : sdf.format(date);
			if (!day.equals(lastDay)) {
				chatItems.add(day);
				lastDay = day;
			}
			chatItems.add(message);
		}
	}

	@Override
	public boolean isValidActivity() {
		// The thread itself may still be on its way from the server (update_activity).
		return catalog != null && messageThreadId > 0;
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		// messageThread may be null while the thread is not yet stored, so the title falls back to
		// the generic messages text.
		mPageTitle = messageThread != null && !TextUtils.isEmpty(messageThread.title)
				? messageThread.title : LocalizeStringUtils.getString(mContext, R.string.txt_messages);
	}

	@Override
	public void findView() {
		lvChat = (ListView) findViewById(R.id.list_view);
		etMessage = (EditText) findViewById(R.id.et_message);
		btnSend = (Button) findViewById(R.id.btn_send);
	}

	@Override
	public void configView() {
		etMessage.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_type_message));
		btnSend.setText(LocalizeStringUtils.getString(mContext, R.string.txt_send));
		btnSend.setBackgroundColor(getThemeBGColor());
		btnSend.setTextColor(getThemeTextColor());
		// Created only once, bound to chatItems; later changes only need notifyDataSetChanged.
		if (adapter == null) {
			adapter = new MessageChatAdapter(mContext, chatItems, this);
			adapter.setChatBgColors(getThemeBGColor(), getThemeTextColor());
			lvChat.setAdapter(adapter);
		}
	}

	@Override
	public void setListener() {
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = etMessage.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					toast(R.string.msg_message_required);
				} else if (!WifiUtils.isInternetAccess(mContext)) {
					AlertMessageDialog.showNoInternet(dialogContextWrapper);
				} else {
					// The field is cleared only when the text will actually be sent, so a blocked
					// send keeps what was typed.
					etMessage.setText("");
					sendMessage(text);
				}
			}
		});
	}

	@Override
	public void updateUI() {
		if (messageThread != null && !TextUtils.isEmpty(messageThread.title)) {
			setActionBarTitle(messageThread.title);
		}
		// Redraws from chatItems, which loadFromStorage has just refilled when this is called from
		// refresh.
		adapter.notifyDataSetChanged();
	}

	/**
	 * A failed message is sent again when tapped.
	 */
	@Override
	public void onClick(DBMessageModel message) {
		// Only state 2, a failed temporary message, reacts to a tap. The old temporary row is
		// deleted and the text is sent as a new message, so the retry moves to the current time at
		// the end of the chat.
		if (message.message_sending_state == 2) {
			if (!WifiUtils.isInternetAccess(mContext)) {
				AlertMessageDialog.showNoInternet(dialogContextWrapper);
				return;
			}
			DatabaseClient.removeTempMessage(mContext, message.id);
			sendMessage(message.message);
		}
	}

	private void sendMessage(String text) {
		DBMessageModel message = new DBMessageModel();
		message.catalog_id = catalogId;
		message.message_thread_id = messageThreadId;
		message.created_at = TimeUtils.getMillisAsGmtText(System.currentTimeMillis(), TimeUtils.Pattern.PATTERN_SERVER);
		message.creator_user_id = SettingHelper.getUserId(mContext);
		message.creator_user_name = SettingHelper.getUserName(mContext);
		message.message = text;
		message.message_sending_state = 1;
		// The database row id becomes the temporary id. It goes into sendingIds before refresh, so
		// the new message is drawn as sending, not as failed.
		final int tempId = (int) DatabaseClient.insertTempMessage(mContext, message);
		sendingIds.add(tempId);
		refresh();

		// A private callback, not apiClientCallBack, handles this reply, and it ignores the tag.
		APIClient.replyMessage(mContext, new APIClientCallBack() {
			@Override
			public void onApiClientSuccess(String result, APITag tag) {
				// The id leaves sendingIds either way. On success the temporary row is deleted; on
				// failure it stays, the next load marks it 2, and the user can tap it to retry.
				sendingIds.remove(tempId);
				if (AppConstants.API_CLIENT_SUCCESS.equals(result)) {
					DatabaseClient.removeTempMessage(mContext, tempId);
				} else {
					toast(R.string.msg_message_failed);
				}
				refresh();
			}
		}, catalogId, messageThreadId, text);
	}

	private void refresh() {
		loadFromStorage();
		updateUI();
	}

	@Override
	protected void callApi() {
		APIClient.getMessages(mContext, apiClientCallBack, catalogId);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		return tag == APITag.MESSAGES;
	}

	@Override
	protected int getCatalogId() {
		// -1 when no catalog was loaded.
		return catalog != null ? catalog.id : -1;
	}

	@Override
	protected int getTypeId() {
		return messageThreadId;
	}
}
