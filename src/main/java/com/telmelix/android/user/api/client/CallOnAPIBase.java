package com.telmelix.android.user.api.client;

import android.content.Context;

import com.telmelix.android.user.api.json.JSONClient;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.util.LogUtils;

/**
 * A call of several requests that ends once, through endCall. run() starts it. An ENVIRONMENT
 * answer is stored here, since subclasses handle only their own tag. A failure ends the call only
 * for the call's own tag.
 */
public abstract class CallOnAPIBase implements APIBaseCallBack, Runnable {

	private final String LOG_CLASS;

	protected Context mContext;
	protected APIClientCallBack apiClientCallBack;
	protected APIBaseCallBack apiCallBack;
	protected APITag apiTag;

	private boolean isEnded = false;

	protected CallOnAPIBase(String LOG_CLASS, Context context, APIClientCallBack apiClientCallBack, APITag apiTag) {
		this.LOG_CLASS = LOG_CLASS;
		this.mContext = context;
		this.apiClientCallBack = apiClientCallBack;
		this.apiTag = apiTag;
		this.apiCallBack = this;
	}

	@Override
	public abstract void run();

	public abstract void onApiSuccess(String result, APITag tag);

	@Override
	public void apiStatusCallback(APIStatus status, APITag tag) {
		LogUtils.d(LOG_CLASS, "apiStatusCallback", tag + " " + status);
	}

	@Override
	public void onApiSuccess(byte[] result, APITag tag) {
		String text = APIClient.toText(result);
		if (tag == APITag.ENVIRONMENT) {
			JSONClient.setEnvironment(mContext, text);
		}
		onApiSuccess(text, tag);
	}

	@Override
	public void onApiFail(Exception e, APITag tag) {
		LogUtils.ex(LOG_CLASS, "onApiFail", e);
		if (tag == apiTag) {
			endCall(AppConstants.API_CLIENT_FAILED);
		}
	}

	protected void endCall(String status) {
		synchronized (this) {
			if (isEnded) {
				return;
			}
			isEnded = true;
		}
		APIClient.answer(apiClientCallBack, status, apiTag);
	}
}
