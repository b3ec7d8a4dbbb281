/*
 * Handles a tap on a catalog resource. It logs an analytics event first, then opens the resource's
 * URL through an external intent or in WebViewActivity, which is started through ThemeUtils.
 */
package com.telmelix.android.user.misc.util;

import android.content.Intent;

import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.base.activity.WebViewActivity;
import com.telmelix.android.user.ui.utils.IntentUtils;
import com.telmelix.android.user.ui.utils.ThemeUtils;

public class ResourceUtils {

	/**
	 * Opens the resource's link: in another app when its action is external, else in the app's
	 * web view titled by the resource (or its type).
	 */
	public static void handleResource(BaseActivity activity, DBResourceTypeModel type, DBResourceModel resource, AnalyticsConstants.THEME theme, AnalyticsConstants.PAGE page, AnalyticsConstants.TRIGGER trigger) {
		// The event is logged before the url check, so a resource without a url is still counted.
		AnalyticsUtils.logEvent(activity, new AnalyticsModel(theme, AnalyticsConstants.EVENT.RESOURCE, page, trigger), resource);
		if (StringUtils.isEmptyString(resource.url)) {
			return;
		}
		if (resource.is_url_action_external) {
			IntentUtils.launchUrlIntent(activity, resource.url);
		} else {
			Intent intent = ThemeUtils.getIntent(activity, WebViewActivity.class);
			// The title falls back from the resource title to the type title, then to empty text.
			// A null type counts as one with no title.
			intent.putExtra("title", StringUtils.getStringWithFallbacks(activity, resource.title, type == null ? "" : type.title));
			// The extra keys "title" and "url" must match the names WebViewActivity reads.
			intent.putExtra("url", resource.url);
			activity.startActivity(intent);
		}
	}
}
