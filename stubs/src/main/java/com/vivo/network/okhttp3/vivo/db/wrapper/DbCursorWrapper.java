// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): a closeable wrapper of an android.database.Cursor.
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.Cursor;

import java.io.Closeable;

public final class DbCursorWrapper implements Closeable {
    private final Cursor cursor;

    public DbCursorWrapper(Cursor cursor) { this.cursor = cursor; }

    public boolean moveToNext() { return cursor != null && cursor.moveToNext(); }
    public int getCount() { return cursor == null ? 0 : cursor.getCount(); }
    public boolean isNull(int i) { return cursor.isNull(i); }
    public int getInt(int i) { return cursor.getInt(i); }
    public long getLong(int i) { return cursor.getLong(i); }
    public float getFloat(int i) { return cursor.getFloat(i); }
    public double getDouble(int i) { return cursor.getDouble(i); }
    public String getString(int i) { return cursor.getString(i); }
    public byte[] getBlob(int i) { return cursor.getBlob(i); }
    public int getType(int i) { return cursor.getType(i); }
    public int getColumnCount() { return cursor.getColumnCount(); }
    public String getColumnName(int i) { return cursor.getColumnName(i); }
    public int getColumnIndex(String name) { return cursor.getColumnIndex(name); }

    @Override public void close() { if (cursor != null && !cursor.isClosed()) cursor.close(); }
}
