/*
 * Reports SECURITYCHECKED when the flight bean's security-check status is set and pastStatus is 1,
 * 2 or 3. Otherwise it passes TERMINALCHANGE to setNextPolicy, and any other pastStatus yields
 * null.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 *    <安检完成>
 */
public class NorsabexSecurityCheckedPolicy extends AbstractPolicy {
    private static final String TAG = "AbstractPolicy--NorsabexSecurityCheckedPolicy";

    /**
     * No time window or stored state is involved; the result is the bean's flag as it stands.
     */
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        //安检完成
        return data.isSecurityCheckStatus();
    }

    @Override
    public PolicyType onPolicy(int pastStatus, NorsabexFlightBean data, Bundle extra) {
        if (pastStatus == 1
                || pastStatus == 2
                || pastStatus == 3) {
            // 1.策略逻辑判断。
            if (onLvMatchPolicy(data)) {
                LogTool.d(TAG, "match PolicyType.SECURITYCHECKED cardId:" + data.getCardId());
                return PolicyType.SECURITYCHECKED;
            } else { // 设置下一个状态TERMINALCHANGE
                // A cleared flag moves evaluation on to the terminal-change check.
                return super.setNextPolicy(pastStatus, PolicyType.TERMINALCHANGE, data, extra);
            }
        }
        return null;
    }

}
