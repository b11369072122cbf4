/*
 * Last handler of the event chain, used for event types without their own handler: it forwards to
 * a successor if one was set, then logs that nothing handled the event.
 */
package com.norsabex.flightsdk.event.factory;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.event.data.EventData;

public class DefaultDevEvent extends DevAbstractEvent {

    public static final String TAG = "DefaultDevEvent";

    @Override
    protected boolean onIntercept(String eventData) {
        return true;
    }

    @Override
    protected EventData jsonToBean(String eventData) {
        return null;
    }

    @Override
    public void onEvent(String eventData) {
        super.onEvent(eventData);
        if (onIntercept(eventData)) {
            LogTool.d(TAG, "the event don't have class to handle");
            return ;
        }
    }
}
