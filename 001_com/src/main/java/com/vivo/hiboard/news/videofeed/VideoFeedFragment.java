/*
 * Shows one tab's vertically paged video feed and passes user and playback events to a presenter,
 * which loads data and calls back through the VideoFeedActivityContract.View methods.
 * onViewCreated builds the RecyclerView, adapter, snap helper, view pool and exposure strategy.
 * onActivityCreated, which runs after it, creates the presenter, hands it to the adapter and
 * observes view-model signals, reacting only when their Integer payload matches this fragment's
 * tabType. The EventBus subscriptions for play-next, refresh and network messages are registered
 * in onResume and unregistered in onPause, so they arrive only while the fragment is resumed.
 * Posted and delayed work goes through mHandler, which onDestroy clears.
 */
package com.vivo.hiboard.news.videofeed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewRootHelperKt;

import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.ActivityTopKtKt;
import com.vivo.mirafen.ktx.ContextViewKt;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.datacenter.NewsMineLikeStateSyncManager;
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.RemovedNewsinfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;
import com.vivo.mirafen.news.message.ClickRefreshNewsMessage;
import com.vivo.mirafen.news.message.PlayNextMessage;
import com.vivo.mirafen.news.message.PlayNextVideoArgs;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.ugc.UgcJumpHelperCommand;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.hiboard.news.videofeed.videoalbum.VideoAlbumActivity;
import com.vivo.hiboard.news.viewholder.VideoFeedViewHolder;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.livedatabus.LiveDataBus;

import app.event.VideoCurrentTimeEvent;
import app.http.NetworkChangeMessage;
import app.http.NetworkManager;
import app.log.AppLog;
import app.scroll.ScrollbarHelper;
import app.threading.ExecutorHelper;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vivo.mirafen.news.videofeed.VideoFeedRecyclerView;
import com.vivo.mirafen.news.videofeed.VideoFeedRecycledViewPool;
import com.vivo.mirafen.news.videofeed.VideoFeedIntentEntity;
import com.vivo.mirafen.news.videofeed.VideoFeedExposeStrategy;
import com.vivo.mirafen.news.videofeed.VideoFeedActivity;
import com.vivo.mirafen.news.videofeed.DetailPagePreloadScrollListener;
import com.vivo.mirafen.news.videofeed.VideoFeedViewModel;
import com.vivo.mirafen.news.videofeed.VideoFeedActivityContract;
import com.vivo.mirafen.topics.utils.SafeDomainManager;

public class VideoFeedFragment extends Fragment implements VideoFeedActivityContract.View {

    private final String TAG = "VideoFeedFragment";
    /**
     * Scoped to the host activity, so every fragment in the same activity shares it, including the
     * intent data and the per-tab signal streams.
     */
    private VideoFeedViewModel mViewModel;
    /**
     * Created in onActivityCreated with this fragment as its view; null until then.
     */
    private VideoFeedPresenter mPresenter;
    private VideoFeedRecyclerView mRecyclerView;
    private TextView mPlayNextHint;
    /**
     * Kept so showNextHint can see that an entrance animation is still running and not start a
     * second one.
     */
    private AnimatorSet animatorSet;
    /**
     * Bundle key written by setArgs and read back in onActivityCreated.
     */
    private static final String KEY_TYPE = "tab_type";
    /**
     * Tab index compared against view-model payloads; tab 0 also registers its presenter on the
     * view model and uses a different pool setting.
     */
    private int tabType;
    private View mLoadingView;
    /**
     * Network type seen at creation, replaced only when the first change away from type 0 is
     * handled without deferral.
     */
    private int mPreNetWorkType;
    /**
     * Network type from the most recent NetworkChangeMessage; 0 here followed by a positive
     * current type is treated as a reconnect.
     */
    private int mLastNetWorkType;
    private ScrollbarHelper mScrollbarHelper;
    private VideoFeedAdapter mVideoFeedAdapter;
    private VideoFeedExposeStrategy mExposeStrategy;
    private VideoFeedRecycledViewPool mVideoFeedRecycledViewPool;
    /**
     * Set when a refresh after network recovery must wait, and consumed by onStart.
     */
    private boolean mIsNeedRefresh = false;
    /**
     * -1 means the window's original status bar colour has not been captured yet;
     * setStatusBarAppear captures it once.
     */
    private int mStatusBarColor = -1;

    private DetailPagePreloadScrollListener mDetailPagePreloadScrollListener;
    /**
     * Start of the current browse interval, set on resume and creation, reported and reset to -1
     * on pause.
     */
    private long mEntryTime;

    /**
     * Bound to the creating thread's looper; onDestroy drops all its pending callbacks so delayed
     * tasks do not reach destroyed views.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Drops items the user removed through feedback while away. The adapter work is posted to the
     * handler. Matches are collected first and removed afterwards, so lookups are not mixed with
     * removals. Items whose getPosition() is 0 are removed from the adapter but are not cleared
     * from the manager's list.
     */
    private void checkFeedbackRemoveNewsInfo() {
        ArrayList<RemovedNewsinfo> removedList = FeedbackRemoveNewsManager.getInstance().getRemovedNewsInfoList();
        if (removedList != null && !removedList.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<NewsInfo> removeNews = new ArrayList<>();
                    for (RemovedNewsinfo removedNewsinfo : removedList) {
                        AppLog.debugLegacy(TAG, "video removedNewsinfo: " + removedNewsinfo.getNewsArticleNo());
                        NewsInfo news = mVideoFeedAdapter.getNewsInfoById(removedNewsinfo.getNewsArticleNo());
                        if (news != null) {
                            removeNews.add(news);
                        }
                    }
                    for (NewsInfo newsInfo : removeNews) {
                        mVideoFeedAdapter.removeInfo(newsInfo);
                        if (newsInfo.getPosition() != 0) {
                            AppLog.debugLegacy(TAG, "video removefile: " + newsInfo.getNewsArticlrNo());
                            FeedbackRemoveNewsManager.getInstance().clearRemoveNews(newsInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes the layout from the async pre-inflation manager without waiting, with no parent and
     * not attached.
     */
    private View generateContentView(Context context) {
        return NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).getPreInflateViewWithoutWait(context, R.layout.news_fragment_video_feed, null, false, -1);
    }

    /**
     * Walks forward from the given position and skips ad items. Returns the first non-ad item, or
     * null once the index leaves the list, which also ends the loop. Example: positions 3 and 4
     * are ads and 5 is a video, so starting at 3 returns item 5.
     */
    private NewsInfo getFirstNews(int firstVisiblePosition) {

        NewsInfo firstNewsInfo = null;
        while (true) {

            firstNewsInfo = getNewsInfoByPosition(firstVisiblePosition);
            firstVisiblePosition = firstVisiblePosition + 1;
            if (!(firstNewsInfo != null && firstNewsInfo.isAdInfo())) {
                break;
            }
        }
        return firstNewsInfo;
    }

    private NewsInfo getNewsInfoByPosition(int position) {
        // A negative position, such as the -1 a layout manager reports for no visible item, or one
        // past the end gives null instead of an exception.
        return position >= 0 && position < getVideoData().size() ? getVideoData().get(position) : null;
    }

    /**
     * True only when the view's activity is this fragment's host; onDestroy uses it to stop
     * playback only for a player shown in this activity.
     */
    private boolean isAttachedInActivity(View view) {
        return view != null && ContextViewKt.findActivityOfView(view) == getActivity();
    }

    /**
     * Leaving full screen takes priority and consumes the back press. Otherwise only a
     * VideoFeedActivity host records that the detail page is closed and finishes; other hosts do
     * nothing here.
     */
    private void onBackPressed() {
        if (mRecyclerView.isFullScreen()) {
            toggleScreen(true);
            return;
        }
        if (getActivity() instanceof VideoFeedActivity) {
            BaseUtils.writeMiraFenSettingInt(getActivity().getApplicationContext(), "newsdetail_open", MiraFenSettingProvider.BOOLEAN_FALSE);
            getActivity().finish();
        }
    }

    private void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    private void showFastScroller() {
        // The helper is created lazily, once, but it is re-attached on every call; onDestroy
        // releases it.
        if (null == mScrollbarHelper) {
            mScrollbarHelper = new ScrollbarHelper(true);
        }
        mScrollbarHelper.attachRecyclerView(mRecyclerView, -1);
    }

    /**
     * Does nothing when the view is missing, an entrance animation is running, the hint is already
     * showing or the adapter has no item after this video. Otherwise it fades the hint in over 200
     * ms while it slides from 135 px below up to its current translation over 400 ms on a Bezier
     * path curve. The hint becomes visible when the fade starts, and other code hides it with
     * setPlayNextHintVisibility.
     */
    private void showNextHint(String videoId) {
        if (mPlayNextHint == null || (animatorSet != null && animatorSet.isRunning()) || mPlayNextHint.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!mVideoFeedAdapter.checkNextInfoIsNotNull(videoId)) {
            AppLog.debugLegacy(TAG, "Next info is null：" + videoId);
            return;
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorAlpha = ObjectAnimator
                .ofFloat(mPlayNextHint, "alpha", 0.0f, 1.0f);
        animatorAlpha.setDuration(200);
        ObjectAnimator animatorTranslation = ObjectAnimator
                .ofFloat(mPlayNextHint, "translationY", 135f,
                        mPlayNextHint.getTranslationY());

        Path path = BezierCurvePath.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1.0f));
        PathInterpolator pathInterpolator = new PathInterpolator(path);
        animatorTranslation.setDuration(400);
        animatorTranslation.setInterpolator(pathInterpolator);

        animatorAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setPlayNextHintVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // with() makes the fade and the slide start together inside the one set.
        animatorSet.play(animatorAlpha).with(animatorTranslation);
        animatorSet.start();
    }

    /**
     * Marks the patch ad as finished. When playback should go on, it builds a PlayNextMessage with
     * status 3 in full screen or 1 otherwise, so it takes the same path as a bus event.
     */
    @Override
    public void closePatchAd(boolean startPlay, String mPatchARticleNo) {
        mVideoFeedAdapter.completePlayPatchNativeAd(mPatchARticleNo);
        if (startPlay) {
            onPlayNext(new PlayNextMessage(mRecyclerView != null && mRecyclerView.isFullScreen()
                    ? 3 : 1, true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPlayNextVideoArgs(PlayNextVideoArgs event) {
        if (event != null && mVideoFeedAdapter != null) {
            int currentPlayingItemPosition = mVideoFeedAdapter.getCurrentPlayingItemPosition();
            NewsInfo info = mVideoFeedAdapter.videoFunction.getNextNonAdVideoFeedInfo(currentPlayingItemPosition);
            if (info != null) {
                event.setTitle(info.getNewsTitle());
                event.setImageUrl(info.getNewsFirstIconUrl());
            }

        }

    }

    @Override
    public int getTabType() {
        return tabType;
    }

    @Override
    public ArrayList<NewsInfo> getVideoData() {
        return mVideoFeedAdapter.getData();
    }

    @Override
    public void handleFooterLoadMore(boolean isLoadingData, int newsNum) {
        // While loading, the footer shows a spinner; afterwards the adapter gets the number of
        // loaded items to decide the footer state.
        if (isLoadingData) {
            mVideoFeedAdapter.showFooterLoadingLayout();
        } else {
            mVideoFeedAdapter.hideFooterLoadingLayout(newsNum);
        }
    }

    @Override
    public void notifyRecyclerViewItemChanged(int position, final Object payload) {
        // Posted to the handler so the partial rebind runs on its thread after the current work,
        // using a payload rather than a full rebind.
        mHandler.post(() -> RecyclerViewRootHelperKt.notifyItemLocalChanged(mRecyclerView, mVideoFeedAdapter, position, payload));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Depends on onViewCreated having run, since mVideoFeedAdapter is created there and used
        // below.
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabType = arguments.getInt(KEY_TYPE);
        }
        mViewModel = new ViewModelProvider(getActivity()).get(VideoFeedViewModel.class);
        mLastNetWorkType = NetworkManager.getInstance().getNetworkType();
        mPreNetWorkType = mLastNetWorkType;
        // 传入参数，activity中的view或者受控制的fragment的view
        mPresenter = new VideoFeedPresenter(this, mViewModel.activityPresent);
        // Only the tab-0 fragment publishes its presenter on the shared view model.
        if (tabType == 0) {
            mViewModel.recommendFragmentPresent = mPresenter;
        }
        mVideoFeedAdapter.setPresenter(mPresenter);
        // The intent entity is built once per shared view model, with the trusted-referrer flag
        // taken at that moment; later fragments reuse it.
        if (mViewModel.getIntentDataOrNull() == null) {
            mViewModel.setIntentData(new VideoFeedIntentEntity(getActivity().getIntent(),
                    SafeDomainManager.getInstance().isFromTrustedReferrer(getActivity())));
        }
        mPresenter.setIntentEntity(mViewModel.getIntentDataOrNull());

        // These values come from the intent entity, so they must be read after setIntentEntity.
        mVideoFeedAdapter.setPackageName(mPresenter.getPackageName());
        mVideoFeedAdapter.setSourceMirafenPage(mPresenter.getSourceMirafenPage());
        VideoPlayerManager.getInstance().setFromPkg(mPresenter.getPackageName());
        mEntryTime = System.currentTimeMillis();

        // Tied to the view lifecycle, so these observers stop when the view is destroyed; each
        // payload is a tab index.
        mViewModel.getScrollToTop().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (tabType == integer) {
                    scrollToTop();
                }
            }
        });

        mViewModel.getOnBackPressed().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (tabType == integer) {
                    onBackPressed();
                }
            }
        });

        mViewModel.getSwitchFeedTab().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // When another tab becomes current, this tab's patch ad view is destroyed and its
                // mobile-data play counter restarts at 0.
                if (tabType != integer) {
                    mRecyclerView.destroyPatchAdView();
                    mPresenter.setCountVideoPodcastInMobile(0);
                }
            }
        });

        mViewModel.getClickFeedTab().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Ignored for other tabs or while a load is in progress, so repeated taps do not
                // stack requests.
                if (tabType != integer || mPresenter.isLoading()) {
                    return;
                }
                mPresenter.getVideoFeedData(3);

                // The reported button value is "2" when the clicked tab is 1 and "1" for any other
                // tab; for example, tapping tab 0 reports "1".
                String feedTab = (1 == integer) ? "2" : "1";
                Map<String, String> params = new HashMap<>();
                params.put("button", feedTab);
                VivoDataReporter.getInstance().reportChecked(1, 0,
                        "052|002|01|035", params);
                scrollToTop();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1 is handled. It opens the first non-ad visible
        // item in the UGC video page and finishes the host only if that jump succeeded.
        if (requestCode == 0 && resultCode == 1) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                NewsInfo info = getFirstNews(firstVisiblePosition);
                boolean result = UgcJumpHelperCommand.jumpUgcVideo(getContext(), info, 1, "ENTRANCE_MIRAFEN_RECOMMENT_CHANNEL", true);
                if (getActivity() != null && result) {
                    getActivity().finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickRefresh(ClickRefreshNewsMessage event) {
        AppLog.debugLegacy(TAG, "onClickRefresh: ");
        // Only refresh messages of type 3 are handled; the preparing layout is shown before the
        // fetch with request code 2.
        if (event.getType() == 3) {
            mVideoFeedAdapter.notifyRefreshPreparingNewsLayout(false, false);
            mPresenter.getVideoFeedData(2);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mScrollbarHelper != null) {
            mScrollbarHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used; the pre-inflated view is built with the
        // activity as context.
        return generateContentView(getActivity());
    }

    /**
     * Hands the first item's last play position to other listeners through VideoCurrentTimeEvent.
     * The playing video is stopped only when its view belongs to this activity and no news page is
     * in the foreground, so a player shown elsewhere keeps playing. Then adapter and presenter
     * state are released, pending handler work is dropped and the preload listener is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy: ");
        if (mScrollbarHelper != null) {
            mScrollbarHelper.release();
            mScrollbarHelper = null;
        }
        NewsInfo news1Info = mVideoFeedAdapter.getNewsInfo(0); // 第一个数据，
        if (null != news1Info) {
            VideoInfo news1VideoInfo = VideoPlayerManager.getInstance().getVideoInfo(news1Info.getVideoId());
            if (null != news1VideoInfo) {
                EventBus2.getDefault().post(new VideoCurrentTimeEvent(news1VideoInfo.getVideoId(), (int) news1VideoInfo.getLastPos()));
            }
            int clickVideoPosition = mVideoFeedAdapter.getCurrentPlayingItemPosition();
            NewsInfo newsInfo = mVideoFeedAdapter.getNewsInfo(clickVideoPosition);
            if (null != newsInfo) {
                VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(newsInfo.getVideoId());
                // A missing foreground monitor is treated as no news page in the foreground.
                boolean isNewsHasPageForeground = AppForegroundMonitor.getInstance() == null ? false : AppForegroundMonitor.getInstance().hasNewsPageForeground();
                AppLog.error(TAG, TAG + " isNewsHasPageForeground " + isNewsHasPageForeground);

                if (null != videoInfo && isAttachedInActivity(videoInfo.getNewsVideoView()) && !isNewsHasPageForeground) {
                    VideoPlayerManager.getInstance().stopPlayView(videoInfo.getVideoId());
                    VideoPlayerManager.getInstance().stopAdAnimation(videoInfo.getVideoId());
                }
            }
        }
        mVideoFeedAdapter.clearVideoInfoById();
        mPresenter.onDestroy();
        mVideoFeedAdapter.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mRecyclerView.removeOnScrollListener(mDetailPagePreloadScrollListener);
    }

    /**
     * Makes the error state appear at least 1500 ms after the request started. For example, a
     * failure 400 ms in waits 1100 ms, and one after 2000 ms gets a negative delay clamped to 0.
     * The posted task then takes the empty-data path of updateVideoData, which shows the error
     * layout.
     */
    @Override
    public void onGetVideoDataError(final int failCode) {
        AppLog.debugLegacy(TAG, "onGetVideoDataError");
        long spendTime = System.currentTimeMillis() - mPresenter.getDataCurrentTimeMs;
        long delayTime = 1500 - spendTime;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVideoData(null);
                mVideoFeedAdapter.notifyRefreshPreparingNewsLayout(failCode, false, false);
                updateLoadingView(false);
            }
        }, Math.max(delayTime, 0L));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the playing position before the list pauses, so it can be restored later.
        VideoPlayerManager.getInstance().updateCurrentPlayingLastPos();
        mRecyclerView.onPause();
        // The album topic id is used when it is non-empty, otherwise the feed's own topic id.
        String channelId = TextUtils.isEmpty(mPresenter.getVideoALbumTopicID())
                ? mPresenter.getFromSelfTopicId()
                : mPresenter.getVideoALbumTopicID();
        BigDataReporter2.getInstance().reportVideoFeedBrowseDuration(channelId, mEntryTime, System.currentTimeMillis(),
                mRecyclerView.getAllExposedTypes(), mRecyclerView.getAllExposedListOps(),
                mRecyclerView.getAllExposedVideoIds(), mPresenter.getSourceMirafenPage(), mRecyclerView.getFirstNewsToken(),
                mPresenter.getPackageName(), mPresenter.getReportFeedTab());
        // -1 marks the interval as closed until onResume starts a new one.
        mEntryTime = -1;
        // Unregistering here means every @Subscribe method below is delivered only between
        // onResume and onPause.
        EventBus2.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNext(PlayNextMessage event) {
        if (event != null) {
            if (event.getStatus() == 0 || event.getStatus() == 2) {
                if (!mPresenter.isVideoPodcastPlayOver(true) && event.getStatus() == 0) {
                    showNextHint(mVideoFeedAdapter.getCurrentPlayingVideoId());
                }
                mPresenter.setLoadPatchAdTimeOut(true);
            } else if (event.getStatus() == 1) {
                setPlayNextHintVisibility(View.GONE);
                AppLog.debugLegacy(TAG, "Latest network: " + NetworkManager.getInstance().getNetworkType() + ", mPreNetWorkType: " + mPreNetWorkType
                        + ", isPlayingPatch: " + event.isPlayingPatch());
                // In portrait, a playing patch ad also allows playing next, even without Wi-Fi or
                // mobile data.
                if (NetworkManager.getInstance().isWifi() || NetworkManager.getInstance().isMobile() || event.isPlayingPatch()) {
                    if (NetworkManager.getInstance().isMobile()) {
                        mPresenter.setCountVideoPodcastInMobile(mPresenter.getCountVideoPodcastInMobile() + 1);
                        AppLog.debugLegacy(TAG, "Podcast play video int mobile with portrait screen：" + mPresenter.getCountVideoPodcastInMobile());
                    }
                    mRecyclerView.playNextVideo();
                } else {
                    ToastUtils.showToast(getActivity(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
                }
            } else if (event.getStatus() == 3) {
                AppLog.debugLegacy(TAG, "onPlayNext: network = " + NetworkManager.getInstance().isMobile());
                if (NetworkManager.getInstance().isWifi() || NetworkManager.getInstance().isMobile()) {
                    if (NetworkManager.getInstance().isMobile()) {
                        mPresenter.setCountVideoPodcastInMobile(mPresenter.getCountVideoPodcastInMobile() + 1);
                        AppLog.debugLegacy(TAG, "Podcast play video in mobile with landscape screen：" + mPresenter.getCountVideoPodcastInMobile());
                    }
                    mVideoFeedAdapter.playNextVideo4FullScreen();
                } else {
                    // With no usable network in full screen, playback leaves full screen before
                    // the error toast is shown.
                    mVideoFeedAdapter.onExitFullScreenPlayVideo();
                    ToastUtils.showToast(getActivity(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
                }
            } else if (event.getStatus() == 4) {
                setPlayNextHintVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPlayNextNotify(String videoId) {
        // No hint once the podcast is over; otherwise the full-screen hint or the list hint is
        // shown, depending on mode.
        if (mPresenter.isVideoPodcastPlayOver(true)) {
            return;
        }
        if (mRecyclerView != null && mRecyclerView.isFullScreen()) {
            mVideoFeedAdapter.showNextFullHint();
        } else {
            showNextHint(videoId);
        }
    }

    @Override
    public void onReceiveVideoFeedWord(VideoFeedInfo videoFeedInfo) {
        // indexOf matches with equals; if the item is absent or its holder is not currently bound,
        // no view is updated.
        int pos = mVideoFeedAdapter.getData().indexOf(videoFeedInfo);
        if (pos > -1) {
            RecyclerView.ViewHolder viewHolder
                    = mRecyclerView.findViewHolderForAdapterPosition(pos);
            if (viewHolder instanceof VideoFeedViewHolder) {
                ((VideoFeedViewHolder) viewHolder).showEveryoneSearch(videoFeedInfo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debugLegacy(TAG, "onResume: ");
        // The resume work runs only when the host activity is on top. It applies feedback removals
        // and, when the list's own resume returned false outside full screen, replays an idle
        // scroll state, reloads picture mode, rebinds the item opened in the detail page and syncs
        // like states. Timing and bus registration happen in every case.
        if (ActivityTopKtKt.isActivityOnTop(getActivity())) {
            checkFeedbackRemoveNewsInfo();
            if (!mRecyclerView.onResume() && !mRecyclerView.isFullScreen()) {
                mRecyclerView.post(() -> mRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE));
                // 更新无图模式
                updatePictureMode();
                AppLog.debugLegacy(TAG, "getClickDetailsPosition " + mPresenter.getClickDetailsPosition());
                if (mPresenter.getClickDetailsPosition() >= 0) {
                    RecyclerViewRootHelperKt.notifyItemLocalChanged(mRecyclerView, mVideoFeedAdapter, mPresenter.getClickDetailsPosition(), "updateState");
                    // -1 marks that no detail-page click is pending, so the rebind happens once
                    // per click.
                    mPresenter.setClickDetailsPosition(-1);
                }
                NewsMineLikeStateSyncManager.getInstance().syncLikeState(getVideoData(), mRecyclerView, mVideoFeedAdapter, "updateState");
            }
        }
        mEntryTime = System.currentTimeMillis();
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.debugLegacy(TAG, "onStart: ");
        // Performs a refresh that checkNetworkStatus deferred with mIsNeedRefresh, clearing the
        // flag first so it runs once.
        if (mIsNeedRefresh) {
            mIsNeedRefresh = false;
            // 执行网络恢复时推迟的刷新
            mVideoFeedAdapter.notifyRefreshPreparingNewsLayout(false, false);
            mPresenter.getVideoFeedData(2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the list react to the fragment stopping.
        mRecyclerView.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs before onActivityCreated, so it creates the adapter that the presenter wiring there
        // depends on.
        ReflectUtils2.setNightMode(view, 0);
        mRecyclerView = view.findViewById(R.id.videos_recycleview);
        mPlayNextHint = view.findViewById(R.id.video_feed_play_next_hint);
        final Drawable drawable = mPlayNextHint.getBackground();
        drawable.setColorFilter(NewsBackgroundButtonUtils.getSystemColor(getContext(), true), PorterDuff.Mode.SRC_ATOP);

        mLoadingView = view.findViewById(R.id.video_loading_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        Context mContext = getActivity();
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Snaps the list so that each fling settles on a single item.
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mVideoFeedAdapter = new VideoFeedAdapter(getActivity(), this, mRecyclerView);
        // Each payload has the form "newsId|count", split on a literal pipe, and needs exactly two
        // parts. Every item with that id gets the new count, and the position of the last match is
        // rebound. A count that is not a number is logged and leaves the stored count unchanged,
        // but the item is still rebound.
        LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).updateCommentTimes().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String newsIdAndComment) {
                AppLog.debugLegacy(TAG, "mNewsCommentObserver onChanged = $newsIdAndComment");
                if (!TextUtils.isEmpty(newsIdAndComment)) {
                    String[] split = newsIdAndComment.split("\\|");
                    if (split != null&&split.length==2) {
                        String newsId = split[0];
                        String newsComment = split[1]; // 评论数量
                        if (!TextUtils.isEmpty(newsId)) {
                            ArrayList<NewsInfo> data = mVideoFeedAdapter.getData();
                            if (data != null && !data.isEmpty()) {
                                int targetPosition = -1;
                                for (int i = 0; i < data.size(); i++) {
                                    NewsInfo item = data.get(i);
                                    if (TextUtils.equals(item.getNewsArticlrNo(), newsId)) {
                                        try {
                                            item.setCommentsnum(Long.parseLong(newsComment));
                                        } catch (NumberFormatException e) {
                                            AppLog.debugLegacyWithThrowable(TAG, "newsComment parse error",e);
                                        }
                                        targetPosition = i;
                                        AppLog.debugLegacy(TAG, "mNewsCommentObserver update comment count success newsId:" + newsId + ",newsComment:" + newsComment);
                                    }
                                }
                                if (targetPosition != -1) {
                                    RecyclerViewRootHelperKt.notifyItemLocalChanged(mRecyclerView, mVideoFeedAdapter, targetPosition, "updateState");
                                }
                            }
                        }
                    }

                }
            }
        });
        mRecyclerView.setAdapter(mVideoFeedAdapter);
        // The pool is built with 4 for tab 0 and 5 for every other tab.
        mVideoFeedRecycledViewPool = new VideoFeedRecycledViewPool(tabType == 0 ? 4L : 5L);
        mVideoFeedRecycledViewPool.setRecyclerView(mRecyclerView, mVideoFeedAdapter);
        // The list shares the adapter's exposure strategy, so both record exposure into the same
        // object.
        mExposeStrategy = mVideoFeedAdapter.getExposeStrategy();
        mRecyclerView.setExposeStrategy(mExposeStrategy);
        mDetailPagePreloadScrollListener = new DetailPagePreloadScrollListener();
        mRecyclerView.addOnScrollListener(mDetailPagePreloadScrollListener);
        // An idle event is sent after 500 ms so the first visible items are preloaded without a
        // scroll, but only if the fragment is still added, shown and attached.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isHidden() && !isDetached()) {
                    mDetailPagePreloadScrollListener.onScrollStateChanged(mRecyclerView, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 500);
    }

    /**
     * Does nothing unless resumed. A list whose first visible item is past 15 first jumps to 15,
     * so the smooth scroll that starts 100 ms later covers at most about 15 items. For example,
     * item 40 jumps to 15 and then glides to 0.
     */
    public void scrollToTop() {
        if (!isResumed()) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager.getItemCount() > 1) {
            int maxAllowPosition = 15;
            int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstPos > 0 && firstPos > maxAllowPosition) {
                mRecyclerView.scrollToPosition(maxAllowPosition);
            }
            if (firstPos < 0) {
                if (0 - firstPos > maxAllowPosition) {
                    mRecyclerView.scrollToPosition(-maxAllowPosition);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }, 100);
    }


    /**
     * Must be called before the fragment is attached; returns this so it can be chained after the
     * constructor.
     */
    public VideoFeedFragment setArgs(int tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, tabType);
        setArguments(bundle);
        return this;
    }

    @Override
    public void setLeftTitle(String title) {
        AppLog.debugLegacy(TAG, "set video activity left title:" + title);
        // Only an album host shows a left title; in other hosts the call is just logged.
        if (getActivity() instanceof VideoAlbumActivity) {
            ((VideoAlbumActivity) getActivity()).setLeftTitle(title);
        }
    }

    @Override
    public void setLoadingViewVisibility(boolean isVisible) {
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayNextHintVisibility(int visibility) {
        if (mPlayNextHint == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // Announces the hint text through the accessibility service when the hint is shown.
            AccessibilityUtils.INSTANCE.announceForAccessibility(getContext(), mPlayNextHint.getText());
        }
        mPlayNextHint.setVisibility(visibility);
    }

    @Override
    public void setStatusBarAppear(boolean visible) {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mRecyclerView == null || !mRecyclerView.isFullScreen()) {
            return;
        }
        if (mStatusBarColor == -1) {
            mStatusBarColor = getActivity().getWindow().getStatusBarColor();
        }
        if (visible) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setStatusBarColor(mStatusBarColor);
        }
    }

    @Override
    public void setTitle(String title) {
        AppLog.debugLegacy(TAG, "set video activity title:" + title);
    }

    @Override
    public void toggleScreen(boolean portrait) {
        mVideoFeedAdapter.switchScreen(true);
    }

    public void updateLoadingView(final boolean isVisible) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateVideoData(List<NewsInfo> infos) {
        if (infos != null && infos.size() != 0) {
            AppLog.debugLegacy(TAG, "updateVideoData: videoSize = " + infos.size());
            mVideoFeedAdapter.updateViewData(infos, mPresenter.getPackageName());
            mLoadingView.setVisibility(View.GONE);
            if (isResumed()) {
                showFastScroller();
                postDelayed(() -> {
                    if (mExposeStrategy != null) {
                        if (mRecyclerView != null && mVideoFeedAdapter != null
                                && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mRecyclerView
                                    .getLayoutManager());
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            mExposeStrategy.reportNewsItemExpose(mPresenter.getFromSelfTopicId(), mPresenter.getVideoALbumTopicID(), firstVisibleItemPosition,
                                    lastVisibleItemPosition, mPresenter.getSourceMirafenPage(), mPresenter.getPackageName(),
                                    mVideoFeedAdapter.getData(), mPresenter.getReportFeedTab(), mPresenter.getOriginalVideoId());
                            mExposeStrategy.removeExposureAd(mVideoFeedAdapter.getData(), firstVisibleItemPosition, lastVisibleItemPosition);
                        }
                    }
                }, 100);
            }
        } else {
            AppLog.debugLegacy(TAG, "no video available");
            mLoadingView.setVisibility(View.GONE);
            mVideoFeedAdapter.initErrorLayout();
        }
    }

    // 在后台线程读取无图模式设置
    private void updatePictureMode() {
        // Only runs for the mirafen package. The setting is read off the main thread.
        if (TextUtils.equals(mPresenter.getPackageName(), "com.vivo.hiboard")) {
            // The result is stored on the presenter, which later reads it for the picture mode.
            ExecutorHelper.INSTANCE.execute(() -> {
                int state = BaseUtils.getMiraFenSettingInt(getContext(), "no_picture_mode");
                mPresenter.setPictureMode(state);
                AppLog.debugLegacy(TAG, "getPictureMode: " + mPresenter.getPictureMode());
            }, "updatePictureMode");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage event) {
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable() = " + event.getNetworkType() + ", mPreNetWorkType = " + mPreNetWorkType);
        if (mPresenter == null || mPresenter.isDestroyed()) {
            return;
        }

        // Handles the first change away from type 0 seen at creation. Without the compat feature,
        // it records the new type and refreshes when the adapter holds at most one item. With it,
        // the refresh waits for onStart and mPreNetWorkType stays 0.
        if (mPreNetWorkType != event.getNetworkType() && mPreNetWorkType == 0) {
            if (!BaseUtils.isCompatFeatureEnabled(getActivity())) {
                mPreNetWorkType = event.getNetworkType();
                if (mVideoFeedAdapter.getItemCount() <= 1) {
                    // update ui
                    mVideoFeedAdapter.notifyRefreshPreparingNewsLayout(false, false);
                    mPresenter.getVideoFeedData(2);
                }
            } else {
                mIsNeedRefresh = true;
            }
        } else {
            // On a later reconnect, when the last item is visible and nothing is loading, more
            // data is requested, because scrolling would not trigger it while the network was
            // down.
            if (mLastNetWorkType == 0 && NetworkManager.getInstance().getNetworkType() > 0) {
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    AppLog.debugLegacy(TAG, "Reconnect network for lastVisiblePosition = " + lastVisiblePosition
                            + ", getItemCount = " + mVideoFeedAdapter.getItemCount());
                    if (lastVisiblePosition == mVideoFeedAdapter.getItemCount() - 1) {
                        if (!mPresenter.isLoading()) {
                            AppLog.debugLegacy(TAG, "Auto request video feed for last position when reconnecting network.");
                            mPresenter.getVideoFeedData(2);
                        }
                    }
                }
            }
        }
        // Recorded after the checks above, so the next event compares against this one.
        mLastNetWorkType = event.getNetworkType();
        AppLog.debugLegacy(TAG, "mLastNetWorkType = " + mLastNetWorkType);
        // A network type of 2 resets the mobile-data play counter.
        if (event.getNetworkType() == 2) {
            mPresenter.setCountVideoPodcastInMobile(0);
        }
    }
}
