/*
 * Wraps an Android SQLiteDatabase so that each call either runs on the held database or fails the
 * same way. A null database is logged, and most methods then throw a checked Exception. Any
 * Throwable from the platform call is logged and rethrown wrapped in an Exception. close and
 * inTransaction depart from this: they log and return instead of throwing. Compiled statements and
 * query cursors come back in their own wrapper types, so callers stay within the same error
 * scheme. The shared Null instance lets callers hold a placeholder instead of a null reference and
 * test it with isEmpty.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;

public final class SQLiteDatabaseWrapper implements Closeable {
    private static final String TAG = "SQLiteDatabaseWrapper";
    private static final String NULL_MSG = "error for null database";
    /**
     * Shared placeholder holding no database; every method on it takes the null branch, so isEmpty
     * is true, close only logs, inTransaction returns false, and the rest throw.
     */
    public static final SQLiteDatabaseWrapper Null = new SQLiteDatabaseWrapper((SQLiteDatabase) null);
    protected SQLiteDatabase mDatabase;

    public SQLiteDatabaseWrapper(SQLiteDatabase database) {
        mDatabase = database;
    }

    public boolean isEmpty() {
        return null == mDatabase;
    }

    public void beginTransaction() throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mDatabase.beginTransaction();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            // Catching Throwable means even Errors from the platform call reach the caller as a
            // checked Exception carrying the original as its cause.
            throw new Exception(e);
        }
    }

    @Override
    public void close() {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            return;
        }
        try {
            mDatabase.close();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    public SQLiteStatementWrapper compileStatement(String sql) throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            SQLiteStatement statement = mDatabase.compileStatement(sql);
            return new SQLiteStatementWrapper(statement);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void endTransaction() throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // Per the platform contract, this commits only if setTransactionSuccessful ran after
            // beginTransaction; otherwise the transaction's changes roll back.
            mDatabase.endTransaction();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void execSQL(String sql) throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mDatabase.execSQL(sql);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public String getPath() throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            return mDatabase.getPath();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * Returns false for the empty wrapper; unlike the other calls, platform exceptions here are
     * not caught and propagate unchecked.
     */
    public boolean inTransaction() {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            return false;
        }
        return mDatabase.inTransaction();
    }

    public void insert(String table, String nullColumnHack, ContentValues values) throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // The row id the platform call returns is dropped, so callers get no id back from this
            // method.
            mDatabase.insert(table, nullColumnHack, values);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public DbCursorWrapper rawQuery(String sql, String[] selectionArgs) throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            Cursor c = mDatabase.rawQuery(sql, selectionArgs);
            return new DbCursorWrapper(c);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void setTransactionSuccessful() throws Exception {
        if (null == mDatabase) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
}
