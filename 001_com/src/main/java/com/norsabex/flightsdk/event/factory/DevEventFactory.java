/*
 * Hands out one cached handler per EventType, so every lookup for a type returns the same instance
 * and a successor linked on it persists between events.
 */
package com.norsabex.flightsdk.event.factory;

import com.norsabex.flightsdk.common.EventType;

import java.util.HashMap;

public class DevEventFactory {

    private static HashMap<EventType, IDevEvent> maps = new HashMap<>();

    public static IDevEvent getDevEventByEventType(EventType eventType) {
        IDevEvent firstDevEvent = maps.get(eventType);
        if (null != firstDevEvent) {
            return firstDevEvent;
        }
        DevAbstractEvent devEvent;
        // Types without their own handler, such as EventType.DEFAULT, get a DefaultDevEvent, which
        // is then cached under that type like the others.
        switch (eventType) {
            case EVENT_SWITCH:
                devEvent = new DevSwitchEvent();
                break;
            case EVENT_REFRESH:
                devEvent = new DevRefreshEvent();
                break;
            case EVENT_REQUEST:
                devEvent = new DevRequestEvent();
                break;
            default:
                devEvent = new DefaultDevEvent();
                break;
        }
        maps.put(eventType, devEvent);
        return devEvent;
    }

}
