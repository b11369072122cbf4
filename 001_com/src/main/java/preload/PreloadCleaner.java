package preload;

import com.quadedor.vv.small.preload.PreloadManager;

/** Drops the video preloads a page left running when a new detail page takes over. */
public class PreloadCleaner {

    /** Stops every started or queued preload. */
    public static void clean() {
        PreloadManager.cancelCache(null);
    }
}
