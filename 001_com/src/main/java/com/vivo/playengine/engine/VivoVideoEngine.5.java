package com.vivo.playengine.engine;

import android.media.TimedText;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerSdkAVBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.popcorn.base.Utils;
import java.util.Map;

/**
 * VideoEngine implement class
 */
public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {
    // 是否使用PlayerSwap
    private boolean mUsePlayerSwap = false;

    private boolean mUseProxy = true;
    private PlayerParams mCurrentPlayerParams;
    public UnitedPlayer mPlayerImpl;
    protected IPlayModel mCurBean;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private ReportEventListener mReportEventListener;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private boolean mFirstStart = true;
    private long mFirstStartPlayTime;
    private long mCacheSizeWhenOpen;
    private long mCacheFileSizeWhenOpen;
    private String mCacheSegmentWhenOpen;
    private PlayContext mPlayContext;
    private FirstFrameInfo mDrawFirstFrame = null;
    private boolean mRenderStarted = false;
    private long mCreateTime;
    private String mPrivateTraceId;

    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    private void lambdaOnTimedText(OnPlayerTimedTextListener lis, IRealPlayer player, TimedText text) {
        // Callbacks are dropped when this engine no longer owns the shared player, so a stale
        // engine never sees another video's subtitles.
        if (!isCurrentRealPlay()) {
            return;
        }
        lis.onTimedText(player, text);
    }

    private void lambdaOnVideoSizeChanged(OnPlayerVideoSizeChangedListener listener, IRealPlayer mp, int width, int height) {
        // Same ownership check as for timed text; size events from another engine's playback are
        // ignored.
        if (!isCurrentRealPlay()) {
            return;
        }
        listener.onVideoSizeChanged(mp, width, height);
    }

    private void lambdaSetExtractorDataSource(String playUrl) {
        try {
            // Failures here only log; no data source is set and no error is raised to the caller.
            if (mPlayerImpl == null) {
                BBKLog.e("VivoVideoEngine", "setExtractorDataSource error.mPlayerImpl is null ");
                return;
            }
            if (StringUtils.isNullOrEmpty(playUrl)) {
                BBKLog.e("VivoVideoEngine", "setExtractorDataSource error.playUrl:" + playUrl);
                return;
            }
            mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(playUrl));
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }


    private void notifyLiveReport() {
        final ReportEvent event = ReportEvent.create(5, mCurBean, this, mLivePlayerFullBean);
        mReportEventListener.onReport(event);
    }

    private void notifyStarted() {
        if (mLifeCycleListener != null) {
            // onStarting fires only on the first start of this engine, to the listener and then to
            // this class; later starts go straight to onStarted.
            if (mFirstStart) {
                mLifeCycleListener.onStarting(mFirstStart);
                onStarting(mFirstStart);
                mFirstStart = false;
            }
            // State entries are added only when a lifecycle listener is set.
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_STARTED"));
            mLifeCycleListener.onStarted();
        }
    }


    /**
     * Walks the load milestones in pipeline order and returns the code of the first one whose
     * recorded value parses to zero or less; an empty field is skipped, not treated as missing.
     */
    public static int parseLeaveResonWhenNoPlay(PlayerSdkAVBean playerBean) {
        int reason = -1;
        try {
            // do/while(false) lets each check leave with break, so only the first failing
            // milestone sets the reason.
            do {
                if (!TextUtils.isEmpty(playerBean.openUrlStart)) {
                    long openUrlStartCosy = Long.valueOf(playerBean.openUrlStart);
                    if (openUrlStartCosy <= 0) {
                        reason = 100002;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.openUrlEnd)) {
                    long openUrlEndCost = Long.valueOf(playerBean.openUrlEnd);
                    if (openUrlEndCost <= 0) {
                        reason = 100003;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffVideoStartTime)) {
                    long s = Long.valueOf(playerBean.sniffVideoStartTime);
                    if (s <= 0) {
                        reason = 100004;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffReadDataStartTime)) {
                    long s = Long.valueOf(playerBean.sniffReadDataStartTime);
                    if (s <= 0) {
                        reason = 100005;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffReadDataEndTime)) {
                    long s = Long.valueOf(playerBean.sniffReadDataEndTime);
                    if (s <= 0) {
                        reason = 100006;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.sniffVideoEndTime)) {
                    long s = Long.valueOf(playerBean.sniffVideoEndTime);
                    if (s <= 0) {
                        reason = 100007;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.formatUnpack)) {
                    long s = Long.valueOf(playerBean.formatUnpack);
                    if (s <= 0) {
                        reason = 100008;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.videoCodecInitStart)) {
                    long s = Long.valueOf(playerBean.videoCodecInitStart);
                    if (s <= 0) {
                        reason = 100009;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.videoCodecInitEnd)) {
                    long s = Long.valueOf(playerBean.videoCodecInitEnd);
                    if (s <= 0) {
                        reason = 100010;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(playerBean.decodeVideoStartTime)) {
                    long s = Long.valueOf(playerBean.decodeVideoStartTime);
                    if (s <= 0) {
                        reason = 100011;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.decodeAudioStartTime)) {
                    long s = Long.valueOf(playerBean.decodeAudioStartTime);
                    if (s <= 0) {
                        reason = 100012;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.decodeAudioEndTime)) {
                    long s = Long.valueOf(playerBean.decodeAudioEndTime);
                    if (s <= 0) {
                        reason = 100013;
                        break;
                    }
                }
                // Re-checks decodeVideoStartTime with a later code; 100011 above already breaks on
                // the same value, so this branch can only see a positive value.
                if (!TextUtils.isEmpty(playerBean.decodeVideoStartTime)) {
                    long s = Long.valueOf(playerBean.decodeVideoStartTime);
                    if (s <= 0) {
                        reason = 100014;
                        break;
                    }
                }

                // Same field as the 100013 check above, so 100015 is reached only when that
                // earlier check passed.
                if (!TextUtils.isEmpty(playerBean.decodeAudioEndTime)) {
                    long s = Long.valueOf(playerBean.decodeAudioEndTime);
                    if (s <= 0) {
                        reason = 100015;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.decodeVideoEndTime)) {
                    long s = Long.valueOf(playerBean.decodeVideoEndTime);
                    if (s <= 0) {
                        reason = 100016;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.userSetSurface)) {
                    long s = Long.valueOf(playerBean.userSetSurface);
                    if (s <= 0) {
                        reason = 100017;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.codecSetSurface)) {
                    long s = Long.valueOf(playerBean.codecSetSurface);
                    if (s <= 0) {
                        reason = 100018;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.codecFirstFrameTime)) {
                    long s = Long.valueOf(playerBean.codecFirstFrameTime);
                    if (s <= 0) {
                        reason = 100019;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(playerBean.userFirstFrameTime)) {
                    long s = Long.valueOf(playerBean.userFirstFrameTime);
                    if (s <= 0) {
                        reason = 100020;
                        break;
                    }
                }
                // Every non-empty milestone was positive, so the generic code 100001 is returned;
                // -1 comes back only when a field fails to parse and the catch below swallows it.
                reason = 100001;
            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reason;
    }

    /**
     * @param bean data
     * @see #getTs(String)
     */
    public static void print(VivoEngineReportBean bean) {
        PlayerSdkAVBean playerBean = JsonUtils.decode(bean.avInfo, PlayerSdkAVBean.class);
        if (playerBean == null) {
            return;
        }
        long startPlayTs = getTs(playerBean.startPlayTime);
        // Falls back to the report bean's own start time when the player-side start time is absent
        // or not positive.
        startPlayTs = startPlayTs <= 0 ? bean.startPlayTime : startPlayTs;
        long sniffReadDataStartTime = getTs(playerBean.sniffReadDataStartTime);
        long sniffReadDataEndTime = getTs(playerBean.sniffReadDataEndTime);
        long formatUnpack = getTs(playerBean.formatUnpack);
        long audioCodecInitStart = getTs(playerBean.audioCodecInitStart);
        long audioCodecInitEnd = getTs(playerBean.audioCodecInitEnd);
        long videoCodecInitStart = getTs(playerBean.videoCodecInitStart);
        long videoCodecInitEnd = getTs(playerBean.videoCodecInitEnd);
        long decodeAudioStart = getTs(playerBean.decodeAudioStartTime);
        long decodeAudioEnd = getTs(playerBean.decodeAudioEndTime);
        long decodeVideoStart = getTs(playerBean.decodeVideoStartTime);
        long decodeVideoEnd = getTs(playerBean.decodeVideoEndTime);
        // 设置surface
        long setSurface = getTs(playerBean.setSurface);
        // 渲染首帧
        long firstRenderTs = bean.firstRenderTs;

        // Each cost is the gap between two consecutive milestones, e.g. start 1000 and sniff read
        // start 1150 gives startToSniff 150; a milestone that getTs returns as 0 makes the gap
        // negative or huge, so read these as diagnostics only.
        long sniffReadDataCost = sniffReadDataStartTime - startPlayTs;
        long readDataCost = sniffReadDataEndTime - sniffReadDataStartTime;
        long unpackCost = formatUnpack - sniffReadDataEndTime;
        // Codec init starts at whichever of audio or video began first; if one side never recorded
        // a time (0), the min is 0 and this cost turns negative.
        long initCodecCost = Math.min(audioCodecInitStart, videoCodecInitStart) - formatUnpack;
        // audio codec初始化耗时
        long audioCodecInitCost = audioCodecInitEnd - audioCodecInitStart;
        // video codec初始化耗时
        long videoCodecInitCost = videoCodecInitEnd - videoCodecInitStart;
        long decodeCodecCost = decodeVideoStart - videoCodecInitEnd;
        long decodeVideoCost = decodeVideoEnd - decodeVideoStart;
        long decodeAudioCost = decodeAudioEnd - decodeAudioStart;


        /*
         * 至首帧渲染完成的耗时
         * prerender统计至setsurface开始，否则为音视频解码完成
         */

        long renderCost;
        // With prerender finished, render time counts from setSurface, because decoding already
        // ran before the surface existed; otherwise it counts from the later of audio or video
        // decode end.
        if (getTs(bean.preRenderEndTs) > 0) {
            renderCost = firstRenderTs - setSurface;
        } else {
            renderCost = firstRenderTs - Math.max(decodeAudioEnd, decodeVideoEnd);
        }


        // prerender 起点终点的时间戳
        long preRenderStart = getTs(bean.preRenderStartTs);
        long preRenderEnd = getTs(bean.preRenderEndTs);

        long proxyAddTs = getTs(bean.proxyAddTask);
        long proxyStartTs = getTs(bean.proxyStartTask);

        long cacheSize = bean.cacheSize;
        long moovSize = bean.moovSize;

        // prerender 是否命中
        boolean prerenderHit = preRenderEnd > preRenderStart && preRenderStart > 0;

        // 代理是否命中
        boolean proxyHit = (proxyStartTs > 0 && cacheSize >= 819200L && cacheSize > moovSize) || cacheSize >= bean.fileSize;

        String costInfo = "---cost: " + bean.firstRenderCostTime + "---"
                + "\n" + "startToSniff: " + sniffReadDataCost
                + "\n" + "sniffCost: " + readDataCost
                + "\n" + "sniffToUnpack: " + unpackCost
                + "\n" + "unpackToCodecInit: " + initCodecCost
                + "\n" + "initAudioCodecCost: " + audioCodecInitCost
                + "\n" + "initVideoCodecCost: " +  videoCodecInitCost
                + "\n" + "initCodecToDecode: " +  decodeCodecCost
                + "\n" + "decodeVideoCost: " +  decodeVideoCost
                + "\n" + "decodeAudioCost: " + decodeAudioCost
                + "\n" + "renderCost: " + renderCost
                + "\n" + "---cost end ---";

        String strategyInfo = "---strategy start ---"
                + "\n" + "proxy open: " + (proxyAddTs > 0)
                + "\n" + "proxy hit: " + proxyHit
                + "\n" + "preRender open: " + (preRenderStart > 0)
                + "\n" + "preRender hit: " + prerenderHit
                + "\n" + "---strategy end ---";

        BBKLog.i("VivoVideoEngine-parseData", bean.avInfo);
        BBKLog.i("VivoVideoEngine-parseData", strategyInfo);
        BBKLog.i("VivoVideoEngine-parseData", costInfo);
    }

    private static String parseProgressMsg(VivoEngineReportBean bean, String startKey, String endKey, String startErrorMsg, String endErrorMsg) {
        if (bean == null || TextUtils.isEmpty(bean.avInfo) || TextUtils.isEmpty(startKey) || TextUtils.isEmpty(endKey)) {
            return null;
        }
        Map<String, String> infoMap = JsonUtils.decode(bean.avInfo, new TypeToken<Map<String, String>>() {
        }.getType());
        if (infoMap == null || infoMap.isEmpty()) {
            return null;
        }
        String startTag = infoMap.get(startKey);
        String endTag = infoMap.get(endKey);

        // Long.parseLong throws on a non-numeric value and nothing here catches it, so callers see
        // the exception instead of null.
        boolean hadStart = !TextUtils.isEmpty(startTag) && Long.parseLong(startTag) > 0;
        // An end stamp only counts once the start counted, so a missing start always reports
        // startErrorMsg even if the end is set.
        boolean hadEnd = hadStart && !TextUtils.isEmpty(endTag) && Long.parseLong(endTag) > 0;

        // null means both stages completed; otherwise the message names the first stage that did
        // not.
        if (hadStart && hadEnd) {
           return null;
        } else if (hadStart) {
            return endErrorMsg;
        } else {
            return startErrorMsg;
        }
    }


    public static void printPreloadInfo(IRealPlayer player, IPlayModel ctx, VivoEngineReportBean bean) {
        final String TAG = "V_PRELOAD_INFO";
        if (player == null || ctx == null || bean == null) {
            BBKLog.i(TAG, "invalid params");
            return;
        }

        String proxyAddTs = bean.proxyAddTask;
        String proxyStartTs = bean.proxyStartTask;
        String proxyReadyTs = bean.proxyReady;
        String proxyError = bean.proxyAddTaskError;

        String preCallTs = bean.preRenderCallTs;
        String preStartTs = bean.preRenderStartTs;
        String preEndTs = bean.preRenderEndTs;
        String preError = bean.prerenderAddError;

        String pos = bean.listPos;
        // Sizes are logged in KiB by integer division, so anything under 1024 bytes prints as 0.
        String switchSize = String.valueOf(bean.switchSize / 1024);
        String localSize = String.valueOf(bean.localSize / 1024);
        long firstRenderCostTime = bean.firstRenderCostTime;
        // Any negative cost is folded to -1 so "not rendered" reads the same in every log line.
        firstRenderCostTime = firstRenderCostTime < 0 ? -1 : firstRenderCostTime;
        String costTime = String.valueOf(firstRenderCostTime);
        String cacheSize = String.valueOf(bean.cacheSize / 1024);
        String currentSize = String.valueOf(bean.preloadSize / 1024);
        String fileSize = String.valueOf(bean.fileSize / 1024);
        String preReadyFlag = TextUtils.isEmpty(preEndTs) ? "no" : "yes";
        String bufferSize = String.valueOf(bean.bufferSize / 1024);

        String isDynamic = String.valueOf(BufferControl.isDynamicBuffer(ctx));
        Pair<Long, Long> waterBuffer = ctx.ctx().getPlayRuntimeConfig().getWaterBufferRange(ctx, player);
        String lowWater = String.valueOf(waterBuffer.first);
        String highWater = String.valueOf(waterBuffer.second);
        String useProxy = String.valueOf(ctx.ctx().isUseProxyDataSource());
        String diskId = Utils.makeDiskId(ctx.playVideoUniqId());
        if (!TextUtils.isEmpty(diskId)) {
            // Only the first four characters of the disk id are logged, enough to match entries.
            diskId = diskId.length() > 4 ? diskId.substring(0, 4) : diskId;
        }

        String bufferBaseInfo = String.format("\nbase  [cost: %s, pos: %s, prerender: %s, id: %s, disk: %s]"
                + "\nbuffer[duration: %s, size: %s, start: %s, end: %s]"
                + "\ncache [cache: %s, local: %s, switch: %s, target: %s, file: %s, seg: %s]"
                + "\nproxy [add: %s, start: %s, ready: %s, err: %s]"
                + "\nrender[call: %s, start: %s, end: %s, err: %s, play: %s]",
                costTime, pos, preReadyFlag, bean.contentId, diskId,
                bean.bufferPosition, bufferSize, bean.startBufferName, bean.endBufferName,
                cacheSize, localSize, switchSize, currentSize, fileSize, bean.cacheSegment,
                proxyAddTs, proxyStartTs, proxyReadyTs, proxyError,
                preCallTs, preStartTs, preEndTs, preError, bean.startPlayTime);

        boolean singleListWithPause = false;
        if (!TextUtils.isEmpty(bean.cacheKey) && !TextUtils.isEmpty(bean.playKey)) {
            // Differing cache and play keys mean the list entry was reused for another video,
            // which is logged like a play that never happened.
            singleListWithPause = !bean.cacheKey.equals(bean.playKey);
        }

        // Waiting time is measured from the bean's start time up to this print, so it grows the
        // later the report is printed.
        if (!bean.isPlay || singleListWithPause) {
            long waitTimes = System.currentTimeMillis() - bean.startPlayTime;
            String cancelPlay = getNotPlayedInfo(bean);
            String pauseMsg = null;
            if (!TextUtils.isEmpty(bean.stateList) && bean.stateList.contains("CALL_PAUSE")) {
                pauseMsg = "paused";
            }
            bufferBaseInfo += ("\nmsg[wait: " + waitTimes);
            if (!TextUtils.isEmpty(cancelPlay) && !TextUtils.isEmpty(pauseMsg)) {
                bufferBaseInfo += (", " + cancelPlay + ", " + pauseMsg + "]");
            } else if (!TextUtils.isEmpty(cancelPlay)) {
                bufferBaseInfo += (", " + cancelPlay + "]");
            } else if (!TextUtils.isEmpty(pauseMsg)) {
                bufferBaseInfo += (", " + pauseMsg + "]");
            } else {
                bufferBaseInfo += "]";
            }
            if (singleListWithPause) {
                bufferBaseInfo += "\nkey[cache: " + bean.cacheKey + ", play: " + bean.playKey + "]";
            }
        }
        BBKLog.i(TAG, bufferBaseInfo);
    }

    private void printDLog(String log) {
        BBKLog.d("VivoVideoEngine", "%s,sdk :%s, player:%s", log, this, mPlayerImpl);
    }

    private void reportStartPlay(IPlayModel bean) {
        // Runs once per engine: mFirstStartPlayTime stays set, so later starts skip the cache
        // snapshot and the type-1 report.
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            long cost = mFirstStartPlayTime - mCreateTime;
            if (bean != null) {
                // Cache figures are only queried for on-demand video with an address; live streams
                // and images record zero.
                if (!bean.isLive() && !bean.isImage() && bean.address() != null) {
                    mCacheSizeWhenOpen = VivoVideoEngineUtils.getCacheSize(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                    mCacheSegmentWhenOpen = VivoVideoEngineUtils.getCacheSegment(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                    mCacheFileSizeWhenOpen = VivoVideoEngineUtils.getCacheFileSize(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                } else {
                    mCacheFileSizeWhenOpen = mCacheSizeWhenOpen = 0;
                }
                if (!bean.isImage()) {
                    mPlayerSdkReportBean.cacheSizeWhenOpen = mCacheSizeWhenOpen;
                    if (mReportEventListener != null) {
                        final ReportStartPlayInfo playData = new ReportStartPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mCacheSizeWhenOpen,
                            cost, getReportPlayerBean());
                        ReportEvent reportEvent = ReportEvent.create(1, mCurBean, this, playData);
                        mReportEventListener.onReport(reportEvent);
                    }
                }
            }
            printDLog("singler_player start time:" + cost);
        }
        // Same 800 KiB threshold as proxy hit above. Runs on every start, not just the first, and
        // passes bean even when it is null.
        if (mPlayerSdkReportBean.cacheSizeWhenOpen >= 819200L) {
            mPlayContext.getCacheControl().addFinishCacheVideoId(bean);
        }

        SystemUtils.initCpuUsage();
    }



    private void resetInternal() {
        printDLog("resetInternal");

        // When the player is shared through the search adapter, reset is skipped entirely so the
        // other owner keeps its state, and the first-frame flags below are left unchanged too.
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d("VivoVideoEngine", "share_player resetInternal stop");
            return;
        }
        if (mPlayerImpl == null) {
            return;
        }
        TraceUtil.beginSection("mPlayerImpl.reset");
        // A UnitedDataPlayer can be bound to another engine; reset it only if that engine marked
        // it as needing reset, then bind it to this engine.
        if (mPlayerImpl instanceof UnitedDataPlayer && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != null && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != this) {
            if (((UnitedDataPlayer) mPlayerImpl).isNeedReset()) {
                printDLog("reset when init, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
                resetOrPause();
            }
        }
        // Binding must happen after the optional reset, so the reset acts on the previous owner's
        // playback.
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
        TraceUtil.endSection();

        // Clears first-frame state so the next first frame of the new source is reported again.
        mDrawFirstFrame = null;
        mRenderStarted = false;
        VivoPlayerView rootView = getVivoPlayerView();
        if (rootView instanceof UnitedPlayerView) {
            ((UnitedPlayerView) rootView).resetFirstFrameInternal();
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RESET"));
    }

    private void resetOrPause() {
            mPlayerImpl.reset();
    }

    private void resetWhenRelease() {
        // The cast relies on isCurrentRealPlay meaning mPlayerImpl is a UnitedDataPlayer bound to
        // this engine; after the reset the flag is cleared so the next owner does not reset again.
        if (isCurrentRealPlay()) {
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }
    
    private void setCurrentPlayInfo(PlayerParams params) {
        mCurrentPlayerParams = params;

        // Publishes this play into the shared static data so other engines can see what the shared
        // player is playing; the last caller wins.
        VivoVideoEngineShareData.setCurrentPlayUrl(params.getPlayUrl());
        VivoVideoEngineShareData.setCurrentCacheKey(params.getCacheKey());
        VivoVideoEngineShareData.setCurrentPlayer(this.mPlayerImpl);
    }
}
