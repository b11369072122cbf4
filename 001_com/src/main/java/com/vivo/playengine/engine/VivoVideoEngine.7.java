package com.vivo.playengine.engine;
import android.text.TextUtils;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.popcorn.io.NetworkStateInfo;
import java.util.Map;
import org.json.JSONObject;

public class VivoVideoEngine extends RealPlayer implements
		IRealPlayerSyncApi , ErrorCode, LeaveReason, StateMachine{
	public UnitedPlayer mPlayerImpl;
    private IPlayerListener mPlayerListener;
    private OnPlayerInfoListener mInfoListener;
	private BufferControl mBufferControl;

	private PlayContext mPlayContext;
	protected IPlayModel mCurBean;

	 private OnPlayerVideoSizeChangedListener mSizeChangedListener;
	 protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
	 protected OnPlayerLifeCycleListener mLifeCycleListener;
	 private boolean mNeedFakeFirstFrame;
	 protected boolean mPlayCompleted;
	 private Constants.PlayerState mPlayerState;
	 private boolean mStarted;
	 private boolean maybeCatonFromSeek = false;
     private boolean mUseSoftDecoder;
	 private int mEngineState = 0;

	private IMediaPlayer.OnErrorListener mMediaErrorListener;

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();

	private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();

	protected void doInit() {
        if (mPlayerImpl == null) {
            return;
        }

		// Internal state is reset before listeners are attached, so no callback from the new setup
		// can see values from the previous play.
		resetInternal();

        mPlayerImpl.setPlayWhenReady(true);
        // The old listener is removed before a new one is built and added, so a repeated doInit
        // does not deliver each state change twice.
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }
        mPlayerImpl.setScreenOnWhilePlaying(true);
        // Wake mode 10 is passed to the player as it stands, together with the application
        // context.
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), 10);
        // The buffer range and the buffer level both use 5000 to 10000, which by the names appear
        // to be milliseconds.
        mPlayerImpl.setBufferDurationRange(5000, 10000);
        mPlayerImpl.setBufferLevel(5000,10000);
        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener((player, state) -> handleBufferLevelChanged(player, state));

        mPlayerImpl.setOnNetworkEventListener((what, extra) -> handleNetworkEvent(what, extra));


		mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				return false;
			}

			// Records the timestamps of start-play events for the report beans.
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> extraInfoMap) {
				// Callbacks from a player that is no longer the current real play are dropped, so
				// its events never overwrite the timing fields of the active report beans.
				if(!isCurrentRealPlay()){
					return false;
				}
				if (what == 10005) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT");
					mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
				} else if (what == 10006) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
					mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
				} else if (what == 10007) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_COMPONENT_OPEN");
					mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
				} else if (what == 10003) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
					mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
				} else if (what == 10004) {
					BBKLog.d("VivoVideoEngine", "onInfo what " + what + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
					mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
				}  else if (what == 110) {
					mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 111) {
					mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 100) {

					mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 103) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 105) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 104) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 106) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 109) {

					mPlayerSdkReportBean.playerSdkAVBean.startPlayTime = getStartPlayEventTimestamp(extraInfoMap);
					// The proxy start-play time copies the AV start-play time, so both beans
					// report the same moment.
					mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;

				} else if  (what == 113) {

					mPlayerSdkReportBean.playerSdkAVBean.formatUnpack  = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 114) {
					// Only the first codec-init start is kept: the field is overwritten only while
					// it still holds "-1", so a later 114 event (for example after a codec
					// restart) does not move the start time.
					if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
						mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart = getStartPlayEventTimestamp(extraInfoMap);
					}
					// The soft-decoder flag is set only when the context asks for FFmpeg soft
					// decoding and the decoder named in event 114 contains "ffmpeg"; it is never
					// cleared in this file.
					if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode()) {
						if (extraInfoMap != null && extraInfoMap.containsKey("name")) {
							String decoderName = extraInfoMap.get("name");
							if (!TextUtils.isEmpty(decoderName) && decoderName.contains("ffmpeg")) {
								mUseSoftDecoder = true;
							}
						}
					}

				} else if  (what == 115) {

					mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitEnd = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 116) {

					// Event 116 stamps both the surface and the codec-surface fields with the same
					// timestamp source.
					mPlayerSdkReportBean.playerSdkAVBean.setSurface = getStartPlayEventTimestamp(extraInfoMap);
					mPlayerSdkReportBean.playerSdkAVBean.codecSetSurface = getStartPlayEventTimestamp(extraInfoMap);

					// Each surface change adds one state entry; if building the JSON throws, a
					// "null" entry is still added so the count of surface events stays intact.
					if (extraInfoMap != null) {
						try {
							// A missing "surface" key is written as the text "null" rather than
							// left out of the JSON.
							String surface = "null";
							if (extraInfoMap.get("surface") != null) {
								surface = extraInfoMap.get("surface");
							}
							String surfaceValid = extraInfoMap.get("surfaceValid");
							JSONObject surfaceJson = new JSONObject();
							surfaceJson.put("surface", surface);
							surfaceJson.put("surfaceValid", surfaceValid);
							mPlayerSdkReportBean.playerSdkStateBeans.add(
									new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE",
											surfaceJson.toString()));
						} catch (Exception e) {
							mPlayerSdkReportBean.playerSdkStateBeans.add(
									new PlayerStateBean("NOTIFY_PLAYER_SURFACE_CHANGE",
											"null"));
						}
					}


				}  else if (what == 117) {

					mPlayerSdkReportBean.playerSdkAVBean.decodeNothingRead  = getStartPlayEventTimestamp(extraInfoMap);

				} else if (what == 118) {

					mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitStart = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 119) {

					mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitEnd = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 120) {

					mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataStartTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 121) {

					mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataEndTime = getStartPlayEventTimestamp(extraInfoMap);

				}  else if (what == 1002) {

					mPlayerSdkReportBean.playerSdkAVBean.codecFirstFrameTime = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 130) {

					mPlayerSdkReportBean.playerSdkAVBean.openUrlStart = getStartPlayEventTimestamp(extraInfoMap);

				} else if  (what == 131) {

					mPlayerSdkReportBean.playerSdkAVBean.openUrlEnd = getStartPlayEventTimestamp(extraInfoMap);

				}
				// The outer info listener is called for every code, including codes not matched
				// above, and gets the wrapper instead of the raw player.
				if(mInfoListener != null){
					mInfoListener.onInfo(mPlayerWrapper, what, extra);
				}
				// Returns false in all cases, so the info is never reported as consumed.
				return false;
			}
		});

        mPlayerListener = new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState playerState) {
                BBKLog.i("VivoVideoEngine", "onStateChanged: " + playerState.name());
				if(!isCurrentRealPlay()){
					return;
				}
                mPlayerState = playerState;

                // The player state is passed to the network layer only when the current bean, its
                // address and its uuid are all non-null.
                if (getCurrentBean() != null
                        && getCurrentBean().address() != null
                        && getCurrentBean().uuid() != null) {
                    NetworkStateInfo.notifyPlayerState(
                            playerState, getCurrentBean().address(), getCurrentBean().uuid());
                }

                printDLog("onStateChangedReceive: " + playerState.name());
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(playerState.name()));
                // Every state is recorded in the report bean first; the rest of the switch runs
                // only when the base class accepts the state, except RENDER_STARTED, which is
                // always handled even when onStateChanged returns false.
                if (!VivoVideoEngine.this.onStateChanged(playerState) && playerState != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }
                switch (playerState) {
                    // Buffer monitoring stops on completion and on PAUSED, and starts again only
                    // on STARTED.
                    case PLAYBACK_COMPLETED:
                        mBufferControl.stopListen();
                        SinglePlayerFullBean singlePlayerFullBean = getReportPlayerBean();
                        mPlayCompleted = true;
                        singlePlayerFullBean.isPlayCompleted = true;
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCompleted();
                        }
                        break;
                    case IDLE:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onIdle();
                        }
                        break;
                    case STOPPED:
                    case END:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onStopped();
                        }
                        break;
                    case PREPARING:
                    case INITIALIZED:
                        // The preparing time is recorded only for live content; PREPARING and
                        // INITIALIZED share this branch, so a later state overwrites the earlier
                        // timestamp.
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLivePreparingTime = System.currentTimeMillis();
                        }

                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper,
                                    getBufferSpeedByte());
                        }
                        break;
                    case PREPARED:
                        handleOnPrepared(getFlowControlState());
                        break;
                    case STARTED:
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        mStarted = true;
                        handleOnStarted(getFlowControlState());
                        mBufferControl.startListen();
                        break;
                    case RENDER_STARTED:
                        handleRenderStarted();
                        break;
                    case PAUSED:
                        mBufferControl.stopListen();
                        onLifeCyclePaused();
                        break;
                    // Buffering is reported to the lifecycle listener as preparing, so the UI
                    // treats a stall the same as initial loading.
                    case BUFFERING_START:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        BBKLog.i("VivoVideoEngine", "onBufferingUpdate: speed byte: "
                                + getBufferSpeedByte());

                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper,
                                    getBufferSpeedByte());
                        }

                        // No leave-reason update when buffering follows state 4.
                        if (mEngineState != 3) {
                            boolean update = mEngineState == 4;
                            mEngineState = 3;
                            if (!update) {
                                updateLeaveResponWhenPlay(200003);
                            }
                        }

                        break;
                    case BUFFERING_END:
                        // Ending a buffer clears the seek flag and sets state 2, so the next
                        // BUFFERING_START records leave reason 200003 again.
                        maybeCatonFromSeek = false;
                        mEngineState = 2;
                        updateLeaveResponWhenPlay(200001);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String errorExtra, Map<String, Object> extra) {
				if(!isCurrentRealPlay()){
					return;
				}
                handleError(errorCode, errorExtra, extra);
            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
				if(!isCurrentRealPlay()){
					return;
				}
                VivoVideoEngine.this.onVideoSizeChanged(width, height);

                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

            @Override
            public void onTrackChanged(int trackType) {

            }


            @Override
            public void onBufferingUpdate(int bufferPercent) {
                // This log line is written before the current-play check, so stale players still
                // produce log output.
                BBKLog.i("VivoVideoEngine", "onBufferingUpdate: percent: " + bufferPercent
                        + ", buffer position:" + getBufferedPosition());
				if(!isCurrentRealPlay()){
					return;
				}
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bufferPercent);
                }
                onBufferingPositionUpdate(getBufferedPosition(), bufferPercent);
            }

            @Override
            public void onBufferingSpeedUpdate(long bufferSpeed) {
				if(!isCurrentRealPlay()){
					return;
				}
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, bufferSpeed);
                }
            }

			@Override
			public void onReleased() {
				if(!isCurrentRealPlay()){
					return;
				}
				if (mLifeCycleListener != null) {
					mLifeCycleListener.onReleased();
				}
			}
		};

        // The listener is registered under this engine's hashCode as its tag.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(this.hashCode()));

        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        // The view is attached only when both the view and the play context are non-null.
        if (vivoPlayerView != null && mPlayContext != null) {
            // A UnitedPlayerView has its first-frame state reset before the view is reattached, so
            // the previous play's first frame does not count for the new one.
            if (vivoPlayerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView)vivoPlayerView).resetFirstFrameInternal();
            }

            setPlayViewInternal(vivoPlayerView, mPlayContext, mNeedFakeFirstFrame);
        }
	}

    @Override
    public IPlayModel getCurrentBean() {
		return mCurBean;
	}

	@Override
	public String getAudioFormat() {
        try {
			// When this is not the current play, a warning is logged and "" is returned rather
			// than the format of another play.
			boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
				BBKLog.w("VivoVideoEngine","getAudioFormat Failed");
			}

            return mPlayerImpl != null && currentRealPlay ?
                    mPlayerImpl.getAudioFormat() : "";
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
	}

	@Override
	public int getAudioSessionId() {
		// Unlike the other getters, this does not check isCurrentRealPlay; it returns -1 only when
		// there is no player.
		return mPlayerImpl != null ? mPlayerImpl.getAudioSessionId() : -1;
	}

	@Override
	public int getBufferedPosition() {
		boolean currentRealPlay = isCurrentRealPlay();
		if (!currentRealPlay) {
			BBKLog.w("VivoVideoEngine","getBufferedPosition Failed");
		}
		// Zero is returned for a stale play or a missing player, and negative positions are
		// clamped to 0. The long result is cast to int, so values above Integer.MAX_VALUE do not
		// fit.
		long result = mPlayerImpl != null && currentRealPlay ? mPlayerImpl.getBufferedPosition() : 0;
		return result > 0L ? (int)result : 0;
	}

	@Override
	public String getContainerFormat() {
        try {
			boolean currentRealPlay = isCurrentRealPlay();
            if (!currentRealPlay) {
				BBKLog.w("VivoVideoEngine","getContainerFormat Failed");
			}

            // Any exception from the player is logged and turned into "".
            return mPlayerImpl != null && currentRealPlay ?
                    mPlayerImpl.getContainerFormat() : "";
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return "";
	}

}
