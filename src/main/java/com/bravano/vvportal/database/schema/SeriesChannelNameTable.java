/*
 * Creates the series_channel_name table, indexed by page and target app. It also offers a
 * background task that opens the shared database through DatabaseManager, passes it to
 * AppDataUtil.fillAppId with a fixed app id, and closes it again.
 */
package com.bravano.vvportal.database.schema;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.access.manager.DatabaseWrapper;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.util.AppDataUtil;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameTable {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(" +
                "page_id INTEGER DEFAULT 0," +
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT ''" +
                ")");

        // The composite index on page_id then target_app_id serves lookups by page alone or by
        // page and app together.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    /**
     * The method returns at once, and the work runs on the io scheduler. closeDatabase in finally
     * pairs with openDatabase even when fillAppId throws. The Disposable from subscribe is
     * dropped, which the lint suppression covers, so the task cannot be cancelled once started.
     */
    @SuppressLint("CheckResult")
    public static void migrateAppDataAsync() {
        // fills in the app id on a background scheduler, errors are only logged
        Completable.create(emitter -> {
            DatabaseWrapper db = DatabaseManager.getInstance().openDatabase();
            try {
                AppDataUtil.fillAppId(db, 1530854850);
            } catch (Exception exception) {
                ErrorLogger.log(exception);
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io()).subscribe(
                () -> {

                },
                ErrorLogger::log
        );
    }
}
