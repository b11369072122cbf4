package gamecube;

import android.content.Context;

import com.vivo.railwaysdk.common.BusinessType;

import assistant.business.ClientBusinessWrapper;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

/**
 * The game cube's railway business: the default client wrapper, with nothing of its own yet.
 */
public class GameCubeBusinessWrapper extends ClientBusinessWrapper {

    public GameCubeBusinessWrapper(BusinessType type, RailwayStateListener listener, Context context, RailwayScheduleHost host) {
        super(type, listener, context, host);
    }
}
