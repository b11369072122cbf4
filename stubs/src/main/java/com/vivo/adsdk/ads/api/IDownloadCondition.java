// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's say on downloads started from an ad landing page.
package com.vivo.adsdk.ads.api;

public interface IDownloadCondition {
    boolean allowDownload(String url, String packageName, String extra);
    void popWindow(String type);
    void updateCount(int count);
}
