package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingView;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.CommonExtraParam;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.model.ModelListener;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R$color;
import com.quadedor.vv.export.R$dimen;
import com.quadedor.vv.export.R$id;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.SmallVideoDetailLoadMoreFooterView;
import com.quadedor.vv.online.widget.UgcUploaderForVideoAppBarLayoutBehavior;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.hotspotindicator.HotSpotIndicator;
import com.quadedor.vv.small.network.input.EffectConfigInput;
import com.quadedor.vv.small.network.output.EffectConfigOutput;
import com.quadedor.vv.small.preload.push.PreloadPushEvent;
import com.quadedor.vv.small.sdk.vvads.AnchorAdRequestHelper;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvMixAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvNativeAdHelper;
import com.quadedor.vv.small.survey.SurveyOptionUtils;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankDataConfig;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenter;
import com.torviria.vbaseres.token.SymbolType;

import ad.AdManager;
import api.ApiUrls;
import bottom.DividerItemDelegate;
import card.CardInfo2;
import common.ActivityUtils;
import common.ClearScreenListener;
import common.ListUtils;
import common.ResourceUtils;
import common.StringUtils2;
import common.ThemeIconUtils;
import common.ViewUtils2;
import device.DeviceUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import event.AutoScrollDismissEvent;
import event.EventBase;
import event.HeaderUiEvent;
import event.SurveyShowEvent;
import event.VideoDetailFgResumeEvent;
import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import refresh.RefreshContract;
import report.UgcEventReporter;
import resume.ResumeAware;

@SuppressFBWarnings({
        "SIC_INNER_SHOULD_BE_STATIC_ANON",
        "URF_UNREAD_FIELD",
})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate implements RefreshContract.Callback, ModelListener {
    protected ImageView backButton;
    protected ImageView bottomIconView;
    protected View downloadGuideView;
    protected EffectConfigOutput.SdkPackage sdkPackage;
    protected RelativeLayout detailRootLayout;
    protected int pendingPosition;
    protected String forbidUseNetMark;
    public VvAdsHelper vvAdsHelper;
    protected VvMixAdsHelper vvMixAdsHelper;
    protected VvMixAdsHelper mixAdsHelperAlt;
    protected DividerItemDelegate bottomController;
    protected VvNativeAdHelper nativeAdHelper;
    public boolean pendingPreloadFlag;
    protected View searchBarView;
    private boolean visibleState;
    private boolean hasStartedPlay;
    protected int currentPosition;
    private boolean cardSuppressed;
    protected DetailContainerCallback presenter;
    protected UgcSeekBarRelativeLayout seekBarLayout;
    protected DetailCallback pageAdapter;
    protected CardInfo2 infoController;
    protected String preloadVideoId;
    protected ViewStub hotTitleStub;
    protected String fromChannel;
    private AnchorAdRequestHelper anchorAdRequestHelper;
    protected ViewStub hotHasToNextStub;
    protected int relatedJumpFromPageFrom;
    protected HotSpotIndicator hotSpotIndicator;
    protected String entryFrom;
    protected TextView hotHasToNextText;
    protected View hotTitleContainer;
    protected boolean activeFeedback;
    protected RelativeLayout relatedVideoLayout;
    protected HotRankDataConfig hotRankDataSource;
    protected boolean pageInitialized;
    protected boolean isDetailVisible = false;
    protected boolean directBack = false;
    private String lastRankVideoId = "";
    protected boolean hasPendingAd = false;
    protected int loadCount = 0;
    protected int adsPageType = 2;
    protected boolean inFragment = false;
    protected ContainerView container;
    protected DetailPageCallback detailView;

    public void resetAdHelpers() {
        if (vvAdsHelper != null) {
            vvAdsHelper.reset();
        }
        if (nativeAdHelper != null) {
            nativeAdHelper.reset();
        }
        if (vvMixAdsHelper != null) {
            vvMixAdsHelper.reset();
        }
        if (mixAdsHelperAlt != null) {
            mixAdsHelperAlt.reset();
        }
        if (anchorAdRequestHelper != null) {
            anchorAdRequestHelper.resetRefreshCount();
        }
    }

    public void updateHeaderOffset(float progress) {
        ViewUtils2.updateAlpha(detailRootLayout, progress);
        ViewUtils2.setAlpha(hotHasToNextText, progress);
        ViewUtils2.setAlpha(relatedVideoLayout, progress);
        ViewUtils2.setAlpha(hotSpotIndicator, progress);
    }

    protected boolean hasNextItem() {
        // A next item exists only when there is at least one entry after pageIndex. For example,
        // with 3 items and pageIndex 1, index 2 is the next item.
        return hasPageItems()
                && !ListUtils.isEmpty(pageItems)
                && pageItems.size() > pageIndex + 1;
    }

    protected void setBottomMargin(int bottomMargin) {
        int bottomMargin1 = bottomMargin;
        // On a tablet in portrait the bottom margin is forced to 0 whatever the caller passes.
        if (DeviceUtils.isTablet(getContext()) && !isLandscape) {
            bottomMargin1 = 0;
        }

        if (bottomLayer != null) {
            ViewGroup.LayoutParams lp = bottomLayer.getLayoutParams();
            // The margin is applied only when the bottom layer sits in a RelativeLayout. Other
            // parent types are left unchanged.
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).bottomMargin = bottomMargin1;
                bottomLayer.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void updateSeekBarVisible(@Nullable OnlineVideo video) {
        // With no video the bar is hidden, so a stale bar never stays on screen.
        if (video == null) {
            SeekBarManager.getInstance().setVisible(false);
            return;
        }

        // The seek bar is hidden for ad types, except UGC native ads, and for image sets, types
        // 10001 and 10002, and browser live ads. Only ordinary videos get a draggable bar.
        if ((AdManager.getInstance().isAdType(video.type) && video.isUgcNativeAd == false)
                || video.isImageSet || video.type == 10001
                || video.type == 10002) {
            SeekBarManager.getInstance().setVisible(false);
        } else if (video.isBrowserLiveAd) {
            SeekBarManager.getInstance().setVisible(false);
        } else {//非广告设置拖拽条可见
            SeekBarManager.getInstance().setVisible(true);
        }
    }

    // 判断当前页是否为安全页面
    protected boolean isSafePosition(int position) {
        if (ListUtils.isEmpty(pageItems)) {
            return false;
        }

        // Any position past the end is unsafe. A negative position other than 0 is not rejected
        // here and would reach get(position - 1).
        if (position > pageItems.size() - 1) {
            return false;
        }

        if (position == 0) {
            return true;
        }

        OnlineVideo video = pageItems.get(position - 1).getOnlineVideo();
        if (video != null && video.getType() == 3) {
            return false;
        }
        // The next neighbour is checked only when one exists, so the last position skips this
        // check.
        if (pageItems.size() > (position + 1)) {
            video = pageItems.get(position + 1).getOnlineVideo();
            if (video != null && video.getType() == 3) {
                return false;
            }
        }
        return true;
    }

    protected boolean isSpecialPageType() {
        return pageType == 1
                || pageType == 5
                || pageType == 6
                || pageType == 7
                || pageType == 9
                || pageType == 18
                || pageType == 21
                || pageType == 4
                || pageType == 52;
    }

    public void resetVisible() {
        isVisibleToUser = false;
    }

    // 判断当前位置的视频是否为指定videoId
    public boolean isCurrentVideoId(String videoId) {
        // The size check keeps get(pageIndex) from running past the end. A null or empty id never
        // matches.
        if (TextUtils.isEmpty(videoId) || ListUtils.isEmpty(pageItems) || pageItems.size() <= pageIndex) {
            return false;
        }
        SmallVideoDetailPageItem pageItem = pageItems.get(pageIndex);
        return pageItem != null && videoId.equals(pageItem.getVideoKey());
    }

    protected boolean isConfigDisabled() {
        return !ConfigReader.isDetailEnabled(getActivity());
    }

    public void updateCardState() {
        if (infoController != null) {
            // The card may show only while playback has not started, the page is not in the
            // visible state and the card is not suppressed. Any one of these hides it.
            infoController.setShowEnabled(!hasStartedPlay && !visibleState && !cardSuppressed);
        }
    }

    protected void refreshSeekBar() {
        // The stored seek bar layout is handed back to the shared SeekBarManager before visibility
        // is recomputed for the current page's video.
        unbindSeekBar();
        OnlineVideo video = getVideoAt(pageIndex);
        if (video != null) {
            updateSeekBarVisible(video);
        }
    }

    protected boolean isDetailPageReady() {
        return detailView != null
                && detailView.isShowing()
                && !UgcUploaderForVideoAppBarLayoutBehavior.debugCrashOnAnimationStart;
    }

    public void setCardVisible(boolean isVisible) {
        if (infoController != null) {
            infoController.setVisible(isVisible);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AppConfig.isDebug()) {
            Logger.d("SecondaryVideoDetailDelegate", "setUserVisibleHint isVisibleToUser " + isVisibleToUser);
        }

        // Once the delegate is released, visibility changes are ignored entirely, so neither the
        // page controller nor the base class sees them.
        if (isReleased()) {
            return;
        }

        DetailPageController presenter = getDetailPageController();
        if (presenter == null) {
            return;
        }

        if (isVisibleToUser) {
            selectPage(pageIndex);

            //监听是否为广告
            if (!isCurrentVideoAd()) {
                presenter.resume(true);
            }

        } else {
            // Hiding always pauses with the reason tag "4_1", whether or not the current item is
            // an ad.
            presenter.pause("4_1");
        }
        //放在最后调
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void releaseLoadMoreFooter() {
        if (swipeLayout != null) {
            View footerView = swipeLayout.getFooterView();
            if (footerView instanceof SmallVideoDetailLoadMoreFooterView) {
                ((SmallVideoDetailLoadMoreFooterView) footerView).onDestory();
            }
        }
    }

    protected boolean isSdkPackageValid() {
        if (sdkPackage == null) {
            return false;
        } else if (StringUtils2.isEmpty(sdkPackage.downloadUrl)
                || StringUtils2.isEmpty(sdkPackage.fileName)
                || StringUtils2.isEmpty(sdkPackage.packageName)
                || StringUtils2.isEmpty(sdkPackage.version)
                || StringUtils2.isEmpty(sdkPackage.iconUrl)) {
            Logger.d("guide_view", "sdkPackage invalid");
            return false;
        } else {
            return true;
        }
    }

    public void setInfoController(CardInfo2 infoController) {
        this.infoController = infoController;
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
            // For page type 9, jumping to position 0 also sends a page-change notification
            // explicitly, with the last argument true. Other page types rely only on the pager.
            if (pageType == 9 && position == 0) {
                notifyPageChanged(position, false, true);
            }
        }
    }

    @SuppressFBWarnings({"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
    protected void setClearScreen(boolean isClear) {
        // This writes a static flag, so every screen that reads ClearScreenListener sees the
        // change, not just this delegate.
        ClearScreenListener.clearScreen = isClear;
    }

    @Override
    protected boolean isSameVideo(int i1, int i3) {
        OnlineVideo vi = getVideoAt(i1);
        OnlineVideo vn = getVideoAt(i3);
        // Two positions count as the same video only when both exist and share a non-empty
        // videoId. Missing or empty ids never compare equal.
        return vi != null && vn != null && !TextUtils.isEmpty(vi.videoId)
                && !TextUtils.isEmpty(vn.videoId) && vi.videoId.equals(vn.videoId);
    }

    public void detachPresenter() {
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * 设置是否支持上拉加载更多
     */
    protected void setHotRankLoadMore(boolean supportLoadMore) {
        if (presenter instanceof HotRankPresenter) {
            ((HotRankPresenter) presenter).setSupportLoadMore(supportLoadMore);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoScrollViewDismissEvent(AutoScrollDismissEvent event) {
        Logger.d("AutoScrollManager", "second onAutoScrollViewDismissEvent");
        OnlineVideo currentVideo = getVideoAt(currentPosition);
        if (currentVideo == null) {
            return;
        }
        HostEntranceManager.getInstance().onAutoScrollDismiss(this, currentVideo.videoId);
    }

    @Override
    public void onLoadMore() {
        // Reason 2 marks a load-more request. Load-more support is switched on first so a hot rank
        // presenter accepts it.
        int loadMoreReason = 2;
        setHotRankLoadMore(true);
        if (presenter != null) {
            presenter.loadData(loadMoreReason);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReallyResumeEvent(EventBase event) {
        if (!TextUtils.isEmpty(forbidUseNetMark)) {
            // This handler runs only for the resume event whose tag matches the mark set when
            // network use was held back. Other resume events pass through untouched.
            if (TextUtils.equals(forbidUseNetMark, event.tag)) {
                requestEffectConfig();
                // This restores the position that was saved while the page waited for the matching
                // resume event.
                scrollToPosition(pendingPosition);
                SurveyOptionUtils.checkAndShowSurvey(pageItems, errorLayout, pageIndex, SecondaryVideoDetailDelegate.this);
                if (presenter != null && presenter instanceof ResumeAware) {
                    ((ResumeAware) presenter).onReallyResume(null, event);
                }
                // The mark is cleared after one match, so the deferred config request, scroll and
                // survey check run at most once per mark.
                forbidUseNetMark = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoHideAndShowHeaderUiEvent(HeaderUiEvent event) {
        if (event == null) {
            return;
        }
        ContainerView view = container;
        if (view == null) {
            return;
        }
        // The event carries the hash of its target container. Events aimed at other containers are
        // dropped, so several detail pages can coexist.
        if (event.containerHash != view.hashCode()) {
            return;
        }
        if (hasBackButton()) {
            ViewUtils2.setVisibility(bottomIconView, event.show ? View.VISIBLE : View.GONE);
        } else {
            ViewUtils2.setVisibility(bottomIconView, View.GONE);
        }
        if (hasSearchBar() && searchBarView != null) {
            ViewUtils2.setVisibility(searchBarView, event.show ? View.VISIBLE : View.GONE);
        }
        if (backButton != null) {
            ViewUtils2.setVisibility(backButton, event.show ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurveyShowEvent(SurveyShowEvent event) {
        if (bottomController == null) {
            return;
        }
        bottomController.setSurveyShowing(event.isShowing);
        ViewUtils2.setVisibility(headerView, event.isShowing ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcSdkPushPreloadEvent(PreloadPushEvent event) {
        if (presenter == null) {
            return;
        }
        // The flag lets only the first push preload through to the presenter. It is cleared
        // afterwards, and later pushes are ignored until something sets it again.
        if (!pendingPreloadFlag) {
            return;
        }
        // ugcsdk推送的视频列表的预加载通知
        presenter.onPushPreload(event);
        pendingPreloadFlag = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDetailFgRealResumeInFgEvent(VideoDetailFgResumeEvent event) {
        // This cast assumes the container is always a Fragment. A container of any other type
        // throws ClassCastException here.
        Fragment hostFragment = (Fragment) container;
        Fragment fragment = hostFragment.getParentFragment();
        if (fragment == null) {
            return;
        }
        // The event is matched by the parent fragment's hash, so only the delegate hosted under
        // that fragment becomes visible.
        if (event.fragmentHash != fragment.hashCode()) {
            return;
        }
        setUserVisibleHint(true);
    }

    public void setHeaderAlpha(float progress) {
        if (bottomController != null) {
            bottomController.setAlpha(progress);
        }
        ViewUtils2.setAlpha(hotTitleContainer, progress);
        if (backButton != null) {
            ViewUtils2.setVisibility(backButton,
                    (progress == 0f || AdSmallVideoSlidingView.sIsOpened) ? View.GONE : View.VISIBLE);
            backButton.setAlpha(progress);
            backButton.setEnabled(true);
        }
        int backResId = SmallVideoManager.getInstance().getDetailBackIconResId();
        // The themed icon is applied only when the manager supplies a non-zero resource id.
        // Otherwise the existing icon is kept.
        if (backButton != null && backResId != 0) {
            ThemeIconUtils.applyThemeIcon(backButton, SymbolType.VTOOLBAR_ICON, 1073247,
                    R$color.kxk_color_titlebar_page_icon_dark, backResId);
        }
        if (hasBackButton() && bottomIconView != null) {
            ViewUtils2.setVisibility(bottomIconView, View.VISIBLE);
            bottomIconView.setAlpha(progress);
            bottomIconView.setEnabled(true);
        }
        if (hasBackButton() && bottomIconView != null) {
            ViewUtils2.setVisibility(bottomIconView, View.VISIBLE);
            bottomIconView.setAlpha(progress);
            bottomIconView.setEnabled(true);
        }
        if (hasSearchBar() && searchBarView != null) {
            ViewUtils2.setVisibility(searchBarView, View.VISIBLE);
            searchBarView.setAlpha(progress);
            searchBarView.setEnabled(true);
        }
    }

    public void setDetailVisible(boolean isDetailVisible) {
        this.isDetailVisible = isDetailVisible;
    }

    @Override
    public void onPanelShow(int loadCount) {
        super.onPanelShow(loadCount);
        if (bottomController != null) {
            bottomController.setVisibility(View.GONE);
        }
        setStatusBarVisibility(View.INVISIBLE);
        SmallVideoManager.getInstance().onLazyLoadVideoRightPage(getContext(), -1, null);
        updateBottomLayout(true);
    }

    public void setDetailCallback(DetailCallback callback) {
        this.pageAdapter = callback;
    }

    protected void handleBackPressed() {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        if (inFragment) {
            // Inside a fragment, the manager may close the detail fragment itself. Only when it
            // declines does this fall back to the activity's back handling.
            if (!SmallVideoManager.getInstance().specialCloseVideoDetailFragment()) {
                activity.onBackPressed();
            }
        } else {
            // Outside a fragment, the leave event is reported before finishing the activity.
            UgcEventReporter.getInstance().reportLeave(2);

            activity.finish();
        }
    }

    public void onLayerStateChanged(boolean changed) {
    }

    protected int getEffectivePageType() {
        // Page type 11 reports the page type it was opened from, so related-video jumps are
        // treated like their source page.
        if (pageType == 11) {
            return relatedJumpFromPageFrom;
        }
        return pageType;
    }

    protected void unbindSeekBar() {
        SeekBarManager.getInstance().setSeekBarLayout(seekBarLayout);
    }

    @Override
    public void onPanelHide() {
        super.onPanelHide();
        if (bottomController != null) {
            bottomController.restore();
        }
        SmallVideoManager.getInstance().onLazyLoadVideoRightPage(getContext(), -1, null);
    }

    protected void updateAdScene() {
        // An extra parameter for the source overrides the ad scene. Otherwise the scene comes from
        // the page type, and unknown types keep the current adsPageType, which starts at 2.
        CommonExtraParam commonExtraParam = AppConfig2.getExtraParam(fromSource);
        if (commonExtraParam != null) {
            adsPageType = commonExtraParam.adScene;
            return;
        }
        switch (pageType) {
            case 602:
            case 603:
            case 635:
            case 634:
            case 637:
            case 636:
                adsPageType = 6;
                break;

            case 604:
            case 605:
                adsPageType = 8;
                break;

            case 624:
                adsPageType = 10;
                break;
            case 639:
                adsPageType = 12;
                break;
            default:
        }
    }

    protected void requestEffectConfig() {
        EffectConfigInput effectConfigInput = new EffectConfigInput();
        effectConfigInput.configType = "4";

        EasyNet.startRequest(ApiUrls.EFFECT_CONFIG, effectConfigInput, new INetCallback<EffectConfigOutput>() {
            @Override
            public void onFailure(NetException e) {
                // On failure, page type 110 hides the download guide so it never shows without a
                // package.
                if (pageType == 110) {
                    ViewUtils2.setVisibility(downloadGuideView, View.GONE);
                }
            }

            @Override
            public void onSuccess(NetResponse<EffectConfigOutput> response) {
                EffectConfigOutput output = response.getData();
                if (output != null) {
                    // Page type 110 uses the complete SDK package and all other types the regular
                    // one. A null output leaves the previous package in place.
                    if (pageType == 110) {
                        sdkPackage = output.sdkCompletePackage;
                    } else {
                        sdkPackage = output.sdkPackage;
                    }
                }
                if (pageType == 110) {
                    if (sdkPackage == null) {
                        ViewUtils2.setVisibility(downloadGuideView, View.GONE);
                    } else if (!ListUtils.isEmpty(pageItems) && pageIndex == pageItems.size() - 1) {
                        showDetailPage();
                    }
                }
            }
        });
    }

    protected void setStatusBarVisibility(int visibility) {
        if (rootView == null) {
            return;
        }
        View statusBar = rootView.findViewById(R$id.view_status_bar);
        if (statusBar == null) {
            return;
        }
        ViewUtils2.setVisibility(statusBar, visibility);
    }

    @Override
    protected void onPageChanged(int page) {
        super.onPageChanged(page);
        // loadCount is overwritten with the page index on each change.
        loadCount = page;
        notifyPageChanged(page, false, false);
    }

    protected SmallVideoDetailPageItem getPageItemAt(int position) {
        if (ListUtils.isEmpty(pageItems)) {
            Logger.warn("SecondaryVideoDetailDelegate",
                    "getCurrentSmallVideoDetailPageItem return for mSmallVideoList isEmpty");
            return null;
        }
        if (position >= 0 && position < pageItems.size()) {
            return pageItems.get(position);
        }
        // The warning logs pageIndex rather than the requested position, so the logged value may
        // differ from the one that failed.
        Logger.warnArgs("SecondaryVideoDetailDelegate", "getCurrentSmallVideoDetailPageItem return for error pos ",
                pageIndex, pageItems.size());
        return null;
    }

    protected boolean isNotSpecialPage() {
        // This returns true only when directBack is set and the page type is none of the listed
        // types.
        return pageType != 1
                && pageType != 6
                && pageType != 5
                && pageType != 202
                && pageType != 203
                && pageType != 2
                && pageType != 34
                && pageType != 35
                && pageType != 36
                && pageType != 8
                && directBack;
    }

    protected void updateBottomLayout(boolean isGone) {
        // When hidden, the extra bottom height is 0. Otherwise the views are lifted by the
        // aggregation tip height.
        int bottomHeightDiff = isGone ? 0 : ResourceUtils.getDimensionPixelSize(R$dimen.aggregation_tip_bottom_height);
        boolean siWinLand = WindowUtils.isInMultiWindowMode() && ActivityUtils.isLandscape();
        // 分屏横屏时状态栏始终不可见
        setStatusBarVisibility(siWinLand ? View.INVISIBLE : (isGone ? View.INVISIBLE : View.VISIBLE));
        setViewBottomMargin(bottomLayer, bottomHeightDiff);
        setViewBottomMargin(frameView, bottomHeightDiff);
        setViewBottomMargin(bottomFrame, bottomHeightDiff);
        if (rootView == null) {
            return;
        }
        // In split-screen landscape the bottom views are always hidden, whatever the caller asked
        // for.
        if (siWinLand == true) {
            isGone = true;
        }
        applyViewVisibility(bottomLayer, isGone);
        applyViewVisibility(frameView, isGone);
        applyViewVisibility(bottomFrame, isGone);
        if (rootView == null) {
            return;
        }
        View footerContainer = rootView.findViewById(R$id.frame_footer_view);
        if (footerContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) footerContainer.getLayoutParams();
            // The footer gets the opposite margin: the tip height when the bottom views are
            // hidden, and 0 when they are shown.
            params.bottomMargin = isGone ? ResourceUtils.getDimensionPixelSize(R$dimen.aggregation_tip_bottom_height) : 0;
            footerContainer.setLayoutParams(params);
        }
    }

}
