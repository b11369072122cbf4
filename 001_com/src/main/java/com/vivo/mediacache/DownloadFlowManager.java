/*
 * Tracks download flow per md5 key. Each FlowInfo holds buffer thresholds, the cached position,
 * per-server read positions keyed by uniqueKey, and two condition variables that are shared with
 * callers through the getters. shouldContinueLoading compares a write position against every
 * server's read position. maybeContinueLoading opens the limit variable once a server reads close
 * enough to the cached position. Entries are created lazily by the getters and updateBufferSize;
 * servers are added in updateResponseIdentity and removed in removeFlowInfo, and the entry is
 * dropped once no server is left. Every public method locks the singleton.
 */
package com.vivo.mediacache;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.mediacache.utils.VideoProxyCacheUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadFlowManager {
    private static final String TAG = "DownloadFlowManager";

    /**
     * 5MB
     */
    private static final long DEFAULT_MAX_BUFFER_SIZE_BYTES = 5 * 1024 * 1024;
    /**
     * 1MB
     */
    private static final long DEFAULT_MIN_BUFFER_SIZE_BYTES = 1 * 1024 * 1024;

    private static volatile DownloadFlowManager sInstance = null;
    /**
     * A ConcurrentHashMap, but compound get-then-put steps still rely on the synchronized methods.
     */
    private Map<String, FlowInfo> mFlowInfo = new ConcurrentHashMap<>();

    /**
     * Get-or-create under the lock, so two callers for the same md5 cannot end up with different
     * FlowInfo objects and thus different condition variables.
     */
    private synchronized FlowInfo acquireFlowInfo(String md5) {
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            info = new FlowInfo();
            mFlowInfo.put(md5, info);
        }

        return info;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to the
     * unlocked first check.
     */
    public static DownloadFlowManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadFlowManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadFlowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the entry if it is absent, so the caller always receives the same variable that
     * later updates act on.
     */
    public synchronized ConditionVariable getLimitConditionVariable(final String md5) {
        return acquireFlowInfo(md5).mLimitConditionVariable;
    }

    public synchronized ConditionVariable getSuspendConditionVariable(final String md5) {
        return acquireFlowInfo(md5).mSuspendConditionVariable;
    }

    public synchronized void maybeContinueLoading(String uniqueKey, String md5, int responseIdentity, long pos) {
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            return;
        }

        info.maybeContinueLoading(uniqueKey, responseIdentity, pos);
    }

    public synchronized void removeFlowInfo(String md5, String uriString) {
        LogEx.i(TAG, "remvoeFlowInfo md5 = " + md5);
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            return;
        }

        // The key must match the uniqueKey used when the server was registered, or nothing is
        // removed.
        String uniqueKey = VideoProxyCacheUtils.generateUniquekey(md5, uriString);
        info.removeServerInfo(uniqueKey);
        if (info.isEmpty()) {
            mFlowInfo.remove(md5);
        }
    }

    /**
     * An unknown md5 answers true, so loading is not throttled before any entry exists.
     */
    public synchronized boolean shouldContinueLoading(String md5, long pos) {
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            return true;
        }
        return info.shouldContinueLoading(pos);
    }

    /**
     * Zero or negative values are ignored, keeping the current limits (1MB/5MB by default). The
     * entry is created even in that case.
     */
    public synchronized void updateBufferSize(String md5, long minBufferSize, long maxBufferSize) {
        FlowInfo info = acquireFlowInfo(md5);
        if (minBufferSize > 0 && maxBufferSize > 0) {
            info.mMinBufferSizeBytes = minBufferSize;
            info.mMaxBufferSizeBytes = maxBufferSize;
        }
    }

    public synchronized void updateCachedPosition(String md5, long cachedPosition) {
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            return;
        }
        info.mCachedPosition = cachedPosition;
    }

    public synchronized void updateCurrentPosition(String uniqueKey,
                                                   String md5, int responseIdentity,
                                                   long currentPosition) {
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            return;
        }

        info.updateCurrentPosition(uniqueKey, responseIdentity, currentPosition);
    }

    public synchronized void updateResponseIdentity(String uniqueKey,
                                                    String md5, int responseIdentity,
                                                    long startPosition) {
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            return;
        }

        info.updateResponseIdentity(uniqueKey, responseIdentity, startPosition);
    }

    /**
     * An empty or unknown md5 is ignored, so this never creates an entry. true closes the variable
     * and false opens it.
     */
    public synchronized void updateSuspendConditionVariable(String md5, boolean suspend) {
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        FlowInfo info = mFlowInfo.get(md5);
        if (info == null) {
            return;
        }

        LogEx.i(TAG, "updateSuspendConditionVariable md5 = " + md5 + " suspend = " + suspend);

        if (suspend) {
            info.mSuspendConditionVariable.close();
        } else {
            info.mSuspendConditionVariable.open();
        }
    }

    /**
     * One per uniqueKey. mResponseIdentity tags which response the stored position belongs to.
     */
    public static class ServerInfo {
        public long mCurrentPosition;
        public String mUniqueKey;
        public int mResponseIdentity;

        public ServerInfo(String uniqueKey, int identity, long startPosition) {
            mUniqueKey = uniqueKey;
            mCurrentPosition = startPosition;
            mResponseIdentity = identity;
        }

        public void updateIdentityAndPosition(int identity, long startPosition) {
            mResponseIdentity = identity;
            mCurrentPosition = startPosition;
        }

        public void updatePosition(long pos) {
            mCurrentPosition = pos;
        }
    }

    public static class FlowInfo {
        private long mCachedPosition;
        private long mMaxBufferSizeBytes = DEFAULT_MAX_BUFFER_SIZE_BYTES;
        private long mMinBufferSizeBytes = DEFAULT_MIN_BUFFER_SIZE_BYTES;
        /**
         * A plain HashMap; it is only safe while accessed through DownloadFlowManager's
         * synchronized methods.
         */
        private Map<String, ServerInfo> mSerVerInfos = new HashMap<>();
        /**
         * Both variables start open, so waiters pass until something closes them.
         */
        private ConditionVariable mLimitConditionVariable = new ConditionVariable(true);
        private ConditionVariable mSuspendConditionVariable = new ConditionVariable(true);

        public boolean isEmpty() {
            return mSerVerInfos.isEmpty();
        }

        public void maybeContinueLoading(String uniqueKey, int responseIdentify, long pos) {
            ServerInfo info = mSerVerInfos.get(uniqueKey);
            if (info != null && info.mResponseIdentity == responseIdentify) {
                // Opens when the cached position is at most 1 byte behind pos, or less than the
                // min buffer ahead of it. For example, with cached=3,000,000 and pos=2,500,000 the
                // gap is 500,000 < 1,048,576, so it opens. With pos=1,000,000 the gap is 2,000,000
                // and the variable stays as it is.
                if (mCachedPosition - pos >= -1 && mCachedPosition - pos < mMinBufferSizeBytes) {
                    mLimitConditionVariable.open();
                }
            }
        }

        public void removeServerInfo(String uniqueKey) {
            mSerVerInfos.remove(uniqueKey);
        }

        /**
         * True if any server reads within the max buffer behind pos, and true when no server
         * exists. For example, with pos=6,000,000 and servers at 500,000 and 2,000,000, the gaps
         * are 5,500,000 (≥ 5,242,880) and 4,000,000 (< 5,242,880), so the result is true.
         */
        public boolean shouldContinueLoading(long pos) {
            if (mSerVerInfos.isEmpty()) {
                return true;
            }

            for(Map.Entry<String, ServerInfo> item : mSerVerInfos.entrySet()) {
                long currentPos = item.getValue().mCurrentPosition;
                if ((pos - currentPos) < mMaxBufferSizeBytes) {
                    return true;
                }
            }

            return false;
        }

        public void updateCurrentPosition(String uniqueKey,int responseIdentity, long currentPosition) {
            ServerInfo info = mSerVerInfos.get(uniqueKey);
            // Updates carrying a different identity are dropped, so an older response cannot move
            // the position of a newer one.
            if (info != null && info.mResponseIdentity == responseIdentity) {
                info.updatePosition(currentPosition);
            }
        }

        /**
         * The only place a ServerInfo is added. An existing key has its identity and position
         * replaced instead.
         */
        public void updateResponseIdentity(String uniqueKey, int responseIdentity, long startPosition) {
            ServerInfo info = mSerVerInfos.get(uniqueKey);
            if (info != null) {
                info.updateIdentityAndPosition(responseIdentity, startPosition);
                return;
            }
            info = new ServerInfo(uniqueKey, responseIdentity, startPosition);
            mSerVerInfos.put(uniqueKey, info);
        }
    }
}
