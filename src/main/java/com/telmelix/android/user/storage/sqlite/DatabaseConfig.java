package com.telmelix.android.user.storage.sqlite;

/**
 * Name and schema version used by the SQLite storage classes.
 */
interface DatabaseConfig {
    String DATABASE_NAME = "telmelix.db";
    //Database Version Value Needed to be >= 1
    int DATABASE_VERSION = 48;
}
