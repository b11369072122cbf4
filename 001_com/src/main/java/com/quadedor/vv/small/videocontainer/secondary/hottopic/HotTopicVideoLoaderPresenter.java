/*
 * Feeds a vertical pager of hot-topic short videos in one of two modes, chosen from the intent.
 * With the no-more flag the items come ready-made from the bundle and nothing is loaded. Otherwise
 * the list starts from one video parsed from the src_params JSON, and the first getItems call
 * requests the next page. Forward pages from loadMore are appended, while backward pages from
 * refresh are queued and inserted at the head, keeping the viewer on the same video. lastRankSeq
 * and hasMoreAfter track the forward side; page, hasMore and pageOffset track the backward side.
 */
package com.quadedor.vv.small.videocontainer.secondary.hottopic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import adapter.AggregationListAdapter;

import com.google.gson.Gson;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.ShareEvent;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;

import utils.ListUtils;
import utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HotTopicVideoLoaderPresenter implements DetailContainerCallback, HotTopicLoadCallback {

    private ContainerView view;
    private HotTopicDataLoader dataLoader;
    private List<SmallVideoDetailPageItem> items = new ArrayList<>();
    private String userId;
    private int currentIndex;
    private String videoId;
    /**
     * Stays -1 unless the fixed-list mode finds the requested video id; if the id occurs several
     * times, the last match wins.
     */
    private int position = -1;

    /**
     * 向前加载时的请求序号
     */
    private int page = 1;

    /**
     * 请求参数
     * 最后一项的序号
     */
    private int lastRankSeq = 1;

    /**
     * 向前是否还有内容
     */
    private boolean hasMore = true;

    /**
     * 向后是否还有内容
     */
    private boolean hasMoreAfter = true;

    /**
     * 已加载的最前一页相对起始页的偏移
     */
    private int pageOffset = 0;

    /**
     * 待插入队列
     */
    private List<OnlineVideo> pendingVideos = new ArrayList<>();

    private PagerAdapter pagerAdapter;

    private Videos firstVideo;
    private String moduleId;
    private String topicId;
    private String version;
    private String srcParams;

    private boolean notNeedMore;

    private boolean initialLoadRequested;

    public HotTopicVideoLoaderPresenter(ContainerView view, Intent intent, String srcParams) {
        this.view = view;
        this.srcParams = srcParams;
        this.userId = view.getUploaderId();
        parseIntent(intent);
    }

    @Keep
    class HotTopicParam{
        Videos videoInfo;
        String version;
        String moduleId;
        String topicId;
    }

    /**
     * Only disables refresh, once pageOffset has dropped below 1; it never turns refresh back on.
     */
    private void updateRefreshEnabled() {
        if (pageOffset < 1) {
            if (view.getRefreshLayout() != null) {
                view.getRefreshLayout().setRefreshEnabled(false);
            }
        }
    }

    private FragmentActivity getHostActivity() {
        if (view instanceof FragmentActivity) {
            return (FragmentActivity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Created only when the intent carries extras; getItems skips loading when it is null.
        dataLoader = new HotTopicDataLoader(this);
        // 是否不需要加载更多
        notNeedMore = bundle.getBoolean("key_hot_topic_not_need_More", false);
        if (notNeedMore) {
            String videoId = bundle.getString("video_id", "");
            // With both flags false, loadMore and refresh only close their indicators in this
            // mode.
            hasMoreAfter = false;
            hasMore = false;
            ArrayList<OnlineVideo> list =
                    bundle.getParcelableArrayList("key_hot_topic_event_video_list");
            if (!ListUtils.isEmpty(list)) {
                items.clear();
                for (int i = 0; i < list.size(); i++) {
                    SmallVideoDetailPageItem item =
                            PlayerBeanFactory.createPageItem(list.get(i), i, null, null);
                    items.add(item);
                    if (videoId.equals(list.get(i).videoId)) {
                        position = i;
                    }
                }
            }
        } else {
            videoId = bundle.getString("video_id");
            page = bundle.getInt("page_no", 1);
            // Both cursors start at the incoming page number. For example, page_no 3 gives
            // lastRankSeq 3, page 3 and pageOffset 2, so updateRefreshEnabled disables refresh
            // only after the second backward load.
            lastRankSeq = page;
            String thirdParams = bundle.getString("src_params", "");
            // If parsing yields null, the topic fields and first video stay unset and
            // buildFirstPage leaves the list as it is.
            HotTopicParam topicParam = new Gson().fromJson(thirdParams, HotTopicParam.class);

            if (topicParam != null) {
                this.firstVideo = topicParam.videoInfo;
                this.version = topicParam.version;
                this.moduleId = topicParam.moduleId;
                this.topicId = topicParam.topicId;
            }

            pageOffset = page - 1;
            buildFirstPage();
        }
    }

    private void buildFirstPage() {
        if (firstVideo == null) {
            return;
        }
        // Replaces whatever items holds with the single first video at page index 0.
        this.items.clear();
        OnlineVideo onlineVideo = VideoConverter.convert(firstVideo, System.currentTimeMillis(), 0, 2);
        SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItem(onlineVideo, 0, null, null);
        this.items.add(item);
    }

    @Override
    public int getStartPosition() {
        return position;
    }

    @Override
    public String getFooterText() {
        // The footer is null while forward pages remain; the no-data text appears only after a
        // load reports that nothing more is available.
        if (hasMoreAfter) {
            return null;
        }
        if (view == null) {
            return null;
        }
        return ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc);
    }

    @Override
    public void onFailed() {
        // Closes both the load-more and the refresh indicator, since either kind of request may
        // have failed.
        view.finishLoadMore(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_fail));
        view.onLoadFailed(-1);
        view.finishRefresh(null);
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public PagerAdapter createPagerAdapter() {
        FragmentActivity activity = getHostActivity();
        // The same items list that later loads change is passed in, and each change is followed by
        // notifyDataSetChanged. This must run before any load result arrives, since
        // onVideoListLoaded and insertPendingVideos use pagerAdapter.
        pagerAdapter = new SmallVideoDetailViewAdapter(activity, userId, items, false, false, false,
                false, false, "other", "", srcParams);
        ((AggregationListAdapter) pagerAdapter).setSceneType(8);
        return pagerAdapter;
    }

    @Override
    public void loadMore(int direction) {
        // 只处理正向滑动
        if (hasMoreAfter) {
            // The direction argument is ignored; every call loads forward from lastRankSeq.
            dataLoader.loadVideoList(topicId, moduleId, version, lastRankSeq, 1);
        } else {
            view.finishLoadMore(
                    ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc));
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public void onShare(ShareEvent event) {

    }

    @Override
    public void onNegativeFeedback(NegativeFeedbackEvent event, int position) {

    }

    @Override
    public List<SmallVideoDetailPageItem> getItems() {
        if (dataLoader != null && !notNeedMore && !initialLoadRequested) {
            // The first call to getItems also triggers a forward load from lastRankSeq. The list
            // that is returned is the live one that later loads add to.
            initialLoadRequested = true;
            // Passing 0 makes the loader send and report direction 1, so this first page arrives
            // in the append branch of onVideoListLoaded.
            dataLoader.loadVideoList(topicId, moduleId, version, lastRankSeq, 0);
            view.showLoading();
        }
        return items;
    }

    @Override
    public void onVideoListLoaded(HotTopicVideoListOutput videoListOutput, int forward) {
        if (view == null || videoListOutput == null) {
            return;
        }
        view.hideLoading();

        List<OnlineVideo> newRecords = videoListOutput.getResponse();

        switch (forward) {
            case 1:
                // The server's lastRankSeq becomes the cursor for the next loadMore. Its hasMore
                // decides whether loadMore requests again or shows the no-data footer.
                lastRankSeq = videoListOutput.lastRankSeq;
                hasMoreAfter = videoListOutput.hasMore;
                for (int i = 0; i < newRecords.size(); i++) {
                    SmallVideoDetailPageItem item = PlayerBeanFactory.createPageItem(newRecords.get(i), i, null, null);
                    items.add(item);
                }
                pagerAdapter.notifyDataSetChanged();
                view.finishLoadMore(null);
                view.updateCurrentItem(currentIndex, true, false);
                break;
            case 2:
                if (view.getRefreshLayout() != null) {
                    view.getRefreshLayout().setRefreshEnabled(hasMore);
                }
                view.finishRefresh(null);
                page = videoListOutput.lastRankSeq;
                hasMore = videoListOutput.hasMore;
                // Each backward page moves the offset one step toward the start;
                // updateRefreshEnabled checks it after the insert.
                pageOffset--;
                // 逆序加入队列
                for (int i = 0; i < newRecords.size(); i++) {
                    // Adding each record at index 0 reverses the batch: a server order A, B, C
                    // becomes C, B, A in the queue.
                    pendingVideos.add(0, newRecords.get(i));
                }
                // An offset of -1 with scrolling moves the pager to the last inserted video, the
                // one just before the previously shown item.
                insertPendingVideos(-1, true);
                updateRefreshEnabled();
                break;
            default:
                break;
        }

        // Runs after either branch, so load-more is also closed after a refresh result.
        view.finishLoadMore(null);
        ((AggregationListAdapter) pagerAdapter).setPositionType(-1);
    }

    @Override
    public void refresh(int reason) {
        if (hasMore) {
            dataLoader.loadVideoList(topicId, moduleId, version, page, 2);
        } else {
            view.finishRefresh(null);
            updateRefreshEnabled();
        }
    }

    @Override
    public void insertPendingVideos(int offset, boolean scrollToNext) {
        // Requires view to be a SecondaryVideoContainerFragment, because it is cast to one to read
        // the pager; an empty queue returns before that cast. Without a pager the current page is
        // taken as 0.
        if (ListUtils.isEmpty(pendingVideos)) {
            return;
        }
        // viewpager的当前页码
        VerticalViewPager viewPager = ((SecondaryVideoContainerFragment) view).getViewPager();
        int pageIndex = viewPager == null ? 0 : viewPager.getCurrentItem();

        SmallVideoDetailPageItem currentItem = null;

        if (pageIndex >= 0 && pageIndex < items.size()) {
            currentItem = items.get(pageIndex);
        }

        // 当前item的VideoKey，用于在插入新item后找回当前位置
        String currentVideoKey = currentItem == null ? "" : currentItem.getVideoKey();
        // notifyDataChanged 前先更新flag
        ((AggregationListAdapter) pagerAdapter).setPositionType(-2);
        int length = pendingVideos.size();

        // 队列逆序读取，再从头部插入
        for (int i = length - 1; i >= 0; i--) {
            // Reading the queue from its end and inserting each item at the head puts the head of
            // items in queue order: C, B, A, followed by the old list.
            SmallVideoDetailPageItem item
                    = PlayerBeanFactory.createPageItem(pendingVideos.get(i), 0, null, null);
            items.add(0, item);
        }
        //重新矫正各页的index值
        for (int i = 0; i < items.size(); i++) {
            // Renumbers every item after the insert so that page indexes match list positions
            // again.
            items.get(i).setPageIndex(i);
        }

        // 重置当前 key 值
        ((AggregationListAdapter) pagerAdapter).setVideoIdNeedKeepPosition(currentVideoKey, -1);
        pagerAdapter.notifyDataSetChanged();
        // Example: inserting three videos while viewing index 0 moves that video to 3; with offset
        // -1 the pager goes to 2, the last inserted one.
        view.setCurrentItem(length + offset, scrollToNext);

        ((AggregationListAdapter) pagerAdapter).setPositionType(-1);
        // 待插入队列清空
        pendingVideos.clear();
    }

    @Override
    public void destroy() {
        // Clears the list shared with the pager adapter, then releases the adapter if one was
        // created.
        if (items != null) {
            items.clear();
        }
        if (pagerAdapter != null) {
            ((AggregationListAdapter) pagerAdapter).release();
        }
    }

    @Override
    public boolean isSameVideo(PlayerBean playerBean) {
        // Without a stored video id, no player bean matches.
        if (playerBean == null || TextUtils.isEmpty(videoId)) {
            return false;
        }
        return videoId.equals(playerBean.videoId);
    }
}
