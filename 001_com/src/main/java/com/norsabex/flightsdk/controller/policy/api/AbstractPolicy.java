/*
 * Base of a chain of flight-card policies: each subclass's onPolicy tests its own condition and
 * either returns its PolicyType or calls setNextPolicy, which asks NorsabexPolicyFactory for the
 * policy of the next type and returns whatever that policy decides, so one call walks the chain
 * until a policy matches or one returns null.
 */
package com.norsabex.flightsdk.controller.policy.api;

import android.os.Bundle;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.common.EntryType;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.policy.impl.NorsabexPolicyFactory;

public abstract class AbstractPolicy implements IPolicy {
    public static final String GENERAL_LOG = "AbstractPolicy--";

    @Override
    public PolicyType setNextPolicy(@EntryType int entryType, PolicyType nextType, NorsabexFlightBean bean, Bundle config) {
        // The factory must yield a policy for nextType, since onPolicy is called on it directly;
        // each hop in the chain adds a stack frame.
        AbstractPolicy nextPlc = NorsabexPolicyFactory.getPolicyByPolicyType(entryType, nextType);
        PolicyType result = nextPlc.onPolicy(entryType, bean, config);
        return result;
    }

    /**
     * @param bean NorsabexFlightBean
     * @return true:match
     */
    public abstract boolean onLvMatchPolicy(NorsabexFlightBean bean);

    /**
     * @param type   EntryType
     * @param bean   NorsabexFlightBean
     * @param config Bundle
     * @return PolicyType
     */
    public abstract PolicyType onPolicy(@EntryType int type, NorsabexFlightBean bean, Bundle config);

    /**
     * True for bean version 10 and above; version 9 gives false.
     */
    public boolean showImproveUI(NorsabexFlightBean bean){
        return bean.getVersion() >= 10;
    }
    public void checkAieFenceData(){
        if (CommonUtils.getNorsabexFenceData()!=null){
            LogTool.i(GENERAL_LOG,"AIE FenceData is extra info is -- "+CommonUtils.getNorsabexFenceData());
        }else {
            LogTool.i(GENERAL_LOG,"AIE FenceData is NULL!!!");
        }
    }

}
