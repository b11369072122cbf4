// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// one real SQLite database file (platform SQLiteOpenHelper in the SDK's context, handed to subclasses as the WCDB
// stand-in's SQLiteDatabase) holding one table per suffix (module), each "_id INTEGER PRIMARY KEY AUTOINCREMENT" plus
// columnArgs(); helpers for the subclasses' upgrades.
package com.vivo.vcodeimpl.db.wcdb.interf;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDbHelper {
    private static final String TAG = RuleUtil.genTag("AbstractDbHelper");
    private final String fileName;
    private final int version;
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;

    protected AbstractDbHelper(String fileName, int version) {
        this.fileName = fileName;
        this.version = version;
    }

    public abstract String getDBName();

    protected abstract LinkedHashMap<String, String> columnArgs();

    protected abstract String getTableName(String tableSuffix);

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** Opened on first use; null while the SDK has no context or the file cannot be opened. */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null) return database;
        Context context = TrackerConfigImpl.getInstance().getContext();
        if (context == null) return null;
        if (openHelper == null) {
            openHelper = new SQLiteOpenHelper(context, fileName, null, version) {
                @Override public void onCreate(android.database.sqlite.SQLiteDatabase db) { AbstractDbHelper.this.onCreate(new SQLiteDatabase(db)); }

                @Override public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int o, int n) {
                    AbstractDbHelper.this.onUpgrade(new SQLiteDatabase(db), o, n);
                }

                @Override public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int o, int n) {
                    AbstractDbHelper.this.onDowngrade(new SQLiteDatabase(db), o, n);
                }
            };
        }
        try {
            database = new SQLiteDatabase(openHelper.getWritableDatabase());
        } catch (Exception e) {
            LogUtil.e(TAG, "open " + fileName + " failed", e);
            return null;
        }
        return database;
    }

    public SQLiteDatabase getReadableDatabase() { return getWritableDatabase(); }

    public synchronized void close() {
        if (openHelper != null) openHelper.close();
        database = null;
    }

    /** Creates the table for a suffix unless it exists; answers its name. */
    public String createTableIfNeeded(SQLiteDatabase db, String tableSuffix) {
        String table = getTableName(tableSuffix);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        LinkedHashMap<String, String> columns = columnArgs();
        if (columns != null) {
            for (Map.Entry<String, String> c : columns.entrySet()) sql.append(", ").append(c.getKey()).append(' ').append(c.getValue());
        }
        db.execSQL(sql.append(')').toString());
        return table;
    }

    protected List<String> getAllTablesName(SQLiteDatabase db, String prefix) {
        List<String> names = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?", new String[] {prefix + "%"});
            while (c != null && c.moveToNext()) names.add(c.getString(0));
        } catch (Exception e) {
            LogUtil.e(TAG, "list tables failed", e);
        } finally {
            IoUtil.closeQuietly(c);
        }
        return names;
    }

    protected void dropTable(SQLiteDatabase db, String tableName) { db.execSQL("DROP TABLE IF EXISTS " + tableName); }

    /** Drops every table of the helper's kind (those named like getTableName("")). */
    protected void dropDb(SQLiteDatabase db) {
        for (String t : getAllTablesName(db, getTableName(""))) dropTable(db, t);
    }

    protected void appendColumn(SQLiteDatabase db, String tableName, String column, String type) {
        appendColumn(db, tableName, column, type, null);
    }

    protected void appendColumn(SQLiteDatabase db, String tableName, String column, String type, String defaultValue) {
        try {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + type
                    + (defaultValue == null ? "" : " DEFAULT " + defaultValue));
        } catch (Exception e) {
            LogUtil.w(TAG, "append column " + column + " to " + tableName + ": " + e.getMessage());
        }
    }
}
