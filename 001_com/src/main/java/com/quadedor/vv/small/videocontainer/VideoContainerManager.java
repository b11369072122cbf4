package com.quadedor.vv.small.videocontainer;

import android.content.Context;

import com.quadedor.vv.online.model.AdCacheModel;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

import java.util.HashMap;
import java.util.Map;

import adcore.AdCacheManager;

/**
 * Binds the feed ad that follows a playing video in a video container page: while the video
 * plays, one ad request per video and page is registered in the ad cache, with the play position
 * and duration it was made at.
 */
public class VideoContainerManager {
    private static final VideoContainerManager INSTANCE = new VideoContainerManager();

    public static VideoContainerManager getInstance() {
        return INSTANCE;
    }

    public void bindView(int position, SmallVideoDetailPageItem item, String videoId, int totalTime,
                         Context context, int pageHashCode) {
        if (item == null || videoId == null) {
            return;
        }
        AdCacheManager cache = AdCacheManager.getInstance();
        synchronized (cache) {
            cache.putCache(videoId, pageHashCode);
            AdCacheModel entry = cache.getCacheEntry(videoId, pageHashCode);
            if (entry == null || (entry.requested && !entry.requestAgain)) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("position", String.valueOf(position));
            params.put("duration", String.valueOf(totalTime));
            entry.params = params;
            entry.requested = true;
            entry.requestAgain = false;
        }
    }
}
