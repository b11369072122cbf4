/*
 * Extends the news RecyclerView so that scroll events drive loading, reporting and video playback.
 * When scrolling settles it dismisses the WLAN connect view when the first item is type 7,
 * requests more news once the last item is visible, and auto-plays the first fully visible video
 * item. It sends an exposure report through the injected strategy and records the furthest visible
 * position in full-screen state. While a video plays, each scroll step checks whether it should
 * stop. setNewsModel and setExposeStraregy must be called before the first idle scroll state, and
 * refreshNewsTime rewrites the relative post times of visible rows on the main thread.
 */
package com.vivo.mirafen.news.hiboardnews;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import app.log.AppLog;
import com.vivo.hiboard.news.hiboardnews.MiraFenNewsAdapter;

/**
 * recyclerview，主要处理recyclerview的滑动监听
 */
public class MirafenNewsRecyclerView extends RecyclerView {
    private static final String TAG = "MirafenNewsRecyclerView";
    /**
     * Injected through setExposeStraregy and used on scroll idle for the load-more report and the
     * item exposure report.
     */
    private MiraFenNewsExposeStraregy mMiraFenNewsExposeStraregy;
    /**
     * Supplies the loading flag, requestNews and the package name for exposure reports; it is
     * dereferenced on every idle scroll state, so it must be set first.
     */
    private MiraFenNewsModel mNewsModel;
    private Context mContext;
    /**
     * Furthest last-visible position seen; starts at 0 and only moves forward, and only while
     * MainViewNewsManager reports the full-screen state.
     */
    private int mLastVisibleItemPosition = 0;
    /**
     * 记录刷新方式
     */
    public int mRefreshWay = -1;

    public MirafenNewsRecyclerView(Context context) {
        this(context, null);
    }

    public MirafenNewsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The stored context is later handed to VideoPlayerManager.checkRecyclerViewStopVideo.
     */
    public MirafenNewsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Walks adapter positions from first to last and hands the first item of video type 2, 102 or
     * 1021 that is fully on screen to VideoPlayerManager. The loop breaks after that match, so
     * each call starts at most one autoplay.
     */
    private void startCheckVideoAutoPlay(int firstItemPosition, int lastItemPosition, boolean isIdleInWindow) {
        AppLog.debugLegacy(TAG, "startCheckVideoAutoPlay, firstItemPosition: " + firstItemPosition + ", lastItemPosition: " + lastItemPosition);
        // An ongoing or manually started playback is left alone, so autoplay never replaces it.
        if (VideoPlayerManager.getInstance().isPlaying() || VideoPlayerManager.getInstance().isManualPlay()) {
            AppLog.debugLegacy(TAG, "current is playing: " + VideoPlayerManager.getInstance().getCurrentPlayingVideoId() + ", isManualPlay = " + VideoPlayerManager.getInstance().isManualPlay());
            return;
        }
        MiraFenNewsAdapter adapter = (MiraFenNewsAdapter) getAdapter();
        if (adapter == null) return;
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            NewsInfo newsInfo = adapter.getNewsInfo(i);
            if (null != newsInfo) {
                AppLog.debugLegacy(TAG, "startCheckVideoAutoPlay: i = " + i + ", newsInfo.getNewsType() = " + newsInfo.getNewsType());
            }
            if (newsInfo != null && (newsInfo.getNewsType() == 2 || newsInfo.getNewsType() == 102 || newsInfo.getNewsType() == 1021)) {
                // Children are laid out in order from the first visible item, so the child index
                // is the position offset; for example, position 6 with first 4 gives child 2.
                View view = getChildAt(i - firstItemPosition);
                if (view == null) continue;
                float exposePercent = BaseUtils.getExposePercent(view);
                // Only an exact 1.0 expose percent qualifies, so a partly clipped video is skipped
                // and the next candidate is tried.
                if (exposePercent != 1.0f) continue;
                VideoPlayerManager.getInstance().startAutoPlayWhenScrollIdle(newsInfo, i, view, isIdleInWindow, true);
                // The caller in this class passes false for isIdleInWindow, so the original info
                // is recorded whenever the feature flag is on.
                if (BaseUtils.isFeatureEnabled() && !isIdleInWindow) {
                    VideoPlayerManager.getInstance().setOriginalInfo(newsInfo, i, view);
                }
                break;
            }
        }
    }

    /**
     * Does work only when scrolling becomes idle; drag and settle states only reach the
     * superclass.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        MiraFenNewsAdapter adapter = (MiraFenNewsAdapter) getAdapter();
        if (RecyclerView.SCROLL_STATE_IDLE == state) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();

            if (adapter.getData() != null && adapter.getData().size() > 0 && adapter.getData().get(0).getNewsType() == 7) {
                adapter.dismissWlanConnectView();
            }

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            AppLog.debugLegacy(TAG, "onScrollStateChanged:" + state + " lastVisibleItemPosition=" + lastVisibleItemPosition +
                    " itemCount==" + layoutManager.getItemCount() + " childCount==" + layoutManager.getChildCount());

            //最后一条可见且未在加载时，加载更多
            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                    && !mNewsModel.isLoading()) {
                mNewsModel.requestNews(2);
                mMiraFenNewsExposeStraregy.reportPullDownOrUpRefresh("1");
            }

            // Autoplay is checked after the load request is issued, using the positions computed
            // before the request.
            startCheckVideoAutoPlay(firstVisibleItemPosition, lastVisibleItemPosition, false);

            //曝光上报
            if (mMiraFenNewsExposeStraregy != null) {
                mMiraFenNewsExposeStraregy.reportNewsItemExpose(mNewsModel.getFromPackageName());
            }
            // The stored position advances only when both the new value is larger and the
            // full-screen state holds.
            if (lastVisibleItemPosition > mLastVisibleItemPosition) {
                if (MainViewNewsManager.getInstance().isFullScreenState()) {
                    mLastVisibleItemPosition = lastVisibleItemPosition;
                }
            }
        }
    }

    /**
     * Acts only while a video is playing. With dy < 0 the stop decision is delegated to
     * VideoPlayerManager. Otherwise the first visible item is checked, and if it is the playing
     * type-2 video it stops once less than half of it shows.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        MiraFenNewsAdapter adapter = (MiraFenNewsAdapter) getAdapter();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // The positions are read before the playing check, so both the layout manager and the
        // adapter must already be set.
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

        if (!VideoPlayerManager.getInstance().isPlaying()) {
            return;
        }
        if (dy < 0) {
            VideoPlayerManager.getInstance().checkRecyclerViewStopVideo(mContext);
        } else {
            NewsInfo newsInfo = adapter.getNewsInfo(firstVisibleItemPosition);
            if (newsInfo != null && (newsInfo.getNewsType() == 2) && TextUtils.equals(newsInfo.getNewsArticlrNo(), VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                // Child 0 is taken as the view of the first visible item; an exposure of 0.4 stops
                // playback, while 0.6 keeps it running.
                float v = BaseUtils.getExposePercent(getChildAt(0));
                if (v < 0.5) {
                    AppLog.debugLegacy(TAG, "onScrolled: up stop visible percent: " + v + " item position: " + (lastVisibleItemPosition - firstVisibleItemPosition) + "*************************");
                    VideoPlayerManager.getInstance().stopPlayView(newsInfo.getNewsArticlrNo());
                }
            }
        }
    }

    /**
     * 更新可视时间
     */
    public void refreshNewsTime() {
        // For each visible row that has a TextView with id news_update, sets the text from the
        // post time relative to the same current time; a missing NewsInfo passes 0 as the post
        // time.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                long curTime = System.currentTimeMillis();
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    View itemView = getChildAt(i - firstVisibleItemPosition);
                    AppLog.debugLegacy(TAG, "run: itemView = " + itemView);
                    if (itemView == null) continue;
                    View time = itemView.findViewById(R.id.news_update);
                    if (!(time instanceof TextView)) continue;
                    NewsInfo newsInfo = ((MiraFenNewsAdapter) getAdapter()).getNewsInfo(i);
                    long postTime = newsInfo != null ? newsInfo.getPostTime() : 0;
                    ((TextView) time).setText(DateTimeUtils.formatRelativeTimeWithPlurals(postTime, curTime, getContext()));
                }
            }
        };
        // Runs inline when called on the main thread; otherwise it is posted to the view's queue
        // so the labels are changed on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            post(r);
        }

    }

    public void setExposeStraregy(MiraFenNewsExposeStraregy straregy) {
        mMiraFenNewsExposeStraregy = straregy;
    }

    public void setNewsModel(MiraFenNewsModel newsModel) {
        mNewsModel = newsModel;
    }
}
