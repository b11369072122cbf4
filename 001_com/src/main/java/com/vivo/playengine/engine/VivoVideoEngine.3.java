package com.vivo.playengine.engine;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import com.vivo.network.okhttp3.vivo.impl.NetworkQualityExtensionImpl;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.picture.ExceptionChecker;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.PlayerSdkAVBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.custom.CachePositionRecorder;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.PlayerService;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {

    protected IPlayModel mCurBean;//当前播放的bean
    public UnitedPlayer mPlayerImpl;

    private PlayContext mPlayContext;

    private String mCacheSegmentWhenOpen;
    private long mCacheSizeWhenOpen;
    private long mCacheFileSizeWhenOpen;
    private long mFirstStartPlayTime;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    private boolean mUseSoftDecoder;
    private long mFirstRenderTime;

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();

    private long mStartPlayTimeForOpenPlay = 0;
    private int mLeaveReason = 100001;

    /**
     * Fills one report record from the per-play bean and the engine's own state. endTs comes from
     * the caller, while releaseTs is read from the clock here. Later steps read fields set by
     * earlier ones (stateList, isPlay, playUrl, fileSize, videoTime), so the order matters.
     */
    private void fillNewReportBean(VivoEngineReportBean o,
                                   SinglePlayerFullBean bean, long endTs) {
        o.releaseTs = String.valueOf(System.currentTimeMillis());

        buildPreRenderInfo(o, bean);
        o.contentId = bean.contentId;

        o.stateList = JsonUtils.encode(bean.playerSdkStateBeans);
        // If the bean never got a first-render time, take it from the first FIRST_FRAME entry in
        // the encoded state list. This also sets mFirstRenderTime, which later feeds firstRenderTs
        // and preparedTs. A parse failure is only logged, and the time stays unset.
        if (bean.firstRenderTime <= 0 && !TextUtils.isEmpty(o.stateList) &&
        o.stateList.contains("FIRST_FRAME")) {
            try {
                List<PlayerStateBean> list = JsonUtils.jsonToList(o.stateList, PlayerStateBean.class);
                for (PlayerStateBean playerStateBean : list){
                    if (!TextUtils.isEmpty(playerStateBean.state) && playerStateBean.state.equals("FIRST_FRAME")){
                        mFirstRenderTime = bean.firstRenderTime =Long.parseLong(playerStateBean.receiveStateTime);
                        break;
                    }
                }
            } catch (Exception e) {
                BBKLog.w("VivoVideoEngine", "fillNewReportBean error: " + e.getMessage());
            }
        }

        if (mPlayerImpl != null)
            bean.cFps = (int) mPlayerImpl.getVideoFrameRate();

        // A record counts as played only when a first-render time is known, either set earlier or
        // recovered above.
        o.isPlay = bean.firstRenderTime > 0;
        o.isExit = bean.isExit;
        long startPlayTime = bean.firstStartPlayTime;
        // Prefer the bean's own start time. Fall back to the open-play start time. If neither is
        // positive, firstRenderCostTime keeps its prior value.
        if (startPlayTime > 0) {
            o.firstRenderCostTime = bean.firstRenderTime - startPlayTime;
        } else {
            if (mStartPlayTimeForOpenPlay > 0) {
                o.firstRenderCostTime = bean.firstRenderTime - mStartPlayTimeForOpenPlay;
            }
        }

        if (!TextUtils.isEmpty(o.stateList) && o.stateList.contains("RENDER_STARTED")) {
            long firstStartTime = 0;
            // A start time later than first render gives a negative cost. In that case the cost is
            // measured from the first STARTED state instead, or set to 1 when that is not later
            // than the start time.
            if (bean.firstStartPlayTime > bean.firstRenderTime && bean.firstRenderTime > 0) {
                for (PlayerStateBean brief : bean.playerSdkStateBeans) {
                    if ("STARTED".equals(brief.state)) {
                        firstStartTime = Long.parseLong(brief.receiveStateTime);
                        break;
                    }
                }
                if (firstStartTime > 0 && bean.firstStartPlayTime > 0 && firstStartTime > bean.firstStartPlayTime) {
                    o.firstRenderCostTime = firstStartTime - bean.firstStartPlayTime;
                } else {
                    o.firstRenderCostTime = 1l;
                }
            }
        }

        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView && bean.cFps != 0) {//每秒帧率非零
            UnitedPlayerView view = (UnitedPlayerView) mVivoPlayerView.get();
            // Integer division, so 750 frames at 25 fps gives 30. The cFps != 0 check above guards
            // against dividing by zero.
            o.playDuration = view.getFrameCount() / bean.cFps;
        }
        o.videoFormat = bean.cVideoFormat;
        String videoResolution = "";
        if (bean.cWidth != 0 && bean.cHeight != 0) {
            // Buckets use the shorter side, so portrait and landscape land in the same bucket. For
            // example, 1080x1920 gives min 1080, which is "1080p". A zero width or height leaves
            // the label empty.
            int min = Math.min(bean.cWidth, bean.cHeight);
            if (min < 360) {
                videoResolution = "<360p";
            } else if (360 <= min && min < 420) {
                videoResolution = "360p";
            } else if (420 <= min && min < 600) {
                videoResolution = "480p";
            } else if (600 <= min && min < 900) {
                videoResolution = "720p";
            } else if (900 <= min && min < 1564) {
                videoResolution = "1080p";
            } else if (1564 <= min && min < 3072) {
                videoResolution = "2K";
            } else if (3072 <= min && min < 6144) {
                videoResolution = "4K";
            } else if (6144 <= min && min < 8192) {
                videoResolution = "8K";
            } else if (8192 <= min) {
                videoResolution = ">8K";
            }
        }
        o.resolution = videoResolution;
        o.bitrate = bean.cBitrate;
        o.width = bean.cWidth;
        o.height = bean.cHeight;
        o.frame = bean.cFps;
        o.startPosition = bean.startCurrentPosition;
        o.useProxy = mUseProxy;
        if (mCurBean != null) {
            o.listPos = PreLoadErrorManager.getInstance().getValue("position", mCurBean.uuid());
            o.prerenderAddError = PreLoadErrorManager.getInstance().getValue("prerender_error", mCurBean.uuid());
            o.proxyAddTaskError = PreLoadErrorManager.getInstance().getValue("proxy_error", mCurBean.uuid());
            o.preRenderCallTs = PreLoadErrorManager.getInstance().getValue("prerender_timestamp", mCurBean.uuid());
        }
        if (mPlayerImpl != null) {
            if (!TextUtils.isEmpty(mPlayerImpl.appId())) {
                o.totalCache = SystemUtils.getLocalProxyTotalSizeMB(PlayerService.get(mPlayerImpl.appId()).settings().a().c());
            }
        }
        // The threshold is 800 * 1024 = 819200. preloadType is 0 for small with no swap, 1 for
        // large with no swap, 2 for small with swap and 3 for large with swap.
        boolean largeCache = mCacheSizeWhenOpen >= 800 * 1024;
        o.preloadType = largeCache ? (mUsePlayerSwap ? 3 : 1) : (mUsePlayerSwap ? 2 : 0);
        o.isHard = true;
        o.cacheSize = mCacheSizeWhenOpen;
        o.localSize = mCacheFileSizeWhenOpen;

        // The segment is reported only when the cache size at open differs from a non-zero local
        // file size.
        if (mCacheSizeWhenOpen != mCacheFileSizeWhenOpen && mCacheFileSizeWhenOpen > 0) {
            o.cacheSegment = mCacheSegmentWhenOpen;
        }
        int type = 0;
        // Player type codes are 1 MEDIA_PLAYER_ORI, 2 MEDIA_PLAYER, 3 EXO_PLAYER and 4 IJK_PLAYER.
        // It stays 0 for any other type or when there is no player.
        if (mPlayerImpl != null) {
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                type = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                type = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                type = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                type = 4;
            }
        }
        o.playerType = type;
        o.startPlayTime = mFirstStartPlayTime;
        o.firstRenderTs = mFirstRenderTime;
        o.preparedTs = mFirstRenderTime;
        o.endTs = endTs;

        o.faileInfo = JsonUtils.encode(o.failList);

        PlayerSdkAVBean avBean = mPlayerSdkReportBean.playerSdkAVBean;
        if (avBean != null) {
            avBean.userCallStartPlay = String.valueOf(o.startPlayTime);
        }
        o.avInfo = JsonUtils.encode(avBean);

        if (mCurBean != null) {
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(PreLoadErrorManager.getInstance().getValue("prerender_speed", mCurBean.uuid()));
        }
        o.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);
        JSONObject params = null;
        if ((params = NetworkQualityExtensionImpl.getInstance().getNetEnvironmentParams()) != null) {
            o.location = params.optString("clientIP");
            o.operator = params.optString("operatorName");
        }

        if (mCurBean != null) {
            String address = mCurBean.address();
            if (!TextUtils.isEmpty(address)) {
                o.playUrl = address;
            }
        }
        // The lookup is keyed by playUrl, so it must run after playUrl is set above.
        CachePositionRecorder.BufferItem buffer = CachePositionRecorder.getInstance().getBufferItem(o.playUrl);
        if (buffer != null) {
            o.bufferSize = buffer.position;
            o.startBufferName = buffer.startName;
            o.endBufferName = buffer.endName;
            o.switchSize = buffer.switchPosition;
            // The buffer record is kept when the bean is marked as an exit and cleared otherwise.
            if (!bean.isExit) {
                CachePositionRecorder.getInstance().clearBufferItem(o.playUrl);
            }
        }
        o.catonCountOfNoSeekPerSecond = bean.catonCountNoSeek1s;
        o.catonTimeOfNoSeekPerSecond = bean.catonTimeNoSeek1s;
        o.catonCountOfReplayPerSecond = bean.catonCountReplay1s;
        o.catonTimeOfReplayPerSecond = bean.catonTimeReplay1s;
        o.catonCountOfSeekPerSecond = bean.catonCountSeek1s;
        o.catonTimeOfSeekPerSecond = bean.catonTimeSeek1s;
        o.catonTimePerSecond = bean.catonTime1s;
        o.catonCountPerSecond = bean.catonCount1s;

        o.catonTime = bean.catonTime;
        o.catonCount = bean.catonCount;

        o.playTime = VivoVideoEngine.getPlayTime(o.stateList);

        o.cpuInfo = SystemUtils.calcCpuUsage();
        if (mPlayContext != null && mCurBean != null) {
            o.cacheControlType = mPlayContext.getCacheControlType();
            o.memInfo = SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            o.bufferRate = mCurBean.bufferRate();
            o.cacheRate = mCurBean.cacheRate();
            o.cacheCount = mCurBean.cacheCount();
            o.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }
        if (mPlayerImpl != null) {
            final VideoSizeInfo videoSizeInfo = mPlayerImpl.getVideoSizeInfo();
            if (videoSizeInfo != null) {
                o.sar = videoSizeInfo.pixelWidthHeightRatio;
                o.degree = videoSizeInfo.unappliedRotationDegrees;
            }

            VivoPlayerView vivoPlayerView = getVivoPlayerView();
            // surfaceType is 2 for TextureView, 1 for SurfaceView and 0 for anything else. It is
            // left untouched when there is no hook view.
            if (vivoPlayerView != null && vivoPlayerView instanceof UnitedPlayerView && ((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() != null) {
                if (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof TextureView) {
                    o.surfaceType = 2;
                } else if (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof SurfaceView) {
                    o.surfaceType = 1;
                } else {
                    o.surfaceType = 0;
                }
            }
            if (mCurBean != null) {
                // Pattern 2 means a duration-based preload: no fixed cache size, and positive
                // video duration, preload duration and bitrate. Anything else reports 1.
                o.preloadPattern = (!mCurBean.useFixedCacheSize()
                        && mCurBean.getVideoDurationSeconds() > 0
                        && mCurBean.getPreloadDurationSeconds() > 0
                        && mCurBean.getBitrateKbps() > 0)
                        ? 2
                        : 1;
                o.preloadDuration = mCurBean.getPreloadDurationSeconds();
                o.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }
            o.bufferPosition = mPlayerImpl.getBufferedPosition();
            o.endPosition = mPlayerImpl.getCurrentPosition();
            o.videoTime = mPlayerImpl.getDuration();

            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqueId = mCurBean.playVideoUniqId();
                o.downloadSize = VivoVideoEngineUtils.getCacheSize(PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(), videoUniqueId);
            }
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqueId = mCurBean.playVideoUniqId();
                try {
                    o.addExtra("pcdn_flow_info", Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(videoUniqueId)));
                    o.addExtra("pcdn_mode", String.valueOf(PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule()) ? 2 : 0));
                    o.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mCurBean != null) {
                String seedAddress = mCurBean.seedAddress();
                if (!TextUtils.isEmpty(seedAddress)) {
                    try {
                        o.addExtra("seedUrl", seedAddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                o.addExtra("SoftDecoder", mUseSoftDecoder);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any missing key makes getLong, getInt or getString throw. The rest of this block is
            // then skipped and only logged, but fields assigned before the failing key keep their
            // new values.
            String mediaInfo = mPlayerImpl.getMediaInfo();
            if (!TextUtils.isEmpty(mediaInfo)) {
                try {
                    BBKLog.i("VivoVideoEngine", "getMediaInfo: " + mediaInfo);
                    JSONObject jsonObject = new JSONObject(mediaInfo);
                    o.moovSize = jsonObject.getLong("moov_size");
                    o.moovPosition = jsonObject.getLong("moov_pos");
                    o.fileSize = jsonObject.getLong("file_size");
                    o.videoFormat = jsonObject.getString("format");
                    o.sBitrate = String.valueOf(jsonObject.getInt("rate"));
                    if (jsonObject.has("video_track")) {
                        JSONArray video_track = jsonObject.getJSONArray("video_track");
                        if (video_track != null) {
                            JSONObject videoTrackObject = video_track.getJSONObject(0);
                            if (videoTrackObject != null) {
                                // Track durations are divided by 1000 before storing.
                                o.vidoeDuration = videoTrackObject.getLong("duration") / 1000;
                                o.frame = videoTrackObject.getInt("fps");
                                o.sFrame = String.valueOf(o.frame);
                                o.codec = videoTrackObject.getString("mime_type");
                                o.width = videoTrackObject.getInt("width");
                                o.height = videoTrackObject.getInt("height");
                                o.firstVideoOffset = videoTrackObject.getInt("first_offset");
                                o.firstVideoPts = String.valueOf(videoTrackObject.getInt("first_pts"));
                            }
                        }
                    }

                    if (jsonObject.has("audio_track")) {
                        JSONArray audio_track = jsonObject.getJSONArray("audio_track");
                        if (audio_track != null) {
                            JSONObject audioTrackObject = audio_track.getJSONObject(0);
                            if (audioTrackObject != null) {
                                o.audioMimeType = audioTrackObject.getString("mime_type");
                                o.audioDuration = audioTrackObject.getLong("duration") / 1000;
                                o.firstAudioOffset = audioTrackObject.getLong("first_offset");
                                o.firstAudioPts = String.valueOf(audioTrackObject.getLong("first_pts"));
                                o.audioSampleRate = String.valueOf(audioTrackObject.getLong("sample_rate"));
                                o.audioChannelCount = String.valueOf(audioTrackObject.getInt("channel_count"));
                            }
                        }
                    }

                    // Played size needs a file size, a duration and an actual play.
                    if (o.fileSize > 0 && o.videoTime > 0 && o.isPlay) {
                        if (o.moovPosition == 1) {
                            // With moov first, the header counts fully and the rest scales with
                            // position. For example, file 10,000,000, moov 200,000 and position
                            // 30,000 of 60,000 give 200,000 + 4,900,000 = 5,100,000. For fmp4 the
                            // whole file scales instead.
                            o.playedSize = o.moovSize + (int) ((o.fileSize - o.moovSize) * ((float) o.endPosition / o.videoTime));
                        } else if ("fmp4".equals(o.getVideoFormat())) {
                            o.playedSize = (long) (o.fileSize * ((float) o.endPosition / o.videoTime));
                        }
                    }

                    // Estimate the download only when the proxy cache gave nothing. The estimate
                    // uses the buffered position and is capped at the file size.
                    if (o.downloadSize <= 0 && o.videoTime > 0 && o.moovPosition == 1) {
                        o.downloadSize = o.moovSize + (int) ((o.fileSize - o.moovSize) * ((float) o.bufferPosition / o.videoTime));
                        if (o.downloadSize > o.fileSize) {
                            o.downloadSize = o.fileSize;
                        }
                    }

                    // Completed playback with no seek means the whole file was both downloaded and
                    // played.
                    if (!TextUtils.isEmpty(o.stateList) && o.stateList.contains("PLAYBACK_COMPLETED") && !o.stateList.contains("CALL_SEEK_TO")) {
                        o.downloadSize = o.playedSize = o.fileSize;
                    }
                    copyProxyInfo(o, mPlayContext.getProxyInfo(o.contentId));
                    calcBitrate(o);
                    PlayDataProfiler.profile(o);
                } catch (Exception e) {
                    BBKLog.i("VivoVideoEngine", "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i("VivoVideoEngine", "getMediaInfo null");
            }
        }

        // This runs whenever a context exists, including when media info was empty or failed to
        // parse.
        if (mPlayContext != null)
            copyProxyInfo(o, mPlayContext.getProxyInfo(o.contentId));

        if (mPlayerImpl != null) {
            mPlayerImpl.appId();
        }
        o.surfaceError = ExceptionChecker.parseSurfaceError(o);

        // When nothing rendered, the leave reason is derived from the AV bean instead of the
        // stored mLeaveReason.
        int leaveReason = mLeaveReason;
        if (!o.isPlay) {
            leaveReason = VivoVideoEngine.parseLeaveResonWhenNoPlay(avBean);
        }
        try {
            o.addExtra("leave_reason", leaveReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        calcBitrate(o);
        printPreloadInfo(this, mCurBean, o);
    }

}
