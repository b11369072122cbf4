/*
 * Entry contract for moving a flight card on to the policy chosen by nextType.
 */
package com.norsabex.flightsdk.controller.policy.api;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.controller.policy.common.EntryType;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

public interface IPolicy {
    /**
     * Returns the type decided further along the chain, or null.
     */
    public PolicyType setNextPolicy(@EntryType int entryType, PolicyType nextType, NorsabexFlightBean bean, Bundle config);
}
