/*
 * Storage that keeps byte data as rows of one table, each a text key of authority/schema/key and a
 * blob, in a database opened lazily through a single SQLiteOpenHelper. Bundles go to MemoryStorage
 * and stay in this process. put replaces any row with the same key, and take reads a row and then
 * deletes it, so each value is delivered once. Subclasses change only the file location, through
 * getDatabaseName.
 */
package com.vivo.vipc.databus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.vivo.vipc.databus.BusConfig;

import vipc.client.VipcLog;

/**
 * SQLite存储器("SQLite")，字节数据存放在应用数据目录下的数据库中，同一应用的各进程可共享；
 * 复杂数据只能放在进程内缓存中
 */
public class SQLiteStorage implements Storage {
    private static final String TAG = "SQLiteStorage";
    private static final String TABLE = "bus_data";
    private static final String COLUMN_KEY = "data_key";
    private static final String COLUMN_DATA = "data";
    private static final SQLiteStorage INSTANCE = new SQLiteStorage();
    /**
     * Created once, under the lock in db(), and volatile so other threads see the finished helper.
     */
    private volatile SQLiteOpenHelper mHelper;

    protected SQLiteStorage() {
    }

    public static SQLiteStorage getInstance() {
        return INSTANCE;
    }

    /**
     * 数据库文件名，子类可指向其它位置
     */
    protected String getDatabaseName(Context context) {
        return "vipc_data_bus.db";
    }

    /**
     * Returns null, and logs, when BusConfig has no context or the database cannot be opened; in
     * the first case no helper is kept, so a later call tries again.
     */
    private SQLiteDatabase db() {
        if (mHelper == null) {
            synchronized (this) {
                if (mHelper == null) {
                    Context context = BusConfig.getApplicationContext();
                    if (context == null) {
                        VipcLog.logError(TAG, "BusConfig not initialized");
                        return null;
                    }
                    // Schema version 1 with no upgrade step; onCreate runs only when the database
                    // file is new.
                    mHelper = new SQLiteOpenHelper(context, getDatabaseName(context), null, 1) {
                        @Override
                        public void onCreate(SQLiteDatabase db) {
                            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_KEY
                                    + " TEXT PRIMARY KEY, " + COLUMN_DATA + " BLOB)");
                        }

                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                }
            }
        }
        try {
            return mHelper.getWritableDatabase();
        } catch (Throwable t) {
            VipcLog.logError(TAG, "open database failed: " + t.getMessage());
            return null;
        }
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] data) {
        SQLiteDatabase db = db();
        if (db == null || data == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, VipcCache.key(authority, schema, key));
        values.put(COLUMN_DATA, data);
        // The key column is the primary key and conflicts replace, so a second put with the same
        // key overwrites the first; insert returns -1 on failure, which becomes false.
        return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        SQLiteDatabase db = db();
        if (db == null) {
            return null;
        }
        String[] args = new String[]{VipcCache.key(authority, schema, key)};
        byte[] data = null;
        try (Cursor cursor = db.query(TABLE, new String[]{COLUMN_DATA}, COLUMN_KEY + "=?", args,
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                data = cursor.getBlob(0);
            }
        }
        if (data != null) {
            // Deleted only after a hit, using the same key argument as the query.
            db.delete(TABLE, COLUMN_KEY + "=?", args);
        }
        return data;
    }

    @Override
    public boolean putComplex(String authority, String schema, String key, Bundle data) {
        return MemoryStorage.getInstance().putComplex(authority, schema, key, data);
    }

    @Override
    public Bundle takeComplex(String authority, String schema, String key) {
        return MemoryStorage.getInstance().takeComplex(authority, schema, key);
    }
}
