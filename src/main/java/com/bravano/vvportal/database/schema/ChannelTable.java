/*
 * Creates and upgrades the channel table for both the platform SQLite API and the SQLCipher one.
 * Two private builders hold the column list and the location index, and both createTable overloads
 * execute them, so plain and encrypted databases get the same schema. Each add method appends a
 * group of columns with ALTER TABLE and is meant for tables that predate them. Because
 * createTableSql already contains every one of those columns, running any add method on a freshly
 * created table fails on a duplicate column. addOrgAndImages and addOrgAndImagesLater issue
 * identical statements, one per database API, so at most one can succeed on a given table.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class ChannelTable {
    /**
     * This builder holds every column the add methods can introduce, so a fresh table needs no
     * upgrade steps. A column added only in an ALTER method would be missing from fresh tables,
     * and one added only here would be missing from upgraded ones.
     */
    private static String createTableSql() {
        return "CREATE TABLE channel(" +
                "channel_id INTEGER DEFAULT 0," +
                "channel_company INTEGER DEFAULT 0," +
                "channel_app_id INTEGER DEFAULT 0," +
                "channel_app_identifier TEXT DEFAULT ''," +
                "channel_company_identifier TEXT DEFAULT ''," +
                "channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0," +
                "channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0," +
                "channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT ''," +
                "channel_page_line_count INTEGER DEFAULT 0," +
                "channel_second_name TEXT DEFAULT ''," +
                "channel_inside_split INTEGER DEFAULT 0," +
                "channel_top_split_phone INTEGER DEFAULT 0," +
                "channel_top_split_pad INTEGER DEFAULT 0," +
                "channel_top_split_pad_land INTEGER DEFAULT 0," +
                "channel_inside_split_phone INTEGER DEFAULT 0," +
                "channel_inside_split_pad INTEGER DEFAULT 0," +
                "channel_inside_split_pad_land INTEGER DEFAULT 0," +
                "view_count INTEGER DEFAULT 0," +
                "view_count_status INTEGER DEFAULT 0," +
                "channel_show_style INTEGER DEFAULT 0," +
                "in_page INTEGER DEFAULT 0," +
                "top_split INTEGER DEFAULT 0," +
                "model_pc INTEGER DEFAULT 0," +
                "model_phone INTEGER DEFAULT 0," +
                "color_phone INTEGER DEFAULT 0," +
                "picture_position INTEGER DEFAULT 0," +
                "logo_phone TEXT DEFAULT ''," +
                "channel_org_id INTEGER DEFAULT 0," +
                "channel_bg_img TEXT DEFAULT ''," +
                "channel_logo TEXT DEFAULT ''" +
                ")";
    }

    /**
     * Column order matters: the index can serve filters on channel_location alone or on
     * channel_location with channel_order, but not on channel_id alone.
     */
    private static String createLocationIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    /**
     * The table is created before the index, since the index references its columns. This throws
     * if channel or the index already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql());
        db.execSQL(createLocationIndexSql());
    }

    /**
     * Parameter order here is appIdentifier, companyIdentifier, companyId, which differs from the
     * category tables. The string arguments become SQL defaults verbatim.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        // Defaults come from the arguments, except channel_app_id, which always gets the same
        // fixed literal. Existing rows read these defaults, e.g. companyId 3 sets channel_company
        // to 3 on every row already stored.
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1530854850");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * Runs the same statements as the platform overload, but through the SQLCipher database class,
     * a separate type that needs its own overload.
     */
    public static void createTable(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(createTableSql());
        db.execSQL(createLocationIndexSql());
    }

    /**
     * channel_page_line_count reads 0 for every row that existed before the upgrade.
     */
    public static void addPageLineCount(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * Adds the same three columns as addOrgAndImagesLater, but on an SQLCipher database.
     */
    public static void addOrgAndImages(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds six columns in four groups, all defaulting to 0 or ''. If one ALTER fails, the earlier
     * ones stay applied unless the caller runs this inside a transaction.
     */
    public static void addPageLayoutColumns(SQLiteDatabase db) {
        //添加 字段 inPage topSplit
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        //添加页面模板
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        //手机端分类颜色
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        //手机端频道标题logo
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    /**
     * picture_position reads 0 on every row present at upgrade.
     */
    public static void addPicturePosition(SQLiteDatabase db) {
        // 配色方案图片位置
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * Platform-API twin of addOrgAndImages. On a table that already has channel_org_id it throws
     * at the first statement, before touching the other two columns.
     */
    public static void addOrgAndImagesLater(SQLiteDatabase db) {
        // 添加 channel_org_id channel_bg_img channel_logo
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds the second name plus the general and per-device top split columns. The per-device
     * inside split columns come separately, in addViewAndStyleColumns.
     */
    public static void addSplitColumns(SQLiteDatabase db) {
        //添加 频道第二名称 内容间隔 频道顶部分隔
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * Adds the per-device inside split, view count and show style columns, all integers defaulting
     * to 0.
     */
    public static void addViewAndStyleColumns(SQLiteDatabase db) {
        //分隔，展示方式，查看更多
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }
}
