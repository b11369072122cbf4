/*
 * Drives the inline video player for a search-results card on top of BasePlayControlView. The
 * three-argument constructor builds a PlayerBean from an OnlineVideo, restoring any saved
 * progress. Player callbacks then switch between a loading bar and a Lottie play/pause icon, and
 * forward start, error, progress, pause and complete events to an optional ad reporter. On detach,
 * the player is released unless a detail or topic page still needs it. Unit-service params gain
 * search statistics, and resizePlayer picks a scaling mode once the container has been laid out.
 * The animation listener reads mShowPlayIcon, which updatePlayStateIcon writes.
 */
package com.quadedor.vv.search.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.utils.KxkConcurrentHashMap;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.player.MobilePlayPolicy;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.player.view.PlayerNetworkErrorFloatView;
import com.quadedor.vv.search.player.view.SearchPlayerLoadingFloatView;
import com.quadedor.vv.search.player.view.SearchPlayerNetworkErrorFloatView;
import com.quadedor.vv.search.player.view.SearchVideoCropLayout;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.topic.OperationTopicActivity;
import com.quadedor.vv.small.utils.UgcMobileTrafficUseHintToastUtils;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playersdk.common.Constants;

import utils.ResourceUtils;
import utils.ListUtils;
import common.ActivityStackUtils;
import utils.ViewUtils2;

import videoui.VideoMarginUtils;
import videoui.LikeAnimationUtils;

import appstate.AppStateMonitor;
import horizontalcard.HorizontalVideoUtils;
import logging.Logger;
import stat.MediaStatManager;
import clickreport.ClickReporter;
import adreport.AdPlayerReportHandler;
import playerbean.PlayerBeanUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchVideoControlView extends BasePlayControlView
{
    /**
     * Starting value for mPlayCount: the bean constructor sets it, and each onCompleted with a
     * bound controller and bean adds one.
     */
    private static final int DEFAULT_COUNT = 1;

    private static final String TAG = "SearchVideoControlView";

    /**
     * Stays null until setAdPlayerReportHandler is called; while null, every ad report call in
     * this view is skipped.
     */
    private AdPlayerReportHandler mAdPlayerReportHandler;

    protected ImageView mCoverImage;

    private TextView mDurationTextView;

    private View mHotRankBottom;

    private RelativeLayout mHotSpotLayout;

    private TextView mHotSpotTitle;

    private ConstraintLayout mMusicLayout;

    private TextView mPublishTime;

    private View mSearchMaskView;

    protected LottieAnimationView mLikeScreenAnimationView;

    private LottieAnimationView mSearchPlayStatus;

    private VProgressBar mSearchPlayingLoading;

    private TextView mStarCnt;

    private View mVideoContainer;

    /**
     * Written only through the setters; while either dimension is 0, resizePlayer falls back to
     * FIT_HEIGHT.
     */
    private float mVideoHeight;

    private float mVideoWidth;

    /**
     * Index of this card in the search results, sent as search_result_position by
     * getUnitServiceParams.
     */
    protected int mPlayPosition;

    private boolean mMarqueeViewAutoRoll = false;

    /**
     * Every onPaused that gets past its early return sets this back to "2"; setUserStopPauseType
     * can change it until then.
     */
    private String mUserStopPauseType = "2";

    /**
     * Completed-play counter. For example, after two completions it goes from 1 to 3.
     */
    private int mPlayCount;

    /**
     * A placeholder exists from the start, so onStarted can increment playCount even when a
     * constructor without a bean was used; the bean constructor replaces it.
     */
    protected OnlineVideo mVideoBean = new OnlineVideo();

    protected View mAutoPlayView;

    /**
     * Written by updatePlayStateIcon just before it starts the animation, and read by the end
     * listener added in changePlayStatusElement.
     */
    private boolean mShowPlayIcon;

    protected View mVideoMask;

    public SearchVideoControlView(@NonNull Context context)
    {
        super(context);
    }

    public SearchVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, null);
    }

    /**
     * The bean must be ready before super runs, so a static helper builds it inside the super
     * call. The video's playCount is then reset to 1 and the auto-play view margins are set for
     * this card type.
     */
    public SearchVideoControlView(@NonNull Context context, OnlineVideo bean)
    {
        super(context, getPlayerBean(bean));

        mVideoBean = bean;
        mVideoBean.playCount = 1;
        mPlayCount = DEFAULT_COUNT;
        updateAutoPlayView(bean);
    }

    /**
     * Static because it runs inside the constructor's super call. It creates the bean from the
     * video, restores saved progress into it, and returns the prepared bean.
     */
    private static PlayerBean getPlayerBean(OnlineVideo videoBean)
    {
        PlayerBean playerBean = PlayerBeanFactory.createPlayerBean(videoBean);
        PlayerProgressManager.restoreProgress(playerBean);
        return PlayerBeanUtils.prepareBean(playerBean);
    }

    @Override
    public void onStarted()
    {
        super.onStarted();
        // The controller is read once into a local, so the null check and the later uses see the
        // same instance.
        PlayerController controller = mPlayController;
        if (controller == null || controller.getBean() == null)
        {
            return;
        }
        if (mCoverImage != null && mCoverImage.getVisibility() == VISIBLE)
        {
            mCoverImage.setVisibility(GONE);
        }
        if (mAdPlayerReportHandler != null)
        {
            mAdPlayerReportHandler.reportStart();
        }
        // Counts starts on the shared video bean. The constructor sets it to 1, so the first start
        // makes it 2.
        mVideoBean.playCount += 1;

        if (mSearchPlayStatus != null)
        {
            mSearchPlayStatus.setVisibility(VISIBLE);
            // While playing, the icon's action is pause, so the accessibility label is the pause
            // string.
            mSearchPlayStatus.setContentDescription(ResourceUtils.getString(R.string.talk_back_pause));
        }
    }

    @Override
    public void onHandleError(PlayerError error)
    {
        super.onHandleError(error);
        if (mAdPlayerReportHandler != null)
        {
            mAdPlayerReportHandler.reportError(error);
        }
    }

    /**
     * A shared player that is already running may never reach onPrepared, so the same
     * loading-hidden, icon-shown state is applied here.
     */
    @Override
    public void onSharedPlayedStarted()
    {
        super.onSharedPlayedStarted();
        onPlayerLifePrepared();
    }

    /**
     * Shared by onPrepared and onSharedPlayedStarted: it hides the loading bar and shows the
     * status icon with the pause label.
     */
    private void onPlayerLifePrepared()
    {
        if (mSearchPlayingLoading != null)
        {
            mSearchPlayingLoading.setVisibility(GONE);
        }
        if (mSearchPlayStatus != null)
        {
            mSearchPlayStatus.setVisibility(VISIBLE);
            mSearchPlayStatus.setContentDescription(ResourceUtils.getString(R.string.talk_back_pause));
        }
    }

    @Override
    public void onPrepared()
    {
        super.onPrepared();

        // The background is recomputed from the prepared content size before the icons switch.
        updatePlayerBackground();
        onPlayerLifePrepared();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean onPlayPositionUpdate(int duration)
    {
        // Each position update is reported to the ad reporter before the base class handles it;
        // the base result is returned unchanged.
        if (mAdPlayerReportHandler != null)
        {
            mAdPlayerReportHandler.reportProgress(duration);
        }
        return super.onPlayPositionUpdate(duration);
    }

    @Override
    public void onPaused(PlayerController.State state)
    {
        super.onPaused(state);
        // The ad pause report is sent only for states other than PAUSED and IDLE; those two states
        // go straight to the pause-type reset.
        if (state != PlayerController.State.PAUSED && state != PlayerController.State.IDLE)
        {
            PlayerController controller = mPlayController;
            if (controller == null || controller.getBean() == null)
            {
                return;
            }
            if (mAdPlayerReportHandler != null)
            {
                mAdPlayerReportHandler.reportPause(mCurrentPlayTime, mVideoDurationTime);
            }
        }
        // Reached for every state, except when the reporting branch returned early because no
        // controller or bean was bound.
        mUserStopPauseType = "2";
    }

    @Override
    public void onCompleted()
    {
        super.onCompleted();
        // Always passes false; the override below forces false anyway.
        showReplayView(false);

        PlayerController controller = mPlayController;
        if (controller == null || controller.getBean() == null)
        {
            return;
        }

        if (mAdPlayerReportHandler != null)
        {
            mAdPlayerReportHandler.reportComplete(mCurrentPlayTime, mVideoDurationTime);
        }
        // Report data is reset and the count increased only when a controller with a bean is
        // bound.
        resetReportData();
        mPlayCount++;

        resetWindowFocusLayer();
    }

    /**
     * Returns early, leaving the player untouched, when there is no real player or bean, or when a
     * detail or topic page may still use it. Otherwise it frees the player unless the controller
     * marks it for reuse.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        PlayerController controller = mPlayController;
        if (controller == null || controller.getRealPlayer() == null)
        {
            return;
        }
        if (controller.getBean() == null)
        {
            return;
        }
        // Keep the player while the detail page plays the shared video
        if (ActivityStackUtils.containsActivity(SmallVideoDetailUgcActivity.class.getName()))
        {
            if (mPlayerBean != null && TextUtils.equals(mPlayerBean.videoId, ClickReporter.getSharedVideoId()))
            {
                return;
            }
        }
        // A detail page on top keeps the player whatever video it plays, unlike the shared-video
        // check above.
        if (ActivityStackUtils.getTopActivity() instanceof SmallVideoDetailUgcActivity)
        {
            return;
        }
        if (ActivityStackUtils.getLastActivity() instanceof OperationTopicActivity)
        {
            return;
        }
        // A player kept for reuse stays alive and attached; any other player is released and
        // detached from the controller. The manager is then told the player is no longer in use.
        if (!controller.keepPlayer)
        {
            controller.getRealPlayer().release();
            controller.setPlayer(null);
        }
        PlayerManager.getInstance().setPlayerInUse(false);
    }

    /**
     * Starts from the base params, or from a new map if they are empty, and adds search context.
     * Two request ids go out: the top-level one from MediaStatManager, and one inside search_info
     * from SmallVideoManager.
     */
    @Override
    public KxkConcurrentHashMap<String, String> getUnitServiceParams(String videoId, boolean isAutoPlay)
    {
        KxkConcurrentHashMap<String, String> param = super.getUnitServiceParams(videoId, isAutoPlay);
        if (ListUtils.isEmpty(param))
        {
            param = new KxkConcurrentHashMap<String, String>();
        }
        param.put("search_result_position", String.valueOf(getPlayPosition()));
        param.put("search_word", MediaStatManager.getInstance().getSearchWord());
        param.put("search_session_id", MediaStatManager.getInstance().getSessionId());
        param.put("search_request_id", MediaStatManager.getInstance().getRequestId());
        param.put("is_small_detail", "0");
        Context context = getContext();
        if (context != null)
        {
            // The context's hashCode is the key SmallVideoManager uses for the per-page request
            // id, click id and card type.
            int hashCode = context.hashCode();
            String requestId = SmallVideoManager.getInstance().getSearchRequestId(hashCode);
            String clickId = SmallVideoManager.getInstance().getClickId(hashCode);
            String cardType = SmallVideoManager.getInstance().getCardType(hashCode);
            Map<String, String> map = new HashMap<String, String>();
            map.put("search_request_id", requestId);
            map.put("click_id", clickId);
            map.put("search_result_card_type", cardType);
            // The three per-page values are sent as one JSON string under search_info.
            param.put("search_info", JsonUtils.encode(map));
            if (mVideoBean != null)
            {
                param.put("content_id", mVideoBean.getVideoId());
            }

        }
        return param;
    }

    @Override
    public boolean shouldGetMediaSession()
    {
        return true;
    }

    /**
     * After the base handling, it does nothing while the app is in the background. On mobile data
     * it shows the traffic hint once and does not resume playback; on Wi-Fi it resumes only when
     * this view is visible on screen.
     */
    @Override
    protected void onNetworkStatusChanged()
    {
        super.onNetworkStatusChanged();

        if (!AppStateMonitor.getInstance().isForeground(getContext()))
        {
            return;
        }
        if (NetworkUtils.isMobileConnected())
        {
            if (!MobilePlayPolicy.isHintShown())
            {
                UgcMobileTrafficUseHintToastUtils.showMobileTrafficHint(getContext());
                // The hint flag lives in MobilePlayPolicy, so after it is set no control view
                // shows the hint again.
                MobilePlayPolicy.setHintShown(true);
            }
            return;
        }

        if (NetworkUtils.isWifiConnected())
        {
            PlayerController controller = mPlayController;
            if (controller != null && ViewUtils2.isVisibleOnScreen(this))
            {
                controller.play();
            }
        }
    }

    @Override
    protected boolean shouldShowVideoCover()
    {
        return true;
    }

    /**
     * Always false, so this view never consumes key presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    /**
     * Returns false in both branches, so the network view is never inflated here. The first call
     * on mobile data, before the hint has been shown, shows the traffic hint and sets the shared
     * flag.
     */
    @Override
    protected boolean shouldInflateNetworkView()
    {
        if (NetworkUtils.isMobileConnected() && !MobilePlayPolicy.isHintShown())
        {
            UgcMobileTrafficUseHintToastUtils.showMobileTrafficHint(getContext());
            MobilePlayPolicy.setHintShown(true);
            return false;
        }
        return false;
    }

    @Override
    protected void setPlayerViewSize()
    {
        super.setPlayerViewSize();
        // Runs after the base sizing, so the scaling choice below comes last.
        resizePlayer();
    }

    /**
     * Picks the video scaling mode once the container has been laid out.
     */
    private void resizePlayer()
    {
        // Needs both the container and the player view. mIsPlayerViewResized stops the mode from
        // being chosen again once a callback has picked one.
        if (mVideoContainer == null || mPlayerView == null || mIsPlayerViewResized)
        {
            return;
        }

        // The container's width and height are only valid after layout, so the choice waits for a
        // global layout callback.
        mVideoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // 确保只调用一次
                mVideoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mPlayerView == null)
                {
                    return;
                }

                float frameWidth = mVideoContainer.getWidth();
                float frameHeight = mVideoContainer.getHeight();

                // Clears any vertical offset before a new scaling mode is set.
                mPlayerView.setTransY(0);
                // A zero means the container or video size is not yet known.
                if (frameWidth == 0 || frameHeight == 0 || mVideoWidth == 0 || mVideoHeight == 0)
                {
                    mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                    Logger.info(TAG, "setVideoDimension : FIT_HEIGHT");
                }
                else{
                    // Landscape videos fill the width; portrait videos wider than the container fit its height
                    if (mVideoWidth >= mVideoHeight)
                    {
                        // The test is >=, so square videos are treated as landscape.
                        mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                    }
                    else if ( (mVideoWidth/mVideoHeight) > (frameWidth / frameHeight) )
                    {
                        // Portrait video with a wider aspect ratio than the frame. For example,
                        // 1080x1200 (0.9) in a 1080x1920 frame (0.5625) gives 0.9 > 0.5625, so it
                        // fits height.
                        mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                        Logger.info(TAG, "setVideoDimension : FIT_HEIGHT");
                    }
                    else
                    {
                        // Portrait video no wider than the frame. For example, 720x1280 (0.5625)
                        // in a 1080x1080 frame (1.0) fixes width.
                        mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                        Logger.info(TAG, "setVideoDimension : FIX_WIDTH");
                    }
                }

                // Set only after a mode is applied; later resizePlayer calls then return at once.
                mIsPlayerViewResized = true;
            }
        });
    }

    @Override
    protected void showReplayView(boolean uiControl)
    {
        // Ignores uiControl and always passes false to the base class.
        super.showReplayView(false);
    }

    @Override
    protected boolean shouldUseSharedPlayer()
    {
        // True only when this card's video id equals the shared id recorded by ClickReporter; a
        // null bean or id gives false.
        if (mPlayerBean != null)
        {
            String videoId = mPlayerBean.videoId;
            if (videoId != null && videoId.equals(ClickReporter.getSharedVideoId()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean shouldInterceptPauseEvent()
    {
        // Any recorded shared id intercepts the pause, whichever video this card shows.
        String videoId = ClickReporter.getSharedVideoId();
        if (!TextUtils.isEmpty(videoId))
        {
            return true;
        }
        return false;
    }

    @Override
    protected PlayerLoadingFloatView createLoadingView()
    {
        return new SearchPlayerLoadingFloatView(getContext());
    }

    @Override
    protected PlayerNetworkErrorFloatView createNetworkErrorView()
    {
        return new SearchPlayerNetworkErrorFloatView(getContext());
    }

    @Override
    protected void onControlViewInflated()
    {
        // Child views are bound after the base inflation; changePlayStatusElement then needs them
        // to set the icon state from the controller.
        super.onControlViewInflated();

        mCoverImage = findViewById(R.id.video_cover);
        mSearchPlayStatus = findViewById(R.id.play_status);
        mSearchPlayingLoading = findViewById(R.id.play_loading);

        mHotSpotLayout = findViewById(R.id.hot_spot_item);
        mHotSpotTitle = findViewById(R.id.hot_spot_tip_title);
        mHotRankBottom = findViewById(R.id.hot_rank_bottom);

        mStarCnt = findViewById(R.id.tv_find_channel_content_star);
        mPublishTime = findViewById(R.id.tv_publish_time);

        mMusicLayout = findViewById(R.id.video_music_layout);

        mSearchMaskView = findViewById(R.id.search_maskLayer);
        mVideoMask = findViewById(R.id.video_mask);
        mDurationTextView = findViewById(R.id.text_duration);

        mAutoPlayView = findViewById(R.id.video_auto_play_view);

        changePlayStatusElement();
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.player_search_video_control_view;
    }

    @Override
    protected boolean shouldConsumeTouchEvent()
    {
        return false;
    }

    @Override
    protected boolean shouldGetFocus()
    {
        return false;
    }

    /**
     * Adds an end listener that parks the Lottie frame according to mShowPlayIcon, then sets the
     * starting state. A playing controller shows the icon at its end frame with the pause label;
     * otherwise the loading bar shows and the icon hides.
     */
    protected void changePlayStatusElement()
    {
        if (mSearchPlayStatus != null)
        {
            mSearchPlayStatus.addAnimatorListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    if (mShowPlayIcon)
                    {
                        // The frame stays where the animation stopped: 1 after a forward play, 0
                        // after a reverse one.
                        mSearchPlayStatus.setProgress(1f);
                    }
                    else
                    {
                        mSearchPlayStatus.setProgress(0f);
                    }
                }
            });
        }
        if (mPlayController != null && mPlayController.isPlaying())
        {
            if (mSearchPlayingLoading != null)
            {
                mSearchPlayingLoading.setVisibility(GONE);
            }
            if (mSearchPlayStatus != null)
            {
                mSearchPlayStatus.setVisibility(VISIBLE);
                mSearchPlayStatus.setProgress(1f);
                mSearchPlayStatus.setContentDescription(ResourceUtils.getString(R.string.talk_back_pause));
            }
        }
        else
        {
            if (mSearchPlayingLoading != null)
            {
                mSearchPlayingLoading.setVisibility(VISIBLE);
            }
            if (mSearchPlayStatus != null)
            {
                mSearchPlayStatus.setVisibility(GONE);
                // The hidden icon is left on its end frame, so it matches the playing look when
                // shown again.
                mSearchPlayStatus.setProgress(1f);
            }
        }
    }

    @Override
    public boolean shouldShowLoadingProgressBar()
    {
        return false;
    }

    protected boolean shouldVlScrollFullscreen()
    {
        return true;
    }

    /**
     * Set this and the height before the container lays out; otherwise resizePlayer can only use
     * FIT_HEIGHT.
     */
    public void setVideoWidth(float videoWidth)
    {
        mVideoWidth = videoWidth;
    }

    public void setVideoHeight(float videoHeight)
    {
        mVideoHeight = videoHeight;
    }

    public float getVideoHeight()
    {
        return mVideoHeight;
    }

    public float getVideoWidth()
    {
        return mVideoWidth;
    }

    /**
     * The container whose laid-out size resizePlayer compares with the video; while it is null,
     * resizePlayer does nothing.
     */
    public void setVideoContainer(View videoContainer)
    {
        mVideoContainer = videoContainer;
    }

    public View getVideoContainer()
    {
        return mVideoContainer;
    }

    public int getPlayPosition()
    {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition)
    {
        mPlayPosition = playPosition;
    }

    public ConstraintLayout getMusicLayout()
    {
        return mMusicLayout;
    }

    public RelativeLayout getHotSpotLayout()
    {
        return mHotSpotLayout;
    }

    public TextView getHotSpotTitle()
    {
        return mHotSpotTitle;
    }

    public View getHotRankBottom()
    {
        return mHotRankBottom;
    }

    public ImageView getCoverImage()
    {
        return mCoverImage;
    }

    /**
     * Empty, so the base control overlay is never shown for this card.
     */
    @Override
    public void showControlView(boolean needAnim)
    {
    }

    /**
     * Checks the engine's real state: isPlaying stays true when no player can be reached. For
     * example, with showPlay true and the engine not STARTED, the loading bar shows and the icon
     * hides. With showPlay false, the icon stays visible and runs backwards.
     */
    public void updatePlayStateIcon(boolean showPlay)
    {
        boolean isPlaying = true;
        if (mPlayerView != null && mPlayerView.getPlayView() != null
                && mPlayerView.getPlayView().getPlayer() != null)
        {
            isPlaying = (Constants.PlayerState.STARTED == mPlayerView.getPlayView().getPlayer().getCurrentPlayState());
        }

        if (mSearchPlayingLoading != null)
        {
            mSearchPlayingLoading.setVisibility(showPlay && !isPlaying ? VISIBLE : GONE);
        }

        if (mSearchPlayStatus != null)
        {
            mSearchPlayStatus.setVisibility(showPlay && !isPlaying ? GONE : VISIBLE);
            if (showPlay)
            {
                mSearchPlayStatus.setSpeed(1);
            }
            else
            {
                mSearchPlayStatus.setSpeed(-1);
            }
            // Stored before playAnimation so the end listener reads the value for this run.
            mShowPlayIcon = showPlay;
            mSearchPlayStatus.playAnimation();
            // The label names the action the icon now offers: pause while playing, play otherwise.
            mSearchPlayStatus.setContentDescription(
                    showPlay ? ResourceUtils.getString(R.string.talk_back_pause) : ResourceUtils.getString(R.string.talk_back_play));
        }
    }

    /**
     * Makes the player transparent when the content frame fills the player's full height. A
     * different height, or a player height of 0 before layout, gives black.
     */
    public void updatePlayerBackground()
    {
        if (mPlayerView != null)
        {
            View videoContent = mPlayerView.findViewById(R.id.player_content_frame);
            if (videoContent != null)
            {
                int height = videoContent.getHeight();
                int playHeight = mPlayerView.getHeight();
                if (playHeight != 0 && playHeight == height)
                {
                    mPlayerView.setBackgroundColor(0x00000000);
                }
                else
                {
                    mPlayerView.setBackgroundColor(0xFF000000);
                }
            }
        }
    }

    public int getPlayCount()
    {
        return mPlayCount;
    }

    public TextView getStarCnt()
    {
        return mStarCnt;
    }

    public TextView getPublishTime()
    {
        return mPublishTime;
    }

    public void handleOnSearchFullScreen()
    {
        // Acts only when both the player view and its united view exist; otherwise it does
        // nothing.
        if (mPlayerView != null && mPlayerView.getUnitedPlayerView() != null)
        {
            mPlayerView.getUnitedPlayerView().setForceIgnoreCaton(true);
        }
    }

    /**
     * Only a true value acts; false leaves the loading bar and icon unchanged.
     */
    @Override
    protected void onPlayStateUpdate(boolean isPlaying) {
        if (isPlaying && mSearchPlayingLoading != null) {
            mSearchPlayingLoading.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayInfoUpdate(final PlayerBean bean) {
        super.onPlayInfoUpdate(bean);

        // New play info can change the content size, so the background is recomputed.
        updatePlayerBackground();
    }

    public boolean isMarqueeViewAutoRoll()
    {
        return mMarqueeViewAutoRoll;
    }

    public void setMarqueeViewRoll(boolean marqueeViewAutoRoll)
    {
        mMarqueeViewAutoRoll = marqueeViewAutoRoll;
    }

    public void showLikeScreenAnimate(int px, int py, Activity activity)
    {
        try
        {
            // Keeps the returned animation view. If the helper throws, the error is logged and the
            // previous view reference stays.
            mLikeScreenAnimationView = LikeAnimationUtils.showLikeAnimation(px, py, activity);
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
    }

    /**
     * Replaces the view found in the layout; later state updates then drive this one.
     */
    public void setSearchPlayingLoadingView(VProgressBar playingLoadingView)
    {
        mSearchPlayingLoading = playingLoadingView;
    }

    public void setSearchPlayStatusView(LottieAnimationView playStatus)

    {
        mSearchPlayStatus = playStatus;
    }

    /**
     * A LottieAnimationView is an ImageView subclass, so the status icon is returned as is.
     */
    public ImageView getSearchPlayStatus()
    {
        return mSearchPlayStatus;
    }

    public String getUserStopPauseType()
    {
        return mUserStopPauseType;
    }

    public void setUserStopPauseType(String userStopPauseType)
    {
        this.mUserStopPauseType = userStopPauseType;
    }

    // 设置广告上报回调方法
    public void setAdPlayerReportHandler(AdPlayerReportHandler handler)
    {
        mAdPlayerReportHandler = handler;
    }

    public void reportPlayBeanFinish()
    {
        // Clears report data only when a controller with a bean is bound. Unlike onCompleted, it
        // leaves the play count and ad reporting alone.
        PlayerController controller = mPlayController;
        if (controller == null || controller.getBean() == null)
        {
            return;
        }

        resetReportData();
    }

    public View getSearchMaskView()
    {
        return mSearchMaskView;
    }

    public void setDurationTextView(TextView durationTextView)
    {
        mDurationTextView = durationTextView;
    }

    @Override
    protected TextView getDurationTextView()
    {
        // The base class writes the duration into whichever view the layout or setDurationTextView
        // supplied.
        return mDurationTextView;
    }

    public void reportPlayEnd()
    {
        // Stops stats only for a bound, playing controller. For a looping one, looping is switched
        // off around stopStats and then restored.
        PlayerController controller = mPlayController;
        if (controller == null || controller.getBean() == null)
        {
            return;
        }

        if (controller.isPlaying())
        {
            if (controller.isLooping())
            {
                controller.setLooping(false);
                controller.stopStats();
                controller.setLooping(true);
            }
            else
            {
                controller.stopStats();
            }
        }
    }

    /**
     * Sets the auto-play view's side and bottom margins and the mask's bottom margin by card type;
     * multi horizontal cards keep their layout. The first match wins: horizontal, crop ratio,
     * bottom margin, then none.
     */
    protected void updateAutoPlayView(OnlineVideo bean)
    {
        if (mAutoPlayView != null && bean != null)
        {
            ViewGroup.LayoutParams currentLp = mAutoPlayView.getLayoutParams();
            FrameLayout.LayoutParams maskLayoutParams = (FrameLayout.LayoutParams) mVideoMask.getLayoutParams();

            if (bean.isMultiHorizontalCard)
            {
                return;
            }

            if (currentLp instanceof FrameLayout.LayoutParams)
            {
                boolean isHorizontal = HorizontalVideoUtils.isHorizontalCard(bean);
                boolean useRatio = VideoMarginUtils.useCropRatio(bean);
                boolean needBottomMargin = VideoMarginUtils.needBottomMargin(bean);
                if (isHorizontal)
                {
                    int bottomMargin = 0;
                    HorizontalScreenVideo video = bean.getHorizontalScreenVideo();
                    if (video != null)
                    {
                        float currentRatio = video.mLocationAspectRatio;
                        float rationRatioMax = SearchVideoCropLayout.RATIO_K4;
                        // Only location ratios above RATIO_K4 get a crop margin; others keep 0 on
                        // both sides.
                        if (currentRatio > rationRatioMax)
                        {
                            bottomMargin = VideoMarginUtils.getCropMargin(bean, rationRatioMax);
                        }

                    }
                    FrameLayout.LayoutParams mAutoplayViewLp = (FrameLayout.LayoutParams) currentLp;
                    // Equal left and right margins keep the view centred horizontally.
                    mAutoplayViewLp.leftMargin = bottomMargin;
                    mAutoplayViewLp.rightMargin = bottomMargin;

                    mAutoplayViewLp.bottomMargin = VideoMarginUtils.getHorizontalBottomMargin(bean);
                    maskLayoutParams.bottomMargin = VideoMarginUtils.getHorizontalBottomMargin(bean);

                }
                else if (useRatio)
                {
                    // The side margins come from RATIO_K4, and the bottom margins of both views
                    // are cleared.
                    int bottomMargin = VideoMarginUtils.getSideMargin(bean, SearchVideoCropLayout.RATIO_K4);

                    FrameLayout.LayoutParams autoplayViewLp = (FrameLayout.LayoutParams) currentLp;
                    autoplayViewLp.leftMargin = bottomMargin;
                    autoplayViewLp.rightMargin = bottomMargin;
                    autoplayViewLp.bottomMargin = 0;

                    maskLayoutParams.bottomMargin = 0;
                }
                else if (needBottomMargin)
                {
                    // Only the bottom is inset, and the mask gets the same inset so both line up.
                    int bottomMargin = VideoMarginUtils.getBottomMargin(bean);
                    FrameLayout.LayoutParams mAutoplayViewLp = (FrameLayout.LayoutParams) currentLp;
                    mAutoplayViewLp.leftMargin = 0;
                    mAutoplayViewLp.rightMargin = 0;
                    mAutoplayViewLp.bottomMargin = bottomMargin;

                    maskLayoutParams.bottomMargin = bottomMargin;
                }
                else
                {
                    FrameLayout.LayoutParams autoplayViewLp = (FrameLayout.LayoutParams) currentLp;
                    autoplayViewLp.leftMargin = 0;
                    autoplayViewLp.rightMargin = 0;
                    autoplayViewLp.bottomMargin = 0;

                    maskLayoutParams.bottomMargin = 0;
                }
                // Setting the params again is what applies the changed margins to the two views.
                mAutoPlayView.setLayoutParams(currentLp);
                mVideoMask.setLayoutParams(maskLayoutParams);

            }
        }
    }


}
