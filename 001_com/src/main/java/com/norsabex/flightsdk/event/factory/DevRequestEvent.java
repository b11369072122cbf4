/*
 * Handles request events by starting a network sync. Payloads whose type is not EVENT_REQUEST go
 * on to the switch handler.
 */
package com.norsabex.flightsdk.event.factory;

import com.norsabex.flightsdk.common.EventType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.event.data.EventData;
import com.norsabex.flightsdk.event.data.RequestEventData;
import com.norsabex.flightsdk.init.NorsabexSdk;

import java.util.Objects;

public class DevRequestEvent extends DevAbstractEvent {

    @Override
    protected EventData jsonToBean(String eventData) {
        return (mEventData = GsonTool.fromJson(eventData, RequestEventData.class));
    }

    @Override
    protected boolean onIntercept(String eventData) {
        EventData data = jsonToBean(eventData);
        return Objects.equals(data.getEventType(), EventType.EVENT_REQUEST.toString());
    }

    @Override
    public void onEvent(String eventData) {
        if (!onIntercept(eventData)) {
            LogTool.d(TAG, "requestEvent intercept eventData：" + eventData);
            setNext(DevEventFactory.getDevEventByEventType(EventType.EVENT_SWITCH));
            super.onEvent(eventData);
            return;
        }
        LogTool.d(TAG, "requestEvent handle eventData:" + eventData);
        // The reason defaults to "onEvent" and becomes the payload's requestType once a
        // RequestEventData was parsed; the instanceof test also rejects a null bean.
        String reason =  "onEvent";
        if (null != mEventData && mEventData instanceof RequestEventData) {
            RequestEventData requestEventData = (RequestEventData) mEventData;
            reason =  requestEventData.getRequestType();
        }
        // Only logs and skips the sync when the SDK is not initialised or the feature is disabled.
        NorsabexSdk.syncNorsabexNetData(reason);
    }
}
