/*
 * Builds a PatchNativeAdVideoView from the ad info and play condition, sizes it with
 * PatchAdViewUtils.getVideoDimension and centres it. Its media events are relayed to the base's
 * mMediaListener, and its play progress goes to this view. pause, prepare, release, resume and
 * setMuteState go straight to the video view without calling the base versions. destroy recycles
 * the video and then does call the base cleanup. Image loading is replaced by the video's own
 * preview image.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.patch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.ads.AdError;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdMediaListener;
import com.vivo.mirafen.news.advertisement.patchad.view.video.PatchNativeAdVideoView;
import com.vivo.mirafen.news.advertisement.patchad.view.video.PatchUnionVideoView;
import com.vivo.mirafen.news.advertisement.utils.PatchAdViewUtils;

/**
 * 视频
 */
public class NewsPatchAdVideoView extends NewsPatchBaseAdView {

    private PatchNativeAdVideoView mVideoView;

    public NewsPatchAdVideoView(@NonNull Context context) {
        super(context);
    }

    public NewsPatchAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsPatchAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createContentView(Context context) {
        mVideoView = new PatchNativeAdVideoView(context);
        // The video is built unmuted; setMuteState changes that later.
        mVideoView.buildView(context, mAdInfo, mPlayCondition);
        mVideoView.setMute(false);
        // This view itself receives the video's play progress.
        mVideoView.setProgressListener(this);
        // Each relay reads mMediaListener when its event fires. A listener set after creation
        // therefore still gets events, and while it is null the events are dropped.
        mVideoView.setMediaListener(new OnPatchAdMediaListener() {
            @Override
            public void onVideoCached() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (mMediaListener != null) {
                    mMediaListener.onVideoError(error);
                }
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if (mMediaListener != null) {
                    mMediaListener.onVideoNoNetError(error);
                }
            }

            @Override
            public void onVideoPause() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoPlay() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (mMediaListener != null) {
                    mMediaListener.onVideoStart();
                }
            }
        });
        return mVideoView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getVideoDimension(context, isLandscapeScreen(), mAdInfo, mAdViewHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    public void destroy() {
        // Recycles the video view first, then runs the base cleanup.
        if (mVideoView != null) {
            mVideoView.onViewRecycled();
        }

        super.destroy();
    }

    @Override
    public void loadAdImage(String imageUrl, ImageView imageView) {
        if (mVideoView != null) {
            mVideoView.loadVideoPreviewImg();
        }
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void prepare() {
        if (mVideoView != null) {
            mVideoView.prepare();
        }
    }

    @Override
    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void resume() {
        if (mVideoView != null) {
            // Resuming maps to start on the video view.
            mVideoView.start();
        }
    }

    @Override
    public void setMuteState(boolean isMute) {
        if (mVideoView != null) {
            mVideoView.setMute(isMute);
        }
    }

    @Override
    public void setReversePatchNativeView(boolean isFullScreen) {
        super.setReversePatchNativeView(isFullScreen);

        // The size depends on the full-screen flag and mAdViewHeight; the outer params are edited
        // in place.
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getVideoDimension(getContext(), isFullScreen, mAdInfo, mAdViewHeight);
        if (mVideoView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            lp.width = widthAndHeight[0];
            lp.height = widthAndHeight[1];
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The same {width, height} array is passed to the inner video view so that its own
            // sizing matches the outer params.
            PatchUnionVideoView videoView = mVideoView.getVideoView();
            if (videoView != null) {
                videoView.setDimension(widthAndHeight);
            }
        }
    }

    @Override
    public void showNetworkTrafficTips() {
    }
}
