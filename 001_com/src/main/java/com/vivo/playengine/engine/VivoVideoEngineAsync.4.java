package com.vivo.playengine.engine;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import com.vivo.playengine.ai.CacheStrategy;
import com.vivo.playengine.ai.StrategyManager;
import com.vivo.playengine.engine.effect.VideoSurface;
import com.vivo.playengine.engine.effect.VideoSurfaceTexture;
import com.vivo.playengine.engine.effect.VideoTextureRenderer;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.report.BufferInfo;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason,
        StateMachine {

    private VideoSurface mVideoSurface;
    private volatile FirstFrameInfo mDrawFirstFrame = null;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private int mEngineState = 0;
    public UnitedPlayer mPlayerImpl;
    /**
     * life cycle listener of application
     */
    protected OnPlayerLifeCycleListener mLifeCycleListener;

    private PlayContext mPlayContext;
    protected IPlayModel mCurBean;
    private String mPrivateTraceId;
    private ReportEventListener mReportEventListener;

    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    private boolean mCanNotifyStarted;
    private long mFirstRenderTime;
    private long mFirstStartPlayTime;
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private volatile boolean mHasRealFirstFrame;
    private int count;
    private int mTotalFrame;
    private Surface mSurfaceHolder;
    private WeakReference<VivoPlayerView> mVivoPlayerView;

    /**
     * A null, empty or unparsable value gives 0.
     */
    private static long getTs(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns a random speed in bytes from 100 KB up to 199 KB. Example: nextInt 0 gives 100 *
     * 1024 = 102400.
     */
    private long getBufferSpeedByte() {
        final int baseSpeed = 100;
        final int offsetSpeed = 100;
        final int kbSize = 1024;
        return (new Random()
                .nextInt(offsetSpeed) + baseSpeed) * kbSize;
    }

    /**
     * Fills the bean before the exit flag is set, so the caller must set isExit afterwards. Leave
     * duration is measured from the first start play time.
     */
    private void fillOldReportBean(SinglePlayerFullBean reportBean) {
        if (mCurBean != null) {
            reportBean.contentId = mCurBean.videoId();
        }

        reportBean.traceId = TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId;

        //leave reason
        reportBean.isExit = false;

        reportBean.leaveDuration = System.currentTimeMillis() - mFirstStartPlayTime;

        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
                && mPlayerImpl.getLoadingInfo().getBufferInfo() != null) {
            long firestTime = mFirstRenderTime;
            if (mPlayContext != null && mPlayContext.CorrectCarton() == 1) {
                // Stutter counting starts from the later of the first start and the first render,
                // so stalls before play began are not counted.
                firestTime = mFirstStartPlayTime <= mFirstRenderTime ? mFirstRenderTime : mFirstStartPlayTime;//only for correct carton stutter time
                BBKLog.d("VivoVideoEngineAsync", "correct carton , mFirstStartPlayTime : " + mFirstStartPlayTime + " , mFirstRenderTime : " + mFirstRenderTime);
            }
            BufferInfo buffInfo = new BufferInfo(mPlayerImpl.getLoadingInfo().getBufferInfo(), firestTime, System.currentTimeMillis()); //卡顿统计
            BufferInfo.ReportInfo buffReportinfo = buffInfo.mReportInfo;
            reportBean.catonTime = (int) buffReportinfo.mTotalCatonTime;
            reportBean.catonCount = (int) buffReportinfo.mTotalCatonCount;
            reportBean.catonTime1s = (int) buffReportinfo.mCatonTime;
            reportBean.catonCount1s = (int) buffReportinfo.mCatonCount;
            reportBean.catonCountSeek1s = (int) buffReportinfo.mSeekCatonCount;
            reportBean.catonTimeSeek1s = (int) buffReportinfo.mSeekCatonTime;
            reportBean.catonCountNoSeek1s = (int) buffReportinfo.mNoSeekCatonCount;
            reportBean.catonTimeNoSeek1s = (int) buffReportinfo.mNoSeekCatonTime;
            reportBean.catonCountReplay1s = (int) buffReportinfo.mReplayCatonCount;
            reportBean.catonTimeReplay1s = (int) buffReportinfo.mReplayCatonTime;
        }
    }

    /**
     * Returns 0 when the SR/HDR effect can be opened, or the first failing reason code from 1 to 7
     * in this check order.
     */
    private int getEffectCloseReason(int width, int height) {
        if (!VideoTextureRenderer.isSrAlgSupported()) {
            // SR algorithm not supported by the device
            return 1;
        } else if (mCurBean == null || !isClientSupportSr()) {
            // client does not support SR
            return 2;
        } else if (width <= 0 || height <= 0) {
            // 非法宽高
            return 3;
        } else if (!(VideoSurfaceTexture.isSrEnable() | VideoSurfaceTexture.isHDREnable())) {//sr/hdr开关是否打开
            // SR/HDR开关未打开
            return 4;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 安卓版本号不满足
            return 5;
        } else if (!VideoSurfaceTexture.isSupportSr(width, height)) {
            // 该宽高的视频不适合做SR
            return 6;
        } else if (mVideoSurface == null) {
            // Every other condition passed, but there is no hook surface to render the effect on.
            return 7;
        }
        return 0;
    }

    /**
     * A missing map or timestamp key falls back to the current time. A key present with a null
     * value returns null.
     */
    private String getStartPlayEventTimestamp(Map<String, String> map) {
        if (map != null) {
            if (map.containsKey("timestamp")) {
                return map.get("timestamp");
            }
        }

        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Runs only after the real first frame. It moves the player view onto mVideoSurface and gives
     * the old TextureView texture to the hook, then updates the effect state on every call.
     */
    private void handleHookSurface(String source) {
        if (!mHasRealFirstFrame) {
            return;
        }

        Surface consumerSurface = mSurfaceHolder;
        final VideoSurface hookSurface = mVideoSurface;
        if (hookSurface != null//1.hook场景
                && consumerSurface != null//2.正在实际播放时
                && hookSurface != consumerSurface//4.避免重复操作
        ) {
            if (mVivoPlayerView != null && mVivoPlayerView.get() != null) {
                View surfaceview = mVivoPlayerView.get().surfaceView;
                if (surfaceview != null) {
                    mVivoPlayerView.get().setSurface(mVideoSurface);

                    if (surfaceview instanceof TextureView) {
                        TextureView textureView = (TextureView) surfaceview;
                        SurfaceTexture texture = textureView.getSurfaceTexture();
                        setSurfaceHook(new Surface(texture), source);
                        printDLog("vivo_update_surface set surface, texture:" + texture);
                    }

                }
            }

        }
        setEffectIsOpen();
    }

    /**
     * Any parse failure, including null, returns 0.
     */
    public static long getLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * A non-null flow control value from the lifecycle listener overrides the play context
     * setting. Otherwise mPlayContext must not be null.
     */
    private boolean getFlowControlState() {
        if((mLifeCycleListener != null) && (mLifeCycleListener.isFlowControl() != null)) {
            return mLifeCycleListener.isFlowControl();
        }

        return mPlayContext.flowControlState();
    }

    /**
     * get the buffer range play url
     *
     * @param bean
     * @param player
     * @return two entity buffer duratio(ms) range: 1st--min duration(ms), 2st--max
     * duration(ms)
     */
    private static Pair<Integer, Integer> getWaterBufferRange(IPlayModel bean, IRealPlayer player) {
        if (bean != null && player != null && bean.ctx() != null) {
            CacheStrategy cacheStrategy = StrategyManager.getInstance().getStrategy(bean.ctx().getModule());
            if (cacheStrategy != null && cacheStrategy.getBufferRange() != null) {
                BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict cache strategy , buffer range : " + cacheStrategy.getBufferRange());
                int minDuration = cacheStrategy.getBufferRange().getLower();
                int maxDuration = cacheStrategy.getBufferRange().getUpper();
                return new Pair<>(minDuration, maxDuration);
            }
            return bean.ctx().getPlayRuntimeConfig().getWaterBufferRange(bean, player);
        }

        return new Pair<>(30*1000, 33*1000);
    }

    /**
     * get the effect buffer duration range
     *
     * @param bean
     * @param player
     * @return two entity buffer duration range: 1st--min duration(ms), 2st--max
     * duration(ms)
     */
    private static Pair<Integer, Integer> getWaterBufferLevel(IPlayModel bean, IRealPlayer player) {
        if (bean != null && player != null && bean.ctx() != null) {
            CacheStrategy cacheStrategy = StrategyManager.getInstance().getStrategy(bean.ctx().getModule());
            if (cacheStrategy != null && cacheStrategy.getBufferLevel() != null) {
                BBKLog.i("VivoVideoEngineAsync", "[ai_player] predict cache strategy , buffer level : " + cacheStrategy.getBufferLevel());
                int minDuration = cacheStrategy.getBufferLevel().getLower();
                int maxDuration = cacheStrategy.getBufferLevel().getUpper();
                return new Pair<>(minDuration, maxDuration);
            }
            return bean.ctx().getPlayRuntimeConfig().getWaterBufferLevel(bean, player);
        }

        return new Pair<>(5*1000, 10*1000);
    }

    /**
     * Sums the time spent in playing states from a JSON array of {state_t, state} entries.
     * Repeated playing or pause entries do not double count. Any parse error leaves the total
     * built so far.
     */
    private static long getPlayTime(String state_json) {
        if(TextUtils.isEmpty(state_json)) {
            return 0;
        }

        long play_time = 0;
        long play_start = 0;
        boolean playing = false;
        boolean existPlay = false;

        try {
            JSONArray param = new JSONArray(state_json);

            int len = param.length();
            for (int i = 0; i < len; i++) {
                JSONObject state = (JSONObject) param.get(i);
                long state_t = state.getLong("state_t");
                String state_s = state.getString("state");

                // Every entry except the last opens or closes an interval. The last entry only
                // closes an interval that is still open, whatever its state.
                if (i < len - 1) {
                    if (isPlayingState(state_s) && playing == false) {
                        playing = true;
                        existPlay = true;
                        play_start = state_t;//playing state maybe multi emited
                    } else if (isPauseState(state_s)) {
                        // A pause with no open play interval adds nothing, and play_start is reset
                        // so a repeated pause cannot count twice.
                        if (play_start > 0 && playing) {
                            play_time = play_time + (state_t - play_start);
                        }
                        playing = false;
                        play_start = 0;//pause state maybe multi emitted
                    }
                } else if (i == len - 1) {
                    if (playing == true) {
                        // Example: playing at 1000, pause at 4000, playing at 5000, last entry at
                        // 7000 gives 3000 + 2000 = 5000.
                        play_time = play_time + (state_t - play_start);//最后一次pause需要算入play_time
                    }
                }
            }

            // A list with no playing state reports zero.
            if (!existPlay) {
                play_time = 0;
            }

        } catch (Exception e) {
            BBKLog.w("VivoVideoEngineAsync","to json error: " + e.getMessage());
        }

        BBKLog.i("VivoVideoEngineAsync", "playTime: " + play_time);
        return play_time;
    }

    private String getPlayerViewState() {
        JSONObject json = new JSONObject();

        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView instanceof UnitedPlayerView) {
            UnitedPlayerView unitedPlayerView = (UnitedPlayerView) playerView;
            if (unitedPlayerView.getHookSurfaceView() instanceof TextureView) {
                TextureView textureView = (TextureView) unitedPlayerView.getHookSurfaceView();
                try {
                    json.put("textview_is_attached", textureView.isAttachedToWindow());
                    json.put("textview_surface", textureView.getSurfaceTexture() == null ? "null" : textureView.getSurfaceTexture());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return json.toString();
    }

    /**
     * Returns a corrected first-render cost time and records it with CostTimeReporter. Rules are
     * tried in order and the first one that produces a smaller positive value wins.
     */
    public static long getRealCostTime(IPlayModel videoBean, long costTime, List<PlayerStateBean> playerStateBeans) {
        if (videoBean == null || videoBean.ctx() == null) {
            return costTime;
        }

        if (!videoBean.ctx().checkRealCostTime()) {
            return costTime;
        }

        // Costs from 1 to 5000 ms are kept as they are. Zero, negative or longer costs go through
        // the state-based correction.
        if (costTime > 0 && costTime <= 5000) {
            return costTime;
        }

        // The correction needs at least a play call and a render, so fewer than two states returns
        // the cost unchanged.
        if (playerStateBeans == null || playerStateBeans.size() < 2) {
            return costTime;
        }

        BBKLog.i("VivoVideoEngineAsync", "getRealCostTime: original = " + costTime + ", id = " + videoBean.videoId());

        boolean needUseLastRenderAsRnderTime = false;
        boolean callPlayEmitted = false;
        long callPlayTime = 0;
        long renderTime = 0;
        long callPauseTime = 0;
        boolean renderEmitted = false;
        long onActivityPause = 0;
        long onActivityResume = 0;

        for (PlayerStateBean bean : playerStateBeans) {
            if (bean == null || bean.state == null) {
                // States with a null bean or null state are skipped, so they never count as play,
                // render or pause markers.
                continue;
            }

            // Only CALL_START_PLAY marks the play call as emitted; CALL_START updates the call
            // time below but does not arm the render and pause checks.
            if (bean.state.equals("CALL_START_PLAY")) {
                callPlayEmitted = true;
            }

            if (bean.state.equals("RENDER_STARTED")) {
                // Only the first RENDER_STARTED after the play call is taken as the render time;
                // later renders are ignored.
                if (callPlayEmitted && renderTime == 0) {
                    renderTime = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
                    renderEmitted = true;
                } else if (!callPlayEmitted) {
                    needUseLastRenderAsRnderTime = true;
                }
            }

            // Only the first activity pause between the play call and the first render is kept.
            if (!renderEmitted && callPlayEmitted && onActivityPause <= 0 && bean.state.equals("ON_ACTIVITY_PAUSE")) {
                onActivityPause = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

            // A resume is kept only after a pause was recorded, and a later resume before render
            // overwrites an earlier one.
            if (!renderEmitted && onActivityPause > 0 && callPlayEmitted && bean.state.equals("ON_ACTIVITY_RESUME")) {
                onActivityResume = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

            // Only the first pause (CALL_PAUSE or PAUSED) between the play call and the render
            // counts.
            if (!renderEmitted && callPlayEmitted && callPauseTime <= 0 && (bean.state.equals("CALL_PAUSE")
                                                                            || bean.state.equals("PAUSED"))) {
                callPauseTime = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

            // The play call time keeps moving to the latest play call until render, so a play call
            // after a pause is measured from there.
            if (!renderEmitted && (bean.state.equals("CALL_START_PLAY") || bean.state.equals("CALL_START"))) {
                callPlayTime = VivoVideoEngineAsync.getLong(bean.receiveStateTime);
            }

        }

        // more than 60s without a pause, or render seen before the play call: use render time minus play call time
        if ((costTime > 60000 && callPauseTime == 0) || needUseLastRenderAsRnderTime) {
            long realCostTime = renderTime - callPlayTime;
            if (realCostTime > 0 && realCostTime < costTime) {
                BBKLog.i("VivoVideoEngineAsync", "getRealCostTime - 1: id = " + videoBean.videoId() + ", original  = " + costTime + ", new = " + realCostTime);
                com.vivo.playersdk.report.CostTimeReporter.getInstance().setRealCostTime(videoBean.videoId(), realCostTime);
                return realCostTime;
            }
        }

        // Removes the paused gap from the cost. Example: cost 9000, pause at 1000, play again at
        // 7000 gives 9000 - 6000 = 3000. If this is not positive, the cost falls back to render
        // minus the last play call.
        if (renderEmitted && callPauseTime > 0 && callPlayTime > callPauseTime) {
            long handleCostTime = costTime - (callPlayTime - callPauseTime);
            if (handleCostTime <= 0) {
                handleCostTime = renderTime - callPlayTime;
            }

            // Each correction is used only when it is positive and smaller than the original, so
            // the reported time never grows.
            if (handleCostTime > 0 && handleCostTime < costTime) {
                BBKLog.i("VivoVideoEngineAsync", "getRealCostTime - 2: id = " + videoBean.videoId() + ", original  = " + costTime + ", new = " + handleCostTime);
                com.vivo.playersdk.report.CostTimeReporter.getInstance().setRealCostTime(videoBean.videoId(), handleCostTime);
                return handleCostTime;
            }
        }

        // Removes the time the activity spent in the background before the first render. Example:
        // cost 8000, pause at 2000, resume at 6000 gives 4000.
        if (renderEmitted && onActivityPause > 0 && onActivityResume > onActivityPause) {
            long fixCost = costTime - (onActivityResume - onActivityPause);
            long rsfixCost = renderTime - callPlayTime;
            if (fixCost <= 0) {
                fixCost = rsfixCost;
            }

            if (fixCost > 0 && fixCost < costTime) {
                BBKLog.i("VivoVideoEngineAsync", "getRealCostTime - 3: id = " + videoBean.videoId() + ", original  = " + costTime + ", new = " + fixCost);
                com.vivo.playersdk.report.CostTimeReporter.getInstance().setRealCostTime(videoBean.videoId(), fixCost);
                return fixCost;
            }
        }

        return costTime;
    }

    /**
     * With no player it returns 0 right away. Otherwise the query runs on the async handler and
     * the result arrives on the main thread.
     */
    private Publishable<Integer> getDurationInternal() {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        }
        return Publishable.fromCallable(() -> queryDuration())
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("getDurationInternal"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    private Publishable<Pair<Integer, Integer>> getPositionInfo() {
        if (mPlayerImpl == null) {
            return Publishable.just(new Pair<>(0, 0));
        }
        return Publishable.<Pair<Integer, Integer>>fromCallable(() -> queryPositionInfo())
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_POSITIONINFO"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    /**
     * Report events go to the listener on the UI thread. In debuggable builds, a report missing
     * required params throws instead of being sent.
     */
    private void handleNewReportBean(boolean isExit) {
        long currentTimeMillis = System.currentTimeMillis();
        fillOldReportBean(mPlayerSdkReportBean);
        mPlayerSdkReportBean.isExit = isExit;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, currentTimeMillis);
        ReportEvent event = ReportEvent.create(7, mCurBean, this, mReportBean);
        ReportEventListener listener = mReportEventListener;
        if (listener != null) {
            // The listener is copied first, so the posted task uses the listener present now, even
            // if the field changes later.
            executeOnUIThread(() -> dispatchReportEvent(listener, event));
        }
        if (mCurBean != null && mCurBean.ctx() != null) {
            HardwareCapability capability = new HardwareCapability().fillHardwareInfo(mCurBean.ctx().getModule());
            if (capability != null && listener != null) {
                executeOnUIThread(() -> dispatchHardwareCapability(capability, listener));
            }
        }
        if (mPlayContext != null && mPlayContext.isDebuggable() && !checkReportBean(mReportBean)) {
            throw new RuntimeException("REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
        }
    }

    /**
     * With flow control off, every first frame replaces the stored one and is passed straight to
     * the listener. With flow control on, only the first one is stored and it triggers
     * callPrepared.
     */
    private void handleOnFirstFrame(FirstFrameInfo firstFrameInfo, boolean flowControl) {
        mEngineState = 2;
        if (!flowControl) {
            mDrawFirstFrame = firstFrameInfo;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_FIRST_FRAME"));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
            return;
        }
        // A repeated first frame under flow control only calls callPrepared again when the search
        // adapter reports a shared player.
        if (mDrawFirstFrame != null) {
            if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                printDLog("single player receive first frame for sharedPlayer");
                callPrepared();
            }
            return;
        }
        mDrawFirstFrame = firstFrameInfo;
        printDLog("single player receive first frame");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
        callPrepared();
    }

    /**
     * The buffer range is reset on every prepare, even when flow control holds back the prepared
     * callback.
     */
    private void handleOnPrepared(boolean flowControl) {
        resetBufferDurationRange();
        if (flowControl) {
            return;
        }
        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    /**
     * Under flow control, started is only sent once mCanNotifyStarted allows it.
     */
    private void handleOnStarted(boolean flowControl) {
        if (!flowControl) {
            notifyStarted();
            return;
        }
        if (mCanNotifyStarted) {
            notifyStarted();
        }
    }

    /**
     * Counts every frame. The real first frame is reported once, on the second frame whose texture
     * timestamp is positive.
     */
    private void handleOnSurfaceUpdate(SurfaceTexture texture) {
        mTotalFrame++;
        if (mHasRealFirstFrame) {
            return;
        }
        long timestamp;
        try {
            // Timestamp read failures and frames with a timestamp of zero or less are skipped and
            // do not advance the count.
            timestamp = texture.getTimestamp();
        } catch (Exception e) {
            printDLog("get timestamp error", e);
            return;
        }
        if (timestamp <= 0L) {
            return;
        }
        // the second frame with a valid timestamp is taken as the real first frame
        if (++count < 2) {
            return;
        }
        // The flag is set right after the async call is queued, so later frames return early and
        // onRealFirstFrame is scheduled at most once.
        if (!mHasRealFirstFrame) {
            executeAsync(() -> onRealFirstFrame(), "HookSurface");
            mHasRealFirstFrame = true;
        }
    }
}
