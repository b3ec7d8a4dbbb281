/*
 * Wraps the resource_button text in a JSONObject that is built once in the constructor and exposed
 * through the public data field.
 */
package com.telmelix.android.user.model.db;

import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The catalog's resource_button JSON, parsed. Empty or unparsable text gives an empty object.
 */
public class ResourceButtonData {

    private static final String LOG_CLASS = "ResourceButtonData";

    public JSONObject data = new JSONObject();

    public ResourceButtonData(String resource_button) {
        // A JSONException is logged and data keeps the empty object from its initializer, so the
        // constructor never leaves it null.
        if (!StringUtils.isEmptyJSONString(resource_button)) {
            try {
                data = new JSONObject(resource_button);
            } catch (JSONException e) {
                LogUtils.ex(LOG_CLASS, "ResourceButtonData", e);
            }
        }
    }
}
