/*
 * Reports a DELAY card when departure is under 24 hours away and the flight status reads the
 * delayed value, but only while showImproveUI holds for the flight. With response id 1, 2 or 3,
 * every other case goes to setNextPolicy with GATECHANGE as the next type.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * Wholeness：<br>
 * 1、航班起飞时间24小时内；<br>
 * 2、航班状态为“延误”；<br>
 *
 */
public class NorsabexDelayPolicy  extends AbstractPolicy {
    private static final String TAG = "AbstractPolicy--NorsabexDelayPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        // Strictly less than 86,400,000 ms (24 hours); past departures give a negative difference
        // and count as inside the window.
        boolean match1 = (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()) < 86400000L;
        boolean match2 = TextUtils.equals(data.getFlightStatus(), "延误");
        LogTool.d(TAG,"NorsabexDelayPolicy cardId:"+data.getCardId()+",match1:"+match1+",match2:"+match2);
        return !TextUtils.isEmpty(data.getFlightStatus()) && match1 && match2;
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {
        if (ResponseId != 1 &&
                ResponseId != 2 &&
                ResponseId != 3){
            return null;
        }
        // When showImproveUI is false the match test is not run at all, so no log line is written
        // for this card.
        if (showImproveUI(data)){
            boolean result = onLvMatchPolicy(data);
            if(result){
                return PolicyType.DELAY;
            }
            return super.setNextPolicy(ResponseId, PolicyType.GATECHANGE, data, bundleData);
        }else{
            return super.setNextPolicy(ResponseId, PolicyType.GATECHANGE, data, bundleData);
        }
    }
}
