package com.telmelix.android.user.api.client;

/**
 * Called once a call has ended, with its outcome as a string, for failures too.
 */
public interface APIClientCallBack {
	void onApiClientSuccess(String result, APITag tag);
}
