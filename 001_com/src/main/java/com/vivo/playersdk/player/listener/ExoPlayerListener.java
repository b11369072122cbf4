/*
 * Turns playback-engine callbacks and player lifecycle actions into state, info and event
 * dispatches on ExoPlayerImpl, and into calls on PlayReporter. Player.Listener callbacks (state
 * changes, errors, discontinuities, loading, video size) and MediaInfoParseListener callbacks
 * (extractor, open-url, format, info codes) arrive here, along with ActionListener calls such as
 * prepare, start, seek, pause, stop, reset and release. One-shot boolean flags make each parse
 * milestone dispatch at most once until resetFlags clears them. preparingStage, pendingSeeks,
 * bufferedPercent and isBuffering carry state from one callback to the next. onPrepareAsync must
 * run before the next STATE_READY for PREPARED to be dispatched.
 */
package com.vivo.playersdk.player.listener;

import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.source.MediaInfoParseListener;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlayerErrorCode;
import com.vivo.playersdk.player.base.MediaBaseInfo;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;
import com.vivo.playersdk.report.PlayReporter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves one player; the boolean flags are its memory of what has already been
 * dispatched, and the ints track preparation stage and buffering progress.
 */
public class ExoPlayerListener implements Player.Listener, MediaInfoParseListener, ActionListener {
    private static final String TAG = "ExoPlayerListener";
    private ExoPlayerImpl player;
    private MediaBaseInfo infoListener;
    /**
     * Set on STATE_BUFFERING and cleared at the next STATE_READY, so a buffering-end dispatch only
     * ever follows a buffering start.
     */
    private boolean isBuffering = false;
    /**
     * Holds the playbackState from the previous onPlayerStateChanged call, so completion is only
     * notified on the first STATE_ENDED of a run; it starts at the int default 0.
     */
    private int lastPlaybackState;
    /**
     * Each flag guards one dispatch so it fires once; resetFlags clears all of them.
     * preparingReported also gates the first-frame handling in onInfo.
     */
    protected boolean preparingReported = false;
    protected boolean dataReadyReported = false;
    protected boolean openUrlStartReported = false;
    protected boolean openUrlEndReported = false;
    protected boolean firstFrameReported = false;
    protected boolean extractorStartReported = false;
    protected boolean extractorEndReported = false;
    protected boolean extractorReadStartReported = false;
    protected boolean extractorReadEndReported = false;
    protected boolean formatUnpackedReported = false;
    /**
     * Both decoder flags and firstFrameReported must be true for BEGIN_PLAY, so whichever of the
     * three events arrives last triggers that dispatch.
     */
    protected boolean audioDecoded = false;
    protected boolean videoDecoded = false;
    /**
     * Highest percent dispatched so far; reset to 0 by onReset and onRelease.
     */
    private int bufferedPercent = 0;
    /**
     * Set to 1 by onPrepareAsync and to 2 by the first STATE_READY after it, so PREPARED and
     * notifyPrepared run once per prepare.
     */
    private int preparingStage = 0; // 0 -> idle, 1 -> preparing, 2 -> prepared
    private PlayReporter playbackController;
    /**
     * Counts seeks that have not yet reached STATE_READY. It is only incremented in onSeekTo,
     * right after a possible decrement, so it never exceeds 1. Reset and release replace the
     * instance instead of setting it to zero.
     */
    private AtomicInteger pendingSeeks = new AtomicInteger(0);

    public ExoPlayerListener(ExoPlayerImpl player, MediaBaseInfo infoListener, PlayReporter playbackController) {
        this.player = player;
        this.infoListener = infoListener;
        this.playbackController = playbackController;
    }

    /**
     * Clears only the one-shot flags; isBuffering, preparingStage, bufferedPercent and
     * pendingSeeks are left as they are.
     */
    private void resetFlags() {
        preparingReported = false;
        dataReadyReported = false;
        firstFrameReported = false;
        audioDecoded = false;
        videoDecoded = false;
        extractorStartReported = false;
        openUrlStartReported = false;
        openUrlEndReported = false;
        extractorEndReported = false;
        formatUnpackedReported = false;
        extractorReadStartReported = false;
        extractorReadEndReported = false;
    }

    /**
     * Dispatches info 109 with a wall-clock timestamp, then clears the flags so every milestone
     * can be dispatched again.
     */
    public void reportStateReset() {
        Map<String, String> map2Info = new HashMap<>();
        map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
        player.dispatchInfo(109, 0, map2Info);
        resetFlags();
    }

    @Override
    public void onContainerFormatUpdated(String format) {
        // Passed straight to the media info holder; nothing is dispatched.
        infoListener.setContainerFormat(format);
    }

    @Override
    public void onExtractorEnd() {
        // Same pattern as the other milestone callbacks: a map holding the current time in
        // milliseconds is dispatched once, then the flag blocks repeats.
        if (!extractorEndReported) {
            Map<String, String> map2Info = new HashMap<>();
            map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.i(TAG, " onExtractorEnd this = " + player);
            player.dispatchInfo(111, 0, map2Info);
            extractorEndReported = true;
        }
    }

    @Override
    public void onExtractorReadDataEnd() {
        if (!extractorReadEndReported) {
            Map<String, String> map2Info = new HashMap<>();
            map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.i(TAG, " onExtractorReadDataEnd this = " + player);
            player.dispatchInfo(121, 0, map2Info);
            extractorReadEndReported = true;
        }
    }

    @Override
    public void onExtractorReadDataStart() {
        if (!extractorReadStartReported) {
            Map<String, String> map2Info = new HashMap<>();
            map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.i(TAG, " onExtractorReadDataStart this = " + player);
            player.dispatchInfo(120, 0, map2Info);
            extractorReadStartReported = true;
        }
    }

    @Override
    public void onExtractorStart() {
        if (!extractorStartReported) {
            Map<String, String> map2Info = new HashMap<>();
            map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.i(TAG, " onExtractorStart this = " + player);
            player.dispatchInfo(110, 0, map2Info);
            extractorStartReported = true;
        }
    }

    @Override
    public void onFormatUnpacked(String bitrate) {
        // The bitrate is stored on every call, but the info dispatch happens only the first time.
        infoListener.setMediaInfo(bitrate);
        if (!formatUnpackedReported) {
            Map<String, String> map2Info = new HashMap<>();
            map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
            LogEx.d(TAG, "onFormatUnpacked aveBitrate =  this = " + player);
            player.dispatchInfo(113, 0, map2Info);
            formatUnpackedReported = true;
        }
    }

    /**
     * Most codes pass through under the same code with value 0. Code 101 becomes 1002 and code 102
     * becomes 1003. Only 122 and 123 forward infoValue. Any other code is silently dropped.
     */
    @Override
    public void onInfo(int infoCode, int infoValue, final Map<String, String> map2Info) {
        if (infoCode == 100) {
            // dataReadyReported is cleared again by onPrepareAsync, so this fires once per prepare
            // rather than once per session.
            if (!dataReadyReported) {
                LogEx.i(TAG, " DataReady this = " + player);
                player.dispatchInfo(100, 0, map2Info);
                dataReadyReported = true;
            }
        } else if (infoCode == 101) {
            // A 101 that arrives before onPrepareAsync is ignored and not remembered, so a later
            // 101 can still mark the first frame.
            if (!firstFrameReported) {
                if (preparingReported) {
                    player.dispatchState(Constants.PlayerState.RENDER_STARTED);
                    // If 105 and 106 both arrived before this 101, BEGIN_PLAY is dispatched here.
                    // Otherwise it is dispatched by whichever of 105 or 106 comes later.
                    if (audioDecoded && videoDecoded) {
                        player.dispatchState(Constants.PlayerState.BEGIN_PLAY);
                    }
                    LogEx.i(TAG, " FirstFrameState this = " + player);
                    player.dispatchInfo(1002, 0, map2Info);
                    firstFrameReported = true;
                }
            }
        } else if (infoCode == 107) {
            // Unlike the first-frame branch, this one has no guard and dispatches on every 107.
            LogEx.i(TAG, " FirstGopFrame this = " + player);
            player.dispatchState(Constants.PlayerState.GOP_STARTED);
            player.dispatchInfo(107, 0, map2Info);
        } else if (infoCode == 102) {
            LogEx.i(TAG, " DropFrames this = " + player);
            player.dispatchInfo(1003, 0, map2Info);
        } else if (infoCode == 103) {
            LogEx.i(TAG, " VideoDecodeStart this = " + player);
            player.dispatchInfo(103, 0, map2Info);
        } else if (infoCode == 104) {
            LogEx.i(TAG, " AudioDecodeStart this = " + player);
            player.dispatchInfo(104, 0, map2Info);
        } else if (infoCode == 105) {
            LogEx.i(TAG, " VideoDecodedEnd this = " + player);
            videoDecoded = true;
            // Not guarded by a flag, so a repeated 105 after first frame and audio decode
            // dispatches BEGIN_PLAY again.
            if (audioDecoded && firstFrameReported) {
                player.dispatchState(Constants.PlayerState.BEGIN_PLAY);
            }
            player.dispatchInfo(105, 0, map2Info);
        } else if (infoCode == 106) {
            LogEx.i(TAG, " AudioDecodedEnd this = " + player);
            audioDecoded = true;
            if (firstFrameReported && videoDecoded) {
                player.dispatchState(Constants.PlayerState.BEGIN_PLAY);
            }
            player.dispatchInfo(106, 0, map2Info);
        } else if (infoCode == 114) {
            player.dispatchInfo(114, 0, map2Info);
            LogEx.d(TAG, " MSG_INFO_VIDEO_CODEC_INIT_START  this = " + player);
        } else if (infoCode == 115) {
            player.dispatchInfo(115, 0, map2Info);
            LogEx.d(TAG, " MSG_INFO_VIDEO_CODEC_INIT_END  this = " + player);
        } else if (infoCode == 116) {
            player.dispatchInfo(116, 0, map2Info);
            LogEx.d(TAG, " MSG_PLAYER_SET_SURFACE  this = " + player);
        } else if (infoCode == 117) {
            player.dispatchInfo(117, 0, map2Info);
            LogEx.d(TAG, " MSG_DECODE_NOTHING_READ  this = " + player);
        } else if (infoCode == 118) {
            player.dispatchInfo(118, 0, map2Info);
            LogEx.d(TAG, " MSG_INFO_AUDIO_CODEC_INIT_START  this = " + player);
        } else if (infoCode == 119) {
            player.dispatchInfo(119, 0, map2Info);
            LogEx.d(TAG, " MSG_INFO_AUDIO_CODEC_INIT_END  this = " + player);
        } else if (infoCode == 122) {
            player.dispatchInfo(122, infoValue, map2Info);
            LogEx.d(TAG, " MSG_INFO_MEDIA_CODEC_VIDEO_DECODER_REUSE_INFO  this = " + player);
        } else if (infoCode == 123) {
            player.dispatchInfo(123, infoValue, map2Info);
            LogEx.d(TAG, " MSG_INFO_MEDIA_CODEC_AUDIO_DECODER_REUSE_INFO  this = " + player);
        }

    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        LogEx.d(TAG, "onLoadingChanged, isLoading = " + isLoading);
        // The percent comes from buffered position over duration, computed in long arithmetic.
        // Example: duration 200000 and buffered 50000 give 100*50000/200000 = 25. A duration of
        // zero or less leaves it at 0, so nothing is dispatched.
        long duration = player.getDuration();
        long bufferedPos = player.getBufferedPosition();
        int percent = 0;
        if (duration > 0 && bufferedPos > 0) {
            percent = (int) (100 * bufferedPos / duration);
        }
        // The buffered position can run past the reported duration, so the value is capped at 100.
        if (percent > 100) {
            percent = 100;
        }
        // Never let the reported percent go backwards
        if (percent > bufferedPercent) {
            bufferedPercent = percent;
            player.dispatchSingle(percent);
            LogEx.i(TAG, "call notifyOnBufferingUpdate , percent = " + percent);
        }
    }

    @Override
    public void onOpenUrlEnd() {
        if (!openUrlEndReported) {
            Map<String, String> map2Info = new HashMap<>();
            map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
            player.dispatchInfo(131, 0, map2Info);
            openUrlEndReported = true;
        }
    }

    @Override
    public void onOpenUrlStart() {
        if (!openUrlStartReported) {
            Map<String, String> map2Info = new HashMap<>();
            map2Info.put("timestamp", String.valueOf(System.currentTimeMillis()));
            player.dispatchInfo(130, 0, map2Info);
            openUrlStartReported = true;
        }
    }

    @Override
    public void onPause() {
        // Only reported; no state is dispatched for pause here.
        playbackController.reportPause();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // empty
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        LogEx.i(TAG, "onPlayerError, error = " + error.errorCode + ", cause: " + error.getCause() + " trace = " + error.getStackTrace() + " errorname = " + error.getErrorCodeName() + " player = " + player);
        // ERROR is dispatched first, whatever the exception type, before the error is classified.
        player.dispatchState(Constants.PlayerState.ERROR);
        int playerState = -1;
        int errorCode = -1;

        // Source, renderer and unexpected errors get playerState 200000, 300000 or 400000, with
        // errorCode taken from PlayerErrorCode. Any other type keeps -1 for both but still
        // dispatches the message and details.
        if (error instanceof ExoPlaybackException) {
            ExoPlaybackException exoError = (ExoPlaybackException) error;
            Map<String, Object> extraMap = new HashMap<>();
            switch (exoError.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    playerState = 200000;
                    IOException sourceExcetion = exoError.getSourceException();
                    errorCode = PlayerErrorCode.getErrorCodeFromSourceExcetion(sourceExcetion);
                    // For HTTP response-code failures, the response headers ride along in the
                    // extras under header_fields.
                    if (sourceExcetion instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException invalidResponseException = (HttpDataSource.InvalidResponseCodeException) sourceExcetion;
                        Map<String, List<String>> headerFields = invalidResponseException.headerFields;
                        if (headerFields != null) {
                            extraMap.put("header_fields", headerFields);
                        }
                    }
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    LogEx.w(TAG, "MediaCodec failed to init or configure, exception : "
                            + exoError.getMessage() + " this = " + player);
                    playerState = 300000;
                    Exception rendererException = exoError.getRendererException();
                    errorCode = PlayerErrorCode.getErrorCodeFromRenderExcetion(rendererException);
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    playerState = 400000;
                    Exception unexceptedExcetion = exoError.getUnexpectedException();
                    errorCode = PlayerErrorCode.getErrorCodeFromUnexceptedExcetion(unexceptedExcetion);
                    break;
                default:
                    break;
            }
            // Both descriptions look one level down the cause chain. See describeCause and
            // describeError.
            String errorMsg = describeCause(exoError.getCause());
            String errorStack = describeError(exoError);
            LogEx.i(TAG, "errorCode = " + errorCode + " this = " + player);
            extraMap.put("error_msg", errorMsg);
            extraMap.put("error_stack", errorStack);
            // The same extras map goes to both dispatches, and stay-awake is released on every
            // error path.
            player.dispatchMessage(errorCode, errorMsg, extraMap);
            player.dispatchEventWithParams(playerState, errorCode, extraMap);
            player.setStayAwake(false);
        } else {
            // Errors of any other PlaybackException type are reported with -1 codes, an empty
            // message and empty maps.
            player.dispatchMessage(-1, "", new HashMap<>());
            player.dispatchEventWithParams(-1, -1, new HashMap<>());
            player.setStayAwake(false);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The log prints player.getPlayWhenReady(), not the playWhenReady parameter.
        LogEx.i(TAG, "onPlayerStateChanged, playWhenReady = " + player.getPlayWhenReady() + ",playbackState = " + playbackState + " player = " + player);
        boolean shouldDispatch = false;
        // state starts as the current state, so the default branch re-dispatches it unchanged.
        Constants.PlayerState state = player.getCurrentPlayState();

        switch (playbackState) {
            case Player.STATE_BUFFERING:
                state = Constants.PlayerState.BUFFERING_START;
                shouldDispatch = true;
                isBuffering = true;
                // Reporting is paused during buffering and resumed at the next READY. Info 701 and
                // 702 carry a null map.
                player.stopReporting();
                player.dispatchInfo(701, 0, null);
                break;
            case Player.STATE_READY:
                // On READY, the order is buffering end, then PREPARED, then seek completion, then
                // STARTED or PAUSED.
                if (isBuffering) {
                    player.resumeReporting();
                    player.dispatchInfo(702, 0, null);
                    player.dispatchState(Constants.PlayerState.BUFFERING_END);
                    isBuffering = false;
                    LogEx.i(TAG, "buffering end this = " + player);
                }
                if (preparingStage == 1) {
                    player.dispatchState(Constants.PlayerState.PREPARED);
                    player.notifyPrepared();
                    preparingStage = 2;
                    LogEx.i(TAG, "preparing end player = " + player);
                }
                // Each READY consumes at most one pending seek and resumes the player.
                if (pendingSeeks.get() > 0) {
                    pendingSeeks.getAndDecrement();
                    player.resume();
                    LogEx.i(TAG, "seeking end player = " + player);
                }
                // READY always dispatches, choosing STARTED or PAUSED from the callback's
                // playWhenReady.
                if (playWhenReady) {
                    state = Constants.PlayerState.STARTED;
                    player.setSuspended(false);
                    player.setStayAwake(true);
                } else {
                    state = Constants.PlayerState.PAUSED;
                }
                shouldDispatch = true;
                break;
            case Player.STATE_ENDED:
                // Completion is notified only on the change into ENDED and only if the player is
                // not already completed. Later ENDED callbacks set the state without dispatching
                // it.
                if (lastPlaybackState != Player.STATE_ENDED
                        && player.getCurrentPlayState() != Constants.PlayerState.PLAYBACK_COMPLETED) {
                    player.notifyCompletion();
                    player.setPlayWhenReady(false);
                    shouldDispatch = true;
                }
                state = Constants.PlayerState.PLAYBACK_COMPLETED;
                player.setStayAwake(false);
                break;
            case Player.STATE_IDLE:
                // IDLE only updates the local variable; no state is dispatched for it.
                state = Constants.PlayerState.IDLE;
                break;
            default:
                shouldDispatch = true;
                break;
        }
        if (shouldDispatch) {
            player.dispatchState(state);
        }
        // Updated after every call so the ENDED check compares against the immediately previous
        // state.
        lastPlaybackState = playbackState;
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // empty
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        LogEx.i(TAG, "onPositionDiscontinuity " + reason + " this = " + player);
        // Only automatic transitions are reported, as a replay plus info 200 with a null map.
        // Seeks and other discontinuities are just logged.
        switch (reason) {
            case Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
                playbackController.reportReplay();
                player.dispatchInfo(200, 0, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepareAsync() {
        // Prepare is reported on every call, but PREPARING is dispatched only once until the flags
        // are reset.
        playbackController.reportPrepare();
        if (!preparingReported) {
            player.dispatchState(Constants.PlayerState.PREPARING);
            preparingReported = true;
        }
        dataReadyReported = false;
        // This arms the STATE_READY branch to dispatch PREPARED.
        preparingStage = 1;
    }

    @Override
    public void onRelease() {
        // The reporter is told first and counters are cleared before END is dispatched and the
        // player's release steps run. The one-shot flags are not cleared here.
        playbackController.reportRelease();
        preparingStage = 0;
        bufferedPercent = 0;
        pendingSeeks = new AtomicInteger(0);
        player.dispatchState(Constants.PlayerState.END);
        player.handleRelease();
        player.finishRelease();
    }

    @Override
    public void onRenderedFirstFrame() {
        LogEx.i(TAG, "onRenderedFirstFrame mPlayer = " + player);
    }

    @Override
    public void onReset() {
        // This is the only callback that null-checks playbackController; the others call it
        // directly.
        pendingSeeks = new AtomicInteger(0);
        preparingStage = 0;
        bufferedPercent = 0;
        player.dispatchState(Constants.PlayerState.IDLE);
        if (playbackController != null) {
            playbackController.reportRelease();
            playbackController.reset();
        }
        resetFlags();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekTo() {
        // If an earlier seek never reached READY, it is consumed and the player resumed before the
        // new seek is counted. Example: two quick seeks leave the count at 1, not 2.
        if (pendingSeeks.get() > 0) {
            pendingSeeks.getAndDecrement();
            player.resume();
        }
        playbackController.reportSeek();
        pendingSeeks.getAndIncrement();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onStart() {
        // Start is always reported. From the completed state it is also reported as a replay and
        // the player is suspended instead of STARTED being dispatched. The STARTED path uses
        // dispatchPlayerState rather than dispatchState.
        playbackController.reportStart();
        if (player.getCurrentPlayState() == Constants.PlayerState.PLAYBACK_COMPLETED) {
            playbackController.reportReplay();
            player.setSuspended(true);
        } else {
            player.dispatchPlayerState(Constants.PlayerState.STARTED);
        }
    }

    @Override
    public void onStop() {
        player.dispatchState(Constants.PlayerState.STOPPED);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksInfoChanged(TracksInfo tracksInfo) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Null sizes are ignored. Otherwise the size is stored, then dispatched in three forms:
        // width and height, with rotation and pixel ratio, and as a pair.
        if (videoSize != null) {
            LogEx.i(TAG, "onVideoSizeChanged,width:" + videoSize.width + ",height:" + videoSize.height
                    + " pixelWidthHeightRatio " + videoSize.pixelWidthHeightRatio + " unappliedRotationDegrees =" + videoSize.unappliedRotationDegrees + " mPlayer = " + player);
            infoListener.updateVideoSize(videoSize);
            player.dispatchEvent(videoSize.width, videoSize.height);
            player.dispatchFloatEvent(videoSize.width, videoSize.height,videoSize.unappliedRotationDegrees,videoSize.pixelWidthHeightRatio);
            player.dispatchPair(videoSize.width, videoSize.height);
        }
    }

    /**
     * Returns the class description of the cause's own cause when there is one, else of the cause
     * itself, and an empty string for null. Example: a wrapper around an IOException yields "class
     * java.io.IOException".
     */
    private String describeCause(Throwable cause) {
        String error = "";
        if (cause != null) {
            Throwable subCause = cause.getCause();
            if (subCause != null) {
                cause = subCause;
            }
            error = cause.getClass().toString();
        }
        return error;
    }

    /**
     * Builds three newline-ended lines, "message:", "this:" and "stack:", using only the first
     * stack frame. It descends one cause level like describeCause and returns an empty string for
     * null.
     */
    private String describeError(Throwable cause) {
        String error = "";
        if (cause != null) {
            Throwable subCause = cause.getCause();
            if (subCause != null) {
                cause = subCause;
            }
            error += "message:";
            error += TextUtils.isEmpty(cause.getMessage()) ? "" : cause.getMessage();
            error += "\n";
            error += "this:" + cause.toString() + "\n";
            StackTraceElement[] stackTrace = cause.getStackTrace();
            error += "stack:";
            error += (stackTrace != null && stackTrace.length > 0) ? stackTrace[0] : "";
            error += "\n";
        }
        return error;
    }
}
