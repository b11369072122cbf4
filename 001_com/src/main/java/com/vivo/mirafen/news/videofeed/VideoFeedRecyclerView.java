/*
 * Extends RecyclerView to run autoplay for a vertically scrolling video feed. When scrolling
 * settles, it finds the first visible item that is more than half exposed. It starts that item
 * through VideoPlayerManager if it is an ad or of news type 2; otherwise it arms a timer that
 * scrolls on to the next item after the ad picture show time. While scrolling, it stops a playing
 * item whose visible share has dropped, loads more data once the end is reached, and reports
 * exposure through a VideoFeedExposeStrategy. The host must call setAdapter with a
 * VideoFeedAdapter and forward onPause, onResume and onStop, which save and restore playback
 * through shared fields; every cast assumes a LinearLayoutManager.
 */
package com.vivo.mirafen.news.videofeed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewRootHelperKt;

import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderCommonFeed;
import com.vivo.mirafen.news.advertisement.widget.BaseNativeAdView;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.message.PlayMessage4ReturnFromDetails;
import com.vivo.mirafen.news.message.ShowAlbumTitleMessage;
import com.vivo.mirafen.news.video.PlayerCartonUtils;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.DefaultVideoView;
import com.vivo.hiboard.news.viewholder.VideoFeedViewHolder;

import app.log.AppLog;

import eventbus.EventBus2;

import app.http.NetworkManager;
import com.vivo.hiboard.news.videofeed.VideoFeedAdapter;

public class VideoFeedRecyclerView extends RecyclerView {

    private final String TAG = "VideoFeedRecyclerView";
    private int mReportLastVisibleItem = 0; //上报最后可见类表位置的缓存
    private int mTimingNextPosition = -1; //计时滑到下一条视频
    /**
     * Typed copy of the adapter, kept in step by setAdapter; most methods read it instead of
     * casting getAdapter again.
     */
    private VideoFeedAdapter mAdapter;
    /**
     * Set through setExposeStrategy; exposure reporting in onScrollStateChanged is skipped while
     * it is null.
     */
    private VideoFeedExposeStrategy mExposeStrategy;
    /**
     * The one pending timed scroll-to-next; cancelled on any scroll state change and by onPause.
     */
    private Runnable mScrollNextRunnable;
    private boolean mIsFullScreen;
    /**
     * Set when scrollItemToTop targets an item below the visible range; onScrolled consumes it
     * once to align that item's top with the list top.
     */
    private boolean move;//矫正位置
    /**
     * Target position of the latest scrollItemToTop, read by the alignment step in onScrolled.
     */
    private int index;
    /**
     * True when the last onScrolled call had dy < 0.
     */
    private boolean mScrollDown;
    private boolean isStopped = false;
    /**
     * Set by onPause when playback should come back, then read and cleared by onResume.
     */
    private boolean mLastVideoStatus = false;
    /**
     * Position flagged as the auto-play target for the next start in startCheckVideoAutoPlay;
     * reset to -1 once any playable item is started.
     */
    private int autoPlayIndex = -1;
    /**
     * Key built by timingScrollToNext; it is kept across onPause so onResume can rebuild the same
     * timer.
     */
    private String mUniqueAdId;

    public VideoFeedRecyclerView(Context context) {
        this(context, null);
    }

    public VideoFeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 如果当前列表没有正在播放的videoId,则停止播放器
     */
    private void check4StopPlay() {
        // Acts only while the player is playing; it returns on the first visible item whose video
        // id matches the playing one, so the stop below runs only when no visible item carries the
        // playing video.
        if (VideoPlayerManager.getInstance().isPlaying()) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            //正在播放的NewsInfo
            NewsInfo playingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
            for (int i = firstItem; i <= lastItem; i++) {
                //遍历列表中的NewsInfo，对比判断播放器播放列表是否还存在
                NewsInfo newsInfo = ((VideoFeedAdapter) getAdapter()).getNewsInfo(i);
                if (playingNewsInfo != null && newsInfo != null && TextUtils.equals(playingNewsInfo.getVideoId(), newsInfo.getVideoId())) {
                    return;
                }
            }
            VideoPlayerManager.getInstance().stopPlayCurrentVideo();
        }
    }

    /**
     * Runs only after a dy < 0 scroll; the first visible item is skipped, and patch ad views are
     * torn down only for later items of news type 2 bound to a VideoFeedViewHolder.
     */
    private void destroyCheckPatchAdView(VideoFeedAdapter adapter, int firstItem, int lastItem) {
        if (mScrollDown) {
            for (int i = firstItem; i <= lastItem; i++) {
                NewsInfo newsInfo = adapter.getNewsInfo(i);
                if (newsInfo != null && i > firstItem && newsInfo.getNewsType() == 2) {
                    RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof VideoFeedViewHolder) {
                        ((VideoFeedViewHolder) viewHolder).mCustomVideoView.destroyPatchAdView();
                    }
                }
            }
        }
    }

    /**
     * Targets the first visible item; it returns null without a layout manager or when that item
     * has no video view, so the pause, resume, full-screen and patch-ad calls all act on that item
     * or do nothing.
     */
    private DefaultVideoView getVideoFeedView() {
        if (getLayoutManager() == null) {
            return null;
        }
        int firstItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        return getVideoFeedViewWithPosition(firstItemPosition);
    }

    /**
     * 计时滚动到下一条 并开始播放
     * @param nextPosition 第nextPosition条
     */
    private void timingScrollToNext(final int nextPosition, String adKey) {
        // Cancels the earlier timer so only one scroll-to-next is pending at a time.
        if (mScrollNextRunnable != null) {
            removeCallbacks(mScrollNextRunnable);
        }
        mTimingNextPosition = nextPosition;
        // Joins the ad uuid (empty for non-ad items) with the feed tab and package name to look up
        // how long the picture stays.
        mUniqueAdId = adKey + mAdapter.getPresenter().getReportFeedTab() + mAdapter.getPackageName();
        long delayTime = mAdapter.getAdPictureShowTime(mUniqueAdId);
        AppLog.debugLegacy(TAG, "Ad picture show time ---> " + delayTime + "s, nextPosition ---> "  + mTimingNextPosition
                + ", mUniqueAdId = " + mUniqueAdId);
        // The show time is in seconds, so 3 becomes 3000 ms. When the timer fires, a target more
        // than two before the end (for example next 7 of 10 items) is scrolled to the top and
        // flagged as autoPlayIndex. A nearer target, such as 8 of 10, is played where it stands.
        postDelayed(mScrollNextRunnable = () -> {
            if (mAdapter != null && nextPosition < mAdapter.getItemCount() - 2) {
                mAdapter.removeMobileToast(nextPosition);
                autoPlayIndex = nextPosition;
                scrollItemToTop(nextPosition, false);
            } else {
                playVideoWithPosition(nextPosition);
            }
        }, delayTime * 1000);
    }

    /**
     * Does nothing if the position has no bound video view.
     */
    public void completePlayPatchNativeAd(int position) {
        DefaultVideoView videoFeedView = getVideoFeedViewWithPosition(position);
        if (videoFeedView != null) {
            videoFeedView.completePlayPatchAd();
        }
    }

    /** Few items are left (after feedback removed some): loads the next page unless one is loading. */
    public void refreshNewsData() {
        if (mAdapter != null && mAdapter.getPresenter() != null && !mAdapter.getPresenter().isLoading()) {
            mAdapter.getPresenter().getVideoFeedData(2);
        }
    }

    /**
     * Acts on the first visible item only.
     */
    public void destroyPatchAdView() {
        DefaultVideoView videoFeedView = getVideoFeedView();
        if (videoFeedView != null) {
            videoFeedView.destroyPatchAdView();
        }
    }

    public int getAdPicturePosition() {
        // Gives the picture item just before the timed target: a target of 5 returns 4, while no
        // timer (-1) or a target of 0 returns -1.
        return (mTimingNextPosition > 0) ? (mTimingNextPosition - 1) : -1;
    }

    /**
     * These exposure getters delegate to the strategy over the adapter's full data list, so
     * setExposeStrategy and setAdapter must have been called.
     */
    public String getAllExposedListOps() {
        return mExposeStrategy.getAllExposedListOps(mAdapter.getData());
    }

    public String getAllExposedTypes() {
        return mExposeStrategy.getAllExposedTypes(mAdapter.getData());
    }

    public String getAllExposedVideoIds() {
        return mExposeStrategy.getAllExposedVideoIds(mAdapter.getData());
    }

    public String getFirstNewsIds() {
        return mExposeStrategy.getFirstVideoId();
    }

    public String getFirstNewsToken() {
        return mExposeStrategy.getFirstVideoToken();
    }

    /**
     * Feed video holders give their own video view, and common ad holders give their native ad's
     * video view if it has one. Any other holder, an unbound position or an exception yields null.
     */
    public DefaultVideoView getVideoFeedViewWithPosition(int position) {
        try {
            ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof VideoFeedViewHolder) {
                return ((VideoFeedViewHolder) viewHolder).mCustomVideoView;
            } else if (viewHolder instanceof ADViewHolderCommonFeed) {
                BaseNativeAdView nativeAdView = ((ADViewHolderCommonFeed) viewHolder).getMNativeAdView();
                if (nativeAdView != null && nativeAdView.getVideoView() != null) {
                    return nativeAdView.getVideoView();
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getVideoFeedView catch", e);
        }
        return null;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void onBackPressed4FullScreen(int itemViewCacheSize) {
        VideoFeedAdapter adapter = (VideoFeedAdapter) getAdapter();
        if (adapter != null) {
            // The scroll-to-top answer and the playing position are read before any scrolling
            // changes the layout.
            boolean needScrollToTop = adapter.onBackPressed4FullScreen();
            int currentPlayingItemPosition = adapter.getCurrentPlayingItemPosition();

            DefaultVideoView videoFeedView = getVideoFeedView();
            if (videoFeedView != null && videoFeedView.getPatchAdView() != null) {
                // A positive itemViewCacheSize is used as the target position; otherwise the
                // playing position is used, so size 0 with playing item 7 scrolls to 7.
                final int dstPosition = itemViewCacheSize <= 0 ? currentPlayingItemPosition : itemViewCacheSize;
                scrollItemToTop(dstPosition, true);

            } else {
                // Without a patch ad, waits 100 ms for the layout to settle. It then rebinds the
                // first visible and the playing items and stops playback, unless the adapter asked
                // for a scroll to top and the playing item is already first.
                postDelayed(() -> {
                    int firstItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                    if (!needScrollToTop || firstItemPosition != currentPlayingItemPosition) {
                        adapter.notifyItemChanged(firstItemPosition);
                        adapter.notifyItemChanged(currentPlayingItemPosition);
                        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                    }
                    final int dstPosition = itemViewCacheSize > 0 ? itemViewCacheSize : currentPlayingItemPosition;
                    scrollItemToTop(dstPosition, true);
                }, 100);
            }
        }
    }

    public void onPause() {
        AppLog.debugLegacy(TAG, "onPause: " + AssistPlayer.get().isPlaying());
        DefaultVideoView videoFeedView = getVideoFeedView();
        // A playing patch ad on the first visible item is the only thing paused; otherwise the
        // main player is paused.
        if (videoFeedView != null && videoFeedView.getPlayingPatchAdView() != null) {
            videoFeedView.pausePatchAdView();
        } else {
            // Remembers that playback should return, either because it is playing or because no
            // error occurred and the user did not pause by click.
            if (AssistPlayer.get().isPlaying() || (!AssistPlayer.get().isErrorOccured() && !VideoPlayerManager.getInstance().isClickPause())) {
                mLastVideoStatus = true;
            }
            AssistPlayer.get().pause();
            // Cancels the timer but keeps mTimingNextPosition and mUniqueAdId, so onResume can
            // restart it.
            if (mTimingNextPosition > 0 && mScrollNextRunnable != null) {
                removeCallbacks(mScrollNextRunnable);
            }
        }
    }

    /**
     * @return 是否恢复了贴片广告播放
     */
    public boolean onResume() {
        DefaultVideoView videoFeedView = getVideoFeedView();
        // Registers this view as a data listener with PlayerCartonUtils on every resume, before
        // any branch returns.
        PlayerCartonUtils.INSTANCE.addUseDataListener(this, 2);
        if (videoFeedView != null && videoFeedView.getPlayingPatchAdView() != null) {
            videoFeedView.resumePatchAdView();
            return true;
        } else {
            AppLog.debugLegacy(TAG, "onResume: " + mLastVideoStatus);
            if (mLastVideoStatus) {
                //In full screen with a destroyed player, the video has to be started again
                if (mIsFullScreen && AssistPlayer.get().isDestroyed() && videoFeedView != null) {
                    videoFeedView.startVideoPlay();
                    AppLog.debugLegacy(TAG, "Origin video view is destroyed and recreate it.");
                } else {
                    if (videoFeedView != null) {
                        // Listeners are re-attached before any start or resume, so play events
                        // reach this view again.
                        videoFeedView.reAddPlayEventListener();
                    }
                    if (videoFeedView != null && videoFeedView.isVideoAdPlayOver()) {
                        // An ending card on screen blocks the restart even though the ad finished.
                        if (videoFeedView.isEndingCardViewShowing()) {
                            AppLog.debugLegacy(TAG, "Ending card view is showing and do nothing.");
                        } else {
                            videoFeedView.startVideoPlay();
                        }
                    } else if (VideoPlayerManager.getInstance().isAssistPlayerInvoke) {//播放器在onStop中被停止过，重新播放视频
                        // Cleared here so the restart happens once per background stop.
                        VideoPlayerManager.getInstance().isAssistPlayerInvoke = false;
                        if (videoFeedView != null) {
                            videoFeedView.startVideoPlay();
                        }
                        AppLog.debugLegacy(TAG, "Origin video view is restart.");
                    } else {
                        // With a network the player resumes in place; without one, the view
                        // restarts playback from its own start path.
                        if (NetworkManager.getInstance().isNetworkAvailable()) {
                            AssistPlayer.get().resume();
                        } else if (videoFeedView != null) {//网络没连接，重新开始播放
                            videoFeedView.startVideoPlay();
                        }
                        AppLog.debugLegacy(TAG, "Origin video view is resume.");
                    }
                }
                mLastVideoStatus = false;
            } else {
                AppLog.debugLegacy(TAG, "Resume timing scroll to next: " + mTimingNextPosition);
                // Clear the saved state, then restart the timer cut off by onPause;
                // timingScrollToNext sets both fields again for the new runnable.
                if (mTimingNextPosition > 0) {
                    int nextPosition = mTimingNextPosition;
                    String adKey = mUniqueAdId;
                    mTimingNextPosition = -1;
                    mUniqueAdId = null;
                    timingScrollToNext(nextPosition, adKey);
                } else {
                    // With no timer pending, the feed ad video resumes only if the player's
                    // current video id is in this list's data.
                    boolean isExist = mAdapter != null && mAdapter.isExisted(VideoPlayerManager.getInstance().getCurrentPlayingVideoId());
                    if (isExist){
                        AppLog.debugLegacy(TAG, "only can Resume current tab list");
                        VideoPlayerManager.getInstance().resumePlayFeedAdVideo();
                    } else {
                        AppLog.debugLegacy(TAG, "other tab list");
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // While the adapter is resumed, every state change calls dismissWindow and cancels the
        // timed scroll, clearing its position and key. The idle autoplay check below re-arms the
        // timer only if it lands on a non-playable item.
        if(mAdapter.isResumedLifecycle()){
            mAdapter.dismissWindow();
            if (mScrollNextRunnable != null) {
                removeCallbacks(mScrollNextRunnable);
                mScrollNextRunnable = null;
                mTimingNextPosition = -1;
                mUniqueAdId = null;
            }

            if (state == SCROLL_STATE_IDLE) {
                AppLog.debugLegacy(TAG, "onScrollStateChanged: SCROLL_STATE_IDLE");
                LayoutManager layoutManager = getLayoutManager();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Loads more once the last adapter position is visible, nothing is loading and the
                // adapter allows it.
                if (layoutManager.getChildCount() > 0 && lastItemPosition >= layoutManager.getItemCount() - 1) { //到底部时，进行加载
                    if (!mAdapter.getPresenter().isLoading() && mAdapter.isMatchLoadMoreNews()) {
                        mAdapter.getPresenter().getVideoFeedData(5);
                    }
                }
                // If the last item is visible and a video plays, autoplay is not rechecked, so
                // current playback is left as is.
                if (lastItemPosition == layoutManager.getItemCount() - 1 && VideoPlayerManager.getInstance().isPlaying()) { //最后一个item正在播放无需再逻辑判断
                    AppLog.debugLegacy(TAG, "is last item and is playing not check auto play next video");
                } else {
                    startCheckVideoAutoPlay(firstItemPosition, lastItemPosition, true);
                }
                // Exposure is reported only for the range visible after scrolling settles, and
                // exposed ads are then removed from tracking for that range.
                if (mExposeStrategy != null) {
                    mExposeStrategy.reportNewsItemExpose(mAdapter.getPresenter().getFromSelfTopicId(), mAdapter.getPresenter().getVideoALbumTopicID(), firstItemPosition, lastItemPosition,
                                mAdapter.getSourceMirafenPage(), mAdapter.getPackageName(),  mAdapter.getData(),mAdapter.getPresenter().getReportFeedTab(),mAdapter.getPresenter().getOriginalVideoId());
                    mExposeStrategy.removeExposureAd(mAdapter.getData(), firstItemPosition, lastItemPosition);
                }
                // Keeps the highest last-visible position seen: 12 and then 9 leaves 12.
                if (lastItemPosition > mReportLastVisibleItem) {
                    mReportLastVisibleItem = lastItemPosition;
                }
            }
            // Runs for every state, including dragging, not only idle.
            check4StopPlay();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        VideoFeedAdapter newsAdapter = (VideoFeedAdapter) getAdapter();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        // On dy < 0, every visible item is scanned for the playing video; on dy >= 0, only the
        // first visible item is checked.
        if (dy < 0) {
            mScrollDown = true;
            //正在播放的视频信息
            VideoInfo playingVideoInfo = VideoPlayerManager.getInstance().getPlayingVideoInfo();
            if (playingVideoInfo != null && newsAdapter != null) {
                String videoIdPlaying = playingVideoInfo.getVideoId();
                // getChildAt(i - firstItem) maps an adapter position to its child index: position
                // 6 with first 4 is child 2.
                for (int i = firstItem; i <= lastItem; i++) {
                    NewsInfo tempNewsInfo = newsAdapter.getNewsInfo(i);
                    if (tempNewsInfo != null) {
                        //遍历列表中的NewsInfo，对比判断播放器播放列表是否还存在
                        String videoId = tempNewsInfo.getVideoId();
                        //正在播放的视频在可见列表中
                        if (TextUtils.equals(videoIdPlaying, videoId)) {
                            //播放中的item可见比例不超过50%时停止播放
                            if (BaseUtils.getExposePercent(getChildAt(i - firstItem)) <= 0.5 && VideoPlayerManager.getInstance().isPlaying()) {
                                AppLog.debugLegacy(TAG, "onScrolled stopPlayView mScrollDown = true");
                                VideoPlayerManager.getInstance().stopPlayView(videoIdPlaying);
                                VideoPlayerManager.getInstance().stopAdAnimation(videoIdPlaying);
                            }
                            // The scan ends at the playing item whether or not it was stopped.
                            break;
                        }
                        // For visible items before the playing one, a manually paused video that
                        // is 80% or less visible clears the manual-stop flag.
                        String videoIdForManualPause = VideoPlayerManager.getInstance().getVideoIdForManualPause();
                        if (!TextUtils.isEmpty(videoIdForManualPause)
                                    && TextUtils.equals(videoIdForManualPause, videoId)
                                    && BaseUtils.getExposePercent(getChildAt(i - firstItem)) <= 0.8) {
                            VideoPlayerManager.getInstance().setIsManualStop(false);
                        }
                    }
                }
            }
        } else {//dy不小于0
            mScrollDown = false;
            NewsInfo newsInfo = null;
            if (newsAdapter != null) {
                newsInfo = newsAdapter.getNewsInfo(firstItem);
            }
            // Only a first item that is of news type 2 or an ad, and is the current video, is
            // checked. It is stopped when under half visible, but never in full screen.
            if (newsInfo != null &&  (newsInfo.getNewsType() == 2 || newsInfo.isAdInfo()) && TextUtils.equals(newsInfo.getVideoId(), VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                if (BaseUtils.getExposePercent(getChildAt(0)) < 0.5 && !mIsFullScreen) {
                    AppLog.debugLegacy(TAG, "onScrolled stopPlayView mScrollDown = false");
                    VideoPlayerManager.getInstance().stopPlayView(newsInfo.getVideoId());
                    VideoPlayerManager.getInstance().stopAdAnimation(newsInfo.getNewsArticlrNo());
                    if (newsInfo.getNewsType() == 2) {
                        // The mobile podcast counter is reset only for news type 2, not for ads.
                        newsAdapter.getPresenter().setCountVideoPodcastInMobile(0);
                    }
                }
            }
        }
        // Second step of scrollItemToTop for off-screen targets: once smoothScrollToPosition has
        // brought index into view, this scrolls by its top once and clears move.
        if (move) {
            move = false;
            // 向前滑动，置顶
            int n = index - linearLayoutManager.findFirstVisibleItemPosition();
            // If the target is still not among the children, move is cleared anyway and no
            // alignment happens.
            if (0 <= n && n < getChildCount()) {
                int top = getChildAt(n).getTop();
                smoothScrollBy(0, top);
            }
        }
    }

    public void onStop() {
        AppLog.debugLegacy(TAG, "onStop: " + AssistPlayer.get().isPlaying() + ",foreground:" + AppForegroundMonitor.getInstance().isForeground());
        //You need to determine whether the application is running in the foreground here
        if (!AppForegroundMonitor.getInstance().isForeground()) {
            VideoPlayerManager.getInstance().isAssistPlayerInvoke = true;
            AssistPlayer.get().stop();
        }
    }

    /**
     *  信息流：连播下一条视频
     */
    public void playNextVideo() {
        AppLog.debugLegacy(TAG, "playNextVideo: ");
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        int firstItem = layoutManager.findFirstVisibleItemPosition();

        VideoInfo playingVideoInfo = VideoPlayerManager.getInstance().getPlayingVideoInfo(); //正在播放的视频信息
        VideoFeedAdapter newsAdapter = (VideoFeedAdapter) getAdapter();
        if (playingVideoInfo != null && newsAdapter != null) {
            String videoIdPlaying = playingVideoInfo.getVideoId();
            AppLog.debugLegacy(TAG, "onScrolled: videoIdPlaying = " + videoIdPlaying);
            // jumpIndex becomes the position after the playing one; it stays -1 when the playing
            // video is not visible, and then nothing happens.
            int jumpIndex = -1;
            for (int i = firstItem; i <= lastItem; i++) {
                // 遍历列表中的NewsInfo，对比判断播放器播放列表是否还存在
                NewsInfo tempNewsInfo = newsAdapter.getNewsInfo(i);
                if (tempNewsInfo != null) {
                    String videoId = tempNewsInfo.getVideoId();
                    AppLog.debugLegacy(TAG, "onScrolled: videoId = " + videoId);
                    if (TextUtils.equals(videoIdPlaying, videoId)){
                        jumpIndex = i + 1;
                        break;
                    }
                }
            }
            if (jumpIndex > 0) {
                newsAdapter.removeMobileToast(jumpIndex);
                // Same rule as the timer: with 10 items, jumpIndex 7 scrolls to the top, while 8
                // stops the current video and plays in place.
                if (jumpIndex < newsAdapter.getItemCount() - 2) {
                    autoPlayIndex = jumpIndex;
                    scrollItemToTop(jumpIndex, false);
                } else {
                    VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                    playVideoWithPosition(jumpIndex);
                }
            }
        }
    }

    public void playVideoWithPosition(int position) {
        DefaultVideoView videoFeedView = getVideoFeedViewWithPosition(position);
        if (videoFeedView != null) {
            videoFeedView.playVideoOnClick(false, true, false);
        } else {
            //No video view at this position, so request playback through a message
            EventBus2.getDefault().post(new PlayMessage4ReturnFromDetails(position));
        }
    }

    /**
     * Negative n is ignored; otherwise n is stored in index for the alignment in onScrolled.
     */
    public void scrollItemToTop(int n, boolean isBack) {
        AppLog.debugLegacy(TAG, "scrollItemToTop: n = " + n);
        if (n < 0) {
            return;
        }
        index = n;
        LayoutManager layoutManager = getLayoutManager();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {// 绑点小于可见区域的第一个，正常滚动到该位置
            smoothScrollToPosition(n);
        } else if (n <= lastItem) {// 绑点在可见区域，将指定位置的对应view滚动到最顶部
            // The child index is relative to the first visible item: with first 3 and n 5 it is
            // child 2, whose top offset is scrolled away.
            int top = getChildAt(n - firstItem).getTop();
            smoothScrollBy(0, top);
        } else { // 绑点不在可见区域， 滚动到指定位置，此时布局未渲染
            // When returning, jumps without animation, then after 50 ms plays the first visible
            // video unless its podcast playback is over. If no video view is bound yet, it falls
            // back to the animated scroll plus alignment.
            if(isBack && getLayoutManager() instanceof LinearLayoutManager){
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(n,0);
                postDelayed(() -> {
                    DefaultVideoView videoFeedView = getVideoFeedView();
                    if(videoFeedView != null){
                        if (!videoFeedView.isVideoPodcastPlayOver()) {
                            videoFeedView.playVideoOnClick(false, true, false);
                        }
                    } else {
                        smoothScrollToPosition(n);
                        move = true;
                    }
                }, 50);
            } else {
                smoothScrollToPosition(n);
                move = true;
            }
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Keeps the typed copy; a non-null adapter that is not a VideoFeedAdapter throws
        // ClassCastException here.
        super.setAdapter(mAdapter = (VideoFeedAdapter) adapter);
    }

    public void setAutoPlayIndex(int autoPlayIndex) {
        this.autoPlayIndex = autoPlayIndex;
    }

    public void setExposeStrategy(VideoFeedExposeStrategy exposeStrategy) {
        mExposeStrategy = exposeStrategy;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    /**
     * 将指定位置的item滑动至顶部
     * @param firstItem 目标位置
     */
    public void smoothScroll4LastItemVideo(int firstItem) {
        // Scrolls only when the target is below the first visible item, and the target must be
        // among the attached children.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            int fristPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            if (firstItem > fristPosition) {
                int top = getChildAt(firstItem - fristPosition).getTop();
                smoothScrollBy(0, top);
            }
        }
    }

    /**
     * 查找可见区域中第一条曝光超过50%的item，视频则自动播放，否则计时滑到下一条
     *
     * @param firstItemPosition 第一个可见位置
     * @param lastItemPosition  最后一个可见位置
     */
    protected void startCheckVideoAutoPlay(int firstItemPosition, int lastItemPosition, boolean fromScrollIdle) {
        // fromScrollIdle is true from onScrollStateChanged; when it is false and the feature is
        // enabled, the started item is also recorded as original info.
        AppLog.debugLegacy(TAG, "startCheckVideoAutoPlay, firstItemPosition: " + firstItemPosition + ", lastItemPosition: " + lastItemPosition);

        VideoFeedAdapter newsAdapter = (VideoFeedAdapter) getAdapter();
        if (newsAdapter == null) {
            AppLog.debugLegacy(TAG, "startCheckVideoAutoPlay, newsAdapter: null");
            return;
        }
        //destroy former patch ad view
        destroyCheckPatchAdView(newsAdapter, firstItemPosition, lastItemPosition);

        // Items without news info are skipped. Each examined item posts an album title message
        // telling whether its video type is 1.
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            NewsInfo newsInfo = newsAdapter.getNewsInfo(i);
            if (newsInfo == null){
                continue;
            }
            EventBus2.getDefault().post(new ShowAlbumTitleMessage(newsInfo.getVideoType() == 1));
            //当前列表项
            ViewHolder vh = findViewHolderForLayoutPosition(i);
            View childAt = (vh != null) ? vh.itemView : null;
            if (childAt != null && BaseUtils.getExposePercent(childAt) > 0.5F) {
                if (!newsInfo.isAdInfo() && newsInfo.getNewsType() != 2) {
                    //非视频项：停止播放，计时滑到下一条
                    VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                    AssistPlayer.get().pause();
                    ADInfo adInfo = newsInfo instanceof ADInfo ? (ADInfo) newsInfo : null;
                    // The ad uuid keys the show time, and non-ad items pass an empty key.
                    timingScrollToNext(i + 1, adInfo != null && adInfo.getAdObject() != null ? adInfo.getAdObject().adUuid : "");
                } else {
                    NewsInfo playingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
                    // A different video was playing, so it is stopped first; after a dy < 0
                    // scroll, the mobile podcast counter is reset as well.
                    if (playingNewsInfo != null && !TextUtils.equals(playingNewsInfo.getVideoId(), newsInfo.getVideoId())) {
                        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                        if (mScrollDown) {
                            newsAdapter.getPresenter().setCountVideoPodcastInMobile(0);
                        }
                    }
                    //开始自动播放
                    VideoPlayerManager.getInstance().startAutoPlayWhenScrollIdle(newsInfo, i, childAt, fromScrollIdle, i == autoPlayIndex);
                    autoPlayIndex = -1;
                    if (BaseUtils.isFeatureEnabled() && !fromScrollIdle) {
                        VideoPlayerManager.getInstance().setOriginalInfo(newsInfo, i, childAt);
                    }
                }
                // Rebinds the whole visible range with a payload naming the chosen position: range
                // 4..6 with i = 5 notifies 3 items starting at 4.
                RecyclerViewRootHelperKt.notifyItemLocalChanged(this, newsAdapter, firstItemPosition, lastItemPosition - firstItemPosition + 1, new VideoFeedPayload(i));
                // Only the first item over half exposed is handled per call.
                return;
            }
        }
    }

    public void stopPlay() {
        AppLog.debugLegacy(TAG, "stopPlay: ");
        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
    }

    public void switchScreen() {
        DefaultVideoView videoFeedView = getVideoFeedView();
        if (videoFeedView != null) {
            // Passes the current mIsFullScreen; the field itself changes only through
            // setIsFullScreen.
            videoFeedView.switchScreen(mIsFullScreen, false, 0);
        }
    }
}
