/*
 * Reports an ONLINEOPENED card when check-in is open, supported and not yet done by the user, and
 * the planned departure is far enough away. The distance threshold depends on showImproveUI: more
 * than 24 hours in that mode, more than 5 hours otherwise. On a miss with response id 1, 2 or 3,
 * the flight goes to setNextPolicy with TICKETBUYED as the next type in that mode and
 * PROVIDERBEFORE5H otherwise.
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
 * 在线值机已开放策略：
 * 航班计划起飞时间距离当前时间大于24小时（改进界面）或大于5小时，
 * 并且值机状态为已开放、支持值机且用户未值机，则展示在线值机入口
 */

public class NorsabexOnlineOpenedPolicy extends AbstractPolicy {
    private static final String TAG = "AbstractPolicy--NorsabexOnlineOpenedPolicy";
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        boolean match2 = false;
        if (showImproveUI(data)){
            // Uses the planned departure time rather than the general departure time used by other
            // policies; the test is strictly greater, so exactly 86,400,000 ms does not match.
            match2 = (FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)-System.currentTimeMillis())>86400000L;
        }else{
            //正常
            match2 = (FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)-System.currentTimeMillis())>18000000L;
        }
        boolean match3;
        // A null check-in status counts as not open.
        if (data.getCheckinStatus() != null){
            match3 = TextUtils.equals("已开放", data.getCheckinStatus()) && data.isSupportCheckin() && !data.isUserCheckinStatus();
        }else{
            match3 = false;
        }
        LogTool.d(TAG, "cardId:" + data.getCardId() + ",match1=" + match2+",match1 && match2="+(match2 && match3));
        return match2&&match3 ;
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {

        if (ResponseId != 1 &&
                ResponseId != 2 &&
                ResponseId != 3){
            return null;
        }
        boolean result = onLvMatchPolicy(data);
        if(result){
            return PolicyType.ONLINEOPENED;
        }else{
            if (showImproveUI(data)){
                return super.setNextPolicy(ResponseId, PolicyType.TICKETBUYED, data, bundleData);
            }else{
                return super.setNextPolicy(ResponseId, PolicyType.PROVIDERBEFORE5H, data, bundleData);
            }
        }
    }
}
