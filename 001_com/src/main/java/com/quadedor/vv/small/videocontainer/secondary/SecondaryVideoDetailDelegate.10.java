package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewStub;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import adapter.AggregationListAdapter;
import com.quadedor.vv.aggregation.dialog.AggregationSingleEvent;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.model.ModelListener;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvMixAdsHelper;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankBottomPopupFragment;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankBottomPopupView;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankDataConfig;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankDataSource;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenter;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.LoaderCache;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import utils.FloatUtils;
import utils.StringUtils2;
import utils.ViewUtils2;

import bottom.DividerItemDelegate;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import abtest.AbConfig;
import entry.EntranceHolder;
import java.util.List;
import logging.Logger;

import refresh.RefreshController;
import report.ScrollDirectionRecorder;
import scrollevents.ViewPagerScrollEvent;
import scrollevents.ScrollLockEvent;
import tracker.PageItemTracker;

import videoevents.ChangeVideoEvent;

@SuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD"})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate implements RefreshController.Listener, ModelListener {

    protected int currentPosition;
    protected int currentPosition2 = 0;

    protected ContainerView container;
    protected DetailPageCallback detailView;
    protected String fromPage = "";
    protected boolean isAdsEnabled = false;
    protected VvMixAdsHelper vvMixAdsHelper;
    protected VvMixAdsHelper mixAdsHelperAlt;
    protected DetailCallback pageAdapter;
    protected OnlineVideo currentVideo;
    protected boolean isVideoSelected;
    protected DetailContainerCallback presenter;
    private String currentRankId;
    private long currentRankVersion;
    private long currentRisingRankVersion;
    private String hotRankId;
    private int currentRankSeq;
    protected HotRankDataConfig hotRankDataSource;
    private int enterHotType;
    private String hotRankExtra;
    private String lastRankVideoId = "";
    protected boolean hasReachedPlayPosition;
    protected boolean hasPageScrolled;
    protected boolean adRequested = false;
    protected boolean hasPendingAd = false;
    protected int loadCount = 0;
    protected int adOffset = -1;

    public SecondaryVideoDetailDelegate(ContainerView container, DetailPageCallback detailView) {
        super(container);
        this.container = container;
        this.detailView = detailView;

    }

    @Override
    public void onPageRefresh() {
        refreshPage(currentIndex);
    }

    // Returns 0 when no ads helper is attached; otherwise derives the next ad slot from the
    // helper's request count, frequency and first position, shifted by this.adOffset.
    protected int computeAdOffset() {
        if (vvAdsHelper == null) {
            return 0;
        } else {
            int adRequestCount = vvAdsHelper.getAdRequestCount(adSource);
            int frequency = vvAdsHelper.getFrequency(sortType, adSource);
            int firstAdPosition = vvAdsHelper.getFirstAdPosition(sortType, adSource);
            // Worked example: frequency 5 and first ad position 2 give a start offset of 3; a
            // first ad position of 0 means no offset.
            int startOffset = firstAdPosition == 0 ? 0 : frequency - firstAdPosition;
            int firstRefreshLocation = vvAdsHelper.getFirstRefreshLocation(getRankPosition(), adSource);
            // This local shadows the adOffset field; only line 121 reads the field, through
            // this.adOffset.
            int adOffset = vvAdsHelper.getShownAdCount() - startOffset;
            // With a positive first-refresh location the slot counts from that location inside the
            // last request window; otherwise it counts from the end of all requested windows, less
            // the ads already shown. Example for the second branch: 2 requests, frequency 5, 1
            // shown ad, start offset 3 give 2*5-1-1-3 = 5.
            int newAdSeq = firstRefreshLocation > 0
                    ? (adRequestCount - 1) * frequency + firstRefreshLocation - 1 - adOffset
                    : adRequestCount * frequency - 1 - vvAdsHelper.getShownAdCount() - startOffset;
            int result = newAdSeq + this.adOffset;
            // Failed ad loads are subtracted only when the ad config asks for it.
            return AdConfigManager.getInstance().shouldDeductFailedAds() ? result - vvAdsHelper.failedLoadCount : result;
        }
    }

    // Assumes the adapter is an AggregationListAdapter; any other PagerAdapter fails on the casts
    // below with a ClassCastException.
    protected void setupAdapter(PagerAdapter adapter) {
        if (isAdsEnabled) {
            ((AggregationListAdapter) adapter).setFooterVisible(true);
        }
        ((AggregationListAdapter) adapter).setDetailCallback(new DetailCallback() {
            @Override
            public void onPlayPositionUpdate(int position) {
                boolean isSpecialScene = canPlayPage();
                // Fires only once per page, once playback reaches 3000 (hasReachedPlayPosition
                // guards against repeats), and only where canPlayPage() allows it.
                if (position >= 3000 && !hasReachedPlayPosition && isSpecialScene) {
                    onPlayPositionReached(currentIndex);
                }
            }

            @Override
            public void onLoadMoreStateChanged(boolean isLeftTurn) {
                if (bottomController != null) {
                    boolean isSearchTip = StringUtils2.isEmpty(preloadVideoId);
                    // Load more stays enabled when a preload video id is set, even if isLeftTurn
                    // is false.
                    boolean value = isLeftTurn || !isSearchTip;
                    bottomController.setLoadMoreEnabled(value);
                }
            }

            @Override
            public void onItemRefreshed(SmallVideoDetailPageItem item) {
                if (bottomController != null) {
                    bottomController.refreshItem(item);
                }
            }

            @Override
            public void onItemExposed(SmallVideoDetailPageItem item) {
                if (pageAdapter != null) {
                    pageAdapter.onItemExposed(item);
                }
            }

            @Override
            public void onItemSelected(SmallVideoDetailPageItem item) {
                if (pageAdapter != null) {
                    pageAdapter.onItemSelected(item);
                }
            }

            @Override
            public void onItemChanged(SmallVideoDetailPageItem item) {
                if (pageAdapter != null) {
                    pageAdapter.onItemChanged(item);
                }
            }
        });
        ((AggregationListAdapter) adapter).setSourceFlag(getPageSource());
        // The current item is read right after the adapter is set, so currentPosition starts at
        // the pager's item before any restore below.
        viewPager.setCreateItemAnim(false);
        viewPager.setAdapter(adapter);
        currentPosition = viewPager.getCurrentItem();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
                // When the pager stalls mid-scroll, onPageSelected skips the scroll-position
                // update, so it is done here once the offset settles on the current page.
                if (viewPager.isStuckWhenScroll() && currentPosition == position && FloatUtils.isZero(positionOffset)) {
                    updateScrollPosition(position);
                }
            }

            @Override
            public void onPageSelected(final int position) {
                if (AppConfig.isDebug()) {
                    Logger.d("SecondaryVideoDetailDelegate", "onPageSelected : " + position + " size " + adapter.getCount());
                }
                // The steps below depend on currentPosition still holding the previous page until
                // it is reassigned near the end; onPageLeft, AbConfig.reportSwitch and
                // setCurrentVideo all rely on it.
                onPositionChanged(position);

                if (isStopped) {
                    EntranceHolder.report(entrance);
                }
                if (currentPosition != position) {
                    onPageLeft(currentPosition);
                }
                applyPageState(currentIndex);
                isVideoSelected = true;
                OnlineVideo video = getVideoAt(position);
                applyPartnerSource(currentIndex);
                onVideoSelected(video);
                refreshSeekBar();
                if (isPlayModeEnabled()) {
                    setPlayMode(position == 0);
                }

                PageItemTracker.onPageSelected(position, pageItems);
                if (presenter != null) {
                    presenter.onPageSelected(position);
                }
                // Near the end of the list: exactly five pages from the end triggers a next-page
                // request if shouldLoadNext allows it; otherwise, within two of the end, a
                // previous-page load and a request are both started. The exact == 5 check means
                // skipping past that page does not trigger the first branch.
                if (shouldLoadNext() && adapter.getCount() - position == 5) {
                    // The video is dereferenced here before the null check further down, so a null
                    // video at this position throws.
                    if (!video.isLoadingVideo && !isLastItemLoading()) {
                        if (presenter != null) {
                            presenter.requestLoad(2);
                        }
                    }
                } else if (adapter.getCount() - position <= 2) {
                    Logger.d("SecondaryVideoDetailDelegate", "Start prev load more.");
                    loadPreviousPage(false);
                    if (!video.isLoadingVideo && !isLastItemLoading()) {
                        if (presenter != null) {
                            presenter.requestLoad(2);
                        }
                    }
                }
                if (mixAdsHelperAlt != null) {
                    mixAdsHelperAlt.updatePlayTime(position, pageItems, pagerAdapter);
                }
                if (vvMixAdsHelper != null) {
                    vvMixAdsHelper.updatePlayTime(position, pageItems, pagerAdapter);
                }
                if (!viewPager.isStuckWhenScroll()) {
                    updateScrollPosition(position);
                }

                // Moving to a higher index counts as scrolling up; a page reselected at the same
                // index counts as down.
                isAutoScroll = position > currentPosition;

                ScrollDirectionRecorder.getInstance().setDirection(isAutoScroll ? "roll_up" : "roll_down");

                notifyPageChanged(position, false, true);

                AbConfig.reportSwitch(fromSource, getVideoAt(currentPosition), isSourceReported, isAutoScroll);
                SmallVideoDetailPageItem item = getPageItem(position);
                if (!(item == null || item.getOnlineVideo() == null)) {
                    setCurrentVideo(item.getOnlineVideo().getVideoId(), currentPosition);
                }

                isSourceReported = false;
                // From here on currentPosition refers to the newly selected page.
                currentPosition = position;

                if (hasPageScrolled) {
                    UgcGuideViewManager.onPageSwiped();
                    if (isSpecialScene()) {
                        UgcGuideViewManager.showNextGuide();
                    }
                }

                // The steps below need a video; the entrance update, change event and move-event
                // interrupt are skipped when there is none.
                if (video == null) {
                    return;
                }
                Logger.d("AutoScrollManager", "SecondaryVideoDetailDelegate onPageSelected:" + video.videoId);
                if (!TextUtils.equals(video.videoId,
                        HostEntranceManager.getInstance().getCurrentVideoId(SecondaryVideoDetailDelegate.this))) {
                    HostEntranceManager.getInstance().updateEntrance(SecondaryVideoDetailDelegate.this);
                }
                h30.c.c().l(new ChangeVideoEvent());
                Context context = getHostContext();
                if (context instanceof Activity) {
                    SmallVideoManager.getInstance().interruptMoveEvent((Activity) context);
                }
            }

            @Override
            @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
            public void onPageScrollStateChanged(int state) {
                handleScrollState(state);
                hasPageScrolled = true;
                dispatchScrollState(state);
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING.
                SeekBarManager.getInstance().setPageScrolling(state == 1);
                SmallVideoDetailDelegate detailDelegate = getDetailDelegate();
                if (detailDelegate != null) {
                    detailDelegate.onPageScrollStateChanged(state);
                }

                // A drag clears isStopped, releases the scroll lock and posts a scroll event. At
                // idle the lock is posted again, so lock and unlock events come in pairs around
                // each drag.
                if (state == 1) {
                    isStopped = false;
                    h30.c.c().l(new ScrollLockEvent(false));
                    h30.c.c().l(new ViewPagerScrollEvent(state, getPageFromType()));
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // No idle scroll event is posted while stopped, so a stopped pager emits no
                    // stray idle events.
                    if (!isStopped) {
                        h30.c.c().l(new ViewPagerScrollEvent(state, getPageFromType()));
                    }
                    isScrollingNotIdle = false;
                    // Only the first page reports idle back to the presenter.
                    if (currentPosition == 0 && presenter != null) {
                        presenter.onScrollIdle(currentPosition, false);
                    }
                    h30.c.c().l(new ScrollLockEvent(true));
                } else {
                    isScrollingNotIdle = true;
                }
            }
        });

        viewPager.setOnSlideOrientationListener(new VerticalViewPager.OnSlideOrientationListener() {
            @Override
            public void onSlideBegin() {
                isTopPullEnabled = true;
                // Status 3 is taken to mean the loading-more view is showing; only then may the
                // pager slide up (see canSlideUp).
                isLoadingMoreShown = getLoadMoreView() == null ? false : getLoadMoreView().getStatus() == 3;
            }

            @Override
            public void onSlideChanged(boolean isUp) {
                int loadingMoreStatus = getLoadMoreView() == null ? 0 : getLoadMoreView().getStatus();
                // Pulling down while loading-more is shown scrolls that view back to its default
                // once per slide; isTopPullEnabled is reset at the next slide start.
                if (isTopPullEnabled && !isUp && loadingMoreStatus == 3) {
                    isTopPullEnabled = false;
                    if (getLoadMoreView() != null) {
                        getLoadMoreView().scrollLoadingMoreToDefault();
                    }
                }
            }

            @Override
            public boolean canSlideUp() {
                return isLoadingMoreShown;
            }
        });


        int startIndex = 0;
        if (presenter != null) {
            startIndex = presenter.getCurrentPosition();
        }
        if (isPlayModeEnabled()) {
            setPlayMode(startIndex == 0);
        }
        // A negative start index from the presenter skips the restore, and so does
        // shouldRestorePosition() returning false.
        if (startIndex >= 0 && shouldRestorePosition()) {
            AbConfig.startsAfterFirst = startIndex > 0;
            viewPager.setCurrentItem(startIndex, false);
            // setCurrentItem(0) on a pager already at 0 does not fire onPageSelected, so page 0 is
            // announced manually on the next frame.
            if (startIndex == 0) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPageChanged(0, true, false);
                    }
                });
            }
        }
        // The guide is flagged only when the start page is not the last one.
        UgcGuideViewManager.setGuideShown("2", startIndex == adapter.getCount() - 1 ? false : true);
        OnlineVideo item = getVideoAt(startIndex);
        onVideoSelected(item);
    }

    // Static and written by every instance, so it reflects the scroll state of whichever pager
    // reported last.
    public static boolean isScrollingNotIdle =false;

    public VvAdsHelper vvAdsHelper;
    protected ViewStub hotHasToNextStub;
    protected DividerItemDelegate bottomController;
    protected boolean isAutoScroll = true;
    protected int adsPageType = 2;
    protected String preloadVideoId;
    protected String adSource = "other";
    protected boolean hasHotBottom;
    private boolean isHotRankShowing;
    private HotRankBottomPopupView hotRankPopup;
    protected boolean isSourceReported = false;
    protected boolean isTopPullEnabled = true;
    protected boolean isLoadingMoreShown;

    public void forwardDialog(AggregationSingleEvent event) {
        if (presenter == null) {
            return;
        }
        this.presenter.handleDialogEvent(event);
    }

    protected void showHotRankPopup(int position) {
        // Requires a host context and a current video; otherwise nothing is shown and
        // isHotRankShowing is left unchanged.
        if (getHostContext() != null && this.currentVideo != null) {
            // A video without hot-rank info opens the popup with rank type 0.
            int hotRankType = this.currentVideo.getHotRankInfo() == null ? 0 : this.currentVideo.getHotRankInfo().rankType;
            hotRankPopup = new HotRankBottomPopupView(getHostContext(), currentRankId, currentRankVersion,
                    currentRisingRankVersion, hotRankId, currentRankSeq, getHostActivity().getSupportFragmentManager(),
                    hotRankDataSource, hotRankType, position, sortType, entrance, true);
            hotRankPopup.setIHotRankBottomPopupFragmentListener(new HotRankBottomPopupFragment.OnRankActionListener() {
                @Override
                public void onItemPreClick() {
                    // The popup is closed before the item click is handled, and the showing flag
                    // is cleared even if the popup was already dismissed.
                    if (hotRankPopup != null && hotRankPopup.isShowing()) {
                        hotRankPopup.dismiss();
                    }
                    isHotRankShowing = false;
                    refreshVideoState();
                }

                @Override
                public void onRankSelected(int rankType, HotRankBean rankBean, int position) {
                    // Sort type 10 is set before setupRefreshLayout and the presenter rebuild,
                    // which both read sortType.
                    sortType = 10;
                    setupRefreshLayout();
                    ViewUtils2.reset(viewPager);
                    container.reset();
                    // For an external presenter the whole pager is rebuilt: the old presenter is
                    // destroyed, the latest rank versions are copied into the intent, and the
                    // cached loader is dropped so the new HotRankPresenter loads again.
                    if (SmallVideoManager.getInstance().isExternalPresenter(presenter)) {
                        presenter.destroy();
                        Activity activity = getHostActivity();
                        if (activity != null) {
                            Intent intent = activity.getIntent();
                            if (intent != null) {
                                HotRankDataSource dataSource = LoaderCache.getInstance().get(hotRankId);
                                if (dataSource instanceof HotRankDataLoader) {
                                    HotRankDataLoader dataLoader = (HotRankDataLoader)dataSource;
                                    intent.putExtra("current_rising_rank_version", String.valueOf(dataLoader
                                            .risingRankVersion));
                                    intent.putExtra("current_rank_version", String.valueOf(dataLoader.rankVersion));
                                }
                                LoaderCache.getInstance().remove(hotRankId);
                                // The new presenter must exist before setupAdapter runs, since
                                // setupAdapter reads presenter.getCurrentPosition().
                                presenter = new HotRankPresenter(container, intent, hotRankId,
                                        currentPosition2, hotRankDataSource, entrance,
                                        sortType, enterHotType, hotRankExtra);
                                pageItems = ((HotRankPresenter) presenter).buildLoaderPageItems();
                                pagerAdapter = presenter.createPagerAdapter();
                                if (pagerAdapter instanceof SmallVideoDetailViewAdapter) {
                                    ((SmallVideoDetailViewAdapter) pagerAdapter)
                                            .setAdapterListener(new SmallVideoDetailViewAdapter.AdapterRefreshListener() {
                                                @Override
                                                public void onAdapterRefresh(boolean isLastWatch) {
                                                    updatePlayControlSlideState();
                                                }
                                            });
                                }
                                setupAdapter(pagerAdapter);
                                bindPresenter(presenter);
                            }
                        }
                    }
                    // The rank list is swapped only when the chosen rank type differs from
                    // currentPosition2, which holds the active rank type; choosing the current
                    // rank again leaves the items as they are.
                    if (presenter instanceof HotRankPresenter || SmallVideoManager.getInstance().isExternalPresenter(presenter)) {
                        if (currentPosition2 != rankType) {
                            if (hotRankDataSource != null) {
                                currentPosition2 = rankType;
                                List<HotRankItemBean> rankVideos = hotRankDataSource.getRankItems(rankType);
                                if (presenter instanceof HotRankPresenter) {
                                    ((HotRankPresenter) presenter).onRankItemsChanged(rankVideos);
                                } else if (SmallVideoManager.getInstance().isExternalPresenter(presenter)) {
                                    SmallVideoManager.getInstance().updateRankItems(presenter, rankVideos);
                                }
                            }
                        }
                    }
                    if (bottomController != null) {
                        bottomController.setRankType(rankType);
                        bottomController.setSortType(sortType);
                    }
                }
            });
            // The popup cannot be cancelled by outside touch; it closes through dismiss, for
            // example on item pre-click.
            PopupBuilder.create(getHostContext()).setCancelable(false).setDraggable(true).setShadowEnabled(true)
                    .setContentView(hotRankPopup).show();
            isHotRankShowing = true;
            refreshVideoState();
        }
    }

}
