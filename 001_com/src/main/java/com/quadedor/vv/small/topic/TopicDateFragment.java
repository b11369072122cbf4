/*
 * Shows one sort type of a topic's videos as a three-column grid, paged by a UgcTopicDataLoader.
 * readIntentData takes the arguments that newInstance stores. initData builds the loader, starts
 * the first load (task type 0) and then sets up the grid, wrapped in a DefaultLoadMoreWrapper.
 * Results come back through onDataLoaded, onDataEmpty and onDataFailed, where task type 0 replaces
 * the list and 2 appends to it. Reaching the footer calls loadMore only while hasMore holds.
 * Exposures are reported once per video id.
 */
package com.quadedor.vv.small.topic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.topic.view.OperationTopicItemDecoration;
import com.quadedor.vv.small.utils.SmallVideoListUtils;
import com.quadedor.vv.small.videocontainer.secondary.base.SecondDataCallback;
import com.quadedor.vv.small.videocontainer.secondary.base.SecondaryPlayStateHolder;

import utils.CastUtils;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;
import utils.ToastUtils2;

import provider.ContextProvider;

import netstate.NetStateManager;

import report.TopicReporter;

import topicdetail.TopicDetailCallback;

import java.util.ArrayList;
import java.util.List;

public class TopicDateFragment extends BaseFragment implements TopicDetailCallback,
        ExposeCallback<OnlineVideo>, SecondDataCallback<SmallRecommendVideoListOutput> {
    /**
     * Found in initContentView; handleLoadResult uses it to post exposeRunnable.
     */
    private OnlineVideoRecyclerView videoRecyclerView;
    /**
     * Keyed in SecondaryPlayStateHolder by this fragment's toString(), the same key onDestroy
     * unregisters.
     */
    private UgcTopicDataLoader dataLoader;
    /**
     * Sent to the loader as its sort type and reported as tagType + 1, so type 0 is reported as
     * "1".
     */
    private int tagType;
    private String topicId;
    /**
     * Created only in initRecyclerView, which runs after the first load is started in initData, so
     * the result callbacks check it for null.
     */
    private DefaultLoadMoreWrapper loadMoreWrapper;

    /**
     * Set by handleLoadResult from the loader's last result; loadMore reads it to choose between a
     * request and the no-more-data footer.
     */
    private boolean hasMore;
    /**
     * The videos already shown: load-more pages are filtered against it, and a first-page result
     * is copied into it before resetData.
     */
    private final List<OnlineVideo> videoList = new ArrayList<>();
    private View noDataView;
    private View loadingLayout;
    private boolean fromSearch = false;
    private String hostEntrance;
    /**
     * Ids already reported for the life of the fragment; a first-page reload does not clear it, so
     * a video is never reported twice.
     */
    private final List<String> exposedVideoIds = new ArrayList<>();

    /**
     * The keys written here must match the ones readIntentData reads back.
     */
    public static TopicDateFragment newInstance(int position, String title, int type, String topicId, boolean fromSearch, String hostEntrance) {
        TopicDateFragment tagNoteFragment = new TopicDateFragment();
        Bundle args = new Bundle();
        args.putInt("extra_tag_index", position);
        args.putInt("extra_tag_type", type);
        args.putString("extra_tag_name", title);
        args.putString("extra_tag_topic_id", topicId);
        args.putBoolean("extra_tag_from_search", fromSearch);
        args.putString("video_detail_host_entrance", hostEntrance);
        tagNoteFragment.setArguments(args);

        return tagNoteFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_topic_data;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        // With no arguments the fields keep their defaults: tagType 0, a null topicId and
        // fromSearch false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagType = arguments.getInt("extra_tag_type");
            topicId = arguments.getString("extra_tag_topic_id");
            fromSearch = arguments.getBoolean("extra_tag_from_search");
            hostEntrance = arguments.getString("video_detail_host_entrance");
        }
    }

    @Override
    public void onDataLoaded(List<OnlineVideo> responses, int taskType, String identify, boolean hasMore, boolean pullMore) {
        // A null result counts as a network failure and shows a toast; an empty refresh shows the
        // empty view and an empty load-more shows the no-more-data footer.
        if (!ListUtils.isEmpty(responses)) {
            showContentView();
            handleLoadResult(responses, taskType, hasMore);
        } else {
            // Task type 2 is the load-more request and 0 the first page, as handleLoadResult
            // treats them; an empty result of any other type changes no view.
            if (taskType == 2) {
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
                }
            } else if (taskType == 0) {
                showEmptyView();
            }
            // onDataEmpty passes an empty list, so only a null list shows the toast.
            if (responses == null) {
                ToastUtils2.showToast(NetStateManager.getInstance().getNoNetworkString());
            }
        }
    }

    @Override
    public void onDataEmpty(int taskType, String identify, boolean hasMore, boolean pullMore) {
        // The loader reports a page without videos here, not through onDataLoaded.
        onDataLoaded(new ArrayList<>(), taskType, identify, hasMore, pullMore);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        noDataView = findContentViewById(R.id.topic_no_data_view);
        if (noDataView != null) {
            ((LinearLayout) noDataView).setGravity(Gravity.CENTER_HORIZONTAL);
            // 130 dp of top padding puts the empty view's content below the top of the page.
            noDataView.setPadding(0, ResourceUtils.dp2px(130.0f), 0, 0);
        }
        videoRecyclerView = (OnlineVideoRecyclerView) findContentViewById(R.id.operation_topic_videos);
        loadingLayout = findContentViewById(R.id.small_video_immersive_loading_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // secondTag starts at 0 and toString() is the identify, which also keys the play-state
        // holder and the adapter.
        dataLoader = new UgcTopicDataLoader(topicId, tagType, 0L, toString(), this, hostEntrance);
        // Light mode picks the light list URL for the first request; setUserVisibleHint changes it
        // later.
        dataLoader.setIsLight(true);
        dataLoader.registerDataCallBack(this);
        dataLoader.loadCurrentData(0);
        SecondaryPlayStateHolder.getInstance().register(toString(), dataLoader);
        initRecyclerView();
    }

    @Override
    public void onCurrentPositionChanged(int currentPos, String videoId) {

    }

    private void initRecyclerView() {
        ContextProvider contextProvider = new ContextProvider(this);
        final CommonExposeAdapter adapter = createAdapter(contextProvider);
        adapter.setExposeCallback(this);
        RecyclerView.ItemAnimator itemAnimator = videoRecyclerView.getItemAnimator();
        // With change animations off, the range-changed notice after a load-more redraws items
        // without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        videoRecyclerView.addItemDecoration(new OperationTopicItemDecoration());
        videoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), adapter, contextProvider);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(26.0f));
        // The wrapper calls this when its footer is reached.
        loadMoreWrapper.setOnLoadMoreListener(position -> loadMore(position));
        videoRecyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * handleLoadResult posts it 1000 ms after a first page is set; it calls stopExpose on the
     * inner adapter, which safeCast returns as null if it is not a CommonExposeAdapter.
     */
    private final Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper == null) {
                return;
            }

            CommonExposeAdapter exposeAdapter = CastUtils.safeCast(loadMoreWrapper.getInnerAdapter(), CommonExposeAdapter.class);

            if (exposeAdapter != null) {
                exposeAdapter.stopExpose();
            }
        }
    };

    @Override
    public void onExpose(List<OnlineVideo> exposeVideos) {
        // Each new id is reported and then recorded, so a repeat in the same batch is skipped as
        // well.
        for (OnlineVideo item : exposeVideos) {
            if (exposedVideoIds.contains(item.videoId)) {
                continue;
            }
            TopicReporter.reportVideoExpose(topicId, item.videoId, String.valueOf(tagType + 1), item.isImageSet);
            exposedVideoIds.add(item.videoId);
        }
    }

    private void reportVideoClick(int position, OnlineVideo item) {
        TopicReporter.reportVideoClick(topicId, item.videoId, String.valueOf(tagType + 1), item.isImageSet);
    }

    private void loadMore(int position) {
        // When the last result had no more data, no request is sent and the footer shows the
        // no-more-data text.
        if (hasMore) {
            if (dataLoader != null) {
                dataLoader.loadMoreData();
            }
        } else {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
        }
    }

    /**
     * isShowLabel is false, so the adapter uses the plain item delegate; item clicks come back
     * through reportVideoClick.
     */
    protected UgcTopicAdapter createAdapter(ContextProvider contextProvider) {
        return new UgcTopicAdapter(getContext(), getPageLink(), toString(), contextProvider, topicId, false, (position, item) -> reportVideoClick(position, item), fromSearch);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SecondaryPlayStateHolder.getInstance().unregister(toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible pages request the light list URL and hidden ones the full one; the flag applies
        // to the loader's next request.
        if (dataLoader != null) {
            dataLoader.setIsLight(isVisibleToUser);
        }
    }

    private void handleLoadResult(final List<OnlineVideo> videos, int taskType, boolean hasMore) {
        switch (taskType) {
            case 2:
                //加载更多返回的数据
                if (videos.size() > 0) {
                    // Only videos not already in videoList are appended.
                    List<OnlineVideo> newVideos = SmallVideoListUtils.filterDuplicates(videoList, videos);
                    //添加
                    if (loadMoreWrapper != null) {
                        // start is one less than the wrapper's count before appending, or 0 when
                        // it is empty; a count of 21 gives 20.
                        int start = loadMoreWrapper.getItemCount() > 0 ? loadMoreWrapper.getItemCount() - 1 : 0;
                        videoList.addAll(newVideos);
                        loadMoreWrapper.appendData(newVideos);
                        int end = loadMoreWrapper.getItemCount() - 1;
                        loadMoreWrapper.notifyItemRangeChanged(start, end);
                        loadMoreWrapper.showLoadFinished(null);
                    }
                } else {
                    if (loadMoreWrapper != null) {
                        loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
                    }
                }
                break;
            case 0:
                // The list is cleared even when the result is empty, so a first page always
                // replaces what was shown.
                videoList.clear();
                if (!ListUtils.isEmpty(videos)) {
                    videoList.addAll(videos);

                }
                //更新数据
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.resetData(videoList);
                }

                // Removing the pending runnable first means repeated first-page loads leave only
                // one waiting run.
                videoRecyclerView.removeCallbacks(exposeRunnable);
                videoRecyclerView.postDelayed(exposeRunnable, 1000);
                break;

        }
        // Stored for every task type, so the next loadMore follows the latest result.
        this.hasMore = hasMore;
    }

    @Override
    public void onDataFailed(int taskType, NetException netException, String identify) {
        // A failed first page shows the empty view, and a failed load-more shows the no-more-data
        // footer.
        if (taskType == 0) {
            showEmptyView();
        } else if (taskType == 2) {
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
        }
    }

    private void showContentView() {
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(loadingLayout, View.GONE);
        ViewUtils2.setVisibility(videoRecyclerView, View.VISIBLE);
    }

    private void showEmptyView() {
        ViewUtils2.setVisibility(noDataView, View.VISIBLE);
        ViewUtils2.setVisibility(loadingLayout, View.GONE);
        ViewUtils2.setVisibility(videoRecyclerView, View.GONE);
    }
}
