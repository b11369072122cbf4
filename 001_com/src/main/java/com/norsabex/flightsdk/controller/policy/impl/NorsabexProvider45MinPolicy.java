/*
 * Decides whether a flight card is within 45 minutes of departure with the passenger not yet
 * boarded, and otherwise passes BOARDED to setNextPolicy. onLvMatchPolicy combines five checks,
 * one of which asks the GATECHANGE policy obtained from NorsabexPolicyFactory whether it matches.
 * It records a per-card flag in the "norsabex" store on the first full match. onPolicy acts only
 * for pastStatus 1, 2 or 3 and returns null otherwise.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

/**
 *  <机票提供 45分钟>
 */
public class NorsabexProvider45MinPolicy extends AbstractPolicy {
    public static final String TAG = "AbstractPolicy--NorsabexProvider45MinPolicy";

    /**
     * 2700000 ms is 45 minutes. All five checks must hold, so a departure 30 minutes away still
     * fails if the gate-change policy matches.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        //1.当前时间小与起飞前45min
        boolean match1 = FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()
                <= 2700000L;
        //2.乘机人登机状态是否未登机

        boolean match2 = !data.isUserBoardingStatus();
        //3.是否换登机口
        boolean match3 = !NorsabexPolicyFactory.getPolicyByPolicyType(3, PolicyType.GATECHANGE)
                .onLvMatchPolicy(data);
        //4.航班状态是否为延误
        boolean match4 = !TextUtils.equals(data.getFlightStatus(), "\u5ef6\u8bef");
        //5.登机状态是否登机
        boolean match5 = TextUtils.isEmpty(data.getBoardingStatus());
        // match4 fails when the flight status equals the fixed status text. match5 needs the
        // boarding status to be null or empty, which TextUtils.isEmpty treats alike.
        boolean allMatch = match1 && match2 && match3 && match4 && match5;
        //之前未记录过则记录已展示
        boolean getValue = KVStorageManager.getKVStorage("norsabex")
                .getBoolean(data.getCardId() + PolicyType.PROVIDERBEFORE45MIN.name(), false);
        // The flag is set at most once per card and never affects allMatch.
        if (allMatch && !getValue) {
            KVStorageManager.getKVStorage("norsabex")
                    .putBoolean(data.getCardId() + PolicyType.PROVIDERBEFORE45MIN.name(), true);
        }
        LogTool.d(TAG,
                "cardId:" + data.getCardId() + ",match1:" + match1 + ",match2:" + match2 + ",match3:" + match3
                        + ",match4:" + match4 + ",match5:" + match5 + ",getValue:false");
        return allMatch;
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {

            if (onLvMatchPolicy(data)) {//策略逻辑匹配
                return PolicyType.PROVIDERBEFORE45MIN;
            } else {
                // Any failed check, a gate change included, hands BOARDED to setNextPolicy.
                return super.setNextPolicy(pastStatus, PolicyType.BOARDED, data, extra);
            }
        }
        return null;
    }
}
