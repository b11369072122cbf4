/*
 * Callback contract for ad auto-play: it asks whether a JS SDK reports exposure and is told when
 * the play state changes.
 */
package com.quadedor.news.player.ad;

import androidx.annotation.Keep;

@Keep
public interface KNAdAutoPlayAdJsSdkListener {

    /**
     * jsSdk是否上报曝光
     */
    boolean isJsSdkExposure();

    /**
     * 播放状态改变
     *
     * @param play 是否正在播放
     */
    void onPlayStatusChanged(boolean play);
}
