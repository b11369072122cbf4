/*
 * A RecyclerView for a video news feed that reports which rows the user has seen, stops and starts
 * inline video as rows scroll in and out of view, and scrolls a chosen row to the top. When
 * scrolling settles, onScrollStateChanged may request more data, starts the auto-play check, runs
 * the same exposure pass as initExposedData and then calls check4StopPlay. The two exposure passes
 * share the inherited mLastRepMap, which holds the rows seen on the previous pass, so a row is
 * reported only when it newly appears. scrollItemToTop and onScrolled share the index and move
 * fields to finish a two-step scroll. playNextVideo and onBackPressed4FullScreen reuse
 * scrollItemToTop to bring the next or current video into place.
 */
package com.vivo.hiboard.news.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import log.Logger;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.news.adapter.VideoFeedAdapter;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoFeedRecyclerView extends CommonNewsRecycleView {
    private final String TAG = "VideoFeedRecyclerView";

    /**上次报过的新闻ID列表*/
    private List<String> mExposedNewsIdList = new ArrayList<>();

    /**上次报过的广告ID列表*/
    private List<String> mExposedADIdList = new ArrayList<>();

    /**
     * Target adapter position saved by scrollItemToTop. onScrolled reads it only when move is set.
     */
    private int index;
    /**
     * Set when scrollItemToTop targets a row below the visible range. smoothScrollToPosition
     * brings such a row onto the screen but not to its top, so onScrolled does a second scroll to
     * align it. The flag is cleared before that scroll, so the correction runs once.
     */
    private boolean move;
    /**
     * True when AssistPlayer was playing at the last onPause, so onResume resumes only playback
     * that onPause itself paused.
     */
    private boolean mLastVideoStatus = false;
    /**
     * Sent with each list-level exposure report. It stays null until setmPackageName is called.
     */
    private String mPackageName;

    public VideoFeedRecyclerView(Context context) {
        this(context, null);
    }

    public VideoFeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mExposedADIdList.clear();
        mExposedNewsIdList.clear();
    }

    /**
     * 上报当前可见条目的曝光
     */
    public void initExposedData() {
        LayoutManager layoutManager = getLayoutManager();
        // The casts require the layout manager to be a LinearLayoutManager.
        final int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        // When no row is visible, the first position comes back as RecyclerView.NO_POSITION (-1)
        // and is raised to 0. The last position is also -1 then, so the loop below does not run.
        if (firstItem < 0) {
            firstItem = 0;
        }
        if (mAdapter != null) {
            mAdapter.setFirstVisiblePosition(firstItem);
        }

        StringBuilder reportNewId = new StringBuilder();
        StringBuilder reportPos = new StringBuilder();
        StringBuilder reportIsVideo = new StringBuilder();
        StringBuilder adStartPos = new StringBuilder();
        StringBuilder adEndPos = new StringBuilder();
        StringBuilder isADArr = new StringBuilder();
        StringBuilder clickRefreshButton = new StringBuilder();
        ArrayList<NewsInfo> data = new ArrayList<>();
        if (mAdapter != null) {
            data = mAdapter.getData();
        }
        // Nothing is reported while the inherited mClickRefresh flag is set, or when the list has
        // no items.
        if (layoutManager.getItemCount() > 0 && !mClickRefresh ) {
            Map<String, String> exposedItemMap = new HashMap<>();
            boolean isExpoFirst = true;
            // The loop is bounded by both the visible range and data.size(), so visible positions
            // past the end of the data list are never read.
            for (int i = firstItem; i <= lastItem && i < data.size(); i++) {
                NewsInfo newsInfo = data.get(i);
                if (newsInfo != null) {
                    // An ad is reported through the adapter only if its ad id was not among the
                    // rows visible on the previous pass.
                    if (newsInfo.isAdInfo() && newsInfo instanceof ADInfo) {
                        ADInfo temp = (ADInfo) newsInfo;
                        // Ads whose ad object has no video go into the browse list under their ad
                        // id. All other ads go in under their article number, so that list can
                        // hold both kinds of id.
                        if (temp.getAdObject() != null && temp.getAdObject().video == null) {
                            if (!mLastRepMap.containsKey(temp.getReportADInfo().getAdId())) {
                                mAdapter.adsReportExposed((ADInfo) newsInfo);
                                if (!mExposedADIdList.contains(temp.getReportADInfo().getAdId())) {
                                    mExposedADIdList.add(temp.getReportADInfo().getAdId());
                                }
                            }
                        } else {
                            if (!mLastRepMap.containsKey(temp.getReportADInfo().getAdId())) {
                                mAdapter.adsReportExposed((ADInfo) newsInfo);
                                if (!mExposedADIdList.contains(temp.getNewsArticlrNo())) {
                                    mExposedADIdList.add(temp.getNewsArticlrNo());
                                }
                            }
                        }

                        // Each visible ad is keyed by its ad id in the new map, whether or not it
                        // was reported just now. This keeps it from being reported again while it
                        // stays on screen.
                        if (temp.getReportADInfo() != null) {
                            exposedItemMap.put(temp.getReportADInfo().getAdId(), String.valueOf(i));
                        }
                    } else {
                        // A news row with no article number is neither reported nor added to the
                        // map.
                        if (TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                            continue;
                        }
                        // Only rows absent from the previous pass's map are reported. A row that
                        // stays visible across several scroll stops is reported once for that
                        // whole stretch.
                        if (!mLastRepMap.containsKey(newsInfo.getNewsArticlrNo())) {
                            // isContainRefreshButton is set when the refresh-button row is among
                            // the newly reported rows.
                            if (i == mClickRefreshPosition) {
                                isContainRefreshButton = true;
                            }
                            // "|" goes between entries, not before the first one. For example, new
                            // rows A at position 2 and B at position 5 give news_id "A|B" and
                            // listpos "2|5".
                            if (isExpoFirst) {
                                isExpoFirst = false;
                            } else {
                                reportNewId.append("|");
                                reportPos.append("|");
                            }
                            reportNewId.append(newsInfo.getNewsArticlrNo());
                            // Position 0 is sent as 1 and every other position as its raw index,
                            // so positions 0 and 1 both report as 1.
                            if (i == 0) {
                                reportPos.append(1);
                            } else {
                                reportPos.append(i);
                            }

                            if (newsInfo.getNewsVideoHideUrl() == null) {
                                reportIsVideo.append("0|");
                            } else {
                                reportIsVideo.append("1|");
                            }

                            // Each newly seen news row is also reported on its own, in addition to
                            // the joined list report below.
                            ReportManager.getInstance().reportNewsExposed(newsInfo.getNewsArticlrNo());

                            // The browse list keeps each id once, in first-seen order, across
                            // every pass since this view was built.
                            if (!mExposedNewsIdList.contains(newsInfo.getNewsArticlrNo())) {
                                mExposedNewsIdList.add(newsInfo.getNewsArticlrNo());
                            }
                        }
                        // Each visible news row with an article number is keyed in the map,
                        // whether it was reported on this pass or an earlier one.
                        exposedItemMap.put(newsInfo.getNewsArticlrNo(), String.valueOf(i));
                    }
                }
            }
            // The map is replaced with only this pass's visible rows. A row that scrolled off
            // drops out and is reported again if it comes back.
            mLastRepMap.clear();
            mLastRepMap = new ConcurrentHashMap<>(exposedItemMap);
            exposedItemMap.clear();

            Map<String, String> platform = new HashMap<>();

            platform.put("news_id", reportNewId.toString());

            platform.put("listpos", reportPos.toString());
            // The list-level report is sent only when at least one news row was new on this pass.
            // New ads alone do not trigger it.
            if (!TextUtils.isEmpty(reportNewId)) {
                ReportManager.getInstance().reportNewsListExposed(reportNewId.toString(), reportPos.toString(), mPackageName);
            }
        }
        // mReportLastVisibleItem only moves forward, and only while mIsFullScreen is set.
        if (lastItem > mReportLastVisibleItem ) {
            if (mIsFullScreen) {
                mReportLastVisibleItem = lastItem;
            }
        }
    }

    /**
     * 滑动状态监听
     *
     * @param state 滑动状态
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager;
        int lastItem;
        Logger.debug(TAG, "onScrollStateChanged: 11");
        // Everything except check4StopPlay runs only once scrolling has come to rest.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            layoutManager = getLayoutManager();
            lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // When the last laid-out row is the final adapter item, more feed data is requested
            // and mRequestTime is stamped with elapsedRealtime. For example, with 20 items and
            // last visible position 19, 19 >= 19 triggers the load. The getChildCount check stops
            // a request when no row is laid out.
            if (layoutManager.getChildCount() > 0 && lastItem >= layoutManager.getItemCount() - 1) {
                ((VideoFeedAdapter) mAdapter).getActivity().getPresenter().getVideoFeedData(2);
                mRequestTime = SystemClock.elapsedRealtime();
                Logger.debug(TAG, "start load new data");
            }

            int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (mAdapter != null) {
                mAdapter.setFirstVisiblePosition(firstItem);
            }
            // The auto-play check sees the visible range before exposure reporting runs.
            startCheckVideoAutoPlay(firstItem, lastItem, true);
            StringBuilder reportNewId = new StringBuilder();
            StringBuilder reportPos = new StringBuilder();
            StringBuilder reportIsVideo = new StringBuilder();
            StringBuilder adStartPos = new StringBuilder();
            StringBuilder adEndPos = new StringBuilder();
            StringBuilder isADArr = new StringBuilder();
            StringBuilder clickRefreshButton = new StringBuilder();
            ArrayList<NewsInfo> data = new ArrayList<>();
            if (mAdapter != null) {
                data = mAdapter.getData();
            }
            // This is the same pass as initExposedData, and it shares mLastRepMap with it. A row
            // already reported by either method is not reported again while it stays visible.
            if (layoutManager.getItemCount() > 0 && !mClickRefresh) {
                Map<String, String> exposedItemMap = new HashMap<>();
                boolean isExpoFirst = true;
                for (int i = firstItem; i <= lastItem && i < data.size(); i++) {
                    NewsInfo newsInfo = data.get(i);
                    if (newsInfo != null) {
                        if (newsInfo.isAdInfo() && newsInfo instanceof ADInfo) {
                            ADInfo temp = (ADInfo) newsInfo;
                            if (temp.getAdObject() != null && temp.getAdObject().video == null) {
                                if (!mLastRepMap.containsKey(temp.getReportADInfo().getAdId())) {
                                    mAdapter.adsReportExposed((ADInfo) newsInfo);
                                    if (!mExposedADIdList.contains(temp.getReportADInfo().getAdId())) {
                                        mExposedADIdList.add(temp.getReportADInfo().getAdId());
                                    }
                                }
                            } else {
                                if (!mLastRepMap.containsKey(temp.getReportADInfo().getAdId())) {
                                    mAdapter.adsReportExposed((ADInfo) newsInfo);
                                    if (!mExposedADIdList.contains(temp.getNewsArticlrNo())) {
                                        mExposedADIdList.add(temp.getNewsArticlrNo());
                                    }
                                }
                            }

                            if (temp.getReportADInfo() != null) {
                                exposedItemMap.put(temp.getReportADInfo().getAdId(), String.valueOf(i));
                            }
                        } else {
                            if (TextUtils.isEmpty(newsInfo.getNewsArticlrNo())) {
                                continue;
                            }
                            if (!mLastRepMap.containsKey(newsInfo.getNewsArticlrNo())) {
                                if (i == mClickRefreshPosition) {
                                    isContainRefreshButton = true;
                                }
                                if (isExpoFirst) {
                                    isExpoFirst = false;
                                } else {
                                    reportNewId.append("|");
                                    reportPos.append("|");
                                }
                                reportNewId.append(newsInfo.getNewsArticlrNo());
                                if (i == 0) {
                                    reportPos.append(1);
                                } else {
                                    reportPos.append(i);
                                }

                                if (newsInfo.getNewsVideoHideUrl() == null) {
                                    reportIsVideo.append("0|");
                                } else {
                                    reportIsVideo.append("1|");
                                }

                                ReportManager.getInstance().reportNewsExposed(newsInfo.getNewsArticlrNo());

                                if (!mExposedNewsIdList.contains(newsInfo.getNewsArticlrNo())) {
                                    mExposedNewsIdList.add(newsInfo.getNewsArticlrNo());
                                }
                            }
                            exposedItemMap.put(newsInfo.getNewsArticlrNo(), String.valueOf(i));
                        }
                    }
                }
                mLastRepMap.clear();
                mLastRepMap = new ConcurrentHashMap<>(exposedItemMap);
                exposedItemMap.clear();

                Map<String, String> platform = new HashMap<>();

                platform.put("news_id", reportNewId.toString());

                platform.put("listpos", reportPos.toString());
                if (!TextUtils.isEmpty(reportNewId)) {
                    ReportManager.getInstance().reportNewsListExposed(reportNewId.toString(), reportPos.toString(), mPackageName);
                }
            }
            if (lastItem > mReportLastVisibleItem ) {
                if (mIsFullScreen) {
                    mReportLastVisibleItem = lastItem;
                }
            }
        }

        // This runs on every scroll state change, including dragging and settling, not only at
        // rest.
        check4StopPlay();
    }

    /**
     * 滑动监听
     *
     * @param dx 列表横向滑动距离
     * @param dy 列表竖向滑动距离
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        final LayoutManager layoutManager = getLayoutManager();
        VideoFeedAdapter adapter = (VideoFeedAdapter) getAdapter();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                .findLastVisibleItemPosition();
        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                .findFirstVisibleItemPosition();

        // A negative dy means the list is scrolling back toward earlier items.
        if (dy < 0) {
            VideoInfo tempVideoInfo = VideoPlayerManager.getInstance().getPlayingVideoInfo();
            if (tempVideoInfo != null) {
                String videoIdPlaying = tempVideoInfo.getVideoId();
                // The loop walks visible rows top to bottom and stops at the row of the playing
                // video. Rows met before that one can still stop playback below.
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    VideoFeedAdapter videoFeedAdapter = (VideoFeedAdapter) getAdapter();
                    NewsInfo videoFeedInfo = videoFeedAdapter.getNewsInfo(i);
                    if (videoFeedInfo != null) {
                        String videoId = videoFeedInfo.getNewsArticlrNo();
                        if (TextUtils.equals(videoIdPlaying, videoId)) {
                            // The child index is the position's offset from the first visible row,
                            // which assumes children are laid out in adapter order.
                            View tempView = getChildAt(i - firstVisibleItemPosition);
                            float lastItemVisibility = ViewUtils.getVisibleRatio(tempView);
                            // The playing video is stopped once half or less of its row is
                            // visible.
                            if (lastItemVisibility <= 0.5) {
                                if (VideoPlayerManager.getInstance().isPlaying()) {
                                    VideoPlayerManager.getInstance().stopPlayView(videoIdPlaying);
                                }
                            }
                            break;
                        } else {
                            // When the row of a manually paused video falls to 80% visible or
                            // less, the manual-stop flag is cleared.
                            String videoIdForManualPause = VideoPlayerManager.getInstance().getVideoIdForManualPause();
                            if (!TextUtils.isEmpty(videoIdForManualPause)) {
                                if (TextUtils.equals(videoIdForManualPause, videoId)) {
                                    View tempView = getChildAt(i - firstVisibleItemPosition);
                                    float lastItemVisibility = ViewUtils.getVisibleRatio(tempView);
                                    if (lastItemVisibility <= 0.8) {
                                        VideoPlayerManager.getInstance().setIsManualStop(false);
                                    }
                                }
                            }

                            // Unless playback was started manually, a fully visible row above the
                            // playing one stops the current video.
                            if (!VideoPlayerManager.getInstance().isManualPlay()) {
                                View tempView = getChildAt(i - firstVisibleItemPosition);
                                float lastItemVisibility = ViewUtils.getVisibleRatio(tempView);
                                if (lastItemVisibility >= 1) {
                                    VideoPlayerManager.getInstance().stopPlayView(videoIdPlaying);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // For downward or zero scrolls, only the first visible row is checked. It is stopped
            // when it has news type 2 or 102, is the playing video, and is less than half visible.
            NewsInfo firstItemNewsInfo = adapter.getNewsInfo(firstVisibleItemPosition);
            if (firstItemNewsInfo != null && (firstItemNewsInfo.getNewsType() == 2 || firstItemNewsInfo.getNewsType() == 102)) {
                if (TextUtils.equals(firstItemNewsInfo.getNewsArticlrNo(), VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                    View firstChild = getChildAt(0);
                    float lastItemVisibility = ViewUtils.getVisibleRatio(firstChild);
                    if (lastItemVisibility < 0.5) {
                        VideoPlayerManager.getInstance().stopPlayView(firstItemNewsInfo.getNewsArticlrNo());
                    }
                }
            }
        }

        // This is the second step of scrollItemToTop. For example, with index 30 and first visible
        // row 27, n is 3; if child 3's top is at 540 px, the list scrolls up 540 px so that row
        // sits at the top. If n falls outside the laid-out children, no correction is made.
        if (move) {
            move = false;
            int n = index - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (0 <= n && n < getChildCount()) {
                int top = getChildAt(n).getTop();
                smoothScrollBy(0, top);
            }
        }
    }

    /**
     * 停止播放
     */
    private void check4StopPlay() {
        // Nothing happens unless a video is playing.
        if (VideoPlayerManager.getInstance().isPlaying()) {
            float vidorRatio = ViewUtils.getVisibleRatio(VideoPlayerManager.getInstance().getPlayingView());
            // A playing view that is not fully visible is stopped at once. A fully visible one is
            // still stopped if no visible row has the playing item's article number.
            if (vidorRatio == 1.0F) {
                LayoutManager layoutManager = getLayoutManager();
                int lastVisible = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                int firstVisible = ((LinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();
                boolean isPlayingVisiable = false;
                NewsInfo mPlayingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
                for (int i = firstVisible; i <= lastVisible; i++) {
                    VideoFeedAdapter videoFeedAdapter = (VideoFeedAdapter) getAdapter();
                    NewsInfo videoFeedInfo = videoFeedAdapter.getNewsInfo(i);
                    if (mPlayingNewsInfo != null && videoFeedInfo != null) {
                        if (TextUtils.equals(mPlayingNewsInfo.getNewsArticlrNo(), videoFeedInfo.getNewsArticlrNo())) {
                            isPlayingVisiable = true;
                            break;
                        }
                    }
                }
                if (!isPlayingVisiable) {
                    VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                }
            } else {
                VideoPlayerManager.getInstance().stopPlayCurrentVideo();
            }
        }
    }

    /**
     * 滚动到指定位置，并设置该item偏移到顶端
     * @param n item position
     */
    public void scrollItemToTop(int n) {
        // Three cases are handled. A row at or above the first visible one is scrolled straight to
        // the top. A row already on screen is moved by its top offset. A row below the screen gets
        // a two-step scroll finished in onScrolled.
        Logger.debug(TAG, "scrollItemToTop: n = " + n);
        index = n;
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = getChildAt(n - firstItem).getTop();
            smoothScrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            smoothScrollToPosition(n);
            // move is set after the scroll starts. That works because the animated scroll delivers
            // its onScrolled callbacks later.
            move = true;
        }
    }

    public void stopPlay() {
        Logger.debug(TAG, "stopPlay: ");
        // Stops whatever video the player manager is currently playing.
        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
    }

    public void onPause() {
        Logger.debug(TAG, "onPause: " + AssistPlayer.get().isPlaying());
        // The flag is set here but never cleared here. If an earlier pause was not followed by
        // onResume, the flag stays true even when nothing is playing now.
        if (AssistPlayer.get().isPlaying()) {
            mLastVideoStatus = true;
        }
        AssistPlayer.get().pause();
    }

    public void onResume() {
        Logger.debug(TAG, "onResume: " + mLastVideoStatus);
        // Playback resumes only if the last onPause found a video playing. The flag is then
        // cleared so a second onResume does nothing.
        if (mLastVideoStatus) {
            AssistPlayer.get().resume();
            mLastVideoStatus = false;
        }
    }

    @Override
    public void initData(boolean flag, String from) {
        Logger.debug(TAG, "initData: ");
    }

    @Override
    public void refreshNewsData() {
        // Refreshes the install-button text of ad rows in the visible range.
        final LayoutManager layoutManager = getLayoutManager();
        int firstVisible = ((LinearLayoutManager) layoutManager)
                .findFirstVisibleItemPosition();
        int lastVisible = ((LinearLayoutManager) layoutManager)
                .findLastVisibleItemPosition();
        refreshText(firstVisible, lastVisible);
    }

    private void refreshText(int firstVisible, int lastVisible) {
        Logger.debug(TAG, "refreshText: ");
        final VideoFeedAdapter adapter = (VideoFeedAdapter) getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = firstVisible; i <= lastVisible; ++i) {
            // The child is found by its offset from the first visible position. A missing child is
            // skipped.
            View itemView = getChildAt(i - firstVisible);
            if (itemView == null) {
                continue;
            }
            int position;
            try {
                // A row whose tag is not an Integer throws here. The catch below then skips just
                // that row.
                position = (int) itemView.getTag();
                NewsInfo mNewsInfo = adapter.getNewsInfo(i);
                if (mNewsInfo instanceof ADInfo) {
                    Logger.debug(TAG, "run: adInfo ");
                    View installLayout = itemView.findViewById(R.id.ads_item_sub_install_rl);
                    if (installLayout != null) {
                        // The button text is recomputed through AdUtils only when the install
                        // layout is visible and the ad carries app info.
                        if (installLayout.getVisibility() == View.VISIBLE) {
                            ADInfo adInfo = (ADInfo) mNewsInfo;
                            AdObject adObject = adInfo.getAdObject();
                            if (adObject != null && adObject.appInfo != null) {
                                TextView installBtn = (TextView) itemView.findViewById(R.id.ads_item_sub_install);
                                installBtn.setText(AdUtils.getBtnText4JalveZa(mContext, adInfo));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, "run: refreshNewsTime change ad install btn text exception : " + e);
            }
        }
    }

    /**
     * These overrides do nothing in the video feed.
     */
    @Override
    public void resetUpgradeUnLock() {

    }

    @Override
    public void refreshFooterView(String from) {

    }

    @Override
    public void setPictureMode(int position) {

    }

    @Override
    public void setNewsTitle(boolean isClick) {

    }

    @Override
    public void setIsCardStatus(boolean isCardStatus) {

    }

    @Override
    public int getNewsMaxItem() {
        // Always 0 for this view.
        return 0;
    }

    @Override
    public void setNewsMaxItem(int item) {

    }

    @Override
    public void setIsFullScreen(boolean isFullScreen) {

    }

    @Override
    public void reportNewsItemExpose() {

    }

    @Override
    public void reportNewsCardExpose(int newsMaxItem) {

    }

    @Override
    public String getNewsSourceId(int item) {
        // Always null for this view.
        return null;
    }

    @Override
    public void reportMorningNewsExposed(int listType, boolean isIn, boolean isViewAttached) {

    }

    /**
     * Finds the playing video's row in the visible range and plays the row after it. Nothing
     * happens if no video is playing or its row is not on screen.
     */
    public void playNextVideo() {
        Logger.debug(TAG, "playNextVideo: ");
        LayoutManager layoutManager = getLayoutManager();
        VideoFeedAdapter adapter = (VideoFeedAdapter) getAdapter();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                .findLastVisibleItemPosition();
        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                .findFirstVisibleItemPosition();
        VideoInfo tempVideoInfo = VideoPlayerManager.getInstance().getPlayingVideoInfo();
        int nextIndex = -1;
        if (tempVideoInfo != null) {
            String videoIdPlaying = tempVideoInfo.getVideoId();
            Logger.debug(TAG, "onScrolled: videoIdPlaying = " + videoIdPlaying);
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                VideoFeedAdapter videoFeedAdapter = (VideoFeedAdapter) getAdapter();
                NewsInfo videoFeedInfo = videoFeedAdapter.getNewsInfo(i);
                if (videoFeedInfo != null) {
                    String videoId = videoFeedInfo.getNewsArticlrNo();
                    Logger.debug(TAG, "onScrolled: videoId = " + videoId);
                    if (TextUtils.equals(videoIdPlaying, videoId)) {
                        nextIndex = i + 1;
                        break;
                    }
                }
            }

            // nextIndex stays -1 when the playing row was not found, so this branch runs only
            // after a match.
            if (nextIndex > 0) {
                NewsInfo nextInfo = mAdapter.getNewsInfo(nextIndex);
                // One following item is skipped if it is an ad whose ad object has no video, or an
                // item of news type 8. Only a single item is skipped, even if the next one is of
                // the same kind.
                if ( nextInfo instanceof ADInfo) {
                    ADInfo temp = (ADInfo) nextInfo;
                    if (temp.getAdObject() != null && temp.getAdObject().video == null) {
                        nextIndex++;
                    }
                } else if( nextInfo.getNewsType() == 8) {
                    nextIndex++;
                }
                adapter = (VideoFeedAdapter) getAdapter();
                // Near the end, within the last two rows, the next item is played in place instead
                // of scrolled to the top. The child view is looked up by the offset from the
                // first visible row.
                if (nextIndex >= adapter.getItemCount() - 2 ) {
                    // Example: with 20 items and nextIndex 18, 18 >= 20 - 2 holds, so playback
                    // switches in place. With nextIndex 10, the row is scrolled to the top
                    // instead.
                    VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                    View itemView = getChildAt(nextIndex - firstVisibleItemPosition);
                    NewsInfo newsInfo = adapter.getNewsInfo(nextIndex);
                    VideoPlayerManager.getInstance().startAutoPlayWhenScrollIdle(newsInfo, nextIndex, itemView, true);

                } else {
                    // After the scroll settles, onScrollStateChanged runs the auto-play check over
                    // the new visible range.
                    scrollItemToTop(nextIndex);
                }
            }
        }
    }

    public void playNextVideo4FullScreen() {
        final VideoFeedAdapter adapter = (VideoFeedAdapter) getAdapter();
        if (adapter != null) {
            // Full-screen next-video handling is left entirely to the adapter.
            adapter.playNextVideo4FullScreen();
        }
    }

    public void onBackPressed4FullScreen() {
        final VideoFeedAdapter adapter = (VideoFeedAdapter) getAdapter();
        if (adapter != null) {
            // The adapter's result decides, after the delay, whether playback keeps going.
            final boolean result = adapter.onBackPressed4FullScreen();
            adapter.notifyDataSetChanged();
            // The list jumps to the playing item first. After 100 ms, once layout has caught up,
            // the first visible position is compared with it.
            scrollToPosition(adapter.getCurrentPlayingItemPosition());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LayoutManager layoutManager = getLayoutManager();
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                            .findFirstVisibleItemPosition();
                    // Playback stops if the adapter returned false or the playing item did not
                    // land as the first visible row. Either way, that row is then aligned to the
                    // top.
                    if (!result || (firstVisibleItemPosition != adapter.getCurrentPlayingItemPosition())) {
                        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                    }
                    scrollItemToTop(adapter.getCurrentPlayingItemPosition());
                }
            }, 100);
        }
    }

    /**
     * Joins the seen news ids with "|" and no trailing separator. For example, [a, b, c] gives
     * "a|b|c", and an empty list gives an empty string.
     */
    public String getBrowseNewsIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mExposedNewsIdList.size(); i++) {
            ids.append(mExposedNewsIdList.get(i));
            if (i != mExposedNewsIdList.size() - 1) {
                ids.append("|");
            }
        }
        Logger.debug(TAG, "getBrowseNewsIds: ids = " + ids.toString());
        return ids.toString();
    }

    /**
     * Joins the seen ad entries the same way. These may mix ad ids and article numbers, depending
     * on the kind of ad.
     */
    public String getBrowseADIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mExposedADIdList.size(); i++) {
            ids.append(mExposedADIdList.get(i));
            if (i != mExposedADIdList.size() - 1) {
                ids.append("|");
            }
        }
        Logger.debug(TAG, "getBrowseADIds: ids = " + ids.toString());
        return ids.toString();
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
}
