package com.vivo.playengine.engine;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode, LeaveReason, StateMachine {
    protected IPlayModel mPreBean;
    protected IPlayModel mCurBean;

    public UnitedPlayer mPlayerImpl;
    private UnitedPlayer mPreLoadPlayer;
    private PlayerParams mPrepareAsyncParams;
    private volatile boolean mIsPrepareAsync = false;
    private long mPrepareAsyncTime = 0;
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private boolean mCanStartPlay = true;
    private AtomicInteger mInternalId = new AtomicInteger(0);
    private volatile boolean mCanGetPostion = false;
    private int mLeaveReason = 100001;
    private int mErrorCode;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    private int mReplaceSurfaceCount;
    private ReportEventListener mReportEventListener;
    private PlayContext mPlayContext;
    private String mPrivateTraceId;

    @Nullable
    Handler mHandler;
    Runnable mPauseRunnable;
    Runnable mPreReleaseRunnable;
    private Runnable mGetPostionRunnable;

    private void setWeakNetBuffer(IPlayModel model) {
        PlayContext playContext = mPlayContext;
        if (playContext == null) {
            BBKLog.e("VivoVideoEngineAsync", "set weak net buffer error  mPlayContext is null! ");
            return;
        }
        if (model == null) {
            BBKLog.e("VivoVideoEngineAsync", "set weak net buffer error model is null!");
            return;
        }
        if (mPlayerImpl == null) {
            BBKLog.e("VivoVideoEngineAsync", "set weak net buffer error player is null!");
            return;
        }
        long cacheSize = VivoVideoEngineUtils.getCacheSize(playContext.getVideoProxyCacheManager(),
                model.playVideoUniqId());
        float netSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        printDLog("set weak net buffer , cache size : " + cacheSize + " , net speed : " + netSpeed
                + " , bitrate : " + mPlayerImpl.getBitrate());
        // little cached data or a slow network: use the weak network buffer settings
        if (cacheSize < 819200L || netSpeed < mPlayContext.getPlayRuntimeConfig().weakNetSpeed()) {
            setWeakNetBufferLevel();
            setWeakNetBufferDurationRange();
        }
    }

    private void setWeakNetBufferDurationRange() {
        IPlayModel curBean = mCurBean;
        if (curBean == null) {
            curBean = mPreBean;
        }
        // The duration range applies only when playback goes through the proxy data source and the
        // bean is cacheable.
        if (mPlayerImpl != null && curBean != null && mPlayContext.isUseProxyDataSource() && curBean.canCache()) {
            Pair range = mPlayContext.getPlayRuntimeConfig().getWeakNetWaterBufferRange(curBean, this);
            long duration = mPlayerImpl.getDuration();
            int end = (Integer) range.second;
            if (duration > 0 && duration < (Integer) range.second) {
                end = (int) duration;
            }
            // The end is capped to the media duration when known. The start is kept at least 8000
            // ms below the end and no lower than the configured minimum. Example: range (3000,
            // 20000) with a 10000 ms duration gives start 3000, end 10000.
            int start = Math.max(end - 8000, (Integer) range.first);
            printDLog("set weak net buffer , buffer range start : " + start + " , end : " + end + " , duration : "
                    + duration + " , videoId : " + curBean.videoId());
            // The range is applied only if it spans at least 8000 ms, which a short video may not
            // allow.
            if (end - start >= 8000) {
                mPlayerImpl.setBufferDurationRange(start, end);
            }
        }
    }

    private void setWeakNetBufferLevel() {
        IPlayModel curBean = mCurBean;
        if (curBean == null) {
            curBean = mPreBean;
        }
        if (mPlayerImpl != null) {
            Pair level = mPlayContext.getPlayRuntimeConfig().getWeakNetWaterBufferLevel(curBean, this);
            long duration = mPlayerImpl.getDuration();
            int high = (Integer) level.second;
            if (duration > 0 && duration < high) {
                high = (int) duration;
            }
            // The low level is never below 5000 ms, and the high level is capped to the duration.
            // Example: level (2000, 30000) with a 12000 ms duration gives low 5000, high 12000,
            // which is applied because the gap is at least 5000.
            int low = Math.max(5000, (Integer) level.first);
            printDLog("set weak net buffer , buffer level low : " + low + " , high : " + high + " , duration : "
                    + duration);
            if (high - low >= 5000) {
                mPlayerImpl.setBufferLevel(low, high);
            }
        }
    }

    private void startPlayInternal(final IPlayModel curentBean) {
        if (curentBean.useMultiBitrate()) {
            PlayerStateBean mulBitrateStateBean = new PlayerStateBean("USE_MULTI_BITRATE");
            mPlayerSdkReportBean.playerSdkStateBeans.add(mulBitrateStateBean);
        }
        //请求播放器,记录转移播放器状态
        PlayerStateBean startPlayBean = new PlayerStateBean("CALL_START_PLAY");
        mPlayerSdkReportBean.playerSdkStateBeans.add(startPlayBean);
        mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);

        PlayerParams mCurrentPlayerParams = null;
        mPlayContext.getCacheControl().addPlayVideoId(curentBean);

        // 是否进行prepareAsync标记
        boolean changeCache = false;

        // A finished prepareAsync is reused only when it reported no error. A failed one falls
        // through, forcing doInit() so the player is reset before a normal open.
        if (mIsPrepareAsync) {
            changeCache = true;

            if (mErrorCode == 0) {// prepareAsync 成功
                printDLog("startPlay url when prepareAsync :" + curentBean);
                mIsPrepareAsync = false;
                mUsePlayerSwap = true;
                reportStartPlay(curentBean);
                if (mPrepareAsyncParams != null) {
                    String contentId = mPrepareAsyncParams.getContentId();
                    String url = mPrepareAsyncParams.getPlayUrl();
                    if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(url)
                            || TextUtils.isEmpty(curentBean.videoId())
                            || curentBean.address() == null) {
                        // do nothing
                    } else {
                        // For the same content id with a different URL, the prepared player's
                        // params are replaced so playback uses the bean's current address. Params
                        // with an empty id or URL, or a bean with no id or address, are left as
                        // is.
                        if (contentId.equals(curentBean.videoId())
                                && !url.equals(curentBean.address())) {
                            replaceParams(curentBean);
                        }
                    }
                }
                // On the prepared path the player is already open, so only start() is needed.
                // createParams, startGetCurPosition and the task-thread play() call are skipped.
                start();
                if (mPrepareAsyncParams != null) {
                    mCurrentPlayerParams = mPrepareAsyncParams;
                    setCurrentParams(mCurrentPlayerParams);
                }
                return;
            }
            // prepareAsync 失败
            mIsPrepareAsync = false;
        }

        if (!isCurrentRealPlay() || changeCache) {
            if (changeCache) {
                BBKLog.d("VivoVideoEngineAsync", "reset when prepare error:" + mErrorCode);
            }

            doInit();
        }

        // 重复调用
        if (mCanStartPlay == false) {
            addErrorMsg("-1", "multi call start play!");
        }

        PlayerParams nextPlayerParams = createParams(mPlayerSdkReportBean, curentBean, this, false, mPrivateTraceId);
        if (nextPlayerParams == null) {
            // If no params can be built, nothing is opened and mCanStartPlay and mErrorCode stay
            // unchanged.
            return;
        }
        mCurrentPlayerParams = nextPlayerParams;
        mUsePlayerSwap = false;

        reportStartPlay(curentBean);
        startGetCurPosition();

        final String playUrl = mCurrentPlayerParams.getPlayUrl();
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareIsOrignalPlayView(curentBean)) {
            BBKLog.d("VivoVideoEngineAsync", "share_player open entrance player");
            // 分享入口进入
            mPlayerImpl.openPlay(nextPlayerParams);
        } else {
            mPlayerImpl.setPlayWhenReady(true);
            TraceUtil.beginSection("mPlayerImpl.openPlay");
            mPlayerImpl.openPlay(nextPlayerParams);
            TraceUtil.endSection();
            BBKLog.d("VivoVideoEngineAsync", "share_player open common play");
        }
        setCurrentParams(mCurrentPlayerParams);

        // The flag marks that a start play has run, so a repeated call is recorded as an error.
        // mErrorCode is cleared so a later prepareAsync check starts from success.
        mCanStartPlay = false;
        mErrorCode = 0;
        // play() runs on the task thread, off the caller's thread, after openPlay has already been
        // issued.
        ThreadUtils.getTaskThread().execute(new Runnable() {
            @Override
            public void run() {
                play(playUrl);
            }
        });
    }

    private void startGetCurPosition() {
        // Pending position polls are removed first. The incremented mInternalId lets an already
        // queued poll tell it belongs to an older session.
        stopGetCurPosition();
        mCanGetPostion = true;
        mInternalId.addAndGet(1);
        sendGetPositionMsg();
    }

    private void stopGetCurPosition() {
        mCanGetPostion = false;
        // mHandler is not null-checked here; it must be created before this is called.
        mHandler.removeCallbacks(mGetPostionRunnable);
    }

    private void updateLeaveResponWhenPlay(int lasestLeaveReason) {
        mLeaveReason = lasestLeaveReason;
    }

    private int sortWithWeight(int weight) {
        if (weight > 100000) {
            weight = 100000;
        }
        int weightInt = 100000 - weight;
        int defaultValue = weightInt * 1000;
        long now = System.currentTimeMillis();
        int sortValue;

        if (mIsPrepareAsync) {
            // Weight is capped at 100000, so defaultValue ranges from 0 (weight 100000) up to
            // 100000000 (weight 0); a higher weight gives a larger sort value. Example: weight
            // 99000 gives defaultValue 1000000.
            sortValue = Integer.MAX_VALUE - defaultValue
                    - (int) (now - mPrepareAsyncTime) / 1000;
        } else{
            sortValue = 2147483646 - defaultValue;
        }

        return sortValue;
    }

    private int sortWithoutWeight() {
        long now = System.currentTimeMillis();
        int sortValue;

        if (mIsPrepareAsync) {
            // Without a weight the age is subtracted in milliseconds, not seconds. A prepareAsync
            // that is 5 ms old sorts at MAX_VALUE - 5, below the idle value 2147483646.
            sortValue = Integer.MAX_VALUE - (int) (now - mPrepareAsyncTime);
        } else {
            sortValue = 2147483646;
        }
        return sortValue;
    }

    @Override
    public void changeResolution(final IPlayModel model, final OnDefinitionChangeCompleteListener listener){
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        mHandler.removeCallbacks(mPauseRunnable);
        mHandler.removeCallbacks(mPreReleaseRunnable);
        if(model == null){
            return;
        }

        start();

        // The new stream opens 3500 ms ahead of the current position, and the switch is held until
        // 3500 ms of wall time have passed. Both streams then line up at about the same media
        // position.
        final long startPlayTime =  model.getCurrentPosition() + 3500;
        // If the preload player never reaches BUFFERING_END, mPreReleaseRunnable fires after 15 s.
        // The BUFFERING_END path cancels it before switching.
        mHandler.postDelayed(mPreReleaseRunnable,15000);

        final long nextPlayRealTime = System.currentTimeMillis() + 3500;
        final String finalTarget = model.address();
        // An empty address returns only after start() and the 15 s pre-release have already been
        // scheduled.
        if (TextUtils.isEmpty(finalTarget)) {
            return;
        }

        PlayerParams mCurrentPlayerParams = new PlayerParams(finalTarget);
        mCurrentPlayerParams.setCacheMedia(true);
        mCurrentPlayerParams.setContentId(finalTarget);
        mCurrentPlayerParams.setUseCustomLoadControl(true);
        mCurrentPlayerParams.setBookmarkPoint((int) startPlayTime);

        mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(),mCurrentPlayerParams);
        mPreLoadPlayer.addPlayListener(new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState state) {
                if(state == Constants.PlayerState.BUFFERING_END){
                    long now = System.currentTimeMillis();
                    long delayTime = nextPlayRealTime - now;
                    // If buffering took longer than 3500 ms, the delay clamps to 0 and the switch
                    // happens at once.
                    delayTime = delayTime<=0? 0:delayTime;
                    printDLog("preload onStateChanged: BUFFERING_END, delayTime = "+delayTime);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(mPauseRunnable);
                            mHandler.removeCallbacks(mPreReleaseRunnable);
                            if (mPlayerImpl != null) {
                                // The main player reopens on the new URL only when the listener
                                // accepts the change. The preload player is released either way.
                                if (listener != null && listener.onChangeCompleted()) {
                                    PlayerParams mCurrentPlayerParams = new PlayerParams(finalTarget);
                                    mCurrentPlayerParams.setCacheMedia(true);
                                    mCurrentPlayerParams.setContentId(finalTarget);
                                    mCurrentPlayerParams.setUseCustomLoadControl(true);
                                    mCurrentPlayerParams.setBookmarkPoint((int) startPlayTime);
                                    mPlayerImpl.setPlayWhenReady(true);
                                    mPlayerImpl.openPlay(mCurrentPlayerParams);
                                }
                            }

                            if (mPreLoadPlayer != null) {
                                mPreLoadPlayer.release();
                            }
                        }
                    },delayTime);
                }
            }

            @Override
            public void onCmd(Constants.PlayCMD playCMD) {

            }
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
            @Override
            public void onBufferingUpdate(int percentage) {

            }
            @Override
            public void onError(int errorCode, String errorMsg, Map<String, Object> extraParams) {

            }
            @Override
            public void onTrackChanged(int trackType) {

            }
            @Override
            public void onBufferingSpeedUpdate(long kbps) {

            }
            @Override
            public void onReleased() {

            }
        });

        mPreLoadPlayer.setPlayWhenReady(false);
        mPreLoadPlayer.openPlay(mCurrentPlayerParams);
    }

    public void collectReportInfo() {
        final ReportEventListener reportEventListener = mReportEventListener;
        if (reportEventListener != null && mCurBean != null) {
            //this info is full info
            boolean isPlayerSdkJsonExit = false;
            // Both the full-info and stuck-info events are built from the same state. They are
            // then delivered on the UI thread to the listener captured at entry.
            handleNewReportBean(isPlayerSdkJsonExit);
            ReportBaseInfo info = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mPlayerSdkReportBean, isPlayerSdkJsonExit);
            info.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;
            ReportEvent event = ReportEvent.create(3, mCurBean, this, info);
            executeOnUIThread(() -> reportEventListener.onPlayFullInfo(event));

            info = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, isPlayerSdkJsonExit, getReportPlayerBean());
            UnitedPlayer player = getPlayer();
            if (player != null) {
                ((ReportPlayStuckInfo) info).setMediaLoadingInfo(player.getLoadingInfo().clone());
                ((ReportPlayStuckInfo)info).setPlayerType(player.getPlayerType());
            }
            ReportEvent stuckEvent = ReportEvent.create(4, mCurBean, this ,info);
            executeOnUIThread(() -> reportEventListener.onPlayStuckInfo(stuckEvent));

            if (mCurBean.isLive()) {
                notifyLiveReport();
            }
        }
    }

}
