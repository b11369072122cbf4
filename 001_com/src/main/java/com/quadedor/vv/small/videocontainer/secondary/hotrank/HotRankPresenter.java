/*
 * Drives a vertical pager of small videos fed by a hot rank feed. The constructor reads intent
 * extras. Depending on from_hot_dp, it either shows a locally cached video first and asks the
 * server for that video's rank position, falling back to the latest rank list, or goes straight to
 * setting up the feed loader. requestVideoFeeds fetches a loader shared through LoaderCache by
 * loaderKey and registers the presenter as its listener. The loader reports back through
 * onDataLoaded, onError and onRankItemsChanged, which rebuild the pageItems list that the adapter
 * from createPagerAdapter displays. Load tags 0, 2, 1 and 4 select replacing the list, appending
 * to it, buffering newer videos, or buffering and inserting them at the top.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import adapter.AggregationListAdapter;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.ShareEvent;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankParamsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankParamsOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import utils.ResourceUtils;
import utils.ListUtils;

import config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import api.ApiUrls;

import extra.ExtraArgsProvider;

/**
 * Presenter of the hot rank secondary video container.
 */
public class HotRankPresenter implements DetailContainerCallback, HotRankCallback {

    private ContainerView container;
    private HotRankDataConfig dataConfig;
    private HotRankDataSource dataLoader;
    private String sourceTag;
    private PagerAdapter pagerAdapter;
    /**
     * The adapter built in createPagerAdapter is handed this same list instance, so every change
     * here is followed by notifyDataSetChanged rather than a copy.
     */
    private List<SmallVideoDetailPageItem> pageItems = new ArrayList<>();
    /**
     * Newer videos delivered with tag 1 or 4 wait here until insertPendingVideos puts them at the
     * top of pageItems and clears the buffer.
     */
    private List<OnlineVideo> pendingVideos = new ArrayList<>();
    private DetailPageCallback detailPageCallback;

    private String videoId;
    private String rankId;
    private long rankVersion;
    private long risingRankVersion;
    private int listType;
    private int sortType;
    /**
     * One-based position of the video within its rank: requestRankParams reads the video list at
     * videoSeq - 1.
     */
    private int videoSeq;
    private int rankSeq;
    private boolean needHideHotBottom;
    private int fromSource;
    private boolean inFragment = false;
    private int videoDetailPageFrom;
    private String categoryId;
    /**
     * Rank id of the last entry in the most recent rank list, compared with rankId in
     * isSameRankAsLast to gate rank continuation.
     */
    private String lastRankId;
    /**
     * First entry of the most recent rank list; its rankSeq picks the rank requested when the
     * loader has no more videos.
     */
    private HotRankItemBean firstRankItem;
    private boolean fromHotDp;
    private String hotTitle;
    private int entranceType;
    private String hostEntrance;
    private String sourceFrom;
    private OnlineVideo video;
    /**
     * Set when a cached video was found for videoId. While true, pageItems is not cleared, so the
     * cached item stays on screen until the first tag 0 delivery clears the flag.
     */
    private boolean hasLocalVideo;
    /**
     * Ensures the cached video item is added to pageItems only once, on the first buildPageItems
     * call.
     */
    private boolean headerAdded;
    /**
     * Combined with the requested state in setRefreshEnabled2, so pull-to-refresh needs both to be
     * true.
     */
    public boolean canPullRefresh;
    private String loaderKey;
    private boolean isPendingLoad;
    /**
     * Cleared once a continuation is started from onPullStateChanged and restored by a tag 0
     * delivery while a load is pending. This stops the same pull from firing a second request.
     */
    private boolean canLoadMore = true;
    private boolean supportLoadMore = true;
    private boolean isDataReady = false;
    private String entrance;
    private boolean alwaysTopRank = false;
    /**
     * Video id at the loader's current position, captured when page items are built and read by
     * isCurrentVideo.
     */
    private String currentVideoId;

    public HotRankPresenter(ContainerView container, Intent intent,
                            String loaderKey, int listType, HotRankDataConfig dataConfig,
                            String sourceTag, int entranceType, int sortType, String entrance) {
        this.container = container;
        // The sourceTag argument is stored as sourceFrom. The sourceTag field comes from the
        // container's page link and is the value given to the pager adapter.
        this.sourceTag = container.getPageLink();
        this.listType = listType;
        this.sortType = sortType;
        this.entrance = entrance;
        this.loaderKey = loaderKey;
        this.dataConfig = dataConfig;
        this.sourceFrom = sourceTag;
        this.entranceType = entranceType;
        // Runs last because it may start network requests and create the loader, which read
        // listType, loaderKey, dataConfig, entranceType and sourceFrom assigned above.
        parseIntent(intent);
    }

    /**
     * Returns "" instead of failing for a list ListUtils reports empty or an index outside
     * 0..size-1. For example, videoSeq 3 with five ids gives index 2 and the third id, while
     * videoSeq 0 gives index -1 and "".
     */
    private String getListItemOrEmpty(int index, List<String> list) {
        String result = "";
        if (ListUtils.isEmpty(list)) {
            return result;
        }
        if (index < 0) {
            return result;
        }
        if (index >= list.size()) {
            return result;
        }
        result = list.get(index);
        return result;
    }

    /**
     * Looks up a cached video by videoId and publishes hotTitle to AppConfig. When a video is
     * found, buildPageItems later shows it as the first page before any rank data arrives.
     */
    private void loadLocalVideo() {
        AppConfig.setHotTitle(hotTitle);
        video = AppConfig.getVideo(videoId);
        if (video == null) {
            return;
        }
        hasLocalVideo = true;
        container.closePage();
    }

    private void parseIntent(Intent intent) {
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            // Absent extras fall back to 0, "" or false. The sequence and version extras arrive as
            // strings, and an empty string maps to 0.
            fromSource = bundle.getInt("from", 0);
            categoryId = bundle.getString("CATEGORY_ID", "");
            rankId = bundle.getString("current_rank_id", "");
            videoId = bundle.getString("current_video_id", "");
            String videoSeq = bundle.getString("current_video_seq");
            this.videoSeq = TextUtils.isEmpty(videoSeq) ? 0 : Integer.parseInt(videoSeq);
            String rankSeqStr = bundle.getString("current_rank_seq");
            this.rankSeq = TextUtils.isEmpty(rankSeqStr) ? 0 : Integer.parseInt(rankSeqStr);
            String from = bundle.getString("video_detail_page_from");
            this.videoDetailPageFrom = TextUtils.isEmpty(from) ? 0 : Integer.parseInt(from);
            this.inFragment = bundle.getBoolean("extra_is_in_fragment", false);
            this.needHideHotBottom = bundle.getBoolean("current_need_hidden_hot_bottom");
            String hotRankVersion = bundle.getString("current_rank_version", "");
            rankVersion = TextUtils.isEmpty(hotRankVersion) ? 0 : Long.parseLong(hotRankVersion);
            String hotRisingRankVersion = bundle.getString("current_rising_rank_version", "");
            risingRankVersion = TextUtils.isEmpty(hotRisingRankVersion) ? 0 : Long.parseLong(hotRisingRankVersion);
            alwaysTopRank = bundle.getBoolean("always_top_rank");
            fromHotDp = bundle.getBoolean("from_hot_dp");
            hostEntrance = intent.getStringExtra("video_detail_host_entrance");
            String title = bundle.getString("hot_title");
            if (!TextUtils.isEmpty(title)) {
                try {
                    // The title is URL-encoded. If decoding fails, the error is logged and
                    // hotTitle stays unset, so buildPageItems uses the cached video's own title
                    // instead.
                    hotTitle = URLDecoder.decode(title, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        // Without extras, fromHotDp stays false and the feed loader is set up directly from the
        // defaults.
        if (fromHotDp) {
            loadLocalVideo();
            // requestRankParams returns at once for an empty videoId, so on that path no loader is
            // created.
            requestRankParams(videoId);
        } else {
            requestVideoFeeds();
        }
    }

    /**
     * A rank continuation needs the page to support loading more and four conditions: a pending
     * load was requested, the last loaded rank is the current one, no continuation is already in
     * flight, and the data has been marked ready.
     */
    private boolean shouldLoadMore() {
        return supportLoadMore && isPendingLoad() && isSameRankAsLast()
                && canLoadMore && isDataReady;
    }

    /** Whether the page offers loading more at all (pull-up); on by default. */
    public void setSupportLoadMore(boolean supportLoadMore) {
        this.supportLoadMore = supportLoadMore;
    }

    private boolean isSameRankAsLast() {
        // TextUtils.equals treats two nulls as equal, so an unset rankId matches an unset
        // lastRankId.
        return TextUtils.equals(rankId, lastRankId);
    }

    private void requestHotRankList() {
        // Only the first entry of each returned list is read, and only for its version. The rank
        // list itself is not kept here.
        HotRankListInput input = new HotRankListInput(null, 0L, listType);
        EasyNet.startRequest(ApiUrls.HOT_RANK_LIST, input, new INetCallback<HotRankListOutput>() {
            @Override
            public void onSuccess(NetResponse<HotRankListOutput> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                HotRankListOutput data = response.getData();
                List<HotRankBean> hotRankBeans = data.hotRankInfos;
                List<HotRankBean> risingRankBeans = data.risingRankInfos;
                if (!ListUtils.isEmpty(risingRankBeans)) {
                    HotRankBean hotRankBean = risingRankBeans.get(0);
                    risingRankVersion = hotRankBean.risingHotRankVersion;
                }
                // The loader is created only when the hot list has entries. An empty hot list, an
                // empty response or a failure leaves dataLoader null, and later calls that need it
                // return early.
                if (!ListUtils.isEmpty(hotRankBeans)) {
                    HotRankBean hotRankBean = hotRankBeans.get(0);
                    rankVersion = hotRankBean.hotRankVersion;
                    requestVideoFeeds();
                    // Runs after requestVideoFeeds so the loader exists. If it holds no videos
                    // yet, buildPageItems starts a refresh.
                    buildPageItems();
                }
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
    }

    private void requestRankParams(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        HotRankParamsInput input = new HotRankParamsInput(videoId);
        input.listType = listType;
        EasyNet.startRequest(ApiUrls.HOT_RANK_PARAMS_URL, input, new INetCallback<HotRankParamsOutput>() {
            @Override
            public void onSuccess(NetResponse<HotRankParamsOutput> response) {
                if (response == null || response.getData() == null) {
                    // Fall back to the latest rank list when the video's rank is unknown
                    requestHotRankList();
                    return;
                }
                HotRankParamsOutput data = response.getData();
                rankId = data.rankId;
                rankSeq = data.rankSeq;
                videoSeq = data.videoSeq;
                // Replaces the intent's video id with the id at the server's position. For
                // example, videoSeq 1 picks the first entry of videoList, and an out-of-range
                // position yields "".
                HotRankPresenter.this.videoId = getListItemOrEmpty(data.videoSeq - 1, data.videoList);
                rankVersion = data.hotRankVersion;
                risingRankVersion = data.hotRisingRankVersion;
                requestVideoFeeds();
                buildPageItems();
            }

            @Override
            public void onFailure(NetException e) {
                // Fall back to the latest rank list when the video's rank cannot be fetched
                requestHotRankList();
            }
        });
    }

    private void requestVideoFeeds() {
        HotRankVideoFeedsInput input = new HotRankVideoFeedsInput();
        // With the bottom hidden, the request names a rank through specifyRankSeq with nextType 3.
        // Otherwise it continues after lastVideoId with nextType 1.
        if (needHideHotBottom) {
            input.nextType = 3;
            input.specifyRankSeq = rankSeq;
        } else {
            input.nextType = 1;
            input.lastVideoId = videoId;
        }
        input.lastVideoSeq = videoSeq;
        input.lastRankSeq = rankSeq;
        input.forward = 1;
        input.returnLastVideo = true;
        input.hotRankVersion = rankVersion;
        input.risingHotRankVersion = risingRankVersion;
        input.listType = listType;
        // Start from the first rank when requested
        if (alwaysTopRank || ExtraArgsProvider.shouldStartFromTopRank(entranceType, sourceFrom)) {
            input.nextType = 3;
            input.specifyRankSeq = 1;
        }
        // Loaders are shared through LoaderCache by loaderKey, so an existing loader is reused and
        // the new input is discarded. The listener is added to both a new and a reused loader.
        dataLoader = LoaderCache.getInstance().get(loaderKey);
        if (dataLoader == null) {
            dataLoader = new HotRankDataLoader(input, fromSource, categoryId,
                    rankId, rankVersion, risingRankVersion, listType, sortType, entrance, dataConfig);
            LoaderCache.getInstance().put(loaderKey, dataLoader);
        }
        // The presenter is added as a listener on every call, whether the loader is new or came
        // from the cache.
        dataLoader.addListener(this);
    }

    /**
     * An empty list clears firstRankItem but leaves lastRankId as it was. A null last entry also
     * leaves lastRankId unchanged, while a last entry without a rank bean sets it to null.
     */
    private void updateBoundaryItems(List<HotRankItemBean> list) {
        if (ListUtils.isEmpty(list)) {
            firstRankItem = null;
            return;
        }
        HotRankItemBean item = list.get(list.size() - 1);
        if (item != null) {
            lastRankId = item.getHotRankBean() == null ? null : item.getHotRankBean().rankId;
        }
        this.firstRankItem = list.get(0);
    }

    /**
     * Returns null when the container is neither an activity nor a fragment, or when a fragment is
     * not attached.
     */
    private FragmentActivity getActivity2() {
        FragmentActivity activity = null;
        if (container instanceof FragmentActivity) {
            activity = (FragmentActivity) container;
        } else if (container instanceof Fragment) {
            activity = ((Fragment) container).getActivity();
        }
        return activity;
    }

    /**
     * Type 0 refreshes the loader. Any other type first continues the loader's own paging, and
     * only once that is exhausted and shouldLoadMore passes does it start the next rank. Otherwise
     * it tells the user there is nothing more.
     */
    @Override
    public void requestLoad(int type) {
        if (dataLoader == null) {
            return;
        }
        if (type == 0) {
            dataLoader.refreshAndLoad(true);
            return;
        }
        if (dataLoader.hasMore()) {
            dataLoader.loadMoreData();
        } else if (shouldLoadMore()) {
            HotRankVideoFeedsInput input = new HotRankVideoFeedsInput();
            input.listType = listType;
            input.nextType = 3;
            // Null when no rank list has been received yet. The loader is reconfigured with this
            // input and then refreshed with tag 1.
            input.specifyRankSeq = firstRankItem == null ? null : firstRankItem.getHotRankBean().rankSeq;
            ((HotRankDataLoader) dataLoader).setInput(input);
            ((HotRankDataLoader) dataLoader).refresh(true, 1);
        } else {
            container.showTip(ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc));
        }
    }

    @Override
    public void setDetailPageCallback(DetailPageCallback detailPageCallback) {
        this.detailPageCallback = detailPageCallback;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPageChanged(int position) {
        if (dataLoader != null) {
            // The position indexes pageItems, so the page list must match the pager's pages when
            // this is called.
            String videoKey = pageItems.get(position).getVideoKey();
            dataLoader.setCurrentPosition(position, videoKey);
        }
    }

    @Override
    public void onShareEvent(ShareEvent event) {

    }

    @Override
    public List<SmallVideoDetailPageItem> buildPageItems() {
        // Show the locally cached video once, before the rank feed arrives
        if (video != null && !headerAdded) {
            container.closePage();
            video.hostEntrance = hostEntrance;
            // The cached item gets a HotRankInfo whose title is the decoded hotTitle, or the
            // video's title when no title was passed.
            SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItem(video, 0, null, null);
            OnlineVideo v = item.getOnlineVideo();
            HotRankInfo info = new HotRankInfo();
            info.rankTitle = TextUtils.isEmpty(hotTitle) ? video.title : hotTitle;
            item.status = entranceType;
            v.setHotRankInfo(info);
            item.setOnlineVideo(v);
            item.status = entranceType;
            pageItems.add(item);
            headerAdded = true;
            // Returns early, so the loader's videos are not added on this first call. A later call
            // or onDataLoaded adds them.
            return pageItems;
        }
        if (dataLoader == null) {
            return pageItems;
        }
        List<OnlineVideo> videos = dataLoader.getVideos();
        if (ListUtils.isEmpty(videos)) {
            // The page is hidden only when no cached video is on screen. The refresh's results
            // arrive later through onDataLoaded.
            if (!hasLocalVideo) {
                container.onPageHidden();
            }
            dataLoader.refreshAndLoad(!needHideHotBottom);
        }
        // Keep the local video item while it is still shown
        if (!hasLocalVideo) {
            pageItems.clear();
        }
        // When the loader holds no videos, this loop adds nothing and pageItems keeps only what
        // was already there.
        int size = videos.size();
        for (int i = 0; i < size; i++) {
            OnlineVideo video = videos.get(i);
            if (video == null) {
                continue;
            }
            video.hostEntrance = hostEntrance;
            // Each item's index is its position in the loader's list. Null entries are skipped but
            // still take up an index.
            SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItemWithFrom(video, i, null, null, fromSource);
            item.status = entranceType;
            pageItems.add(item);
        }
        try {
            // If the current position is outside the loader's list, the exception is logged and
            // the previous currentVideoId is kept.
            currentVideoId = dataLoader.getVideos().get(dataLoader.getCurrentPosition()).getVideoId();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return pageItems;
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        FragmentActivity act = getActivity2();
        // The adapter reads detailPageCallback once, here, so setDetailPageCallback must be called
        // first for the callback to reach the pages.
        pagerAdapter = new SmallVideoDetailViewAdapter(act, sourceTag, pageItems, false, detailPageCallback);
        SmallVideoDetailViewAdapter adapter = ((SmallVideoDetailViewAdapter) pagerAdapter);
        adapter.setPageFromFlag(sourceFrom);
        return pagerAdapter;
    }

    @Override
    public void onError(int loadTag, NetException e) {
        // The tags match those of onDataLoaded. Every tag, including any not listed, ends by
        // clearing the loading state below.
        switch (loadTag) {
            case 0:
                container.showTip(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_fail));
                container.setRefreshResult(-1);
                break;
            case 1:
                container.updateLoadingState(null);
                break;
            case 2:
                container.showTip(ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail));
                break;
            case 4:
                container.updateLoadingState(null);
                break;
        }
        container.updateLoadingState(null);
    }

    @Override
    public void destroy() {
        // Unregistering matters because the loader may outlive this presenter in LoaderCache.
        // Without it, the loader would keep calling back into a destroyed page.
        if (pageItems != null) {
            pageItems.clear();
        }
        if (pagerAdapter != null) {
            ((AggregationListAdapter) pagerAdapter).release();
        }
        if (dataLoader != null) {
            dataLoader.removeListener(this);
        }
    }

    @Override
    public void onDataLoaded(List<OnlineVideo> list, int tag) {
        final int length = list.size();
        if (container == null) {
            return;
        }
        // The page is closed before the empty check, so an empty delivery still dismisses it and
        // then shows either the empty view or a no-more tip.
        container.closePage();
        if (ListUtils.isEmpty(list)) {
            Logger.d("HotRankPresenter", "onDataChanged: list is empty");

            if (ListUtils.isEmpty(pageItems)) {
                container.showEmptyView();
            } else {
                container.showTip(ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc));
            }
            return;
        }
        // Every non-empty delivery is also stored in AppConfig before it is applied here.
        AppConfig.putVideos(list);
        switch (tag) {
            case 0:
                // A fresh list re-arms rank continuation, but only while a pending load is
                // requested.
                if (isPendingLoad()) {
                    canLoadMore = true;
                }
                if (!hasLocalVideo) {
                    ((AggregationListAdapter) pagerAdapter).setState(-2);
                    pageItems.clear();
                } else {
                    // Refresh the local item when the feed starts with the same video
                    if (!ListUtils.isEmpty(pageItems) && !ListUtils.isEmpty(list) &&
                            pageItems.get(0).getTabType() == 1 &&
                            TextUtils.equals(pageItems.get(0).getOnlineVideo().getVideoId(), list.get(0).getVideoId())) {
                        ((AggregationListAdapter) pagerAdapter).notifyItemCallback(pageItems.get(0));
                        container.notifyFirstVideo(list.get(0));
                    }
                    // The first fresh list ends the cached-video mode, so later tag 0 deliveries
                    // clear pageItems.
                    hasLocalVideo = false;
                }
                for (int i = 0; i < list.size(); i++) {
                    OnlineVideo video = list.get(i);
                    video.hostEntrance = hostEntrance;
                    SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItemWithFrom(video, i, null, null, fromSource);
                    item.status = entranceType;
                    pageItems.add(item);
                }
                // Forced reset to zero is enabled only around the data change and scroll, then
                // turned off again so later swipes behave normally.
                VerticalViewPager coverPager = ((SecondaryVideoContainerFragment) container).getViewPager();
                if (coverPager != null) {
                    coverPager.setForceResetZero(true);
                }
                pagerAdapter.notifyDataSetChanged();
                container.scrollToPosition(dataLoader.getCurrentPosition(), true, false);
                container.showTip(null);
                if (coverPager != null) {
                    coverPager.setForceResetZero(false);
                }
                break;
            case 2:
                // The appended videos form the tail of the loader's list, so their indexes
                // continue from there. For example, 10 new videos in a list now 30 long get
                // indexes 20 through 29.
                int start = dataLoader.getVideos().size() - length;
                for (int i = 0; i < length; i++) {
                    OnlineVideo video = list.get(i);
                    if (video == null) {
                        continue;
                    }
                    video.hostEntrance = hostEntrance;
                    SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItemWithFrom(video, start + i, null, null, fromSource);
                    item.status = entranceType;
                    pageItems.add(item);
                }
                pagerAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Newer videos are only buffered and are not shown until insertPendingVideos runs.
                // Adding them at index 0 keeps the latest delivery ahead of earlier ones.
                pendingVideos.addAll(0, list);
                pagerAdapter.notifyDataSetChanged();
                break;
            case 4:
                pendingVideos.addAll(0, list);
                container.updateLoadingState(null);
                // Offset -1 with scrollToTop lands the pager on the last inserted video. For
                // example, three pending videos scroll to page 2.
                insertPendingVideos(-1, true);
                if (container.getRefreshLayout() != null) {
                    // Pull-to-refresh stays enabled only while the loader reports more pages
                    // above.
                    container.getRefreshLayout().setRefreshEnabled(dataLoader.hasPullMore());
                }
                pagerAdapter.notifyDataSetChanged();
                container.scrollToPosition(dataLoader.getCurrentPosition(), true, false);
                break;
        }
        container.showTip(null);
        ((AggregationListAdapter) pagerAdapter).setState(-1);
    }

    @Override
    public void loadNextPage(int pageSrc) {
        if (dataLoader == null) {
            return;
        }
        // When the loader has no more pages to pull, the loading indicator is cleared so it does
        // not spin forever.
        if (dataLoader.hasPullMore()) {
            dataLoader.loadNextPage(pageSrc);
        } else {
            container.updateLoadingState(null);
        }
    }

    @Override
    public void setRefreshEnabled2(boolean enabled) {
        if (container == null) {
            return;
        }
        if (container.getRefreshLayout() == null) {
            return;
        }
        container.getRefreshLayout().setRefreshEnabled(enabled && canPullRefresh);
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 while no loader exists.
        int pos = -1;
        if (dataLoader != null) {
            pos = dataLoader.getCurrentPosition();
        }
        return pos;
    }

    @Override
    public void onRankItemsChanged(List<HotRankItemBean> list1) {
        // The boundary items are updated before the list reaches the fragment, so shouldLoadMore
        // and requestLoad see the new first and last ranks.
        updateBoundaryItems(list1);
        ((SecondaryVideoContainerFragment) container).setHotRankList(list1);
    }

    @Override
    public String getEmptyHint() {
        // A hint is given only when a loader exists, has nothing more to load and the container is
        // present; otherwise the result is null.
        if (dataLoader == null) {
            return null;
        }
        if (dataLoader.hasMore()) {
            return null;
        }
        if (container == null) {
            return null;
        }
        return ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc);
    }

    /**
     * Part of shouldLoadMore: no rank continuation starts until this is set true.
     */
    public void setDataReady(boolean isReady) {
        this.isDataReady = isReady;
    }

    @Override
    public void onPullStateChanged(int state) {
        switch (state) {
            case 0:
                // State 0 only shows a no-data tip, and state 4 only clears the loading indicator.
                container.showTip(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data));
                break;
            case 2:
                // requestLoad(2) runs before canLoadMore is cleared, because shouldLoadMore also
                // checks canLoadMore. Clearing it first would block the request.
                if (shouldLoadMore()) {
                    requestLoad(2);
                    canLoadMore = false;
                } else {
                    container.showTip(ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc));
                }
                break;
            case 4:
                container.updateLoadingState(null);
                break;
        }
    }

    /**
     * Part of shouldLoadMore. It also decides whether a tag 0 delivery re-arms canLoadMore.
     */
    public void setPendingLoad(boolean pendingLoad) {
        isPendingLoad = pendingLoad;
    }

    public boolean isPendingLoad() {
        return isPendingLoad;
    }

    /**
     * Switches to another rank and passes it on to the data loader.
     *
     * @param _rankId
     * @param rankVersion1
     * @param risingRankVersion1
     * @param rankSeq1
     */
    public void updateRank(String _rankId, long rankVersion1, long risingRankVersion1, int rankSeq1, int listType1) {
        // The fields change even when no HotRankDataLoader exists, so a later requestVideoFeeds
        // uses the new rank. The loader call carries the id, version, sequence and list type, but
        // not the rising rank version.
        rankId = _rankId;
        rankVersion = rankVersion1;
        risingRankVersion = risingRankVersion1;
        rankSeq = rankSeq1;
        listType = listType1;
        if (dataLoader instanceof HotRankDataLoader) {
            ((HotRankDataLoader) dataLoader).updateHotRankData(_rankId, rankVersion1, rankSeq1, listType1);
        }
    }

    @Override
    public void onNegativeFeedback(NegativeFeedbackEvent negativeFeedbackEvent, int positionInTotal) {
        // Only events from another scene are handled. The pager then moves without animation to
        // the page after the one the feedback came from. For example, position 2 with 5 pages
        // moves to page 3.
        if (!negativeFeedbackEvent.isOtherScene) {
            return;
        }
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        if (count > 1) {
            int toPosition = positionInTotal + 1;
            if (toPosition <= count && pagerAdapter != null) {
                AggregationListAdapter adapter = (AggregationListAdapter) pagerAdapter;
                adapter.setCurrentItem(toPosition, false);
            }
        }
    }

    @Override
    public void insertPendingVideos(int offset, boolean scrollToTop) {
        if (ListUtils.isEmpty(pendingVideos)) {
            return;
        }
        // The item on screen is remembered before anything is inserted, so the adapter can be told
        // which video to keep in place.
        VerticalViewPager videoCoverPager = ((SecondaryVideoContainerFragment) container).getViewPager();
        int currentItem = videoCoverPager == null ? 0 : videoCoverPager.getCurrentItem();
        SmallVideoDetailPageItem currentPageItem = pageItems.get(currentItem);
        ((AggregationListAdapter) pagerAdapter).setState(-2);

        int size = pendingVideos.size();
        // Inserting from the end of the buffer at index 0 keeps the buffer's order. For example,
        // a, b, c become the first three pages in that order.
        for (int i = size - 1; i >= 0; i--) {
            OnlineVideo item = pendingVideos.get(i);
            item.hostEntrance = hostEntrance;
            SmallVideoDetailPageItem pageItem = PlayerBeanFactory.createPageItemWithFrom(item, 0, null, null, fromSource);
            pageItem.status = entranceType;
            pageItems.add(0, pageItem);
        }
        // Every page index is renumbered because the inserted items were all created with index 0
        // and the existing items have shifted.
        for (int j = 0; j < pageItems.size(); j++) {
            SmallVideoDetailPageItem item = pageItems.get(j);
            item.setPageIndex(j);
        }
        ((AggregationListAdapter) pagerAdapter).setVideoIdNeedKeepPosition(currentPageItem.getVideoKey(), -1);
        pagerAdapter.notifyDataSetChanged();
        container.scrollToPage(size + offset, scrollToTop);
        ((AggregationListAdapter) pagerAdapter).setState(-1);
        // The buffer is cleared so the same videos are never inserted twice.
        pendingVideos.clear();
    }

    /**
     * Builds page items from the loader's videos like buildPageItems, but without the cached
     * header, host entrance or status. Items are marked video type 10 and appended without
     * clearing pageItems.
     */
    public List<SmallVideoDetailPageItem> buildLoaderPageItems() {
        if (dataLoader == null) {
            return pageItems;
        }
        List<OnlineVideo> videos = dataLoader.getVideos();
        if (ListUtils.isEmpty(videos)) {
            // The page is hidden when the loader holds no videos, and the loop then adds nothing.
            container.onPageHidden();
        }
        int size = videos.size();
        for (int i = 0; i < size; i++) {
            OnlineVideo video = videos.get(i);
            if (video == null) {
                continue;
            }
            SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItemWithFrom(video, i, null, null, fromSource);
            item.setVideoType(10);
            pageItems.add(item);
        }
        try {
            currentVideoId = dataLoader.getVideos().get(dataLoader.getCurrentPosition()).getVideoId();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return pageItems;
    }

    @Override
    public boolean isCurrentVideo(PlayerBean playerBean) {
        // Returns false until a current video id has been captured by one of the page-building
        // methods.
        if (playerBean == null || TextUtils.isEmpty(currentVideoId)) {
            return false;
        }
        return currentVideoId.equals(playerBean.videoId);
    }
}
