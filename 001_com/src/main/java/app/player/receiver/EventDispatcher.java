/*
 * Adapts EventSink to an EventSender: each int code is boxed as the event data and sent with a
 * null receiver filter. When no sender is set, every dispatch is dropped.
 */
package app.player.receiver;

import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public final class EventDispatcher implements EventSink {

    private EventSender sender;

    public EventDispatcher(EventSender sender) {
        this.sender = sender;
    }

    @Override
    public void dispatchEvent(String eventName, int eventCode) {
        dispatchObjectEvent(eventName, eventCode);
    }

    public void dispatchObjectEvent(String eventName, Object eventData) {
        dispatchEventWithCallback(eventName, eventData, null);
    }

    public void dispatchEventWithCallback(String eventName, Object eventData, IReceiverGroup.OnReceiverFilter cb) {
        if (sender == null) {
            return;
        }
        sender.sendEvent(eventName, eventData, cb);
    }
}
