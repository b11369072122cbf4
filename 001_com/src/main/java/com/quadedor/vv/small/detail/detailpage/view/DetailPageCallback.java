package com.quadedor.vv.small.detail.detailpage.view;

import androidx.fragment.app.Fragment;

/**
 * What a detail page (container fragment) tells the detail views and presenters it hosts: the
 * fragment itself, the channel it belongs to, and whether it is showing.
 */
public interface DetailPageCallback {

    default Fragment getFragment() {
        return null;
    }

    default String getChannelId() {
        return null;
    }

    /** The page shows while its fragment is added and visible. */
    default boolean isShowing() {
        Fragment fragment = getFragment();
        return fragment != null && fragment.isVisible();
    }

    default void onRotationChanged(float degree) {
    }
    /** Whether the player's touches are locked (the full-screen lock button); the pages then take no gestures. */
    default boolean isTouchLocked() {
        return false;
    }

    default void setTouchLocked(boolean locked) {
    }
}
