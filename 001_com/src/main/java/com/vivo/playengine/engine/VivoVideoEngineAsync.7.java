package com.vivo.playengine.engine;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import com.vivo.playengine.engine.effect.VideoSurface;
import com.vivo.playengine.engine.effect.VideoTextureRenderer;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.NetworkUtils;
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
import com.vivo.player.scene.SceneUtil;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.popcorn.io.NetworkStateInfo;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {
    public UnitedPlayer mPlayerImpl;

    @Nullable
    Handler mHandler;
    private Runnable mGetPostionRunnable;
    protected IPlayModel mCurBean;
    protected IPlayModel mPreBean;

    private VideoTextureRenderer mVideoTextureRenderer;
    private VideoSurface mVideoSurface;


    protected OnPlayerLifeCycleListener mLifeCycleListener;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    private int mEngineState = 0; // 0: idle, 1: start
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private ReportEventListener mReportEventListener;
    private long mFirstStartPlayTime;
    private boolean mFirstStart = true;
    private Surface mSurfaceHolder;
    private Surface mOriginSurface;
    private boolean mRenderStarted = false;
    private volatile FirstFrameInfo mDrawFirstFrame = null;
    private Constants.BufferLevelState mBufferLevelState;

    private int mReplaceSurfaceCount;
    private int mErrorCode;
    private long mCacheSizeWhenOpen;
    private String mCacheSegmentWhenOpen;
    private long mCacheFileSizeWhenOpen;
    private PlayerParams mCurrentPlayerParams;
    private boolean isShowToast;
    private boolean mEffectIsOpen;
    private int mEffectCloseReason;

    private long mCreateTime;
    private PlayContext mPlayContext;

    private boolean isReleasing = false;
    private String mPrivateTraceId;
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    private long mBufferedPosition;
    private long mPosition;

    private void startPlayInner(IPlayModel bean) {
        printDLog("startPlay");
        mCurBean = bean;
        if (mCurBean != null && mCurBean.ctx() != null) {
            mCurBean.ctx().getPreloadWhenIdleHandler().setPlayingVideo(mCurBean.videoId());
        }
        // Recorded before the player check, so this engine becomes the last opener even when no
        // player exists yet.
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);

        // The water level is pushed to cache control before the null check on the player below.
        // mCurBean.address() is dereferenced here, so bean must not be null at this point.
        if (mBufferLevelState != null && !TextUtils.isEmpty(mCurBean.address()) && mPlayerImpl != null) {
            BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
            mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), bean.address(), mBufferLevelState);
        }
        if (mPlayerImpl == null) {
            return;
        }
        // Captured before playback starts so the report can compare buffering from this point.
        mReportBean.startBufferPos = mPlayerImpl.getBufferedPosition();

        // For the two error codes checked here on non-cacheable media, the player view is
        // re-attached on the UI thread to get a fresh surface, and the player is initialised again
        // before playback starts.
        if (!bean.canCache() && (mErrorCode == 302200 || mErrorCode == 401012)) {
            executeOnUIThread(() -> replaceSurface());
            doInit();
        }
        if(!StringUtils.isNullOrEmpty(bean.address())){
            String netAddress = VideoUtils.getRealPlayUrl(Uri.parse(bean.address()));
            NetworkStateInfo.startPlay(netAddress, bean.uuid());
        }

        startPlayInternal(bean);

        setWeakNetBuffer(bean);
        // Marks the engine as started (1), and is only reached when a player exists.
        mEngineState = 1;
    }

    // 重新添加播放器view，以替换surface
    private void replaceSurface() {
        View view = getVivoPlayerView();
        if (view != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface, code:" + mErrorCode);
            ViewGroup parent = ((ViewGroup) view.getParent());
            // Removing the view and adding it back at the same index keeps the sibling order and
            // forces a new surface. mReplaceSurfaceCount counts only successful swaps.
            if (parent != null && parent.indexOfChild(view) != -1) {
                int index = parent.indexOfChild(view);
                parent.removeView(view);
                parent.addView(view, index);
                mReplaceSurfaceCount++;
            }
        }
    }

    private void setExtractorDataSourceInternal(String playUrl) {
        try {
            if (mPlayerImpl == null) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.mPlayerImpl is null ");
                return;
            }
            if (StringUtils.isNullOrEmpty(playUrl)) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.playUrl:" + playUrl);
                return;
            }

            mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(playUrl));


        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void stopInternal() {
        printDLog("stop");
        // Another engine may now own the shared player, and stopping it from here would stop that
        // engine's playback, so the stop is only logged.
        boolean isPlayingSelf = isCurrentRealPlay();
        if (!isPlayingSelf) {
            BBKLog.w("VivoVideoEngineAsync", "stop Failed");
        }

        if (mPlayerImpl != null && isPlayingSelf) {
            mPlayerImpl.stop();
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_STOP"));
        }
    }

    private void updateVolumeInternal(float left, float right) {
        if (mPlayerImpl != null) {
            mPlayerImpl.updateVolume(left, right);
        }
    }

    private void notifyLiveReport() {
        // The listener is read once into a local, so the posted task uses the same instance even
        // if the field changes before it runs.
        ReportEventListener listener = mReportEventListener;
        if (listener != null) {
            ReportEvent event = ReportEvent.create(5, mCurBean, this, mLivePlayerFullBean);
            executeOnUIThread(() -> deliverLiveReport(listener, event));
        }
    }

    /**
     * With no lifecycle listener nothing is recorded, not even the NOTIFY_STARTED state.
     */
    private void notifyStarted() {
        OnPlayerLifeCycleListener listener = mLifeCycleListener;
        if (listener != null) {
            // onStarting fires only once per engine, with true. Later starts only deliver
            // onStarted.
            if (mFirstStart) {
                listener.onStarting(mFirstStart);
                onStarting(mFirstStart);
                mFirstStart = false;
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_STARTED"));
            listener.onStarted();
        }

    }


    private static void print(VivoEngineReportBean bean) {
        // Each value below is a difference between two timestamps. A stage whose timestamp is
        // missing (0) gives a large or negative figure, so these are log diagnostics only.
        PlayerSdkAVBean sdkAVBean = JsonUtils.decode(bean.avInfo, PlayerSdkAVBean.class);
        long startPlayTime = getTs(sdkAVBean.startPlayTime);
        /*
         * 当无法获取到播放器的startPlayTime 时，使用bean.startPlayTime 作为起始位置
         */
        if (startPlayTime <= 0) {
            startPlayTime = bean.startPlayTime;
        }
        long playSniffReadDataStartTime = getTs(sdkAVBean.sniffReadDataStartTime);
        long playSniffReadDataEndTime = getTs(sdkAVBean.sniffReadDataEndTime);
        long playUnpackTime = getTs(sdkAVBean.formatUnpack);
        long playerAudioInitStart = getTs(sdkAVBean.audioCodecInitStart);
        long playerAudioInitEnd = getTs(sdkAVBean.audioCodecInitEnd);
        long playerVideoInitStart = getTs(sdkAVBean.videoCodecInitStart);
        long playerVideoInitEnd = getTs(sdkAVBean.videoCodecInitEnd);
        long playerAudioDecodeStart = getTs(sdkAVBean.decodeAudioStartTime);
        long playerAudioDecodeEnd = getTs(sdkAVBean.decodeAudioEndTime);
        long playerVideoDecodeStart = getTs(sdkAVBean.decodeVideoStartTime);
        long playerVideoDecodeEnd = getTs(sdkAVBean.decodeVideoEndTime);
        long playerRenderEnd = getTs(sdkAVBean.setSurface);
        long firstRenderTs = bean.firstRenderTs;
        long spendPlayerStartPlayTs = playSniffReadDataStartTime - startPlayTime;
        long spendSniff = playSniffReadDataEndTime - playSniffReadDataStartTime;
        long spendPreVideo = playUnpackTime - playSniffReadDataEndTime;
        // Codec init begins at the earlier of the audio and video init starts.
        long spendInitCodec = Math.min(playerAudioInitStart, playerVideoInitStart) - playUnpackTime;

        long spendInitAudioCodec = playerAudioInitEnd - playerAudioInitStart;
        long spendInitVideoCodec = playerVideoInitEnd - playerVideoInitStart;
        long spendStartDecodeVideo = playerVideoDecodeStart - playerVideoInitEnd;
        long spendDecodeVideo = playerVideoDecodeEnd - playerVideoDecodeStart;
        long spendDecodeAudio = playerAudioDecodeEnd - playerAudioDecodeStart;
        long spendRender;

        // With pre-render the surface was already attached, so render time is measured from
        // setSurface. Otherwise it is measured from whichever decode finished last.
        if (getTs(bean.preRenderEndTs) > 0) {
            spendRender = firstRenderTs - playerRenderEnd;
        } else {
            spendRender = firstRenderTs - Math.max(playerAudioDecodeEnd, playerVideoDecodeEnd);
        }

        long preRenderStart = getTs(bean.preRenderStartTs);
        long preRenderEnd = getTs(bean.preRenderEndTs);

        // proxy
        long proxyAddTask = getTs(bean.proxyAddTask);
        long proxyStartTask = getTs(bean.proxyStartTask);
        long cacheSize = bean.cacheSize;
        long moovSize = bean.moovSize;

        // A pre-render hit needs a recorded start and an end later than that start.
        boolean isPreRenderHit = preRenderEnd > preRenderStart && preRenderStart > 0;
        // A proxy hit needs the proxy task to have started and at least 819,200 cached bytes (100
        // * 8 * 1024) beyond the moov size. A cache that already covers the whole file counts as a
        // hit on its own.
        boolean isProxyHit = (proxyStartTask > 0 && cacheSize >= (100 * 8 * 1024) && cacheSize > moovSize) || (cacheSize >= bean.fileSize);

        String costStr = "---cost: " + bean.firstRenderCostTime + "---\n" +
                "startToSniff: " + spendPlayerStartPlayTs + "\n" +
                "sniffCost: " + spendSniff + "\n" +
                "sniffToUnpack: " + spendPreVideo + "\n" +
                "unpackToCodecInit: " + spendInitCodec + "\n" +
                "initAudioCodecCost: " + spendInitAudioCodec + "\n" +
                "initVideoCodecCost: " + spendInitVideoCodec + "\n" +
                "initCodecToDecode: " + spendStartDecodeVideo + "\n" +
                "decodeVideoCost: " + spendDecodeVideo + "\n" +
                "decodeAudioCost: " + spendDecodeAudio + "\n" +
                "renderCost: " + spendRender + "\n" +
                "---cost end ---";

        String strategyStr = "---strategy start ---\n" +
                "proxy open: " + (proxyAddTask > 0) + "\n" +
                "proxy hit: " + isProxyHit + "\n" +
                "preRender open: " + (preRenderStart > 0) + "\n" +
                "preRender hit: " + isPreRenderHit + "\n" +
                "---strategy end ---";
        BBKLog.i("VivoVideoEngineAsync-parseData", bean.avInfo);
        BBKLog.i("VivoVideoEngineAsync-parseData", strategyStr);
        BBKLog.i("VivoVideoEngineAsync-parseData", costStr);
    }

    private void printDLog(String msg) {
        BBKLog.d("VivoVideoEngineAsync", "%s,sdk :%s, player:%s", msg, this, mPlayerImpl);
    }

    private void reportStartPlay(IPlayModel playModel) {
        // The first-start timestamp, cache snapshot and start report are taken only on the first
        // call for this engine. Later calls only re-check the cache threshold and reset CPU usage.
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            long costTime = mFirstStartPlayTime - mCreateTime;
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            if (playModel != null) {
                // Live, image or context-less models have no proxy cache to measure, so their open
                // cache sizes are recorded as 0.
                if (playModel.isLive() || playModel.isImage() || playModel.address() == null || playModel.ctx() == null) {
                    mCacheSizeWhenOpen = 0;
                    mCacheFileSizeWhenOpen = 0;
                } else {
                    mCacheSizeWhenOpen = VivoVideoEngineUtils.getCacheSize(mPlayContext.getVideoProxyCacheManager(), playModel.playVideoUniqId());
                    mCacheSegmentWhenOpen = VivoVideoEngineUtils.getCacheSegment(mPlayContext.getVideoProxyCacheManager(), playModel.playVideoUniqId());
                    mCacheFileSizeWhenOpen = VivoVideoEngineUtils.getCacheFileSize(mPlayContext.getVideoProxyCacheManager(), playModel.playVideoUniqId());
                    BBKLog.i("PreloadWhenIdle", "start play: " + playModel.ctx().getPreloadWhenIdleHandler().getPositionInfo(playModel.videoId()) + ", id = " + playModel.videoId() + ", cache = " + mCacheSizeWhenOpen);
                }

                if (!playModel.isImage()) {
                    mPlayerSdkReportBean.cacheSizeWhenOpen = mCacheSizeWhenOpen;
                    mPlayerSdkReportBean.sceneType = SceneUtil.getInstance().getLastSceneType();
                    mPlayerSdkReportBean.sceneTime = SceneUtil.getInstance().getSceneTime();
                    mPlayerSdkReportBean.wifiStrength = NetworkUtils.getWIFIStrength();

                    ReportEventListener listener = mReportEventListener;
                    if (listener != null) {
                        ReportStartPlayInfo info = new ReportStartPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mCacheSizeWhenOpen, costTime, getReportPlayerBean());
                        ReportEvent event = ReportEvent.create(1, mCurBean, this, info);
                        executeOnUIThread(() -> deliverStartPlayReport(listener, event));
                    }
                }
            }

            printDLog("singler_player start , player create time:" + costTime + " , firstStartPlayTime : " + mFirstStartPlayTime);
        }

        // This check runs on every call, using the value saved at first start, and passes
        // playModel even when it may be null.
        if (mPlayerSdkReportBean.cacheSizeWhenOpen >= (100 * 8 * 1024)) {
            mPlayContext.getCacheControl().addFinishCacheVideoId(playModel);
        }

        SystemUtils.initCpuUsage();

    }

    private void resetBufferDurationRange() {
        // Falls back to the previous model so the range can still be set after the current model
        // has been cleared.
        IPlayModel playModel = (mCurBean == null ? mPreBean : mCurBean);

        if (mPlayerImpl == null || playModel == null) {
            return;
        }

        // Only proxied, cacheable playback gets its range changed; other playback keeps the range
        // it already has.
        if (!mPlayContext.isUseProxyDataSource() || !playModel.canCache()) {
            return;
        }

        // 视频时长短于水位上限时，按时长重新设置bufferrange
        Pair<Integer, Integer> bufferTimeFilter = getWaterBufferRange(playModel, this);
        long duration = mPlayerImpl.getDuration();
        // The range is only shrunk when the clip is shorter than the current upper limit and that
        // limit is above 10 s, so the new upper limit of at least 10 s never exceeds the old one.
        if (duration > 0 && duration < bufferTimeFilter.second && bufferTimeFilter.second > 10 * 1000) {
            // Rounds the duration down to whole seconds with a floor of 10 s, and the lower limit
            // sits 3 s below it. For example, a duration of 12,345 ms gives a range of 9,000 to
            // 12,000 ms, and 4,500 ms gives 7,000 to 10,000 ms.
            int newUpperLimit = Math.max(((int) duration) / 1000 * 1000, 10 * 1000);
            int newLowerLimit = newUpperLimit - (3 * 1000);
            mPlayerImpl.setBufferDurationRange(newLowerLimit, newUpperLimit);
        }

    }


    private void resetInternal() {
        printDLog("resetInternal");
        // While the shared player is held elsewhere, the reset is skipped entirely, including the
        // first-frame state below.
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d("VivoVideoEngineAsync", "share_player resetInternal stop");
            return;
        }
        if (mPlayerImpl == null) {
            return;
        }

        TraceUtil.beginSection("mPlayerImpl.reset");
        // When the shared player is still bound to another engine that needs a reset, it is reset
        // here before being rebound to this engine, so the previous engine's state does not leak
        // into this one.
        if ((mPlayerImpl instanceof UnitedDataPlayer) && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != null && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != this && ((UnitedDataPlayer) mPlayerImpl).isNeedReset()) {
            printDLog("reset when init, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
        }

        // Binding must come after the reset above, otherwise the real-player check would already
        // see this engine.
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            // 绑定真实的播放器
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
        TraceUtil.endSection();

        // Clears first-frame tracking so the next frame is reported as a new first frame.
        mDrawFirstFrame = null;
        mRenderStarted = false;
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView instanceof UnitedPlayerView) {
            ((UnitedPlayerView) playerView).resetFirstFrameInternal();
        }

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RESET"));
    }

    private void resetOrPause() {
        mPlayerImpl.reset();
    }

    private void resetPositionInfo() {
        // -1 marks the positions as unknown rather than at position 0.
        this.mBufferedPosition = -1;
        this.mPosition = -1;
    }

    private void resetWhenRelease() {
        // Only the engine currently bound to the shared player resets it. The cast assumes
        // isCurrentRealPlay implies mPlayerImpl is a UnitedDataPlayer.
        if (isCurrentRealPlay()) {
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }


    private void sendGetPositionMsg() {
        // Polls the position every 100 ms. mHandler is nullable and is not checked here.
        mHandler.postDelayed(mGetPostionRunnable, 100L);

    }

    /**
     * 存储playerParams
     *
     * @param playerParams
     */
    private void setCurrentParams(PlayerParams playerParams) {
        mCurrentPlayerParams = playerParams;
    }

    /**
     * 最终确定播放的信息
     */
    private void setCurrentPlayInfo(IPlayModel model) {
        // Shared current-play data is not written while releasing or after release, so a dying
        // engine cannot overwrite the active one's data.
        if (model != null && !isRelease() && !isReleasing) {
            VivoVideoEngineShareData.setCurrentPlayUrl(model.address());
            VivoVideoEngineShareData.setCurrentCacheKey(model.cacheKey());
            VivoVideoEngineShareData.setCurrentPlayer(mPlayerImpl);
            mReportBean.playKey = model.playVideoUniqId();
        }
    }

    private void setEffectIsOpen() {
        if (mPlayerImpl == null) {
            return;
        }
        int videoWidth = mPlayerImpl.getVideoWidth();
        int videoHeight = mPlayerImpl.getVideoHeight();
        // A reason of 0 means the effect is enabled, and any other value is stored as the close
        // reason. Nothing is applied without a video surface.
        int reason = getEffectCloseReason(videoWidth, videoHeight);
        mEffectCloseReason = reason;
        if (mVideoSurface != null) {
            boolean isOpen = reason == 0;
            mVideoSurface.setEffectOpen(isOpen);
            mEffectIsOpen = isOpen;
            if (isOpen) {
                // The "running" log is written once per engine.
                if (!isShowToast) {
                    printDLog("vivo_effect is running");
                    isShowToast = true;
                }
            }
            printDLog("vivo_update_surface setEffectIsOpen:" + isOpen);
        }

    }


    private void setPlayViewInternal(VivoPlayerView playerView, PlayContext playContext, boolean openEffect) {
        printDLog("setPlayViewInternal,playerview:" + playerView);
        if (playerView == null) {
            return;
        }
        addFrameListenerIfNeed(playContext, openEffect);
        // Only the engine bound to the shared player attaches it to the view, so a stale engine
        // cannot steal the view.
        if (isCurrentRealPlay()) {
            TraceUtil.beginSection("playerView.setPlayer");
            mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_SET_PLAYER_VIEW"));
            playerView.setPlayer(mPlayerImpl);
            TraceUtil.endSection();
        }
    }

    private Surface setSurfaceHook(Surface surface, String scene) {
        Surface outPutSurface = surface;
        // Passing the effect surface back in would make it render into itself, so it is returned
        // unchanged.
        if (mVideoSurface != null && surface == mVideoSurface) {
            return surface;
        }
        // The caller's surface is kept and used as the effect renderer's output, while the player
        // gets the effect surface when one exists.
        mOriginSurface = surface;

        if (mVideoSurface == null) {
            outPutSurface = surface;
        } else {
            outPutSurface = mVideoSurface;
        }
        if ((mVideoSurface != null && mVideoTextureRenderer != null)) {
            printDLog("vivo_update_surface updateRenderSurface " + surface);
            mVideoSurface.updateRenderSurface(surface);
        }
        printDLog("vivo_update_surface setSurfaceHook origin:" + surface + ",result:" + outPutSurface + ",scence:" + scene);

        mSurfaceHolder = outPutSurface;
        return outPutSurface;
    }
}
