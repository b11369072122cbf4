/*
 * Reports TICKETBUYED when departure is at least one day away and pastStatus is 1, 2 or 3. When
 * either condition fails it logs and returns null instead of calling setNextPolicy.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 *    <机票购买完成>
 */
public class NorsabexTicketBuyedPolicy extends AbstractPolicy {
    public static final String TAG = "AbstractPolicy--NorsabexTicketBuyedPolicy";

    /**
     * 86400000 ms is 24 hours and the bound is inclusive: exactly 24 hours ahead matches, while 23
     * hours ahead (82,800,000) does not.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        //1.距起飞时间不少于1天
        boolean match1 =
                FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                        >= 86400000L;
        LogTool.d(TAG, "onLvMatchPolicy match1:" + match1);
        return match1;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if ((pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3)
                && onLvMatchPolicy(data)) {
            return PolicyType.TICKETBUYED;
        } else {
            // Both a non-matching status and a departure that is too close land here.
            LogTool.d(TAG, "no status match");
            return null;
        }
    }
}
