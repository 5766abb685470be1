/*
 * Checks the schema three ways. First, DatabaseManager's first open creates the expected tables
 * and indexes, and its last close closes the connection. Second, running every upgrade step on
 * legacy tables gives the same tables, columns and indexes as createTable on a fresh database, and
 * the filled columns get the right values. Third, ChannelTable works through net.sqlcipher's
 * SQLiteDatabase. read and row are package-visible for SeriesChannelNameTableTest to use.
 */
package com.bravano.vvportal.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.DatabaseHelper;
import com.bravano.vvportal.database.access.manager.DatabaseManager;
import com.bravano.vvportal.database.access.manager.DatabaseWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class SchemaTest {
    /**
     * Robolectric's application; getDatabasePath on it resolves the files that read opens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void managerCreatesTheSchemaOnFirstOpenAndClosesOnLastClose() {
        // A new manager, so its open count starts at 0 here.
        DatabaseManager.initializeInstance(context);
        DatabaseWrapper db = DatabaseManager.getInstance().openDatabase();
        // Raises the count to 2 on the same connection without opening again.
        DatabaseManager.getInstance().openDatabase();

        // names reads all of sqlite_master in name order, so Android's android_metadata and the
        // indexes are listed next to the tables.
        assertEquals(Arrays.asList("android_metadata", "category_child_new", "category_new", "channel",
                "rel_web_url_series", "series", "series_channel_name", "tbl_category_child_new_id_ci_pi_or",
                "tbl_category_new_id_ci_or", "tbl_channel_l_o_ci", "tbl_rel_web_url_series_id_ty_or_st_si",
                "tbl_series_channel_name_pi_tai", "tbl_series_pi", "tbl_series_si"), read(context, DatabaseHelper.DATABASE_NAME, SchemaTest::names));

        // The count falls from 2 to 1, so the connection stays open and the next statement still
        // runs.
        DatabaseManager.getInstance().closeDatabase();
        db.execSQL("DELETE FROM channel", new Object[0]);
        // The count falls from 1 to 0 and the connection closes, yet the wrapper still holds it,
        // so its next execSQL throws.
        DatabaseManager.getInstance().closeDatabase();
        assertThrows(IllegalStateException.class, () -> db.execSQL("DELETE FROM channel", new Object[0]));
    }

    @Test
    public void upgradeStepsBringOlderTablesToTheCreateTableShape() {
        // An in-memory database, so no file is touched.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        CategoryTable.createLegacyTable(db);
        CategoryChildTable.createLegacyTable(db);
        WebUrlSeriesTable.createLegacyTable(db);
        // series and channel are built by hand with untyped columns and their old indexes, to give
        // the steps an older shape to start from.
        db.execSQL("CREATE TABLE series(series_id,series_identifier,series_company_id,series_company_identifier," +
                "series_name,series_type,series_cover,series_book_id,series_sell_status,series_current_price," +
                "series_original_price,series_url,series_channel_cover,series_thumb,update_time)");
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        db.execSQL("CREATE TABLE channel(channel_id,channel_name,channel_show_type,channel_show_in_client," +
                "channel_type,channel_order,channel_series_id,channel_location,channel_identifier)");
        db.execSQL("CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)");
        for (String table : Arrays.asList("category_new", "category_child_new", "rel_web_url_series", "series", "channel")) {
            // One row of default values per table, so the values the steps write into existing
            // rows can be read back below.
            db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        }

        // The company id and the two identifiers are what the step writes; the identifiers go in
        // quoted, as SQL literals.
        CategoryTable.addCompanyAndAppColumns(db, 7, "'company'", "'app'");
        CategoryTable.addCoverColumns(db);
        CategoryChildTable.addCompanyAndAppColumns(db, 8, "'child company'", "'child app'");
        WebUrlSeriesTable.addAppIdAndSecondaryStatus(db);
        SeriesTable.addValidPeriod(db);
        SeriesTable.addSecondaryStatus(db);
        SeriesTable.addIntroAndPageId(db);
        SeriesTable.addShortName(db);
        SeriesTable.addAppId(db);
        SeriesTable.createPageIndex(db);
        // The argument order differs from CategoryTable's (app identifier, company identifier,
        // then id); the channel row checked below expects 9, 'channel company' and 'channel app'
        // in the matching columns.
        ChannelTable.addCompanyAndAppColumns(db, "'channel app'", "'channel company'", 9);
        ChannelTable.addPageLineCount(db);
        ChannelTable.addPageLayoutColumns(db);
        ChannelTable.addPicturePosition(db);
        ChannelTable.addOrgAndImagesLater(db);
        ChannelTable.addSplitColumns(db);
        ChannelTable.addViewAndStyleColumns(db);

        // Built only by createTable, to serve as the shape the upgrade steps must reach.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        CategoryTable.createTable(fresh);
        CategoryChildTable.createTable(fresh);
        WebUrlSeriesTable.createTable(fresh);
        SeriesTable.createTable(fresh);
        ChannelTable.createTable(fresh);
        // schema compares names only: table and index names plus column names, not column types or
        // defaults.
        assertEquals(schema(fresh), schema(db));

        // category_app_id comes back as 1530854850 although it is not passed in; the cover columns
        // come back as empty strings.
        assertEquals(Arrays.asList("7", "company", "1530854850", "app", "", ""), row(db, "SELECT category_company_id," +
                "category_company_identifier,category_app_id,category_app_identifier,category_cover_pad,category_cover_phone FROM category_new"));
        assertEquals(Arrays.asList("8", "child company", "1530854850", "child app"), row(db, "SELECT category_child_company_id," +
                "category_child_company_identifier,category_child_app_id,category_child_app_identifier FROM category_child_new"));
        // The rel_web_url_series steps leave both new columns at 0, which is the value
        // AppDataUtil.fillAppId later looks for.
        assertEquals(Arrays.asList("0", "0"), row(db, "SELECT app_id,series_secondary_status FROM rel_web_url_series"));
        assertEquals(Arrays.asList("1530854850", "0", ""), row(db, "SELECT series_app_id,series_page_id,series_intro FROM series"));
        assertEquals(Arrays.asList("9", "channel company", "1530854850", "channel app", ""), row(db, "SELECT channel_company," +
                "channel_company_identifier,channel_app_id,channel_app_identifier,channel_logo FROM channel"));
    }

    @Test
    public void channelTableOnAnEncryptedDatabase() {
        String created = context.getDatabasePath("created.db").getPath();
        String upgraded = context.getDatabasePath("upgraded.db").getPath();
        // Built through net.sqlcipher's SQLiteDatabase, then read back below with Android's
        // read-only connection.
        ChannelTable.createTable(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(created, "secret"));
        net.sqlcipher.database.SQLiteDatabase older = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(upgraded, "secret");
        // A one-column channel table, so any other column in the result must come from
        // addOrgAndImages.
        older.execSQL("CREATE TABLE channel(channel_id INTEGER DEFAULT 0)");
        ChannelTable.addOrgAndImages(older);

        SQLiteDatabase plain = SQLiteDatabase.create(null);
        ChannelTable.createTable(plain);
        assertEquals(schema(plain), read(context, "created.db", SchemaTest::schema));
        // columns returns a TreeSet, so the names print sorted: the step adds channel_bg_img,
        // channel_logo and channel_org_id.
        assertEquals("[channel_bg_img, channel_id, channel_logo, channel_org_id]", read(context, "upgraded.db", db -> columns(db, "channel")).toString());
    }

    /** Reads a database file of this app's through a connection of its own. */
    static <T> T read(Context context, String name, Function<SQLiteDatabase, T> reader) {
        // The connection closes when reader returns, so reader must hand back plain values rather
        // than a cursor.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return reader.apply(db);
        }
    }

    private static List<String> names(SQLiteDatabase db) {
        // The subquery sorts the names and group_concat joins them into one comma-separated
        // string, which split turns back into a list.
        return Arrays.asList(row(db, "SELECT group_concat(name) FROM (SELECT name FROM sqlite_master ORDER BY name)").get(0).split(","));
    }

    /** Each table with its column names, and each index, by name. */
    private static List<String> schema(SQLiteDatabase db) {
        List<String> entries = new ArrayList<>();
        for (String name : names(db)) {
            TreeSet<String> columns = columns(db, name);
            // An index has no table_info rows, so it appears by name alone; a table appears as its
            // name followed by its sorted column set.
            entries.add(columns.isEmpty() ? name : name + columns);
        }
        return entries;
    }

    private static TreeSet<String> columns(SQLiteDatabase db, String table) {
        TreeSet<String> columns = new TreeSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        }
        return columns;
    }

    static List<String> row(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            // Only the first row is read; every query here returns a single row.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                values.add(cursor.getString(i));
            }
        }
        return values;
    }
}
