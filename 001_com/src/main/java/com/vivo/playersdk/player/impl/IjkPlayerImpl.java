/*
 * Wraps an IjkMediaPlayer behind the BasePlayerImpl interface. The constructor creates the native
 * player, applies default options and registers one PlayerEventListener for all player callbacks,
 * plus a separate native-invoke listener. Control calls such as prepareAsync, start, pause, stop
 * and reset forward to the player, write a Constants.PlayerState into playerState and pass it to
 * dispatchState. The inner listener rewrites the same field from asynchronous callbacks, so the
 * field holds whichever side wrote last. Video output comes from either a SurfaceView holder or a
 * TextureView's SurfaceTexture, and release moves teardown off the main looper.
 */
package com.vivo.playersdk.player.impl;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkPlayerImpl extends BasePlayerImpl {
    private static final String TAG = "IjkPlayerImpl";
    /**
     * Static, so one lock is shared by every instance. In the shown code it only guards
     * constructing the native player, so two instances never build their players at the same time.
     */
    private static byte[] lock = new byte[0];
    /**
     * A single object receives every player callback, so state changes from all events go through
     * the code in PlayerEventListener.
     */
    private final PlayerEventListener eventListener;
    private final IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener;
    /**
     * Only stored by setPlayWhenReady. onPrepared reads it to decide whether to call start
     * automatically.
     */
    private boolean playWhenReady = false;
    private boolean surfaceReady = false;
    private IjkMediaPlayer mediaPlayer;
    /**
     * Set once by release and never cleared. After that, setDisplay, setSurface, reattachSurface
     * and onPrepared stop touching the player.
     */
    private boolean released = false;
    /**
     * Last percentage reported by onBufferingUpdate, expected in 0..100. getBufferedPosition
     * scales the duration by it.
     */
    private int bufferedPercent = 0;
    private Context context;
    /**
     * Comes from the TextureView callback and is released in releaseInternal before the player
     * itself is released.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture and is kept so reattachSurface can hand the same surface back to the
     * player.
     */
    private Surface surface = null;
    private Constants.PlayerState playerState = Constants.PlayerState.IDLE;
    /**
     * Extra value from the most recent info event 10101. Its bit with value 2 decides whether
     * audio-decoded-start counts as render start.
     */
    private int lastInfoExtra = 0;
    /**
     * Kept so resetBeforeInit can detach the texture listener that setVideoTextureView installed.
     */
    private TextureView textureView;

    public IjkPlayerImpl(Context context, PlayerParams params, Constants.PlayerType playerType, Handler handler) {
        // When params is null, a fixed app id string is passed to the base class instead of
        // params.appId().
        super(context, playerType, params != null ? params.appId() : "com.vivo.popcorn", handler);

        this.context = context;
        synchronized (lock){
            mediaPlayer = new IjkMediaPlayer();
        }
        // Defaults for a fresh player. setPlayerParams later overwrites probesize,
        // analyzeduration, flush_packets, analyzeframecount, packet-buffering, framedrop,
        // firstframeloadcount, skip_loop_filter, timeout and mediacodec. The other options here
        // keep these values.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5L);
        // With start-on-prepared off, playback does not begin by itself after preparation;
        // onPrepared starts it only when playWhenReady is true.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "firstframeloadcount", 2);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        // The probe size is 10 * 1024 * 1024 = 10,485,760 bytes, and the timeout value is 10 *
        // 1000 * 1000 = 10,000,000.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024 * 1024L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10 * 1000 * 1000L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        // analyzeduration is in microseconds in FFmpeg, so 500000 limits stream analysis to half a
        // second.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 500000L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeframecount", 2L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Built only after the options are set. The constructor needs both listeners in place
        // before attachPlayerListeners registers them.
        eventListener = new PlayerEventListener(this);
        nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int selected, Bundle data) {
                // Only selectors on the allow-list are passed to dispatchMapEvent, always with a
                // null map. The callback returns false whether or not it forwarded anything.
                if (shouldForwardNativeInvoke(selected)) {
                    dispatchMapEvent(selected, null);
                }
                return false;
            }
        };
        // Must run after both final listener fields are assigned; otherwise null listeners would
        // be registered with the player.
        attachPlayerListeners();
    }

    /**
     * Fixed allow-list of native invoke selectors; any other value is dropped by the anonymous
     * listener.
     */
    private boolean shouldForwardNativeInvoke(int selected) {
        return selected == 131073 ||
                selected == 131074 ||
                selected == 1 ||
                selected == 2 ||
                selected == 5 ||
                selected == 6;
    }

    private void attachPlayerListeners() {
        mediaPlayer.setOnPreparedListener(eventListener);
        mediaPlayer.setOnBufferingUpdateListener(eventListener);
        mediaPlayer.setOnCompletionListener(eventListener);
        mediaPlayer.setOnSeekCompleteListener(eventListener);
        mediaPlayer.setOnVideoSizeChangedListener(eventListener);
        mediaPlayer.setOnErrorListener(eventListener);
        mediaPlayer.setOnInfoListener(eventListener);
        mediaPlayer.setOnExtendInfoListener(eventListener);
        mediaPlayer.setOnNativeInvokeListener(nativeInvokeListener);
    }

    /**
     * Teardown order: the texture is freed first, then the native player, and only then is END
     * recorded and dispatched. notifyReleased and afterReleased run last, so they see the player
     * already gone.
     */
    private void releaseInternal() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        mediaPlayer.release();
        playerState = Constants.PlayerState.END;
        dispatchState(playerState);
        notifyReleased();
        afterReleased();
    }

    @Override
    public void setFdSource(FileDescriptor fdSource) {
    }

    @Override
    public long getBitrate() {
        return mediaPlayer.getBitRate();
    }

    @Override
    public long getBufferedDuration() {
        // The smaller of the two cached durations bounds how long playback can continue. For
        // example, video 3000 and audio 1200 give 1200.
        return Math.min(mediaPlayer.getVideoCachedDuration(), mediaPlayer.getAudioCachedDuration());
    }

    @Override
    public long getBufferedPosition() {
        // Multiplies before dividing so integer division does not zero the result. For example,
        // duration 200000 with 37 percent gives 7400000 / 100 = 74000.
        return getDuration() * bufferedPercent / 100;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return playerState;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public long getRecentBufferingSpeed() {
        return mediaPlayer.getTcpSpeed();
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        // Depends on the cache that getVideoTrackList fills. Before that method has been called,
        // or when it found no video tracks, this returns null.
        if (videoTracks == null || videoTracks.size() == 0) {
            return null;
        }
        // Asks for the selected track of type 1, the same type value getVideoTrackList filters on.
        // The returned index is compared with each cached track ID.
        int currentId = mediaPlayer.getSelectedTrack(1);
        for (VideoTrackInfo track : videoTracks) {
            String trackID = track.getTrackID();
            int id = -1;
            // Track IDs were written from stream indices in getVideoTrackList, so they normally
            // parse. Anything else becomes -1.
            try {
                id = Integer.parseInt(trackID);
            } catch (Exception e) {
                id = -1;
            }
            if (currentId == id) {
                return track;
            }
        }
        return null;
    }

    @Override
    public String getVideoFormat() {
        // Uses the video decoder name from the player's media info. A null media info or an empty
        // name both yield "unknown".
        String format = "";
        if(mediaPlayer.getMediaInfo() != null){
            format = mediaPlayer.getMediaInfo().mVideoDecoder;
        }
        if (TextUtils.isEmpty(format)) {
            format = "unknown";
        }
        LogEx.d(TAG, "getVideoFormat:" + format);
        return format;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    /**
     * Cache of the last track scan. Each call to getVideoTrackList replaces it, and
     * getSelectedVideoTrack reads it.
     */
    ArrayList<VideoTrackInfo> videoTracks;

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        ArrayList<VideoTrackInfo> resultList = new ArrayList<>();
        // Any exception, including a null track array from the player, ends the scan. The method
        // then returns whatever tracks were collected before the failure.
        try {
            IjkTrackInfo[] trackInfoList = mediaPlayer.getTrackInfo();
            for (int i = 0; i < trackInfoList.length; i++) {
                IjkTrackInfo info = trackInfoList[i];
                // Keeps only entries of track type 1. Other track types are skipped.
                if (1 == info.getTrackType()) {
                    IjkMediaFormat format = (IjkMediaFormat) info.getFormat();
                    IjkMediaMeta.IjkStreamMeta stream = format.mMediaFormat;
                    int h = stream.mHeight;
                    int w = stream.mWidth;
                    int bandwidth = (int) stream.mBitrate;
                    // The stream index becomes the track ID string, which selectVideoTrack parses
                    // back and passes to selectTrack.
                    int trackId = stream.mIndex;

                    VideoTrackInfo videoTrackInfo = new VideoTrackInfo();
                    videoTrackInfo.setBitrate(bandwidth);
                    videoTrackInfo.setHeight(h);
                    videoTrackInfo.setWidth(w);
                    videoTrackInfo.setTrackID(String.valueOf(trackId));

                    resultList.add(videoTrackInfo);
                }
            }
        } catch (Exception e) {

        }
        // The cache is replaced even when the new list is empty.
        videoTracks = resultList;
        return videoTracks;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void limitVideoMaxBitrate(float bitrate) {

    }

    @Override
    public void limitVideoMaxSize(int width, int height) {

    }

    @Override
    public void pause() {
        // The player is paused first, then PAUSED is recorded and dispatched, and finally the
        // PAUSE command is reported.
        mediaPlayer.pause();
        playerState = Constants.PlayerState.PAUSED;
        dispatchState(playerState);
        dispatchCommand(Constants.PlayCMD.PAUSE);
    }

    @Override
    public void prepareAsync() {
        // prepareAsync returns before preparation finishes; onPrepared later moves the state on.
        // onPrepared ignores an IDLE state, so PREPARING must be in place by then for preparation
        // to be reported.
        mediaPlayer.prepareAsync();
        playerState = Constants.PlayerState.PREPARING;
        dispatchState(playerState);
        dispatchCommand(Constants.PlayCMD.OPEN);
    }

    @Override
    public void release() {
        // Makes release idempotent. The flag is set before teardown, so callbacks and surface
        // calls already see the player as released while teardown is still queued.
        if (released) {
            return;
        }
        released = true;

        // On the main looper, teardown is submitted to WorkerThreadHandler so native release does
        // not run on the UI thread. On any other thread it runs inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            WorkerThreadHandler.submitRunnableTask(new Runnable() {
                @Override
                public void run() {
                    releaseInternal();
                }
            });
        } else {
            releaseInternal();
        }
    }

    @Override
    public void reset() {
        // After reset the state is IDLE, and onPrepared ignores prepared callbacks while in that
        // state. playStats from the base class is cleared as well.
        mediaPlayer.reset();
        playerState = Constants.PlayerState.IDLE;
        dispatchState(playerState);
        playStats.reset();
    }

    @Override
    public void resetBeforeInit() {
        // Removes the listener so later texture callbacks no longer set surfaces on this player.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
    }

    @Override
    public void seekTo(long position) {
        // No state is written here. onSeekComplete sets STARTED when the seek finishes, even if
        // the player was paused before.
        mediaPlayer.seekTo(position);
        dispatchCommand(Constants.PlayCMD.SEEK);
    }

    @Override
    public void selectAutoVideoTrack() {

    }

    @Override
    public void selectVideoTrack(VideoTrackInfo track) {
        // A non-numeric or negative ID is ignored, so no track change happens.
        String trackID = track.getTrackID();
        int id = -1;
        try {
            id = Integer.parseInt(trackID);
        } catch (Exception e) {
            id = -1;
        }
        if(id >= 0){
            mediaPlayer.selectTrack(id);
        }
    }

    @Override
    public void clearAllVideoLimit() {

    }

    @Override
    public void setDataSource(Context context1, Uri uri) throws IOException {
        // Only the path part of the URI is recorded in playInfo, not the full URI string.
        mediaPlayer.setDataSource(context1, uri);
        playInfo.setSourcePath(uri.getPath());
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (!released) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void setFindExistingDecoder(boolean decoder) {
        // Maps the flag to option value 1 or 0.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_existing_decoder", decoder ? 1 : 0);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Takes effect at the next onPrepared callback; it does not start a player that is already
        // prepared.
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void setPlayerParams(PlayerParams params) {
        // The base class gets the params first. A null params leaves the constructor defaults
        // untouched.
        super.setPlayerParams(params);
        if (params == null) {
            return;
        }
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", params.getProbeSize());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", params.getAnalyzeDuration());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", params.shouldFlushPackets() ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeframecount", params.getAnalyzeFrameCount());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", params.shouldPacketBuffering() ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", params.frameDropCount());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "firstframeloadcount", params.firstFrameLoadCount());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", params.getSkipLoopFilter());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", params.getTimeout());
        // "vn" is set from getDisableVideo, and "mediacodec" below replaces the constructor's
        // default of 0.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", params.getDisableVideo() ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", params.useMediaCodec() ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sei-type", params.getSeiType());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no-pkt-duration-adjust", params.getNoPktDurationAdjust());
    }

    @Override
    public void setProxy(Map<String, String> mapProxy) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSilence(boolean b) {
        // Muting sets both channels to 0. Unmuting always restores 1, not any level set earlier
        // through setVolume.
        if (b) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public void setSpeed(float speed) {
        mediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        // Once released, the player is not touched and only the kept surface is cleared.
        if (!released) {
            mediaPlayer.setSurface(surface);
        } else {
            this.surface = null;
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // Hands the holder to the player when the surface is created and whenever it changes.
        // Surface destruction is left unhandled here.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
                setDisplay(surfaceholder);
            }

            public void surfaceCreated(SurfaceHolder surfaceholder) {
                setDisplay(surfaceholder);
                surfaceReady = true;
            }

            public void surfaceDestroyed(SurfaceHolder surfaceholder) {

            }

        });
        // If the video size is already known, it is dispatched right away, so a view attached
        // after the size change still receives it.
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            dispatchVideoSize(getVideoWidth(), getVideoHeight(), mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureview) {
        // Kept so resetBeforeInit can later clear this listener.
        textureView = textureview;
        textureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j) {
                // The texture and its Surface are stored before setSurface, so releaseInternal and
                // reattachSurface can reach them later.
                surfaceTexture = surfacetexture;
                surface = new Surface(surfaceTexture);
                setSurface(surface);
                surfaceReady = true;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
                // Clears the kept surface and passes null to the player, detaching its output.
                surface = null;
                setSurface(surface);
                // For a non-null texture this returns false, which tells TextureView not to
                // release the texture itself. releaseInternal releases the kept surfaceTexture
                // instead.
                return surfacetexture == null;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j) {

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {

            }

        });
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            dispatchVideoSize(getVideoWidth(), getVideoHeight(), mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
        }
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setWakeMode(Context context1, int mode) {
        mediaPlayer.setWakeMode(context1, mode);
    }

    @Override
    public void start() {
        // The player is started first, then STARTED is recorded and dispatched, and the START
        // command is reported.
        mediaPlayer.start();
        playerState = Constants.PlayerState.STARTED;
        dispatchState(playerState);
        dispatchCommand(Constants.PlayCMD.START);
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        playerState = Constants.PlayerState.STOPPED;
        dispatchState(playerState);
        dispatchCommand(Constants.PlayCMD.STOP);
        // notifyStopped runs after the STOPPED state and STOP command have been dispatched.
        notifyStopped();
    }

    private String resolveUriString(String uriString) {
        String scheme = Uri.parse(uriString).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return uriString;
        }
        if ("file".equals(scheme)) {
            return Uri.decode(uriString);
        }
        if ("content".equals(scheme)) {
            try {
                uriString = getPathFromContentUri(Uri.parse(Uri.decode(uriString)));
            } catch (Exception e) {

            }
        }
        return uriString;
    }

    private String getPathFromContentUri(Uri uri) {
        // Reads the DATA column of the first row. A null cursor, an empty result or a missing
        // column throws here, and resolveUriString catches that and keeps its original string.
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor actualimagecursor = context.getContentResolver().
                query(uri, proj, null, null, null);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor
                .getString(actualimagecursor.getColumnIndex(proj[0]));
        actualimagecursor.close();
        // The stored path is percent-decoded before it is returned.
        return Uri.decode(img_path);
    }

    @Override
    public void setDataSource(String fileUrl) throws IOException {
        // The resolved string, not the caller's input, is both recorded in playInfo and handed to
        // the player.
        String resolvedSource = resolveUriString(fileUrl);
        playInfo.setSourcePath(resolvedSource);
        mediaPlayer.setDataSource(resolvedSource);
    }

    @Override
    public void setDataSource(Context context1, Uri uri, Map<String, String> map) throws IOException {
        mediaPlayer.setDataSource(context1, uri, map);
        playInfo.setSourcePath(uri.getPath());
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setUrlSource(String url) {
        try {
            // Uses the context saved by the constructor. prepareAsync runs only if setDataSource
            // did not throw; an IOException is printed and playback is not prepared.
            setDataSource(context, Uri.parse(url));
            prepareAsync();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives the player back the surface kept from the TextureView. It does nothing after release,
     * when selected is false, or when no texture surface exists.
     */
    public void reattachSurface(final boolean selected) {
        if (released) {
            return;
        }
        if (selected && surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onStart() {
        // The gain is the target volume minus the source volume, passed as an "af" volume filter
        // in dB. For example, target -14 and source -20 give +6 dB; a negative difference
        // attenuates.
        String volumeSetting = "volume=" + (volumeInfo.getTargetVolume() - volumeInfo.getSourceVolume()) + "dB";
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "af", volumeSetting);
    }

    private void dispatchVideoSize(int width, int height, int sarNum, int sarDen) {
        // Defaults to square pixels. Only when both numerator and denominator are non-zero is the
        // ratio used; for example, 4 / 3 gives about 1.333.
        float pixelAspectRatio = 1;
        if (sarDen != 0 && sarNum != 0) {
            pixelAspectRatio = sarNum * 1f / sarDen;
        }
        // Passes width, height, 0 and the pixel aspect ratio to dispatchFloatEvent.
        dispatchFloatEvent(width, height, 0, pixelAspectRatio);
    }

    /**
     * Receives every IjkMediaPlayer callback. It reaches the outer player both through the player
     * field and directly, for example through bufferedPercent and released, and both refer to the
     * same instance.
     */
    private final class PlayerEventListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnExtendInfoListener {

        public final IjkPlayerImpl player;

        public PlayerEventListener(IjkPlayerImpl ijkPlayerImpl) {
            player = ijkPlayerImpl;
        }

        /**
         * Tests the bit with value 2 in a flags word; used on lastInfoExtra.
         */
        private boolean hasFlagTwo(int flags) {
            return (flags & 2) != 0;
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer1, int percent) {
            if (player != null) {
                // The percentage is stored before notification, so getBufferedPosition already
                // reflects it when listeners react.
                bufferedPercent = percent;
                player.notifyEvent(percent);
                player.dispatchSingle(percent);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mediaPlayer1) {
            // notifyCompletion always runs. The state is left alone when it is ERROR, so playback
            // that ended in an error keeps reporting ERROR.
            if (player != null) {
                player.notifyCompletion();
                if (player.playerState == Constants.PlayerState.ERROR) {
                    return;
                }
                player.playerState = Constants.PlayerState.PLAYBACK_COMPLETED;
                player.dispatchState(player.playerState);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mediaPlayer1, int errorCode, int extra, boolean isCustomError, String errorMsg) {

            LogEx.e(TAG, "onError called");
            LogEx.e(TAG, "ErrorCode： " + errorCode + ";  extra: " + extra);
            if (player != null) {
                // Error code -10001 does not change the state, but it still goes through the
                // mapping and both dispatches below.
                if (errorCode != -10001) {
                    player.playerState = Constants.PlayerState.ERROR;
                    player.dispatchState(player.playerState);
                }

                Map<String, Object> map = new HashMap<>();
                map.put("is_vivo_error_code", isCustomError);
                map.put("error_msg", errorMsg);
                // extra is checked before errorCode, and the first match wins; unmatched errors
                // keep 199999. For example, extra -110 with errorCode 100 maps to 100004, not
                // 100008.
                int errorCodeInternal = 199999;
                if (extra == -110) {
                    errorCodeInternal = 100004;
                } else if (extra == -1010) {
                    errorCodeInternal = 100005;
                } else if (extra == -1007) {
                    errorCodeInternal = 100006;
                } else if (extra == -1004) {
                    errorCodeInternal = 100007;
                } else if (errorCode == 100) {
                    errorCodeInternal = 100008;
                }
                LogEx.e(TAG, "internal onError called, errorCode = " + errorCodeInternal);
                // The error is reported twice with the same map: first as a message with the
                // mapped code, then with the raw code and extra. The second call's result is
                // returned.
                player.dispatchMessage(errorCodeInternal, "", map);
                return player.dispatchEventWithParams(
                        errorCode,
                        extra,
                        map
                );
            }
            return false;
        }

        @Override
        public boolean onExtendInfo(IMediaPlayer mediaPlayer1, int arg1, int arg2, Object obj) {
            if (player != null) {
                return player.dispatchObject(arg1, arg2, obj);
            }
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer mediaPlayer1, int arg1, int arg2) {


            // Every info event is logged with its description before any handling.
            LogEx.w(TAG, describeInfo(arg1, arg2));

            if (player != null) {
                switch (arg1) {
                    case 700:
                        LogEx.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                        break;
                    case 701:
                        LogEx.i(TAG, "MEDIA_INFO_BUFFERING_START");
                        player.playerState = Constants.PlayerState.BUFFERING_START;
                        // Reporting is stopped before BUFFERING_START is dispatched, and resumed
                        // before BUFFERING_END is dispatched in the next case.
                        stopReporting();
                        player.dispatchState(player.playerState);
                        break;
                    case 702:
                        LogEx.i(TAG, "MEDIA_INFO_BUFFERING_END");
                        player.playerState = Constants.PlayerState.BUFFERING_END;
                        resumeReporting();
                        player.dispatchState(player.playerState);
                        // Right after BUFFERING_END, STARTED is recorded and dispatched, so
                        // listeners see both states in that order. This happens even if the player
                        // was paused before buffering began.
                        player.playerState = Constants.PlayerState.STARTED;
                        player.dispatchState(player.playerState);
                        break;
                    case 800:
                        LogEx.w(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                        break;
                    case 801:
                        LogEx.w(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                        break;
                    case 802:
                        LogEx.i(TAG, "MEDIA_INFO_METADATA_UPDATE");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        break;
                    case 10101:
                        // Only stored here. The value matters when a later audio-decoded-start
                        // event arrives, so this hint must come first to have any effect.
                        player.lastInfoExtra = arg2;
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                        // Audio-decoded-start counts as render start only while the last hint's
                        // bit with value 2 is clear.
                        if (!hasFlagTwo(player.lastInfoExtra)) {
                            player.playerState = Constants.PlayerState.RENDER_STARTED;
                            player.dispatchState(player.playerState);
                        }
                        break;
                    // What 4, which describeInfo labels video-rendered-ready, also marks render
                    // start unconditionally.
                    case 4:
                        player.playerState = Constants.PlayerState.RENDER_STARTED;
                        player.dispatchState(player.playerState);
                        break;
                    case 3:
                        player.playerState = Constants.PlayerState.STARTED;
                        player.dispatchState(player.playerState);
                        break;
                    case 1:
                        LogEx.i(TAG, "MEDIA_INFO_UNKNOWN");
                        break;
                    default:
                        break;
                }
                // Every info event, handled above or not, is forwarded through dispatchInfo, and
                // its result becomes the callback's return value.
                return player.dispatchInfo(arg1, arg2, null);
            } else {
                return false;
            }
        }

        @Override
        public void onPrepared(IMediaPlayer mediaPlayer1) {
            // A prepared callback that arrives after release is dropped before notifyPrepared.
            if (player == null || IjkPlayerImpl.this.released) {
                return;
            }

            player.notifyPrepared();
            // notifyPrepared has already run, but the state stays unchanged when it is ERROR, IDLE
            // or STARTED. So a reset or an earlier start is not overwritten by PREPARED.
            if (Constants.PlayerState.ERROR == player.playerState || Constants.PlayerState.IDLE == player.playerState) {
                return;
            }
            if (Constants.PlayerState.STARTED == player.playerState) {
                return;
            }
            if (Constants.PlayerState.STARTED != player.playerState) {
                player.playerState = Constants.PlayerState.PREPARED;
                player.dispatchState(player.playerState);
            }
            // Auto-start happens only when playWhenReady is set and the player is still not
            // released. An IllegalStateException from start is logged, not rethrown.
            if (player.playWhenReady && !IjkPlayerImpl.this.released) {
                try {
                    player.start();
                } catch (IllegalStateException e) {
                    LogEx.i(TAG, " start error ! ");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mediaPlayer1) {
            if (player != null) {
                // resume from the base class runs first, then STARTED is recorded and dispatched
                // whatever the state was before the seek.
                player.resume();
                player.playerState = Constants.PlayerState.STARTED;
                player.dispatchState(player.playerState);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer1, int width, int height, int sar_num, int sar_den) {
            if (player != null) {
                // One size change produces three dispatches: a pair, an event and the float event
                // with the pixel aspect ratio built by dispatchVideoSize.
                player.dispatchPair(width, height);
                IjkPlayerImpl.this.dispatchEvent(width, height);
                player.dispatchVideoSize(width, height, sar_num, sar_den);
            }
        }

        /**
         * Builds only the log line used by onInfo, adding a name for known event codes and UNKNOWN
         * otherwise. It does not affect state.
         */
        private String describeInfo(int what, int extra) {
            StringBuilder getValue = new StringBuilder();
            getValue.append("onInfo Callback, what=" + what + ", extra=" + extra);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    getValue.append(", MEDIA_INFO_VIDEO_RENDERING_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    getValue.append(", MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
                case 10101:
                    getValue.append(", MEDIA_INFO_MEDIA_TRACK_INFO_HINT");
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                    getValue.append(", MEDIA_INFO_AUDIO_DECODED_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    getValue.append(", MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START:
                    getValue.append(", MEDIA_INFO_VIDEO_DECODED_START");
                    break;
                case 4:
                    getValue.append(", MEDIA_INFO_VIDEO_RENDERED_READY");
                    break;
                case IMediaPlayer.MEDIA_INFO_OPEN_INPUT:
                    getValue.append(", MEDIA_INFO_OPEN_INPUT");
                    break;
                case IMediaPlayer.MEDIA_INFO_FIND_STREAM_INFO:
                    getValue.append(", MEDIA_INFO_FIND_STREAM_INFO");
                    break;
                case IMediaPlayer.MEDIA_INFO_COMPONENT_OPEN:
                    getValue.append(", MEDIA_INFO_COMPONENT_OPEN");
                    break;
                default:
                    getValue.append(", UNKNOWN");
                    break;
            }
            return getValue.toString();
        }


    }

}
