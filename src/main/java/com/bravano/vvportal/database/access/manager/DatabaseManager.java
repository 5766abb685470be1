package com.bravano.vvportal.database.access.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.DatabaseHelper;

/**
 * Shares one database connection across threads. Each openDatabase must be paired with a
 * closeDatabase; the connection closes when the last open is closed.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private int openCount;
    private SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Each call makes a new instance with an open count of 0. An earlier instance and any
     * connection it opened are left as they are.
     */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(new DatabaseHelper(context));
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized, call initializeInstance first");
        }
        return instance;
    }

    public synchronized DatabaseWrapper openDatabase() {
        // The count only rises once the open has succeeded, so a failed open needs no close.
        if (openCount == 0) {
            // After the last close, the helper hands out a new connection here.
            database = helper.getWritableDatabase();
        }
        openCount++;
        // Every wrapper holds the same connection, so all of them stop working together once the
        // last close runs.
        return new DatabaseWrapper(database);
    }

    /**
     * Call once for each successful openDatabase. The close that brings the count to 0 closes the
     * shared connection.
     */
    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            database.close();
        }
    }
}
