/*
 * Creates the series table with its two indexes, and adds columns one at a time to tables built
 * before those columns existed. createPageIndex is public and separate from createTable because
 * the series_page_id index can only be built after addIntroAndPageId has added that column.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class SeriesTable {
    /**
     * series_page_id must already exist, so on an older table call addIntroAndPageId first or
     * SQLite reports the column missing. Running this twice throws because the index name is
     * already taken.
     */
    public static void createPageIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series(" +
                "series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER DEFAULT 0," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +
                "secondary_status INTEGER DEFAULT 0" +
                ")");

        // The page index is created through the shared helper, so fresh and upgraded tables end up
        // with the same index name and column.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createPageIndex(db);
    }

    /**
     * Each add method adds a column that createTable already includes, so these apply only to
     * older tables and throw on a fresh one.
     */
    public static void addValidPeriod(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatus(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addIntroAndPageId(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addShortName(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addAppId(SQLiteDatabase db) {
        // In createTable, series_app_id defaults to 0. Here, rows that don't set it, including
        // every row present at upgrade, read this fixed literal instead.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1530854850");
    }
}
