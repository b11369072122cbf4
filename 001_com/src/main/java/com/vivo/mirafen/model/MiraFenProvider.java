/*
 * Serves the SQLite tables in mirafen.db through content URIs whose first path segment names the
 * table. insert, query, update and delete each open the writable database and turn the URI and
 * selection into a UriParams. Each then refuses any name that is not an existing table outside the
 * sqlite_ prefix, runs the statement and, for writes, notifies observers of the URI. DbHelper
 * builds the current schema at version 50 for a new file. For an older database it walks
 * cumulative upgrade steps that add tables and columns, delete rows of set card and quick-function
 * types, and remove a directory on disk.
 */
package com.vivo.mirafen.model;

import authorization.AuthorizationManager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.FileUtil;
import com.vivo.mirafen.util.LogUtils;

import java.io.File;

public class MiraFenProvider extends ContentProvider {

    public static final Uri CARDS_URI = Uri.parse("content://com.vivo.mirafen/cards");
    public static final Uri APPLET_ACCOUNT_URI = Uri.parse("content://com.vivo.mirafen/appletaccount");
    public static final Uri QUICK_FUNCTION_URI = Uri.parse("content://com.vivo.mirafen/dorroria");
    public static final Uri RECOMMEND_APPS_URI = Uri.parse("content://com.vivo.mirafen/recommendapps");
    public static final Uri HOT_GAMES_URI = Uri.parse("content://com.vivo.mirafen/hotgames");
    public static final Uri OPERATION_CARD_URI = Uri.parse("content://com.vivo.mirafen/operationcard");

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored number, so each new
     * migration step belongs there and the same schema change must also go into onCreate.
     */
    private static final int VERSION = 50;

    /**
     * Set in onCreate; each operation asks it for the writable database, which SQLiteOpenHelper
     * opens on first request and then caches.
     */
    private DbHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LogUtils.info("MiraFenProvider", "delete data from db, selection: " + selection +
                ", selectionArgs: " + selectionArgs);
        // For a path with an id segment, such as cards/7, the caller's selection is replaced by
        // _id=7 and its args are dropped.
        UriParams uriParams = new UriParams(uri, selection, selectionArgs);
        int rowId = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null == db) {
            return rowId;
        }
        // An unknown table or one starting with sqlite_ returns 0 and sends no change
        // notification.
        if (!isTableAvailable(db, uriParams.tableName)) {
            return rowId;
        }
        try {
            // A null selection deletes every row in the table; the returned value is the number of
            // rows removed.
            rowId = db.delete(uriParams.tableName, uriParams.selection, uriParams.selectionArgs);
        } catch (SQLiteDiskIOException ex) {
            LogUtils.errorWithThrowable("MiraFenProvider", "delete sb error", ex);
        }
        // Observers of this URI are notified after the attempt, even when a disk IO error was
        // caught and nothing was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowId;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtils.info("MiraFenProvider", "insert data to db");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null == db) {
            return null;
        }
        // Here only a single-segment URI names a table; a longer path gives a null table name,
        // which isTableAvailable rejects, so insert returns null.
        UriParams uriParams = new UriParams(uri);
        if (!isTableAvailable(db, uriParams.tableName)) {
            return null;
        }
        try {
            db.insert(uriParams.tableName, null, values);
        } catch (SQLiteDiskIOException ex) {
            LogUtils.errorWithThrowable("MiraFenProvider", "insert sb error", ex);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Hands back the caller's own URI rather than one carrying the new row id.
        return uri;
    }

    @Override
    public boolean onCreate() {
        LogUtils.debug("MiraFenProvider", "MiraFen onCreate");
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Query also opens the writable database, so the first read creates or upgrades the schema
        // just as the write paths do.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null == db) {
            return null;
        }
        UriParams uriParams = new UriParams(uri, selection, selectionArgs);
        if (!isTableAvailable(db, uriParams.tableName)) {
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(uriParams.tableName);
        // Strict mode makes the builder check that the selection forms a valid WHERE clause on its
        // own before the query runs.
        builder.setStrict(true);
        Cursor cursor = null;
        try {
            // Gives null if a disk IO error is caught. Otherwise the open cursor goes to the
            // caller to close, and no change notification is sent.
            cursor = builder.query(db, projection, uriParams.selection, uriParams.selectionArgs, null, null, sortOrder);
        } catch (SQLiteDiskIOException e) {
            LogUtils.warnWithThrowable("MiraFenProvider", "query fail", e);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // values must not be null, because its toString runs before any check.
        LogUtils.info("MiraFenProvider", "update db data, contentValues: " + values.toString() +
                ", selection: " + selection + ", selectionArgs: " + selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null == db) {
            return 0;
        }
        int rowId = 0;
        UriParams uriParams = new UriParams(uri, selection, selectionArgs);
        if (!isTableAvailable(db, uriParams.tableName)) {
            return rowId;
        }
        try {
            // Returns the count of changed rows; with an id path, only that row is targeted.
            rowId = db.update(uriParams.tableName, values, uriParams.selection, uriParams.selectionArgs);
        } catch (SQLiteDiskIOException ex) {
            LogUtils.errorWithThrowable("MiraFenProvider", "update sb error", ex);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowId;
    }

    /**
     * Returns true only when tableName is listed as a table in sqlite_master. Names that start
     * with sqlite_ in any case, such as SQLITE_MASTER, are rejected before the lookup, which keeps
     * SQLite's internal tables out of every URI operation. Any lookup error counts as not
     * available.
     */
    private boolean isTableAvailable(SQLiteDatabase db, String tableName) {
        if (TextUtils.isEmpty(tableName) || tableName.regionMatches(true, 0, "sqlite_", 0, 7)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("sqlite_master", new String[]{"name"}, "type=? AND name=?",
                    new String[]{"table", tableName}, null, null, null);
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            LogUtils.warnWithThrowable("MiraFenProvider", "table lookup fail", e);
            return false;
        } finally {
            CommonUtils.closeQuietly(cursor);
        }
    }

    /**
     * Resolves a URI plus an optional selection into the table name and WHERE clause the
     * operations actually use.
     */
    static class UriParams {
        public final String tableName;
        public final String selection;
        public final String[] selectionArgs;

        /**
         * Insert form: a single path segment names the table, any other segment count leaves
         * tableName null, and no selection is carried.
         */
        UriParams(Uri uri) {
            if (1 == uri.getPathSegments().size()) {
                tableName = uri.getPathSegments().get(0);
            } else {
                tableName = null;
            }

            selection = null;
            selectionArgs = null;
        }

        /**
         * With one segment, the caller's selection and args are kept. Otherwise the first segment
         * is the table and ContentUris.parseId reads the last segment as a row id. So cards/7
         * gives selection _id=7 with no args, whether or not the caller passed a selection. A
         * non-numeric last segment makes parseId throw NumberFormatException.
         */
        UriParams(Uri uri, String selection, String[] selectionArgs) {
            if (1 == uri.getPathSegments().size()) {
                tableName = uri.getPathSegments().get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (2 <= uri.getPathSegments().size() && !TextUtils.isEmpty(selection)) {
                tableName = uri.getPathSegments().get(0);
                this.selection = "_id=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            } else {
                tableName = uri.getPathSegments().get(0);
                this.selection = "_id=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            }
        }
    }

    /**
     * Opens mirafen.db at VERSION; SQLiteOpenHelper calls onCreate for a new file and onUpgrade or
     * onDowngrade when the stored version differs.
     */
    private class DbHelper extends SQLiteOpenHelper {
        Context context;

        public DbHelper(Context context) {
            super(context, "mirafen.db", null, VERSION);
            this.context = context;
        }

        /**
         * Creates every table directly in the version-50 layout, so no onUpgrade step applies to a
         * fresh database; a column added by a new migration must also be added here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.info("MiraFenProvider", "start init db");
            db.execSQL("CREATE TABLE cards (" +
                    "_id INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "type INTEGER," +
                    "orderIndex INTEGER," +
                    "rpkName TEXT," +
                    "enable INTEGER NOT NULL DEFAULT 0," +
                    "cardStyle INTEGER NOT NULL DEFAULT 0," +
                    "versionCode TEXT," +
                    "online INTEGER NOT NULL DEFAULT 1," +
                    "refreshDuration INTEGER DEFAULT 0," +
                    "controlUrl TEXT," +
                    "lastAlertUpdate INTEGER DEFAULT 0," +
                    "iconUrl TEXT," +
                    "prompt TEXT," +
                    "rpkPackageName TEXT," +
                    "expandStatus INTEGER DEFAULT 0," +
                    "assistantMinVersion LONG DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE appletaccount (" +
                    "_id INTEGER PRIMARY KEY," +
                    "packageName TEXT," +
                    "userAccountCode INTEGER" +
                    ");");
            db.execSQL("CREATE TABLE dorroria(" +
                    "_id INTEGER PRIMARY KEY," +
                    "type INTEGER," +
                    "cellx INTEGER," +
                    "celly INTEGER," +
                    "enabled INTEGER," +
                    "available INTEGER DEFAULT 0," +
                    "serviceState INTEGER DEFAULT 1," +
                    "packageName TEXT," +
                    "TargetName TEXT," +
                    "jumpType INTEGER DEFAULT 1," +
                    "jumpUrl TEXT," +
                    "iconUrl TEXT," +
                    "serviceName TEXT," +
                    "serviceId INTEGER DEFAULT 0," +
                    "version INTEGER DEFAULT 0," +
                    "serviceType INTEGER DEFAULT 0," +
                    "serviceVersion INTEGER DEFAULT 0," +
                    "comp TEXT" +
                    ")");
            db.execSQL("CREATE TABLE recommendapps(" +
                    "_id INTEGER PRIMARY KEY," +
                    "appIndex INTEGER," +
                    "appPackageName TEXT," +
                    "appIconUrl TEXT," +
                    "appTitle TEXT," +
                    "appSize LONG," +
                    "appDownloadProgress INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE hotgames(" +
                    "_id INTEGER PRIMARY KEY," +
                    "gameId TEXT," +
                    "gameAddress TEXT," +
                    "gameIconUrl TEXT," +
                    "gameTitle TEXT," +
                    "gameClickTime LONG" +
                    ");");
            db.execSQL("CREATE TABLE operationcard(" +
                    "_id INTEGER PRIMARY KEY," +
                    "opId INTEGER," +
                    "opStatus INTEGER NOT NULL DEFAULT 0," +
                    "opTitle TEXT" +
                    ");");
            // The card and applet table helpers run after all base tables exist, and the card
            // helper is given the current VERSION.
            new CardTableHelper().onCreate(db, VERSION);
            new AppletTableHelper().onCreate(db);
        }

        /**
         * Overriding this stops SQLiteOpenHelper from throwing on a downgrade; the newer schema is
         * left as it is and only a log line is written.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.info("MiraFenProvider", "onDowngrade:" + "oldVersion==" + oldVersion +" newVersion==" + newVersion);
        }

        /**
         * Each step is its own if block rather than an else-if, so steps add up. A database at
         * version 45 runs the <46, <47, <48 and <50 steps in that order, while one at version 5
         * runs every step. Each ALTER is guarded by checkColumnExists, so a column that is already
         * present is skipped instead of failing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.info("MiraFenProvider", "onUpgrade:" + "oldVersion==" + oldVersion +" newVersion==" + newVersion);
            if (oldVersion < 6) {
                // This recommendapps layout has no appSize; the <46 step adds that column later in
                // the same pass.
                db.execSQL("CREATE TABLE IF NOT EXISTS recommendapps(" +
                        "_id INTEGER PRIMARY KEY," +
                        "appIndex INTEGER," +
                        "appPackageName TEXT," +
                        "appIconUrl TEXT," +
                        "appTitle TEXT," +
                        "appDownloadProgress INTEGER DEFAULT 0" +
                        ");");
            }
            if (oldVersion < 7) {
                db.execSQL("CREATE TABLE IF NOT EXISTS hotgames(" +
                        "_id INTEGER PRIMARY KEY," +
                        "gameId TEXT," +
                        "gameAddress TEXT," +
                        "gameIconUrl TEXT," +
                        "gameTitle TEXT," +
                        "gameClickTime LONG" +
                        ");");
            }
            if (oldVersion < 12) {
                // Columns are checked one at a time, so a partly migrated table gets only the ones
                // it lacks.
                if (!checkColumnExists(db, "dorroria", "serviceState")) {
                    db.execSQL("ALTER TABLE dorroria ADD serviceState INTEGER DEFAULT 1");
                }
                if (!checkColumnExists(db, "dorroria", "packageName")) {
                    db.execSQL("ALTER TABLE dorroria ADD packageName TEXT");
                }
                if (!checkColumnExists(db, "dorroria", "TargetName")) {
                    db.execSQL("ALTER TABLE dorroria ADD TargetName TEXT");
                }
                if (!checkColumnExists(db, "dorroria", "jumpType")) {
                    db.execSQL("ALTER TABLE dorroria ADD jumpType INTEGER DEFAULT 1");
                }
                if (!checkColumnExists(db, "dorroria", "jumpUrl")) {
                    db.execSQL("ALTER TABLE dorroria ADD jumpUrl TEXT");
                }
                if (!checkColumnExists(db, "dorroria", "iconUrl")) {
                    db.execSQL("ALTER TABLE dorroria ADD iconUrl TEXT");
                }
                if (!checkColumnExists(db, "dorroria", "serviceName")) {
                    db.execSQL("ALTER TABLE dorroria ADD serviceName TEXT");
                }
                if (!checkColumnExists(db, "dorroria", "serviceId")) {
                    db.execSQL("ALTER TABLE dorroria ADD serviceId INTEGER DEFAULT 0");
                }
                if (!checkColumnExists(db, "dorroria", "version")) {
                    db.execSQL("ALTER TABLE dorroria ADD version INTEGER DEFAULT 0");
                }
                if (!checkColumnExists(db, "dorroria", "serviceType")) {
                    db.execSQL("ALTER TABLE dorroria ADD serviceType INTEGER DEFAULT 0");
                }
                if (!checkColumnExists(db, "dorroria", "serviceVersion")) {
                    db.execSQL("ALTER TABLE dorroria ADD serviceVersion INTEGER DEFAULT 0");
                }

                if (!checkColumnExists(db, "cards", "cardStyle")) {
                    db.execSQL("ALTER TABLE cards ADD cardStyle INTEGER NOT NULL DEFAULT 0");
                }
                if (!checkColumnExists(db, "cards", "versionCode")) {
                    db.execSQL("ALTER TABLE cards ADD versionCode TEXT");
                }
                if (!checkColumnExists(db, "cards", "online")) {
                    db.execSQL("ALTER TABLE cards ADD online INTEGER NOT NULL DEFAULT 1");
                }
                if (!checkColumnExists(db, "cards", "refreshDuration")) {
                    db.execSQL("ALTER TABLE cards ADD refreshDuration INTEGER DEFAULT 0");
                }
                if (!checkColumnExists(db, "cards", "controlUrl")) {
                    db.execSQL("ALTER TABLE cards ADD controlUrl TEXT");
                }
                if (!checkColumnExists(db, "cards", "lastAlertUpdate")) {
                    db.execSQL("ALTER TABLE cards ADD lastAlertUpdate INTEGER DEFAULT 0");
                }
                if (!checkColumnExists(db, "cards", "iconUrl")) {
                    db.execSQL("ALTER TABLE cards ADD iconUrl TEXT");
                }
                if (!checkColumnExists(db, "cards", "rpkPackageName")) {
                    db.execSQL("ALTER TABLE cards ADD rpkPackageName TEXT");
                }
            }
            if (oldVersion < 13) {
                db.execSQL("CREATE TABLE IF NOT EXISTS operationcard(" +
                        "_id INTEGER PRIMARY KEY," +
                        "opId INTEGER," +
                        "opStatus INTEGER NOT NULL DEFAULT 0," +
                        "opTitle TEXT" +
                        ");");
            }
            if (oldVersion < 14) {
                if (!checkColumnExists(db, "cards", "prompt")) {
                    db.execSQL("ALTER TABLE cards ADD prompt TEXT");
                }
            }
            if (oldVersion < 40) {
                if (!checkColumnExists(db, "cards", "expandStatus")) {
                    db.execSQL("ALTER TABLE cards ADD expandStatus INTEGER DEFAULT 0 ");
                }
                // Card rows of types 4, 1 and 3 are deleted; type 3 goes last and may release
                // authorization first.
                deleteCardsFromDb(db, 4);
                deleteCardsFromDb(db, 1);
                deleteCardsFromDb(db, 3);
            }
            if (oldVersion < 41) {
                if (!checkColumnExists(db, "cards", "assistantMinVersion")) {
                    db.execSQL("ALTER TABLE cards ADD assistantMinVersion LONG DEFAULT 0 ");
                }
            }
            if (oldVersion < 43) {
                // Works on a directory on disk, not on the database; failures are only logged.
                removeSceneApk();
            }
            if (oldVersion < 46) {
                if (!checkColumnExists(db, "recommendapps", "appSize")) {
                    db.execSQL("ALTER TABLE recommendapps ADD appSize LONG");
                }
            }
            if (oldVersion < 47) {
                deleteCardsFromDb(db, 5);
            }
            if (oldVersion < 48) {
                deleteQuickFunctionsFromDb(db, 13);
            }
            if (oldVersion < 50) {
                deleteCardsFromDb(db, 9);
            }
            // The helpers run on every upgrade, whatever the old version was, after the steps
            // above and with the current VERSION.
            new CardTableHelper().onUpgrade(db, VERSION);
            new AppletTableHelper().onUpgrade(db);
        }

        /**
         * Selects the column from the table; SQLite rejects an unknown column or table when
         * compiling the query, so the call throws and c stays null. closeQuietly closes the cursor
         * but cannot clear this local reference, so a non-null c means the query compiled and the
         * column exists.
         */
        private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
            Cursor c = null;
            try {
                c = db.query(tableName, new String[]{columnName}, null, null, null, null, null);
            } catch (Exception e) {
                LogUtils.errorWithThrowable("MiraFenProvider", "isColumnExist query fail", e);
            } finally {
                CommonUtils.closeQuietly(c);
            }
            return c != null;
        }
    }

    /**
     * Deletes every card row of the given type. Any exception is logged and swallowed, so one
     * failed delete does not stop the rest of onUpgrade.
     */
    private void deleteCardsFromDb(SQLiteDatabase db, int cardType){
        Cursor cursor = null;
        try{
            // type 3 cards release authorization when they were enabled
            if(3 == cardType) {
                 // Only the first type 3 row's enable flag is read, and one non-zero value leads
                 // to a single release call.
                 cursor = db.query("cards", new String[]{"enable"},
                             "type" + "=?", new String[] {String.valueOf(cardType)}, null, null, null);
                 if (null != cursor && cursor.moveToNext()) {
                     int enable = cursor.getInt(cursor.getColumnIndexOrThrow("enable"));
                     if (0 != enable) {
                         AuthorizationManager.getInstance().release();
                     }
                 }
            }
            db.delete("cards", "type"
                + "=?", new String[]{String.valueOf(cardType)});
        } catch(Exception e) {
            LogUtils.errorWithThrowable("MiraFenProvider", "deleteCardFromDb error", e);
        } finally {
            CommonUtils.closeQuietly(cursor);
        }
    }

    /**
     * Matches serviceType against the type column of dorroria and removes those rows; errors are
     * logged and the upgrade goes on.
     */
    private void deleteQuickFunctionsFromDb(SQLiteDatabase db, int serviceType) {
        Cursor cursor = null;
        try {
            db.delete("dorroria", "type" +
                    "=?", new String[]{String.valueOf(serviceType)});
        } catch (Exception e) {
            LogUtils.errorWithThrowable("MiraFenProvider", "deleteDorroRiaFromDb error", e);
        } finally {
            CommonUtils.closeQuietly(cursor);
        }
    }

    /**
     * Targets the com.vivo.assistant folder under app_dex: it calls FileUtil.deleteFile on it,
     * then File.delete, and logs the result. Any exception is logged as a warning so the upgrade
     * continues.
     */
    private void removeSceneApk() {
        try {
            String path = "/data/user/0/com.vivo.mirafen/app_dex" + File.separator + "com.vivo.assistant";
            File apkDir = new File(path);
            if(apkDir.exists() && apkDir.isDirectory()) {
                FileUtil.deleteFile(apkDir);
                LogUtils.info("MiraFenProvider", "delete scene apk :" + apkDir.delete());
            }
        } catch (Exception e) {
            LogUtils.warn("MiraFenProvider", "delete scene apk error:" + e);
        }
    }
}
