package netsdk;

import events.ConnectionChangedListener;

import player.http.ClientFactory;

/**
 * Network entry of one app id: pre-connections and connection-change listeners go to the app's
 * default http client.
 */
public class NetSdk {
    private final String appId;

    public NetSdk(String appId) {
        this.appId = appId;
    }

    public void preconnect(String protocol, String host) throws Exception {
        ClientFactory.preConnect(appId, protocol, host);
    }

    public void addConnectionListener(ConnectionChangedListener listener) {
        ClientFactory.addConnChangeListener(appId, listener);
    }
}
