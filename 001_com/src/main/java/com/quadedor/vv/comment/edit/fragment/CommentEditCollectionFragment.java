/*
 * Shows the user's collected emojis in a four-column grid with paged loading, plus loading, error
 * and empty states. initData builds the adapter, wraps it in a load-more wrapper and creates the
 * query presenter. logVisible triggers a full reload, and the wrapper's load-more callback asks
 * the presenter for further pages. Results return through onQueryResult, where index 0 replaces
 * the list and any other index appends. A shared refresh flag, set when an emoji is collected from
 * the GIF dialog, is cleared on every first-page load and checked when the fragment becomes
 * visible again.
 */
package com.quadedor.vv.comment.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.net.BaseErrorPageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.comment.edit.adapter.CommentEditImageAdapter;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.edit.network.CommentImageQueryCallback;
import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import callback.EmojiActionListener;
import callback.EmojiItemListener;

/**
 * Acts in three roles: load-more listener for the wrapper, item listener for the grid delegates,
 * and result callback for the presenter.
 */
@ReportClassDescription(classType = ClassType.FRAGMENT, description = "评论输入框我的收藏tab")
public class CommentEditCollectionFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener,
    EmojiItemListener, CommentImageQueryCallback {
    private NestedScrollLayout nestedScrollLayout;
    private View refreshView;
    private View noDataView;
    private BaseErrorPageView errorView2;
    private RecyclerView recyclerView;
    private CommentEditImageAdapter imageAdapter;
    private DefaultLoadMoreWrapper loadMoreWrapper;
    /**
     * Created in initData with this fragment as its callback; until then it is null, which
     * loadMore checks.
     */
    private com.quadedor.vv.comment.edit.network.CommentImageQueryPresenter presenter;
    private String pageKey;
    private CommentEmojiTabFragment.TabSwitchListener tabListener;
    private EmojiActionListener actionListener;
    private View jumpTabView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.vv_comment_edit_image_collection_layout;
    }

    /**
     * showLoadingView, showContent, showErrorView and showEmptyView each make exactly one of the
     * four state views visible and hide the other three.
     */
    protected void showLoadingView() {
        ViewUtils2.setVisibility(nestedScrollLayout, View.GONE);
        ViewUtils2.setVisibility(errorView2, View.GONE);
        ViewUtils2.setVisibility(refreshView, View.VISIBLE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        recyclerView = (RecyclerView) findContentViewById(R.id.comment_edit_collection_recyclerview);
        nestedScrollLayout = (NestedScrollLayout) findContentViewById(R.id.comment_edit_collection_nested_scroll);
        refreshView = findContentViewById(R.id.refresh_view);
        noDataView = findContentViewById(R.id.no_data_view);
        errorView2 = (BaseErrorPageView) findContentViewById(R.id.comment_error);
        // Retry on the error view goes through onErrorRefresh, which reloads only when a network
        // connection exists.
        errorView2.setOnRefreshListener(this::onErrorRefresh);
        jumpTabView = findContentViewById(R.id.jump_recommend_tab_view);
        // Tapping asks the tab host, if one has been set, to switch tabs.
        jumpTabView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                if(tabListener != null){
                    tabListener.onTabSwitch();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter starts with null data; items arrive later through the wrapper's resetData
        // and appendData.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // pageKey is read here, so setPageKey must be called before initData for the page delegate
        // to receive it.
        imageAdapter = new CommentEditImageAdapter(getContext(),null, this, 2, pageKey);
        loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), imageAdapter);
        loadMoreWrapper.setOnLoadMoreListener(this);
        recyclerView.setAdapter(loadMoreWrapper);
        presenter = new com.quadedor.vv.comment.edit.network.CommentImageQueryPresenter(this, 2);
    }

    @Override
    public void onLoadMoreRequested(int page) {
        loadMore();
    }

    /**
     * Shows the loading state first, then asks the presenter to refresh from the start.
     */
    private void reloadData() {
        showLoadingView();
        presenter.refresh(getActivity());
    }

    private void loadMore() {
        if(presenter == null){
            return;
        }
        // When the presenter reports no more pages, the footer switches straight to no-more-data
        // and no request is made.
        if(!presenter.hasMore()){
            onLoadComplete();
        }else{
            presenter.loadMore();
        }
    }

    @Override
    public void onQueryResult(CommentImageQueryOutput output, int index) {
        handleQueryResult(output, index);
    }

    private void handleQueryResult(CommentImageQueryOutput output, int index) {
        // A null result replaces the whole screen with the error view, even for a later page.
        if(output == null){
            showErrorView();
            return;
        }

        List<CommentEditImageEmoji> emojis = output.emojiList;
        if(ListUtils.isEmpty(emojis)){
            // Empty result on index 0 clears the list and shows the empty view. On a later index
            // it only sets the no-more-data footer if items are already listed, otherwise it shows
            // the empty view without clearing. For example, index 2 with 12 items shown gives the
            // footer, while index 0 with 12 shown clears all 12.
            if(index == 0 || loadMoreWrapper.getInnerItemCount() == 0){
                if(index == 0){
                    loadMoreWrapper.resetData(new ArrayList<>());
                }
                loadMoreWrapper.notifyDataSetChanged();
                showEmptyView();
            }else{
                loadMoreWrapper.showNoMoreData("");
            }
            return;
        }

        // Tags every emoji with type 1 and the response's reqId before it reaches the adapter.
        for (CommentEditImageEmoji emoji : emojis) {
            emoji.commentEditImageType = 1;
            emoji.reqId = output.reqId;
        }

        showContent();

        // Index 0 replaces the list and clears the shared refresh flag. Other indexes append,
        // redraw all items and show the load-success footer text.
        if (index == 0) {
            // 重置“我的”tab更新状态
            collect.CollectionRefreshHelper.getInstance().setNeedRefresh(false);
            loadMoreWrapper.resetData(emojis);
        } else {
            loadMoreWrapper.appendData(emojis);
            loadMoreWrapper.refreshAll();
            loadMoreWrapper.showLoadFinished(ResourceUtils.getString(R.string.vv_comment_edit_image_load_success));
        }
    }

    @Override
    protected void showContent() {
        ViewUtils2.setVisibility(nestedScrollLayout, View.VISIBLE);
        ViewUtils2.setVisibility(errorView2, View.GONE);
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
    }

    @Override
    public void onDataReady() {
        showContent();
    }

    @Override
    public void onRequestError(int type, NetException e) {
        // Error type 0 replaces the screen with the error view, type 2 only marks the load-more
        // footer as failed, and any other type is ignored.
        switch (type) {
            case 0:
                showErrorView();
                break;
            case 2:
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.showLoadFailed();
                }
                break;
            default:
                break;
        }
    }

    private void showErrorView() {
        ViewUtils2.setVisibility(nestedScrollLayout, View.GONE);
        ViewUtils2.setVisibility(errorView2, View.VISIBLE);
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
    }

    private void showEmptyView() {
        ViewUtils2.setVisibility(nestedScrollLayout, View.GONE);
        ViewUtils2.setVisibility(errorView2, View.GONE);
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.VISIBLE);
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // Without a connection the tap does nothing, and the error view stays.
        if (NetworkUtils.isNetworkConnected()) {
            if (errorView2 != null) {
                ViewUtils2.setVisibility(errorView2, View.GONE);
            }
            reloadData();
        }
    }

    @Override
    public void onLoadComplete() {
        loadMoreWrapper.showNoMoreData("");
    }

    @Override
    public void logVisible() {
        super.logVisible();
        reloadData();
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
        if (collect.CollectionRefreshHelper.getInstance().needRefresh()) {
            presenter.refresh(getActivity());
        }
    }

    @Override
    public void onEmojiSelected(CommentEditImageEmoji imageEmoji, int startX, int startY, int[] destPosition) {
        if(actionListener == null){
            return;
        }
        imageEmoji.emojiSrc = "1";
        actionListener.onEmojiPicked(imageEmoji);
        actionListener.startFlyAnimation(startX, startY, destPosition);
    }

    @Override
    public void onEmojiRemoved(CommentEditImageEmoji emoji, int position) {
        if(loadMoreWrapper == null){
            return;
        }
        // Removing the last remaining item switches to the empty view.
        loadMoreWrapper.removeDataAndRefresh(position);
        if(loadMoreWrapper.getDataList().size() == 0){
            showEmptyView();
        }
    }

    @Override
    public void onEmojiMovedToTop(CommentEditImageEmoji emoji, int position) {
        if(loadMoreWrapper == null){
            return;
        }
        List<CommentEditImageEmoji> innerDataList = loadMoreWrapper.getDataList();
        if(ListUtils.isEmpty(innerDataList)){
            return;
        }
        // Reads the item, removes it, then inserts it at the front. For example, moving position 3
        // in [a,b,c,d,e] gives [d,a,b,c,e].
        CommentEditImageEmoji temp = innerDataList.get(position);
        loadMoreWrapper.removeDataAndRefresh(position);
        loadMoreWrapper.addData(0, temp);
        loadMoreWrapper.notifyItemChanged(0);
    }

    /**
     * Must be called before initData; a later call does not reach the adapter's page delegate.
     */
    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * Without this listener, emoji taps are ignored.
     */
    public void setActionListener(EmojiActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTabListener(CommentEmojiTabFragment.TabSwitchListener tabListener) {
        this.tabListener = tabListener;
    }
}
