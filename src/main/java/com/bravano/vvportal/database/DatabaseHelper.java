/*
 * Both numbers go to SQLiteOpenHelper, which opens or creates the file and calls onCreate only
 * when the file holds no schema yet. onCreate then has each schema class add its own table.
 */
package com.bravano.vvportal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.schema.CategoryChildTable;
import com.bravano.vvportal.database.schema.CategoryTable;
import com.bravano.vvportal.database.schema.ChannelTable;
import com.bravano.vvportal.database.schema.SeriesChannelNameTable;
import com.bravano.vvportal.database.schema.SeriesTable;
import com.bravano.vvportal.database.schema.WebUrlSeriesTable;

/**
 * Creates the app's database on first open. Version 1 is the first schema, so there is nothing
 * to upgrade from yet.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Public so the tests and the example can find the same file through getDatabasePath.
     */
    public static final String DATABASE_NAME = "vvportal.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value sends
     * existing files through onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One call per table, all on the connection SQLiteOpenHelper hands in, which wraps
        // onCreate in its own transaction.
        ChannelTable.createTable(db);
        SeriesTable.createTable(db);
        CategoryTable.createTable(db);
        CategoryChildTable.createTable(db);
        WebUrlSeriesTable.createTable(db);
        SeriesChannelNameTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
