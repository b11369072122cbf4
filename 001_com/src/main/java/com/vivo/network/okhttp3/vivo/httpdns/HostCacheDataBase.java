/*
 * Keeps resolved host addresses in an in-memory map keyed by host and connect type, mirrored to
 * the SQLite table NetworkSDK_host_cache. Reads come only from the map. saveHostCacheResult and
 * deleteHostCacheResult change the map at once and reach the database later through asynchronous
 * SQLites callbacks. restoreHostCacheDataToMemory reloads unexpired rows into the map and deletes
 * expired ones, and a running row count triggers trimming of the table once it reaches 500. One
 * shared instance is handed out by getInstance.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class HostCacheDataBase {
    private static final String TAG = "HostCacheDataBase";

    // 缓存条数最大值
    private static final int HOST_CACHE_MAX_ENTRIES_CNT = 500;
    //当缓存项达到500条之后，删除至400条，避免频繁删除
    private static final int HOST_CACHE_KEEP_ENTRIES_CNT = (HOST_CACHE_MAX_ENTRIES_CNT - 100);
    //删除ttl较小的部分，只保留ttl最大的 HOST_CACHE_KEEP_ENTRIES_CNT行
    private static final String DELETE_OLDER_HOST_CACHE_ENTRIES_SQL =
            "DELETE FROM NetworkSDK_host_cache WHERE ttl IN (SELECT ttl FROM NetworkSDK_host_cache ORDER BY ttl DESC " +
                    " LIMIT -1 OFFSET " + HOST_CACHE_KEEP_ENTRIES_CNT + ") ";

    private static volatile HostCacheDataBase s_instance = null;
    /**
     * A running count of table rows kept in memory: incremented on insert and on restore,
     * decremented on delete, and reset by trimming. It is never read back from the database.
     */
    private int gHostCacheEntryCount = 0;
    // host+^+networkType , HostCacheEntry
    private ConcurrentHashMap<String, HostCacheEntry> mHostCacheEntryHashMap = null;

    public HostCacheDataBase() {
        mHostCacheEntryHashMap = new ConcurrentHashMap<String, HostCacheEntry>();
    }

    /**
     * Runs only once the counter reaches HOST_CACHE_MAX_ENTRIES_CNT. The SQL keeps the 400 rows
     * with the largest ttl, meaning the latest expiries, by deleting every row whose ttl appears
     * at offset 400 or later in descending order; the counter is then set to 400. Only the table
     * is trimmed, and the memory map is left as is.
     */
    private void deleteOlderHostCacheEntries(SQLites aSQLites) {
        if (gHostCacheEntryCount < HOST_CACHE_MAX_ENTRIES_CNT) {
            return;
        }

        if (null == aSQLites) {
            return;
        }

        try {
            aSQLites.getDao().getDatabase().execSQL(DELETE_OLDER_HOST_CACHE_ENTRIES_SQL);
            gHostCacheEntryCount = HOST_CACHE_KEEP_ENTRIES_CNT;
        } catch (Exception exception) {
            LogUtils.i(TAG, "deleteOlderHostCacheEntries failed " + exception.toString());
        }
    }

    /**
     * Uses the same format that restoreHostCacheDataToMemory builds inline; host "a.com" with
     * connect type 3 gives "a.com^3".
     */
    private String generateDnsCacheKey(String host, int connectType) {
        return host + "^" + connectType;
    }

    /**
     * Double-checked locking. s_instance is volatile, so another thread never sees a partly built
     * instance.
     */
    public static HostCacheDataBase getInstance() {
        if (s_instance == null) {
            synchronized (HostCacheDataBase.class) {
                if (s_instance == null) {
                    s_instance = new HostCacheDataBase();
                }
            }
        }
        return s_instance;
    }

    /**
     * A synchronous handle, used only by the restore path; every other database operation goes
     * through getSQLitesAsync.
     */
    private SQLites getSQLites() {
        return SQLites.get(DbHostCache.CONFIG, BaseLib.getContext());
    }

    private void getSQLitesAsync(final ValueCallback<SQLites> callback) {
        SQLites.getAsync(DbHostCache.CONFIG, BaseLib.getContext(), new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                callback.onReceiveValue(sqLites);
            }
        });
    }

    /**
     * Empties the table only. Entries already in the memory map stay there and are still returned
     * by getIpFromCache.
     */
    public void clearHostCacheDatabase() {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (null == sqLites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
               try {
                    sqLites.delete("NetworkSDK_host_cache").delete();
                }catch (Exception exception) {
                    LogUtils.d(TAG, "clear database failed");
                }
            }
        });
    }

    public void deleteHostCache(final String host, final int connectType) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (null == sqLites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }

                try {
                    sqLites.delete("NetworkSDK_host_cache").where(QueryWhere.eq("host", host))
                            .and(QueryWhere.eq("conn_type", connectType)).delete();
                    gHostCacheEntryCount--;
                } catch (Exception exception) {
                    LogUtils.e(TAG, "deleteHostCache failed " + exception.toString());
                }
            }
        });
    }

    /**
     * The map entry goes away immediately; the database row is deleted later, inside the async
     * callback.
     */
    public void deleteHostCacheResult(String host, int networkType) {
        String key = generateDnsCacheKey(host, networkType);

        mHostCacheEntryHashMap.remove(key);
        deleteHostCache(host, networkType);
    }

    /**
     * Returns the entry whatever its expiry; CustomDns checks the timestamp itself before using
     * it.
     */
    public HostCacheEntry getIpFromCache(String hostname, int networkType) {
        String key = generateDnsCacheKey(hostname, networkType);
        return mHostCacheEntryHashMap.get(key);
    }

    /**
     * ips is the JSON array text of the addresses, and ttlInMs is the absolute expiry time written
     * to the ttl column. Each successful insert can trigger trimming.
     */
    public void insertHostCache(final String host, final int networkType, final String ips, final long ttlInMs) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (null == sqLites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }

                try {
                    sqLites.insert("NetworkSDK_host_cache").column("host", host)
                            .column("conn_type", networkType).column("address", ips)
                            .column("ttl", ttlInMs).insert();
                    gHostCacheEntryCount++;
                    deleteOlderHostCacheEntries(sqLites);
                } catch (Exception exception) {
                    LogUtils.d(TAG, "exception" + exception.toString());
                }
            }
        });
    }



    /**
     * Loads every row synchronously. Rows whose ttl, an absolute expiry, is at or before now are
     * deleted from the database; the others have their JSON address text parsed into map entries.
     * An exception on any row ends the loop, leaving the earlier rows loaded and skipping the
     * final trim.
     */
    public void restoreHostCacheDataToMemory() {
        SQLites sQLites = getSQLites();
        if (null == sQLites) {
            LogUtils.d(TAG, "sqlites is null");
            return;
        }

        String host;
        int connType;
        long ttl;
        long curTimems;

        try {
            HostCacheEntry hostCacheEntry;
            curTimems = System.currentTimeMillis();
            List<RowData> hostCacheList = sQLites.find("NetworkSDK_host_cache").datas();
            for (RowData record : hostCacheList) {
                host = record.getString("host");
                connType = record.getInt("conn_type");
                ttl = record.getLong("ttl");

                if (ttl <= curTimems) {
                    deleteHostCache(host, connType);   // 已过期，删除
                } else {
                    String ipstr = record.getString("address");

                    int i = 0;
                    JSONArray ipArray = new JSONArray(ipstr);

                    ArrayList<String> ipArrayList = new ArrayList<String>();
                    for (i = 0; i < ipArray.length(); i++) {
                        ipArrayList.add(ipArray.getString(i));
                    }

                    String[] array = ipArrayList.toArray(new String[ipArrayList.size()]);
                    String tmp = "";

                    hostCacheEntry = new HostCacheEntry(host, connType, array, ttl);
                    tmp = host + "^" + connType;
                    mHostCacheEntryHashMap.put(tmp, hostCacheEntry);
                    gHostCacheEntryCount++;
                }
            }
            // Trimming after the load cuts an oversized table back once the restored count reaches
            // the limit.
            deleteOlderHostCacheEntries(sQLites);
        } catch (Exception exception) {
            LogUtils.d(TAG, "restoreHostCacheDataToMemory failed" + exception.toString());
        }
    }

    /**
     * Entries without a host or addresses are ignored, and so are entries with connect type 2.
     * Otherwise the map is updated first, so getIpFromCache returns the entry before the async
     * insert finishes.
     */
    public void saveHostCacheResult(HostCacheEntry resultEntry) {
        if (TextUtils.isEmpty(resultEntry.getHost()) || resultEntry.isResloveIpEmpty()) {
            return;
        }
        if (resultEntry.getConnectType() == 2) {
            return;
        }

        String key = generateDnsCacheKey(resultEntry.getHost(), resultEntry.getConnectType());
        mHostCacheEntryHashMap.put(key, resultEntry);

        JSONArray ipJson;
        try {
            ipJson = new JSONArray(resultEntry.getResolveIp());
            insertHostCache(resultEntry.getHost(), resultEntry.getConnectType(), ipJson.toString(),
                    resultEntry.getTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
