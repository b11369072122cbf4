/*
 * Sends a named event with arbitrary data and an optional receiver filter.
 */
package app.player.receiver;

import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public interface EventSender {
    void sendEvent(String eventName, Object eventData, IReceiverGroup.OnReceiverFilter cb);
}
