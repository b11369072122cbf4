/*
 * Detects a cancelled flight by its status text and returns CANCEL, otherwise passing the card to
 * the baggage-carousel policy.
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
 * 取消策略
 */
public class NorsabexCancelPolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG + "NorsabexCancelPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        // A null bean or empty status gives false; the text must equal PolicyType.CANCEL.desc
        // exactly, so the enum description drives the match.
        return bean != null && !TextUtils.isEmpty(bean.getFlightStatus()) &&
                TextUtils.equals(bean.getFlightStatus(), PolicyType.CANCEL.desc);
    }

    @Override
    public PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            if (onLvMatchPolicy(bean)) {
                LogTool.d(TAG, "match PolicyType.CANCEL cardId:" + bean.getCardId());
                return PolicyType.CANCEL;
            } else {
                // Non-cancelled cards continue to CAROUSELCHANGE, then on through the arrival
                // checks.
                return super.setNextPolicy(type, PolicyType.CAROUSELCHANGE, bean, config);
            }
        }
        // Unsupported entry types get null.
        return null;
    }
}
