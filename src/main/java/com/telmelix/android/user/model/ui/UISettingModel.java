/*
 * Pairs a settings entry's label string resource with a TAG naming which setting it is.
 */
package com.telmelix.android.user.model.ui;

import android.support.annotation.StringRes;

public class UISettingModel {
    @StringRes
    public int setting_name_resource;
    public TAG tag;

    public UISettingModel(@StringRes int setting_name_resource, TAG tag) {
        this.setting_name_resource = setting_name_resource;
        this.tag = tag;
    }

    /**
     * NONE names an entry with no specific setting.
     */
    public enum TAG {PERMISSION, PROFILE, ADDRESSES, MANAGE_CATALOG, PRIVACY_POLICY, DELETE_USER, TERMS_AND_CONDITIONS, NONE}
}
