/*
 * Creates and caches one business wrapper per business type in a static map. create returns the
 * cached instance when one exists; otherwise it picks the concrete wrapper class for the type,
 * stores it and returns it. A repeat call gets the first instance even when it passes a different
 * listener, context or host. get only reads the cache and returns null for a type never created.
 */
package app.business;

import android.content.Context;

import app.garvemex.GarveMexBusinessWrapper2;
import copilot.CopilotBusinessWrapper;
import app.device.RailwayHost;
import app.device.RailwayListener;
import app.logging.LogUtils2;
import app.railway.TrainBusiness;
import app.watch.WatchBusinessWrapper2;
import card.widget.AssistantBusinessWrapper2;
import com.dorrelix.trainsdk.common.BusinessType;
import mirafen.MirafenBusinessWrapper2;
import privotia.PrivoTiaBusinessWrapper;
import railway.RailwayBusinessWrapper;
import train.ads.TrainAdLoader;

import java.util.HashMap;

public class BusinessWrapperFactory2 {
    /**
     * Shared by every caller; DefaultDataProcessor reads it through get to reach the ASSISTANT
     * wrapper.
     */
    private static HashMap<BusinessType, BaseBusinessWrapper> wrappers = new HashMap<>();

    public static BaseBusinessWrapper create(BusinessType businessType, RailwayListener listener, Context context, RailwayHost callback) {
        BaseBusinessWrapper businessWrapper = wrappers.get(businessType);
        if (null != businessWrapper) {
            LogUtils2.debug("BusinessWrapperFactory", "wrapper is not null , no new");
            return businessWrapper;
        }
        // A null type throws NullPointerException at the switch, and a type with no case leaves
        // businessWrapper null, which is then stored and returned.
        switch (businessType) {
            case ASSISTANT:
                businessWrapper = new AssistantBusinessWrapper2(businessType, listener, context, callback);
                break;
            case PRIVOTIA:
                businessWrapper = new PrivoTiaBusinessWrapper(businessType, listener, context, callback);
                break;
            case SYSTEMUI:
                businessWrapper = new TrainAdLoader(businessType, listener, context, callback);
                break;
            case MIRAFEN:
                businessWrapper = new MirafenBusinessWrapper2(businessType, listener, context, callback);
                break;
            case COPILOT:
                businessWrapper = new CopilotBusinessWrapper(businessType, listener, context, callback);
                break;
            case GARVEMEX:
                businessWrapper = new GarveMexBusinessWrapper2(businessType, listener, context, callback);
                break;
            case WATCH:
                businessWrapper = new WatchBusinessWrapper2(businessType, listener, context, callback);
                break;
            case DOUBLETIMEZONECLOCK:
                businessWrapper = new RailwayBusinessWrapper(businessType, listener, context, callback);
                break;
            case GAMECUBE:
                businessWrapper = new TrainBusiness(businessType, listener, context, callback);
                break;

        }
        // A stored null reads back as absent at the top of create, so such a type runs through the
        // switch again on each call.
        wrappers.put(businessType, businessWrapper);
        return businessWrapper;
    }

    public static BaseBusinessWrapper get(BusinessType businessType) {
        return wrappers.get(businessType);
    }
}
