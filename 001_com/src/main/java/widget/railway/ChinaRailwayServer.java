package widget.railway;

import android.content.Context;

import com.vivo.railwaysdk.common.BusinessType;

import assistant.business.ClientBusinessWrapper;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

/**
 * Railway business of the double time zone clock: its cards are built by the default view
 * generator and its data goes through the client connection to the railway service.
 */
public class ChinaRailwayServer extends ClientBusinessWrapper {

    public ChinaRailwayServer(BusinessType type, RailwayStateListener listener, Context context, RailwayScheduleHost callback) {
        super(type, listener, context, callback);
    }
}
