/*
 * Reports TERMINALCHANGE when three things hold: the departure terminal changed, departure is more
 * than five hours away, and a stored per-card value is below ten minutes in milliseconds.
 * Otherwise it passes CHECKEDIN to setNextPolicy. Unlike the provider policies, it only reads from
 * the "norsabex" store and never writes to it.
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
 *    <航站楼发生变化>
 */
public class NorsabexTerminalChangePolicy extends AbstractPolicy {
    private static final String TAG = "AbstractPolicy--NorsabexTerminalChangePolicy";
    private int pastStatus;
    /**
     * All three checks must hold. A departure 6 hours away (21,600,000 ms) passes match1, while
     * one 4 hours away fails it even with a terminal change.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        //1.起飞时间大于5h
        boolean match1 =
                FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                        > 18000000L;
        //2.出发航站楼发生变化
        boolean match2 = data.isDeptTerminalChange();
        //3.存储的航站楼变化记录值小于10分钟
        long getValue = KVStorageManager.getKVStorage("norsabex")
                .getLong(data.getCardId() + "_" + PolicyType.TERMINALCHANGE);
        // 600000 ms is ten minutes. The key is the card id, an underscore and the policy type,
        // which differs from the name()-based keys the provider policies use.
        boolean match3 = getValue < 600000L;
        LogTool.d(TAG, "cardId:" + data.getCardId() + ",match1:" + match1 + ",match3:" + match3
                        + ",match1 && match2 && match3:" + (match1 && match2&& match3));
        return match1 && match2 && match3;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        // Keeps the status of the most recent call on this instance.
        this.pastStatus = pastStatus;
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {
            // 1.策略逻辑判断。
            if (onLvMatchPolicy(data)) {
                return PolicyType.TERMINALCHANGE;
            } else {
                return super.setNextPolicy(pastStatus, PolicyType.CHECKEDIN, data, extra);
            }
        }
        return null;
    }
}
