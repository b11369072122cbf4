/*
 * Defines the column layout and schema migrations for trace event tables in a SQLCipher database
 * at schema version 8. Each table name is "trace_event_" plus a suffix. columnArgs gives the full
 * column set for new tables, while the upgradeToVersionN steps add the later columns to tables
 * that already exist. onUpgrade chains those steps from the stored version upward, and onDowngrade
 * drops every trace table. The readable and writable accessors open the database through
 * SqlcipherDbOpener and return null when opening fails.
 */
package trace.db.sqlcipher;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import cipherdb.SqlcipherDbOpener;

class SqlcipherTraceDbHelper extends com.vivo.vcodeimpl.db.sqlcipher.interf.b_2 {

    private static final String tag = RuleUtil.genTag("SqlcipherTraceDbHelper");

    /**
     * The file name comes from getProcessDBName, given the base name and the context from
     * TrackerConfigImpl. Version 8 matches the highest step reached in onUpgrade.
     */
    SqlcipherTraceDbHelper() {
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeTraceEvent.db"), 8);
        LogUtil.d(tag, "db version = 8");
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        LogUtil.d(tag, "upgradeToVersion3");
        // Each step looks up every table with the trace_event_ prefix and adds its column to each
        // one; with no such tables there is nothing to migrate.
        List<String> tables = getAllTablesName(db, "trace_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tn : tables) {
            appendColumn(db, tn, "rid", "TEXT");
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(tag, "upgradeToVersion4");
        List<String> tables = getAllTablesName(db, "trace_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tn : tables) {
            appendColumn(db, tn, "deleted", "INTEGER", "0");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(tag, "upgradeToVersion5");
        List<String> tables = getAllTablesName(db, "trace_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tn : tables) {
            appendColumn(db, tn, "versionInfo", "TEXT");
            appendColumn(db, tn, "delay_time", "INTEGER", "0");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(tag, "upgradeToVersion6");
        List<String> tables = getAllTablesName(db, "trace_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tn : tables) {
            appendColumn(db, tn, "st", "LONG", "0");
        }
    }

    private void upgradeToVersion7(SQLiteDatabase db) {
        LogUtil.d(tag, "upgradeToVersion7");
        List<String> tables = getAllTablesName(db, "trace_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String tn : tables) {
            appendColumn(db, tn, "te", "INTEGER", "0");
        }
    }

    /**
     * Version 8 changes no columns; the step only logs.
     */
    private void upgradeToVersion8(SQLiteDatabase db) {
        LogUtil.d(tag, "upgradeToVersion8");
    }

    protected LinkedHashMap<String, String> columnArgs() {
        // Insertion order is kept, so columns are listed in this order. The set includes every
        // column the upgrade steps add, so new and migrated tables have the same column names.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(15);
        map.put("event_id", "TEXT NOT NULL");
        map.put("tid", "TEXT");
        map.put("sid", "TEXT");
        map.put("params", "TEXT");
        map.put("pierce_params", "TEXT");
        map.put("pre_params", "TEXT");
        map.put("net_limit", "INTEGER");
        map.put("setup", "INTEGER");
        map.put("size", "LONG");
        map.put("no", "TEXT");
        map.put("ms", "TEXT");
        map.put("event_time", "LONG NOT NULL");
        map.put("st", "LONG DEFAULT 0");
        map.put("rid", "TEXT");
        map.put("deleted", "INTEGER");
        map.put("versionInfo", "TEXT");
        map.put("delay_time", "INTEGER DEFAULT 0");
        map.put("te", "INTEGER DEFAULT 0");
        return map;
    }

    public String getDBName() {
        return "VCodeTraceEvent.db";
    }

    protected SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        try {
            // An SQLException is logged and null is returned, so callers must check for null.
            db = SqlcipherDbOpener.openReadable(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(tag, "SQLException: " + e);
        }
        return db;
    }

    protected String getTableName(String tablePrefix) {
        // Example: suffix "abc" gives table trace_event_abc, which the upgrade and downgrade steps
        // find by its prefix.
        return "trace_event_" + tablePrefix;
    }

    protected SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = SqlcipherDbOpener.openWritable(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(tag, "SQLException: " + e);
        }
        return db;
    }

    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(tag, "Creating new TraceDB");
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every trace table is dropped, and onCreate only logs, so no tables are recreated here
        // after a downgrade.
        List<String> tables = getAllTablesName(db, "trace_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String s : tables) {
            dropTable(db, s);
        }
        onCreate(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(tag, StringUtil.concat("onUpgrade oldVersion :", Integer.valueOf(oldVersion), ", newVersion: " + newVersion));
        // The cases have no break, so each step from oldVersion onward runs in order; oldVersion 4
        // runs upgradeToVersion5, 6, 7 and 8. Version 1 first calls dropDb, then still runs every
        // later step. Any other value, such as 8, does nothing.
        switch (oldVersion) {
            case 1:
                dropDb(db);
            case 2:
                upgradeToVersion3(db);
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
            case 6:
                upgradeToVersion7(db);
            case 7:
                upgradeToVersion8(db);
            default:
                return;
        }
    }
}
