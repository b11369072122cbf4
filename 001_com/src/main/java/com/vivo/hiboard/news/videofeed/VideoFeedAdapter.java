package com.vivo.hiboard.news.videofeed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewRootHelperKt;

import com.vivo.adsdk.ads.unified.nativead.view.bidding.BaseBiddingNativeView;
import com.vivo.mirafen.AccountActivityProxyNew;
import com.vivo.hiboard.adapter.FeedBindable;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.news.BaseNewsAdapter;
import com.vivo.mirafen.news.BaseVideoActivity;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.advertisement.adcache.AdCachePoolManager;
import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.advertisement.viewholder.feed.ADViewHolderBiddingFeed;
import com.vivo.mirafen.news.advertisement.viewholder.feed.ADViewHolderBigIconFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderCommonFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderGroupIconFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderSmallIconFeed;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderVideoFeed;
import com.vivo.mirafen.news.datacenter.CollectedNewsManager;
import com.vivo.mirafen.news.datacenter.NewsMineLikeStateSyncManager;
import com.vivo.mirafen.news.datacenter.ThumbNewsManager;
import com.vivo.mirafen.news.datacenter.ThumbRemoteCallback;
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager;
import com.vivo.mirafen.news.follow.AuthorReportUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.landingpage.author.FollowState;
import com.vivo.mirafen.news.landingpage.author.SubscribeManager;
import com.vivo.mirafen.news.landingpage.newsdetail.boost.DetailPageTurboManager;
import com.vivo.hiboard.news.mainviewnews.channel.NewsVideoItemCallback;
import com.vivo.mirafen.news.message.ClickRefreshNewsMessage;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.DefaultVideoView;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.hiboard.news.viewholder.VideoAlbumMiddleViewHolder;
import com.vivo.hiboard.news.viewholder.VideoFeedViewHolder;
import com.vivo.mirafen.news.viewholder.ViewHolderFooter;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import app.log.AppLog;

import eventbus.EventBus2;

import app.http.NetworkManager;

import ad.bidding.NativeAdResponse;

import image.loader2.ImageRequestBuilder;

import app.imageloader.ImageLoaderFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.vivo.mirafen.news.videofeed.VideoFeedRecyclerView;
import com.vivo.mirafen.news.videofeed.VideoFeedPayload;
import com.vivo.mirafen.news.videofeed.VideoFeedExposeStrategy;
import com.vivo.mirafen.news.videofeed.VideoClickMoreFeedback;
import com.vivo.mirafen.news.videofeed.IClickMoreViewCallback;

/**
 * 视频流列表适配器
 */
public class VideoFeedAdapter extends BaseNewsAdapter implements View.OnClickListener, LifecycleOwner {
    /**
     * Fallback that getAdPictureShowTime returns when VideoPlayerManager has no VideoInfo for the
     * id or its picture show time is zero or negative.
     */
    private static final int AD_PICTURE_SKIP_TIME = 5;
    /**
     * Sent by notifyHideErrorView to position 0; the payload bind acts on it only when that holder
     * is a ViewHolderPreparingNews.
     */
    public static final String PAYLOAD_HIDE_ERROR_VIEW = "hide_error_view";
    public static final String PAYLOAD_UPDATE_COLLECT = "update_collect";
    /**
     * Posted by payloadShowFollowLoading so a video holder redraws only its follow button through
     * updateFollow, not the whole row.
     */
    public static final String PAYLOAD_UPDATE_FOLLOW = "update_follow";
    /**
     * Payload bind sends this to updateTopLoadingStatus, which redraws only the top spinner or
     * refresh tip of the row.
     */
    public static final String PAYLOAD_UPDATE_LOADING = "update_loading";
    /** 显示刷新网络错误的视频数量 */
    private static final int SHOW_NET_ERROR_FEED_SIZE_TAB_2 = 2;
    /**
     * refreshPreparingNewsLayout uses this limit for feed tab 2, while tabs 0 and 1 use
     * SHOW_NET_ERROR_FEED_SIZE_TAB_2; above the limit the error and loading layout is left alone.
     */
    private static final int SHOW_NET_ERROR_FEED_SIZE_TAB_3 = 3;
    private final String TAG = "VideoFeedAdapter";
    private Activity mActivity;
    private LifecycleOwner mLifecycleOwner;
    /**
     * Stays -1 until the base adapter or a caller stores a position through
     * setFirstVisiblePosition.
     */
    private int mFirstVisiblePosition = -1;
    private VideoFeedRecyclerView mRecyclerView;
    private VideoFeedExposeStrategy mVideoFeedExposeStrategy;
    private String mPackageName;
    private String mSourceMirafenPage;
    private NewsVideoFeedView mNewsVideoFeedView;
    /**
     * Public and set through setPresenter; getItemCount, binding and most callbacks dereference it
     * directly, so it must be set before the adapter is attached.
     */
    public VideoFeedPresenter presenter;
    /**
     * Read and written only through mVideoPatchListener, which lets the video view keep its
     * screen-switch flag here.
     */
    private boolean mSwitchScreen;

    /**
     * Recorded when landscape starts; onExitFullScreenPlayVideo uses it to pick the row to return
     * to.
     */
    private int mCurrentPlayingIndex;
    /**
     * The last footer holder that was fully bound; null until a footer row has been bound, so
     * footer methods check it before use.
     */
    private ViewHolderFooter mNewsFooterHolder;
    /**
     * Inflated once by showNextFullHint and then reused, with its title and image refreshed each
     * time the hint is shown.
     */
    private View mPlayVideoNextView;
    private TextView mTvNextTitle;
    private ImageView mIvNextImg;
    /**
     * Created on the first feedback click with the package name current at that moment; later
     * setPackageName calls do not rebuild it.
     */
    private VideoClickMoreFeedback mClickMoreFeedback;
    /**
     * Main-thread handler for every delayed task in this adapter; onDestroy removes all of its
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean firstItemAutoPlayFlag = false;
    /**
     * Size of the last batch passed to updateViewData after nulls are removed; used as the
     * quantity in the plural refresh tip text.
     */
    private int mRefreshNewsCount = 0;
    /**
     * Token passed to postDelayed so removeCallbacksAndMessages(refreshTipsToken) cancels only the
     * pending tip-hide task and leaves other delayed work in place.
     */
    private final String refreshTipsToken = "videoTipsToken";

    /**
     * Lifecycle this adapter exposes as a LifecycleOwner; SubscribeManager observers are
     * registered against it, and it moves to DESTROYED in onDestroy.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    /**
     * 列表数据不允许重复
     */
    @NonNull
    private final ArrayList<NewsInfo> mVideoFeedList = new ArrayList<NewsInfo>() {

        // Article numbers already accepted; kept in step with the list only through the add paths
        // and clear().
        private final Set<String> set = new HashSet<>();

        // HashSet.add returns false for a number already present, so the third test both checks
        // and records the number. Example: two entries with number "a" arrive; the first is added
        // to the set and accepted, the second is rejected. The ADInfo and empty-number tests
        // short-circuit, so those entries are never recorded.
        private boolean isNotExisted(NewsInfo element) {
            return element instanceof ADInfo
                || TextUtils.isEmpty(element.getNewsArticlrNo())
                || set.add(element.getNewsArticlrNo());
        }

        @Override
        public boolean addAll(@NonNull Collection<? extends NewsInfo> c) {
            // Builds a filtered copy first, so duplicates inside the incoming batch are dropped as
            // well as ones already in the list. The result is false when every element was a
            // duplicate.
            ArrayList<NewsInfo> add = new ArrayList<>(c.size());
            for (NewsInfo e : c) {
                boolean isNotExisted = isNotExisted(e);
                if (isNotExisted) {
                    add.add(e);
                }
            }
            return super.addAll(add);
        }

        @Override
        public void clear() {
            // Both the list and the seen set are emptied, so a full replace in updateViewData can
            // add back articles that were shown before.
            super.clear();
            set.clear();
        }

        @Override
        public boolean add(NewsInfo element) {
            // Unlike ArrayList.add, this returns false and leaves the list unchanged for a
            // duplicate.
            boolean isNotExisted = isNotExisted(element);
            if (isNotExisted) {
                return super.add(element);
            }
            return false;
        }

        @Override
        public void add(int index, NewsInfo element) {
            // A duplicate is dropped silently here, so the list may not grow and later indexes do
            // not shift.
            boolean isNotExisted = isNotExisted(element);
            if (isNotExisted) {
                super.add(index, element);
            }
        }

        @Override
        public boolean addAll(int index, @NonNull Collection<? extends NewsInfo> c) {
            // Same filtering as the appending addAll, inserting only the accepted elements at
            // index.
            ArrayList<NewsInfo> add = new ArrayList<>(c.size());
            for (NewsInfo e : c) {
                boolean isNotExisted = isNotExisted(e);
                if (isNotExisted) {
                    add.add(e);
                }
            }
            return super.addAll(index, add);
        }

    };

    /**
     * 全屏时竖屏播放列表发生变化
     */
    private DefaultVideoView.VideoFeedSizeListener mFeedSizeChangeListener = null;

    /**
     * 列表信息的获取接口
     */
    public final DefaultVideoView.VideoFunction videoFunction = new DefaultVideoView.VideoFunction() {

        @Override
        public boolean isOnResume() {
            return VideoFeedAdapter.this.isResumedLifecycle();
        }

        @Override
        public int getVideoFeedSize() {
            // Returns getItemCount, so the count includes the footer slot when the presenter
            // reports album recommendation and the footer is not hidden.
            return VideoFeedAdapter.this.getItemCount();
        }

        @Override
        public boolean isVideoPodcastPlayOver() {
            return presenter.isVideoPodcastPlayOver(false);
        }

        @Override
        public boolean isVideoViewFocused() {
            return mActivity instanceof BaseVideoActivity && ((BaseVideoActivity) mActivity).isVideoViewFocused();
        }

        @Override
        public void setVideoViewFocused(boolean focused) {
            if (mActivity instanceof BaseVideoActivity) {
                ((BaseVideoActivity) mActivity).setVideoViewFocused(focused);
            }
        }

        @Override
        public void scrollItemToTop(int index) {
            if (isResumedLifecycle()) {
                presenter.setCountVideoPodcastInMobile(0);
                // canScrollVertically(1) is true while the list still has content below the
                // current viewport.
                boolean isFull = mRecyclerView.canScrollVertically(1);
                DefaultVideoView items = mRecyclerView.getVideoFeedViewWithPosition(index);
                float visiblePercent = 0;
                if (items != null) {
                    visiblePercent = BaseUtils.getExposePercent(items);
                }
                AppLog.debugLegacy(TAG,
                    "scrollItemToTop index = " + index + ", getItemCount() = " + getItemCount() + ", canScrollVertically = "
                        + isFull + ", viewVisiblePercent = " + visiblePercent);
                if (index < getItemCount() - 2 && (isFull || (visiblePercent > 0 && visiblePercent < 1))) {
                    // 当前视频下面还有视频内容
                    mRecyclerView.scrollItemToTop(index, false);
                } else {
                    if (items != null && visiblePercent > 0 && visiblePercent < 1) {
                        mRecyclerView.smoothScroll4LastItemVideo(index);
                        // The posted task holds the view found now, so it plays that view even if
                        // the list has scrolled in the meantime.
                        mHandler.postDelayed(items::playLastItemVideo, 1000);
                    }
                }
            }
        }

        @Override
        public void resetVideoPodcastPlayCount() {
            presenter.setCountVideoPodcastInMobile(0);
        }

        @Override
        public void observeVideoFeedSizeChanged(DefaultVideoView.VideoFeedSizeListener listener) {
            mFeedSizeChangeListener = listener;
        }

        @Override
        public NewsInfo getNextNonAdVideoFeedInfo(int currentPlayingIndex) {
            NewsInfo nextVideoFeedInfo = null;
            for (int pos = currentPlayingIndex + 1; pos < mVideoFeedList.size(); pos++) {
                nextVideoFeedInfo = getNewsInfo(pos);
                if (nextVideoFeedInfo.isVideo()) {
                    break;
                }
            }
            return nextVideoFeedInfo;
        }

        @Override
        public NewsInfo getNextVideoFeedInfo(int currentPlayingIndex) {
            // getNewsInfo returns null when the next index is past the end of the list, including
            // the footer slot.
            return getNewsInfo(currentPlayingIndex + 1);
        }

        @Override
        public void onFirstFrameCallback() {
        }

        @Override
        public void notifyDataChanged(NewsInfoWrapper newsInfoWrapper) {
            if (newsInfoWrapper.getChangedType() == 1) {
                int index = mVideoFeedList.indexOf(newsInfoWrapper.getNewsInfo());
                if (index >= 0) {
                    RecyclerViewRootHelperKt.notifyItemLocalChanged(mRecyclerView, VideoFeedAdapter.this, index, "updateState");
                }
            }
        }
    };

    /**
     * 全屏切换监听
     */
    public final NewsVideoFeedView.OnSwitchToLandscapeListener onSwitchToLandscapeListener
        = new NewsVideoFeedView.OnSwitchToLandscapeListener() {
        @Override
        public void onSwitchToLandscape(NewsVideoFeedView newsVideoFeedView, int currentPlayingIndex) {
            // VideoPlayerManager keeps this original position; onBackPressed4FullScreen compares
            // the current index with it when choosing how to leave landscape.
            VideoPlayerManager.getInstance().setOriginalPosition(currentPlayingIndex);
            mNewsVideoFeedView = newsVideoFeedView;
            mCurrentPlayingIndex = currentPlayingIndex;
        }

        @Override
        public void onSwitchScreen(boolean isFull) {
            if (mRecyclerView != null) {
                mRecyclerView.setIsFullScreen(isFull);
            }
            presenter.onSwitchScreen(isFull);
            if (mActivity instanceof BaseVideoActivity) {
                ((BaseVideoActivity) mActivity).omSwitchScreen(isFull);
            }
        }
    };
    /**
     * 视频贴片广告回调
     */
    public final NewsVideoFeedView.VideoPatchListener mVideoPatchListener
        = new NewsVideoFeedView.VideoPatchListener() {

        @Override
        public boolean isSwitchScreen() {
            return mSwitchScreen;
        }

        @Override
        public void setSwitchScreen(boolean switchScreen) {
            mSwitchScreen = switchScreen;
        }

        @Override
        public void loadPatchAd(String videoId, float progress, int currentPlayIndex) {
            presenter.loadPatchAd(videoId, progress);
        }

        @Override
        public void onPatchAdShow() {
            presenter.onPatchAdShow();
        }

        @Override
        public NewsPatchNativeView getPatchAdView(String videoId) {
            return presenter.getPatchAdView(videoId);
        }

        @Override
        public void removePatchAdView(String videoId) {
            presenter.removePatchAdView(videoId);
        }

        @Override
        public void showVideoFeedWord(NewsInfo newsInfo) {
            if (!(newsInfo instanceof VideoFeedInfo)) {
                return;
            }
            VideoFeedInfo videoFeedInfo = (VideoFeedInfo) newsInfo;
            if (!videoFeedInfo.hasShowed) {
                presenter.showVideoFeedWord(videoFeedInfo);
            }
        }

        @Override
        public void requestVideoFeedWord(NewsInfo newsInfo) {
            if (!(newsInfo instanceof VideoFeedInfo)) {
                return;
            }
            VideoFeedInfo videoFeedInfo = (VideoFeedInfo) newsInfo;
            if (!videoFeedInfo.hasShowed) {
                presenter.requestVideoFeedWord(videoFeedInfo);
            }
        }
    };

    /**
     * 在全屏播放视图上添加播放下一条视频的布局
     */
    private void addPlayNextVideo(View view) {
        // Needs the fullscreen view and its patch ad container. The hint gets a fixed size from
        // dimension resources and sits bottom-end with right and bottom margins.
        if (mNewsVideoFeedView == null || mNewsVideoFeedView.getPatchAdContainer() == null || view == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams
            = new FrameLayout.LayoutParams(presenter.getContext().getResources().getDimensionPixelOffset(R.dimen.news_video_feed_paly_next_layout_width),
            presenter.getContext().getResources().getDimensionPixelOffset(R.dimen.news_video_feed_paly_next_layout_height));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.rightMargin = presenter.getContext().getResources().getDimensionPixelOffset(R.dimen.news_video_feed_paly_next_layout_margin_right);
        layoutParams.bottomMargin = presenter.getContext().getResources().getDimensionPixelOffset(R.dimen.news_video_feed_paly_next_layout_margin_bottom);
        // The hint view is reused across calls, and ViewGroup.addView throws if the child still
        // has a parent, so it is detached from its old container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mNewsVideoFeedView.getPatchAdContainer().addView(view, layoutParams);
        view.setClickable(true);
        // Accessibility focus is requested 100 ms later so the newly added hint is in place when
        // focus moves to it.
        AccessibilityUtils.INSTANCE.requestAccessibilityFocusDelayed(view, 100L);
    }

    /**
     * 移除播放下一条视频布局
     */
    private void removePlayNextVideo(View view) {
        // Returns quietly when there is no fullscreen view or no container, so it can be called
        // whether or not the hint was added.
        if (mNewsVideoFeedView == null || mNewsVideoFeedView.getPatchAdContainer() == null || view == null) {
            return;
        }
        mNewsVideoFeedView.getPatchAdContainer().removeView(view);
    }

    public VideoFeedAdapter(Activity activity, LifecycleOwner lifecycleOwner, VideoFeedRecyclerView recyclerView) {
        // The presenter is not passed in here; setPresenter has to be called before the adapter is
        // used.
        mActivity = activity;
        mLifecycleOwner = lifecycleOwner;
        mRecyclerView = recyclerView;
        mVideoFeedExposeStrategy = new VideoFeedExposeStrategy();
        // Marked RESUMED at once, so observers registered against this adapter as owner are active
        // right away and stay so until onDestroy.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    public NewsInfo getNewsInfo(int position) {
        // Returns null for the footer position, which equals the list size, and for negative
        // positions, instead of throwing.
        return position < mVideoFeedList.size() && position >= 0 ? mVideoFeedList.get(position)
            : null;
    }

    public NewsInfo getNewsInfoById(String newsId) {
        // Linear scan by article number that returns the first match, or null when nothing
        // matches.
        if (mVideoFeedList == null) {
            return null;
        }
        for (NewsInfo info : mVideoFeedList) {
            if (info != null && TextUtils.equals(info.getNewsArticlrNo(), newsId)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public ArrayList<NewsInfo> getData() {
        return mVideoFeedList;
    }

    public VideoFeedExposeStrategy getExposeStrategy() {
        return mVideoFeedExposeStrategy;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    @Override
    public void setFirstVisiblePosition(int position) {
        mFirstVisiblePosition = position;
    }

    @Override
    public int getItemCount() {
        // With album recommendation on and the footer not hidden, one extra row is counted for the
        // footer. Example: 8 entries give 9 rows, and position 8 gets view type 5, which
        // onCreateViewHolder turns into a ViewHolderFooter.
        if (presenter.isAlbumUseRec()) {
            return mHideFooter ? mVideoFeedList.size() : mVideoFeedList.size() + 1;
        } else {
            return mVideoFeedList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports 18, which onCreateViewHolder does not map, so the row falls to
        // ViewHolderPreparingNews that shows loading or error.
        if (mVideoFeedList.isEmpty()) {
            return 18;
        }
        if (mVideoFeedList.size() == position) {
            // Position equal to the list size is the extra footer row added by getItemCount.
            return 5;
        }
        return mVideoFeedList.get(position).getNewsType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppLog.debugLegacy(TAG, "feed onBindViewHolder position:" + position);
        if (position < mVideoFeedList.size() && mVideoFeedList.get(position) != null) {
            mVideoFeedList.get(position).setPosition(position);
        }
        viewHolder.itemView.setTag(position);
        if (viewHolder instanceof VideoFeedViewHolder) {
            bindVideoFeedView((VideoFeedViewHolder)viewHolder, position);

        } else if (viewHolder instanceof ADViewHolderCommonFeed) {
            bindCommonAdView((ADViewHolderCommonFeed) viewHolder, position);

        } else if (viewHolder instanceof ViewHolderFooter) {
            mNewsFooterHolder = (ViewHolderFooter) viewHolder;
        }
        VideoPlayerManager.getInstance().setIsFromWlan(false);
        loadMore(getItemCount() - position == 5);
    }

    //刷新顶部加载效果
    private void updateTopLoadingStatus(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoFeedViewHolder) {
            updateTopLoadingStatus(holder.itemView, ((VideoFeedViewHolder)holder).mViewStubTopLoading, ((VideoFeedViewHolder)holder).mTvRefreshTip, position);
        } else if (holder instanceof ADViewHolderCommonFeed) {
            ADViewHolderCommonFeed adHolder = (ADViewHolderCommonFeed) holder;
            updateTopLoadingStatus(holder.itemView, adHolder.getViewStubTopLoading(), adHolder.getTvRefreshTip(), position);
        }
    }

    private void updateTopLoadingStatus(View view, ViewStub stub, TextView tv, int position) {
        // Only row 0 can show the top spinner or the refresh tip; every other row hides both, so
        // recycled holders do not carry them to other rows.
        if (isFirstNewsInList(position)) {
            //刷新顶部菊花，影响tips展示
            if (presenter.needShowTopLoading()) {
                try {
                    // ViewStub.inflate works only once and then throws. On later binds the catch
                    // block sets the stub visible, and a ViewStub that has already been inflated
                    // passes that visibility to its inflated layout, so the spinner shows again.
                    View inflate = stub.inflate();
                    ProgressLayout progressLayout = inflate.findViewById(R.id.progressbar_footer_layout);
                    //隐藏加载中的文字
                    TextView footerText = progressLayout.getLoadingText();
                    // Only the spinner is wanted at the top, so the progress layout's loading text
                    // is hidden.
                    footerText.setVisibility(View.GONE);
                } catch (Exception e) {
                    AppLog.error(TAG, "fail to inflate!" + e.getMessage());
                    stub.setVisibility(View.VISIBLE);
                }
            } else {
                if (stub != null) {
                    stub.setVisibility(View.GONE);
                }
                if (presenter.showTopTips()) {
                    //刷新tips
                    setRefreshTopTips(view, tv, stub, position);
                } else {
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                    // When tips are not shown, a pending tip-hide task is cancelled so it cannot
                    // collapse a tip that a later bind shows.
                    mHandler.removeCallbacksAndMessages(refreshTipsToken);
                }
            }
        } else {
            if (stub != null) {
                stub.setVisibility(View.GONE);
            }
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
        }
    }

    private boolean isFirstNewsInList(int position) {
        return position == 0;
    }

    /**
     * Shrinks the tip's height from its full size to zero over 500 ms along a bezier interpolator,
     * then hides it. Full size is the tip height plus its bottom padding; with 100 px total, an
     * animated value of 0.25 gives a height of 75 px.
     */
    private void refreshTipsGoneAnim(View view, View tvTips) {
        if (view == null || tvTips == null) {
            return;
        }

        Path path = BezierCurvePath.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1f));
        PathInterpolator interpolator = new PathInterpolator(path);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(interpolator);
        int originHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.top_refresh_tips_height) +
            mActivity.getResources().getDimensionPixelOffset(R.dimen.top_refresh_tips_padding_bottom);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                tvTips.getLayoutParams().height = (int) (originHeight - originHeight * value);
                // The parent row is relaid out every frame so the rows below move up with the
                // shrinking tip.
                view.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (tvTips != null) {
                    tvTips.setVisibility(View.GONE);
                    // The full height is put back after hiding so the next time the tip is shown
                    // it has its normal size, not the zero the animation left.
                    tvTips.getLayoutParams().height = originHeight;
                }
                view.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Shows the "new items" count for the last refresh and schedules its hide: 2000 ms on newer
     * ROM versions, otherwise 500 ms. Any earlier pending hide is removed first, so repeated binds
     * of row 0 leave one timer. The hide task clears the presenter's tip flag, runs the collapse
     * animation and replays an idle scroll state on the recycler view.
     */
    private void setRefreshTopTips(View view, TextView tvTips, ViewStub stub, int position) {
        if (tvTips != null) {
            tvTips.setVisibility(View.VISIBLE);
            //仅第一条展示刷新提示
            if (isFirstNewsInList(position)) {
                tvTips.setTextColor(view.getContext().getColor(R.color.news_loading_text_color));
                tvTips.setText(view.getContext().getResources().getQuantityString(R.plurals.refresh_tips_new, mRefreshNewsCount, mRefreshNewsCount));
                tvTips.setMaxLines(2);
                mHandler.removeCallbacksAndMessages(refreshTipsToken);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.setShowTopTips(false);
                        //top_tips消失动画
                        refreshTipsGoneAnim(view, tvTips);
                        if(mRecyclerView != null) {
                            mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                        }
                    }
                }, refreshTipsToken, SystemPropertyUtil2.isRomVersionAtLeast15() ? 2000L : 500L);
            }
        }
    }

    //视频列表数据为空时,判断是否展示 刷新网络失败的layout
    private void refreshPreparingNewsLayout(int errorCode, boolean success, boolean showLoading, NetWorkErrorLayout errorLayout) {
        // Runs for payload binds of the placeholder row. For tabs 0 and 1 it stops when there are
        // more than 2 rows, for tab 2 above 3 rows, and in both cases when the activity is gone.
        // Example: tab 0 with 3 rows returns at once, tab 2 with 3 rows goes on.
        AppLog.debugLegacy(TAG, "refreshPreparingNewsLayout  sucess:" + success + ", itemCount = " + getItemCount());
        if ((presenter.getFeedTab() == 1 || presenter.getFeedTab() == 0)
                && (getItemCount() > SHOW_NET_ERROR_FEED_SIZE_TAB_2 || mActivity == null)) {
            return;
        }
        if (presenter.getFeedTab() == 2 && (getItemCount() > SHOW_NET_ERROR_FEED_SIZE_TAB_3 || mActivity == null)) {
            return;
        }
        if (!success) {
            AppLog.debugLegacy(TAG, "try again layout visible");
            if (VideoPlayerManager.getInstance().isPlaying()) {
                String currentPlayingVideoId = VideoPlayerManager.getInstance().getCurrentPlayingVideoId();
                if (!TextUtils.isEmpty(currentPlayingVideoId) && mVideoFeedList.isEmpty()) {
                    for (NewsInfo info : mVideoFeedList) {
                        if (TextUtils.equals(currentPlayingVideoId, info.getVideoId())) {
                            VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                            break;
                        }
                    }
                }
            }
            // The loading view is hidden before an error layout is chosen so the two are never
            // shown together.
            presenter.getContractView().setLoadingViewVisibility(false);
            // A connected network gives the weak-network layout with an error code; no connection
            // gives the no-network layout.
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                showWeakNetLayout(errorCode, errorLayout);
            } else {
                showNoNetErrorLayout(errorLayout);
            }
            if (errorLayout != null) {
                // updateViewInScreen is posted so it runs after the error layout has been measured
                // and laid out.
                errorLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //更新网络异常布局位置
                        errorLayout.updateViewInScreen();
                    }
                });
            }
        } else {
            AppLog.debugLegacy(TAG, "preparing layout visible " + showLoading);
            // On success the loading view follows showLoading, and any error layout is hidden.
            presenter.getContractView().setLoadingViewVisibility(showLoading);
            hideNetworkErrorLayout(errorLayout);
        }
    }

    public void notifyHideErrorView() {
        // Targets position 0 and only when there is at least one row; the payload bind hides the
        // error only if that row's holder is a ViewHolderPreparingNews.
        if (getItemCount() > 0) {
            notifyItemChanged(0, PAYLOAD_HIDE_ERROR_VIEW);
        }
    }

    private void hideNetworkErrorLayout(NetWorkErrorLayout errorLayout) {
        if (errorLayout == null) {
            return;
        }
        errorLayout.hide();
    }

    /**
     * 显示没有网络的 刷新页面
     */
    private void showNoNetErrorLayout(NetWorkErrorLayout errorLayout) {
        AppLog.debugLegacy(TAG, "showNoNetErrorLayout ");
        // Returns when an error layout is already visible, so a failure that repeats does not
        // restart the no-network layout.
        if (isNetErrorLayoutShowing(errorLayout)) {
            return;
        }
        if (errorLayout == null) {
            return;
        }
        errorLayout.showNoNetworkLayout();
    }

    public boolean isNetErrorLayoutShowing(NetWorkErrorLayout errorLayout) {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * 显示网络延迟刷新失败的页面
     */
    private void showWeakNetLayout(int errorCode, NetWorkErrorLayout errorLayout) {
        AppLog.debugLegacy(TAG, "showWeakNetLayout: " + errorCode);
        // Like the no-network path, an error layout that is already visible is left alone.
        if (isNetErrorLayoutShowing(errorLayout)) {
            return;
        }
        if (errorLayout == null) {
            return;
        }
        // Playback is stopped before the weak-network layout appears over the feed.
        AssistPlayer.get().stop();
        // An error code of zero or below is replaced by NetworkManager's current network state, so
        // the layout always gets a concrete state to show.
        errorLayout.showNetErrorStatusLayout(errorCode <= 0 ? NetworkManager.getInstance().getPemNetState() : errorCode);
    }

    /**
     * Try-again handler wired into every placeholder's error layout: it hides the error, posts
     * ClickRefreshNewsMessage(3) on the event bus, then asks row 0 to show loading through a
     * payload.
     */
    private NetWorkErrorLayout.RefreshListener mTryAgainRefresh = new NetWorkErrorLayout.RefreshListener() {
        @Override
        public void refresh() {
            AppLog.debugLegacy(TAG, "refresh: method ");
            notifyHideErrorView();
            EventBus2.getDefault().post(new ClickRefreshNewsMessage(3));
            notifyRefreshPreparingNewsLayout(true, true);
        }
    };

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders that implement FeedBindable get the recycle callback; others are recycled
        // with no extra work.
        if (holder instanceof FeedBindable) {
            ((FeedBindable)holder).onViewRecycled();
        }
    }

    /**
     * Opens the more or feedback popup for an ad or video row. The position comes from the
     * itemView tag set in onBindViewHolder; if the holder is no longer bound to a position and the
     * caller gave a real index, that index is used instead. Video holders pass -1, so for them the
     * tag always decides. A null entry or any other type does nothing.
     */
    private void onFeedbackViewClick(View view, RecyclerView.ViewHolder holder, int index) {
        int position = (int) holder.itemView.getTag();
        if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION && index != RecyclerView.NO_POSITION) {
            AppLog.debugLegacy(TAG, "getBindingAdapterPosition == -1 error and position != -1");
            position = index;
        }
        NewsInfo newsInfo = getNewsInfo(position);
        if (newsInfo instanceof ADInfo || newsInfo instanceof VideoFeedInfo) {
            /**
             * 打开反馈窗口
             */
            if (mClickMoreFeedback == null) {
                mClickMoreFeedback = new VideoClickMoreFeedback(mPackageName);
            }
            // The listener is replaced on every click so its callbacks work on the entry of the
            // latest click.
            mClickMoreFeedback.setMListener(new NewsVideoItemCallback() {
                @Override
                public void onItemFeedback(NewsInfo newsInfo) {
                    removeInfo(newsInfo);
                }

                @Override
                public void onCollectClick(NewsInfo newsInfo) {
                    //检查网络
                    NetworkManager.getInstance().updateNetworkState(null);
                    if (!NetworkManager.getInstance().isNetworkAvailable()) {
                        ToastUtils.showToast(presenter.getContext(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
                        return;
                    }
                    //检查登陆，登陆后才能收藏
                    if (AccountManager.getInstance().isLogin()) {
                        boolean collected = newsInfo.isCollected();
                        newsInfo.setCollect(!collected);
                        if (collected) {
                            NewsMineUtils.removeNewsWithCurrentTime(presenter.getContext(), TabType.COLLECTION, newsInfo, null);
                            CollectedNewsManager.getInstance().removeCollectedNewsToOtherProcess(newsInfo.getNewsArticlrNo());
                            ((BaseVideoActivity)mActivity).showToast(false);
                        } else {
                            NewsMineUtils.addNewsWithCurrentTime(presenter.getContext(), TabType.COLLECTION, newsInfo);
                            CollectedNewsManager.getInstance().addCollectedNewsToOtherProcess(newsInfo.getNewsArticlrNo());
                            ((BaseVideoActivity)mActivity).showToast(true);
                        }
                    } else {
                        // When the login popup cannot be shown, the full account login is started
                        // instead.
                        boolean isShow = AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()),
                            "com.vivo.hiboard", "mirafen_homepage", 1, null, null);
                        if (!isShow) {
                            AccountManager.getInstance().accountLogin("com.vivo.hiboard", "mirafen_homepage", "1", AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()));
                        }
                    }
                }

                @Override
                public void onMineCenterClick(NewsInfo newsInfo) {
                    NewsMineLikeStateSyncManager.getInstance().setNeedSync(true);
                }

                @Override
                public void onItemClick(int position, boolean isClickCommentForDetail) {}
            });
            // Looks up the collected state off the main thread. The source only completes and
            // never emits a value, so onNext is never reached.
            Observable<Boolean> just = Observable.create(emitter -> {
                //查询收藏状态
                newsInfo.setCollect(NewsMineUtils.isNewsCollected(newsInfo));
                emitter.onComplete();
            });
            // The lookup runs on the io scheduler and the popup opens on the main thread once it
            // completes.
            just.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup opens on error as well, with whatever collected state the
                        // entry already had, but only while the activity is neither finishing nor
                        // destroyed.
                        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                            mClickMoreFeedback.showMoreView(mActivity, view, newsInfo, 2, presenter.getFromSourcePage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                            mClickMoreFeedback.showMoreView(mActivity, view, newsInfo, 2, presenter.getFromSourcePage());
                        }
                    }
                });

            // Ad clicks and news clicks go to different reports; news clicks are reported through
            // the expose strategy by article number.
            if (newsInfo.isAdInfo()) {
                AppLog.debugLegacy(TAG, "Click ad：" + newsInfo.getNewsTitle());
                NewsDataReportHelper.INSTANCE.reportFeedbackBtnClicked(newsInfo, presenter.getFromSourcePage(), mPackageName, false);
            } else {
                AppLog.debugLegacy(TAG, "Click news：" + newsInfo.getNewsTitle());
                mVideoFeedExposeStrategy.reportMoreBtnClicked(newsInfo.getNewsArticlrNo(), 2);
            }
        }
    }

    /**
     * An empty videoId falls back to the current playing id. An unknown id maps to position 0, so
     * position 1 is checked. The result is true when the next row is type 2, the type mapped to
     * VideoFeedViewHolder, or an ad.
     */
    public boolean checkNextInfoIsNotNull(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            videoId = getCurrentPlayingVideoId();
        }
        int position = getCurrentPlayingItemPositionByVideoId(videoId);
        NewsInfo newsInfo = videoFunction.getNextVideoFeedInfo(position);
        return newsInfo != null && (newsInfo.getNewsType() == 2 || newsInfo instanceof ADInfo);
    }

    public void clearNewsRecyclerView() {
        // After this, methods that use mRecyclerView without a null check, such as
        // scrollItemToTop, removeInfo, startToDetailActivity, onExitFullScreenPlayVideo and
        // creation of type 61 holders, must not run.
        mRecyclerView = null;
    }

    public void setSourceMirafenPage(String sourceMirafenPage) {
        mSourceMirafenPage = sourceMirafenPage;
    }

    public String getSourceMirafenPage() {
        return mSourceMirafenPage;
    }

    public VideoFeedPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(VideoFeedPresenter presenter) {
        this.presenter = presenter;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 初始化发生了网络失败,还没拉到数据的情况
     */
    public void initErrorLayout() {
        // Clears the list after a failed first load when it holds only the initial item count for
        // the tab, or one item plus an inserted ad on tab 0. Example: tab 2 with 2 entries is
        // cleared, so the empty list reports view type 18 and row 0 becomes the error placeholder.
        if (mVideoFeedList.size() == getAlbumOrFeedSize() || firstLoadHasAdInsert()) { //第一次初始化加载，可能拉不到新闻，但会拉到广告
            mVideoFeedList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 首次加载后列表只有一条数据和一条插入的广告
     * @return boolean
     */
    private boolean firstLoadHasAdInsert(){
        // Tab 0 only: exactly two entries with an ad second.
        return presenter.getFeedTab() == 0 && mVideoFeedList.size() == 2 && mVideoFeedList.get(1).isAdInfo();
    }

    /**
     * 检测列表中是否只有首条专辑数据
     * @return boolean
     */
    private boolean containsFirstAlbum() {
        // Used by updateViewData to treat the current contents as the first album and not as feed
        // items. True for a single entry labelled "hotSelected", or for exactly two entries when
        // the second is not an ad.
        if (mVideoFeedList.size() == 0) {
            return false;
        }
        NewsInfo firstInfo = mVideoFeedList.get(0);
        if (mVideoFeedList.size() == 1 && TextUtils.equals(firstInfo.getNewsLabel(), "hotSelected")) {
            AppLog.debugLegacy(TAG, "containsFirstAlbum 1 is true");
            return true;
        }
        if (mVideoFeedList.size() == 2) {
            if (mVideoFeedList.get(1).isAdInfo()) {
                AppLog.debugLegacy(TAG, "containsFirstAlbum 2 is ad return false");
                return false;
            }
            AppLog.debugLegacy(TAG, "containsFirstAlbum 2 is true");
            return true;
        }
        return false;
    }

    public void clearVideoInfoById() {
        // Frees player state for every entry from a start index on, while leaving the list itself
        // unchanged. Tab 0 keeps the first entry, tab 2 the first two, and any other tab starts at
        // 0. Ads get their feed ad view and native response destroyed; other entries get their
        // cached video info cleared.
        AppLog.debugLegacy(TAG, "clearVideoInfoById feedTab: " + presenter.getFeedTab());
        int start = 0;
        if (presenter.getFeedTab() == 0) {
            start = 1;
        } else if (2 == presenter.getFeedTab()) {
            start = 2;
        }
        //从起始位置往后全部清除
        for (int i = start; i < mVideoFeedList.size(); i++) {
            NewsInfo info = mVideoFeedList.get(i);
            if (info instanceof ADInfo) {
                VideoPlayerManager.getInstance().destroyFeedAdView(info.getVideoId(), getAdScene(), false);
                NativeAdResponse response = ((ADInfo) info).mAdNativeResponse;
                if (response != null) {
                    response.destroy();
                }
            } else {
                VideoPlayerManager.getInstance().clearVideoInfoById(info.getVideoId());
            }
        }
    }

    private String getAdScene() {
        // Same key removeInfo uses when destroying a feed ad view: the presenter's report tab
        // joined with the package name.
        return presenter.getReportFeedTab() + mPackageName;
    }

    private int getAlbumOrFeedSize() {
        // Tabs 0 and 1 count one initial item and any other tab two; initErrorLayout compares the
        // list size with this.
        return presenter.getFeedTab() == 0 || presenter.getFeedTab() == 1 ? 1 : 2;
    }

    public void completePlayPatchNativeAd(String videoId) {
        // In portrait the recycler view finishes the patch ad at the row of that video. In
        // fullscreen the fullscreen view finishes it and the next-up hint is removed.
        if (mRecyclerView != null && !mRecyclerView.isFullScreen()) {
            AppLog.debugLegacy(TAG, "completePlayPatchNativeAd videoId = " + videoId);
            mRecyclerView.completePlayPatchNativeAd(getCurrentPlayingItemPositionByVideoId(videoId));
        } else if (mNewsVideoFeedView != null) {
            // 全屏，停止即完成
            mNewsVideoFeedView.completePlayPatchAd();
            removePlayNextVideo(mPlayVideoNextView);
        }
    }

    public String getCurrentPlayingVideoId() {
        String currentPlayingVideoId = VideoPlayerManager.getInstance().getCurrentPlayingVideoId();
        AppLog.debugLegacy(TAG, "Current playing VideoId:: " + currentPlayingVideoId);
        //取不到时使用全屏视图的videoId
        if (currentPlayingVideoId == null && mNewsVideoFeedView != null && mNewsVideoFeedView.getVideoId() != null) {
            currentPlayingVideoId = mNewsVideoFeedView.getVideoId();
            AppLog.debugLegacy(TAG, "Fix currentPlayingVideoId: " + currentPlayingVideoId);
        }
        return currentPlayingVideoId;
    }

    public int getCurrentPlayingItemPosition() {
        return getCurrentPlayingItemPositionByVideoId(getCurrentPlayingVideoId());
    }

    /**
     * Matches by video id and returns 0 when nothing matches, so callers cannot tell a miss from
     * the first row.
     */
    private int getCurrentPlayingItemPositionByVideoId(String videoId) {
        for (int i = 0; i < mVideoFeedList.size(); i++) {
            if (TextUtils.equals(mVideoFeedList.get(i).getVideoId(), videoId)) {
                return i;
            }
        }
        return 0;
    }

    //获取广告类的广告时长
    public int getAdPictureShowTime(String videoId) {
        // Uses the video's own picture show time when positive, otherwise AD_PICTURE_SKIP_TIME.
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId);
        if (null != videoInfo && videoInfo.getAdPictureShowTime() > 0) {
            return videoInfo.getAdPictureShowTime();
        }
        return AD_PICTURE_SKIP_TIME;
    }

    public void dismissWindow() {
        if (mClickMoreFeedback != null) {
            mClickMoreFeedback.dismissMorePopupWindow();
        }
    }

    public void removeMobileToast(int adapterPosition) {
    }

    /**
     * Advances fullscreen playback to the next row. With 10 rows and index 5, the next index is 6;
     * since 6 < 8 it continues. A type 8 row is skipped, then an ad row is skipped, moving one
     * step each time. If podcast playback is over it leaves landscape, otherwise it loads the new
     * row into the fullscreen view.
     */
    public void playNextVideo4FullScreen() {
        if (mNewsVideoFeedView != null) {
            int currentPlayingIndex = getCurrentPlayingItemPosition();
            int itemCount = getItemCount();
            if (++currentPlayingIndex < itemCount) {
                NewsInfo nextVideoFeedInfo = getNewsInfo(currentPlayingIndex);
                AppLog.debugLegacy(TAG, "playNextVideo4FullScreen: nextVideoFeedInfo = " + nextVideoFeedInfo);
                // No next entry, or a next index within the last two rows, exits landscape at that
                // index instead of playing.
                if (nextVideoFeedInfo == null || currentPlayingIndex >= itemCount - 2) {
                    AppLog.debugLegacy(TAG, "Exit when playing next video for full screen " + currentPlayingIndex);
                    mNewsVideoFeedView.switchScreen(true, false, currentPlayingIndex);
                    return;
                }
                // 跳过类型为8的条目
                if (nextVideoFeedInfo.getNewsType() == 8) {
                    nextVideoFeedInfo = getNewsInfo(++currentPlayingIndex);
                }
                if (nextVideoFeedInfo instanceof ADInfo) {
                    nextVideoFeedInfo = getNewsInfo(++currentPlayingIndex);
                }
                // 播客模式播完后不再自动播下一条，退出全屏
                if (presenter.isVideoPodcastPlayOver(false)) {
                    AppLog.debugLegacy(TAG, "Podcast play video over and switch portrait screen: " + currentPlayingIndex);
                    mNewsVideoFeedView.switchScreen(true, false, currentPlayingIndex);
                } else {
                    mNewsVideoFeedView.setVideoViews(nextVideoFeedInfo,
                        currentPlayingIndex,
                        nextVideoFeedInfo.getNewsFirstIconUrl(),
                        nextVideoFeedInfo.getSource(),
                        nextVideoFeedInfo.getVideoDur(),
                        presenter.getOriginalVideoId(),
                        nextVideoFeedInfo.getVideoSize(),
                        (int) (nextVideoFeedInfo.getLastPos()),
                        mPackageName,
                        mSourceMirafenPage,
                        presenter.getPictureMode(),
                        2);
                    // Playback starts 80 ms after the views are set, on the main handler.
                    mHandler.postDelayed(() -> mNewsVideoFeedView.startVideoPlay4FullScreen(), 80);
                    AppLog.debugLegacy(TAG, "Latest currentPlayingIndex: " + currentPlayingIndex + ", itemCount: " + itemCount);
                    // 接近列表末尾时请求下一页
                    if (itemCount - 3 == currentPlayingIndex) {
                        AppLog.debugLegacy(TAG, "Start to request next page video.");
                        loadMore(true);
                    } else if (itemCount - 4 == currentPlayingIndex && getNewsInfo(itemCount - 3) instanceof ADInfo) {
                        // 下一条是广告时提前一条请求
                        AppLog.debugLegacy(TAG, "Start to request next page video.");
                        loadMore(true);
                    }
                }
            }
        }
    }
    public void onExitFullScreenPlayVideo() {
        // Playback in the list stops before the fullscreen view is switched back.
        mRecyclerView.stopPlay();
        //退出全屏后定位到下一条
        if (mNewsVideoFeedView != null) {
            // Returns to the row after the one that started landscape, capped at two below the row
            // count. Example: 10 rows and index 9 give 8.
            int currentIndex = Math.min(mCurrentPlayingIndex + 1, getItemCount() - 2);
            mNewsVideoFeedView.switchScreen(true, false, currentIndex);
        }
    }

    private void cacheAdToPool(List<NewsInfo> list) {
        // Each ADInfo in the batch is pre-cached under scene "1" with its own request id; other
        // entries are ignored.
        if (list != null) {
            for (NewsInfo object : list) {
                if (object instanceof ADInfo) {
                    AdCachePoolManager.Companion.getInstance().preCacheAd("1", (ADInfo) object, ((ADInfo) object).getRequestId());
                }
            }
        }
    }

    public boolean isDestroyed() {
        // Also true after onDestroy, because that method sets mActivity to null.
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    /**
     * 刷新方式设置 延迟刷新
      */
    public void notifyRefreshPreparingNewsLayout(boolean success, boolean showLoading) {
        // Error code 0 means showWeakNetLayout falls back to NetworkManager's network state.
        notifyRefreshPreparingNewsLayout(0, success, showLoading);
    }

    public void notifyRefreshPreparingNewsLayout(int errorCode, boolean success, boolean showLoading) {
        AppLog.debugLegacy(TAG, "refreshPreparingNewsLayout  sucess:" + success + ", itemCount = " + getItemCount());
        // The change is posted to the main handler so it does not run inside the current bind or
        // layout pass. The payload goes to position 0; any holder there other than
        // ViewHolderPreparingNews gets a full rebind instead, because the payload bind does not
        // recognise it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getItemCount() > 0) {
                    notifyItemChanged(0, new ErrorLayoutPayload(errorCode, success, showLoading));
                }
            }
        });
    }
    public void switchScreen(boolean isPlaying) {
        // In portrait the recycler view switches itself. In fullscreen, when a patch ad view
        // exists for the current video, the player's complete_show flag is reset before leaving
        // landscape, so the completed state is not carried over.
        if (mRecyclerView != null && !mRecyclerView.isFullScreen()) {
            mRecyclerView.switchScreen();
        } else if (mNewsVideoFeedView != null) {
            /**
             * 切换屏幕时重置播放完成的标识
             */
            if (mVideoPatchListener.getPatchAdView(getCurrentPlayingVideoId()) != null && AssistPlayer.get().getReceiverGroup() != null) {
                AppLog.debugLegacy(TAG, "Patch ad view is playing, reset status of complete.");
                AssistPlayer.get().getReceiverGroup().getGroupValue().putBoolean("complete_show", false);
            }
            mNewsVideoFeedView.switchScreen(true, isPlaying, 0);
        }
    }

    /**
     * Builds the detail page extras, then saves the playing video's current time into its matching
     * visible entry and the player's cache, so the detail page can resume from there. The scan
     * runs from the first visible position up to, but not including, the last visible one.
     */
    public void startToDetailActivity(int position, boolean showCommentDialog) {
        AppLog.debugLegacy(TAG,"startToDetailActivity showCommentDialog = " + showCommentDialog);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedScrollToComment", false);
        bundle.putBoolean("show_comment_dialog", showCommentDialog);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (null != layoutManager) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            NewsInfo playingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
            if (playingNewsInfo != null) {
                /**
                 * 记录正在播放视频的当前进度
                 */
                for (int i = first; i < last; i++) {
                    if (mVideoFeedList.size() == 0) {
                        break;
                    }
                    NewsInfo info = mVideoFeedList.get(i);
                    AppLog.debugLegacy(TAG, "onClick: playingNewsInfo = " + playingNewsInfo.getVideoId() + ", temp = " + info.getVideoId());
                    if (TextUtils.equals(playingNewsInfo.getVideoId(), info.getVideoId())) {
                        AppLog.debugLegacy(TAG, "onClick: = " + AssistPlayer.get().getCurrentTime());
                        VideoPlayerManager.getInstance().updateVideoLastPos(info.getVideoId());
                        info.setLastPos(AssistPlayer.get().getCurrentTime());
                    }
                }
            }
        }
        presenter.onItemClick(null, position, bundle);
    }

    /**
     * Maps view types to holders; type pairs such as 102 and 1021 share a holder class. Any
     * unmapped type, including 18 for an empty list, gets the preparing or error placeholder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        AppLog.debugLegacy(TAG, "onCreateViewHolder: " + type);

        switch (type) {
            case 2:
                return new VideoFeedViewHolder(mActivity, viewGroup, this);
            case 5:
                return new ViewHolderFooter(ViewsKt.inflate3(viewGroup, R.layout.news_footer_layout, false));
            case 61:
                // Bidding ad holders get the recycler view's shared view pool, so mRecyclerView
                // must be set when this type is created.
                return new ADViewHolderBiddingFeed(viewGroup, presenter.getListAdSourceAppend(), mRecyclerView.getRecycledViewPool(), 2);
            case 102:
            case 1021:
                return new ADViewHolderVideoFeed(viewGroup, presenter.getListAdSourceAppend(), 2);
            case 103:
            case 1031:
                return new ADViewHolderBigIconFeed(viewGroup, presenter.getListAdSourceAppend(), 2);
            case 104:
            case 1041:
                return new ADViewHolderSmallIconFeed(viewGroup, presenter.getListAdSourceAppend(), 2);
            case 105:
                return new ADViewHolderGroupIconFeed(viewGroup, presenter.getListAdSourceAppend(), 2);
            case 25:
                return new VideoAlbumMiddleViewHolder(viewGroup, type);

        }
        return new ViewHolderPreparingNews(ViewsKt.inflate3(viewGroup, R.layout.news_video_feed_prepare_layout, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        AppLog.debugLegacy(TAG, "feed payload onBindViewHolder position:" + position + ",payloads:" + payloads);
        if (!payloads.isEmpty()) {
            boolean hadDealPayload = true;
            for (Object payload : payloads) {
                if (payload instanceof VideoFeedPayload) {
                    //该负载无需处理
                    continue;
                } else if ("updateState".equals(payload)
                    && holder instanceof VideoFeedViewHolder) {
                    //局部修改点赞和评论的状态
                    NewsInfo newsFeedInfo = mVideoFeedList.get(position);
                    if (newsFeedInfo != null) {
                        ThumbNewsManager.getInstance().getThumbNewsCountFromMainProcess(newsFeedInfo.getNewsArticlrNo(), new ThumbRemoteCallback() {
                            @Override
                            public void getThumbSuccess(long thumbInfo) {
                                // The callback can arrive after the holder was rebound, so it is
                                // ignored unless the holder still sits at the same position.
                                if (holder.getBindingAdapterPosition() != position) {
                                    return;
                                }
                                // A positive count marks the item liked with that count. Otherwise
                                // a previously liked item loses one like, kept at zero or above,
                                // and is unliked. Example: liked with 5 and a reply of 0 gives 4
                                // and not liked.
                                if (thumbInfo > 0) {
                                    newsFeedInfo.setLiked(true);
                                    newsFeedInfo.setLikedCount(thumbInfo);
                                } else {
                                    if (newsFeedInfo.isLiked()) {
                                        newsFeedInfo.setLikedCount(Math.max(0, newsFeedInfo.getLikedCount() - 1));
                                    }
                                    newsFeedInfo.setLiked(false);
                                }
                                ((VideoFeedViewHolder)holder).syncLikeStatus(newsFeedInfo);
                            }
                        });
                        VideoFeedViewHolder viewHolder = (VideoFeedViewHolder) holder;
                        viewHolder.mCommentView.setText(NewsUtils.getCommentsNum(mActivity, newsFeedInfo.getCommentsnum()));
                        viewHolder.mCommentView.setContentDescription(mActivity.getResources().getQuantityString(R.plurals.talkback_news_video_feed_comment_voice,
                            (int)newsFeedInfo.getCommentsnum(),
                            newsFeedInfo.getCommentsnum()));
                    }
                } else if (PAYLOAD_UPDATE_LOADING.equals(payload)) {
                    updateTopLoadingStatus(holder, position);
                } else if (PAYLOAD_UPDATE_FOLLOW.equals(payload) && holder instanceof VideoFeedViewHolder) {
                    // The follow button is redrawn from the entry's author info, whose loading
                    // flag payloadShowFollowLoading has just set.
                    NewsInfo newsFeedInfo = mVideoFeedList.get(position);
                    ((VideoFeedViewHolder)holder).updateFollow(newsFeedInfo.getAuthorInfo());
                } else if (payload instanceof ErrorLayoutPayload && holder instanceof ViewHolderPreparingNews) {
                    ErrorLayoutPayload errorPayload = (ErrorLayoutPayload)payload;
                    ViewHolderPreparingNews holderPreparingNews = (ViewHolderPreparingNews)holder;
                    // The error payload's fields are passed on as they were when
                    // notifyRefreshPreparingNewsLayout posted it.
                    refreshPreparingNewsLayout(errorPayload.errorCode, errorPayload.success, errorPayload.showLoading, holderPreparingNews.mErrorLayout);
                } else if (PAYLOAD_HIDE_ERROR_VIEW.equals(payload) && holder instanceof ViewHolderPreparingNews) {
                    hideNetworkErrorLayout(((ViewHolderPreparingNews)holder).mErrorLayout);
                } else {
                    hadDealPayload = false;
                }
            }
            if (hadDealPayload) {
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);

    }

    private void loadMore(boolean loadMore) {
        // Needs more than one entry, a true flag and no load already running; the presenter is
        // asked with argument 2, while the footer click path uses 5.
        if (mVideoFeedList.size() > 1 && loadMore && !presenter.isLoading()) {
            presenter.getVideoFeedData(2);
        }
    }


    /**
     * Redraws the top loading area first, then binds the entry as a VideoFeedInfo with the
     * presenter's first album, if any, and the click callbacks below.
     */
    private void bindVideoFeedView(VideoFeedViewHolder holder, int position) {
        updateTopLoadingStatus(holder, position);
        NewsInfo videoFeedInfo = getNewsInfo(position);
        holder.bindData((VideoFeedInfo)videoFeedInfo, presenter == null ? null : presenter.getFirstVideoAlbum(), new IClickMoreViewCallback() {
            @Override
            public void onVideoAdViewShow() {

            }

            @Override
            public void onItemClick(int position, boolean isClickCommentForDetail) {
                startToDetailActivity(position, isClickCommentForDetail);
            }

            @Override
            public void onFollowBtnClicked(NewsInfo newsInfo, AuthorInfo clickAuthor, int position) {
                // Follow needs a ComponentActivity to host the request. An author already
                // subscribed to is unfollowed with mode 1, otherwise followed with mode 0. Every
                // non-null state change goes to payloadShowFollowLoading.
                if (!(getActivity() instanceof ComponentActivity)) {
                    return;
                }
                if (clickAuthor != null && !isDestroyed()) {
                    if (clickAuthor.isSubscribe()) {
                        SubscribeManager.Companion.getSInstance().followUpOrCancel(
                            1,
                            (ComponentActivity) getActivity(),
                            clickAuthor, 2, new SubscribeManager.IOnFollowUpStateChanged() {
                                @Override
                                public void onStateChanged(@Nullable FollowState followState, @Nullable AuthorInfo authorInfo) {
                                    if (followState == null) {
                                        return;
                                    }
                                    payloadShowFollowLoading(newsInfo, clickAuthor, followState);
                                }
                            });
                    } else {
                        SubscribeManager.Companion.getSInstance().followUpOrCancel(
                            0,
                            (ComponentActivity) getActivity(),
                            clickAuthor, 2, new SubscribeManager.IOnFollowUpStateChanged() {
                                @Override
                                public void onStateChanged(@Nullable FollowState followState, @Nullable AuthorInfo authorInfo) {
                                    if (followState == null) {
                                        return;
                                    }
                                    payloadShowFollowLoading(newsInfo, clickAuthor, followState);
                                }
                            });
                    }
                }
            }

            @Override
            public boolean isDestroyed() {
                return VideoFeedAdapter.this.isDestroyed();
            }

            @Nullable
            @Override
            public Activity getTopActivity() {
                return mActivity;
            }

            @Override
            public void onUpInfoClicked(@Nullable AuthorInfo authorInfo) {
                if (authorInfo != null && !isDestroyed()) {
                    // Opens the author page only for a non-null author while the adapter is alive,
                    // and then reports the name or icon click.
                    NewsJumpUtils.jumpToAuthorMainPageActivity(mActivity, authorInfo, presenter.getPictureMode(),
                        2, "",
                            "");
                    AuthorReportUtils.Companion.reportAuthorNameOrIconClick(2, authorInfo.getAuthorId(), authorInfo.getName());
                }
            }

            @Override
            public void onFeedbackViewClicked(@Nullable View view, @Nullable BaseBiddingNativeView adView) {
                if (view == null || isDestroyed()) {
                    return;
                }
                // Passes -1 so the position always comes from the itemView tag.
                onFeedbackViewClick(view, holder, -1);
            }
        });
    }

    private void payloadShowFollowLoading(NewsInfo newsFeedInfo, AuthorInfo authorInfo, FollowState followState) {
        // In-progress states set the author's loading flag and redraw the follow button. Failure
        // states clear it and redraw. Other states change nothing here; the SubscribeManager
        // observer set up in registerOrAddSyncDataToCache clears loading and copies the new
        // subscribe state. An entry no longer in the list is skipped.
        if (followState == FollowState.FOLLOWING || followState == FollowState.CANCELLING_FOLLOW) {
            authorInfo.setFollowLoading(true);
            if (getData() != null) {
                int position = getData().indexOf(newsFeedInfo);
                if (position == -1) {
                    return;
                }
                notifyItemChanged(position, PAYLOAD_UPDATE_FOLLOW);
            }
        } else if (followState == FollowState.FOLLOW_FAIL || followState == FollowState.CANCELLING_FOLLOW_FAIL) {
            authorInfo.setFollowLoading(false);
            if (getData() != null) {
                int position = getData().indexOf(newsFeedInfo);
                if (position == -1) {
                    return;
                }
                notifyItemChanged(position, PAYLOAD_UPDATE_FOLLOW);
            }
        }
    }

    /**
     * 反馈接口回调
     *
     */
    public void removeInfo(final NewsInfo newsInfo) {
        // Removes an entry after feedback. The playing and ad picture positions are read before
        // removal, because indexes after removePos shift down by one. Player views, ad animation
        // and ad or video resources are released before the entry leaves the list.
        int removePos = getData().indexOf(newsInfo);
        if (getData().size() > removePos && removePos >= 0) {
            int currentPlayingItemPosition = getCurrentPlayingItemPosition();
            int currentPicturePosition = mRecyclerView.getAdPicturePosition();
            VideoPlayerManager.getInstance().stopPlayView(newsInfo.getVideoId());
            VideoPlayerManager.getInstance().stopAdAnimation(newsInfo.getNewsArticlrNo());
            if (newsInfo instanceof ADInfo) {
                VideoPlayerManager.getInstance().destroyFeedAdView(newsInfo.getVideoId(), getAdScene(), false);
                NativeAdResponse response = ((ADInfo) newsInfo).mAdNativeResponse;
                if (response != null) {
                    response.destroy();
                }
            } else {
                VideoPlayerManager.getInstance().clearVideoInfoById(newsInfo.getVideoId());
            }

            // The entry is recorded as removed through feedback before it is taken out of the
            // list.
            FeedbackRemoveNewsManager.getInstance().addRemoveNews(newsInfo);
            getData().remove(removePos);
            notifyItemRemoved(removePos);
            // The dislike label is set after removal, on the caller's object.
            newsInfo.setNewsLabel(NewsConstant.NEWS_LABEL_DISLIKE);
            if (removePos != getData().size()) {
                // Rows after the removed one are rebound so their position tags and stored
                // positions match their new indexes. Example: removing index 3 of 10 leaves 9 rows
                // and rebinds 3 to 8, a count of 6.
                notifyItemRangeChanged(removePos, getData().size() - removePos);
            }
            // An idle scroll state is replayed once the remove and move animations should be done:
            // their durations plus 100 ms, or 470 ms when there is no item animator.
            long duration = mRecyclerView.getItemAnimator() != null ? mRecyclerView.getItemAnimator().getMoveDuration()
                + mRecyclerView.getItemAnimator().getRemoveDuration() + 100 : 470;
            mHandler.postDelayed(() -> mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE), duration);

            // If the removed row was playing or showing an ad picture, the row that moved into its
            // index is scrolled to the top on the next message, after the removal is handled.
            if (removePos == currentPlayingItemPosition || removePos == currentPicturePosition) {
                removeMobileToast(removePos);
                // 删除的是正在播放的条目时，下一轮消息中滚动到该位置
                mHandler.post(() -> videoFunction.scrollItemToTop(removePos));
            }
        } else {
            AppLog.debugLegacy(TAG, "IndexOutOfBounds return : " + removePos);
        }
    }

    public boolean isExisted(String videoId) {
        // Matches by video id, not article number, and returns on the first hit.
        for (NewsInfo info : mVideoFeedList) {
            if (TextUtils.equals(videoId, info.getVideoId())) {
                AppLog.debugLegacy(TAG, "news matched isExisted true");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the footer's progress layout reacts, and only when no pull-up load is running; the
        // presenter then loads with argument 5.
        if (v.getId() == R.id.progress_layout && !isPullMoreLoading) {
            // 点击加载更多,手动执行
            presenter.getVideoFeedData(5);
        }
    }

    /**
     * 网络加载失败调用该方法，并非全屏幕刷新
     */
    public void hideFooterLoadingLayout(int errorCode) {
        // Error code 5 only clears the pull-up flag. Any other code waits 300 ms, then clears it
        // and, if the footer is still loading, hides the spinner and shows text for that code with
        // this adapter as the click listener.
        if (errorCode == 5) {
            AppLog.debugLegacy(TAG, "hideFooterLoadingLayout: " + "errorCode = " + errorCode);
            isPullMoreLoading = false;
        } else {
            AppLog.debugLegacy(TAG, "hideFooterLoadingLayout: " + isFooterLoading() + ", errorCode = " + errorCode);
            mHandler.postDelayed(() -> {
                isPullMoreLoading = false;
                if (isFooterLoading()) {
                    mNewsFooterHolder.hideFooterLoading();
                    mNewsFooterHolder.updateBottomLoadText(errorCode, true, this);
                }
            }, 300);
        }
    }

    /**
     * 显示底部加载中
     */
    public void showFooterLoadingLayout() {
        // The pull-up flag is set even when no footer holder has been bound yet.
        if (mNewsFooterHolder != null) {
            mNewsFooterHolder.showFooterLoadingLayout();
        }
        isPullMoreLoading = true;
    }

    public boolean isFooterLoading() {
        return mNewsFooterHolder != null && mNewsFooterHolder.isFooterLoading();
    }

    /**
     * 更多直接显示没有更多的视图
     */
    private void showFooterNoMoreView() {
        // Shows the no-more footer, then hides the footer after 2 seconds. With the footer hidden,
        // getItemCount drops to the list size, so the row changed afterwards is at the index equal
        // to the list size.
        AppLog.debugLegacy(TAG, "showFooterNoMoreView: " + mNewsFooterHolder);
        isFooterNoMoreViewShowing = mNewsFooterHolder != null
            && mNewsFooterHolder.showFooterNoMoreView();
        //2秒后隐藏底部
        mHandler.postDelayed(() -> {
            mHideFooter = true;
            isFooterNoMoreViewShowing = false;
            notifyItemChanged(getItemCount());
        }, 2000);
    }

    @Override
    public void notifyRecyclerItemChange(final int position) {
        // Posted to the recycler view so the change runs after the current layout pass; nothing
        // happens once the recycler view has been cleared.
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(position);
                }
            });
        }
    }

    // 退出全屏处理逻辑
    public boolean onBackPressed4FullScreen() {
        // Returns true when there is no fullscreen view, or the playing row is the first row, the
        // row that started landscape, or one of the last two rows. Otherwise it saves the current
        // play time into the entry and the player's cache, pauses if playing while noting that
        // state in VideoPlayerManager, and returns false. Example: original 3, current 5, 10 rows
        // gives false.
        AppLog.debugLegacy(TAG, "onBackPressed4FullScreen: " + mNewsVideoFeedView);
        if (mNewsVideoFeedView != null) {
            int currentPlayingIndex = getCurrentPlayingItemPosition();
            AppLog.debugLegacy(TAG, "onBackPressed4FullScreen: mCurrentPlayingIndex = " + currentPlayingIndex);
            if (currentPlayingIndex <= 0
                || VideoPlayerManager.getInstance().getOriginalPosition() == currentPlayingIndex
                || currentPlayingIndex >= getItemCount() - 2) {
                return true;
            } else {
                int currentTime = AssistPlayer.get().getCurrentTime();
                AppLog.debugLegacy(TAG, "onBackPressed4FullScreen: currentTime = " + currentTime);
                if (currentPlayingIndex < mVideoFeedList.size()
                    && VideoPlayerManager.getInstance().getVideoInfo(mVideoFeedList.get(currentPlayingIndex).getVideoId()) != null) {
                    mVideoFeedList.get(currentPlayingIndex).setLastPos(currentTime);
                    VideoPlayerManager.getInstance().getVideoInfo(mVideoFeedList.get(currentPlayingIndex).getVideoId()).setLastPos(currentTime);
                }
                AppLog.debugLegacy(TAG, "onBackPressed4FullScreen: isPlaying = " + AssistPlayer.get().isPlaying());
                if (AssistPlayer.get().isPlaying()) {
                    VideoPlayerManager.getInstance().setIsPlayingWhenBackFromFullScrren(true);
                    AssistPlayer.get().pause();
                }
                return false;
            }
        } else {
            return true;
        }
    }

    public void showNextFullHint() {
        // Shows the next video's title and cover on the fullscreen view. Nothing is shown when no
        // next entry is found or it has no cover URL. The cover load falls back to the default
        // feed image on error or while loading.
        int currentPlayingIndex = getCurrentPlayingItemPosition();
        //视频类型获取下一条
        NewsInfo nextVideoFeedInfo = videoFunction.getNextNonAdVideoFeedInfo(currentPlayingIndex);
        if (nextVideoFeedInfo == null || TextUtils.isEmpty(nextVideoFeedInfo.getNewsFirstIconUrl())) {
            return;
        }

        if (mPlayVideoNextView == null) {
            mPlayVideoNextView = View.inflate(getActivity(), R.layout.news_next_play_video_info, null);
            mPlayVideoNextView.setVisibility(View.VISIBLE);
            mTvNextTitle = mPlayVideoNextView.findViewById(R.id.video_feed_full_screen_next_play_title);
            mIvNextImg = mPlayVideoNextView.findViewById(R.id.video_feed_full_screen_next_play_img);
        }

        mTvNextTitle.setText(nextVideoFeedInfo.getNewsTitle());
        ImageRequestBuilder builder = ImageLoaderFactory.createImageLoader(presenter.getContext()).load(nextVideoFeedInfo.getNewsFirstIconUrl());
        int news_item_default_image_in_feed_activity = R.drawable.news_item_default_image_in_feed_activity;
        builder.error(news_item_default_image_in_feed_activity).placeholder(news_item_default_image_in_feed_activity).intoImageView(mIvNextImg);
        addPlayNextVideo(mPlayVideoNextView);
    }

    public void updateViewData(List<NewsInfo> newsInfoList, String packageName) {
        // Null or empty input is logged and ignored.
        if (newsInfoList == null || newsInfoList.size() == 0) {
            AppLog.info(TAG, "update data error");
            return;
        }
        AppLog.debugLegacy(TAG, "updateViewData: " + newsInfoList);
        //异常情况处理
        List<NewsInfo> removeEmptyContent = newsInfoList;
        // Removes every null from the caller's list in place, since removeEmptyContent is the same
        // list object.
        removeEmptyContent.removeAll(Collections.singleton(null));
        ArrayList<NewsInfo> oldList = new ArrayList<>(mVideoFeedList);
        mRefreshNewsCount = removeEmptyContent.size();
        mPackageName = packageName;
        int oldSize = mVideoFeedList.size();
        AppLog.debugLegacy(TAG, "updateViewData mVideoFeedList.size(): " + newsInfoList);
        // When the list holds only the first album, oldSize is set to 0, so the append reports
        // position 0 and the size listener is not called.
        boolean flag = containsFirstAlbum();
        if (flag) {
            oldSize = 0;
        }
        int insertPosition = 0;
        // Load type 3 replaces the whole list: load-more state is reset, cached ads are handled,
        // the new batch's ads are pre-cached, playback stops and every row is rebound.
        if (presenter.getLoadType() == 3) {
            //列表更换
            resetLoadMoreStatus();
            AdCachePoolManager.Companion.getInstance().cacheAdData("1");
            //广告缓存
            cacheAdToPool(removeEmptyContent);

            mVideoFeedList.clear();
            mVideoFeedList.addAll(removeEmptyContent);
            VideoPlayerManager.getInstance().stopPlayCurrentVideo();
            notifyDataSetChanged();
        } else {
            insertPosition = oldSize;
            cacheAdToPool(removeEmptyContent);
            mVideoFeedList.addAll(removeEmptyContent);
            //展示无更多逻辑条件
            if (removeEmptyContent.size() > 1 && oldSize == mVideoFeedList.size()
                && SystemPropertyUtil2.isRomVersionAtLeast15()) {
                mTryPullUpLoadingTimes++;
                if (isReachMaxTryTimes()) {
                    showFooterNoMoreView();
                }
            } else {
                mTryPullUpLoadingTimes = 0;
                notifyItemRangeInserted(oldList.size(), mVideoFeedList.size() - oldList.size());
            }
        }

        // insertPosition is 1 only for an append onto a list that held exactly one non-album
        // entry; a replace leaves it at 0.
        if (mFeedSizeChangeListener != null && insertPosition == 1) {
            mFeedSizeChangeListener.onVideoFeedSizeChanged(mVideoFeedList.size());
        }
        // After this, oldList holds the entries that are no longer present, which after a replace
        // is the old contents dropped from the list.
        oldList.removeAll(mVideoFeedList);
        if (MiraFenNewsDataManager.getInstance().isInMiraFen()) {
            DetailPageTurboManager.Companion.getInstance().startPreloadListNews(oldList, newsInfoList);
        }
        // Observers are re-registered for the whole current list, not only the new batch.
        registerOrAddSyncDataToCache(mVideoFeedList);
    }

    private void registerOrAddSyncDataToCache(List<NewsInfo> mData) {
        // Every observer owned by this adapter is removed first, so repeated refreshes end up with
        // one observer per entry and not a growing pile.
        SubscribeManager.Companion.getSInstance().removeObserver(this);
        if (mData != null) {
            for (NewsInfo newsFeedInfo : mData) {
                SubscribeManager.Companion.getSInstance().registerOrAddSyncDataToCache(newsFeedInfo.getAuthorInfo(), this, new androidx.lifecycle.Observer<AuthorInfo>() {
                    @Override
                    public void onChanged(AuthorInfo updateAuthorInfo) {
                        // A follow change from elsewhere clears the loading flag and copies the
                        // new subscribe state into this entry's author info.
                        newsFeedInfo.getAuthorInfo().setFollowLoading(false);
                        newsFeedInfo.getAuthorInfo().setSubscribe(updateAuthorInfo.isSubscribe());
                    }
                });
            }
        }
    }

    /**
     * Redraws the top loading area, passes the picture mode and videoFunction, sets the
     * more-button handler and then binds the ad.
     */
    private void bindCommonAdView(ADViewHolderCommonFeed viewHolder, int position) {
        updateTopLoadingStatus(viewHolder, position);
        viewHolder.setMPictureModel(presenter.getPictureMode());
        viewHolder.setMVideoFunction(videoFunction);
        viewHolder.setMClickListener(view -> {
            if (view == null || isDestroyed()) {
                return;
            }
            // Clicks within 500 ms of the previous one are ignored.
            if (BaseUtils.isThrottled(500)) {
                return;
            }

            // Reads an int tag from the clicked view and passes it as the fallback index for when
            // the holder has lost its binding position.
            int realPos = (int) view.getTag();
            onFeedbackViewClick(view, viewHolder, realPos);
            AppLog.debugLegacy(TAG, "onClickMoreView: position = " + realPos);
        });

        viewHolder.bindData((ADInfo) getNewsInfo(position));
    }

    /**
     * Placeholder row for an empty feed. Its error layout is set to the news display place and
     * retries through mTryAgainRefresh.
     */
    private class ViewHolderPreparingNews extends RecyclerView.ViewHolder {
        public NetWorkErrorLayout mErrorLayout;

        ViewHolderPreparingNews(View view) {
            super(view);
            mErrorLayout = (NetWorkErrorLayout) view.findViewById(R.id.news_network_error_layout_fullscreen);
            mErrorLayout.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
            mErrorLayout.setRefreshListener(mTryAgainRefresh);
        }
    }

    /**
     * Carries the arguments of notifyRefreshPreparingNewsLayout across the posted
     * notifyItemChanged to the payload bind.
     */
    private static class ErrorLayoutPayload {
        public boolean showLoading;
        public boolean success;
        public int errorCode;

        public ErrorLayoutPayload(int errorCode, boolean success, boolean showLoading) {
            this.errorCode = errorCode;
            this.success = success;
            this.showLoading = showLoading;
        }
    }

    /**
     * Removes every pending handler task, including tip hides and delayed plays. It stops detail
     * preloads for a copy of the list, clears the list and its seen set, and drops the fullscreen
     * view, expose strategy and activity. After this, isDestroyed is true and getExposeStrategy
     * returns null.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoFeedList != null) {
            DetailPageTurboManager.Companion.getInstance().clearCacheAndStopRequest(new ArrayList<>(mVideoFeedList));
            mVideoFeedList.clear();
        }
        if (mNewsVideoFeedView != null) {
            mNewsVideoFeedView = null;
        }
        if (mVideoFeedExposeStrategy != null) {
            mVideoFeedExposeStrategy = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }
        // Moving to DESTROYED ends the lifecycle, so LiveData observers registered with this
        // adapter as owner are removed.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        AdCachePoolManager.Companion.getInstance().cacheAdData("1");
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Falls back to the activity as lifecycle owner when none was given. A Fragment is checked
     * with isResumed, any other owner by whether its lifecycle is at least RESUMED.
     */
    public boolean isResumedLifecycle() {
        if (mLifecycleOwner == null) {
            mLifecycleOwner = (LifecycleOwner) mActivity;
        }
        return mLifecycleOwner instanceof Fragment ? ((Fragment) mLifecycleOwner).isResumed()
            : mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Bundle bundle);
    }
}
