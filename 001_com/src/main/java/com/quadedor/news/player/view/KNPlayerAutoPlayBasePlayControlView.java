/*
 * Hosts one autoplay video in a double-column feed cell. Construction creates a fresh
 * PlayerController2 for the bean and attaches a KNPlayerView. It binds the controller to that
 * view, with this view as listener and its hashCode as host id. Player callbacks are relayed to an
 * optional PlaybackListener and report handler, while position, duration and completion are
 * tracked in fields. The layout mode is first chosen from the bean's width and height, then from
 * the engine's real size once the first frame arrives. Detaching or an error releases the
 * controller once, and reset rebinds everything to a new bean.
 */
package com.quadedor.news.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.player.KNPlayerCompat;
import com.quadedor.news.player.KNPlayerConstants$State;
import com.quadedor.news.player.model.KNPlayerBean;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.FirstFrameInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import autoplay.PlayerController2;
import autoplay.PlayerError;

import player.listener.PlaybackListener;
import player.listener.PlayerListener;

import player.PlayerEffect;

import app.log4.LogUtil2;

/**
 * 双列feeds自动播放View基类
 */
@SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
public class KNPlayerAutoPlayBasePlayControlView extends FrameLayout implements PlayerListener, VivoVideoEngineUtils.PauseReasonCode, PlayerTypeProvider {

    private static final String TAG = "UgcSdkDoubleColumnDynamicPlayControlView";

    protected KNPlayerBean mPlayerBean;

    protected PlayerEffect mReportHandler;

    protected KNPlayerView mPlayerView;
    protected PlayerController2 mPlayController;
    protected PlaybackListener mListener;

    /**
     * Real video size read from the engine. Both stay 0 until onFirstFrame fills them, and reset
     * clears them again.
     */
    protected float mVideoWidth;
    protected float mVideoHeight;

    // 标记是否resize过PlayerView, 只需要在显示的时候计算一次即可
    protected boolean mIsPlayerViewResized = false;
    /**
     * Set once the controller is released, by releasePlayResource or onReleased, so later detach
     * or error calls skip releasing.
     */
    protected boolean mHasRemoved = false;

    protected int mCurrentPlayTime = 0;
    /**
     * Cached duration. Only values above 100 are kept, and 0 means not known yet.
     */
    protected int mVideoDurationTime = 0;
    protected boolean mIsLoading;
    protected boolean mIsCompleted = false;

    public KNPlayerAutoPlayBasePlayControlView(@NonNull final Context context) {
        this(context, null, null);
    }

    public KNPlayerAutoPlayBasePlayControlView(@NonNull final Context context, final KNPlayerBean playerBean) {
        this(context, null, playerBean);
    }

    public KNPlayerAutoPlayBasePlayControlView(@NonNull final Context context,
                                               @Nullable final AttributeSet attrs,
                                               final KNPlayerBean playerBean) {

        // initPlayerView runs inside the constructor and calls the overridable inflatePlayerView,
        // so an override runs before the subclass's own field initializers.
        super(context, attrs);
        initPlayerView(playerBean);
        updateUiAfterInit();
    }

    /**
     * Returns the view's height-to-width ratio. For example, a 540x960 view gives 1.78. Before
     * layout the size is 0, so the caller's default is used.
     */
    private float getStandardVideoRatio(float defaultRatio) {
        final int viewHeight = getHeight();
        final int viewWidth = getWidth();
        LogUtil2.info(TAG, "viewWidth :" + viewWidth + ",viewHeight:" + viewHeight);
        if (viewWidth == 0 || viewHeight == 0) {
            return defaultRatio;
        }
        return (float) viewHeight * 1.0f / viewWidth;
    }

    /**
     * Returns the cached duration if known. Otherwise it asks the controller only once it is
     * ready, caches values above 100 and returns 0 for anything else.
     */
    private int getVideoDuration() {
        if (mVideoDurationTime > 100) {
            return mVideoDurationTime;
        }
        if (mPlayController == null) {
            LogUtil2.debug(TAG, "getVideoDuration mPlayController is null");
            return 0;
        }
        if (!mPlayController.isReady()) {
            LogUtil2.debug(TAG, "getVideoDuration mCanGetDuration false");
            return 0;
        }
        final int videoDuration = mPlayController.getDuration();
        if (videoDuration <= 100) {
            LogUtil2.debugFormat(TAG, "getVideoDuration duration invalid : %s", videoDuration);
            return 0;
        }

        mVideoDurationTime = videoDuration;
        return videoDuration;
    }

    /**
     * Registers this view for player callbacks and gives the controller the view to render into.
     */
    private void initController() {
        if (mPlayController == null) {
            throw new IllegalArgumentException("invalid play controller");
        }
        mPlayController.setListener(this);
        if (mPlayerView != null) {
            mPlayController.bindView(mPlayerView);
        }
    }

    private void initPlayerView(KNPlayerBean playerBean) {
        mPlayerBean = playerBean;
        retrievePlayerControllerFromPool(playerBean);
        inflatePlayerView();
        initController();
    }

    /**
     * Releases under this view's hashCode, the same host id given to bindHost. mHasRemoved flips
     * only when release returns true, so a failed release is retried on the next detach or error.
     */
    private void releasePlayResource() {
        if (mHasRemoved) {
            return;
        }

        // 释放播放资源
        if (mPlayController != null &&
                !mPlayController.isReleased() &&
                mPlayController.release(String.valueOf(hashCode()))) {
            mHasRemoved = true;
        }
    }

    private void resetVideoSize() {
        if (mPlayController == null) {
            return;
        }
        // Only the async engine exposes its implementation's video size. For any other player the
        // fields stay unchanged.
        final IRealPlayer realPlayer = mPlayController.getRealPlayer();
        if (realPlayer instanceof VivoVideoEngineAsync) {
            final VivoVideoEngineAsync engineAsync = (VivoVideoEngineAsync) realPlayer;
            mVideoWidth = engineAsync.mPlayerImpl.getVideoWidth();
            mVideoHeight = engineAsync.mPlayerImpl.getVideoHeight();
        }
    }

    /**
     * Every call builds a new controller, so reset replaces the one it has just reset.
     */
    private void retrievePlayerControllerFromPool(KNPlayerBean playerBean) {
        // 双列Feeds不使用播放器池
        mPlayController = new PlayerController2(playerBean);
    }

    private void updateUiAfterInit() {
        if (mPlayController == null) {
            return;
        }
        // A controller that is already prepared has its current position pushed through
        // onPlayPositionUpdate, so the tracked time and listener start in sync.
        if (mPlayController.isPrepared()) {
            onPlayPositionUpdate(mPlayController.getPosition());
        }
    }

    /**
     * 获取PlayerController
     */
    public PlayerController2 controller() {
        return mPlayController;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    /**
     * 初始化PlayerView
     */
    protected void inflatePlayerView() {
        if (mPlayerView == null) {
            mPlayerView = new KNPlayerView(getContext());
        }

        // A view already hosted by another parent is not taken from it. A new one is created
        // instead and added here.
        if (mPlayerView.getParent() != null && mPlayerView.getParent() != this) {
            mPlayerView = new KNPlayerView(getContext());
        }

        if (mPlayerView.getParent() == null || mPlayerView.getParent() != this) {
            KNPlayerCompat.inflatePlayerView(this, mPlayerView);
        }
        // This host id must match the one used by pauseByHost and release.
        if (mPlayController != null) {
            // 更新宿主Id
            mPlayController.bindHost(String.valueOf(hashCode()));
        }
    }

    /**
     * 初始化设置PlayerView, 根据视频宽高信息
     */

    protected void initPlayerVideoDimension() {
        if (mPlayerView == null) {
            return;
        }

        // 视频宽高信息不存在，不处理
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }

        // Landscape videos fix width or fill. For portrait or square, videoRatio is height over
        // width. For example, 720x1000 gives 1.39, which is inside (1, 16/9), so it gets
        // FIX_WIDTH. 720x1280 gives 16/9, and in a 540x960 view the standard ratio is also 16/9,
        // so it gets FIT_HEIGHT. 720x720 gives 1.0 and falls through to FIX_WIDTH.
        if (mVideoWidth > mVideoHeight) {
            if (isFillPlayView()) {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_XY);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            }
        } else {
            // kMaxVideoRatio = 16:9
            float kMaxVideoRatio = 16.0f / 9.0f;

            float videoRatio = mVideoHeight / mVideoWidth;
            // The default is 16/9 when the view has no size yet, so before layout only a ratio of
            // exactly 16/9 reaches FIT_HEIGHT.
            float standardRatio = getStandardVideoRatio(kMaxVideoRatio);
            if (videoRatio < kMaxVideoRatio && videoRatio > 1.00f) {
                if (isFillPlayView()) {
                    mPlayerView.setVideoDimension(VideoSizeType.FIT_XY);
                } else {
                    mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                }
            } else {
                if (videoRatio <= standardRatio && videoRatio >= kMaxVideoRatio) {
                    mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                } else {
                    if (isFillPlayView()) {
                        mPlayerView.setVideoDimension(VideoSizeType.FIT_XY);
                    } else {
                        mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                    }
                }
            }
        }
    }

    /**
     * Subclasses return true to get FIT_XY wherever the base uses FIX_WIDTH.
     */
    public boolean isFillPlayView() {
        return false;
    }

    public boolean isPlaying() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isStarted();
    }

    /**
     * The same module name PlayerCacheManager looks up before queuing preloads.
     */
    @Override
    public String module() {
        return "com.quadedor.news.double.column";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCompleted() {
        // The reported duration is non-zero only if getVideoDuration cached one during position
        // updates.
        mIsCompleted = true;
        if (mListener != null) {
            mListener.onCompleted();
        }

        if (mReportHandler != null) {
            mReportHandler.setSizeRatio(mCurrentPlayTime, mVideoDurationTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player, then stops callbacks into this view. onAttachedToWindow re-creates
        // nothing, so only reset brings a player back.
        releasePlayResource();
        if (mPlayController != null) {
            mPlayController.setListener(null);
        }
    }

    @Override
    public void onError(PlayerError error) {
        if (error == null) {
            return;
        }

        if (mListener != null) {
            mListener.onError(error);
        }

        // Only a started player is paused, as this host, before reporting the error and releasing.
        if (mPlayController != null && mPlayController.isStarted()) {
            LogUtil2.debug(TAG, "pause when error");
            pause();
        }

        if (mReportHandler != null) {
            mReportHandler.setCallback(error);
        }
        releasePlayResource();
    }

    @Override
    public void onFirstFrame(final FirstFrameInfo firstFrameInfo) {
        // 如果视频宽高信息为空，尝试重新计算视频宽高
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            // The engine size is read only when no size is known yet, and then the layout is
            // recomputed from it.
            resetVideoSize();
            resetPlayerView();
        }
    }

    @Override
    public void onInfo(int delegateInfoType, int delegateInfoType2) {
        if (mListener != null) {
            mListener.onInfo(delegateInfoType, delegateInfoType2);
        }
    }

    @Override
    public void onPaused(KNPlayerConstants$State reason) {

    }

    @Override
    public boolean onPlayPositionUpdate(int currPosition) {
        // 忽略小于等于0的position
        if (currPosition <= 0) {
            // Non-positive positions update neither the time, the listener nor the report.
            return false;
        }

        // Called for its caching side effect, so onCompleted can report a duration.
        getVideoDuration();
        mCurrentPlayTime = currPosition;
        if (mListener != null) {
            mListener.onPlayPositionUpdate(currPosition);
        }

        if (mReportHandler != null) {
            mReportHandler.seekTo(currPosition);
        }
        // Returns true only when there is no controller.
        return mPlayController == null;
    }

    @CallSuper
    @Override
    public void onPrepared() {
        printLog("onPrepared");
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onPreparing() {
        printLog("onPreparing");
        if (mListener != null) {
            mListener.onPreparing();
        }
    }

    @Override
    public void onReleased() {
        printLog("onReleased");

        if (mListener != null) {
            mListener.onReleased();
        }

        // Marks the resource as gone even when the release came from elsewhere, so
        // releasePlayResource does not release again.
        if (!mHasRemoved) {
            mHasRemoved = true;
        }
        mIsCompleted = false;
    }

    @Override
    public void onStarted() {
        printLog("onStarted");
        if (mListener != null) {
            mListener.onStarted();
        }

        if (mReportHandler != null) {
            mReportHandler.release();
        }
    }

    @Override
    public void onStopped() {
        printLog("onStopped");

        if (mListener != null) {
            mListener.onStopped();
        }
    }

    public void pause() {
        if (mPlayController != null) {
            // Pauses on behalf of this view's host id.
            mPlayController.pauseByHost(false, String.valueOf(hashCode()));
        }
    }

    @Override
    public void onPaused() {
        printLog("onPaused");
        if (mListener != null) {
            mListener.onPaused();
        }
    }

    protected void printLog(String funcName) {
        LogUtil2.info(TAG, funcName + "; playerBean:" + mPlayerBean);
    }

    /**
     * 重置并重新初始化播放器
     */
    public void reset(KNPlayerBean playerDataBean) {
        // The old controller is reset before initPlayerView builds a new one for the new bean.
        // Clearing the sizes afterwards makes the next resetPlayerView fall back to the bean's
        // width and height.
        if (mPlayController != null) {
            // 重置状态
            mPlayController.reset();
        }

        initPlayerView(playerDataBean);
        mIsPlayerViewResized = false;
        mHasRemoved = false;
        mCurrentPlayTime = 0;
        mVideoDurationTime = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsCompleted = false;
    }

    /**
     * 重新设置播放器视频宽高显示
     */
    public void resetPlayerView() {
        if (mPlayerView == null) {
            return;
        }

        // 视频宽高不为零，使用准确参数计算视频显示方式，否则使用预缓存的宽高比例
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            initPlayerVideoDimension();
        } else if (mPlayerBean != null) {
            simplePreSetPlayerView(mPlayerBean.videoWidth, mPlayerBean.videoHeight);
        }

    }

    protected void resetReportData() {
        mCurrentPlayTime = 0;
    }

    /**
     * resizePlayer一次即可
     */
    public void resizePlayer() {
        // The bean's size gives an early layout. A one-shot global layout listener then recomputes
        // once the view has a real size, and only then sets mIsPlayerViewResized.
        if (mPlayerView == null || mIsPlayerViewResized) {
            return;
        }

        // 先根据bean中的视频宽高预设置
        if (mPlayerBean != null) {
            simplePreSetPlayerView(mPlayerBean.videoWidth, mPlayerBean.videoHeight);
        }

        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener acts on a single layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                resetPlayerView();
                mIsPlayerViewResized = true;
            }
        });
    }

    public void setPlayerControllerListener(PlaybackListener listener) {
        mListener = listener;
    }

    public void setReportHandler(PlayerEffect reportHandler) {
        mReportHandler = reportHandler;
        // A new report handler starts counting from position 0.
        resetReportData();
    }

    /**
     * 简单预设置播放器视频宽高显示方式
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    public void simplePreSetPlayerView(float videoWidth, float videoHeight) {
        // 视频宽高信息不存在，不处理
        if (mPlayerView == null || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // The aspect ratio is width over height, so 720x1280 gives 0.5625. Portrait videos go to
        // initPlayerVideoDimension, which reads mVideoWidth and mVideoHeight rather than these
        // arguments, so before the first frame only the aspect ratio is set.
        mPlayerView.setVideoAspectRate(videoWidth / videoHeight);


        // 横屏视频直接设置fit_xy或fix_width方式
        if (videoWidth >= videoHeight) {
            if (isFillPlayView()) {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_XY);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            }
        } else {
            // 竖屏视频根据视频宽高计算显示方式
            initPlayerVideoDimension();
        }
    }

    public void startPlayWithData(KNPlayerBean playDetailDataBean, boolean forcePlay) {
        // The bean is stored even when there is no controller.
        mPlayerBean = playDetailDataBean;
        if (mPlayController == null) {
            return;
        }

        // bean发生变化需要startPlayback
        final boolean fillData = mPlayController.fillDataChanged(playDetailDataBean);
        // Playback restarts when the controller reports the bean changed or forcePlay is set.
        // resizePlayer then arranges the layout once until the next reset.
        mPlayController.startPlayback(fillData || forcePlay);
        resizePlayer();
    }
}
