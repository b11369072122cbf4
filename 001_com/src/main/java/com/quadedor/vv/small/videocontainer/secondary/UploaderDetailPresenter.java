/*
 * Feeds the detail pager from a single growing list of page items, which the pager adapter also
 * holds. getItems starts the first load lazily. requestPage picks between paging the uploader's
 * list and the recommend flow, depending on whether an uploader id is known. Both paths end in
 * onPageLoaded, which advances pageNum, the cursor and hasMore, appends the videos, notifies the
 * adapter and closes load-more. The loading flag keeps requests from overlapping; every success or
 * failure callback clears it.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.model.SmallVideoNetDataSource;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcUploaderVideoNetDataSource;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcVideoSmallVideoListInput;

import java.util.ArrayList;
import java.util.List;

import utils.ResourceUtils;

/**
 * The videos of one uploader behind the detail pager: the uploader's list is loaded a page at a
 * time through UgcUploaderVideoNetDataSource (the list kind is the page's uploader detail type) and
 * each page is appended to the pager. A page that names no uploader (a video opened from the
 * host's feed) shows the videos the jump opened it with and goes on with the recommend flow that
 * follows them, the request VExport.preLoadInnerFirstRequest prepares for it.
 */
public class UploaderDetailPresenter implements DetailContainerCallback {

    /** Videos asked for per page (as the uploader page's own video list). */
    private static final int PAGE_SIZE = 15;

    private final ContainerView view;
    private final String pageFromFlag;
    private final String userId;
    private final String source;
    private final int pageFrom;
    private final String hostEntrance;
    /**
     * Counts flow requests. Only the first one is sent with innerFirstOpt.
     */
    private int refreshCount;
    private final UgcUploaderVideoNetDataSource dataSource;
    private final List<SmallVideoDetailPageItem> items = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    /**
     * Set by the page. isSameVideo compares against the item at this index.
     */
    private int currentIndex;
    /**
     * Starts at 1 and goes up by one after each non-null page, even an empty one.
     */
    private int pageNum = 1;
    /**
     * Cursor from the last page, sent with the next request. It is null for the first page.
     */
    private String pcursor;
    /**
     * True until a page reports hasMore other than 1. After that, loadMore only shows the no-data
     * footer.
     */
    private boolean hasMore = true;
    private boolean loading;
    private com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback detailView;

    public UploaderDetailPresenter(ContainerView view, Intent intent, int pageFrom, int detailType, String pageFromFlag) {
        this(view, intent, pageFrom, detailType, pageFromFlag, null, false);
    }

    /** The flag switches the list to the alternate publish endpoint. */
    public UploaderDetailPresenter(ContainerView view, Intent intent, int pageFrom, int detailType, boolean useAlternateEndpoint) {
        this(view, intent, pageFrom, detailType, null, null, useAlternateEndpoint);
    }

    /** An aggregation page of the uploader: the list of the uploader's published videos. */
    public UploaderDetailPresenter(ContainerView view, Intent intent, int pageFrom, String aggregationCover) {
        this(view, intent, pageFrom, 3, null, aggregationCover, false);
    }

    private UploaderDetailPresenter(ContainerView view, Intent intent, int pageFrom, int detailType, String pageFromFlag,
                                    String aggregationCover, boolean useAlternateEndpoint) {
        this.view = view;
        this.pageFromFlag = pageFromFlag;
        // The container's uploader id wins. The intent extra is used only when that id is empty.
        String uploaderId = view == null ? null : view.getUploaderId();
        if (TextUtils.isEmpty(uploaderId) && intent != null) {
            uploaderId = intent.getStringExtra("uploader_id");
        }
        this.userId = uploaderId;
        this.source = intent == null ? null : intent.getStringExtra("source");
        this.pageFrom = pageFrom;
        this.hostEntrance = intent == null ? null : intent.getStringExtra("video_detail_host_entrance");
        // detailType picks the list kind. The aggregation constructor passes 3.
        this.dataSource = new UgcUploaderVideoNetDataSource(detailType);
        this.dataSource.setUseAlternateEndpoint(useAlternateEndpoint);
    }

    @Override
    public List<SmallVideoDetailPageItem> getItems() {
        // While the list is empty, each call starts a load; the loading flag keeps repeat calls
        // from doubling it. Without an uploader, the opening videos are added first and the flow's
        // first page is appended after them. After a failed load with nothing shown, the next call
        // asks again.
        if (items.isEmpty()) {
            if (TextUtils.isEmpty(userId)) {
                addOpeningVideos();
            }
            requestPage();
        }
        return items;
    }

    @Override
    public List<SmallVideoDetailPageItem> getPageItems() {
        return getItems();
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        // The adapter wraps the same items list, so pages appended later show once onPageLoaded
        // notifies it.
        pagerAdapter = new SmallVideoDetailViewAdapter(getContext(), pageFromFlag, items, detailView);
        return pagerAdapter;
    }

    @Override
    public void setDetailView(com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback detailView) {
        this.detailView = detailView;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void loadMore(int direction) {
        // Once hasMore is false, no request is made; the view is only told to close load-more with
        // the no-data text.
        if (hasMore) {
            requestPage();
        } else if (view != null) {
            view.finishLoadMore(getFooterText());
        }
    }

    /** The page's calls for the next page (near the end of the pager, load-more). */
    @Override
    public void requestLoad(int type) {
        loadMore(type);
    }

    @Override
    public void loadData(int reason) {
        loadMore(reason);
    }

    /** The list has no earlier videos: a pull only ends the refresh. */
    @Override
    public void refresh(int reason) {
        if (view != null) {
            view.finishRefresh(null);
        }
    }

    @Override
    public String getFooterText() {
        return hasMore ? null : ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc);
    }

    @Override
    public int getLoadMorePageNum() {
        return pageNum;
    }

    @Override
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public int getCurrentPosition() {
        return currentIndex;
    }

    @Override
    public boolean isSameVideo(PlayerBean playerBean) {
        // An index outside the list, or no bean, is never the same video.
        if (playerBean == null || currentIndex < 0 || currentIndex >= items.size()) {
            return false;
        }
        SmallVideoDetailPageItem item = items.get(currentIndex);
        return item != null && TextUtils.equals(item.getVideoKey(), playerBean.videoId);
    }

    /** A video of the list changed (e.g. its counts): the item holding it takes the new one. */
    public void updateVideo(OnlineVideo video) {
        if (video == null) {
            return;
        }
        // Only the first item with the key is replaced, keeping its position i.
        for (int i = 0; i < items.size(); i++) {
            SmallVideoDetailPageItem item = items.get(i);
            if (item != null && TextUtils.equals(item.getVideoKey(), video.videoId)) {
                items.set(i, PlayerBeanFactory.createPageItem(video, i));
                return;
            }
        }
    }

    @Override
    public void destroy() {
        items.clear();
    }

    private void requestPage() {
        // A request already in flight turns this call into a no-op. This also covers the flow path
        // below.
        if (loading) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            requestFlow();
            return;
        }
        loading = true;
        // The first request carries page 1 and a null cursor. Later ones carry what onPageLoaded
        // stored.
        UgcVideoSmallVideoListInput input = new UgcVideoSmallVideoListInput(userId, source, pageNum, PAGE_SIZE, pcursor);
        input.mPullType = UgcVideoSmallVideoListInput.PULL_TYPE_UP;
        // The full loading view is shown only for the first page. Later pages rely on the
        // load-more footer.
        if (view != null && items.isEmpty()) {
            view.showLoading();
        }
        dataSource.requestVideos(new BaseDataSource2.ResultCallbackListener<UgcUploaderDetailVideoListOutput>() {
            @Override
            public void onSuccess(UgcUploaderDetailVideoListOutput data) {
                loading = false;
                onPageLoaded(data);
            }

            @Override
            public void onFailure(com.quadedor.vv.netlibrary.NetException exception) {
                // On failure, pageNum and pcursor stay unchanged, so the next loadMore asks for
                // the same page again.
                loading = false;
                if (view != null) {
                    view.hideLoading();
                    view.onLoadFailed(-1);
                    view.finishLoadMore(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_fail));
                }
            }
        }, input);
    }

    /** The videos the jump opened the page with, without its loading placeholder. */
    private void addOpeningVideos() {
        for (Object video : SmallVideoManager.getInstance().getVideoList()) {
            // Loading placeholders are skipped. Each item's position is the list size at the time
            // it is added, so positions run 0, 1, 2 and so on.
            if (video instanceof OnlineVideo && !((OnlineVideo) video).isLoadingVideo) {
                items.add(PlayerBeanFactory.createPageItem((OnlineVideo) video, items.size()));
            }
        }
    }

    /** The next page of the recommend flow after the opened video; the first is the inner first list. */
    private void requestFlow() {
        OnlineVideo first = SmallVideoManager.getInstance().getCurrentVideo();
        loading = true;
        VideoListInput input = new VideoListInput();
        // The flow is keyed by the video currently shown by SmallVideoManager. It is null when
        // there is none.
        input.firstEnterVideoId = first == null ? null : first.videoId;
        input.videoType = 2;
        input.hostEntrance = hostEntrance;
        // The count is pre-incremented: the first call sends 1 with innerFirstOpt true, and later
        // calls send 2, 3 and so on with innerFirstOpt false.
        input.refreshCount = ++refreshCount;
        input.innerFirstOpt = refreshCount == 1;
        input.pageFrom = String.valueOf(pageFrom);
        SmallVideoNetDataSource.getInstance().loadFirstPage(1, new BaseDataSource2.LoadCallback<OnlineVideo>() {
            @Override
            public void onLoaded(List<OnlineVideo> data) {
                // Results are moved to the UI thread before the flag and the items are touched.
                ThreadUtils2.runOnUiThread(() -> {
                    loading = false;
                    UgcUploaderDetailVideoListOutput page = new UgcUploaderDetailVideoListOutput();
                    page.onlineVideos = data;
                    // The flow gives no real more-flag, so a non-empty page means more. For
                    // example, 10 videos give hasMore 1, while an empty or null list gives 0 and
                    // the no-data footer.
                    page.hasMore = data == null || data.isEmpty() ? 0 : 1;
                    onPageLoaded(page);
                });
            }

            @Override
            public void onFail(NetException e) {
                ThreadUtils2.runOnUiThread(() -> {
                    loading = false;
                    if (view != null) {
                        view.finishLoadMore(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_fail));
                    }
                });
            }
        }, input);
    }

    private void onPageLoaded(UgcUploaderDetailVideoListOutput data) {
        if (view != null) {
            view.hideLoading();
        }
        if (data == null) {
            return;
        }
        // The counters advance on any non-null response. A page without a cursor sets pcursor back
        // to null.
        pageNum++;
        pcursor = data.pcursor;
        hasMore = data.hasMore == 1;
        if (data.onlineVideos != null) {
            for (OnlineVideo video : data.onlineVideos) {
                // Appended items are numbered by the list size at the time, so positions stay
                // consecutive after the earlier items.
                items.add(PlayerBeanFactory.createPageItem(video, items.size()));
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (view != null) {
            view.finishLoadMore(getFooterText());
        }
    }

    private Context getContext() {
        // For a Fragment container this is its activity, which is null while the fragment is
        // detached.
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return view instanceof Context ? (Context) view : null;
    }
}
