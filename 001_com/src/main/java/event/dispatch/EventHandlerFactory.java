/*
 * Creates event handlers by EventType and caches one instance per type in a static map. Every
 * caller and every chain link therefore gets the same handler object for a given type, including
 * its eventData field.
 */
package event.dispatch;

import com.vivo.railwaysdk.common.EventType;

import java.util.HashMap;

/**
 * Description：生产不同的event同时进行缓存，减少重复create。
 */

public class EventHandlerFactory {
    private static HashMap<EventType, EventHandler> handlers = new HashMap<>();

    public static EventHandler getHandler(EventType type) {
        EventHandler handler = handlers.get(type);
        if (handler != null){
            return handler;
        }
        AbstractEventHandler handler1 ;
        switch (type){
            case EVENT_SWITCH:
                handler1 = new SwitchEventHandler();
                break;
            case EVENT_REQUEST:
                handler1 = new RequestEventHandler();
                break;
            case EVENT_REFRESH:
                handler1 = new RefreshEventHandler();
                break;
            // DEFAULT and every unlisted type share this branch, and each result is cached under
            // the type that was requested.
            case DEFAULT:
            default:
                handler1 = new DefaultEventHandler();
        }
        handlers.put(type, handler1);
        return handler1;
    }
}
