// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): video play settings.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final boolean autoPlayMuted;

    public VideoOption(boolean autoPlayMuted) { this.autoPlayMuted = autoPlayMuted; }

    public boolean getAutoPlayMuted() { return autoPlayMuted; }
}
