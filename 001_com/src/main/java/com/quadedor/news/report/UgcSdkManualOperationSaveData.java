/*
 * Keeps a bounded history of manual operation records, with the newest at the end.
 * saveManualOperationData appends and drops the oldest entry once ten are held.
 * getLastManualOperationList hands out the live list, and both methods create it lazily so neither
 * sees null. ManualOperationData carries per-position show counters, and ManualOperationTags holds
 * a plain tag list.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.log4.LogUtil2;

@Keep
public class UgcSdkManualOperationSaveData {
    private ArrayList<ManualOperationData> mLastManualOperationList;

    /**
     * Returns the stored list itself, not a copy, so caller edits change the history and are not
     * held to the ten-entry cap.
     */
    public ArrayList<ManualOperationData> getLastManualOperationList() {
        if (mLastManualOperationList == null) {
            mLastManualOperationList = new ArrayList<>();
        }
        return mLastManualOperationList;
    }

    public void saveManualOperationData(ManualOperationData manualOperationData) {
        try {
            if (mLastManualOperationList == null) {
                mLastManualOperationList = new ArrayList<>();
            }
            // 最多保留 10 条，超出时移除最早的一条
            if (mLastManualOperationList.size() >= 10) {
                // With entries A through J held, saving K removes A and leaves B through K, still
                // ten in total.
                mLastManualOperationList.remove(0);
            }
            mLastManualOperationList.add(manualOperationData);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }

    }


    @Keep
    public static class ManualOperationData implements Serializable {
        /**
         * Serialized instances stay compatible only while this value is unchanged.
         */
        private static final long serialVersionUID = 20241211L;

        public String posId;
        public long lastShowTime;
        public int totalShowCount;
        public int operateShowCount;
        public int showCount;
        public int operateMaxShowCount;
    }

    public static class ManualOperationTags {
        public List<String> tags;
    }

}
