// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// download status/progress of a landing page's button.
package com.vivo.adsdk.ads.api;

public interface IDownloadProgressListener {
    void onDownloadStatusChanges(int eventId, int progress);
}
