package commonevent;

/**
 * The network state changed; pages read the current state themselves.
 */
public class NetWorkStatusEvent {
    public final boolean connected;

    public NetWorkStatusEvent(boolean connected) {
        this.connected = connected;
    }
}
