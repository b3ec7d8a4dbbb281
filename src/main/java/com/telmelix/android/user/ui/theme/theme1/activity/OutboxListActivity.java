/*
 * Lists a catalog's pending form responses from local storage and lets the user resend or remove
 * them. loadFromStorage fetches them into formResponses. updateUI copies them into
 * formResponsesForUI, the list that the adapter and the tap handler read, then switches between
 * the list with its retry button and the empty message. Retry logs one submit event per shown
 * response and sends every pending form of the catalog. The single answer, tagged
 * CATALOG_FORM_RESPONSE, hides the progress dialog and toasts whether the forms went through. A
 * tapped response opens a dialog of its answers built from its stored JSON, and its remove action
 * deletes the response and reloads the list.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.FormUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.WifiUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBFormResponseModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.dialog.AlertMessageDialog;
import com.telmelix.android.user.ui.theme.theme1.dialog.AppAlertDialogs;
import com.telmelix.android.user.ui.theme.theme1.dialog.StatusProgressDialog;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Form responses of a catalog that are not yet accepted by the server. Retry sends them all again;
 * a tap shows a response's answers, with the choice to discard it.
 */
public class OutboxListActivity extends BaseTheme1Activity {

	private static final String LOG_CLASS = "OutboxListActivity";

	private int catalogId;
	private DBCatalogModel catalog;
	/**
	 * Replaced on each load and may be null; only updateUI reads it.
	 */
	private ArrayList<DBFormResponseModel> formResponses;
	/**
	 * This is the one list object given to the adapter. updateUI refills it in place, so tap
	 * positions index the same rows the adapter shows.
	 */
	private ArrayList<DBFormResponseModel> formResponsesForUI = new ArrayList<>();

	private ListView lvResponses;
	private TextView tvEmptyMsg;
	private TextView tvRetry;
	private OutboxAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity(LOG_CLASS, R.layout.activity_outbox_list, theme, AnalyticsConstants.PAGE.OUTBOX_LIST);
	}

	@Override
	public void readIntent() {
		super.readIntent();
		catalogId = getIntent().getIntExtra("catalogId", 0);
	}

	@Override
	public void loadFromStorage() {
		catalog = DatabaseClient.getCatalog(mContext, catalogId);
		formResponses = DatabaseClient.getPendingFormResponses(mContext, catalogId);
	}

	@Override
	public boolean isValidActivity() {
		return catalog != null;
	}

	@Override
	public void configData() {
		super.configData();
		mColorBG = catalog.theme_bg_color;
		mColorText = catalog.theme_text_color;
		mColorScreen = catalog.theme_screen_color;
		mPageTitle = LocalizeStringUtils.getString(mContext, R.string.txt_outbox);
	}

	@Override
	public void findView() {
		lvResponses = (ListView) findViewById(R.id.list_view);
		tvEmptyMsg = (TextView) findViewById(R.id.empty_msg);
		tvRetry = (TextView) findViewById(R.id.btn_retry);
	}

	@Override
	public void configView() {
		// Built only once; the adapter keeps reading formResponsesForUI as updateUI refills it.
		if (adapter == null) {
			adapter = new OutboxAdapter(mContext, formResponsesForUI);
			lvResponses.setAdapter(adapter);
		}
		tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, R.string.msg_outbox_empty));
	}

	@Override
	public void setListener() {
		ViewUtils.setThemeProperty(tvRetry, LocalizeStringUtils.getString(mContext, R.string.txt_retry), getThemeBGColor(), getThemeTextColor(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retry();
			}
		});

		lvResponses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes formResponsesForUI, which holds the rows the adapter shows.
				showResponse(formResponsesForUI.get(position));
			}
		});
	}

	@Override
	public void updateUI() {
		formResponsesForUI.clear();
		// A null result from storage is treated as no pending responses.
		if (formResponses != null) {
			formResponsesForUI.addAll(formResponses);
		}
		adapter.notifyDataSetChanged();

		boolean isEmpty = formResponsesForUI.isEmpty();
		// The list and the retry button hide together when nothing is pending, so retry is not
		// offered with nothing to send.
		lvResponses.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		tvRetry.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		tvEmptyMsg.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	private void retry() {
		// Without internet access nothing is logged or sent; only the no-internet dialog appears.
		if (!WifiUtils.isInternetAccess(mContext)) {
			AlertMessageDialog.showNoInternet(dialogContextWrapper);
			return;
		}
		// One event is logged per response currently shown, before sending and regardless of
		// whether the send later succeeds.
		for (DBFormResponseModel formResponse : formResponsesForUI) {
			AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.SUBMIT_FORM, mPage, AnalyticsConstants.TRIGGER.BUTTON), formResponse);
		}
		// The dialog stays up until onApiClientSuccess hides it on the CATALOG_FORM_RESPONSE
		// answer.
		StatusProgressDialog.show(dialogContextWrapper, R.string.msg_sending);
		// The result arrives once for all responses, tagged CATALOG_FORM_RESPONSE.
		FormUtils.submitAllPendingForms(mContext, catalogId, apiClientCallBack);
	}

	private void showResponse(final DBFormResponseModel formResponse) {
		AppAlertDialogs.showAlertMessageDialog(dialogContextWrapper, formResponse.title, getAnswersText(formResponse),
				LocalizeStringUtils.getString(mContext, R.string.txt_close),
				LocalizeStringUtils.getString(mContext, R.string.txt_remove),
				null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the response by id, then reloads from storage and redraws. The
						// row disappears, and if it was the last one the empty message replaces
						// the list and retry button.
						DatabaseClient.removeFormResponse(mContext, formResponse.id);
						loadFromStorage();
						updateUI();
					}
				});
	}

	/**
	 * One "question: answer" line per question. questionsInfo and the response's question list are
	 * written together, question by question, so they share their order.
	 */
	private String getAnswersText(DBFormResponseModel formResponse) {
		StringBuilder text = new StringBuilder();
		try {
			// questionsInfo is parsed as a JSON array of question objects, and response as a JSON
			// object holding form_question_responses.
			JSONArray jQuestions = new JSONArray(formResponse.questionsInfo);
			JSONArray jResponses = new JSONObject(formResponse.response).getJSONArray("form_question_responses");
			// Questions and answers are paired by index and the loop stops at the shorter array,
			// so 3 questions and 2 answers give 2 lines.
			for (int i = 0, len = Math.min(jQuestions.length(), jResponses.length()); i < len; i++) {
				// A missing or non-array response leaves nothing after the colon.
				JSONArray jAnswer = jResponses.getJSONObject(i).optJSONArray("response");
				text.append(jQuestions.getJSONObject(i).optString("form_question_title"))
						.append(": ")
						.append(jAnswer == null ? "" : getAnswerText(jAnswer))
						.append("\n");
			}
		} catch (JSONException e) {
			// A parse failure ends the loop; the lines built before it are still returned.
			LogUtils.ex(LOG_CLASS, "getAnswersText", e);
		}
		// trim drops the final newline; with no lines the result is empty.
		return text.toString().trim();
	}

	/**
	 * Flattens an answer into one comma-separated string: nested arrays are joined recursively and
	 * empty parts are skipped. For example, ["a", ["b", ""], "c"] gives "a, b, c".
	 */
	private String getAnswerText(JSONArray jAnswer) {
		ArrayList<String> parts = new ArrayList<>();
		for (int i = 0, len = jAnswer.length(); i < len; i++) {
			Object o = jAnswer.opt(i);
			// Non-array values go through String.valueOf, so numbers and booleans appear as their
			// text.
			String part = o instanceof JSONArray ? getAnswerText((JSONArray) o) : String.valueOf(o);
			if (!TextUtils.isEmpty(part)) {
				parts.add(part);
			}
		}
		return TextUtils.join(", ", parts);
	}

	@Override
	protected boolean isValidApiTag(APITag tag) {
		return tag == APITag.CATALOG_FORM_RESPONSE;
	}

	@Override
	public void onApiClientSuccess(final String result, APITag tag) {
		// The base reloads the list and refreshes it on the UI thread.
		super.onApiClientSuccess(result, tag);
		// The dialog and the toast react only to the form-response answer; other tags get only the
		// base handling above.
		if (isValidApiTag(tag)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StatusProgressDialog.hide(dialogContextWrapper);
					// Only the exact text "api_client_success" counts as sent; any other result
					// shows the not-sent message.
					toast("api_client_success".equals(result) ? R.string.msg_outbox_sent : R.string.msg_outbox_not_sent);
				}
			});
		}
	}

	/**
	 * Inflates item_outbox rows and reuses convertView when the list supplies one.
	 */
	private static class OutboxAdapter extends ArrayAdapter<DBFormResponseModel> {

		private final LayoutInflater inflater;

		private OutboxAdapter(Context context, ArrayList<DBFormResponseModel> list) {
			super(context, R.layout.item_outbox, list);
			inflater = LayoutInflater.from(context);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_outbox, parent, false);
			}
			DBFormResponseModel formResponse = getItem(position);

			((TextView) convertView.findViewById(R.id.title)).setText(formResponse.title);
			((TextView) convertView.findViewById(R.id.submitted_at)).setText(TimeUtils.getMillisAsText(formResponse.submitted_at, TimeUtils.Pattern.DEFAULT));
			TextView tvStatus = (TextView) convertView.findViewById(R.id.status);
			// The status line hides when a response has no status. Its text is still set, so a
			// reused row never keeps an earlier row's status.
			tvStatus.setVisibility(TextUtils.isEmpty(formResponse.status) ? View.GONE : View.VISIBLE);
			tvStatus.setText(formResponse.status);
			return convertView;
		}
	}
}
