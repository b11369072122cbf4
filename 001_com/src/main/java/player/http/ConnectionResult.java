/*
 * Holds the plan made by resolveConnectionPlan (the client to use, whether data net or ext WiFi
 * was chosen, the timeout and the retry type) for openConnection to pass to makeConnection.
 */
package player.http;

public class ConnectionResult {

    private PlayerHttpClient connection;
    private String appId;
    private boolean useDataNet;
    private boolean useExtWifi;
    /**
     * 20000 ms by default, or 6000 ms when the data-net branch shortens it.
     */
    private long timeoutMillis;
    /**
     * -1 when no data-net switch was made, 1 for a retry, 2 for a weak network.
     */
    private int retryType;

    public ConnectionResult(PlayerHttpClient connection, String appId, boolean useDataNet, boolean useExtWifi, long timeoutMillis, int retryType) {
        this.connection = connection;
        this.appId = appId;
        this.useDataNet = useDataNet;
        this.useExtWifi = useExtWifi;
        this.timeoutMillis = timeoutMillis;
        this.retryType = retryType;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getRetryType() {
        return retryType;
    }

    public PlayerHttpClient getConnection() {
        return connection;
    }

    public boolean isUseExtWifi() {
        return useExtWifi;
    }

    public boolean isUseDataNet() {
        return useDataNet;
    }
}
