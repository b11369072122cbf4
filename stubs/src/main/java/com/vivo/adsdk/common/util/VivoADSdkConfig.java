// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// holder of the media config; empty until something sets one.
package com.vivo.adsdk.common.util;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.config.PositionConfig;

public class VivoADSdkConfig {
    private static final VivoADSdkConfig INSTANCE = new VivoADSdkConfig();
    public static VivoADSdkConfig getInstance() { return INSTANCE; }

    private volatile MediaConfig mediaConfig;
    public MediaConfig getMediaConfig() { return mediaConfig; }
    public void setMediaConfig(MediaConfig c) { mediaConfig = c; }
    public PositionConfig getPositionConfigFromID(String positionId) {
        MediaConfig c = mediaConfig;
        return c == null ? null : c.getPositionConfigFromID(positionId);
    }
}
