/*
 * Keeps one SQLite table that pairs an rpkPackageName with a token and exposes it through the
 * content provider calls. Insert and update share one upsert path: both check that token and
 * package are non-empty, look up rows with that rpkPackageName, then either add a row or overwrite
 * the matching ones. Query reads the table through a strict query builder, while delete and
 * getType do nothing. The DbHelper built in onCreate owns the database and must exist before any
 * other call.
 */
package com.vivo.hiboard.model.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.util.ViewUtils;

/**
 * Content provider that stores one token per rpk package name.
 */

public class MiraFenTokenProvider extends ContentProvider{
    /**
     * Clients address the table with this URI; its single path segment, token_table, is the only
     * table name query accepts.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.hiboard.token/token_table");
    private static final String TAG = "MiraFenTokenProvider";
    private DbHelper dbHelper;

    /**
     * Splits a URI into table and row filter: with one path segment the caller's selection and
     * arguments pass through; otherwise the last segment is read as an id, e.g. .../token_table/7
     * gives where "_id=7" and no arguments.
     */
    static class UriQuery {
        public final String table;
        public final String where;
        public final String[] whereArgs;

        UriQuery(Uri uri, String wheres, String[] wArgs) {
            if (uri.getPathSegments().size() == 1) {
                table = uri.getPathSegments().get(0);
                where = wheres;
                whereArgs = wArgs;
            } else {
                table = uri.getPathSegments().get(0);
                where = "_id=" + ContentUris.parseId(uri);
                whereArgs = null;
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s,
                        @Nullable String[] strings1, @Nullable String s1) {
        Cursor c;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            // Only q.table is read here; the selection and its arguments go to the builder exactly
            // as the caller passed them.
            UriQuery q = new UriQuery(uri, s, strings1);
            if (!"token_table".equals(q.table)) {
                Logger.warn(TAG, "query unknown table: " + q.table);
                return null;
            }
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("token_table");
            // Strict mode makes the builder reject a selection that tries to close the WHERE
            // clause and append more SQL.
            qb.setStrict(true);
            // A null projection returns all three columns; s1 is the sort order.
            c = qb.query(db, null, s, strings1, null, null, s1);
            return c;
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        Logger.debug(TAG, "token provider insert");

        // Callers must pass a non-null ContentValues holding both keys, or the call returns early.
        String token = contentValues.getAsString("token");
        String pkgName = contentValues.getAsString("rpkPackageName");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(pkgName)) {
            Logger.info(TAG, "got empty encryptedToken or empty rpkPackageName, return");
            return null;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;

        try {
            // Looking up the package first means a second write overwrites instead of adding:
            // writing token "a" then "b" for package p leaves the p row holding "b".
            cursor = db.query("token_table", null, "rpkPackageName=?",
                                new String[]{String.valueOf(pkgName)}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                long rowId = db.insert("token_table", null, contentValues);
                if (rowId != -1) {
                    Logger.debug(TAG, "insert token success, rpkPackageName: " + pkgName + ", rowId: " + rowId);
                }
            } else {
                int ret = db.update("token_table", contentValues, "rpkPackageName=?",
                                        new String[]{String.valueOf(pkgName)});
                if (ret > 0) {
                    Logger.debug(TAG, "update token success, rpkPackageName: " + pkgName);
                }
            }
        } catch (Exception e) {
            // Database errors are logged and swallowed, so the caller still gets the URI it passed
            // in.
            Logger.error(TAG, "inert db error", e);
        } finally {
            ViewUtils.closeQuietly(cursor);
        }
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        // Deleting is not offered; every call reports zero rows removed.
        Logger.warn(TAG, "not support operation current now");
        return 0;
    }

    /**
     * Runs the same upsert as insert; the uri, selection and arguments are not read, and rows are
     * chosen only by rpkPackageName from the values.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
                      @Nullable String[] strings) {
        Logger.debug(TAG, "token provider update");

        String token = contentValues.getAsString("token");
        String pkgName = contentValues.getAsString("rpkPackageName");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(pkgName)) {
            Logger.info(TAG, "update got empty encryptedToken or empty rpkPackageName, return");
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query("token_table", null, "rpkPackageName=?",
                                    new String[]{String.valueOf(pkgName) }, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                long rowId = db.insert("token_table", null, contentValues);
                if (rowId != -1) {
                    Logger.debug(TAG, "insert token success, rpkPackageName: " + pkgName + ", rowId: " + rowId);
                }
            } else {
                int ret = db.update("token_table", contentValues, "rpkPackageName=?",
                                            new String[]{pkgName});
                if (ret > 0) {
                    Logger.debug(TAG, "update token success, rpkPackageName: " + pkgName);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "inert db error", e);
        } finally {
            ViewUtils.closeQuietly(cursor);
        }

        // Returns 1 after any attempt past the empty check, even if the write failed; 0 only for
        // an empty token or package.
        return 1;
    }

    private class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, "mirafen_token.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.info(TAG, "start init mirafen token db");
            // _id INTEGER PRIMARY KEY is SQLite's rowid, so insert's rowId equals _id.
            // rpkPackageName has no UNIQUE constraint; one row per package depends on the lookup
            // before each write.
            db.execSQL("CREATE TABLE token_table(_id INTEGER PRIMARY KEY,rpkPackageName TEXT,token TEXT)");
        }

        /**
         * The schema is version 1 and this does nothing, so raising the version leaves an existing
         * table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
