package com.telmelix.android.user.api.client;

public enum APIStatus {
	STARTED,
	FAILED,
}
