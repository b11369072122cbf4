/*
 * Picks the booking-check-in-open state for a card whose flight has booking open, whose user is
 * not checked in, whose getBookStatus is false and whose departure is far enough away; otherwise
 * it hands the card to the five-hour fallback policy.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.EntryType;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

/**
 * 预约值机已开放策略
 */
public class NorsabexBookOpenedPolicy extends AbstractPolicy {
    private static final String TAG = GENERAL_LOG + "NorsabexBookOpenedPolicy";

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean bean) {
        //(1)距起飞时间大于5小时
        boolean match1 = FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis() > 18000000L;

        //(2)购票成功是否展示的KV取值
        boolean isTicketBuyed = KVStorageManager.getKVStorage("norsabex").getLong(bean.getCardId() + "_" +
                PolicyType.TICKETBUYED, 0L) > 60L;
        //(3)距离起飞时间大于24小时
        boolean isWithin24H = FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis() > (60 * 60 * 24 * 1000);
        boolean match2 = isWithin24H && isTicketBuyed;

        //(4)航班已开放预约值机
        boolean match3 = bean.isBookOpen();

        //(5)旅客为非值机完成
        boolean match4 = !bean.isUserCheckinStatus();

        //(6)旅客为可预约状态
        boolean match5 = !bean.getBookStatus();

        LogTool.d(TAG, "cardId:" + bean.getCardId()
                + ",match1:" + match1
                + ",match2:" + match2);

        // Every one of the open, check-in and booking tests must hold, plus either time test.
        return (match1 || match2) && match3 && match4 && match5;
    }


    @Override
    public PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config) {
        if (type == EntryType.LV || type == EntryType.SUGGESTION || type == EntryType.NOTIFICATION) {
            if (onLvMatchPolicy(bean)) {
                LogTool.d(TAG, "match PolicyType.BOOKOPENED cardId:" + bean.getCardId());
                return PolicyType.BOOKOPENED;
            } else {
                // Declined cards move to PROVIDERBEFORE5H.
                return super.setNextPolicy(type, PolicyType.PROVIDERBEFORE5H, bean, config);
            }
        }
        return null;
    }

}
