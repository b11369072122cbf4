package com.quadedor.vv.small.videocontainer.secondary;

/** Hears the result of the refresh a detail page's swipe gesture started. */
public interface SwipeBackRefreshHelper {
    void onRefreshFinish(boolean result, String extra);
}
