/*
 * Reports TODAYGO for a flight departing on the current day between five and twenty-four hours
 * from now. onPolicy first consults showImproveUI. When it is false, the card goes to ONLINEOPENED
 * through setNextPolicy. When it is true, a failed match goes to TOMORROWGO, and other pastStatus
 * values yield null.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 *    <今日行程>
 */
public class NorsabexTodayGoPolicy extends AbstractPolicy {
    public static final String TAG = "AbstractPolicy--NorsabexTodayGoPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        // A null bean is rejected before any time computation reads from it.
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
        //3.出发日期与今天相同
        boolean match2 = FlightBeanUtils.isMatchDayOffset(data, 0L);
        // Both bounds are strict. A departure 10 hours away (36,000,000 ms) passes match1, yet the
        // result also needs isMatchDayOffset with offset 0 to agree that the departure date is
        // today.
        LogTool.d(TAG, "NorsabexTodayGoPolicy cardId:" + data.getCardId() + ",match1:" + match1
                + ",match2:" + match2);
        return match1 && match2;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {
            if (showImproveUI(data)) {
                if (onLvMatchPolicy(data)) {
                    return PolicyType.TODAYGO;
                } else {
                    //设置下一个状态
                    return super.setNextPolicy(pastStatus, PolicyType.TOMORROWGO, data, extra);
                }
            } else {
                return super.setNextPolicy(pastStatus, PolicyType.ONLINEOPENED, data, extra);
            }
        }
        return null;
    }
}
