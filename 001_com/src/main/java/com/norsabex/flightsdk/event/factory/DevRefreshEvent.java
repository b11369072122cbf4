/*
 * Handles refresh events. The payload is parsed as RefreshEventData, and events whose type string
 * matches EVENT_REFRESH trigger a UI refresh for the known refresh reasons. All other events are
 * passed to the request handler, which can pass them on to the switch handler.
 */
package com.norsabex.flightsdk.event.factory;

import com.norsabex.flightsdk.common.EventType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.event.data.EventData;
import com.norsabex.flightsdk.event.data.RefreshEventData;
import com.norsabex.flightsdk.event.protocol.RefreshType;
import com.norsabex.flightsdk.init.NorsabexSdk;

import java.util.Objects;

public class DevRefreshEvent extends DevAbstractEvent {

    @Override
    protected EventData jsonToBean(String eventData) {
        return (mEventData = GsonTool.fromJson(eventData, RefreshEventData.class));
    }

    @Override
    protected boolean onIntercept(String eventData) {
        EventData data = jsonToBean(eventData);
        // Compares against the enum constant's toString, so the payload's eventType must carry
        // exactly that text to be handled here.
        return Objects.equals(data.getEventType(), EventType.EVENT_REFRESH.toString());
    }

    @Override
    public void onEvent(String eventData) {
        // This branch is for non-refresh events: on each such call the successor is relinked to
        // the cached request handler, and the raw string is forwarded unchanged.
        if (!onIntercept(eventData)) {
            LogTool.d(TAG, "refreshEvent intercept eventData:" + eventData);
            setNext(DevEventFactory.getDevEventByEventType(EventType.EVENT_REQUEST));
            super.onEvent(eventData);
            return;
        }
        RefreshEventData refreshEventData = (RefreshEventData) mEventData;
        LogTool.d(TAG, "refreshEvent handle,requestType:" + refreshEventData.getRefreshType() + ",eventData:" + eventData);
        // All seven RefreshType values lead to the same refreshUI call, which itself does nothing
        // unless the SDK is initialised and enabled; any other value, such as 0, is ignored
        // without a log.
        switch (refreshEventData.getRefreshType()) {
            case RefreshType.EVENT_TIME_CHANGE:
            case RefreshType.EVENT_TIMEZONE_CHANGE:
            case RefreshType.EVENT_NORSABEX_APP_STATE:
            case RefreshType.EVENT_LOCATION_CHANGE:
            case RefreshType.EVENT_SCREEN_CHANGE:
            case RefreshType.EVENT_NIGHT_SCREEN_CHANGE:
            case RefreshType.EVENT_JIJIAN_MODE_CHANGE:
                NorsabexSdk.refreshUI();
                break;
            default:
                break;
        }
    }
}
