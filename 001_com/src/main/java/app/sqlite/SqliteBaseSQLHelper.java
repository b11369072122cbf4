/*
 * Abstract SQLiteOpenHelper base whose subclasses supply the column layout and a table-name
 * resolver. It builds tables with an auto-increment _id followed by the configured columns, and
 * drops, lists and checks tables through sqlite_master. It also adds columns and counts rows. When
 * a count query fails, recordTableError raises a per-table counter, and on the third failure it
 * drops and rebuilds the table. The context and database file come from TrackerConfigImpl's
 * context.
 */
package app.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import y30.ArrayUtils;

public abstract class SqliteBaseSQLHelper extends SQLiteOpenHelper {
    private static final String TAG = RuleUtil.genTag("SqliteBaseSQLHelper");
    protected Context context;
    protected File databaseFile;

    protected abstract String resolveTableName(String input);

    /**
     * Keys are column names and values their type clauses; the LinkedHashMap's order sets the
     * column order in CREATE TABLE.
     */
    protected abstract LinkedHashMap<String, String> getColumnDefinitions();

    /**
     * Failure counters keyed by table name, shared by getRowCount and getRegulationCount through
     * recordTableError.
     */
    private Map<String, Integer> failureCounts = new ConcurrentHashMap<>();

    public SqliteBaseSQLHelper(String str, int i) {
        this(str, null, i);
    }

    public SqliteBaseSQLHelper(String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(TrackerConfigImpl.getInstance().getContext(), str, cursorFactory, i);
        this.context = TrackerConfigImpl.getInstance().getContext();
        // Only the path is resolved; the file need not exist yet.
        this.databaseFile = this.context.getDatabasePath(str);
    }

    // Counts query failures per table; after three in a row the table is dropped and recreated.
    private synchronized void recordTableError(SQLiteDatabase sQLiteDatabase, String tableName) {
        try {
            if (failureCounts == null) {
                failureCounts = new ConcurrentHashMap<>();
            }
            // A null result means no failure was recorded for this table yet.
            Integer count = ArrayUtils.get(failureCounts, tableName);
            Integer newCount;
            if (count == null) {
                newCount = 1;
            } else {
                newCount = count.intValue() + 1;
            }
            // Example: a stored count of 2 becomes 3, the table is rebuilt empty and 0 is stored;
            // counts of 1 and 2 are just stored.
            if (newCount.intValue() >= 3) {
                LogUtil.e(TAG, "delete and create table");
                dropTable(sQLiteDatabase, tableName);
                createTable(sQLiteDatabase, tableName);
                newCount = 0;
            }
            failureCounts.put(tableName, newCount);
        } catch (Exception e) {
            // If the rebuild throws, the new count is never stored and the old one stays.
            LogUtil.e(TAG, "checkError failed ", e);
        }
    }

    protected void dropAllTables(SQLiteDatabase sQLiteDatabase) {
        Cursor cursor = null;
        try {
            LogUtil.i(TAG, "dropDb " + getClass().getName());
            // Skips sqlite_sequence, the table SQLite uses to track AUTOINCREMENT values.
            cursor = sQLiteDatabase.query("sqlite_master", new String[]{"name"}, "type =? AND name != ?", new String[]{"table", "sqlite_sequence"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // dropTable catches its own errors, so one failed drop does not stop the loop.
                    dropTable(sQLiteDatabase, cursor.getString(0));
                }
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    protected void addColumn(SQLiteDatabase sQLiteDatabase, String str, String str2, String str3) {
        try {
            // Names and type are joined straight into the SQL; an error such as a column that
            // already exists is logged and ignored.
            sQLiteDatabase.execSQL("ALTER TABLE " + str + " ADD COLUMN " + str2 + " " + str3);
        } catch (Exception e) {
            LogUtil.e(TAG, "appendColumn error!! ", e);
        }
    }

    protected void addColumnWithDefault(SQLiteDatabase sQLiteDatabase, String tableName, String columnName, String columnType, String defaultValue) {
        try {
            // defaultValue goes in as written, so a text default must carry its own quotes.
            sQLiteDatabase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT " + defaultValue);
        } catch (Exception e) {
            LogUtil.e(TAG, "appendColumn error!! ", e);
        }
    }

    protected void createTable(SQLiteDatabase sQLiteDatabase, String str) {
        LogUtil.d(TAG, "createTable: " + str);
        // The existing table is always dropped first, so any data is lost; with empty column
        // definitions it is dropped and not recreated.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + str);
        LinkedHashMap<String, String> columnDefinitions = getColumnDefinitions();
        if (columnDefinitions.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, String>> it = columnDefinitions.entrySet().iterator();
        // Example: columns {name: TEXT, ts: INTEGER} on table t give "CREATE TABLE IF NOT EXISTS
        // t(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,ts INTEGER);".
        StringBuilder createTableHeader = createTableHeader(str);
        while (it.hasNext()) {
            Map.Entry<String, String> next = it.next();
            createTableHeader.append(",");
            createTableHeader.append(next.getKey());
            createTableHeader.append(" ");
            createTableHeader.append(next.getValue());
        }
        createTableHeader.append(");");
        sQLiteDatabase.execSQL(createTableHeader.toString());
    }

    private StringBuilder createTableHeader(String str) {
        return new StringBuilder("CREATE TABLE IF NOT EXISTS " + str + "(").append("_id").append(" ").append("INTEGER PRIMARY KEY AUTOINCREMENT");
    }

    public void dropTable(SQLiteDatabase sQLiteDatabase, String str) {
        try {
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + str);
            LogUtil.d(TAG, "DROP TABLE " + str);
        } catch (Exception e) {
            LogUtil.e(TAG, "dropTable error " + e.getMessage());
        }
    }

    /**
     * Returns null for a null database, no tables or an error, but an empty list when tables exist
     * and none match the prefix.
     */
    public List<String> listTablesWithPrefix(SQLiteDatabase sQLiteDatabase, String prefix) {
        Cursor cursor = null;
        if (sQLiteDatabase == null) {
            return null;
        }
        try {
            cursor = sQLiteDatabase.query("sqlite_master", new String[]{"name"}, " type =? ", new String[]{"table"}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }
            List<String> arrayList = new ArrayList();
            while (cursor.moveToNext()) {
                String str = cursor.getString(0);
                // A null prefix throws here, which the catch below turns into null.
                if (str.startsWith(prefix)) {
                    arrayList.add(str);
                }
            }
            return arrayList;
        } catch (Exception e) {
            LogUtil.e(TAG, "getAllTablesName error " + e.getMessage());
            return null;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Returns 0 for a null database, no result or a failed query; only the failure case counts
     * toward a table rebuild.
     */
    protected int getRowCount(SQLiteDatabase sQLiteDatabase, String tableName) {
        if (sQLiteDatabase == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = sQLiteDatabase.query(tableName, new String[]{"COUNT(*)"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "get count error from " + tableName + ", " + e.getMessage());
            recordTableError(sQLiteDatabase, tableName);
            return 0;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    protected int getRegulationCount(SQLiteDatabase sQLiteDatabase, String str) {
        if (sQLiteDatabase == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            // Counts only rows with delay_time above zero; a table without that column fails here
            // and counts as a table failure.
            cursor = sQLiteDatabase.query(str, new String[]{"COUNT(*)"}, "delay_time > 0", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "get reguCount error from " + str + ", " + e.getMessage());
            recordTableError(sQLiteDatabase, str);
            return 0;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    public boolean isTableExist(SQLiteDatabase database, String tableName) {
        Cursor cursor = null;
        boolean z = false;
        if (tableName == null) {
            return false;
        }
        if (database == null) {
            return false;
        }
        try {
            // The name is trimmed before matching, so surrounding spaces still find the table.
            cursor = database.query("sqlite_master", new String[]{"COUNT(*)"}, " type =? and name = ? ", new String[]{"table", tableName.trim()}, null, null, null);
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                z = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "isTableExist error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        // Stays false on any exception, so an error reads as a missing table.
        return z;
    }
}
