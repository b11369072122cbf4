package com.quadedor.vv.small.manager;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/** First-frame cover urls of the videos opened from links, kept by video id until the page shows. */
public class CoverPreloadManager {
    private static final CoverPreloadManager INSTANCE = new CoverPreloadManager();

    private final ConcurrentHashMap<String, String> mFrameCovers = new ConcurrentHashMap<>();

    public static CoverPreloadManager getInstance() {
        return INSTANCE;
    }

    public void saveFrameCover(String videoId, String frameCoverUrl) {
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(frameCoverUrl)) {
            mFrameCovers.put(videoId, frameCoverUrl);
        }
    }
}
