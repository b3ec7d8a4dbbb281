package com.telmelix.android.user.model.ui;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call-to-action colours from a "cta" column: {"bg":"#RRGGBB","icon":"#RRGGBB"}. Empty, invalid
 * or missing values give "".
 */
public class CtaModel {
    public String bg = "";
    public String icon = "";

    public interface CtaParserCallback {
        CtaModel getCtaModel();
    }

    public CtaModel(String ctaJson) {
        if (TextUtils.isEmpty(ctaJson)) {
            return;
        }
        try {
            JSONObject jCta = new JSONObject(ctaJson);
            bg = jCta.optString("bg", "");
            icon = jCta.optString("icon", "");
        } catch (JSONException e) {
            //Ignore
        }
    }
}
