package com.vivo.playengine.preload;

import android.text.TextUtils;
import android.util.LruCache;

/**
 * Remembers the preload size asked for each url, so the play report can say how much was
 * preloaded for the video it plays.
 */
public class PreloadSizeRecorder {
    private static final int MAX_SIZE = 100;
    private static final PreloadSizeRecorder INSTANCE = new PreloadSizeRecorder();

    private final LruCache<String, Long> mSizes = new LruCache<>(MAX_SIZE);

    public static PreloadSizeRecorder getInstance() {
        return INSTANCE;
    }

    public void update(String url, long size) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mSizes.put(url, size);
    }

    /**
     * @return the recorded size, or 0 when none was recorded
     */
    public long get(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Long size = mSizes.get(url);
        return size == null ? 0 : size;
    }
}
