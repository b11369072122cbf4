/*
 * A media ad view that plays video through a native ad component rather than a player of its own.
 * The constructor creates the component, checks it and the ad data, adds a cover view to the
 * component's container and subscribes to video click events. bindMediaView later moves the
 * component view into the media container and wires the click, sound and resume callbacks. Mute,
 * unmute, progress and resume go to the component as param updates or direct calls. Pause falls
 * back to the base class when nothing is playing.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.comm.plugin.callback.biz.ClickCallback;
import com.qq.e.comm.plugin.nativeadunified.AdClickListener;

import org.json.JSONObject;

public class VideoAdView extends MediaAdView implements VideoAdDelegate {

    private final NativeAdComponent videoController;
    private final VideoState stateHolder = new VideoState();
    /**
     * Reused for every progress update.
     */
    private final ParamBuilder paramBuilder = new ParamBuilder();
    /**
     * Remembers an explicit pause so that bindMediaView can pause again after rebinding.
     */
    private boolean pausedByUser;
    /**
     * Volatile, so isDestroyed sees the value written by destroy from any thread.
     */
    private volatile boolean destroyed;
    private boolean videoReady;
    private FrameLayout container;
    private final VideoOption videoOption;

    public VideoAdView(Context context,
                       AdContainerInfo container, NativeUnifiedAdData adData,
                       VideoOption option,
                       VideoCoverView.Listener mediaListener, CanvasStrategy canvasStrategy,
                       AdClickListener clickListener,
                       View.OnTouchListener onTouchListener,
                       MediaView mediaView,
                       JSONObject interactParams) {
        super(context, adData, container, option, mediaListener, canvasStrategy,
                clickListener, onTouchListener, mediaView, interactParams);
        // May be null. initVideoView then records error code 7, and mute and unmute fall back to
        // the base class.
        videoController = AdComponentFactory.getInstance()
                .createNativeComponent(context, adData);

        adInfo.setVideoType(3);
        this.videoOption = option;
        initVideoView();
        initPlayer();

    }

    private void initPlayer() {
        // Video click events published for this ad instance are forwarded to the component as an
        // event with an empty name.
        final ClickCallback callback =
                CallbackRegistry.get(adInfo.getInstanceId(),
                        ClickCallback.class);
        callback.videoClickEvent()
                .subscribe(new EventObserver<Void>(this) {
                    @Override
                    public void onEvent(Void param) {
                        if (videoController != null) {
                            videoController.notifyEvent("");
                        }
                    }
                });
    }

    /**
     * Records why video is unavailable: 7 with no component, 8 when the ad has no video, 9 with no
     * container, 10 with no playback control. videoReady becomes true once the first two checks
     * pass, even when code 9 or 10 is set.
     */
    private void initVideoView() {

        if (videoController == null) {
            adInfo.setErrorCode(7);
            return;
        }

        if (!adInfo.hasVideo()) {
            adInfo.setErrorCode(8);
            return;
        }

        videoController.setListener((ComponentView.Listener) null);
        container = videoController.getContainer();
        playbackControl = videoController.getPlaybackControl();
        int code = 0;
        if (container != null && playbackControl != null) {
            coverView = createCoverView();
            container.addView(coverView);
            bindPlaybackControl(playbackControl);
        } else {
            code = (container == null) ? 9 : 10;
            adInfo.setErrorCode(code);
        }
        videoReady = true;
    }

    @Override
    public void bindMediaView(MediaView mediaView) {
        super.bindMediaView(mediaView);
        if (videoController == null) {
            return;
        }
        // The view is detached from any previous parent first, since a view can have only one
        // parent.
        final View target = videoController.getView();
        ViewHelper.removeFromParent(target);

        final FrameLayout.LayoutParams layoutParams = getMediaLayoutParams();
        mediaContainer.addView(target, layoutParams);
        // Posted, so the cover's layout update runs on a later pass of the message loop, after
        // this binding completes.
        mediaContainer.post(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    coverView.updateLayout();
                }
            }
        });
        if (coverView != null) {
            // When the ad is not clickable, the cover gets no listener and is marked not
            // clickable.
            if (clickHandler.isClickable()) {
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickHandler.performClick();
                    }
                });
            } else {
                coverView.setOnClickListener(null);
                coverView.setClickable(false);
            }

        }
        // Sound starts on only when a VideoOption is given and auto-play muting is off. A null
        // option means muted.
        videoController.updateParams(buildAutoPlayParams());
        videoController.setCallback(new AdCallbackAdapter(videoController, adInfo) {

            @Override
            public void onClick(InteractEvent evt, EventParams param) {
                super.onClick(evt, param);
                adListener.onClick(evt);
            }

            // A resume event updates the listener's state and restarts playback.
            @Override
            public void onVideoResume(EventParams param) {
                super.onVideoResume(param);
                adListener.onStateChanged();
                videoController.play();
            }
        });
        // Falls back to the media container when the component has no container.
        FrameLayout music = videoController.getContainer();
        setVideoContainer(music == null ? mediaContainer : music);

        // Reapplies a user pause made before this bind.
        if (pausedByUser) {
            pause(false);
        }
    }

    private JSONObject buildAutoPlayParams() {
        final ParamBuilder paramBuilder = new ParamBuilder()
                .soundOn(
                        videoOption != null && !videoOption.getAutoPlayMuted());
        return paramBuilder.build();
    }


    @Override
    public void destroy() {
        // Teardown order is component, then base view, then this instance's click callback entry.
        // The destroyed flag is set last.
        if (videoController != null) {
            videoController.destroy();
        }
        super.destroy();
        CallbackRegistry.remove(adInfo.getInstanceId(), ClickCallback
                .class);
        destroyed = true;
    }

    @Override
    public boolean usesComponentPlayer() {
        return true;
    }

    @Override
    public void unmute() {
        if (videoController != null) {
            videoController.updateParams(new ParamBuilder()
                    .soundOn(true)
                    .build());
        } else {
            super.unmute();
        }
    }

    @Override
    public void mute() {
        if (videoController != null) {
            videoController.updateParams(new ParamBuilder()
                    .soundOn(false)
                    .build());
        } else {
            super.mute();
        }
    }

    @Override
    public void handleClick() {
        videoController.getClickTarget()
                .performClick();
    }

    @Override
    public void onProgressUpdate(int currentPosition, int total,
                                 int bufferingPercent) {
        super.onProgressUpdate(currentPosition, total, bufferingPercent);
        // Stores the position and total in the shared builder, then sends its built params.
        paramBuilder.progress(currentPosition, total);
        videoController.updateParams(paramBuilder.build());
    }

    @Override
    public void addOverlayView(View view, FrameLayout.LayoutParams params) {
        if (container != null) {
            container.addView(view, params);
        }
    }

    @Override
    public boolean isPlaying() {
        return videoController.isPlaying();
    }

    @Override
    public void pause(boolean autoResume) {
        // Pauses unless this is an auto-resume pause of a video that has ended, which only
        // notifies a state change. Example: autoResume=false always pauses, while autoResume=true
        // pauses only before the video ends.
        if (!autoResume || !videoController.isEnded()) {
            pausedByUser = true;
            // When the component is not playing, the base pause handles it instead.
            if (isPlaying()) {
                videoController.pause();
            } else {
                super.pause(autoResume);
            }
        } else {
            adListener.onStateChanged();
        }

    }

    @Override
    public void resume() {
        pausedByUser = false;
        videoController.play();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isVideoReady() {
        return videoReady;
    }

    @Override
    public VideoState getVideoState() {
        return stateHolder;
    }
}
