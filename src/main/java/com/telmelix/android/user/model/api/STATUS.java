package com.telmelix.android.user.model.api;

/**
 * The "status" of an API response. Anything other than "success" or "fail" (null included) is NONE.
 */
public enum STATUS {

	SUCCESS("success"),
	FAIL("fail"),
	NONE("");

	public final String status;

	STATUS(String status) {
		this.status = status;
	}

	public static STATUS getByStatus(String status) {
		if (status != null) {
			for (STATUS value : values()) {
				if (value != NONE && value.status.equalsIgnoreCase(status.trim())) {
					return value;
				}
			}
		}
		return NONE;
	}
}
