/*
 * Estimates scrolling smoothness for one tracked activity from per-frame vsync data and reports it
 * per scene. registerActivity reads the display refresh rate and attaches a frame-metrics listener
 * whose callbacks run on a shared background thread. While isTracing is set, each frame's vsync
 * delay becomes a skipped-frame count, and recordFrame folds it into fps samples kept in
 * frameRateSparse. startTracing resets the samples for a scene; stopTracing counts samples below
 * the refresh rate, reports totals, drop share and duration, then clears them. Each scene is
 * reported at most ten times per instance.
 */
package com.quadedor.news.report.trace;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.FrameMetrics;
import android.view.Window;
import android.view.Window.OnFrameMetricsAvailableListener;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.annotations.SerializedName;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.report.KnReporter;

import app.log4.LogUtil2;

public class KNSlideTracer {

    /**
     * Minimum span of accumulated frame time, in ms, that closes one fps sample: 8 at 120 Hz or
     * more, otherwise 16.
     */
    private long sampleDuration;
    private int sampleIndex;
    /**
     * Running totals of frame time in ms and frames seen are never reset, so each sample is
     * measured as the difference from the last* baseline values.
     */
    private long totalFrameTime = 0L;
    private long frameCount = 0L;
    private long lastTotalFrameTime = 0L;
    private long lastFrameCount = 0L;
    private float refreshRate = 0.0f;
    /**
     * Expected nanoseconds per frame, 1e9 / refreshRate; about 16,666,667 at 60 Hz.
     */
    private float frameIntervalNs = 0.0f;

    private WeakReference<Activity> mActivityRef;

    private HandlerThread handlerThread;

    private boolean isTracing = false;
    private long startTimeMs;
    /**
     * Listeners keyed by activity hashCode, so register and unregister use the same instance.
     */
    private final SparseArray<OnFrameMetricsAvailableListener> listenerMap = new SparseArray<>();
    /**
     * Fps samples keyed by sample index. recordFrame writes them on the tracer thread while start,
     * stop and unregister read or clear them on the caller's thread, hence the synchronized
     * blocks.
     */
    private final SparseIntArray frameRateSparse = new SparseIntArray();

    /**
     * Reports sent per scene; reaching ten blocks further sessions for that scene.
     */
    private final Map<String, Integer> sceneCountMap = new HashMap<>();

    private String currentScene;

    private static volatile KNSlideTracer instance;

    public static KNSlideTracer getInstance() {
        if (instance == null) {
            synchronized (KNSlideTracer.class) {
                if (instance == null) {
                    instance = new KNSlideTracer();
                }
            }
        }

        return instance;
    }

    /**
     * Maps slide scene names to report codes; empty, null or unknown names give SCENE_NONE (-1).
     */
    private int getSlideScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return KNSlideTracer.SlideScene.SCENE_NONE;
        }

        int result;
        switch (scene) {
            case "scene_uploader":
                result = KNSlideTracer.SlideScene.SCENE_UPLOADER;

                break;
            case "scene_comment":
                result = KNSlideTracer.SlideScene.SCENE_COMMENT;

                break;
            case "scene_feeds":
                result = KNSlideTracer.SlideScene.SCENE_FEEDS;

                break;
            case "scene_topic":
                result = KNSlideTracer.SlideScene.SCENE_TOPIC;

                break;
            case "scene_double":
                result = KNSlideTracer.SlideScene.SCENE_DOUBLE;

                break;
            default:
                result = KNSlideTracer.SlideScene.SCENE_NONE;

                break;
        }

        return result;
    }

    /**
     * True only for an Activity whose hashCode matches the tracked one; a cleared or never-set
     * reference gives false.
     */
    private boolean isActivityValid(Context context) {
        if (context == null) {
            return false;
        }

        if (!(context instanceof Activity)) {
            return false;
        }

        if (mActivityRef == null) {
            return false;
        }

        Activity activity = mActivityRef.get();
        if (activity == null) {
            return false;
        }

        return context.hashCode() == activity.hashCode();
    }

    /**
     * Runs on the tracer thread. The gap between the actual and intended vsync, divided by one
     * frame interval and truncated, gives the frames skipped. At 60 Hz a 35 ms delay gives 2, and
     * any delay under one interval gives 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void onFrameMetricsAvailable(Window window, @NonNull FrameMetrics frameMetrics, int dropCount) {
        if (!isTracing) {
            return;
        }

        FrameMetrics receivedMetrics = new FrameMetrics(frameMetrics);
        long frameInterval = receivedMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP)
                - receivedMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP);
        long numFramesElapsed = (long) (frameInterval / frameIntervalNs);
        recordFrame(numFramesElapsed);
    }

    /**
     * Works only from API 26 on; an activity that is already tracked returns early without
     * re-reading the refresh rate.
     */
    public void registerActivity(Activity activity) {
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.O) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (mActivityRef != null && activity == mActivityRef.get()) {
            LogUtil2.debugFormat("KNSlideTracer", "registerActivity return (already register!!!) -> %s",
                    activity);
            return;
        }

        // 初始化帧率
        WindowManager wm = activity.getWindowManager();
        if (wm == null) {
            return;
        }

        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return;
        }

        // Refresh rate and derived timing are stored before the window check, so they change even
        // when registration stops there.
        refreshRate = display.getRefreshRate();
        sampleDuration = (int) refreshRate >= 120 ? 8L : 16L;
        frameIntervalNs = 1.0f / refreshRate * 1_000_000_000L; // ns

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        int key = activity.hashCode();
        OnFrameMetricsAvailableListener frameMetricsAvailableListener = listenerMap.get(key);
        if (frameMetricsAvailableListener == null) {
            frameMetricsAvailableListener = (w, frameMetrics, dropCount) ->
                    onFrameMetricsAvailable(w, frameMetrics, dropCount);
            listenerMap.put(key, frameMetricsAvailableListener);
        }

        // All registrations share one thread, started on first use and kept for the process.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("slide_tracer");
            handlerThread.start();
        }
        // Each registration makes a new Handler on the shared looper, so callbacks for every
        // registered window arrive on that one thread.
        window.addOnFrameMetricsAvailableListener(
                frameMetricsAvailableListener, new Handler(handlerThread.getLooper()));

        // Only one activity is tracked at a time; the previous activity's listener is not removed
        // here, only the reference moves.
        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        mActivityRef = new WeakReference<>(activity);
        LogUtil2.debugFormat("KNSlideTracer", "registerActivity rate: %s, " +
                "dur: %s -> %s", (int) refreshRate, sampleDuration, activity);
    }

    /**
     * Starts a session only for the tracked activity and for a scene reported fewer than ten
     * times; it clears earlier samples and restarts the sample index and the session timer.
     */
    public void startTracing(Context context, String scene) {
        boolean isValid = isActivityValid(context);
        if (!isValid) {
            LogUtil2.debugFormat("KNSlideTracer",
                    "startTracing return (activity invalid!) : %s, %s", scene, context);

            return;
        }

        if (sceneCountMap.containsKey(scene)) {
            Integer count = sceneCountMap.get(scene);
            if (count != null && count >= 10) {
                LogUtil2.debugFormat("KNSlideTracer",
                        "startTracing return (max count!) : %s, %s", scene, context);

                return;
            }
        }

        sampleIndex = 0;
        synchronized (frameRateSparse) {
            frameRateSparse.clear();
        }
        currentScene = scene;
        isTracing = true;
        startTimeMs = System.currentTimeMillis();
    }

    public void stopTracing() {
        isTracing = false;
        int totalFrames = frameRateSparse.size();
        // A session that produced no samples is dropped without counting toward the scene cap.
        if (totalFrames <= 0) {
            return;
        }

        // The cap is checked again here before counting; the first report for a scene stores 1.
        if (sceneCountMap.containsKey(currentScene)) {
            Integer count = sceneCountMap.get(currentScene);
            if (count != null) {
                if (count >= 10) {
                    return;
                }
                sceneCountMap.put(currentScene, count + 1);
            }
        } else {
            sceneCountMap.put(currentScene, 1);
        }

        int dropCount = 0;
        // Counts samples below the integer refresh rate as drops. recordFrame caps every sample at
        // refreshRate, so a fully smooth sample is not a drop.
        for (int i = 0; i < totalFrames; ++i) {
            int fps;
            synchronized (frameRateSparse) {
                int sampleNum = frameRateSparse.keyAt(i);
                fps = frameRateSparse.get(sampleNum);
            }
            if (fps < (int) refreshRate) ++dropCount;
        }

        // Drop share as a percentage with two decimals, formatted with Locale.US so the separator
        // stays a dot; 6 drops in 40 samples give "15.00".
        String perDrop = String.format(Locale.US, "%.2f", (dropCount * 1.0f / totalFrames) * 100);
        long slideCost = System.currentTimeMillis() - startTimeMs;

        LogUtil2.debugFormat("KNSlideTracer",
                "stopTracing total: %s, drop: %s, rate: %s%%, cost: %sms --> %s in %s",
                totalFrames, dropCount, perDrop, slideCost, this.currentScene, mActivityRef.get());

        // 回传
        SlideFpsEvent event = new SlideFpsEvent();
        event.fps = String.valueOf((int) refreshRate);
        event.fpsAll = String.valueOf(totalFrames);
        event.fpsDrop = String.valueOf(dropCount);
        event.perDrop = perDrop;
        event.slideCost = String.valueOf(slideCost);
        // Unknown scenes map to -1, so slide_scene is left null.
        int scised = getSlideScene(this.currentScene);
        if (scised > 0) {
            event.slideScene = String.valueOf(scised);
        }
        KnReporter.postImmediateEvent("00266|203", event);


        // 清理
        synchronized (frameRateSparse) {
            frameRateSparse.clear();
        }
    }

    // 记录帧率
    private void recordFrame(long skipped) {
        // skipped + 1 = total
        long totalTimeMs = totalFrameTime += (long) ((skipped + 1) * frameIntervalNs / 1e6f);
        long totalCount = ++frameCount;
        long sampleTime = totalTimeMs - lastTotalFrameTime;
        long sampleCount = totalCount - lastFrameCount;
        // A sample closes once its span reaches sampleDuration and stores frames per second over
        // it, capped at refreshRate. At 60 Hz one 16 ms frame gives 62.5, stored as 60, and one 50
        // ms frame gives 20.
        if (sampleTime >= sampleDuration) {
            float currRate = 1000.0f * sampleCount / sampleTime;
            currRate = Math.min(refreshRate, currRate); // 不超出最大帧率

            synchronized (frameRateSparse) {
                frameRateSparse.put(sampleIndex, (int) currRate);
            }

            // Moving the baseline starts the next sample here; time short of sampleDuration
            // carries into it.
            lastFrameCount = frameCount;
            lastTotalFrameTime = totalFrameTime;
            ++sampleIndex;
        }
    }

    /**
     * Removes the listener and clears the weak reference only if this Activity is the one
     * currently tracked.
     */
    public void unRegisterActivity(Activity activity) {
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.O) {
            return;
        }

        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        int key = activity.hashCode();
        OnFrameMetricsAvailableListener listener = listenerMap.get(key);
        // Activities with no stored listener are ignored.
        if (listener == null) {
            return;
        }

        window.removeOnFrameMetricsAvailableListener(listener);
        if (mActivityRef != null && mActivityRef.get() == activity) {
            mActivityRef.clear();
        }
        listenerMap.remove(key);
        // Samples are cleared whichever activity is removed; isTracing is left as it is.
        synchronized (frameRateSparse) {
            frameRateSparse.clear();
        }

        LogUtil2.debugFormat("KNSlideTracer", "unRegisterActivity -> %s", activity);
    }

    /**
     * Codes sent as slide_scene; -1 marks an unknown scene and is never sent.
     */
    private static class SlideScene {

        private static final int SCENE_NONE = -1;
        private static final int SCENE_FEEDS = 1;
        private static final int SCENE_UPLOADER = 2;
        private static final int SCENE_COMMENT = 3;
        private static final int SCENE_TOPIC = 4;
        private static final int SCENE_DOUBLE = 6;

    }

    @Keep
    private static class SlideFpsEvent {

        /** 屏幕最大刷新率 */
        public String fps;

        /** 总记录点 */
        @SerializedName("fps_all")
        public String fpsAll;

        /** 总丢帧记录 */
        @SerializedName("fps_drop")
        public String fpsDrop;

        /** 丢帧占比 */
        @SerializedName("per_drop")
        public String perDrop;

        /** 滑动耗时 */
        @SerializedName("slide_cost")
        public String slideCost;

        @SerializedName("slide_scene")
        public String slideScene;

    }

}
