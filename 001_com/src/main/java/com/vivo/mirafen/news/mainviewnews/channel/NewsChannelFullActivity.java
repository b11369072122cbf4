/*
 * Shows the shared video feed view full screen in landscape by moving it from its current parent
 * into this activity's root layout, and moving it back on exit. onCreate borrows the view from
 * MainNewsVideoFeedManager, remembers its parent and applies immersive, cutout-aware window flags.
 * finish and onDestroy both call ensureExitFullscreen, which restores the view once. onPause
 * records whether playback was running so onResume can continue it, except while the activity is
 * exiting.
 */
package com.vivo.mirafen.news.mainviewnews.channel;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.mirafen.news.BaseVideoActivity;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.message.OrientationMessage;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;

import app.log.AppLog;

import drag.DragItemInfo;


import eventbus.EventBus2;

/**
 * 用于视频资讯全屏播放
 */
public class NewsChannelFullActivity extends BaseVideoActivity {
    public static final String TAG = "NewsChannelFullActivity";
    private ViewGroup mParentView;
    private FrameLayout mRootView;
    /**
     * Borrowed from the feed manager and returned to its original parent on exit.
     */
    public NewsVideoFeedView mVideoView;

    /**
     * Set in finish so that the onPause that follows does not pause or record playback.
     */
    private boolean isExitActivity = false;
    /**
     * True only when onPause paused a playing video; the next onResume consumes it and resumes.
     */
    private boolean mLastPlayState = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no feed view there is nothing to show, so the activity finishes before any layout.
        // mParentView stays null, which makes ensureExitFullscreen a no-op.
        if (MainNewsVideoFeedManager.getInstance().getFeedView() == null) {
            AppLog.error(TAG, "MainNewsVideoFeedManager.getInstance().getFeedView() == null");
            finish();
            return;
        }
        mVideoView = MainNewsVideoFeedManager.getInstance().getFeedView();
        setContentView(R.layout.news_video_channel_activity_layout);
        mRootView = findViewById(R.id.mirafen_news_layout);
        // The parent is captured before detaching so the view can be put back. Detaching is
        // required because a view with a parent cannot be added to another layout.
        mParentView = (ViewGroup) mVideoView.getParent();
        mParentView.removeView(mVideoView);
        mRootView.addView(mVideoView);

        //init status bar
        DragItemInfo.register(this);
        // Landscape is forced here; finish switches back to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        View decorView = getWindow().getDecorView();
        int uiOption = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOption);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setStatusBarColor(Color.WHITE);

        setFullWindow();

        // Paired with switchScreen(true) in ensureExitFullscreen when the view is handed back.
        mVideoView.switchScreen(false);
    }

    private void setFullWindow() {
        Window win = this.getWindow();
        // 该Flag表示全屏
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = win.getDecorView();
        try {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "setFullWindow error ", e);
        }
        // On API 28 and later, content may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            win.setAttributes(lp);
        }
    }

    @Override
    public void finish() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DragItemInfo.unregister(this);
        ensureExitFullscreen();

        isExitActivity = true;
        super.finish();
    }

    /**
     * 确保退出全屏
     */
    private void ensureExitFullscreen() {
        // mParentView doubles as a "restore pending" flag and is nulled afterwards, so the second
        // call from onDestroy after finish does nothing.
        if (mParentView != null) {
            mVideoView.switchScreen(true);
            // The view is removed only if it still sits in this root, and re-added only if it is
            // detached, so a view already attached elsewhere stays where it is.
            if (mVideoView.getParent() == mRootView) {
                mRootView.removeView(mVideoView);
            }

            if (mVideoView.getParent() == null) {
                mParentView.addView(mVideoView);
            }
            mParentView = null;
        }
    }

    @Override
    public void showToast(boolean isShow) {
    }

    @Override
    protected View getRootView() {
        return mRootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation is broadcast so other listeners can follow the rotation.
        mIsLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        EventBus2.getInstance().post(new OrientationMessage(mIsLandScape));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ensureExitFullscreen();
    }

    @Override
    protected void onHomeBtnClicked() {
        AppLog.debugLegacy(TAG, "onHomeBtnClicked");
        // The Home button leaves the full-screen state, stops the current video and drops the
        // patch ad before finishing.
        VideoPlayerManager.getInstance().onEnterMainVideoFullScreen(false);
        VideoPlayerManager.getInstance().stopPlayView(VideoPlayerManager.getInstance().getCurrentPlayingVideoId());
        if (mVideoView != null) {
            mVideoView.destroyPatchAdView();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLastPlayState) {
            mLastPlayState = false;
            AssistPlayer.get().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //退出中不再暂停视频
        if (isExitActivity) {
            return;
        }
        // The playback position is saved before pausing so it can continue from the same point.
        if (mVideoView != null && AssistPlayer.get().isPlaying()) {
            mLastPlayState = true;
            VideoPlayerManager.getInstance().updateCurrentPlayingLastPos();
            AssistPlayer.get().pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
