package com.quadedor.vv.small;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the short-video pages kept for the process: the ad parameter JSON the host hands
 * over for ad requests, and which videos' comments have been run through the filter.
 */
public class SmallVideoSettings {

    private static volatile SmallVideoSettings sInstance;

    /** Sent as parameterJson with every ad request; null until the host sets it. */
    private volatile String mParameterJson;
    private final Map<String, Boolean> mFilteredVideos = new ConcurrentHashMap<>();

    public static SmallVideoSettings getInstance() {
        if (sInstance == null) {
            synchronized (SmallVideoSettings.class) {
                if (sInstance == null) {
                    sInstance = new SmallVideoSettings();
                }
            }
        }
        return sInstance;
    }

    public void setParameterJson(String parameterJson) {
        mParameterJson = parameterJson;
    }

    public String getParameterJson() {
        return mParameterJson;
    }

    public void setHasFiltered(String videoId, boolean filtered) {
        if (videoId == null) {
            return;
        }
        mFilteredVideos.put(videoId, filtered);
    }

    public boolean hasFiltered(String videoId) {
        if (videoId == null) {
            return false;
        }
        Boolean filtered = mFilteredVideos.get(videoId);
        return filtered != null && filtered;
    }

    /**
     * Layout of the export page inside the host: no dark bottom bar and no dark status bar of its
     * own, the refresh header at the top of the page and the channel refresh lottie not moved
     * down. A refresh by tab click shows the refresh lottie.
     */
    public int getExportFragmentDarkBottomHeight() {
        return 0;
    }

    public int getChannelRefreshTopPadding() {
        return 0;
    }

    public int getImmersiveRefreshTopPadding() {
        return 0;
    }

    public boolean showExportFragmentDarkStatusBar() {
        return false;
    }

    public float getVideoChannelRefreshDistance() {
        return 0f;
    }

    public boolean needShowRefreshLottieWhenClickTab() {
        return true;
    }

    /**
     * Whether the comment emoji panel shows only the TouTiao dynamic emojis (no normal emoji
     * section, no image tabs). This build's comment box keeps its own emoji sections.
     */
    public boolean isOpenTouTiaoDynamicEmoji() {
        return false;
    }

    /**
     * Whether comment lists leave out the comments the server marks as not to be shown
     * (showStatus other than 0). They are always left out.
     */
    public boolean isFilterEnabled() {
        return true;
    }

    /** host_entrance values that replace the reported one, by page key. */
    private final Map<String, String> mHostEntrances = new ConcurrentHashMap<>();

    public void setHostEntrance(String pageKey, String hostEntrance) {
        if (pageKey == null) {
            return;
        }
        if (hostEntrance == null) {
            mHostEntrances.remove(pageKey);
        } else {
            mHostEntrances.put(pageKey, hostEntrance);
        }
    }

    /** The host_entrance the page's reports carry; null when the page has none of its own. */
    public String getHostEntrance(String pageKey) {
        return pageKey == null ? null : mHostEntrances.get(pageKey);
    }
}
