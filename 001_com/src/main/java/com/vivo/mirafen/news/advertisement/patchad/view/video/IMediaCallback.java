/*
 * Receives playback, progress, buffering, error and network-change events from a patch ad player;
 * pause reports whether the user caused it, and no-network errors arrive through their own method.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

/**
 * 浮层广告播放器普通回调
 */
public interface IMediaCallback {
    void onProgress(long position, long duration);

    void onVideoStart();

    void onVideoResume();

    void onVideoPause(boolean isFromUser);

    void onVideoPrepared();

    void onBufferingUpdate(int percent);

    void onVideoError(int errorType, int arg1, String errorMsg);

    void onVideoNoNetError(int errorType, int arg1, String errorMsg);

    void removeCover();

    void netWorkReceiver(int networkType);

    void onVideoCompletion();
}
