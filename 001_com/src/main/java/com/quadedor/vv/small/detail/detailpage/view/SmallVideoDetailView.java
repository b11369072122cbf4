/*
 * Builds one page of a vertical short-video feed as a view and hands most of its page logic to a
 * SmallVideoDetailDelegate, which the full constructor creates next to a PreloadPlayerProxy.
 * performCreate runs onCreate and onCreateView by hand and moves the inflated children straight
 * into this view; initData then starts player preloading. The base class's hooks (layout id,
 * controller, page view, play controller, play report) are answered by the delegate, and the
 * controller it creates is kept in mController for later callbacks. Main-thread EventBus
 * subscribers send app-wide events (full screen, comments, window mode, network, ads,
 * auto-play-next) to the delegate, the controller or the inherited component delegate. Vertical
 * swipes are measured across touch events through two shared fields.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import algreport.AlgReportManager;

import appevent.AppStatusChangeEvent;

import callback.VisibleListener;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.SlideFrameLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSelectBackEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetDoubleTapEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetSingleTapEvent;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.ShowUserAreaEvent;
import com.quadedor.vv.small.monitor.SmallTabPlayReportBean;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;

import commentevent.CommentDetailPopupDismissEvent;

import com.quadedor.vv.comment.model.CommentCountEvent;
import commonevent.FreeFormModeEvent;
import commonevent.MultiWindowChangedEvent;
import commonevent.NetWorkStatusEvent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import monitor.SmallTabPlayMonitor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import playerevent.AdEndCardEvent;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import playerevent.FullScreenExitJumpEvent;
import playerevent.ImageAdPlayCompleteEvent;
import playerevent.PlayBuffedEnoughEvent;

import playstate.PlayerStateManager;

import pager.SecondarySizeProvider;
import preload.PreloadPlayerProxy;
import pager.PreloadableView;

import report.ClickReporter;
import report.ReportContext;

import playevent.PlaySwitchEvent;

import utils.ErrorReporter;
import com.quadedor.news.base.utils.ThreadUtils2;

import videoevent.AutoPlayNextEvent;
import videoevent.BindPlayerWareEvent;
import videoevent.ReleaseHostPlayerEvent;
import videoevent.ReplyCommentEvent;
import videoevent.ShowVideoCoverEvent;
import videoevent.SmallSelectEvent;
import videoevent.UgcDetailViewAttachEvent;

public class SmallVideoDetailView extends CommonVerticalVideoDetailView
        implements DetailPageInsertable, PreloadableView {
    /**
     * Used as the log tag and, with the instance hash code appended, as the component tag, so log
     * lines from different pages can be told apart.
     */
    private static final String TAG = "SmallVideoDetailView";
    /**
     * Gate read by showLongClickView: a CanShowLongClickViewEvent with canShow false clears it at
     * once, and one with canShow true sets it back 50 ms later.
     */
    public boolean canShowLongClickView = true;
    /**
     * Told only when the page becomes visible, from setUserVisibleHint.
     */
    private VisibleListener mListener;
    private DetailCallback mSmallVideoOperateListener; // 小视频操作的监听
    /**
     * Receives the comment-scroll alpha in changeAlphaWithCommentScroll and is also handed to the
     * delegate as its video container.
     */
    private com.quadedor.vv.small.videocontainer.ItemCallBackListener mOnItemCallBackListener;
    /**
     * Built only by the full constructor; the one-argument constructor leaves it null, which is
     * why some methods null-check it before use.
     */
    public SmallVideoDetailDelegate mSmallVideoDetailDelegate;
    private PreloadPlayerProxy mPreloadPlayerProxy;
    /**
     * Raw Y at ACTION_DOWN and the vertical distance moved since then; both go back to 0 on
     * ACTION_UP so each gesture starts fresh.
     */
    private float mLastY;
    private float mDiffY;
    /**
     * Assigned in injectionController and null before that, so event handlers and the
     * collection/like callback check it first.
     */
    protected DetailController mController;
    private DetailPageCallback mISmallVideoCallBack;
    /**
     * The proxy asks this listener for visibility and for the controller only when it preloads, so
     * it sees mController even though that field is set after the proxy is built.
     */
    private PreloadPlayerProxy.PreloadProxyListener mPreloadProxyListener = new PreloadPlayerProxy.PreloadProxyListener() {
        @Override
        public boolean isUserVisible() {
            return getUserVisibleHint();
        }

        @Override
        public DetailController getController() {
            return mController;
        }
    };

    /**
     * Leaves the delegate, the preload proxy and the listeners null, so only the null-checked
     * paths are usable on such an instance.
     */
    public SmallVideoDetailView(Context context) {
        super(context);
    }

    /**
     * The order matters: the callback is given to the component delegate before the
     * SmallVideoDetailDelegate is built from that same component delegate, and the proxy is built
     * with the listener defined above.
     */
    public SmallVideoDetailView(Context context, Bundle args, String sVideoId,
                                DetailPageCallback iSmallVideoCallBack, VisibleListener listener, SecondarySizeProvider iView) {
        super(context, args);
        setComponentTag(TAG + "_" + hashCode());
        mISmallVideoCallBack = iSmallVideoCallBack;
        mCommonVerticalVideoDetailComponentDelegate.setSmallVideoCallBack(mISmallVideoCallBack);
        mSmallVideoDetailDelegate = new SmallVideoDetailDelegate(sVideoId, this,
                mCommonVerticalVideoDetailComponentDelegate, mISmallVideoCallBack, iView);
        mPreloadPlayerProxy = new PreloadPlayerProxy(mPreloadProxyListener);
        mListener = listener;
        // A left swipe opens the uploader's page; the other swipes are left to the pager.
        setTouchListener(new SlideListener() {
            @Override
            public boolean isSwipeBlocked() {
                return false;
            }

            @Override
            public boolean onSwipeLeft() {
                return mSmallVideoDetailDelegate.onSwipeLeft();
            }

            @Override
            public boolean onSwipeRight() {
                return false;
            }

            @Override
            public boolean onSwipeUp() {
                return false;
            }

            @Override
            public boolean onSwipeDown() {
                return false;
            }
        });
    }

    /**
     * Returning true makes this view take part in slide-event handling, which the swipe listener
     * set in the constructor depends on.
     */
    @Override
    protected boolean shouldListenSlideEvent() {
        return true;
    }

    /**
     * Packs the item and flags into a Bundle with createBundle, then builds the view with it;
     * sVideoId bypasses the bundle and goes straight to the delegate.
     */
    public static SmallVideoDetailView newInstance(Context context, String sVideoId, @NonNull SmallVideoDetailPageItem item,
                                                   boolean isAutoPopComment, boolean isAggregationSingle, int videoShowType,
                                                   boolean isInFragment,
                                                   DetailPageCallback iSmallVideoCallBack, VisibleListener listener, SecondarySizeProvider iView) {
        Bundle args = createBundle(item, isAutoPopComment, isAggregationSingle, videoShowType, isInFragment);
        SmallVideoDetailView smallVideoDetailView = new SmallVideoDetailView(context, args, sVideoId, iSmallVideoCallBack, listener,
                iView);
        return smallVideoDetailView;
    }

    /**
     * Stores the item and four flags under fixed string keys; code that reads them back must use
     * exactly these keys.
     */
    public static Bundle createBundle(@NonNull SmallVideoDetailPageItem item,
                                      boolean isAutoPopComment, boolean isAggregationSingle,
                                      int videoShowType, boolean isInFragment) {
        Bundle args = new Bundle();
        args.putParcelable("detail_args_key", item);
        args.putBoolean("auto_pop_comment", isAutoPopComment);
        args.putBoolean("aggregation_single", isAggregationSingle);
        args.putInt("VIDEO_SHOW_TYPE_KEY", videoShowType);
        args.putBoolean("extra_is_in_fragment", isInFragment);
        return args;
    }

    /**
     * Drives a fragment-like lifecycle by hand: onCreate with no saved state, then inflation with
     * this view as the container.
     */
    @Override
    public void performCreate(Context context) {
        // 1. create any view first
        onCreate(null);
        View content = onCreateView((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, null);
        // 2. clear content host to avoid addView exception temp
        if (content instanceof SlideFrameLayout && mComponentDelegate != null) {
            // Runs only when the inflated root is a SlideFrameLayout and a component delegate
            // exists; otherwise the inflated view is left where it is.
            ViewGroup contentHost = (SlideFrameLayout) content;
            // clear views
            int childCount = contentHost.getChildCount();
            // pay attention to ConcurrentModificationException
            List<View> viewList = new ArrayList<>(childCount);
            for (int i = 0; i < childCount; ++i) {
                viewList.add(contentHost.getChildAt(i));
            }
            for (View view : viewList) {
                if (view != null) {
                    // A child must leave its old parent before addView, since Android refuses to
                    // add a view that already has a parent.
                    contentHost.removeView(view);
                    addView(view);
                }
            }
            // The id and contentView are set only when the inflated root was a SlideFrameLayout, so
            // the views now live directly in this view instead of in a nested host.
            setId(R.id.root);
            mComponentDelegate.contentView = this;
        }
    }

    /**
     * Preloading starts right after the base class has loaded its data.
     */
    @Override
    protected void initData() {
        super.initData();
        preloadPlayer();

    }

    /**
     * Skips work when the current video's mLoadUiType is 3; otherwise it defers the preload with
     * post when mShouldPostPreparePlayer is set, or preloads at once, reporting an error if the
     * proxy is missing.
     */
    public void preloadPlayer() {
        if (mSmallVideoDetailDelegate != null && mSmallVideoDetailDelegate.getCurrentOnlineVideo() != null
                && mSmallVideoDetailDelegate.getCurrentOnlineVideo().mLoadUiType == 3) {
            //加载过了就不需要预加载了
            Logger.info(TAG, "preloadPlayer has done");
        } else if (mShouldPostPreparePlayer) {
            Logger.info(TAG, "preloadPlayer shouldPostdelay");
            // The runnable runs on a later pass of the main message queue, so the proxy is
            // null-checked again at that time.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mPreloadPlayerProxy != null) {
                        mPreloadPlayerProxy.preload();
                    }
                }
            });
        } else {
            if (mPreloadPlayerProxy != null) {
                mPreloadPlayerProxy.preload();
            } else {
                ErrorReporter.report("preload proxy empty");
            }
        }
    }

    /**
     * Forwarded to the proxy with no null check, so it assumes the full constructor ran.
     */
    @Override
    public void preloadPlayerWhenMoveDown() {
        mPreloadPlayerProxy.preloadPlayerWhenMoveDown();
    }

    /**
     * Binds the item to the delegate, then queries collection and like state unless it can be
     * skipped; in SDK mode the query is sent to ThreadUtils2's executor, otherwise it is made on
     * the calling thread.
     */
    @Override
    @SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_WOULD_HAVE_BEEN_A_NPE")
    public void initView(final SmallVideoDetailPageItem item, int videoShowType) {
        super.initView(item, videoShowType);
        if (AppConfig.isDebug()) {
            Logger.info(TAG, "initView");
        }
        mSmallVideoDetailDelegate.bindPageItem(item, videoShowType);
        if (item != null && item.getOnlineVideo() != null) {
            final String videoId = item.getOnlineVideo().getVideoId();
            // The query is skipped only when all three hold: the status needs no refresh, a query
            // was already made, and the video is not a playlet. Example: status 700 always
            // queries; status 0 with hasQueried true on a non-playlet returns here.
            if (!needRefreshCollectionAndLikeState(item.status) && PlayerStateManager.getInstance().hasQueried() && (item.onlineVideo == null ||
                    !item.onlineVideo.isPlaylet())) {
                return;
            }
            // The flag is set before the query is sent, so later pages skip their query unless
            // their status or playlet type forces one.
            PlayerStateManager.getInstance().setQueried(true);
            if (AppConfig.isSdkMode()) {
                ThreadUtils2.getExecutor().execute(() -> SmallVideoManager.getInstance()
                        .queryCollectionAndLikeState(videoId, isCollectAndLikeStatus -> {
                            // The callback updates the component delegate first and then the
                            // controller, both keyed by the videoId captured before the call, so a
                            // late reply is applied to the video it was asked about.
                            SmallVideoDetailView.super.mCommonVerticalVideoDetailComponentDelegate.updateCollectionAndLikeState(videoId, isCollectAndLikeStatus);
                            if (mController != null) {
                                mController.refreshCollectionAndLikeState(videoId, isCollectAndLikeStatus);
                            }

                            if (AppConfig.isDebug()) {
                                Logger.info(TAG, "isCollect=" + isCollectAndLikeStatus.isCollect + "isLike=" + isCollectAndLikeStatus.isLike);
                            }
                        }, item.getOnlineVideo().type, ClickReporter.getExtraParams(item.getOnlineVideo())));
            } else {
                SmallVideoManager.getInstance()
                        .queryCollectionAndLikeState(videoId, isCollectAndLikeStatus -> {
                            SmallVideoDetailView.super.mCommonVerticalVideoDetailComponentDelegate.updateCollectionAndLikeState(videoId, isCollectAndLikeStatus);
                            if (mController != null) {
                                mController.refreshCollectionAndLikeState(videoId, isCollectAndLikeStatus);
                            }

                            if (AppConfig.isDebug()) {
                                Logger.info(TAG, "isCollect=" + isCollectAndLikeStatus.isCollect + "isLike=" + isCollectAndLikeStatus.isLike);
                            }
                        }, item.getOnlineVideo().type, ClickReporter.getExtraParams(item.getOnlineVideo()));
            }
        }
    }


    /**
     * 返回需不需要刷新收藏和喜欢的状态
     */
    private boolean needRefreshCollectionAndLikeState(int status) {
        // True only for the three listed status values; any other value, including 0, means no
        // forced refresh.
        return status == 1002
                || status == 700
                || status == 1;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (mSmallVideoDetailDelegate == null) {
            return;
        }
        mSmallVideoDetailDelegate.parseIntentData();
        if (!AppConfig.isSdkMode()) {
            if (mSmallVideoDetailDelegate.getCurrentOnlineVideo() != null && TextUtils.equals(mSmallVideoDetailDelegate.getCurrentOnlineVideo()
                    .getVideoId(), SmallTabPlayMonitor.getInstance().getVideoId())) {
                SmallTabPlayReportBean playReportObj = SmallTabPlayMonitor.getInstance().getReportBean();
                if (playReportObj != null) {
                    playReportObj.itemViewCreate = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    protected boolean isAdContent() {
        // Pages with no delegate or no current video are treated as non-ad content.
        if (mSmallVideoDetailDelegate == null || mSmallVideoDetailDelegate.getCurrentOnlineVideo() == null) {
            return false;
        }
        return mSmallVideoDetailDelegate.getCurrentOnlineVideo().isAdsType();
    }

    @Override
    protected void handlerLikeReport(boolean handlerIconClick) {
        mSmallVideoDetailDelegate.reportPageStay(handlerIconClick);
    }

    /**
     * True whenever ReportContext holds a non-empty source-from value.
     */
    @Override
    protected boolean ignoreParentVisible() {
        return !TextUtils.isEmpty(ReportContext.getSourceFrom());
    }

    @Override
    protected int getContentLayout() {
        // The layout resource is chosen by the delegate, so it must exist before the base class
        // asks for the layout.
        return mSmallVideoDetailDelegate.getLayoutResId();
    }


    /**
     * The delegate creates the controller; keeping it here lets event handlers and the like-state
     * callback reach it.
     */
    @Override
    protected DetailController injectionController(DetailPageView view) {
        mController = mSmallVideoDetailDelegate.createPageController(view);
        return mController;
    }

    @Override
    protected DetailPageView injectionView() {
        // The delegate's host fragment serves as the page view the controller is built against.
        return mSmallVideoDetailDelegate.getHostFragment();
    }

    @Override
    public PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo onlineVideo) {
        return mSmallVideoDetailDelegate.createPlayReport(playerBean, onlineVideo);
    }

    @Override
    public void bindPlayerAware(final PlayControlHolder<? extends SmallPlayControlView> controller) {
        mSmallVideoDetailDelegate.bindPlayerAware(controller);
    }

    @Override
    public void clearTip() {
        mSmallVideoDetailDelegate.clearTip();
    }

    @Override
    public PlayControlHolder<? extends SmallPlayControlView> injectPlayerAware(PlayerBean
                                                                                       playerBean) {
        return mSmallVideoDetailDelegate.createPlayController(playerBean);
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        mSmallVideoDetailDelegate.initViewsFromContainer();
    }

    @Override
    public void bindPlayControlView(SmallPlayControlView p2) {
        mSmallVideoDetailDelegate.bindPlayView(p2);
        // The control plays only while this page is the one the user sees.
        p2.setIVisibleStatus(this);
    }

    @Override
    public boolean isCoverImageLoadingStatus() {
        if (mSmallVideoDetailDelegate == null) {
            return false;
        }
        return mSmallVideoDetailDelegate.isCoverImageLoadingStatus();
    }


    /**
     * The immersive subclass ignores this event; other pages act only when the event's video id
     * and position both match this page and the page is already visible. Example: same video id
     * but event position 2 while the page is at 3 does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcDetailViewAttachEvent(final UgcDetailViewAttachEvent event) {
        if (this instanceof SmallVideoImmersiveDetailView) {
            return;
        }
        OnlineVideo bean = mSmallVideoDetailDelegate.getCurrentOnlineVideo();
        if (bean == null) {
            return;
        }
        int position = mSmallVideoDetailDelegate.getPagePosition();
        if (!TextUtils.isEmpty(event.videoId)
                && !TextUtils.isEmpty(bean.videoId)
                && event.videoId.equals(bean.videoId)
                && event.position == position && getUserVisibleHint()) {
            super.mCommonVerticalVideoDetailComponentDelegate.getPlayerBinder().onDetailViewAttach(event.videoId);
            // Setting the hint to true again re-runs the visible listener and tells the delegate
            // the page is visible.
            setUserVisibleHint(true);

        }
    }

    /**
     * Base teardown runs first, then the delegate destroys its own views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSmallVideoDetailDelegate.onDestroyView();
    }

    /**
     * 释放播放器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releasePlayerEvent(final videoevent.ReleasePlayerEvent releasePlayerEvent) {
        try {
            if (mSmallVideoDetailDelegate == null || mSmallVideoDetailDelegate.getCurrentOnlineVideo() == null) {
                return;
            }
            throw new NullPointerException();
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * 释放播放器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseHostPlayerEvent(final ReleaseHostPlayerEvent event) {
        // Any exception from releasing the host player is logged here and does not reach EventBus.
        try {
            if (mSmallVideoDetailDelegate != null) {
                mSmallVideoDetailDelegate.releaseHostPlayer();
            }
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanShowLongCLickView(final videoevent.CanShowLongClickViewEvent event) {
        if (!event.canShow) {
            canShowLongClickView = false;
        } else {
            // The re-enable runs through mHandler 50 ms later, so a long click right after the
            // event is still refused.
            mHandler.postDelayed(() -> canShowLongClickView = true, 50);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageAdPlayCompleteEvent(final ImageAdPlayCompleteEvent event) {
        mSmallVideoDetailDelegate.onPlayEnd(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEndCardEvent(final AdEndCardEvent event) {
        // Only the end of an ad end card updates the delegate's end-card state; other events are
        // ignored.
        if (event.isEnd) {
            mSmallVideoDetailDelegate.updateEndCardState(false, true, false);
        }
    }

    /**
     * The visible listener fires only on becoming visible, while the delegate is told about both
     * visible and hidden states.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mListener != null && isVisibleToUser) {
            mListener.onVisible();
        }

        mSmallVideoDetailDelegate.setPageVisible(isVisibleToUser);
    }

    /**
     * handle negative feedback event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(final NegativeFeedbackEvent event) {
        // Negative feedback is handled entirely by the delegate.
        mSmallVideoDetailDelegate.onNegativeFeedback(event);
    }

    @Override
    public void onMobileConfirm(boolean isMobileIntent) {
        // The mobile-data confirmation hides the ending card, passing on whether the user chose to
        // continue.
        mSmallVideoDetailDelegate.hideEndingCard(isMobileIntent);
    }

    /**
     * Pages other than the immersive subclass mark themselves hidden when detached, so the
     * delegate stops treating them as the shown page.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this instanceof SmallVideoImmersiveDetailView) {
            return;
        }
        setUserVisibleHint(false);
    }

    public void setStartVideoId(String videoId) {
        mSmallVideoDetailDelegate.setFromPage(videoId);
    }

    /**
     * Base state is reset first, then the delegate's.
     */
    @Override
    public void reset() {
        super.reset();
        mSmallVideoDetailDelegate.resetState();
    }

    @Override
    public void setCanPreloadVideoPlayer(boolean canPreload, int queue) {
        // The permission and queue index go straight to the preload proxy.
        mPreloadPlayerProxy.setCanPreloadVideoPlayer(canPreload, queue);
    }

    /**
     * Base playback starts first, then the delegate reacts; the start-play report is sent only
     * when the control view and its controller both exist, and the control view is assumed to be a
     * BasePlayControlView.
     */
    @Override
    public void playVideo(PlayerBean playerBean, PlayControlHolder<? extends SmallPlayControlView>
            controller) {
        super.playVideo(playerBean, controller);

        mSmallVideoDetailDelegate.onPlayVideo(playerBean, controller);
        if (controller.getControlView() != null && ((BasePlayControlView) controller.getControlView()).controller() != null) {
            SmallVideoManager.getInstance().reportVideoStartPlay(playerBean, ((BasePlayControlView) controller
                    .getControlView()).controller().getRealPlayer());
        }
        // A separate first-video report is sent whenever AlgReportManager marks the current play
        // as the first video.
        if (AlgReportManager.getInstance().getPlayInfo().isFirstVideo) {
            SmallVideoManager.getInstance().reportFirstVideoStartPlay(playerBean.playInfo);
        }
    }

    public void setOnAdapterSizeCallBack(SmallVideoDetailViewAdapter.PositionProvider provider) {
        super.mCommonVerticalVideoDetailComponentDelegate.setOnAdapterSizeCallBack(provider);
    }

    @Override
    public void releasePlayerWare() {
        mSmallVideoDetailDelegate.releaseRevealView();
    }

    @Override
    public void reportAggregationExposed() {
        super.reportAggregationExposed();
    }

    @Override
    public void onScaleGestureStatusChange(final Matrix matrix, final int scaleGestureStatus) {
        mSmallVideoDetailDelegate.onScaleGestureStatusChange(matrix, scaleGestureStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVideoCover(final ShowVideoCoverEvent msg) {
        // Cover changes are dropped when no component delegate exists.
        if (super.mCommonVerticalVideoDetailComponentDelegate == null) {
            return;
        }
        super.mCommonVerticalVideoDetailComponentDelegate.showVideoCover(msg.uiStatus, msg.playerStatus);
    }

    /**
     * 点击评论图标触发事件
     */
    public void onCommentIconClick() {
        // The click is only recorded in the delegate; nothing is opened here.
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.setCommentClicked();
        }
    }

    /**
     * 关闭评论弹出层
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUgcCommentPopupViewEvent(smallevent.CommentPopupCloseEvent event) {
        // Closes the comment popup through the delegate whenever the event arrives, whether or not
        // this page is visible.
        mSmallVideoDetailDelegate.closeUgcCommentPopupView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallCommentDetailPopupWindowDismiss(final CommentDetailPopupDismissEvent event) {
        mSmallVideoDetailDelegate.onCommentDetailPopupDismiss(event);
    }

    @Override
    public boolean isChildViewInterceptTouchUp() {
        if (mSmallVideoDetailDelegate != null) {
            return mSmallVideoDetailDelegate.isChildViewInterceptTouchUp();
        }
        return false;
    }

    @Override
    public boolean isChildViewInterceptTouchDown() {
        if (mSmallVideoDetailDelegate != null) {
            return mSmallVideoDetailDelegate.isChildViewInterceptTouchDown();
        }
        return super.isChildViewInterceptTouchDown();
    }

    /**
     * MAIN_ORDERED queues the event on the main thread even when it is posted from there, so
     * seek-bar updates are handled in posting order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShowUserArea(final ShowUserAreaEvent msg) {
        mSmallVideoDetailDelegate.onSeekBarChanged(msg);
    }

    /**
     * The base class shows the undercarriage view first, then the delegate adds its own handling.
     */
    @Override
    public void showUndercarriageView(SmallVideoDetailPageItem smallVideoItem) {
        super.showUndercarriageView(smallVideoItem);
        mSmallVideoDetailDelegate.showUndercarriageView(smallVideoItem);
    }

    @Override
    public void updatePos(SmallVideoDetailPageItem smallVideoItem) {
        mSmallVideoDetailDelegate.setCurrentPosition(smallVideoItem);
    }

    // 展示广告详情弹窗
    public void showAdsDetailDialog(int adsStyle, int changeReason, creative.CreativeActivityHelper creativeActivityHelper) {
        // The ad detail dialog is opened only when a delegate exists; the style and change reason
        // are passed through unchanged.
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.showAdsDetailDialog(adsStyle, changeReason, creativeActivityHelper);
        }
    }

    /**
     * Every page handles this event: the controller is told of the return from full screen before
     * the delegate restores its layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(final FullScreenBackEvent event) {
        if (mController != null) {
            mController.onFullScreenReturn();
        }
        mSmallVideoDetailDelegate.restoreFromFullScreen();
    }

    /**
     * The controller is always told of the return, but only a visible page runs the jump command
     * and restores its layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenExitJumpEvent(final FullScreenExitJumpEvent event) {
        if (mController != null) {
            mController.onFullScreenReturn();
        }
        if (!isVisiable()) {
            return;
        }
        mSmallVideoDetailDelegate.onVideoCommand(event);
        mSmallVideoDetailDelegate.restoreFromFullScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSelectBackEvent(final ImageSelectBackEvent event) {
        // The selection result is handed to the delegate only when one exists.
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.setImageSetListener(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSetDetailDoubleTapEvent(ImageSetDoubleTapEvent event) {
        if (mController != null) {
            mController.onImageSetDoubleTap(event);
        }
    }

    @Override
    public void onVideoCoverShow(final boolean isShow) {
        super.onVideoCoverShow(isShow);
        mSmallVideoDetailDelegate.onVideoCoverShow(isShow);
    }

    /**
     * Watches vertical gestures without consuming them; the return value is always the base
     * class's decision.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSmallVideoDetailDelegate == null) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastY = ev.getRawY();
                mDiffY = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mDiffY = ev.getRawY() - mLastY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A swipe needs more than 100 pixels of raw movement and a nonzero start Y.
                // Example: down at 800 and last move at 650 gives -150, a swipe up; a last move at
                // 750 gives -50 and nothing happens.
                if (Math.abs(mDiffY) > 100 && mLastY > 0) {
                    if (mDiffY < 0) {
                        mSmallVideoDetailDelegate.onSwipeUp();
                    } else {
                        mSmallVideoDetailDelegate.onSwipeDown();
                    }
                }
                mDiffY = 0;
                mLastY = 0;
                break;
            }
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(final SmallSelectEvent event) {
        if (mSmallVideoDetailDelegate == null) {
            return;
        }

        mSmallVideoDetailDelegate.onSmallSelect(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After the base class handles the new configuration, the delegate's resume logic runs
        // again.
        super.onConfigurationChanged(newConfig);

        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.onResume();
        }
    }

    public String getSearchRelateWord() {
        if (mSmallVideoDetailDelegate != null) {
            // Without a delegate an empty string is returned rather than null.
            return mSmallVideoDetailDelegate.getBottomTipTitle();
        }
        return "";
    }

    public void setExportFragmentHashCode(int exportFragmentHashCode) {
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.setExportFragmentHashCode(exportFragmentHashCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySwitchEvent(final PlaySwitchEvent event) {
        mSmallVideoDetailDelegate.onPlaySwitch(event);
    }

    /**
     * Passes the scroll state to the play control view, stopping quietly at the first missing link
     * in delegate, holder or view.
     */
    public void onScrollStatePolling(int scrollState) {
        if (mSmallVideoDetailDelegate == null) {
            return;
        }
        PlayControlHolder<?> playControl = mSmallVideoDetailDelegate.getPlayController();
        if (playControl == null) {
            return;
        }

        BasePlayControlView playController = (SmallPlayControlView) playControl.getControlView();
        if (playController == null) {
            return;
        }

        playController.onScrollStatePolling(scrollState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewBindPlayerWareEventEvent(BindPlayerWareEvent videoEvent) {
        // Binds the player to the event's video id when there is one; a missing video or id
        // unbinds instead.
        if (videoEvent.onlineVideo != null && videoEvent.onlineVideo.videoId != null) {
            super.mCommonVerticalVideoDetailComponentDelegate.getPlayerBinder().bindVideo(videoEvent.onlineVideo.videoId);
        } else {
            super.mCommonVerticalVideoDetailComponentDelegate.getPlayerBinder().unbindVideo();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChangeEvent(final AppStatusChangeEvent event) {
        // Only status value 1 is forwarded; other statuses are ignored.
        if (event.status == 1) {
            mSmallVideoDetailDelegate.onAppStatusChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMultiWindowMode(final MultiWindowChangedEvent event) {
        // Both delegates hear of the window mode change, each only if it exists.
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.onScaleEvent(event);
        }
        if (super.mCommonVerticalVideoDetailComponentDelegate != null) {
            super.mCommonVerticalVideoDetailComponentDelegate.onWindowModeChanged(event.isInMultiWindowMode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyFreeFormMode(final FreeFormModeEvent event) {
        // Same pattern as the multi-window case, using the free-form flag as the window mode.
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.onFreeFormModeChanged(event);
        }
        if (super.mCommonVerticalVideoDetailComponentDelegate != null) {
            super.mCommonVerticalVideoDetailComponentDelegate.onWindowModeChanged(event.isFreeForm);
        }
    }

    @Override
    public void onNetWorkError(boolean hasNetWork) {
        mSmallVideoDetailDelegate.onNetWorkError(hasNetWork);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNetWorkStatueEvent(final NetWorkStatusEvent event) {
        // The event's contents are not read; connectivity is checked again through NetworkUtils.
        mSmallVideoDetailDelegate.updateNetworkState(NetworkUtils.isNetworkConnected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVExportAutoPlayNextEvent(final AutoPlayNextEvent event) {
        if (mSmallVideoDetailDelegate == null) {
            return;
        }

        // Events without a video id are dropped.
        if (TextUtils.isEmpty(event.videoId)) {
            return;
        }
        OnlineVideo onlineVideo = mSmallVideoDetailDelegate.getPlayingOnlineVideo();
        if (onlineVideo == null) {
            return;
        }
        // Matching uses substring containment against the playing video's id and, for ads, the ad
        // video's ad id and video id. Example: event id abc matches a playing id of xabcx.
        boolean isCurrentVideo = onlineVideo.videoId.contains(event.videoId);
        // 广告流的逻辑
        if (onlineVideo.ad != null && onlineVideo.ad.video != null) {
            if (onlineVideo.ad.video.videoAdId != null && onlineVideo.ad.video.videoAdId.contains(event.videoId)) {
                isCurrentVideo = true;
            }
            if (onlineVideo.ad.video.videoId != null && onlineVideo.ad.video.videoId.contains(event.videoId)) {
                isCurrentVideo = true;
            }
        }
        // 不是当前页面正在播放的视频，回填的vivideoId不对，直接丢掉
        Logger.debug("AutoScrollManager", "onVExportAutoPlayNextEvent");
        // Scrolling on also needs HostEntranceManager to allow auto-play for this video; events
        // for other videos are ignored.
        if (isCurrentVideo && HostEntranceManager.getInstance().canAutoPlayNext(onlineVideo)) {
            mSmallVideoDetailDelegate.scrollToNext(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSetSingleTapEvent(final ImageSetSingleTapEvent event) {
        mSmallVideoDetailDelegate.onImageSetSingleTap(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayBuffedEnoughEvent(final PlayBuffedEnoughEvent event) {
        // Buffering progress is handled by the delegate alone.
        mSmallVideoDetailDelegate.onPlayBuffedEnough(event);
    }

    /**
     * Stores the listener for updateVideoLoadStatus and hands it to the delegate, which must
     * already exist here.
     */
    public void setOnSmallVideoOperateListener(DetailCallback listener) {
        mSmallVideoOperateListener = listener;
        mSmallVideoDetailDelegate.setSmallVideoListener(listener);
    }

    /**
     * 更新视频加载状态
     */
    @Override
    public void updateVideoLoadStatus(boolean cardType) {
        // Load status is dropped when no operate listener is set.
        if (mSmallVideoOperateListener != null) {
            mSmallVideoOperateListener.onVideoLoadStatus(cardType);
        }
    }

    /**
     * The listener is stored for alpha callbacks and, when a delegate exists, also passed to it as
     * the video container.
     */
    public void setOnItemCallBackListener(com.quadedor.vv.small.videocontainer.ItemCallBackListener listener) {
        mOnItemCallBackListener = listener;
        if (mSmallVideoDetailDelegate != null) {
            mSmallVideoDetailDelegate.setVideoContainer(listener);
        }
    }

    /**
     * 设置评论页面上面的view透明度
     */
    @Override
    public void changeAlphaWithCommentScroll(final float alpha, boolean isTranslate) {
        // The overlay alpha snaps to 0 below 1, while the item listener gets the raw alpha only
        // when isTranslate is true, else 0. Example: alpha 0.6 with isTranslate true sends 0.6 to
        // the listener and 0 to the overlay.
        final float newAlpha = alpha >= 1 ? alpha : 0;
        if (mOnItemCallBackListener != null) {
            mOnItemCallBackListener.onAlphaChanged(isTranslate ? alpha : 0);
        }
        mSmallVideoDetailDelegate.applyOverlayAlpha(newAlpha);
    }

    @Override
    public void changeAdsVisibility(final boolean isShow) {
        super.changeAdsVisibility(isShow);
    }

    @Override
    public void closeLongClickView() {
        mSmallVideoDetailDelegate.closeLongClickView();
    }

    @Override
    public void showLongClickView(MotionEvent event, final ShareData shareData) {
        // Long clicks are refused while the gate is closed, including the 50 ms after it reopens.
        if (!canShowLongClickView) {
            return;
        }
        mSmallVideoDetailDelegate.onShare(event, shareData);
    }

    /**
     * 底部弹出其它更多功能的分享框
     *
     * @param shareData 分享信息数据
     */
    @Override
    public void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener dismissListener) {
        super.showShareDialog(shareData, dismissListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCommentEvent(ReplyCommentEvent replyCommentEvent) {
        // Comment replies are handled by the controller, once it exists.
        if (mController != null) {
            mController.onReplyComment(replyCommentEvent);
        }
    }

    @Override
    public void setTransformAdBean(OnlineVideo onlineVideo) {
        // The ad video becomes the delegate's current video.
        mSmallVideoDetailDelegate.setCurrentVideo(onlineVideo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCommentCount(final CommentCountEvent pageCommentCountUpdateEvent) {
        // A null event is ignored, and the count is applied only when the component delegate
        // exists.
        if (pageCommentCountUpdateEvent == null) {
            return;
        }
        if (super.mCommonVerticalVideoDetailComponentDelegate != null) {
            super.mCommonVerticalVideoDetailComponentDelegate.updateCommentCount(pageCommentCountUpdateEvent.videoId, pageCommentCountUpdateEvent.commentCount);
        }
    }
}
