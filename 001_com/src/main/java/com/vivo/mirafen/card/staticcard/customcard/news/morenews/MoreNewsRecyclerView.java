/*
 * Backs the more-news list: when scrolling stops at the last item it asks for more news, it starts
 * auto-play of a fully visible video item, stops the playing video once it scrolls mostly out of
 * view, and reports which items were exposed. The host must call setAdapter with a
 * MoreNewsAdapter, plus setNewsModel, setCurrentTab and, if wanted, setExposeStrategy before the
 * user scrolls. mCurrentTab chooses how a load request is served. On the select tab, local paging
 * keeps mSelectListPos in step with the model's loaded index. markVideoDataDirtied sets a flag
 * that the next updatePlayingVideoInfo call reads and clears.
 */
package com.vivo.mirafen.card.staticcard.customcard.news.morenews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import com.vivo.hiboard.card.staticcard.customcard.news.morenews.MoreNewsAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import morenews.MoreNewsModel;
import morenews.MoreNewsReporter;

import java.util.ArrayList;

/**
 * @Description 更多新闻列表的RecyclerView
 */
public class MoreNewsRecyclerView extends RecyclerView {
    private final String TAG = "MoreNewsRecyclerView";
    private MoreNewsAdapter mAdapter;
    /**
     * Tab 2 sends load requests to the recommend path and tab 1 to the select path; any other
     * value makes loadMoreNews do nothing.
     */
    private int mCurrentTab;
    private MoreNewsModel mNewsModel;
    /**
     * Cursor into the model's full list for type-6 paging; it is re-read from the model's loaded
     * index on each request and written back after each page.
     */
    private int mSelectListPos;
    /**
     * Set by markVideoDataDirtied and cleared only by updatePlayingVideoInfo.
     */
    private boolean mMarkDirtied;
    private String mTempPlayingVideoId;
    private boolean mOnNightModeRefresh = false;
    /**
     * Highest last-visible position seen while the news view is full screen; it only ever grows.
     */
    private int mLastVisibleItemPosition;
    /**
     * Optional; when null, exposure reporting is skipped.
     */
    private MoreNewsReporter mExposeStrategy;

    public MoreNewsRecyclerView(Context context) {
        this(context, null);
    }

    public MoreNewsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreNewsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Types 1 to 8 first reset the adapter's load-more status and then request from the model; any
     * other type is ignored.
     */
    private void loadMoreNewsForRecommendTab(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (mNewsModel != null) {
                    if (mAdapter != null) {
                        mAdapter.resetLoadMoreStatus();
                    }
                    mNewsModel.requestNews(type);
                } else {
                    AppLog.error(TAG, "loadMoreNewsForRecommendTab mNewsModel is null");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Types 1 to 5, 7 and 8 request from the model; type 6 pages through news the model already
     * holds, without a request.
     */
    private void loadMoreNewsForSelectTab(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                if (mNewsModel != null) {
                    mNewsModel.requestNews(type);
                } else {
                    AppLog.error(TAG, "loadMoreNewsForSelectTab mNewsModel is null");
                }
                break;
            case 6:
                ArrayList<NewsInfo> allDatas = mNewsModel.getNewsList();
                mSelectListPos = mNewsModel.getLoadedIndex();
                // A page is served whenever any items remain; only when none are left does the
                // "no more" path run.
                if (allDatas.size() - mSelectListPos > 0) {
                    // The page is built 300 ms later on the adapter's callback, and mSelectListPos
                    // is read when the callback runs. Example: 30 items with loaded index 26 gives
                    // a page of items 26 to 29, and the index becomes 30, so the next call takes
                    // the no-more path.
                    mAdapter.postDelayedCallback(() -> {
                        ArrayList<NewsInfo> pageList = new ArrayList<>();

                        // 每页最大显示13条
                        for (int i = 0; i < 13; i++) {
                            if (mSelectListPos < allDatas.size()) {
                                NewsInfo info = allDatas.get(mSelectListPos);
                                pageList.add(info);
                                mSelectListPos++;
                            }
                        }

                        // 记录已加载的位置
                        mNewsModel.setLoadedIndex(mSelectListPos);
                        mAdapter.updateData(pageList);
                        return null;
                    }, 300L);
                } else {
                    // The no-more feedback is shown only when more than one child view is
                    // attached.
                    if (getChildCount() > 1) {
                        // Newer OS versions show a no-more footer; older ones show a toast and
                        // hide the footer instead.
                        if (SystemPropertyUtil2.isOsAtLeast15()){
                            mAdapter.showFooterNoMoreView();
                        } else {
                            ToastUtils.showToast(AppContextProvider.getContext(), R.string.no_more_news, 0);
                            mAdapter.setHideFooter(true);
                            mAdapter.notifyItemChanged(mAdapter.getItemCount());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while a video is playing or was started by hand. Otherwise it walks the visible
     * positions in order and hands only the first fully exposed video item (news types 2, 102 or
     * 1021) to the player.
     */
    private void startCheckVideoAutoPlay(int firstItemPosition, int lastItemPosition, boolean isScrollIdle) {
        AppLog.debugLegacy(TAG, "startCheckVideoAutoPlay, firstItemPosition: " + firstItemPosition
                + ", lastItemPosition: " + lastItemPosition);
        // 当视频满足所有条件，可以播放时，将视频播放起来。
        if (VideoPlayerManager.getInstance().isPlaying() || VideoPlayerManager.getInstance().isManualPlay()) {
            AppLog.debugLegacy(TAG, "current is playing: " + VideoPlayerManager.getInstance().getCurrentPlayingVideoId()
                    + ", isManualPlay = " + VideoPlayerManager.getInstance().isManualPlay());
            return;
        }

        // 正常播放
        for (int i = firstItemPosition;  i <= lastItemPosition; ++i) {
            if (mAdapter == null) {
                return;
            }

            NewsInfo newsInfo = mAdapter.getNewsInfo(i);
            if (newsInfo != null) {
                AppLog.debugLegacy(TAG, "startCheckVideoAutoPlay: i = " + i + ", newsInfo.getNewsType() = "
                        + newsInfo.getNewsType());
            }
            if (newsInfo == null || (newsInfo.getNewsType() != 2
                    && newsInfo.getNewsType() != 102
                    && newsInfo.getNewsType() != 1021)) {
                continue;
            }

            // Child views are indexed from the first visible position, so with first = 5 and i = 7
            // the item is child 2.
            View itemView = getChildAt(i - firstItemPosition);
            // 只有完全曝光时才自动播放
            if (itemView != null && MiraFenUtils.getExposePercent(itemView) == 1) {
                VideoPlayerManager.getInstance().startAutoPlayWhenScrollIdle(newsInfo, i, itemView, isScrollIdle,
                        true);
                // While scrolling is not idle and the feature is on, the item is also recorded as
                // the player's original info; the only caller in this class passes false.
                if (BaseUtils.isFeatureEnabled() && !isScrollIdle) {
                    VideoPlayerManager.getInstance().setOriginalInfo(newsInfo, i, itemView);
                }
                break;
            }

        }
    }

    public String getTempPlayingVideoId() {
        return mTempPlayingVideoId;
    }

    /**
     * 有三种加载更多的情况：
     * 1、选择tab页，type为6时分页加载，一页最多13条
     * 2、选择tab页，其他type直接请求新闻数据
     * 3、推荐tab页，请求新闻数据
     *
     * @param type 加载类型
     */
    public void loadMoreNews(int type) {
        // A tab value other than 1 or 2 drops the request.
        switch (mCurrentTab) {
            case 2:
                loadMoreNewsForRecommendTab(type);
                break;
            case 1:
                loadMoreNewsForSelectTab(type);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the next updatePlayingVideoInfo call push the visible items' video info to the player.
     */
    public void markVideoDataDirtied() {
        mMarkDirtied = true;
        AppLog.debugLegacy(TAG, "markVideoDataDirtied");
    }

    //用于表示是否处于“夜间模式刷新”状态
    public void onNightmodeRefresh() {
        mOnNightModeRefresh = true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        //SCROLL_STATE_IDLE 表示“未滚动”
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (mAdapter == null) {
                return;
            }

            LayoutManager manager = getLayoutManager();
            //LinearLayoutManager.findLastVisibleItemPosition() 可以获取到“最后一个可见元素的索引”
            int lastVisibleItemPosition = ((LinearLayoutManager)manager).findLastVisibleItemPosition();
            int firstVisibleItemPosition = ((LinearLayoutManager)manager).findFirstVisibleItemPosition();

            AppLog.debugLegacy(TAG, "onScrollStateChanged:" + state
                    + " lastVisibleItemPosition=" + lastVisibleItemPosition
                    + " itemCount==" + manager.getItemCount()
                    + " childCount==" + manager.getChildCount());

            // 滚动到底部的时候就开始加载更多
            if (manager.getChildCount() > 0 && (lastVisibleItemPosition >= manager.getItemCount() - 1)) {
                if (mAdapter.isMatchLoadMoreNews()) {
                    loadMoreNews(6);
                }
            }

            startCheckVideoAutoPlay(firstVisibleItemPosition, lastVisibleItemPosition, false);
            if (mExposeStrategy != null) {
                mExposeStrategy.reportExposure(mCurrentTab, firstVisibleItemPosition,
                        lastVisibleItemPosition, mAdapter.getData());
            }

            //全面屏状态：记录现在RecyclerView滑动的最大值
            if (lastVisibleItemPosition > mLastVisibleItemPosition &&
                MainViewNewsManager.getInstance().isFullScreenState()) {
                mLastVisibleItemPosition = lastVisibleItemPosition;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The positions are read before the playing check, so the cast runs on every scroll.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        //获取可屏幕上最后一项的索引 和 第一项的索引
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!VideoPlayerManager.getInstance().isPlaying()) {
            return;
        }

        //向上滚动
        if (dy < 0) {
            VideoPlayerManager.getInstance().checkRecyclerViewStopVideo(getContext());
        } else {
            //向下滚动
            NewsInfo newsInfo = mAdapter.getNewsInfo(firstVisibleItemPosition);
            if (newsInfo == null || newsInfo.getNewsType() != 2) {
                return;
            }

            if (TextUtils.equals(newsInfo.getNewsArticlrNo(),
                    VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                // Child 0 is the item at firstVisibleItemPosition, the one that matches the
                // playing id.
                View itemView = getChildAt(0);
                //获取属于该所属item的视频曝光率
                float exposePercent = MiraFenUtils.getExposePercent(itemView);
                //曝光率小于50%停止播放
                if (exposePercent < 0.5) {
                    AppLog.debugLegacy(TAG, "onScrolled: up stop visible percent: " + exposePercent
                            + " item position: " + (lastVisibleItemPosition - firstVisibleItemPosition)
                            + "*************************");
                    VideoPlayerManager.getInstance().stopPlayView(newsInfo.getNewsArticlrNo());
                }
            }
        }
    }

    public void saveTempPlayingVideoId(String tempPlayingVideoId) {
        mTempPlayingVideoId = tempPlayingVideoId;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The cast throws for any adapter that is not a MoreNewsAdapter; a null adapter stays
        // null.
        mAdapter = (MoreNewsAdapter) adapter;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
    }

    public void setExposeStrategy(MoreNewsReporter exposeStrategy) {
        mExposeStrategy = exposeStrategy;
    }

    public void setNewsModel(MoreNewsModel newsModel) {
        mNewsModel = newsModel;
    }

    /**
     * Returns true whenever the dirty flag was set, even if no item was updated, and always clears
     * the flag.
     */
    public boolean updatePlayingVideoInfo() {
        AppLog.debugLegacy(TAG, "onVideoInfoRestoreWhenAutoPlaying updatePlayingVideoInfo:" + mMarkDirtied);
        if (mMarkDirtied) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // The range must hold at least two positions (last > first), so a single visible item
            // is not refreshed, though the flag is still cleared.
            if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition > firstVisibleItemPosition) {
                // 更新可见范围内的视频数据
                for (int i = firstVisibleItemPosition; i <=  lastVisibleItemPosition; ++i) {
                    NewsInfo newsInfo = mAdapter.getNewsInfo(i);
                    // Positions without a news item, such as the footer row, are skipped, as in
                    // the auto-play check.
                    if (newsInfo == null) {
                        continue;
                    }
                    VideoInfo videoInfo = newsInfo.getVideoInfo();
                    if (videoInfo == null) {
                        continue;
                    }
                    VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
                }
            }
            mMarkDirtied = false;
            return true;
        }
        return false;
    }
}
