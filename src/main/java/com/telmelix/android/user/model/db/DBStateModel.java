/*
 * Stored state, tied to its country by country_id.
 */
package com.telmelix.android.user.model.db;

public class DBStateModel {

    public int id;
    public int country_id;
    public String title = "";
}
