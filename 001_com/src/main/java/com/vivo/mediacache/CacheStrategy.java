/*
 * Gates loading on a ConditionVariable that starts open. closeIfNeeded closes it when no cache
 * size is set yet, or when usage has passed a cache size that is smaller than what is left to
 * cache. setCacheSize can only raise the size, and any increase reopens the gate so threads
 * waiting in block() resume. The request-all flag can be latched from false to true and never
 * reset.
 */
package com.vivo.mediacache;

import android.os.ConditionVariable;

public class CacheStrategy {
    private long mCacheSize = 0;
    private boolean mIsRequestAll = false;
    private ConditionVariable mSuspendConditionVariable = new ConditionVariable(true);

    private void onCacheSizeIncrease() {
        open();
    }

    public void block() {
        mSuspendConditionVariable.block();
    }

    public boolean block(long timeoutMs) {
        return mSuspendConditionVariable.block(timeoutMs);
    }

    /**
     * Returns true only when it closed the gate. For example, with mCacheSize=100, usedSize=150
     * and toCacheSize=200, it closes. With toCacheSize=80 the size is not below 80, so the gate
     * stays open.
     */
    public boolean closeIfNeeded(long usedSize, long toCacheSize) {
        // Synchronized with setCacheSize, so a concurrent size increase cannot slip between this
        // check and the close.
        synchronized (this) {
            if (mCacheSize == 0
                    || (usedSize > mCacheSize && mCacheSize < toCacheSize)) {
                mSuspendConditionVariable.close();
                return true;
            }
        }

        return false;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public boolean isRequestAll() {
        return mIsRequestAll;
    }

    public void open() {
        mSuspendConditionVariable.open();
    }

    /**
     * Only grows the cache size; a larger value reopens the suspend condition.
     */
    public void setCacheSize(long cacheSize) {
        synchronized (this) {
            if (cacheSize > mCacheSize) {
                mCacheSize = cacheSize;
                onCacheSizeIncrease();
            }
        }
    }

    public void setIsRequestAll(boolean isRequestAll) {

        // Once it is set to request everything, it will not be modified.
        if (!mIsRequestAll) {
            mIsRequestAll = isRequestAll;
        }
    }
}
