/*
 * Picks the boarding-closed state when boarding status is 结束登机 and the user has not boarded;
 * otherwise hands the card to the urge-boarding policy.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.EntryType;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * 结束登机场景(旅客：未登机 and 登机状态为结束登机)
 */
public class NorsabexBoardEndPolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG + "NorsabexBoardEndPolicy";

    /**
     * Both tests only read the bean; a null boarding status never equals the text, so it gives
     * false.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        //(1)登机状态为“结束登机”
        boolean match1 = TextUtils.equals(bean.getBoardingStatus(), "结束登机");

        //(2)用户是否已登机
        boolean match2 = bean.isUserBoardingStatus();

        // A boarded user never matches, even when boarding has closed.
        return match1 && !match2;
    }


    @Override
    public PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            if (onLvMatchPolicy(bean)) {
                LogTool.d(TAG, "match PolicyType.BOARDEND cardId:" + bean.getCardId());
                return PolicyType.BOARDEND;
            } else {
                // Non-matching cards continue to BOARDURGE, so this check runs ahead of the urge
                // and start checks.
                return super.setNextPolicy(type, PolicyType.BOARDURGE, bean, config);
            }
        }
        // Unknown entry types get null.
        return null;
    }
}
