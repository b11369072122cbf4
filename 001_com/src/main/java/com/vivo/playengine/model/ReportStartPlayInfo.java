/*
 * Adds three values to ReportBaseInfo: the cache size at open, a cost time, and the wall-clock
 * time at which the object was built.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

public class ReportStartPlayInfo extends ReportBaseInfo {




    private long mCacheSizeWhenOpen;
    private long mCostTime;
    private long mCallTs;



    public ReportStartPlayInfo(String id, boolean fromCache, boolean isReported,
        long sizeWhenOpen, long costTime, SinglePlayerFullBean engineReport) {
        super(id, fromCache, isReported, engineReport);


        mCacheSizeWhenOpen = sizeWhenOpen;

        mCostTime = costTime;

        // Stamped once at construction; there is no setter, so getCallTs always returns this
        // value.
        mCallTs = System.currentTimeMillis();


    }

    public long getCacheSizeWhenOpen() {
        return mCacheSizeWhenOpen;
    }

    public long getCallTs() {
        return mCallTs;
    }


    public long getCostTime() {
        return mCostTime;
    }

    public void setCacheSizeWhenOpen(long cacheSizeWhenOpen) {
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
    }




    public void setCostTime(long costTime) {
        mCostTime = costTime;
    }
}
