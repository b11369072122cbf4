/*
 * Persists the prediction model's connection records in the NetworkSDK_connection_info_cache table
 * and loads them back into ConnectMultiplexPredictionManager. Save, update and delete turn an
 * entry into a row identified by network_id, ip and is_success, where is_success is true when the
 * entry's exception text is empty. Those three run their SQL in a callback from SQLites.getAsync,
 * while restoreConnectionInfoToMemory opens the database synchronously on the calling thread.
 * Entries with an empty IP or connection type 2 are never written, updated or deleted. An insert
 * counter decides when the table is trimmed to its newest rows.
 */
package com.vivo.network.okhttp3.vivo.predictionmodel;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.List;

public class ConnectionDataBase {
    private static final String TAG = "ConnectionDataBase";
    /**
     * Number of rows left after a trim: the 400 newest by request_time.
     */
    private static final int CONNECTION_INFO_CACHE_KEEP_ENTRIES_CNT = 400;
    /**
     * Counter value at which the trim runs, checked after each insert.
     */
    private static final int CONNECTION_INFO_CACHE_MAX_ENTRIES_CNT = 500;
    /**
     * Counts inserts minus deletes done through this instance since it was created; it starts at
     * 0, is not read from the table, and is set to the keep count after a trim.
     */
    private int gConnectionEntryCount = 0;

    // 删除老的缓存
    private static final String DELETE_OLDER_CONNECTION_INFO_CACHE_ENTRIES_SQL = "DELETE FROM NetworkSDK_connection_info_cache WHERE request_time IN (SELECT request_time FROM "
            + "NetworkSDK_connection_info_cache ORDER BY request_time DESC  LIMIT -1 OFFSET "
            + CONNECTION_INFO_CACHE_KEEP_ENTRIES_CNT + ") ";

    /**
     * Does nothing until the counter reaches 500. The SQL sorts rows newest first and, with LIMIT
     * -1 (no limit) and OFFSET 400, deletes every row after the first 400. On success the counter
     * drops to 400; on failure it stays at 500 or more, so the next insert tries again.
     */
    private void deleteOlderConnectionCacheEntries(SQLites sqlites) {
        if (gConnectionEntryCount < CONNECTION_INFO_CACHE_MAX_ENTRIES_CNT) {
            return;
        }

        if (null == sqlites) {
            return;
        }
        try {
            sqlites.getDao().getDatabase().execSQL(DELETE_OLDER_CONNECTION_INFO_CACHE_ENTRIES_SQL);
            gConnectionEntryCount = CONNECTION_INFO_CACHE_KEEP_ENTRIES_CNT;
        } catch (Exception e) {
            LogUtils.i(TAG, "deleteOlderConnectionCacheEntries failed " + e.toString());
        }
    }

    private static class Holder {
        private static ConnectionDataBase INSTANCE = new ConnectionDataBase();
    }

    public static ConnectionDataBase getInstance() {
        return Holder.INSTANCE;


    }

    /**
     * Synchronous open, used only by restoreConnectionInfoToMemory.
     */
    private SQLites getSQLites() {
        return SQLites.get(DbHostCache.CONFIG, BaseLib.getContext());
    }

    private void getSQLitesAsync(ValueCallback<SQLites> callback) {
        SQLites.getAsync(DbHostCache.CONFIG, BaseLib.getContext(), callback);
    }

    /**
     * Deletes every row of the table without changing the in-memory maps or the counter.
     */
    public void clearConnectionCacheDatabase() {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (null == sqLites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqLites.delete("NetworkSDK_connection_info_cache").delete();
                } catch (Exception e) {
                    LogUtils.d(TAG, "clear database failed");
                }
            }
        });
    }

    /**
     * Removes the row matching network id, IP and outcome, and decrements the counter once the
     * delete call returns without throwing.
     */
    public void deleteConnectionCache(final int id, final String ip, final boolean isSuccess) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (null == sqLites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }

                try {
                    sqLites.delete("NetworkSDK_connection_info_cache").where(
                            QueryWhere.eq("network_id", id))
                            .and(QueryWhere.eq("ip", ip))
                            .and(QueryWhere.eq("is_success", isSuccess))
                            .delete();
                    gConnectionEntryCount--;
                } catch (Exception e) {
                    LogUtils.e(TAG, "deleteConnectionCache failed " + e.toString());
                }
            }
        });
    }

    public void deleteConnectionDB(ConnectionEntry entry) {
        // Same filter as saveConnectionDB, so rows never written are never looked up.
        if (TextUtils.isEmpty(entry.getIp()) || entry.getConnectionType() == 2) {
            return;
        }
        if (entry.getException().isEmpty()) {
            deleteConnectionCache(entry.getConnectionType(), entry.getIp(), true);
        } else {
            deleteConnectionCache(entry.getConnectionType(), entry.getIp(), false);
        }
    }

    /**
     * ConnectMultiplexPredictionManager calls this only for keys absent from its map, which keeps
     * one row per network_id, ip and is_success for updates and deletes to match.
     */
    public void insertConnectionCache(final int id,
                                      final String ip,
                                      final long requestTime,
                                      final long idleTime,
                                      final String exceptionMsg,
                                      final boolean isSuccess) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (null == sqLites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }

                try {
                    sqLites.insert("NetworkSDK_connection_info_cache")
                            .column("network_id", id)
                            .column("ip", ip)
                            .column("request_time", requestTime)
                            .column("idle_time", idleTime)
                            .column("exception", exceptionMsg)
                            .column("is_success", isSuccess)
                            .insert();
                    // The counter grows only after the insert returns without throwing; the table
                    // is then trimmed if the counter reached 500.
                    gConnectionEntryCount++;
                    deleteOlderConnectionCacheEntries(sqLites);
                } catch (Exception e) {
                    LogUtils.d(TAG, "exception" + e.toString());
                }
            }
        });
    }

    /**
     * Reads every row on the calling thread and hands each to saveConnectionEntry, which chooses
     * success or failure again from the exception column rather than from is_success. An exception
     * stops the loop, leaving the rows read so far in memory.
     */
    public void restoreConnectionInfoToMemory() {
        SQLites sqLites = getSQLites();
        if (sqLites == null) {
            LogUtils.d(TAG, "sqlites is null");
            return;
        }

        try {
            List<RowData> dbEntry = sqLites.find("NetworkSDK_connection_info_cache").datas();
            for (RowData data : dbEntry) {
                int networkId = data.getInt("network_id");
                String ip = data.getString("ip");
                long requestTime = data.getLong("request_time");
                long idleTime = data.getLong("idle_time");
                String exception = data.getString("exception");

                ConnectionEntry entry = new ConnectionEntry(networkId, ip, requestTime, idleTime, exception);
                ConnectMultiplexPredictionManager.getInstance().saveConnectionEntry(entry);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "restoreConnectionInfoToMemory failed" + e.toString());
        }
    }

    public void saveConnectionDB(ConnectionEntry entry) {
        if (TextUtils.isEmpty(entry.getIp()) || entry.getConnectionType() == 2) {
            return;
        }
        // The is_success flag matches the map the entry belongs to in memory.
        if (entry.getException().isEmpty()) {
            insertConnectionCache(entry.getConnectionType(),
                    entry.getIp(),
                    entry.getRequestTime(),
                    entry.getIdleTime(),
                    entry.getException(),
                    true);
        } else {
            insertConnectionCache(entry.getConnectionType(),
                    entry.getIp(),
                    entry.getRequestTime(),
                    entry.getIdleTime(),
                    entry.getException(),
                    false);
        }
    }

    /**
     * Overwrites request time, idle time and exception of the row matching network id, IP and
     * outcome.
     */
    public void updateConnectionCache(final int id,
                                      final String ip,
                                      final long requestTime,
                                      final long idleTime,
                                      final String exceptionMsg,
                                      final boolean isSuccess) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (null == sqLites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqLites.update("NetworkSDK_connection_info_cache").where(
                            QueryWhere.eq("network_id", id))
                            .and(QueryWhere.eq("ip", ip))
                            .and(QueryWhere.eq("is_success", isSuccess))
                            .set("request_time", requestTime)
                            .set("idle_time", idleTime)
                            .set("exception", exceptionMsg)
                            .update();
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateConnectionCache failed " + e.toString());
                }
            }
        });

    }

    public void updateConnectionDB(ConnectionEntry entry) {
        if (TextUtils.isEmpty(entry.getIp()) || entry.getConnectionType() == 2) {
            return;
        }

        if (entry.getException().isEmpty()) {
            updateConnectionCache(entry.getConnectionType(),
                    entry.getIp(),
                    entry.getRequestTime(),
                    entry.getIdleTime(),
                    entry.getException(),
                    true);
        } else {
            updateConnectionCache(entry.getConnectionType(),
                    entry.getIp(),
                    entry.getRequestTime(),
                    entry.getIdleTime(),
                    entry.getException(),
                    false);
        }
    }
}
