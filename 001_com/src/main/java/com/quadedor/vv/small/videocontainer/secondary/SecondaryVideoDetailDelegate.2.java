package com.quadedor.vv.small.videocontainer.secondary;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import adapter.AggregationListAdapter;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.ShareEvent;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.clearscreen.ClearScreenTracker;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.downloadguide.ReportBean;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvMixAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvNativeAdHelper;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import com.torviria.widget.edittext.VEditText;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;

import bottombar.DividerItemDelegate;

import alg.AlgReportManager;

import dispatch.EventDispatcher;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import log.Logger;

import events.CurrentVideoEvent;
import events.DetailPauseEvent;

import playerevent.PlayerErrorEvent;

import extra.ExtraArgsProvider;

import preload.PreLoadDetailEvent;

@SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD"})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate
    implements listener.PageNotifier.Callback, com.quadedor.vv.baselibrary.model.DataCallback {
    protected ContainerView container;

    public void updateTopSearchHint() {

        boolean show = shouldShowSearchBar();
        ViewUtils2.setVisibility(searchBarView, show ? View.VISIBLE : View.GONE);

        // In lite mode, a hidden search bar needs no hint. Outside lite mode the hint is still
        // refreshed while the bar is hidden.
        if (AppConfig.isLiteMode() && !show) {

            return;
        }

        if (searchTextView == null) {
            return;
        }

        String hint = getSearchHint();

        // An empty hint, or the AB switch turned off (it defaults to on), falls back to the
        // default resource string.
        if (TextUtils.isEmpty(hint)
            || !SmallVideoManager.getInstance().getBooleanAbTest("isShowTopSearchEditBarHint", true,
                getHostActivity(), fromChannel)) {
            hint = ResourceUtils.getString(R.string.ugc_top_edit_search_edit_word_default);
        }

        searchTextView.setText(hint);

    }

    protected Set<String> exposedVideoIds = new HashSet<>();

    @Override
    protected void onScaleChanged(boolean startChange, Matrix matrix) {
        super.onScaleChanged(startChange, matrix);

        if (startChange) {

            boolean isScalePlayerView = false;
            BasePlayControlView playControlView = getPlayControlView();

            if (playControlView != null) {
                PlayerView playerView = playControlView.getPlayerView();
                if (playerView != null) {
                    isScalePlayerView = playerView.isScalePlayerView();
                }
            }

            if (matrix != null && !isScalePlayerView) {
                float[] values = new float[9];
                matrix.getValues(values);

                float scaleX = values[Matrix.MSCALE_X];

                if (scaleX > 1.0f) {
                    // While zooming, the bottom margin follows the scale. At scaleX 1.0 it is the
                    // full bar height, at 1.25 it is half, and at 1.5 it is zero. Above 1.5 the
                    // result goes negative.
                    int targetAlpha = Float.valueOf((1 - (scaleX - 1) / 0.5f) *
                            com.quadedor.vv.small.immersive.ImmersiveUtils.getBottomBarHeight())
                        .intValue();
                    updateBottomMargin(targetAlpha);
                }
            }

            // Whatever was computed above, the margin ends at 0 during a scale change, because
            // this call runs last.
            updateBottomMargin(0);

            ViewUtils2.setVisibility(topBarView, View.GONE);

            if (shouldShowBottomIcon()) {

                ViewUtils2.setVisibility(bottomIconView, View.GONE);
            }
            if (shouldShowSearchBar()) {

                ViewUtils2.setVisibility(searchBarView, View.GONE);
            }
            ViewUtils2.setVisibility(backButton, View.GONE);

        } else {

            updateBottomMargin(com.quadedor.vv.small.immersive.ImmersiveUtils.getBottomBarHeight());

            ViewUtils2.setVisibility(topBarView, View.VISIBLE);

            // Once the bottom margin and top bar are restored, clear-screen mode keeps the bottom
            // icon, search bar and back button hidden.
            if (isClearScreen) {
                return;
            }

            if (shouldShowBottomIcon()) {

                ViewUtils2.setVisibility(bottomIconView, View.VISIBLE);
            }
            if (shouldShowSearchBar()) {

                ViewUtils2.setVisibility(searchBarView, View.VISIBLE);
            }
            ViewUtils2.setVisibility(backButton, View.VISIBLE);
        }
    }

    private FragmentActivity cachedActivity;
    private boolean pendingFlagC;

    @Override
    public void onBottomHiddenChanged(boolean flag) {
        this.pendingFlagC = flag;
        if (this.bottomController != null) {
            this.bottomController.setHidden(flag);
        }
        refreshBottomView();
    }

    public SmallVideoDetailDelegate findDelegateByVideoId(PagerAdapter adapter, String videoId) {

        if (adapter instanceof SmallVideoDetailViewAdapter) {

            BaseView view = ((SmallVideoDetailViewAdapter) adapter).findExposableViewByVideoId(videoId);

            if (view instanceof SmallVideoDetailView) {
                return ((SmallVideoDetailView) view).mSmallVideoDetailDelegate;
            }
        }
        return null;
    }

    public void onPause() {
        Logger.d("SecondaryVideoDetailDelegate",
            "INTO_DETAIL onPause mIsLightLoadSecondFragmentUi " + isDetailVisible);
        if (isDetailVisible) {

            lightload.LightLoadTracker.getInstance().reset();
        }

        syncPlayProgressToShare();
    }

    protected void onDownloadGuideClick() {
        // 点击引导蘑菇点击引导浮层上报
        ReportBean bean = new ReportBean();
        bean.status = getTabTypeKey();
        bean.popSource = getSourceTag();
        bean.fromChannel = fromChannel;
        bean.pos = String.valueOf(selectedPosition);
        ReportFacade.onTraceImmediateEvent("004|070|01|203", bean);

        if (downloadGuideType == 5
            || downloadGuideType == 1) {

        } else if (downloadGuideType == 7) {
            openMiniApp();
        } else {
            this.downloadGuideCallback = new callback.GuideCallback() {

            };
            com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance().startDownload();
        }
    }

    public void onFullScreenBack(FullScreenBackEvent event) {

        // The index is looked up before the null check on event, so a null event would throw here
        // when presenter is set. Later branches also read event fields without a check.
        int positionToChange = presenter != null ? presenter.indexOf(event.video) : -1;

        if (event != null && event.video != null) {

            event.video.isSwitchOrientation = true;
        }

        if (positionToChange >= 0) {

            // When the video is already in the list, the pager jumps to it without animation
            // instead of replacing an item.
            viewPager.setCurrentItem(positionToChange, false);
        } else if (event.needReplace && event.landscape == savedOrientation) {

            OnlineVideo currentVideo = event.video;
            currentVideo.sceneType = event.sceneType;
            currentVideo.showLongClickSwitchPlayModel =
                getUgcFragmentParam() != null && getUgcFragmentParam().showLongClickSwitchPlayModel;

            Logger.d("for_landscape",
                "positionToChange:" + selectedPosition + "--- old videoId:" + currentVideoId);

            currentVideo.orientationChangeShare = true;
            ((AggregationListAdapter) pagerAdapter).getDataList().get(selectedPosition).hasAudio = true;
            ((AggregationListAdapter) pagerAdapter).setUpdatingPosition(selectedPosition);
            List<SmallVideoDetailPageItem> items = ((AggregationListAdapter) pagerAdapter).getDataList();
            items.set(selectedPosition, PlayerBeanFactory.createPageItem(event.video, selectedPosition));
            ((AggregationListAdapter) pagerAdapter).setPlayingPosition(-1);

            pagerAdapter.notifyDataSetChanged();
            ((AggregationListAdapter) pagerAdapter).setUpdatingPosition(-1);

        } else if (selectedPosition >= 0) {

            viewPager.setCurrentItem(selectedPosition, false);
        }

        updateControlLayout();

        SmallPlayControlView baseControlView = getPlayControlView();

        if (baseControlView != null) {
            baseControlView.updateSeekBarLayout();
        }

        SeekBarManager.getInstance().setLayoutChanged(true);

        // Posting defers the video event until after the pager has handled the item change above.
        viewPager.post(() -> postVideoEvent());

    }

    protected void updateCurrentVideoId(int positionToChange) {

        OnlineVideo item = getVideoAt(positionToChange);

        if (item == null) {
            return;
        }

        FragmentActivity activity = getHostActivity();

        if (activity == null) {
            return;
        }

        // A pause event is built only when the video id actually changes. The id is then always
        // updated to the item's id.
        if (TextUtils.isEmpty(currentVideoId) || !TextUtils.equals(currentVideoId, item.videoId)) {

            int toHash = activity.hashCode();
            new DetailPauseEvent(item.getVideoId(), toHash).sceneType = item.sceneType;
        }
        currentVideoId = item.videoId;
    }

    @Override
    public void onShare(ShareEvent event) {
        super.onShare(event);

        updatePlayState(selectedPosition, false, false);
    }

    protected Intent buildUgcMainPageIntent(String referral) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a deep link to the UGC main page. When the selected position is in range, details
        // of the selected video are appended so the target can continue it.
        Uri.Builder builder = Uri.parse("ugcvideo://ugc_main_page?backurl=DEFAULT").buildUpon();
        builder.appendQueryParameter("ugc_referral", referral);
        builder.appendQueryParameter("back_anim",
            String.valueOf(1));

        // 自动播放的视频传递过去 url videoId cover timeOut
        SmallVideoDetailPageItem smallVideoDetailPageItem = (selectedPosition >= 0 && selectedPosition < smallVideoList.size())
            ? smallVideoList.get(selectedPosition)
            : null;
        OnlineVideo onlineVideo = smallVideoDetailPageItem != null
            ? smallVideoDetailPageItem.onlineVideo
            : null;

        if (onlineVideo != null) {

            builder.appendQueryParameter("videoId", onlineVideo.videoId);
            builder.appendQueryParameter("url", onlineVideo.getPlayUrl());
            builder.appendQueryParameter("cover",
                onlineVideo.getCoverUrl());
            builder.appendQueryParameter("timeout",
                String.valueOf(onlineVideo.realTimeout));
            builder.appendQueryParameter("publishTime",
                String.valueOf(onlineVideo.dataGenerateTime));
            builder.appendQueryParameter("width",
                String.valueOf(onlineVideo.getPlayWidth()));
            builder.appendQueryParameter("height",
                String.valueOf(onlineVideo.getPlayHeight()));

        }
        // 设置 URI
        intent.setData(Uri.parse(builder.build().toString()));
        // NEW_TASK is added so the intent can be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void onGlobalLayout() {
        if (rootView == null) {
            if (AppConfig.isDebug()) {
                Logger.d("SecondaryVideoDetailDelegate",
                    "onGlobalLayout return for root is null");
            }
            return;
        }
        if (AppConfig.isDebug()) {
            Logger.d("SecondaryVideoDetailDelegate", "INTO_DETAIL second onGlobalLayout ");
        }
        if (isDetailVisible) {
            // Posting runs the reload after the current layout pass. It only happens while the
            // detail page is visible.
            rootView.post(() -> onGlobalLayoutReload());
        }
    }

    protected void updateDownloadGuide(int showPosition) {
        if (!canShowDownloadGuide) {
            ViewUtils2.setVisibility(downloadGuideView, View.GONE);
            return;
        }

        // fromType 110 never shows or hides the guide here; its visibility is left unchanged.
        if (fromType == 110) {
            return;
        }

        SmallVideoDetailPageItem item = (showPosition >= 0 && showPosition < smallVideoList.size())
            ? smallVideoList.get(showPosition)
            : null;

        if (item == null) {
            return;
        }

        OnlineVideo onlineVideo = item.getOnlineVideo();
        // Videos of type 3 never show the guide.
        if (onlineVideo == null || onlineVideo.getType() == 3) {
            ViewUtils2.setVisibility(downloadGuideView, View.GONE);
            return;
        }

        if (!com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
            .canShow(onlineVideo.source, activeFeedback, fromType)) {
            return;
        }

        // The guide appears only from page index downloadGuideStyle onward, on a valid ad
        // position, and only when it is not already showing.
        boolean isCurrentPosShow = showPosition >= downloadGuideStyle;
        boolean isCurrentAdsShow = isAdsPositionValid(showPosition);
        boolean isGuideViewInvisible =
            downloadGuideView != null && (downloadGuideView.getVisibility() == View.GONE
                || downloadGuideView.getVisibility() == View.INVISIBLE);

        Logger.debugFormat("guide_view",
            "canshow = %s>>posValid = %s>>adsValid = %s,invisible=%s", canShowDownloadGuide,
            isCurrentPosShow, isCurrentAdsShow, isGuideViewInvisible);
        if (isCurrentPosShow && isCurrentAdsShow && isGuideViewInvisible) {

            if (downloadGuideView != null) {
                TranslateAnimation secondEntryAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f);
                //设置动画持续时间
                secondEntryAnimation.setDuration(200);

                // 延500ms展示
                downloadGuideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDetailPage();
                        downloadGuideView.startAnimation(secondEntryAnimation);
                    }
                }, 500L);
            }

            // This flag is set on every qualifying call, even when the exposure has already been
            // reported.
            hasReachedPlayPosition = true;

            // 每个视频只上报一次曝光
            if (exposedVideoIds.contains(currentVideoId)) {
                return;
            }

            // Type 7 is the open-app guide, which is counted under the "active" keys and preloads
            // the shown page. Search (fromType 109) counts only a daily value.
            if (downloadGuideType == 7) {
                com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
                    .addTodayCount("btn_expose_today_cnt_active");
                com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
                    .addTotalCount("btn_has_expose_cnt_active");

                preloadVideoAt(showPosition);

            } else if (fromType == 109) {
                com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
                    .addTodayCount("search_invalid_today_expose_cnt");
            } else {
                com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
                    .addTodayCount("btn_expose_today_cnt_new");
                com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
                    .addTotalCount("btn_has_expose_cnt_new");
            }

            // 曝光上报
            ReportBean bean = new ReportBean();
            bean.status = getTabTypeKey();
            bean.popSource = getSourceTag();
            bean.fromChannel = fromChannel;
            bean.pos = String.valueOf(selectedPosition);
            ReportFacade.onTraceImmediateEvent("004|070|02|203", bean);
            exposedVideoIds.add(currentVideoId);
        }
    }

    public List<OnlineVideo> getNextPreloadVideos() {
        try {
            // Preloading runs only when the config value is 1, which is the default. Any exception
            // is swallowed and the method returns null.
            int needRefreshWithCache = ConfigReader.getInt(
                KxkGlobalConfig.needRefreshWithCache, 1, getHostActivity());
            if (1 == needRefreshWithCache) {
                if (!ListUtils.isEmpty(smallVideoList)) {
                    int currentItem = viewPager == null ? 0 : viewPager.getCurrentItem();
                    List<OnlineVideo> preLoadVideoList = new ArrayList<>();
                    // The scan starts after the current page. It returns null when the current
                    // page is the last one, or an empty list when no candidate is found.
                    int currentPlayPosition = currentItem + 1;
                    if (currentPlayPosition >= smallVideoList.size()) {
                        return null;
                    }
                    OnlineVideo onlineVideo = null;
                    for (int i = currentPlayPosition; i < smallVideoList.size(); i++) {
                        SmallVideoDetailPageItem pageItem = smallVideoList.get(i);
                        if (pageItem == null) {
                            continue;
                        }
                        OnlineVideo temp = pageItem.onlineVideo;

                        // The first unexposed video of type 1 is chosen, and its isPreLoad flag is
                        // cleared before it is returned.
                        if (temp != null && !temp.hasExposed && temp.type
                            == 1) {
                            onlineVideo = temp;
                            onlineVideo.isPreLoad = false;
                            break;
                        }
                    }
                    if (onlineVideo != null) {
                        preLoadVideoList.add(onlineVideo);
                    }
                    return preLoadVideoList;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onNegativeFeedback(NegativeFeedbackEvent event) {
        // A feedback from another scene is ignored unless its hash is -1 or matches this page.
        if (event.isOtherScene && (event.hash != -1 && event.hash != getPageHash())) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        // The current item is captured before the presenter handles the feedback, so the ad
        // helpers below remove the page that was shown.
        SmallVideoDetailPageItem currentPageItem = getPageItem(getCurrentPageIndex());

        SmallVideoDetailDelegate delegate = getDetailDelegate();
        if (delegate != null) {
            // A true result from the detail delegate means it handled the feedback itself, so
            // nothing else is refreshed.
            boolean shouldCurrentPos = delegate.interceptNegativeFeedback(currentItem, viewPager);
            if (shouldCurrentPos) {
                return;
            }
        }

        if (presenter != null) {
            presenter.onNegativeFeedback(event, currentItem);
        }

        // The load counter is reset to the current index so later ad insertion counts from here.
        loadCount = currentItem;

        if (nativeAdHelper != null) {
            nativeAdHelper.removeItem(currentPageItem);
            // The VV ad queue is cleared only when a native ad helper exists.
            if (vvAdsHelper != null) {
                vvAdsHelper.clear();
            }
        }

        if (mixAdsHelperAlt != null) {
            mixAdsHelperAlt.removeItem(currentPageItem);
        }

        if (vvMixAdsHelper != null) {
            vvMixAdsHelper.removeItem(currentPageItem);
        }
        ClearScreenTracker.track(3);
        refreshPage(false);
    }

    protected boolean activeFeedback;

    public void maybeInsertAd(int currentPosition) {

        if (!com.quadedor.vv.small.sdk.vvads.VvAdsConfig.getInstance()
            .isEnabled(getAdSceneType(), adSource)) {
            return;
        }
        if (this.vvAdsHelper == null) {
            return;
        }
        lastInsertPosition = computeAdOffset();
        // An ad is inserted only when the computed offset lies beyond the current position. The
        // offset is stored whether or not an ad is inserted.
        if (lastInsertPosition > currentPosition) {
            OnlineVideo adVideo = this.vvAdsHelper.getNextAdVideo();
            this.insertAdIfAllowed(adVideo);
        }
    }

    @Override
    protected FragmentActivity getHostActivity() {

        // The activity is cached on first success. A null result is not cached, so it is retried
        // on the next call.
        if (cachedActivity != null) {
            return cachedActivity;
        }

        return this.container instanceof SecondaryVideoContainerFragment
            ? (cachedActivity = ((SecondaryVideoContainerFragment) this.container).getActivity())
            : null;
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    public void onPauseWithReport() {
        reportPageDuration();

        Logger.d("SecondaryVideoDetailDelegate",
            "INTO_DETAIL onPause mIsLightLoadSecondFragmentUi " + isDetailVisible);
        if (isDetailVisible) {

            lightload.LightLoadTracker.getInstance().reset();
        }
    }

    public void updateNativeAds(int adsPosition) {
        if (nativeAdHelper != null) {
            nativeAdHelper.updateAds(smallVideoList, pagerAdapter);
        }
    }

    protected void updateStoreState(String aggregationId, int isStore,
        List<SmallVideoDetailPageItem> items) {
        // Every item with a matching aggregation id gets the store flag. Null or empty input does
        // nothing.
        if (!TextUtils.isEmpty(aggregationId) && !ListUtils.isEmpty(items)) {
            for (SmallVideoDetailPageItem item : items) {
                OnlineVideo onlineVideo = item.getOnlineVideo();
                if (onlineVideo == null || !aggregationId.equals(onlineVideo.aggregationId)) {
                    continue;
                }
                onlineVideo.isStore = isStore;
            }
        }
    }

    private String hotRankExtra;

    protected boolean hasHotBottom;

    public void onPlayerError(PlayerErrorEvent event) {
        handlePlayerError();
    }

    public void showDownloadGuideOpen() {
        if (!activeFeedback) {
            // This switches the guide to type 7 and the matching copywriting, unless feedback is
            // active.
            downloadGuideType = 7;
            String downloadCopywritingStr = com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
                .getCopywriting(downloadGuideType, 100,
                    activeFeedback, fromType);
            ViewUtils2.setText(downloadStatusText, downloadCopywritingStr);
        }
    }

    protected void setupAttachListener() {

        View targetView = viewPager;
        if (targetView == null) {
            return;
        }

        targetView.addOnAttachStateChangeListener(

            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // In lite mode the current video is resolved 500 ms after attach. Otherwise it
                    // is resolved at attach time and only reported after the delay.
                    if (AppConfig.isLiteMode()) {
                        viewPager.postDelayed(() -> reportCurrentVideo(), 500L);
                    } else {

                        SmallVideoDetailDelegate delegate = getCurrentDelegate();
                        OnlineVideo item = delegate != null ? delegate.getCurrentOnlineVideo() : null;
                        if (item == null) {
                            return;
                        }
                        viewPager.postDelayed(() -> reportVideo(item), 500L);
                    }
                }

                private void reportCurrentVideo() {
                    SmallVideoDetailDelegate delegate = getCurrentDelegate();
                    OnlineVideo item = null;
                    if (delegate != null) {
                        item = delegate.getCurrentOnlineVideo();
                    }
                    if (item == null) {
                        return;
                    }

                    // 上报当前展示的视频所在页面
                    EventDispatcher.getDefault().post(new CurrentVideoEvent(fromType, item.videoId));
                }

                private void reportVideo(OnlineVideo item) {
                    // 上报当前展示的视频所在页面
                    EventDispatcher.getDefault().post(new CurrentVideoEvent(fromType, item.videoId));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
    }

    public void onPreLoadDetail(PreLoadDetailEvent preLoadDetailEvent) {

        FragmentActivity activity = getHostActivity();
        if (activity == null || preLoadDetailEvent == null) {
            Logger.d("SecondaryVideoDetailDelegate", "onPreLoadDetailEvent return for activity is null ");
            return;
        }

        int toHash = activity.hashCode();
        // The preload applies only to the activity whose hash the event carries.
        if (toHash != preLoadDetailEvent.hash) {
            Logger.d("SecondaryVideoDetailDelegate", "onPreLoadDetailEvent return for not current");
            return;
        }
        if (ListUtils.isEmpty(smallVideoList)) {
            Logger.d("SecondaryVideoDetailDelegate",
                    "onPreLoadDetailEvent return for mSmallVideoList is null ");
            return;
        }

        // A SecondaryPreloadPresenter uses the source and data preload path. Any other presenter
        // takes the light-load path; if presenter is null, that call throws.
        if (presenter instanceof SecondaryPreloadPresenter) {
            ((SecondaryPreloadPresenter) presenter).preLoad(preLoadDetailEvent.source, preLoadDetailEvent.data);
        } else {
            this.presenter.doPreLoadDataByLight(preLoadDetailEvent);
        }
    }

    /**
     * 更新下载蘑菇状态
     */
    public void updateDownloadGuideState() {
        // Active feedback hides the guide, shows the search field and blocks later guide display.
        // Otherwise the guide falls back to type -1 copywriting with progress 0.
        if (activeFeedback) {
            ViewUtils2.setVisibility(downloadGuideView, View.INVISIBLE);
            ViewUtils2.setVisibility(searchEditText, View.VISIBLE);
            canShowDownloadGuide = false;
        } else {
            downloadGuideType = -1;
            String downloadCopywritingStr = com.quadedor.vv.small.downloadguide.DownloadGuideManager.getInstance()
                .getCopywriting(downloadGuideType, 0,
                    activeFeedback, fromType);
            ViewUtils2.setText(downloadStatusText, downloadCopywritingStr);
        }
    }

    @Override
    public DetailPageController getPageController() {

        // No page controller is handed out while the host is hidden.
        if (hostHidden) {
            return null;
        }

        return super.getDefaultPageController();
    }

    protected boolean hasLightLoadItem(List<SmallVideoDetailPageItem> mDatas) {
        if (ListUtils.isEmpty(mDatas)) {
            return false;
        }

        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            SmallVideoDetailPageItem mDatum = mDatas.get(i);
            if (mDatum == null || mDatum.getOnlineVideo() == null) {
                continue;
            }

            // A load UI type of 2 marks a light-load item. Null items and items without a video
            // are skipped.
            if (mDatum.getOnlineVideo().mLoadUiType == 2) {
                return true;
            }
        }

        return false;
    }

    public void updateHotRank(List<HotRankItemBean> hotRankItemBeanList) {
        if (this.bottomController != null) {
            this.bottomController.setHotRankList(hotRankItemBeanList);
        }
    }

    private long currentRisingRankVersion;

    private String lastRankVideoId = "";

    protected void reportSlideAlg(int currentPosition) {
        // The reported video is the one at selectedPosition, not at the passed position. The
        // passed position only decides direction: 0 means forward past this.currentPosition, and 1
        // means backward or the same position.
        OnlineVideo currentOnlineVideo = getVideoAt(selectedPosition);
        if (currentOnlineVideo == null) {
            return;
        }

        AlgVideoData eventData = new AlgVideoData();
        eventData.itemId = currentOnlineVideo.videoId;
        eventData.reqId = currentOnlineVideo.ugcReqId;
        eventData.traceId = currentOnlineVideo.traceId;
        eventData.sceneType = currentOnlineVideo.sceneType;
        eventData.slideType = currentPosition > this.currentPosition ? 0 : 1;
        eventData.partnerVideoId = currentOnlineVideo.partnerVideoId;
        eventData.hostSource = currentOnlineVideo.hostSource;
        String hostEntrance = currentOnlineVideo.hostEntrance;
        eventData.hostEntrance = hostEntrance;
        eventData.src = currentOnlineVideo.src;
        eventData.videoType = currentOnlineVideo.videoType;
        eventData.isFirstVideo = currentOnlineVideo.isFirstVideo;
        eventData.isAdContent = currentOnlineVideo.isAdsType() ? 1 : 0;

        AlgReportManager.getInstance().report(eventData);

        if (!TextUtils.isEmpty(hostEntrance)) {
            ExtraArgsProvider.setHostEntrance(hostEntrance);
        }

        if (!ListUtils.isEmpty(smallVideoList)) {
            // The first list item's key is recorded on every slide, not the current one.
            SmallVideoDetailPageItem smallVideoDetailPageItem = smallVideoList.get(0);
            if (smallVideoDetailPageItem != null) {
                tracker.FirstVideoTracker.getInstance().setVideoKey(smallVideoDetailPageItem.getVideoKey());
            }
        }
    }

    protected boolean isDetailVisible = false;
    public VvAdsHelper vvAdsHelper;
    protected VvMixAdsHelper vvMixAdsHelper;
    protected VvMixAdsHelper mixAdsHelperAlt;
    protected VvNativeAdHelper nativeAdHelper;

    protected boolean hasPendingAd = false;
    protected int loadCount = 0, lastInsertPosition;
    protected String currentVideoId;
    protected String adSource = "other";
    protected boolean feedbackReported;
    protected boolean hasReachedPlayPosition;
    protected boolean hostHidden;
    protected boolean browserCardCanGuide;
    protected boolean canShowDownloadGuide;
    protected int downloadGuideStyle;
    protected int currentPosition, downloadGuideType;
    protected long enterTime;
    protected View downloadGuideView;
    protected callback.GuideCallback downloadGuideCallback;
    protected TextView downloadStatusText, searchTextView;
    protected ViewStub relatedVideoStub;
    protected DividerItemDelegate bottomController;
    protected ImageView backButton, bottomIconView;
    protected View searchBarView;
    protected boolean savedOrientation;

    protected DetailContainerCallback presenter;

    protected VEditText searchEditText;
    protected card.CardInfo2 infoController;
    protected String fromChannel;

}
