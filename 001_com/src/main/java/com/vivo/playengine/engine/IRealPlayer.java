/*
 * Defines the contract that a concrete player implements. A small set of abstract methods covers
 * the core lifecycle, positions, volume, speed, seeking, state and the error, buffering and
 * lifecycle listeners. Every other method has a default that does nothing, or returns null, false,
 * 0, -1 or an empty string, so an implementation overrides only what it supports. Callers attach
 * listeners and a view provider, then drive playback through startPlay or the prepare and start
 * calls. Because of these defaults, callers should read a null or -1 result as "not provided"
 * rather than as real data.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import androidx.annotation.FloatRange;

import com.vivo.playengine.engine.effect.VideoTextureRenderer;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayAdsListener;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.OnReceiveUrlListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

public interface IRealPlayer {
    /**
     * Returns null unless overridden; RealPlayer overrides it to report UNITED_PLAYER.
     */
    default PlayerType getPlayType() {
        return null;
    }

    default float getDownloadSpeed(){
        return 0.0f;
    }

    default String getProxyUrl(){
        return null;
    }

    default IPlayModel getCurrentBean(){
        return null;
    }

    default void setReportEventListener(ReportEventListener listener) {
    }

    default VivoPlayerView getVivoPlayerView() {return null;}

    /**
     * Frame callback with an optional frame-rate hook; the empty default lets implementers ignore
     * onFps.
     */
    interface PlayerFrameCallback extends VideoTextureRenderer.FrameCallback {
        default void onFps(int fps) {
        }
    }

    void startPlay(IPlayModel bean);

    default boolean isPreparing() {
        return false;
    }

    default void setVideoTrackEnabled(boolean trackEnabled) {
    }

    default void setUgcLiveParams() {
    }

    default void setBufferDurationRange(int mBufStartDuration, int mBufStopDuration) {
    }

    default void setBufferLeve(int type, int level) {
    }

    void setPlayerView(IPlayViewProvider playViewProvider);

    default void setVideoTextureView(TextureView textureView) {
    }

    void init();

    default void setSearchAdapterListener(SearchAdapterListener llistener) {}

    default void prepare() {

    }

    default String getTraceId() {
        // Defaults to an empty string, not null, so callers can concatenate it without a null
        // check.
        return "";
    }

    void start();

    default boolean isRelease() {
        return false;
    }

    default void setAspectRatio(VideoSizeType videoSizeType) {
    }

    /**
     * Delegates with a null trace id, so every implementation of pause(String) must accept null.
     */
    default void pause() {
        pause(null);
    }

    default void onPlayerBusy(){}

    void pause(String traceId);

    void stop();

    void release();

    default void shareRelease(){}

    default void onActivityDestory() {
    }

    default void onActivityResume() {
    }

    default void onActivityPause() {
    }

    int getDuration();

    /**
     * Falls back to getDuration(); override only where the real duration differs from the reported
     * one.
     */
    default int getRealDuration() {
        return getDuration();
    }

    int getBufferedPosition();

    int getCurrentPosition();

    float getSpeed();

    default boolean checkPlayCompleted(int res) {
        return false;
    }

    default boolean isPlayCompleted() {
        return false;
    }

    default void adClick(){}

    default void setSuspendBuffering(boolean suspendBuffering) {
    }

    default void setDataSource(Context context, Uri uri) {}

    default void setDataSource(String url){}

    /**
     * The deprecated getOriginal* getters return -1 by default, meaning no value is available.
     */
    @Deprecated
    default int getOriginalCurrentPosition() {
        return -1;
    }

    @Deprecated
    default int getOriginalBufferedPosition() {
        return -1;
    }

    @Deprecated
    default int getOriginalDuration() {
        return -1;
    }

    @Deprecated
    default void openPlay(PlayerParams params) {

    }

    default void prepareAsync(IPlayModel model, boolean auto) {
    }

    default void prepareAsync() {

    }

    /**
     * Same as prepareAsync(model, false), i.e. prepare without the auto flag set.
     */
    default void prepareAsync(IPlayModel model) {
        prepareAsync(model, false);
    }

    default boolean isPrepared() {
        return false;
    }

    /**
     * FloatRange is only checked by lint, so values outside 0.0 to 1.0 still reach the
     * implementation at runtime.
     */
    void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume);

    default void updateVolume(float left, float right) {
    }

    void seekTo(int timeMS);

    default void setSeekDelegate(SeekDelegate seekDelegate) {
    }

    default void flushVCardProxy() {
    }

    Constants.PlayerState getCurrentPlayState();

    default void reset () {}

    void setSpeed(float speed);

    /**
     * Null by default; check for null before using the underlying UnitedPlayer.
     */
    default UnitedPlayer getPlayer() {
        return null;
    }

    /**
     * PlayerPool sorts its players by this value in ascending order and reuses the lowest; with
     * the default of 0 every player ties.
     */
    default int score() {
        return 0;
    }

    default VideoSizeInfo getVideoSizeInfo() {
        return null;
    }

    default SinglePlayerFullBean getReportPlayerBean() {
        return null;
    }

    default void setFrameCallback(PlayerFrameCallback playerFrameCallback) {
    }

    void setOnErrorListener(OnPlayerErrorListener errorListener);

    void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener bufferingUpdateListener);

    default void setDownloadListener(OnPlayerDownloadListener onPlayerLifeCycleListener) {
    }

    default void setOnPlayAdsListener(OnPlayAdsListener onPlayAdsListener) {
    }

    void setOnLifeCycleListener(OnPlayerLifeCycleListener onPlayerLifeCycleListener);

    default void setOnSeekCompleteListener(OnPlayerSeekCompleteListener onPlayerSeekCompleteListener) {
    }

    default void setOnTimedTextListener(OnPlayerTimedTextListener onPlayerTimedTextListener) {
    }

    default void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener onPlayerVideoSizeChangedListener) {
    }

    default void setOnInfoListener(OnPlayerInfoListener onPlayerInfoListener) {
    }

    default void changeDefinition(IPlayModel bean, int idx) {

    }

    default void changeResolution(IPlayModel bean, OnDefinitionChangeCompleteListener listener) {
    }

    default void setLooping(boolean looping) {
    }

    default void setOnReceiveUrlListener(OnReceiveUrlListener onReceiveUrlListener) {
    }

    default void changeToDlnaMode(boolean noPosition){}

    default void loadDLNAUrl() {

    }

    default void selectMediaTrack(int trackIndex, int trackType) {
    }

    /**
     * -1 means no audio session id is available.
     */
    default int getAudioSessionId() {
        return -1;
    }

    default String getPrepareAsyncContentId() {
        return null;
    }

}
