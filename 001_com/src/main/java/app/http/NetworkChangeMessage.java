package app.http;

/**
 * Posted on the event bus by NetworkManager when connectivity changes: whether a network is
 * available now and the current network type.
 */
public class NetworkChangeMessage {
    private final boolean networkAvailable;
    private final int networkType;

    public NetworkChangeMessage(boolean networkAvailable, int networkType) {
        this.networkAvailable = networkAvailable;
        this.networkType = networkType;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /** Same as {@link #isNetworkAvailable()}. */
    public boolean isConnected() {
        return networkAvailable;
    }

    public int getNetworkType() {
        return networkType;
    }

    @Override
    public String toString() {
        return "NetworkChangeMessage{networkAvailable=" + networkAvailable + ", networkType=" + networkType + '}';
    }
}
