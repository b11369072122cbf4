/*
 * Shows the user's collected music as a paged list: valid items go to CollectionsListAdapter, and
 * invalid items go to InvalidLoadMoreWrapper, which reports batch deletes back through
 * InvalidDeleteListener. A single request model, musicLoader, has this fragment as its
 * LoadCallbacks; every request uses mode 1 and the shared queryInput, whose page number is copied
 * from pageNo. onDataLoaded appends valid items and advances pageNo, and it may start the next
 * request on its own when a page holds only invalid entries. The fragment registers with EventBus
 * in initContentView and unregisters in onDestroy, and onPause stops any playing music and clears
 * the selection.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.LoadCallbacks;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.adapter.CollectionsListAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.quadedor.vv.uploader.minecollections.eventbus.MineCollectNumberRefreshEvent;
import com.quadedor.vv.uploader.net.input.MusicCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.MusicCollectionsQueryOutput;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils;
import utils.ViewUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import listener.CollectionItemListener;

import executor.CollectionExecutors;

import provider.ContextProvider;

import java.util.List;

import log.Logger;

import event.SeeCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener,
        LoadCallbacks<MusicCollectionsQueryOutput>, CollectionItemListener, ExposeCallback<CollectionBean>, InvalidDeleteListener {
    private static final String TAG = "MusicCollectionsFragment";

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

    private InvalidLoadMoreWrapper loadMoreWrapper;

    private CollectionsListAdapter adapter;

    private Loader2<MusicCollectionsQueryInput> musicLoader;

    private MusicCollectionsQueryInput queryInput;

    /**
     * The page the next request asks for. It starts at 1 and is incremented after a page of valid
     * items, or before an automatic follow-up request.
     */
    private int pageNo = 1;

    /**
     * Set to false when a response has no valid items, and otherwise copied from the response.
     * loadNextPage checks it before sending.
     */
    private boolean hasMore = true;

    private int selectedPosition = -1;

    /**
     * Stays true until the user's first load-more request. While true, a page with only invalid
     * entries and hasMore set triggers the next page automatically.
     */
    private boolean autoLoadMore = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_collections_fragment;
    }

    private void onErrorViewRefresh() {
        onErrorRefresh();
    }

    /**
     * The retry goes through loadNextPage, so it asks again for the current pageNo rather than
     * page 1.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isConnected()) {
            loadNextPage();
            showLoadingView();
        }
    }

    /**
     * Runs 100 ms after onPause has unmarked the selected bean, then sets the adapter's selection
     * back to -1.
     */
    private void clearSelection() {
        adapter.setSelectedPosition(-1);
    }

    /**
     * Needs queryInput to exist already; initData creates it before calling this.
     */
    private void loadFirstPage() {
        queryInput.setPageNo(pageNo);
        musicLoader.load(queryInput, 1);
        showLoadingView();
    }

    /**
     * When hasMore is false, no request is sent and only the no-more footer is shown.
     */
    private void loadNextPage() {
        if (hasMore) {
            queryInput.setPageNo(pageNo);
            musicLoader.load(queryInput, 1);
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(SeeCountEvent event) {
        throw null;
    }

    /**
     * After a delete succeeds, the footer is reset and the no-data view is shown if no valid items
     * remain. The event then carries the deleted count.
     */
    @Override
    public void onDeleteSuccess(int deleteItemNumber) {
        ToastUtils2.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null){
            //刷新footer显示没有更多
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data));
            //如果已经删除所有的有效作品，则显示没有数据
            int size = loadMoreWrapper.getInnerItemCount();
            if (0 == size){
                showNoDataView();
            }
        }

        /**
         * 抛出通知，刷新tab此时已删除的数量
         */
        EventBus.getDefault().post(new MineCollectNumberRefreshEvent(deleteItemNumber));
    }

    /**
     * A failed delete leaves the list unchanged and only shows a toast and writes a log line.
     */
    @Override
    public void onDeleteFailed(NetException exception) {
        ToastUtils2.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.error(TAG, "onBatchDeleteMusicCollection exception:" + exception);
    }

    @Override
    public void onDataLoaded(MusicCollectionsQueryOutput output, int loadMode) {
        if (output == null) {
            showErrorView();
            return;
        }
        // Invalid entries are always passed to the wrapper. Example: page 1 returns 0 valid items,
        // invalid items and hasMore true while autoLoadMore is true, so pageNo goes to 2 and page
        // 2 is requested before the invalid items are added. The empty-valid branch below still
        // runs for this response.
        if (!ListUtils.isEmpty(output.invalidMusics)){
            //如果无效作品页数据有更多，有效作品没有数据，需要加载更多的无效数据
            if (ListUtils.isEmpty(output.music) && output.hasMore && autoLoadMore) {
                pageNo++;
                loadNextPage();
            }
            loadMoreWrapper.addInvalidItems(output.invalidMusics);
        }

        // Without valid items, paging stops: the no-data view appears if nothing is listed, and
        // otherwise the no-more footer appears.
        if (ListUtils.isEmpty(output.music)) {
            hasMore = false;
            //列表为空时显示无数据
            int size = loadMoreWrapper.getInnerItemCount();
            if (0 == size) {
                loadMoreWrapper.notifyDataSetChanged();
                showNoDataView();
            } else {
                //二次加载，列表有数据，无新数据更新，应该在底部显示没有更多
                loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
            }
            return;
        }

        // New beans are added to the inner adapter and the wrapper is told to refresh; appendData
        // with null only sets the footer text.
        List<CollectionBean> collectionBeanList = CollectionBeanMapper.buildMusicBeans(output.music);
        adapter.addItems(collectionBeanList);
        loadMoreWrapper.notifyDataSetChanged();
        loadMoreWrapper.appendData(null, ResourceUtils.getString(R.string.mine_collection_load_success));
        showContent();
        // The page advances after valid items were added or before the follow-up load past an
        // invalid-only page, so a retry after a failure asks for the same page again.
        pageNo++;
        // hasMore is taken from the response only on this path; the empty branch above forces it
        // to false.
        hasMore = output.hasMore;
    }

    @Override
    public void onLoadMoreRequested(int page) {
        // Once the user asks for more, invalid-only pages no longer chain further requests for
        // this fragment instance.
        autoLoadMore = false;
        loadNextPage();
    }

    @Override
    protected void showContent() {
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.GONE);
    }

    protected void showErrorView() {
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.VISIBLE);
    }

    protected void showNoDataView() {
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.VISIBLE);
        ViewUtils2.setVisibility(errorView, View.GONE);
    }

    @Override
    protected int getErrorLayoutId() {
        return super.getErrorLayoutId();
    }

    protected void showLoadingView() {
        ViewUtils2.setVisibility(refreshView, View.VISIBLE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.GONE);
    }

    @Override
    public void onExpose(List<CollectionBean> exposeDatas) {
        //无需上报曝光
    }

    @Override
    public void onPositionSelected(int position) {
        selectedPosition = position;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The isRegistered check avoids a second registration if this method runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        refreshView = findContentViewById(R.id.refresh_view);
        noDataView = findContentViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findContentViewById(R.id.error_view);
        errorView.setOnRefreshListener(() -> onErrorViewRefresh());
        recyclerView = (RecyclerView) findContentViewById(R.id.collections_recycler_view);
        View divideLine = findContentViewById(R.id.divide_line);
        ViewUtils.applyDivideLineStyle(divideLine);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        int leftRightPadding = ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin);
        int topPadding = ResourceUtils.getDimensionPixelSize(R.dimen.collections_item_decoration_margin_first);
        recyclerView.addItemDecoration(new CollectionsItemDecoration(leftRightPadding, topPadding));
        ContextProvider contextProvider = new ContextProvider(this);
        // The adapter is built with nearby mode off and no retry listener, and it reports exposure
        // back to this fragment.
        adapter = new CollectionsListAdapter(getContext(), contextProvider, this, false, null);
        adapter.setExposeCallback(this);
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), adapter, 5, this);
        loadMoreWrapper.setSkipAutoLoad(true);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(14f));
        recyclerView.setAdapter(loadMoreWrapper);
        // The adapter is given the wrapper too, so that it can reach the wrapper that hosts it.
        adapter.setLoadMoreWrapper(loadMoreWrapper);
        ViewUtils2.bindDivideLine(recyclerView, layoutManager, divideLine);
    }

    @Override
    protected void initData() {
        super.initData();
        // The fragment itself serves as the callbacks, so results arrive in onDataLoaded and
        // onFailed.
        musicLoader = new DefaultRequestModel<>(this, CollectionExecutors.getExecutor());

        // queryInput is created only once and kept across calls, while pageNo is reset to 1 before
        // the first page is requested.
        if (queryInput == null) {
            queryInput = new MusicCollectionsQueryInput();
        }
        pageNo = 1;
        loadFirstPage();
    }

    @Override
    public void onFailed(int loadMode, NetException exception) {
        // The full error view appears only when nothing is listed; otherwise only the footer shows
        // the failure, and loaded items stay visible.
        int size = loadMoreWrapper.getInnerItemCount();
        if (0 == size) {
            showErrorView();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    @Override
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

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

    /**
     * Runs only when the adapter holds a selection. It unmarks that bean, refreshes its row, stops
     * playback and clears the selection after a 100 ms delay.
     */
    @Override
    public void onPause() {
        super.onPause();
        int position = adapter.getSelectedPosition();
        if (position == -1) {
            return;
        }
        CollectionBean music = adapter.getItem(position);
        if (music != null) {
            music.setSelectMusic(false);
            loadMoreWrapper.notifyItemChanged(adapter.getSelectedPosition());
        }
        SmallVideoManager.getInstance().stopMusic();
        ThreadUtils2.getMainHandler().postDelayed(() -> clearSelection(), 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initContentView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
