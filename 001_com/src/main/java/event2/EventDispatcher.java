/*
 * Reads the event type name from a JSON message through EventData, then hands the raw message and
 * context to that type's handler; a null parse result ends the call.
 */
package event2;

import android.content.Context;

import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.event.data.EventData;

import app.util2.GsonTool2;
import event.dispatch.EventHandlerFactory;

public class EventDispatcher {
    public static void dispatch(String msg, Context context) {
        EventData obj = GsonTool2.fromJson2(msg, EventData.class);
        if (obj == null)
            return;
        EventType type = EventType.valueOf(obj.getEventType());
        EventHandlerFactory.getHandler(type).handle(msg, context);
    }
}
