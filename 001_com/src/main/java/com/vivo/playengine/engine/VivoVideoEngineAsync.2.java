package com.vivo.playengine.engine;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LogPrinter;
import android.util.Pair;
import com.vivo.playengine.engine.effect.VideoSurface;
import com.vivo.playengine.engine.effect.VideoTextureRenderer;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.AsyncMsg;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

import app.popcorn.PopcornConfig;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {

    protected OnPlayerErrorListener mErrorListener;

    private IRealPlayer.PlayerFrameCallback mFrameCallback;
    private boolean mUseSoftDecoder;
    private VideoSurface mVideoSurface;
    private VideoTextureRenderer mVideoTextureRenderer;
    private boolean mUseProxy = true;
    private AsyncMsg mLastMsg;
    private boolean mEnableOptVolume = false;
    private BufferControl mBufferControl = new BufferControl();

    private PlayContext mPlayContext;

    private String mPrivateTraceId;

    public UnitedPlayer mPlayerImpl;
    private float mBaseAudioVolume;

    private interface Callable<T> {
        T call();
    }

    /**
     * Returns null when the engine or model is missing or the address is empty. It also returns
     * null, after reporting error "20000" to the error listener, when no real play URL can be
     * resolved from the address.
     */
    private static PlayerParams createParams(SinglePlayerFullBean playerBean,
                                             IPlayModel playModel, VivoVideoEngineAsync engine, boolean isPreload, String traceId) {
        if (engine == null || playModel == null || StringUtils.isNullOrEmpty(playModel.address())) {
            return null;
        }
        String url = VideoUtils.getRealPlayUrl(Uri.parse(playModel.address()));
        if (!isPreload) {
            printDLog("startPlay url:" + playModel, engine);
        } else {
            printDLog("prepare Play url:" + playModel, engine);
        }
        if (StringUtils.isNullOrEmpty(url)) {
            if (engine.mErrorListener != null) {
                engine.mErrorListener.onError(engine.mPlayerWrapper,
                        new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1));
            }
            return null;
        }
        String cacheKey = playModel.playVideoUniqId();
        String originId = playModel.videoId();
        PlayerParams params;
        params = new PlayerParams(url);
        params.setContentId(playModel.videoId());
        String shareUrl = playModel.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            BBKLog.i("VivoVideoEngineAsync", "localProxyUrl");
            params.setShareUrl(shareUrl);
        }
        params.setIsPreload(isPreload);
        params.setOpenTrafficStat(true);
        params.setTraceId(traceId);
        // 128 << 10 is 131072 bytes (128 KiB) and 512 << 10 is 524288 bytes (512 KiB).
        params.setProxyBufferSizeBytes(128 << 10, 512 << 10);
        params.setAppId(playModel.ctx().getModule());
        params.setUseRangeRequest(playModel.useRangeDownload());
        String ua = null;
        if (playModel.extras() != null) {
            ua = playModel.extras().get("User-Agent");
        }
        if (!TextUtils.isEmpty(ua)) {
            params.setUserAgent(ua);
        }
        params.setContinueLoadingCheckIntervalBytes(128 << 10);
        params.setUsePcdn(playModel.isUsePcdn());

        int curPosition = playModel.getCurrentPosition();
        // Only a positive position becomes a bookmark. Zero or a negative value starts from the
        // player's default.
        if (curPosition > 0) {
            params.setBookmarkPoint(curPosition);
            engine.getReportPlayerBean().startCurrentPosition = curPosition;
        }
        // For images this runs after the bookmark above, so the image position overrides the
        // current position.
        if (playModel.isImage()) {
            params.setBookmarkPoint(playModel.getImagePosition());
        }
        // The proxy cache is used only when the model allows caching and the module's
        // PopcornConfig enables the proxy. Otherwise the origin player is used and mUseProxy is
        // false.
        if (playModel.canCache() && PopcornConfig.getInstance(engine.mPlayContext.getModule()).isProxyEnabled()) {
            printDLog("use proxy cache", engine);
            // With the player timeout enabled, reads fail after 10000 ms and preload timeouts are
            // not retried. Without it, reads effectively never time out.
            if (playModel.ctx().isEnablePlayerTimeout()) {
                params.setRetryWhenPreloadTimeOut(false);
                params.setReadTimeoutMillis(10 * 1000);
            } else {
                params.setReadTimeoutMillis(Integer.MAX_VALUE);
            }
            params.setConnectTimeoutMillis(3000);
            engine.mUseProxy = true;
            params.setUseProxyCache(true);
            params.setUseProxyDataSource(engine.mPlayContext.isUseProxyDataSource());
            // 播单usepxroy统计
            playerBean.useProxy = "1";
        } else {
            printDLog("use origin player", engine);
            engine.mUseProxy = false;
            // Media is cached unless the address is a local URI whose text starts with "file".
            params.setCacheMedia(!(!TextUtils.isEmpty(playModel.address()) && playModel.address().startsWith("file")));
            playerBean.useProxy = "0";
        }
        // The disable flag is applied whichever branch ran above.
        boolean disableProxy = playModel.ctx().getPlayRuntimeConfig().disableProxy();
        params.setDisableProxy(disableProxy);

        params.setCacheKey(cacheKey);
        params.setSeedUrl(playModel.seedAddress());
        BBKLog.d("VivoVideoEngineAsync", "play by videoId, count:" + sCount + ",originId:" + originId + ",cachekey:" + cacheKey);
        VivoVideoEngineUtils.addSharedFileDir(playModel);
        params.setUseCustomLoadControl(true);
        //mpd相关
        params.setUseMpdContent(playModel.useMpdContent());
        params.setMpdContent(playModel.getMpdContent());
        params.setDashManifest(playModel.getDashManifest());
        int formatIndex = playModel.getFormatIndex();
        params.setFormatIndex(formatIndex);
        params.setEnableThreadMaxPriority(engine.mPlayContext.isEnableThreadMaxPriority());
        // 播放缓冲区间设置
        Pair<Integer, Integer> waterRange = getWaterBufferRange(playModel, engine);
        // The buffer range and levels are written straight to the shared mBufferControl and
        // mPlayerImpl, not into params, so building params also changes player state.
        engine.mBufferControl.init(engine, playModel, waterRange.first, waterRange.second, playModel.videoId());

        // 水位线大小设置
        Pair<Integer, Integer> levelPair = getWaterBufferLevel(playModel, engine);
        engine.mPlayerImpl.setBufferLevel(levelPair.first, levelPair.second);
        // 播放启动缓冲区比例设置
        Pair<Float, Float> bufferForPlaybackProportion =
                playModel.ctx().getPlayRuntimeConfig().getBufferForPlaybackProportion();
        engine.mPlayerImpl.setBufferForPlaybackProportion(bufferForPlaybackProportion.first,
                bufferForPlaybackProportion.second);

        // 音量均衡优化处理
        if (engine.mEnableOptVolume) {
            try {
                params.setBaseAudioVolume(engine.mBaseAudioVolume);
                String meanVolumeStr = playModel.meanVolume();
                if (!TextUtils.isEmpty(meanVolumeStr)) {
                    float meanVolume = Float.parseFloat(meanVolumeStr.replace(" dB", ""));
                    params.setMeanAudioVolume(meanVolume);
                }
                String maxVolumeStr = playModel.maxVolume();
                if (!TextUtils.isEmpty(maxVolumeStr)) {
                    float maxVolume = Float.parseFloat(maxVolumeStr.replace(" dB", ""));
                    params.setMaxAudioVolume(maxVolume);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        printDLog("base volume:" + params.getBaseAudioVolume() + ",mean volume:" + params.getMeanAudioVolume() + ",max volume:" + params.getMaxAudioVolume(), engine);

        return params;
    }

    /**
     * Links a subscription message onto the same chain as the queued async work, so it keeps
     * submission order with that work.
     */
    private AsyncMsg createSubScribeAsyncMsg(String subScribe) {
        AsyncMsg asyncMsg = new AsyncMsg(mPrivateTraceId, subScribe);
        if (mLastMsg != null) {
            mLastMsg.setNextMsg(asyncMsg);
        }
        mLastMsg = asyncMsg;
        return asyncMsg;
    }

    /**
     * Soft decoding skips the surface entirely. With the effect closed, only the renderer is
     * prepared, and only when preloading the effect. The surface is created once and reused while
     * mVideoSurface is non-null.
     */
    private void createVideoSurface() {

        // 软解流程，不使用surface渲染
        if (mUseSoftDecoder) {
            printDLog("skip createVideoSurface when use SoftDecoder");
            return;
        }

        if (!isEffectIsOpenInternal()) {
            printDLog("skip createVideoSurface when effect close");
            if (isPreloadEffect()) {
                initTextureRender();
            }
            return;
        }

        initTextureRender();
        if (mVideoTextureRenderer != null) {
            if (mVideoSurface == null) {
                mVideoSurface = mVideoTextureRenderer.getVideoSurface();
                // The frame callback is attached only when the surface is first created, so a
                // callback set later does not reach an existing surface through this path.
                if (mFrameCallback != null) {
                    mVideoSurface.setFrameCallback(mFrameCallback);
                }
                printDLog("vivo_update_surface create video surface:" + mVideoSurface);
                handleHookSurface("start");
            }
        }
    }


    private void executeAsync(CancelableRunnable cancelableRunnable, final String tag) {
        executeAsyncInternal(cancelableRunnable, () -> {
            return lambdaExecuteAsync(cancelableRunnable, tag);
        });
    }

    private void executeAsyncEnd(CancelableRunnable cancelableRunnable) {
        executeAsyncInternal(cancelableRunnable, () -> {
            return lambdaExecuteAsyncEnd(cancelableRunnable);
        });
        // Clears the chain after the end message is queued, so the next sequence does not link
        // onto a finished one.
        mLastMsg = null;
    }

    /**
     * On the async handler thread the work runs inline and no message is chained. From any other
     * thread an AsyncMsg is created, linked after mLastMsg and posted, which keeps the messages in
     * submission order.
     */
    private void executeAsyncInternal(Runnable cancelableRunnable, Callable<AsyncMsg> asyncMsgCallable) {
        if (Looper.myLooper() == mPlayContext.getAsyncHandler().getLooper()) {
            cancelableRunnable.run();
        } else {
            AsyncMsg asyncMsg = asyncMsgCallable.call();
            if (mLastMsg != null) {
                mLastMsg.setNextMsg(asyncMsg);
            }
            mLastMsg = asyncMsg;
            mPlayContext.getAsyncHandler().sendMessage(
                    asyncMsg.createMessage(mPlayContext.getAsyncHandler()));

        }
    }

    private void executeAsyncStart(CancelableRunnable cancelableRunnable) {
        executeAsyncInternal(cancelableRunnable, () -> {
            return lambdaExecuteAsyncStart(cancelableRunnable);
        });
    }

    private void executeOnUIThread(Runnable runnable) {
        ThreadUtils.runOnUIThread(runnable);
    }

    private static int sCount;

    /**
     * Runs the task inside the next message dispatched on the main looper by hooking the looper's
     * message logger, which fires before the message is handled. The hook removes itself on its
     * first call, so later messages are not touched.
     */
    private void executeOnUIThreadEarliest(final Runnable runnable, final String source) {
        Looper.getMainLooper().setMessageLogging(new LogPrinter(4, "VivoVideoEngineAsync") {

            boolean hasRun = false;

            @Override
            public void println(String x) {
                try {
                    // The logger is cleared first, so even when the check below returns early, the
                    // hook never fires again.
                    Looper.getMainLooper().setMessageLogging(null);
                    if (!ThreadUtils.isMainThread()) {
                        BBKLog.d("VivoVideoEngineAsync", "adjust_notify_sequence: not ui thread - " + source);
                        return;
                    }
                    if (!hasRun) {
                        BBKLog.d("VivoVideoEngineAsync", "adjust_notify_sequence: executeOnUIThread excuse - " + source);
                        runnable.run();
                        super.println(x);
                    } else {
                        BBKLog.d("VivoVideoEngineAsync", "adjust_notify_sequence: not run twice - " + source);
                    }
                } catch (Exception e) {
                    BBKLog.printStackTrace(e);
                    BBKLog.d("VivoVideoEngineAsync", "println: err - " + e.getMessage());
                }
                // Set after the try block, so the runnable runs at most once, even if it throws.
                hasRun = true;
            }
        });
    }

}
