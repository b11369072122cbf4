package card.widget;

import android.content.Context;

import com.dorrelix.trainsdk.common.BusinessType;

import app.business.ClientBusinessWrapper;
import app.device.RailwayHost;
import app.device.RailwayListener;

/**
 * Train business of the assistant: its cards are built by the default view generator and its data
 * goes through the client connection to the railway service.
 */
public class AssistantBusinessWrapper2 extends ClientBusinessWrapper {

    public AssistantBusinessWrapper2(BusinessType businessType, RailwayListener listener, Context context, RailwayHost callback) {
        super(businessType, listener, context, callback);
    }
}
