/*
 * Builds a list-feed video ad card with a title on top and a rounded container below it. The
 * container stacks the video, a preview image, a placeholder, a pause icon, a no-network hint, a
 * mute toggle and, for app ads only, an ending card; under it sits a bar with the source name, an
 * optional app name, an action button and a dislike area. The host drives playback through
 * prepare, resume and pause. When a PlayCondition is set, resume checks the network on a
 * background executor and then starts play or shows traffic tips back on the UI thread. VVideoView
 * reports back through mediaCallback, which switches which overlays are visible and forwards
 * events to the MediaListener. State shared across these paths includes the mute flag, the dislike
 * flag that blocks starting, the last no-network error and the cached preview bitmap.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.IMediaCallback;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.ads.unified.nativead.view.video.VVideoView;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.FontSizeLimitUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.concurrent.Callable;

public class ListVideoView extends BaseNativeListChildView {
    /**
     * Returned by getVideoUrl and compared with the saved last-played URL in getLastProgress, so a
     * resume position is only reused for this exact URL.
     */
    private String realVideoUrl;
    private TextView titleTextView;
    private ImageView closeButton;
    private ImageView muteImageView;
    private TextView dspNameTextView;
    private TextView appNameTextView;
    /**
     * Set by showDislikeView and cleared by closeDislikeView; while it is true, startInner returns
     * without touching the video.
     */
    private boolean isFeedbackShowing = false;
    private VVideoView videoView;
    /**
     * Written both by the mute button click and by onVideoStart, and it always mirrors the state
     * last pushed to videoView.setMute.
     */
    private volatile boolean isMute = false;
    private BaseRoundImageView preImageView;
    /**
     * Cached after the first successful preview load so later setResource calls reuse it instead
     * of submitting another load task.
     */
    private Bitmap mPreViewBitmap = null;
    private BaseRoundImageView noImageView;
    private ImageView pauseImageView;

    private TextView button;
    private final TextView noNetTv;
    /**
     * Together with desc, this holds the last no-network error from onVideoNoNetError until the
     * user taps the hint, when both go to the listener.
     */
    private int what;
    private String desc;
    private MediaListener mediaListener;
    private boolean isApp;
    /**
     * When null, resume starts playback at once with no network check.
     */
    private PlayCondition mPlayCondition;
    /**
     * Only created for app ads, so it stays null otherwise and every use below null-checks it.
     */
    private ListEndingCardView listEndingCardView;

    private String preViewUrl;

    public ListVideoView(Context context, ADModel adModel, boolean isApp, String title, String appname,
                         String dspName, String videoUrl, String endingTitle, String endingdesc, PlayCondition playCondition, String preViewUrl) {

        super(context, isApp, adModel);
        realVideoUrl = videoUrl;
        this.isApp = isApp;
        mPlayCondition = playCondition;
        this.preViewUrl = preViewUrl;


        FrameLayout.LayoutParams selfRp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout rootRelativeLayout = new RelativeLayout(context);
        addView(rootRelativeLayout, selfRp);

        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 312),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleTextViewParams.topMargin = DensityUtils.dp2px(context, 12);
        titleTextView = new TextView(getContext());
        titleTextView.setText(title);
        titleTextView.setId(R.id.list_title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        rootRelativeLayout.addView(titleTextView, titleTextViewParams);

        RelativeLayout.LayoutParams flVideoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flVideoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title's id is set before this rule, so the video container is anchored below it.
        flVideoParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        flVideoParams.topMargin = DensityUtils.dp2px(context, 6);
        // Children added to this container later draw on top of earlier ones: video, preview,
        // placeholder, pause icon, no-network hint, mute button, then the ending card.
        WHFrameLayout flContainer = new WHFrameLayout(getContext());
        flContainer.setRoundRadius(DensityUtils.dp2px(context, 6));
        flContainer.setId(R.id.list_video_layout);
        rootRelativeLayout.addView(flContainer, flVideoParams);

        FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoViewParams.gravity = Gravity.CENTER;

        // The video starts GONE and only shows after setResource or onVideoStart; the path is set
        // now but preparing waits for prepare or resume.
        videoView = new VVideoView(context, null, adModel, false, mPlayCondition);
        videoView.setMediaCallback(mediaCallback);
        videoView.setVideoPath(videoUrl, adModel.getPositionID(), adModel.getReqId());
        videoView.setVisibility(GONE);
        flContainer.addView(videoView, videoViewParams);

        FrameLayout.LayoutParams preViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        preImageView = new BaseRoundImageView(context);
        preImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preImageView.setVisibility(GONE);
        flContainer.addView(preImageView, preViewParams);

        FrameLayout.LayoutParams noImageViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        noImageViewParams.gravity = Gravity.CENTER;
        noImageView = new BaseRoundImageView(getContext());
        noImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        // The placeholder has no visibility set, so it covers the video until setResource, a
        // start, a resume or a completion hides it.
        flContainer.addView(noImageView, noImageViewParams);

        FrameLayout.LayoutParams pauseImageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pauseImageViewParams.gravity = Gravity.CENTER;
        pauseImageView = new ImageView(context);
        pauseImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        // The pause icon is visible from the start and is hidden once playback starts or resumes.
        pauseImageView.setVisibility(VISIBLE);
        flContainer.addView(pauseImageView, pauseImageViewParams);

        RelativeLayout.LayoutParams noNetParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noNetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        noNetTv = new TextView(context);
        noNetTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_no_net_drawable));
        // Stays hidden until onVideoNoNetError, so the click below can only happen after what and
        // desc are stored.
        noNetTv.setVisibility(GONE);
        noNetTv.setText("连接网络");
        noNetTv.setPadding(DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        noNetTv.setTextColor(getResources().getColor(R.color.Write));
        flContainer.addView(noNetTv, noNetParams);

        // Forwards the stored error to the listener only when one is set; a tap with no listener
        // does nothing.
        noNetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }
        });

        FrameLayout.LayoutParams muteImageViewParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 24),
                DensityUtils.dp2px(context, 24));
        muteImageViewParams.gravity = Gravity.RIGHT;
        muteImageViewParams.topMargin = DensityUtils.dp2px(context, 8);
        muteImageViewParams.rightMargin = DensityUtils.dp2px(context, 8);
        muteImageView = new ImageView(context);
        muteImageView.setPadding(DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 5));
        muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
        muteImageView.setBackground(getResources().getDrawable(R.drawable.video_bg_circle));
        // Flips the flag and the player together; the icon shows the state after the tap, silent
        // when muted and no-silent when sound is on.
        muteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMute) {
                    isMute = false;
                    videoView.setMute(false);
                    muteImageView.setImageResource(R.drawable.vivo_ad_list_no_silent_icon);
                } else {
                    isMute = true;
                    videoView.setMute(true);
                    muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
                }
            }
        });
        // Hidden until onVideoStart shows it, and hidden again by recovery and pause.
        muteImageView.setVisibility(GONE);
        flContainer.addView(muteImageView, muteImageViewParams);

        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 30));
        // Puts the bottom bar under the video container by its id, so the container id must be set
        // before this rule.
        bottomLayoutParams.addRule(RelativeLayout.BELOW, flContainer.getId());
        bottomLayoutParams.bottomMargin = DensityUtils.dp2px(context, 6);

        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootRelativeLayout.addView(bottomLayout, bottomLayoutParams);

        RelativeLayout.LayoutParams dspTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dspTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameTextView.setAlpha(0.6f);
        bottomLayout.addView(dspNameTextView, dspTextViewParams);

        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 19),
                DensityUtils.dp2px(context, 24));
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A 19x24dp frame around the dislike icon widens the touch target, and its taps go to the
        // inherited onCloseClick.
        FrameLayout clickArea = new FrameLayout(getContext());
        clickArea.setId(R.id.list_close_button);
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });
        bottomLayout.addView(clickArea, closeButtonLayoutParams);

        FrameLayout.LayoutParams closeImageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeImageLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeImageLayoutParams.rightMargin = 0;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        clickArea.addView(closeButton, closeImageLayoutParams);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The button sits left of the dislike area; for app ads, the app name is then fitted
        // between the source name and this button.
        buttonParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        buttonParams.rightMargin = DensityUtils.dp2px(context, 19);
        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        button.setTextColor(Color.parseColor("#456FFF"));
        bottomLayout.addView(button, buttonParams);

        // The app name is only built for app ads, which leaves appNameTextView null otherwise;
        // changeDarkMode checks for that.
        if (isApp) {
            RelativeLayout.LayoutParams appNameTextViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            appNameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            appNameTextViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            appNameTextViewParams.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            appNameTextViewParams.leftMargin = DensityUtils.dp2px(context, 15);
            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appname);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setAlpha(0.6f);
            bottomLayout.addView(appNameTextView, appNameTextViewParams);
            FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), appNameTextView, 7);
        }

        // Kept INVISIBLE until onVideoCompletion shows it, and resume hides it again.
        if (isApp) {
            FrameLayout.LayoutParams endingLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            listEndingCardView = new ListEndingCardView(context, endingTitle, appname, endingdesc, adModel);
            listEndingCardView.setVisibility(INVISIBLE);
            flContainer.addView(listEndingCardView, endingLayoutParams);
        }

        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);
        // Must run after all views exist, since it sets colors on the title, placeholder, dislike
        // icon and text views using the inherited isDarkMode flag.
        changeDarkMode(isDarkMode);

        // When the player shows its traffic tips, the pause icon and preview are hidden so they do
        // not cover the tips.
        videoView.setNetworkTrafficTipsListener(new VVideoView.NetworkTrafficTipsListener() {
            @Override
            public void onShowedNetworkTrafficTips() {
                pauseImageView.setVisibility(GONE);
                preImageView.setVisibility(GONE);
            }
        });

    }

    /**
     * Returns the saved position only if the stored URL equals realVideoUrl, and 0 otherwise,
     * including when the URL is empty. Example: stored URL equal to realVideoUrl with progress
     * 5000 gives 5000; a different stored URL gives 0.
     */
    private int getLastProgress() {
        if (!TextUtils.isEmpty(realVideoUrl)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
            String lastPlayVideo = sharedPreferences.getString("last_play_video_url", "");
            if (realVideoUrl.equals(lastPlayVideo)) {
                return sharedPreferences.getInt("last_play_video_progress", 0);
            }
        }
        return 0;
    }

    /**
     * Must run on the UI thread; resume reaches it directly or through uiExecute, and it is
     * skipped while the dislike view is shown.
     */
    private void startInner() {
        if (isFeedbackShowing) return;

        int lastProgress = getLastProgress();
        // Clears any earlier exception layout so it does not stay over the new playback.
        videoView.hideAdExceptionLay();
        // A player that still needs preparing is prepared at the saved position, then started and
        // resumed; a prepared one is just started.
        if (videoView.needPrepare()) {
            videoView.prepare(lastProgress);
            videoView.startPlay();
            videoView.resume();
        } else {
            videoView.startPlay();
        }
    }

    @Override
    public void changeDarkMode(boolean open) {

        // appNameTextView exists only for app ads, so it is null-checked in both branches.
        if (open) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            noImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            noImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }

        }
        // Applies the inherited bottom-line styling with the same dark-mode flag.
        setBottomLine(open);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing false makes recovery show the pause icon as well as the preview after the player
        // pauses.
        recovery(false);
    }

    @Override
    public void changeNoImageMode() {
        // Prepares and then pauses the player, hides the video and the preview, and shows the
        // placeholder with the pause icon.
        preImageView.setVisibility(GONE);
        videoView.prepare();
        videoView.pause(false);
        videoView.setVisibility(GONE);
        muteImageView.setVisibility(GONE);
        pauseImageView.setVisibility(VISIBLE);
        noImageView.setVisibility(VISIBLE);
    }

    @Override
    public boolean isEndingCardView() {
        return true;
    }

    @Override
    public View getEndingCardView() {
        // Null for non-app ads, because the ending card is only created when isApp is true.
        return listEndingCardView;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    /**
     * Receives the preview load result, which may come off the UI thread, so onSuccess posts to
     * the inherited mUIHandler before touching views. onFail leaves mPreViewBitmap null, so the
     * next setResource tries the load again.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String path) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mPreViewBitmap = bitmap;
                    preImageView.setImageBitmap(bitmap);
                }
            }));
        }

        @Override
        public void onFail(String errorMsg) {

        }
    };

    /**
     * Registered on videoView in the constructor; each handler below maps a player event to
     * overlay visibility and listener calls.
     */
    protected IMediaCallback mediaCallback = new IMediaCallback() {
        @Override
        public void onVideoError(int what, int extra, String desc) {
            if (mediaListener != null) {
                AdError mAdError = new AdError(what, desc);
                mediaListener.onVideoError(mAdError);
            }
        }

        @Override
        public void netWorkReceiver(int state) {

        }

        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onVideoStart() {
            // Each start forces mute on and resets the icon, whatever the user chose before.
            videoView.setMute(true);
            muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
            isMute = true;

            // Shows the video and mute button and hides every cover, then tells the listener both
            // start and play.
            videoView.setVisibility(VISIBLE);
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
            noNetTv.setVisibility(GONE);
            muteImageView.setVisibility(VISIBLE);
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause(boolean isManual) {
            // Manual pauses leave the overlays as they are; other pauses bring back the pause icon
            // and the preview.
            if (!isManual) {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
            }
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoCompletion() {
            // Hides the covers and shows the ending card when present, then calls recovery(isApp),
            // so app ads do not get the pause icon back.
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
            if (listEndingCardView != null) {
                listEndingCardView.setVisibility(VISIBLE);
            }
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }

            recovery(isApp);
        }

        @Override
        public void onProgress(long progress, long playTime) {

        }

        // The error is stored here and the no-network hint is shown. It is sent to the listener
        // when the user taps the no-network hint.
        @Override
        public void onVideoNoNetError(int what, int extra, String desc) {
            // Stores the error for the hint's click handler instead of passing it to the listener
            // now.
            ListVideoView.this.what = what;
            ListVideoView.this.desc = desc;
            noNetTv.setVisibility(VISIBLE);
        }

        @Override
        public void removeCover() {

            // Hides the covering overlays only, and leaves mute and the listener alone.
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }
    };

    /**
     * Pauses the player, shows the preview, hides the mute button, and shows the pause icon only
     * when isApp is false.
     */
    public void recovery(boolean isApp) {
        if (!isApp) {
            pauseImageView.setVisibility(VISIBLE);
        }
        preImageView.setVisibility(VISIBLE);
        videoView.pause(false);
        muteImageView.setVisibility(GONE);
    }

    @Override
    public void resume() {
        //disable adEndcardView
        if (listEndingCardView != null && listEndingCardView.getVisibility() == VISIBLE) {
            listEndingCardView.setVisibility(GONE);
        }

        // With no condition, playback starts at once on the calling thread.
        if (mPlayCondition == null) {
            startInner();
        } else {
            // The Wi-Fi check runs on the executor and each outcome posts back to the UI thread.
            // On Wi-Fi, or when allowPlay is true, playback starts; otherwise the traffic tips are
            // shown. The returned empty string is not used.
            ThreadUtils.submitOnExecutor(new SafeCallable<>(new Callable() {
                @Override
                public Object call() {
                    if (NetUtils.isWifiConnected(getContext())) {
                        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                startInner();
                            }
                        }));
                    } else {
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

    @Override
    public void prepare() {
        videoView.prepare();
    }

    @Override
    public void pause() {
        // The player pauses at once, while the overlay changes are posted to the UI thread.
        videoView.pause(false);
        videoView.hideAdExceptionLay();

        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
                muteImageView.setVisibility(GONE);
            }
        }));

    }

    @Override
    public void destroy() {
        super.destroy();
        // The base class is destroyed first, then the player is released.
        videoView.release();
    }

    @Override
    public String getVideoUrl() {
        return realVideoUrl;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setButton() {
        updateButton(button);
    }

    @Override
    public TextView getButton() {
        return button;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        // Null for non-app ads, which have no ending card.
        return listEndingCardView != null ? listEndingCardView.getEndingCardDownloadView() : null;
    }

    @Override
    public void setScreenOn(boolean screenOn) {
        if (videoView != null) {
            videoView.setScreenOn(screenOn);
        }
    }


    @Override
    public void showDislikeView() {
        // Pausing and setting the flag together stop resume from restarting play behind the
        // dislike view.
        if (videoView != null) {
            videoView.pause(false);
        }
        isFeedbackShowing = true;
    }

    @Override
    public void closeDislikeView() {
        if (videoView != null) {
            // Resumes the player directly instead of going through startInner, so this path has no
            // saved-position or network check.
            videoView.resume();
        }
        isFeedbackShowing = false;
    }

    @Override
    public void showNetworkTrafficTips() {
        if (videoView != null) {
            videoView.showNetworkTrafficTips();
        }
    }

    /**
     * Reuses the cached preview if there is one; otherwise it submits a load restricted to local
     * data, whose result comes back through mLoadBitmapCallback.
     */
    @Override
    public void setResource() {
        super.setResource();
        if (mPreViewBitmap == null) {
            LoadBitmapCallable task = new LoadBitmapCallable(preViewUrl, mLoadBitmapCallback);
            task.setOnlyLocalLoad(true);
            task.setNeedAlpha(true);
            task.setReqHeight(0);
            task.setReqWidth(0);
            task.setSpared(false);
            task.setNativeExpress(true);
            ThreadUtils.submitOnExecutor(task);
        } else {
            preImageView.setImageBitmap(mPreViewBitmap);
        }
        // The preview is added above the video, so it covers the video until onVideoStart or a
        // resume hides it; the placeholder is hidden here.
        preImageView.setVisibility(VISIBLE);
        videoView.setVisibility(VISIBLE);
        noImageView.setVisibility(GONE);
    }
}
