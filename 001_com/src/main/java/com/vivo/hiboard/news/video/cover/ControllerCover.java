/*
 * Draws and drives the on-video playback controls: a top title bar, a bottom control row, a medium
 * and a small progress bar, two play buttons, and mute, speed and fullscreen switches, plus the
 * gesture feedback helpers. The player framework calls onReceiverBind first, which finds the views
 * and builds the helper controllers, then onCoverAttachedToWindow, which syncs those helpers and
 * registers listeners; detaching and unbinding undo each half. Group values, player events and
 * onTimerUpdate feed shared state such as mDuration, mIsPlaying and mTimerUpdateProgressEnable,
 * while taps, drags and progress seeks become seek, pause, resume and receiver events. A
 * main-thread Handler hides the controls after a delay.
 */
package com.vivo.hiboard.news.video.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import event.BundlePool;
import eventbus.EventBus2;
import app.display3.DimensionsKtKt;
import app.gesture.GestureListener;
import app.log.AppLog;
import com.kk.taurus.playerbase.utils.TimeUtil;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.widget.SuperContainer;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.TouTiaoVideoDurationReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.ContextViewKt;
import com.vivo.mirafen.ktx.DualBooleanState;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.config.beans.VideoFeedWordConfig;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;
import com.vivo.mirafen.news.message.BottomBarStateChangeMessage;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.videofeed.VideoFeedActivity;
import com.vivo.hiboard.news.videofeed.videoalbum.VideoAlbumActivity;
import com.vivo.mirafen.ui.widget.ViewExtensionsKtKt;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.video.vp.playbtn.VpPlayBtnView;
import com.vivo.video.vp.progress.VpProgressView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vivo.mirafen.news.video.cover.FadeVisibilityAnimator;
import com.vivo.mirafen.news.video.cover.ControllerSwitchSpeed;
import com.vivo.mirafen.news.video.cover.ControllerSidebar;
import com.vivo.mirafen.news.video.cover.ControllerScreenBrightness;
import com.vivo.mirafen.news.video.cover.ControllerProgress;
import com.vivo.mirafen.news.video.cover.ControllerMediaVolume;
import com.vivo.mirafen.news.video.cover.ControllerLongPressed;
import com.vivo.mirafen.news.video.cover.ControllerGuide;

public class ControllerCover extends BaseCover implements OnTimerUpdateListener, GestureListener, NavBarManager.NavBarSwitchListener {
    /**
     * mAudioLossState takes these values as literals: 1 after a full focus loss, 2 after a
     * transient loss, 3 after a duckable loss on API level 26 or lower, and 0 once focus is gained
     * again or a new data source arrives.
     */
    private static final int AUDIO_FOCUS_LOSS = 1;
    private static final int AUDIO_FOCUS_LOSS_TRANSIENT = 2;
    private static final int AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCH = 3;
    /**
     * Status codes handed to onPlayComplete: 0 or 2 (fullscreen) when the next-video notice fires
     * in the last five seconds, 1 or 3 (fullscreen) when playback completes without a loaded patch
     * ad, and 4 when playback leaves that five-second window after the notice was shown.
     */
    public static final int COMPLETE_PLAY_STATUS_COMPLETED = 1;
    public static final int COMPLETE_PLAY_STATUS_COMPLETED_FULLSCREEN = 3;
    public static final int COMPLETE_PLAY_STATUS_HIDE_REMIND_5S = 4;
    public static final int COMPLETE_PLAY_STATUS_REMAIN_5S = 0;
    public static final int COMPLETE_PLAY_STATUS_REMAIN_5S_FULLSCREEN = 2;
    private static final long DELAY_FIVE_SECONDS = 5000;
    /**
     * The handler and the remove and send helpers use the literal 10 for this message code.
     */
    private static final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 10;
    private static final String TAG = "ControllerCover";
    /**
     * Set at the end of a fullscreen seek, when the medium bar is hidden again, and cleared when
     * the player reports state 3.
     */
    private boolean ignoreStartedShowProgress;
    /**
     * Set by receiver events -66013 and -66019. While it is set and the buffer is at 100 percent,
     * updateProgress draws an empty buffer bar and clears the flag 300 ms after the last such
     * update.
     */
    private boolean isStartByReplay;
    private boolean isVideoPlayComplete;
    private ImageView mBackIcon;
    private ObjectAnimator mBottomAnimator;
    private ImageView mBottomSpeedIv;
    /**
     * Buffer fill as a 0 to 100 percentage read from the player on each timer tick. It is reset to
     * 0 when a new data source arrives and divided by 100 for the progress views.
     */
    private long mBufferPercentage;
    private int mCategory;
    private FadeVisibilityAnimator mContainerMostFade;
    private boolean mControllerBottomEnable;
    /**
     * Bottom control row. isControllerShow needs both this view and mControllerContainerMost to be
     * visible.
     */
    View mControllerContainer;
    private ViewGroup mControllerContainerMost;
    private boolean mControllerTopEnable;
    RelativeLayout mCoverContainer;
    private ImageView mDoubleTapLikeIv;
    protected int mDuration;
    private boolean mErrorShow;
    private ControllerGuide mGuide;
    /**
     * True after a completion in this class but not in ControllerCoverForVideoFeed. While true,
     * single and double taps are ignored so the finished details video keeps its end state.
     */
    private boolean mIsDetailsVideoPlayOver;
    /**
     * These two flags make sure the feed-word request and show group values are sent at most once
     * per attach. onCoverDetachedToWindow clears them.
     */
    private boolean mIsDispatchedVideoFeedWordReq;
    private boolean mIsDispatchedVideoFeedWordShow;
    /**
     * Stops onPlayNextNotify from firing more than once. It is cleared on attach and when the
     * timer leaves the last five seconds.
     */
    private boolean mIsNotifyNext;
    /**
     * mIsPatchAdLoaded mirrors the complete_patch_ad group value, and mIsPatchAdRequested makes
     * the patch-ad request go out once per play. The request flag is cleared on completion.
     */
    private boolean mIsPatchAdLoaded;
    private boolean mIsPatchAdRequested;
    private ControllerLongPressed mLongPressed;
    private ControllerMediaVolume mMediaVolume;
    ImageView mMuteIcon;
    protected String mNewsId;
    private OnPlayEventChangedListener mOnPlayEventChangedListener;
    private String mPackageName;
    VpPlayBtnView mPlayBtn;
    VpPlayBtnView mPlayBtnFullscreen;
    private ControllerProgress mProgressUI;
    private int mRecSource;
    private String mReqId;
    private ControllerScreenBrightness mScreenBrightness;
    private ViewGroup mSeekTimeLayout;
    private ControllerSidebar mSidebar;
    private ViewStub mSidebarVs;
    private ViewStub mSpeedSwitchLayout;
    private ImageView mSwitchScreen;
    private ControllerSwitchSpeed mSwitchSpeed;
    private String mTimeFormat;
    private ObjectAnimator mTopAnimator;
    View mTopContainer;
    TextView mTopTitleTv;
    private String mVideoPauseStr;
    private String mVideoPlayStr;
    private String mVideoVoiceClosedStr;
    private String mVideoVoiceOpenedStr;
    private FadeVisibilityAnimator mVpProgressFade;
    private VpProgressView mVpProgressView;
    private FadeVisibilityAnimator mVpSmallProgressFade;
    private VpProgressView mVpSmallProgressView;
    /**
     * Target position for seekEvent, which does nothing while the value is negative. -1 means no
     * seek is pending.
     */
    private int mSeekProgress = -1;
    /**
     * Gates onTimerUpdate, which reads only getCurrent(). startSeek turns it off so timer ticks
     * don't move the bar under the user's finger. endSeek marks true as pending, and the next
     * -99015 or -99014 player event applies it with setBoth(true).
     */
    private DualBooleanState mTimerUpdateProgressEnable = new DualBooleanState(true);
    /**
     * Bound to the main looper, so the delayed hide and the posted toggles always run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                ControllerCover.this.setDelayHiddenController();
            }
        }
    };
    /**
     * Group-value observer. filterKeys limits delivery to the listed keys, and each key updates a
     * field or the controller layout below. It is registered in onReceiverBind and unregistered in
     * onReceiverUnBind.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            return new String[]{"playing_video_id", "complete_show", "timer_update_enable", "data_source", "isFeedVideoLandscape", "isNewsDetailLandscape", "controller_top_enable", "controller_bottom_enable", "controller_main_seekbar_enable", "loading_show", "error_show", "complete_patch_ad"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: key = " + key + ", value = " + value);
            if (TextUtils.equals(key, "playing_video_id")) {
                ControllerCover.this.mNewsId = (String) value;
            } else if (TextUtils.equals(key, "complete_show")) {
                boolean isComplete = ((Boolean) value).booleanValue();
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: complete show:: " + isComplete);
                // On completion the timer stops and the controls are hidden with isComplete true.
                // The played video is marked completed. Then the patch ad is started if one was
                // loaded; otherwise the completed status is passed on, 3 in fullscreen and 1 in
                // the small window.
                if (isComplete) {
                    ControllerCover.this.requestStopTimer();
                    ControllerCover.this.mIsPatchAdRequested = false;
                    ControllerCover.this.setControllerState(false, true);
                    VideoInfo playingVideo = VideoPlayerManager.getInstance().getVideoInfo(ControllerCover.this.mNewsId);
                    if (playingVideo != null) {
                        VideoPlayerManager.getInstance().completeVidePlay(playingVideo.getVideoId());
                    }
                    if (ControllerCover.this.mIsPatchAdLoaded) {
                        ControllerCover.this.getGroupValue().putBoolean("play_patch_ad", true);
                    } else if (ControllerCover.this.isFullscreen()) {
                        ControllerCover.this.onPlayComplete(3);
                    } else {
                        ControllerCover.this.onPlayComplete(1);
                    }
                }
                // Computed on every complete_show update, so a false value clears the lock on taps
                // again.
                ControllerCover.this.mIsDetailsVideoPlayOver = isComplete && !(ControllerCover.this instanceof ControllerCoverForVideoFeed);
            } else if (TextUtils.equals(key, "controller_top_enable")) {
                ControllerCover.this.mControllerTopEnable = ((Boolean) value).booleanValue();
                AppLog.debugLegacy(ControllerCover.TAG, "mControllerTopEnable = " + ControllerCover.this.mControllerTopEnable);
                // Disabling a bar hides it at once. Enabling it only stores the flag; the bar
                // appears on the next show.
                if (!ControllerCover.this.mControllerTopEnable) {
                    ControllerCover.this.setTopContainerState(false);
                }
            } else if (TextUtils.equals(key, "controller_bottom_enable")) {
                ControllerCover.this.mControllerBottomEnable = ((Boolean) value).booleanValue();
                if (!ControllerCover.this.mControllerBottomEnable) {
                    ControllerCover.this.setBottomContainerState(false, false);
                }
            } else if (TextUtils.equals(key, "controller_main_seekbar_enable")) {
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: main seekbar enable: " + ((Boolean) value).booleanValue());
            } else if (TextUtils.equals(key, "isFeedVideoLandscape")) {
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: landscape is changed in feed.");
                // Each landscape key is honoured only by its own kind of cover: the feed key by
                // ControllerCoverForVideoFeed, the details key by every other cover. The icon and
                // margin then follow the manager's fullscreen state, not the received value.
                if (ControllerCover.this instanceof ControllerCoverForVideoFeed) {
                    ControllerCover.this.mIsLandScape = ((Boolean) value).booleanValue();
                    ControllerCover controllerCover = ControllerCover.this;
                    controllerCover.setSwitchScreenIcon(controllerCover.isFullscreen());
                    ControllerCover controllerCover2 = ControllerCover.this;
                    controllerCover2.setBottomContainerMarginEnd(controllerCover2.isFullscreen());
                }
            } else if (TextUtils.equals(key, "isNewsDetailLandscape")) {
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: landscape is changed in video details.");
                if (!(ControllerCover.this instanceof ControllerCoverForVideoFeed)) {
                    ControllerCover.this.mIsLandScape = ((Boolean) value).booleanValue();
                    ControllerCover controllerCover3 = ControllerCover.this;
                    controllerCover3.setSwitchScreenIcon(controllerCover3.isFullscreen());
                    ControllerCover controllerCover4 = ControllerCover.this;
                    controllerCover4.setBottomContainerMarginEnd(controllerCover4.isFullscreen());
                }
            } else if (TextUtils.equals(key, "timer_update_enable")) {
                // Sets both the current and the pending value, so an external toggle overrides any
                // half-finished seek hand-off.
                ControllerCover.this.mTimerUpdateProgressEnable.setBoth(((Boolean) value).booleanValue());
            } else if (TextUtils.equals(key, "data_source")) {
                DataSource dataSource = (DataSource) value;
                ControllerCover.this.setTitle(dataSource);
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: data source");
            } else if (TextUtils.equals(key, "loading_show")) {
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: loading show = " + ((Boolean) value).booleanValue());
            } else if (TextUtils.equals(key, "error_show")) {
                ControllerCover.this.mErrorShow = ((Boolean) value).booleanValue();
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: key_error_show show = " + ControllerCover.this.mErrorShow);
                // An error hides every control. Clearing the error leaves them hidden until the
                // next toggle.
                if (ControllerCover.this.mErrorShow) {
                    ControllerCover.this.setControllerState(false, false);
                }
            } else if (TextUtils.equals(key, "complete_patch_ad")) {
                ControllerCover.this.mIsPatchAdLoaded = ((Boolean) value).booleanValue();
                AppLog.debugLegacy(ControllerCover.TAG, "onValueUpdate: patch ad loaded = " + ControllerCover.this.mIsPatchAdLoaded);
            }
        }
    };
    private boolean isFullscreenSeeking = false;
    private boolean chanceCheckLongPressedGuide = false;
    private final List<VpPlayBtnListenerImpl> playBtnListeners = new ArrayList<>();
    /**
     * Shared by the back, fullscreen-switch, mute and speed views. Each branch compares the
     * clicked view by identity.
     */
    public View.OnClickListener mOnClickerListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AppLog.debugLegacy(ControllerCover.TAG, "onClick: ");
            // Refreshes mRecSource, mCategory and mReqId from the playing item before any report
            // below reads them.
            ControllerCover.this.getReportParams();
            if (view == ControllerCover.this.mBackIcon) {
                ControllerCover.this.notifyReceiverEvent(-100, null);
                DataReportHelper2.getInstance().reportNewsActionDetail(ControllerCover.this.getComeFromSelfTopicID(), "7", ControllerCover.this.mNewsId, ControllerCover.this.mPageType, ControllerCover.this.mPackageName, ControllerCover.this.getReportFeedTab(), ControllerCover.this.mRecSource, ControllerCover.this.mCategory, ControllerCover.this.mReqId);
            } else if (view == ControllerCover.this.mSwitchScreen) {
                AppLog.debugLegacy(ControllerCover.TAG, "onClick: switch screen");
                ControllerCover.this.mVpProgressView.removeAnimation();
                ControllerCover.this.mVpSmallProgressView.removeAnimation();
                ControllerCover.this.switchToSmallProgress();
                // The fullscreen-switch event -104 goes onto the progress view's queue 15 ms
                // later, so the cleared animations and the switch to the small bar are in place
                // before it is handled.
                ControllerCover.this.mVpProgressView.postDelayed(new Runnable() {

                    public void run() {
                        ControllerCover.this.notifyReceiverEvent(-104, null);
                    }
                }, 15);
            } else if (view == ControllerCover.this.mMuteIcon) {
                // Mute clicks are ignored during a transient focus loss (state 2) or a call. The
                // icon's selected state means muted, so a click flips it and announces the new
                // state when accessibility is on.
                if (ControllerCover.this.mAudioLossState == 2 || AudioFocusManager.getInstance(ControllerCover.this.mContext).inCalling()) {
                    AppLog.debugLegacy(ControllerCover.TAG, "onClick: audio loss transient!");
                    return;
                } else if (ControllerCover.this.mMuteIcon.isSelected()) {
                    ControllerCover.this.setVolumeMute(false);
                    AccessibilityUtils.INSTANCE.announceIfEnabled(ControllerCover.this.mContext, ControllerCover.this.mContext.getString(R.string.open));
                } else {
                    ControllerCover.this.setVolumeMute(true);
                    AccessibilityUtils.INSTANCE.announceIfEnabled(ControllerCover.this.mContext, ControllerCover.this.mContext.getString(R.string.close));
                }
                DataReportHelper2.getInstance().reportNewsActionDetail(ControllerCover.this.getComeFromSelfTopicID(), "12", ControllerCover.this.mNewsId, ControllerCover.this.mPageType, ControllerCover.this.mPackageName, ControllerCover.this.getReportFeedTab(), ControllerCover.this.mRecSource, ControllerCover.this.mCategory, ControllerCover.this.mReqId);
            } else if (view == ControllerCover.this.mBottomSpeedIv) {
                // In fullscreen the button opens the speed picker and hides the other controls.
                // The picker's choice comes back through the ControllerSwitchSpeed callback built
                // in onReceiverBind. In the small window each click steps to the next speed and
                // restarts the auto-hide timer.
                if (ControllerCover.this.isFullscreen()) {
                    ControllerCover.this.mSwitchSpeed.showSpeedLayout();
                    ControllerCover.this.setControllerContainerVisibility(8);
                    ControllerCover.this.setVpProgressViewState(false);
                    ControllerCover.this.setTopContainerState(false);
                    return;
                }
                ControllerSwitchSpeed.PlayerSpeed playerSpeed = ControllerCover.this.mSwitchSpeed.next();
                ControllerCover.this.setPlayerSpeed(playerSpeed);
                AccessibilityUtils.INSTANCE.announceIfEnabled(ControllerCover.this.mContext, ControllerCover.this.mContext.getString(R.string.video_speed_switch_toast, String.valueOf(playerSpeed.getSpeed())));
                ControllerCover.this.sendDelayHiddenMessage();
                DataReportHelper2.getInstance().reportNewsActionDetail(ControllerCover.this.getComeFromSelfTopicID(), "16", ControllerCover.this.mNewsId, ControllerCover.this.mPageType, ControllerCover.this.mPackageName, ControllerCover.this.getReportFeedTab(), ControllerCover.this.mRecSource, ControllerCover.this.mCategory, ControllerCover.this.mReqId);
            }
        }
    };
    protected int mPageType;
    protected Context mContext;
    private boolean mIsClickPlay = false;
    /**
     * Written by the landscape group values. The fullscreen checks in this class read
     * VideoPlayerManager.isFullscreen() instead.
     */
    @Deprecated
    protected boolean mIsLandScape = false;
    protected boolean mIsPlaying = true;
    private boolean mIsHideBottomSeek = false;
    private int mPictureMode;
    /**
     * Position in ms while a horizontal drag is in progress. -1 means no drag; the first scroll
     * event seeds it from the player's current time.
     */
    private long mSeekPositionByGesture = -1;
    /**
     * lastX is the raw x of the previous down or move event, and deltaX is the last move's
     * horizontal step in pixels.
     */
    private int lastX = 0;
    int deltaX = 0;
    private final Runnable setStartByReplayRunnable = new Runnable() {

        public void run() {
            ControllerCover.this.isStartByReplay = false;
        }
    };
    private Rect insetsRect = new Rect();
    /**
     * Focus callbacks store the loss kind in mAudioLossState and pause or mute. onAudioFocusGain
     * reverses whichever was done and then resets the state to 0.
     */
    private AudioFocusManager.AudioFocusChangeListener mAudioFocusChangeListener = new AudioFocusManager.AudioFocusChangeListener() {

        @Override
        public void onAudioFocusLoss() {
            AppLog.debugLegacy(ControllerCover.TAG, "onAudioFocusLoss: ");
            ControllerCover.this.mAudioLossState = 1;
            ControllerCover.this.doAudioFocusLoss();
        }

        @Override
        public void onAudioFocusLossTransient() {
            AppLog.debugLegacy(ControllerCover.TAG, "onAudioFocusLossTransient: ");
            ControllerCover.this.mAudioLossState = 2;
            ControllerCover.this.doAudioFocusLossTransient();
        }

        @Override
        public void onAudioFocusLossTransientCanDuck() {
            AppLog.debugLegacy(ControllerCover.TAG, "onAudioFocusLossTransientCanDuck: ");
            // A duckable loss is treated like a full loss (pause) only on API level 26 or lower.
            // On newer levels the callback just logs.
            if (Build.VERSION.SDK_INT <= 26) {
                ControllerCover.this.mAudioLossState = 3;
                ControllerCover.this.doAudioFocusLoss();
            }
        }

        @Override
        public void onAudioFocusGain() {
            AppLog.debugLegacy(ControllerCover.TAG, "onAudioFocusGain: audioLossPlaying: " + ControllerCover.this.mAudioLossPlaying);
            // A transient loss only muted playback, so gaining focus only unmutes. A full loss
            // paused playback, and mAudioLossPlaying says whether it was playing then, so only in
            // that case is playback resumed and the screen kept on.
            if (ControllerCover.this.mAudioLossState == 2) {
                ControllerCover.this.setVolumeMute(false);
            } else if (ControllerCover.this.mAudioLossPlaying) {
                ControllerCover.this.mAudioLossPlaying = false;
                AssistPlayer.get().resume();
                ControllerCover.this.getGroupValue().putBoolean("keep_screen_lighting", true);
                ControllerCover.this.setVolumeMute(false);
                // A visible bottom row with the seek area gone is the layout doAudioFocusLoss sets
                // up. It is hidden again once playback resumes.
                if (ControllerCover.this.mControllerContainer.getVisibility() == 0 && ControllerCover.this.mControllerContainerMost.getVisibility() == 8) {
                    ControllerCover.this.setControllerContainerVisibility(8);
                    if (ControllerCover.this.mOnPlayEventChangedListener != null) {
                        ControllerCover.this.mOnPlayEventChangedListener.onControllerViewShowOrHide(8);
                        ControllerCover.this.mOnPlayEventChangedListener.onAmountOfPlayShowOrHide(8);
                    }
                }
            }
            ControllerCover.this.mAudioLossState = 0;
        }
    };
    private int mAudioLossState = 0;
    private boolean mAudioLossPlaying = false;
    /**
     * Kept current by updateNavigationBarHeight. It is 0 whenever the navigation bar is off.
     */
    private int mNavigationBarHeight = 0;

    @Override
    public int getCoverLevel() {
        // Puts this cover in the framework's low level group at rank 1, which sets its stacking
        // against other covers.
        return levelLow(1);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        AppLog.debugLegacy(TAG, "onReceiverUnBind: ");
        cancelTopAnimation();
        cancelBottomAnimation();
        getGroupValue().unregisterOnGroupValueUpdateListener(this.mOnGroupValueUpdateListener);
        removeDelayHiddenMessage();
    }

    public ControllerCover(Context context, int pageType, int pictureMode) {
        super(context);
        this.mPageType = pageType;
        // Only the application context is kept, so mContext never refers to an Activity. Activity
        // lookups go through the view's context in getComeFromSelfTopicID.
        this.mContext = context.getApplicationContext();
        this.mPictureMode = pictureMode;
    }

    /**
     * Fullscreen state comes from a static on VideoPlayerManager, not from this cover's own
     * fields.
     */
    private boolean isFullscreen() {
        return VideoPlayerManager.isFullscreen();
    }

    @Override
    public View onCreateCoverView(Context context) {
        // The controller layout is taken from the async layout manager's pre-inflated pool instead
        // of being inflated here.
        return NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).getPreInflateViewWithoutWait(context, R.layout.news_video_controller_layout, null, false, -1);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Attach can run more than once per bind, so the EventBus registration is guarded to avoid
        // a duplicate.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        // Re-reads the title, patch-ad and bar-enable group values on every attach, so the views
        // match values that changed while the cover was detached. Disabled bars are hidden at
        // once.
        setTitle((DataSource) getGroupValue().get("data_source"));
        this.mIsPatchAdLoaded = getGroupValue().getBoolean("complete_patch_ad");
        this.mIsNotifyNext = false;
        boolean topEnable = getGroupValue().getBoolean("controller_top_enable", false);
        this.mControllerTopEnable = topEnable;
        if (!topEnable) {
            setTopContainerState(false);
        }
        boolean bottomEnable = getGroupValue().getBoolean("controller_bottom_enable", false);
        this.mControllerBottomEnable = bottomEnable;
        if (!bottomEnable) {
            setBottomContainerState(false, false);
        }
        AppLog.debugLegacy(TAG, "onCoverAttachedToWindow: topEnable: " + topEnable + " bottomEnable: " + bottomEnable + " mainSeekEnable: " + getGroupValue().getBoolean("controller_main_seekbar_enable", false) + ", mIsPatchAdLoaded: " + this.mIsPatchAdLoaded);
        NavBarManager.getInstance(this.mContext).addCallback(this);
        requestNotifyTimer();
        AudioFocusManager.getInstance(this.mContext).registerListener(this.mAudioFocusChangeListener);
        if (this.mSwitchScreen == null) {
            this.mSwitchScreen = (ImageView) findViewById(R.id.video_change_size_image);
        }
        this.mSwitchScreen.setOnClickListener(this.mOnClickerListener);
        // Insets are applied from a post, so they run once the view is attached and
        // getRootWindowInsets can return a value.
        this.mControllerContainerMost.post(new Runnable() {

            public void run() {
                ControllerCover.this.applyWindowInsets();
            }
        });
        // The helpers built in onReceiverBind are synced to the current fullscreen state and
        // player speed, so bind must have run first. Gesture scroll flag 2 on the player container
        // is enabled only in fullscreen.
        boolean fullscreen = isFullscreen();
        this.mSwitchSpeed.syncSpeedUI(fullscreen, AssistPlayer.get().getPlayerSpeed());
        this.mSidebar.syncStatus(fullscreen);
        this.mProgressUI.syncProgressUI(fullscreen);
        this.mLongPressed.syncLongPressUI(fullscreen);
        SuperContainer superContainer = AssistPlayer.get().getSuperContainer();
        if (superContainer != null) {
            superContainer.setGestureEnable(true);
            if (fullscreen) {
                superContainer.addGestureScrollEnable(2);
            } else {
                superContainer.clearGestureScrollEnable(2);
            }
        }
        // Fullscreen shows the gesture guide. Outside fullscreen, the accessibility traversal
        // between the play and speed buttons is set up instead.
        if (fullscreen) {
            this.mGuide.checkFullscreenGestureGuide();
        } else {
            AccessibilityUtils.INSTANCE.setAccessibilityTraversal(this.mPlayBtn, this.mBottomSpeedIv, false);
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        // Undoes attach: EventBus, navigation-bar, timer and audio-focus registrations are
        // dropped. Both bars are hidden and the listener is told. The feed-word flags are cleared
        // so they can fire again after the next attach.
        super.onCoverDetachedToWindow();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        AppLog.debugLegacy(TAG, "onCoverDetachedToWindow: ");
        this.mTopContainer.setVisibility(8);
        setControllerContainerVisibility(8);
        OnPlayEventChangedListener onPlayEventChangedListener = this.mOnPlayEventChangedListener;
        if (onPlayEventChangedListener != null) {
            onPlayEventChangedListener.onControllerViewShowOrHide(8);
        }
        removeDelayHiddenMessage();
        NavBarManager.getInstance(this.mContext).removeCallback(this);
        requestStopTimer();
        AudioFocusManager.getInstance(this.mContext).unregisterListener();
        this.mIsDispatchedVideoFeedWordReq = false;
        this.mIsDispatchedVideoFeedWordShow = false;
    }

    private void setControllerContainerVisibility(int visibility) {
        setControllerContainerVisibility(visibility, true);
    }

    /**
     * Showing brings the row and the seek-time layout to the front, grows the progress bar to
     * medium and refreshes the mute description. Hiding shrinks the medium bar only when sendEvent
     * is true; seeking passes false so the bar keeps its size. Accessibility importance is set to
     * 1 (yes) on show and 2 (no) on hide.
     */
    private void setControllerContainerVisibility(int visibility, boolean sendEvent) {
        this.mControllerContainer.setVisibility(visibility);
        if (visibility == 0) {
            this.mControllerContainer.bringToFront();
            this.mSeekTimeLayout.bringToFront();
            switchToMediumProgress();
            setVolumeMuteContentDes(AssistPlayer.get().isSilence());
            ControllerProgress controllerProgress = this.mProgressUI;
            if (controllerProgress != null) {
                controllerProgress.setImportantForAccessibility(1);
            }
        } else if (visibility == 8) {
            if (sendEvent) {
                this.mVpProgressView.forceFromMediumToSmall();
            }
            ControllerProgress controllerProgress2 = this.mProgressUI;
            if (controllerProgress2 != null) {
                controllerProgress2.setImportantForAccessibility(2);
            }
        }
    }

    /**
     * These three wrappers route visibility through FadeVisibilityAnimator, so the seek area and
     * both progress bars fade instead of switching instantly.
     */
    private void setControllerContainerSeekBarVisibility(int visibility) {
        this.mContainerMostFade.setVisibility(visibility);
    }

    private void setVpProgressVisibility(int visibility) {
        this.mVpProgressFade.setVisibility(visibility);
    }

    private void setVpSmallProgressVisibility(int visibility) {
        this.mVpSmallProgressFade.setVisibility(visibility);
    }

    private void removeDelayHiddenMessage() {
        this.mHandler.removeMessages(10);
    }

    /**
     * Removes any pending hide first, so only one is queued. The delay is 5000 ms, or 10000 ms
     * with accessibility on so spoken feedback has time to reach the controls.
     */
    private void sendDelayHiddenMessage() {
        removeDelayHiddenMessage();
        this.mHandler.sendEmptyMessageDelayed(10, AccessibilityUtils.INSTANCE.isAccessibilityEnabled(this.mContext) ? 10000 : 5000);
    }

    /**
     * Shorter 2000 ms hide, used after a seek on a visible bar ends.
     */
    private void sendDelayHiddenMessageFast() {
        removeDelayHiddenMessage();
        this.mHandler.sendEmptyMessageDelayed(10, 2000);
    }

    private void setDelayHiddenController() {
        // Fires from the handler message. When playing, everything hides through
        // setControllerState(false, false).
        if (this.mIsPlaying) {
            setControllerState(false, false);
        } else {
            // While paused, only the seek bar and top bar are hidden; the play button stays.
            this.mIsHideBottomSeek = true;
            removeDelayHiddenMessage();
            setTopContainerState(false);
            setControllerContainerSeekBarVisibility(8);
            setVpProgressViewState(false);
            // The amount-of-play readout is shown (0) whenever the seek area is hidden while
            // paused.
            OnPlayEventChangedListener onPlayEventChangedListener = this.mOnPlayEventChangedListener;
            if (onPlayEventChangedListener != null) {
                onPlayEventChangedListener.onAmountOfPlayShowOrHide(0);
            }
        }
    }

    /**
     * These two helpers keep exactly one of the two bars visible: medium when the controls show,
     * small when they hide.
     */
    private void switchToMediumProgress() {
        setVpProgressVisibility(0);
        this.mVpProgressView.forceFromSmallToMedium();
        setVpSmallProgressVisibility(8);
    }

    private void switchToSmallProgress() {
        setVpProgressVisibility(8);
        this.mVpProgressView.forceFromMediumToSmall();
        setVpSmallProgressVisibility(0);
    }

    /**
     * Showing schedules the auto-hide and hiding cancels it. Then the top bar, progress bars and
     * bottom row follow in that order. isComplete is passed only to the bottom row.
     */
    protected void setControllerState(boolean state, boolean isComplete) {
        AppLog.debugLegacy(TAG, "setControllerState: state = " + state + ", isComplete = " + isComplete);
        if (state) {
            sendDelayHiddenMessage();
        } else {
            removeDelayHiddenMessage();
        }
        setTopContainerState(state);
        setVpProgressViewState(state);
        setBottomContainerState(state, isComplete);
    }

    public void setOnPlayEventChangedListener(OnPlayEventChangedListener listener) {
        this.mOnPlayEventChangedListener = listener;
    }

    private void setBottomContainerState(final boolean state, final boolean isComplete) {
        setBottomContainerState(state, isComplete, true);
    }

    /**
     * When the bottom row is enabled it fades over 300 ms. The row becomes visible at animation
     * start when showing and gone at animation end when hiding, so the fade can be seen. The
     * previous animator is cancelled and stripped of listeners first, or its late end callback
     * could hide a row that is now being shown. A disabled row is hidden at once.
     */
    private void setBottomContainerState(final boolean state, final boolean isComplete, final boolean sendEventToCsc) {
        if (this.mControllerBottomEnable) {
            this.mControllerContainer.clearAnimation();
            cancelBottomAnimation();
            // The single value 1.0 is only a placeholder target. The setFloatValues call below
            // sets the real from and to alpha for the direction.
            this.mBottomAnimator = ObjectAnimator.ofFloat(this.mControllerContainer, "alpha", 1.0f).setDuration(300L);
            if (state) {
                this.mBottomAnimator.setFloatValues(0.0f, 1.0f);
            } else {
                this.mBottomAnimator.setFloatValues(1.0f, 0.0f);
            }
            this.mBottomAnimator.addListener(new AnimatorListenerAdapter() {

                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (state) {
                        ControllerCover.this.setControllerContainerVisibility(0, sendEventToCsc);
                        ControllerCover.this.setControllerContainerSeekBarVisibility(0);
                        if (ControllerCover.this.mOnPlayEventChangedListener != null) {
                            ControllerCover.this.mOnPlayEventChangedListener.onControllerViewShowOrHide(0);
                            ControllerCover.this.mOnPlayEventChangedListener.onAmountOfPlayShowOrHide(8);
                        }
                    }
                }

                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!state) {
                        ControllerCover.this.setControllerContainerVisibility(8, sendEventToCsc);
                        if (ControllerCover.this.mOnPlayEventChangedListener != null) {
                            ControllerCover.this.mOnPlayEventChangedListener.onControllerViewShowOrHide(8);
                        }
                    }
                }
            });
            this.mBottomAnimator.start();
            return;
        }
        setControllerContainerVisibility(8, sendEventToCsc);
        OnPlayEventChangedListener onPlayEventChangedListener = this.mOnPlayEventChangedListener;
        if (onPlayEventChangedListener != null) {
            onPlayEventChangedListener.onControllerViewShowOrHide(8);
        }
    }

    private void cancelBottomAnimation() {
        Animator animator = this.mBottomAnimator;
        if (animator != null) {
            animator.cancel();
            this.mBottomAnimator.removeAllListeners();
            this.mBottomAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Same fade scheme as the bottom row. The status-bar group value goes true at the start of a
     * show but false immediately when hiding, before the 300 ms fade starts. A disabled top bar is
     * simply gone.
     */
    private void setTopContainerState(final boolean state) {
        if (this.mControllerTopEnable) {
            this.mTopContainer.clearAnimation();
            cancelTopAnimation();
            this.mTopAnimator = ObjectAnimator.ofFloat(this.mTopContainer, "alpha", 1.0f).setDuration(300L);
            if (state) {
                this.mTopAnimator.setFloatValues(0.0f, 1.0f);
            } else {
                this.mTopAnimator.setFloatValues(1.0f, 0.0f);
            }
            this.mTopAnimator.addListener(new AnimatorListenerAdapter() {

                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (state) {
                        ControllerCover.this.mTopContainer.setVisibility(0);
                        ControllerCover.this.getGroupValue().putBoolean("controller_full_screen_status_bar_appear", true);
                    }
                }

                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!state) {
                        ControllerCover.this.mTopContainer.setVisibility(8);
                    }
                }
            });
            if (!state) {
                getGroupValue().putBoolean("controller_full_screen_status_bar_appear", false);
            }
            this.mTopAnimator.start();
            return;
        }
        this.mTopContainer.setVisibility(8);
    }

    private void cancelTopAnimation() {
        Animator animator = this.mTopAnimator;
        if (animator != null) {
            animator.cancel();
            this.mTopAnimator.removeAllListeners();
            this.mTopAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Visible means both the bottom row and its seek area are shown. The paused layout with the
     * seek area hidden does not count.
     */
    private boolean isControllerShow() {
        return this.mControllerContainer.getVisibility() == 0 && this.mControllerContainerMost.getVisibility() == 0;
    }

    /**
     * Called when a seek starts. The auto-hide is cancelled and the top and bottom bars fade out,
     * with sendEventToCsc false so the progress bar the user is dragging is not shrunk.
     */
    protected void hideControllerStateExcludeProgress() {
        removeDelayHiddenMessage();
        setTopContainerState(false);
        setBottomContainerState(false, false, false);
    }

    /**
     * Only when the player is not playing: shows the bottom row, shows the top bar in fullscreen
     * and hides it otherwise, raises the play button and starts the auto-hide timer.
     */
    protected void showOnPauseUI() {
        if (!AssistPlayer.get().isPlaying()) {
            setControllerContainerVisibility(0);
            if (isFullscreen()) {
                this.mTopContainer.setVisibility(0);
            } else {
                this.mTopContainer.setVisibility(8);
            }
            this.mPlayBtn.bringToFront();
            sendDelayHiddenMessage();
        }
    }

    /**
     * Single-tap logic in four steps. If the controls show while playing, hide everything. If they
     * show while paused, hide the seek area, top bar and progress but keep the play button, and
     * set mIsHideBottomSeek. If that flag is set, restore what was hidden. Otherwise show all the
     * controls.
     */
    protected void toggleController() {
        if (isControllerShow() && this.mIsPlaying) {
            setControllerState(false, false);
        } else if (isControllerShow() && !this.mIsPlaying) {
            this.mIsHideBottomSeek = true;
            setControllerContainerSeekBarVisibility(8);
            if (this.mControllerTopEnable) {
                removeDelayHiddenMessage();
                setTopContainerState(false);
            }
            setVpProgressViewState(false);
            OnPlayEventChangedListener onPlayEventChangedListener = this.mOnPlayEventChangedListener;
            if (onPlayEventChangedListener != null) {
                onPlayEventChangedListener.onAmountOfPlayShowOrHide(0);
            }
        } else if (this.mIsHideBottomSeek) {
            this.mIsHideBottomSeek = false;
            setControllerContainerSeekBarVisibility(0);
            sendDelayHiddenMessage();
            if (this.mControllerTopEnable) {
                setTopContainerState(true);
            }
            setVpProgressViewState(true);
            OnPlayEventChangedListener onPlayEventChangedListener2 = this.mOnPlayEventChangedListener;
            if (onPlayEventChangedListener2 != null) {
                onPlayEventChangedListener2.onAmountOfPlayShowOrHide(8);
            }
        } else {
            setControllerState(true, false);
        }
    }

    /**
     * Hiding picks a size by mode. In the small window, or during a fullscreen seek, the small bar
     * stays. In fullscreen outside a seek, both bars are hidden. Showing always uses the medium
     * bar.
     */
    private void setVpProgressViewState(boolean state) {
        if (state) {
            switchToMediumProgress();
            return;
        }
        AppLog.debugLegacy(TAG, "setVpProgressViewState isFullscreen() = " + isFullscreen() + ", !isFullscreenSeeking = " + (!this.isFullscreenSeeking));
        if (!isFullscreen() || this.isFullscreenSeeking) {
            switchToSmallProgress();
        } else {
            hideTwoProgressView();
        }
    }

    private void hideTwoProgressView() {
        setVpProgressVisibility(8);
        setVpSmallProgressVisibility(8);
    }

    protected void setTitle(String data) {
        this.mTopTitleTv.setText(data);
    }

    /**
     * Prefers the data source title and falls back to its data string. The old title is left
     * unchanged when the source is null or both strings are empty.
     */
    private void setTitle(DataSource dataSource) {
        String title;
        String data;
        if (dataSource != null && !TextUtils.isEmpty(title = dataSource.getTitle())) {
            setTitle(title);
        } else if (dataSource != null && !TextUtils.isEmpty(data = dataSource.getData())) {
            setTitle(data);
        }
    }

    /**
     * Leaving fullscreen hands screen brightness back to the system. The content description
     * always names the action the next click will take.
     */
    protected void setSwitchScreenIcon(boolean isFullscreen) {
        int resId;
        AppLog.debugLegacy(TAG, "setSwitchScreenIcon: " + isFullscreen);
        if (!isFullscreen) {
            this.mScreenBrightness.restoreFollowSystem();
        }
        ImageView imageView = this.mSwitchScreen;
        Context context = this.mContext;
        if (isFullscreen) {
            resId = R.string.talkback_news_video_exit_full_screen_double_click;
        } else {
            resId = R.string.talkback_news_video_full_screen_double_click;
        }
        imageView.setContentDescription(context.getString(resId));
    }

    protected void updateVolumeMuteUi(boolean isMute) {
        this.mMuteIcon.setSelected(isMute);
        setVolumeMuteContentDes(isMute);
    }

    /**
     * The two labels are built once, from the volume label plus the open or close word, and then
     * reused.
     */
    private void setVolumeMuteContentDes(boolean isMute) {
        if (TextUtils.isEmpty(this.mVideoVoiceOpenedStr)) {
            this.mVideoVoiceOpenedStr = this.mContext.getString(R.string.news_main_list_video_volume_talkback) + this.mContext.getString(R.string.open);
        }
        if (TextUtils.isEmpty(this.mVideoVoiceClosedStr)) {
            this.mVideoVoiceClosedStr = this.mContext.getString(R.string.news_main_list_video_volume_talkback) + this.mContext.getString(R.string.close);
        }
        AccessibilityUtils.INSTANCE.setContentDescription(this.mMuteIcon, isMute ? this.mVideoVoiceClosedStr : this.mVideoVoiceOpenedStr);
    }

    /**
     * isOpen true means playing, so the button is labelled with the pause action. The Button class
     * name is set only while a view has no description yet, that is on the first call for each
     * button.
     */
    protected void updatePlayIconContentDescription(boolean isOpen) {
        if (this.mVideoPlayStr == null) {
            this.mVideoPlayStr = this.mContext.getString(R.string.video_play_icon_talkback);
        }
        if (this.mVideoPauseStr == null) {
            this.mVideoPauseStr = this.mContext.getString(R.string.timer_card_suspend);
        }
        VpPlayBtnView vpPlayBtnView = this.mPlayBtn;
        if (!(vpPlayBtnView == null || vpPlayBtnView.getPlayBtnLottieLayout() == null)) {
            if (this.mPlayBtn.getPlayBtnLottieLayout().getContentDescription() == null) {
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this.mPlayBtn.getPlayBtnLottieLayout(), Button.class.getName(), null);
            }
            this.mPlayBtn.getPlayBtnLottieLayout().setContentDescription(isOpen ? this.mVideoPauseStr : this.mVideoPlayStr);
        }
        VpPlayBtnView vpPlayBtnView2 = this.mPlayBtnFullscreen;
        if (vpPlayBtnView2 != null && vpPlayBtnView2.getPlayBtnLottieLayout() != null) {
            if (this.mPlayBtnFullscreen.getPlayBtnLottieLayout().getContentDescription() == null) {
                AccessibilityUtils.INSTANCE.setAccessibilityClassName(this.mPlayBtnFullscreen.getPlayBtnLottieLayout(), Button.class.getName(), null);
            }
            this.mPlayBtnFullscreen.getPlayBtnLottieLayout().setContentDescription(isOpen ? this.mVideoPauseStr : this.mVideoPlayStr);
        }
    }

    private void setBottomContainerMarginEnd(boolean isLandscape) {
        int height = this.mNavigationBarHeight;
        AppLog.debugLegacy(TAG, "setBottomContainerMarginEnd: islandscape: " + isLandscape + " height: " + height);
    }

    /**
     * Unlike the public overload, the caller chooses whether to give up focus. The transient-loss
     * path passes false, so focus is kept and onAudioFocusGain can unmute.
     */
    private void setVolumeMute(boolean isMute, boolean isRemoveFocus) {
        updateVolumeMuteUi(isMute);
        AssistPlayer.get().setSilence(isMute);
        if (isRemoveFocus) {
            AudioFocusManager.getInstance(this.mContext).abandonAudioFocus();
        }
    }

    /**
     * Muting always abandons audio focus; unmuting leaves focus as it is.
     */
    protected void setVolumeMute(boolean isMute) {
        updateVolumeMuteUi(isMute);
        AssistPlayer.get().setSilence(isMute);
        if (isMute) {
            AudioFocusManager.getInstance(this.mContext).abandonAudioFocus();
        }
    }

    /**
     * Seeks only when a position was stored (mSeekProgress of 0 or more). The same pooled bundle
     * is reused for a resume when the player is not playing, so a seek while paused also starts
     * playback.
     */
    private void seekEvent() {
        int i = this.mSeekProgress;
        if (i >= 0) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", i);
            requestSeek(bundle);
            if (!AssistPlayer.get().isPlaying()) {
                requestResume(bundle);
            }
        }
    }

    /**
     * Click handler for one play button. The constructor adds it to playBtnListeners, so
     * notifyAllPlayBtn can mirror a click on the other button. onReceiverBind creates one for the
     * inline button and one for the fullscreen button.
     */
    private class VpPlayBtnListenerImpl implements VpPlayBtnView.PlayBtnClickListener {
        VpPlayBtnView playBtnView;

        VpPlayBtnListenerImpl(VpPlayBtnView vpPlayBtnView) {
            this.playBtnView = vpPlayBtnView;
            ControllerCover.this.playBtnListeners.add(this);
        }

        /**
         * selected is the button state before the click, so it is inverted to get the new state.
         * Playing resumes at the bar position, with progress on a 0 to 1000 scale: 250 of 60000 ms
         * gives 15000 ms. Pausing marks a manual stop and turns keep-screen-on off. Both paths
         * restart the auto-hide and report the action.
         */
        private void doBusiness(boolean selected) {
            ControllerCover.this.sendDelayHiddenMessage();
            boolean select = !selected;
            AppLog.debugLegacy(ControllerCover.TAG, "onClick: playIcon: selected: " + select);
            ControllerCover.this.mIsClickPlay = true;
            if (select) {
                ControllerCover.this.mIsPlaying = true;
                Bundle args = BundlePool.obtain();
                args.putInt("int_data", (int) (((((float) ControllerCover.this.mVpProgressView.getProgress()) / 1000.0f) * ((float) ControllerCover.this.mDuration)) + 0.0f));
                ControllerCover.this.requestResume(args);
                ControllerCover.this.getGroupValue().putBoolean("keep_screen_lighting", true);
                if (VideoPlayerManager.getInstance().isAutoPlayStateToTouTiao()) {
                    VideoPlayerManager.getInstance().setAutoPlayStateToTouTiao(false);
                }
                // Focus is requested again only after a full loss (state 1). A transient loss kept
                // focus.
                if (ControllerCover.this.mAudioLossPlaying) {
                    AppLog.debugLegacy(ControllerCover.TAG, "onClick: playIcon audoLossPlaying state: " + ControllerCover.this.mAudioLossState);
                    ControllerCover.this.mAudioLossPlaying = false;
                    if (ControllerCover.this.mAudioLossState == 1) {
                        AudioFocusManager.getInstance(ControllerCover.this.mContext).requestAudioFocus();
                    }
                }
                // Resuming from the paused layout restores the hidden seek area and hides the
                // amount-of-play readout.
                if (ControllerCover.this.mIsHideBottomSeek) {
                    AppLog.debugLegacy(ControllerCover.TAG, "onClick: playIcon isHideBottomSeek");
                    ControllerCover.this.mIsHideBottomSeek = false;
                    ControllerCover.this.setControllerContainerSeekBarVisibility(0);
                    if (ControllerCover.this.mOnPlayEventChangedListener != null) {
                        ControllerCover.this.mOnPlayEventChangedListener.onAmountOfPlayShowOrHide(8);
                    }
                }
                DataReportHelper2.getInstance().reportNewsActionDetail(ControllerCover.this.getComeFromSelfTopicID(), "2", ControllerCover.this.mNewsId, ControllerCover.this.mPageType, ControllerCover.this.mPackageName, ControllerCover.this.getReportFeedTab(), ControllerCover.this.mRecSource, ControllerCover.this.mCategory, ControllerCover.this.mReqId);
            } else {
                ControllerCover.this.mIsPlaying = false;
                VideoPlayerManager.getInstance().setIsManualStop(true);
                TouTiaoVideoDurationReporter.Companion companion = TouTiaoVideoDurationReporter.Companion;
                String str = "";
                companion.getLazyInstance().updateManualStop(true, TextUtils.isEmpty(ControllerCover.this.mNewsId) ? str : ControllerCover.this.mNewsId);
                ControllerCover.this.requestPause(null);
                ControllerCover.this.getGroupValue().putBoolean("keep_screen_lighting", false);
                VideoPlayerManager.getInstance().setIsManualPlay(false, ControllerCover.this.mNewsId);
                DataReportHelper2.getInstance().reportNewsActionDetail(ControllerCover.this.getComeFromSelfTopicID(), "1", ControllerCover.this.mNewsId, ControllerCover.this.mPageType, ControllerCover.this.mPackageName, ControllerCover.this.getReportFeedTab(), ControllerCover.this.mRecSource, ControllerCover.this.mCategory, ControllerCover.this.mReqId);
            }
            ControllerCover controllerCover = ControllerCover.this;
            controllerCover.updatePlayIconContentDescription(controllerCover.mIsPlaying);
            VideoPlayerManager.getInstance().setClickPauseVideo(!ControllerCover.this.mIsPlaying);
        }

        @Override
        public void clickPlayBtn(boolean isPlaying) {
            doBusiness(isPlaying);
            ControllerCover.this.notifyAllPlayBtn(isPlaying, this.playBtnView);
        }
    }

    /**
     * Updates every registered button except the one that was clicked. Passing null, as the
     * state-3 player event does, updates them all.
     */
    private void notifyAllPlayBtn(boolean isPlaying, VpPlayBtnView currentPlayBtn) {
        Iterator<VpPlayBtnListenerImpl> it = this.playBtnListeners.iterator();
        while (it.hasNext()) {
            VpPlayBtnListenerImpl next = it.next();
            if (next.playBtnView != currentPlayBtn) {
                next.playBtnView.setPlayBtnShow(isPlaying);
            }
        }
    }

    /**
     * One instance per progress bar, holding its bar through a WeakReference. Both callbacks do
     * nothing once the view has been collected.
     */
    private class VpProgressListener implements VpProgressView.VpProgressSeekListener {
        private boolean hideFullscreenProgressOnSeekEnd = false;
        private WeakReference<VpProgressView> mWeakVp;

        public VpProgressListener(VpProgressView vpProgressView) {
            this.mWeakVp = new WeakReference<>(vpProgressView);
        }

        /**
         * Hides every control but the bar and publishes controller_show true. Timer updates stop
         * moving the bar during the drag. In fullscreen it marks the seek, and when the medium bar
         * was gone it is shown and flagged to hide again at the end.
         */
        @Override
        public void startSeek() {
            AppLog.debugLegacy(ControllerCover.TAG, "startSeek");
            WeakReference<VpProgressView> weakReference = this.mWeakVp;
            if (weakReference != null && weakReference.get() != null) {
                VpProgressView view = (VpProgressView) this.mWeakVp.get();
                ControllerCover.this.hideControllerStateExcludeProgress();
                if (ControllerCover.this.isFullscreen()) {
                    ControllerCover.this.isFullscreenSeeking = true;
                    if (view.getVisibility() == 8) {
                        this.hideFullscreenProgressOnSeekEnd = true;
                        ControllerCover.this.setVpProgressVisibility(0);
                    }
                }
                ControllerCover.this.getGroupValue().putBoolean("controller_show", true);
                ControllerCover.this.mTimerUpdateProgressEnable.setBoth(false);
            }
        }

        @Override
        public void endSeek() {
            AppLog.debugLegacy(ControllerCover.TAG, "endSeek");
            WeakReference<VpProgressView> weakReference = this.mWeakVp;
            if (weakReference != null && weakReference.get() != null) {
                // In fullscreen, the end of a drag on the small bar is ignored, so no seek is sent
                // from it.
                if (ControllerCover.this.isFullscreen() && this.mWeakVp.get() == ControllerCover.this.mVpSmallProgressView) {
                    return;
                }
                VpProgressView currentVp = (VpProgressView) this.mWeakVp.get();
                // A fullscreen seek hides the medium bar again and sets ignoreStartedShowProgress.
                // A small-window seek just schedules the 2000 ms hide.
                if (this.hideFullscreenProgressOnSeekEnd || ControllerCover.this.isFullscreenSeeking) {
                    ControllerCover.this.setVpProgressVisibility(8);
                    ControllerCover.this.ignoreStartedShowProgress = true;
                } else {
                    ControllerCover.this.sendDelayHiddenMessageFast();
                }
                this.hideFullscreenProgressOnSeekEnd = false;
                ControllerCover.this.isFullscreenSeeking = false;
                // Timer updates stay off until the next -99015 or -99014 player event applies this
                // pending value. That keeps the bar from jumping back before the seek lands.
                ControllerCover.this.mTimerUpdateProgressEnable.setPending(true);
                ControllerCover.this.getGroupValue().putBoolean("controller_show", false);
                // Maps the 0 to 1000 bar progress to ms: 500 of a 120000 ms video gives 60000. No
                // seek is sent after the video has completed.
                int progress = (int) (0 + (((((float) currentVp.getProgress()) / 1000.0f) * ((float) ControllerCover.this.mDuration)) + 0.0f));
                AppLog.debugLegacy(ControllerCover.TAG, "isVideoPlayComplete:" + ControllerCover.this.isVideoPlayComplete + ",mVpView.getProgress():" + currentVp.getProgress() + ",mDuration:" + ControllerCover.this.mDuration + ",progress:" + progress + ",mVpSmallProgressView:" + ControllerCover.this.mVpSmallProgressView + ",mVpProgressView:" + ControllerCover.this.mVpProgressView + ",mVpView:" + currentVp);
                if (!ControllerCover.this.isVideoPlayComplete) {
                    ControllerCover.this.sendSeekEvent(progress);
                }
            }
        }

        @Override
        public void onProgressChanged(long progress, boolean fromUser) {
        }
    }

    /**
     * Marks playing, stores the target, seeks (and resumes if paused), then arms the long-press
     * guide check for the next -99015 event. The report uses the playing item's rec source,
     * category and request id, falling back to 99, 3 and an empty string.
     */
    private void sendSeekEvent(int progress) {
        this.mIsPlaying = true;
        this.mSeekProgress = progress;
        AppLog.debugLegacy(TAG, "sendSeekEvent() mSeekProgress = " + this.mSeekProgress + ", mDuration" + this.mDuration);
        seekEvent();
        this.chanceCheckLongPressedGuide = true;
        int recSource = 99;
        int category = 3;
        String reqId = "";
        NewsInfo newsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
        if (newsInfo != null) {
            int recSource2 = newsInfo.getRecSource();
            category = newsInfo.getCategory();
            if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                reqId = newsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                reqId = newsInfo.getTouTiaoReqId();
            }
            recSource = recSource2;
        }
        DataReportHelper2.getInstance().reportNewsActionDetail(getComeFromSelfTopicID(), "3", this.mNewsId, this.mPageType, this.mPackageName, getReportFeedTab(), recSource, category, reqId);
    }

    /**
     * Fires at most once until mIsNotifyNext is cleared, with status 2 in fullscreen and 0
     * otherwise.
     */
    private void onPlayNextNotify() {
        if (!this.mIsNotifyNext) {
            this.mIsNotifyNext = true;
            if (isFullscreen()) {
                onPlayComplete(2);
            } else {
                onPlayComplete(0);
            }
        }
    }

    /**
     * Base value for the feed tab sent with every report; null here. Being protected, it can be
     * overridden.
     */
    protected String getReportFeedTab() {
        return null;
    }

    /**
     * Resets the rec source and category to 99 and 3, then copies them from the playing item. The
     * card request id wins over the plain one. mReqId keeps its previous value when there is no
     * item or both ids are empty.
     */
    private void getReportParams() {
        this.mRecSource = 99;
        this.mCategory = 3;
        NewsInfo info = VideoPlayerManager.getInstance().getPlayingNewsInfo();
        if (info != null) {
            this.mRecSource = info.getRecSource();
            this.mCategory = info.getCategory();
            if (!TextUtils.isEmpty(info.getTouTiaoCardReqId())) {
                this.mReqId = info.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(info.getTouTiaoReqId())) {
                this.mReqId = info.getTouTiaoReqId();
            }
        }
    }

    /**
     * Finds the Activity through the root's android.R.id.content view and asks it for its topic or
     * album id. Any other Activity, or no content view, gives null.
     */
    private String getComeFromSelfTopicID() {
        View contentView = getView().getRootView().findViewById(16908290);
        Activity activity;
        if (contentView != null && (activity = ContextViewKt.findActivity(contentView.getContext())) != null) {
            if (activity instanceof VideoAlbumActivity) {
                return ((VideoAlbumActivity) activity).getAlbumID();
            }
            if (activity instanceof VideoFeedActivity) {
                return ((VideoFeedActivity) activity).getComeFromSelfTopicID();
            }
            if (activity instanceof NewsDetailActivity) {
                return ((NewsDetailActivity) activity).getFromSelfTopicId();
            }
        }
        return null;
    }

    @Override
    public void onDown(MotionEvent e) {
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        // The toggle is posted instead of run inline, so it runs after the current touch dispatch
        // on the main thread.
        if (this.mIsDetailsVideoPlayOver) {
            AppLog.debugLegacy(TAG, "Forbid toggleController when details video is over.");
        } else {
            this.mHandler.post(new Runnable() {

                public void run() {
                    ControllerCover.this.toggleController();
                }
            });
        }
    }

    @Override
    public void onLongPressed(boolean start) {
        // Acts only on a change, so repeated callbacks with the same value are ignored. Every
        // change is broadcast as -66017. A start while playing also marks the long-press guide as
        // seen, hides the controls and reports the action.
        if (this.isLongPressed != start) {
            this.isLongPressed = start;
            Bundle args = BundlePool.obtain();
            args.putBoolean("bool_data", start);
            notifyReceiverEvent(-66017, args);
            if (start && AssistPlayer.get().isPlaying()) {
                this.mGuide.ensureMarkLongPressedGuided();
                setControllerState(false, false);
                int recSource = 99;
                int category = 3;
                String reqId = "";
                NewsInfo newsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
                if (newsInfo != null) {
                    int recSource2 = newsInfo.getRecSource();
                    category = newsInfo.getCategory();
                    if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                        reqId = newsInfo.getTouTiaoCardReqId();
                    } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                        reqId = newsInfo.getTouTiaoReqId();
                    }
                    recSource = recSource2;
                }
                DataReportHelper2.getInstance().reportNewsActionDetail(getComeFromSelfTopicID(), "13", this.mNewsId, this.mPageType, this.mPackageName, getReportFeedTab(), recSource, category, reqId);
            }
        }
    }

    private boolean isLongPressed;

    @Override
    public void onDoubleTap(MotionEvent e) {
        if (this.mIsDetailsVideoPlayOver) {
            AppLog.debugLegacy(TAG, "Forbid double tab when details video is over.");
        } else {
            this.mSidebar.onDoubleTap();
        }
    }

    /**
     * Any visible control hides before the brightness gesture shows its own UI. The touch action
     * and percent are then sent as -66019, which onReceiverEvent uses to update the brightness UI.
     */
    @Override
    public void onScreenBrightnessChanged(float percent, MotionEvent e) {
        if (this.mControllerContainer.getVisibility() == 0 || this.mTopContainer.getVisibility() == 0 || this.mVpProgressView.getVisibility() == 0 || this.mVpSmallProgressView.getVisibility() == 0) {
            setControllerState(false, false);
        }
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", e.getAction());
        bundle.putFloat("float_data", percent);
        notifyReceiverEvent(-66019, bundle);
    }

    /**
     * Same pattern for volume, broadcast as -66018.
     */
    @Override
    public void onVolumeChanged(float percent, MotionEvent e) {
        if (this.mControllerContainer.getVisibility() == 0 || this.mTopContainer.getVisibility() == 0 || this.mVpProgressView.getVisibility() == 0 || this.mVpSmallProgressView.getVisibility() == 0) {
            setControllerState(false, false);
        }
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", e.getAction());
        bundle.putFloat("float_data", percent);
        notifyReceiverEvent(-66018, bundle);
    }

    /**
     * Nothing happens without a known duration or a measured view width, since both divide or
     * scale the offset.
     */
    @Override
    public void onScrollSpeedChanged(float speedX, float speedY, MotionEvent e) {
        if (this.mDuration == 0) {
            return;
        }
        int width = getView().getWidth();
        AppLog.debugLegacy(TAG, "gestureSize " + width);
        if (width == 0) {
            return;
        }
        if (this.mSeekPositionByGesture < 0) {
            this.mSeekPositionByGesture = AssistPlayer.get().getCurrentTime();
        }
        // Actions 0 and 2 are ACTION_DOWN and ACTION_MOVE. Down records the start x, and each move
        // measures the step since the last event.
        if (e.getAction() == 0) {
            this.lastX = (int) e.getRawX();
        } else if (e.getAction() == 2) {
            this.deltaX = (int) (e.getRawX() - this.lastX);
            this.lastX = (int) e.getRawX();
        }
        // A drag across the full view width moves the position by the whole duration.
        int offset = this.mDuration * this.deltaX / width;
        // Worked example: duration 60000 ms, width 1080 px, a 54 px move gives an offset of 3000
        // ms. The result is clamped to between 0 and the duration before both bars are updated.
        this.mSeekPositionByGesture = Math.max(0L, this.mSeekPositionByGesture + offset);
        this.mSeekPositionByGesture = Math.min(this.mDuration, this.mSeekPositionByGesture);
        AppLog.debugLegacy(TAG, "after calculate mSeekPositionByGesture:" + this.mSeekPositionByGesture + ",mDuration:" + this.mDuration);
        this.mVpProgressView.updateCurrentProgress(this.mSeekPositionByGesture, this.mDuration);
        this.mVpSmallProgressView.updateCurrentProgress(this.mSeekPositionByGesture, this.mDuration);
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. The drag ends with a seek unless the
        // video has completed, and the position resets to -1 so the next drag starts from the live
        // time.
        if (!this.isVideoPlayComplete && (e.getAction() == 1 || e.getAction() == 3)) {
            sendSeekEvent((int) this.mSeekPositionByGesture);
        }
        if (e.getAction() == 1 || e.getAction() == 3) {
            this.mSeekPositionByGesture = -1;
        }
    }

    private void updateLongPressedUI(Bundle bundle) {
        this.mLongPressed.onLongPressChanged(bundle.getBoolean("bool_data"));
    }

    /**
     * Hook that receives one of the COMPLETE_PLAY_STATUS codes. It is empty here and public, so it
     * can be overridden.
     */
    public void onPlayComplete(int status) {
    }

    private void updateScreenBrightnessUI(Bundle bundle) {
        this.mScreenBrightness.updateProgressChanged(bundle.getFloat("float_data"), bundle.getInt("int_data"));
    }

    private void updateVolumeUI(Bundle bundle) {
        this.mMediaVolume.updateProgressChanged(bundle.getFloat("float_data"), bundle.getInt("int_data"));
    }

    /**
     * Must run before onCoverAttachedToWindow, which uses the helpers built here. The inline play
     * button is created in code and placed beside the medium bar's middle time. The other views
     * come from the inflated layout.
     */
    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        AppLog.debugLegacy(TAG, "onReceiverBind");
        this.mCoverContainer = (RelativeLayout) findViewById(R.id.cover_container);
        this.mTopContainer = findViewById(R.id.video_controller_top_container);
        this.mControllerContainer = findViewById(R.id.video_controller_container);
        this.mBackIcon = (ImageView) findViewById(R.id.video_controller_view_back_image);
        this.mBackIcon.setOnClickListener(this.mOnClickerListener);
        this.mTopTitleTv = (TextView) findViewById(R.id.video_controller_video_title_text);
        this.mPlayBtn = new VpPlayBtnView(getContext());
        this.mPlayBtn.setHasPre(false);
        this.mPlayBtn.setHasPost(false);
        this.mPlayBtn.setOnPlayClickListener(new VpPlayBtnListenerImpl(this.mPlayBtn));
        this.mPlayBtnFullscreen = (VpPlayBtnView) findViewById(R.id.videoStart);
        this.mPlayBtnFullscreen.setOnPlayClickListener(new VpPlayBtnListenerImpl(this.mPlayBtnFullscreen));
        this.mTopTitleTv.setTypeface(FontUtils.INSTANCE.getTypeface(80));
        this.mMuteIcon = (ImageView) findViewById(R.id.video_mute);
        this.mMuteIcon.setOnClickListener(this.mOnClickerListener);
        this.mSeekTimeLayout = (ViewGroup) findViewById(R.id.seek_time_layout);
        this.mVpProgressView = (VpProgressView) findViewById(R.id.player_progress);
        this.mVpProgressView.setMode(0);
        this.mVpProgressView.setVerticalDefaultSeekBarColor(ContextCompat.getColor(getContext(), R.color.color_E6FFFFFF));
        this.mVpProgressView.setVerticalWithMiddleTime(true);
        this.mVpProgressView.setSeekListener(new VpProgressListener(this.mVpProgressView));
        this.mVpProgressView.addViewToMiddleTimeLeft(this.mPlayBtn);
        this.mVpSmallProgressView = (VpProgressView) findViewById(R.id.vertical_small_progress);
        this.mVpSmallProgressView.setMode(0);
        this.mVpSmallProgressView.setVerticalDefaultSeekBarColor(ContextCompat.getColor(getContext(), R.color.color_E6FFFFFF));
        this.mVpSmallProgressView.setVerticalWithMiddleTime(false);
        this.mVpSmallProgressView.setSeekListener(new VpProgressListener(this.mVpSmallProgressView));
        this.mSwitchScreen = (ImageView) findViewById(R.id.video_change_size_image);
        this.mSwitchScreen.setOnClickListener(this.mOnClickerListener);
        this.mControllerContainerMost = (ViewGroup) findViewById(R.id.video_controller_container_most);
        this.mSpeedSwitchLayout = (ViewStub) findViewById(R.id.speed_switch_layout_vs);
        this.mSidebarVs = (ViewStub) findViewById(R.id.sidebar_vs);
        this.mBottomSpeedIv = (ImageView) findViewById(R.id.video_change_play_speed);
        this.mBottomSpeedIv.setOnClickListener(this.mOnClickerListener);
        this.mDoubleTapLikeIv = (ImageView) findViewById(R.id.video_double_tap_like);
        // Registered here and removed in onReceiverUnBind, so group values keep arriving while the
        // cover is detached but still bound.
        getGroupValue().registerOnGroupValueUpdateListener(this.mOnGroupValueUpdateListener);
        updateNavigationBarHeight();
        setBottomContainerMarginEnd(false);
        // Every insets dispatch re-applies the fullscreen margins and paddings, then lets the view
        // consume the insets as usual.
        getView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                ControllerCover.this.applyWindowInsets();
                return view.onApplyWindowInsets(insets);
            }
        });
        ViewExtensionsKtKt.setTouchInsets(this.mTopContainer);
        View bottomBg = findViewById(R.id.view_bottom_bg);
        ViewExtensionsKtKt.setTouchInsets(bottomBg, 0, DimensionsKtKt.viewDpToPx(getView(), 20));
        // The sidebar gets the topic id, page type, feed tab and package name as they are at bind
        // time. A later change to mPackageName does not reach it, since the String value was
        // passed.
        this.mSidebar = new ControllerSidebar(this.mCoverContainer, this.mSidebarVs, this.mDoubleTapLikeIv, getGroupValue(), this.mPictureMode, getComeFromSelfTopicID(), this.mPageType, getReportFeedTab(), this.mPackageName);
        this.mScreenBrightness = new ControllerScreenBrightness(this.mCoverContainer);
        this.mMediaVolume = new ControllerMediaVolume(this.mCoverContainer);
        this.mLongPressed = new ControllerLongPressed(this.mCoverContainer);
        // The speed picker's choice applies the speed, refreshes the report parameters and reports
        // the action.
        this.mSwitchSpeed = new ControllerSwitchSpeed(this.mBottomSpeedIv, this.mSpeedSwitchLayout, playerSpeed -> {
            ControllerCover.this.setPlayerSpeed(playerSpeed);
            ControllerCover.this.getReportParams();
            DataReportHelper2.getInstance().reportNewsActionDetail(ControllerCover.this.getComeFromSelfTopicID(), "16", ControllerCover.this.mNewsId, ControllerCover.this.mPageType, ControllerCover.this.mPackageName, ControllerCover.this.getReportFeedTab(), ControllerCover.this.mRecSource, ControllerCover.this.mCategory, ControllerCover.this.mReqId);
        });
        this.mVpProgressFade = new FadeVisibilityAnimator(this.mVpProgressView);
        this.mVpSmallProgressFade = new FadeVisibilityAnimator(this.mVpSmallProgressView);
        this.mProgressUI = new ControllerProgress(this.mVpProgressView, this.mVpProgressFade, this.mVpSmallProgressView, this.mVpSmallProgressFade, this.mPlayBtn, this.mPlayBtnFullscreen, this.mSwitchScreen, bottomBg);
        this.mContainerMostFade = new FadeVisibilityAnimator(this.mControllerContainerMost);
        this.mGuide = new ControllerGuide(this.mCoverContainer);
    }

    /**
     * Player states -1, 4 and 5 end any running long-press fast-forward.
     */
    private void ensureFastForwardStop(int state) {
        if (state == -1 || state == 4 || state == 5) {
            onLongPressed(false);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // A new data source resets the audio-loss state, buffer and time format. The news id
            // is taken from the source tag only when none was set through playing_video_id. The
            // package comes from the extras, and the source is republished as a group value.
            case -99001:
            case -99000:
                this.mAudioLossState = 0;
                this.mBufferPercentage = 0;
                this.mTimeFormat = null;
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                if (TextUtils.isEmpty(this.mNewsId)) {
                    this.mNewsId = dataSource.getTag();
                }
                HashMap<String, String> params = dataSource.getExtra();
                if (params != null) {
                    this.mPackageName = params.get("package");
                }
                getGroupValue().putObject("data_source", dataSource);
                setTitle(dataSource);
                return;
            // The long-press stop is posted so it runs after this event. Both bars are hidden, and
            // isVideoPlayComplete blocks drag and bar seeks until the player reports state 3.
            case -99016:
                this.mHandler.post(new Runnable() {

                    public void run() {
                        ControllerCover.this.onLongPressed(false);
                    }
                });
                hideTwoProgressView();
                this.isVideoPlayComplete = true;
                return;
            // Shows the long-press guide when a seek has armed the check and the guide agrees to
            // show, hiding any visible controls; otherwise the double-click guide is checked. Both
            // this case and -99014 break out, reaching the pending timer check below.
            case -99015:
                if (!this.chanceCheckLongPressedGuide || !this.mGuide.checkShowLongPressedGuide(this.mPageType)) {
                    this.mGuide.checkShowDoubleClickGuide(this.mPageType);
                    break;
                } else {
                    if (isControllerShow()) {
                        setControllerState(false, false);
                    }
                    break;
                }
            case -99014:
                break;
            case -99031:
                // State 4 relabels the button as play and lets the screen sleep. State 3 clears
                // the completion flag, resets every play button, marks playing, relabels and keeps
                // the screen on. Every state then goes through ensureFastForwardStop.
                int state = bundle.getInt("int_data");
                if (state == 4) {
                    updatePlayIconContentDescription(false);
                    getGroupValue().putBoolean("keep_screen_lighting", false);
                } else if (state == 3) {
                    this.isVideoPlayComplete = false;
                    if (this.ignoreStartedShowProgress) {
                        this.ignoreStartedShowProgress = false;
                    }
                    notifyAllPlayBtn(false, null);
                    this.mIsPlaying = true;
                    updatePlayIconContentDescription(true);
                    getGroupValue().putBoolean("keep_screen_lighting", true);
                    if (this.mIsClickPlay) {
                        this.mIsClickPlay = false;
                    }
                }
                ensureFastForwardStop(state);
                return;
            default:
                return;
        }
        // Only -99015 and -99014 get here. They apply the true value that endSeek left pending, so
        // the timer moves the bar again.
        if (this.mTimerUpdateProgressEnable.isChangePending(true)) {
            this.mTimerUpdateProgressEnable.setBoth(true);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public Bundle onPrivateEvent(int event, Bundle bundle) {
        // Private event -201 carries a position and a duration, which are drawn through the same
        // path as timer ticks.
        if (event == -201 && bundle != null) {
            int currentPosition = bundle.getInt("int_arg1");
            int duration = bundle.getInt("int_arg2");
            AppLog.debugLegacy(TAG, "onPrivateEvent curr = " + currentPosition + ", duration = " + duration);
            updateProgress(currentPosition, duration);
        }
        return null;
    }

    /**
     * Routes gesture broadcasts to their UI helpers: -66018 to volume and -66017 to long press.
     * -66019 updates brightness and also sets isStartByReplay, which -66013 sets on its own.
     */
    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        if (eventCode != -66018) {
            if (eventCode != -66017) {
                if (eventCode == -66013) {
                    this.isStartByReplay = true;
                } else if (eventCode == -66019) {
                    updateScreenBrightnessUI(bundle);
                    this.isStartByReplay = true;
                }
            } else {
                updateLongPressedUI(bundle);
            }
        } else {
            updateVolumeUI(bundle);
        }
    }

    /**
     * Positions within 1000 ms of the end snap to the end: 29400 of 30000 draws as 30000. The
     * buffer bar shows the percentage over 100 unless a replay with a full buffer is in progress,
     * in which case it is drawn empty.
     */
    private void updateProgress(int curr, int duration) {
        if (duration - curr < 1000) {
            curr = duration;
        }
        if (duration != this.mDuration) {
            this.mDuration = duration;
        }
        AppLog.debugLegacy(TAG, "updateProgress curr:" + curr + ",mDuration:" + this.mDuration);
        this.mVpProgressView.updateCurrentProgress((long) curr, (long) this.mDuration);
        this.mVpSmallProgressView.updateCurrentProgress((long) curr, (long) this.mDuration);
        if (this.isStartByReplay && this.mBufferPercentage == 100) {
            this.mHandler.removeCallbacks(this.setStartByReplayRunnable);
            // The 300 ms clear is rescheduled on each update, so isStartByReplay drops only after
            // updates stop or the buffer is no longer full.
            this.mHandler.postDelayed(this.setStartByReplayRunnable, 300);
            this.mVpProgressView.updateBufferProgressByPercent(0.0f);
            this.mVpSmallProgressView.updateBufferProgressByPercent(0.0f);
        } else {
            this.mVpProgressView.updateBufferProgressByPercent(((float) this.mBufferPercentage) / 100.0f);
            this.mVpSmallProgressView.updateBufferProgressByPercent(((float) this.mBufferPercentage) / 100.0f);
        }
        if (AccessibilityUtils.INSTANCE.isAccessibilityEnabled(this.mContext) && curr > 0) {
            ControllerProgress controllerProgress = this.mProgressUI;
            if (controllerProgress != null) {
                controllerProgress.setVideoPlayTime(curr);
            }
        }
    }

    /**
     * Does nothing while the seek hand-off keeps updates off. The time format is computed once per
     * data source from the duration.
     */
    @Override
    public void onTimerUpdate(int curr, int duration, long bufferPercentage) {
        AppLog.debugLegacy(TAG, "onTimerUpdate curr" + curr + ", duration = " + duration + ",bufferPercentage:" + bufferPercentage);
        if (this.mTimerUpdateProgressEnable.getCurrent()) {
            if (this.mTimeFormat == null) {
                this.mTimeFormat = TimeUtil.getFormat((long) duration);
            }
            this.mBufferPercentage = AssistPlayer.get().getBufferPercent();
            // Within the last ten seconds, request the patch ad once.
            if (curr != 0 && duration - curr <= 10000) {
                // The feed requests the patch ad when more than 5000 ms and at most 10000 ms
                // remain. Other covers request it when 1000 to 10000 ms remain. Example: 60000
                // duration at 52000 leaves 8000, so both request; at 56000, 4000 remain, so only
                // the details cover requests. The request goes out once until completion clears
                // the flag.
                int diff = duration - curr;
                AppLog.debugLegacy(TAG, "duration - curr = " + diff + ", mIsPatchAdRequested = " + this.mIsPatchAdRequested);
                if (this instanceof ControllerCoverForVideoFeed) {
                    if (diff > 5000 && !this.mIsPatchAdRequested) {
                        AppLog.debugLegacy(TAG, "Send message of request patch view in video feed.");
                        this.mIsPatchAdRequested = true;
                        getGroupValue().putBoolean("request_patch_ad", true);
                    }
                } else if (diff >= 1000 && !this.mIsPatchAdRequested) {
                    AppLog.debugLegacy(TAG, "Send message of request patch view in video details.");
                    this.mIsPatchAdRequested = true;
                    getGroupValue().putBoolean("request_patch_ad", true);
                }
            }
            // In the feed, the next-video notice fires once with more than 0 and at most 5000 ms
            // left, unless a patch ad is loaded. Leaving that window after notifying, for example
            // by seeking back, withdraws it with status 4.
            if (this instanceof ControllerCoverForVideoFeed) {
                if (curr != 0 && duration - curr <= 5000) {
                    if (this.mIsPatchAdLoaded) {
                        AppLog.debugLegacy(TAG, "Stop show next video play notice");
                    } else {
                        AppLog.debugLegacy(TAG, "Show next video: " + (duration - curr));
                        if (duration - curr > 0) {
                            onPlayNextNotify();
                        }
                    }
                } else if (this.mIsNotifyNext) {
                    this.mIsNotifyNext = false;
                    AppLog.debugLegacy(TAG, "Hide play next notification...");
                    onPlayComplete(4);
                }
            }
            updateProgress(curr, duration);
            ConfigItem newsConfigItem = NewsConfigManager.getInstance().getCurrentGlobalConfig();
            VideoFeedWordConfig wordConfig = null;
            if (newsConfigItem != null) {
                wordConfig = newsConfigItem.videoFeedWordConfig;
            }
            // Request and display times are in seconds, scaled by 1000 to compare with curr. With
            // a request time of 10, the request fires once curr reaches 10000 ms, and only while
            // more than 5000 ms remain.
            if (wordConfig != null && wordConfig.getWordSwitch() && BaseUtils.browserCustomSearchSupported) {
                if (!this.mIsDispatchedVideoFeedWordReq && curr >= wordConfig.getReqTime() * 1000 && curr < duration - 5000) {
                    this.mIsDispatchedVideoFeedWordReq = true;
                    getGroupValue().putBoolean("video_feed_word_request", true);
                }
                if (!this.mIsDispatchedVideoFeedWordShow && curr >= wordConfig.getDisplayTime() * 1000 && curr < duration - 5000) {
                    this.mIsDispatchedVideoFeedWordShow = true;
                    getGroupValue().putBoolean("video_feed_word_show", true);
                }
            }
        }
    }

    /**
     * Acts only while playing. It records that playback was interrupted so focus gain can resume
     * it, pauses and lets the screen sleep. If the controls are hidden, it shows the bottom row
     * without its seek area, so only the play button and amount-of-play readout appear.
     */
    private void doAudioFocusLoss() {
        if (AssistPlayer.get().isPlaying()) {
            this.mAudioLossPlaying = true;
            AssistPlayer.get().pause();
            getGroupValue().putBoolean("keep_screen_lighting", false);
            if (isControllerShow()) {
                this.mPlayBtn.setPlayBtnShow(true);
                this.mPlayBtnFullscreen.setPlayBtnShow(true);
            } else {
                setControllerContainerVisibility(0);
                OnPlayEventChangedListener onPlayEventChangedListener = this.mOnPlayEventChangedListener;
                if (onPlayEventChangedListener != null) {
                    onPlayEventChangedListener.onControllerViewShowOrHide(0);
                }
                setControllerContainerSeekBarVisibility(8);
                OnPlayEventChangedListener onPlayEventChangedListener2 = this.mOnPlayEventChangedListener;
                if (onPlayEventChangedListener2 != null) {
                    onPlayEventChangedListener2.onAmountOfPlayShowOrHide(0);
                }
                this.mPlayBtn.setPlayBtnShow(true);
                this.mPlayBtnFullscreen.setPlayBtnShow(true);
                this.mPlayBtn.bringToFront();
                setCoverVisibility(0);
            }
            updatePlayIconContentDescription(false);
        }
    }

    /**
     * Mutes without abandoning focus. onAudioFocusGain unmutes when the state is still 2.
     */
    private void doAudioFocusLossTransient() {
        if (AssistPlayer.get().isPlaying()) {
            setVolumeMute(true, false);
        }
    }

    /**
     * The speed is broadcast as -66020 in float_data.
     */
    private void setPlayerSpeed(ControllerSwitchSpeed.PlayerSpeed playerSpeed) {
        Bundle bundle = BundlePool.obtain();
        bundle.putFloat("float_data", playerSpeed.getSpeed());
        notifyReceiverEvent(-66020, bundle);
    }

    /**
     * In fullscreen, the larger of the left and right insets is passed to the volume and
     * brightness panels. The seek area's bottom margin follows the bottom inset, with a layout
     * request only on change. Side paddings use the foldable inner-screen dimensions when they
     * apply, or zero. In fullscreen without insets nothing changes; outside fullscreen, side
     * paddings are zero.
     */
    private void applyWindowInsets() {
        int paddingValue;
        ViewGroup.MarginLayoutParams mostLayout = (ViewGroup.MarginLayoutParams) this.mControllerContainerMost.getLayoutParams();
        if (isFullscreen()) {
            WindowInsets insets = this.mControllerContainerMost.getRootWindowInsets();
            if (insets != null) {
                this.mControllerContainerMost.computeSystemWindowInsets(insets, this.insetsRect);
                AppLog.debugLegacy(TAG, this.insetsRect.toString());
                int y = Math.max(this.insetsRect.left, this.insetsRect.right);
                this.mMediaVolume.applyWindowInsert(y);
                this.mScreenBrightness.applyWindowInsert(y);
                if (mostLayout.bottomMargin != this.insetsRect.bottom) {
                    mostLayout.bottomMargin = this.insetsRect.bottom;
                    this.mControllerContainerMost.requestLayout();
                }
                ViewGroup.MarginLayoutParams topLayout = (ViewGroup.MarginLayoutParams) this.mTopContainer.getLayoutParams();
                if (ScreenUtils.INSTANCE.isInnerScreenByFoldable(this.mContext.getResources().getConfiguration())) {
                    paddingValue = this.mContext.getResources().getDimensionPixelOffset(R.dimen.news_video_controller_video_top_layout_margin_start_fold);
                    topLayout.topMargin = this.mContext.getResources().getDimensionPixelOffset(R.dimen.news_inside_video_view_status_bar_height_fold);
                    View view = this.mTopContainer;
                    view.setPadding(paddingValue, view.getPaddingTop(), paddingValue, this.mTopContainer.getPaddingBottom());
                } else {
                    topLayout.topMargin = 0;
                    paddingValue = this.mContext.getResources().getDimensionPixelOffset(R.dimen.news_video_controller_video_top_layout_margin_start);
                    View view2 = this.mTopContainer;
                    view2.setPadding(paddingValue, view2.getPaddingTop(), paddingValue, this.mTopContainer.getPaddingBottom());
                }
                if (ScreenUtils.INSTANCE.isInnerScreenByFoldable(this.mContext.getResources().getConfiguration())) {
                    int paddingValue2 = this.mContext.getResources().getDimensionPixelOffset(R.dimen.news_video_controller_video_bottom_layout_margin_start_fold);
                    View view3 = this.mControllerContainer;
                    view3.setPadding(paddingValue2, view3.getPaddingTop(), paddingValue2, this.mControllerContainer.getPaddingBottom());
                    ViewGroup viewGroup = this.mSeekTimeLayout;
                    viewGroup.setPadding(paddingValue2, viewGroup.getPaddingTop(), paddingValue2, this.mSeekTimeLayout.getPaddingBottom());
                    return;
                }
                View view4 = this.mControllerContainer;
                view4.setPadding(0, view4.getPaddingTop(), 0, this.mControllerContainer.getPaddingBottom());
                ViewGroup viewGroup2 = this.mSeekTimeLayout;
                viewGroup2.setPadding(0, viewGroup2.getPaddingTop(), 0, this.mSeekTimeLayout.getPaddingBottom());
                return;
            }
            return;
        }
        View view5 = this.mControllerContainer;
        view5.setPadding(0, view5.getPaddingTop(), 0, this.mControllerContainer.getPaddingBottom());
        ViewGroup viewGroup3 = this.mSeekTimeLayout;
        viewGroup3.setPadding(0, viewGroup3.getPaddingTop(), 0, this.mSeekTimeLayout.getPaddingBottom());
    }

    @Override
    public void onNavigationBarSwitchChange() {
        updateNavigationBarHeight();
    }

    public void updateNavigationBarHeight() {
        if (NavBarManager.getInstance(this.mContext).isNavBarOn()) {
            this.mNavigationBarHeight = NavBarManager.getInstance(this.mContext).getCachedNavBarHeight();
        } else {
            this.mNavigationBarHeight = 0;
        }
    }

    /**
     * Delivered on the main thread by EventBus while the cover is attached. It is forwarded only
     * after onReceiverBind has built the sidebar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bottomBarStatusChange(BottomBarStateChangeMessage message) {
        if (message != null && this.mSidebar != null) {
            AppLog.debugLegacy(TAG, "bottomBarStatusChange message = " + message);
            this.mSidebar.bottomBarStatusChange(message);
        }
    }

    /**
     * Visibility arguments are View constants: 0 for visible and 8 for gone.
     */
    interface OnPlayEventChangedListener {
        void onAmountOfPlayShowOrHide(int visibility);

        void onControllerViewShowOrHide(int visibility);
    }
}
