// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the app-facing player. It makes the SDK player of its type -- the tree's ExoPlayerImpl or
// IjkPlayerImpl (looked up by name, as this module is built before the app) -- and hands every call
// on to it; when that class is absent or cannot be made, a stubsupport.SilentMediaPlayer takes its
// place (renders nothing, reports states and positions from the calls it gets).
// With the proxy cache on, it plays the url through the app's local proxy cache server.
package com.vivo.playersdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.ILocalProxyListener;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.player.base.IPlayerViewListener;
import com.vivo.playersdk.player.listener.ExportTransferListener;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubsupport.SilentMediaPlayer;

public class UnitedPlayer implements IMediaPlayer {
    private static final String TAG = "UnitedPlayer";
    private static final String EXO_IMPL = "com.vivo.playersdk.player.impl.ExoPlayerImpl";
    private static final String IJK_IMPL = "com.vivo.playersdk.player.impl.IjkPlayerImpl";

    protected final Context mContext;
    private final Constants.PlayerType mPlayerType;
    private final IMediaPlayer mPlayerImpl;
    protected PlayerParams mPlayerParams;
    /** The proxy cache server's handler key for this player's play url (null when none). */
    private String mProxyKey;

    public UnitedPlayer(Context context) {
        this(context, Constants.PlayerType.EXO_PLAYER, null, null);
    }

    public UnitedPlayer(Context context, Constants.PlayerType type) {
        this(context, type, null, null);
    }

    public UnitedPlayer(Context context, PlayerParams params) {
        this(context, Constants.PlayerType.EXO_PLAYER, params, null);
    }

    public UnitedPlayer(Context context, Constants.PlayerType type, PlayerParams params) {
        this(context, type, params, null);
    }

    public UnitedPlayer(Context context, Constants.PlayerType type, PlayerParams params, Handler handler) {
        mContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPlayerType = type != null ? type : Constants.PlayerType.EXO_PLAYER;
        mPlayerParams = params;
        mPlayerImpl = createImpl(mContext, mPlayerType, params, handler);
    }

    private static IMediaPlayer createImpl(Context context, Constants.PlayerType type, PlayerParams params, Handler handler) {
        String name = type == Constants.PlayerType.IJK_PLAYER ? IJK_IMPL
                : type == Constants.PlayerType.MEDIA_PLAYER || type == Constants.PlayerType.MEDIA_PLAYER_ORI ? null : EXO_IMPL;
        if (name != null && context != null) {
            try {
                Class<?> c = Class.forName(name);
                Object impl = c.getConstructor(Context.class, PlayerParams.class, Constants.PlayerType.class, Handler.class)
                        .newInstance(context, params, type, handler);
                return (IMediaPlayer) impl;
            } catch (Throwable t) {
                Log.w(TAG, "player " + name + " not available, using a silent player: " + t);
            }
        }
        return new SilentMediaPlayer(context, params != null ? params.appId() : null, handler);
    }

    /** The SDK player this one hands its calls to. */
    public IMediaPlayer getPlayerImpl() {
        return mPlayerImpl;
    }

    public Constants.PlayerType getPlayerType() {
        return mPlayerType;
    }

    public PlayerParams getPlayerParams() {
        return mPlayerParams;
    }

    @Override
    public void openPlay(PlayerParams params) {
        mPlayerParams = params;
        useProxyCache(params);
        mPlayerImpl.openPlay(params);
    }

    /**
     * With the proxy cache on, the play url is played through the app's local proxy cache server
     * (com.vivo.popcorn.proxy.ProxyCacheServer, looked up by name): a handler is made for this
     * player's key and the proxy url goes in the params, whose cache key names the cache task.
     */
    private void useProxyCache(PlayerParams params) {
        if (params == null || !params.useProxyCache() || !TextUtils.isEmpty(params.getProxyUrl())
                || TextUtils.isEmpty(params.getCacheKey()) || params.getPlayUrl() == null || !params.getPlayUrl().startsWith("http")) {
            return;
        }
        try {
            String diskId = (String) Class.forName("com.vivo.popcorn.base.Utils").getMethod("makeDiskId", String.class)
                    .invoke(null, params.getCacheKey());
            Class<?> c = Class.forName("com.vivo.popcorn.proxy.ProxyCacheServer");
            Object server = c.getMethod("getInstance").invoke(null);
            releaseProxyHandler();
            mProxyKey = diskId + "_" + Integer.toHexString(System.identityHashCode(this));
            c.getMethod("prepareHandler", String.class).invoke(server, mProxyKey);
            Map<String, Object> extras = new HashMap<>();
            extras.put("cache_key", diskId);
            extras.put("unique_key", mProxyKey);
            params.setProxyUrl((String) c.getMethod("getProxyUrl", String.class, String.class, Map.class, Map.class)
                    .invoke(server, params.appId(), params.getPlayUrl(), params.getRequestProperties(), extras));
        } catch (Throwable t) {
            Log.w(TAG, "no proxy cache server, the play url is played as it is: " + t);
        }
    }

    private void releaseProxyHandler() {
        if (mProxyKey == null) {
            return;
        }
        try {
            Class<?> c = Class.forName("com.vivo.popcorn.proxy.ProxyCacheServer");
            c.getMethod("releaseHandler", String.class).invoke(c.getMethod("getInstance").invoke(null), mProxyKey);
        } catch (Throwable t) {
            Log.w(TAG, "proxy handler not released: " + t);
        }
        mProxyKey = null;
    }

    @Override
    public void setPlayerParams(PlayerParams params) {
        mPlayerParams = params;
        mPlayerImpl.setPlayerParams(params);
    }

    @Override
    public void replacePlayerParams(PlayerParams params) {
        mPlayerParams = params;
        mPlayerImpl.replacePlayerParams(params);
    }

    @Override
    public String appId() {
        return mPlayerImpl.appId();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPlayerImpl.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayerImpl.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mPlayerImpl.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mPlayerImpl.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mPlayerImpl.setDataSource(fd, offset, length);
    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        mPlayerImpl.setExtractorDataSource(context, uri);
    }

    @Override
    public void prepareAsync() {
        mPlayerImpl.prepareAsync();
    }

    @Override
    public void start() {
        mPlayerImpl.start();
    }

    @Override
    public void pause() {
        mPlayerImpl.pause();
    }

    @Override
    public void stop() {
        mPlayerImpl.stop();
    }

    @Override
    public void reset() {
        mPlayerImpl.reset();
    }

    @Override
    public void release() {
        mPlayerImpl.release();
        releaseProxyHandler();
    }

    @Override
    public void resetBeforeInit() {
        mPlayerImpl.resetBeforeInit();
    }

    @Override
    public void initPlayer() {
        mPlayerImpl.initPlayer();
    }

    @Override
    public void seekTo(long msec) {
        mPlayerImpl.seekTo(msec);
    }

    @Override
    public void seekTo(long msec, int mode) {
        mPlayerImpl.seekTo(msec, mode);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayerImpl.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayerImpl.getPlayWhenReady();
    }

    @Override
    public boolean pendingPause() {
        return mPlayerImpl.pendingPause();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerImpl.isPlaying();
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayerImpl.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mPlayerImpl.isLooping();
    }

    @Override
    public void setSpeed(float speed) {
        mPlayerImpl.setSpeed(speed);
    }

    @Override
    public void setVolume(float volume) {
        mPlayerImpl.setVolume(volume);
    }

    @Override
    public void updateVolume(float meanVolume, float baseVolume) {
        mPlayerImpl.updateVolume(meanVolume, baseVolume);
    }

    @Override
    public void setSilence(boolean silence) {
        mPlayerImpl.setSilence(silence);
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerImpl.getCurrentPlayState();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerImpl.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayerImpl.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        return mPlayerImpl.getBufferedPosition();
    }

    @Override
    public long getBufferedDuration() {
        return mPlayerImpl.getBufferedDuration();
    }

    @Override
    public int getCurrentBufferedPercent() {
        return mPlayerImpl.getCurrentBufferedPercent();
    }

    @Override
    public long getCachedPosition() {
        return mPlayerImpl.getCachedPosition();
    }

    @Override
    public void clearCachedPosition() {
        mPlayerImpl.clearCachedPosition();
    }

    @Override
    public int getVideoWidth() {
        return mPlayerImpl.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayerImpl.getVideoHeight();
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        return mPlayerImpl.getVideoSizeInfo();
    }

    @Override
    public float getVideoFrameRate() {
        return mPlayerImpl.getVideoFrameRate();
    }

    @Override
    public long getBitrate() {
        return mPlayerImpl.getBitrate();
    }

    @Override
    public String getMediaInfo() {
        return mPlayerImpl.getMediaInfo();
    }

    @Override
    public String getContainerFormat() {
        return mPlayerImpl.getContainerFormat();
    }

    @Override
    public String getVideoFormat() {
        return mPlayerImpl.getVideoFormat();
    }

    @Override
    public String getAudioFormat() {
        return mPlayerImpl.getAudioFormat();
    }

    @Override
    public String getMediaFormat(int sourceType, int field) {
        return mPlayerImpl.getMediaFormat(sourceType, field);
    }

    @Override
    public String getPlayingVideoTitle() {
        return mPlayerImpl.getPlayingVideoTitle();
    }

    @Override
    public String getSharedThirdPartyUrl() {
        return mPlayerImpl.getSharedThirdPartyUrl();
    }

    @Override
    public String getProxyUrl() {
        String url = mPlayerImpl.getProxyUrl();
        return url != null || mPlayerParams == null || !mPlayerParams.useProxyCache() ? url : mPlayerParams.getProxyUrl();
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        return mPlayerImpl.getLoadingInfo();
    }

    @Override
    public Map<String, String> getMediaFirstFrameInfo() {
        return mPlayerImpl.getMediaFirstFrameInfo();
    }

    @Override
    public long getRecentBufferingSpeed() {
        return mPlayerImpl.getRecentBufferingSpeed();
    }

    @Override
    public int getMediaTrackCount(int trackType) {
        return mPlayerImpl.getMediaTrackCount(trackType);
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType) {
        return mPlayerImpl.getMediaTrackMap(trackType);
    }

    @Override
    public int getSelectedMediaTrack(int trackType) {
        return mPlayerImpl.getSelectedMediaTrack(trackType);
    }

    @Override
    public void selectMediaTrack(int trackType, int trackIndex) {
        mPlayerImpl.selectMediaTrack(trackType, trackIndex);
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return mPlayerImpl.getVideoTrackList();
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return mPlayerImpl.getSelectedVideoTrack();
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo track) {
        mPlayerImpl.selectVideoTrack(track);
    }

    @Override
    public void selectAutoVideoTrack() {
        mPlayerImpl.selectAutoVideoTrack();
    }

    @Override
    public void clearAllVideoLimit() {
        mPlayerImpl.clearAllVideoLimit();
    }

    @Override
    public void limitVideoMaxBitrate(float bitrate) {
        mPlayerImpl.limitVideoMaxBitrate(bitrate);
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {
        mPlayerImpl.limitVideoMaxSize(width, height);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayerImpl.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mPlayerImpl.setDisplay(holder);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        mPlayerImpl.setVideoSurfaceView(surfaceView);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        mPlayerImpl.setVideoTextureView(textureView);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayerImpl.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayerImpl.setWakeMode(context, mode);
    }

    @Override
    public int getPreloadMode() {
        return mPlayerImpl.getPreloadMode();
    }

    @Override
    public void setPreloadMode(int preloadMode) {
        mPlayerImpl.setPreloadMode(preloadMode);
    }

    @Override
    public void setIsPreload(boolean preload) {
        mPlayerImpl.setIsPreload(preload);
    }

    @Override
    public void setFindExistingDecoder(boolean findExistingDecoder) {
        mPlayerImpl.setFindExistingDecoder(findExistingDecoder);
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean retry) {
        mPlayerImpl.setRetryWhenPreloadTimeOut(retry);
    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {
        mPlayerImpl.setSuperResolutionEnable(enable);
    }

    @Override
    public void setSuspendBuffering(boolean suspend) {
        mPlayerImpl.setSuspendBuffering(suspend);
    }

    @Override
    public boolean getSuspendBuffering() {
        return mPlayerImpl.getSuspendBuffering();
    }

    @Override
    public void setStopWorkWhenPause(boolean stopWorkWhenPause) {
        mPlayerImpl.setStopWorkWhenPause(stopWorkWhenPause);
    }

    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        mPlayerImpl.setSeekParameters(toleranceBeforeUs, toleranceAfterUs);
    }

    @Override
    public void setBufferDurationRange(int minBuffer, int maxBuffer) {
        mPlayerImpl.setBufferDurationRange(minBuffer, maxBuffer);
    }

    @Override
    public void setBufferForPlaybackProportion(float bufferForPlayback, float bufferForPlaybackAfterRebuffer) {
        mPlayerImpl.setBufferForPlaybackProportion(bufferForPlayback, bufferForPlaybackAfterRebuffer);
    }

    @Override
    public void setBufferLevel(int bufferLevel, int bufferSec) {
        mPlayerImpl.setBufferLevel(bufferLevel, bufferSec);
    }

    @Override
    public boolean isAllowContinueBuffering() {
        return mPlayerImpl.isAllowContinueBuffering();
    }

    @Override
    public void setAllowContinueBuffering(boolean allow) {
        mPlayerImpl.setAllowContinueBuffering(allow);
    }

    @Override
    public void setCompensationFrameLevel(int tolerance) {
        mPlayerImpl.setCompensationFrameLevel(tolerance);
    }

    @Override
    public void setProxy(Map<String, String> hosts) {
        mPlayerImpl.setProxy(hosts);
    }

    @Override
    public void addReportParams(Map<String, String> params) {
        mPlayerImpl.addReportParams(params);
    }

    @Override
    public void addLocalProxyListener(ILocalProxyListener listener) {
        mPlayerImpl.addLocalProxyListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener) {
        mPlayerImpl.addPlayListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener, String listenerTag) {
        mPlayerImpl.addPlayListener(listener, listenerTag);
    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        mPlayerImpl.removePlayListener(listener);
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        mPlayerImpl.addPlayerViewListener(listener);
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        mPlayerImpl.removePlayerViewListener(listener);
    }

    @Override
    public void clearPlayerViewListener() {
        mPlayerImpl.clearPlayerViewListener();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPlayerImpl.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayerImpl.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayerImpl.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayerImpl.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mPlayerImpl.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mPlayerImpl.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mPlayerImpl.setOnInfoListener(listener);
    }

    @Override
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        mPlayerImpl.setOnExtendInfoListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        mPlayerImpl.setOnBufferChangedListener(listener);
    }

    @Override
    public void setOnNetworkEventListener(OnNetworkEventListener listener) {
        mPlayerImpl.setOnNetworkEventListener(listener);
    }

    @Override
    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {
        mPlayerImpl.setOnMediaInfoReportListener(listener);
    }

    @Override
    public void setOnProxyCacheListener(OnProxyCacheListener listener) {
        mPlayerImpl.setOnProxyCacheListener(listener);
    }

    @Override
    public int getAudioSessionId() {
        return mPlayerImpl.getAudioSessionId();
    }

    @Override
    public long getBitrateEstimate() {
        return mPlayerImpl.getBitrateEstimate();
    }

    @Override
    public Object getCurrentManifest() {
        return mPlayerImpl.getCurrentManifest();
    }

    @Override
    public Object getTrackSelection() {
        return mPlayerImpl.getTrackSelection();
    }

    @Override
    public void setAdjustSeekOnlyOnce(boolean adjustSeekOnlyOnce) {
        mPlayerImpl.setAdjustSeekOnlyOnce(adjustSeekOnlyOnce);
    }

    @Override
    public void setExportTransferListener(ExportTransferListener listener) {
        mPlayerImpl.setExportTransferListener(listener);
    }

    @Override
    public void setForegroundMode(boolean foregroundMode) {
        mPlayerImpl.setForegroundMode(foregroundMode);
    }

    @Override
    public void setOnSufaceHookListener(OnSurfaceHookListener listener) {
        mPlayerImpl.setOnSufaceHookListener(listener);
    }

    @Override
    public void setSkipNonReferenceFrame(boolean skipNonReferenceFrame) {
        mPlayerImpl.setSkipNonReferenceFrame(skipNonReferenceFrame);
    }

    @Override
    public void setVideoTrackEnabled(boolean videoTrackEnabled) {
        mPlayerImpl.setVideoTrackEnabled(videoTrackEnabled);
    }
}
