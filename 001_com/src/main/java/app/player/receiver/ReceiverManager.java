/*
 * Adds, removes and destroys the receivers attached to one event sink.
 */
package app.player.receiver;

public interface ReceiverManager {

    void addReceiver(BaseReceiver receiver);

    boolean removeReceiver(BaseReceiver receiver);

    void destroy();

}
