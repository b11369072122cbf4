/*
 * Creates and caches one business wrapper per BusinessType in a static map.
 * createBusinessWrapperByBusinessType first records the type as current through CommonUtils. It
 * then returns the cached wrapper if one exists, or else builds the type's subclass, or
 * DefaultBusinessWrapper for types without a case, and stores it. getBusinessWrapperByBusinessType
 * only looks up the map and yields null for a type that has not been created. The map is a plain
 * HashMap with no synchronization.
 */
package com.norsabex.flightsdk.business.factory;

import android.content.Context;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.assistant.AssistantBusinessWrapper;
import com.norsabex.flightsdk.business.garvemex.GarveMexBusinessWrapper;
import com.norsabex.flightsdk.business.copilot.CopilotBusinessWrapper;
import com.norsabex.flightsdk.business.doubletimezoneclock.DtzcBusinessWrapper;
import com.norsabex.flightsdk.business.gamecube.GamecubeBusinessWrapper;
import com.norsabex.flightsdk.business.mirafen.MirafenBusinessWrapper;
import com.norsabex.flightsdk.business.privotia.PrivotiaBusinessWrapper;
import com.norsabex.flightsdk.business.systemui.SystemuiBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.watch.WatchBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;

import java.util.HashMap;

/**
 * 1、行业模块接入SDK的工厂类
 * 2、以行业类型为key,缓存行业类BusinessWrapper
 */
public class BusinessWrapperFactory {

    /**
     * At most one wrapper per type; nothing here ever removes an entry.
     */
    private static HashMap<BusinessType, DefaultBusinessWrapper> maps;

    static {
        maps = new HashMap<>();
    }

    public static DefaultBusinessWrapper createBusinessWrapperByBusinessType(BusinessType type, IModuleCallback callBack, Context mContext, IDevAbility iDevAbility) {
        // Runs before the cache check, so even a cache hit updates the current type.
        CommonUtils.setCurrentBusinessType(type);
        DefaultBusinessWrapper builder = maps.get(type);

        // On a hit, the callback, context and ability passed now are ignored; the wrapper keeps
        // those from its first creation.
        if (null != builder) {
            return builder;
        }

        //如行业类BusinessWrapper有差异,增加case
        switch (type) {
            // Placing default first does not change matching; any type without a case below gets
            // the base wrapper.
            default:
                builder = new DefaultBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case SYSTEMUI:
                builder = new SystemuiBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case PRIVOTIA:
                builder = new PrivotiaBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case ASSISTANT:
                builder = new AssistantBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case GAMECUBE:
                builder = new GamecubeBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case MIRAFEN:
                builder = new MirafenBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case COPILOT:
                builder = new CopilotBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case GARVEMEX:
                builder = new GarveMexBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case DOUBLETIMEZONECLOCK:
                builder = new DtzcBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
            case WATCH:
                builder = new WatchBusinessWrapper(type, callBack, mContext, iDevAbility);
                break;
        }
        maps.put(type, builder);
        return builder;
    }

    public static DefaultBusinessWrapper getBusinessWrapperByBusinessType(BusinessType businessType) {
        // Returns null if no wrapper was created for this type.
        return maps.get(businessType);
    }
}
