package com.quadedor.vv.baselibrary.config;

/**
 * Whether the video page about to be opened may show the follow button; the host sets it right
 * before it opens the page.
 */
public class FollowSwitchConfig {

    private static volatile boolean sEnabled;

    private FollowSwitchConfig() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
