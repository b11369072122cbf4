package com.quadedor.vv.small.videocontainer.secondary;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import pager.AggregationListAdapter;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.model.DataCallback;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.UgcPullAnimatorListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.SmallVideoDetailLoadMoreFooterView;
import com.quadedor.vv.online.widget.VideoRefreshHeaderLayout;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.player.MobileTrafficHintState;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.downloadguide.DownloadGuideManager;
import com.quadedor.vv.small.manager.ShareFileCopyProgressManager;
import com.quadedor.vv.small.manager.AdResponseCache;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.report.bean.FastSlideLoadMoreBean;
import com.quadedor.vv.small.report.hotrank.HotRankReportBean;
import com.quadedor.vv.small.sdk.vvads.AdConfigManager;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvMixAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvNativeAdHelper;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.utils.SearchNavigator;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.model.PageDurationBean;
import com.torviria.core.utils.VViewUtils;
import com.tencent.mmkv.MMKV;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.IPlayModel;
import utils.ViewUtils;
import utils.ResourceUtils;
import utils.ListUtils;
import utils.ViewUtils2;

import config.ConfigManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import adcenter.AdManager;
import adreport.AdExposureReporter;
import adswitch.AdSwitchHelper;
import event.ViewPagerScrollEvent;
import exportparam.ExportParamManager;
import extra.ExtraArgsProvider;
import host.DetailPageHost;
import listener.ListenerRegistry;
import log.Logger;
import prefetch.PrefetchManager;
import prefetch.PrefetchSwitch;
import prefs.AppPrefs;
import stats.LoadStatsReporter;

@SuppressFBWarnings({ "SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD" })
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate implements ListenerRegistry.Callback, DataCallback {
    protected ImageView bottomIconView;
    protected ImageView backButton;
    protected ContainerView container;
    protected View searchBarView;
    protected TextView searchTextView;
    protected VideoListInput videoListInput;
    protected DetailContainerCallback presenter;
    protected DetailPageCallback detailView;

    protected String fromChannel;
    private boolean refreshEnabled = false;
    protected boolean hasPendingAd = false;
    protected boolean adRequested = false;
    protected int adsPageType = 2;
    public VvAdsHelper vvAdsHelper;
    protected VvMixAdsHelper vvMixAdsHelper;
    protected VvNativeAdHelper nativeAdHelper;
    protected int loadCount = 0;
    protected int currentPosition;
    protected String currentVideoId;
    protected OnlineVideo currentVideo;
    protected UgcSeekBarRelativeLayout seekBarLayout;
    protected String aggregationCover;
    protected String adSource = "other";
    protected long pageStartTime;
    private int enterHotType;
    public int browserPushEnterDetailPageType;
    public int browserPushEnterScene;
    public int browserPushEnterLevel;
    protected boolean canShowDownloadGuide;
    protected boolean browserCardCanGuide;
    protected boolean activeFeedback;
    protected int downloadGuideType;
    protected int downloadGuideStyle;
    protected int lastInsertPosition;

    public void onPlayControlVisibilityChanged(ViewPagerScrollEvent viewPagerScrollEvent) {
        if (this.seekBarLayout != null) {
            // The seek bar shows only while the pager is idle (state 0) and hides during any drag
            // or settle.
            this.seekBarLayout.changeVisible(viewPagerScrollEvent.state == 0);
        }
    }

    public void refreshSeekBar() {
        refreshProgressBar();
        SmallVideoDetailDelegate delegate = getSmallVideoDetailDelegate();
        if (delegate != null && delegate.getPlayControlHolder() != null && delegate.getPlayControlHolder().getControlView() != null) {
            ((SmallPlayControlView) delegate.getPlayControlHolder().getControlView()).updateSeekBarLayout();
        }
    }

    @Override
    public void updateCurrentVideo(OnlineVideo onlineVideo) {
        super.updateCurrentVideo(onlineVideo);
        SmallVideoDetailDelegate delegate = getSmallVideoDetailDelegate();
        if (delegate != null) {
            delegate.setCurrentVideo(onlineVideo);
        }
    }

    protected void setupSearchBar() {
        if (!ConfigReader.isViewDisabled(KxkCommonConfig.view_btn_search, getActivity())) {
            this.searchBarView = rootView.findViewById(R.id.kxk_small_edit_search_bar);
            this.searchBarView.setVisibility(View.VISIBLE);
            this.searchTextView = (TextView) rootView.findViewById(R.id.kxk_small_edit_search_text);
            ViewUtils.adaptView(this.searchBarView);
            refreshSearchState();
            // The search bar view is used without a null check a few lines above, so this test
            // cannot protect those earlier calls.
            if (this.searchBarView != null) {
                VViewUtils.g0(this.searchBarView);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The search opens with the video that is current at click time, not the
                        // one current when the listener was set.
                        SearchNavigator.openSearch(SecondaryVideoDetailDelegate.this.currentVideo);
                    }
                };
                this.searchBarView.setOnClickListener(onClickListener);
                if (this.searchTextView != null) {
                    this.searchTextView.setOnClickListener(onClickListener);
                }
            }
        }
    }

    protected void setupSeekBar() {
        if (!ConfigReader.isViewDisabled(KxkCommonConfig.view_play_seekbar, getActivity())) {
            this.seekBarLayout = (UgcSeekBarRelativeLayout) rootView.findViewById(R.id.ugc_seek_bar_layout);
            bindSeekBarLayout(this.seekBarLayout);
        }
    }

    protected void openMiniApp() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager == null) {
                return;
            }
            if (DownloadGuideManager.getInstance().isGuideEnabled()) {
                // Scene 110 is never counted toward the daily or total jump counters. Every other
                // scene adds one to both, for example a stored total of 3 becomes 4.
                if (this.sceneCode != 110) {
                    DownloadGuideManager.getInstance().increaseCount("jump_daily_time");
                    // Count every jump to the mini app in the persistent store
                    MMKV mmkv = MMKV.mmkvWithID("mmkv_id_vv_small", 2);
                    int jumpCount = mmkv.getInt("jump_total_time_active", 0) + 1;
                    mmkv.putInt("jump_total_time_active", jumpCount);
                    Logger.i("jump_cnt_tag", "openMiniApp >> jumpCnt now = %s", jumpCount);
                }
                Intent downloadGuideIntent = getDownloadGuideIntent(packageManager);
                if (downloadGuideIntent != null) {
                    // This flag set replaces any flags the intent already had instead of adding to
                    // them.
                    downloadGuideIntent.setFlags(268468224);
                    downloadGuideIntent.putExtra("video_detail_page_from", this.sceneCode);
                    if (this.sceneCode == 109) {
                        downloadGuideIntent.putExtra("mini_launch_source", "4");
                    }
                    // A failed launch, such as no matching activity, is logged and swallowed, so
                    // the caller is never interrupted.
                    try {
                        activity.startActivity(downloadGuideIntent);
                        activity.overridePendingTransition(R.animator.ugc_in_righttoleft, R.animator.ugc_out_static);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        }
    }

    protected void refreshViewVisibility(OnlineVideo onlineVideo, boolean immediate) {
        if (isDetailHidden()) {
            ViewUtils2.setVisibility(this.backButton, 8);
            ViewUtils2.setVisibility(this.bottomIconView, 8);
            ViewUtils2.setVisibility(this.searchBarView, 8);
        } else {
            ViewUtils2.setVisibility(this.backButton, 0);
            updateTopBarVisibility();
            refreshSearchState();
        }
        // Scene type 17 always hides the bottom icon, even when the detail view is visible; a null
        // video counts as type -1.
        if ((onlineVideo == null ? -1 : onlineVideo.sceneType) == 17) {
            ViewUtils2.setVisibility(this.bottomIconView, 8);
        }
        if (isAdShowing()) {
            hideAdLayout();
        }
    }

    @Override
    protected SmallPlayControlView getPlayControlView() {
        SmallVideoDetailDelegate delegate = getSmallVideoDetailDelegate();
        if (delegate != null) {
            PlayControlHolder playControlHolder = delegate.getPlayControlHolder();
            if (playControlHolder == null) {
                return null;
            }
            return (SmallPlayControlView) playControlHolder.getControlView();
        }
        return null;
    }

    @Override
    protected void onBackPressed() {
        if (this.presenter != null) {
            this.presenter.handleBack(0);
        }
    }

    public void reportPageDuration() {
        String str;
        IRealPlayer lastOpenPlaySdk = VivoVideoEngineShareData.getLastOpenPlaySdk();
        PlayerBean playerBean = null;
        if (lastOpenPlaySdk != null) {
            IPlayModel currentBean = lastOpenPlaySdk.getCurrentBean();
            if (currentBean instanceof PlayerBean) {
                playerBean = (PlayerBean) currentBean;
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        PageDurationBean pageDurationBean = new PageDurationBean();
        // The exposure time is the wall-clock time since pageStartTime; for example, a start at
        // 1000 ms and a report at 4500 ms gives "3500".
        pageDurationBean.exposeDuration = String.valueOf(currentTimeMillis - this.pageStartTime);
        pageDurationBean.pageSource = String.valueOf(ConfigManager.getInstance().getPageSource(getPageKey()));
        String currentPageId = ConfigManager.getInstance().getCurrentPageId(getPageKey());
        PageDurationBean pageDurationBean2 = pageDurationBean;
        // An empty page id is reported as the literal text "null" and never left blank.
        if (TextUtils.isEmpty(currentPageId)) {
            str = "null";
        } else {
            str = currentPageId;
        }
        pageDurationBean2.currentPageId = str;
        pageDurationBean.fromChannelId = this.fromChannel;
        // The content id comes from the last opened player only when its current model is a
        // PlayerBean; otherwise the field is left unset.
        if (playerBean != null) {
            pageDurationBean.contentId = playerBean.videoId;
        }
        ReportFacade.onTraceImmediateEventWithPageKey("004|077|98|203", pageDurationBean, this.loadListener);
    }

    protected void setupRefreshLayout() {
        this.refreshLayout.setRefreshEnabled(false);
        boolean z = false;
        // The pull-to-refresh header is enabled only for the listed scenes or when the UGC entry
        // shows; every other scene keeps it disabled, as set just above.
        if (this.sceneCode == 6 || this.sceneCode == 5 || this.sceneCode == 2 || isSpecialScene() || this.sceneCode == 15 || this.sceneCode == 32 || this.sceneCode == 14 || shouldShowUgcEntry()) {
            z = true;
        }
        if (z) {
            this.refreshLayout.setRefreshEnabled(true);
            this.refreshLayout.setHeaderSwipeStyle(3);
            this.refreshLayout.setHeaderInitialPosition(0);
            VideoRefreshHeaderLayout videoRefreshHeaderLayout = (VideoRefreshHeaderLayout) rootView.findViewById(R.id.swipe_refresh_header);
            this.refreshLayout.setMaxHeadViewMove(ResourceUtils.dpToPx(100.0f));
            videoRefreshHeaderLayout.setRefreshPosition(ResourceUtils.dpToPx(50.0f));
            this.refreshEnabled = true;
            Logger.logMessage("SecondaryVideoDetailDelegate", "setOnRefreshListener1");
            this.refreshLayout.setOnRefreshListener(new SwipeToLoadLayout.OnRefreshListener() {
                @Override
                public void onRefresh(int i) {
                    Logger.logMessage("SecondaryVideoDetailDelegate", "setOnRefreshListener2");
                    if (SecondaryVideoDetailDelegate.this.presenter != null) {
                        Logger.logMessage("SecondaryVideoDetailDelegate", "setOnRefreshListener3");
                        // A refresh starts over: the load count goes back to zero and the ad cache
                        // for this page type is cleared before new videos are requested, so old
                        // ads are not reinserted.
                        SecondaryVideoDetailDelegate.this.reloadVideos();
                        SecondaryVideoDetailDelegate.this.resetPlayState();
                        SecondaryVideoDetailDelegate.this.loadCount = 0;
                        SmallVideoManager.getInstance().notifyClearAdCache(SecondaryVideoDetailDelegate.this.adsPageType);
                        SecondaryVideoDetailDelegate.this.presenter.requestVideos(4);
                    }
                }
            });
        }
        // Load-more reporting is attached whether or not refresh is enabled.
        View footerView = this.refreshLayout.getFooterView();
        if (footerView instanceof SmallVideoDetailLoadMoreFooterView) {
            ((SmallVideoDetailLoadMoreFooterView) footerView).setIUgcPullAnimatorListener(new UgcPullAnimatorListener() {
                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public void onLoadMore() {
                    // presenter is not null-checked here, so it must be set before the footer can
                    // trigger load-more.
                    int loadMorePageNum = SecondaryVideoDetailDelegate.this.presenter.getLoadMorePageNum();
                    String str = null;
                    // Before the current page's video id is read, the index is checked against the
                    // list; when it is out of range, a null content id is reported.
                    if (!ListUtils.isEmpty(SecondaryVideoDetailDelegate.this.pageItems) && SecondaryVideoDetailDelegate.this.currentPosition >= 0 && SecondaryVideoDetailDelegate.this.currentPosition < SecondaryVideoDetailDelegate.this.pageItems.size() && SecondaryVideoDetailDelegate.this.pageItems.get(SecondaryVideoDetailDelegate.this.currentPosition) != null) {
                        str = ((SmallVideoDetailPageItem) SecondaryVideoDetailDelegate.this.pageItems.get(SecondaryVideoDetailDelegate.this.currentPosition)).videoId;
                    }
                    Logger.logFormat("SecondaryVideoDetailDelegate", "onReallyResume : videoId = %s, position = %s, refreshCount = %s, mPresenter = %s", str, Integer.valueOf(SecondaryVideoDetailDelegate.this.currentPosition), Integer.valueOf(loadMorePageNum), SecondaryVideoDetailDelegate.this.presenter);
                    FastSlideLoadMoreBean fastSlideLoadMoreBean = new FastSlideLoadMoreBean();
                    fastSlideLoadMoreBean.refreshCnt = String.valueOf(loadMorePageNum);
                    fastSlideLoadMoreBean.contentId = str;
                    fastSlideLoadMoreBean.videoPosId = String.valueOf(SecondaryVideoDetailDelegate.this.currentPosition);
                    ReportFacade.onTraceImmediateEvent("002|009|02|203", fastSlideLoadMoreBean);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public String getRefreshSource() {
                    if (SecondaryVideoDetailDelegate.this.presenter != null) {
                        return SecondaryVideoDetailDelegate.this.presenter.getRefreshSource();
                    }
                    return null;
                }
            });
        }
    }

    protected void syncPlayProgressToShare() {
        OnlineVideo videoAt = getVideoAt(this.selectedIndex);
        FragmentParam ugcFragmentParam = getUgcFragmentParam();
        if (videoAt != null && ugcFragmentParam != null) {
            PlayerBean playerBean = new PlayerBean();
            playerBean.videoId = ugcFragmentParam.videoId;
            // The saved play position for this video id is written into both the export params and
            // the share-copy progress record, but only when a copy-progress record already exists.
            PlayerBean restoreProgressForType = PlayerProgressManager.restoreProgressForType(playerBean, 0);
            ShareFileCopyProgressManager.ShareCopyFileProgressBean progress = ShareFileCopyProgressManager.getInstance().getProgress(ugcFragmentParam.videoId);
            if (progress != null) {
                ExportParamManager.getInstance().updateExportParam(videoAt, progress.partnerVideoId, restoreProgressForType.position);
                progress.playPos = restoreProgressForType.position;
                ShareFileCopyProgressManager.getInstance().putProgress(ugcFragmentParam.videoId, progress);
            }
        }
    }

    @Override
    public SmallVideoDetailDelegate getSmallVideoDetailDelegate() {
        PagerAdapter pagerAdapter = this.pagerAdapter;
        // Returns null unless the pager adapter and its base view have the expected types, so
        // callers must check for null.
        if (pagerAdapter instanceof SmallVideoDetailViewAdapter) {
            BaseView baseView = ((SmallVideoDetailViewAdapter) pagerAdapter).getBaseView();
            if (baseView instanceof SmallVideoDetailView) {
                return ((SmallVideoDetailView) baseView).mSmallVideoDetailDelegate;
            }
        }
        return null;
    }

    protected void reloadContent() {
        initBackButton();
        initSearchButton();
    }

    protected boolean isVideoPlayModeEnabled() {
        // Scene 111 is passed as a special case to the mobile-traffic check.
        return MobileTrafficHintState.isAllowed(this.sceneCode == 111);
    }

    protected void preloadVideoAt(int i) {
        if (PrefetchSwitch.isEnabled()) {
            // Out-of-range indexes are ignored. A page with no video clears all prefetching rather
            // than leaving an old prefetch running.
            SmallVideoDetailPageItem smallVideoDetailPageItem = (i < 0 || i >= this.pageItems.size()) ? null : this.pageItems.get(i);
            if (smallVideoDetailPageItem != null) {
                OnlineVideo onlineVideo = smallVideoDetailPageItem.onlineVideo;
                if (onlineVideo == null) {
                    PrefetchManager.getInstance().clear();
                    return;
                }
                String str = onlineVideo.videoId;
                PrefetchManager.getInstance().prefetch(str);
            }
        }
    }

    protected void requestAds() {
        // An ad is requested when either the config manager or the ad switch enables it for this
        // scene and source; otherwise nothing below runs, including the load-stats start time.
        if (AdConfigManager.getInstance().isAdEnabled(getSceneId(), this.adSource) || AdSwitchHelper.getAdSwitch(this.adSource, getSceneId()).showAd) {
            AdsInput adsInput = new AdsInput();
            adsInput.recommendType = 1;
            adsInput.appId = getFragmentParam().adSmallVideoPosition;
            adsInput.appstoreSecurityCode = AppPrefs.getSecurityCode(getPageKey());
            adsInput.enterDetailPageType = this.browserPushEnterDetailPageType;
            adsInput.pushLevel = this.browserPushEnterLevel;
            adsInput.pushScene = this.browserPushEnterScene;
            if (this.vvAdsHelper != null) {
                this.vvAdsHelper.setAdsInput(adsInput);
            }
            if (this.vvMixAdsHelper != null) {
                this.vvMixAdsHelper.setAdsInput(adsInput);
            }
            bindPresenter(this.presenter);
            // Scene 110 starts with no active feedback and no guide type; the download-guide check
            // below may still set activeFeedback again.
            if (this.sceneCode == 110) {
                this.activeFeedback = false;
                this.downloadGuideType = -1;
            }
            if (this.canShowDownloadGuide) {
                this.activeFeedback = DownloadGuideManager.getInstance().isActiveFeedback();
                // With active feedback, the browser-card guide rule and the active style apply;
                // otherwise the normal guide rule and style are used.
                this.browserCardCanGuide = this.activeFeedback ? DownloadGuideManager.getInstance().canBrowserCardGuide(this.sceneCode) : DownloadGuideManager.getInstance().canGuide(this.sceneCode);
                this.downloadGuideStyle = this.activeFeedback ? DownloadGuideManager.getInstance().getActiveGuideStyle(this.sceneCode) : DownloadGuideManager.getInstance().getGuideStyle(this.sceneCode);
            }
            // The guide type always follows the final activeFeedback value: 7 when it is active,
            // -1 otherwise.
            this.downloadGuideType = this.activeFeedback ? 7 : -1;
            LoadStatsReporter.setSceneCode(this.sceneCode);
            LoadStatsReporter.setStartTime(System.currentTimeMillis());
            reportSwitchPlayModel();
        }
    }

    protected void reportSwitchPlayModel() {
        FragmentParam fragmentParam = getFragmentParam();
        if (fragmentParam != null && fragmentParam.fromSwitchPlayModel) {
            ReportFacade.onSingleImmediateEvent("00239|203", null);
        }
    }

    protected void reportHotRank(SmallVideoDetailPageItem smallVideoDetailPageItem) {
        // The item's online video is expected to be non-null whenever hot-rank info is present.
        OnlineVideo onlineVideo = smallVideoDetailPageItem.getOnlineVideo();
        HotRankInfo hotRankInfo = smallVideoDetailPageItem.getHotRankInfo();
        if (hotRankInfo != null) {
            HotRankReportBean hotRankReportBean = new HotRankReportBean();
            hotRankReportBean.videoId = onlineVideo.videoId;
            hotRankReportBean.rankId = hotRankInfo.rankId;
            hotRankReportBean.rankName = hotRankInfo.rankTitle;
            hotRankReportBean.pageSource = String.valueOf(onlineVideo.sceneType);
            hotRankReportBean.hotListType = String.valueOf(hotRankInfo.rankType);
            hotRankReportBean.currentPageId = String.valueOf(SmallVideoManager.getInstance().getPageSource(getPageKey()));
            hotRankReportBean.pageSourceId = String.valueOf(SmallVideoManager.getInstance().getPageSourceId(getPageKey()));
            ReportFacade.onTraceImmediateEvent("004|031|02|203", hotRankReportBean);
        }
    }

    // Resolves the ad slot once and stores it in lastInsertPosition; every later branch, the
    // preload check and the exposure report all use this same value, so it must be computed before
    // anything else here.
    protected void insertAdIfAllowed(OnlineVideo onlineVideo) {
        int i;
        this.lastInsertPosition = computeAdOffset();
        Logger.i("VvAdsManager", "MainVideoDetailDelegate  lastInsertPos = %s", Integer.valueOf(this.lastInsertPosition));
        OnlineVideo videoAt = getVideoAt(this.selectedIndex);
        // When the scene and its neighbouring videos forbid insertion, the pending ad response is
        // dropped and the requesting flag cleared, so no later call can insert a stale ad.
        if (VvAdsHelper.isPreloadCompatible(this.sceneCode, videoAt, getVideoAt(this.lastInsertPosition - 1))) {
            Logger.d("VvAdsManager", "isNewConfigForbiddenInsertAd mLastInsertPosition = " + this.lastInsertPosition);
            AdResponseCache.getInstance().clearPending();
            AdResponseCache.getInstance().setAdRequesting(false);
            return;
        }
        // A buffered ad response takes priority: the host presenter inserts it directly, and the
        // cache is cleared afterwards so the same response is never inserted twice.
        if (AdResponseCache.getInstance().getPendingResponse() != null) {
            Logger.logMessage("SecondaryVideoDetailDelegate", "second delegate do after ad response");
            if (this.presenter instanceof DetailPageHost) {
                ((DetailPageHost) this.presenter).insertAdVideo(onlineVideo, this.lastInsertPosition);
            }
            AdResponseCache.getInstance().clearPending();
            AdResponseCache.getInstance().setAdRequesting(false);
            return;
        }
        // With no adapter yet, the list size is treated as zero, which the position check below
        // then judges as invalid.
        if (this.pagerAdapter != null) {
            i = this.pagerAdapter.getCount();
        } else {
            i = 0;
        }
        // If the computed slot is not valid for the current list size and load count, insertion
        // still goes ahead through the host in one case only: the slot equals loadCount and that
        // item is still loading.
        if (!VvAdsHelper.isValidInsertPosition(i, this.loadCount, this.lastInsertPosition)) {
            Logger.d("VvAdsManager", "validPosition videoListSize = " + i + " , mNewestPosition = " + this.loadCount + " , mLastInsertPosition = " + this.lastInsertPosition);
            if (isItemLoadingAt(this.loadCount) && this.loadCount == this.lastInsertPosition && (this.presenter instanceof DetailPageHost)) {
                ((DetailPageHost) this.presenter).insertAdVideo(onlineVideo, this.lastInsertPosition);
            }
        } else if (onlineVideo == null) {
            Logger.logError("VvAdsManager", "MainVideoDetailDelegate insertAds video is null!");
        } else if (isItemLoadingAt(this.lastInsertPosition - 1)) {
            if (this.presenter instanceof DetailPageHost) {
                ((DetailPageHost) this.presenter).insertAdVideo(onlineVideo, this.lastInsertPosition);
                if (this.vvAdsHelper != null) {
                    this.vvAdsHelper.clearCurrentVideo();
                }
            }
        } else {
            // This assignment also refreshes the videoListInput field as a side effect; the ad
            // video copies the request id, refresh count and partner source from the latest list
            // request.
            if (!(this.presenter == null || (this.videoListInput = this.presenter.getVideoListInput()) == null)) {
                onlineVideo.adRequestId = this.videoListInput.reqId;
                onlineVideo.refreshCount = this.videoListInput.refreshCount;
                if (this.videoListInput.partnerSource != null) {
                    onlineVideo.partnerSource = VideoSourceManager.getInstance().resolveSourceUrl(String.valueOf(this.videoListInput.partnerSource));
                }
            }
            SmallVideoDetailPageItem createPageItem = PlayerBeanFactory.createPageItem(onlineVideo, this.lastInsertPosition, null, null);
            // The slot may equal size, which appends at the end; anything outside 0..size skips
            // the list change but still runs the adapter refresh below.
            if (this.lastInsertPosition >= 0 && this.lastInsertPosition <= this.pageItems.size()) {
                // An ordinary ad already sitting at the slot blocks insertion, so two ads are
                // never stacked at one position.
                if (this.lastInsertPosition < this.pageItems.size() && AdSwitchHelper.isNormalAd(this.pageItems.get(this.lastInsertPosition))) {
                    Logger.d("VvAdsManager", "isNormalAd");
                    return;
                }
                this.pageItems.add(this.lastInsertPosition, createPageItem);
                // After the insert, the item just before the ad is marked expanded; at slot 0
                // there is no previous item.
                if (this.lastInsertPosition > 0) {
                    SmallVideoDetailPageItem smallVideoDetailPageItem = this.pageItems.get(this.lastInsertPosition - 1);
                    if (smallVideoDetailPageItem != null) {
                        smallVideoDetailPageItem.isExpanded = true;
                    }
                }
                if (this.nativeAdHelper != null) {
                    this.nativeAdHelper.onAdInserted(this.lastInsertPosition);
                }
            }
            Logger.i("VvAdsManager", "MainVideoDetailDelegate  success intsertPos = %s", Integer.valueOf(this.lastInsertPosition));
            // Positions from the slot onward are renumbered before the adapter is notified, so the
            // views bind with the shifted indexes.
            updatePageItemPosition(this.lastInsertPosition);
            ((AggregationListAdapter) this.pagerAdapter).setUpdateMode(-2);
            ((AggregationListAdapter) this.pagerAdapter).setCurrentItemInfo(this.currentVideoId, this.selectedIndex, videoAt.type);
            this.pagerAdapter.notifyDataSetChanged();
            ((AggregationListAdapter) this.pagerAdapter).setCurrentItemInfo(null, -1, -1);
            ((AggregationListAdapter) this.pagerAdapter).setUpdateMode(-1);
            if (!AdManager.getInstance().shouldSkipPreload(createPageItem.onlineVideo)) {
                PlayerBean playerBean = PlayerBeanFactory.createPlayerBean(createPageItem.onlineVideo);
                // Only an ad placed directly after the selected page, for example slot 4 with
                // selectedIndex 3, is preloaded at once. Every ad that is not skipped is still
                // queued.
                if (this.lastInsertPosition - this.selectedIndex == 1) {
                    PreloadManager.preloadImmediately(playerBean);
                }
                PreloadManager.addPreload(playerBean);
            }
            AdExposureReporter.reportInsert(onlineVideo.ad, this.lastInsertPosition, this.selectedIndex, 0, ExtraArgsProvider.getExtraArgs(), false);
        }
    }

    public boolean isCurrentVideoAd() {
        // A null current video counts as not an ad.
        if (this.currentVideo == null) {
            return false;
        }
        return this.currentVideo.isAdsType();
    }
}
