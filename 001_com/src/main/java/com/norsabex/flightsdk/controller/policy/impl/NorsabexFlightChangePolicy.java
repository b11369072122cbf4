/*
 * Matches a flight when it is non-null, booking is open and check-in is supported, but onPolicy
 * returns null for every response id and flight without consulting that match.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

public class NorsabexFlightChangePolicy extends AbstractPolicy{

    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        return data != null && data.isBookOpen() && data.isSupportCheckin();
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {
            return null;
    }
}
