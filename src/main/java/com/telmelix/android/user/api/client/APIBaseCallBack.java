package com.telmelix.android.user.api.client;

/**
 * Low-level callback of APIThread: the raw body on success, the exception on any failure.
 */
public interface APIBaseCallBack {
	void apiStatusCallback(APIStatus status, APITag tag);

	void onApiSuccess(byte[] result, APITag tag);

	void onApiFail(Exception e, APITag tag);
}
