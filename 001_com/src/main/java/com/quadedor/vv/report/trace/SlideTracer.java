/*
 * Measures frame rate on API 26+ from window FrameMetrics and reports the share of low-fps
 * samples, both for slide scenes and for first-play scenes. registerActivity attaches a listener
 * to an activity's window. The listener runs on a background HandlerThread, either shared or one
 * per activity. registerActivity also stores the display refresh rate. startTracing or startTrace
 * clears the samples and sets tracing. While tracing, each frame adds its vsync-derived duration
 * to a running total, and every sampleInterval ms one fps value goes into fpsSamples. stopTracing
 * sends a slide report capped at ten per tag. stopTracingForPlay sends a play report only when
 * PageTracer has a load cost for the same tag.
 */
package com.quadedor.vv.report.trace;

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
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.report.ReportFacade;

import utils.ListUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import log.Logger;

import page.PageManager;

/**
 * 滑动帧率 （API 26+）
 */
public class SlideTracer {
    private static final String TAG = "SlideTracer";

    private static volatile SlideTracer instance;

    /**
     * 记录帧率数据，采样序号和帧率
     */
    private final SparseIntArray fpsSamples = new SparseIntArray();

    /**
     * Only one activity is tracked at a time; registering a different one replaces it, and both
     * start methods refuse any other context.
     */
    private WeakReference<Activity> activityRef; // 弱引用
    /**
     * Running total in ms built from frame periods rather than the wall clock; together with
     * frameCount and the last-sample marks it is not reset by the start methods.
     */
    private long accumulatedTime = 0;
    private long frameCount = 0;
    private long lastSampleTime = 0;
    private long lastSampleFrame = 0;
    /**
     * Set by registerActivity from the display; the lag test and the fps cap both use it.
     */
    private float refreshRate = 0; // 屏幕刷新率
    private float frameDurationNs = 0; // 每帧的时长，单位 ns
    private boolean tracing = false;
    private int sampleIndex;
    /**
     * Sample window in ms: 8 when the rate is 120 Hz or more, otherwise 16.
     */
    private long sampleInterval;

    /**
     * Keyed by activity hashCode so unRegisterActivity can remove the very listener instance it
     * added.
     */
    private final SparseArray<Window.OnFrameMetricsAvailableListener> frameListeners = new SparseArray<>();

    /**
     * 非共用模式下，每个页面单独创建的线程
     */
    private final SparseArray<HandlerThread> handlerThreads = new SparseArray<>();

    /**
     * 每次滑动过程中的滑动打点起始时间
     */
    private long startTime;
    /**
     * 当前打点中的滑动页面
     */
    private String currentTag;

    /**
     * 每个页面，有限上报采样个数
     */
    private final Map<String, Integer> tracedCounts = new HashMap<>();

    /**
     * 页面和采样开关的映射
     */
    private final Map<String, Boolean> sceneEnabled = new HashMap<>();

    /**
     * 帧回调共用的线程
     */
    private HandlerThread handlerThread;
    /**
     * Created together with handlerThread on the first shared-mode registration and reused for
     * every later window; unRegisterActivity quits only threads in handlerThreads, so this one
     * keeps running.
     */
    private Handler handler;

    /**
     * 记录帧信息的回调
     */
    private void onFrameMetrics(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        // Frames arriving while no trace runs are ignored; the listener stays attached.
        if (!tracing) {
            return;
        }

        FrameMetrics fm = new FrameMetrics(frameMetrics); // 复制一份，frameMetrics对象是复用的
        // Vsync delay measured in frame periods: at 60 Hz (about 16,666,667 ns per frame), a 40 ms
        // delay gives 2.4, which is truncated to 2 dropped frames.
        float limitedPeriod = (fm.getMetric(FrameMetrics.VSYNC_TIMESTAMP) - fm.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)) / frameDurationNs;
        recordFrame((long) limitedPeriod);
    }

    /**
     * Counts one frame that lasted dropped + 1 frame periods and closes a sample once enough
     * virtual time has passed.
     */
    private void recordFrame(long dropped) {
        // 包括本次新帧实际周期，单位 ns
        float realPeriod = (dropped + 1) * frameDurationNs;
        // The compound assignment casts the sum back to long, so each frame's fraction of a
        // millisecond is lost: an on-time 60 Hz frame adds 16, and a frame with one drop adds 33.
        accumulatedTime += realPeriod / 1000_000F; // 累计时间，单位毫秒
        frameCount++;

        long dur = accumulatedTime - lastSampleTime;
        long frameDiff = frameCount - lastSampleFrame;
        // At 60 Hz with a 16 ms window, each on-time frame closes a sample with dur 16 and
        // frameDiff 1, giving 62.5 fps capped to 60; a frame with one drop gives 1000/33, about
        // 30.
        if (dur >= sampleInterval) {
            // 时间超过一个周期，记录一次帧率数据
            float fps = frameDiff * 1000f / dur;
            // 采样的帧率不超过屏幕刷新率
            fps = Math.min(refreshRate, fps);
            // The stop methods and unRegisterActivity read or clear fpsSamples from other threads,
            // so writes take its lock.
            synchronized (fpsSamples) {
                fpsSamples.put(sampleIndex, (int) fps);
            }

            // 重置采样点
            lastSampleFrame = frameCount;
            lastSampleTime = accumulatedTime;
            // Sample keys run 0, 1, 2 and so on from the last start.
            sampleIndex++;
        }
    }

    public static SlideTracer getInstance() {
        if (instance == null) {
            synchronized (SlideTracer.class) {
                if (instance == null) {
                    instance = new SlideTracer();
                }
            }
        }
        return instance;
    }

    //当前页面是否采样
    public boolean isCurrentTagEnabled() {
        if (TextUtils.isEmpty(currentTag)) {
            return false;
        }
        //未配置时，默认采样
        if (ListUtils.isEmpty(sceneEnabled)) {
            return true;
        }
        // Unlike isSceneEnabled, a tag missing from a non-empty map reads as not enabled here.
        return Boolean.TRUE.equals(sceneEnabled.get(currentTag));
    }

    //当前页面传入: 是否采样
    public boolean isSceneEnabled(String from) {
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        //未配置时，默认采样
        if (ListUtils.isEmpty(sceneEnabled)) {
            return true;
        }
        // A scene absent from a non-empty map still counts as enabled.
        if (!sceneEnabled.containsKey(from)) {
            return true;
        }
        return Boolean.TRUE.equals(sceneEnabled.get(from));
    }

    /**
     * 在Activity的窗口上注册帧信息回调
     */
    public void registerActivity(Activity activity) {
        // Window frame-metrics listeners need API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Re-registering the tracked activity does nothing; a different activity goes on and
        // replaces it.
        if (activityRef != null && activity == activityRef.get()) {
            Logger.logFormat(TAG, "registerActivity return (already register!!!) -> %s", activity);
            return;
        }

        // 初始化参数
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return;
        }

        // Read on every registration, so the last registered display's rate applies to all later
        // reports.
        refreshRate = display.getRefreshRate();

        // At 120 Hz an on-time frame adds 8 ms, so dur 8 gives 125 fps, capped to 120; at 60 Hz
        // the 16 ms window works the same way.
        sampleInterval = (int) refreshRate >= 120 ? 8 : 16;

        // Nanoseconds per frame, for example about 16,666,667 at 60 Hz.
        frameDurationNs = (1 / refreshRate) * 1000_000_000f;

        // 注册回调
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // The same activity reuses its existing listener instead of creating a second one.
        int keyCode = activity.hashCode();
        Window.OnFrameMetricsAvailableListener listener = frameListeners.get(keyCode);
        if (listener == null) {
            // Every window's listener feeds the same onFrameMetrics state, so samples from all
            // attached windows mix.
            listener = (window1, fme, dropCountSinceLastInvocation) -> onFrameMetrics(window1, fme, dropCountSinceLastInvocation);
            frameListeners.put(keyCode, listener);
        }

        if (AppConfig.isSharedThreadEnabled()) {
            // 共用一个线程
            if (handlerThread == null) {
                handlerThread = new HandlerThread("slide_tracer");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            window.addOnFrameMetricsAvailableListener(listener, handler);
        } else {
            // 每次创建单独线程
            HandlerThread handlerThread1 = new HandlerThread("slide_tracer");
            handlerThread1.start();
            handlerThreads.put(keyCode, handlerThread1);
            window.addOnFrameMetricsAvailableListener(listener, new Handler(handlerThread1.getLooper()));
        }

        // The previous activity's listener is not removed here; it stays attached until
        // unRegisterActivity is called for it.
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = new WeakReference<>(activity);

        if (AppConfig.isDebug()) {
            Logger.logFormat(TAG, "registerActivity rate: %s, dur: %s -> %s", (int) refreshRate, sampleInterval, activity);
        }
    }

    // Binds the activity whose frames are sampled for the play scene (frame callback + activityRef).
    public void bindActivity(Activity activity) {
        registerActivity(activity);
    }

    /**
     * Uses the isSceneEnabled rule, so a scene with no configuration is traced.
     */
    public boolean shouldTrace(String scene) {
        return isSceneEnabled(scene);
    }

    /**
     * Starts sampling for a first-play scene; unlike slide tracing it has no report limit (see
     * stopTracingForPlay).
     */
    public void startTrace(Context context, String scene) {
        // Unlike startTracing, this consults no per-tag count, so play traces are not limited.
        if (!isRegisteredActivity(context)) {
            Logger.logFormat(TAG, "startTrace return (activity invalid!) : %s, %s", scene, context);
            return;
        }
        sampleIndex = 0;
        synchronized (fpsSamples) {
            fpsSamples.clear();
        }
        currentTag = scene;
        tracing = true;
        // stopTracingForPlay ignores this start time and takes its cost from PageTracer instead.
        startTime = System.currentTimeMillis();
    }

    public void startTracing(Context context, String from) {
        if (!isRegisteredActivity(context)) {
            // activity无效: 未注册、弱引用被GC了或者对象不同
            Logger.logFormat(TAG, "startTracing return (activity invalid!) : %s, %s", from, context);
            return;
        }
        if (tracedCounts.containsKey(from)) {
            // 判断：当前页面的滑动打点次数是否达到上限
            Integer count = tracedCounts.get(from);
            // Ten reports per tag; this limit must match the one in stopTracing, which does the
            // counting.
            if (count != null && count >= 10) {
                Logger.logFormat(TAG, "startTracing return (max count!) : %s, %s", from, context);
                return;
            }
            // 上报后，数量在stopTracing中+1
        }

        //  重置采样状态
        sampleIndex = 0;
        synchronized (fpsSamples) {
            fpsSamples.clear();
        }

        currentTag = from;
        tracing = true;
        startTime = System.currentTimeMillis();
    }

    public void stopTracing() {
        // Sampling stops first, even when nothing is reported.
        tracing = false;
        final int count = fpsSamples.size();
        if (count <= 0) {
            // 没有滑动帧率，不上报
            return;
        }
        // 判断： 当前页面的上报数量，如果达到上限，直接return，不达到则++
        if (tracedCounts.containsKey(currentTag)) {
            Integer count1 = tracedCounts.get(currentTag);
            if (count1 != null) {
                if (count1 >= 10) {
                    return;
                } else {
                    tracedCounts.put(currentTag, count1 + 1);
                }
            }
        } else {
            tracedCounts.put(currentTag, 1);
        }

        // 卡顿数
        int lagCount = 0;
        for (int i = 0; i < count; i++) {
            int fps;
            synchronized (fpsSamples) {
                int key = fpsSamples.keyAt(i);
                fps = fpsSamples.get(key);
            }
            // A sample counts as lag when it is below the integer refresh rate: at 60 Hz a capped
            // 60 is fine, while 30 is lag.
            if (fps < (int) refreshRate) {
                lagCount++;
            }
        }

        // Lag samples as a percentage with two decimals: 3 of 8 gives "37.50".
        String perDrop = String.format(Locale.US, "%.2f", 1.0f * lagCount / count * 100);
        // Wall-clock time since the matching startTracing.
        long cost = System.currentTimeMillis() - startTime;
        Logger.logFormat(TAG, "stopTracing total: %s, drop: %s, rate: %s%%, cost: %sms --> %s in %s", count, lagCount, perDrop, cost, currentTag, activityRef.get());
        SlideFpsEvent event = new SlideFpsEvent();
        event.fps = String.valueOf((int) refreshRate);
        event.fpsAll = String.valueOf(count);
        event.fpsDrop = String.valueOf(lagCount);
        event.perDrop = perDrop;
        event.slideCost = String.valueOf(cost);
        // An unknown tag leaves slideScene unset.
        int scene = getSlideSceneCode(currentTag);
        if (scene > 0) {
            event.slideScene = String.valueOf(scene);
        }
        ReportFacade.onSingleImmediateEvent("00266|203", event);

        // 使用完后重置
        synchronized (fpsSamples) {
            fpsSamples.clear();
        }
    }


    /**
     * 播放首帧的帧率打点: 不限上报次数
     * 有cost的情况才上报
     */
    public void stopTracingForPlay() {
        tracing = false;
        // Without a tag there is no key for the PageTracer cost, so nothing is reported.
        if (TextUtils.isEmpty(currentTag)) {
            Logger.log(TAG, "stopTracingForPlay return (tag is null)");
            return;
        }
        final int count = fpsSamples.size();
        if (count <= 0) {
            // 没有滑动帧率，不上报
            Logger.log(TAG, "stopTracingForPlay return (data is null)");
            return;
        }

        // 卡顿数
        int lagCount = 0;
        for (int i = 0; i < count; i++) {
            int fps;
            synchronized (fpsSamples) {
                int key = fpsSamples.keyAt(i);
                fps = fpsSamples.get(key);
            }
            if (fps < (int) refreshRate) {
                lagCount++;
            }
        }

        String perDrop = String.format(Locale.US, "%.2f", 1.0f * lagCount / count * 100);
        // Consumes the mark made by PageTracer.setScene or markLoadStart under the same tag. When
        // it is missing, the method returns and the samples stay until the next start or
        // unregistration.
        long cost = PageTracer.getInstance().getLoadCost(currentTag);
        // 取不到耗时，不上报
        if (cost < 0) {
            Logger.log(TAG, "stopTracingForPlay return (cost < 0)");
            return;
        }
        Logger.logFormat(TAG, "stopTracingForPlay total: %s, drop: %s, rate: %s%%, cost: %sms--> %s in %s", count, lagCount, perDrop, cost, currentTag, activityRef.get());
        FirstPlayEvent event = new FirstPlayEvent();
        event.playFps = String.valueOf((int) refreshRate);
        event.playFpsAll = String.valueOf(count);
        event.playFpsDrop = String.valueOf(lagCount);
        event.playPerDrop = perDrop;
        // A cost of exactly 0 leaves playCost null.
        if (cost > 0) {
            event.playCost = String.valueOf(cost);
        }
        int firstPlayScene = getPlaySceneCode(currentTag);
        if (firstPlayScene > 0) {
            event.playScene = String.valueOf(firstPlayScene);
        }
        ReportFacade.onSingleImmediateEvent("00269|203", event);

        // 使用完后重置
        synchronized (fpsSamples) {
            fpsSamples.clear();
        }

        // PageManager receives the same cost the play event carried.
        PageManager.getInstance().reportCost(currentTag, cost, null);
    }

    /**
     * Undoes registerActivity for one activity; tracing keeps its current value.
     */
    public void unRegisterActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final int keyCode = activity.hashCode();
        Window.OnFrameMetricsAvailableListener listener = frameListeners.get(keyCode);
        if (listener == null) {
            return;
        }
        window.removeOnFrameMetricsAvailableListener(listener);
        // The tracked reference is cleared only when it is the activity being unregistered.
        if (activityRef != null && activityRef.get() == activity) {
            activityRef.clear();
        }
        frameListeners.remove(keyCode);
        HandlerThread thread = handlerThreads.get(keyCode);
        if (thread != null) {
            // quitSafely lets messages already due run, then ends the looper; in shared mode no
            // entry exists and the shared thread is kept.
            thread.quitSafely();
            handlerThreads.remove(keyCode);
        }
        // Samples are shared by all activities, so this drops in-progress samples whichever window
        // produced them.
        synchronized (fpsSamples) {
            fpsSamples.clear();
        }
        Logger.logFormat(TAG, "unRegisterActivity -> %s", activity);
    }

    /**
     * Passes only when the context is an Activity that matches the one still held by activityRef;
     * an application context fails.
     */
    private boolean isRegisteredActivity(Context context) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        if (activityRef == null) {
            return false;
        }
        Activity registered = activityRef.get();
        if (registered == null) {
            return false;
        }
        // Matches by hashCode, the same key used for frameListeners and handlerThreads.
        return context.hashCode() == registered.hashCode();
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                                                                                                     内部类

    @Keep
    private static class SlideFpsEvent {
        /**
         * 当前设备的帧率上限
         */
        public String fps;
        /**
         * 总共的采样个数
         */
        @SerializedName("fps_all")
        public String fpsAll;
        /**
         * 卡顿采样个数
         */
        @SerializedName("fps_drop")
        public String fpsDrop;
        /**
         * 卡顿率
         */
        @SerializedName("per_drop")
        public String perDrop;
        /**
         * 滑动对应的耗时
         */
        @SerializedName("slide_cost")
        public String slideCost;
        /**
         * 滑动场景: feeds,uploader... 对应的code
         * 未知场景时，字段置空
         */
        @SerializedName("slide_scene")
        public String slideScene;
    }

    /**
     * Same counts as SlideFpsEvent, but playCost is the PageTracer load cost rather than time
     * since start.
     */
    @Keep
    private static class FirstPlayEvent {
        /**
         * 当前设备的帧率上限
         */
        @SerializedName("play_fps")
        public String playFps;
        /**
         * 总共的采样个数
         */
        @SerializedName("play_fps_all")
        public String playFpsAll;
        /**
         * 卡顿采样个数
         */
        @SerializedName("play_fps_drop")
        public String playFpsDrop;
        /**
         * 卡顿率
         */
        @SerializedName("play_per_drop")
        public String playPerDrop;
        /**
         * 播放加载耗时
         * 无法获取时，字段置空
         */
        @SerializedName("play_cost")
        public String playCost;
        /**
         * 播放场景对应的code
         * 未知场景时，字段置空
         */
        @SerializedName("play_scene")
        public String playScene;
    }

    /**
     * 滑动场景: 分别使用独立的数字简述，减少上传字段长度
     * 未定义的：-1
     */
    private int getSlideSceneCode(String from) {
        // Codes are 1 to 5 and 7; null, empty or unlisted tags give -1, which leaves slideScene
        // unset.
        if (TextUtils.isEmpty(from)) {
            return -1;
        }
        switch (from) {
            case "scene_feeds":
                return 1;
            case "scene_uploader":
                return 2;
            case "scene_comment": // 评论页面
                return 3;
            case "scene_topic": // 话题详情页
                return 4;
            case "scene_search": // 搜索页面
                return 5;
            case "scene_note": // 笔记详情页
                return 7;
        }
        return -1;
    }

    /**
     * 播放触点: 分别使用独立数字简述，减少上传字段长度
     * 未定义的：-1
     */
    private int getPlaySceneCode(String from) {
        // Play scene codes are 1 to 6; anything else, including null or empty, gives -1, which
        // leaves playScene unset.
        if (TextUtils.isEmpty(from)) {
            return -1;
        }
        switch (from) {
            case "play_scene_browser_mix":
                return 1;
            case "play_scene_browser_push":
                return 2;
            case "play_scene_video_mix":
                return 3;
            case "play_scene_video_push":
                return 4;
            case "play_scene_mirafen_recommend":
                return 5;
            case "play_scene_magazine_two_column":
                return 6;
        }
        return -1;
    }

    /** Whether a slide trace is running. */
    public boolean isTracing() {
        // Reads the flag without locking, so a value just set on another thread may not be seen
        // yet.
        return tracing;
    }

    /** The video of the slide showed its first frame: the trace ends with the play report. */
    public void finish() {
        // Same as stopTracingForPlay, so a report needs a load-start mark under the current tag.
        stopTracingForPlay();
    }
}
