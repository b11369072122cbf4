package com.vivo.playengine.engine;

import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.player.scene.SceneUtil;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.popcorn.cache.DownloadCacheCenter;
import com.vivo.popcorn.io.NetworkStateInfo;
import java.util.Map;
import org.json.JSONObject;

/**
 * Video engine that drives a UnitedPlayer and turns its callbacks into lifecycle, buffering, info
 * and size events plus report beans. Every player callback first checks isCurrentRealPlay(), so
 * events from a player no longer bound to this engine are dropped.
 */
public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    public UnitedPlayer mPlayerImpl;
    protected OnPlayerLifeCycleListener mLifeCycleListener;

    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;

    protected IPlayModel mPreBean;
    protected IPlayModel mCurBean;

    protected boolean mPlayCompleted;
    private boolean isFirstStarted;
    private boolean mStarted;

    private volatile FirstFrameInfo mDrawFirstFrame = null;
    //是否产生过seek，定位卡顿
    private boolean maybeCatonFromSeek = false;
    private BufferControl mBufferControl = new BufferControl();
    private int mEngineState = 0;
    private boolean firstBufferStart = true;
    private boolean mNeedFakeFirstFrame;//是否兜底第一帧
    private Constants.PlayerState mPlayerState;
    private PlayContext mPlayContext;
    private boolean mUseSoftDecoder;
    private IMediaPlayer.OnErrorListener mMediaErrorListener;


    private IPlayerListener mPlayerListener;

    protected void doInit() {
        if (mPlayerImpl == null) {
            return;
        }
        printDLog("doInit");
        // Reset runs before any listener is attached, so no callback can observe half-cleared
        // state.
        resetInternal();
        mPlayerImpl.setPlayWhenReady(true);
        // The previous IPlayerListener is detached before a new one is built. Otherwise repeated
        // doInit calls on the same player would deliver each event several times.
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }

        // Foreground mode is enabled only when codec adaptation is on. Otherwise it is left as the
        // player had it.
        if (mPlayContext.isEnableCodecAdaptive()) {
            mPlayerImpl.setForegroundMode(true);
        }

        // Keep the screen on while playing and hold a wake lock
        mPlayerImpl.setScreenOnWhilePlaying(true);
        // The wake lock keeps the screen bright, matching setScreenOnWhilePlaying above.
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
        // Buffer range and level are both 5000 to 10000 ms, that is 5 to 10 seconds.
        mPlayerImpl.setBufferDurationRange(5 * 1000, 10 * 1000);
        mPlayerImpl.setBufferLevel(5 * 1000, 10 * 1000);
        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener((player, state) -> handleBufferChanged(player, state));

        mPlayerImpl.setOnSeekCompleteListener(player -> handleSeekComplete(player));

        mPlayerImpl.setOnNetworkEventListener((playerId, netInfo) -> handleNetworkEvent(playerId, netInfo));

        mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }


            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> infoMap) {
                // Events for a player that is not the current one return false and are neither
                // recorded nor forwarded.
                if (!isCurrentRealPlay()) {
                    return false;
                }
                // Record the timestamps of the player's start-up events for reporting
                if (what == 10005) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT");
                    mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
                } else if (what == 10006) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
                    mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
                } else if (what == 10007) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_COMPONENT_OPEN");
                    mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
                } else if (what == 10003) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
                    mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
                } else if (what == 10004) {
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
                    mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
                } else if (what == 110) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 111) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 100) {
                    mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 103) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 105) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 104) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 106) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 109) {
                    mPlayerSdkReportBean.playerSdkAVBean.startPlayTime = getStartPlayEventTimestamp(infoMap);
                    mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;
                } else if (what == 113) {
                    mPlayerSdkReportBean.playerSdkAVBean.formatUnpack = getStartPlayEventTimestamp(infoMap);
                } else if (what == 114) {
                    // Only the first codec-init start is stored. Later 114 events leave the value
                    // unchanged while it is no longer the "-1" sentinel.
                    if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
                        mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart = getStartPlayEventTimestamp(infoMap);
                    }
                    if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode()) {
                        // Mark whether the ffmpeg software decoder is in use
                        if (infoMap != null && infoMap.containsKey("name")) {
                            String codecName = infoMap.get("name");
                            if (!TextUtils.isEmpty(codecName) && codecName.contains("ffmpeg")) {
                                mUseSoftDecoder = true;
                            }
                        }
                    }
                    if (infoMap != null) {
                        String surface = infoMap.get("surface");
                        // A missing surface is recorded as the text "null", so the state entry is
                        // always added.
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_CODEC_INIT_SURFACE", surface != null ? surface : "null"));
                    }
                } else if (what == 115) {
                    mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitEnd = getStartPlayEventTimestamp(infoMap);
                } else if (what == 116) {
                    mPlayerSdkReportBean.playerSdkAVBean.setSurface = getStartPlayEventTimestamp(infoMap);
                    mPlayerSdkReportBean.playerSdkAVBean.codecSetSurface = getStartPlayEventTimestamp(infoMap);
                    if (infoMap != null) {
                        try {
                            String surface = infoMap.get("surface") == null ? "null" : infoMap.get("surface");
                            String isValid = infoMap.get("surfaceValid");
                            JSONObject surfaceJSONObject = new JSONObject();
                            surfaceJSONObject.put("surface", surface);
                            surfaceJSONObject.put("surfaceValid", isValid);
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE", surfaceJSONObject.toString()));
                        } catch (Exception e) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE", "null"));
                        }
                    }
                } else if (what == 117) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeNothingRead = getStartPlayEventTimestamp(infoMap);
                } else if (what == 118) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitStart = getStartPlayEventTimestamp(infoMap);
                } else if (what == 119) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitEnd = getStartPlayEventTimestamp(infoMap);
                } else if (what == 120) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataStartTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 121) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataEndTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 1002) {
                    mPlayerSdkReportBean.playerSdkAVBean.codecFirstFrameTime = getStartPlayEventTimestamp(infoMap);
                } else if (what == 130) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlStart = getStartPlayEventTimestamp(infoMap);
                } else if (what == 131) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlEnd = getStartPlayEventTimestamp(infoMap);
                } else if (what == 122) {
                    // extra carries the reuse result for the video codec. A discard_reason that is
                    // empty or not a number leaves the previous reason untouched.
                    mVideoCodecReused = extra;
                    if (infoMap != null) {
                        try {
                            String discardReason = infoMap.get("discard_reason");

                            if (!TextUtils.isEmpty(discardReason)) {
                                mVideoCodecReusedDiscardReason = Integer.valueOf(discardReason);
                            }
                        } catch (Exception e) {
                            // ignore a malformed discard reason
                        }
                    }

                } else if (what == 123) {
                    // Same handling as the video codec above, applied to the audio codec.
                    mAudioCodecReused = extra;

                    if (infoMap != null) {
                        try {
                            String discardReason = infoMap.get("discard_reason");

                            if (!TextUtils.isEmpty(discardReason)) {
                                mAudioCodecReusedDiscardReason = Integer.valueOf(discardReason);
                            }
                        } catch (Exception e) {
                            // ignore a malformed discard reason
                        }
                    }
                }

                // Every info event that passes the current-player check is forwarded, including
                // codes not matched above. The return value is always false.
                if (mInfoListener != null) {
                    mInfoListener.onInfo(mPlayerWrapper, what, extra);
                }

                return false;
            }
        });

        mPlayerListener = new IPlayerListener() {
            @Override
            public void onBufferingSpeedUpdate(long speed) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, speed);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }

            @Override
            public void onError(int what, final String extra, Map<String, Object> errorMap) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                handleError(what, extra, errorMap);

            }

            @Override
            public void onReleased() {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onReleased();
                }
            }

            @Override
            public void onStateChanged(Constants.PlayerState state) {
                printDLog("onStateChanged: " + state.name());
                if (!isCurrentRealPlay()) {
                    return;
                }
                mPlayerState = state;

                // 通知网络层线程，状态改变了
                if (getCurrentBean() != null && getCurrentBean().address() != null
                        && getCurrentBean().uuid() != null) {
                    NetworkStateInfo.notifyPlayerState(state, getCurrentBean().address(),
                            getCurrentBean().uuid());
                }
                printDLog("onStateChangedReceive: " + state.name());

                // Every state that passes the isCurrentRealPlay check is appended to the report
                // trail, whether or not it is handled below.
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(state.name()));

                boolean isStateHandled = VivoVideoEngineAsync.this.onStateChanged(state);
                // A state the outer onStateChanged did not handle stops here, except
                // RENDER_STARTED, which always reaches handleRenderStarted.
                if (!isStateHandled && state != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }

                switch (state) {
                    case ERROR:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onError(hasCallStartPlay());
                        }
                        break;
                    case IDLE:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onIdle();
                        }
                        break;
                    case INITIALIZED:
                    case PREPARING:
                        // Preparing time is recorded only for live content. INITIALIZED and
                        // PREPARING are treated as the same step.
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLivePreparingTime = System.currentTimeMillis();
                        }
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    case PREPARED:
                        handleOnPrepared(getFlowControlState());
                        break;
                    case RENDER_STARTED:
                        handleRenderStarted();
                        break;
                    case STARTED:
                        // The player view state is captured only on the first STARTED. Later
                        // resumes skip it.
                        if (!isFirstStarted) {
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_GET_PLAYER_VIEW_STATE_WHEN_STARTED", getPlayerViewState()));
                            isFirstStarted = true;
                        }
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        // Flow-control listening starts on STARTED and stops on PAUSED and
                        // PLAYBACK_COMPLETED. Keep these calls in pairs.
                        mStarted = true;

                        handleOnStarted(getFlowControlState());
                        mBufferControl.startListen();
                        break;
                    case PAUSED:
                        onLifeCyclePaused();
                        // 关闭流控
                        mBufferControl.stopListen();
                        break;
                    case STOPPED:
                    case END:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onStopped();
                        }
                        break;
                    case PLAYBACK_COMPLETED:
                        SinglePlayerFullBean singlePlayerFullBean = getReportPlayerBean();
                        // Completion is set on the engine and on the report bean before listeners
                        // run, so onCompleted sees both flags already true.
                        mPlayCompleted = true;
                        singlePlayerFullBean.isPlayCompleted = true;
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCompleted();
                        }
                        // 关闭流控
                        mBufferControl.stopListen();
                        break;
                    case BEGIN_PLAY:
                        boolean isFlowCtl = getFlowControlState();
                        // If flow control is on and no first frame has been recorded by
                        // BEGIN_PLAY, a synthetic first frame stamped with the current time stands
                        // in for it. The view is then told to ignore stutter so this fake frame is
                        // not counted as a stall.
                        if (isFlowCtl && mDrawFirstFrame == null) {
                            // No first frame has been drawn yet: report a fallback one
                            FirstFrameInfo firstFrameInfo = new FirstFrameInfo(System.currentTimeMillis(), true);
                            handleOnFirstFrame(firstFrameInfo, isFlowCtl);
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOT_FOUND_FIRST_FRAME"));
                            VivoPlayerView vivoPlayerView = getVivoPlayerView();
                            if (vivoPlayerView instanceof UnitedPlayerView) {
                                ((UnitedPlayerView) vivoPlayerView).setForceIgnoreCaton(true);
                            }

                        }
                        break;
                    case BUFFERING_START:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        BBKLog.i("VivoVideoEngineAsync", "onBufferingUpdate: speed byte: " + getBufferSpeedByte());
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        try {
                            JSONObject jsonObject;
                            String key = null;

                            // The cache key is taken from the current bean first and from the
                            // previous bean only when it is empty. Without any key the
                            // per-connection speed is reported as -1.
                            if (mCurBean != null) {
                                key = mCurBean.cacheKey();
                            }
                            if (mPreBean != null && TextUtils.isEmpty(key)) {
                                key = mPreBean.cacheKey();
                            }
                            float connSpeed = -1;
                            if (!TextUtils.isEmpty(key)) {
                                connSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext, key);
                            }
                            jsonObject = new JSONObject();
                            jsonObject.put("global_speed", VivoVideoEngineUtils.getBitrateEstimate(mPlayContext));
                            jsonObject.put("conn_speed", connSpeed);
                            jsonObject.put("play_download_count", DownloadCacheCenter.getDownloadCount(false));
                            jsonObject.put("preload_download_count", DownloadCacheCenter.getDownloadCount(true));
                            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_SPEED", jsonObject.toString()));
                        } catch (Exception e) {
                            //ignore
                        }
                        // Engine state 3 marks buffering and 2 marks buffered playback. The 200003
                        // leave response goes out only on entry to state 3, and not when the
                        // previous state was 4.
                        int oldEngineState = mEngineState;
                        // Repeated BUFFERING_START events while already in state 3 change nothing
                        // and report nothing again.
                        if (mEngineState != 3) {
                            mEngineState = 3;
                            if (oldEngineState != 4) {
                                updateLeaveResponWhenPlay(200003);
                            }
                        }
                        // The very first BUFFERING_START only clears the flag. Scene and Wi-Fi
                        // data is attached from the second buffering onward.
                        if (!firstBufferStart) {
                            //非首次buffer时同步上报场景信息
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("scene_type", SceneUtil.getInstance().getLastSceneType());
                                jsonObject.put("scene_time", SceneUtil.getInstance().getSceneTime());
                                jsonObject.put("wifi_strength", NetworkUtils.getWIFIStrength());
                                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_SCENE", jsonObject.toString()));
                            } catch (Exception e) {
                                //ignore
                            }
                        } else {
                            firstBufferStart = false;
                        }
                        break;
                    case BUFFERING_END:
                        // The end of buffering clears the seek-stutter flag and reports 200001 as
                        // the real end of buffered data.
                        maybeCatonFromSeek = false;
                        mEngineState = 2;
                        //通知外部真正的buffer数据结束
                        updateLeaveResponWhenPlay(200001);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTrackChanged(int itemTrack) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                VivoVideoEngineAsync.this.onVideoSizeChanged(width, height);

                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

        };


        // The listener is registered under this engine's hash code, so each engine instance keeps
        // its own registration.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(this.hashCode()));

        mPlayerImpl.setOnSufaceHookListener(new IMediaPlayer.OnSurfaceHookListener() {
            @Override
            public android.view.Surface onSurfaceHook(android.view.Surface srf) {
                printDLog("vivo_update_surface onSurfaceHook, surface:" + srf);
                // Surfaces supplied by the player go through setSurfaceHook tagged "player_hook",
                // so the engine can swap the surface before the player uses it.
                return VivoVideoEngineAsync.this.setSurfaceHook(srf, "player_hook");
            }
        });

        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        // The view is bound only when both the view and the play context exist.
        if (vivoPlayerView != null && mPlayContext != null) {
            // The first-frame state on the view is reset before it is bound again, so a first
            // frame from the last play is not reused.
            if (vivoPlayerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) vivoPlayerView).resetFirstFrameInternal();
            }
            setPlayViewInternal(vivoPlayerView, mPlayContext, mNeedFakeFirstFrame);
        }
    }
}
