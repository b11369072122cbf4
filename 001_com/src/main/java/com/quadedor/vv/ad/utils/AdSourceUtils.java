package com.quadedor.vv.ad.utils;

import app.ad.config.ChannelProvider;

/**
 * The source id the short-video ad requests send as fromId: the app's distribution channel, the
 * same value the feed's ad requests send.
 */
public final class AdSourceUtils {

    private AdSourceUtils() {
    }

    public static String getFromId() {
        return ChannelProvider.getChannel();
    }

    public static String getSource() {
        return getFromId();
    }

    public static String getSourceId() {
        return getFromId();
    }
}
