/*
 * Tests whether the flight status text equals the description of PolicyType.ARRIVE, and a match
 * ends evaluation with null. With response id 1, 2 or 3, any other flight is passed to
 * setNextPolicy with ONLINEOPENED as the next type.
 */
package com.norsabex.flightsdk.controller.policy.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.controller.policy.api.AbstractPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

public class NorsabexCounterOpenPolicy extends AbstractPolicy{
    @Override
    public boolean onLvMatchPolicy(NorsabexFlightBean data) {
        // Null data or an empty status gives false rather than an exception.
        return (null != data && !TextUtils.isEmpty(data.getFlightStatus()) && TextUtils.equals(data.getFlightStatus(), PolicyType.ARRIVE.desc));
    }

    @Override
    public PolicyType onPolicy(int ResponseId, NorsabexFlightBean data, Bundle bundleData) {
        if (ResponseId != 1 &&
                ResponseId != 2 &&
                ResponseId != 3){
            return null;
        }
        boolean result = this.onLvMatchPolicy(data);
        if(result){
            return null;
        }

        return super.setNextPolicy(ResponseId, PolicyType.ONLINEOPENED, data, bundleData);
    }
}
