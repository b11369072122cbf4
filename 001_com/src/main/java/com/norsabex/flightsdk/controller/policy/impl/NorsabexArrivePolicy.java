/*
 * Decides whether a flight card shows the arrived state, otherwise passing the card on to the
 * in-flight policy. onLvMatchPolicy combines the status text, the real arrival and departure times
 * and the destination-airport check, and onPolicy turns a match into ARRIVE for all three entry
 * types.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.EntryType;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * 到达策略(已落地、到达成功 -》 到达)
 */
public class NorsabexArrivePolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG + "NorsabexArrivePolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        //(1)飞机落地后，航班已到达时间。
        boolean isAlreadyArrived1 = false;

        // A value of 0 or less means the real arrival time is unknown, and the time test stays
        // false.
        long flightRealArriveTimeInMillis = FlightBeanUtils.getFlightRealArriveTimeInMillis(bean);
        if (flightRealArriveTimeInMillis > 0 && System.currentTimeMillis() >= flightRealArriveTimeInMillis) {
            isAlreadyArrived1 = true;
        }
        //(2)aie生成的时候有拿到航班是否真实位于终点站位置
        boolean isAlreadyArrived2 = bean.checkIsInDestAirPort(null);
        //(3)航班状态是否为起飞
        boolean isTakeOff = TextUtils.equals(bean.getFlightStatus(), "起飞");

        LogTool.d(TAG, "cardId:" + bean.getCardId()
                + "match1:" + isAlreadyArrived1
                + " match2:" + isAlreadyArrived2
                + ",fence:" +
                CommonUtils.getNorsabexFenceData());

        // Status 到达 wins outright, before any time check.
        if (TextUtils.equals(bean.getFlightStatus(), "到达")) {
            LogTool.d(TAG, "cardId:" + bean.getCardId() + ", is " + "ARRIVE");
            return true;
        } else {
            // A known real arrival time decides alone: an arrival 10 minutes from now gives false
            // without consulting the location.
            if (flightRealArriveTimeInMillis > 0) {
                return isAlreadyArrived1;
            }
            // Without an arrival time, the flight must have taken off, by status 起飞 or a passed
            // real departure time, before the location counts.
            if (!(isTakeOff || (FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean) > 0
                    && System.currentTimeMillis() >= FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)))) {
                return false;
            }
            return isAlreadyArrived2;
        }
    }


    @Override
    public PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            if (onLvMatchPolicy(bean)) {
                LogTool.d(TAG, "match PolicyType.ARRIVE cardId:" + bean.getCardId());
                return PolicyType.ARRIVE;
            }
            return super.setNextPolicy(type, PolicyType.INFLIGHT, bean, config);
        }
        // Other entry types get null, ending the chain.
        return null;
    }
}
