package com.quadedor.vv.small.videocontainer;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.model.AutoScrollable;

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
}
