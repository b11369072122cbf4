// Stand-in for com.vivo.feed.FeedManager of the vivo feed SDK (not served by any registry): the
// SDK entry the detail page tells about day/night switches. No feed SDK runs in this build, so
// there is nothing to tell.
package com.vivo.feed;

public class FeedManager {
    private static final FeedManager INSTANCE = new FeedManager();

    public static FeedManager getInstance() {
        return INSTANCE;
    }

    public void onNightModeChanged() {
    }
}
