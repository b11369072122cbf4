/*
 * Picks the boarding-started state when boarding status is 开始登机, boarding is not closed and the
 * user has not boarded; otherwise passes the card to the delay policy.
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
 * 开始登机场景(旅客：未登机 and 登机状态为开始登机 and 没有结束登机)
 */
public class NorsabexBoardStartPolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG + "NorsabexBoardStartPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        //(1)登机状态为“开始登机”
        boolean match1 = TextUtils.equals(bean.getBoardingStatus(), "开始登机");

        //(2)用户是否已登机
        boolean match2 = bean.isUserBoardingStatus();

        //(3)登机状态没有“结束登机”
        boolean match3 = !TextUtils.equals(bean.getBoardingStatus(), "结束登机");

        // All three must hold; a boarded user or status 结束登机 gives false.
        return match1 && !match2 && match3;
    }

    @Override
    public PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            if (onLvMatchPolicy(bean)) {
                LogTool.d(TAG, "match PolicyType.BOARDSTART cardId:" + bean.getCardId());
                return PolicyType.BOARDSTART;
            } else {
                // Non-matching cards move on to DELAY, the next step after the boarding checks.
                return super.setNextPolicy(type, PolicyType.DELAY, bean, config);
            }
        }
        // Entry types outside LV, SUGGESTION and NOTIFICATION get null.
        return null;
    }
}
