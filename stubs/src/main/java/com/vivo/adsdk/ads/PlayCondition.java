// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's say on playing ad videos off Wi-Fi.
package com.vivo.adsdk.ads;

public interface PlayCondition {
    boolean allowPlay();
}
