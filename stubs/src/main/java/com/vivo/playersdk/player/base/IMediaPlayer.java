// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the player interface that UnitedPlayer and the tree's BasePlayerImpl (ExoPlayerImpl, IjkPlayerImpl)
// implement, with its listener types. Methods only the ExoPlayer implementation has are defaults.
package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.listener.ExportTransferListener;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IMediaPlayer {

    interface OnPreparedListener { void onPrepared(IMediaPlayer mp); }

    interface OnCompletionListener { void onCompletion(IMediaPlayer mp); }

    interface OnBufferingUpdateListener { void onBufferingUpdate(IMediaPlayer mp, int percent); }

    interface OnSeekCompleteListener { void onSeekComplete(IMediaPlayer mp); }

    interface OnVideoSizeChangedListener { void onVideoSizeChanged(IMediaPlayer mp, int width, int height); }

    interface OnErrorListener { boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> extras); }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);

        /** The form with the event's extra values; it is called before the three-argument form. */
        default boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> extras) { return false; }
    }

    interface OnExtendInfoListener { boolean onExtendInfo(IMediaPlayer mp, int what, int extra, Object obj); }

    interface OnBufferChangedListener { boolean onBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState state); }

    interface OnNetworkEventListener { void onNetworkEvent(int event, Map<String, String> params); }

    interface OnSurfaceHookListener { Surface onSurfaceHook(Surface surface); }

    /** Media-info reports; no caller in the app registers one. */
    interface OnMediaInfoReportListener { }

    /** Proxy-cache events; no caller in the app registers one. */
    interface OnProxyCacheListener { }

    // ---- data source and playback ----
    void openPlay(PlayerParams params);
    void setPlayerParams(PlayerParams params);
    void replacePlayerParams(PlayerParams params);
    String appId();
    void setDataSource(String path) throws IOException;
    void setDataSource(Context context, Uri uri) throws IOException;
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;
    void setDataSource(FileDescriptor fd) throws IOException;
    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException;
    void setExtractorDataSource(Context context, Uri uri);
    void prepareAsync();
    void start();
    void pause();
    void stop();
    void reset();
    void release();
    void resetBeforeInit();
    void initPlayer();
    void seekTo(long msec);
    void seekTo(long msec, int mode);
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    boolean pendingPause();
    boolean isPlaying();
    void setLooping(boolean looping);
    boolean isLooping();
    void setSpeed(float speed);
    void setVolume(float volume);
    void updateVolume(float meanVolume, float baseVolume);
    void setSilence(boolean silence);
    Constants.PlayerState getCurrentPlayState();

    // ---- positions and media info ----
    long getCurrentPosition();
    long getDuration();
    long getBufferedPosition();
    long getBufferedDuration();
    int getCurrentBufferedPercent();
    long getCachedPosition();
    void clearCachedPosition();
    int getVideoWidth();
    int getVideoHeight();
    VideoSizeInfo getVideoSizeInfo();
    float getVideoFrameRate();
    long getBitrate();
    String getMediaInfo();
    String getContainerFormat();
    String getVideoFormat();
    String getAudioFormat();
    String getMediaFormat(int sourceType, int field);
    String getPlayingVideoTitle();
    String getSharedThirdPartyUrl();
    String getProxyUrl();
    MediaLoadingInfo getLoadingInfo();
    Map<String, String> getMediaFirstFrameInfo();
    long getRecentBufferingSpeed();

    // ---- tracks ----
    int getMediaTrackCount(int trackType);
    HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType);
    int getSelectedMediaTrack(int trackType);
    void selectMediaTrack(int trackType, int trackIndex);
    ArrayList<VideoTrackInfo> getVideoTrackList();
    VideoTrackInfo getSelectedVideoTrack();
    void selectVideoTrack(VideoTrackInfo track);
    void selectAutoVideoTrack();
    void clearAllVideoLimit();
    void limitVideoMaxBitrate(float bitrate);
    void limitVideoMaxSize(int width, int height);

    // ---- output ----
    void setSurface(Surface surface);
    void setDisplay(SurfaceHolder holder);
    void setVideoSurfaceView(SurfaceView surfaceView);
    void setVideoTextureView(TextureView textureView);
    void setScreenOnWhilePlaying(boolean screenOn);
    void setWakeMode(Context context, int mode);

    // ---- buffering and loading ----
    int getPreloadMode();
    void setPreloadMode(int preloadMode);
    void setIsPreload(boolean preload);
    void setFindExistingDecoder(boolean findExistingDecoder);
    void setRetryWhenPreloadTimeOut(boolean retry);
    void setSuperResolutionEnable(boolean enable);
    void setSuspendBuffering(boolean suspend);
    boolean getSuspendBuffering();
    void setStopWorkWhenPause(boolean stopWorkWhenPause);
    void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs);
    void setBufferDurationRange(int minBuffer, int maxBuffer);
    void setBufferForPlaybackProportion(float bufferForPlayback, float bufferForPlaybackAfterRebuffer);
    void setBufferLevel(int bufferLevel, int bufferSec);
    boolean isAllowContinueBuffering();
    void setAllowContinueBuffering(boolean allow);
    void setCompensationFrameLevel(int tolerance);
    void setProxy(Map<String, String> hosts);
    void addReportParams(Map<String, String> params);

    // ---- listeners ----
    void addLocalProxyListener(ILocalProxyListener listener);
    void addPlayListener(IPlayerListener listener);
    void addPlayListener(IPlayerListener listener, String listenerTag);
    void removePlayListener(IPlayerListener listener);
    void addPlayerViewListener(IPlayerViewListener listener);
    void removePlayerViewListener(IPlayerViewListener listener);
    void clearPlayerViewListener();
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnExtendInfoListener(OnExtendInfoListener listener);
    void setOnBufferChangedListener(OnBufferChangedListener listener);
    void setOnNetworkEventListener(OnNetworkEventListener listener);
    void setOnMediaInfoReportListener(OnMediaInfoReportListener listener);
    void setOnProxyCacheListener(OnProxyCacheListener listener);

    // ---- ExoPlayer-only features (other players keep these defaults) ----
    default int getAudioSessionId() { return 0; }
    default long getBitrateEstimate() { return -1; }
    default Object getCurrentManifest() { return null; }
    default Object getTrackSelection() { return null; }
    default void setAdjustSeekOnlyOnce(boolean adjustSeekOnlyOnce) { }
    default void setExportTransferListener(ExportTransferListener listener) { }
    default void setForegroundMode(boolean foregroundMode) { }
    default void setOnSufaceHookListener(OnSurfaceHookListener listener) { }
    default void setSkipNonReferenceFrame(boolean skipNonReferenceFrame) { }
    default void setVideoTrackEnabled(boolean videoTrackEnabled) { }
}
