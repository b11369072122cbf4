/*
 * Serves as a debug callback for the unified monitor and as a factory that builds and starts one.
 * createMonitor turns debug mode on in both the config and the callback, so cover and video
 * anomalies are logged and shown as short centered toasts. The other anomaly callbacks ignore
 * their results. showToastAndLog does nothing when debug mode is off, and it posts the toast to
 * the main looper so it can be called from any thread.
 */
package com.vivo.playengine.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.monitor.detectresult.AudioAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.AvSyncAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.CoverDetectResult;
import com.vivo.playengine.monitor.detectresult.MultiplePlayersDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoSourceAnomalyDetectResult;

public class VideoMonitorUtil implements UnifiedVideoMonitor.UnifiedMonitorCallback {
    private static final String TAG = "VideoMonitorUtil";

    private final Context context;
    private final boolean isDebugMode;

    public VideoMonitorUtil(Context context, boolean isDebugMode) {
        this.context = context;
        this.isDebugMode = isDebugMode;
    }

    public static UnifiedVideoMonitor createMonitor(
            IRealPlayer engine,
            ExoPlayer player,
            TextureView textureView,
            Context context,
            String videoUuid) {
        // Debug mode is hard-set here, whatever the caller's own setting is.
        MonitorConfig config = new MonitorConfig.Builder()
                .setIsDebugMode(true)
                .build();

        UnifiedVideoMonitor monitor = new UnifiedVideoMonitor(videoUuid, engine, player, textureView,
                context, config, new VideoMonitorUtil(context, true));
        // Monitoring is already running when the monitor is returned.
        monitor.startMonitoring();
        return monitor;
    }

    private void showToastAndLog(String msg) {
        if (!isDebugMode) {
            return;
        }

        MonitorLogUtils.w(TAG, msg);
        if (context != null) {
            // A toast needs a looper thread, so posting to the main looper lets detector threads
            // call this method.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // The toast is built from the application context rather than the stored
                    // context.
                    Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    MonitorLogUtils.e(TAG, "显示Toast失败: " + e.getMessage());
                }
            });

        }
    }

    /**
     * Multiple-player, video source, AV-sync and audio results are accepted and dropped.
     */
    @Override
    public void onMultiplePlayersDetected(MultiplePlayersDetectResult result) {
    }
    @Override
    public void onVideoSourceAnomaly(VideoSourceAnomalyDetectResult result) {
    }
    @Override
    public void onAVSyncAnomaly(AvSyncAnomalyDetectResult result) {
    }

    @Override
    public void onAudioAnomaly(AudioAnomalyDetectResult result) {
    }

    @Override
    public void onCoverOverlay(@NonNull CoverDetectResult result) {
        showToastAndLog("封面遮挡: " + result);
    }

    @Override
    public void onVideoAnomaly(VideoAnomalyDetectResult result) {
        // The type and description are passed as format arguments, so a '%' in the
        // description is not read as part of the pattern.
        showToastAndLog(String.format("视频异常%s, %s", result.type, result.description));
    }

    @Override
    public boolean shouldLogDetails() {
        // Detail logging follows the same debug flag as the toasts.
        return isDebugMode;
    }

    private ExoPlayer getExoPlayer() {
        return null;
    }
    private IRealPlayer getPlayerEngine() {
        return null;
    }
    private TextureView getTextureView() {
        return null;
    }
}
