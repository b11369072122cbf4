/*
 * Samples the device's total traffic byte count once a second on the given handler and reports the
 * difference as buffering speed in bytes per second. startTrafficStatics does nothing unless
 * applyParams enabled it and sampling is not already running; it resets the baseline and posts the
 * first sample. Each sample reposts itself while trafficStaticing is true. stopTrafficStatics also
 * cancels the pending sample, whereas resetTrafficStaticing only lets the next sample end the
 * loop.
 */
package com.vivo.playersdk.player.extra;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.TrafficCounter;
import com.vivo.playersdk.model.PlayerParams;

public class TrafficStatics {

    private long lastTotalBytes = 0;
    private boolean trafficStaticing = false;
    private boolean trafficStatEnabled = false;
    private TrafficCounter trafficCounter;
    private TrafficStaticsListener listener;
    private long bufferingSpeed = 0L;
    private Handler handler;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateBufferingSpeed();
        }
    };

    public TrafficStatics(Context context, Handler handler, TrafficStaticsListener listener) {
        this.handler = handler;
        this.trafficCounter = new TrafficCounter(context);
        this.listener = listener;
    }

    private void updateBufferingSpeed() {
        long totalBytes = trafficCounter.getTotalBytes();
        long currentSpeed = totalBytes - lastTotalBytes;
        bufferingSpeed = currentSpeed;
        // The first sample after a start only sets the baseline, because lastTotalBytes was reset
        // to 0; later totals of 50000 then 62000 report 12000 B/s.
        if (lastTotalBytes > 0) {
            LogEx.d("TrafficStatics", "buffering speed: " + bufferingSpeed + "B/s");
            if (listener != null) {
                listener.onBufferingSpeedUpdate(currentSpeed);
            }
        }

        lastTotalBytes = totalBytes;
        // Removing before reposting keeps at most one pending sample on the handler.
        handler.removeCallbacks(updateRunnable);
        if (trafficStaticing) {
            handler.postDelayed(updateRunnable, 1000);
        }
    }

    public void startTrafficStatics() {
        if (trafficStaticing || !trafficStatEnabled) {
            return;
        }

        lastTotalBytes = 0;
        handler.removeCallbacks(updateRunnable);
        handler.post(updateRunnable);

        trafficStaticing = true;
    }

    public void resetTrafficStaticing() {
        LogEx.d("TrafficStatics", "resetIsTrafficStaticing");
        trafficStaticing = false;
    }

    public void stopTrafficStatics() {
        handler.removeCallbacks(updateRunnable);
        trafficStaticing = false;
    }

    public void applyParams(PlayerParams params) {
        if (params == null) {
            return;
        }
        // Only sets the flag; a session already running is not stopped when the flag turns off.
        trafficStatEnabled = params.isOpenTrafficStat();
    }

    public long getBufferingSpeed() {
        return bufferingSpeed;
    }

    public interface TrafficStaticsListener {
        void onBufferingSpeedUpdate(long speed);
    }
}
