/*
 * Decides whether a flight card is in the checked-in stage: the user has checked in, and departure
 * is either at most 5 hours away or at least 24 hours away. On a match onPolicy returns CHECKEDIN.
 * Otherwise it passes the flight to setNextPolicy, choosing PROVIDERBEFORE5H or ONLINEOPENED as
 * the next type according to showImproveUI.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * 已值机策略：用户已值机，且距离起飞不超过5小时或不少于24小时
 */
public class NorsabexCheckedInPolicy extends AbstractPolicy{
    private static final String TAG = "AbstractPolicy--NorsabexCheckedInPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        boolean match1 = data.isUserCheckinStatus();
        // 18,000,000 ms is 5 hours; a departure already in the past gives a negative difference
        // and also matches.
        boolean match2 = (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()) <= 18000000L;
        // Example: a departure 10 hours away gives 36,000,000 ms, which fails both match2 and
        // match3, so even a checked-in user does not match.
        boolean match3 = (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()) >= 86400000L;
        LogTool.d(TAG, "cardId:"+data.getCardId()+",match1:"+match1+",match2:"+match2+",match3:"+match3);
        return (match2 || match3) && match1;
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {
        // Only response ids 1, 2 and 3 are handled; any other id yields null without looking at
        // the flight.
        if (ResponseId != 1 &&
                ResponseId != 2 &&
                ResponseId != 3){
            return null;
        }

        boolean result = onLvMatchPolicy(data);
        if (result){
            return PolicyType.CHECKEDIN;
        }else{
            if (showImproveUI(data)){
                return super.setNextPolicy(ResponseId, PolicyType.PROVIDERBEFORE5H, data, bundleData);
            }else{
                return super.setNextPolicy(ResponseId, PolicyType.ONLINEOPENED, data, bundleData);
            }
        }
    }
}
