package com.vivo.playengine.engine;

import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.network.okhttp3.vivo.impl.NetworkQualityExtensionImpl;
import com.vivo.playengine.engine.provider.IPlayerContextProvider;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.picture.ExceptionChecker;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playengine.preload.PreCacheStrategy;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playengine.preload.PreloadWhenIdle;
import com.vivo.player.scene.SceneUtil;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.custom.CachePositionRecorder;
import com.vivo.playersdk.report.PlayerSdkReport;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.cache.DownloadCacheCenter;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.ExtWiFiSocketFactory;

import app.proxycache.ProxySettings;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {

    public UnitedPlayer mPlayerImpl;
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private PlayContext mPlayContext;

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();

    private int mLeaveReason = 100001;

    //是否使用软解
    private boolean mUseSoftDecoder;

    //记录初始化之后的渲染次数
    private int mTotalFrame;

    protected IPlayModel mCurBean;
    private boolean mEffectIsOpen; //是否使用特效播放器

    private int mEffectCloseReason;
    private long mFirstRenderTime;
    private long mFirstStartPlayTime;
    private long mCacheSizeWhenOpen;
    private String mCacheSegmentWhenOpen;
    private long mCacheFileSizeWhenOpen;

    /**
     * Fills the report bean from the source bean and this engine's fields. releaseTs is taken at
     * call time, while endTs is stored exactly as passed in. Several steps depend on earlier ones:
     * stateList must be encoded before the first-render check and getPlayTime, playUrl must be set
     * before the buffer lookup, and videoTime and endPosition must be set before the played-size
     * estimate.
     */
    private void fillNewReportBean(VivoEngineReportBean bean,SinglePlayerFullBean beanSrc, long endTs) {

        bean.releaseTs = String.valueOf(System.currentTimeMillis());
        buildPreRenderInfo(bean,beanSrc);

        bean.contentId = beanSrc.contentId;
        // A positive first-render time is the only test for whether the video played. Later steps
        // gate on this, including played size and leave reason.
        bean.isPlay = beanSrc.firstRenderTime > 0;
        bean.isExit = beanSrc.isExit;
        bean.sceneFunction = SceneUtil.getInstance().getFunctionConfig();
        bean.sceneAB = SceneUtil.getInstance().getABConfig();
        bean.sceneType = beanSrc.sceneType;
        bean.sceneTime = beanSrc.sceneTime;
        bean.wifiStrength = beanSrc.wifiStrength;
        ProxySettings proxySettings = PlayerService.get(mPlayerImpl.appId()).settings().getProxySettings();
        bean.doubleWiFiSwitch = proxySettings.isUseExtWiFiGlobal() ? 1 : 0;
        bean.doubleWiFiAB = proxySettings.isUseExtWiFi() ? 1 : 0;
        bean.doubleWiFi = ExtWiFiSocketFactory.isSupportDoubleWiFi(PlayContext.getAppCtx()) ? 1 : 0;

        if (mPlayerImpl != null) {
            beanSrc.cFps = (int) mPlayerImpl.getVideoFrameRate();
        }

        long firstRenderCostTime = beanSrc.firstRenderTime - beanSrc.firstStartPlayTime;
        printDLog("report firstRenderCostTime : " + firstRenderCostTime);

        // Keeps the smaller of the two first-render costs, but only when the engine's own cost is
        // positive. For example, a source cost of 900 against an engine cost of 600 reports 600.
        // An engine cost of 0 or less leaves the source value unchanged.
        long oldFirstRenderCostTime = mFirstRenderTime - mFirstStartPlayTime;
        if (firstRenderCostTime > oldFirstRenderCostTime && oldFirstRenderCostTime > 0) {
            firstRenderCostTime = oldFirstRenderCostTime;
            printDLog("report firstRenderCostTime use new value : " + firstRenderCostTime);
        }
        bean.firstRenderCostTime = firstRenderCostTime;

        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView) {

            if (beanSrc.cFps != 0) {
                // Frame count divided by frame rate in integer division, for example 750 frames at
                // 25 fps gives 30. The zero check above avoids division by zero.
                bean.playDuration = ((UnitedPlayerView) (mVivoPlayerView.get())).getFrameCount() / beanSrc.cFps;
            }
        }
        bean.videoFormat = beanSrc.cVideoFormat;
        if (beanSrc.cWidth != 0 && beanSrc.cHeight != 0) {
            // Buckets by the shorter side, so portrait and landscape map alike. For example,
            // 1080x1920 gives 1080, which is "1080p". A zero width or height leaves the resolution
            // empty.
            int resoution = Math.min(beanSrc.cWidth, beanSrc.cHeight);
            if (resoution < 360) {
                bean.resolution = "<360p";
            } else if (resoution >= 360 && resoution < 420) {
                bean.resolution = "360p";
            } else if (resoution >= 420 && resoution < 600) {
                bean.resolution = "480p";
            } else if (resoution >= 600 && resoution < 900) {
                bean.resolution = "720p";
            } else if (resoution >= 900 && resoution < 1564) {
                bean.resolution = "1080p";
            } else if (resoution >= 1564 && resoution < 3072) {
                bean.resolution = "2K";
            } else if (resoution >= 3072 && resoution < 6144) {
                bean.resolution = "4K";
            } else if (resoution >= 6144 && resoution < 8192) {
                bean.resolution = "8K";
            } else if (resoution >= 8192) {
                bean.resolution = ">8K";
            } else {
                bean.resolution = "";
            }
        } else {
            bean.resolution = "";
        }
        bean.bitrate = beanSrc.cBitrate;
        bean.width = beanSrc.cWidth;
        bean.height = beanSrc.cHeight;
        bean.frame = beanSrc.cFps;
        bean.startPosition = beanSrc.startCurrentPosition;
        bean.useProxy = mUseProxy;
        if (mCurBean != null) {
            bean.listPos = PreLoadErrorManager.getInstance().getValue("position", mCurBean.uuid());
            bean.prerenderAddError = PreLoadErrorManager.getInstance().getValue("prerender_error", mCurBean.uuid());
            bean.proxyAddTaskError = PreLoadErrorManager.getInstance().getValue("proxy_error", mCurBean.uuid());
            bean.preRenderCallTs = PreLoadErrorManager.getInstance().getValue("prerender_timestamp", mCurBean.uuid());
        }
        if (mPlayerImpl != null) {
            if (!TextUtils.isEmpty(mPlayerImpl.appId())) {
                bean.totalCache = SystemUtils.getLocalProxyTotalSizeMB(PlayerService.get(mPlayerImpl.appId()).settings().getCacheSettings().getCacheDir());
            }
        }

        // Four preload types. Cache of at least 819200 bytes at open with a player swap gives 3,
        // cache alone gives 1, swap alone gives 2, and neither gives 0.
        bean.preloadType = (mCacheSizeWhenOpen >= 819200L) ? (mUsePlayerSwap ? 3 : 1) : (mUsePlayerSwap ? 2 : 0);
        bean.isHard = true;
        bean.cacheSize = mCacheSizeWhenOpen;
        bean.localSize = mCacheFileSizeWhenOpen;
        // The segment is reported only when the cache size and the local file size differ and a
        // local file exists.
        if (mCacheSizeWhenOpen != mCacheFileSizeWhenOpen && mCacheFileSizeWhenOpen > 0) {
            bean.cacheSegment = mCacheSegmentWhenOpen;
        }
        if (mPlayerImpl != null) {
            // Player types outside the four listed keep type 0, the same as a missing player.
            bean.playerType = 0;
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                bean.playerType = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                bean.playerType = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                bean.playerType = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                bean.playerType = 4;
            }
        } else {
            bean.playerType = 0;
        }
        bean.startPlayTime = mFirstStartPlayTime;
        bean.firstRenderTs = mFirstRenderTime;
        bean.preparedTs = mFirstRenderTime;

        bean.endTs = endTs;
        bean.faileInfo = JsonUtils.encode(bean.failList);
        bean.stateList = JsonUtils.encode(beanSrc.playerSdkStateBeans);
        if (!TextUtils.isEmpty(bean.stateList)) {
            // Start being recorded after render means the earlier cost was negative. In that case
            // the cost is rebuilt from the receive time of the first STARTED state.
            if (bean.stateList.contains("RENDER_STARTED") && (beanSrc.firstStartPlayTime > beanSrc.firstRenderTime)
                    && beanSrc.firstRenderTime > 0) {
                long firstRenderTime = 0;
                for (int i = 0; i < beanSrc.playerSdkStateBeans.size(); ++i) {
                    PlayerStateBean stateBean = beanSrc.playerSdkStateBeans.get(i);
                    if ("STARTED".equals(stateBean.state)) {
                        firstRenderTime = Long.parseLong(stateBean.receiveStateTime);
                        break;
                    }
                }

                if (firstRenderTime > 0 && beanSrc.firstStartPlayTime > 0 && firstRenderTime > beanSrc.firstStartPlayTime) {
                    bean.firstRenderCostTime = firstRenderTime - beanSrc.firstStartPlayTime;
                    printDLog("report firstRenderCostTime new : " + bean.firstRenderCostTime);
                } else {
                    // Falls back to 1 rather than a negative or zero cost when no usable STARTED
                    // time follows the start call.
                    bean.firstRenderCostTime = 1;
                }
            }
        }


        if (mPlayerSdkReportBean.playerSdkAVBean != null) {
            mPlayerSdkReportBean.playerSdkAVBean.userCallStartPlay = String.valueOf(bean.startPlayTime);
        }

        bean.avInfo = JsonUtils.encode(mPlayerSdkReportBean.playerSdkAVBean);
        //更新FirstRenderCostTime...
        long updateRenderCostTime = bean.firstRenderCostTime;
        if (mCurBean != null) {
            bean.firstRenderCostTime = getRealCostTime(mCurBean, updateRenderCostTime, beanSrc.playerSdkStateBeans);
            PlayerSdkReport.getInstance().onReport(mCurBean.videoId());
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(
                    PreLoadErrorManager.getInstance().getValue("prerender_speed", mCurBean.uuid()));
        }

        bean.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);
        JSONObject netObj = NetworkQualityExtensionImpl.getInstance().getNetEnvironmentParams();
        if (netObj != null) {
            bean.location = netObj.optString("clientIP");
            bean.operator = netObj.optString("operatorName");
        }

        CacheSlidingWindow.CacheResource tempCache = mCurBean;
        if (tempCache != null) {
            String url = tempCache.address();
            if (!TextUtils.isEmpty(url)) {
                bean.playUrl = url;
            }
        }

        CachePositionRecorder.BufferItem bufferItem = CachePositionRecorder.getInstance().getBufferItem(bean.playUrl);
        if (bufferItem != null) {
            bean.bufferSize = bufferItem.position;
            bean.startBufferName = bufferItem.startName;
            bean.endBufferName = bufferItem.endName;
            bean.switchSize = bufferItem.switchPosition;
            // The buffer record is kept on exit and cleared otherwise.
            if (!beanSrc.isExit) {
                CachePositionRecorder.getInstance().clearBufferItem(bean.playUrl);
            }
        }
        bean.catonCountOfNoSeekPerSecond = beanSrc.catonCountNoSeek1s;
        bean.catonTimeOfNoSeekPerSecond = beanSrc.catonTimeNoSeek1s;
        bean.catonCountOfReplayPerSecond = beanSrc.catonCountReplay1s;
        bean.catonTimeOfReplayPerSecond = beanSrc.catonTimeReplay1s;
        bean.catonCountOfSeekPerSecond = beanSrc.catonCountSeek1s;
        bean.catonTimeOfSeekPerSecond = beanSrc.catonTimeSeek1s;
        bean.catonTimePerSecond = beanSrc.catonTime1s;
        bean.catonCountPerSecond = beanSrc.catonCount1s;
        bean.catonTime = beanSrc.catonTime;
        bean.catonCount = beanSrc.catonCount;
        bean.playTime = getPlayTime(bean.stateList);
        bean.cpuInfo = SystemUtils.calcCpuUsage();

        //------------------缓冲控制--------------------------------
        if (mPlayContext != null && mCurBean != null) {
            bean.cacheControlType = mPlayContext.getCacheControlType();
            bean.memInfo = SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            bean.bufferRate = mCurBean.bufferRate();
            bean.cacheRate = mCurBean.cacheRate();
            bean.cacheCount = PreCacheStrategy.getCacheSize(mPlayContext.getModule());
            bean.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }
        //----------------------------------------------------------

        if (mPlayerImpl != null) {
            VideoSizeInfo videoSizeInfo = mPlayerImpl.getVideoSizeInfo();
            if (null != videoSizeInfo) {
                bean.sar = videoSizeInfo.pixelWidthHeightRatio;
                bean.degree = videoSizeInfo.unappliedRotationDegrees;
            }

            VivoPlayerView playerView = getVivoPlayerView();
            if (playerView != null && playerView instanceof UnitedPlayerView) {
                UnitedPlayerView uv = (UnitedPlayerView) playerView;
                if (uv.getHookSurfaceView() != null) {
                    if (uv.getHookSurfaceView() instanceof TextureView) {
                        bean.surfaceType = 2;
                    } else if (uv.getHookSurfaceView() instanceof SurfaceView) {
                        bean.surfaceType = 1;
                    } else {
                        bean.surfaceType = 0;
                    }
                }
            }
            CacheSlidingWindow.CacheResource temp = mCurBean;
            if (temp != null){
                // Any non-positive duration, preload duration or bitrate forces the fixed pattern,
                // because a dynamic size needs all three.
                if (temp.useFixedCacheSize() || mCurBean.getVideoDurationSeconds() <= 0 || mCurBean.getPreloadDurationSeconds() <= 0 || mCurBean.getBitrateKbps() <= 0){
                    //固定预加载大小
                    bean.preloadPattern = 1;
                } else {
                    //动态预加载大小
                    bean.preloadPattern = 2;
                }
                bean.preloadDuration = mCurBean.getPreloadDurationSeconds();
                bean.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }



            bean.bufferPosition = mPlayerImpl.getBufferedPosition();
            bean.endPosition = mPlayerImpl.getCurrentPosition();
            bean.videoTime = mPlayerImpl.getDuration();
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqId = mCurBean.playVideoUniqId();
                bean.downloadSize = VivoVideoEngineUtils.getCacheSize(PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(), videoUniqId);
            }

            // A failure here only drops the PCDN extras and does not affect the rest of the
            // report.
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUniqId = mCurBean.playVideoUniqId();
                try {
                    bean.addExtra("pcdn_flow_info", Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(videoUniqId)));
                    boolean usePCdn = PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule());
                    bean.addExtra("pcdn_mode", String.valueOf(usePCdn ? 2 : 0));
                    bean.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            CacheSlidingWindow.CacheResource seedCache = mCurBean;
            if (seedCache != null) {
                String seedUrl = seedCache.seedAddress();
                if (!TextUtils.isEmpty(seedUrl)) {
                    try {
                        bean.addExtra("seedUrl", seedUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A JSONException stops every extra after the failing one inside this block.
            try {
                if (mCurBean != null) {
                    Pair<Integer, Integer> waterBufferRange = getWaterBufferRange(mCurBean, this);
                    Pair<Integer, Integer> waterBufferLevel = getWaterBufferLevel(mCurBean, this);
                    BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict report , buffer range : " + waterBufferRange);
                    BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict report , buffer level : " + waterBufferLevel);
                    bean.addExtra("water_buffer_range", waterBufferRange.first + "," + waterBufferRange.second);
                    bean.addExtra("water_buffer_level", waterBufferLevel.first + "," + waterBufferLevel.second);


                    Object originalCacheSize = PlayerSdkReport.getInstance().originalCacheSizes.get(mCurBean.videoId());
                    bean.addExtra("original_cache_size", originalCacheSize);
                    Object durationSeconds = PlayerSdkReport.getInstance().durationSeconds.get(mCurBean.videoId());
                    bean.addExtra("duration_seconds", durationSeconds);
                }
                bean.addExtra("preload_download_count", DownloadCacheCenter.getDownloadCount(true));
                bean.addExtra("originalCost", updateRenderCostTime);
                bean.addExtra("SoftDecoder", mUseSoftDecoder);
                // Average frames per second over play time in milliseconds. For example, 1500
                // frames over 60000 ms gives 25. A play time of 0 reports 0 instead of dividing.
                bean.addExtra("mRunningFps", bean.playTime == 0 ? 0 : (int) (mTotalFrame / (float) bean.playTime * 1000));
                bean.addExtra("isEffectOpen", mEffectIsOpen);
                if (mPlayContext != null) {
                    bean.addExtra("netIdleCacheLevel", mPlayContext.getNetIdleCacheLevel());
                }
                // The close reason is reported only when the effect player is off.
                if (!mEffectIsOpen) {
                    bean.addExtra("effectCloseReason", mEffectCloseReason);
                }
                BBKLog.d("VivoVideoEngineAsync", "effect_close_reason:" + mEffectCloseReason + ",v_codec_reuse:" + mVideoCodecReused + ",mVideoCodecReusedDiscardReason:" + mVideoCodecReusedDiscardReason);
                bean.addExtra("v_codec_reuse", mVideoCodecReused);
                bean.addExtra("a_codec_reuse", mAudioCodecReused);
                // Idle-cache extras need a player context, and are skipped for beans without one.
                if (mCurBean instanceof IPlayerContextProvider && ((IPlayerContextProvider) mCurBean).ctx() != null) {
                    bean.addExtra("list_cnt", mCurBean.ctx().getPreloadWhenIdleHandler().getListLength());
                    List<PreloadWhenIdle.IdleCacheItem> idleList = mCurBean.ctx().getPreloadWhenIdleHandler().getIdleCacheInfo(mCurBean.videoId());
                    if (idleList != null && !idleList.isEmpty()) {
                        int idleLength = idleList.size();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < idleLength; i++) {
                            builder.append(idleList.get(i).pos);
                            builder.append(",");
                        }
                        // Strips the trailing comma, for example "3,5," becomes "3,5".
                        if (builder.length() > 1) {
                            String temp = builder.substring(0,builder.length()-1);
                            StringBuilder resList = new StringBuilder(temp);
                            bean.addExtra("idle_cnt", idleLength);
                            bean.addExtra("idle_list", resList.toString());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String mediaInfo = mPlayerImpl.getMediaInfo();
            if (!TextUtils.isEmpty(mediaInfo)) {
                try {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo: " + mediaInfo);
                    JSONObject jsonObject = new JSONObject(mediaInfo);

                    bean.moovSize = jsonObject.getLong("moov_size");
                    bean.moovPosition = jsonObject.getLong("moov_pos");
                    bean.fileSize = jsonObject.getLong("file_size");
                    // Replaces the format taken from the source bean when media info is available.
                    bean.videoFormat = jsonObject.getString("format");
                    bean.sBitrate = String.valueOf(jsonObject.getInt("rate"));
                    if (jsonObject.has("video_track")) {
                        JSONArray videoArray = jsonObject.getJSONArray("video_track");
                        // Only the first video track is read.
                        JSONObject videoObj = videoArray.getJSONObject(0);

                        bean.vidoeDuration = videoObj.getLong("duration") / 1000;
                        // Frame rate and size from the container override the player values set
                        // earlier.
                        bean.frame = videoObj.getInt("fps");
                        bean.sFrame = String.valueOf(bean.frame);
                        bean.codec = videoObj.getString("mime_type");
                        bean.width = videoObj.getInt("width");
                        bean.height = videoObj.getInt("height");
                        bean.firstVideoOffset = videoObj.getInt("first_offset");
                        bean.endVideoOffset = videoObj.getInt("end_offset");
                        bean.firstVideoPts = String.valueOf(videoObj.getInt("first_pts"));
                    }

                    if (jsonObject.has("audio_track")) {
                        JSONArray audioArray = jsonObject.getJSONArray("audio_track");
                        // Only the first audio track is read.
                        JSONObject audioObj = audioArray.getJSONObject(0);

                        bean.audioMimeType = audioObj.getString("mime_type");
                        bean.audioDuration = audioObj.getLong("duration") / 1000;
                        bean.firstAudioOffset = audioObj.getLong("first_offset");
                        bean.endAudioOffset = audioObj.getLong("end_offset");
                        bean.firstAudioPts = String.valueOf(audioObj.getLong("first_pts"));
                        bean.audioSampleRate = String.valueOf(audioObj.getLong("sample_rate"));
                        bean.audioChannelCount = String.valueOf(audioObj.getInt("channel_count"));
                    }

                    // Played size is estimated from the played fraction of the duration. With
                    // moovPosition 1 the moov box counts as fully read. For example, file
                    // 10,000,000, moov 200,000, and position 30 s of 60 s give 200,000 + 4,900,000
                    // = 5,100,000. The float cast keeps the fraction from truncating to 0.
                    if (bean.fileSize > 0 && bean.videoTime > 0 && bean.isPlay) {
                        if (bean.moovPosition == 1) {
                            bean.playedSize = bean.moovSize + (int) ((bean.fileSize - bean.moovSize) * ((float) bean.endPosition / bean.videoTime));
                        } else if ("fmp4".equals(bean.getVideoFormat())) {
                            bean.playedSize = (long) (bean.fileSize * ((float) bean.endPosition / bean.videoTime));
                        }
                    }

                    // Used only when the proxy cache reported no download size. It applies the
                    // same proportional estimate with the buffered position, capped at the file
                    // size.
                    if (bean.downloadSize <= 0 && bean.videoTime > 0 && bean.moovPosition == 1) {
                        bean.downloadSize = bean.moovSize + (int) ((bean.fileSize - bean.moovSize) * ((float) bean.bufferPosition / bean.videoTime));
                        if (bean.downloadSize > bean.fileSize) {
                            bean.downloadSize = bean.fileSize;
                        }
                    }

                    // Completed playback with no seek means the whole file was played and
                    // downloaded, so it overrides both estimates.
                    if (!TextUtils.isEmpty(bean.stateList) && bean.stateList.contains("PLAYBACK_COMPLETED")
                            && !bean.stateList.contains("CALL_SEEK_TO")) {
                        bean.playedSize = bean.fileSize;
                        bean.downloadSize = bean.playedSize;
                    }

                    copyProxyInfo(bean, mPlayContext.getProxyInfo(bean.contentId));
                    VivoVideoEngine.calcBitrate(bean);
                    PlayDataProfiler.profile(bean);
                } catch (Exception e) {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i("VivoVideoEngineAsync", "getMediaInfo null");
            }
        }

        // Applied again outside the media-info block, so proxy info is still copied when media
        // info is empty or failed to parse.
        if (mPlayContext != null) {
            copyProxyInfo(bean, mPlayContext.getProxyInfo(bean.contentId));
        }
        if (mPlayerImpl != null) {
            mPlayerImpl.appId();
        }

        // Runs after all fields are filled, so it sees the final bean.
        bean.surfaceError = ExceptionChecker.parseSurfaceError(bean);

        //最终还原离开原因...
        int leaveReason = mLeaveReason;
        // When nothing ever rendered, the stored leave reason is replaced by one derived from the
        // AV bean.
        if (!bean.isPlay) {
            leaveReason = VivoVideoEngine.parseLeaveResonWhenNoPlay(mPlayerSdkReportBean.playerSdkAVBean);
        }

        try {
            bean.addExtra("leave_reason", leaveReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        printDLog("leave_reason:" + leaveReason);

        // Bitrate is computed again here, since the call inside the media-info block may have been
        // skipped.
        VivoVideoEngine.calcBitrate(bean);
        VivoVideoEngine.printPreloadInfo(this, mCurBean, bean);
    }
}
