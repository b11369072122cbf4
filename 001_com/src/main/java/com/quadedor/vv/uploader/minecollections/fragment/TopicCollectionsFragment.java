/*
 * Shows the user's collected topics as a paged vertical list and switches among loading, empty,
 * error and content views. Requests go through a Loader2 built in initData, which reports back to
 * onSuccess or onFailed. onSuccess maps topics to CollectionBeans, appends them to the adapter
 * wrapped by an InvalidLoadMoreWrapper, then advances pageNo and hasMore. Invalid topics go to the
 * wrapper separately, and a page holding only invalid ones triggers the next request at once,
 * until the first scroll-triggered load clears loadMoreEnabled. initContentView builds the wrapper
 * that onSuccess, onFailed and loadNextPage all dereference, so it has to run before any response
 * arrives.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.RequestCallback;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;
import com.quadedor.vv.uploader.net.input.TopicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TopicCollectionsQueryOutput;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils2;

import listener.CollectionItemListener;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import provider.ContextProvider;

import eventbus.EventBus;

import java.util.List;

import events.UpdateSeeCountEvent;

import api.TopicCollectionsApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger;

public class TopicCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener,
        RequestCallback<TopicCollectionsQueryOutput>, CollectionItemListener, InvalidDeleteListener {
    private CommonVNetErrorPageView errorView8;
    private View refreshView;
    private View noDataView;
    private RecyclerView recyclerView;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    private CollectionsListAdapter collectionsAdapter;
    private Loader2<TopicCollectionsQueryInput> queryLoader;
    private TopicCollectionsQueryInput queryInput;

    /**
     * pageNo is the next page to request and starts at 1; hasMore mirrors the last non-empty
     * response; loadMoreEnabled only goes from true to false, in onLoadMoreRequested;
     * selectedPosition is written by onItemSelected and is not read in this file.
     */
    private int pageNo = 1;
    private boolean hasMore = true;
    private int selectedPosition = -1;
    private boolean loadMoreEnabled = true;

    /**
     * Posted 1000 ms after each page with topics; it reaches the inner CommonExposeAdapter through
     * the wrapper's HeaderAndFooterWrapper view and calls stopExpose on it, doing nothing if the
     * wrapper has not been built.
     */
    private Runnable exposeRunnable = new Runnable() {
        @SuppressFBWarnings("BC_UNCONFIRMED_CAST_OF_RETURN_VALUE")
        @Override
        public void run() {
            if (null == loadMoreWrapper) {
                return;
            }
            CommonExposeAdapter innerAdapter = (CommonExposeAdapter<CollectionBean>) ((HeaderAndFooterWrapper) loadMoreWrapper).getInnerAdapter();
            innerAdapter.stopExpose();
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_collections_fragment;
    }

    @Override
    protected int getErrorLayoutId() {
        return super.getErrorLayoutId();
    }

    private void refreshData() {
        onErrorRefresh();
    }

    /**
     * Sends the current pageNo, which initData sets to 1, with action type 1, and leaves the
     * loading view up until a callback switches views.
     */
    private void loadFirstPage() {
        queryInput.setPageNo(pageNo);
        queryLoader.load(queryInput, 1);
        showRefreshView();
    }

    /**
     * Once hasMore is false the footer shows the no-more text and no request is made; otherwise
     * pageNo is sent unchanged, so it must already have been advanced by onSuccess.
     */
    private void loadNextPage() {
        if (!hasMore) {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
            return;
        }
        queryInput.setPageNo(pageNo);
        queryLoader.load(queryInput, 1);
    }

    public static TopicCollectionsFragment newInstance() {
        TopicCollectionsFragment fragment = new TopicCollectionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFailed(int status, NetException exception) {
        // With nothing loaded the whole page shows the error view; otherwise only the footer shows
        // the failure, and pageNo is left alone so the next attempt asks for the same page.
        if (loadMoreWrapper.getInnerItemCount() == 0) {
            showErrorView();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    @Override
    public void onSuccess(TopicCollectionsQueryOutput output, int actionType) {
        if (null == output) {
            showErrorView();
            return;
        }

        if (!ListUtils.isEmpty(output.invalidTopics)) {
            // The page held only invalid topics: request the next one right away
            if (ListUtils.isEmpty(output.topics) && output.hasMore && loadMoreEnabled) {
                pageNo++;
                loadNextPage();
            }
            loadMoreWrapper.addInvalidItems(output.invalidTopics);
        }
        // An empty topic list ends paging even if a follow-up request was just sent above; if that
        // request's response carries topics, the assignment at the end of onSuccess sets hasMore
        // again.
        if (ListUtils.isEmpty(output.topics)) {
            hasMore = false;
            // The empty view is shown only when the adapter holds no items at all; with earlier
            // pages loaded, the footer shows the no-more text instead.
            if (loadMoreWrapper.getInnerItemCount() == 0) {
                loadMoreWrapper.notifyDataSetChanged();
                showNoDataView();
            } else {
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
            }
            return;
        }

        List<CollectionBean> list = CollectionBeanMapper.fromTopics(output.topics);
        collectionsAdapter.appendData(list);

        // The whole wrapper is refreshed after the append, and loadMoreFinished then puts the
        // footer back in its idle state with the success text.
        loadMoreWrapper.notifyDataSetChanged();

        loadMoreWrapper.loadMoreFinished(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        showContent();

        // pageNo advances after a page with at least one topic was appended or before the follow-up
        // load past an invalid-only page, so a failed response asks for the same page number again.
        pageNo++;
        hasMore = output.hasMore;

        // Removing before posting restarts the 1 s delay, so when pages arrive quickly, stopExpose
        // runs once, 1 s after the last of them.
        if (null != recyclerView) {
            recyclerView.removeCallbacks(exposeRunnable);
            recyclerView.postDelayed(exposeRunnable, 1000);
        }
    }

    @Override
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onLoadMoreRequested(int visibleItemCount) {
        // After the first scroll-triggered load, loadMoreEnabled stays false, so a later page
        // holding only invalid topics no longer chains straight into the next request.
        loadMoreEnabled = false;
        loadNextPage();
    }

    @Override
    protected void showContent() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView8.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView8.setVisibility(View.VISIBLE);
    }

    protected void showNoDataView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        errorView8.setVisibility(View.GONE);
    }

    protected void showRefreshView() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView8.setVisibility(View.GONE);
    }

    /**
     * Offline, nothing more happens. Otherwise this retries through loadNextPage with the current
     * pageNo; pageNo is not advanced on failure, so after a failed first load this asks for page 1
     * again.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        loadNextPage();
        showRefreshView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }

        refreshView = findContentViewById(R.id.refresh_view);
        noDataView = findContentViewById(R.id.no_data_view);
        errorView8 = (CommonVNetErrorPageView) findContentViewById(R.id.error_view);
        errorView8.setOnRefreshListener(() -> refreshData());
        recyclerView = (RecyclerView) findContentViewById(R.id.collections_recycler_view);
        View dividerView = findContentViewById(R.id.divide_line);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CollectionsItemDecoration(
                ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin), ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin_first)));
        ContextProvider exposeActivity = new ContextProvider(this);
        collectionsAdapter = new CollectionsListAdapter(getContext(), exposeActivity, this, false, null);
        // The wrapper, not collectionsAdapter, is set on the RecyclerView, so notify calls, item
        // counts and footer states all go through it.
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), collectionsAdapter, 4, this);
        loadMoreWrapper.setSkipAutoLoad(true);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14.3f));
        recyclerView.setAdapter(loadMoreWrapper);
        ViewUtils2.bindScrollDivider(recyclerView, layoutManager, dividerView);
    }

    @Override
    protected void initData() {
        super.initData();
        // The loader reports to this fragment's onSuccess and onFailed; an existing queryInput is
        // kept, but pageNo is reset to 1 before the first load.
        queryLoader = new DefaultRequestModel<>(this, TopicCollectionsApi.get());
        if (null == queryInput) {
            queryInput = new TopicCollectionsQueryInput();
        }
        pageNo = 1;
        loadFirstPage();
    }

    @Override
    public void onItemSelected(int positionInAdapter) {
        this.selectedPosition = positionInAdapter;
    }

    @Override
    public void onDeleteSuccess(int batchPositionInAdapter) {
        // After a delete succeeds, a toast is shown, the footer is put back to its default state
        // with the no-data text, and a MineCollectNumberRefreshEvent carrying the batch position
        // is handed to the event bus.
        ToastUtils2.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data));
        }
        EventBus.c().l(new MineCollectNumberRefreshEvent(batchPositionInAdapter));
    }

    @Override
    public void onDeleteFailed(NetException exception) {
        ToastUtils2.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.log("TopicCollectionsFragment", "onBatchDeleteTopicCollection exception:" + exception);
    }

    @Override
    public void onItemRemoved(int removedPosition) {
        // Removes the row through the wrapper and falls back to the empty view when the last item
        // goes.
        if (null == loadMoreWrapper) {
            return;
        }
        loadMoreWrapper.removeData(removedPosition);
        if (loadMoreWrapper.getInnerItemCount() == 0) {
            showNoDataView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(UpdateSeeCountEvent event) {
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
        // Drops a pending exposeRunnable so it cannot run after the fragment is destroyed.
        if (null != recyclerView) {
            recyclerView.removeCallbacks(exposeRunnable);
        }
    }
}
