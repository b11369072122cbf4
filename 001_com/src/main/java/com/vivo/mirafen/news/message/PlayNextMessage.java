/*
 * Event carrying a play status and a patch-playing flag, both read through getters.
 */
package com.vivo.mirafen.news.message;

/**
 * 播放下一个视频消息
 */
public class PlayNextMessage {

    private int mStatus;
    private boolean isPlayingPatch;

    public PlayNextMessage(int status, boolean isPlaying) {
        mStatus = status;
        isPlayingPatch = isPlaying;
    }

    /**
     * This one-argument constructor leaves isPlayingPatch at its default value, false.
     */
    public PlayNextMessage(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }


    public boolean isPlayingPatch() {
        return isPlayingPatch;
    }

}
