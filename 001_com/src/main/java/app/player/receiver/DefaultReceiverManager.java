/*
 * Owns a list of receivers that all share one host EventSink. Adding attaches the host and calls
 * pause; removing calls play and detaches the host. destroy plays, destroys and detaches each
 * receiver, then empties the list.
 */
package app.player.receiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultReceiverManager implements ReceiverManager {
    private EventSink host;

    /**
     * A copy-on-write list, so destroy can iterate while receivers are being added or removed.
     */
    private List<BaseReceiver> receivers;

    public DefaultReceiverManager(EventSink host) {
        this.host = host;
        receivers = new CopyOnWriteArrayList<>();
    }

    @Override
    public void addReceiver(BaseReceiver receiver) {
        // Duplicates are ignored, so a second add neither re-attaches the host nor pauses again.
        if (!receivers.contains(receiver)) {
            receiver.setGroup(host);
            receivers.add(receiver);
            receiver.pause();
        }
    }

    @Override
    public boolean removeReceiver(BaseReceiver receiver) {
        boolean result = receivers.remove(receiver);
        // play and detach run for any non-null receiver, even one that was not in the list; the
        // return value tells whether it was.
        if (receiver != null) {
            receiver.play();
            receiver.setGroup(null);
        }
        return result;
    }

    @Override
    public void destroy() {
        for (BaseReceiver receiver : receivers) {
            receiver.play();
            receiver.destroy();
            receiver.setGroup(null);
        }
        receivers.clear();
    }
}
