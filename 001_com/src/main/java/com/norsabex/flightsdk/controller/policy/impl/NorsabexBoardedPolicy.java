/*
 * Picks the boarded state when the user has marked themselves boarded, otherwise passing the card
 * to the boarding-end policy. Matching also stamps a first-seen time in the norsabex key-value
 * store.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.EntryType;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

/**
 * 已登机场景(旅客：已登机)
 */
public class NorsabexBoardedPolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG + "NorsabexBoardedPolicy";
    //一分钟的毫秒数
    public static final long MILLIS_MINUTE = 60 * 1000;

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        //(1)用户操作的登机状态是否是“已登机”
        boolean match1 = bean.isUserBoardingStatus();

        //尚未记录时间时，保存当前时间
        if (KVStorageManager.getKVStorage("norsabex").getLong(bean.getCardId() + "_" + PolicyType.BOARDED.name()) == 0) {
            KVStorageManager.getKVStorage("norsabex").putLong(bean.getCardId() + "_" + PolicyType.BOARDED.name(), System.currentTimeMillis());
        }

        return match1;
    }

    @Override
    public PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            if (onLvMatchPolicy(bean)) {
                LogTool.d(TAG, "match PolicyType.BOARDED cardId:" + bean.getCardId());
                return PolicyType.BOARDED;
            } else {
                // Users not yet boarded continue to BOARDEND.
                return super.setNextPolicy(type, PolicyType.BOARDEND, bean, config);
            }
        }
        return null;
    }
}
