/*
 * Reports a GATECHANGE card for a checked-in user who is in the departure airport within 5 hours
 * of departure and whose boardingGateChange flag is set. onLvMatchPolicy calls checkAieFenceData
 * before testing and then requires all four conditions. With response id 1, 2 or 3, a miss is
 * passed to setNextPolicy with SECURITYCHECKED as the next type.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * 更换登机口
 */
public class NorsabexGateChangePolicy extends AbstractPolicy{
    public static final String TAG = "NorsabexGateChangePolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        //更新围栏数据
        checkAieFenceData();
        // 18,000,000 ms is 5 hours; departures already in the past also pass because the
        // difference turns negative.
        boolean match1 = (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()) <= 18000000L;
        // data is dereferenced here without a null check, so callers must pass a non-null flight.
        boolean match2 = data.checkIsInDepAirPort(null);
        boolean match3 = data.isUserCheckinStatus();
        boolean match4 = data.boardingGateChange;
        LogTool.d(TAG, "cardId:" + data.getCardId()+",match1:"+match1+",match2:"+match2+", match1 && match2 && match3 && match4:"+
                (match1 && match2 && match3 && match4) +",fence:"+ CommonUtils.getNorsabexFenceData());
        return match1 && match2 && match3 && match4;
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {
        if (ResponseId != 1 &&
                ResponseId != 2 &&
                ResponseId != 3){
            return null;
        }
        boolean result = onLvMatchPolicy(data);
        if (result){
            return PolicyType.GATECHANGE;
        }

        return super.setNextPolicy(ResponseId, PolicyType.SECURITYCHECKED, data, bundleData);
    }
}
