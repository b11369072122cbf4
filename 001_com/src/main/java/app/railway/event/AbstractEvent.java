/*
 * Base for a chain of responsibility over event handlers. A handler that does not claim an event
 * passes the same raw string to its successor.
 */
package app.railway.event;

import android.content.Context;

import com.vivo.railwaysdk.event.data.EventData;

abstract class AbstractEvent implements EventHandler {
    private EventHandler next;
    public EventData data;


    @Override
    public void handleEvent(String dataParam, Context context) {
        if (next != null) {
            next.handleEvent(dataParam,context);
        }
    }

    public EventHandler setNext(EventHandler next) {
        this.next = next;
        return next;
    }

}
