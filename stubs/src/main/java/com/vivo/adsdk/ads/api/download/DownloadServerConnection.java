// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// connection state of the store's download service.
package com.vivo.adsdk.ads.api.download;

public interface DownloadServerConnection {
    void onConnected();
    void onDisConnected();
}
