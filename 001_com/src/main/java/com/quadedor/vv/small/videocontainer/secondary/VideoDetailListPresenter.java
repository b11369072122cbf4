/*
 * Fetches a single video by the id in the intent and serves it to the detail container as a
 * one-item page list. getPageItems, loadData, requestLoad and requestVideos all go through
 * requestVideo. requestVideo sends at most one request at a time and none after a success. On
 * success it appends the video to items, redraws the adapter made by createPagerAdapter and tells
 * the view about the first video. The loading and loaded flags are the state that gates these
 * calls, and currentIndex serves only isSameVideo.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.model.SmallVideoDetailNetDataSource;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;

import java.util.ArrayList;
import java.util.List;

import utils.ResourceUtils;

/**
 * The detail list of a page opened for one video (intent extra "video_id"): the video is fetched
 * through SmallVideoDetailNetDataSource and shown as the only page item; the list has no further
 * pages, so load-more and refresh only end the pull. The page kinds the delegate picks by page
 * source extend this with their constructors.
 */
public class VideoDetailListPresenter implements DetailContainerCallback {

    protected final ContainerView view;
    protected final Intent intent;
    protected final String pageFromFlag;
    protected final String videoId;
    /**
     * Gets at most one item, because requestVideo adds only on its single accepted success.
     */
    protected final List<SmallVideoDetailPageItem> items = new ArrayList<>();
    protected PagerAdapter pagerAdapter;
    protected DetailPageCallback detailView;
    /**
     * Written by both setCurrentIndex and setCurrentPosition, and starts at 0.
     */
    protected int currentIndex;
    /**
     * loading blocks a second request while one is out. loaded blocks every request after a
     * success and is never reset, so after destroy getPageItems returns the empty list without
     * asking again.
     */
    private boolean loading;
    private boolean loaded;

    /** The page flag comes from the intent (extra "video_detail_page_from_flag"). */
    public VideoDetailListPresenter(ContainerView view, Intent intent) {
        this(view, intent, intent == null ? null : intent.getStringExtra("video_detail_page_from_flag"));
    }

    public VideoDetailListPresenter(ContainerView view, Intent intent, String pageFromFlag) {
        this.view = view;
        this.intent = intent;
        this.pageFromFlag = pageFromFlag;
        // A null intent or a missing extra leaves videoId null, and requestVideo then never sends
        // a request.
        this.videoId = intent == null ? null : intent.getStringExtra("video_id");
    }

    @Override
    public List<SmallVideoDetailPageItem> getPageItems() {
        // Reading the items starts the fetch lazily. The list comes back at once, still empty, and
        // fills when the request succeeds.
        if (items.isEmpty() && !loaded) {
            requestVideo();
        }
        return items;
    }

    @Override
    public List<SmallVideoDetailPageItem> getItems() {
        return getPageItems();
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        // detailView is read here, so setDetailView must run before this call for the adapter to
        // receive it.
        pagerAdapter = new SmallVideoDetailViewAdapter(getContext(), pageFromFlag, items, detailView);
        return pagerAdapter;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void setDetailView(DetailPageCallback detailView) {
        this.detailView = detailView;
    }

    @Override
    public void loadData(int reason) {
        requestVideo();
    }

    @Override
    public void requestLoad(int type) {
        requestVideo();
    }

    @Override
    public void requestVideos(int type) {
        requestVideo();
    }

    @Override
    public void loadMore(int direction) {
        // The list has a single page, so load-more ends at once with the no-more-data footer text.
        if (view != null) {
            view.finishLoadMore(getFooterText());
        }
    }

    @Override
    public void refresh(int reason) {
        if (view != null) {
            view.finishRefresh(null);
        }
    }

    @Override
    public String getFooterText() {
        return ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc);
    }

    @Override
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public void setCurrentPosition(int position) {
        currentIndex = position;
    }

    @Override
    public int getCurrentPosition() {
        return currentIndex;
    }

    @Override
    public boolean isSameVideo(PlayerBean playerBean) {
        // Guards an index outside the list, for example currentIndex 0 while items is still empty
        // before the fetch returns.
        if (playerBean == null || currentIndex < 0 || currentIndex >= items.size()) {
            return false;
        }
        SmallVideoDetailPageItem item = items.get(currentIndex);
        return item != null && TextUtils.equals(item.getVideoKey(), playerBean.videoId);
    }

    @Override
    public void destroy() {
        items.clear();
    }

    protected SmallVideoDetailInput createInput() {
        return new SmallVideoDetailInput(videoId, null, -1, 0);
    }

    protected void requestVideo() {
        if (loading || loaded || TextUtils.isEmpty(videoId)) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoading();
        }
        new SmallVideoDetailNetDataSource().loadData(new BaseDataSource2.ResultCallbackListener<OnlineVideo>() {
            @Override
            public void onSuccess(OnlineVideo video) {
                loading = false;
                // loaded is set before the null check, so an empty answer also ends all further
                // requests and only the empty view is shown.
                loaded = true;
                if (view != null) {
                    view.hideLoading();
                }
                if (video == null) {
                    if (view != null) {
                        view.showEmptyView();
                    }
                    return;
                }
                // items.size() is 0 here because only one success gets through, so the item is
                // created with position 0.
                items.add(PlayerBeanFactory.createPageItem(video, items.size()));
                // The adapter exists only if createPagerAdapter has already run.
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                if (view != null) {
                    view.notifyFirstVideo(video);
                }
            }

            @Override
            public void onFailure(com.quadedor.vv.netlibrary.NetException exception) {
                // Failure clears loading but not loaded, so the next getPageItems or loadData call
                // retries.
                loading = false;
                if (view != null) {
                    view.hideLoading();
                    view.onLoadFailed(-1);
                }
            }
        }, createInput());
    }

    protected Context getContext() {
        // A Fragment view yields its Activity, which is null while the fragment is detached. A
        // view that is neither a Fragment nor a Context gives null.
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return view instanceof Context ? (Context) view : null;
    }
}
