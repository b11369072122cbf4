/*
 * Runs the video channel of the main news pager as one shared instance. initManager binds the
 * channel's list, adapter and layout manager. getVideoData sends a typed request through the
 * model. The NewsDataRefreshListener callbacks finish it on the main thread, updating the adapter
 * and clearing the refresh flags. mIsRefreshing gates getVideoData, so at most one request runs at
 * a time. Autoplay and stop checks read visible positions from the layout manager and items from
 * the adapter. destroyVideoChannel drops the view references, and initManager must run again
 * before the list methods act.
 */
package com.vivo.mirafen.news.mainviewnews.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.news.mainviewnews.NewsDataRefreshListener;
import com.vivo.hiboard.news.mainviewnews.channel.NewsVideoChannelAdapter;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;

import java.util.ArrayList;
import java.util.HashMap;

import app.http.NetworkManager;
import app.log.AppLog;

/**
 * Video channel of the main news pager: holds the channel's list, adapter and layout manager,
 * requests pages through MainViewNewsVideoModel, drives autoplay of the visible items and keeps
 * the video ad settings the feed sends along.
 */
public class MainNewsVideoFeedManager implements NewsDataRefreshListener {
    private static final String TAG = "MainNewsVideoFeedManager";
    /** Request types sent as mirafenRecommendType: first page, pull refresh, auto refresh, load more. */
    private static final int REQUEST_FIRST = 1;
    private static final int REQUEST_PULL = 2;
    private static final int REQUEST_AUTO = 3;
    /**
     * Only this type leaves mIsTopRefreshing false, so no top loading row is shown for it.
     */
    private static final int REQUEST_LOAD_MORE = 5;

    /**
     * Written under the class lock in getInstance; volatile so a thread that reads it as non-null
     * also sees a fully built instance.
     */
    private static volatile MainNewsVideoFeedManager sInstance;

    /**
     * Every listener callback posts here, so adapter changes and flag resets happen on the main
     * thread whatever thread the model answers on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MainViewNewsVideoModel mModel = new MainViewNewsVideoModel(this);
    /**
     * Patch ad views keyed by video id; removePatchAdView destroys each view it takes out.
     */
    private final HashMap<String, NewsPatchNativeView> mPatchAdViews = new HashMap<>();

    /**
     * Set by initManager and nulled by destroyVideoChannel; the methods here that use them check
     * for null first, so calls between a destroy and the next init do nothing.
     */
    private RecyclerView mRecyclerView;
    private NewsVideoChannelAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private NewsVideoFeedView mFullScreenFeedView;

    /**
     * True from getVideoData until a callback resets it; while set, further getVideoData calls are
     * dropped, not queued.
     */
    private volatile boolean mIsRefreshing = false;
    private volatile boolean mIsTopRefreshing = false;
    /**
     * -1 until setEnterFullScreenTime is called; it is only stored and read back here.
     */
    private long mEnterFullScreenTime = -1L;
    /**
     * Wall-clock time of the last successful refresh; 0 means none yet, and checkShouldAutoRefresh
     * does not auto refresh in that case.
     */
    private long mLastRefreshTime = 0L;
    /**
     * Compared with differences of System.currentTimeMillis, so these are milliseconds; zero or
     * less turns auto refresh off for that network.
     */
    private long mMobileAutoRefreshDuration = 0L;
    private long mWlanAutoRefreshDuration = 0L;

    private int mBackAdvertRule = 0;
    private int mVideoDetailsBackAdSwitch = 0;
    private String mMainVideoPatchPosition = "";
    private String mVideoDetailPatchId = "";

    public static MainNewsVideoFeedManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (MainNewsVideoFeedManager.class) {
                if (sInstance == null) {
                    sInstance = new MainNewsVideoFeedManager();
                }
            }
        }
        return sInstance;
    }

    private MainNewsVideoFeedManager() {
    }

    /**
     * Must run before the list methods do anything; the views belong to the channel page and are
     * only held here.
     */
    public void initManager(RecyclerView recyclerView, NewsVideoChannelAdapter adapter, LinearLayoutManager layoutManager) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mLayoutManager = layoutManager;
    }

    public NewsVideoChannelAdapter getAdapter() {
        return mAdapter;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    public boolean isTopRefreshing() {
        return mIsTopRefreshing;
    }

    /**
     * Requests a page of the given type; a request already running is not doubled. Every type
     * except load-more replaces the list.
     */
    public void getVideoData(int requestType) {
        // A pull during a load-more, or the reverse, has no effect until the first request's
        // callback arrives.
        if (mIsRefreshing) {
            AppLog.debugLegacy(TAG, "getVideoData skipped, refreshing, requestType: " + requestType);
            return;
        }
        mIsRefreshing = true;
        // Example: REQUEST_PULL (2) makes this true and shows the top loading row;
        // REQUEST_LOAD_MORE (5) leaves it false, so only the adapter's request type changes.
        mIsTopRefreshing = requestType != REQUEST_LOAD_MORE;
        if (mAdapter != null) {
            mAdapter.setRequestType(requestType);
            // The first page goes through refreshVideoListFirstTime instead of the top loading
            // row.
            if (requestType == REQUEST_FIRST) {
                mAdapter.refreshVideoListFirstTime();
            } else if (mIsTopRefreshing) {
                mAdapter.setShowTopLoading(true);
            }
        }
        // The request goes out even with no adapter bound; the callback's null check then drops
        // the result.
        mModel.requestChannelVideoList(requestType);
    }

    public void pullUpLoadMoreVideoData() {
        getVideoData(REQUEST_LOAD_MORE);
    }

    public void checkIfRequestNewsByPull() {
        getVideoData(REQUEST_PULL);
    }

    public void refreshNewsAndScrollToFirstNewsItem(int from) {
        // Stops any playing video and jumps to the top, so the refreshed list starts at its first
        // item; from is sent as the request type.
        check4StopPlay(true);
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
        // If a request is already running, the stop and scroll still happen but no new request is
        // sent.
        getVideoData(from);
    }

    /**
     * Refreshes on entering when the list is older than the refresh duration the feed gave for
     * the current network; a duration of 0 means no auto refresh.
     */
    public void checkShouldAutoRefresh(int position) {
        long duration = NetworkManager.getInstance().isWifi() ? mWlanAutoRefreshDuration : mMobileAutoRefreshDuration;
        long passed = System.currentTimeMillis() - mLastRefreshTime;
        AppLog.debugLegacy(TAG, "checkShouldAutoRefresh position: " + position + ", duration: " + duration + ", passed: " + passed);
        // No auto refresh for an unbound or empty list, a non-positive duration, or before the
        // first successful refresh; position is only logged.
        if (mAdapter == null || mAdapter.getItemCount() == 0 || duration <= 0 || mLastRefreshTime == 0L) {
            return;
        }
        // Example: a Wi-Fi duration of 600000 and a last refresh 700000 ms ago give passed >
        // duration, so the list refreshes as REQUEST_AUTO.
        if (passed > duration) {
            refreshNewsAndScrollToFirstNewsItem(REQUEST_AUTO);
        }
    }

    @Override
    public void onNewsRefreshSuccess(final ArrayList<NewsInfo> data, int errorCode, final int refreshType) {
        mMainHandler.post(() -> {
            mIsRefreshing = false;
            mIsTopRefreshing = false;
            // Set before the adapter check, so a success counts for auto refresh even with no
            // adapter bound.
            mLastRefreshTime = System.currentTimeMillis();
            if (mAdapter == null) {
                return;
            }
            mAdapter.setShowTopLoading(false);
            // data must not be null, since its size is read here.
            mAdapter.setRefreshNewsCount(data.size());
            mAdapter.setHaveRealData(true);
            mAdapter.setData(refreshType, data, true);
        });
    }

    @Override
    public void onNewsRefreshFail(int errorCode, int refreshType) {
        mMainHandler.post(() -> {
            AppLog.error(TAG, "onNewsRefreshFail errorCode: " + errorCode + ", refreshType: " + refreshType);
            // A failure leaves mLastRefreshTime as it was, so auto-refresh checks still count from
            // the last success.
            mIsRefreshing = false;
            mIsTopRefreshing = false;
            if (mAdapter == null) {
                return;
            }
            mAdapter.setShowTopLoading(false);
            // The error layout replaces the list only when no real data has been shown; otherwise
            // the old list stays.
            if (!mAdapter.haveRealData()) {
                mAdapter.showNoNetErrorLayout();
            }
        });
    }

    @Override
    public void onNewsUpdateSuccess(final ArrayList<NewsInfo> data, final int count) {
        mMainHandler.post(() -> {
            mIsRefreshing = false;
            mIsTopRefreshing = false;
            // Unlike a refresh, an update leaves mLastRefreshTime and the top loading row alone;
            // count goes to setData where a refresh passes its type.
            if (mAdapter != null) {
                mAdapter.setData(count, data, false);
            }
        });
    }

    /**
     * Plays the first video among the given positions that is more than half on screen; other
     * items stop what is playing.
     */
    public void startCheckVideoAutoPlay(Integer firstPosition, Integer lastPosition) {
        // Boxed positions may be null; then nothing happens.
        if (mAdapter == null || mRecyclerView == null || firstPosition == null || lastPosition == null) {
            return;
        }
        // A negative first position, as a layout manager gives with no visible item, is raised to
        // 0.
        for (int i = Math.max(firstPosition, 0); i <= lastPosition; i++) {
            NewsInfo newsInfo = mAdapter.getNewsInfo(i);
            if (newsInfo == null) {
                continue;
            }
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
            View itemView = holder != null ? holder.itemView : null;
            // Items without a bound holder or at most half on screen are passed over; an item 50%
            // shown is skipped, 51% is taken.
            if (itemView == null || BaseUtils.getExposePercent(itemView) <= 0.5F) {
                continue;
            }
            // The first well-shown item decides: if it is neither news type 2 nor an ad, the
            // current video stops and no later item is tried.
            if (newsInfo.getNewsType() != 2 && !newsInfo.isAdInfo()) {
                VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                return;
            }
            NewsInfo playing = VideoPlayerManager.getInstance().getPlayingNewsInfo();
            // A different video that is playing stops first; the same video id is left to
            // startAutoPlayWhenScrollIdle.
            if (playing != null && !TextUtils.equals(playing.getVideoId(), newsInfo.getVideoId())) {
                VideoPlayerManager.getInstance().stopPlayCurrentVideo();
            }
            VideoPlayerManager.getInstance().startAutoPlayWhenScrollIdle(newsInfo, i, itemView, false, false);
            return;
        }
    }

    /**
     * With force the playing video stops; otherwise only when it is no longer among the visible
     * items.
     */
    public void check4StopPlay(boolean force) {
        if (!VideoPlayerManager.getInstance().isPlaying()) {
            return;
        }
        // Without a bound adapter or layout manager visibility cannot be checked, so the video
        // stops as with force.
        if (force || mAdapter == null || mLayoutManager == null) {
            VideoPlayerManager.getInstance().stopPlayCurrentVideo();
            return;
        }
        NewsInfo playing = VideoPlayerManager.getInstance().getPlayingNewsInfo();
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        for (int i = Math.max(first, 0); i <= last; i++) {
            NewsInfo newsInfo = mAdapter.getNewsInfo(i);
            // Any visible item with the playing video id keeps it playing; if the video is item 3
            // of visible 2..5, the method returns here.
            if (playing != null && newsInfo != null && TextUtils.equals(playing.getVideoId(), newsInfo.getVideoId())) {
                return;
            }
        }
        VideoPlayerManager.getInstance().stopPlayCurrentVideo();
    }

    public void destroyVideoChannel() {
        AppLog.debugLegacy(TAG, "destroyVideoChannel");
        check4StopPlay(true);
        mPatchAdViews.clear();
        mRecyclerView = null;
        mAdapter = null;
        mLayoutManager = null;
        mFullScreenFeedView = null;
        // Clearing the flags means a request answered after the destroy cannot block the next
        // getVideoData, and its callback finds no adapter and returns.
        mIsRefreshing = false;
        mIsTopRefreshing = false;
    }

    public int getNewsFirstItemPosition() {
        // -1 when unbound, the same value a layout manager gives with no visible item.
        return mLayoutManager != null ? mLayoutManager.findFirstVisibleItemPosition() : -1;
    }

    public String getSourceIdByPosition(int position) {
        // An unbound adapter or out-of-range position gives the string "null", not a null
        // reference.
        if (mAdapter != null && position >= 0 && position < mAdapter.getData().size()) {
            return mAdapter.getData().get(position).getSource();
        }
        return "null";
    }

    public long getEnterFullScreenTime() {
        return mEnterFullScreenTime;
    }

    public void setEnterFullScreenTime(long enterFullScreenTime) {
        mEnterFullScreenTime = enterFullScreenTime;
    }

    public NewsVideoFeedView getFeedView() {
        return mFullScreenFeedView;
    }

    public void putFullScreenFeedView(NewsVideoFeedView feedView) {
        mFullScreenFeedView = feedView;
    }

    public void showToast(boolean collected) {
        Toast.makeText(AppContextHolder.getContext(),
                collected ? R.string.collect_success : R.string.cancel_collection, Toast.LENGTH_SHORT).show();
    }

    public void setMobileAutoRefreshDuration(long duration) {
        mMobileAutoRefreshDuration = duration;
    }

    public void setWlanAutoRefreshDuration(long duration) {
        mWlanAutoRefreshDuration = duration;
    }

    public void setBackAdvertRule(int backAdvertRule) {
        mBackAdvertRule = backAdvertRule;
    }

    /**
     * Overwrites all three settings at once.
     */
    public void setAdConfigDTO(int videoBackAdSwitch, String mainVideoPatchPosition, String videoDetailPatchId) {
        mVideoDetailsBackAdSwitch = videoBackAdSwitch;
        mMainVideoPatchPosition = mainVideoPatchPosition;
        mVideoDetailPatchId = videoDetailPatchId;
    }

    public int getVideoDetailsBackAdSwitch() {
        return mVideoDetailsBackAdSwitch;
    }

    public String getVideoDetailPatchId() {
        return mVideoDetailPatchId;
    }

    /**
     * Patch ads come from the ad SDK, which this build has no source for: the request is only
     * logged, and getPatchAdView answers with whatever view was stored for the video.
     */
    public void loadPatchAd(String videoId, float exposurePercent, int current) {
        AppLog.debugLegacy(TAG, "loadPatchAd videoId: " + videoId + ", position: " + mMainVideoPatchPosition
                + ", rule: " + mBackAdvertRule + ", current: " + current);
    }

    /**
     * Null when nothing is stored for the id.
     */
    public NewsPatchNativeView getPatchAdView(String videoId) {
        return mPatchAdViews.get(videoId);
    }

    public void removePatchAdView(String videoId) {
        NewsPatchNativeView view = mPatchAdViews.remove(videoId);
        // An unknown id removes nothing and destroys nothing.
        if (view != null) {
            view.destroy();
        }
    }

    public void onPatchAdShow() {
        // Only logs the time since boot.
        AppLog.debugLegacy(TAG, "onPatchAdShow at " + SystemClock.elapsedRealtime());
    }
}
