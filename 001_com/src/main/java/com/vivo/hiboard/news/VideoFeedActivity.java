/*
 * Shows a vertical list of video news items and ties together playback, usage reporting, results
 * from the detail screen and events sent over EventBus. onCreate sets up the title bar, EventBus
 * and a phone-state receiver, builds the list in init, then hands the launching intent to the
 * presenter, which answers through setVideoData, updateVideoData or onGetVideDataError. EventBus
 * subscribers react to play-next, refresh, network and night-mode events. The static flags
 * mIsNightModeChanged and mIsJumpToDetails outlive one instance and steer orientation, player
 * teardown and where playback goes on after a return from details. Browsing time is reported from
 * mEntryTime on pause, item click and destroy.
 */
package com.vivo.hiboard.news;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.favorite.favoritesdk.FavoriteSdk;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.animation.PathUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import log.Logger;
import com.vivo.hiboard.basemodules.message.NewsRefreshEvent;
import com.vivo.hiboard.basemodules.message.FeedVisibilityEvent;
import com.vivo.hiboard.basemodules.message.IndependenceClearEvent;
import com.vivo.hiboard.basemodules.message.FullScreenExitEvent;
import com.vivo.hiboard.basemodules.message.NetworkChangeEvent;
import com.vivo.hiboard.basemodules.message.VideoProgressEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.message.PlayerResetEvent;
import com.vivo.hiboard.basemodules.message.LandscapeChangeEvent;
import com.vivo.hiboard.basemodules.message.PlayPositionEvent;
import com.vivo.hiboard.basemodules.message.PlayNextEvent;
import com.vivo.hiboard.basemodules.message.FullScreenStateEvent;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.hiboard.model.CardLifecycleManager;
import com.vivo.hiboard.news.adapter.VideoFeedAdapter;
import com.vivo.hiboard.news.contract.VideoFeedActivityContract;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.hiboard.news.presenter.VideoFeedActivityPresenter;
import com.vivo.hiboard.news.share.ShareUtils;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.hiboard.news.widget.VideoFeedRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFeedActivity extends HorizontalScrollActivity implements VideoFeedActivityContract.View {
    /**
     * Request code matched in onActivityResult; only a RESULT_OK answer under this code copies
     * collect and like state back into the clicked item.
     */
    public static final int ACTIVITY_REQUEST_CODE = 11;
    private final String TAG = "VideoFeedActivity";
    /**
     * Static, so the value survives recreation of the activity: set by onNightModeChange, read in
     * the next onCreate to lock portrait and in onActivityDestroy to keep the player and
     * mIsJumpToDetails, then cleared late in onCreate.
     */
    private static boolean mIsNightModeChanged;
    private VideoFeedRecyclerView mVideoFeedRecyclerView;
    private VideoFeedActivityPresenter mPresenter;
    private VideoFeedAdapter mVideoFeedAdapter;
    private RelativeLayout mRootLayout;
    private View mLoadingView;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only between onResume and onPause; gates scrollItemToTop and the list's own onPause
     * call.
     */
    private boolean mIsActivityOnResume = false;
    /**
     * Static; set when an item opens details and read by the delayed runnable in onActivityResult,
     * which clears it when it acts on it. onActivityDestroy keeps it when a night-mode change
     * caused the destroy.
     */
    private static boolean mIsJumpToDetails = false;
    /**
     * Adapter index of the item last opened; onActivityResult may move it past a finished video
     * before posting it as PlayPositionEvent.
     */
    private int mCurrentPosition;
    /**
     * Start of the current browsing interval in milliseconds; onPause sets it to -1 after
     * reporting.
     */
    private long mEntryTime;
    private TextView mPlayNextHint;
    /**
     * Network type last recorded; checkNetworkStatus only replaces it while it is 0, so only a
     * change away from type 0 can start a reload.
     */
    private int preNetWorkType;

    @Override
    public void setContentView() {
        Logger.d(TAG, "setContentView: ");
        setContentView(R.layout.news_video_feed_activity_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate: ");
        // Other subscribers learn that the feed is visible before the rest of setup runs.
        FeedVisibilityEvent message = new FeedVisibilityEvent();
        message.setVisible(true);
        EventBus.getDefault().post(message);
        CardLifecycleManager.getInstance().init(MiraFenApplication.getApplication());

        getTitleView().setCenterText(getResources().getString(R.string.video_feed_activity_title));

        // A recreation caused by a night-mode change comes back locked to portrait; the flag is
        // still set here because it is only cleared further down.
        if (mIsNightModeChanged) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getTitleView().setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls back to the first item.
                mVideoFeedRecyclerView.smoothScrollToPosition(0);
                ReportManager.getInstance().reportTitleClick();
            }
        });

        getTitleView().setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // convertFromTranslucent is called before every finish or navigation away in this
                // class: back button, home button, back press and item click.
                convertFromTranslucent(VideoFeedActivity.this);
                finish();
            }
        });
        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        registerPhoneStateListener();
        // Views and adapter must exist before the presenter is created below, since its results
        // land in setVideoData, updateVideoData and onGetVideDataError.
        init();
        // Baseline type that checkNetworkStatus compares each NetworkChangeEvent against.
        preNetWorkType = NetworkStateManager.getInstance().getNetworkType();
        FavoriteSdk.init(this);
        FavoriteSdk.bind();
        FavoriteSdk.setEnabled(true);
        mPresenter = new VideoFeedActivityPresenter(this);
        Intent intent = getIntent();
        mPresenter.setData(intent);
        mEntryTime = System.currentTimeMillis();
        // mIsNightModeChanged is cleared only here, after the orientation check above has used it.
        mIsActivityOnResume = false;
        mIsNightModeChanged = false;
        // Night mode is refreshed only when not in independence mode.
        if (!ViewUtils.isIndependenceMode()) {
            NightModeManager.getInstance().updateNightMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: " + mIsActivityOnResume);
        // Data is refreshed before the list resumes; mEntryTime then restarts, replacing the -1
        // left by onPause.
        mVideoFeedRecyclerView.refreshNewsData();
        mVideoFeedRecyclerView.onResume();
        mIsActivityOnResume = true;
        mEntryTime = System.currentTimeMillis();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart: ");
    }

    private void init() {
        mVideoFeedRecyclerView = (VideoFeedRecyclerView) findViewById(R.id.videos_recycleview);
        mPlayNextHint = (TextView) findViewById(R.id.video_feed_play_next_hint);
        mRootLayout = findViewById(R.id.mirafen_news_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        mVideoFeedRecyclerView.setLayoutManager(linearLayoutManager);
        mVideoFeedAdapter = new VideoFeedAdapter(this, this, mVideoFeedRecyclerView);
        mVideoFeedRecyclerView.setAdapter(mVideoFeedAdapter);
        mVideoFeedAdapter.setOnItemClickListener(mOnItemClickListener);
        mLoadingView = findViewById(R.id.video_loading_view);
    }

    public VideoFeedActivityPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setVideoData(List<NewsInfo> videoList) {
        // A null or empty list only hides the loading view and leaves the adapter's current
        // content as it is.
        if (videoList == null || videoList.size() == 0) {
            Logger.d(TAG, "no video available");
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        Logger.d(TAG, "setVideoData: videoSize = " + videoList.size());

        mVideoFeedAdapter.initVidewData(videoList);
        mLoadingView.setVisibility(View.GONE);
    }

    public void updateVideoData(List<NewsInfo> newsList, final String packageName) {
        if (newsList == null || newsList.size() == 0) {
            Logger.d(TAG, "no video available");
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        Logger.d(TAG, "updateVideoData: videoSize = " + newsList.size());

        mVideoFeedAdapter.updateViewData(newsList, packageName);
        mVideoFeedRecyclerView.setmPackageName(packageName);
        mLoadingView.setVisibility(View.GONE);
        // initExposedData runs 100 ms later on the main looper, not within this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoFeedRecyclerView.initExposedData();
            }
        }, 100);
    }

    public ArrayList<NewsInfo> getVideoData() {
        return mVideoFeedAdapter.getData();
    }

    @Override
    public void onGetVideDataError() {
        // Posted to the main looper, so the presenter may report the error from any thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoFeedAdapter.refreshPreparingNewsLayout(false, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy while views, adapter and presenter are still
        // reachable.
        onActivityDestroy();
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        mIsActivityOnResume = false;
        unRegisterPhoneStateListener();
    }

    private void onActivityDestroy() {
        Logger.d(TAG, "onActivityDestroy: ");
        // Only the item at index 0 has its saved position posted as a VideoProgressEvent, with
        // lastPos narrowed to int.
        NewsInfo info = mVideoFeedAdapter.getNewsInfo(0);
        if (info != null) {
            VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(info.getNewsArticlrNo());
            if (videoInfo != null) {
                EventBus.getDefault().post(new VideoProgressEvent(videoInfo.getVideoId(), (int) videoInfo.getLastPos()));
            }
        }
        mVideoFeedRecyclerView.stopPlay();
        // Independence mode clears only this adapter's video info and tells others to clear;
        // otherwise all info held by VideoPlayerManager is dropped.
        if (ViewUtils.isIndependenceMode()) {
            Logger.d(TAG, "onActivityDestroy: independence");
            EventBus.getDefault().post(new IndependenceClearEvent());
            mVideoFeedAdapter.clearVideoInfoById();
        } else {
            VideoPlayerManager.getInstance().clearAllVideoInfo();
        }

        VideoPlayerManager.getInstance().setClickedContinuePlay(false);
        VideoPlayerManager.getInstance().clearPlayingView();
        // The shared AssistPlayer is kept alive when auto play is on or when this destroy belongs
        // to a night-mode recreation.
        if (!VideoPlayerManager.getInstance().getIsAutoPlay() && !mIsNightModeChanged) {
            AssistPlayer.get().destroy();
        }
        EventBus.getDefault().post(new PlayerResetEvent());
        mVideoFeedAdapter.clearNewsRecyclerView();
        mPresenter.onDestroy();
        mCurrentPosition = 0;
        // Kept across a night-mode recreation so the new instance still treats the user as
        // returning from details.
        if (!mIsNightModeChanged) {
            mIsJumpToDetails = false;
        }
        FavoriteSdk.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AudioFocusManager.getInstance(this).abandonAudioFocus();

        // Final usage report; when onPause has already reported, mEntryTime is -1 at this point.
        ReportManager.getInstance().report(mEntryTime, System.currentTimeMillis(),
                mVideoFeedRecyclerView.getBrowseNewsIds(), mVideoFeedRecyclerView.getBrowseADIds(), mPresenter.getSourcePackage());
    }

    @Override
    protected void onHomeBtnClicked() {
        Logger.d(TAG, "onHomeBtnClicked");
        convertFromTranslucent(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current playback position is saved before the list pauses; the recycler's onPause
        // runs only if onResume ran since the last pause.
        VideoPlayerManager.getInstance().updateCurrentPlayingLastPos();
        if (mIsActivityOnResume) {
            mVideoFeedRecyclerView.onPause();
        }
        mIsActivityOnResume = false;
        ReportManager.getInstance().report(mEntryTime, System.currentTimeMillis(),
                mVideoFeedRecyclerView.getBrowseNewsIds(), mVideoFeedRecyclerView.getBrowseADIds(), mPresenter.getSourcePackage());
        mEntryTime = -1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShareUtils.dismissDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // mIsLandScape comes from the superclass; onBackPressed reads it to decide between leaving
        // full screen and leaving the activity.
        mIsLandScape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        Logger.d(TAG, "onConfigurationChanged: " + mIsLandScape);
        EventBus.getDefault().post(new LandscapeChangeEvent(mIsLandScape));
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed " + mIsLandScape);

        // In landscape, back leaves full screen and restores the video order instead of finishing.
        if (mIsLandScape) {
            EventBus.getDefault().post(new FullScreenExitEvent(false));
            EventBus.getDefault().post(new FullScreenStateEvent(mIsLandScape));
            resetVideoOrder4ExitFullScreen();
        } else {
            convertFromTranslucent(VideoFeedActivity.this);
            ViewUtils.onEvent(getApplicationContext(), "newsdetail_open", MiraFenSettingProvider.CONTENT_URI);
            // The real back press is deferred 20 ms; any exception it throws is logged and
            // swallowed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        VideoFeedActivity.super.onBackPressed();
                    } catch (Exception e) {
                        Logger.e(TAG, "onBackPressed", e);
                    }
                }
            }, 20);
        }
    }

    public void resetVideoOrder4ExitFullScreen() {
        mVideoFeedRecyclerView.onBackPressed4FullScreen();
    }

    /**
     * 将item滑动至屏幕顶端
     */
    public void scrollItemToTop(int pos) {
        // Ignored while the activity is not resumed, so the list is not scrolled in the
        // background.
        Logger.d(TAG, "scrollItemToTop: " + mIsActivityOnResume);
        if (mIsActivityOnResume) {
            mVideoFeedRecyclerView.scrollItemToTop(pos);
        }
    }

    public boolean isActivityOnResume() {
        return mIsActivityOnResume;
    }

    private VideoFeedAdapter.OnItemClickListener mOnItemClickListener = new VideoFeedAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Bundle bundle) {

            Logger.d(TAG, "onItemClick: ");
            // Flag and position are stored before the presenter opens details, so onActivityResult
            // knows which item to update and where to resume; mEntryTime is restarted there, not
            // here.
            mIsJumpToDetails = true;
            mCurrentPosition = position;
            convertFromTranslucent(VideoFeedActivity.this);
            mPresenter.onItemClick(v, position, bundle);
            mVideoFeedRecyclerView.stopPlay();
            ReportManager.getInstance().report(mEntryTime, System.currentTimeMillis(),
                    mVideoFeedRecyclerView.getBrowseNewsIds(), mVideoFeedRecyclerView.getBrowseADIds(), mPresenter.getSourcePackage());
        }
    };
    /**
     * On the first PHONE_STATE broadcast it registers a call-state listener with TelephonyManager;
     * isListen stops later broadcasts from registering it again.
     */
    private BroadcastReceiver mPhoneReceiver = new BroadcastReceiver() {
        /** 是否已开始电话监听 */
        private boolean isListen = false;
        PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // When a call ends, a player that is still playing is unmuted; other call
                    // states are ignored.
                    case TelephonyManager.CALL_STATE_IDLE:

                        if (AssistPlayer.get().isPlaying()) {
                            AssistPlayer.get().setSilence(false);

                        }
                        break;
                }
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isListen) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return;
                }
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                isListen = true;
            }
        }
    };
    /**
     * Kept as a field so showNextHint can see whether its previous animation is still running.
     */
    AnimatorSet animatorSet;

    /**
     * Event types: 0 shows the next-item hint when offline; 1 hides the hint and plays the next
     * item, or shows a toast when offline; 3 handles full screen; 4 only hides the hint; any other
     * type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNext(PlayNextEvent msg) {
        if (msg == null) {
            return;
        }
        if (msg.getType() == 0) {
            if (!NetworkStateManager.getInstance().isNetworkAvailable()) {
                showNextHint();
            }
        } else if (msg.getType() == 1) {
            if (mPlayNextHint != null) {
                mPlayNextHint.setVisibility(View.GONE);
            }
            // Any available connection, Wi-Fi or not, lets the next item play; otherwise the toast
            // tells an abnormal network apart from no connection.
            if (NetworkStateManager.getInstance().isWifiConnected() ||
                    NetworkStateManager.getInstance().isNetworkAvailable()) {
                mVideoFeedRecyclerView.playNextVideo();
            } else {
                if (NetworkStateManager.getInstance().isNetworkAbnormal()) {
                    ToastUtils.showToast(this, getResources().getString(R.string.network_abnormal_check_connections));
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.not_connected_to_network_to_try));
                }
            }
        } else if (msg.getType() == 3) {
            Logger.d(TAG, "onPlayNext: network = " + NetworkStateManager.getInstance().isNetworkAvailable());
            // In full screen while offline, the next item plays in full screen after 50 ms;
            // online, playback stops, onBackPressed leaves full screen, and the next item plays in
            // the list 700 ms later.
            if (!NetworkStateManager.getInstance().isNetworkAvailable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoFeedRecyclerView.playNextVideo4FullScreen();
                    }
                }, 50);
            } else {
                mVideoFeedRecyclerView.stopPlay();
                onBackPressed();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoFeedRecyclerView.playNextVideo();
                    }
                }, 700);
            }
        } else if (msg.getType() == 4) {
            if (mPlayNextHint != null) {
                mPlayNextHint.setVisibility(View.GONE);
            }
        }
    }

    private void showNextHint() {
        // Starts only when the hint view exists, no earlier run is active and the hint is not yet
        // visible, so repeated type 0 events do not restart it; only types 1 and 4 hide it again.
        if (mPlayNextHint != null && (animatorSet == null || !animatorSet.isRunning())
                && mPlayNextHint.getVisibility() != View.VISIBLE) {
            animatorSet = new AnimatorSet();
            // Fades in from 0 to 1 over 200 ms while rising from a 135 px offset to its current
            // translation over 400 ms on a curved interpolator.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPlayNextHint,
                    "alpha", 0, 1);
            alphaAnimator.setDuration(200);
            ObjectAnimator locAnimator = ObjectAnimator.ofFloat(mPlayNextHint,
                    "translationY", new float[]{135, mPlayNextHint.getTranslationY()});
            Path path = PathUtils.createPath(new PointF(0.3f, 0.977f), new PointF(0.320f, 1.000f));
            PathInterpolator pathInterpolator = new PathInterpolator(path);
            locAnimator.setDuration(400);
            locAnimator.setInterpolator(pathInterpolator);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The view turns visible when the fade starts, so it never shows at full alpha
                    // before animating.
                    mPlayNextHint.setVisibility(View.VISIBLE);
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
            animatorSet.play(alphaAnimator).with(locAnimator);
            animatorSet.start();
        }
    }

    /**
     * 获取下一条资讯，不存在时返回 null
     */
    public NewsInfo getNextVideoFeedInfo(int order) {
        // With 5 items and order 4, 5 < 5 fails and null comes back; with order 3 the item at
        // index 4 is returned.
        if (mVideoFeedAdapter != null && order + 1 < mVideoFeedAdapter.getItemCount()) {
            return mVideoFeedAdapter.getNewsInfo(order + 1);
        } else {
            return null;
        }
    }

    @Override
    public void setPicMode(int mode, boolean showTitle, boolean isCardStatus) {
        // Passes the picture mode, card status and title flag straight to the adapter.
        mVideoFeedAdapter.setPictureMode(mode);
        mVideoFeedAdapter.setNewsIsCardStatus(isCardStatus);
        mVideoFeedAdapter.setNewsDetailTitleStatus(showTitle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickRefresh(NewsRefreshEvent msg) {
        Logger.d(TAG, "onClickRefresh: ");
        // Only type 3 shows the preparing layout and asks the presenter for data with argument 2.
        if (msg.getType() == 3) {
            mVideoFeedAdapter.refreshPreparingNewsLayout(false, false);
            mPresenter.getVideoFeedData(2);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        boolean isCollected = false;
        boolean isLiked = false;
        // With no item at mCurrentPosition the method returns before super.onActivityResult is
        // called.
        if (mVideoFeedAdapter.getNewsInfo(mCurrentPosition) == null) {
            Logger.d(TAG, "onActivityResult: newsInfo is empty!!!");
            return;
        }
        // Defaults to the item's current count, so a missing extra leaves it unchanged.
        long likedCount = mVideoFeedAdapter.getNewsInfo(mCurrentPosition).getLikedCount();
        int delayTime = 0;
        if (data != null) {
            isCollected = data.getBooleanExtra(
                    "isCollected", false);
            isLiked = data.getBooleanExtra(
                    "isLiked", false);
            likedCount = data.getLongExtra("likedCount", likedCount);
        }
        Logger.d(TAG, "onActivityResult,"
                + "requestCode:" + requestCode
                + ",resultCode:" + resultCode
                + ",isCollected:" + isCollected
                + ",isLiked:" + isLiked
                + ",likedCount:" + likedCount);
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE:
                // Only RESULT_OK writes state back, and collect state only for VideoFeedInfo
                // items; the follow-up runnable then waits 350 ms instead of 0.
                if (resultCode == RESULT_OK) {
                    NewsInfo info = mVideoFeedAdapter.getNewsInfo(mCurrentPosition);
                    if (info instanceof VideoFeedInfo) {
                        ((VideoFeedInfo) mVideoFeedAdapter.getNewsInfo(mCurrentPosition)).setCollect(isCollected);
                    }
                    mVideoFeedAdapter.getNewsInfo(mCurrentPosition).setLiked(isLiked);
                    mVideoFeedAdapter.getNewsInfo(mCurrentPosition).setLikedCount(likedCount);

                    mVideoFeedAdapter.notifyItemChanged(mCurrentPosition);
                    delayTime = 350;
                }
                break;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Logger.d(TAG, "onActivityResult: " + mIsJumpToDetails + ", mCurrentPosition = " + mCurrentPosition);
                NewsInfo newsInfo = mVideoFeedAdapter.getNewsInfo(mCurrentPosition);
                VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(newsInfo.getNewsArticlrNo());
                if (videoInfo == null) {
                    Logger.d(TAG, "onActivityResult videoInfo is null!");
                    return;
                }
                // Acts only on a return from details, and then either when offline or when the
                // video's status is 1 while online.
                if (mIsJumpToDetails && (!NetworkStateManager.getInstance().isNetworkAvailable() ||
                        NetworkStateManager.getInstance().isNetworkAvailable() && videoInfo != null && videoInfo.getStatus() == 1)) {
                    mIsJumpToDetails = false;
                    long lastPos = videoInfo.getLastPos();
                    // When the saved position sits within one second of the item's duration
                    // (getVideoDur is in seconds, so 30 gives 30000 ms), playback is treated as
                    // finished and the position moves on. The next item, of type 2 or 102, is
                    // taken one step ahead; any other type is stepped over by moving two. The
                    // position stays when the step would land past the last entry.
                    if (Math.abs(lastPos - newsInfo.getVideoDur()*1000) < 1000) {
                        NewsInfo info = mVideoFeedAdapter.getNewsInfo(mCurrentPosition + 1);
                        if(info != null && (info.getNewsType() == 2 || info.getNewsType() == 102)) {
                            mCurrentPosition++;
                        }else if (mVideoFeedAdapter.getNewsInfo(mCurrentPosition + 2) != null) {
                            mCurrentPosition += 2;
                        }
                    }
                    // Subscribers receive the position, which may have been advanced, and a new
                    // browsing interval starts.
                    EventBus.getDefault().post(new PlayPositionEvent(mCurrentPosition));
                    mEntryTime = System.currentTimeMillis();
                }
            }
        }, delayTime);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeEvent message) {
        Logger.d(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + message.getNetworkType());
        // Reacts only when leaving type 0: with the old type 0 and new type 1, the field becomes
        // 1, and a list of at most one item shows the preparing layout and is loaded again.
        if (preNetWorkType != message.getNetworkType() && preNetWorkType == 0) {
            preNetWorkType = message.getNetworkType();
            if (mVideoFeedAdapter.getItemCount() <= 1) {
                mVideoFeedAdapter.refreshPreparingNewsLayout(false, false);
                mPresenter.getVideoFeedData(2);
            }
        }
    }

    public ViewGroup getRootView() {
        return mRootLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent message) {
        Logger.d(TAG, "onNightModeChange: ");
        // Only records the change; onCreate of the recreated instance and onActivityDestroy read
        // the flag.
        mIsNightModeChanged = true;
    }

    private void registerPhoneStateListener() {
        IntentFilter panelFilter = new IntentFilter();
        panelFilter.addAction("android.intent.action.PHONE_STATE");
        // Integer.MAX_VALUE gives this receiver the highest priority among receivers of this
        // action.
        panelFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mPhoneReceiver, panelFilter);
    }

    private void unRegisterPhoneStateListener() {
        // Exceptions, such as the one thrown for a receiver that is not registered, are logged
        // instead of thrown.
        try {
            unregisterReceiver(mPhoneReceiver);
        } catch (Exception e) {
            Logger.w(TAG, "unRegisterPhoneStateListener: e = " + e);
        }
    }
}
