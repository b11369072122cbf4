// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's own handling of ad download interactions.
package com.vivo.adsdk.ads.interaction;

public interface CustomizedDownloadListener {
    void onAdEvent(AdInteractionEvent event);
}
