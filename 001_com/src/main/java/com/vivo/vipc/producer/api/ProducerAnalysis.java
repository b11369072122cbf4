/*
 * Collects a diagnostic snapshot for a producer. It reads row counts from the app's vipc content
 * provider, the size of the database file, and counters copied from ProducerStats. analyse creates
 * an AnalysisData, fills the database fields through loadDbAnalysis, then copies the statistics.
 * Database fields keep -1 when a query yields no row or the file is missing, which keeps "unknown"
 * apart from a real zero.
 */
package com.vivo.vipc.producer.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.vipc.core.database.DatabaseFiles;
import com.vivo.vipc.core.stats.ProducerStats;
import com.vivo.vipc.common.utils.BuildInfo;

import java.io.File;

public class ProducerAnalysis {

    private void loadDbAnalysis(Context ctx, AnalysisData data) {
        Uri uri = Uri.parse("content://" + BuildInfo.getPackageName(ctx) + ".vipc/notification/count");
        uri = uri.buildUpon().build();
        Cursor cursor = null;
        try {
            // An empty selection counts every row, and the count is read from column 0 of the
            // first row.
            cursor = ctx.getContentResolver().query(uri, null, "", null, null);
            if (cursor != null && cursor.moveToNext()) {
                data.dbItemSize = cursor.getInt(0);
                cursor.close();
            }
            // Counts only rows of type 2 whose expired_time, in epoch milliseconds, is before now.
            String whereStr = "type=2 and expired_time < " + System.currentTimeMillis();
            cursor = ctx.getContentResolver().query(uri, null, whereStr, null, null);
            if (cursor != null && cursor.moveToNext()) {
                data.dbItemExpireSize = cursor.getInt(0);
                cursor.close();
            }
        } finally {
            // Closes whichever cursor was assigned last, including when a query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // The size is in bytes, and dbfileSize stays -1 if the file reference is null or the file
        // does not exist.
        File file = DatabaseFiles.databaseFile;
        if (file != null && file.exists()) {
            data.dbfileSize = file.length();
        }
    
    }
    
    public AnalysisData analyse(Context ctx, ProducerManager pm) {
        AnalysisData data = new AnalysisData();
        loadDbAnalysis(ctx, data);
        
        data.mFetchGetCount = ProducerStats.fetchGetCount.longValue();
        data.mSendLiveDataCount = ProducerStats.sendLiveDataCount.longValue();
        data.mSendLiveDataOKCount = ProducerStats.sendLiveDataOkCount.longValue();
        data.mFetchDoneOkCount = ProducerStats.fetchDoneOkCount.longValue();
        data.mFetchDoneTotalTime = ProducerStats.fetchDoneTotalTime;
        data.mSendLiveDataTotalTime = ProducerStats.sendLiveDataTotalTime;
        
        return data;
    }
    
    public static class AnalysisData {
        /**
         * A value of -1 means not measured, since loadDbAnalysis sets these only on success.
         */
        public long dbfileSize = -1;
        public long dbItemSize = -1;
        public long dbItemExpireSize = -1;
        
        /**
         * Counters start at zero, and analyse overwrites them from ProducerStats.
         */
        public long mFetchGetCount = 0;
        public long mFetchDoneOkCount = 0;
        public long mFetchDoneTotalTime = 0;
        public long mSendLiveDataCount = 0;
        public long mSendLiveDataOKCount = 0;
        public long mSendLiveDataTotalTime = 0;
    
        @Override
        public String toString() {
            return "AnalysisData{" +
                    "dbfileSize=" + dbfileSize +
                    ", dbItemSize=" + dbItemSize +
                    ", dbItemExpireSize=" + dbItemExpireSize +
                    ", mFetchGetCount=" + mFetchGetCount +
                    ", mFetchDoneOkCount=" + mFetchDoneOkCount +
                    ", mFetchDoneTotalTime=" + mFetchDoneTotalTime +
                    ", mSendLiveDataCount=" + mSendLiveDataCount +
                    ", mSendLiveDataOKCount=" + mSendLiveDataOKCount +
                    ", mSendLiveDataTotalTime=" + mSendLiveDataTotalTime +
                    '}';
        }
    }

}
