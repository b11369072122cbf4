/*
 * Chooses between the day-after-tomorrow and tomorrow travel cards for a flight that is 24 to 48
 * hours out, is not delayed and has a TOMORROWGO flag stored for its card. The first time those
 * conditions hold, a NEXTTOMORROWGO flag is persisted. From then on the card keeps matching while
 * online check-in is not open and departure is at least 24 hours away. onLvMatchPolicy stores that
 * sticky result in the status field, and onPolicy reads it right after, so the match call must
 * come before the read.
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
 * 次日出行策略：距离起飞时间24至48小时，
 * 航班状态非延误，
 * 且已记录明日出行
 */
public class NorsabexNextTomorrowGoPolicy extends AbstractPolicy{
    public static final String TAG = "AbstractPolicy--NorsabexNextTomorrowGoPolicy";
    /**
     * Set by each onLvMatchPolicy call and read by onPolicy; the factory hands out one shared
     * instance per type, so the value belongs to the most recent evaluation.
     */
    private boolean status = false;
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        if(data==null){
            LogTool.d(TAG,"data is null");
            return false;
        }
        // Both ends are inclusive: from 86,400,000 ms (24 hours) to 172,800,000 ms (48 hours)
        // before departure.
        boolean match1 = (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis())<=172800000L && (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis()) >= 86400000L;
        boolean match2 = !TextUtils.equals(data.getFlightStatus(), "延误");//必须是没延误
        boolean match3 = KVStorageManager.getKVStorage("norsabex").getBoolean(data.getCardId()+ PolicyType.TOMORROWGO.name());
        //第一次出了NEXTTOMORROWGO后，以后都显示次日出行
        boolean getValue = KVStorageManager.getKVStorage("norsabex").getBoolean(data.getCardId() + PolicyType.NEXTTOMORROWGO.name(), false);
        // getValue was read before this write, so on the first matching call status stays false
        // and only later calls see the persisted flag.
        if (match1 && match2 && match3){
            if (!getValue) {
                KVStorageManager.getKVStorage("norsabex").putBoolean(data.getCardId() + PolicyType.NEXTTOMORROWGO.name(), true);
            }
        }
        // Reuses the shared ONLINEOPENED policy instance from the factory to test whether online
        // check-in is open.
        AbstractPolicy policy = NorsabexPolicyFactory.getPolicyByPolicyType(3, PolicyType.ONLINEOPENED);
        boolean isOnLineOpen = policy.onLvMatchPolicy(data);
        boolean isTomorrow = (FlightBeanUtils.getDepartTimeInMillis(data) - System.currentTimeMillis())>=86400000L;
        LogTool.d(TAG,"NorsabexNextTomorrowGoPolicy cardId:"+data.getCardId()+",match1:"+match1+",match2:"+match2+",match3:"+match3+",getValue:"+getValue+",isOnLineOpen:"+isOnLineOpen);
        //已记录次日出行、未开放在线值机且距离起飞不少于24小时
        status = (getValue && !isOnLineOpen && isTomorrow);
        return (match1&&match2&&match3)||status;
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {
        if (ResponseId != 1 &&
                ResponseId != 2 &&
                ResponseId != 3){
            return null;
        }
        if (showImproveUI(data)){
            boolean result = onLvMatchPolicy(data);
            if (result){
                // Checked in order: a match on the 48-hour offset gives NEXTTOMORROWGO before the
                // 24-hour offset can give TOMORROWGO, and only then does the sticky status decide.
                boolean match4 = FlightBeanUtils.isMatchDayOffset(data, 172800000L);
                boolean match5 = FlightBeanUtils.isMatchDayOffset(data, 86400000L);
                LogTool.d(TAG,"NorsabexNextTomorrowGoPolicy cardId:"+data.getCardId()+",match4:"+match4+",match5:"+match5);
                if (match4){
                    return PolicyType.NEXTTOMORROWGO;
                }else if (match5){
                    return PolicyType.TOMORROWGO;
                }else if (status){
                    return PolicyType.NEXTTOMORROWGO;
                }
                return super.setNextPolicy(ResponseId, PolicyType.ONLINEOPENED, data, bundleData);
            }else{
                return super.setNextPolicy(ResponseId, PolicyType.ONLINEOPENED, data, bundleData);
            }
        }else{
            return super.setNextPolicy(ResponseId, PolicyType.ONLINEOPENED, data, bundleData);
        }
    }
}
