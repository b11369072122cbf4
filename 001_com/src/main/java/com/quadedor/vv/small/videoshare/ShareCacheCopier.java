package com.quadedor.vv.small.videoshare;

import android.text.TextUtils;

import shareplayer.SharePlayerCache;

/**
 * Takes over the cache of a video shared by the host under its unique key. The cache lives with
 * the shared player: when one is kept for the key the copy is finished, otherwise it failed.
 */
public class ShareCacheCopier {

    public interface Callback {
        void onCopyFailed();

        void onCopyFinish();
    }

    public static void copy(String videoUniqueKey, Callback callback) {
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(videoUniqueKey) && SharePlayerCache.isShared(videoUniqueKey)) {
            callback.onCopyFinish();
        } else {
            callback.onCopyFailed();
        }
    }
}
