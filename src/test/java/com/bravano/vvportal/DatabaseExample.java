/*
 * Drives the database layer under Robolectric and prints what it finds: the tables of a new
 * database, the app ids in rel_web_url_series after the app-data migration, and the channel table
 * built through net.sqlcipher's SQLiteDatabase. The first part goes through DatabaseManager, so it
 * balances its one open with one close before the last part.
 */
package com.bravano.vvportal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.DatabaseHelper;
import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.access.manager.DatabaseWrapper;
import com.bravano.vvportal.database.schema.ChannelTable;
import com.bravano.vvportal.database.schema.SeriesChannelNameTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the database layer the way the app does, with Robolectric as the Android host:
 * mvn -q test -Dtest=DatabaseExample
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // Must come before getInstance, which throws IllegalStateException otherwise.
        DatabaseManager.initializeInstance(context);
        // With the count at 0 this calls getWritableDatabase, which runs DatabaseHelper.onCreate
        // on a new file.
        DatabaseWrapper db = DatabaseManager.getInstance().openDatabase();
        System.out.println("Tables of a new database:");
        // A one-column query, so print lists each table followed by its column names.
        print(DatabaseHelper.DATABASE_NAME, "SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name");

        // Rows 1 and 3 have app_id 0 and row 2 has 42, so the printout shows whether only the zero
        // rows changed.
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id, app_id) VALUES (1, 0), (2, 42), (3, 0)", new Object[0]);
        // The io work runs at once here, so the app ids below are read after the fill.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SeriesChannelNameTable.migrateAppDataAsync();
        // Restores the default schedulers so later Rx work is no longer forced onto the calling
        // thread.
        RxJavaPlugins.reset();
        System.out.println("rel_web_url_series after the app-id fill (web_url_id, app_id):");
        // Two columns, so print adds no column list to these rows.
        print(DatabaseHelper.DATABASE_NAME, "SELECT web_url_id, app_id FROM rel_web_url_series ORDER BY web_url_id");
        // Balances the open above; the count drops back to 0 and the shared connection closes.
        DatabaseManager.getInstance().closeDatabase();

        String encrypted = context.getDatabasePath("encrypted.db").getPath();
        ChannelTable.createTable(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(encrypted, "secret"));
        System.out.println("Channel table on the encrypted database:");
        print("encrypted.db", "SELECT name FROM sqlite_master WHERE name = 'channel'");
    }

    /** Prints each row of the query; a row naming a table is followed by the table's columns. */
    private static void print(String name, String sql) {
        // Opens its own read-only connection, leaving DatabaseManager's open count alone.
        String path = RuntimeEnvironment.getApplication().getDatabasePath(name).getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery(sql, null)) {
            while (rows.moveToNext()) {
                StringBuilder line = new StringBuilder("  " + rows.getString(0));
                for (int i = 1; i < rows.getColumnCount(); i++) {
                    line.append(", ").append(rows.getString(i));
                }
                if (rows.getColumnCount() == 1) {
                    line.append(":");
                    try (Cursor columns = db.rawQuery("PRAGMA table_info(" + rows.getString(0) + ")", null)) {
                        while (columns.moveToNext()) {
                            line.append(' ').append(columns.getString(1));
                        }
                    }
                }
                System.out.println(line);
            }
        }
    }
}
