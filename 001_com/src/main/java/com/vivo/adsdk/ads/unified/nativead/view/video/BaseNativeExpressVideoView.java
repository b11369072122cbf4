/*
 * Wraps a video player view in a layout with a cover image, a centered pause icon, a tap-to-retry
 * network label, a thin bottom progress bar and a total-time label, and switches their visibility
 * as the player reports start, resume, pause, error and completion through mediaCallback. Playback
 * begins through start(), which calls startInner directly or first checks Wi-Fi and a play
 * condition on a worker thread before posting back to the UI thread. Attach, focus and visibility
 * changes pause or restart an already started video only when the media side does not control
 * playback. Subclasses hook ending behaviour through empty protected methods.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.concurrent.Callable;

public class BaseNativeExpressVideoView extends RelativeLayout implements ModeSwitch {
    private VVideoView videoView;

    private ImageView preImageView;
    private ImageView pauseImageView;
    private final TextView noNetTv;
    private final String picUrl;
    private final ProgressBar loadProgressBar;
    /**
     * Last nonzero position and duration read from the player, in the player's units, kept so the
     * progress loop can compute a percentage even when a read returns 0.
     */
    private int currentPosition;
    private int duration;
    /**
     * Set on the first onVideoStart of a play cycle and cleared by reset, resetNoNet and
     * resetEnding; visibilityChanged only acts while it is true.
     */
    private boolean isStart = false;

    /**
     * Error type and message from the last no-network error, replayed to the listener when the
     * network label is tapped.
     */
    private int what;
    private String desc;
    private final TextView totalTimeTv;
    private MediaListener mediaListener;
    private ADModel adModel;
    private final ADMaterial adMaterial;
    private boolean isMediaControl;
    private int mediaSceneType;
    private boolean isDarkMode;
    private boolean isNoImageMode;
    /**
     * While true, startInner does nothing and isVisible reports false.
     */
    private boolean isFeedbackShowing = false;
    private PlayCondition mPlayCondition;

    public final VideoViewLayout mVideoLayout;
    /**
     * These three flags are combined with isFeedbackShowing in isVisible.
     */
    private boolean hasWindowFocus = true;
    private boolean visible = false;
    private boolean attached = false;
    //播放中每秒刷新一次进度条
    private Handler progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if(videoView != null){
                try {
                    // A zero read is skipped so it does not overwrite the last known value.
                    if(videoView.getCurrentPosition() != 0){
                        currentPosition = videoView.getCurrentPosition();
                    }
                    if(videoView.getDuration() != 0){
                        duration = videoView.getDuration();
                    }
                    if(currentPosition != 0 && duration != 0 ){
                        // Percentage of max 100, e.g. position 15000 of duration 60000 gives 15.
                        int progress = ((int) (currentPosition * 100.0f / duration));
                        loadProgressBar.setProgress(progress);
                    }
                }catch (Exception e){

                }
                // Reschedules only while playing, so the loop stops on pause or completion;
                // onVideoStart and onVideoResume restart it.
                if(videoView.isPlaying()){
                    progressHandler.sendEmptyMessageDelayed(0,1000);

                }
            }
            return false;
        }
    });

    public BaseNativeExpressVideoView(final Context context, ADModel adModel, boolean isMediaControl,
                                      int type, boolean isNoImageMode, int mediaSceneType,
                                      boolean isDarkMode, PlayCondition playCondition, String previewUrl) {
        super(context);
        this.adModel = adModel;
        this.isMediaControl = isMediaControl;
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.mPlayCondition = playCondition;
        this.previewUrl = previewUrl;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mVideoLayout = new VideoViewLayout(getContext());
        BaseNativeExpressVideoView.this.addView(mVideoLayout, layoutParams);

        videoView = new VVideoView(context, null, adModel, isMediaControl, mPlayCondition);
        videoView.setId(R.id.native_express_video);
        // Uses the first material only, so the model must carry at least one.
        adMaterial = adModel.getMaterials().get(0);
        mVideoLayout.addView(videoView, new RelativeLayout.LayoutParams(-1, -1));
        videoView.setMediaCallback(mediaCallback);
        picUrl = adMaterial.getPicUrl();
        // The same picUrl is the video path and the key that getLastProgress matches saved
        // progress against.
        videoView.setVideoPath(picUrl, adModel.getPositionID(), adModel.getReqId());

        //添加封面图片
        preImageView = new ImageView(context);
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Children are added in z-order: the cover is drawn over the video, and the later icon,
        // label and bar sit above the cover.
        mVideoLayout.addView(preImageView, new RelativeLayout.LayoutParams(-1, -1));

        //添加暂停按钮
        pauseImageView = new ImageView(context);
        Bitmap pauseBm = BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause);
        pauseImageView.setImageBitmap(pauseBm);
        pauseImageView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rlParams.addRule(CENTER_IN_PARENT);
        mVideoLayout.addView(pauseImageView, rlParams);

        //增加无网络提示，点击时通知监听者
        noNetTv = new TextView(context);
        noNetTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_no_net_drawable));
        noNetTv.setVisibility(GONE);
        noNetTv.setText("连接网络");

        noNetTv.setPadding(DensityUtils.dp2px(context,12),DensityUtils.dp2px(context,5)
                ,DensityUtils.dp2px(context,12),DensityUtils.dp2px(context,5));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        noNetTv.setTextColor(getResources().getColor(R.color.Write));
        LayoutParams noNetTvLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noNetTvLayout.addRule(CENTER_IN_PARENT);
        mVideoLayout.addView(noNetTv, noNetTvLayout);
        noNetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }
        });


        //progressbar
        loadProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        loadProgressBar.setVisibility(GONE);
        loadProgressBar.setMax(100);
        Drawable drawable = getResources().getDrawable(R.drawable.vivo_ad_load_native_video_progress);
        loadProgressBar.setProgressDrawable(drawable);
        LayoutParams lp = new LayoutParams(
            LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 2));
        // Relies on the id set on the video view above; without it the bottom alignment has no
        // anchor.
        lp.addRule(ALIGN_BOTTOM, videoView.getId());
        mVideoLayout.addView(loadProgressBar, lp);

        //视频时长展示
        totalTimeTv = new TextView(getContext());
        totalTimeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_total_time_drawable));
        String timeString = DataProcessUtil.getTotalTime(adModel);
        totalTimeTv.setText(timeString);
        totalTimeTv.setTextColor(getResources().getColor(R.color.Write));
        totalTimeTv.setIncludeFontPadding(false);
        totalTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        totalTimeTv.setPadding(DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3),
                DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3));
        LayoutParams totalTimeTvLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        totalTimeTvLayout.addRule(ALIGN_RIGHT, videoView.getId());
        totalTimeTvLayout.addRule(ALIGN_BOTTOM, videoView.getId());
        totalTimeTvLayout.rightMargin = DensityUtils.dp2px(getContext(), 8);
        totalTimeTvLayout.bottomMargin = DensityUtils.dp2px(getContext(), 8);
        mVideoLayout.addView(totalTimeTv, totalTimeTvLayout);

        // Applied once here, after preImageView exists, to set the initial cover image and
        // background.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);

        // When the traffic tips appear, every overlay except the time label is hidden so the tips
        // are not covered.
        videoView.setNetworkTrafficTipsListener(new VVideoView.NetworkTrafficTipsListener() {
            @Override
            public void onShowedNetworkTrafficTips() {
                pauseImageView.setVisibility(GONE);
                preImageView.setVisibility(GONE);
                noNetTv.setVisibility(GONE);
                totalTimeTv.setVisibility(VISIBLE);
                if(loadProgressBar != null){
                    loadProgressBar.setVisibility(GONE);
                }
            }
        });
    }

    //视频自动播放处理
    private boolean autoStartVideo(){
        // Auto start is only for views whose playback is not controlled by the media side, and
        // only when the reported network type equals 100.
        return !isMediaControl && NetUtils.getNetType(getContext()) == 100;
    }

    /**
     * Returns the saved progress only when the saved URL equals picUrl; an empty picUrl, a missing
     * preference or a different URL all give 0.
     */
    private int getLastProgress(){
        int lastProgress = 0;
        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences sp = getContext().getSharedPreferences("video_pref", 0);
            String url = sp.getString("last_play_video_url", "");
            if (picUrl.equals(url)) {
                lastProgress = sp.getInt("last_play_video_progress", 0);
            }
        }
        return lastProgress;
    }

    /**
     * Like reset, but shows the network label instead of the pause icon and hides the time label.
     */
    private void resetNoNet(){
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        preImageView.setVisibility(VISIBLE);
        pauseImageView.setVisibility(GONE);
        totalTimeTv.setVisibility(GONE);
        noNetTv.setVisibility(VISIBLE);
        resetForEnding();
    }

    /**
     * When the player still needs preparing it is prepared at the saved progress, then started and
     * resumed; otherwise a plain startPlay continues it.
     */
    private void startInner(){
        if (!isFeedbackShowing) {
            videoView.setMediaTrigger(true);
            int lastProgress = getLastProgress();
            videoView.hideAdExceptionLay();
            if (videoView.needPrepare()) {
                videoView.prepare(lastProgress);
                videoView.startPlay();
                videoView.resume();
            } else {
                videoView.startPlay();
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each lifecycle callback updates one flag and then lets visibilityChanged decide whether
        // to pause or restart.
        this.hasWindowFocus = hasWindowFocus;
        visibilityChanged();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        visibilityChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // isShown also accounts for ancestors being hidden, which the visibility callback alone
        // would miss.
        visible = isShown();
        visibilityChanged();
        // The layout listener tries an auto start once, after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        visibilityChanged();
    }

    /**
     * No effect when the media side controls playback or before the first start; restarting uses
     * start(true), which skips the network check.
     */
    private void visibilityChanged(){
        if (!isMediaControl) {
            if (isStart) {
                if (isVisible()) {
                    start(true);
                } else {
                    pause();
                }
            }
        }
    }

    protected boolean isVisible() {
        return attached && visible && hasWindowFocus && !isFeedbackShowing;
    }


    public void showNetworkTrafficTips() {
        if (videoView != null) {
            videoView.showNetworkTrafficTips();
        }
    }

    /**
     * Pausing is skipped when the media side controls playback, but the flag is always set,
     * blocking startInner and making isVisible false.
     */
    public void showFeedback() {
        if (videoView != null && !isMediaControl) {
            videoView.pause(false);
        }
        isFeedbackShowing = true;
    }

    /**
     * Resumes without checking isVisible, so a hidden view can resume here.
     */
    public void closeFeedback() {
        if (videoView != null && !isMediaControl) {
            videoView.resume();
        }
        isFeedbackShowing = false;
    }

    public void prepare() {
        videoView.prepare();
    }

    /**
     * The player pauses at once; the icon changes go through ThreadUtils.uiExecute.
     */
    public void pause() {
        videoView.pause(false);
        videoView.hideAdExceptionLay();
        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
            }
        }));
    }

    /**
     * Stops the progress loop and restores the idle look with cover, pause icon and time label,
     * then lets subclasses clear their ending state.
     */
    public void reset() {
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        preImageView.setVisibility(VISIBLE);
        pauseImageView.setVisibility(VISIBLE);
        totalTimeTv.setVisibility(VISIBLE);
        noNetTv.setVisibility(GONE);
        resetForEnding();
    }

    /**
     * Unlike reset, the progress loop is not cleared here, and showEndingCard is called instead of
     * resetForEnding.
     */
    public void resetEnding(){
        isStart = false;
        preImageView.setVisibility(VISIBLE);
        pauseImageView.setVisibility(GONE);
        totalTimeTv.setVisibility(GONE);
        noNetTv.setVisibility(GONE);
        showEndingCard();
    }

    /**
     * Empty hooks for subclasses: clearing, starting and showing ending content.
     */
    protected void resetForEnding() {

    }

    protected void startForEnding(){

    }

    protected void showEndingCard() {

    }

    /**
     * Called on completion; subclasses can override it to replace the plain reset.
     */
    protected void resetForCompletion(){
        reset();
    }

    /**
     * Resets the overlays first, then releases the player.
     */
    public void release() {
        reset();
        videoView.release();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns 0 when there is no player view.
     */
    public int getCurrentPosition(){
        if(videoView != null){
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private String previewUrl;

    protected IMediaCallback mediaCallback = new IMediaCallback() {

        @Override
        public void onVideoStart() {
            // Hides all overlays and shows the progress bar; any pending tick is removed first so
            // only one progress loop runs.
            pauseImageView.setVisibility(GONE);
            noNetTv.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            totalTimeTv.setVisibility(GONE);
            loadProgressBar.setVisibility(VISIBLE);
            startForEnding();
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0,1000);
            if (mediaListener != null) {
                // onVideoStart reaches the listener once per cycle and onVideoPlay on every start;
                // isStart is only set when a listener is present.
                if (!isStart) {
                    isStart = true;
                    mediaListener.onVideoStart();
                }
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoNoNetError(int type, int extra, String msg) {
            // State is reset first, then type and message are stored for a later tap on the
            // network label; extra is dropped.
            resetNoNet();
            what = type;
            desc = msg;
        }

        @Override
        public void netWorkReceiver(int netType) {

        }

        @Override
        public void onVideoResume() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noNetTv.setVisibility(GONE);
            totalTimeTv.setVisibility(GONE);
            loadProgressBar.setVisibility(VISIBLE);
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0,1000);
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause(boolean isNetWorkMobile) {
            // Reports the position at the moment of pause; with isNetWorkMobile true the cover and
            // pause icon stay hidden.
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : videoView.getCurrentPosition());
            if (!isNetWorkMobile) {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
            }
            noNetTv.setVisibility(GONE);
            totalTimeTv.setVisibility(VISIBLE);
            loadProgressBar.setVisibility(GONE);
            progressHandler.removeCallbacksAndMessages(null);
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onProgress(long durationMS, long playedMS) {
        }

        @Override
        public void onVideoError(int what, int extra, String msg) {
            // Restores the idle overlays before forwarding what and msg to the listener.
            reset();
            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(what, msg));
            }
        }

        @Override
        public void onBufferingUpdate(int sp) {
            // Buffering value is shown as secondary progress on the same 0 to 100 scale.
            if(loadProgressBar != null){
                loadProgressBar.setSecondaryProgress(sp);
            }

        }

        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onVideoCompletion() {
            // Reports the full duration as played, then resets, fills the bar to 100 and hides it.
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : videoView.getDuration());
            resetForCompletion();
            loadProgressBar.setProgress(100);
            loadProgressBar.setVisibility(GONE);
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void removeCover() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
        }
    };

    /**
     * Cached cover so switching no-image mode off again reuses it instead of reloading.
     */
    private Bitmap mPreviewBitmap = null;

    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // The bitmap is applied through the main-looper handler so the view is touched on the
            // UI thread; onFail leaves the cover empty.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mPreviewBitmap = bitmap;
                    preImageView.setImageBitmap(bitmap);
                }
            }));
        }

        @Override
        public void onFail(String url) {

        }
    };


    @Override
    public void changeNoImageMode(boolean status) {
        // Turning the mode on clears only the image, leaving the background drawable; turning it
        // off loads the cover from local storage on an executor, or reuses the cached bitmap.
        if (status) {
            preImageView.setImageBitmap(null);
        } else {
            if (null == mPreviewBitmap) {
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(DataProcessUtil.getFeedPreImageUrl(adModel, previewUrl), mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(0);
                loadBitmapCallable.setReqWidth(0);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            } else {
                preImageView.setImageBitmap(mPreviewBitmap);
            }
        }
    }

    @Override
    public void changeDarkMode(boolean status) {
        // Only scene type 1 switches between a dark and a light background; other scene types
        // always get the same background whatever status is.
        if (mediaSceneType == 1) {
            if (status) {
                preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
            } else {
                preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
            }
        } else {
            preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(autoStartVideo()){
                start(true);
            }
            // Removes itself after the first call, so auto start is tried only once per attach.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * With immediately true, or with no play condition, startInner runs on the calling thread;
     * otherwise a worker thread checks Wi-Fi, then allowPlay, and on the UI thread either starts
     * playback or shows the traffic tips.
     */
    public void start(boolean immediately) {
        if (immediately) {
            startInner();
        } else {
            if (mPlayCondition == null) {
                startInner();
            } else {
                ThreadUtils.submitOnExecutor(new SafeCallable<String>(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if(NetUtils.isWifiConnected(getContext())){
                            ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    startInner();
                                }
                            }));
                        }else {
                            if (mPlayCondition.allowPlay()) {
                                ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        startInner();
                                    }
                                }));
                            } else {
                                ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNetworkTrafficTips();
                                    }
                                }));
                            }
                        }
                        return "";
                    }
                }));
            }
        }
    }

    /**
     * Goes through the play-condition checks.
     */
    public void start() {
        start(false);
    }
}
