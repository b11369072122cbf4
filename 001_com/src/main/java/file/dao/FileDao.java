/*
 * Stores file-upload records in a per-module database table and decides after each insert whether
 * to prune old rows or start an upload. onInserted receives the insert result and reports it. It
 * then either trims the table through deleteExpiredData when uploading cannot happen now, or lets
 * triggerUploadIfNeeded hand the module to FileReportManager once enough undeleted rows exist.
 * queryPendingFiles supplies rows whose delay has passed, and updateEntity records retry counts.
 * Pruning runs under the shared lock and refreshes the cached row and deleted counts.
 */
package file.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.config.ReportSwitch;
import com.vivo.vcodeimpl.core.RuntimeState;
import com.vivo.vcodeimpl.db.interf.EventDao;
import com.vivo.vcodeimpl.db.wcdb.interf.BaseWcdbDao;

import entity.FileEntity;
import quality.QualityReporter;
import report.FileReportManager;
import util.ArrayUtils;
import util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WCDB 存取文件统计信息相关dao
 */
public class FileDao extends BaseWcdbDao<FileEntity, FileDbHelper> implements EventDao<FileEntity> {

    /**
     * Holder idiom: the single instance is built on the first getInstance call, and class
     * initialisation guarantees it is built once.
     */
    private static class SingletonHolder {
        private static final  FileDao instance = new FileDao();
    }

    public static FileDao getInstance() {
        return SingletonHolder.instance;
    }

    protected FileDao() {
    }

    /**
     * Module clearing, session clearing, deletion callbacks and count updates need no extra work
     * for file records, so these hooks stay empty.
     */
    @Override
    public void clearModule(@NonNull String moduleId) {
        // do nothing
    }

    @Override
    public void clearSession(String sessionId) {
        // do nothing
    }

    @Override
    protected void onRecordDeleted(@NonNull String moduleId, int id) {
        // do nothing
    }

    @Override
    protected void onCountUpdated(int countType) {
        // do nothing
    }

    /**
     * Uploads only when the rows not marked deleted reach the configured upload count. For
     * example, 120 stored, 30 deleted and an upload count of 100 give 90, so no upload. A missing
     * module config is logged and skipped.
     */
    protected void triggerUploadIfNeeded(String moduleId) {
        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may upload file data error, config is null");
            return;
        }
        int leftFileCount = getCount(moduleId) - getDeletedCount(moduleId);
        if (leftFileCount < moduleConfig.getStorageConfig().getUploadCount()) {
            // 数量不够，不触发上传
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        FileReportManager.getInstance().reportFileDataFromDb(moduleId, false);
    }

    @Override
    protected void onInserted(@NonNull SQLiteDatabase db, @NonNull FileEntity fileEntity, int result) {
        // On success, status 1 goes to the connection event report. On failure, status 4 with a
        // message goes there and quality event 3 is recorded. Both are keyed by the record's rid.
        if (result > 0) {
            PCConnUtil.eventReport(fileEntity.getRid(), 1, null);
            // When uploading cannot happen now (no Wi-Fi, reporting switched off, restricted
            // runtime, or network or upload not allowed), the table is trimmed instead, so it does
            // not keep growing.
            if (!NetworkUtils.isWifi() || !ReportSwitch.isEnabled() || RuntimeState.getInstance().isRestricted()
                    || !RuntimeState.getInstance().isNetworkAllowed() || !RuntimeState.getInstance().isUploadAllowed()) {
                deleteExpiredData(db, fileEntity);
                return;
            }
            ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(fileEntity.getModuleId());
            // No module config means neither pruning nor an upload check.
            if (moduleConfig == null) {
                return;
            }
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(fileEntity.getEventId());
            if (eventConfig == null) {
                deleteExpiredData(db, fileEntity);
                return;
            }
            // Events with an upload delay are not sent at once: the table is pruned, and the row
            // is left for queryPendingFiles once its delay passes.
            if (eventConfig.getUploadDelay() > 0) {
                deleteExpiredData(db, fileEntity);
                return;
            }
            triggerUploadIfNeeded(fileEntity.getModuleId());
        } else {
            LogUtil.e(TAG, "insert file error!!!");
            PCConnUtil.eventReport(fileEntity.getRid(), 4, "insert error");
            QualityReporter.getInstance().recordEvent(fileEntity.getModuleId(), 3, fileEntity.getEventId());
        }
    }

    @Override
    protected void onBatchInserted(@NonNull SQLiteDatabase db, String moduleId, int result, List<FileEntity> dataList) {
        // A positive result with a null or empty list still goes to the failure branch.
        if (result > 0 && !ArrayUtils.isEmpty(dataList)) {
            // 上报插入成功
            reportEvents(dataList, 1, null);
        } else {
            // 上报插入失败
            reportEvents(dataList, 4, "insert error");
        }
    }


    /**
     * Trims a module's table only once its row count reaches the configured maximum store count;
     * below that it returns at once.
     */
    private void deleteExpiredData(SQLiteDatabase db, FileEntity fileEntity) {
        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(fileEntity.getModuleId());
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] delKeys;
            // Counting, querying, deleting and updating the caches happen under one lock, so the
            // cached counts match the table.
            synchronized (lock) {
                int curCount = getCount(fileEntity.getModuleId());
                if (curCount < moduleConfig.getStorageConfig().getMaxStoreCount()) {
                    return;
                }
                String moduleId = fileEntity.getModuleId();
                String tableName = dbHelper.getTableName(moduleId);
                long curTime = System.currentTimeMillis();
                // 先查出过期（十五天）的事件，删除并记录
                long objectTime = curTime - 15 * 24 * 60 * 60 * 1000L;
                // Event ids are read before the delete, using the same condition, so they name the
                // rows being removed for the quality report; rows with te equal to 1 are kept.
                cursor = db.query(tableName, new String[]{"event_id"},
                        "start_time <= ? and te <> 1",
                        new String[]{String.valueOf(objectTime)}, null, null, null);
                delKeys = readEventIds(cursor);
                int delCount = db.delete(tableName,
                        "start_time <= ? and te <> 1",
                        new String[]{String.valueOf(objectTime)});
                // If nothing expired, the collected ids are dropped, so no keys are reported for
                // rows that still exist.
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(TAG, "del expire count = " + delCount + ", curCount = " + curCount);
                } else {
                    delKeys = null;
                }

                // 如果仍不小于配置的最大存储数量，删除超出部分及最大数量十分之一的历史数据
                if (curCount >= moduleConfig.getStorageConfig().getMaxStoreCount()) {
                    // Removes the overflow plus a tenth of the maximum, lowest _id first. For
                    // example, max 1000 and 1050 rows give 50 + 100 = 150 deleted, leaving 900.
                    int keepCount =
                            curCount - moduleConfig.getStorageConfig().getMaxStoreCount() + (int) (moduleConfig
                                    .getStorageConfig().getMaxStoreCount() * 0.1);
                    String whereCause =
                            "_id in (select _id from " + tableName
                                    + " order by _id limit "
                                    + keepCount
                                    + ")";
                    // The first cursor is closed before the variable is reused; the finally block
                    // closes only the last one.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, whereCause,
                            null, null, null, null);
                    String[] delHistoryKeys = readEventIds(cursor);
                    delCount = db.delete(tableName, whereCause, null);
                    if (delCount > 0) {
                        delKeys = ArrayUtils.concat(delKeys, delHistoryKeys);
                        curCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // The caches get the adjusted count and a fresh deleted-count query, which
                // triggerUploadIfNeeded later subtracts.
                countCache.put(moduleId, curCount);
                deletedCountCache.put(moduleId, queryDeletedCount(db, moduleId));
            }
            // Quality event 0, with the removed event ids, is recorded outside the lock.
            QualityReporter.getInstance().recordEvents(fileEntity.getModuleId(), 0, delKeys);
        } catch (Exception e) {
            // Any database error here is logged and swallowed, and the finally block still closes
            // the cursor.
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    @Override
    protected String getTag() {
        return RuleUtil.genTag("WCDBFileDao");
    }

    @Override
    protected FileDbHelper createHelper() {
        return new FileDbHelper();
    }

    @Override
    protected int insertFile(@NonNull SQLiteDatabase db, @NonNull String tableName, @NonNull FileEntity fileEntity) {
        // Maps the entity onto columns. Params are stored as JSON, or as an empty string when null
        // or empty, and every new row starts with deleted 0.
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", fileEntity.getEventId());
        contentValues.put("start_time", Long.valueOf(fileEntity.getEventTime()));
        contentValues.put("file_id", fileEntity.getFileId());
        contentValues.put("file_retry", Integer.valueOf(fileEntity.getFileRetry()));
        contentValues.put("url", fileEntity.getUrl());
        contentValues.put("delay_time", Long.valueOf(fileEntity.getDelayTime()));
        contentValues.put("rid", fileEntity.getRid());
        Map<String, String> params = fileEntity.getParams();
        if (params == null || params.isEmpty()) {
            contentValues.put("params", "");
        } else {
            contentValues.put("params", MapUtil.mapToJson(fileEntity.getParams()).toString());
        }
        contentValues.put("deleted", Integer.valueOf(0));
        // The row id from insert is cast to int and becomes the result that onInserted tests
        // against zero.
        int id = (int) db.insert(tableName, null, contentValues);
        contentValues.clear();
        return id;
    }

    @Override
    protected void uploadData(String moduleId, boolean realTime) {
        // Goes to the same FileReportManager entry as triggerUploadIfNeeded, passing the realTime
        // flag through.
        FileReportManager.getInstance().reportFileDataFromDb(moduleId, realTime);
    }

    @Override
    protected int updateEntity(@NonNull SQLiteDatabase db, @NonNull String tableName, @NonNull FileEntity fileEntity) {
        // Only file_retry is updated, matched by file_id; the return is the number of rows
        // changed.
        ContentValues values = new ContentValues();
        values.put("file_retry", Integer.valueOf(fileEntity.getFileRetry()));
        return db.update(tableName, values, "file_id = ? ",
                new String[]{fileEntity.getFileId()});
    }

    @Override
    protected List<FileEntity> queryPendingFiles(@NonNull SQLiteDatabase db, @NonNull String tableName,
                                                 @NonNull String moduleId) {
        Cursor cursor = null;
        List<FileEntity> result = null;
        try {
            // The batch size is 100 unless the module's upload count is larger, in which case that
            // count is used.
            int limit = 100;
            ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
            if (config != null && 100 <= config.getStorageConfig().getUploadCount()) {
                limit = config.getStorageConfig().getUploadCount();
            }
            // Selects undeleted rows whose delay has elapsed, newest first. Example: start_time
            // 10000, delay_time 5000 and now 14000 give 4000 < 5000, so the row waits.
            cursor = db.query(tableName, null, "deleted =? and abs ( ? - start_time ) >= delay_time",
                    new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null, "start_time desc", String.valueOf(limit));

            // An empty result leaves result null rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + cursor.getCount());
                result = new ArrayList<>();
                do {
                    FileEntity item = new FileEntity();
                    item.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    item.setModuleId(moduleId);
                    item.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    item.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    item.setFileRetry(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    item.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    item.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    item.setParams(MapUtil.jsonToMap(cursor.getString(cursor.getColumnIndex("params"))));
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Collects non-empty event ids from the cursor's rows; a null cursor yields null. The array is
     * sized to the row count, so skipped empty ids leave null slots at the end.
     */
    private String[] readEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] result = new String[cursor.getCount()];
        int i = 0;
        // moveToNext reaches the first row because a freshly queried cursor sits before it.
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String key = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(key)) {
                    result[i++] = key;
                }
            }
        }
        return result;
    }

}
