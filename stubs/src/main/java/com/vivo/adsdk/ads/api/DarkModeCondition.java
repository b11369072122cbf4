// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// whether the host shows its dark mode (asked by the ad views).
package com.vivo.adsdk.ads.api;

public class DarkModeCondition {
    public boolean isDarkMode() { return false; }
}
