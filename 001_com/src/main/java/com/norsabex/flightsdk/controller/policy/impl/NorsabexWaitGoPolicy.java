/*
 * Reports WAITGO for any flight between five and twenty-four hours from departure, with no date or
 * stored-flag check, and otherwise passes TICKETBUYED to setNextPolicy. onPolicy evaluates only
 * pastStatus 1, 2 or 3 and returns null for anything else.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 *    <备忘行程>
 */
public class NorsabexWaitGoPolicy extends AbstractPolicy {
    public static final String TAG = "AbstractPolicy--NorsabexWaitGoPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        // A null bean returns false before any time is read.
        if (data == null) {
            LogTool.d(TAG, "data is null");
            return false;
        }
        //1.距起飞时间小于1天
        boolean match1 =
                (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                        < 86400000L)
                        //2.距起飞时间大于5h
                        && (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                        > 18000000L);
        // Both bounds are strict: exactly 5 hours (18,000,000 ms) or exactly 24 hours (86,400,000
        // ms) fails, while 12 hours (43,200,000 ms) matches.
        LogTool
                .d(TAG, "NorsabexWaitGoPolicy cardId:" + data.getCardId() + ",match1:" + match1);
        return match1;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {
            if (onLvMatchPolicy(data)) {
                return PolicyType.WAITGO;
            } else {
                LogTool.i(TAG, "NOT DEFINE STATUS");
                // A miss falls through to the ticket-bought check.
                return super.setNextPolicy(pastStatus, PolicyType.TICKETBUYED, data, extra);
            }
        }
        return null;
    }
}
