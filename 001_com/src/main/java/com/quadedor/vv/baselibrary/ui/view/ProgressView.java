/*
 * Steps the media volume up or down by one notch per call and shows the new level on a thin
 * horizontal bar pinned to the top of the decor view. The constructor attaches the bar once,
 * hidden. Both key handlers go through one shared adjust routine, which restarts a 1.5 s hide
 * countdown. Call release when the page goes away, so the bar is detached and no hide is pending.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The volume bar of a page that handles the volume keys itself: each key press moves the media
 * volume one step and shows the new level as a thin bar at the top of the window for a moment.
 */
public class ProgressView {
    private static final long HIDE_DELAY_MS = 1500L;
    private static final int BAR_HEIGHT_DP = 3;

    private final AudioManager audioManager;
    private final ViewGroup decorView;
    private final ProgressBar progressBar;
    private final Runnable hideTask;

    public ProgressView(Context context, View decorView) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // When the decor view is not a ViewGroup, the bar is never attached; adjust still changes
        // the volume and updates the detached bar.
        this.decorView = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        // One shared Runnable instance, so removeCallbacks can cancel a hide that is already
        // queued.
        hideTask = () -> progressBar.setVisibility(View.GONE);
        if (this.decorView != null) {
            // The cast truncates: 3 dp at density 2.75 gives 8.25, so 8 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_HEIGHT_DP,
                    context.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
            this.decorView.addView(progressBar, params);
        }
    }

    public void onVolumeUp() {
        adjust(AudioManager.ADJUST_RAISE);
    }

    public void onVolumeDown() {
        adjust(AudioManager.ADJUST_LOWER);
    }

    private void adjust(int direction) {
        // Without the audio service, key presses do nothing.
        if (audioManager == null) {
            return;
        }
        // Flags 0 means the system volume panel is not shown; this bar stands in for it.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        // The max is set before the progress, so the new level is not clamped by an older max.
        progressBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        progressBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        progressBar.setVisibility(View.VISIBLE);
        // Cancelling before reposting restarts the countdown on each press, so the bar stays up
        // while the key repeats.
        progressBar.removeCallbacks(hideTask);
        progressBar.postDelayed(hideTask, HIDE_DELAY_MS);
    }

    /** Takes the bar off the window. */
    public void release() {
        // Cancels the pending hide first, so it does not run on a bar that is no longer in the
        // window.
        progressBar.removeCallbacks(hideTask);
        if (decorView != null) {
            decorView.removeView(progressBar);
        }
    }
}
