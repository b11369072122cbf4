/*
 * Base layout for a double-column feed item that plays a video in place of its cover.
 * onVisibleDoubleColumnAutoPlay is the entry point. When the item becomes visible it plays only if
 * the entity matches the position, the selector allows it and the exposure view is fully visible.
 * When the item is hidden it releases the player. playVideo creates a PlayerControlImpl around a
 * subclass-built control view on first use, or resets the existing one, and attaches it to
 * mVideoContainer. mPlayerControlListener forwards player events to the abstract onVideo hooks
 * and, on release, restores the cover or coupon view and removes the player view from the
 * container.
 */
package com.quadedor.news.adbiz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.player.ad.KNAdAutoPlayAdJsSdkListener;
import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.model.KNPlayerEntity;
import com.quadedor.news.player.model.KNPlayerEntityHelperModel;
import com.quadedor.news.player.view.KNPlayerAutoPlayBasePlayControlView;
import com.quadedor.news.view.KNNewsExposableConstraintLayout;

import app.ad.config.AdItemHelper;
import player3.PlayerEntitySelector;
import app.news.dynamicpicture.DynamicPictureReporter;
import app.log4.LogUtil2;
import player.listener.PlaybackListener;
import player2.PlayerBeanMapper;
import autoplay.PlayerControl;
import autoplay.PlayerControlImpl;
import autoplay.PlayerError;
import player.PlayerEffect;

/**
 * description:双列视频布局自播放相关封装类
 */
public abstract class KNBaseDoubleColumnItemView extends KNNewsExposableConstraintLayout
        implements player.listener.PlayerControl {
    private static final String TAG = "KNBaseDoubleColumnItemView";

    // 容纳视频的容器
    protected ViewGroup mVideoContainer;
    // 视频封面图
    protected ImageView mVideoImgCover;
    /**
     * Shown in place of the top child layout when the entity's coupon has loaded; see removeView.
     */
    protected View mAdCouponView;
    protected Context mContext;
    public KNPlayerBean mKNPlayerBean;
    public View mExposureView;
    /**
     * Created on the first playVideo and reused afterwards; while null, isPlaying and isPaused
     * report false and isReleased reports true.
     */
    protected PlayerControl mPlayerAware;
    protected KNPlayerAutoPlayBasePlayControlView mPlayControlView;
    /**
     * Replaced by playVideo only after all its checks pass; onVisibleDoubleColumnAutoPlay compares
     * its position with the reported one.
     */
    protected KNPlayerEntity mDynamicEntity;
    /**
     * Created on attach if absent; holds the completed flag and position that auto-play and
     * resetPlayCompleteStatus clear.
     */
    protected KNPlayerEntityHelperModel mDynamicEntityHelperModel;
    protected KNAdAutoPlayAdJsSdkListener mJsSdkListener;
    protected View mAdTopChildLayout;
    /**
     * Passed with the entity to PlayerEntitySelector.shouldPlay to decide whether this item may
     * auto-play.
     */
    protected int mPageHashCode;
    // 页面是否处于后台
    private boolean mIsBackground;
    protected DynamicPictureReporter mMonitReportHelper;


    /**
     * Every constructor calls initView after the super constructor, so a subclass override runs
     * before that subclass's own field initializers and must not rely on them.
     */
    public KNBaseDoubleColumnItemView(Context context) {
        super(context);
        initView(context);
    }

    public KNBaseDoubleColumnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KNBaseDoubleColumnItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns null when no entity or no online video is set, otherwise the online video's ad.
     */
    public KNAdsItem getAdsItem() {
        if (mDynamicEntity == null) {
            return null;
        }
        KNVideo videoBean = mDynamicEntity.onlineVideo;
        if (videoBean == null) {
            return null;
        }
        return videoBean.getAd();
    }

    public int getCurrentPosition() {
        if (mPlayerAware != null) {
            return mPlayerAware.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Zero here, so playVideo starts each bean from the beginning unless a subclass overrides
     * this.
     */
    public int getHistoryPosition() {
        return 0;
    }

    /**
     * Null here; playVideo passes whatever this returns to setReportHandler on every play.
     */
    public PlayerEffect getDoubleColumnDynamicPlayerReportHandler() {
        return null;
    }

    @Override
    public View getExposureView() {
        return mExposureView;
    }

    public DynamicPictureReporter getMonitReportHelper() {
        return mMonitReportHelper;
    }

    @Override
    public KNPlayerEntityHelperModel getUgcSdkDoubleColumnDynamicEntityHelperModel() {
        return mDynamicEntityHelperModel;
    }

    public View getVideoImgCover() {
        return getVideoImgCoverView();
    }

    public void initView(Context context) {
        mContext = context;
    }

    /**
     * True only with an entity set, a true result from AdItemHelper.getSponsorSourceName for its
     * ad item, and a coupon that loaded.
     */
    public boolean isCouponAd() {
        if (mDynamicEntity == null) {
            return false;
        }
        if (!AdItemHelper.getSponsorSourceName(getAdsItem())) {
            return false;
        }
        return mDynamicEntity.isCouponLoadSucceed;
    }

    /**
     * playVideo sets looping to the negation of this, so ad items play once and other items loop.
     */
    protected abstract boolean isAdItemView();

    public boolean isPageBackground() {
        return mIsBackground;
    }

    public boolean isPaused() {
        return mPlayerAware != null && mPlayerAware.isPaused();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerAware != null && mPlayerAware.isPlaying();
    }

    @Override
    public boolean isReleased() {
        return mPlayerAware == null || mPlayerAware.isReleased();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach clears the completed flag, and the model is created here on the first
        // attach.
        if (mDynamicEntityHelperModel == null) {
            mDynamicEntityHelperModel = new KNPlayerEntityHelperModel();
        }
        mDynamicEntityHelperModel.isPlayCompleted = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching restores the cover or coupon view and schedules removal of the player view,
        // but does not call release on the player.
        removeView();
    }

    public abstract void onVideoCompleted();

    public abstract void onVideoError(PlayerError error);

    public abstract void onVideoPlayPositionUpdate(int currentPosition);

    public abstract void onVideoReleased();

    public abstract void onVideoStarted();

    @Override
    public void onVisibleDoubleColumnAutoPlay(boolean isVisible, int position) {
        LogUtil2.debug(TAG, "onVisibleDoubleColumnAutoPlay:," + isVisible + ",position:" + position);
        // Position and completed flag are reset on every visibility event, visible or not, before
        // any early return.
        if (mDynamicEntityHelperModel != null) {
            mDynamicEntityHelperModel.setCurrentPosition(0);
            mDynamicEntityHelperModel.isPlayCompleted = false;
        }
        if (isVisible) {
            if (mDynamicEntity == null) {
                return;
            }
            // Ignores visible events for a position other than the entity's own.
            if (position != mDynamicEntity.position) {
                return;
            }

            if (!PlayerEntitySelector.getInstance().shouldPlay(mDynamicEntity, mPageHashCode)) {
                return;
            }

            float visiblePercent =
                    player3.ViewUtils.getVisiblePercent(getExposureView());

            // 仅在完全可见时自动播放
            if (NumberUtils2
                    .isFloatEqual(visiblePercent, 100.0F)) {
                playVideo(mDynamicEntity);
            }
        } else {
            // Any hidden event releases the player, whatever position it names.
            release();
        }
    }

    public void pause() {
        if (mPlayerAware != null) {
            mPlayerAware.pause();
        }
    }


    @Override
    public void playVideo(KNPlayerEntity dynamicEntity) {

        // Checks run in order and any failure returns before mDynamicEntity or any view changes:
        // background page, null entity or video, empty video URL, or a player already playing.
        if (isPageBackground()) {
            LogUtil2.info(TAG, "playVideo:,isPageBackground is true");
            return;
        }
        if (dynamicEntity == null) {
            return;
        }
        KNVideo onlineVideo = dynamicEntity.onlineVideo;
        if (onlineVideo == null) {
            return;
        }

        if (StringUtils2
                .isEmpty(PlayerEntitySelector.getInstance().getVideoUrl(onlineVideo))) {
            return;
        }
        if (mPlayerAware != null && mPlayerAware.isPlaying()) {
            return;
        }
        // The start time is stamped only after all checks pass, on the entity that becomes
        // mDynamicEntity.
        dynamicEntity.startPlayTime = System.currentTimeMillis();
        mDynamicEntity = dynamicEntity;

        ViewUtils.setVisibilityIfChanged(mAdTopChildLayout, VISIBLE);
        ViewUtils.setVisibilityIfChanged(mVideoContainer, VISIBLE);

        //构建新的player bean对象
        KNPlayerBean knPlayerBean = PlayerBeanMapper.castPlayerBean(
                onlineVideo.createPlayerBeanObjectIfEmpty(() -> PlayerBeanMapper.toPlayerBean(onlineVideo)));
        // If no bean comes back, playback stops here with the top layout and container already
        // made visible.
        if (knPlayerBean == null) {
            return;
        }
        mKNPlayerBean = knPlayerBean;
        mKNPlayerBean.currentPosition = getHistoryPosition();

        // The first play builds the control view and player and hooks the shared listener; later
        // plays reuse the same player through resetWith.
        if (mPlayerAware == null) {
            //创建播放控制view对象
            mPlayControlView = getKNPlayControlView(mContext, knPlayerBean);
            //创建播放管理类对象
            mPlayerAware = new PlayerControlImpl(mPlayControlView);
            mPlayerAware.setPlayerControllerListener(mPlayerControlListener);
        } else {
            mPlayerAware.resetWith(knPlayerBean);
        }
        // Report handler and looping are set again on every play, for new and reused players
        // alike.
        mPlayerAware.setReportHandler(getDoubleColumnDynamicPlayerReportHandler());
        mPlayerAware.setLooping(!isAdItemView());

        mPlayerAware.attachToView(mVideoContainer, knPlayerBean, false);
    }

    protected abstract KNPlayerAutoPlayBasePlayControlView getKNPlayControlView(Context context,
                                                                                KNPlayerBean knPlayerBean);

    @Override
    public void release() {
        if (mPlayerAware != null) {
            mPlayerAware.release();
        }
    }

    /**
     * With a loaded coupon the coupon view replaces the top layout; otherwise the cover and top
     * layout show, the container hides, and the coupon view hides only when an entity is set. The
     * player view, child 0, is removed in a post on the container, and the child count is checked
     * again inside because the container may have emptied by then. Exceptions are logged, not
     * thrown.
     */
    public void removeView() {
        try {
            if (mVideoContainer == null) {
                return;
            }
            if (mDynamicEntity != null && mDynamicEntity.isCouponLoadSucceed) {
                ViewUtils.setVisibilityIfChanged(mAdCouponView, VISIBLE);
                ViewUtils.setVisibilityIfChanged(mAdTopChildLayout, GONE);
            } else {
                ViewUtils.setVisibilityIfChanged(mVideoImgCover, VISIBLE);
                ViewUtils.setVisibilityIfChanged(mVideoContainer, GONE);
                ViewUtils.setVisibilityIfChanged(mAdTopChildLayout, VISIBLE);
                if (mDynamicEntity != null) {
                    ViewUtils.setVisibilityIfChanged(mAdCouponView, GONE);
                }
            }
            if (mVideoContainer.getChildCount() == 0) {
                return;
            }
            mVideoContainer.post(() -> {
                if (mVideoContainer == null) {
                    return;
                }
                if (mVideoContainer.getChildCount() == 0) {
                    return;
                }
                mVideoContainer.removeView(mVideoContainer.getChildAt(0));
            });
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void resetPlayCompleteStatus(boolean resetVideoPosition) {
        KNPlayerEntityHelperModel ugcSdkDoubleColumnEntityHelperModel =
                getUgcSdkDoubleColumnDynamicEntityHelperModel();
        if (ugcSdkDoubleColumnEntityHelperModel != null) {
            ugcSdkDoubleColumnEntityHelperModel.isPlayCompleted = false;
            if (resetVideoPosition) {
                ugcSdkDoubleColumnEntityHelperModel.setCurrentPosition(0);
            }
        }
    }

    public void setMonitReportHelper(DynamicPictureReporter monitReportHelper) {
        mMonitReportHelper = monitReportHelper;
    }

    /**
     * Within this class only playVideo reads this, refusing to start while it is true; setting it
     * does not pause a running player.
     */
    @Override
    public void setPageBackground(boolean isBackground) {
        mIsBackground = isBackground;
    }

    public void setPageHashCode(int hashCode) {
        mPageHashCode = hashCode;
    }

    @Override
    public void setUgcSdkDoubleColumnJsSdkListener(
            KNAdAutoPlayAdJsSdkListener jsSdkListener) {
        mJsSdkListener = jsSdkListener;
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        mVideoContainer = videoContainer;
    }

    public void setVideoImgCover(ImageView videoImgCover) {
        mVideoImgCover = videoImgCover;
    }

    public ImageView getVideoImgCoverView() {
        return mVideoImgCover;
    }

    public void start() {
        if (mPlayerAware != null) {
            mPlayerAware.start();
        }
    }

    /**
     * One instance per view, handed to the player when it is first created; each event forwards to
     * the matching abstract hook.
     */
    public PlaybackListener mPlayerControlListener = new PlaybackListener() {

        @Override
        public void onCompleted() {
            KNBaseDoubleColumnItemView.this.onVideoCompleted();
        }

        @Override
        public void onError(PlayerError errorType) {
            KNBaseDoubleColumnItemView.this.onVideoError(errorType);
        }

        @Override
        public void onPlayPositionUpdate(int currentPosition) {
            KNBaseDoubleColumnItemView.this.onVideoPlayPositionUpdate(currentPosition);
        }

        @Override
        public void onReleased() {
            // On release the subclass hook runs first, then the JS SDK listener hears that
            // playback stopped, then removeView brings the cover or coupon view back.
            KNBaseDoubleColumnItemView.this.onVideoReleased();
            if (mJsSdkListener != null) {
                mJsSdkListener.onPlayStatusChanged(false);
            }
            removeView();
        }

        @Override
        public void onStarted() {
            // On start the JS SDK listener is told before the subclass hook, and the monitor
            // reporter then records success for the current entity.
            if (mJsSdkListener != null) {
                mJsSdkListener.onPlayStatusChanged(true);
            }
            KNBaseDoubleColumnItemView.this.onVideoStarted();
            if (mMonitReportHelper != null) {
                mMonitReportHelper.onPlaySucceeded(mDynamicEntity);
            }
        }
    };

}
