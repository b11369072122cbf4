/*
 * Recommended-image tab: a 4-column grid wrapped in a load-more footer, filled by
 * CommentImageQueryPresenter for the video id and optional keyword and tag filters. The setters
 * for the video id, filters and listener must run before initData, which copies them into the
 * adapter and presenter. When the tab becomes visible, it refreshes only if the list is empty.
 * Each page of results is tagged and appended, and the list is capped at 40 entries. An error in
 * category 0 or a result with requestId 0 puts a type-2 entry in the list. Image picks and reset
 * requests are passed on to the CommentInputListener.
 */
package com.quadedor.vv.comment.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.comment.edit.adapter.CommentEditImageAdapter;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.edit.network.CommentImageQueryCallback;
import com.quadedor.vv.comment.edit.network.CommentImageQueryPresenter;
import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import listener.CommentEditImageCallback;
import listener.CommentInputListener;

@ReportClassDescription(classType = ClassType.FRAGMENT, description = "评论输入框image推荐tab")
public class CommentEditImageRecommendFragment extends BaseFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener,
        CommentEditImageCallback, CommentImageQueryCallback {

    private RecyclerView recyclerView;
    private CommentEditImageAdapter imageAdapter;
    private CommentInputListener listener;

    private CommentImageQueryPresenter queryRequester;
    /**
     * The video id and filters are read only in initData; values set later never reach the adapter
     * or presenter.
     */
    private String videoId;
    private List<String> queryKeywords;
    private List<String> queryTags;

    private DefaultLoadMoreWrapper loadMoreWrapper;

    private View refreshView;

    public void setRecommendListener(CommentInputListener recommendListener) {
        listener = recommendListener;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.vv_comment_edit_image_recommend_layout;
    }

    protected void showRefreshView() {
        ViewUtils2.setVisibility(refreshView, View.VISIBLE);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        recyclerView = (RecyclerView) findContentViewById(R.id.comment_edit_collection_recyclerview);
        refreshView = findContentViewById(R.id.refresh_view);
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // The adapter starts empty and reports picks back through this fragment as its
        // CommentEditImageCallback.
        imageAdapter = new CommentEditImageAdapter(getContext(), null, this, 1, videoId);

        loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), imageAdapter);
        loadMoreWrapper.setOnLoadMoreListener(this);
        recyclerView.setNestedScrollingEnabled(false);

        loadMoreWrapper.enableLookMore();
        recyclerView.setAdapter(loadMoreWrapper);
        // The presenter reports back to this fragment through CommentImageQueryCallback.
        queryRequester = new CommentImageQueryPresenter(this, 1);
        queryRequester.setVideoId(videoId);
        if (!ListUtils.isEmpty(queryKeywords)) {
            // The filters are sent as List.toString() text; for example, ["cat", "dog"] becomes
            // "[cat, dog]".
            queryRequester.setKeywords(queryKeywords.toString());
        }
        if (!ListUtils.isEmpty(queryTags)) {
            queryRequester.setTags(queryTags.toString());
        }

    }

    @Override
    public void logVisible() {
        super.logVisible();
        // Each visible report can start a request, but only while the list is still empty.
        refreshIfEmpty();
    }

    public void refreshIfEmpty() {
        // Before initData, loadMoreWrapper is null and nothing happens.
        if (loadMoreWrapper != null && loadMoreWrapper.getDataList().size() <= 0) {
            refreshImages();
        }
    }

    private void refreshImages() {
        // The refresh view stays up until showContent hides it on data or error.
        showRefreshView();
        queryRequester.refresh(getActivity());
    }

    private void loadMoreImages() {
        // At 40 or more entries it stops requesting and shows the no-more footer instead.
        if (loadMoreWrapper != null && loadMoreWrapper.getDataList().size() >= 40) {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_comment_edit_image_no_more_data));
            return;
        }
        queryRequester.loadMore();
    }

    @Override
    public void onRequestError(int category, NetException e) {
        // Category 0 replaces the whole list with one type-2 entry. Category 2 shows the
        // load-failed footer. Any other category is ignored.
        switch (category) {
            case 0:
                showContent();
                CommentEditImageEmoji emoji = new CommentEditImageEmoji();
                emoji.commentEditImageType = 2;
                List<CommentEditImageEmoji> imageList = new ArrayList<>();
                imageList.add(emoji);
                loadMoreWrapper.resetData(imageList);
                break;
            case 2:
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.showLoadFailed();
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested(int totalCount) {
        loadMoreImages();
    }

    @Override
    public void onDataReady() {
        showContent();
    }

    @Override
    public void onQueryResult(CommentImageQueryOutput result, int requestId) {
        appendImageResults(result, requestId);
    }

    private void appendImageResults(CommentImageQueryOutput result, int requestId) {
        if (result == null) {
            return;
        }
        List<CommentEditImageEmoji> imageList = result.emojiList;

        // An empty page, or a list already over 40 entries, only shows the no-more footer and
        // appends nothing.
        if (ListUtils.isEmpty(imageList) || loadMoreWrapper.getDataList().size() > 40) {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_comment_edit_image_no_more_data));
            return;
        }
        for (CommentEditImageEmoji emojiDetail : imageList) {
            // Each image is marked as type 1 and given the response's reqId before it is appended.
            emojiDetail.commentEditImageType = 1;
            emojiDetail.reqId = result.reqId;
        }

        // Only for requestId 0 is a type-2 entry put at the front of the page.
        if (requestId == 0) {
            CommentEditImageEmoji emoji0 = new CommentEditImageEmoji();
            emoji0.commentEditImageType = 2;
            imageList.add(0, emoji0);
        }

        showContent();
        loadMoreWrapper.appendData(imageList);

        // Trims to the first 40 entries. For example, 36 existing plus 10 new is 46, which keeps
        // 40 and shows no-more. 30 existing plus 8 new is 38, which refreshes the list and shows
        // the load-finished footer.
        if (loadMoreWrapper.getDataList().size() > 40) {
            List dataList = loadMoreWrapper.getDataList().subList(0, 40);
            loadMoreWrapper.setData(dataList);
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_comment_edit_image_no_more_data));
        } else {
            loadMoreWrapper.refreshAll();
            loadMoreWrapper.showLoadFinished(ResourceUtils.getString(R.string.vv_comment_edit_image_load_success));
        }

    }

    @Override
    public void onLoadComplete() {
        loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_comment_edit_image_no_more_data));
    }

    @Override
    public void onFragmentVisibleLog() {
        super.onFragmentVisibleLog();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onInputReset() {
        if (listener == null) {
            return;
        }
        listener.resetInput();
    }

    @Override
    public void onEmojiSelected(CommentEditImageEmoji imageEmoji, int reqId, int position, int[] location) {
        if (listener == null) {
            return;
        }
        imageEmoji.emojiSrc = "2";
        listener.insertImageEmoji(imageEmoji);
        listener.playEmojiAnimation(reqId, position, location);
    }

    @Override
    protected void showContent() {
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(recyclerView, View.VISIBLE);
    }

    /**
     * Must be called before initData, which passes non-empty lists on to the presenter.
     */
    public void setQueryFilters(List<String> queryKeywords, List<String> queryTags) {
        this.queryKeywords = queryKeywords;
        this.queryTags = queryTags;
    }

}
