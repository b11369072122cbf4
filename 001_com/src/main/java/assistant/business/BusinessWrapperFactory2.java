/*
 * Creates at most one BusinessWrapper per BusinessType and keeps it in a static map. Later create
 * calls for the same type return that first wrapper, whatever host, context or callback they pass.
 * get only reads the map and returns null for a type not yet created.
 */
package assistant.business;

import android.content.Context;

import com.vivo.railwaysdk.common.BusinessType;

import java.util.HashMap;

import app.railway.privotia.RailwayPrivoTiaWrapper;
import app.copilot.RailwayCopilotWrapper;
import app.util2.Logger;
import card.railway.GarveMexRailwayBusiness;
import gamecube.GameCubeBusinessWrapper;
import mirafen.railway.MirafenBusinessWrapper2;
import railway.widget.AssistantBusinessWrapper2;
import railway.island.RailwayIslandProvider;
import railway2.RailwayBusinessWrapper;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;
import widget.railway.ChinaRailwayServer;

public class BusinessWrapperFactory2 {
    private static HashMap<BusinessType, BusinessWrapper> wrappers = new HashMap<>();

    public static BusinessWrapper create(BusinessType type,
                                         RailwayStateListener manager,
                                         Context context,
                                         RailwayScheduleHost callback) {
        // A cached wrapper is returned even when the new arguments differ, so the first context
        // and listeners stay in use.
        BusinessWrapper wrapper = wrappers.get(type);
        if (wrapper != null) {
            Logger.debug("BusinessWrapperFactory", "wrapper is not null , no new");
            return wrapper;
        }

        // wrappers.get accepts a null key, but switching on a null enum throws
        // NullPointerException here.
        switch (type) {
            case WATCH:
                wrapper = new RailwayBusinessWrapper(type, manager, context, callback);
                break;
            case DOUBLETIMEZONECLOCK:
                wrapper = new ChinaRailwayServer(type, manager, context, callback);
                break;
            case COPILOT:
                wrapper = new RailwayCopilotWrapper(type, manager, context, callback);
                break;
            case ASSISTANT:
                wrapper = new AssistantBusinessWrapper2(type, manager, context, callback);
                break;
            case GARVEMEX:
                wrapper = new GarveMexRailwayBusiness(type, manager, context, callback);
                break;
            case PRIVOTIA:
                wrapper = new RailwayPrivoTiaWrapper(type, manager, context, callback);
                break;
            case GAMECUBE:
                wrapper = new GameCubeBusinessWrapper(type, manager, context, callback);
                break;
            case MIRAFEN:
                wrapper = new MirafenBusinessWrapper2(type, manager, context, callback);
                break;
            case SYSTEMUI:
                wrapper = new RailwayIslandProvider(type, manager, context, callback);
                break;
            // A type not listed leaves wrapper null, and that null is stored. The next create call
            // also gets null from the map, runs the switch again and returns null once more.
            default:
                break;
        }
        wrappers.put(type, wrapper);
        return wrapper;
    }

    public static BusinessWrapper get(BusinessType type) {
        return wrappers.get(type);
    }
}
