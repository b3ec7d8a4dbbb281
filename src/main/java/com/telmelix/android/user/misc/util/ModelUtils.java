/*
 * Writes debug lines under a fixed source class and function, each prefixed with a model class
 * name and catalog id.
 */
package com.telmelix.android.user.misc.util;

/**
 * Debug dump of a model's fields, one log line a field.
 */
public class ModelUtils {

	private String logClassSource;
	private String logFunctionSource;
	private String logClass;
	private int catalogId;

	public ModelUtils(String logClassSource, String logFunctionSource, String logClass, int catalogId) {
		this.logClassSource = logClassSource;
		this.logFunctionSource = logFunctionSource;
		this.logClass = logClass;
		this.catalogId = catalogId;
	}

	public void print(String key, Object value) {
		// E.g. logClass "Product" and catalogId 7 give "[Product][7] price = 12.5"; a null value
		// prints as "null".
		LogUtils.d(logClassSource, logFunctionSource, "[" + logClass + "][" + catalogId + "] " + key + " = " + value);
	}
}
