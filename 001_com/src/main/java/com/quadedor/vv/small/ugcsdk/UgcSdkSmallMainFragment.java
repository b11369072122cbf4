/*
 * Hosts a two-page ViewPager: page 0 is a channel fragment and page 1, when present, is a
 * VideoRightPageFragment reached by swiping right. readIntentData reads the serialized
 * FragmentParam into arguments, isDetailUi and isMainDetail, and initContentView uses these to
 * build new child pages or rewire restored ones. Page callbacks update currentPageIndex,
 * bottom-bar alpha, status-bar icons and SeekBarDragHelper. Event-bus handlers, registered in
 * onCreate and removed in onDestroy, switch pages, lock sliding and add the right page after
 * playback; they share the cached userInfoEvent. This fragment's hashCode is the owner key given
 * to child pages, user-info events and download cancellation.
 */
package com.quadedor.vv.small.ugcsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.FeatureConfig;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.ViewPagerScroller;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.download.DownloadTaskManager;
import com.quadedor.vv.small.ugcsdk.view.SlideStateHelper;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateDataRemovalManager;
import com.quadedor.vv.small.videocontainer.secondary.VideoRightPageFragment;

import utils.FragmentRegistry;
import utils.ListUtils;
import utils.StatusBarUtils;
import utils.ErrorReporter;
import common.SwitchManager;
import com.quadedor.news.base.utils.HandlerUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.AppEventBus;

import appstate.AppStateMonitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import event.PlayerInfoEvent;
import event.FragmentVisibilityEvent;
import event.FragmentUploaderEvent;
import event.UserInfoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import route.RouteManager;

import log.Logger;

import hometab.HomeTabSwipeEvent;

import player.SeekBarDragHelper;

import startup.StartupTracker;

/**
 * 二级tab页
 * 三级视频详情：右滑进入
 */
public class UgcSdkSmallMainFragment extends BaseFragment {
    /**
     * Copied from FragmentParam in newInstance; stays 0 when no param is given.
     */
    public int pageFrom; //小视频详情页来源

    /**
     * Assigned in initContentView; onBackPressed and the event handlers check it for null and
     * return early when it is not set yet.
     */
    private UgcSdkMainViewPager viewPager;
    private UgcSdkSmallFragmentAdapter pagerAdapter;
    /**
     * The whole Bundle is handed to the channel fragment when it is first created.
     */
    private Bundle arguments;
    /**
     * When true, onPageScrolled leaves the bottom-bar alpha untouched.
     */
    private boolean isMainDetail;
    /**
     * 0 means the channel page and 1 the right page; only handlePageSelected changes it, and only
     * for a position inside the child fragment list. Back handling, slide locking and status-bar
     * style all read it.
     */
    private int currentPageIndex;
    /**
     * Set once, so the forced lazy load and preload in handlePageSelected run only on the first
     * selection of the right page while the fast switch is on.
     */
    private boolean rightPageLoaded;
    /**
     * Pages in adapter order; the delayed task in onPlayStatedOrError can append the right page
     * later.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Set on every onPageSelected with no range check, unlike currentPageIndex, and used only to
     * route scroll states.
     */
    private int selectedPageIndex;
    /**
     * True when loadUiType is 1; the right page is then built in detail mode and the enter
     * transition waits for the first layout pass.
     */
    private boolean isDetailUi = false;
    /**
     * Given to the channel fragment; a lock of true disables ViewPager paging and false enables it
     * again.
     */
    private SlideLockListener slideLockListener = new SlideLockListener() {
        @Override
        public void onSlideLockChanged(boolean lock) {
            if (viewPager != null) {
                viewPager.setCanSlide(!lock);
            }
        }
    };
    /**
     * Latest uploader info owned by this fragment, set by onPlayStatedOrError or
     * onUpdateUserInfoEvent and re-posted by preloadRightPage.
     */
    UserInfoEvent userInfoEvent;

    /**
     * A null param returns a bare fragment with no arguments, so readIntentData leaves isDetailUi
     * and isMainDetail false; otherwise the param is configured, bound to the route and stored
     * under the key readIntentData reads.
     */
    public static UgcSdkSmallMainFragment newInstance(FragmentParam fragmentParam) {
        UgcSdkSmallMainFragment ugcSdkSmallMainFragment = new UgcSdkSmallMainFragment();
        if (fragmentParam == null) {
            return ugcSdkSmallMainFragment;
        }
        ugcSdkSmallMainFragment.pageFrom = fragmentParam.pageFrom;
        fragmentParam.addConfig();
        RouteManager.getInstance().bindFragment(ugcSdkSmallMainFragment, fragmentParam);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vv_small_export_param", fragmentParam);
        ugcSdkSmallMainFragment.setArguments(bundle);
        return ugcSdkSmallMainFragment;
    }

    @Override
    protected boolean shouldReapplyOnConfigChange() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_ugc_sdk_small_main_fragment;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        arguments = getArguments();
        if (arguments != null) {
            Serializable fragmentParam = arguments.getSerializable("vv_small_export_param");
            // A missing or differently typed value becomes null and leaves both flags at false.
            FragmentParam param = fragmentParam instanceof FragmentParam ? (FragmentParam) fragmentParam : null;
            if (param != null) {
                isDetailUi = param.loadUiType == 1;
                isMainDetail = param.isMainDetailPage;
            }
        }
    }

    /**
     * Forwards a light change to each channel page; for a right page it asks the adapter's page 0
     * to set up the right page again, but only when forceLazyLoad() returns true. Returns early
     * before initContentView has filled the list and adapter.
     */
    public void notifyLightChanged() {
        if (ListUtils.isEmpty(this.fragmentList)) {
            Logger.d("UgcSdkSmallMainFragmentDestroy", "onLightNotify return for mFragmentList is null");
            return;
        }
        if (this.pagerAdapter == null) {
            Logger.d("UgcSdkSmallMainFragmentDestroy", "onLightNotify return for mFragmentPagerAdapter is null");
            return;
        }
        int size = this.fragmentList.size();
        Logger.d("UgcSdkSmallMainFragmentDestroy", "onLightNotify begin ");
        for (int i = 0; i < size; i++) {
            BaseFragment baseFragment = this.fragmentList.get(i);
            if (baseFragment instanceof UgcSdkSmallChannelFragment) {
                Logger.d("UgcSdkSmallMainFragmentDestroy", "onLightNotify UgcSdkSmallChannelFragment ");
                ((UgcSdkSmallChannelFragment) baseFragment).notifyLightChange();
            } else if (baseFragment instanceof VideoRightPageFragment) {
                VideoRightPageFragment videoRightPageFragment = (VideoRightPageFragment) baseFragment;
                if (videoRightPageFragment.forceLazyLoad()) {
                    Logger.d("UgcSdkSmallMainFragmentDestroy", "onLightNotify VideoRightPageFragment ");
                    BaseFragment fragment = this.pagerAdapter.getFragment(0);
                    if (fragment instanceof UgcSdkSmallChannelFragment) {
                        ((UgcSdkSmallChannelFragment) fragment).initVideoRightPage();
                    }
                }
            }
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        viewPager = (UgcSdkMainViewPager) findContentViewById(R.id.export_small_tab_viewpager);
        // A limit of 1 keeps the neighbouring page alive, so with two pages neither is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(1);
        FragmentManager childFragmentManager = getChildFragmentManager();
        pagerAdapter = new UgcSdkSmallFragmentAdapter(childFragmentManager);
        // Owner key shared with child pages; the same value is used to match UserInfoEvent owners
        // and to cancel downloads in onDestroy.
        int fragmentHashCode = hashCode();
        List<Fragment> fragments = childFragmentManager.getFragments();
        // An empty child manager means a fresh start, so pages are created. Otherwise the
        // FragmentManager has restored the old pages, and they are reused but given this
        // instance's hashCode and listener, because the values they held belonged to the previous
        // instance.
        if (fragments == null || fragments.size() == 0) {
            fragmentList.add(UgcSdkSmallChannelFragment.newInstance(arguments, fragmentHashCode, slideLockListener));
            if (FeatureConfig.isEnabled()) {
                // The right page is added up front unless the fast switch is on and there are no
                // channels yet; in that case onPlayStatedOrError may add it after playback starts.
                if (!SwitchManager.getInstance().isTabPlayFastSwitchOpen()
                        || !ListUtils.isEmpty(SmallVideoManager.getInstance().getChannels())) {
                    fragmentList.add(VideoRightPageFragment.newInstance(fragmentHashCode, isDetailUi));
                }
            }
        } else {
            // Restored pages keep the order of getFragments, which becomes the page order.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    fragmentList.add((BaseFragment) fragment);
                    if (fragment instanceof VideoRightPageFragment) {
                        ((VideoRightPageFragment) fragment).setPosition(fragmentHashCode);
                    }
                    if (fragment instanceof UgcSdkSmallChannelFragment) {
                        UgcSdkSmallChannelFragment ugcSdkSmallChannelFragment = (UgcSdkSmallChannelFragment) fragment;
                        ugcSdkSmallChannelFragment.setPageType(fragmentHashCode);
                        ugcSdkSmallChannelFragment.setMainFragmentListener(slideLockListener);
                    }
                }
            }
        }
        pagerAdapter.setFragments(fragmentList);
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(getContext());
        // Page switches animate over 500 ms.
        viewPagerScroller.setDuration(500);
        viewPagerScroller.attach(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offsetRatio, int offsetPixels) {
                SlideStateHelper.getInstance().reset();
                // 滑动过程中改变底bar透明度
                if (!isMainDetail && position != 1) {
                    // Swiping from page 0 raises offsetRatio from 0 to 1, so the bar fades out as
                    // page 1 comes in. Values at or above 0.85 snap to 1 and values at or below
                    // 0.25 snap to 0; for example, offset 0.1 gives 0.9, which becomes 1, offset
                    // 0.5 stays 0.5, and offset 0.8 gives 0.2, which becomes 0.
                    float barTransparency = 1 - offsetRatio;
                    barTransparency = barTransparency >= 0.85 ? 1 : barTransparency;
                    barTransparency = barTransparency <= 0.25 ? 0 : barTransparency;
                    // 高频通知
                    SmallVideoManager.getInstance().changeBottomTabLayoutAlpha(barTransparency);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before handlePageSelected so later scroll-state callbacks are routed to
                // the newly selected page.
                selectedPageIndex = position;
                handlePageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every state is sent, idle included, so a drag that falls back onto the same
                // page still returns the right page to idle.
                dispatchPageScrollState(selectedPageIndex, state);
            }
        });
        // Passing null removes any insets listener on the pager, so it gets the default insets
        // handling.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, null);
        // 首次进入详情，适配过度动画，需要监听 ViewPage 绘制完成时机，之后才能播放进入详情 过度动画
        if (isDetailUi) {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first callback so the enter transition starts only once.
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Logger.d("INTO_DETAIL", "onGlobalLayout ");
                    Activity host = getActivity();
                    // The transition starts only when the host is the detail activity and is
                    // neither finishing nor destroyed.
                    if (host instanceof com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainDetailActivity
                            && !host.isFinishing() && !host.isDestroyed()) {
                        Logger.d("INTO_DETAIL", "onGlobalLayout now ");
                        ((UgcSdkSmallMainDetailActivity) host).startDetailEnterTransition();
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        if (viewPager == null) {
            return super.onBackPressed();
        }

        if (currentPageIndex == 0) {
            //二级tab页的回退处理交由当前fragment内部处理
            if (!ListUtils.isEmpty(fragmentList) && fragmentList.get(0).onBackPressed()) {
                return true;
            }
        }

        //mViewPager当前停留在三级页面
        if (currentPageIndex == 1) {
            //回到二级频道页
            viewPager.setCurrentItem(0);
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupTracker.getInstance().flush();
        // The check prevents registering twice if onCreate runs again for the same instance.
        if (!AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().register(this);
        }
        DuplicateDataRemovalManager.init();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View view = super.onCreateView(pInflater, pContainer, pSavedInstanceState);
        // Exposes this fragment and its root view through the registry under a fixed tag.
        FragmentRegistry.getInstance().register("ugc_fragment_tag_ugc_sdk_small_channel_fragment", this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().unregister(this);
        }
        // Uses the same hashCode key handed to child pages, so downloads started for this page are
        // cancelled.
        DownloadTaskManager.getInstance().cancelTasks(this.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterOrExitFragmentUploaderEvent(FragmentUploaderEvent pFragmentUploaderEvent) {
        if (viewPager == null || pFragmentUploaderEvent == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (pFragmentUploaderEvent.source == null) {
            return;
        }
        //这里只处理与当前页面发生的切换事件
        if (context.hashCode() != pFragmentUploaderEvent.source.hashCode()) {
            return;
        }
        FragmentActivity activity = getActivity();
        boolean foreground = AppStateMonitor.getInstance().isForeground(activity);
        if (!foreground && pFragmentUploaderEvent.targetPage == 0) {
            return;
        }
        if (currentPageIndex == 1) {
            viewPager.setCurrentItem(0);
        } else if (pFragmentUploaderEvent.targetPage == 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 通知 首页可否滑动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabCanSwipeEventEvent(HomeTabSwipeEvent event) {
        if (viewPager == null) {
            return;
        }
        if (currentPageIndex == 0) {
            viewPager.setCanSlide(false);
        } else {
            viewPager.setCanSlide(event.canSlide);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStatedOrError(PlayerInfoEvent event) {
        if (event == null) {
            Logger.w("UgcSdkSmallMainFragment", "onPlayStatedOrError event is null");
            return;
        }
        if (event.playState != 3) {
            return;
        }

        if (!SwitchManager.getInstance().isTabPlayFastSwitchOpen()) {
            Logger.w("UgcSdkSmallMainFragment", "onVideoPlayed isTabPlayFastSwitchOpen " + SwitchManager.getInstance().isTabPlayFastSwitchOpen());
            return;
        }
        int fragmentHashCode = hashCode();
        userInfoEvent = new UserInfoEvent(fragmentHashCode, event.userId, event.nickname, event.avatarUrl,
                event.videoId);
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            @SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE")
            public void run() {
                // The fragment may be detached during the delay, and getChildFragmentManager
                // cannot be used then.
                if (!isActive()) {
                    Logger.w("UgcSdkSmallMainFragment", "onVideoPlayed fragment not active");
                    return;
                }

                FragmentManager childFragmentManager = getChildFragmentManager();
                List<Fragment> fragments = null;
                if (childFragmentManager != null) {
                    fragments = childFragmentManager.getFragments();
                }
                if (!ListUtils.isEmpty(fragments)) {
                    // Any existing VideoRightPageFragment child stops the task, so repeated play
                    // events do not add a second right page.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof VideoRightPageFragment) {
                            // 已经存在, 不处理
                            return;
                        }
                    }
                }
                if (pagerAdapter == null || fragmentList == null) {
                    return;
                }
                VideoRightPageFragment rightPageFragment = VideoRightPageFragment.newInstance(
                        UgcSdkSmallMainFragment.this.hashCode(), true);
                fragmentList.add(rightPageFragment);
                // Channel mode is on only for this notifyDataSetChanged call and is turned off
                // right after it.
                pagerAdapter.setChannelMode(true);
                pagerAdapter.notifyDataSetChanged();
                pagerAdapter.setChannelMode(false);
            }
        }, 100L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UserInfoEvent event) {
        // Events for other owners are dropped, so each instance keeps only its own uploader info.
        if (event.ownerHash != this.hashCode()) {
            return;
        }
        this.userInfoEvent = event;
    }

    @Override
    public void onFragmentVisibleLog() {
        updateStatusBarStyle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (ListUtils.isEmpty(fragmentList) || currentPageIndex >= fragmentList.size()) {
            return;
        }
        if (!isVisibleToUser) {
            SlideStateHelper.getInstance().reset();
        }
        BaseFragment fragment = fragmentList.get(currentPageIndex);
        if (fragment == null) {
            return;
        }
        fragment.setUserVisibleHint(isVisibleToUser);
    }

    private boolean isActive() {
        // Added and not detached is the condition the delayed tasks check before touching child
        // fragments.
        return this.isAdded() && !this.isDetached();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void updateStatusBarStyle() {
        // Dark status-bar icons on the right page, light icons everywhere else.
        if (currentPageIndex == 1) {
            StatusBarUtils.setStatusBarDarkIcon(getActivity(), true);
        } else {
            StatusBarUtils.setStatusBarDarkIcon(getActivity(), false);
        }
    }

    /**
     * The position indexes the child manager's list, not fragmentList. The state reaches
     * SeekBarDragHelper only when that child is the right page and its own current position is 0.
     */
    private void dispatchPageScrollState(int pPosition, int pState) {
        FragmentManager childFragmentManager = null;
        try {
            // getChildFragmentManager can throw once the fragment is no longer attached; the
            // exception is logged and nothing is sent.
            childFragmentManager = getChildFragmentManager();
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        if (childFragmentManager == null) {
            return;
        }
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (!ListUtils.isEmpty(fragments) && pPosition < fragments.size()) {
            Fragment fragment = fragments.get(pPosition);
            if (fragment instanceof VideoRightPageFragment) {
                VideoRightPageFragment videoRightPageFragment = (VideoRightPageFragment) fragment;
                if (videoRightPageFragment.getCurrentPosition() == 0) {
                    SeekBarDragHelper.getInstance().onFragmentScrollState(fragment, pState);
                }
            }
        }
    }

    /**
     * Positions outside the child list are ignored entirely. Otherwise it records the page, posts
     * a visibility event keyed by the activity's hashCode with detailMode true for page 1, handles
     * the right page and updates the status bar.
     */
    private void handlePageSelected(int pPosition) {
        FragmentManager childFragmentManager = null;
        try {
            childFragmentManager = getChildFragmentManager();
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        if (childFragmentManager == null) {
            return;
        }
        List<Fragment> fragments = childFragmentManager.getFragments();

        if (!ListUtils.isEmpty(fragments) && pPosition < fragments.size()) {
            currentPageIndex = pPosition;
            boolean detailMode = pPosition == 1;
            FragmentActivity attachActivity = getActivity();
            if (attachActivity != null) {
                FragmentVisibilityEvent event = new FragmentVisibilityEvent(attachActivity.hashCode());
                event.detailMode = detailMode;
                AppEventBus.getInstance().post(event);
            }
            Fragment fragment = fragments.get(pPosition);
            if (fragment instanceof VideoRightPageFragment) {
                //详情页
                if (SwitchManager.getInstance().isTabPlayFastSwitchOpen()
                        && !rightPageLoaded) {
                    ((VideoRightPageFragment) fragment).forceLazyLoad();
                    rightPageLoaded = true;
                    //懒加载
                    HandlerUtils.getMainHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    preloadRightPage(fragment);
                                }
                            }
                    );
                } else {
                    if (((VideoRightPageFragment) fragment).getCurrentPosition() == 0) {
                        SeekBarDragHelper.getInstance().onFragmentSelected(fragment);
                    }
                }
            }

            updateStatusBarStyle();
        }
    }

    /**
     * 三级详情页预加载
     */
    private void preloadRightPage(Fragment pFragment) {
        // Re-posts the cached uploader info with needRefresh set so the right page refreshes; when
        // nothing is cached, an error is reported instead.
        if (userInfoEvent != null) {
            userInfoEvent.needRefresh = true;
            AppEventBus.getInstance().post(userInfoEvent);
        } else {
            ErrorReporter.report("mUpdateUserInfoEvent is null");
        }
        // Marks the page idle before selecting it, because no scroll state was sent for this first
        // selection.
        SeekBarDragHelper.getInstance().onFragmentScrollState(pFragment, ViewPager.SCROLL_STATE_IDLE);
        if (((VideoRightPageFragment) pFragment).getCurrentPosition() == 0) {
            SeekBarDragHelper.getInstance().onFragmentSelected(pFragment);
        }
    }

    /**
     * Implemented here by slideLockListener and passed to the channel fragment.
     */
    public interface SlideLockListener {
        void onSlideLockChanged(boolean isLock);
    }
}
