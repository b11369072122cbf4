/*
 * Forwards every incoming event JSON string, whatever its type, to the handler the factory returns
 * for the refresh event type.
 */
package com.norsabex.flightsdk.event;

import com.norsabex.flightsdk.common.EventType;
import com.norsabex.flightsdk.event.factory.DevEventFactory;

public class NorsabexEvent {
    /**
     * 处理事件，交给刷新事件处理器
     * @param eventJson 事件内容
     */
    public static void onEvent(String eventJson) {
        DevEventFactory.getDevEventByEventType(EventType.EVENT_REFRESH).onEvent(eventJson);
    }
}
