/*
 * Sizes the player surface inside a small, feed-style frame by choosing fit-width or fit-height
 * scaling from the video's width and height. resizePlayer first presets the scaling from any
 * stored size, then waits for the next global layout to call resetPlayerView and set
 * mIsPlayerViewResized. onFirstFrame reads the real size from the engine when the stored one is
 * zero, then picks the scaling again. An explicit VideoSizeType from setVideoSizeType takes
 * precedence until reset clears it, and detaching releases the player at most once per reset.
 */
package com.quadedor.vv.small.pureplay;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerView;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.model.FirstFrameInfo;

import util.FeatureSwitch;
import utils.ViewUtils2;
import log.Logger;

public class PureSmallPlayControlView extends PurePlayControlView {
    public static final String TAG = "PureSmallPlayControlView";
    /**
     * Set only when releasePlayer reports success, so a failed release is retried on a later
     * detach; reset clears it so a reused view can release again.
     */
    private boolean mHasRemoved = false;
    /**
     * When set, resizePlayer waits for layout of this container instead of this view.
     */
    private View mVideoContainer;
    /**
     * Cleared on each configuration change and set by the first layout callback after it, so a
     * second callback does not lay out twice.
     */
    private boolean mIgnoreLayout;
    /**
     * When non-null, resetPlayerView applies this value directly and skips the ratio logic.
     */
    private VideoSizeType mVideoSizeType;

    public PureSmallPlayControlView(@NonNull Context context) {
        super(context);
    }

    public PureSmallPlayControlView(@NonNull Context context, PlayerBean playerBean) {
        super(context, playerBean);
    }

    public PureSmallPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs,
            PlayerBean playerBean) {
        super(context, attrs, playerBean);
    }

    @Override
    public void reset(PlayerBean playerBean) {
        super.reset(playerBean);
        mHasRemoved = false;
        // Zero size means unknown: resizePlayer skips the preset and onFirstFrame refetches the
        // size from the engine.
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSizeType = null;
    }

    /**
     * 根据视频宽高比例动态设置高度，根据宽来限制高度
     */
    @Override
    public void resizePlayer() {
        // Returns early once a layout callback below has set mIsPlayerViewResized.
        if (null == mPlayerView || mIsPlayerViewResized) {
            return;
        }

        simplePreSetPlayerView(mVideoWidth, mVideoHeight);

        //在onFirstFrame之前，根据保存的宽高预先设置一下，之后再根据实际的动态设置
        View globalView = mVideoContainer == null ? this : mVideoContainer;
        globalView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 根据视频宽高信息动态排版
                        resetPlayerView();
                        mIsPlayerViewResized = true;
                    }
                });
    }

    /**
     * 根据传入值简单预设置playerview的类型
     */
    public void simplePreSetPlayerView(float videoWidth, float videoHeight) {
        // A zero side means the size is unknown and would also divide by zero, so no preset is
        // made.
        if (null == mPlayerView || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        //在onFirstFrame之前，根据保存的宽高预先设置一下，之后再根据实际的动态设置
        mPlayerView.setVideoAspectRate(videoWidth / videoHeight);
        // For example, 1920x1080 gives aspect 1.78 and FIX_WIDTH, and 720x1280 gives 0.5625 and
        // FIT_HEIGHT; a square video counts as wide.
        if (videoWidth >= videoHeight) {
            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
        } else {
            mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.info(TAG, "onDetachedFromWindow");
        // Releases the player keyed by this view and clears the listener before the view leaves
        // the window.
        releasePlayResource();
        if (mPlayController != null) {
            mPlayController.setPlayListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean shouldPlayAfterWindowFocus() {
        // Resuming on window focus also needs the player view to be visible.
        return super.shouldPlayAfterWindowFocus() && ViewUtils2.isViewVisible(mPlayerView);
    }

    /**
     * Returns this view's height/width ratio, such as 2340/1080 = 2.17, or the given fallback when
     * the view has no size yet or the feature switch is on.
     */
    private float getStandardVideoRatio(float ratio) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        //高宽比，如果视图宽或高为0，则使用传入的Ratio
        Logger.info(TAG, "viewWidth :" + viewWidth + ",viewHeight:" + viewHeight);
        if (0 != viewWidth && 0 != viewHeight && !FeatureSwitch.INSTANCE.isEnabled()) {
            return viewHeight * 1.0f / viewWidth;
        } else {
            return ratio;
        }
    }

    private void releasePlayResource() {
        //保证释放一次
        if (mHasRemoved) {
            return;
        }
        // The player is identified by this view's hash code as a string.
        if (mPlayController != null && mPlayController.releasePlayer(String.valueOf(hashCode()))) {
            mHasRemoved = true;
        }
    }

    @Override
    public void resetPlayerView() {
        if (mPlayerView == null) {
            return;
        }
        if (mVideoSizeType != null) {
            mPlayerView.setVideoDimension(mVideoSizeType);
            return;
        }
        // FIX_WIDTH is the default that initPlayerVideoDimension may replace; with no known size
        // the result is FIT_HEIGHT.
        mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            initPlayerVideoDimension();
        } else {
            mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
        }
    }

    private void initPlayerVideoDimension() {
        // Height/width threshold of 16/9 for tall videos, also passed as the fallback to
        // getStandardVideoRatio.
        float playerViewAspectRatio = 1.7777778f;

        if (mVideoWidth <= mVideoHeight) {
            //内屏时按高度适配
            if (WindowUtils.isInnerScreen()) {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                Logger.d(TAG, "initPlayerVideoDimension isInnerScreen FIX_HEIGHT");
                return;
            }

            // Traces with a 1080x2340 view (screen ratio 2.17): 1080x1620 gives 1.5, between 1 and
            // 16/9, so FIX_WIDTH; 720x1600 gives 2.22, above 2.17, so FIX_WIDTH; 1080x2160 gives
            // 2.0, so FIT_HEIGHT; a square gives 1.0, below 16/9, so FIX_WIDTH.
            float videoAspectRatio = mVideoHeight / mVideoWidth;
            float screenAspectRatio = getStandardVideoRatio(playerViewAspectRatio);
            if (videoAspectRatio < playerViewAspectRatio && videoAspectRatio > 1) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            } else if (videoAspectRatio > screenAspectRatio && screenAspectRatio > 1
                    || videoAspectRatio < playerViewAspectRatio) {
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            } else {
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            }
        } else {
            // Wider-than-tall videos always fill the width.
            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clearing the flag lets the first layout after this change apply.
        mIgnoreLayout = false;
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mIgnoreLayout) {
                            //防止收到两次resize，执行两次布局，规避
                            return;
                        }
                        mIgnoreLayout = true;
                        // Stretches this view to its parent both ways before choosing the scaling
                        // again.
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        if (lp == null) {
                            return;
                        }
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                        resetPlayerView();
                        mIsPlayerViewResized = true;
                    }
                });
    }

    public void setVideoContainer(View videoContainer) {
        mVideoContainer = videoContainer;
    }

    @Override
    public void onCompleted() {
        // Completion only records a replay count here.
        recordReplayCount();
    }

    @Override
    public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
        super.onFirstFrame(firstFrameInfo);
        //视频宽高为0时，从播放器重新获取
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            resetVideoSize();
            resetPlayerView();
        }
    }

    private void resetVideoSize() {
        // The size can only be read from a VivoVideoEngineAsync engine; otherwise it stays zero
        // and resetPlayerView ends with FIT_HEIGHT.
        IRealPlayer player = mPlayController.getPlayer();
        if (player instanceof VivoVideoEngineAsync) {
            VivoVideoEngineAsync async = (VivoVideoEngineAsync) player;
            mVideoWidth = async.mPlayerImpl.getVideoWidth();
            mVideoHeight = async.mPlayerImpl.getVideoHeight();
            Logger.info(TAG, "resetVideoSize : width:"+mVideoWidth +" | height:"+mVideoHeight);
        }
    }

    /**
     * Passing null returns to the ratio-based choice on this call.
     */
    public void setVideoSizeType(VideoSizeType videoSizeType) {
        mVideoSizeType = videoSizeType;
        resetPlayerView();
    }
}
