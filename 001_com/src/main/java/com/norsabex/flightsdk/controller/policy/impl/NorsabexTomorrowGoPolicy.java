/*
 * Reports TOMORROWGO for a flight between five and twenty-four hours away whose departure date
 * matches a one-day offset, and marks a per-card flag in the "norsabex" store on a match. In
 * onPolicy, a false showImproveUI sends the card to ONLINEOPENED. Otherwise a failed match moves
 * on to NEXTTOMORROWGO through setNextPolicy. A pastStatus outside 1, 2 or 3 gives null.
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
 *    <明日行程>
 */
public class NorsabexTomorrowGoPolicy extends AbstractPolicy {
    public static final String TAG = "AbstractPolicy--NorsabexTomorrowGoPolicy";

    /**
     * Uses the same strict five-to-twenty-four-hour window as the today policy; only the offset
     * passed to isMatchDayOffset differs, here 86400000 ms, which is one day. For example, a
     * departure 20 hours away (72,000,000 ms) passes the window and matches only if the date check
     * with that offset also holds.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        if (data == null) {
            LogTool.d(TAG, "data is null");
            return false;
        }
        //1.当前时间小于起飞前1天时间（出发日期-今天）
        boolean match1 =
                (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                        < 86400000L)
                        //2.当前时间大于5h出发日期-今天
                        && (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                        > 18000000L);
        //3.出发日期为明天
        boolean match2 = FlightBeanUtils.isMatchDayOffset(data, 86400000L);
        LogTool.d(TAG, "NorsabexTomorrowGoPolicy cardId:" + data.getCardId() + ",match1:" + match1 +
                ",match2:" + match2);
        // The flag is written only when the result is true and the flag was not already set. It
        // does not change the return value.
        if (match1 && match2) {
            KVStorageManager.KVStorage kvStorage =
                    KVStorageManager.getKVStorage("norsabex");
            boolean hasShown = kvStorage.getBoolean(data.getCardId() + PolicyType.TOMORROWGO.name
                    ());
            if (!hasShown) {
                KVStorageManager.getKVStorage("norsabex")
                        .putBoolean(data.getCardId() + PolicyType.TOMORROWGO.name(), true);
            }
        }
        return match1 && match2;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {
            if (showImproveUI(data)) {
                if (onLvMatchPolicy(data)) {
                    return PolicyType.TOMORROWGO;
                } else {
                    //设置下一个状态
                    return super.setNextPolicy(pastStatus, PolicyType.NEXTTOMORROWGO, data,
                            extra);
                }
            } else {
                return super.setNextPolicy(pastStatus, PolicyType.ONLINEOPENED, data, extra);
            }
        }
        return null;
    }
}
