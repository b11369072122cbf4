/*
 * Picks the baggage-carousel-change state when the carousel changed within the five-hour window
 * and the flight counts as arrived, using the same arrival gating as the arrive policy; otherwise
 * passes the card to ARRIVE. onPolicy applies this to all three entry types and returns null for
 * others.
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
 * 行李转盘变更策略
 */
public class NorsabexCarouselChangePolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG + "NorsabexCarouselChangePolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        //(1)转盘变更 and 起飞前5小时内
        boolean match1_1 = bean.isCarouselChange();
        // At most 18,000,000 ms (5 hours) to departure, including past departures, whose
        // difference is negative: a flight that left 2 hours ago passes.
        boolean match1_2 = FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis() <= 18000000L;
        boolean match1 = match1_1 && match1_2;

        //(2)飞机落地后，航班已到达时间。
        boolean isAlreadyArrived1 = false;
        // 0 or less marks an unknown arrival time.
        long flightRealArriveTimeInMillis = FlightBeanUtils.getFlightRealArriveTimeInMillis(bean);
        if (flightRealArriveTimeInMillis > 0 && System.currentTimeMillis() >= flightRealArriveTimeInMillis) {
            isAlreadyArrived1 = true;
        }

        //(3)aie生成的时候有拿到航班是否真实位于终点站位置
        boolean isAlreadyArrived2 = bean.checkIsInDestAirPort(null);

        //(4)航班状态是否为起飞
        boolean isTakeOff = TextUtils.equals(bean.getFlightStatus(), "起飞");

        LogTool.d(TAG, "cardId:" + bean.getCardId() + "match1:" + isAlreadyArrived1 + " match2:" + isAlreadyArrived2+",fence:"+
                CommonUtils.getNorsabexFenceData());

        // With status 到达 only the carousel test matters.
        if(TextUtils.equals(bean.getFlightStatus(),"到达")){
            return match1;
        }else {
            // A known arrival time needs both the time passed and the carousel test.
            if(flightRealArriveTimeInMillis > 0){
                return isAlreadyArrived1 && match1;
            }
            // Otherwise the flight must have taken off, by status 起飞 or a passed real departure
            // time; if not, false.
            if (!(isTakeOff || (FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean) > 0
                    && System.currentTimeMillis() >= FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)))) {
                return false;
            }
            // After take-off, being at the destination airport and the carousel test both decide.
            return isAlreadyArrived2 && match1;
        }
    }

    @Override
    public PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            if (onLvMatchPolicy(bean)) {
                LogTool.d(TAG, "match PolicyType.CAROUSELCHANGE cardId:" + bean.getCardId());
                return PolicyType.CAROUSELCHANGE;
            } else {
                return super.setNextPolicy(type, PolicyType.ARRIVE, bean, config);
            }
        }
        return null;
    }
}
