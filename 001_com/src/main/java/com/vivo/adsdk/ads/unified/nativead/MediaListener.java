package com.vivo.adsdk.ads.unified.nativead;

import com.vivo.adsdk.ads.AdError;

/**
 * Missing class of the tree's vivo ad SDK code, written from its callers here: hears a native ad's
 * video (start of the first play, each play and pause, completion, errors and the no-network error).
 */
public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(AdError error);

    void onVideoNoNetError(AdError error);
}
