/*
 * Defines the per-process WCDB database that stores trace events at schema version 8, in tables
 * named trace_event_ followed by a suffix. columnArgs gives the current column layout. onUpgrade
 * brings older files forward by adding columns to every matching table in version order.
 * onDowngrade drops all matching tables, and onCreate itself only logs.
 */
package app.trace.db;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.wcdb.interf.AbstractDbHelper;

import java.util.LinkedHashMap;
import java.util.List;

class TraceEventDbHelper extends AbstractDbHelper {

    private static final String logTag = RuleUtil.genTag("WCDBTraceDbHelper");

    /**
     * SystemUtil makes the file name per-process from VCodeTraceEvent.db. The version 8 passed
     * here is repeated in the log line below, so the two must change together.
     */
    TraceEventDbHelper() {
        super(
                SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeTraceEvent.db"),
                8
        );
        LogUtil.d(logTag, "db version = 8");
    }

    @Override
    public String getDBName() {
        // Returns the bare name, not the per-process form passed to the constructor.
        return "VCodeTraceEvent.db";
    }

    @Override
    protected LinkedHashMap<String, String> columnArgs() {
        // LinkedHashMap keeps the insertion order below. A column added here for a new version
        // also needs a step in onUpgrade so that existing tables get it.
        LinkedHashMap<String, String> columnArgs = new LinkedHashMap<>(15);

        columnArgs.put("event_id", "TEXT NOT NULL");
        columnArgs.put("tid", "TEXT");
        columnArgs.put("sid", "TEXT");
        columnArgs.put("params", "TEXT");
        columnArgs.put("pierce_params", "TEXT");
        columnArgs.put("pre_params", "TEXT");
        columnArgs.put("net_limit", "INTEGER");
        columnArgs.put("setup", "INTEGER");
        columnArgs.put("size", "LONG");
        columnArgs.put("no", "TEXT");
        columnArgs.put("ms", "TEXT");
        columnArgs.put("event_time", "LONG NOT NULL");
        columnArgs.put("st", "LONG " + "DEFAULT 0");
        columnArgs.put("rid", "TEXT");
        columnArgs.put("deleted", "INTEGER");
        columnArgs.put("versionInfo", "TEXT");
        columnArgs.put("delay_time", "INTEGER " + "DEFAULT 0");
        columnArgs.put("te", "INTEGER " + "DEFAULT 0");
        return columnArgs;
    }

    @Override
    protected String getTableName(String tableSuffix) {
        // The prefix must match the trace_event_ prefix that onDowngrade and the upgrade steps use
        // to find tables.
        return "trace_event_" + tableSuffix;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(logTag, "Creating new TraceDB");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns early without calling onCreate when no matching table exists.
        List<String> tableNames = getAllTablesName(db, "trace_event_");
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            dropTable(db, tableName);
        }
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(logTag, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // The cases have no break, so execution starts at the stored version and runs every later
        // step in order. For example, oldVersion 4 runs the steps for 5, 6, 7 and 8, and
        // oldVersion 1 calls dropDb before the chain from step 3. Versions outside 1–7 do nothing.
        switch (oldVersion) {
            case 1:
                dropDb(db);
            case 2:
                // 新增字段
                upgradeToVersion3(db);
            case 3:
                // 新增字段
                upgradeToVersion4(db);
            case 4:
                // 新增字段
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
            case 6:
                upgradeToVersion7(db);
            case 7:
                upgradeToVersion8(db);
            default:
                break;
        }
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion3");
        List<String> tableNames = getAllTablesName(db, "trace_event_");
        // Each step returns early when no trace_event_ table exists, so an empty database gets no
        // column changes.
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            appendColumn(db, tableName, "rid", "TEXT");
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion4");
        List<String> tableNames = getAllTablesName(db, "trace_event_");
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            appendColumn(db, tableName, "deleted", "INTEGER", "0");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion5");
        List<String> tableNames = getAllTablesName(db, "trace_event_");
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            appendColumn(db, tableName, "versionInfo", "TEXT");

            appendColumn(db, tableName, "delay_time", "INTEGER", "0");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion6");
        List<String> tableNames = getAllTablesName(db, "trace_event_");
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            appendColumn(db, tableName, "st", "LONG", "0");
        }
    }

    private void upgradeToVersion7(SQLiteDatabase db) {
        LogUtil.d(logTag, "upgradeToVersion7");
        List<String> tableNames = getAllTablesName(db, "trace_event_");
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            appendColumn(db, tableName, "te", "INTEGER", "0");
        }
    }

    private void upgradeToVersion8(SQLiteDatabase db) {
        // Files at version 7 run only this step, which changes no schema.
        LogUtil.d(logTag, "upgradeToVersion8");
        // No schema change in this version
    }
}
