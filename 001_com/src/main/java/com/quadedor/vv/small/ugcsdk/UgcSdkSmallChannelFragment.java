/*
 * Hosts a two-page video channel, with follow and recommend containers in a ViewPager, under a
 * pull-to-refresh layout that has a tab strip, search entry and back/live header buttons.
 * newInstance stores a FragmentParam and page type, readIntentData copies the param into fields,
 * and initContentView then builds the child containers and pager adapter, reads the A/B flags and
 * wires the header controls, in that order. Pager callbacks keep mCurrentPageIndex and
 * isFirstTabSelected current, and currentContainer, currentVideo, search routing and exposure
 * reports all read those two values. A pull or a tab re-click posts a PullRefreshEvent on
 * EventBus, and a later RefreshFinishEvent re-enables pulling and restores the header. The
 * fragment stays subscribed to EventBus from onCreate to onDestroy.
 */
package com.quadedor.vv.small.ugcsdk;

import smallevent.SmallVideoHomePagerSelectEvent;
import ac.SlideControl;
import ac.SwitchChannelEvent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import commonevent.PullRefreshEvent;
import commonevent.RefreshFinishEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.OnlineVideoExport;
import com.quadedor.vv.baselibrary.event.HomeTabSelectEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.fragment.EmptyFragment;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.MainPageScrollLayout;
import com.quadedor.vv.online.widget.UgcTabsScrollView;
import com.quadedor.vv.online.widget.PageSlideChecker;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.hometab.HomeTabChannelExposeBean;
import com.quadedor.vv.small.immersive.ImmersiveHelper;
import com.quadedor.vv.small.immersive.ImmersiveListener;
import com.quadedor.vv.small.immersive.ImmersiveVideoManager;
import com.quadedor.vv.small.monitor.SmallTabPlayReportBean;
import com.quadedor.vv.small.ugcsdk.view.UgcSdkChannelViewPager;
import com.quadedor.vv.small.utils.SearchNavigator;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoDetailContainerFragment;
import com.quadedor.vv.small.videocontainer.recommend.FollowChannelHintManger;
import com.quadedor.vv.small.videocontainer.recommend.FollowHintShower;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.recommend.LikeChangeListener;
import com.quadedor.vv.small.videocontainer.recommend.ContainerCallback;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.torviria.core.utils.VViewUtils;

import utils.FragmentRegistry;
import utils.ViewUtils;
import da.FloatUtils;
import utils.ResourceUtils;
import utils.ListUtils;
import common.ActivityStackUtils;
import utils.StringUtils2;
import util.ActivityUtils2;
import utils.ViewUtils2;

import eg.ImmersiveTracker;

import refresh.RefreshLottieController;
import refresh.RefreshLottieFactory;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import l9.Logger;

import of.ChannelPageChangeEvent;
import of.FadeInOutEvent;
import smallevent.HomeTabReClickEvent;
import ugcevent.ScrollableEvent;
import of.SmallVideoDynamicEvent;
import of.SmallVideoHeaderEvent;
import of.LiveVideoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import monitor.SmallTabPlayMonitor;

import listener.OnViewClickListener;

public class UgcSdkSmallChannelFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, UgcTabsScrollView.OnTabClickListener,
        UgcRefreshLayout.FingerScrollListener, UgcRefreshLayout.RefreshListener,
        UgcSdkChannelViewPager.InterceptSlideListener {
    private static final String TAG = "UgcSdkSmallChannelFragment";
    /**
     * Static, so one value is shared by every instance; onPageScrolled sets it to true while a
     * page swipe has a nonzero offset and back to false when the offset returns to zero.
     */
    public static boolean sIsPageScrolling = false;
    private boolean mShowTopSearchEditBar;
    private boolean mShowTopRightSearchIcon;
    private boolean mIsShowTopSearchEditBarHint;
    private boolean mIsRecommendOnly;
    private boolean mIsFollowHint;
    /**
     * Pages in adapter order: the follow slot (follow container or an empty placeholder) comes
     * first unless recommend-only, then the recommend container; the titles built in
     * initContentView follow this same order.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Main-looper handler, used to post the one-second delayed tab exposure report from
     * onPageSelected.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when an exposure report was deferred because the secondary detail activity was on top;
     * onResume sends the report and clears the flag.
     */
    private boolean mIsPendingTabExpose;
    private FragmentParam mFragmentParam;
    private int pageFrom;
    private String src;
    private String preloadVideoId;
    private String mChannelId;
    private String mVideoAppId;
    private String mHostEntrance;
    private String mChannelName;
    private UgcSdkSmallChannelPagerAdapter mUgcSdkSmallChannelPagerAdapter;
    public boolean isFirstTabSelected = false;
    private BaseFragment mEmptyFragment;
    public boolean mIsMainDetailPage;
    private MainVideoContainerFragment mFollowFragment;
    private MainVideoContainerFragment mRecommendFragment;
    private UgcSdkChannelViewPager mPagerMainVideo;
    private FrameLayout mTabMainSearchLayout;
    private ImageView mTabMainSearchImg;
    private BrowserExtraParam mBrowserCardParam;
    private ImmersiveHelper mImmersiveHelper;
    private boolean mImmersiveShown;
    private LinearLayout mTabMainLeftIconBackLayout;
    private FrameLayout mTabMainRightLiveVideoLayout;
    private UgcTabsScrollView mTabMainVideo;
    private ViewGroup mRefreshHeader;
    private UgcRefreshLayout mRefreshLayout;
    private TextView mRefreshText;
    /**
     * Stays -1 until setPageType runs, which newInstance only does when extras are non-null; it is
     * passed to each child container through setDetailModeValue.
     */
    private int mPageType = -1;
    /**
     * onCreate sets this to 1, so the pager opens on the second page unless something changes it
     * before initContentView.
     */
    private int mCurrentPageIndex;
    /**
     * Last page index preloadAdjacentPage refreshed; -1 means no preload has run yet, so the first
     * swipe always triggers one.
     */
    private int mLastPreloadIndex = -1;
    private float mLastOffset = -1.0f;
    private UgcSdkSmallMainFragment.SlideLockListener mSlidUgcMainListener;
    private RefreshLottieController mRefreshLottieController;
    private LottieAnimationView mRefreshImage;
    private TextView mEditSearchText;
    private View mEditSearchBarLayout;
    private String mPageFromFlag;
    private boolean mIsSimpleLoadUi = false;
    /**
     * Keeps the top edit-search text in sync with the current video when a like changes: it shows
     * the video's related word, or the default hint string when the word is empty. It is attached
     * only to the recommend container in recommend-only mode.
     */
    private LikeChangeListener mLikeChangeListener = new LikeChangeListener() {
        @Override
        public void onLikeChanged(OnlineVideo onlineVideo) {
            if (mShowTopSearchEditBar && mIsShowTopSearchEditBarHint &&
                    mEditSearchText != null) {
                String util = getSearchRelateWord();
                mEditSearchText.setText((TextUtils.isEmpty(util) || (!mIsShowTopSearchEditBarHint)) ?
                        ResourceUtils.getString(R.string.ugc_top_edit_search_edit_word_default) : util);
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_ugc_sdk_small_channel_fragment;
    }

    /**
     * The listener is kept so createChildFragments can hand it to the recommend container through
     * updateUgcState.
     */
    public UgcSdkSmallChannelFragment(UgcSdkSmallMainFragment.SlideLockListener listener) {
        mSlidUgcMainListener = listener;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        // Relies on newInstance having called setFragmentParam first; without a param, every field
        // keeps its default.
        applyFragmentParam();
    }

    private void applyFragmentParam() {
        if (mFragmentParam != null) {
            src = mFragmentParam.src;
            preloadVideoId = mFragmentParam.preloadVideoId;
            mIsMainDetailPage = mFragmentParam.isMainDetailPage;
            pageFrom = mFragmentParam.pageFrom;
            mBrowserCardParam = mFragmentParam.browserCardParam;
            mChannelId = mFragmentParam.channelId;
            mHostEntrance = mFragmentParam.hostEntrance;
            mVideoAppId = mFragmentParam.videoAppId;
            mChannelName = mFragmentParam.channelName;
            // A loadUiType of 1 selects the simple load UI, which puts an EmptyFragment in the
            // follow slot until notifyLightChange swaps in the real follow container.
            mIsSimpleLoadUi = (mFragmentParam.loadUiType == 1);
            mPageFromFlag = mFragmentParam.pageFromFlag;
        }
        if (!StringUtils2.isValid(src) && mIsMainDetailPage) {
            SmallVideoManager.getInstance().onIVideoHostExtraInfo(FloatUtils.toExtraInfo(src));
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mRefreshHeader = findContentViewById(R.id.ugc_refresh_header);
        mRefreshLayout =  findContentViewById(R.id.fragment_main_refresh_layout);
        // The search views are looked up only when the search button config is enabled; otherwise
        // they stay null, and setupSearchClick and updateSearchLayoutVisibility return early.
        if (ConfigReader.isEnabled(KxkCommonConfig.view_btn_search)) {
            mTabMainSearchLayout = findContentViewById(R.id.tab_main_search_layout);
            mTabMainSearchImg = findContentViewById(R.id.tab_main_search_img);
        }
        mTabMainVideo = findContentViewById(R.id.tab_main_video);
        mRefreshText = findContentViewById(R.id.tab_main_refresh_text);
        mRefreshImage = findContentViewById(R.id.ugc_refresh_lottie_view);
        mPagerMainVideo = findContentViewById(R.id.pager_main_video);
        // Pull refresh is allowed only for page sources where canRefreshByPull returns true;
        // refresh events later update this through the same check.
        mRefreshLayout.setCanRefreshByPull(canRefreshByPull());
        mRefreshLayout.setFingerScrollListener(this);
        mRefreshLayout.setUcgLayoutRefreshListener(this);
        // The tab strip is bound to the pager only in two-tab mode; in recommend-only mode it is
        // made invisible further down.
        if (!mIsRecommendOnly) {
            mTabMainVideo.setBoldValue(1.2F);
            mTabMainVideo.setViewPager(mPagerMainVideo);
            mTabMainVideo.setTabClickListener(this);
            mTabMainVideo.setTopPadding(UgcTabsScrollView.NORMAL_TOP_PADDING);
            mTabMainVideo.setTabPadding(ResourceUtils.dpToPx(12.0f));
        }
        // Must run before the adapter is created, because the adapter takes mFragmentList as it
        // stands at that point.
        createChildFragments();
        FragmentManager manager = getChildFragmentManager();
        mUgcSdkSmallChannelPagerAdapter = new UgcSdkSmallChannelPagerAdapter(manager, mFragmentList);
        //向mUgcSdkSmallChannelPagerAdapter中添加标题
        List<String> titleList = new ArrayList<>();
        if (!mIsRecommendOnly) {
            titleList.add(ResourceUtils.getString(R.string.home_tab_title_follow));
        }
        // The recommend page title switches to the "selected" string for browse-card and
        // page-source-121 entries (see isRecommendStyle).
        titleList.add(ResourceUtils.getString(
                isRecommendStyle() ? R.string.home_tab_title_selected : R.string.home_tab_title_recommend));
        mUgcSdkSmallChannelPagerAdapter.setTitles(titleList);
        mPagerMainVideo.setAdapter(mUgcSdkSmallChannelPagerAdapter);
        mPagerMainVideo.addOnPageChangeListener(this);
        mPagerMainVideo.setInterceptSlideListener(this);
        mTabMainVideo.notifyDataSetChanged();
        if (!mIsRecommendOnly) {
            ViewUtils2.setVisibility(mTabMainVideo, View.VISIBLE);
            // Opens on mCurrentPageIndex, which onCreate set to 1, so the recommend page is shown
            // first.
            mPagerMainVideo.setCurrentItem(mCurrentPageIndex);
        } else {
            ViewUtils2.setVisibility(mTabMainVideo, View.INVISIBLE);
        }
        mRefreshLottieController = RefreshLottieFactory.create();
        if (mRefreshLottieController != null) {
            mRefreshLottieController.bind(mRefreshImage);
            mRefreshLottieController.start(mRefreshImage);
        }

        // The three A/B flags are read before setupTabStyle, updateSearchLayoutVisibility and
        // inflateSearchBar, because getSearchType and those setup steps depend on them.
        mShowTopSearchEditBar = SmallVideoManager.getInstance().getBooleanAbTest(
                "isShowTopSearchEditBar", false, getActivity(), mChannelId);

        mShowTopRightSearchIcon = SmallVideoManager.getInstance().getBooleanAbTest(
                "isShowTopRightSearchIcon", false, getActivity(), mChannelId);

        mIsShowTopSearchEditBarHint = SmallVideoManager.getInstance().getBooleanAbTest(
                "isShowTopSearchEditBarHint", false, getActivity(), mChannelId);


        ViewUtils2.setVisibility(mRefreshHeader, View.VISIBLE);
        setupTabStyle();
        updateSearchLayoutVisibility();
        setupSearchClick();
        // Runs before setupImmersiveListener, which builds its ImmersiveHelper from the back and
        // live layouts this call looks up.
        setupBackAndLiveButtons();
        setupImmersiveListener();

        if (getSearchType() == SearchType.SEARCH_EDIT) {
            inflateSearchBar();
        }
    }


    private @SearchType int getSearchType() {

        // Checked in priority order: the follow-hint case wins first, then the edit bar, then the
        // search icon, and the follow icon is the fallback. The follow-hint case needs
        // recommend-only mode plus the follow hint, and the follow pop either not yet shown or
        // showing in the current process.
        if (mIsRecommendOnly && mIsFollowHint &&
                (!FollowChannelHintManger.hasFollowPopShown(getActivity()) ||
                        SmallVideoManager.getInstance().isCurrentProgressFollowPopViewShow(getActivity()))) {
            return SearchType.FOLLOW_ICON;
        }
        if (isSearchBarVisible()) {
            return SearchType.SEARCH_EDIT;
        }
        if (isSearchIconVisible()) {
            return SearchType.SEARCH_ICON;
        }
        return SearchType.FOLLOW_ICON;
    }

    public void setRefreshHeaderAlpha(float alpha) {
        ViewUtils2.setAlpha(mRefreshHeader, alpha);
    }
    /**
     * Applies the fixed-width white underline and bolder text only in two-tab mode; forceLayout
     * makes the strip measure again with the new style.
     */
    private void setupTabStyle() {
        if (mTabMainVideo == null || mIsRecommendOnly) return;
        int width = ResourceUtils.dpToPx(17.0f);
        mTabMainVideo.setUnderLineWidthFixed(true, width);
        int height = ResourceUtils.dpToPx(3.0f);
        mTabMainVideo.setUnderLineHeight(height);
        mTabMainVideo.setBoldValue(1.3f);
        mTabMainVideo.setUnderLineColor(Color.WHITE);
        ViewUtils.forceLayout(mTabMainVideo);
    }

    private void setupSearchClick() {
        if (mTabMainSearchLayout == null) {
            Logger.d(TAG, "setSearchClick mSearchImgLayout is null");
            return;
        }
        if (mTabMainSearchImg == null) {
            Logger.d(TAG, "setSearchClick mSearchImageView is null");
            return;
        }

        ViewUtils2.setClickWithMantle(mTabMainSearchLayout, mTabMainSearchImg, new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Routes the search by selected tab: the follow tab gives channel "1", any other
                // tab gives "2", and page index 0 maps to tabIndex 1 while any other index maps to
                // 2.
                String channelId = isFirstTabSelected ? "1" : "2";
                int tabIndex = mCurrentPageIndex == 0 ? 1 : 2;
                SearchNavigator.openSearch(getActivity(), tabIndex,
                        channelId, getCurrentSearchKeyword());
            }
        });
    }

    private boolean isSearchIconVisible() {
        return mShowTopRightSearchIcon;
    }

    /**
     * The edit bar can only be shown in recommend-only mode, whatever the A/B flag says.
     */
    private boolean isSearchBarVisible() {
        if (!mIsRecommendOnly) {
            return false;
        }
        return mShowTopSearchEditBar;
    }
    private void setupBackAndLiveButtons() {
        // The back button is looked up and wired only on a main detail page or an immersive page
        // source; on other pages mTabMainLeftIconBackLayout stays null.
        if (mIsMainDetailPage || AppConfig2.isImmersiveFrom(pageFrom)) {
            mTabMainLeftIconBackLayout = findContentViewById(R.id.tab_main_icon_back_layout);
            ImageView backImage = findContentViewById(R.id.tab_main_back);
            ViewUtils2.setClickWithMantle(mTabMainLeftIconBackLayout, backImage, new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // On a detail page the back button leaves the detail page; on an immersive
                    // page it leaves immersive mode only while immersive is shown, and does
                    // nothing otherwise.
                    if (mIsMainDetailPage) {
                        exitDetailPage();
                    } else if (mImmersiveShown) {
                        ImmersiveTracker.onExitImmersive(currentVideo());
                        ImmersiveVideoManager.getInstance().exit();
                    }
                }
            });
        }
        // On a detail page the back button is shown and the live button is never looked up; every
        // other page shows the live button instead.
        if (mIsMainDetailPage) {
            ViewUtils2.setVisibility(mTabMainLeftIconBackLayout, View.VISIBLE);
        } else {
            mTabMainRightLiveVideoLayout = findContentViewById(R.id.tab_main_live_video_layout);
            ImageView liveImage = findContentViewById(R.id.tab_main_live_video);

            ViewUtils2.setVisibility(mTabMainRightLiveVideoLayout, View.VISIBLE);
            ViewUtils2.setClickWithMantle(mTabMainRightLiveVideoLayout, liveImage, new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // If the user protocol is not agreed, the click opens the protocol prompt
                    // through EventBus and skips the live action.
                    if (UgcSdkSmallChannelFragment.this.isProtocolNotAgreed()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserProtocolOpenEvent());
                        return;
                    }
                    super.onSingleClick(v);
                    ReportFacade.onTraceImmediateEvent("002|005|01|203", null);
                    SmallVideoManager.getInstance().onLiveIconClick(getActivity());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LiveVideoEvent());

                }
            });
        }
    }

    /**
     * Registers under pageFrom so onDestroy can unregister with the same key; the helper is
     * created once and reused.
     */
    private void setupImmersiveListener() {
        if (AppConfig2.isImmersiveFrom(pageFrom)) {
            if (mImmersiveHelper == null) {
                mImmersiveHelper = new ImmersiveHelper(mTabMainLeftIconBackLayout, mTabMainRightLiveVideoLayout);
            }
            ImmersiveVideoManager.getInstance().register(pageFrom, new ImmersiveListener() {

                @Override
                public void onImmersiveHide() {
                    mImmersiveShown = false;
                    if (mImmersiveHelper != null) {
                        mImmersiveHelper.hide();
                    }
                }

                @Override
                public void onImmersiveShow() {
                    mImmersiveShown = true;
                    // The back layout is made visible on entering immersive mode because on
                    // non-detail pages it starts hidden.
                    ViewUtils2.setVisibility(mTabMainLeftIconBackLayout, View.VISIBLE);
                    if (mImmersiveHelper != null) {
                        mImmersiveHelper.show();
                    }
                    ImmersiveTracker.onEnterImmersive(currentVideo());
                }
            });
        }
    }

    /**
     * Inflates the edit-search bar once: it returns when search is disabled by config, when the
     * bar already exists, or when the stub is gone, since a ViewStub is removed from its parent
     * once it has been inflated.
     */
    private void inflateSearchBar() {
        boolean isHide = !ConfigReader.isEnabled(KxkCommonConfig.view_btn_search);
        if (isHide) return;
        ViewStub stubEditSearchLayout = findContentViewById(R.id.ugc_edit_search_bar_layout_stub);
        if (mEditSearchBarLayout != null || stubEditSearchLayout == null) {
            return;
        }
        mEditSearchBarLayout = stubEditSearchLayout.inflate();
        if (mEditSearchBarLayout == null) {
            return;
        }
        ViewUtils.forceLayout(mEditSearchBarLayout);
        View contsainerLayout = mEditSearchBarLayout.findViewById(R.id.kxk_small_edit_search_bar);
        if (contsainerLayout == null) {
            return;
        }
        contsainerLayout.setVisibility(View.VISIBLE);
        if (120 == pageFrom || 119 == pageFrom) {
            ViewGroup.LayoutParams rp = contsainerLayout.getLayoutParams();
            if (rp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) rp;
                clp.setMarginStart(ResourceUtils.getDimensionPixelSize(R.dimen.ugc_edit_search_bar_margin_end));
                mEditSearchBarLayout.setLayoutParams(clp);
            }

        }
        mEditSearchText = mEditSearchBarLayout.findViewById(R.id.kxk_small_edit_search_text);
        String util = getSearchRelateWord();
        // Shows the current video's related search word only when the hint flag is on and the word
        // is non-empty; otherwise it shows the default hint string.
        if (mEditSearchText != null)
            mEditSearchText.setText((TextUtils.isEmpty(util) || !mIsShowTopSearchEditBarHint) ?
                    ResourceUtils.getString(R.string.ugc_top_edit_search_edit_word_default) : util);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click opens the edit search with the video currently shown in the selected
                // container.
                SearchNavigator.openEditSearch(currentVideo());
            }
        };
        VViewUtils.g0(contsainerLayout);
        contsainerLayout.setOnClickListener(listener);
    }

    /**
     * Browse-card entries and page source 121 never pull-refresh. Other sources can, except in
     * recommend-only mode, where only sources 119 and 120 can. For example, two-tab mode with
     * pageFrom 5 returns true.
     */
    private boolean canRefreshByPull() {
        if (isFromBrowseCard()) {
            Logger.i(TAG, "isCanRefreshByPull isFromBrowsePenConfigCars!");
            return false;
        }
        if (121 == pageFrom) {
            return false;
        }

        return !mIsRecommendOnly ||
                119 == pageFrom ||
                120 == pageFrom;
    }

    /**
     * Returns the current video id of the selected container, or null before the containers exist.
     */
    public String getCurrentSearchKeyword() {
        MainVideoContainerFragment fragment = isFirstTabSelected ? mFollowFragment : mRecommendFragment;
        return fragment != null ?
                fragment.getCurrentVideoId() : null;
    }
    /**
     * True only when the page source is 100 and the page-100 config carries a browser card param
     * whose recType is 29.
     */
    private boolean isFromBrowseCard() {
        if (pageFrom != 100) {
            return false;
        }
        BrowserExtraParam browserCardParam = AppConfig2.getConfigByPage(100).browserCardParam;
        if (browserCardParam == null) {
            return false;
        }
        return browserCardParam.recType == 29;
    }

    private boolean isRecommendStyle() {
        return (isFromBrowseCard() || 121 == pageFrom);
    }


    /**
     * Picks the video id to open first, only for page sources 100 and 121. The position must index
     * into onlineVideoExports: with 3 exports, position 3 or -1 returns null, and position 2
     * returns the third export's id.
     */
    private String resolveVideoId() {
        if (mFragmentParam == null) {
            return null;
        }
        if (100 != pageFrom &&
                121 != pageFrom) {
            return null;
        }

        if (ListUtils.isEmpty(mFragmentParam.onlineVideoExports)) {
            return null;
        }
        if (mFragmentParam.position >= mFragmentParam.onlineVideoExports.size() || mFragmentParam.position < 0) {
            return null;
        }
        OnlineVideoExport export = mFragmentParam.onlineVideoExports.get(mFragmentParam.position);
        if (export == null) {
            return null;
        }
        return export.videoId;
    }


    /**
     * Shows the refresh header fully only when the event state is 1 and the current container is
     * not in detail mode; any other state, or detail mode, hides it by setting alpha 0. A missing
     * container counts as not in detail mode.
     */
    private void handleDetailDynamic(SmallVideoDynamicEvent event) {
        boolean inDetailMode;
        if (event == null) {
            return;
        }
        if (currentContainer() != null) {
            inDetailMode = ((BaseSmallVideoDetailContainerFragment) currentContainer()).isPresenterFlagSet();
        } else {
            inDetailMode = false;
        }
        Logger.i(TAG, "onSmallVideoDetailDynamicEvent: " + event.state);
        if (event.state == 1 && !inDetailMode) {
            setRefreshHeaderAlpha(1.0f);
        } else {
            setRefreshHeaderAlpha(0.0f);
        }
        Logger.i(TAG, "onSmallVideoDetailDynamicEvent: " + event.state);
    }

    /**
     * The search icon layout is shown only when getSearchType resolves to SEARCH_ICON and hidden
     * in every other case; the visibility checks avoid setting a value it already has.
     */
    private void updateSearchLayoutVisibility() {
        if (mTabMainSearchLayout ==  null) {
            return;
        }
        int searchType = getSearchType();
        if (SearchType.SEARCH_ICON == searchType) {
            if (mTabMainSearchLayout.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(mTabMainSearchLayout, View.VISIBLE);
            }
        } else {
            if (mTabMainSearchLayout.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(mTabMainSearchLayout, View.GONE);
            }
        }
    }

    private void setHeaderIconsAlpha(float alpha) {
        // Fades the back icon on detail pages and the live icon elsewhere; when that icon is
        // missing it returns before touching the search icon.
        ImageView icon = findContentViewById(mIsMainDetailPage ? R.id.tab_main_back : R.id.tab_main_live_video);
        if (icon == null) return;
        icon.setAlpha(alpha);
        ImageView searchIcon = findContentViewById(R.id.tab_main_search_img);
        if (searchIcon == null) return;
        searchIcon.setAlpha(alpha);
    }

    /**
     * While the secondary detail activity covers this screen, the report is deferred through
     * mIsPendingTabExpose to onResume instead of being sent now.
     */
    private void delayedExposeReport(int tabIndex) {
        Activity activity = ActivityStackUtils.getTopActivity();
        if (activity instanceof SmallVideoDetailUgcActivity) {
            mIsPendingTabExpose = true;
        } else {
            reportTabExpose(tabIndex);
        }
    }

    /**
     * The selected tab decides which container is used: follow for page 0, recommend otherwise;
     * the result can be null before createChildFragments runs.
     */
    private MainVideoContainerFragment currentContainer() {
        return isFirstTabSelected ? mFollowFragment : mRecommendFragment;
    }

    private OnlineVideo currentVideo() {
        if (isFirstTabSelected) {
            if (mFollowFragment != null) {
               return mFollowFragment.getCurrentVideo();
            }
        } else if (mRecommendFragment != null) {
           return mRecommendFragment.getCurrentVideo();
        }
        return null;
    }
    /**
     * On a fresh start it creates new containers; after a restore the child FragmentManager
     * already holds the fragments, so those are reused in their existing order instead of creating
     * duplicates.
     */
    private void createChildFragments() {
        List<Fragment> existingFragments = null;
        try {
            existingFragments = getChildFragmentManager().getFragments();
        } catch (Exception exception) {
            Logger.e(exception);
        }
        if (ListUtils.isEmpty(existingFragments)) {
            // The first argument separates the two containers: 1 for follow and 0 for recommend.
            // Only the recommend container receives resolveVideoId as its starting video.
            mFollowFragment = MainVideoContainerFragment.newDetailInstance(1, pageFrom, false, null,
                    mChannelId, mChannelName, mVideoAppId, mHostEntrance, src, mIsMainDetailPage,
                    mBrowserCardParam,preloadVideoId, null, false, mIsSimpleLoadUi, false, mPageFromFlag,
                    null, false);
            mFollowFragment.setDetailModeValue(mPageType);
            mRecommendFragment = MainVideoContainerFragment.newDetailInstance(0, pageFrom,
                    false, null, mChannelId, mChannelName, mVideoAppId, mHostEntrance, src,
                    mIsMainDetailPage, mBrowserCardParam, preloadVideoId, resolveVideoId(), false, mIsSimpleLoadUi, false,
                    mPageFromFlag, null, false);
            mRecommendFragment.setDetailModeValue(mPageType);
            mRecommendFragment.updateUgcState(mSlidUgcMainListener);
            BaseFragment emptyFragment = EmptyFragment.newInstance(1);
            mEmptyFragment = emptyFragment;
            if (mFragmentList != null) {
                if (!mIsRecommendOnly) {
                    // With the simple load UI the follow slot gets the empty placeholder, so the
                    // follow container is built but not paged in until notifyLightChange replaces
                    // it.
                    if (mIsSimpleLoadUi) {
                        mFragmentList.add(emptyFragment);
                    } else {
                        mFragmentList.add(mFollowFragment);
                    }
                } else {
                    mRecommendFragment.handleLikeChange(mLikeChangeListener);
                }
                mFragmentList.add(mRecommendFragment);
            }
            // One callback is shared by both containers, so either of them can reset or toggle the
            // shared refresh layout.
            ContainerCallback callback = new ContainerCallback() {
                @Override
                public void resetRefreshStatus() {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.resetUgcRefreshLayoutStatus();
                    }
                }

                @Override
                public void setRefreshEnabled(boolean enabled) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnable(!enabled);
                    }
                }
            };
            mFollowFragment.handleUserChange(callback);
            mRecommendFragment.handleUserChange(callback);
        } else {
            for (Fragment existingFragment : existingFragments) {
                if (!(existingFragment instanceof BaseFragment)) {
                    continue;
                }
                if (mFragmentList != null) {
                    mFragmentList.add((BaseFragment) existingFragment);
                    if (existingFragment instanceof MainVideoContainerFragment) {
                        ((MainVideoContainerFragment) existingFragment).setDetailModeValue(mPageType);
                    }
                }

            }
        }
    }

    /**
     * Inside the detail activity the activity is simply finished. Otherwise, on a main detail
     * page, SmallVideoManager gets the first chance to close the detail, and the activity back
     * press runs only if it declines.
     */
    private void exitDetailPage() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (UgcSdkUtils.isDetailActivityContext(activity, mIsMainDetailPage)) {
            activity.finish();
            return;
        }
        if (this.mIsMainDetailPage) {
            if (SmallVideoManager.getInstance().specialCloseVideoDetailFragment()) {
                return;
            }
            ((ComponentActivity) activity).onBackPressed();
        }
    }

    /**
     * Null extras give a fragment with no param and page type -1. A stored value under the export
     * key that is not a FragmentParam is treated as null.
     */
    public static UgcSdkSmallChannelFragment newInstance(Bundle extras, int pageType, UgcSdkSmallMainFragment.SlideLockListener listener) {
        UgcSdkSmallChannelFragment fragment = new UgcSdkSmallChannelFragment(listener);
        if (extras == null) {
            return fragment;
        }
        Serializable serializable = extras.getSerializable("vv_small_export_param");
        FragmentParam param = (serializable instanceof FragmentParam) ? (FragmentParam) serializable : null;
        fragment.setFragmentParam(param);
        fragment.setPageType(pageType);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * A rightward slide on the first page is left to the host (side slide) while side sliding is on.
     */
    @Override
    public boolean shouldInterceptSlide() {
        return mCurrentPageIndex == 0 && SlideControl.isSlideEnabled();
    }

    @Override
    public void onTabSelected(View tab, int i) {
    }

    @Override
    public void onTabReClick(View tab, int index) {
        // A tab re-click refreshes without the manual flag, and tab type "1" is used only when the
        // re-clicked tab is index 0.
        refreshByClickTab(false, "", false, index == 0);
    }

    public void setFragmentParam(FragmentParam param) {
        mFragmentParam = param;
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mPagerMainVideo != null
                && !isFirstTabSelected) {
            if (MainPageScrollLayout.sCanSlideStyle) {
                SlideControl.setSlideEnabled(false);
                return;
            }
            if (PageSlideChecker.getInstance().isEnabled(getContext())) {
                SlideControl.setSlideEnabled(true);
                return;
            }
            return;
        }
        SlideControl.setSlideEnabled(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Page swipe state 0 is ViewPager's idle state, so the current seek bar is shown only when
        // no page swipe is in progress.
        UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getCurrentLayout();
        if (seekBarLayout != null) {
            seekBarLayout.changeVisible(state == 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        sIsPageScrolling = offset != 0f;
        preloadAdjacentPage(position, offset);
    }

    /**
     * Picks the neighbour page in the swipe direction by comparing the offset with mLastOffset,
     * then asks that page's container to refresh its current page. mLastPreloadIndex makes sure
     * each target index is refreshed only once per run of scroll callbacks; for example, from page
     * 0 with no backward move the target is page 1.
     */
    private void preloadAdjacentPage(int position, float offset) {
        if (offset != 0f && mUgcSdkSmallChannelPagerAdapter != null) {
            int nextIndex;
            if (mLastOffset > offset) {
                nextIndex = mCurrentPageIndex - 1;
            } else {
                nextIndex = 1 + mCurrentPageIndex;
            }
            if (mLastPreloadIndex != nextIndex) {
                mLastPreloadIndex = nextIndex;
                Fragment fragment = mUgcSdkSmallChannelPagerAdapter.getItem(nextIndex);
                if (fragment instanceof MainVideoContainerFragment) {
                    ((MainVideoContainerFragment) fragment).refreshCurrentPage();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The index and tab flag are updated first so currentContainer below resolves to the newly
        // selected page.
        mCurrentPageIndex = position;
        boolean isFollowTab = (position == 0);
        isFirstTabSelected = isFollowTab;
        if (currentContainer() != null) {
            MainVideoContainerFragment container = currentContainer();
            container.selectHomePager(new SmallVideoHomePagerSelectEvent(isFollowTab));
        }
        if (getActivity() != null) {
            // The activity's hash code lets listeners tell which activity's channel pager changed.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ChannelPageChangeEvent(getActivity().hashCode()));
        }
        // Gray config defaults to 1, which delays the exposure report by one second and routes it
        // through delayedExposeReport; any other value reports at once.
        if (ConfigReader.getGrayValueOrDefault(KxkGrayConfig.delayToDetectExpose, 1) == 1) {
            mHandler.postDelayed(() -> delayedExposeReport(position),
                    1000L);
        } else {
            reportTabExpose(position);
        }
        if (MainPageScrollLayout.sCanSlideStyle) {
            SlideControl.setSlideEnabled(false);
        }
    }

    /**
     * When a pull refresh starts, the refresh animation is reset and the current container's
     * detail view is hidden.
     */
    @Override
    public void onPrepare() {
        if (mRefreshLottieController != null) {
            mRefreshLottieController.reset(mRefreshImage);
        }
        if (currentContainer() != null) {
            currentContainer().hideDetail();
        }
    }

    @Override
    public void onFingerSlide(float offset, float range, boolean released) {
        if (mTabMainVideo == null || mRefreshText == null) return;
        float alpha = offset > (range / 2) ? 0 : 1f - (offset / (range / 2));
        mTabMainVideo.setAlpha(alpha);
        if (mShowTopSearchEditBar) {
            ViewUtils2.setAlpha(mEditSearchBarLayout, alpha);
        }
        if (mShowTopRightSearchIcon) {
            ViewUtils2.setAlpha(mTabMainSearchLayout, alpha);
        }
        float textAlpha = offset < (range / 2) ? 0 : (offset - (range / 2)) / (range / 2);
        mRefreshText.setAlpha(textAlpha);
        setHeaderIconsAlpha(mTabMainVideo.getAlpha());
        if (mRefreshLottieController != null) {
            mRefreshLottieController.onPull(mRefreshImage, mRefreshText, offset, range, released);
        }
        // Past half the range the header buttons are hidden; below it they come back, except on
        // release, where the header stays as it was.
        if (offset > (range / 2f)) {
            setHeaderVisible(false);
        } else {
            if (released) return;
            setHeaderVisible(true);
        }
    }

    @Override
    public void onRefresh() {
        if (mRefreshLottieController != null) {
            mRefreshLottieController.stop(mRefreshImage);
        }
        PullRefreshEvent event = new PullRefreshEvent(mCurrentPageIndex);
        event.tabType = mCurrentPageIndex == 0 ? "1" : "2";
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment and its root view under a fixed tag so other code can look it
        // up.
        FragmentRegistry.getInstance().register("ugc_fragment_tag_ugc_sdk_small_channel_fragment",
                this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the channel fragment creation time for play monitoring, if a report bean exists.
        SmallTabPlayReportBean reportBean = SmallTabPlayMonitor.getInstance().getReportBean();
        if (reportBean != null) {
            reportBean.channelFragmentCreate = System.currentTimeMillis();
        }
        // The isRegistered check is needed because EventBus throws when the same subscriber
        // registers twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        mCurrentPageIndex = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the follow hint only in recommend-only mode with the follow hint enabled and when
        // FollowChannelHintManger allows it.
        if (mIsRecommendOnly && mIsFollowHint && FollowChannelHintManger.canShowFollowHint(
                getActivity())) {
            FollowHintShower.show(getActivity(), mTabMainVideo);
        }
        // Sends the exposure report that delayedExposeReport deferred while the detail activity
        // was on top, using the page index at resume time.
        if (mIsPendingTabExpose) {
            reportTabExpose(mCurrentPageIndex);
            mIsPendingTabExpose = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        // Uses the same pageFrom key as the registration in setupImmersiveListener.
        ImmersiveVideoManager.getInstance().unregister(pageFrom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabSelectEvent(HomeTabSelectEvent event) {
        if (event == null) {
            return;
        }
        // Only home tab indices 0 and 1 move the pager; any other index is ignored.
        switch (event.tabIndex) {
            case 0:
                if (mPagerMainVideo != null) {
                    mPagerMainVideo.setCurrentItem(0);
                }
                break;
            case 1:
                if (mPagerMainVideo != null) {
                    mPagerMainVideo.setCurrentItem(1);
                }
                break;
            default: break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabReClickEvent(HomeTabReClickEvent event) {
        if (event == null) {
            return;
        }
        // A home-tab re-click counts as a manual refresh and passes the event's tab name and
        // fromUser flag on.
        refreshByClickTab(true, event.tabName, event.fromUser, mCurrentPageIndex == 0);
    }

    /**
     * Hiding uses GONE. On non-detail pages the back layout is toggled only while immersive mode
     * is shown. The search icon layout is then recomputed from getSearchType rather than from the
     * visible argument.
     */
    private void setHeaderVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (mIsMainDetailPage) {
            ViewUtils2.setVisibility(mTabMainLeftIconBackLayout, visibility);
        } else {
            ViewUtils2.setVisibility(mTabMainRightLiveVideoLayout, visibility);
            if (mImmersiveShown) {
                ViewUtils2.setVisibility(mTabMainLeftIconBackLayout, visibility);
            }
        }
        if (mShowTopSearchEditBar) {
            ViewUtils2.setVisibility(mEditSearchBarLayout, visibility);
        }
        updateSearchLayoutVisibility();
    }

    private void reportTabExpose(int tabIndex) {
        // Skipped until initContentView has created the adapter; page 0 reports tab type "1" and
        // any other page "2".
        if (mUgcSdkSmallChannelPagerAdapter == null) return;
        String tabType = (tabIndex == 0) ? "1" : "2";
        HomeTabChannelExposeBean bean = new HomeTabChannelExposeBean(tabType);
        ReportFacade.onTraceImmediateEventWithPageKey("002|001|02|203",
                bean, getPageLink());
    }

    /**
     * Drives a refresh from a tab click. It stops early when pulling is not allowed for this page
     * source or the views are missing, then hides the header, resets and loops the refresh
     * animation, and turns pull refresh off so a pull cannot start a second refresh.
     * onReceivedRefreshFinish turns pulling back on.
     */
    private void refreshByClickTab(boolean shouldRefresh, String tabName, boolean fromUser, boolean isFollowTab) {
        if (!canRefreshByPull()) {
            Logger.i(TAG, "refreshByClickTab isFromBrowsePenConfigCars!");
            return;
        }
        if (mRefreshLayout == null || mRefreshImage == null) return;
        // No refresh runs on a repeated fast click.
        if (ActivityUtils2.isFastClick()) return;
        setHeaderVisible(false);
        if (mRefreshLottieController != null) {
            mRefreshLottieController.reset(mRefreshImage);
        }
        mRefreshLayout.setCanRefreshByPull(false);
        mRefreshImage.setAlpha(1f);
        ViewUtils2.setVisibility(mRefreshImage, View.VISIBLE);
        mRefreshImage.playAnimation();
        mRefreshImage.loop(true);
        PullRefreshEvent event = new PullRefreshEvent(mCurrentPageIndex);
        event.refreshByTab = true;
        event.manual = shouldRefresh;
        event.tabName = tabName;
        event.fromUser = fromUser;
        event.tabType = isFollowTab ? "1" : "2";
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshFinish(RefreshFinishEvent event) {
        if (event == null) {
            return;
        }
        if (mRefreshLottieController != null) {
            mRefreshLottieController.onRefreshFinished(mRefreshImage);
        }
        if (mRefreshLayout != null) {
            // Pulling is re-enabled only if the page source allows it and the finish event reports
            // that refresh is possible.
            mRefreshLayout.setCanRefreshByPull(canRefreshByPull() && event.canRefresh);
        }
        setHeaderVisible(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedScrollableEvent(ScrollableEvent event) {
        if (event == null) {
            return;
        }
        if (mRefreshLayout != null) {
            // Pull refresh follows the page content: it is allowed only when the page source
            // permits it and the event says the content can scroll.
            mRefreshLayout.setCanRefreshByPull(canRefreshByPull() && event.scrollable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoHideAndShowHeaderUiEvent(SmallVideoHeaderEvent event) {
        if (event == null) return;
        if (mRecommendFragment == null) return;
        // Only events aimed at this fragment's recommend container, matched by hash code, are
        // handled.
        if (event.targetHash != mRecommendFragment.hashCode()) return;

        int headerVisibility = event.show ? View.VISIBLE : View.GONE;
        // In children mode the header stays visible and every child except the tab strip is
        // toggled, so the tabs remain shown; otherwise the whole header is toggled.
        if (event.applyToChildren) {
            if (mRefreshHeader != null) {
                ViewUtils2.setVisibility(mRefreshHeader, View.VISIBLE);
                int childCount = mRefreshHeader.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mRefreshHeader.getChildAt(i);
                    if (!(child instanceof UgcTabsScrollView)) {
                        ViewUtils2.setVisibility(child, headerVisibility);
                    }
                }
            }
        } else {
            ViewUtils2.setVisibility(mRefreshHeader, headerVisibility);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSwitchSmallChannelEvent(SwitchChannelEvent event) {
        if (mPagerMainVideo == null) {
            return;
        }
        // Switches to page 1, the recommend page in two-tab mode.
        mPagerMainVideo.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoDetailDynamicEvent(SmallVideoDynamicEvent event) {
        if (event == null) return;
        OnlineVideo video = currentVideo();
        // An event about the video currently shown is always handled; other events are handled
        // only while the fragment is visible or when the event comes from the top.
        if (video != null && TextUtils.equals(event.videoId, video.videoId)) {
            handleDetailDynamic(event);
            return;
        }
        if (!getUserVisibleHint() && !event.fromTop) return;
        handleDetailDynamic(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSdkFadeInAndOutEvent(FadeInOutEvent event) {
    }

    public void initVideoRightPage() {
        if (mUgcSdkSmallChannelPagerAdapter == null) {
            Logger.d(TAG, "onInitVideoRightPage return for mUgcSdkSmallChannelPagerAdapter is null ");
            return;
        }
        // The recommend container sits at index 0 in recommend-only mode and at index 1 otherwise;
        // it is notified with the current video's id, or an empty string when there is no current
        // video.
        int index = mIsRecommendOnly ? 0 : 1;
        Fragment fragment = mUgcSdkSmallChannelPagerAdapter.getItem(index);
        if (fragment instanceof MainVideoContainerFragment) {
            OnlineVideo video = currentVideo();
            String videoId = video == null ? "" : video.videoId;
            ((MainVideoContainerFragment) fragment).notifyVideoChanged(0, videoId);
        }
    }

    public void notifyLightChange() {
        if (ListUtils.isEmpty(mFragmentList)) {
            Logger.d(TAG, "onLightNotify return for mFragmentList is null ");
            return;
        }
        if (mUgcSdkSmallChannelPagerAdapter == null) {
            Logger.d(TAG, "onLightNotify return for mUgcSdkSmallChannelPagerAdapter is null ");
            return;
        }
        int size = mFragmentList.size();
        Logger.d(TAG, "onLightNotify bein ");
        // Walks the list backwards. Containers get a light refresh, and an EmptyFragment
        // placeholder is replaced by the follow container in both the list and the adapter. For
        // example, [Empty, Recommend] refreshes Recommend at i=1, then swaps in the follow
        // container at i=0.
        for (int i = size -1; i >= 0 ; i--) {
            Fragment fragment = mFragmentList.get(i);
            if (fragment instanceof MainVideoContainerFragment) {
                ((MainVideoContainerFragment) fragment).notifyLightRefresh();
            } else if (fragment instanceof EmptyFragment) {
                Logger.d(TAG, "onLightNotify mFollowFragment ");
                mFragmentList.set(i, mFollowFragment);
                mUgcSdkSmallChannelPagerAdapter.replaceFragment(i, mFollowFragment);
                mUgcSdkSmallChannelPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isProtocolNotAgreed() {
        return false;
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    /**
     * Returns the current video's related word, or an empty string when there is no video or no
     * related word.
     */
    public String getSearchRelateWord() {
        OnlineVideo video = currentVideo();
        if (video != null && video.getSearchRelateWord() != null) {
            return video.getSearchRelateWord().darkGrainedWord;
        }
        return "";
    }

    public void setMainFragmentListener(UgcSdkSmallMainFragment.SlideLockListener list) {
        // The new listener is handed on only while the recommend tab is selected.
        if (!isFirstTabSelected && mRecommendFragment != null) {
            mRecommendFragment.updateUgcState(list);
        }
    }

    @Override
    public boolean onBackPressed() {
        // A back press is consumed while either container reports active playback, the recommend
        // container being checked first; otherwise the base class decides.
        if (mRecommendFragment != null && mRecommendFragment.hasActivePlayback()) {
            return true;
        }
        if (mFollowFragment != null && mFollowFragment.hasActivePlayback()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Source-only retention: the allowed values are checked by lint on getSearchType's return, not
     * at runtime.
     */
    @IntDef({SearchType.FOLLOW_ICON, SearchType.SEARCH_ICON, SearchType.SEARCH_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
        int FOLLOW_ICON = 0x00;//关注
        int SEARCH_ICON = 0x01;//搜索
        int SEARCH_EDIT = 0x02;//搜索输入框
    }
}
