package com.quadedor.vv.small.fullplayer;

/**
 * Whether a playing video may turn into the full-screen player when the device is rotated. On
 * unless the host turns it off.
 */
public class FullPlayerSwitch {
    private static volatile boolean sEnabled = true;

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
