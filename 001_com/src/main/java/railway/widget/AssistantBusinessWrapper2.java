package railway.widget;

import android.content.Context;

import com.vivo.railwaysdk.common.BusinessType;

import assistant.business.ClientBusinessWrapper;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

/**
 * Railway business of the assistant: its cards are built by the default view generator and its
 * data goes through the client connection to the railway service.
 */
public class AssistantBusinessWrapper2 extends ClientBusinessWrapper {

    public AssistantBusinessWrapper2(BusinessType type, RailwayStateListener listener, Context context, RailwayScheduleHost callback) {
        super(type, listener, context, callback);
    }
}
