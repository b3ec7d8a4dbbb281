/*
 * Reads a language code and a country code from a nested JSON object; parse returns null when the
 * lookup under key_root yields null. There is no database conversion here.
 */
package com.telmelix.android.user.model.server;

import com.telmelix.android.user.api.json.JSONReader;

import org.json.JSONObject;

public class ServerLanguageModel {

    public String language_code;
    public String country_code;

    public static ServerLanguageModel parse(JSONObject json, String key_root) {
        ServerLanguageModel language = null;
        JSONObject jLanguage = JSONReader.getJSONObject(json, key_root);
        if (jLanguage != null) {
            language = new ServerLanguageModel();
            language.language_code = JSONReader.getString(jLanguage, "language_code");
            language.country_code = JSONReader.getString(jLanguage, "country_code");
        }
        return language;
    }
}
