/*
 * Tracks playback progress as a position behind accessors, plus a public completion flag that is
 * set independently of it.
 */
package com.quadedor.news.player.model;

import androidx.annotation.Keep;

/**
 * 播放进度实体
 */
@Keep
public class KNPlayerEntityHelperModel {

    public boolean isPlayCompleted;

    private int currentPosition;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
