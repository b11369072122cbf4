package com.quadedor.vv.small.fullplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps the brightness and volume panel of the full-screen player: the panel shows while the
 * icons or the vertical bars are touched and hides a while after the last touch, or at once when
 * the player area is touched.
 */
public class PlayerTracker {
    /** How long the panel stays after the last touch. */
    private static final long HIDE_DELAY_MS = 3000L;

    private static final PlayerTracker INSTANCE = new PlayerTracker();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hidePanel;

    private View brightAndVolumeLayout;
    private View seekBarLayout;
    private View brightnessView;
    private View volumeView;
    private ImageView volumeIcon;

    public static PlayerTracker getInstance() {
        return INSTANCE;
    }

    public void setBrightAndVolumeLayout(View layout) {
        brightAndVolumeLayout = layout;
    }

    public void setSeekBarLayout(View layout) {
        seekBarLayout = layout;
    }

    public void setBrightnessView(View view) {
        brightnessView = view;
    }

    public void setVolumeView(View view) {
        volumeView = view;
    }

    public void setVolumeIcon(ImageView icon) {
        volumeIcon = icon;
    }

    /** The volume icon the shown volume view belongs to. */
    public void bindVolumeIcon(ImageView icon) {
        volumeIcon = icon;
    }

    /** A brightness or volume icon was touched: the panel stays for another full delay. */
    public void onIconTouch() {
        scheduleHide();
    }

    /** A vertical bar was touched or dragged. */
    public void onTouched() {
        scheduleHide();
    }

    /** A drag of a bar has ended. */
    public void onStopTracking() {
        scheduleHide();
    }

    /** The player area was touched: the panel goes at once. */
    public void stopTracking() {
        handler.removeCallbacks(hideTask);
        hidePanel();
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY_MS);
    }

    private void hidePanel() {
        setGone(seekBarLayout);
        setGone(brightnessView);
        setGone(volumeView);
    }

    private static void setGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
