/*
 * Decides whether a flight has taken off. onPolicy returns INFLIGHT on a match and otherwise
 * passes the flight to setNextPolicy with PROVIDERBEFORE45MIN as the next type. onLvMatchPolicy
 * reads the boarded timestamp stored under the card id and then ORs several signals: the status
 * text, the actual departure time, the airport fence, and the estimated or planned departure time
 * combined with boarding. The time signals form a cascade, so only the most precise departure time
 * available is consulted.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

/**
 * Description：起飞策略<br>
 */
public class NorsabexInFlightPolicy extends AbstractPolicy {
    private static final String TAG = "AbstractPolicy--NorsabexInFlightPolicy";
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        //更新围栏数据
        checkAieFenceData();

        // Captured once so that match2, match4 and match5 all compare against the same instant.
        long currTimeTemp = System.currentTimeMillis();
        if(data != null ){
            boolean match2 = false;
            boolean match3 = false;
            boolean match4 = false;
            boolean match5 = false;
            boolean match6;

            long realtemps = FlightBeanUtils.getFlightRealDepartureTimeInMillis(data);
            long etdTemp = FlightBeanUtils.getFlightEtdTimeInMillis(data);
            long planTemp = FlightBeanUtils.getFlightPlanDepartTimeInMillis(data);
            //获取已登机的时间
            long boardedTime = KVStorageManager.getKVStorage("norsabex").getLong(data.getCardId()+"_"+PolicyType.BOARDED);
            // True only if a boarded time was stored and more than 1,200,000 ms (20 minutes) have
            // passed since it; a missing or zero value gives false.
            match6 = boardedTime>0?((System.currentTimeMillis() - boardedTime)>60*20*1000):false;
            boolean match1 = TextUtils.equals(data.getFlightStatus(), "起飞");
            //围栏所在机场是否为出发机场
            boolean isDeptAirport;
            // The fence counts as the departure airport only when its extra data carries an IATA
            // code equal to the flight's departure airport code; any missing piece gives false.
            if ((CommonUtils.getNorsabexFenceData() != null) && CommonUtils.getNorsabexFenceData().getExtra() != null
                    && CommonUtils.getNorsabexFenceData().getExtra().getIata() != null){
                isDeptAirport = CommonUtils.getNorsabexFenceData().getExtra().getIata().equals(data.getDeptAirportCode());
                LogTool.i(TAG, "fence Data is Equal--" + isDeptAirport);
            }else{
                isDeptAirport = false;
            }
            // A known actual departure time decides this branch alone: match3, match4 and match5
            // stay false, and match2 turns true once the current time passes that time.
            if (realtemps > 0){
                match2 = (currTimeTemp - realtemps) > 0;
            }else{
                // With no actual time, a fence value of 2 at the departure airport, together with
                // boarding or a completed security check, counts as departed.
                match3 = (CommonUtils.getNorsabexFenceData() != null) && CommonUtils.getNorsabexFenceData().getExtra() != null
                        && CommonUtils.getNorsabexFenceData().getExtra().getIata() != null &&
                        isDeptAirport && (CommonUtils.getNorsabexFenceData().getValue() == 2)
                        && (data.isUserBoardingStatus() || data.isSecurityCheckStatus());
                if (etdTemp > 0){
                    // Example: ETD 10:00, now 10:05, boarding status set and a boarded time stored
                    // at 09:40 gives 25 minutes, which is over 20, so match4 is true.
                    match4 =  ((currTimeTemp - etdTemp) > 0 && data.isUserBoardingStatus() && match6);
                }else{
                    // The planned time is used only when no estimated time is available; if
                    // neither is known, match4 and match5 both stay false.
                    if (planTemp > 0){
                        match5 =  ((currTimeTemp - planTemp) > 0 && data.isUserBoardingStatus() &&  match6);
                    }
                }
            }
            LogTool.d(TAG, "cardId:" + data.getCardId()+
                    " match2:"+match2+
                    " match3:"+match3+
                    " match4:"+match4+
                    " match5:"+match5+
                    " match7:"+match6+
                    " match1 || match2 || match3 || match4 || match5:"+
                    (match1 || match2 || match3 || match4 || match5) +
                    ",fence:"+ CommonUtils.getNorsabexFenceData());
            return match1 || match2 || match3 || match4 || match5;
        }
        return false;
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
            return PolicyType.INFLIGHT;
        }else{
            return super.setNextPolicy(ResponseId, PolicyType.PROVIDERBEFORE45MIN, data, bundleData);
        }
    }
}
