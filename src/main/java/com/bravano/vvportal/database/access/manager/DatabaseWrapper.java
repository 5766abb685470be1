/*
 * Holds the connection DatabaseManager opened and exposes only parameterized execSQL; the
 * reference outlives closeDatabase, after which calls throw IllegalStateException.
 */
package com.bravano.vvportal.database.access.manager;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database handed out by DatabaseManager.openDatabase.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }
}
