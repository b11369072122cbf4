// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// an event store over an AbstractDbHelper: one table per module; the subclass writes, updates and reads rows and
// hears inserts; the base keeps row counts per module (all rows, rows flagged deleted=1).
package com.vivo.vcodeimpl.db.wcdb.interf;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseWcdbDao<T, H extends AbstractDbHelper> {
    protected final String TAG;
    protected final Object lock = new Object();
    protected final H dbHelper;
    protected final Map<String, Integer> countCache = new ConcurrentHashMap<>();
    protected final Map<String, Integer> deletedCountCache = new ConcurrentHashMap<>();

    protected BaseWcdbDao() {
        TAG = getTag();
        dbHelper = createHelper();
    }

    protected abstract String getTag();

    protected abstract H createHelper();

    protected abstract int insertFile(SQLiteDatabase db, String tableName, T entity);

    protected abstract int updateEntity(SQLiteDatabase db, String tableName, T entity);

    protected abstract List<T> queryPendingFiles(SQLiteDatabase db, String tableName, String moduleId);

    protected abstract void onInserted(SQLiteDatabase db, T entity, int result);

    protected abstract void onBatchInserted(SQLiteDatabase db, String moduleId, int result, List<T> dataList);

    protected abstract void onRecordDeleted(String moduleId, int id);

    protected abstract void onCountUpdated(int countType);

    protected abstract void uploadData(String moduleId, boolean realTime);

    private SQLiteDatabase open(String moduleId) {
        SQLiteDatabase db = dbHelper == null ? null : dbHelper.getWritableDatabase();
        if (db != null) dbHelper.createTableIfNeeded(db, moduleId);
        return db;
    }

    /** Writes one row to the module's table (-1 when the database cannot be opened) and tells onInserted. */
    public int insert(String moduleId, T entity) {
        SQLiteDatabase db;
        int id;
        synchronized (lock) {
            db = open(moduleId);
            if (db == null) return -1;
            id = insertFile(db, dbHelper.getTableName(moduleId), entity);
            if (id > 0) countCache.put(moduleId, getCount(moduleId) + 1);
        }
        onCountUpdated(0);
        onInserted(db, entity, id);
        return id;
    }

    /** Writes rows in one transaction; the result is the number written. */
    public int insertBatch(String moduleId, List<T> entities) {
        if (entities == null || entities.isEmpty()) return 0;
        SQLiteDatabase db;
        int written = 0;
        synchronized (lock) {
            db = open(moduleId);
            if (db == null) return 0;
            String table = dbHelper.getTableName(moduleId);
            db.beginTransaction();
            try {
                for (T e : entities) if (insertFile(db, table, e) > 0) written++;
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            countCache.put(moduleId, getCount(moduleId) + written);
        }
        onCountUpdated(0);
        onBatchInserted(db, moduleId, written, entities);
        return written;
    }

    public int update(String moduleId, T entity) {
        synchronized (lock) {
            SQLiteDatabase db = open(moduleId);
            return db == null ? 0 : updateEntity(db, dbHelper.getTableName(moduleId), entity);
        }
    }

    public List<T> queryPending(String moduleId) {
        synchronized (lock) {
            SQLiteDatabase db = open(moduleId);
            List<T> l = db == null ? null : queryPendingFiles(db, dbHelper.getTableName(moduleId), moduleId);
            return l == null ? Collections.emptyList() : l;
        }
    }

    public void delete(String moduleId, int id) {
        synchronized (lock) {
            SQLiteDatabase db = open(moduleId);
            if (db == null) return;
            if (db.delete(dbHelper.getTableName(moduleId), "_id = ?", new String[] {String.valueOf(id)}) > 0) {
                countCache.put(moduleId, Math.max(0, getCount(moduleId) - 1));
                deletedCountCache.put(moduleId, queryDeletedCount(db, moduleId));
            }
        }
        onRecordDeleted(moduleId, id);
    }

    public void upload(String moduleId, boolean realTime) { uploadData(moduleId, realTime); }

    public int getCount(String moduleId) {
        Integer c = countCache.get(moduleId);
        if (c != null) return c;
        SQLiteDatabase db = open(moduleId);
        int n = db == null ? 0 : count(db, moduleId, null);
        countCache.put(moduleId, n);
        return n;
    }

    public int getDeletedCount(String moduleId) {
        Integer c = deletedCountCache.get(moduleId);
        if (c != null) return c;
        SQLiteDatabase db = open(moduleId);
        int n = db == null ? 0 : queryDeletedCount(db, moduleId);
        deletedCountCache.put(moduleId, n);
        return n;
    }

    protected int queryDeletedCount(SQLiteDatabase db, String moduleId) { return count(db, moduleId, "deleted = 1"); }

    private int count(SQLiteDatabase db, String moduleId, String where) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT COUNT(*) FROM " + dbHelper.getTableName(moduleId) + (where == null ? "" : " WHERE " + where), null);
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            LogUtil.e(TAG, "count failed: " + e.getMessage());
            return 0;
        } finally {
            IoUtil.closeQuietly(c);
        }
    }

    /** What became of rows (state 1 stored, 2 sent, 4 failed): logged. */
    protected void reportEvents(List<T> dataList, int state, String reason) {
        LogUtil.d(TAG, (dataList == null ? 0 : dataList.size()) + " rows state " + state + (reason == null ? "" : " " + reason));
    }
}
