// Stand-in for WCDB 1.x (com.tencent.wcdb.database.SQLiteDatabase): handed on to the platform's
// android.database.sqlite.SQLiteDatabase it wraps; cursors come back as com.tencent.wcdb.Cursor.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;

/**
 * In this stub, every call goes to the platform android.database.sqlite.SQLiteDatabase passed to
 * the public constructor, and cursors are wrapped to implement com.tencent.wcdb.Cursor; real WCDB
 * runs its own bundled SQLite engine and opens databases through static factory methods.
 */
public final class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase delegate;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) { this.delegate = delegate; }

    private static final class WcdbCursor extends CursorWrapper implements Cursor {
        WcdbCursor(android.database.Cursor c) { super(c); }
    }

    private static Cursor wrap(android.database.Cursor c) { return c == null ? null : new WcdbCursor(c); }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        return wrap(delegate.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        return wrap(delegate.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) { return wrap(delegate.rawQuery(sql, selectionArgs)); }

    public long insert(String table, String nullColumnHack, ContentValues values) { return delegate.insert(table, nullColumnHack, values); }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return delegate.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) { return delegate.delete(table, whereClause, whereArgs); }

    public void execSQL(String sql) { delegate.execSQL(sql); }

    public void beginTransaction() { delegate.beginTransaction(); }

    public void setTransactionSuccessful() { delegate.setTransactionSuccessful(); }

    public void endTransaction() { delegate.endTransaction(); }

    public boolean isOpen() { return delegate.isOpen(); }

    public int getVersion() { return delegate.getVersion(); }

    public void close() { delegate.close(); }
}
