/*
 * Decides whether a flight card is two hours or less from departure, and otherwise passes the
 * decision on. onLvMatchPolicy runs the time test and sets a per-card flag in the "norsabex" store
 * on the first match. onPolicy acts only for pastStatus 1, 2 or 3: it returns PROVIDERBEFORE2H on
 * a match, and otherwise hands TODAYGO or WAITGO to setNextPolicy depending on showImproveUI.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

/**
 *    <机票提供2h升级>
 */
public class NorsabexProvider2HPolicy extends AbstractPolicy {
    public static final String TAG = "AbstractPolicy--NorsabexProvider2HPolicy";

    /**
     * 7200000 ms is two hours, so a departure 90 minutes away (5,400,000) matches. Once departure
     * has passed the difference is negative, so past flights match too.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        //起飞时间是起飞前2h
        boolean match1 = FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                <= 7200000L;
        //之前未展示过则记录已展示
        boolean getValue = KVStorageManager.getKVStorage("norsabex")
                .getBoolean(data.getCardId() + PolicyType.PROVIDERBEFORE2H.name(), false);
        // The flag is written at most once per card, and the return value depends only on the time
        // test.
        if (match1 && !getValue) {
            KVStorageManager.getKVStorage("norsabex")
                    .putBoolean(data.getCardId() + PolicyType.PROVIDERBEFORE2H.name(), true);
        }
        LogTool.d(TAG, "carId" + data.getCardId() + ",match1 = " + match1 + "saveValue = " + getValue);
        return match1;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {
            if (onLvMatchPolicy(data)) {
                return PolicyType.PROVIDERBEFORE2H;
            }
            if (showImproveUI(data)) {
                //定义当前状态PROVIDERBEFORE2H，设置下一个状态TODAYGO
                return super.setNextPolicy(pastStatus, PolicyType.TODAYGO, data, extra);
            }
            // Reached when the window fails and showImproveUI is false.
            return super.setNextPolicy(pastStatus, PolicyType.WAITGO, data, extra);
        }
        return null;
    }
}
