// Missing class of the tree's vivo network SDK code (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3;
// written from its callers here): one open SQLite database file (an SQLiteOpenHelper made from an SQLites.Config).
package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;

public class SQLiteDao {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabaseWrapper database;
    private volatile boolean closed;

    SQLiteDao(Context context, final SQLites.Config config) {
        helper = new SQLiteOpenHelper(context, config.name, null, config.version) {
            @Override public void onCreate(SQLiteDatabase db) { for (String sql : config.createSql) db.execSQL(sql); }

            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String table : config.tables) db.execSQL("DROP TABLE IF EXISTS " + table);
                onCreate(db);
            }
        };
    }

    /** The database (opened on first use); SQLiteDatabaseWrapper.Null when it cannot be opened. */
    public synchronized SQLiteDatabaseWrapper getDatabase() {
        if (database == null) {
            try {
                database = new SQLiteDatabaseWrapper(helper.getWritableDatabase());
            } catch (Throwable t) {
                android.util.Log.e("SQLiteDao", "open failed", t);
                return SQLiteDatabaseWrapper.Null;
            }
        }
        return database;
    }

    public boolean isClosed() { return closed; }

    public synchronized void close() {
        closed = true;
        helper.close();
        database = null;
    }
}
