/*
 * Hosts an ad in an activity locked to portrait with a transparent window. onAfterCreate reads an
 * id from the intent, looks up the request info and reporter that were registered under it, and
 * builds an ad component whose view becomes the content. It then starts a progress timer, picks a
 * video source, and installs callbacks. Any missing piece reports failure stat 9140021 with reason
 * 1, 2 or 3 and closes at once. Clicks, video completion, video errors and the back key all end in
 * finishAd. The finished flag ensures that finishAd and onDestroy tear down only once.
 */
package com.qq.ads.comm.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.ACTD;

import java.io.File;

public class AdActivityDelegate implements ACTD {

    private static final String TAG = "kr";

    private final Activity activity;
    /**
     * One builder instance is reused for every timer tick, while one-shot updates elsewhere use
     * fresh builders.
     */
    private final ParamBuilder paramBuilder = new ParamBuilder();
    private AdComponent adController;

    /**
     * Starts true. The mute button toggles it and the volume observer sets it, and applyMute
     * pushes it to the component.
     */
    private boolean soundOn = true;
    private String objectId;
    private AdRequestInfo adRequestInfo;
    private FrameLayout frameLayout;
    /**
     * Set by the first finishAd call, so teardown runs once and onDestroy can skip work already
     * done.
     */
    private boolean finished;
    private PlaybackControl player;
    private BizInfo bizInfo;
    private ProgressTimer refreshController;
    private AdEventReporter reporter;
    private VolumeObserver volumeObserver;

    public AdActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        //竖屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = activity.getIntent();
        objectId = intent.getStringExtra("objectId");
        // An absent or empty id ends the activity at once and reports failure reason 1. Reasons 2
        // and 3 below mark the later bail-outs.
        if (TextUtils.isEmpty(objectId)) {
            finishAd();
            StatReporter.reportFailure(9140021, null, 1);
            return;
        }
        // A holder missing from the registry under objectId is treated as missing data.
        AdObjectHolder ot = ObjectRegistry.get(objectId, AdObjectHolder.class);
        adRequestInfo = ot == null ? null : ot.getAdRequestInfo();
        reporter = ot == null ? null : ot.getReporter();
        if (adRequestInfo == null || reporter == null) {
            //非法参数，直接关闭
            finishAd();
            StatReporter.reportFailure(9140021, null, 2);
            return;
        }

        bizInfo = BizInfo.from(adRequestInfo);
        Window window = activity.getWindow();
        if (window != null) {//设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        frameLayout = new FrameLayout(activity);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        // The factory may return null or a component without a view. Both cases report close code
        // 3, then finish.
        adController = AdComponentFactory.getInstance()
                .createComponent(activity, adRequestInfo);
        if (adController == null || adController.getView() == null) {
            reporter.onClose(3);
            finishAd();
            StatReporter.reportFailure(9140021, null, 3);
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(adController.getView(), layoutParams);

        // Startup order is timer, then video source and volume wiring, then callbacks. All three
        // use adController and adRequestInfo, which are set above.
        setupRefresh();
        loadAdContent();
        setupCallbacks();


    }

    /**
     * Each timer tick pushes the current position to the component twice: through setPosition and
     * as an updated param object.
     */
    private void setupRefresh() {
        refreshController = new ProgressTimer(adRequestInfo);
        ProgressCallback noticeCallback = new ProgressCallback() {
            @Override
            public void onProgress(long currentPosition) {
                adController.setPosition(currentPosition);
                adController.updateParams(paramBuilder.position(currentPosition)
                        .build());
            }
        };
        refreshController.start(noticeCallback, true);
    }

    /**
     * Does nothing for requests without video. Otherwise it reports the chosen source via stat
     * 9140022: 1 for a cached file, 2 for the proxy URL after queueing a download, and 3 when that
     * URL is empty and the raw ad URL is used. Example: no cache and an empty proxy URL give
     * from=3 and the raw URL.
     */
    private void loadAdContent() {
        if (!adRequestInfo.hasVideo()) {
            return;
        }
        adController.setListener((ComponentView.Listener) null);
        // Kept for onResume and onPause. It stays null for non-video ads, which makes those calls
        // no-ops.
        player = adController.getPlaybackControl();
        String adUrl = adRequestInfo.getVideoUrl();
        int from = 1;
        File adFile = VideoCache.getCachedFile(adRequestInfo);
        String url;
        if (adFile != null) {
            url = adFile.getAbsolutePath();
            from = 1;
        } else {
            downloadVideo(adUrl);
            from = 2;
            url = VideoProxy.getInstance().getProxyUrl(adUrl);
        }
        if (TextUtils.isEmpty(url)) {
            from = 3;
            url = adUrl;
        }

        StatReporter.report(9140022, null, from);
        adController.updateParams(new ParamBuilder()
                .url(url)
                .soundOn(soundOn)
                .build());

        // A volume of 0 turns sound off and any positive level turns it on, replacing the mute
        // button's last toggle.
        volumeObserver = new VolumeObserver(new VolumeObserver.Listener() {
            @Override
            public void onVolumeChanged(float percent) {
                soundOn = percent > 0;
                applyMute();
            }
        });

        // The observer is registered with the view's context only while the component view is
        // attached, so detaching the view stops volume callbacks.
        adController.getView()
                .addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (volumeObserver != null) {
                            volumeObserver.register(v.getContext());
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (volumeObserver != null) {
                            volumeObserver.unregister(v.getContext());
                        }
                    }
                });

    }

    /**
     * The first call finishes the activity, drops the holder registered under objectId, destroys
     * the component and stops the timer. Later calls return at once. The null checks cover calls
     * made before those objects exist.
     */
    private void finishAd() {
        if (finished) {
            return;
        }
        finished = true;
        activity.finish();

        ObjectRegistry.remove(objectId, AdObjectHolder.class);

        if (adController != null) {
            adController.destroy();
        }
        if (refreshController != null) {
            refreshController.stop();
        }
    }

    /**
     * A click, a completed video or a video error each closes the ad after the adapter's own
     * handling runs via super. Completion and error both report close code 1.
     */
    private void setupCallbacks() {
        adController.setCallback(new AdCallbackAdapter(adController, adRequestInfo) {
            @Override
            public void onClick(InteractEvent interactEvent, EventParams params) {
                super.onClick(interactEvent, params);
                reporter.onClick();
                finishAd();
            }

            @Override
            public void onMuteClick() {
                super.onMuteClick();
                // Toggles from the current state, which the volume observer may have set rather
                // than the button.
                soundOn = !soundOn;
                applyMute();
            }

            @Override
            public void onVideoComplete(EventParams params) {
                super.onVideoComplete(params);
                reporter.onClose(1);
                finishAd();
            }

            @Override
            public void onVideoError(EventParams params) {
                super.onVideoError(params);
                reporter.onClose(1);
                finishAd();
            }

        });

    }

    /**
     * Sends only the sound flag, in a fresh param object.
     */
    private void applyMute() {
        adController.updateParams(new ParamBuilder()
                .soundOn(soundOn)
                .build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBackPressed() {
        // The reporter is null when onAfterCreate bailed out before reading it. Back then still
        // finishes but skips close code 2.
        if (reporter != null) {
            reporter.onClose(2);
        }
        finishAd();
    }

    @Override
    public void onDestroy() {
        if (finished) {
            return;
        }
        if (adController != null) {
            adController.destroy();
        }
        if (refreshController != null) {
            refreshController.stop();
        }
    }

    /**
     * Queues a silent download at priority 1.0 into the app video directory, using VideoCache's
     * file name for the URL. The download is tagged with the ad id and biz info, and no completion
     * callback is passed.
     */
    private void downloadVideo(String url) {
        DownloadRequest request =
                new DownloadRequest.Builder()
                        .setPriority(1.0)
                        .setUrl(url)
                        .setFileName(VideoCache.getFileName(url))
                        .setDirectory(AppContext2.getVideoDir())
                        .setSilent(true)
                        .setReportParams(ReportParams.create(null, adRequestInfo.getAdId()))
                        .setBizInfo(bizInfo)
                        .build();
        VideoDownloader.getInstance()
                .enqueue(request, null, false);
    }
}
