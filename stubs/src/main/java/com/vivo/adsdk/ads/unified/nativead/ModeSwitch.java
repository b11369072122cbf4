// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): an ad view that follows the host's
// dark mode and no-image mode.
package com.vivo.adsdk.ads.unified.nativead;

public interface ModeSwitch {
    void changeDarkMode(boolean isDarkMode);

    void changeNoImageMode(boolean isNoImageMode);
}
