package com.quadedor.vv.small.videocontainer.secondary;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.model.AutoScrollHost;
import com.quadedor.vv.baselibrary.ui.view.floatview.FloatViewManager;
import com.quadedor.vv.comment.model.CommentCountInfo;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.inhouse.search.SearchEditBarReportBean;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.quadedor.vv.small.detail.detailpage.view.playlet.KxkPlayletAdHelper;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.manager.AdLoadStateManager;
import com.quadedor.vv.small.sdk.vvads.AnchorAdConfigManager;
import com.quadedor.vv.small.sdk.vvads.AnchorAdRequestHelper;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvAdsSwitch;
import com.quadedor.vv.small.sdk.vvads.VvMixAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvNativeAdHelper;
import com.quadedor.vv.small.ugcsdk.UgcSdkUtils;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.torviria.widget.edittext.VEditText;
import common.MainThreadRunner;
import common.ListUtils;
import common.ActivityStackUtils;
import common.ClearScreenListener;
import common.ViewUtils2;
import common.ThreadUtils2;

import adconfig.AdSceneConfigs;
import algreport.AlgReportManager;
import bottombar.DividerItemDelegate;
import bottombar.FullPlayerApi;
import cleanup.PlayerCleaner;
import commentsync.CommentCountNotifier;
import device.DeviceUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import host.DetailPageHost;
import identity.DeviceIdProvider;
import logging.AppLog;
import multiwindow.MultiWindowUtils;

import playerevent.PlayerParams2;

import presenters.FeedPresenter;
import presenters.SmallVideoSettings;

import videoduration.DurationReporter;

/**
 * Secondary detail container: owns ad helpers (single, mixed, native, anchor), exposure and
 * duration reporting, and bottom bar setup for the pager of small videos.
 */
@SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD"})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate implements CommentCountNotifier.Listener, AutoScrollHost {
    protected  ContainerView container;
    protected  int currentPosition2 = 0;
    protected DetailContainerCallback presenter;
    private String currentRankId;
    private long currentRankVersion;

    protected String fromPage = "";

    private AnchorAdRequestHelper anchorAdRequestHelper;
    private AnchorAdConfigManager.AnchorAdConfigBean anchorAdConfig;
    private boolean anchorAdEnabled;

    protected boolean activeFeedback;
    protected String videoSrc;
    public VvAdsHelper vvAdsHelper;

    protected VvNativeAdHelper nativeAdHelper;
    protected VvMixAdsHelper vvMixAdsHelper;
    protected VvMixAdsHelper mixAdsHelperAlt;
    protected OnlineVideo currentVideo;
    protected String channelName;
    protected String fromChannel;
    protected String currentVideoId;
    protected boolean isVideoSelected;
    protected FullPlayerApi actionListener;
    protected DividerItemDelegate bottomController;
    protected long enterTime;
    protected View searchBarView;
    protected RelativeLayout detailRootLayout;
    protected boolean isAdsEnabled = false;
    protected boolean hasHotBottom;
    private String hotRankExtra;
    protected VEditText commentInputView;
    protected ViewStub downloadGuideStub;
    protected View downloadGuideView;
    protected TextView downloadStatusText;
    protected int downloadGuideType;

    public boolean pendingPreloadFlag;
    protected boolean needsAdRefresh;

    protected boolean hasPendingAd=false;

    protected VideoListInput videoListInput;

    protected int loadCount = 0;
    protected int adOffset = -1;
    protected int lastInsertPosition;
    protected boolean isAutoScroll = true;
    protected String adSource="other";

    // Ads are requested for host pages, pageFrom 8, settings presenters with more than one video,
    // feed presenters, and secondary presenters only when pageFrom is 1; every other combination
    // returns false.
    protected boolean shouldRequestAds() {
        if (presenter instanceof DetailPageHost) {
            return true;
        }
        if (pageFrom == 8) {
            return true;
        }
        // A settings presenter showing a single video gets no ads, so a lone item is never
        // followed by an inserted ad.
        if (presenter instanceof SmallVideoSettings && getVideoListSize() > 1) {
            return true;
        }
        if (presenter instanceof FeedPresenter) {
            return true;
        }
        return presenter instanceof SecondaryPresenter && pageFrom == 1;
    }

    public void updateReportScene() {
        // Scene 3 is used for pageFrom 8 and scene 15 for every other entry.
        com.quadedor.vv.small.SmallVideoManager.getInstance().setScene(pageFrom == 8 ? 3 : 15);
    }

    protected boolean checkDetailState() {
        SmallVideoDetailDelegate currentDelegate = getCurrentDetailDelegate();
        // The foreground result is discarded, so this method always returns false regardless of
        // delegate state.
        if (currentDelegate != null) {
            currentDelegate.isForeground();
        }
        return false;
    }

    protected void reportSearchBarExpose(SmallVideoDetailPageItem pageItem) {
        if (pageItem == null || pageItem.getOnlineVideo() == null) {
            return;
        }
        // Exposure is reported only while the search bar is actually visible; a hidden or absent
        // bar reports nothing.
        if (searchBarView == null || searchBarView.getVisibility() != View.VISIBLE) {
            return;
        }

        OnlineVideo video = pageItem.getOnlineVideo();
        Videos.SearchRelateWord searchRelateWord = video.getSearchRelateWord();
        SearchEditBarReportBean searchEditBarReportBean = new SearchEditBarReportBean();
        // Without a related word the dark word is sent as an empty string rather than null.
        searchEditBarReportBean.darkWord = searchRelateWord != null ? searchRelateWord.darkGrainedWord : "";
        searchEditBarReportBean.contentId = video.getVideoId();
        ReportFacade.onTraceImmediateEvent("004|166|02|203", searchEditBarReportBean);
    }

    protected void reportVideoExpose(int pos) {
        if (ListUtils.isEmpty(pageItems)) {
            AppLog.w("SecondaryVideoDetailDelegate", "reportVideoExpose mSmallVideoList empty");
            return;
        }
        // Guards the index before getPageItem so an out-of-range position is logged and skipped
        // instead of throwing.
        if (pageItems.size() <= pos || pos < 0) {
            AppLog.w("SecondaryVideoDetailDelegate", "reportVideoExpose mSmallVideoList.size() <= pos || pos < 0");
            return;
        }
        SmallVideoDetailPageItem pageItem = getPageItem(pos);
        if (pageItem == null) {
            return;
        }
        // An enterTime of zero means timing has not started, so no duration is reported for this
        // position.
        if (enterTime == 0) {
            return;
        }
        long duration = System.currentTimeMillis() - enterTime;

        DurationReporter.Params params = new DurationReporter.Params();
        params.fromChannel = fromChannel;
        params.channelName = channelName;
        params.fromSecondary = true;
        DurationReporter.getInstance().reportDuration(pageItem.getOnlineVideo(), duration, params);
        // Resetting enterTime after reporting makes each report cover only the span since the
        // previous one; for example entering at 1000 and reporting at 4000 sends 3000, and the
        // next report counts from 4000.
        enterTime = System.currentTimeMillis();
        // 上报停留时长
        reportActionExpo(duration);
    }

    protected void reportActionExpo(long duration) {
        ActionExpoItem actionExpoItem = AlgReportManager.getInstance().createExpoItem(duration);
        AlgReportManager.getInstance().report(actionExpoItem);
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        this.rootView = view;
        initLayoutViews();
        applyWindowState(MultiWindowUtils.isInMultiWindowMode(getActivityContext()));

        // Most view setup is deferred until the cleaner reports ready, so these views are not
        // touched before that callback.
        PlayerCleaner.getInstance().addCallback(new PlayerCleaner.Callback() {

            private void onPrepared(String message) {
                refreshPlayConfig();
                initDelayedViews();
                initDelayedListeners();
                initDelayedData();
            }

            @Override
            public void onReady(final boolean scrolled) {
                setupRefreshLayout();
                // The delayed init steps run in a later main-thread message, after the rest of
                // onReady has finished.
                MainThreadRunner.post(message -> onPrepared(message));
                setupSeekBar();
                // Playback resumes and the seek bar refreshes only when the ready callback reports
                // a scroll.
                if (scrolled) {
                    resumePlayback();
                    onCurrentVideoChanged(currentVideo);
                    refreshSeekBar();

                }
                setupSearchBar();
                inflateHotRankStubs();

                initActionListener();

                bottomAreaView = rootView.findViewById(R.id.bottom_area);
                bottomAreaView.setVisibility(View.VISIBLE);

                // The bottom controller receives currentPosition2 and rank data as they are at
                // this moment; later changes to these fields are not pushed to it here.
                bottomController = new DividerItemDelegate(getActivityContext(), pageFrom,
                        actionListener, bottomAreaView, currentPosition2);
                bottomController.setHasHotBottom(hasHotBottom);
                bottomController.setRankId(currentRankId);
                bottomController.init();
                detailRootLayout = rootView.findViewById(R.id.rl_title_view_container);
                // The clear-screen flag is consumed once: it is reset before enabling ads so that
                // only one delegate picks it up.
                if (ClearScreenListener.enableAdsOnce) {
                    ClearScreenListener.enableAdsOnce = false;
                    isAdsEnabled = true;
                }

                PlayerParams2 playerParams2 = new PlayerParams2();
                h30.c.c().l(playerParams2);

                commentInputView = rootView.findViewById(R.id.video_detail_comment_tv);
                downloadGuideStub = rootView.findViewById(R.id.download_guide_area_stub);
                // setFollowSystemFillet is called on commentInputView right after lookup, so the
                // layout must contain video_detail_comment_tv.
                commentInputView.setFollowSystemFillet(true);
                commentInputView.setFollowSystemColor(true);
                DeviceUtils.limitFontScale(getActivity(), commentInputView, 5);

                //下载引导区域
                downloadGuideView = rootView.findViewById(R.id.download_guide_area);
                downloadStatusText = rootView.findViewById(R.id.download_status_txt);
                // In lite mode the button text and comment listener are set up only if the status
                // text view exists; outside lite mode they always run, even when the view is null.
                if (!AppConfig.isLiteMode() || downloadStatusText != null) {
                    // 刷新下载按钮文案
                    String downloadButtonText = com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance().getButtonText(downloadGuideType,
                            0, activeFeedback, pageFrom);
                    ViewUtils2.setText(downloadStatusText, downloadButtonText);
                    // Registers this delegate for comment count changes, which are handled in
                    // onCommentChanged.
                    CommentCountNotifier.getInstance().addListener(SecondaryVideoDetailDelegate.this);
                }
            }
        });

    }

    @Override
    public void onCommentChanged(CommentCountInfo info) {
        if (info == null) {
            return;
        }
        ViewGroup viewPager = getViewPager();
        if (viewPager == null) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof SmallVideoDetailView) {
                SmallVideoDetailDelegate delegate = ((SmallVideoDetailView) child).mSmallVideoDetailDelegate;
                applyCommentCountUpdate(delegate, info);
            }
        }
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    @Override
    protected void loadPlayletAds(final VvAdsHelper.AdsCallback adsCallback, final OnlineVideo video) {
        super.loadPlayletAds(adsCallback, video);
        if (presenter == null) {
            return;
        }
        if (playletAdHelper == null) {
            playletAdHelper = new KxkPlayletAdHelper(context);
        }
        final VideoListInput videoListInput = presenter.getVideoListInput();
        AdsInput adsInput = vvAdsHelper != null ? vvAdsHelper.getAdsInput() : null;
        // With no single-ad helper, or no input from it, no playlet ad is requested.
        if (adsInput == null) {
            return;
        }

        if (videoListInput != null) {
            adsInput.recType = videoListInput.recType;
            adsInput.browserRequestString = videoListInput.browserRequestString;
            adsInput.partnerSource = videoListInput.partnerSource;
            adsInput.ugcReferral = videoListInput.ugcReferral;
            // loadTime mirrors the list refresh count, so ad requests follow the feed's refresh
            // cycle.
            adsInput.loadTime = videoListInput.refreshCount;
        }

        // adsInput is the helper's own object and is mutated in place above; the executor sees
        // these same field values.
        final AdsInput adsInputCopy = adsInput;
        ThreadUtils2.getExecutor().execute(() -> requestAdsData(adsCallback, adsInputCopy, video));

    }

    public void prepareAdRequest(int position) {
        // Ads proceed when the scene config shows ads or the page is a mixed-ad page; both must be
        // off to return early.
        if (!AdSceneConfigs.getConfig(adSource, getSceneType()).showAd && !com.quadedor.vv.baselibrary.config.AppConfig2.isMixAdPage(pageFrom)) {
            return;
        }
        if (!AdConfigManager.getInstance().isAdEnabled()) {
            return;
        }
        if (presenter != null ){
            videoListInput = presenter.getVideoListInput();
        }

        int currentCount = getTotalItemCount();
        AdsInput adsInput = null;
        if (vvAdsHelper != null) {
            adsInput = vvAdsHelper.getAdsInput();
            // Only the single-ad helper gets the current item count; the mixed helper takes its
            // input as is.
            vvAdsHelper.setVideoCount(currentCount);
        } else if (vvMixAdsHelper != null) {
            adsInput = vvMixAdsHelper.getAdsInput();
        }
        if (com.quadedor.vv.baselibrary.config.AppConfig2.isMixAdPage(pageFrom)) {
            // The alternate mixed helper is created once and keeps the input and adOffset from its
            // first creation; later calls only refresh list parameters.
            if (mixAdsHelperAlt == null) {
                mixAdsHelperAlt = new VvMixAdsHelper(true, context, pageFrom, videoSrc,
                        new VvMixAdsHelper.MixAdCallback(){

                            @Override
                            public String getSessionId() {
                                return sessionId;
                            }

                            @Override
                            public void onItemClick(SmallVideoDetailPageItem pageItem) {
                            }

                        },adOffset);
                mixAdsHelperAlt.setAdsInput(adsInput);
            }
            mixAdsHelperAlt.updateRefreshParams(videoListInput);
            mixAdsHelperAlt.onPageSelected(position,pageItems , pagerAdapter,currentVideoId);
        } else {
            // The native helper likewise takes request parameters only on first creation.
            if (nativeAdHelper == null) {
                nativeAdHelper = new VvNativeAdHelper(fromPage,adSource,pageFrom, context, videoSrc);
                nativeAdHelper.setRequestParams(adsInput,videoListInput);
            }
            nativeAdHelper.onPageSelected(position,pageItems , pagerAdapter);
        }
    }

    protected void handleClearScreen() {
        // When the float view came from the weather app, clearing the screen returns to that app
        // instead of exiting.
        if (TextUtils.equals("com.vivo.weather", FloatViewManager.getInstance().getSourcePackage())) {
            ActivityStackUtils.backToSourceApp();
        } else {
            ClearScreenListener.getInstance().exit(getActivity());
        }
    }

    // Order matters: the eligibility and child-mode checks come first, then the anchor ad request,
    // which runs even on force-insert pages that return before normal ads.
    public void requestAdsAtPosition(int position){
        if (!shouldRequestAds()) {
            return;
        }
        if (ConfigReader.isChildMode(getActivity())) {
            return;
        }
        requestAnchorAd(position);
        OnlineVideo video=getOnlineVideoAt(position);
        // On force-insert pages only preloaded videos trigger a local request; other positions are
        // left to remote insertion.
        if (com.quadedor.vv.baselibrary.config.AppConfig2.isForceInsertPage(pageFrom) && (video == null || !video.isPreLoad)) {
            AppLog.d("VvAdsManager", "request ad by remote !");
            return;
        }
        if (VvAdsSwitch.getInstance().isSceneEnabled(getSceneType(), adSource) && !com.quadedor.vv.baselibrary.config.AppConfig2.isExcludedScene(getSceneType())) {
            prepareAdRequest(position);
            final VideoListInput listInput = presenter.getVideoListInput();
            final int itemCount = getTotalItemCount();

            // When a mixed helper exists it handles the page and the single-ad path is skipped
            // entirely.
            if (vvMixAdsHelper != null) {
                vvMixAdsHelper.updateRefreshParams(listInput);
                vvMixAdsHelper.onPageSelected(position,pageItems , pagerAdapter,currentVideoId);
                return;
            }

            VvAdsHelper adsHelper = this.vvAdsHelper;
            if (adsHelper == null) {
                return;
            }
            adsHelper.setVideoCount(itemCount);

            // A missing adapter counts as zero items for the position check.
            int adapterCount = (pagerAdapter == null) ? 0 : pagerAdapter.getCount();
            if (!vvAdsHelper.isPositionValid(adapterCount, adOffset, position, loadCount,
                    lastInsertPosition, getSceneType(), 0, adSource)) {
                AppLog.w("VvAdsManager", "MainVideoDetailDelegate requestVideoAds position not valid!");
                handleInvalidPosition(adapterCount);
                return;
            }
            ThreadUtils2.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AppLog.iFormat("SecondaryVideoDetailDelegate", "start load ad help; position = %s", position);
                    // Only a request at position 0 marks the global loading state; failure clears
                    // the state and success resets the loading flag.
                    if (position == 0) {
                        AdLoadStateManager.getInstance().setLoading(true);
                    }
                    vvAdsHelper.requestAds(new VvAdsHelper.AdsCallback() {
                        @Override
                        public void onAdsFailed() {
                            AdLoadStateManager.getInstance().clear();
                            AdLoadStateManager.getInstance().setLoading(false);
                        }

                        @Override
                        public String getSessionId() {
                            return sessionId;
                        }

                        @Override
                        public void onAdsSuccess(OnlineVideo adsVideo) {
                            AppLog.i("SecondaryVideoDetailDelegate", "ad load success");
                            AdLoadStateManager.getInstance().setLoading(false);
                            // The ad is inserted only through insertAdIfAllowed, which decides
                            // whether it may enter the list.
                            insertAdIfAllowed(adsVideo);

                        }
                    }, getSceneType(), fromPage, DeviceIdProvider.getId(), videoSrc,listInput, requestIndex);
                }
            });
        }
    }

    // Anchor ads need child mode off, the feature enabled, and both the helper and its config
    // present; each missing part is logged and skipped.
    public void requestAnchorAd(int loadPosition) {
        // 此处判断下是否是儿童模式
        if (ConfigReader.isChildMode(getActivity())) {
            AppLog.d("SecondaryVideoDetailDelegate", "is child mode");
            return;
        }
        if (!anchorAdEnabled) {
            AppLog.d("SecondaryVideoDetailDelegate", "is not Support AdAnchor");
            return;
        }
        if (anchorAdRequestHelper == null) {
            AppLog.d("SecondaryVideoDetailDelegate", "mAnchorAdRequestHelper is null");
            return;
        }
        if (anchorAdConfig == null) {
            AppLog.d("SecondaryVideoDetailDelegate", "mAnchorAdConfigBean is null");
            return;
        }
        // Input comes from the single-ad helper first, then the mixed helper, otherwise null.
        AdsInput adsInput = vvAdsHelper != null ? vvAdsHelper.getAdsInput() :
                vvMixAdsHelper != null ? vvMixAdsHelper.getAdsInput() : null;

        anchorAdRequestHelper.setRequestParams(adsInput, videoListInput);
        anchorAdRequestHelper.loadAdsByTiming(loadPosition, pageItems, new VvAdsHelper.AdsCallback() {
            @Override
            public void onAdsSuccess(OnlineVideo adVideo) {
            }

            @Override
            public void onAdsItemReady(OnlineVideo adsVideo, AdsItem adsItem) {
                if (adsVideo == null || adsVideo.bindActivityInfo == null || adsItem == null) {
                    return;
                }
                // An ad that has already been exposed is not re-bound, so an anchor never replaces
                // one already seen.
                if (adsVideo.hasExposed) {
                    return;
                }
                if (videoListInput != null) {
                    adsVideo.adRequestId = videoListInput.reqId;
                }
                adsVideo.mixSessionId = sessionId;

                adsVideo.bindActivityInfo.adsItem = adsItem;
                // Expand and fill delays come from the anchor config held by this delegate when
                // the item becomes ready.
                adsVideo.bindActivityInfo.anchorExpandDelaySecond = anchorAdConfig.anchorExpandTiming;
                adsVideo.bindActivityInfo.anchorFillingDelaySecond = anchorAdConfig.buttonFillTiming;
                // biddingAd equal to 1 selects the bidding variant for the source name and avatar.
                adsVideo.bindActivityInfo.activityName = UgcSdkUnifyAdUtils.getSourceName(adsItem, adsItem.biddingAd == 1, null);
                adsVideo.bindActivityInfo.coverUrl = UgcSdkUnifyAdUtils.getAvatarUrl(adsItem, adsItem.biddingAd == 1, null);

                // Only a page already created for this video id shows the anchor; otherwise the
                // bound data waits on the video object.
                SmallVideoDetailDelegate delegate = findDetailDelegate(pagerAdapter, adsVideo.videoId);
                if (delegate != null) {
                    delegate.showAnchorAd();
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        // Without a presenter list the adapter is left unset and the preload flag stays unchanged.
        needsAdRefresh=false;
        if (presenter != null) {
            pageItems = presenter.getVideoList();
        }
        if (pageItems == null) {
            return;
        }
        if (presenter != null) {
            pagerAdapter = presenter.getPagerAdapter();
        }
        PagerAdapter adapter = this.pagerAdapter;
        if (adapter instanceof SmallVideoDetailViewAdapter) {
            ((SmallVideoDetailViewAdapter) adapter).setAdapterListener(new SmallVideoDetailViewAdapter.AdapterRefreshListener() {
                @Override
                public void onAdapterRefresh(boolean itemRemoved) {
                    // Removing an item forces auto-scroll back on before the slide-up state is
                    // passed to the play view.
                    if (itemRemoved) {
                        isAutoScroll = true;
                    }
                    SmallPlayControlView playView = getPlayControlView();
                    if (playView != null) {
                        playView.setIsSlideUp(isAutoScroll);
                    }

                }
            });
        }
        setupAdapter(pagerAdapter);
        pendingPreloadFlag = true;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    public boolean interceptPlay(PlayerBean playerBean) {
        // Once a video is selected, playback is no longer intercepted by the presenter.
        if (presenter != null && !isVideoSelected) {
            return presenter.interceptPlay(playerBean);
        }
        return false;
    }

    protected void refreshPlayConfig(){
        UgcSdkUtils.requestConfig(UgcSdkUtils.ConfigRequestScene.PLAY_VIDEO);
    }

    @Override
    protected void onBottomTipShow() {
        super.onBottomTipShow();
        applyBottomMargin(bottomTipView, 0);
        setTipVisible(bottomTipView, true);
    }

    protected boolean shouldShowGuide(){
        // The guide shows only if not released, ads are allowed, the current detail is not in
        // foreground, the page is neither 1002 nor 10, and the current video is not a search-hot
        // video; a null current video counts as allowed.
        if (released) {
            return false;
        }
        if (!canShowAd()) {
            return false;
        }
        SmallVideoDetailDelegate currentDelegate = getCurrentDetailDelegate();
        boolean isForeGround = false;
        if (currentDelegate != null) {
            isForeGround = currentDelegate.isForeground();
        }
        if (isForeGround) {
            return false;
        }

        if (pageFrom == 1002 || pageFrom == 10) {
            return false;
        }
        return this.currentVideo == null || !this.currentVideo.isSearchHotVideo;
    }

    @Override
    protected void onTopTipShow() {
        super.onTopTipShow();
        applyBottomMargin(topTipView, 0);
        setTipVisible(topTipView, true);
    }

    protected boolean handleBackPressed() {
        // Supported pages rebuild the back stack from the launch intent's source list; others go
        // back by pageFrom and sourceFrom.
        if (com.quadedor.vv.small.manager.SmallVideoManager2.getInstance().isPageSupported(pageFrom)) {
            return com.quadedor.vv.small.SmallVideoManager.getInstance().exportOnBackPressed(
                    com.quadedor.vv.small.manager.SmallVideoLifecycleManager.getInstance().getSourceList(getActivityContext(), getLaunchIntent()));
        } else {
            return com.quadedor.vv.small.SmallVideoManager.getInstance().exportOnBackPressed(pageFrom, sourceFrom);
        }
    }

    protected boolean isSpecialPageType() {
        return pageFrom == 11;
    }

    @Override
    public String getAutoScrollHostEntrance() {
        return adSource;
    }
    @Override
    public int getAutoScrollPageFrom() {
        return pageFrom;
    }

    public boolean isDetailPlaying() {
        SmallVideoDetailDelegate detailDelegate = getCurrentDetailDelegate();
        if (detailDelegate == null) {
            return false;
        }
        return detailDelegate.isPlaying();
    }

}
