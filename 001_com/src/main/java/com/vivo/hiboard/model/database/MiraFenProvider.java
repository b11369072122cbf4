/*
 * Exposes one SQLite database of cards, word lists, shortcut grids, world clock cities, countdown
 * days and life services as a ContentProvider, where the first path segment of a Uri names the
 * table. Each of query, insert, delete and update parses the Uri into QueryArgs, rejects any table
 * outside the known set, runs the operation on the helper's writable database and, for writes,
 * notifies observers of the same Uri. The inner DbHelper creates the schema at version 21 and
 * seeds it from ConfigManager; on upgrade it falls through a switch from the stored version,
 * adding columns only where columnExists reports them missing. After that switch it normalizes
 * card order, merges config items added after the old version and deletes cards whose enable flag
 * is 1. Card rows are mostly matched by their type column, so each type is expected to appear
 * once, and orderIndex holds each card's position.
 */
package com.vivo.hiboard.model.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandInfo;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.network.RequestCallback;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.basemodules.util.EngineVersionUtils;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.countdownday.CountdownDayInfo;
import com.vivo.hiboard.card.customcard.lifeservices.LifeServicesInfo;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.CityInfo;
import com.vivo.hiboard.model.config.CardConfigItem;
import com.vivo.hiboard.model.config.ConfigManager;
import com.vivo.hiboard.model.config.LexiconConfigItem;
import com.vivo.mirafen.model.config.DorroRiaInfo;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content provider over the single "mirafen.db" database. Each public Uri below addresses one
 * table by its last path segment, and isKnownTable accepts only those segments.
 */
public class MiraFenProvider extends ContentProvider {
    private static final String TAG = "MiraFenProvider";
    //定义URI，location用于区分不同的表
    public static final Uri cardsUri = Uri.parse("content://com.vivo.hiboard/cards");
    /**
     * Each table Uri's last path segment must equal a table name created in DbHelper.onCreate.
     * isKnownTable compares against these segments, and the segment is then passed directly to the
     * SQLite calls as the table name, so adding a table means adding both a Uri here and its entry
     * in isKnownTable.
     */
    public static final Uri lexiconUri = Uri.parse("content://com.vivo.hiboard/lexicon");
    public static final Uri collectionBookUri = Uri.parse("content://com.vivo.hiboard/collectionbook");
    public static final Uri appletAccountUri = Uri.parse("content://com.vivo.hiboard/appletaccount");
    public static final Uri dorroRiaUri = Uri.parse("content://com.vivo.hiboard/dorroria");
    public static final Uri operationCardUri = Uri.parse("content://com.vivo.hiboard/operationcard");
    public static final Uri collectionNewsUri = Uri.parse("content://com.vivo.hiboard/collectionnews");
    public static final Uri uploadCollectionNewsUri = Uri.parse("content://com.vivo.hiboard/uploadcollectionnews");
    public static final Uri worldClockUri = Uri.parse("content://com.vivo.hiboard/worldclock");
    public static final Uri cardSearchHistoryUri = Uri.parse("content://com.vivo.hiboard/cardsearchhistory");
    public static final Uri countdownDayUri = Uri.parse("content://com.vivo.hiboard/countdownday");
    public static final Uri lifeServicesUri = Uri.parse("content://com.vivo.hiboard/lifeservices");
    /**
     * Created in onCreate but not opened there; the first getWritableDatabase call in a CRUD
     * method opens the file and runs DbHelper.onCreate or onUpgrade on that caller's thread.
     */
    private DbHelper dbHelper;

    /**
     * Turns a request Uri plus the caller's where clause into the table name, selection and
     * arguments that the CRUD methods pass to SQLite.
     */
    static class QueryArgs {
        public final String tableName;
        public final String selection;
        public final String[] selectionArgs;

        /**
         * Two Uri shapes are handled: a single segment such as cards keeps the caller's selection
         * and arguments unchanged, while two segments such as cards/5 give table "cards",
         * selection "_id=5" and null arguments, dropping any caller where clause.
         */
        QueryArgs(Uri url, String where, String[] args) {

            if (url.getPathSegments().size() == 1) {
                tableName = url.getPathSegments().get(0);
                selection = where;
                selectionArgs = args;
            } else {
                if (url.getPathSegments().size() != 2) {
                    //现在只支持这两种格式
                }
                if (!TextUtils.isEmpty(where)) {
                    //不接受_id和where同时存在
                }
                tableName = url.getPathSegments().get(0);
                // ContentUris.parseId reads the last path segment as a long and throws
                // NumberFormatException when it is not numeric; the id is built into the selection
                // string itself, so selectionArgs is left null.
                selection = "_id=" + ContentUris.parseId(url);
                selectionArgs = null;
            }
        }

        /**
         * Used only by insert, which needs no selection. Any Uri without exactly one segment
         * leaves tableName null, so isKnownTable rejects it and insert returns null for a form
         * such as cards/5.
         */
        QueryArgs(Uri url) {
            if (url.getPathSegments().size() == 1) {
                tableName = url.getPathSegments().get(0);
                selection = null;
                selectionArgs = null;
            } else {
                tableName = null;
                selection = null;
                selectionArgs = null;
            }
        }
    }

    /**
     * Returns true only for a non-empty name that equals the last segment of one of the twelve
     * table Uris; the comparison is case-sensitive, so "Cards" is refused.
     */
    private static boolean isKnownTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        // The array is rebuilt on each call; its entries must match the public Uri constants above
        // one for one.
        Uri[] tableUris = {cardsUri, lexiconUri, collectionBookUri, appletAccountUri, dorroRiaUri,
                operationCardUri, collectionNewsUri, uploadCollectionNewsUri, worldClockUri,
                cardSearchHistoryUri, countdownDayUri, lifeServicesUri};
        for (Uri tableUri : tableUris) {
            if (tableName.equals(tableUri.getLastPathSegment())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreate() {
        Logger.info(TAG, "MiraFen onCreate");
        // Returning true tells the platform the provider started; no database work happens here.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    /**
     * 查询数据
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // getWritableDatabase is used even for reads, so the first query can trigger schema
        // creation or upgrade and may block while that runs.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        if (db == null) return null;

        QueryArgs args = new QueryArgs(uri, selection, selectionArgs);
        // Unknown tables yield a null cursor instead of an exception, so callers must handle null.
        if (!isKnownTable(args.tableName)) {
            Logger.warn(TAG, "query unknown table, uri: " + uri);
            return null;
        }
        SQLiteQueryBuilder qd = new SQLiteQueryBuilder();
        qd.setTables(args.tableName);
        // Strict mode makes the builder check the caller's selection before running the query.
        qd.setStrict(true);
        try {
            // A null projection returns every column. The selection passed here is args.selection,
            // so "/table/<id>" narrows the query to that row.
            cursor = qd.query(db, projection, args.selection, args.selectionArgs, null, null, sortOrder);
        } catch (SQLiteDiskIOException e) {
            // Only SQLiteDiskIOException is caught; any other SQLite error from the query reaches
            // the caller. After a disk error the method returns null.
            Logger.debug(TAG, "query fail", e);
        }
        return cursor;
    }

    /**
     * 获取返回值的类型
     */
    @Override
    public String getType(Uri uri) {
        // Returns null for every Uri, so no MIME type is reported for any table or row.
        return null;
    }

    /**
     * 插入数据
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // values must be non-null, because toString is called on it for the log line before any
        // other check.
        Logger.info(TAG, "insert data to db, uri: " + uri + ", values: " + values.toString());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) return null;

        QueryArgs args = new QueryArgs(uri);
        if (!isKnownTable(args.tableName)) {
            Logger.warn(TAG, "insert unknown table, uri: " + uri);
            return null;
        }
        try {
            // db.insert reports failure by returning -1 rather than throwing; that result is not
            // checked.
            db.insert(args.tableName, null, values);
        } catch (SQLiteDiskIOException e) {
            Logger.debug(TAG, e.getStackTrace().toString());
            Logger.debug(TAG, Log.getStackTraceString(new Throwable()));
        }
        //数据改变，通知
        getContext().getContentResolver().notifyChange(uri, null);
        // The request Uri comes back unchanged rather than a Uri with the new row id, and
        // observers are notified even when the insert failed or a disk error was caught.
        return uri;
    }

    /**
     * 删除数据
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.info(TAG, "delete data from db, uri: " + uri + ", selection: " + selection + ", selectionArgs: " + selectionArgs);
        // The table is checked before the database is opened here, unlike query and update, so an
        // unknown table never opens or upgrades the database.
        QueryArgs args = new QueryArgs(uri, selection, selectionArgs);
        if (!isKnownTable(args.tableName)) {
            Logger.warn(TAG, "delete unknown table, uri: " + uri);
            return 0;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) return 0;
        int count = 0;
        try {
            // With a null selection SQLite deletes every row of the table; count is the number of
            // rows removed and stays 0 if a disk error is caught.
            count = db.delete(args.tableName, args.selection, args.selectionArgs);
        } catch (SQLiteDiskIOException e) {
            Logger.error(TAG, "delete sb error", e);
        }
        //数据改变，通知
        getContext().getContentResolver().notifyChange(uri, null);
        // Observers of the Uri are notified even when nothing was deleted.
        return count;
    }

    /**
     * 更新数据
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // contentValues must be non-null, because toString is called on it for logging before the
        // database is touched.
        Logger.info(TAG, "update db data, uri: " + uri + ", contentValues: " + contentValues.toString() + ", selection: " + selection +
                ", selectionArgs: " + selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) return 0;
        int count = 0;
        // For cards/5 the caller's selection is replaced by "_id=5", so only that row can change.
        QueryArgs args = new QueryArgs(uri, selection, selectionArgs);
        if (!isKnownTable(args.tableName)) {
            Logger.warn(TAG, "update unknown table, uri: " + uri);
            return 0;
        }
        try {
            // args.selection is used here, so for "/table/<id>" the id segment narrows the
            // update to that row.
            count = db.update(args.tableName, contentValues, args.selection, args.selectionArgs);
        } catch (SQLiteDiskIOException e) {
            // A disk error leaves count at 0, yet the change notification below still fires.
            Logger.error(TAG, "update sb error", e);
        }
        //数据改变，通知
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns how many rows SQLite reports as changed, or 0 when the table was unknown, the
        // database could not be opened or a disk error was caught.
        return count;
    }

    /**
     * 封装SQLIte上的一些操作，包括数据库表的创建、版本的升级等
     */
    private class DbHelper extends SQLiteOpenHelper {
        /**
         * Kept for the engine-version checks and the default-card helpers that DbHelper calls
         * during create and upgrade.
         */
        Context context;

        public DbHelper(Context context) {
            // Version 21 drives the callbacks: a file at a lower stored version goes through
            // onUpgrade with that version as oldVersion, and a higher one goes through
            // onDowngrade.
            super(context, "mirafen.db", null, 21);
            this.context = context;
        }

        /**
         * Runs once on an empty file, inside the transaction SQLiteOpenHelper opens for it. It
         * creates all twelve tables with their latest columns and then seeds them, so its schema
         * must stay equal to what onUpgrade produces from any older version.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.info(TAG, "start init db");

            // Defaults matter to later code: cardStyle -1 marks a style not yet chosen, which
            // updateCardStyles fills in, and enable defaults to 0, while removeDisabledCards
            // deletes rows whose enable is 1.
            String where = "CREATE TABLE cards (_id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "type INTEGER,"
                    + "orderIndex INTEGER,"
                    + "rpkName TEXT,"
                    + "enable INTEGER NOT NULL DEFAULT 0,"
                    + "downloadStatus INTEGER NOT NULL DEFAULT 2,"
                    + "versionCode INTEGER,"
                    + "versionName TEXT,"
                    + "online INTEGER NOT NULL DEFAULT 1,"
                    + "refreshDuration INTEGER DEFAULT 0,"
                    + "controlUrl TEXT DEFAULT ''," + "lastAlertUpdate INTEGER DEFAULT -1,"
                    + "rpkPackageName TEXT,"
                    + "isPermanent INTEGER DEFAULT 0,"
                    + "cardStyle INTEGER DEFAULT -1,"
                    + "hybridPath TEXT,"
                    + "serviceId TEXT,"
                    + "serviceVersion INTEGER,"
                    + "privacy INTEGER DEFAULT 0,"
                    + "privacyChanged INTEGER DEFAULT 1"
                    + ");";
            db.execSQL(where);

            where = "CREATE TABLE lexicon (_id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "orderIndex INTEGER,"
                    + "type INTEGER,"
                    + "downloadStatus INTEGER,"
                    + "url TEXT,"
                    + "choosen INTEGER DEFAULT 0,"
                    + "totalcount INTEGER DEFAULT 0,"
                    + "version INTEGER"
                    + ");";

            // lexicon rows are matched by type when updateConfigItems merges config items.
            db.execSQL(where);

            where = "CREATE TABLE collectionbook (_id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "description TEXT,"
                    + "usVoice TEXT,"
                    + "enVoice TEXT,"
                    + "usVoicePath TEXT,"
                    + "enVoicePath TEXT,"
                    + "exampleSentences TEXT,"
                    + "phrase TEXT,"
                    + "synonym TEXT,"
                    + "lexiconType INTEGER,"
                    + "indexInCollectionBook INTEGER"
                    + ");";

            // collectionbook is created here but gains no later columns in onUpgrade.
            db.execSQL(where);
            where = "CREATE TABLE appletaccount (_id INTEGER PRIMARY KEY,"
                    + "packageName TEXT,"
                    + "userAccountCode INTEGER"
                    + ");";
            // appletaccount has no seeding step; rows come only through the provider's insert.
            db.execSQL(where);

            where = "CREATE TABLE dorroria(_id INTEGER PRIMARY KEY,"
                    + "type INTEGER,"
                    + "cellx INTEGER,"
                    + "celly INTEGER,"
                    + "enabled INTEGER,"
                    + "available INTEGER DEFAULT 0,"
                    + "serviceState INTEGER DEFAULT 1,"
                    + "packageName TEXT,"
                    + "TargetName TEXT,"
                    + "jumpType INTEGER DEFAULT 1,"
                    + "jumpUrl TEXT,"
                    + "iconUrl TEXT,"
                    + "serviceName TEXT,"
                    + "serviceId TEXT,"
                    + "version INTEGER DEFAULT 0,"
                    + "serviceType INTEGER DEFAULT 0,"
                    + "comp TEXT"
                    + ")";
            // dorroria here already holds every column that addDorroRiaColumns adds during
            // upgrade; cellx and celly give a grid cell, filled by the placement loop in
            // loadDefaultConfig.
            db.execSQL(where);

            where = "CREATE TABLE operationcard(_id INTEGER PRIMARY KEY,"
                    + "opId INTEGER,"
                    + "opType INTEGER,"
                    + "opIntroduction TEXT,"
                    + "cardType INTEGER DEFAULT -1,"
                    + "cardStyle  INTEGER DEFAULT -1,"
                    + "cardTitle TEXT,"
                    + "cardRpkPackageName TEXT,"
                    + "cardVersionCode INTEGER,"
                    + "cardVersionName TEXT,"
                    + "cardIconUrl TEXT,"
                    + "opBackgroundUrl TEXT,"
                    + "cardDownloadUrl TEXT,"
                    + "opValidTime INTEGER DEFAULT 0,"
                    + "cardDownloadStatus INTEGER DEFAULT 0,"
                    + "resUrl TEXT,"
                    + "topicOneId TEXT,"
                    + "topicOneUrl TEXT,"
                    + "topicOneTitle TEXT,"
                    + "topicTwoId TEXT,"
                    + "topicTwoUrl TEXT,"
                    + "topicTwoTitle TEXT,"
                    + "festivalFold TEXT"
                    + ");";
            // operationcard's cardStyle default of -1 matches the column added in upgrade case 6.
            db.execSQL(where);

            where = "CREATE TABLE collectionnews(_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsCollectTime LONG" +
                    ");";
            // collectionnews and uploadcollectionnews share columns; the upload table adds only
            // newsIsAdd.
            db.execSQL(where);

            where = "CREATE TABLE uploadcollectionnews(_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsCollectTime LONG," +
                    "newsIsAdd INTEGER DEFAULT 0" +
                    ");";
            db.execSQL(where);

            where = "CREATE TABLE worldclock(_id INTEGER PRIMARY KEY,"
                    + "ordername TEXT,"
                    + "cityname TEXT,"
                    + "cellx INTEGER,"
                    + "celly INTEGER,"
                    + "timezone TEXT)";
            // worldclock cells are derived from list position at seeding time, three cities per
            // row.
            db.execSQL(where);

            where = "CREATE TABLE cardsearchhistory(_id INTEGER PRIMARY KEY,"
                    + "historyText TEXT);";
            // cardsearchhistory holds one text column per row and has no seeding step.
            db.execSQL(where);

            where = "CREATE TABLE IF NOT EXISTS countdownday(id INTEGER PRIMARY KEY,"
                    + "name TEXT,"
                    + "type TEXT,"
                    + "calendarType TEXT,"
                    + "repeatMode INTEGER DEFAULT 0,"
                    + "nextTime LONG);";
            // The key column of countdownday is named id, not _id, and its default rows are looked
            // up by name during upgrade merges.
            db.execSQL(where);

            where = "CREATE TABLE lifeservices(_id INTEGER PRIMARY KEY,"
                    + "type INTEGER,"
                    + "cellx INTEGER,"
                    + "celly INTEGER,"
                    + "enabled INTEGER,"
                    + "available INTEGER DEFAULT 0,"
                    + "serviceState INTEGER DEFAULT 1,"
                    + "packageName TEXT,"
                    + "targetName TEXT,"
                    + "jumpType INTEGER DEFAULT 2,"
                    + "jumpUrl TEXT,"
                    + "iconUrl TEXT,"
                    + "serviceName TEXT,"
                    + "serviceId TEXT,"
                    + "version INTEGER DEFAULT 0,"
                    + "serviceType INTEGER DEFAULT 0)";
            // lifeservices mirrors the dorroria layout without comp, and uses jumpType default 2
            // where dorroria uses 1.
            db.execSQL(where);
            // Seeding order matters: config rows go in first so that the pet card added next takes
            // an orderIndex equal to the number of cards already present, placing it last.
            loadDefaultConfig(db);
            addDefaultCards(db, context);
        }

        /**
         * The switch starts at oldVersion and only case 20 ends with break, so every step from the
         * stored version upward runs in order. For oldVersion 17, cases 17, 18, 19 and 20 all run.
         * Any oldVersion with no case label skips the switch entirely, but the three steps after
         * it still run for every upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.info(TAG, "onUpgrade:oldVersion==" + oldVersion + " newVersion==" + newVersion);
            String where = "";
            switch (oldVersion) {
                // Version 1 has none of these cards columns, so they are added without a
                // columnExists check; upgradeCardTypes then runs while the new versionCode and
                // versionName columns are there to be written.
                case 1:
                    where = "ALTER TABLE cards ADD downloadStatus INTEGER NOT NULL DEFAULT 2";
                    db.execSQL(where);
                    where = "ALTER TABLE cards ADD versionCode INTEGER";
                    db.execSQL(where);
                    where = "ALTER TABLE cards ADD versionName TEXT";
                    db.execSQL(where);
                    where = "ALTER TABLE cards ADD online INTEGER NOT NULL DEFAULT 1";
                    db.execSQL(where);
                    where = "ALTER TABLE cards ADD refreshDuration INTEGER DEFAULT 0";
                    db.execSQL(where);
                    where = "ALTER TABLE cards ADD controlUrl TEXT DEFAULT ''";
                    db.execSQL(where);
                    where = "ALTER TABLE cards ADD lastAlertUpdate INTEGER DEFAULT -1";
                    db.execSQL(where);
                    where = "ALTER TABLE cards ADD rpkPackageName TEXT";
                    db.execSQL(where);
                    upgradeCardTypes(db);

                // This early dorroria layout has only six columns besides _id; addDorroRiaColumns
                // in case 19 brings it up to the full set. rpkPackageName is checked because a
                // start at version 1 already added it above.
                case 2:
                    where = "CREATE TABLE IF NOT EXISTS dorroria(_id INTEGER PRIMARY KEY,"
                            + "type INTEGER,"
                            + "cellx INTEGER,"
                            + "celly INTEGER,"
                            + "enabled INTEGER,"
                            + "available INTEGER DEFAULT 0,"
                            + "comp TEXT"
                            + ")";
                    db.execSQL(where);
                    if (!columnExists(db, "cards", "rpkPackageName")) {
                        where = "ALTER TABLE cards ADD rpkPackageName TEXT";
                        db.execSQL(where);
                    }

                // Versions 3 and 4 share one step; the isPermanent check covers any database where
                // the column is already present.
                case 3:
                case 4:
                    if (!columnExists(db, "cards", "isPermanent")) {
                        where = "ALTER TABLE cards ADD isPermanent INTEGER DEFAULT 0";
                        db.execSQL(where);
                    }

                    where = "CREATE TABLE IF NOT EXISTS operationcard(_id INTEGER PRIMARY KEY,"
                            + "opId INTEGER,"
                            + "opType INTEGER,"
                            + "opIntroduction TEXT,"
                            + "cardType INTEGER,"
                            + "cardTitle TEXT,"
                            + "cardRpkPackageName TEXT,"
                            + "cardVersionCode INTEGER,"
                            + "cardVersionName TEXT,"
                            + "cardIconUrl TEXT,"
                            + "opBackgroundUrl TEXT,"
                            + "cardDownloadUrl TEXT,"
                            + "opValidTime INTEGER DEFAULT 0,"
                            + "cardDownloadStatus INTEGER DEFAULT 0);";
                    // operationcard is created without cardStyle, resUrl or the topic and festival
                    // columns, which cases 6 and 8 add afterwards.
                    db.execSQL(where);
                case 5:
                    // With the helper fixed at version 21 this condition always holds, so an
                    // upgrade from version 5 or lower turns the news setting on.
                    if (newVersion >= 6) {
                        enableNewsState();
                    }
                case 6:
                    if (!columnExists(db, "cards", "cardStyle")) {
                        where = "ALTER TABLE cards ADD cardStyle INTEGER DEFAULT -1";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "cards", "hybridPath")) {
                        where = "ALTER TABLE cards ADD hybridPath TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "resUrl")) {
                        where = "ALTER TABLE operationcard ADD resUrl TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "cardStyle")) {
                        where = "ALTER TABLE operationcard ADD cardStyle INTEGER DEFAULT -1";
                        db.execSQL(where);
                    }
                    // Must follow the cardStyle ALTER above, because updateCardStyles reads that
                    // column with getColumnIndexOrThrow.
                    updateCardStyles(db);

                case 7:
                    // Removes every cards row of type 8 for databases coming from version 7 or
                    // lower.
                    deleteTopNewsCard(db);
                case 8:
                    // Each operationcard column is checked separately so a database that already
                    // has some of them gets only the missing ones.
                    if (!columnExists(db, "operationcard", "topicOneId")) {
                        where = "ALTER TABLE operationcard ADD topicOneId TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "topicTwoId")) {
                        where = "ALTER TABLE operationcard ADD topicTwoId TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "topicOneTitle")) {
                        where = "ALTER TABLE operationcard ADD topicOneTitle TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "topicTwoTitle")) {
                        where = "ALTER TABLE operationcard ADD topicTwoTitle TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "topicOneUrl")) {
                        where = "ALTER TABLE operationcard ADD topicOneUrl TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "topicTwoUrl")) {
                        where = "ALTER TABLE operationcard ADD topicTwoUrl TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "operationcard", "festivalFold")) {
                        where = "ALTER TABLE operationcard ADD festivalFold TEXT";
                        db.execSQL(where);
                    }
                case 9:
                // IF NOT EXISTS lets both news tables be created here even if they are already
                // present.
                case 10:
                    where = "CREATE TABLE IF NOT EXISTS collectionnews(_id INTEGER PRIMARY KEY," +
                            "openId TEXT," +
                            "newsId TEXT," +
                            "newsUrl TEXT," +
                            "newsTitle TEXT," +
                            "newsImageUrl  TEXT," +
                            "newsFrom TEXT," +
                            "newsCommentNum LONG," +
                            "newsSource TEXT," +
                            "newsTopic INTEGER DEFAULT 0," +
                            "newsVideo INTEGER DEFAULT 0," +
                            "newsVideoDur INTEGER," +
                            "vivoVideoHideUrl TEXT," +
                            "newsCollectTime LONG" +
                            ");";
                    db.execSQL(where);

                    where = "CREATE TABLE IF NOT EXISTS uploadcollectionnews(_id INTEGER PRIMARY KEY," +
                            "openId TEXT," +
                            "newsId TEXT," +
                            "newsUrl TEXT," +
                            "newsTitle TEXT," +
                            "newsImageUrl  TEXT," +
                            "newsFrom TEXT," +
                            "newsCommentNum LONG," +
                            "newsSource TEXT," +
                            "newsTopic INTEGER DEFAULT 0," +
                            "newsVideo INTEGER DEFAULT 0," +
                            "newsVideoDur INTEGER," +
                            "vivoVideoHideUrl TEXT," +
                            "newsCollectTime LONG," +
                            "newsIsAdd INTEGER DEFAULT 0" +
                            ");";
                    db.execSQL(where);
                case 11:
                case 12:
                    // serviceId and serviceVersion also appear in the fresh cards schema, keeping
                    // upgraded and new databases alike.
                    if (!columnExists(db, "cards", "serviceId")) {
                        where = "ALTER TABLE cards ADD serviceId TEXT";
                        db.execSQL(where);
                    }
                    if (!columnExists(db, "cards", "serviceVersion")) {
                        where = "ALTER TABLE cards ADD serviceVersion INTEGER";
                        db.execSQL(where);
                    }
                case 13:
                    // privacyChanged defaults to 1 on both paths, so existing rows start with that
                    // flag set after the column is added.
                    if (!columnExists(db, "cards", "privacy")) {
                        where = "ALTER TABLE cards ADD privacy INTEGER DEFAULT 0";
                        db.execSQL(where);
                    }

                    if (!columnExists(db, "cards", "privacyChanged")) {
                        where = "ALTER TABLE cards ADD privacyChanged INTEGER DEFAULT 1";
                        db.execSQL(where);
                    }
                case 14:
                    where = "CREATE TABLE IF NOT EXISTS worldclock(_id INTEGER PRIMARY KEY,"
                            + "ordername TEXT,"
                            + "cityname TEXT,"
                            + "cellx INTEGER,"
                            + "celly INTEGER,"
                            + "timezone TEXT)";
                    db.execSQL(where);

                case 15:
                case 16:
                case 17:
                    // Adds or migrates the pet card for databases from versions 15 to 17; onCreate
                    // calls the same method for new databases.
                    addDefaultCards(db, context);
                case 18:
                case 19:
                    // The dorroria columns are added only after the old quick-function cards
                    // are cleared. deletePermanentCards then drops every row with isPermanent=1.
                    removeOldDorroRiaCard(db, oldVersion);
                    addDorroRiaColumns(db);
                    deletePermanentCards(db);
                    where = "CREATE TABLE IF NOT EXISTS cardsearchhistory(_id INTEGER PRIMARY KEY,"
                            + "historyText TEXT);";
                    db.execSQL(where);

                    where = "CREATE TABLE IF NOT EXISTS countdownday(id INTEGER PRIMARY KEY,"
                            + "name TEXT,"
                            + "type TEXT,"
                            + "calendarType TEXT,"
                            + "repeatMode INTEGER DEFAULT 0,"
                            + "nextTime LONG);";
                    db.execSQL(where);
                    where = "CREATE TABLE lifeservices(_id INTEGER PRIMARY KEY,"
                            + "type INTEGER,"
                            + "cellx INTEGER,"
                            + "celly INTEGER,"
                            + "enabled INTEGER,"
                            + "available INTEGER DEFAULT 0,"
                            + "serviceState INTEGER DEFAULT 1,"
                            + "packageName TEXT,"
                            + "targetName TEXT,"
                            + "jumpType INTEGER DEFAULT 2,"
                            + "jumpUrl TEXT,"
                            + "iconUrl TEXT,"
                            + "serviceName TEXT,"
                            + "serviceId TEXT,"
                            + "version INTEGER DEFAULT 0,"
                            + "serviceType INTEGER DEFAULT 0)";
                    db.execSQL(where);
                case 20:
                    // Version 20 databases reach only this step; an existing type 56 card is
                    // rewritten in place.
                    migrateBrowserCard(db, context);
                    break;
                default:
                    break;
            }
            // Moves a card stored at orderIndex -1 to position 0 after any upgrade path.
            fixNegativeOrder(db);
            // Passing oldVersion lets updateConfigItems skip card config items whose addVersion is
            // not above it, so only newer cards are added.
            updateConfigItems(db, newVersion, oldVersion);
            // Runs last so the order renumbering inside it covers cards inserted or rewritten by
            // the steps above.
            removeDisabledCards(db);
        }

        /**
         * Brings an old dorroria table up to the fresh schema one column at a time. Each ADD
         * is skipped when the column already exists, so repeated calls are harmless.
         */
        private void addDorroRiaColumns(SQLiteDatabase db) {
            String where;
            // Each columnExists call runs a full select on dorroria to read its column names, so
            // the ten checks cost ten queries.
            if (!columnExists(db, "dorroria", "serviceState")) {
                where = "ALTER TABLE dorroria ADD serviceState INTEGER DEFAULT 1";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "packageName")) {
                where = "ALTER TABLE dorroria ADD packageName TEXT";
                db.execSQL(where);
            }
            // The column name keeps the capital T used in the fresh schema, and columnExists
            // compares names with exact case.
            if (!columnExists(db, "dorroria", "TargetName")) {
                where = "ALTER TABLE dorroria ADD TargetName TEXT";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "jumpType")) {
                where = "ALTER TABLE dorroria ADD jumpType INTEGER DEFAULT 1";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "jumpUrl")) {
                where = "ALTER TABLE dorroria ADD jumpUrl TEXT";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "iconUrl")) {
                where = "ALTER TABLE dorroria ADD iconUrl TEXT";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "serviceName")) {
                where = "ALTER TABLE dorroria ADD serviceName TEXT";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "serviceId")) {
                where = "ALTER TABLE dorroria ADD serviceId TEXT";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "version")) {
                where = "ALTER TABLE dorroria ADD version INTEGER DEFAULT 0";
                db.execSQL(where);
            }
            if (!columnExists(db, "dorroria", "serviceType")) {
                where = "ALTER TABLE dorroria ADD serviceType INTEGER DEFAULT 0";
                db.execSQL(where);
            }
        }

        /**
         * 为cardStyle未设置(-1)的卡片按type设置cardStyle
         *
         * @param db .
         */
        private void updateCardStyles(SQLiteDatabase db) {
            // Only rows whose cardStyle is still -1 are changed; the style is picked from the card
            // type and written to every row of that type.
            Cursor cursor = null;
            try {
                cursor = db.query("cards", null, null, null, null,
                        null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    int cardStyleIndex = cursor.getColumnIndexOrThrow("cardStyle");
                    int cardTypeIndex = cursor.getColumnIndexOrThrow("type");
                    while (cursor.moveToNext()) {
                        if (cursor.getInt(cardStyleIndex) == -1) {
                            int cardType = cursor.getInt(cardTypeIndex);
                            int cardStyle;
                            // Example: type -3 gives style -2, type 10 gives 2, type 49 gives 2,
                            // and type 50 or higher gives 0.
                            if (cardType < 0) {
                                cardStyle = -2;
                            } else if (cardType < 50) {
                                cardStyle = 2;
                            } else {
                                cardStyle = 0;
                            }
                            Logger.debug(TAG, "update cardStyle old: "
                                    + cursor.getInt(cardStyleIndex) + ", new: " + cardStyle
                                    + ", cardType: " + cardType);
                            ContentValues mContentValues = new ContentValues();
                            mContentValues.put("cardStyle", cardStyle);
                            // The update matches by type, not _id, so all rows sharing the type
                            // receive the same style.
                            db.update("cards", mContentValues, "type=?",
                                    new String[]{String.valueOf(cardType)});
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing cardStyle or type column, is logged and the
                // remaining rows are left as they were.
                Logger.error(TAG, "update cardStyle error", e);
            } finally {
                // The cursor is handed to ViewUtils.closeCursor in finally, so it is released on
                // the success path and after a caught exception alike.
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 升级时候，删除在数据库中的头条卡
         */
        private void deleteTopNewsCard(SQLiteDatabase db) {
            // The query only checks that some type 8 row exists before the delete runs; both the
            // check and the delete use the same type filter.
            Cursor cursor = null;
            try {
                //删除头条卡片
                cursor = db.query("cards", null, "type=?",
                        new String[]{String.valueOf(8)}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    db.delete("cards", "type=?",
                            new String[]{String.valueOf(8)});
                }
            } catch (Exception e) {
                Logger.error(TAG, "delete topNews error", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        //将新闻状态设置为开启
        private void enableNewsState() {
            // Writes news_state = 1 into the mirafen_setting_prefs preferences through the
            // application instance; apply stores the value asynchronously.
            SharedPreferences prefs = MiraFenApplication.getApplication().getSharedPreferences("mirafen_setting_prefs",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("news_state", 1);
            editor.apply();
        }

        /**
         * 删除升级上来的快捷功能卡
         */
        private void removeOldDorroRiaCard(SQLiteDatabase db, int oldVersion) {
            // On devices whose product name contains either listed code nothing changes.
            // Elsewhere, type 6 cards are deleted and the rest renumbered, or, if none exist, the
            // shortcut card switch preference is set to off.
            Cursor cursor = null;
            try {
                if (DeviceUtils.getProductName().contains("PD1923")
                        || DeviceUtils.getProductName().contains("PD1924")) {
                    return;
                }
                cursor = db.query("cards", null, "type=?",
                        new String[]{String.valueOf(6)}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    db.delete("cards", "type=?",
                            new String[]{String.valueOf(6)});
                    // Deleting a card leaves a gap in orderIndex; reorderCards closes it.
                    reorderCards(db);
                } else {
                    SharedPreferences prefs = MiraFenApplication.getApplication().getSharedPreferences(
                            "mirafen_setting_prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    //未找到快捷功能卡时，更新快捷功能卡开关值
                    editor.putInt("quick_function_card_switch_state", MiraFenSettingProvider.SWITCH_OFF);
                    editor.apply();
                }
            } catch (Exception e) {
                Logger.error(TAG, "delete quick function card error", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 删除永久卡片
         */
        private void deletePermanentCards(SQLiteDatabase db) {
            Cursor cursor = null;
            try {
                // Deletes every card whose isPermanent is 1, whatever its type.
                cursor = db.query("cards", null, "isPermanent=1",
                        null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    db.delete("cards", "isPermanent=1",
                            null);
                }
            } catch (Exception e) {
                Logger.error(TAG, "delete quick function card error", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 重新排卡片
         *
         * @param db 数据库
         */
        public void reorderCards(SQLiteDatabase db) {
            // Renumbers the non-permanent cards with orderIndex 0 or more to 0, 1, 2 in their
            // current order. Example: orders 0, 2, 5 become 0, 1, 2, with only the second and
            // third rows updated. Permanent cards and cards at a negative order keep their values.
            Cursor cursor = null;
            try {
                cursor = db.query("cards", null, "orderIndex>= 0 and isPermanent=0", null, null,
                        null, "orderIndex");
                if (cursor != null && cursor.getCount() > 0) {
                    int order = 0;
                    //remove card reset its order
                    int orderIndex = cursor.getColumnIndexOrThrow("orderIndex");
                    int typeIndex = cursor.getColumnIndexOrThrow("type");
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(typeIndex);
                        int oldOrder = cursor.getInt(orderIndex);
                        //重排卡片位置
                        if (order != oldOrder) {
                            Logger.debug(TAG, "remove card new order:" + order + " old order:"
                                    + oldOrder);
                            ContentValues mContentValues = new ContentValues();
                            mContentValues.put("orderIndex", order);
                            // Rows are matched by type, so two cards of the same type would both
                            // take the new order.
                            db.update("cards", mContentValues, "type=?",
                                    new String[]{String.valueOf(type)});
                        }
                        order++;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "query db error", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 检查数据库表扩展字段是否存在
         *
         * @param db    db.
         * @param table table.
         * @param col   colum.
         * @return 是否存在.
         */
        private boolean columnExists(SQLiteDatabase db, String table, String col) {
            // Reads column names from the cursor of select * without stepping through any rows.
            // When the table is missing the query throws, which is logged and reported as false.
            String[] cols;
            Cursor cursor = null;
            try {
                String query = "select * from " + table;
                cursor = db.rawQuery(query, null);
                cols = cursor.getColumnNames();
                for (String column : cols) {
                    // TextUtils.equals compares with exact case.
                    if (TextUtils.equals(col, column)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "excel query fail", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
            return false;
        }

        /**
         * Overriding this replaces SQLiteOpenHelper's default downgrade handling, which throws.
         * The schema stays as it is, and only the config merge runs, with the higher old version
         * as its filter, so card items added at or below that version are skipped.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.info(TAG, "onDowngrade:oldVersion==" + oldVersion + " newVersion==" + newVersion);

            //更新需要修改的字段
            updateConfigItems(db, newVersion, oldVersion);
        }

        /**
         * One ContentValues is cleared and refilled for each row. A single try covers all six
         * sections, so an exception in, say, the lexicon loop skips every later section:
         * shortcuts, world clock, countdown days and life services.
         */
        private void loadDefaultConfig(SQLiteDatabase db) {
            Logger.info(TAG, "loadDefalutConfig");
            ConfigManager config = ConfigManager.getInstance(getContext());
            try {
                ContentValues values = new ContentValues();

                ArrayList<CardConfigItem> cardConfigInfos = config.getCardConfigItems();
                ArrayList<LexiconConfigItem> lexiconConfigInfos = config.getLexiconConfigItems();
                ArrayList<DorroRiaInfo> dorroRiaInfos = config.getDorroRiaInfos();
                ArrayList<CityInfo> worldClockInfos = config.getWorldClockInfos();
                ArrayList<CountdownDayInfo> countdownDayInfos = config.getCountdownDayInfos();
                ArrayList<LifeServicesInfo> lifeServicesInfos = config.getLifeServicesInfos();
                //cards
                if (cardConfigInfos != null && cardConfigInfos.size() > 0) {
                    for (CardConfigItem configInfo : cardConfigInfos) {
                        // Type 12 is seeded only when EngineVersionUtils reports legacy card
                        // support for this context.
                        if (configInfo.getType() == 12
                                && !EngineVersionUtils.isLegacyCardSupported(context)) {
                            continue;
                        }

                        values.clear();
                        values.put("title", configInfo.getTitle());
                        values.put("orderIndex", configInfo.getOrder());
                        values.put("type", configInfo.getType());
                        values.put("enable", configInfo.getEnable());
                        values.put("rpkName", configInfo.getRpkName());
                        values.put("cardStyle", configInfo.getCardStyle());
                        values.put("hybridPath", configInfo.getHybridPath());
                        // Seeded cards start with fixed download status 2 and version 1 / "1.0.0"
                        // rather than values from the config item.
                        values.put("downloadStatus", 2);
                        values.put("versionCode", 1);
                        values.put("versionName", "1.0.0");
                        values.put("rpkPackageName", configInfo.getRpkPackageName());
                        values.put("privacy", configInfo.getPrivacy());
                        values.put("privacyChanged", configInfo.getPrivacyChanged());
                        // For type 10519 the config hybridPath put above is overwritten with the
                        // JSON from getQuickGameCardJson, and a network lookup is started that may
                        // later rewrite this row through upsertCardInfo.
                        if (configInfo.getType() == 10519) {
                            //快游卡插入数据库后再请求卡片信息
                            values.put("hybridPath", getQuickGameCardJson());
                            db.insert("cards", null, values);

                            // The callback holds its own copy of values, so later loop
                            // iterations that clear and refill values do not reach it.
                            fetchCardInfo(db, configInfo.getType(), new ContentValues(values));
                        } else {
                            db.insert("cards", null, values);
                        }
                    }
                }

                //lexicon config
                if (lexiconConfigInfos != null && lexiconConfigInfos.size() > 0) {
                    for (LexiconConfigItem configInfo : lexiconConfigInfos) {
                        values.clear();
                        values.put("title", configInfo.getTitle());
                        values.put("orderIndex", configInfo.getOrder());
                        values.put("downloadStatus", configInfo.getDownloadStatus());
                        values.put("version", configInfo.getVersion());
                        values.put("url", configInfo.getUrl());
                        values.put("type", configInfo.getType());

                        db.insert("lexicon", null, values);
                    }
                }

                //quick function config
                if (dorroRiaInfos != null && dorroRiaInfos.size() > 0) {
                    // ableCount counts cells handed to shown shortcuts and disableCount counts
                    // cells in the separate grid of hidden ones; both grids are five cells wide.
                    int ableCount = 0;
                    int disableCount = 0;
                    for (DorroRiaInfo info : dorroRiaInfos) {
                        int type = info.getType();
                        int enabled = info.getEnabled();
                        int cellX = info.getCellX();
                        int cellY = info.getCellY();
                        int available = 0;

                        // A type that ViewUtils reports as available and whose config enabled is 0
                        // takes the next shown cell while fewer than nine are placed. Example: the
                        // eighth such type has ableCount 7, giving cellX 2 and cellY 1.
                        if (ViewUtils.isDorroRiaAvailable(type, getContext())
                                && enabled == 0 && ableCount < 9) {
                            cellX = ableCount % 5;
                            cellY = ableCount / 5;
                            ableCount++;
                        } else if (!ViewUtils.isDorroRiaAvailable(type, getContext())) {
                            available = 1;
                            enabled = 1;
                        } else {
                            // Available types that are enabled in config, or arrive after nine are
                            // placed, are stored with enabled 1 in the second grid. Example:
                            // disableCount 5 gives cellX 0, cellY 1.
                            enabled = 1;
                            cellX = disableCount % 5;
                            cellY = disableCount / 5;
                            disableCount++;
                        }

                        values.clear();
                        values.put("type", type);
                        values.put("cellx", cellX);
                        values.put("celly", cellY);
                        values.put("enabled", enabled);
                        values.put("available", available);

                        db.insert("dorroria", null, values);
                    }
                }

                //world clock config
                Logger.info(TAG, "loadDefalutConfig: worldClockInfos = " + (worldClockInfos == null ? "" : worldClockInfos.size()));
                // City cells come from list position, three per row: the fourth city has
                // orderIndex 3, giving cellX 0 and cellY 1.
                if (worldClockInfos != null && worldClockInfos.size() > 0) {
                    int orderIndex = 0;
                    for (CityInfo info : worldClockInfos) {
                        info.getCellX();
                        info.getCellY();
                        int cellX = orderIndex % 3;
                        int cellY = orderIndex / 3;
                        orderIndex++;

                        values.clear();
                        values.put("cellx", cellX);
                        values.put("celly", cellY);
                        values.put("timezone", info.getTimezone());
                        values.put("ordername", info.getOrderName());
                        values.put("cityname", info.getCityName());
                        db.insert("worldclock", null, values);
                    }
                }

                //countdown day config
                if (countdownDayInfos != null && countdownDayInfos.size() > 0) {
                    // Countdown rows are copied from config as they are; no position is derived.
                    for (CountdownDayInfo info : countdownDayInfos) {
                        values.clear();
                        values.put("name", info.getName());
                        values.put("type", info.getType());
                        values.put("calendarType", info.getCalendarType());
                        values.put("repeatMode", info.getRepeatMode());
                        values.put("nextTime", info.getNextTime());
                        db.insert("countdownday", null, values);
                    }
                }
                //生活服务config
                if (lifeServicesInfos != null && lifeServicesInfos.size() > 0) {
                    // Same placement as the shortcut section above: nine shown slots in a
                    // five-wide grid, unavailable types flagged, the rest placed in a second grid.
                    int ableCount = 0;
                    int disableCount = 0;
                    for (LifeServicesInfo info : lifeServicesInfos) {
                        int type = info.getType();
                        int enabled = info.getEnabled();
                        int cellX = info.getCellX();
                        int cellY = info.getCellY();
                        int available = 0;

                        if (ViewUtils.isLifeServiceAvailable(type, getContext())
                                && enabled == 0 && ableCount < 9) {
                            cellX = ableCount % 5;
                            cellY = ableCount / 5;
                            ableCount++;
                        } else if (!ViewUtils.isLifeServiceAvailable(type, getContext())) {
                            available = 1;
                            enabled = 1;
                        } else {
                            enabled = 1;
                            cellX = disableCount % 5;
                            cellY = disableCount / 5;
                            disableCount++;
                        }
                        Logger.debug(TAG, "load life service info type: " + type
                                + " cellx: " + cellX + " celly: " + cellY + " enabled: " + enabled);

                        values.clear();
                        values.put("type", type);
                        values.put("cellx", cellX);
                        values.put("celly", cellY);
                        values.put("enabled", enabled);
                        values.put("available", available);
                        // Adds the package, jump URL and jump type chosen for this service id
                        // after the grid values are set.
                        setLifeServiceDefaults(values, type);
                        db.insert("lifeservices", null, values);
                    }
                }

            } catch (Exception e) {
                Logger.error(TAG, "init database insert error", e);
            }
        }

        /**
         * @param db           .
         * @param newDbVersion .
         * @param oldDbVersion 通过版本号判断升级哪些卡片，防止所有卡片重复升级
         */
        private void updateConfigItems(SQLiteDatabase db, int newDbVersion, int oldDbVersion) {
            // Merges config items into an existing database. Cards are filtered by addVersion
            // against the old version and inserted or refreshed by type. Lexicon, shortcut,
            // countdown and life service items are checked on every call, and missing rows are
            // inserted. World clock cities are inserted only when that table is empty. A single
            // cursor variable is reused across loops and closed in each iteration's finally.
            Logger.info(TAG, "start update config items");
            ConfigManager config = ConfigManager.getInstance(getContext());
            Cursor cursor = null;
            ContentValues values = new ContentValues();

            ArrayList<CardConfigItem> cardConfigInfos = config.getCardConfigItems();
            ArrayList<LexiconConfigItem> lexiconConfigInfos = config.getLexiconConfigItems();
            ArrayList<DorroRiaInfo> dorroRiaInfos = config.getDorroRiaInfos();
            ArrayList<CityInfo> worldClockInfos = config.getWorldClockInfos();
            ArrayList<CountdownDayInfo> countdownDayInfos = config.getCountdownDayInfos();
            ArrayList<LifeServicesInfo> lifeServicesInfos = config.getLifeServicesInfos();
            //cards
            if (cardConfigInfos != null && cardConfigInfos.size() > 0) {
                Cursor cursorOrder = null;
                for (CardConfigItem configInfo : cardConfigInfos) {
                    //局部更新。仅升级新版本新增或者更新的卡片
                    Logger.debug(TAG, "item type: " + configInfo.getType() + ", addVersion: "
                            + configInfo.getAddVersion() + ", current db version: " + newDbVersion + ", oldDbVersion: " + oldDbVersion);
                    // Example: with oldDbVersion 19, an item with addVersion 20 is processed and
                    // one with addVersion 19 is skipped.
                    if (configInfo.getAddVersion() <= oldDbVersion) {
                        continue;
                    }

                    if (configInfo.getType() == 12
                            && !EngineVersionUtils.isLegacyCardSupported(context)) {
                        continue;
                    }
                    // Type 18 never reaches the generic insert below: cards are renumbered first,
                    // then resortLifeServiceCard decides whether to put it at the top.
                    if (configInfo.getType() == 18) {
                        reorderCards(db);
                        resortLifeServiceCard(db, configInfo);
                        continue;
                    }
                    values.clear();

                    try {
                        // Only the type column is fetched, because the query serves to count
                        // existing rows of this type.
                        cursor = db.query("cards", new String[]{"type"},
                                "type=?", new String[]{String.valueOf(configInfo.getType())},
                                null, null, null);
                        if (cursor != null) {
                            Logger.debug(TAG, "update cards,total count==" + cardConfigInfos.size() + " query count==" + cursor.getCount());
                            if (cursor.getCount() == 0) {
                                cursorOrder = db.query("cards", new String[]{"orderIndex"},
                                        null, null, null, null, "orderIndex DESC");
                                // topOrder is the highest orderIndex currently stored, permanent
                                // cards included, or -1 for an empty table, so a new card lands
                                // after all others. Example: a maximum of 6 places it at 7; an
                                // empty table places it at 0.
                                int topOrder = -1;
                                if (cursorOrder != null && cursorOrder.getCount() > 0) {
                                    //取当前最大的orderIndex，新卡片添加到最后
                                    cursorOrder.moveToFirst();
                                    int orderIndex = cursorOrder.getColumnIndexOrThrow("orderIndex");
                                    topOrder = cursorOrder.getInt(orderIndex);
                                }
                                values.put("title", configInfo.getTitle());
                                values.put("type", configInfo.getType());
                                values.put("enable", configInfo.getEnable());
                                values.put("rpkName", configInfo.getRpkName());
                                values.put("cardStyle", configInfo.getCardStyle());
                                values.put("hybridPath", configInfo.getHybridPath());
                                values.put("versionCode", 1);
                                values.put("versionName", "1.0.0");
                                values.put("privacy", configInfo.getPrivacy());
                                values.put("privacyChanged", configInfo.getPrivacyChanged());
                                if (configInfo.getType() == 10519) {
                                    //快游卡升级
                                    if (!hasCard(db, 10519)) {
                                        values.put("hybridPath", getQuickGameCardJson());
                                        if (hasCard(db, 7)) {
                                            // The order is read before the type 7 row is
                                            // rewritten. getCardOrder returns -1 when the card is
                                            // permanent, giving position 0. Example: type 7 at
                                            // orderIndex 3 puts the quick app card at 4.
                                            int dorroRiaCardOrder = getCardOrder(db, 7) + 1;
                                            //替换type为7的卡片
                                            values.put("isPermanent", 0);
                                            // The type 7 row itself becomes the type 10519 card;
                                            // values carries no orderIndex here, so the row keeps
                                            // its position and _id.
                                            db.update("cards", values,
                                                    "type=?", new String[]{String.valueOf(7)});
                                            // The quick app card is added only when type 10495 is
                                            // absent and the engine version is at least 1050.
                                            if (!hasCard(db, 10495)
                                                    && EngineVersionUtils.isEngineVersionAtLeast(context, 1050)) {
                                                insertQuickAppCard(db, dorroRiaCardOrder);
                                            }
                                        } else if (hasCard(db, 19)) {
                                            // Without type 7, a type 19 row is rewritten into the
                                            // new card in the same way, keeping its position.
                                            values.put("isPermanent", 0);
                                            db.update("cards", values,
                                                    "type=?", new String[]{String.valueOf(19)});
                                        } else if (!DeviceUtils.getProductName().contains("PD1923")
                                                || DeviceUtils.getProductName().contains("PD1924")) {
                                            values.put("orderIndex", topOrder + 1);
                                            db.insert("cards", null, values);
                                        }
                                    }
                                } else {
                                    // Any other new card type is appended after the current
                                    // highest order.
                                    values.put("orderIndex", topOrder + 1);
                                    db.insert("cards", null, values);
                                }
                            } else if (cursor.getCount() > 0) {
                                // An existing card only gets its title and rpkName refreshed; its
                                // order, enable flag and style stay as the user left them.
                                values.put("title", configInfo.getTitle());
                                values.put("rpkName", configInfo.getRpkName());
                                db.update("cards", values, "type=?",
                                        new String[]{String.valueOf(configInfo.getType())});
                            }
                        } else {
                            Logger.warn(TAG, "update cards error");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "update cards error", e);
                    } finally {
                        ViewUtils.closeCursor(cursor);
                        ViewUtils.closeCursor(cursorOrder);
                    }
                }
            }

            //lexicon config
            if (lexiconConfigInfos != null && lexiconConfigInfos.size() > 0) {
                // Lexicon items have no version filter: a missing type is inserted with all config
                // fields, and an existing one only has its url updated.
                for (LexiconConfigItem configInfo : lexiconConfigInfos) {

                    values.clear();
                    try {
                        cursor = db.query("lexicon", new String[]{"type"},
                                "type=?", new String[]{String.valueOf(configInfo.getType())},
                                null, null, null);
                        if (cursor != null) {
                            Logger.debug(TAG, "update lexicon,total count==" + lexiconConfigInfos.size()
                                    + " query count==" + cursor.getCount());
                            if (cursor.getCount() == 0) {
                                values.put("title", configInfo.getTitle());
                                values.put("orderIndex", configInfo.getOrder());
                                values.put("downloadStatus", configInfo.getDownloadStatus());
                                values.put("version", configInfo.getVersion());
                                values.put("url", configInfo.getUrl());
                                values.put("type", configInfo.getType());

                                db.insert("lexicon", null, values);
                            } else if (cursor.getCount() > 0) {
                                values.put("url", configInfo.getUrl());

                                db.update("lexicon", values, "type=?",
                                        new String[]{String.valueOf(configInfo.getType())});
                            }
                        } else {
                            Logger.warn(TAG, "update lexicon error");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "update lexicon error", e);
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                }
            }

            //quick function config
            if (dorroRiaInfos != null && dorroRiaInfos.size() > 0) {
                // The counters start from rows already stored, so new shortcuts continue after
                // occupied cells. Example: seven rows with enabled 0 make the next shown shortcut
                // go to cellX 2, cellY 1.
                Cursor disbableCursor = null;
                Cursor enableCursor = null;
                int ableCount = 0, disableCount = 0;
                try {
                    disbableCursor = db.query("dorroria", null,
                            "enabled=?", new String[]{"0"},
                            null, null, null);
                    if (disbableCursor != null) {
                        ableCount = disbableCursor.getCount();
                    }

                    enableCursor = db.query("dorroria", null,
                            "enabled=?", new String[]{"1"},
                            null, null, null);

                    if (enableCursor != null) {
                        disableCount = enableCursor.getCount();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "query fail", e);
                } finally {
                    ViewUtils.closeCursor(disbableCursor);
                    ViewUtils.closeCursor(enableCursor);
                }
                for (DorroRiaInfo info : dorroRiaInfos) {
                    values.clear();
                    try {
                        cursor = db.query("dorroria",
                                new String[]{"type"},
                                "type=?", new String[]{String.valueOf(info.getType())},
                                null, null, null);
                        // Rows already present for a type are left untouched; only types missing
                        // from the table are inserted.
                        if (cursor != null && cursor.getCount() == 0) {
                            //数据库中不存在该记录时插入默认值
                            int type = info.getType();
                            int cellX = info.getCellX();
                            int cellY = info.getCellY();
                            int enabled = info.getEnabled();
                            int available = 0;
                            // An available type shown by default in config takes the next shown
                            // cell while fewer than ten are placed.
                            if (ViewUtils.isDorroRiaAvailable(type, getContext()) && enabled == 0
                                    && ableCount < 10) {
                                cellX = ableCount % 5;
                                cellY = ableCount / 5;
                                ableCount++;
                            } else if (ViewUtils.isDorroRiaAvailable(type, getContext())
                                    && (enabled == 0 && ableCount == 9 || enabled == 1)) {
                                enabled = 1;
                                cellX = disableCount % 5;
                                cellY = disableCount / 5;
                                disableCount++;
                            } else {
                                available = 1;
                                enabled = 1;
                            }

                            values.put("type", type);
                            values.put("cellx", cellX);
                            values.put("celly", cellY);
                            values.put("enabled", enabled);
                            values.put("available", available);

                            db.insert("dorroria", null, values);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "update quick function error", e);
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                }
            }

            //world clock config
            if (worldClockInfos != null && worldClockInfos.size() > 0) {
                Logger.info(TAG, "updateDefaultConfig: worldClockInfos.size = " + worldClockInfos.size());
                Cursor cursorClock = null;
                cursorClock = db.query("worldclock", null, null, null, null, null, null);
                // World clock defaults are written only when the table has no rows, using the cell
                // values from each config item.
                if (cursorClock != null && cursorClock.getCount() == 0) {

                    for (CityInfo info : worldClockInfos) {
                        values.clear();
                        try {
                            values.put("cellx", info.getCellX());
                            values.put("celly", info.getCellY());
                            values.put("timezone", info.getTimezone());
                            values.put("ordername", info.getOrderName());
                            values.put("cityname", info.getCityName());
                            db.insert("worldclock", null, values);
                        } catch (Exception e) {
                            Logger.error(TAG, "update world clock error", e);
                        } finally {
                            ViewUtils.closeCursor(cursorClock);
                        }
                    }
                }
            }

            //countdown day config
            if (countdownDayInfos != null && countdownDayInfos.size() > 0) {
                for (LexiconConfigItem configInfo : lexiconConfigInfos != null ? lexiconConfigInfos : new ArrayList<LexiconConfigItem>()) {

                    values.clear();
                    try {
                        cursor = db.query("lexicon", new String[]{"type"},
                                "type=?", new String[]{String.valueOf(configInfo.getType())},
                                null, null, null);
                        if (cursor != null) {
                            Logger.debug(TAG, "update lexicon,total count==" + lexiconConfigInfos.size()
                                    + " query count==" + cursor.getCount());
                            if (cursor.getCount() == 0) {
                                values.put("title", configInfo.getTitle());
                                values.put("orderIndex", configInfo.getOrder());
                                values.put("downloadStatus", configInfo.getDownloadStatus());
                                values.put("version", configInfo.getVersion());
                                values.put("url", configInfo.getUrl());
                                values.put("type", configInfo.getType());

                                db.insert("lexicon", null, values);
                            } else if (cursor.getCount() > 0) {
                                values.put("url", configInfo.getUrl());

                                db.update("lexicon", values, "type=?",
                                        new String[]{String.valueOf(configInfo.getType())});
                            }
                        } else {
                            Logger.warn(TAG, "update lexicon error");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "update lexicon error", e);
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                }
                // Countdown defaults are matched by name: a missing name is inserted, and a name
                // already stored only produces a warning.
                for (CountdownDayInfo info : countdownDayInfos) {

                    values.clear();
                    try {
                        cursor = db.query("countdownday", new String[]{"type"},
                                "name=?", new String[]{info.getName()},
                                null, null, null);
                        if (cursor != null && cursor.getCount() == 0) {
                            values.put("name", info.getName());
                            values.put("type", info.getType());
                            values.put("calendarType", info.getCalendarType());
                            values.put("repeatMode", info.getRepeatMode());
                            values.put("nextTime", info.getNextTime());

                            db.insert("countdownday", null, values);

                        } else {
                            Logger.warn(TAG, "update CountdownDayInfo error");
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "update CountdownDayInfo error", e);
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                }
            }
            //生活服务卡升级
            if (lifeServicesInfos != null && lifeServicesInfos.size() > 0) {
                // Life services follow the same merge as the shortcut table: counters start from
                // stored rows, and only missing types are inserted.
                Cursor disbableCursor = null;
                Cursor enableCursor = null;
                int ableCount = 0;
                int disableCount = 0;
                try {
                    disbableCursor = db.query("lifeservices", null, "enabled=?",
                            new String[]{"0"}, null, null, null);
                    if (disbableCursor != null) {
                        ableCount = disbableCursor.getCount();
                    }
                    enableCursor = db.query("lifeservices", null,
                            "enabled=?", new String[]{"1"},
                            null, null, null);
                    if (enableCursor != null) {
                        disableCount = enableCursor.getCount();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "query fail", e);
                } finally {
                    ViewUtils.closeCursor(disbableCursor);
                    ViewUtils.closeCursor(enableCursor);
                }
                for (LifeServicesInfo info : lifeServicesInfos) {
                    values.clear();
                    try {
                        cursor = db.query("lifeservices", new String[]{"type"},
                                "type=?", new String[]{String.valueOf(info.getType())},
                                null, null, null);
                        if (cursor != null && cursor.getCount() == 0) {
                            //数据库中不存在该记录时插入默认值
                            int type = info.getType();
                            int cellX = info.getCellX();
                            int cellY = info.getCellY();
                            int enabled = info.getEnabled();
                            int available = 0;
                            if (ViewUtils.isLifeServiceAvailable(type, getContext()) && enabled == 0
                                    && ableCount < 10) {
                                cellX = ableCount % 5;
                                cellY = ableCount / 5;
                                ableCount++;
                            } else if (ViewUtils.isLifeServiceAvailable(type, getContext())
                                    && (enabled == 0 && ableCount == 9 || enabled == 1)) {
                                enabled = 1;
                                cellX = disableCount % 5;
                                cellY = disableCount / 5;
                                disableCount++;
                            } else {
                                available = 1;
                                enabled = 1;
                            }

                            values.put("type", type);
                            values.put("cellx", cellX);
                            values.put("celly", cellY);
                            values.put("enabled", enabled);
                            values.put("available", available);
                            // Package and jump defaults are added after the grid values, matching
                            // the rows seeded on create.
                            setLifeServiceDefaults(values, type);
                            db.insert("lifeservices", null, values);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "update life services error", e);
                    } finally {
                        ViewUtils.closeCursor(cursor);
                    }
                }
            }
        }

        /**
         * 重排生活服务卡
         *
         */
        private void resortLifeServiceCard(SQLiteDatabase db, CardConfigItem configInfo) {
            // Puts the type 18 card at the top once. If it is missing, the device is not one of
            // the two listed product codes and the first-run flag is still on, every card is moved
            // down and the card is inserted at order 0. In every other case the flag is turned
            // off, so a later call that finds the card present also clears the flag.
            Logger.debug(TAG, "resortLifeServiceCard");
            Cursor cursor = null;
            ContentValues values = new ContentValues();
            try {
                cursor = db.query("cards", new String[]{"type"},
                        "type=?", new String[]{String.valueOf(configInfo.getType())},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() == 0 && !DeviceUtils.getProductName().contains("PD1923")
                            && !DeviceUtils.getProductName().contains("PD1924") && isFirstIn()) {
                        //所有卡片位置后移一位
                        shiftCardPositions(db);
                        //在首位添加生活服务卡
                        values.put("title", configInfo.getTitle());
                        values.put("type", configInfo.getType());
                        values.put("enable", configInfo.getEnable());
                        values.put("rpkName", configInfo.getRpkName());
                        values.put("cardStyle", configInfo.getCardStyle());
                        values.put("hybridPath", configInfo.getHybridPath());
                        values.put("versionCode", 1);
                        values.put("versionName", "1.0.0");
                        values.put("privacy", configInfo.getPrivacy());
                        values.put("privacyChanged", configInfo.getPrivacyChanged());
                        // Position 0 is free because shiftCardPositions has just moved every
                        // non-permanent card down by one.
                        values.put("orderIndex", 0);
                        db.insert("cards", null, values);
                    } else {
                        //记录已经处理过
                        SharedPreferences prefs = MiraFenApplication.getApplication().getSharedPreferences(
                                "mirafen_setting_prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Storing SWITCH_OFF makes isFirstIn return false from then on, so the top
                        // insertion cannot repeat.
                        editor.putInt("version_three_seven_three_first_in", MiraFenSettingProvider.SWITCH_OFF);
                        editor.apply();
                    }
                } else {
                    Logger.debug(TAG, "resortLifeServiceCard error");
                }
            } catch (Exception e) {
                Logger.error(TAG, "resortLifeServiceCard error", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 是否首次进入3.7.3版本
         *
         * @return 是否是第一次进入
         */
        private boolean isFirstIn() {
            // An absent key defaults to SWITCH_ON, so a device without the preference counts as
            // first run; an exception while reading also leaves the result true.
            boolean isFirstIn = true;
            try {
                SharedPreferences prefs = MiraFenApplication.getApplication().getSharedPreferences(
                        "mirafen_setting_prefs", Context.MODE_PRIVATE);
                if (MiraFenSettingProvider.SWITCH_ON == prefs.getInt("version_three_seven_three_first_in",
                        MiraFenSettingProvider.SWITCH_ON)) {
                    isFirstIn = true;
                } else {
                    isFirstIn = false;
                }
            } catch (Exception e) {
                Logger.error(TAG, "getIsFirstIn error, ", e);
            }

            return isFirstIn;
        }

        /**
         * 将所有卡片位置后移一位
         *
         * @param db 表
         */
        private void shiftCardPositions(SQLiteDatabase db) {
            // Adds 1 to the orderIndex of every non-permanent card at order 0 or more, in
            // ascending order. Example: orders 0, 1, 2 become 1, 2, 3. The cards schema has no
            // unique constraint on orderIndex, so the equal values that exist between updates are
            // accepted.
            Logger.debug(TAG, "resortCardPositionPlus");
            Cursor cursor = null;
            ContentValues values = new ContentValues();
            try {
                cursor = db.query("cards", null, "orderIndex>= 0 and isPermanent=0", null, null,
                        null, "orderIndex");
                if (cursor != null && cursor.getCount() > 0) {
                    int orderIndex = cursor.getColumnIndexOrThrow("orderIndex");
                    int typeIndex = cursor.getColumnIndexOrThrow("type");
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(typeIndex);
                        int order = cursor.getInt(orderIndex);
                        //将卡片位置+1
                        values.put("orderIndex", order + 1);
                        Logger.debug(TAG, "type: " + type + " order: " + order);
                        db.update("cards", values, "type=?",
                                new String[]{String.valueOf(type)});
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "resortCardPositionPlus error", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 设置生活服务的插件信息
         *
         * @param values 需要插入数据库的值
         * @param lsId   服务id
         */
        private void setLifeServiceDefaults(ContentValues values, int lsId) {
            // Maps service ids 0 to 10 onto a package name, a jump type and, for some ids, a jump
            // URL. Only id 1 uses jumpType 1. Any other id leaves values as they are, so the row
            // keeps the column defaults, including jumpType 2.
            String url;
            switch (lsId) {
                case 0:
                    values.put("packageName", "com.ubaycn.yjf");
                    values.put("jumpType", 2);
                    break;
                case 1:
                    url = "vivowallet://com.vivo.wallet/livingpayment/flowrecharge_activity?source=com.vivo.hiboard&channelId=1564492543&page=Jovi&type=2";
                    values.put("packageName", "com.vivo.wallet");
                    values.put("jumpUrl", url);
                    values.put("jumpType", 1);
                    break;
                case 2:
                    url = "hap://app/com.ctrip.app/pages/home?allianceid=1077477&sid=2084056";
                    values.put("packageName", "com.ctrip.app");
                    values.put("jumpUrl", url);
                    values.put("jumpType", 2);
                    break;
                case 3:
                    values.put("packageName", "com.didi.quick.passenger");
                    values.put("jumpType", 2);
                    break;
                case 4:
                    values.put("packageName", "com.VIP.VIPQuickAPP");
                    url = "pages/index?target=pages/webview&params=%7b%22url%22%3a%22https%3a%2f%2fmst.vip.com%2f" +
                            "MSDJv9flhc0l88KS1jcBTQ.php%3fwapid%3dmst_100007886%26_src%3dmst%26extra_banner%3d0%26nova%3d1%26" +
                            "nova_platform%3d1%26mst_page_type%3dguide%22%2c%22tra_from%22%3a%22adp%3aC01V4m5tj5dsri14%3a%3a" +
                            "l4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f%22%7d&tra_from=adp%3aC01V4m5tj5dsri14%3a%3a" +
                            "l4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f";
                    values.put("jumpUrl", url);
                    values.put("jumpType", 2);
                    break;
                case 5:
                    values.put("packageName", "com.fcbox.express");
                    values.put("jumpType", 2);
                    break;
                case 6:
                    values.put("packageName", "com.trio.movie.quickapp");
                    values.put("jumpType", 2);
                    break;
                case 7:
                    values.put("packageName", "com.taobao.movie.quickapp");
                    values.put("jumpType", 2);
                    break;
                case 8:
                    values.put("packageName", "com.sanmaoyou.quickapp");
                    values.put("jumpType", 2);
                    break;
                case 9:
                    values.put("packageName", "com.cainiao.guoguoquickapp");
                    values.put("jumpType", 2);
                    break;
                case 10:
                    url = "hap://app/com.city.service/home?src=hb";
                    values.put("packageName", "com.city.service");
                    values.put("jumpUrl", url);
                    values.put("jumpType", 2);
                    break;
                default:
                    break;
            }
        }

        /**
         * 将type在50到200之间的卡片type加150
         */
        private void upgradeCardTypes(SQLiteDatabase db) {
            // Moves every card with a type from 50 to 199 up by 150 and resets its version to 1 /
            // "1.0.0". Example: type 60 becomes 210, type 199 becomes 349, and types 49 or 200
            // stay unchanged. The update matches rows by the old type.
            Cursor cursor = null;
            ContentValues values;
            try {
                cursor = db.query("cards", null, null, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    int index = cursor.getColumnIndexOrThrow("type");
                    while (cursor.moveToNext()) {
                        int type = cursor.getInt(index);
                        if (type >= 50 && type < 200) {
                            type = type + 150; //进行id升级
                            values = new ContentValues();
                            values.put("type", type);
                            values.put("versionCode", 1);
                            values.put("versionName", "1.0.0");
                            db.update("cards", values, "type=?",
                                    new String[]{String.valueOf(type - 150)});
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "query db fail", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 将orderIndex为-1的卡片位置改为0
         *
         * @param db .
         */
        private void fixNegativeOrder(SQLiteDatabase db) {
            // Only the first row found with orderIndex -1 is read; its type is then used to set
            // every row of that type to order 0.
            Cursor cursor = null;
            ContentValues values;
            int order = 0;
            try {
                cursor = db.query("cards", null, "orderIndex=?", new String[]{"-1"}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndexOrThrow("type");
                    int type = cursor.getInt(index);
                    values = new ContentValues();
                    values.put("orderIndex", order);
                    db.update("cards", values, "type=?",
                            new String[]{String.valueOf(type)});
                }
            } catch (Exception e) {
                Logger.error(TAG, "update card order failed", e);
            } finally {
                ViewUtils.closeCursor(cursor);
            }
        }

        /**
         * 从数据库中删除enable为1的卡片并重排顺序
         *
         * @param db .
         */
        private void removeDisabledCards(SQLiteDatabase db) {
            // 更新数据库
            Cursor cursor = null;
            // Deletes every card whose enable is 1, then renumbers all remaining cards by
            // ascending orderIndex to 0, 1, 2, permanent cards and negative orders included.
            // Example: remaining orders -1, 0, 3 become 0, 1, 2.
            Cursor cursorOrder = null;
            try {
                cursor = db.query("cards", null, "enable=?", new String[]{"1"}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // The column index is looked up again on each row; the delete removes
                        // every row sharing the type.
                        int index = cursor.getColumnIndexOrThrow("type");
                        int type = cursor.getInt(index);
                        db.delete("cards", "type=?",
                                new String[]{String.valueOf(type)});
                    }
                }

                //更新卡片的order
                cursorOrder = db.query("cards", null, null, null, null, null,
                        "orderIndex");
                if (cursorOrder != null && cursorOrder.getCount() > 0) {
                    ContentValues values;
                    int order = 0;
                    int orderIndex = cursorOrder.getColumnIndexOrThrow("orderIndex");
                    int typeIndex = cursorOrder.getColumnIndexOrThrow("type");
                    while (cursorOrder.moveToNext()) {
                        int type = cursorOrder.getInt(typeIndex);
                        int oldOrder = cursorOrder.getInt(orderIndex);
                        if (order != oldOrder) {
                            values = new ContentValues();
                            values.put("orderIndex", order);
                            // Only rows whose order changes are written, matched by type.
                            db.update("cards", values, "type=?",
                                    new String[]{String.valueOf(type)});
                        }
                        order++;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "delete vivo card unenable error", e);
            } finally {
                ViewUtils.closeCursor(cursor);
                ViewUtils.closeCursor(cursorOrder);
            }
        }

    }

    /**
     * 在指定位置插入快应用卡片，位置不小于order的卡片依次后移
     *
     * @param db            .
     * @param order         .
     */
    public void insertQuickAppCard(SQLiteDatabase db, int order) {
        // Inserts a type 10495 card at position order and moves later non-permanent cards down by
        // one. Rows are visited from the highest order down. Example: with order 4 and cards at 4
        // and 5, the card at 5 goes to 6, the one at 4 goes to 5, and the new card is inserted at
        // 4. Permanent cards keep their positions.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("type", 10495);
        mContentValues.put("downloadStatus", 2);
        mContentValues.put("online", 1);
        mContentValues.put("isPermanent", 0);
        mContentValues.put("rpkPackageName", "com.quickapp.center");
        mContentValues.put("enable", 0);
        mContentValues.put("cardStyle", 1);
        mContentValues.put("hybridPath", getQuickAppCardJson());
        mContentValues.put("privacy", 1);
        mContentValues.put("title", "");
        mContentValues.put("orderIndex", order);
        Cursor cursor = null;
        try {
            // order is an int, so building it into the selection string yields plain numeric SQL.
            cursor = db.query("cards", null, "orderIndex>=" + order + " and isPermanent=0", null,
                    null, null, "orderIndex DESC");
            // When no card sits at or after the position, the card is inserted without moving
            // anything.
            if (cursor != null && cursor.getCount() == 0) {
                Logger.debug(TAG, "insert card:10495");
                db.insert("cards", null, mContentValues);
            } else if (cursor != null && cursor.getCount() > 0) {
                int orderIndex = cursor.getColumnIndexOrThrow("orderIndex");
                int cardIndex = cursor.getColumnIndexOrThrow("type");
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cardIndex);
                    int orderNow = cursor.getInt(orderIndex);
                    int newOrder = orderNow + 1;
                    if (newOrder != order) {
                        Logger.debug(TAG, "remove card new order:" + newOrder + " old order:"
                                + order);
                        ContentValues updatevalues = new ContentValues();
                        updatevalues.put("orderIndex", newOrder);
                        db.update("cards", updatevalues, "type=?",
                                new String[]{String.valueOf(id)});
                    }
                }
                db.insert("cards", null, mContentValues);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "insert error:" + e.toString());
        } finally {
            ViewUtils.closeCursor(cursor);
        }

    }

    /**
     * 快游卡的hybridPath
     *
     * @return json串
     */
    public String getQuickGameCardJson() {
        // Builds the hybridPath JSON stored for the type 10519 card: package, card path, minimum
        // engine version as a string, download and icon addresses, version code and fold flag. A
        // JSONException is only logged, and whatever keys were already added are returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rpkName", "com.vivo.quickgamecenter");
            jsonObject.put("rpkCardPath", "/Card");
            jsonObject.put("minEngineVersion", "1041");
            jsonObject.put("cardUrl",
                    "https://static.example/M4yViFxcCTUQAhaP/2019110411"
                            + "/b31d80f4a2b8b3ad20b1721d0fcd1c80"
                            + "/d19027bab52f464abe736020b9cc2163.rpk");
            jsonObject.put("versionCode", 11);
            jsonObject.put("enableFold", 0);
            jsonObject.put("iconUrl",
                    "https://static.example/M4yViFxcCTUQAhaP/2019100910"
                            + "/614bc17d712a309fe7783333777e5821"
                            + "/bce301abff5a4e9cbff3f24460d5664a.png");
            jsonObject.put("minHeight", "");
        } catch (JSONException e) {
            Logger.error(TAG, "getHybridPath error", e);
        }
        return jsonObject.toString();
    }

    /**
     * 快应用卡的hybridPath
     *
     * @return json串
     */
    public String getQuickAppCardJson() {
        // Builds the hybridPath JSON for the type 10495 card that insertQuickAppCard writes, with
        // the same keys as the quick game JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rpkName", "com.quickapp.center");
            jsonObject.put("rpkCardPath", "/card");
            jsonObject.put("minEngineVersion", "1050");
            jsonObject.put("cardUrl",
                    "https://static.example/M4yViFxcCTUQAhaP/2019110410/e32852108196f0fc2e1271051f71f37b/f57340a3cd804c7ea1905de4c738352a.rpk");
            jsonObject.put("versionCode", 3);
            jsonObject.put("enableFold", 0);
            jsonObject.put("iconUrl",
                    "https://static.example/M4yViFxcCTUQAhaP/2019091911/bc0dd19ccdb3cb843872bac3f2726fe7/1bff0b4b7cf646678b7b80c67de38279.png");
            jsonObject.put("minHeight", "");
        } catch (JSONException e) {
            Logger.error(TAG, "getHybridPath error", e);
        }
        return jsonObject.toString();
    }

    /**
     * 获取宠物卡片Json串
     *
     * @return json串
     */
    public String getPetCardJson() {
        // Builds the hybridPath JSON for the type 10483 card, used by both insertPetCard and
        // updateCardType.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rpkName", "com.jwetech.vivopet2.vivo");
            jsonObject.put("rpkCardPath", "/Card");
            jsonObject.put("minEngineVersion", "1052");
            jsonObject.put("cardUrl",
                    "https://static.example/M4yViFxcCTUQAhaP/2019091619/de68f51f6fafc5b362f96e1079f88b1c/5da69a09749145518a0b96fa592092e1.rpk");
            jsonObject.put("versionCode", 30);
            jsonObject.put("enableFold", 0);
            jsonObject.put("iconUrl",
                    "https://static.example/M4yViFxcCTUQAhaP/2019091710/87d8d35e" +
                            "69cdb254c4f95cfdbc1dfbc5/29208b78e2424aaaa56dde2506357c6b.png");
            jsonObject.put("minHeight", "");
        } catch (JSONException e) {
            Logger.error(TAG, "getHybridPath error", e);
        }
        return jsonObject.toString();
    }

    /**
     * Called from DbHelper.onCreate and from upgrade cases 15 to 17; at present it only handles
     * the type 10483 card.
     */
    public void addDefaultCards(SQLiteDatabase db, Context context) {
        updatePetCard(db, context);
    }

    /**
     * 根据机型和已有卡片迁移或添加宠物卡
     *
     * @param db      数据库
     * @param context .
     */
    private void updatePetCard(SQLiteDatabase db, Context context) {
        // Chooses between migrating an existing card to type 10483 and inserting a new one, based
        // on the model prefix. For models without any of the four prefixes, a type 10269 card, or
        // else a type 12 card, is migrated. For models with one of them, type 12 is tried first,
        // then type 10269, and only when neither exists is a new card inserted.
        if (!DeviceUtils.getModel().startsWith("Y") && !DeviceUtils.getModel().startsWith("Z")
                && !DeviceUtils.getModel().startsWith("vivo Z") && !DeviceUtils.getModel().startsWith("vivo Y")) {
            if (hasCard(db, 10269)) {
                if (EngineVersionUtils.isPetCardSupported(context) && !hasCard(db, 10483)) {
                    updateCardType(db, 10269, 10483);
                }
            } else if (hasCard(db, 12)) {
                // A type 12 card is migrated only when the pet_state setting is not 1, pet cards
                // are supported and no type 10483 card exists yet.
                int petState = ViewUtils.getIntSetting(context, "pet_state");
                if (petState != 1 && EngineVersionUtils.isPetCardSupported(context) && !hasCard(db, 10483)) {
                    updateCardType(db, 12, 10483);
                }
            }
        } else if (hasCard(db, 12)) {
            int petState = ViewUtils.getIntSetting(context, "pet_state");
            if (petState != 1 && EngineVersionUtils.isPetCardSupported(context) && !hasCard(db, 10483)) {
                updateCardType(db, 12, 10483);
            }
        } else if (hasCard(db, 10269) && !hasCard(db, 10483)) {
            if (EngineVersionUtils.isPetCardSupported(context)) {
                updateCardType(db, 10269, 10483);
            }
        } else if (EngineVersionUtils.isPetCardSupported(context)) {
            // A new pet card is inserted only on the prefixed models, and only when they have
            // neither a type 12 nor a type 10269 card.
            insertPetCard(db);
        }
    }

    /**
     * 浏览器卡片存在时替换为新闻速递卡片
     *
     * @param db .
     */
    private void migrateBrowserCard(SQLiteDatabase db, Context context) {
        // An existing type 56 card is rewritten in place as type 23 with style 2 and the given
        // title, keeping its _id and orderIndex.
        if (hasCard(db, 56)) {
            Logger.debug(TAG, "BROWSER_CARD is exist");
            replaceCardType(db, 56, 23, 2, "新闻速递");
        }
    }

    /**
     * 查询卡片是否存在
     *
     * @param db       卡片
     * @param cardType 卡片类型
     * @return true 表示卡片存在 false 反之
     */
    private boolean hasCard(SQLiteDatabase db, int cardType) {
        // Returns true when at least one cards row has the type. Any query failure counts as not
        // present.
        Cursor cursor = null;
        try {
            cursor = db.query("cards", null,
                    "type=?", new String[]{String.valueOf(cardType)},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            //查询失败视为不存在
        } finally {
            ViewUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     * 得到卡片的位置
     *
     * @param db       .
     * @param cardType .
     * @return .
     */
    private int getCardOrder(SQLiteDatabase db, int cardType) {
        // Returns the orderIndex of the first non-permanent card of the type, or -1 when there is
        // none or the query fails; the type is written into the selection string as a number.
        Cursor cursor = null;
        int typeOrder = -1;
        try {
            cursor = db.query("cards", null, "type= " + cardType + " and isPermanent=0", null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                int index = cursor.getColumnIndexOrThrow("orderIndex");
                cursor.moveToFirst();
                typeOrder = cursor.getInt(index);
            }
        } catch (Exception e) {
        } finally {
            ViewUtils.closeCursor(cursor);
        }

        return typeOrder;
    }

    /**
     * 得到卡片张数
     *
     * @param db 数据库
     * @return 非永久且orderIndex不小于0的卡片张数
     */
    private int countCards(SQLiteDatabase db) {
        // Counts non-permanent cards at order 0 or more, the same set reorderCards numbers, so
        // after renumbering the result is the next free position. An empty set, or a failed query,
        // gives 0.
        Cursor cursor = null;
        try {
            cursor = db.query("cards", null, "orderIndex>= 0 and isPermanent=0", null, null, null, "orderIndex");
            if (cursor != null && cursor.getCount() > 0) {
                return cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            ViewUtils.closeCursor(cursor);
        }

        return 0;
    }

    /**
     * 卡片存在则修改,否则插入数据库
     *
     * @param db           .
     * @param cardInfo     卡片信息.
     * @param cardContains 插入数据库内容
     */
    private void upsertCardInfo(SQLiteDatabase db, CardRecommandInfo cardInfo, ContentValues cardContains) {
        // The hybridPath from the fetched info is put into the caller's ContentValues before use.
        // No row of the type leads to an insert, exactly one leads to an update, and two or more
        // leave the table unchanged.
        cardContains.put("hybridPath", cardInfo.getHybridPath());
        Cursor cursor = null;
        try {
            cursor = db.query("cards", null,
                    "type=?", new String[]{String.valueOf(cardInfo.getType())},
                    null, null, null);
            if (cursor != null && cursor.getCount() == 0) {
                Logger.debug(TAG, "insert card:" + cardInfo.getType());
                db.insert("cards", null, cardContains);
            } else if (cursor != null && cursor.getCount() == 1) {
                db.update("cards", cardContains,
                        "type=?", new String[]{String.valueOf(cardInfo.getType())});
            }
        } catch (Exception e) {
            Logger.warn(TAG, "insert error:" + e.toString());
        } finally {
            ViewUtils.closeCursor(cursor);
        }
    }

    /**
     * 宠物卡不存在时插入数据库
     *
     * @param db .
     */
    private void insertPetCard(SQLiteDatabase db) {
        // Built fully before the existence check; the insert happens only when no type 10483 card
        // exists.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("type", 10483);
        mContentValues.put("downloadStatus", 2);
        mContentValues.put("online", 1);
        mContentValues.put("isPermanent", 0);
        mContentValues.put("rpkPackageName", "com.jwetech.vivopet2.vivo");
        mContentValues.put("enable", 0);
        mContentValues.put("cardStyle", 1);
        mContentValues.put("hybridPath", getPetCardJson());
        mContentValues.put("privacy", 1);
        mContentValues.put("title", "智慧萌宠");

        // countCards puts the card last. Example: with cards at 0 to 4, it goes to orderIndex 5.
        mContentValues.put("orderIndex", countCards(db));

        Cursor cursor = null;
        try {
            cursor = db.query("cards", null,
                    "type=?", new String[]{String.valueOf(10483)},
                    null, null, null);
            if (cursor != null && cursor.getCount() == 0) {
                Logger.debug(TAG, "insert card:10483");
                db.insert("cards", null, mContentValues);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "insert error:" + e.toString());
        } finally {
            ViewUtils.closeCursor(cursor);
        }
    }

    /**
     * 迁移卡片原卡片id迁移新卡片
     *
     * @param db           数据库
     * @param lastCardType 原卡片type
     * @param nowCardType  现卡片type
     */
    private void updateCardType(SQLiteDatabase db, int lastCardType, int nowCardType) {
        // Rewrites every row of lastCardType in place into nowCardType with the fixed pet card
        // fields and title, whatever nowCardType is; the row keeps its _id and orderIndex.
        // serviceId and the version fields are cleared to empty strings.
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", nowCardType);
        contentValues.put("downloadStatus", 2);
        contentValues.put("online", 1);
        contentValues.put("isPermanent", 0);
        contentValues.put("rpkPackageName", "com.jwetech.vivopet2.vivo");
        contentValues.put("enable", 0);
        contentValues.put("cardStyle", 1);
        contentValues.put("hybridPath", getPetCardJson());
        contentValues.put("privacy", 1);
        contentValues.put("serviceId", "");
        contentValues.put("serviceVersion", "");
        contentValues.put("versionCode", "");
        contentValues.put("versionName", "");

        contentValues.put("title", "智慧萌宠");
        db.update("cards", contentValues,
                "type=?",
                new String[]{String.valueOf(lastCardType)});
    }

    /**
     * 迁移卡片原卡片id迁移新卡片
     *
     * @param db           数据库
     * @param lastCardType 原卡片type
     * @param nowCardType  现卡片type
     * @param cardStyle    卡片布局style
     * @param cardName     卡片名称
     */
    private void replaceCardType(SQLiteDatabase db, int lastCardType, int nowCardType, int cardStyle, String cardName) {
        // Rewrites every row of lastCardType in place into nowCardType with the given style and
        // title, an empty hybridPath and rpkPackageName, and cleared service and version fields;
        // the row keeps its _id and orderIndex.
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", nowCardType);
        contentValues.put("downloadStatus", 2);
        contentValues.put("online", 1);
        contentValues.put("isPermanent", 0);
        contentValues.put("rpkPackageName", "");
        contentValues.put("enable", 0);
        contentValues.put("cardStyle", cardStyle);
        contentValues.put("hybridPath", "");
        contentValues.put("privacy", 1);
        contentValues.put("serviceId", "");
        contentValues.put("serviceVersion", "");
        contentValues.put("versionCode", "");
        contentValues.put("versionName", "");

        contentValues.put("title", cardName);
        db.update("cards", contentValues,
                "type=?",
                new String[]{String.valueOf(lastCardType)});
    }

    /**
     * 得到卡片信息
     * 是否存储具体看服务器返回内容决定
     *
     * @param cardType     卡片type
     * @param cardContains 插入数据库内容
     */
    public void fetchCardInfo(final SQLiteDatabase db, int cardType, final ContentValues cardContains) {
        // Runs two requests in sequence: the card info request for cardType, whose data object
        // becomes a CardRecommandInfo, then a request to that info's rpk URL. When the second
        // succeeds, the returned cardUrl is set on the info and the row is upserted in a task
        // posted to ThreadManager. A failure at either step is only logged.
        final RequestCallback mCardRpkCallBack = new RequestCallback() {
            @Override
            public void onSusscess(String msg, int type, final Object object) {
                Logger.debug(TAG, "onSuccess " + msg + " type==" + type);
                JSONObject data;
                // Only response type 1 is handled, matching the type passed when the second
                // request is made.
                if (type == 1) {
                    try {
                        data = new JSONObject(msg);
                        data = data.getJSONObject("data");
                        String cardUrl = data.optString("cardUrl");
                        if (object instanceof CardRecommandInfo) {
                            final CardRecommandInfo cardInfo = (CardRecommandInfo) object;
                            // cardUrl comes from the data object of the second response; optString
                            // yields an empty string when the key is missing.
                            cardInfo.setCardUrl(cardUrl);
                        }
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The same CardRecommandInfo passed with the second request
                                // arrives here as object, so its type selects the row to insert or
                                // update.
                                upsertCardInfo(db, (CardRecommandInfo) object, cardContains);
                            }
                        };
                        ThreadManager.getInstance().post(runnable);
                    } catch (JSONException e) {
                        Logger.warn(TAG, e.toString());
                    } catch (NumberFormatException e) {
                        Logger.warn(TAG, e.toString());
                    }
                }
            }

            @Override
            public void onError(String msg, Object object) {
                Logger.warn(TAG, "get hybrid actual download info fail, msg: " + msg);
            }
        };
        final RequestCallback mCardInfoCallBack = new RequestCallback() {
            @Override
            public void onSusscess(String msg, int type, Object object) {
                Logger.debug(TAG, "onSuccess:" + msg);
                final String newHtml = msg;
                JSONObject data = null;
                try {
                    data = new JSONObject(newHtml);
                    data = data.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    final CardRecommandInfo cardInfo = new CardRecommandInfo(data);
                    final String id = cardInfo.getRpkRequestUrl();
                    // cardInfo travels as the request's extra object so the second callback can
                    // get it back.
                    CardRequestClient.request(id, mCardRpkCallBack, 1, cardInfo);
                } else {
                    Logger.warn(TAG, "parse error");
                }
            }

            @Override
            public void onError(String msg, Object object) {
                Logger.debug(TAG, "onError: get card detail error");
            }
        };
        // The card type is sent as the id query parameter; this first request uses type 11.
        final String id = "https://smartboard.example/card/info/v1?id=" + cardType;
        CardRequestClient.request(id, mCardInfoCallBack, 11, null);
    }

    @Override
    @NonNull
    public <T> ParcelFileDescriptor openPipeHelper(@NonNull Uri uri, @NonNull String mimeType,
                                                   @Nullable Bundle opts, @Nullable T args,
                                                   @NonNull PipeDataWriter<T> func) throws FileNotFoundException {
        // Delegates to the ContentProvider implementation without change.
        return super.openPipeHelper(uri, mimeType, opts, args, func);
    }
}
