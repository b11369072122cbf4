package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Posted when the full-screen player returns to the detail page: which video it ended on and how
 * the page should follow.
 */
public class FullScreenBackEvent {
    /** The video the full-screen player was showing when it closed. */
    public OnlineVideo video;
    /** Whether the user switched to another video while full screen. */
    public boolean videoChanged;
    /** Whether the page should sync its list to the full-screen one. */
    public boolean needSync;
    /** Whether full screen was left by sliding up. */
    public boolean isSlideUp;
    /** Page source code of the full-screen player (e.g. 1302). */
    public int fromSource;
    /** Scene type of the video when full screen closed. */
    public int sceneType;
    /** Whether full screen closed in landscape. */
    public boolean landscape;
    /** Whether the page replaces its current item with {@link #video}. */
    public boolean needReplace;
    /** Whether playback goes on after returning. */
    public boolean shouldPlay;
    /** Whether playback is paused after returning. */
    public boolean shouldPause;
    /** Whether the player is restored even when the app is in the background. */
    public boolean forceRestore;
}
