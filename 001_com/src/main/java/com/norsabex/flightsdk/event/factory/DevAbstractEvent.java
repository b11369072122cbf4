/*
 * Base of a chain of handlers for JSON event strings. Each subclass parses the string and decides
 * through onIntercept whether to handle it. Otherwise it calls this onEvent, which passes the
 * string to the linked successor, or drops it when there is none.
 */
package com.norsabex.flightsdk.event.factory;

import com.norsabex.flightsdk.event.data.EventData;

abstract class DevAbstractEvent implements IDevEvent {

    public static final String TAG = "DevAbstractEvent";

    /**
     * Holds the bean from the latest jsonToBean call; because the factory reuses one instance per
     * type, each event overwrites it.
     */
    public EventData mEventData;
    private IDevEvent nextEvent;

    protected abstract boolean onIntercept(String eventData);
    protected abstract EventData jsonToBean(String eventData);

    @Override
    public void onEvent(String eventData) {
        if (null != nextEvent) {
            nextEvent.onEvent(eventData);
        }
    }

    @Override
    public IDevEvent setNext(IDevEvent setNextEvent) {
        this.nextEvent = setNextEvent;
        return setNextEvent;
    }
}
