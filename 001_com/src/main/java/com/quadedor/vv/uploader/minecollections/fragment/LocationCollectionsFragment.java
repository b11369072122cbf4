/*
 * Shows a paged list of collected locations in a RecyclerView behind a load-more wrapper, and
 * switches between loading, error, no-data and content overlays. Two request models share one
 * query input: locationLoader fetches the first page with load mode -1, and onLoadSucceeded
 * replaces the list; collectionsLoader fetches later pages with mode 1, and onDataLoaded appends
 * to it. pageNo advances after each page that is rendered, so prepareQueryInput always sends the
 * next page, and hasMore from the last response decides whether another request is made.
 * nearbyMode is read once in initContentView and decides how a first page mixes nearby entries
 * with details.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import delegate.ErrorDelegate;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.RequestCallbacks;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.network.input.LocationCollectionsQueryInput;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.net.output.LocationCollectionsQueryOutput;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import listener.CollectionItemListener;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import executor.LocationExecutors;

import provider.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import location.LocationModeChecker;
import location.LocationProvider;

import log.Logger;

/**
 * The wrapper calls onLoadMoreRequested when the list reaches its end, and the adapter calls
 * removeItem through CollectionItemListener.
 */
public class LocationCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener, CollectionItemListener {
    private static final String TAG = "LocationCollectionsFragment";

    /**
     * 刷新
     */
    private View refreshView;

    /**
     * 无数据
     */
    private View noDataView;

    /**
     * 网络加载出错
     */
    private CommonVNetErrorPageView errorView;

    private RecyclerView recyclerView;

    private DefaultLoadMoreWrapper loadMoreWrapper;

    private CollectionsListAdapter adapter;

    private Loader2<LocationCollectionsQueryInput> locationLoader;

    private Loader2<LocationCollectionsQueryInput> collectionsLoader;

    private LocationCollectionsQueryInput queryInput;

    /**
     * Holds the nearby entries from index 2 onward, saved by showNearbyCollections so that
     * replaceNearbySection can rebuild that section on retry.
     */
    private List<LocationCollectionsQueryOutput.NearbyLocation> nearbyLocations;

    /**
     * The page the next request asks for. It starts at 1, is reset by reloadFirstPage, and is
     * incremented after every page that is rendered or appended.
     */
    private int pageNo = 1;

    /**
     * Copied from each response. When it is false, loadMore shows the no-more footer instead of
     * sending a request.
     */
    private boolean hasMore = true;

    /**
     * Pushed into the LocationProvider singleton by prepareQueryInput before every request,
     * together with longitude.
     */
    private double latitude = 0;

    private double longitude = 0;

    /**
     * Set once in initContentView from LocationModeChecker. It is passed to the adapter there and
     * checked again when each response arrives.
     */
    private boolean nearbyMode = false;

    /* 延迟作用于内部曝光适配器 */
    private Runnable exposeRefreshTask = new Runnable() {
        // Posted one second after a nearby first page that holds both nearby and detail entries.
        // onLoadSucceeded removes any pending copy before posting, and onDestroyView removes it,
        // so at most one is queued. The cast assumes the wrapper's inner adapter is a
        // CommonExposeAdapter.
        @Override
        @SuppressFBWarnings("BC_UNCONFIRMED_CAST_OF_RETURN_VALUE")
        public void run() {
            if (loadMoreWrapper == null) {
                return;
            }
            ((CommonExposeAdapter) loadMoreWrapper.getInnerAdapter()).stopExpose();
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_collections_fragment;
    }

    private void onErrorViewRefresh() {
        onErrorRefresh();
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // The reload runs only when a network is connected; otherwise the error view stays up.
        if (NetworkUtils.isConnected()) {
            // Requests the first page again and shows the loading view until it answers.
            reloadIfNotNearbyMode();
            showLoadingView();
        }
    }

    /**
     * Always reloads the first page; nearbyMode only matters later, in onLoadSucceeded.
     */
    private void reloadIfNotNearbyMode(){
        reloadFirstPage();
    }

    /**
     * Sends the shared input with mode 1 on collectionsLoader, so the answer reaches onDataLoaded
     * and is appended rather than replacing the list.
     */
    private void loadMore() {
        if (hasMore) {
            prepareQueryInput();
            collectionsLoader.load(queryInput, 1);
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
        }
    }

    /**
     * A failed first page always swaps in the full error view, whatever the list holds.
     */
    private void onLoadFailed(int loadMode, NetException exception){
        Logger.info(TAG, "onPreFail loadMode : " + loadMode + " exception : " + exception.toString());
        showErrorView();
    }

    private void onLoadSucceeded(LocationCollectionsQueryOutput output, int loadMode){
        Logger.info(TAG, "onPreSuccess loadMode : " + loadMode);
        if (output == null) {
            showErrorView();
            return;
        }

        // Stored before rendering so that the next loadMore sees the flag from this response.
        hasMore = output.hasMore;

        showContent();
        // Outside nearby mode, empty details show the no-data view; otherwise the list is replaced
        // with detail beans.
        if (!nearbyMode) {
            if (ListUtils.isEmpty(output.locationDetailDTOList)) {
                showNoDataView();
            } else {
                showCollections(output);
            }
        } else {
            // Nearby mode has four cases: no nearby and no details hides the list and shows the
            // no-data view; nearby without details shows the nearby entries.
            if (ListUtils.isEmpty(output.nearbyLocation)) {
                if (ListUtils.isEmpty(output.locationDetailDTOList)) {
                    recyclerView.setVisibility(View.GONE);
                    showNoDataView();
                } else {
                    // Details without nearby entries still go through showNearbyCollections with
                    // nearby set to true.
                    showNearbyCollections(output, true);
                }
            } else {
                if (ListUtils.isEmpty(output.locationDetailDTOList)) {
                    showNearbyCollections(output, true);
                } else {
                    // When both lists are present, the list is rendered and the expose task is
                    // scheduled again 1000 ms later.
                    recyclerView.setVisibility(View.VISIBLE);
                    showNearbyCollections(output, true);
                    if (recyclerView != null) {
                        recyclerView.removeCallbacks(exposeRefreshTask);
                        recyclerView.postDelayed(exposeRefreshTask, 1000);
                    }
                }
            }
        }
    }

    /**
     * Restarts paging: after three pages pageNo is 4, this sends page 1, and a successful render
     * sets pageNo to 2.
     */
    private void reloadFirstPage(){
        pageNo = 1;
        prepareQueryInput();
        locationLoader.load(queryInput, -1);
    }

    /**
     * Appends a later page in nearby mode as location beans with nearby set to false; appendData
     * with null only updates the footer text.
     */
    private void appendCollections(LocationCollectionsQueryOutput output) {
        List<CollectionBean> collectionBeanList = CollectionBeanMapper.buildLocationBeans(output, false);
        loadMoreWrapper.addData(collectionBeanList);
        loadMoreWrapper.appendData(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        pageNo++;
    }

    /**
     * With 3 or more nearby entries, the entries from index 2 onward are kept (5 entries leave
     * indices 2 to 4, which is 3 items) and the WithNearby mapper is used; with fewer, the plain
     * location mapper is used. resetData replaces everything shown before.
     */
    private void showNearbyCollections(LocationCollectionsQueryOutput output, boolean nearby) {
        recyclerView.setVisibility(View.VISIBLE);
        List<LocationCollectionsQueryOutput.NearbyLocation> nearbyLocation = output.nearbyLocation;
        List<CollectionBean> collectionBeanList;
        if (nearbyLocation != null && nearbyLocation.size() >= 3) {
            nearbyLocations = nearbyLocation.subList(2, nearbyLocation.size());
            collectionBeanList = CollectionBeanMapper.buildLocationBeansWithNearby(output, nearby);
        } else {
            collectionBeanList = CollectionBeanMapper.buildLocationBeans(output, nearby);
        }
        loadMoreWrapper.resetData(collectionBeanList);
        loadMoreWrapper.appendData(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        pageNo++;
    }

    /**
     * Appends a later page outside nearby mode, using detail beans only.
     */
    private void appendNonNearbyCollections(LocationCollectionsQueryOutput output){
        List<CollectionBean> collectionBeanList = CollectionBeanMapper.buildDetailBeans(output);
        loadMoreWrapper.addData(collectionBeanList);
        loadMoreWrapper.appendData(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        pageNo++;
    }

    /**
     * Replaces the list with the first page's detail beans when not in nearby mode.
     */
    private void showCollections(LocationCollectionsQueryOutput output) {
        recyclerView.setVisibility(View.VISIBLE);
        List<CollectionBean> collectionBeanList = CollectionBeanMapper.buildDetailBeans(output);
        loadMoreWrapper.resetData(collectionBeanList);
        loadMoreWrapper.appendData(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        pageNo++;
    }

    /**
     * 请求之前的查询参数处理。
     */
    private void prepareQueryInput() {
        // The input is created once and reused by both loaders; each call overwrites the page
        // number and fixes the page size at 20.
        if (queryInput == null) {
            queryInput = new LocationCollectionsQueryInput();
        }
        queryInput.pageNo = pageNo;
        queryInput.pageSize = 20;
        LocationProvider.getInstance().setLongitude(longitude);
        LocationProvider.getInstance().setLatitude(latitude);
    }

    /**
     * Runs when the adapter's error delegate asks to retry: the item at position 3 is removed, and
     * beans rebuilt from nearbyLocations are inserted at position 3.
     */
    private void replaceNearbySection() {
        ArrayList<CollectionBean> collectionBeanList = new ArrayList<>();
        CollectionBeanMapper.addNearbyBeans(collectionBeanList, nearbyLocations);
        loadMoreWrapper.removeData(3);
        loadMoreWrapper.addDataAndRefresh(collectionBeanList, 3);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Must be read before the adapter below is built, because the adapter receives the flag.
        nearbyMode = LocationModeChecker.isNearbyMode(getContext());
        refreshView = findContentViewById(R.id.refresh_view);
        noDataView = findContentViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findContentViewById(R.id.error_view);
        View divideLine = findContentViewById(R.id.divide_line);
        ViewUtils.applyDivideLineStyle(divideLine);
        errorView.setOnRefreshListener(() -> onErrorViewRefresh());
        recyclerView = (RecyclerView) findContentViewById(R.id.collections_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        int leftRightPadding = ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin);
        int topPadding = ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin_first);
        recyclerView.addItemDecoration(new CollectionsItemDecoration(leftRightPadding, topPadding));
        ContextProvider contextProvider = new ContextProvider(this);
        adapter = new CollectionsListAdapter(getContext(), contextProvider, this, nearbyMode, new ErrorDelegate.RetryListener() {
            @Override
            public void onRetry() {
                replaceNearbySection();
            }
        });
        // The RecyclerView is given the wrapper, not the adapter, so paging, the footer and item
        // removal all go through the wrapper.
        loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), adapter);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14f));
        recyclerView.setAdapter(loadMoreWrapper);
        ViewUtils2.bindDivideLine(recyclerView, layoutManager, divideLine);
    }

    @Override
    protected void initData() {
        super.initData();
        // Successes and failures of the first page are routed to onLoadSucceeded and onLoadFailed.
        // isActive is passed as the third argument for the attached check.
        locationLoader = new DefaultRequestModel<>(new RequestCallbacks<>(
                (output, loadMode) -> onLoadSucceeded(output, loadMode),
                (loadMode, exception) -> onLoadFailed(loadMode, exception),
                this::isActive), LocationExecutors.getExecutor());
        collectionsLoader = new DefaultRequestModel<>(new RequestCallbacks<>(this::onDataLoaded, this::onFailed,
                this::isActive), LocationExecutors.getExecutor());

        // The first load starts right after the loaders are built and shows the loading overlay
        // until it answers.
        reloadIfNotNearbyMode();
        showLoadingView();
    }

    /**
     * Handles later pages. hasMore is updated even when the details are empty, and an empty page
     * adds nothing and leaves the overlays as they are.
     */
    public void onDataLoaded(LocationCollectionsQueryOutput output, int loadMode) {
        if (output == null) {
            showErrorView();
            return;
        }

        hasMore = output.hasMore;
        if (!nearbyMode) {
            if (!ListUtils.isEmpty(output.locationDetailDTOList)) {
                appendNonNearbyCollections(output);
            }
        } else {
            if (!ListUtils.isEmpty(output.locationDetailDTOList)) {
                appendCollections(output);
            }
        }
    }

    /**
     * A later page that fails also shows the full error view, even when earlier pages are on
     * screen.
     */
    public void onFailed(int loadMode, NetException exception) {
        showErrorView();
    }

    /**
     * True only while the fragment is added, not detached and not being removed.
     */
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    /**
     * Each of the four state methods sets all three overlays; the RecyclerView's own visibility is
     * handled by the render methods.
     */
    @Override
    protected void showContent() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    protected void showNoDataView() {
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected int getErrorLayoutId() {
        return super.getErrorLayoutId();
    }

    protected void showLoadingView() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Removes the item through the wrapper and shows the no-data view once the wrapper's inner
     * count reaches 0.
     */
    @Override
    public void removeItem(int position) {
        HeaderAndFooterWrapper headerAndFooterWrapper = loadMoreWrapper;
        if (headerAndFooterWrapper == null) {
            return;
        }
        headerAndFooterWrapper.removeData(position);
        int itemCount = headerAndFooterWrapper.getInnerItemCount();
        if (0 == itemCount) {
            showNoDataView();
        }
    }

    @Override
    public void onLoadMoreRequested(int page) {
        loadMore();
    }

    /**
     * Removes the pending expose task so that it cannot run after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SmallVideoManager.getInstance().destroyLocation();
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRefreshTask);
        }
    }
}
