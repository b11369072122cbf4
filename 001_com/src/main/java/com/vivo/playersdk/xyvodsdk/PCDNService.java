package com.vivo.playersdk.xyvodsdk;

/**
 * One PCDN (peer-assisted CDN) provider as PCdnSdkManager drives it: start and stop its SDK,
 * rewrite a media URL to go through it, and pass it playback info and network changes.
 */
public interface PCDNService {

    /** Starts the provider's SDK; the result code is the provider's own. */
    int start();

    void stop();

    /** Whether the proxy URL may be sniffed (probed) before playback. */
    boolean supportSniffer();

    /** The URL to play instead of url, going through the provider. */
    String getProxyUrl(String url);

    /** Hands the provider the playback info of url (for its flow statistics). */
    void reportInfo(String url, String info);

    void onNetworkChange(int networkType);

    /** Whether the provider's SDK is present and can be started; a linked SDK is. */
    default boolean isLoaded() {
        return true;
    }
}
