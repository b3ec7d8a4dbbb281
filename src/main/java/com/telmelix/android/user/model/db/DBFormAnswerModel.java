/*
 * Stored answers to one form in a catalog, held as a single text value.
 */
package com.telmelix.android.user.model.db;

public class DBFormAnswerModel {

    public int catalog_id;
    public int form_id;
    public String answers = "";
}
