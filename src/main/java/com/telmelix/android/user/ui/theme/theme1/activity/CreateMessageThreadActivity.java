/*
 * Collects a subject and a message for a new enquiry and posts them as a new message thread. The
 * intent gives the catalog, an optional order, and an id whose meaning depends on typeId.
 * loadFromStorage turns that id into a category or product row, and getSubject and send both read
 * those rows. send checks the message and the connection, builds the JSON body and calls
 * APIClient.createMessageThread with the shared apiClientCallBack. onApiClientSuccess handles the
 * MESSAGE_CREATE answer: it opens the first returned thread and finishes, or shows a failure
 * toast.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.api.APIMessageModel;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new enquiry: the first message of a thread about the catalog, a category or a product ("id"
 * with "typeId" = EnquiryType.id), or about an order ("orderId", from the order details). Once the
 * server has created the thread, the thread is opened in place of this screen.
 */
public class CreateMessageThreadActivity extends BaseTheme1Activity {
	private static final String LOG_CLASS = "CreateMessageThreadActivity";

	private int catalogId;
	/**
	 * A category id or a product id, depending on enquiryType; it is read only when enquiryType is
	 * CATEGORY or PRODUCT.
	 */
	private int id;
	/**
	 * Zero when the enquiry is not about an order; any positive value makes getSubject name the
	 * order, and it is sent as order_id.
	 */
	private int orderId;
	private EnquiryType enquiryType;
	private DBCatalogModel catalog;
	private DBCategoryModel category;
	private DBProductModel product;

	private TextView tvSubject;
	private EditText etTitle;
	private EditText etMessage;
	private Button btnSend;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_create_message_thread, theme, AnalyticsConstants.PAGE.PLACEHOLDER);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
		id = getIntent().getIntExtra("id", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
		// A missing typeId falls back to CATALOG, so an intent with only catalogId and orderId
		// loads neither a category nor a product.
		enquiryType = EnquiryType.getById(getIntent().getIntExtra("typeId", EnquiryType.CATALOG.id));
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		category = enquiryType == EnquiryType.CATEGORY ? DatabaseClient.getCategory(mContext, catalogId, id) : null;
		product = enquiryType == EnquiryType.PRODUCT ? DatabaseClient.getProduct(mContext, catalogId, id) : null;
	}

	@Override
	public boolean isValidActivity() {
		// Only the catalog is required; a category or product id that matches no row leaves that
		// field null, and the subject falls back to the catalog.
		return catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		// catalog is read here and in getSubject without a null check; isValidActivity is where it
		// is checked.
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_enquiry);
	}

	@Override
	public void findView() {
		tvSubject = (TextView) findViewById(R.id.subject);
		etTitle = (EditText) findViewById(R.id.et_title);
		etMessage = (EditText) findViewById(R.id.et_message);
		btnSend = (Button) findViewById(R.id.btn_send);
	}

	@Override
	public void configView() {
		LocalizeStringUtils.StringParamData param = new LocalizeStringUtils.StringParamData();
		param.add(LocalizeStringUtils.StringParam.OBJECT_TITLE, getSubject());
		tvSubject.setText(LocalizeStringUtils.getString(mContext, R.string.txt_enquiry_about, param));
		etTitle.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_subject));
		etMessage.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_type_message));
		btnSend.setText(LocalizeStringUtils.getString(mContext, R.string.txt_send));
		btnSend.setBackgroundColor(getThemeBGColor());
		btnSend.setTextColor(getThemeTextColor());
	}

	@Override
	public void setListener() {
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	public void updateUI() {

	}

	/**
	 * What the enquiry is about: the order, the product, the category (the root category stands
	 * for the catalog) or the catalog.
	 */
	private String getSubject() {
		// The order comes before everything else. Example: orderId 0, enquiryType CATEGORY and a
		// loaded category whose id equals catalog.root_category_id falls through to catalog.title.
		if (orderId > 0) {
			return LocalizeStringUtils.getString(mContext, R.string.txt_order_id) + ": " + orderId;
		} else if (product != null) {
			return product.title;
		} else if (category != null && category.id != catalog.root_category_id) {
			return category.title;
		}
		return catalog.title;
	}

	private void send() {
		// Only the message is required; the title is trimmed and sent even when it is empty.
		String message = etMessage.getText().toString().trim();
		if (TextUtils.isEmpty(message)) {
			toast(R.string.msg_message_required);
			return;
		}
		if (!WifiUtils.isInternetAccess(mContext)) {
			AlertMessageDialog.showNoInternet(dialogContextWrapper);
			return;
		}
		hideSoftKey();

		JSONObject messageThread = new JSONObject();
		try {
			messageThread.put("catalog_id", catalogId);
			messageThread.put("message_type", "enquiry");
			messageThread.put("title", etTitle.getText().toString().trim());
			messageThread.put("message", message);
			// Targets that do not apply are sent as 0: an enquiry about category 7 sends
			// product_id 0, category_id 7 and order_id 0.
			messageThread.put("product_id", product != null ? product.id : 0);
			messageThread.put("category_id", category != null ? category.id : 0);
			messageThread.put("order_id", orderId);
			messageThread.put("catalog_address_id", 0);
			messageThread.put("source_type", AppUtils.getSourceType(mContext));
		} catch (JSONException e) {
			LogUtils.ex(LOG_CLASS, "send", e);
		}

		// The dialog stays up until onApiClientSuccess hides it for the MESSAGE_CREATE tag.
		StatusProgressDialog.show(dialogContextWrapper, R.string.msg_sending);
		APIClient.createMessageThread(mContext, apiClientCallBack, messageThread);
	}

	@Override
	public void onApiClientSuccess(String result, APITag tag) {
		// Answers for other tags go to the base handling unchanged.
		if (tag != APITag.MESSAGE_CREATE) {
			super.onApiClientSuccess(result, tag);
			return;
		}
		StatusProgressDialog.hide(dialogContextWrapper);
		// On success the result is the response body, whose thread is already stored.
		APIMessageModel apiMessage = AppConstants.API_CLIENT_FAILED.equals(result) ? null : new APIMessageModel(result, true);
		// A failed call, a body that yields no threads or an empty thread list all end in the
		// failure toast, and the form stays open with its text for another try.
		if (apiMessage == null || apiMessage.messageThreads == null || apiMessage.messageThreads.isEmpty()) {
			toast(R.string.msg_message_failed);
		} else {
			// Opens the first returned thread; finish takes the form off the back stack, so back
			// does not return to it.
			IntentUtils.launchMessageActivity(this, catalog, apiMessage.messageThreads.get(0).id, false);
			finish();
		}
	}
}
