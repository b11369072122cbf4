/*
 * Shows the user's aggregation collections as a paged list, fetching pages through a Loader2 with
 * an AggregationCollectionsQueryInput whose results come back to onSuccess or onFailure. Valid
 * aggregations are mapped to CollectionBean and appended to the inner adapter; invalid ones go
 * straight to the InvalidLoadMoreWrapper, which is the adapter the RecyclerView actually holds.
 * currentPage, hasMore and canAutoLoadMore are shared between loadNextPage and onSuccess to decide
 * what to request next. Exactly one of the loading, empty and error views is visible at a time.
 * Exposure reporting is started by a task posted one second after content appears or visibility
 * changes.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.NetDataListener;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.small.network.input.AggregationCollectionsQueryInput;
import com.quadedor.vv.small.network.output.AggregationCollectionsQueryOutput;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.MineCollectionsActivity;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;

import callback.CollectionRemoveListener;

import api.CollectionApi;

import provider.ContextProvider;

import eventbus.EventBus;

import java.util.List;

import feed.SeeCountUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

public class AggregationCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener, NetDataListener<AggregationCollectionsQueryOutput>, CollectionRemoveListener, ExposeCallback<CollectionBean>, InvalidDeleteListener {
    private CollectionsListAdapter adapter;
    /**
     * One-based number of the next page to request; only onSuccess advances it.
     */
    private int currentPage = 1;
    private Loader2<AggregationCollectionsQueryInput> dataLoader;
    private AggregationCollectionsQueryInput queryInput;
    private View refreshView;
    private View noDataView;
    private CommonVNetErrorPageView errorPageView;
    private RecyclerView recyclerView;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    /**
     * Cleared once a page has no valid items, otherwise copied from the server's flag; when false,
     * loadNextPage shows the no-more-data footer instead of requesting.
     */
    private boolean hasMore = true;
    private int exposePosition = -1;
    /**
     * Stays true until the user first triggers load-more; while true, a page holding only invalid
     * items makes onSuccess fetch the next page on its own.
     */
    private boolean canAutoLoadMore = true;
    // Starts exposure reporting once this tab is the visible one.
    private Runnable exposeTask = new Runnable() {
        @Override
        public void run() {
            // Checked when the task runs, not when it is posted, so a tab switch during the
            // one-second delay stops the exposure from starting.
            if (AggregationCollectionsFragment.this.getUserVisibleHint() && MineCollectionsActivity.currentPageType == 2 && AggregationCollectionsFragment.this.loadMoreWrapper != null) {
                AggregationCollectionsFragment.this.loadMoreWrapper.getInnerAdapter().startExpose();
            }
        }
    };

    private void handleErrorRefresh() {
        onErrorRefresh();
    }

    /**
     * Expects initData to have set currentPage to 1 and initContentView to have found the views
     * that showLoadingView toggles.
     */
    private void requestFirstPage() {
        this.queryInput.pageNo = this.currentPage;
        this.dataLoader.load(this.queryInput, 1);
        showLoadingView();
    }

    /**
     * Leaves currentPage as it is, so calling this again after a failure asks for the same page.
     */
    private void loadNextPage() {
        if (this.hasMore) {
            this.queryInput.pageNo = this.currentPage;
            this.dataLoader.load(this.queryInput, 1);
        } else {
            InvalidLoadMoreWrapper invalidLoadMoreWrapper = this.loadMoreWrapper;
            invalidLoadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
        }
    }

    public static AggregationCollectionsFragment newInstance() {
        AggregationCollectionsFragment f = new AggregationCollectionsFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * Resets the footer and posts the received int unchanged as the event's deleteNumber.
     */
    @Override
    public void onDeleteSuccess(int positon) {
        ToastUtils2.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        InvalidLoadMoreWrapper invalidLoadMoreWrapper = this.loadMoreWrapper;
        if (invalidLoadMoreWrapper != null) {
            invalidLoadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data));
        }
        EventBus.getDefault().post(new MineCollectNumberRefreshEvent(positon));
    }

    @Override
    public void onSuccess(AggregationCollectionsQueryOutput output, int index) {
        // A null body shows the full error page even when rows are already listed.
        if (output == null) {
            showErrorView();
            return;
        }
        // Example: page 1 returns no valid items, three invalid ones and hasMore true, with
        // canAutoLoadMore still true; currentPage becomes 2 and page 2 is requested before the
        // three invalid items are added.
        if (!ListUtils.isEmpty(output.invalidAggregations)) {
            if (ListUtils.isEmpty(output.aggregations) && output.hasMore && this.canAutoLoadMore) {
                this.currentPage++;
                loadNextPage();
            }
            this.loadMoreWrapper.addInvalidItems(output.invalidAggregations);
        }
        // No valid items ends paging: with no inner items the empty view is shown, otherwise the
        // no-more-data footer. During an automatic fetch, the next page's onSuccess sets hasMore
        // again.
        if (ListUtils.isEmpty(output.aggregations)) {
            this.hasMore = false;
            if (this.loadMoreWrapper.getInnerItemCount() == 0) {
                this.loadMoreWrapper.notifyDataSetChanged();
                showEmptyView();
            } else {
                InvalidLoadMoreWrapper invalidLoadMoreWrapper = this.loadMoreWrapper;
                invalidLoadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
            }
            return;
        }
        // The wrapper is notified rather than the inner adapter, because the wrapper is what the
        // RecyclerView holds.
        List<CollectionBean> collectionBeans = CollectionBeanMapper.fromAggregations(output.aggregations);
        this.adapter.appendData(collectionBeans);
        this.loadMoreWrapper.notifyDataSetChanged();
        InvalidLoadMoreWrapper invalidLoadMoreWrapper2 = this.loadMoreWrapper;
        invalidLoadMoreWrapper2.appendData(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        showContent();
        // The page counter moves on after a non-empty page or before an automatic fetch past a page
        // holding only invalid items, so a failed or empty request asks for the same page again.
        this.currentPage++;
        this.hasMore = output.hasMore;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_collections_fragment;
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE; these three show* methods and showContent each leave
     * at most one state view visible.
     */
    protected void showErrorView() {
        this.refreshView.setVisibility(8);
        this.noDataView.setVisibility(8);
        this.errorPageView.setVisibility(0);
    }

    protected void showEmptyView() {
        this.refreshView.setVisibility(8);
        this.noDataView.setVisibility(0);
        this.errorPageView.setVisibility(8);
    }

    @Override
    protected int getErrorLayoutId() {
        return super.getErrorLayoutId();
    }

    protected void showLoadingView() {
        this.refreshView.setVisibility(0);
        this.noDataView.setVisibility(8);
        this.errorPageView.setVisibility(8);
    }

    @Override
    public void onExpose(List<CollectionBean> data) {
    }

    @Override
    public void setExposePosition(int position) {
        this.exposePosition = position;
    }

    /**
     * The isRegistered check keeps a single bus registration if this runs more than once;
     * onDestroy removes it.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.refreshView = findContentViewById(R.id.refresh_view);
        this.noDataView = findContentViewById(R.id.no_data_view);
        this.errorPageView = (CommonVNetErrorPageView) findContentViewById(R.id.error_view);
        this.errorPageView.setOnRefreshListener(() -> handleErrorRefresh());
        this.recyclerView = (RecyclerView) findContentViewById(R.id.collections_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The normal margin is passed first and the first-item margin second.
        this.recyclerView.addItemDecoration(new CollectionsItemDecoration(ResourceUtils.getDimensionPixelOffset(R.dimen.collections_item_decoration_margin), ResourceUtils.getDimensionPixelOffset(R.dimen.collections_item_decoration_margin_first)));
        ContextProvider contextProvider = new ContextProvider(this);
        this.adapter = new CollectionsListAdapter(getContext(), contextProvider, this, false, null);
        this.adapter.setExposeCallback(this);
        this.loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), this.adapter, 3, this);
        this.loadMoreWrapper.setSkipAutoLoad(true);
        this.loadMoreWrapper.setOnLoadMoreListener(this);
        InvalidLoadMoreWrapper invalidLoadMoreWrapper = this.loadMoreWrapper;
        invalidLoadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14.0f));
        // The wrapper, not CollectionsListAdapter, becomes the RecyclerView adapter, so footers
        // and invalid items share one list.
        this.recyclerView.setAdapter(this.loadMoreWrapper);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reuses an existing queryInput and resets to page 1, so the first request always asks for
        // page 1.
        this.dataLoader = new DefaultRequestModel<>(this, CollectionApi.aggregationCollectionsQuery());
        if (this.queryInput == null) {
            this.queryInput = new AggregationCollectionsQueryInput();
        }
        this.currentPage = 1;
        requestFirstPage();
    }

    /**
     * currentPage is not advanced here, so the error page's retry or the failed footer asks for
     * the same page.
     */
    @Override
    public void onFailure(int index, NetException exception) {
        if (this.loadMoreWrapper.getInnerItemCount() == 0) {
            showErrorView();
        } else {
            this.loadMoreWrapper.showLoadFailed();
        }
    }

    @Override
    public boolean isActive() {
        // True only while attached, added and not being removed.
        return (isDetached() || !isAdded() || isRemoving()) ? false : true;
    }

    /**
     * The delete confirm dialog calls this with the position it was created with; removing the
     * last inner item switches to the empty view.
     */
    @Override
    public void onItemRemoved(int position) {
        if (this.loadMoreWrapper == null) {
            return;
        }
        this.loadMoreWrapper.removeData(position);
        if (this.loadMoreWrapper.getInnerItemCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void onDeleteFailed(NetException failure) {
        ToastUtils2.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.error("AggregationCollectionsFragment", "onBatchDeleteAggregationCollection exception:" + failure);
    }

    /**
     * Does nothing offline. Goes through loadNextPage, so it re-requests currentPage, which is
     * still the page that failed.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkConnected()) {
            loadNextPage();
            showLoadingView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Drops any pending exposure task so it cannot run after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(this.exposeTask);
        }
    }

    /**
     * The first user-triggered load-more turns automatic fetching off for the rest of this
     * fragment's life; inverSize is not used.
     */
    @Override
    public void onLoadMoreRequested(int inverSize) {
        this.canAutoLoadMore = false;
        loadNextPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(SeeCountUpdateEvent mPostItem) {
        throw null;
    }

    /**
     * May be called before the views exist, hence the null check; removing first keeps only one
     * delayed task pending.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(this.exposeTask);
            this.recyclerView.postDelayed(this.exposeTask, 1000L);
        }
    }

    @Override
    protected void showContent() {
        this.refreshView.setVisibility(8);
        this.noDataView.setVisibility(8);
        this.errorPageView.setVisibility(8);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(this.exposeTask);
            this.recyclerView.postDelayed(this.exposeTask, 1000L);
        }
    }
}
