/*
 * Runs SeriesChannelNameTable.migrateAppDataAsync with RxJava's io scheduler replaced by
 * trampoline, so the work is done before the call returns and its results can be read at once. One
 * test checks that app ids left at 0 are filled. The other causes two failures, one on opening and
 * one inside the update, then checks that both reach ErrorLogger and that DatabaseManager's open
 * count ends back at zero.
 */
package com.bravano.vvportal.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import com.bravano.vvportal.database.DatabaseHelper;
import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.access.manager.DatabaseWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameTableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseManager manager;

    @Before
    public void runIoWorkAtOnce() {
        // Has to be set before the code under test subscribes, or its work would run on a real io
        // thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        DatabaseManager.initializeInstance(context);
        manager = DatabaseManager.getInstance();
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers for other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void migrateGivesTheAppIdToRowsWithoutOne() {
        DatabaseWrapper db = manager.openDatabase();
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id,app_id) VALUES(1,0),(2,42),(3,0)", new Object[0]);

        SeriesChannelNameTable.migrateAppDataAsync();

        // Sorted by web_url_id: rows 1 and 3 now hold 1530854850 and row 2 keeps 42.
        assertEquals(List.of("1530854850,42,1530854850"), SchemaTest.read(context, DatabaseHelper.DATABASE_NAME, database -> SchemaTest.row(database,
                "SELECT group_concat(app_id) FROM (SELECT app_id FROM rel_web_url_series ORDER BY web_url_id)")));
        manager.closeDatabase();
    }

    @Test
    public void failuresInsideAndOutsideTheFillAreLoggedAndKeepTheOpenCountBalanced() {
        File file = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        // A directory where the database file belongs makes the open fail with
        // SQLiteCantOpenDatabaseException.
        assertTrue(file.mkdirs());
        SeriesChannelNameTable.migrateAppDataAsync();
        // Removing the directory lets the next open create the file.
        assertTrue(file.delete());

        // This open and close create the schema, then the dropped table makes the update inside
        // the next run fail.
        manager.openDatabase().execSQL("DROP TABLE rel_web_url_series", new Object[0]);
        manager.closeDatabase();
        SeriesChannelNameTable.migrateAppDataAsync();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorLogger");
        // Exactly one entry per failure.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).throwable instanceof SQLiteCantOpenDatabaseException);
        assertTrue(logs.get(1).throwable.getMessage().contains("no such table: rel_web_url_series"));

        DatabaseWrapper db = manager.openDatabase();
        manager.closeDatabase();
        // Had a failed run left the count above zero, this close would not close the connection
        // and execSQL would not throw.
        assertThrows(IllegalStateException.class, () -> db.execSQL("DELETE FROM channel", new Object[0]));
    }
}
