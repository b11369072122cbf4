/*
 * Supplies the preload sliding window with the videos to cache. It wraps the video list passed in
 * by the caller and rebuilds a new list of preload items on every fetch, so later changes to that
 * list show up on the next call.
 */
package com.vivo.mirafen.news.video.proxy;

import android.text.TextUtils;

import com.vivo.mirafen.news.video.VideoBufferLevelManager;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

public class CacheSlidingProxy implements CacheSlidingWindow.CacheSlidingWindowControl<CacheSlidingWindow.PreloadItem> {

    private final static String TAG = "CacheSlidingProxy";
    private List<VideoInfo> mVideoList;

    public CacheSlidingProxy(List<VideoInfo> videoList) {
        mVideoList = videoList;
    }

    @Override
    public List<CacheSlidingWindow.PreloadItem> fetchResources() {
        // A null source list returns null rather than an empty list, so the window must cope with
        // both; an empty source list gives an empty result.
        if (mVideoList == null) {
            return null;
        }
        List<CacheSlidingWindow.PreloadItem> list = new ArrayList<>();
        for (VideoInfo videoInfo : mVideoList) {
            // Entries that are null, have an empty uuid or have a null ctx are skipped, and each
            // kept item reads the current cache size separately.
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.uuid()) && videoInfo.ctx() != null) {
                list.add(new CacheSlidingWindow.PreloadItem(videoInfo, VideoBufferLevelManager.INSTANCE.getVideoCacheSize(), null));
            }
        }
        return list;
    }
}
