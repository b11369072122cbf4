/*
 * Wrapper that BusinessWrapperFactory builds for GAMECUBE; it adds no behavior and passes its four
 * constructor arguments unchanged to DefaultBusinessWrapper, so it acts exactly like the base
 * wrapper.
 */
package com.norsabex.flightsdk.business.gamecube;

import android.content.Context;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;

/**
 * DefaultBusinessWrapper的子类，继承后可扩展不同行业的消息重写
 */
public class GamecubeBusinessWrapper extends DefaultBusinessWrapper {

    public GamecubeBusinessWrapper(BusinessType businessType, IModuleCallback callBack, Context mContext, IDevAbility iDevAbility) {
        super(businessType, callBack, mContext, iDevAbility);
    }

}
