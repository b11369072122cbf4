/*
 * Decides whether a flight card is five hours or less from departure, and otherwise passes
 * PROVIDERBEFORE2H to setNextPolicy. onLvMatchPolicy records a per-card flag in the "norsabex"
 * store the first time the test holds. onPolicy evaluates only pastStatus 1, 2 or 3 and returns
 * null for any other value.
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
 *   <机票提供5h升级>
 */
public class NorsabexProvider5HPolicy extends AbstractPolicy {
    public static final String TAG = "AbstractPolicy--NorsabexProvider5HPolicy";

    /**
     * 18000000 ms is five hours. A departure 3 hours away (10,800,000) matches and one 6 hours
     * away (21,600,000) does not. An already-passed departure gives a negative difference, which
     * also matches.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {

        //起飞时间是起飞前5h
        boolean match1 = FlightBeanUtils.getDepartTimeInMillis(data) - System
                .currentTimeMillis() <= 18000000L;

        LogTool.d(TAG, "carId" + data.getCardId() + ",match1=" + match1);

        //之前未展示过则记录已展示
        boolean getValue = KVStorageManager.getKVStorage("norsabex")
                .getBoolean(data.getCardId() + PolicyType.PROVIDERBEFORE5H.name(), false);
        // The stored flag is set at most once, and the result comes from match1 alone.
        if (match1 && !getValue) {
            KVStorageManager.getKVStorage("norsabex")
                    .putBoolean(data.getCardId() + PolicyType.PROVIDERBEFORE5H.name(), true);
        }
        LogTool.d(TAG, "carId" + data.getCardId() + ",match1=" + match1 + ",getValue=" + getValue);
        return match1;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {
            if (onLvMatchPolicy(data)) {
                return PolicyType.PROVIDERBEFORE5H;
            }
            //设置下一个状态PROVIDERBEFORE2H
            return super.setNextPolicy(pastStatus, PolicyType.PROVIDERBEFORE2H, data, extra);
        }
        return null;
    }
}
