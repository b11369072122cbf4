/*
 * Holds the page state a video container fragment reads and writes, and routes the fragment's
 * calls to hooks that subclasses override: initPresenter runs onCreated, loadIntentData runs
 * initData, onUserVisibleChanged runs setUserVisibleHint, and the three-argument onPageChanged
 * stores the position before calling onPageChanged(int). Most event and lifecycle methods do
 * nothing here, so a subclass overrides only what it handles. The activity and context are worked
 * out from the container view each time they are asked for. Page items are looked up by index with
 * a bounds check that returns null instead of throwing. isActive combines readyFlag with the
 * visibility flag that setUserVisibleHint keeps.
 */
package com.quadedor.vv.small.videocontainer;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareEvent;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;
import com.vivo.playengine.engine.IRealPlayer;

import aggregation.AggregationExposedEvent;
import aggregation.AggregationStoreEvent;
import autoplay.AutoPlayNextEvent;
import scrollevent.PlayNextEvent;
import scrollevent.SimulateScrollCancelEvent;
import scrollevent.SimulateScrollEvent;
import slideevent.ResetRecommendUiEvent;
import slideevent.SlidePlayStateChangeEvent;
import slideevent.UploaderExposedEvent;
import videoevent.ChangeViewAlphaEvent;
import videoevent.UgcPlaySpeedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the detail-list delegates: the page state the container fragment reads and sets (current
 * position, scene, refresh layout), and the lifecycle hooks the delegates extend.
 */
public class VideoDetailBaseDelegate {
    /**
     * May be a Fragment or a FragmentActivity; getActivity checks for both. It stays null when the
     * no-argument constructor is used.
     */
    protected ContainerView containerView;
    protected View rootView;
    protected VerticalViewPager viewPager;
    protected PagerAdapter adapter;
    protected PagerAdapter pagerAdapter;
    protected SwipeToLoadLayout refreshLayout;
    protected DetailPageController pageController;
    /**
     * The list that getPageItem, getVideoAt and isSameVideo index into. Subclasses edit it in
     * place.
     */
    protected List<SmallVideoDetailPageItem> pageItems = new ArrayList<>();
    protected List<SmallVideoDetailPageItem> smallVideoList = new ArrayList<>();
    protected SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Written by setCurrentPosition, onPageChanged and updateItemState, and read back by
     * getCurrentPosition.
     */
    protected int currentIndex;
    protected int currentPlayIndex;
    protected int sourceType;
    protected int fromType;
    protected int sortType;
    protected String sessionId;
    protected boolean isStopped;
    protected int selectedPosition;
    protected int pageIndex;
    protected int pageType;
    protected int sceneType;
    protected int sceneCode;
    protected String pageFromFlag;
    protected String stateTag;
    /**
     * Changed through setUserVisibleHint; together with readyFlag it decides isActive.
     */
    protected boolean userVisible;
    /** Whether the current item was opened from a share. */
    protected boolean shared;
    /** Set once the delegate has its data and views ready. */
    public boolean readyFlag;

    /**
     * containerView stays null, so getActivity returns null and getHostContext can only fall back
     * to rootView.
     */
    public VideoDetailBaseDelegate() {
    }

    public VideoDetailBaseDelegate(ContainerView containerView) {
        this.containerView = containerView;
    }

    // ---- called by the container fragment ----

    public void initPresenter() {
        // Creation goes straight to the onCreated hook, which does nothing unless a subclass
        // overrides it.
        onCreated();
    }

    public void loadIntentData() {
        initData();
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCurrentPosition(int position) {
        this.currentIndex = position;
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    /** Moves the pager to the position without animation. */
    public void selectPosition(int position) {
        if (viewPager != null) {
            // Passing false jumps to the page without the scroll animation.
            viewPager.setCurrentItem(position, false);
        }
    }

    public SwipeToLoadLayout getSwipeLayout() {
        return refreshLayout;
    }

    /** The scene code comes as text; text that is not a number leaves the code unchanged. */
    public void setSceneCode(String sceneCode) {
        // For example "12" sets the code to 12. "abc" and null both make parseInt throw
        // NumberFormatException, so the previous code stays.
        try {
            this.sceneCode = Integer.parseInt(sceneCode);
        } catch (NumberFormatException e) {
            // not a number: keep the current code
        }
    }

    public void setStateTag(String tag) {
        this.stateTag = tag;
    }

    public void onPageChanged(int position, boolean isNext, boolean isAutoPlay) {
        // The position is stored first, so an override of onPageChanged(int) already sees
        // getCurrentPosition() equal to it. isNext and isAutoPlay are not used at this level.
        currentIndex = position;
        onPageChanged(position);
    }

    public void onUgcVideoDeleted(ShareEvent event) {
        // A deleted UGC video goes through the onShare hook, which does nothing by default.
        onShare(event);
    }

    public void updateItemState(int position, boolean isShared) {
        this.currentIndex = position;
        // The position and the shared flag are always set together, so the flag describes the item
        // at currentIndex.
        this.shared = isShared;
    }

    /** Loads the first page of the list. */
    public void loadData() {
    }

    public void refresh() {
    }

    public void pausePlayback() {
    }

    public void resumePlayback() {
    }

    public void onAggregationStoreChanged(AggregationStoreEvent event) {
    }

    /** The player of the video on screen; pages that play override this. */
    public IRealPlayer getPlayer() {
        return null;
    }

    public void onPlayNext(PlayNextEvent event) {
    }

    public void onAutoPlayNext(AutoPlayNextEvent event) {
    }

    public void onUploaderExposed(UploaderExposedEvent event) {
    }

    public void onAggregationExposed(AggregationExposedEvent event) {
    }

    public void onSimulateScroll(SimulateScrollEvent event) {
    }

    public void onSimulateScrollCancel(SimulateScrollCancelEvent event) {
    }

    public void onSlidePlayStateChanged(SlidePlayStateChangeEvent event) {
    }

    public void onUgcPlaySpeed(UgcPlaySpeedEvent event) {
    }

    public void onResetRecommendUi(ResetRecommendUiEvent event) {
    }

    public void onChangeViewAlpha(ChangeViewAlphaEvent event) {
    }

    public boolean isActive() {
        // Both must hold: the delegate has its data and views (readyFlag) and the page is visible
        // to the user.
        return readyFlag && userVisible;
    }

    public void release() {
    }

    /** The video of the page item at the index, or null when there is none. */
    public OnlineVideo getVideoAt(int index) {
        SmallVideoDetailPageItem item = getPageItem(index);
        // Null covers two cases: the index has no item, or the item holds no video.
        return item == null ? null : item.getOnlineVideo();
    }

    public SmallVideoDetailPageItem getPageItem(int index) {
        // Out-of-range indexes return null instead of throwing. With three items, index 3 or -1
        // gives null.
        if (pageItems == null || index < 0 || index >= pageItems.size()) {
            return null;
        }
        return pageItems.get(index);
    }

    /** The activity of the container page, or null when the page is not attached. */
    public FragmentActivity getActivity() {
        // A fragment is checked first; Fragment.getActivity() returns null while the fragment is
        // not attached.
        if (containerView instanceof Fragment) {
            return ((Fragment) containerView).getActivity();
        }
        if (containerView instanceof FragmentActivity) {
            return (FragmentActivity) containerView;
        }
        return null;
    }

    /** The context of the page: its activity, else the context of its views. */
    public Context getHostContext() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        // The fallback uses the view stored by initView, so the result is null before initView has
        // run.
        return rootView == null ? null : rootView.getContext();
    }

    public int getSceneType() {
        return sceneType;
    }

    public DetailPageController getDetailPageController() {
        return pageController;
    }

    // ---- hooks extended by the delegates ----

    public void onCreated() {
    }

    public void initData() {
    }

    public void initView(View view) {
        // Subclasses that override this must call super, or rootView stays null and getHostContext
        // loses its fallback.
        this.rootView = view;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This is the only base-class write to userVisible, so it drives isActive.
        this.userVisible = isVisibleToUser;
    }

    public void onSelectedChanged(boolean isSelected) {
    }

    protected void onPageChanged(int page) {
    }

    protected void onVisibilityUpdate(boolean shouldShow) {
    }

    protected void onScaleChanged(boolean startChange, Matrix matrix) {
    }

    protected void onTopTipShow() {
    }

    protected void onBottomTipShow() {
    }

    public void onPanelShow(int loadCount) {
    }

    public void onPanelHide() {
    }

    public void onShare(ShareEvent event) {
    }

    public void updateCurrentVideo(OnlineVideo onlineVideo) {
    }

    public void onVideoUpdated(OnlineVideo onlineVideo, int fromPage) {
    }

    protected void loadPlayletAds(VvAdsHelper.AdsCallback adsCallback, OnlineVideo video) {
    }

    public DetailPageController getPageController() {
        // Delegates to getDefaultPageController, so overriding that one method changes what both
        // return.
        return getDefaultPageController();
    }

    protected FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** Whether the two page items hold the same video. */
    protected boolean isSameVideo(int first, int second) {
        OnlineVideo a = getVideoAt(first);
        OnlineVideo b = getVideoAt(second);
        // Returns false when either index has no video, so two empty slots never count as the same
        // video. TextUtils.equals treats two null ids as equal.
        return a != null && b != null && TextUtils.equals(a.getVideoId(), b.getVideoId());
    }

    protected boolean isPrimaryPage() {
        return false;
    }

    protected void onBackPressed() {
    }

    protected void onVisibleStateChanged(boolean visible) {
    }

    protected void dispatchSlideOffset(float delta) {
    }

    protected void updateSeekBarVisible(OnlineVideo video) {
    }

    public int getPresenterType() {
        // 0 is the base type; subclasses override to return their own.
        return 0;
    }

    public DetailPageController getDefaultPageController() {
        return pageController;
    }
}
