/*
 * Hands out one handler per event type. Each handler is created on first request and reused
 * afterwards from a static cache, so every caller and every chain link shares the same instances
 * and the state they hold.
 */
package app.railway.event;

import com.dorrelix.trainsdk.common.EventType;

import java.util.HashMap;

public class EventFactory {
    private static HashMap<EventType, EventHandler> eventCache = new HashMap<EventType, EventHandler>();

    public static EventHandler getEvent(EventType type) {

        //check if object is in cache
        EventHandler eventHandler = eventCache.get(type);
        if (eventHandler != null) {
            return eventHandler;
        }
        //else create a new handler and put it in the cache
        switch (type) {
            case EVENT_REFRESH:
                eventHandler = new RefreshEvent();
                break;
            case EVENT_REQUEST:
                eventHandler = new RequestEvent();
                break;
            case EVENT_SWITCH:
                eventHandler = new SwitchEvent();
                break;
            default:
                eventHandler = new DefaultEvent();
                break;
        }
        eventCache.put(type, eventHandler);
        return eventHandler;
    }


}
