/*
 * Keeps one process-wide map from a media URL to the cache position, start and end file names and
 * switch position last recorded for it. Entries are set, read and cleared by URL, and calls with
 * an empty or null URL do nothing. The concurrent map allows calls from several threads.
 */
package com.vivo.playersdk.player.custom;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录播放进度记录
 */

public class CachePositionRecorder {
    private static final CachePositionRecorder sInstance = new CachePositionRecorder();
    private final Map<String, BufferItem> mBufferMap = new ConcurrentHashMap<>();

    private CachePositionRecorder() {

    }

    public static CachePositionRecorder getInstance() {
        return sInstance;
    }

    public void clearBufferItem(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        mBufferMap.remove(url);
    }

    public BufferItem getBufferItem(String url) {
        // Returns null both for an empty URL and for a URL with no entry.
        if (TextUtils.isEmpty(url) || !mBufferMap.containsKey(url)) {
            return null;
        }

        return mBufferMap.get(url);
    }

    public void setBufferItem(String url, String fileStart, String fileEnd, long cachePosition, long switchPosition) {

        // Nothing is stored if any of the three strings is empty; otherwise any earlier entry for
        // the URL is replaced.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileStart) || TextUtils.isEmpty(fileEnd)) {
            return;
        }

        mBufferMap.put(url, new BufferItem(cachePosition, fileStart, fileEnd, switchPosition));
    }

    /**
     * Plain holder whose public fields callers may read and change directly.
     */
    public static class BufferItem {
        public long position;
        public String startName;
        public String endName;
        public long switchPosition;

        public BufferItem(long position, String startName, String endName, long switchPosition) {
            this.position = position;
            this.startName = startName;
            this.endName = endName;
            this.switchPosition = switchPosition;
        }
    }
}
