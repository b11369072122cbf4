/*
 * Pages through the user's collected templates in a RecyclerView, loading each page through a
 * request model whose responses arrive at onResult or onError. initContentView creates the views
 * and the load-more wrapper that both callbacks touch, so it must have run before any response
 * comes back. initData asks for page 1; later pages follow from the load-more footer or from
 * retrying on the error page. Each result adds valid templates through the adapter and invalid
 * ones through the wrapper, while pageNo, hasMore and canAutoLoadMore hold the paging state across
 * calls. The InvalidDeleteListener callbacks handle deletion of invalid items, updating the empty
 * state and posting a count event.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.ModelCallback;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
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
import com.quadedor.vv.uploader.net.input.TemplateCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.TemplateCollectionsQueryOutput;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils2;

import expose.PageExposeCallback;

import settings.TemplateSettings;

import provider.ContextProvider;

import eventbus.EventBus;

import java.util.List;

import event.SeeCountEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

public class TemplateCollectionsFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener, ModelCallback<TemplateCollectionsQueryOutput>, PageExposeCallback, com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback<CollectionBean>, InvalidDeleteListener {

    /**
     * State views shown over the list; the show* methods below keep at most one visible at a time.
     */
    private View refreshView;
    private View noDataView;
    private CommonVNetErrorPageView errorView;

    private RecyclerView recyclerView;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    private CollectionsListAdapter adapter;

    /**
     * Built in initData with this fragment as the callback, so its responses land in onResult or
     * onError.
     */
    private Loader2<TemplateCollectionsQueryInput> queryModel;
    /**
     * Kept across requests and across repeated initData calls; only the page number changes before
     * each load.
     */
    private TemplateCollectionsQueryInput queryInput;
    /**
     * Next page to request; it advances after a result with a non-empty valid list or before an
     * all-invalid page chains to the next, so a failed page is re-requested with the same number.
     */
    private int pageNo = 1;
    /**
     * Follows the server flag after a page with valid templates and becomes false after a page
     * with none; while false, loadNextPage only updates the footer.
     */
    private boolean hasMore = true;
    private int currentPosition = -1;
    /**
     * Cleared by the first user load-more and not set again here; while set, a page of only
     * invalid templates leads straight into the next request.
     */
    private boolean canAutoLoadMore = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_collections_fragment;
    }

    /**
     * With every state view hidden, the list shows through; each of the other three methods shows
     * exactly one.
     */
    @Override
    protected void showContent() {
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.GONE);
    }

    protected void showRefreshView() {
        ViewUtils2.setVisibility(refreshView, View.VISIBLE);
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

    private void handleErrorRefresh() {
        onErrorRefresh();
    }

    /**
     * Sets the page on the input, starts the request and shows the refreshing view until a
     * response arrives.
     */
    private void loadFirstPage() {
        queryInput.setPageNo(pageNo);
        queryModel.load(queryInput, 1);
        showRefreshView();
    }

    /**
     * Does not change pageNo, so after a failure the same page is requested again.
     */
    private void loadNextPage() {
        if (hasMore) {
            queryInput.setPageNo(pageNo);
            queryModel.load(queryInput, 1);
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
        }
    }
    /**
     * Re-requests the pending page under the refreshing view, but only when a network connection
     * is reported; otherwise the error view stays.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isNetworkConnected()) {
            loadNextPage();
            showRefreshView();
        }
    }

    @Override
    protected int getErrorLayoutId() {
        return super.getErrorLayoutId();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Guarded so that a repeated initContentView call leaves only one registration; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshView = findContentViewById(R.id.refresh_view);
        noDataView = findContentViewById(R.id.no_data_view);
        errorView = findContentViewById(R.id.error_view);
        errorView.setOnRefreshListener(() -> handleErrorRefresh());
        recyclerView = findContentViewById(R.id.collections_recycler_view);
        View lineView = findContentViewById(R.id.divide_line);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        CollectionsItemDecoration itemDecoration = new CollectionsItemDecoration(ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin),
                ResourceUtils.getDimen(R.dimen.collections_item_decoration_margin_first));
        recyclerView.addItemDecoration(itemDecoration);
        ContextProvider contextProvider = new ContextProvider(this);
        adapter = new CollectionsListAdapter(getContext(), contextProvider, this, false, null);
        adapter.setExposeCallback(this);
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), adapter, 7,this);
        loadMoreWrapper.setSkipAutoLoad(true);
        // This fragment receives the wrapper's load-more requests, which is how every page after
        // the first is fetched.
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dpToPx(14.0F));
        recyclerView.setAdapter(loadMoreWrapper);
        ViewUtils2.attachScrollDivider(recyclerView, layoutManager, lineView);
    }

    @Override
    public void onPositionChanged(int position) {
        currentPosition =  position;
    }

    /**
     * Once the user asks for more, all-invalid pages stop chaining automatically; the page is then
     * requested if hasMore is still true.
     */
    @Override
    public void onLoadMoreRequested(int code) {
        canAutoLoadMore = false;
        loadNextPage();
    }

    /**
     * Replaces the request model each time, reuses any existing query input, and starts again from
     * page 1.
     */
    @Override
    protected void initData() {
        super.initData();
        queryModel = new DefaultRequestModel<>(this, TemplateSettings.getQueryConfig());
        if (queryInput == null) {
            queryInput = new TemplateCollectionsQueryInput();
        }
        pageNo = 1;
        loadFirstPage();
    }

    /**
     * Leaves pageNo alone so a retry repeats the same page; an empty list gets the full error
     * view, a non-empty one only a failed footer.
     */
    @Override
    public void onError(int code, NetException exception) {
        if (loadMoreWrapper.getInnerItemCount() == 0) {
            showErrorView();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    /**
     * A null result shows the error view. Invalid templates are added when present, valid ones are
     * mapped and appended, and an empty valid list stops paging.
     */
    @Override
    public void onResult(TemplateCollectionsQueryOutput data, int code) {
        if (data == null) {
            showErrorView();
        } else {
            if (!ListUtils.isEmpty(data.invalidTemplates)) {
                // The page held only invalid items: fetch the next one right away
                if (ListUtils.isEmpty(data.templates) && data.hasMore && canAutoLoadMore) {
                    pageNo++;
                    // Issued before hasMore is set to false below, so loadNextPage reads the value
                    // from the previous result.
                    loadNextPage();
                }
                loadMoreWrapper.addInvalidItems(data.invalidTemplates);
            }
            // Reached even after the chain above: with page 1 holding no valid templates, three
            // invalid ones and hasMore true, page 2 is requested, three invalid rows are added,
            // and hasMore becomes false here.
            if (ListUtils.isEmpty(data.templates)) {
                hasMore = false;
                // An empty list switches to the no-data view; a non-empty one only gets the
                // no-more footer text.
                if (loadMoreWrapper.getInnerItemCount() == 0) {
                    loadMoreWrapper.notifyDataSetChanged();
                    showNoDataView();
                } else {
                    loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.mine_collection_no_more_data));
                }
            } else {
                // Valid templates alone are mapped and appended here; the invalid ones went to the
                // wrapper earlier.
                List<CollectionBean> list = CollectionBeanMapper.toTemplateBeans(data.templates);
                adapter.appendData(list);
                loadMoreWrapper.notifyDataSetChanged();
                loadMoreWrapper.finishLoadMore(null, ResourceUtils.getString(R.string.mine_collection_load_success));
                showContent();
                // Advance the page after a successful append. For example, if page 1 returns
                // 10 templates, pageNo becomes 2.
                pageNo++;
                hasMore = data.hasMore;
            }
        }
    }

    @Override
    public void onExpose(List<CollectionBean> exposeList) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSeeCountEvent(SeeCountEvent event) {
        throw null;
    }

    /**
     * Undoes the event bus registration from initContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns false while the fragment is detached, not added, or being removed, and true in every
     * other case.
     */
    @Override
    public boolean isActive() {
        if (isDetached() || !isAdded() || isRemoving()) {
            return false;
        }
        return true;
    }

    /**
     * Returns early if the wrapper has not been created; otherwise drops the row and shows the
     * no-data view when the list becomes empty.
     */
    @Override
    public void onItemRemoved(int position) {
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.removeData(position);
        if (loadMoreWrapper.getInnerItemCount() == 0) {
            showNoDataView();
        }
    }

    /**
     * After invalid templates are deleted, the footer is reset, the no-data view appears if
     * nothing is left, and num is posted in a MineCollectNumberRefreshEvent.
     */
    @Override
    public void onDeleteSuccess(int num) {
        ToastUtils2.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data));
            if (loadMoreWrapper.getInnerItemCount() == 0) {
                showNoDataView();
            }
        }
        EventBus.getDefault().post(new MineCollectNumberRefreshEvent(num));
    }

    /**
     * Nothing in the list changes; the failure is reported by a toast and logged with its
     * exception.
     */
    @Override
    public void onDeleteFailed(NetException exception) {
        ToastUtils2.show(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.error("TemplateCollectionsFragment", "onBatchDeleteTemplateCollection exception:" + exception);
    }
}
