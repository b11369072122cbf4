package com.quadedor.vv.small.videocontainer;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.model.AutoScrollable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The auto-scroll switch of each host entrance: the user turns it on or off from a video's panel,
 * and it then holds for every video opened from the same entrance (kept for the process).
 */
public class HostEntranceManager {
    private static final HostEntranceManager INSTANCE = new HostEntranceManager();

    private final Set<String> autoScrollEntrances = ConcurrentHashMap.newKeySet();

    public static HostEntranceManager getInstance() {
        return INSTANCE;
    }

    private static String entranceOf(AutoScrollable item) {
        return item == null ? null : item.getAutoScrollHostEntrance();
    }

    /** Whether auto scroll is on for the entrance the item was opened from. */
    public boolean isAutoScrollOpen(AutoScrollable item) {
        String entrance = entranceOf(item);
        return !TextUtils.isEmpty(entrance) && autoScrollEntrances.contains(entrance);
    }

    /** Turns auto scroll of the item's entrance on when it is off, and off when it is on. */
    public void switchAutoScroll(AutoScrollable item) {
        String entrance = entranceOf(item);
        if (TextUtils.isEmpty(entrance)) {
            return;
        }
        if (!autoScrollEntrances.remove(entrance)) {
            autoScrollEntrances.add(entrance);
        }
    }

    /** Whether the video plays on to the next by itself (auto scroll on for its entrance). */
    public boolean isAutoScrollVideo(AutoScrollable item) {
        return isAutoScrollOpen(item);
    }

    /** Whether the item comes from an entrance whose videos scroll on by themselves. */
    public boolean isAutoScrollEntrance(AutoScrollable item) {
        return isAutoScrollOpen(item);
    }

    /**
     * The ad config was set up again: the auto-scroll switches are the user's own, kept in memory
     * for the process, so there is nothing to reload from it.
     */
    public void refresh() {
    }

    /** Whether the page goes on to the next video by itself when this one ends (auto scroll on). */
    public boolean canAutoPlayNext(AutoScrollable item) {
        return isAutoScrollOpen(item);
    }

    // Per entrance: the video the page is about to show or shows now (set before a scroll to it),
    // and the video whose auto-scroll countdown the user dismissed.
    private final Map<String, String> currentVideoIds = new ConcurrentHashMap<>();
    private final Map<String, String> dismissedVideoIds = new ConcurrentHashMap<>();
    private final Set<String> requestedEntrances = ConcurrentHashMap.newKeySet();
    private final Set<String> pulledEntrances = ConcurrentHashMap.newKeySet();

    /** Notes the video a page is about to scroll to as the current one of the item's entrance. */
    public void cacheVideo(AutoScrollable item, String videoId) {
        String entrance = entranceOf(item);
        if (TextUtils.isEmpty(entrance)) {
            return;
        }
        if (videoId == null) {
            currentVideoIds.remove(entrance);
        } else {
            currentVideoIds.put(entrance, videoId);
        }
    }

    /** Same as {@link #cacheVideo}: the next video of the full-screen page. */
    public void prepareNext(AutoScrollable item, String videoId) {
        cacheVideo(item, videoId);
    }

    /** The video noted as current for the item's entrance; null when none is. */
    public String getCurrentVideoId(AutoScrollable item) {
        String entrance = entranceOf(item);
        return TextUtils.isEmpty(entrance) ? null : currentVideoIds.get(entrance);
    }

    /** Same as {@link #getCurrentVideoId}, for the full-screen page. */
    public String getRecordedVideoId(AutoScrollable item) {
        return getCurrentVideoId(item);
    }

    /**
     * The page moved to a video other than the noted one (the user scrolled himself): the noted
     * video and the dismissed countdown of the item's entrance no longer hold.
     */
    public void updateEntrance(AutoScrollable item) {
        String entrance = entranceOf(item);
        if (!TextUtils.isEmpty(entrance)) {
            currentVideoIds.remove(entrance);
            dismissedVideoIds.remove(entrance);
        }
    }

    /** Same as {@link #updateEntrance}, for the full-screen page. */
    public void record(AutoScrollable item) {
        updateEntrance(item);
    }

    /** The page of the item is gone: drops what was noted for its entrance. */
    public void unregister(AutoScrollable item) {
        updateEntrance(item);
    }

    /** The user dismissed the auto-scroll countdown of this video. */
    public void onAutoScrollDismiss(AutoScrollable item, String videoId) {
        String entrance = entranceOf(item);
        if (TextUtils.isEmpty(entrance) || videoId == null) {
            return;
        }
        dismissedVideoIds.put(entrance, videoId);
    }

    /**
     * Whether the auto-scroll countdown applies to this video: auto scroll is on for its entrance
     * and the user has not dismissed the countdown of this video.
     */
    public boolean isEntranceMatched(AutoScrollable item, String videoId) {
        if (!isAutoScrollOpen(item)) {
            return false;
        }
        return !TextUtils.equals(videoId, dismissedVideoIds.get(entranceOf(item)));
    }

    /** Whether the item was opened from a host entrance. */
    public boolean isEntranceAvailable(AutoScrollable item) {
        return !TextUtils.isEmpty(entranceOf(item));
    }

    /** Whether the page may scroll back down from the item; the entrances set no limit. */
    public boolean supportsSlideDown(AutoScrollable item) {
        return true;
    }

    /**
     * A video ended: whether the page slid on to the next; the page's own decision stands (it
     * has already scrolled when executeAutoSlide is true).
     */
    public boolean executeAutoSlide(Fragment fragment, AutoScrollable item, boolean executeAutoSlide,
            boolean otherViewAbove, Context context) {
        return executeAutoSlide;
    }

    /** Like {@link #refresh()}: the switches are kept in memory, nothing to reload for the page. */
    public void refreshEntrance(Fragment fragment, Context context) {
    }

    /** Whether this is the first feed request from the input's entrance in this process. */
    public boolean isNewHost(AutoScrollable input) {
        String entrance = entranceOf(input);
        return !TextUtils.isEmpty(entrance) && requestedEntrances.add(entrance);
    }

    /** Whether this is the first pull of the feed from the input's entrance in this process. */
    public boolean shouldStartPull(AutoScrollable input) {
        String entrance = entranceOf(input);
        return !TextUtils.isEmpty(entrance) && pulledEntrances.add(entrance);
    }

    /** Whether the feed of the input's entrance is requested in auto-scroll (force) mode. */
    public boolean isForceMode(AutoScrollable input) {
        return isAutoScrollOpen(input);
    }
}
