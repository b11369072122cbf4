package com.quadedor.news.view;

import android.content.Intent;
import android.view.View;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;

/**
 * Callback a host hands to a KNNewsBaseView. Every method has a default, so a host overrides only
 * what it needs; the defaults do nothing or pass the value through unchanged.
 */
public interface KNNewsApiCallback {

    /**
     * Called after data of the given load type reached the list.
     */
    default void onDataSuccess(int type, boolean useCache) {
    }

    default void onItemClick(int position, KNNewsBaseViewInfo newsInfo) {
    }

    default boolean isKnViewFullScreen() {
        return false;
    }

    /**
     * Lets the host enlarge the extra layout space (index 0 top, index 1 bottom) in place.
     */
    default void calculateExtraLayoutSpace(int[] extraLayoutSpace) {
    }

    default void onCanScrollVerticallyChange(boolean canScrollVertically) {
    }

    default void notifyNetErrorPageVisibleChange(int visibility) {
    }

    default View getTitleBarLayout() {
        return null;
    }

    /**
     * Whether the first data may be held back until the host asks for it. No by default.
     */
    default boolean canFirstLazyNotify() {
        return false;
    }

    /**
     * Lets the host change an intent before the view starts it; by default it is used as given.
     */
    default Intent onInterceptIntent(Intent intent) {
        return intent;
    }
}
