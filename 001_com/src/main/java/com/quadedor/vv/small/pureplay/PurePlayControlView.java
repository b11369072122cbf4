/*
 * An abstract FrameLayout that hosts a PlayerView driven by its own PlayController, with
 * subclasses supplying resizePlayer. Construction stores the bean, creates the controller and
 * attaches or creates the player view, then registers this view as the controller's listener and
 * binds the view. Player callbacks pause playback on errors or whenever the app is not in the
 * foreground. mIsPausedByActivity records a pause caused by the background or by the context, so
 * regaining window focus can resume playback if shouldPlayAfterWindowFocus allows it. The duration
 * is cached once it is known to exceed 100, and reset or startPlayWithData reuse the view for
 * another bean.
 */
package com.quadedor.vv.small.pureplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.PlayerViewHelper;
import autoplay.PlayerError;
import com.quadedor.vv.player.PlayerCallback;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playersdk.ui.VivoPlayerView;

import utils.ViewUtils2;

import lifecycle.ContextDestroyEvent;

import lifecycle.AppStateMonitor;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;

public abstract class PurePlayControlView extends FrameLayout implements PlayerCallback, VivoVideoEngineUtils.PauseReasonCode, PlayerTypeProvider {
    private static final String TAG = "PurePlayControlView";
    protected PlayerBean mPlayerBean;
    protected PlayController mPlayController;

    protected PlayerView mPlayerView;

    protected PlayerControllerListener mListener;
    protected float mVideoHeight;
    protected float mVideoWidth;
    protected boolean mIsPlayerViewResized = false;
    /**
     * Set by a background pause or a matching ContextDestroyEvent; cleared on the next window
     * focus gain.
     */
    protected boolean mIsPausedByActivity;
    /**
     * Lets onReleased act only once per bean; reset clears it.
     */
    protected boolean mHasRemoved = false;

    /**
     * 0 means unknown; values of 100 or less are never stored by getVideoDuration.
     */
    protected int mVideoDurationTime = 0;

    public PurePlayControlView(@NonNull Context context) {
        this(context, null, null);
    }

    public PurePlayControlView(@NonNull Context context, PlayerBean playerBean) {
        this(context, null, playerBean);
    }

    /**
     * initPlayerView must run first, because updateUiAfterInit reads the controller it creates.
     */
    public PurePlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, PlayerBean playerBean) {
        super(context, attrs);
        initPlayerView(playerBean);
        updateUiAfterInit();
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Throws when no controller exists; binds the view only if it exists, after this view has been
     * registered as the listener.
     */
    private void initController() {
        if (mPlayController == null) {
            throw new IllegalArgumentException("invalid play controller");
        }
        mPlayController.setPlayerListener(this);
        if (mPlayerView != null) {
            mPlayController.bindPlayerView(mPlayerView);
        }
    }

    /**
     * The order matters: inflatePlayerView sets the owner id on the controller just created, and
     * initController then binds the attached view.
     */
    private void initPlayerView(PlayerBean bean) {
        updatePlayerBean(bean);
        retrievePlayerControllerFromPool(bean);
        inflatePlayerView();
        initController();
    }

    /**
     * Each call creates a new PlayController for the bean; the previous one is not reused.
     */
    private void retrievePlayerControllerFromPool(PlayerBean bean) {
        mPlayController = new PlayController(bean);
    }

    private void updatePlayerBean(PlayerBean bean) {
        mPlayerBean = bean;
        PlayerTracker.track(bean);
    }

    public void beginSwitchScreen() {
        if (mPlayerView != null && mPlayerView.getUnitedPlayerView() != null) {
            ((VivoPlayerView) mPlayerView.getUnitedPlayerView()).beginSwitchScreen();
        }
    }

    public PlayController controller() {
        return mPlayController;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    /**
     * A cached value above 100 is returned as is; otherwise the controller is asked only if it can
     * report a duration. For example, 150 is cached and returned, while 80 returns 0 and is asked
     * again next time.
     */
    public int getVideoDuration() {
        if (mVideoDurationTime > 100) {
            return mVideoDurationTime;
        }
        if (mPlayController == null) {
            Logger.debug(TAG, "getVideoDuration mPlayController is null");
            return 0;
        }
        if (!mPlayController.canGetDuration()) {
            Logger.debug(TAG, "getVideoDuration mCanGetDuration false");
            return 0;
        }
        int duration = mPlayController.getDuration();
        if (duration <= 100) {
            Logger.format(TAG, "getVideoDuration duration invalid : %s", duration);
            return 0;
        } else {
            mVideoDurationTime = duration;
        }
        return duration;
    }

    protected void inflatePlayerView() {
        if (mPlayerView == null) {
            mPlayerView = new PlayerView(getContext());
        }
        // A PlayerView that belongs to another parent is replaced by a new one rather than moved
        // here.
        if (mPlayerView.getParent() != null) {
            if (mPlayerView.getParent() != this) {
                Logger.debug("for_landscape",
                        "change new playerView getParent: " + mPlayerView.getParent());
                mPlayerView = new PlayerView(getContext());
            }
        }
        // The view is attached and painted black only when it is not already a child of this view.
        if (mPlayerView.getParent() == null || mPlayerView.getParent() != this) {
            PlayerViewHelper.attachView(this, mPlayerView);
            setPlayerViewBackgroud(mPlayerView);
        }

        if (mPlayController != null) {
            // The owner id is this view's hash code, the same tag that pause sends.
            mPlayController.setOwnerId(String.valueOf(this.hashCode()));
        }
    }

    protected void setPlayerViewBackgroud(PlayerView playerView) {
        playerView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public String module() {
        return "com.kaixinkan.ugc.video";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBufferingUpdate(long percent) {
    }

    @Override
    public void onError(PlayerError error) {
        if (error == null) {
            return;
        }
        // A null error is ignored, and playback is paused only if it is running.
        if (mPlayController != null && mPlayController.isPlaying()) {
            Logger.debug(TAG, "pause when error");
            pause();
        }
    }

    @Override
    public boolean onPlayPositionUpdate(int currentPosition) {
        if (mPlayController == null) {
            Logger.format(TAG, "onPlayPositionUpdate return (controller is null) : %s", this);
            return true;
        }
        long duration = getVideoDuration();
        if (!AppStateMonitor.getInstance().isForeground()) {
            mIsPausedByActivity = true;
            pause();
            Logger.format(TAG, "onPlayPositionUpdate return (background 1) : %s", this);
            return true;
        }

        if (duration <= 100) {
            Logger.format(TAG, "onPlayPositionUpdate return (duration < 100) : %s", this);
            return true;
        }
        if (currentPosition == 0) {
            Logger.format(TAG, "onPlayPositionUpdate return (currentPosition == 0) : %s", this);
            return false;
        }
        // The duration is above 100 here, so this stores the same value getVideoDuration already
        // cached.
        mVideoDurationTime = (int) duration;
        return false;
    }

    @Override
    @CallSuper
    public void onPrepared() {
        printLog("onPrepared");
        // Stays 0 if the controller cannot report a duration yet; later calls try again.
        mVideoDurationTime = getVideoDuration();
    }

    @Override
    public void onPaused() {
        printLog("onPaused");
    }

    @Override
    public void onPreparing() {
        printLog("onPreparing");
    }

    @Override
    public void onReleased() {
        // Only sets the flag and logs; further calls do nothing until reset clears it.
        if (!mHasRemoved) {
            mHasRemoved = true;
            Logger.debug(TAG, "onReleased: removeView ");
        }
    }

    @Override
    public void onStarted() {
        printLog("onStarted");
        if (mPlayController != null) {
            mPlayController.onViewStarted();
        }
        // Playback that starts while the app is backgrounded is paused immediately.
        if (!AppStateMonitor.getInstance().isForeground()) {
            pause();
        }
    }

    @Override
    public void onStopped() {
        printLog("onStopped");
    }

    @Subscribe
    public void onVideoPauseEvent(ContextDestroyEvent event) {
        Logger.info(TAG, "onVideoPauseEvent is called." + this);
        // Events for other contexts are ignored by comparing hash codes.
        if (event.contextHash != getContext().hashCode()) {
            return;
        }
        if (mPlayController == null) {
            return;
        }
        if (mPlayController.isPrepared() || mPlayController.isPlaying()) {
            Logger.debug(TAG, "pause when receive pause event");
            pause();
        }
        // The flag is set even when nothing was playing, so the next focus gain still runs the
        // resume checks.
        mIsPausedByActivity = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Logger.info(TAG, "onWindowFocusChanged -- focus:" + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);

        if (mPlayController == null) {
            return;
        }

        if (hasWindowFocus && mIsPausedByActivity) {
            // The flag is cleared before the checks, so a refused resume is not retried on a later
            // focus change.
            mIsPausedByActivity = false;
            if (!shouldPlayAfterWindowFocus()) {
                return;
            }
            if (mPlayController != null) {
                mPlayController.resume();
            }
        }
    }

    public void pause() {
        if (mPlayController != null) {
            mPlayController.pauseWithTag(false, String.valueOf(this.hashCode()));
        }
    }

    protected void printLog(String action) {
        Logger.info(TAG, action + "; playerBean:" + mPlayerBean);
    }

    /**
     * Adds one to the bean's replay count; with a null bean nothing happens.
     */
    protected void recordReplayCount() {
        if (mPlayerBean != null) {
            mPlayerBean.setReplayCount(mPlayerBean.getReplayCount() + 1);
        }
    }

    public abstract void resizePlayer();

    /**
     * Releases the old controller and then builds a new bean, controller and view; the duration
     * cache, flags and the new bean's retry and replay counts all start again from 0.
     */
    public void reset(PlayerBean bean) {
        mVideoDurationTime = 0;
        if (mPlayController != null) {
            mPlayController.release();
        }
        initPlayerView(bean);
        mIsPlayerViewResized = false;
        mHasRemoved = false;
        if (bean != null) {
            bean.retryCount = 0;
            bean.setReplayCount(0);
        }
    }

    /**
     * Detaches the same PlayerView and attaches it to this view again.
     */
    public void resetPlayerView() {
        ViewUtils2.detach(mPlayerView);
        PlayerViewHelper.attachView(this, mPlayerView);
    }

    public void seekDonePosition(int position) {
        mPlayController.seekTo(position);
    }

    public void setPlayerControllerListener(PlayerControllerListener listener) {
    }

    /**
     * Resumes only with a controller that is not blocked, is ready and has not completed.
     */
    protected boolean shouldPlayAfterWindowFocus() {
        if (mPlayController == null) {
            return false;
        }
        if (mPlayController.isBlocked()) {
            return false;
        }
        if (!mPlayController.isReady()) {
            return false;
        }
        if (mPlayController.isCompleted()) {
            return false;
        }

        return true;
    }

    public void startPlayWithData(PlayerBean bean, boolean resetPlayer) {
        // The bean is stored even when no controller exists, and then nothing plays.
        updatePlayerBean(bean);
        if (mPlayController == null) {
            return;
        }
        // A restart happens when the controller says the bean needs one or when the caller forces
        // it; the bean's width and height then size the player.
        mPlayController.startPlayback(mPlayController.needsRestart(bean) || resetPlayer);
        mVideoWidth = bean.width;
        mVideoHeight = bean.height0;
        resizePlayer();
    }

    protected void updateUiAfterInit() {
        if (mPlayController == null) {
            return;
        }
        // When the controller is already ready, a position update fills the duration cache and
        // pauses playback if the app is in the background.
        if (mPlayController.isReady()) {
            onPlayPositionUpdate(mPlayController.getPosition());
        }
    }
}
