/*
 * Matches a flight that is non-null and has a bag; for response ids 1, 2 and 3 onPolicy runs that
 * test, and it returns null for every response id, matched or not.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * 行李验证策略
 */
public class NorsabexLuggageCheckedPolicy extends AbstractPolicy{

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        return (data != null && data.isBag());
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {
        if (ResponseId != 1 &&
                ResponseId != 2 &&
                ResponseId != 3){
            return null;
        }
        onLvMatchPolicy(data);
        return null;
    }
}
