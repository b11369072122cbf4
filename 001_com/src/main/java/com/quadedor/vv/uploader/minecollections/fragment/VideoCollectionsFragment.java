/*
 * Shows the user's collected videos in a three-column grid, with paging driven by a
 * VideoCollectionsPresenter rather than by direct requests. initData builds or reuses the
 * presenter, attaches presenterCallback and registers the presenter with the
 * VideoCollectionsManager singleton before loadFirstPage. The callback switches among error, empty
 * and content views, and passes each page to onVideosLoaded, which replaces the list for action
 * type 0 and appends it otherwise. The two event-bus handlers remove a matching video from the
 * rows currently on screen through updateVideoInList. onDestroyView detaches the callback and
 * cancels the pending exposure runnable.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.RequestCallback;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.share.ShareEvent;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.MineCollectionsActivity;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsCallback;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsManager;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsPresenter;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsQueryInput;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsQueryOutput;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils;
import utils.ViewUtils2;

import listener.CollectionItemListener;

import provider.ContextProvider;

import eventbus.EventBus;

import java.util.List;

import events.CollectionRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger;


public class VideoCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener,
        RequestCallback<VideoCollectionsQueryOutput>, CollectionItemListener, ExposeCallback<CollectionBean>, InvalidDeleteListener {
    private CommonVNetErrorPageView errorView9;
    private View refreshView;
    private View noDataView;
    private RecyclerView recyclerView;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    private CollectionsListAdapter collectionsAdapter;

    /**
     * Passed to the presenter when it is created; loadFirstPage writes pageNum into it before each
     * refresh.
     */
    private VideoCollectionsQueryInput queryInput;

    private VideoCollectionsPresenter videoPresenter;

    /**
     * Only ever set to 1 in this file; later page numbers are left to the presenter.
     */
    private int pageNo = 1;

    /**
     * Acts only while the fragment's user-visible hint is true and
     * MineCollectionsActivity.currentPageType is 1; it then calls stopExpose on the inner
     * CommonExposeAdapter reached through the wrapper.
     */
    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (getUserVisibleHint() && MineCollectionsActivity.currentPageType == 1) {
                if (null == loadMoreWrapper) {
                    return;
                }
                CommonExposeAdapter innerAdapter = (CommonExposeAdapter<CollectionBean>) ((HeaderAndFooterWrapper) loadMoreWrapper).getInnerAdapter();
                innerAdapter.stopExpose();
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_videos_collections_fragment;
    }

    @Override
    protected int getErrorLayoutId() {
        return super.getErrorLayoutId();
    }

    private void refreshData() {
        onErrorRefresh();
    }

    /**
     * Shows the loading view and asks the presenter to refresh, passing the activity; results come
     * back through presenterCallback.
     */
    private void loadFirstPage() {
        queryInput.pageNum = pageNo;
        showLoadingView();
        videoPresenter.refresh(getActivity());
    }

    /**
     * There is no hasMore check here; whether another page exists is left to the presenter, which
     * reports the end through onNoMoreData.
     */
    private void loadNextPage() {
        videoPresenter.loadMore();
    }

    public static VideoCollectionsFragment newInstance() {
        VideoCollectionsFragment fragment = new VideoCollectionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onLoadMoreRequested(int visibleItemCount) {
        loadNextPage();
    }

    VideoCollectionsCallback presenterCallback = new VideoCollectionsCallback() {
        @Override
        public void onLoadFailed(int actionType, NetException exception) {
            // Action type 0 fails to the full-page error view and type 2 to the footer's failed
            // state; any other action type changes nothing.
            if (actionType == 0) {
                showErrorView();
            } else if (actionType == 2) {
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.showLoadFailed();
                }
            }
        }

        @Override
        public void onShowContent() {
            showContent();
        }

        @Override
        public void onNoMoreData() {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
        }

        @Override
        public void onNoData() {
            showNoDataView();
        }

        @Override
        public void onLoadSuccess(VideoCollectionsQueryOutput result, int actionType) {
            onVideosLoaded(result, actionType);
        }

        @Override
        public void onScrollToPosition(int pos, String videoId) {
            // Only the position is used; the videoId argument is ignored.
            scrollToPosition(pos);
        }

    };

    private void onVideosLoaded(VideoCollectionsQueryOutput result, int actionType) {
        if (null == result) {
            showErrorView();
            return;
        }

        List<Videos> invalidVideoList = result.invalidVideos;

        // Invalid videos reach the wrapper before the valid list is checked, so they are added
        // even when the response has no valid videos.
        if (!ListUtils.isEmpty(invalidVideoList)) {
            loadMoreWrapper.addInvalidItems(invalidVideoList);
        }

        final List<Videos> listData = result.videos;
        if (ListUtils.isEmpty(listData)) {
            // The empty view needs both no loaded rows and no invalid videos in this response. For
            // example, a first page with zero valid and two invalid videos shows the footer's
            // no-more text instead of the empty view.
            if (loadMoreWrapper.getInnerItemCount() == 0 && ListUtils.isEmpty(result.invalidVideos)) {
                loadMoreWrapper.notifyDataSetChanged();
                showNoDataView();
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
            }
            return;
        }

        List<CollectionBean> list = CollectionBeanMapper.fromVideos(listData);

        // showContent comes before the rows change and restarts the 1 s exposure timer for every
        // non-empty page.
        showContent();

        // Action type 0 replaces every row through resetData; any other type appends the page and
        // puts the footer back to its idle state.
        if (actionType == 0) {
            loadMoreWrapper.resetData(list);
        } else {
            loadMoreWrapper.appendList(list);
            loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        }
    }

    /**
     * Ignored when the fragment has no activity, is detached, or videoId is null; the privacy flag
     * and status are passed through unchanged.
     */
    private void updateVideoById(String videoId, boolean setInvisibility, int pStatus) {
        if (null == getActivity() || isDetached()) {
            return;
        }
        if (null == videoId) {
            return;
        }
        updateVideoInList(videoId, recyclerView, loadMoreWrapper, setInvisibility, pStatus);
    }

    /**
     * Only rows currently on screen are searched, so a matching video that has scrolled off stays
     * in the list. For example, with rows 3 to 8 visible and a match at 5, row 5 is updated or
     * removed and the loop ends on the next pass.
     */
    private void updateVideoInList(String videoId, RecyclerView recyclerView, HeaderAndFooterWrapper wrapper, boolean setInvisible, int privacyStatus) {
        if (TextUtils.isEmpty(videoId)) {
            Logger.log("VideoCollectionsFragment", "videoId is empty");
            return;
        }

        if (wrapper == null) {
            Logger.log("VideoCollectionsFragment", "wrapper is empty");
            return;
        }

        if (recyclerView == null) {
            Logger.log("VideoCollectionsFragment", "recyclerView is empty");
            return;
        }

        // The cast works for the grid set up in initContentView because GridLayoutManager extends
        // LinearLayoutManager.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (null == mLayoutManager) {
            Logger.log("VideoCollectionsFragment", "getLayoutManager is empty");
            return;
        }

        int startPos = mLayoutManager.findFirstVisibleItemPosition();
        int endPos = mLayoutManager.findLastVisibleItemPosition();

        // Nothing happens unless the wrapper passed in is the adapter actually installed on this
        // RecyclerView.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() == wrapper) {
            if (wrapper.getInnerItemCount() > 0) {
                // -1 from either find call means no item is visible, so there is nothing to
                // search.
                if (endPos != -1 && startPos != -1) {
                    if (startPos <= endPos) {
                        int delPos = -1;
                        for (int i = startPos; i <= endPos; i++) {
                            // delPos is set on the first match, so at most one row is changed per
                            // call.
                            if (delPos != -1) {
                                break;
                            }
                            CollectionBean videoBean = (CollectionBean) wrapper.getItem(i);
                            if (videoBean == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(videoBean.getVideoId())) {
                                Logger.log("VideoCollectionsFragment", "o.getVideoId() is empty");
                                continue;
                            }
                            if (videoBean.getVideoId().equals(videoId)) {
                                // With setInvisible true, the row stays and its privacy status is
                                // updated in both the presenter and the bean. Otherwise the same
                                // index is removed from both the presenter and the wrapper,
                                // keeping their lists aligned; both event handlers pass false.
                                if (setInvisible) {
                                    videoPresenter.updatePrivacyStatus(i, privacyStatus);
                                    CollectionBean videoInfoBean = videoBean;
                                    videoInfoBean.getOnlineVideo().setPrivacyStatus(privacyStatus);

                                } else {
                                    videoPresenter.removeItem(i);
                                    wrapper.removeData(i);
                                }
                                delPos = i;
                                wrapper.notifyItemChanged(delPos);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Scrolls only when the target is not fully visible. For example, with rows 0 to 5 fully shown
     * and a target of 9, row 9 is brought to the top with a zero offset.
     */
    private void scrollToPosition(int scrollPos) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();

        if (scrollPos < firstVisiblePos || scrollPos > lastVisiblePos) {
            recyclerView.scrollToPosition(scrollPos);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(scrollPos, 0);
        }
    }

    /**
     * Besides showing the grid, this restarts the 1 s exposure timer each time content is shown.
     */
    @Override
    protected void showContent() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView9.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
            recyclerView.postDelayed(exposeRunnable, 1000);
        }
    }

    protected void showErrorView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView9.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    protected void showNoDataView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        errorView9.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView9.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Unlike the topic list, a retry restarts from the first page through the presenter's refresh
     * rather than loading the next page.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        loadFirstPage();
        showLoadingView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        refreshView = findContentViewById(R.id.refresh_view);
        noDataView = findContentViewById(R.id.no_data_view);
        errorView9 = (CommonVNetErrorPageView) findContentViewById(R.id.error_view);
        View dividerView = findContentViewById(R.id.divide_line);
        ViewUtils.initDivider(dividerView);

        errorView9.setOnRefreshListener(() -> refreshData());
        recyclerView = (RecyclerView) findContentViewById(R.id.collections_recycler_view);
        // The grid has three columns; the scroll divider is bound to this manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        ViewUtils2.bindScrollDivider(recyclerView, layoutManager, dividerView);

        ContextProvider exposeActivity = new ContextProvider(this);
        collectionsAdapter = new CollectionsListAdapter(getContext(), exposeActivity, this, false, null);
        // This fragment receives exposure callbacks through onExpose, and preload exposure is
        // turned off on the adapter.
        collectionsAdapter.setExposeCallback(this);
        collectionsAdapter.setForbidPreloadExpose(true);

        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), collectionsAdapter, 2, this);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(26.0f));
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    protected void initData() {
        super.initData();
        if (null == queryInput) {
            queryInput = new VideoCollectionsQueryInput();
        }

        pageNo = 1;
        // The presenter is created only once and keeps the queryInput it was built with;
        // presenterCallback is added and the presenter registered with the manager on every
        // initData call.
        if (videoPresenter == null)
            videoPresenter = new VideoCollectionsPresenter(queryInput);
        videoPresenter.addCallback(presenterCallback);
        VideoCollectionsManager.getInstance().addPresenter(videoPresenter);
        loadFirstPage();
    }

    @Override
    public void onDeleteSuccess(int batchPositionInAdapter) {
        ToastUtils2.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data));
        }
        EventBus.c().l(new MineCollectNumberRefreshEvent(batchPositionInAdapter));
    }

    @Override
    public void onDeleteFailed(NetException exception) {
        ToastUtils2.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.log("VideoCollectionsFragment", "onBatchDeleteVideoCollections exception:" + exception);
    }

    @Override
    public void onItemRemoved(int batchPositionInAdapter) {
        if (null == loadMoreWrapper) {
            return;
        }
        loadMoreWrapper.removeData(batchPositionInAdapter);
        if (loadMoreWrapper.getInnerItemCount() == 0) {
            showNoDataView();
        }
    }

    @Override
    public void onExpose(List<CollectionBean> list) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionRefresh(CollectionRefreshEvent event) {
        // Both event handlers remove the video from the visible rows; the privacy status of 0 is
        // not used on the removal path.
        updateVideoById(event.videoId, false, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMineWorkRefresh(ShareEvent event) {
        updateVideoById(event.videoId, false, 0);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each visibility change reschedules exposeRunnable 1 s later; the runnable itself checks
        // the visibility hint before acting.
        super.setUserVisibleHint(isVisibleToUser);
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
            recyclerView.postDelayed(exposeRunnable, 1000);
        }

    }

    @Override
    public void onDestroyView() {
        // Detaching presenterCallback keeps presenter results from driving this fragment's views
        // after they are destroyed, and the pending exposeRunnable is cancelled.
        super.onDestroyView();
        if (null != videoPresenter) {
            videoPresenter.removeCallback(presenterCallback);
        }
        if (null != recyclerView) {
            recyclerView.removeCallbacks(exposeRunnable);
        }
    }
}
