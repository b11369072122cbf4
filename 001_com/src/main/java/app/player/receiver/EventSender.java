package app.player.receiver;

import com.kk.taurus.playerbase.receiver.j_2;

public interface EventSender {
    /**
     * The callback may be null; plain events from the dispatcher always pass null.
     */
    void sendEvent(String eventName, Object eventData, j_2.c_2 cb);
}
