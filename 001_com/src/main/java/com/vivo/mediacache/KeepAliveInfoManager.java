/*
 * Singleton holding a caller-supplied map from URI strings to keep-alive settings. Lookup returns
 * the "*" entry for every URI when it exists, and otherwise the exact URI match.
 */
package com.vivo.mediacache;

import android.text.TextUtils;

import java.util.Map;

public class KeepAliveInfoManager {
    private static final String WILDCARD = "*";

    private static volatile KeepAliveInfoManager sInstance = null;
    /**
     * Stored by reference from setKeepAliveInfos; while it is null, every lookup returns null.
     */
    private Map<String, KeepAliveInfo> mKeepAliveInfos;

    public  static KeepAliveInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (KeepAliveInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new KeepAliveInfoManager();
                }
            }
        }
        return sInstance;
    }

    public KeepAliveInfoManager() {

    }

    public KeepAliveInfo getKeepAliveInfo(String uriString) {
        if (mKeepAliveInfos == null) {
            return null;
        }

        KeepAliveInfo info;
        // The wildcard is checked before the empty-URI test, so even a null or empty uriString
        // gets the "*" entry when one is present.
        if (mKeepAliveInfos.containsKey(WILDCARD)) {
            info = mKeepAliveInfos.get(WILDCARD);
        } else {
            if (TextUtils.isEmpty(uriString)) {
                return null;
            }
            info = mKeepAliveInfos.get(uriString);
        }
        return info;
    }

    public void setKeepAliveInfos(Map<String, KeepAliveInfo> keepAliveIfnos) {
        mKeepAliveInfos = keepAliveIfnos;
    }

    public static class KeepAliveInfo {
        public int mNum;
        public int mInterval;
        public int mSize;

        public KeepAliveInfo(int num, int interval, int size) {
            mNum = num;
            mInterval = interval;
            mSize = size;
        }
    }
}
