/*
 * Stops the chain with no policy when check-in is closed for a user who has not checked in; any
 * other card goes on to the terminal-change policy.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.EntryType;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * 值机已截止场景
 */
public class NorsabexCheckInEndPolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG
            + "NorsabexCheckInEndPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        // A null bean is treated as no match.
        if (bean == null) {
            return false;
        }

        //(1)用户操作的值机状态是否是“已值机”
        boolean match1 = bean.isUserCheckinStatus();
        // A checked-in user never matches, whatever the check-in status.
        if (match1) {
            return false;
        }
        //(2)值机状态是否已截止
        return TextUtils.equals("已截止", bean.getCheckinStatus());
    }

    @Override
    public PolicyType onPolicy(int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            // Here a match returns null, which earlier policies pass back unchanged, the same
            // value unsupported entry types get.
            if (onLvMatchPolicy(bean)) {
                //值机已截止时不返回策略
                return null;
            } else {
                return super.setNextPolicy(type, PolicyType.TERMINALCHANGE, bean, config);
            }
        }
        return null;
    }

}
