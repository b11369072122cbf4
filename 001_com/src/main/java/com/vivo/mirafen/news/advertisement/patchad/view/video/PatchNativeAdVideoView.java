/*
 * Hosts a patch ad's video player and the overlays drawn above it: a cover image, a play/pause
 * icon and a network-error label. buildView must run first, because it creates the player and
 * every overlay that the later calls use. The player reports back through mediaCallback, which
 * switches overlay visibility, sends play reports and forwards events to the media listener. A
 * main-thread handler polls the player once a second while it plays and pushes a percentage to the
 * progress listener. After the first start, changes to attachment, visibility or window focus
 * resume or pause playback.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.adsdk.ads.AdError;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdMediaListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdPlayProgressListener;
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchPlayCondition;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.advertisement.utils.AdSafeRunnable;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.util.ImageTransformation;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.MainThreadHandler;

import app.log.AppLog;

import app.imageloader.ImageLoaderFactory;

import app.http.NetworkManager;

public class PatchNativeAdVideoView extends RelativeLayout {
    private static final String TAG = "PatchNativeAdVideoView";
    /**
     * 静音播放
     */
    private boolean isMute;
    private String mVideoImageUrl;
    /**
     * Set by the first onVideoStart and cleared by reset and resetNoNet; while false, onVideoStart
     * still fires on the listener and visibility changes do not resume or pause.
     */
    private boolean isStart = false;
    /**
     * Last non-zero position and duration read by the progress poll; they keep their old values
     * when the player reports 0, so the percentage does not fall back to zero.
     */
    private int mCurrentPosition;
    private int mVideoDuration;
    /**
     * Taken from the ad object's video duration, or 0 when there is none, and passed to every
     * play-finished report.
     */
    private int mVideoTime;//视频的实际时长,获取adObject里面的视频时长
    private PatchUnionVideoView mVideoView;

    private TextView noNetTv;//网络异常
    /**
     * Error code and description from the last no-network error; tapping noNetTv sends them to the
     * media listener.
     */
    private int what;
    private String desc;
    private ImageView mPauseImageView;//播放暂停的图标
    private ImageView mPreImageView;//视频预览图
    private OnPatchAdPlayProgressListener mProgressListener;//视频播放进度
    private OnPatchAdMediaListener mMediaListener;//视频播放状态监听
    /**
     * Together with attached and visible, decides isVisible; it starts true so a view that never
     * gets a focus change can still count as visible.
     */
    private boolean hasWindowFocus = true;
    private AdObject mAdObject;

    private boolean visible = false;
    private boolean attached = false;

    public PatchNativeAdVideoView(Context context) {
        this(context, null);
    }

    public PatchNativeAdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatchNativeAdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each message reads the player, sends progress and posts the next message after 1000 ms only
     * while the player is playing, so one message keeps a poll going until playback stops; callers
     * clear pending messages before posting so no more than one poll chain runs.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null == mVideoView) {
                return false;
            }
            try {
                if (mVideoView.getCurrentPosition() != 0) {
                    mCurrentPosition = mVideoView.getCurrentPosition();
                }
                if (mVideoView.getDuration() != 0) {
                    mVideoDuration = mVideoView.getDuration();
                }
                // Both values must be non-zero before a percentage is sent; for example position
                // 15000 of duration 60000 gives (int)(15000 * 100.0f / 60000) = 25.
                if (mCurrentPosition == 0 || mVideoDuration == 0) {
                } else {
                    int pro = (int) (mCurrentPosition * 100.0f / mVideoDuration);
                    if (mProgressListener != null) {
                        mProgressListener.setProgress(pro);
                    }
                }
            } catch (Exception ignore) {
            }
            if (mVideoView.isPlaying()) {
                progressHandler.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    });

    /**
     * Auto-start is allowed only when the network type reported is 1 or 2.
     */
    private boolean autoStartVideo() {
        // 网络类型为1或2时自动播放
        return NetworkManager.getInstance().getNetworkType() == 2 ||
                NetworkManager.getInstance().getNetworkType() == 1;
    }

    /**
     * Runs on the first global layout after attach and then unregisters itself; onAttachedToWindow
     * adds it again, so it fires once per attach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            AppLog.debugLegacy(TAG, "onGlobalLayout and autoStartVideo.");
            if (autoStartVideo() && mVideoView != null) {
                start(true);
            }
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };
    /**
     * 播放状态回调及埋点上报。
     */
    protected IMediaCallback mediaCallback = new IMediaCallback() {

        @Override
        public void netWorkReceiver(int netType) {

        }

        @Override
        public void onVideoPause(boolean isUserClicked) {

            // Reports the play as not finished, using the current position (0 if there is no
            // player) and the ad's own duration.
            AdDataReportUtils.INSTANCE.reportPlayFinished(mAdObject,
                    false,
                    mVideoView == null ? 0 : mVideoView.getCurrentPosition(),
                    mVideoTime);

            // Cover and play icon come back only when the pause was not flagged as user-clicked.
            if (!isUserClicked) {
                mPauseImageView.setVisibility(View.VISIBLE);
                mPreImageView.setVisibility(VISIBLE);
            }
            noNetTv.setVisibility(GONE);
            if (mProgressListener != null) {
                mProgressListener.setVisibility(GONE);
            }
            progressHandler.removeCallbacksAndMessages(null);
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            mPauseImageView.setVisibility(View.GONE);
            mPreImageView.setVisibility(View.GONE);
            noNetTv.setVisibility(GONE);
            if (mProgressListener != null) {
                mProgressListener.setVisibility(VISIBLE);
            }
            // Pending poll messages are cleared first, so resuming twice does not start two poll
            // chains.
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            // The data-usage reminder is shown only on a mobile network and only while the app is
            // in the foreground.
            if (NetworkManager.getInstance().isMobile() && AppForegroundMonitor.getCurrent() != null && AppForegroundMonitor.getCurrent().isForeground()) {
                VideoPlayerManager.getInstance().showDataFlowRemindToast(mContext);
            }
            mPauseImageView.setVisibility(View.GONE);
            noNetTv.setVisibility(GONE);
            mPreImageView.setVisibility(View.GONE);
            if (mProgressListener != null) {
                mProgressListener.setVisibility(VISIBLE);
            }
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            if (mMediaListener != null) {
                // onVideoStart reaches the listener once per start cycle, until reset clears
                // isStart; onVideoPlay is sent on every start.
                if (!isStart) {
                    isStart = true;
                    mMediaListener.onVideoStart();
                }
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoCompletion() {
            // Reports a finished play, using the player's full duration as the played position.
            AdDataReportUtils.INSTANCE.reportPlayFinished(mAdObject,
                    true,
                    mVideoView == null ? 0 : mVideoView.getDuration(),
                    mVideoTime);

            // After completion the cover stays up without the play icon, and progress is forced to
            // 100 before the bar is hidden.
            resetForCompletion();
            if (mProgressListener != null) {
                mProgressListener.setProgress(100);
                mProgressListener.setVisibility(GONE);
            }
            if (mMediaListener != null) {
                mMediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(int reason, int erroCode, String videoPath) {
            // Cover and play icon come back and polling stops; the listener gets an AdError built
            // from reason and videoPath.
            reset();
            if (mMediaListener != null) {
                mMediaListener.onVideoError(new AdError(reason, videoPath));
            }
        }

        @Override
        public void onVideoNoNetError(int erroCode, int position, String description) {
            // The code and description are kept for the noNetTv click handler, which sends them on
            // when the user taps the error label.
            resetNoNet();
            what = erroCode;
            desc = description;
        }

        @Override
        public void onVideoPrepared() {
        }

        @Override
        public void onProgress(long pos, long duration) {
        }

        @Override
        public void onBufferingUpdate(int pos) {
            if (mProgressListener != null) {
                mProgressListener.setSecondaryProgress(pos);
            }
        }

        //remove cover图
        @Override
        public void removeCover() {
            mPauseImageView.setVisibility(View.GONE);
            mPreImageView.setVisibility(View.GONE);
        }
    };

    /**
     * Like reset, but shows the network-error label and hides the play icon, so the user sees only
     * the cover and the error label.
     */
    private void resetNoNet() {
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        mPreImageView.setVisibility(View.VISIBLE);
        mPauseImageView.setVisibility(View.GONE);
        noNetTv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the player and the overlays. With a null adInfo it returns early and creates nothing,
     * so later start, pause or reset calls would find null views.
     */
    public void buildView(Context context, ADInfo adInfo, OnPatchPlayCondition condition) {
        if (adInfo == null) {
            AppLog.warn(TAG, "buildView adInfo is null");
            return;
        }
        // Children are added as player, cover, play icon, then error label; later children draw on
        // top, so the cover hides the video and the icon and label sit above the cover.
        mVideoView = new PatchUnionVideoView(context).buildView(adInfo.getAdObject(), condition);
        mVideoView.setId(R.id.news_patch_ad_video);
        LayoutParams videoParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mVideoView, videoParam);
        mVideoView.setMediaCallback(mediaCallback);
        String videoUrl = adInfo.getNewsOriginalUrl();
        mVideoImageUrl = adInfo.getNewsFirstIconUrl();
        mAdObject = adInfo.getAdObject();
        mVideoTime = mAdObject != null && mAdObject.video != null ? mAdObject.video.duration : 0;

        // With no ad object, an empty position id is passed to the player.
        String positionId = mAdObject != null ? mAdObject.positionId : "";
        mVideoView.setVideoPath(videoUrl, positionId, adInfo.getRequestId());

        mPreImageView = new ImageView(context);
        mPreImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams preImgParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPreImageView, preImgParam);
        // The cover is left out of accessibility; the play icon has a content description and the
        // error label is announced as a button.
        AccessibilityUtils.INSTANCE.setImportantForAccessibility(mPreImageView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mPauseImageView = new ImageView(context);
        ImageView pauseImageView = mPauseImageView;
        pauseImageView.setImageResource(R.drawable.news_play_control_start);
        pauseImageView.setVisibility(View.VISIBLE);
        pauseImageView.setContentDescription(getResources().getString(R.string.video_play_icon_talkback));
        LayoutParams pauseImgParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pauseImgParam.addRule(CENTER_IN_PARENT);
        addView(pauseImageView, pauseImgParam);

        noNetTv = new TextView(context);
        noNetTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.news_play_next_bg));
        noNetTv.setVisibility(View.GONE);
        noNetTv.setText(R.string.network_abnormal_check_setting);
        noNetTv.setPadding(BaseUtils.dpToPx(context, 2), BaseUtils.dpToPx(context, 2), BaseUtils.dpToPx(context, 2), BaseUtils.dpToPx(context, 2));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        noNetTv.setTextColor(ContextCompat.getColor(getContext(), R.color.news_video_error_click_refresh_text_color));
        noNetTv.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.news_video_feed_error_cover_refresh_width));
        noNetTv.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.news_video_feed_error_cover_refresh_height));
        noNetTv.setGravity(Gravity.CENTER);
        noNetTv.setSingleLine(true);
        noNetTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams noNetTvParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noNetTvParam.addRule(CENTER_IN_PARENT);
        addView(noNetTv, noNetTvParam);
        noNetTv.setOnClickListener(v -> {
            if (mMediaListener != null)
                mMediaListener.onVideoNoNetError(new AdError(what, desc));
        });
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(noNetTv, Button.class.getName(), null);
        // A progress listener set before this call is hidden until playback starts or resumes.
        if (mProgressListener != null) {
            mProgressListener.setVisibility(GONE);
        }
    }

    protected boolean isVisible() {
        // True only when the view is attached, its visibility is VISIBLE and its window has focus.
        return attached && visible && hasWindowFocus;
    }

    /**
     * Clears the cover and cancels its Glide request so a recycled view does not show the previous
     * ad's image.
     */
    public void onViewRecycled() {
        if (mPreImageView != null) {
            mPreImageView.setImageDrawable(null);
            Glide.with(getContext()).clear(mPreImageView);
        }
    }

    public void setProgressListener(OnPatchAdPlayProgressListener listener) {
        mProgressListener = listener;
    }

    public void setMediaListener(OnPatchAdMediaListener listener) {
        mMediaListener = listener;
    }

    /**
     * The flag is stored only once the player exists, so a call before buildView is dropped;
     * startInner applies the stored flag again on every start.
     */
    public void setMute(boolean mute) {
        if (mVideoView != null) {
            isMute = mute;
            mVideoView.setMute(mute);
        }
    }

    /**
     * Does nothing until buildView has created the cover and the ad supplied a first-icon URL.
     */
    public void loadVideoPreviewImg() {
        if (mPreImageView != null && mVideoImageUrl != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .t0(new ImageTransformation())
                    .l(DownsampleStrategy.CENTER_OUTSIDE)
                    .g0(R.drawable.news_item_default_image_in_feed_activity)
                    .m(R.drawable.news_item_default_image_in_feed_activity)
                    .q(DecodeFormat.PREFER_RGB_565)
                    .q0(false);
            ImageLoaderFactory.createImageLoader(getContext()).g(mVideoImageUrl).h(requestOptions).b(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade()).l(mPreImageView);
        }
    }

    public void start() {
        start(false);
    }

    public void start(boolean auto) {
        startInner();
    }

    /**
     * A player that needs preparing is prepared, started and then resumed in that order; otherwise
     * only startPlay is called.
     */
    private void startInner(){
        mVideoView.setMute(isMute);
        if (mVideoView.needPrepare()) {
            mVideoView.prepare();
            mVideoView.startPlay();
            mVideoView.resume();
        } else {
            mVideoView.startPlay();
        }
    }

    /**
     * The player is paused first; the overlay change is posted to the main thread inside an
     * AdSafeRunnable, so pause can be called from other threads.
     */
    public void pause(){
        mVideoView.pause(false);
        MainThreadHandler.INSTANCE.runOnMainThread(new AdSafeRunnable(() -> {
            mPauseImageView.setVisibility(View.VISIBLE);
            mPreImageView.setVisibility(View.VISIBLE);
        }));
    }

    public void prepare() {
        mVideoView.prepare();
    }

    /**
     * Clearing isStart stops visibility changes from auto-resuming or pausing until playback
     * starts again.
     */
    public void reset() {
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        mPreImageView.setVisibility(View.VISIBLE);
        mPauseImageView.setVisibility(View.VISIBLE);
        noNetTv.setVisibility(GONE);
    }

    protected void resetForCompletion() {
        reset();
        mPauseImageView.setVisibility(View.GONE);
    }

    /**
     * Resets the overlays and polling before releasing the underlying player.
     */
    public void release() {
        reset();
        mVideoView.release();
    }

    public PatchUnionVideoView getVideoView() {
        return mVideoView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // isShown also checks ancestors, so visible starts false if any parent is hidden.
        visible = isShown();

        visibilityChanged();

        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        visibilityChanged();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The visibility passed in can belong to an ancestor, since this callback also fires for
        // changes higher in the hierarchy.
        visible = (visibility == View.VISIBLE);
        visibilityChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        visibilityChanged();
    }

    /**
     * Acts only after playback has started: it resumes when isVisible holds and pauses otherwise.
     * For example, losing window focus pauses the video, and regaining it calls start(true).
     */
    private void visibilityChanged() {
        if (isStart) {
            if (isVisible()) {
                start(true);
            } else {
                pause();
            }
        }
    }
}
