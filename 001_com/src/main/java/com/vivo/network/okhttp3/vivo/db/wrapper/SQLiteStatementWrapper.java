/*
 * Wraps an Android SQLiteStatement with the same null and error handling as the database wrapper.
 * An empty statement is logged, and every call except close then throws; any Throwable from the
 * platform is logged and rethrown inside a checked Exception. Parameters are bound by 1-based
 * index, either one at a time or through bindValues, which walks parallel lists of values and
 * classes and hands each value to the matching typed bind method. executeInsert or
 * executeUpdateDelete then runs the statement. close logs failures without throwing.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;
import java.util.ArrayList;

public final class SQLiteStatementWrapper implements Closeable {
    private static final String TAG = "CursorWrapper";
    private static final String NULL_MSG = "error for null SQLiteStatement";
    /**
     * Placeholder for a statement that was never compiled; isEmpty reports true for it and every
     * other call except close throws.
     */
    public static final SQLiteStatementWrapper Null = new SQLiteStatementWrapper((SQLiteStatement) null);
    protected SQLiteStatement mSQLiteStatement;

    public SQLiteStatementWrapper(SQLiteStatement statement) {
        mSQLiteStatement = statement;
    }

    public boolean isEmpty() {
        return null == mSQLiteStatement;
    }

    public void bindBoolean(int index, boolean value) throws Exception {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        // SQLite has no boolean column type, so true is bound as 1 and false as 0.
        long longValue = value ? 1L : 0L;
        try {
            mSQLiteStatement.bindLong(index, longValue);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void bindDouble(int index, double value) throws Exception {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mSQLiteStatement.bindDouble(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void bindLong(int index, long value) throws Exception {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mSQLiteStatement.bindLong(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void bindString(int index, String value) throws Exception {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            mSQLiteStatement.bindString(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * values and types must line up index for index, and list position i binds to SQL parameter i
     * + 1: values ["a", 5] with types [String, Integer] bind "a" to ?1 and 5 to ?2.
     */
    public void bindValues(ArrayList<Object> values, ArrayList<Class> types) throws Exception {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            for (int i = 0; i < values.size(); i++) {
                Object value = values.get(i);
                if (types.get(i).equals(String.class)) {
                    // String.valueOf turns a null value into the text "null" rather than SQL NULL.
                    bindString(i + 1, String.valueOf(value));
                } else if (types.get(i).equals(Integer.class)) {
                    // Integer and Float are widened to long and double, the only numeric kinds the
                    // statement binds; a value whose class differs from its listed type fails the
                    // cast and lands in the catch below.
                    bindLong(i + 1, (int) value);
                } else if (types.get(i).equals(Long.class)) {
                    bindLong(i + 1, (long) value);
                } else if (types.get(i).equals(Double.class)) {
                    bindDouble(i + 1, (double) value);
                } else if (types.get(i).equals(Float.class)) {
                    bindDouble(i + 1, (float) value);
                } else if (types.get(i).equals(Boolean.class)) {
                    // A class matching none of these branches is skipped, leaving that parameter
                    // unbound.
                    bindBoolean(i + 1, (boolean) value);
                }
            }
        } catch (Throwable e) {
            // A failure inside a nested bind call was already logged and wrapped there, so it is
            // logged a second time and arrives as an Exception wrapping an Exception.
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    @Override
    public void close() {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            return;
        }
        try {
            mSQLiteStatement.close();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    public long executeInsert() throws Exception {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            // The platform returns the new row id, or -1 when no row was inserted; that value is
            // passed through unchanged.
            return mSQLiteStatement.executeInsert();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public int executeUpdateDelete() throws Exception {
        if (null == mSQLiteStatement) {
            LogUtils.e(TAG, NULL_MSG);
            throw new Exception(NULL_MSG);
        }
        try {
            return mSQLiteStatement.executeUpdateDelete();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
}
