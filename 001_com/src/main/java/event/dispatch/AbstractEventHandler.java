/*
 * Base link of a handler chain: handle forwards the message to the next handler when one is set,
 * and otherwise the message stops here.
 */
package event.dispatch;

import android.content.Context;

import com.vivo.railwaysdk.event.data.EventData;

/**
 * Description：抽象事件处理
 */

abstract class AbstractEventHandler implements EventHandler {
    private EventHandler nextHandler;
    public EventData eventData;

    AbstractEventHandler() {
    }

    @Override
    public void handle(String message, Context context) {
        if (nextHandler != null) {
            nextHandler.handle(message, context);
        }
    }

    /**
     * Returns the new link rather than this.
     */
    public EventHandler setNext(EventHandler next) {
        this.nextHandler = next;
        return next;
    }

}
