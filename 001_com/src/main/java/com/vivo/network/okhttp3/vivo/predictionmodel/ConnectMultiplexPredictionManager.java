/*
 * Decides whether a pooled connection to an IP should be reused, using idle times recorded for
 * earlier successful and failed calls on the same network. Records are keyed by IP and network id.
 * maybeNeedSaveConnectionEntry updates the two maps after a call and mirrors each change into
 * ConnectionDataBase. canReuseConnection reads the failure map to refuse reuse, and
 * saveConnectionEntry refills the maps from stored rows. All public methods synchronize on the
 * single instance, and when the model is disabled in SecurityConfigManager both the check and the
 * recording do nothing.
 */
package com.vivo.network.okhttp3.vivo.predictionmodel;

import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Route;
import com.vivo.network.okhttp3.internal.connection.StreamAllocation;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectMultiplexPredictionManager {
    private static final String TAG = "ConnectMultiplexPredictionManager";

    /**
     * Longest idle time seen before a successful call, one entry per key; only a larger idle time
     * replaces it.
     */
    private ConcurrentHashMap<String, ConnectionEntry> mSuccessEntryHashMap = new ConcurrentHashMap<>();
    /**
     * Shortest idle time seen before a failed call, kept only when it is not below the success
     * idle time for the same key; an entry here is what lets canReuseConnection refuse reuse.
     */
    private ConcurrentHashMap<String, ConnectionEntry> mFailEntryHashMap = new ConcurrentHashMap<>();

    /**
     * Joins IP and network id with '^', so the same IP on two networks gives two separate entries,
     * e.g. an IP on network 3 gives '<ip>^3'.
     */
    private String generateEntryKey(String ip, int networkType) {
        String entryKey = ip + "^" + networkType;
        return entryKey;
    }

    private static class Holder {
        private static ConnectMultiplexPredictionManager INSTANCE = new ConnectMultiplexPredictionManager();
    }

    public static ConnectMultiplexPredictionManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns true (reuse) except in one case: the model is enabled, the route has a resolved
     * address, a failure entry exists for it on the current network, and idleTime is greater than
     * that failure's idle time. With a failure at 30000, a connection idle 45000 is refused, while
     * one idle 20000 or exactly 30000 is reused.
     */
    public synchronized boolean canReuseConnection(Route route, long idleTime, EventListener eventListener) {
        boolean result = true;
        if (!SecurityConfigManager.getInstance().getConnectMultiplexModelEnable()) {
            return true;
        }

        if (route == null || route.socketAddress() == null || route.socketAddress().getAddress() == null) {
            return true;
        }

        String routeIP = route.socketAddress().getAddress().getHostAddress();
        int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
        String entryKey = generateEntryKey(routeIP, networkId);
        if (mFailEntryHashMap.containsKey(entryKey)) {
            if (idleTime > mFailEntryHashMap.get(entryKey).getIdleTime()) {
                result = false;
                // The prediction info, '<ip>-<success idle>-<failure idle>' such as
                // '<ip>-5000-30000', is reported only when a success entry also exists for the
                // key.
                if (eventListener != null && mSuccessEntryHashMap.containsKey(entryKey)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(routeIP);
                    sb.append("-");
                    sb.append(mSuccessEntryHashMap.get(entryKey).getIdleTime());
                    sb.append("-");
                    sb.append(mFailEntryHashMap.get(entryKey).getIdleTime());
                    eventListener.setConnectPredictionInfo(sb.toString());
                }
                LogUtils.i(TAG, "meet prediction condition, so do not reuse it");
                return result;
            }

        }
        return result;
    }

    public synchronized void clearEntryHashMap() {
        if (mFailEntryHashMap != null) {
            mFailEntryHashMap.clear();
        }

        if (mSuccessEntryHashMap != null) {
            mSuccessEntryHashMap.clear();
        }
    }

    public synchronized ConcurrentHashMap getFailEntryHashMap() {
        return mFailEntryHashMap;
    }

    public synchronized ConcurrentHashMap getSuccessEntryHashMap() {
        return mSuccessEntryHashMap;
    }

    public synchronized void maybeNeedSaveConnectionEntry(StreamAllocation streamAllocation, Exception exception) {
        if (streamAllocation == null) {
            return;
        }
        if (!SecurityConfigManager.getInstance().getConnectMultiplexModelEnable()) {
            return;
        }

        long idleTime = 0;
        // A negative idle time is treated as 0, which makes the method return below without
        // recording anything.
        if (streamAllocation.call.getIdleTime() < 0) {
            idleTime = 0;
        } else {
            idleTime = streamAllocation.call.getIdleTime();
        }
        // need copy streamAllocation.call.getIdleTime() to a new value, then reset streamAllocation.call.setIdleTime(-1)

        streamAllocation.call.setIdleTime(-1);
        // A null exception yields an empty message, which marks the outcome as a success; an
        // exception whose message is null is not recorded.
        String exceptionMsg = "";
        if (exception != null) {
            exceptionMsg = exception.getMessage();
        }
        if (exceptionMsg == null) {
            return;
        }
        // Zero idle time, including clamped negative values, is not recorded.
        if (idleTime == 0) {
            return;
        }
        if (streamAllocation.connection() == null || streamAllocation.connection().route() == null ||
                streamAllocation.connection().route().socketAddress() == null ||
                streamAllocation.connection().route().socketAddress().getAddress() == null) {
            return;
        }
        String ip = streamAllocation.connection().route().socketAddress().getAddress().getHostAddress();
        int networkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
        String entryKey = generateEntryKey(ip, networkId);
        ConnectionEntry entry = new ConnectionEntry(networkId, ip, System.currentTimeMillis(), idleTime, exceptionMsg);

        // Success keeps the largest idle time per key, then drops a failure entry whose idle time
        // is not above it, e.g. success 7000 removes failure 6000 but keeps failure 8000.
        if (exceptionMsg.isEmpty()) {
            if (!mSuccessEntryHashMap.containsKey(entryKey)) {
                mSuccessEntryHashMap.put(entryKey, entry);
                ConnectionDataBase.getInstance().saveConnectionDB(entry);
            } else {
                if (idleTime > mSuccessEntryHashMap.get(entryKey).getIdleTime()) {
                    mSuccessEntryHashMap.put(entryKey, entry);
                    ConnectionDataBase.getInstance().updateConnectionDB(entry);
                }
            }

            if (mFailEntryHashMap.containsKey(entryKey)) {
                if (mFailEntryHashMap.get(entryKey).getIdleTime() <= idleTime) {
                    ConnectionDataBase.getInstance().deleteConnectionDB(mFailEntryHashMap.get(entryKey));
                    mFailEntryHashMap.remove(entryKey);
                }
            }
        } else {
            // A failure is recorded only when a success entry exists and its idle time is no
            // larger than the failure's, e.g. with success 5000 a failure at 3000 is ignored and
            // one at 8000 is kept.
            if (!mSuccessEntryHashMap.containsKey(entryKey)) {
                return;
            } else {
                if (mSuccessEntryHashMap.containsKey(entryKey)) {
                    if (mSuccessEntryHashMap.get(entryKey).getIdleTime() > idleTime) {
                        return;
                    }
                }
            }

            if (!mFailEntryHashMap.containsKey(entryKey)) {
                mFailEntryHashMap.put(entryKey, entry);
                ConnectionDataBase.getInstance().saveConnectionDB(entry);
            } else {
                // Only a smaller failure idle time replaces the stored one, so the entry holds the
                // lowest idle time known to fail.
                if (mFailEntryHashMap.get(entryKey).getIdleTime() > idleTime) {
                    mFailEntryHashMap.put(entryKey, entry);
                    ConnectionDataBase.getInstance().updateConnectionDB(entry);
                }
            }

        }


    }

    /**
     * Writes the entry into the map chosen by its exception text, without comparing idle times and
     * without touching the database; the key uses the entry's connection type field, which holds
     * the network id.
     */
    public synchronized void saveConnectionEntry(ConnectionEntry entry) {
        String entryKey = generateEntryKey(entry.getIp(), entry.getConnectionType());
        if (entry.getException().isEmpty()) {
            mSuccessEntryHashMap.put(entryKey, entry);
        } else {
            mFailEntryHashMap.put(entryKey, entry);
        }
    }

    private ConnectMultiplexPredictionManager() {

    }

}
