/*
 * Watches one ExoPlayer-backed player and its TextureView during playback, and turns audio and
 * video problems into anomaly reports. startMonitoring hooks in by reflection, depending on
 * config: it can swap the audio renderer's sink for a dynamic proxy, replace that sink's
 * AudioTrack with a wrapper whose writes feed onAudioBufferReceived, and wrap the TextureView
 * frame listener so frames drive VideoFrameProcessor. Heavy analysis runs on one background
 * HandlerThread that every monitor shares through UnifiedDetectionManager. That work is gated by
 * the first-frame delay and by unifiedDetectIntervalMs. Findings pass through shouldReportAnomaly,
 * which deduplicates per playerId in single-report mode, and then go to AnomalyReportHelper.
 * stopMonitoring undoes the hooks and is also called by the engine listener when playback
 * completes or the engine is released.
 */
package com.vivo.playengine.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.source.TrackGroup;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayer;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.monitor.audio.PCMAnalysisResult;
import com.vivo.playengine.monitor.detectresult.AudioAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.AvSyncAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.BaseDetectResult;
import com.vivo.playengine.monitor.detectresult.CoverDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoAnomalyDetectResult;
import com.vivo.playengine.monitor.detectresult.VideoSourceAnomalyDetectResult;
import com.vivo.playengine.monitor.multi.MultiPlayMonitor;
import com.vivo.playengine.monitor.video.ScreenCorruptionDetector;
import com.vivo.playengine.monitor.video.VideoArtifactDetector;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * State here is touched from the wrapped frame listener, the audio write path, the player's
 * application looper, the main looper and the shared detection thread, which is why most fields
 * are atomics or volatile.
 */
public class UnifiedVideoMonitor {
    public static final String TAG = "PlayerMonitor";
    public static final String TAG_COST = "PlayerMonitor_COST";
    private static final String MONITOR_TAG_PREFIX = "PlayerMonitor";

    // 配置参数
    private static final long ANOMALY_ACCUMULATE_THRESHOLD_MS = 3000;
    /**
     * canStartDetection requires this much time after the first frame before any detection runs.
     * The same value is the delay for the post-first-frame cover check and for the deferred track
     * check.
     */
    private static final long FIRST_FRAME_DELAY_MS = 1000;
    /**
     * An invalid TextureView state with an unchanged reason must last this long before
     * handleTextureViewInvalid or handleTextureViewException builds an anomaly. For example, an
     * invalid state first seen at t=1000 with the same reason at t=3000 reaches the report branch.
     */
    private static final long TEXTURE_VIEW_INVALID_THRESHOLD_MS = 2000;
    /**
     * Set to playerId when initializeReflectionInterception finds an audio-named renderer;
     * videoRendererId below does the same for video-named renderers.
     */
    private final AtomicReference<String> audioRendererId = new AtomicReference<>();

    private final AtomicReference<String> videoRendererId = new AtomicReference<>();

    /**
     * Holds the elapsedRealtimeNanos of the latest frame that reached the wrapped frame listener
     * while monitoring was on.
     */
    private final AtomicLong lastVideoFrameTimeNs = new AtomicLong(0);

    private final AtomicBoolean mVideoTrackEnabled = new AtomicBoolean(false);

    private final AtomicBoolean mAudioTrackEnabled = new AtomicBoolean(false);
    /**
     * Written by AudioTrackWrapper.beforeWrite on every ByteBuffer write, before any monitoring
     * check, so it moves even while monitoring is off.
     */
    private final AtomicLong lastAudioBufferTimeNs = new AtomicLong(0);
    /**
     * Guarded by synchronizing on the list itself; analyzeOptimizedAudioFeatures empties it when a
     * PCM result is invalid.
     */
    private final LinkedList<Long> zilazilaTimestamps = new LinkedList<>();
    protected final AtomicLong mLastZeroVolumeTime = new AtomicLong(0);
    /**
     * All player, view, context and callback handles are weak, so the monitor does not keep them
     * alive. Every use re-reads the reference and must cope with null.
     */
    protected final WeakReference<Context> contextRef;
    // 弱引用管理
    protected final WeakReference<IRealPlayer> playerEngineRef;
    protected final WeakReference<ExoPlayer> exoPlayerRef;
    protected final WeakReference<TextureView> textureViewRef;
    protected final String playerId;
    /**
     * Read on almost every callback: the detection interval, single-report mode, detection mode,
     * debug mode and per-detector thresholds all come from here.
     */
    public MonitorConfig config;
    // 检测器
    private final ScreenFreezeDetector mScreenFreezeDetector;
    private final PlainColorDetector mBlackColorDetector;
    private final PlainColorDetector mGreenColorDetector;
    private final VideoArtifactDetector mVideoArtifactDetector;
    private final ScreenCorruptionDetector mScreenCorruptionDetector;
    private final ZeroVolumeDetector mZeroVolumeDetector;
    private final SnowNoiseDetector mSnowNoiseDetector;
    private final CoverDetector coverDetector;

    // 统计信息
    private final AtomicLong totalDetections = new AtomicLong(0);
    private final AtomicLong anomalyDetections = new AtomicLong(0);
    private final AtomicLong lastPCMAnalysisTime = new AtomicLong(0);

    // 缓冲区池（减少内存分配）
    private final ByteBufferPool mByteBufferPool;
    private final AtomicLong mFirstFrameTime = new AtomicLong(0);
    private final AtomicLong mFirstAudioFrameTime = new AtomicLong(0);
    private final Handler monitorHandler;
    // 报告时间控制
    private final AtomicLong mLastAudioAnalysisTime = new AtomicLong(0);
    private final AtomicLong mVideoEnabledTime = new AtomicLong(0);
    private final AtomicLong mAudioEnabledTime = new AtomicLong(0);
    private final AtomicBoolean mHasCheckedTracks = new AtomicBoolean(false);
    // 已上报的异常（单次上报模式）
    private final Set<String> reportedAnomalies = new HashSet<>();
    /**
     * High-water mark of ExoPlayer.getCurrentPosition; updateAudioPosition only ever raises it.
     */
    private volatile long maxAudioPosition = 0;
    // TextureView无效状态的起始时间与原因
    private volatile long mTextureViewInvalidStartTime = 0;
    private volatile String mLastTextureViewInvalidReason = null;
    /**
     * initializeMonitorListener installs this on a RealPlayer. Start and stop callbacks keep
     * MultiPlayMonitor registration in step with playback. Completion and release also close the
     * monitoring session.
     */
    private final MonitorListener monitorListener = new MonitorListener() {
        @Override
        public void onCompleted() {
            if (config.enableMultipleInstanceDetection) {
                MultiPlayMonitor.getInstance().removePlayer(playerId);
            }
            // Must run before stopMonitoring: checkToReportFullPlayAnomaly returns early once
            // isMonitoring is false, and stopMonitoring clears that flag.
            checkToReportFullPlayAnomaly();
            stopMonitoring();
        }

        @Override
        public void onEnginePaused() {
            if (config.enableMultipleInstanceDetection) {
                MultiPlayMonitor.getInstance().removePlayer(playerId);
            }
        }

        @Override
        public void onEngineReleased() {
            if (config.enableMultipleInstanceDetection) {
                MultiPlayMonitor.getInstance().removePlayer(playerId);
            }
            checkToReportFullPlayAnomaly();
            stopMonitoring();
        }

        @Override
        public void onFirstFrame(FirstFrameInfo info) {
            // 记录首次帧时间（仅记录一次）
            if (mFirstFrameTime.compareAndSet(0, System.currentTimeMillis())) {
                Log.i(TAG, String.format("记录首帧时间[%s]: %dms", playerId, mFirstFrameTime.get()));
            }
            if (config.enableCoverOverlayDetection) {
                // 在首帧后延迟触发一次遮挡检测
                ThreadUtils.getMainHandler().postDelayed(() -> {
                    // 确保当前实例仍在监听且满足检测条件
                    if (isMonitoring.get() && canStartDetection()) {
                        checkCoverOverlay();
                    }
                }, Math.max(FIRST_FRAME_DELAY_MS, 1000));
            }
        }

        @Override
        public void onPaused() {
            if (config.enableMultipleInstanceDetection) {
                MultiPlayMonitor.getInstance().removePlayer(playerId);
            }
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
        }

        @Override
        public void onPreparing() {
            super.onPreparing();
        }

        @Override
        public void onStarted() {
            if (config.enableMultipleInstanceDetection) {
                // The engine may already have been collected, in which case null is passed on.
                MultiPlayMonitor.getInstance().addPlayer(playerId, playerEngineRef.get());
            }
        }

        @Override
        public void onStopped() {
            super.onStopped();
        }
    };
    /**
     * The dynamic proxy placed in the audio renderer's sink field. restoreOriginalAudioSink
     * compares the field to this reference by identity before putting the real sink back.
     */
    private AudioSink audioSinkProxy;
    /**
     * Set true at the start of stopMonitoring and false at the end of a successful
     * startMonitoring. Posted tasks and hooked callbacks check it so they stop doing work once
     * teardown has begun.
     */
    private volatile boolean mIsDestroyed = false;
    private final AtomicBoolean isMonitoring = new AtomicBoolean(false);
    // 统一管理器
    private final UnifiedDetectionManager mUnifiedDetectionManager;
    // 性能监控器
    private final PerformanceMonitor mPerformanceMonitor;

    // 内存监控器
    private final MemoryMonitor mMemoryMonitor;

    // 报告助手
    private final AnomalyReportHelper mReportHelper;

    // 统一的视觉检测器
    private final UnifiedVideoDetector mUnifiedVideoDetector;

    // 优化的视频帧处理器
    private final VideoFrameProcessor mVideoFrameProcessor;
    /**
     * TextureView's own update listener, captured so the wrapper can forward every frame to it and
     * resetTextureViewMonitoring can put it back.
     */
    private SurfaceTexture.OnFrameAvailableListener originalFrameListener;
    protected final WeakReference<UnifiedMonitorCallback> callbackRef;
    // 通过反射从DefaultAudioSink中获取的AudioTrack
    private AudioTrack audioTrack;
    private AudioSink originalAudioSink;
    // 从轨道信息中获取的音频采样率
    private int mAudioSampleRate;

    @SuppressLint("DefaultLocale")
    public UnifiedVideoMonitor(String playerId,
                               IRealPlayer realPlayer,
                               ExoPlayer exoPlayer,
                               TextureView textureView,
                               Context context,
                               MonitorConfig config,
                               UnifiedMonitorCallback callback) {
        this.playerId = playerId;
        this.playerEngineRef = new WeakReference<>(realPlayer);
        this.exoPlayerRef = new WeakReference<>(exoPlayer);
        this.textureViewRef = new WeakReference<>(textureView);
        this.contextRef = new WeakReference<>(context);
        this.config = config;
        this.callbackRef = new WeakReference<>(callback);
        // Bound to the main looper and used for deferred track checks; stopMonitoring removes
        // everything posted to it.
        this.monitorHandler = new Handler(Looper.getMainLooper());

        // 初始化统一管理器
        this.mUnifiedDetectionManager = UnifiedDetectionManager.getInstance();
        // 初始化缓冲区池：最多10个8KB缓冲区
        this.mByteBufferPool = new ByteBufferPool(10, 8192);
        // 初始化性能监控器
        this.mPerformanceMonitor = new PerformanceMonitor(playerId, this.config.isDebugMode);

        // 初始化内存监控器
        this.mMemoryMonitor = new MemoryMonitor(playerId, this.config.isDebugMode);
        // 初始化视频异常检测器
        this.mScreenCorruptionDetector = new ScreenCorruptionDetector(playerId, this.config.isDebugMode);
        // 初始化首帧检测器
        this.coverDetector = new CoverDetector(this);
        // 初始化屏幕冻结检测器
        this.mScreenFreezeDetector = new ScreenFreezeDetector(this);

        // 初始化黑屏检测器
        this.mBlackColorDetector = new PlainColorDetector(this, VideoAnomalyType.BLACK_SCREEN);
        // 初始化绿屏检测器
        this.mGreenColorDetector = new PlainColorDetector(this, VideoAnomalyType.GREEN_SCREEN);
        // 初始化花屏检测器
        this.mVideoArtifactDetector = new VideoArtifactDetector(this.config.enableScreenCorruptionDetection,
                this.config.enableSingleReport);

        // 初始化0音量检测器
        this.mZeroVolumeDetector = new ZeroVolumeDetector(this);
        // 初始化雪花音检测器
        this.mSnowNoiseDetector = new SnowNoiseDetector(this);

        // 初始化报告助手
        this.mReportHelper = new AnomalyReportHelper(this);

        // 初始化统一视频检测器
        this.mUnifiedVideoDetector = new UnifiedVideoDetector(playerId, this);
        // 初始化视频帧处理器
        this.mVideoFrameProcessor = new VideoFrameProcessor();

        MonitorLogUtils.i("PlayerMonitor", String.format("[%s] 统一视频监控器已创建 - 检测模式: %s, 单次上报: %s" + ", 检测间隔: %dms, 首帧延迟: %dms, 异常累计阈值: %dms, 内存监控: %s" + ", 雪花音优化: 已启用, 音画同步: 已启用", playerId, this.config.videoDetectionMode, this.config.enableSingleReport, this.config.unifiedDetectIntervalMs, FIRST_FRAME_DELAY_MS, ANOMALY_ACCUMULATE_THRESHOLD_MS, this.config.isDebugMode ? "开启" : "关闭"));
    }

    @SuppressLint("DefaultLocale")
    private void analyzeHardwareAudioData(ByteBuffer buffer, long timestamp) {
        if (mIsDestroyed || !isMonitoring.get()) {
            return;
        }
        // 记录检测开始时间
        long start = System.currentTimeMillis();
        // 设置首个音频帧时间（类似视频帧）
        boolean first = mFirstAudioFrameTime.get() == 0;
        // The plain read is a cheap pre-check. The compare-and-set makes sure only one caller
        // stores the first audio time.
        if (first && mFirstAudioFrameTime.compareAndSet(0, System.currentTimeMillis())) {
            if (config.isDebugMode) {
                Log.i(TAG, String.format("记录音频首帧时间[%s]: %dms", playerId, mFirstAudioFrameTime.get()));
            }
        }
        if (config.enableTrack) {
            // 延迟检查轨道信息，避免阻塞音频回调
            monitorHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkTracksDirectly();
                }
            }, FIRST_FRAME_DELAY_MS);
        }

        if (!canStartDetection()) {
            return;
        }
        long lastTime = mLastAudioAnalysisTime.get();
        // 控制检测频率
        if (start - lastTime < config.unifiedDetectIntervalMs) {
            return;
        }
        // 原子更新时间戳
        if (!mLastAudioAnalysisTime.compareAndSet(lastTime, start)) {
            return;
        }
        // The return value is ignored. The call is made for its side effects: tracking how long
        // the view has been invalid and reporting once the threshold passes.
        isTextureViewValidForAudioDetection();
        MonitorLogUtils.i(TAG, String.format("[性能] 检测耗时 [%s]%s: %dms", playerId, "TextureView状态检测", System.currentTimeMillis() - start));
    }

    /**
     * avgVolume receives the decibel value from rmsToDecibels, not a raw amplitude. sampleRate
     * comes from the audio track format read in checkTracksDirectly.
     */
    private void analyzeOptimizedAudioFeatures(PCMAnalysisResult result, float avgVolume, int sampleRate) {
        if (!result.isValid || result.allSamples == null) {
            synchronized (zilazilaTimestamps) {zilazilaTimestamps.clear();}
            Log.w(TAG, "analyzeOptimizedAudioFeatures: Invalid PCM data or no valid samples.");
            return;
        }

        // 1. 0音量检测 (使用所有样本的总体音量)
        boolean hasZeroVolumeAnomaly = false;
        // A threshold above 0 enables each detector. The snow-noise check below runs only when the
        // zero-volume detector did not return true.
        if (config.zeroVolumeCountThreshold > 0) {
            hasZeroVolumeAnomaly = mPerformanceMonitor.executeWithTiming("0音量检测", () -> mZeroVolumeDetector.detect(avgVolume));
        }

        // 2. 雪花音检测 (使用预采样数据)
        // 调用 mSnowNoiseDetector.detect 传入预采样数据和采样率
        if (!hasZeroVolumeAnomaly && config.snowNoiseCountThreshold > 0) {
            mPerformanceMonitor.executeWithTiming("雪花音检测", () -> mSnowNoiseDetector.detect(result.allSamples, sampleRate));
        }
    }

    /**
     * 计算音频RMS
     */
    private float calculateRMS(short[] samples) {
        if (samples == null || samples.length == 0) {
            return 0.0f;
        }
        long sum = 0;
        for (short sample : samples) {
            sum += (long) sample * sample;
        }
        return (float) Math.sqrt((double) sum / samples.length);
    }

    // 检查是否可以开始检测
    private boolean canStartDetection() {
        long firstFrameTime = mFirstFrameTime.get();

        // 画面未播出，不检测
        if (firstFrameTime == 0) {
            return false;
        }

        // 首帧延迟检测：首帧后延迟1s再执行异常检测
        long currentTime = System.currentTimeMillis();
        return currentTime - firstFrameTime >= FIRST_FRAME_DELAY_MS;

    }

    /**
     * TextureView.getBitmap returns a new Bitmap each time. The caller owns it, and in this file
     * VideoFrameData.release recycles it after analysis.
     */
    private Bitmap captureCurrentFrame() {
        try {
            TextureView textureView = textureViewRef.get();
            if (textureView != null && textureView.isAvailable() && textureView.getSurfaceTexture() != null) {
                return textureView.getBitmap();
            }
        } catch (Exception e) {
            Log.i(TAG, "捕获帧失败: " + e.getMessage());
        }
        return null;
    }

    private void checkCoverOverlay() {
        try {
            if (coverDetector != null) {
                // The detector gets null rather than a frame; any exception is caught and logged
                // so the posted cover check cannot crash the main thread.
                coverDetector.detect(null);
            }
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "checkCoverOverlay failed", playerId, e.getMessage());
        }

    }

    // 播放结束检查函数
    private void checkToReportFullPlayAnomaly() {
        if (mIsDestroyed || !isMonitoring.get()) {
            return;
        }

        // The guard above means a full-play report is only attempted while a session is active and
        // not being torn down.
        mReportHelper.reportFullPlayAnomaly();
    }

    // 直接检查播放器的音视频轨道
    private void checkTracksDirectly() {
        if (!config.enableTrack) {
            if (config.isDebugMode) {
                Log.w(TAG, "[checkTracksDirectly] Track detection disabled");
            }
            return;
        }

        if (mHasCheckedTracks.get()) {
            if (config.isDebugMode) {
                Log.i(TAG, "[checkTracksDirectly] already Checking tracks");
            }
            return;
        }


        ExoPlayer exoPlayer = exoPlayerRef.get();
        if (exoPlayer == null) {
            Log.w(TAG, "ExoPlayer为空，无法检查轨道");
            return;
        }

        // 在播放器的应用线程执行
        new Handler(exoPlayer.getApplicationLooper()).post(() -> {
            try {
                TracksInfo tracksInfo = exoPlayer.getCurrentTracksInfo();
                IRealPlayer iRealPlayer = getPlayerEngine();
                if(iRealPlayer != null) {
                    CacheSlidingWindow.CacheResource bean = iRealPlayer.getCurrentBean();
                    if(bean != null) {
                        String address = bean.address();
                        // Addresses ending in .mp3, in any letter case, skip the track inspection,
                        // so an audio-only item never reaches the missing-video report.
                        if(address != null && address.toLowerCase().endsWith(".mp3")) {
                            Log.w(TAG, "checkTrackAvailability not video, not need to check." + address);
                            return;
                        }
                    }
                }
                boolean hasVideo = false;
                boolean hasAudio = false;
                // Every format of every track group is inspected. Any video/ MIME type sets
                // hasVideo, and each audio/ format overwrites mAudioSampleRate, so the last audio
                // format seen decides the rate.
                for (TracksInfo.TrackGroupInfo trackGroup : tracksInfo.getTrackGroupInfos()) {
                    TrackGroup group = trackGroup.getTrackGroup();
                    for (int i = 0; i < group.length; i++) {
                        Format format = group.getFormat(i);
                        String mimeType = format.sampleMimeType;
                        if (mimeType != null) {
                            if (mimeType.startsWith("video/")) {
                                hasVideo = true;
                                if (config.isDebugMode) {
                                    Log.i(TAG, String.format("发现视频轨道[%s]: %s, 分辨率=%dx%d", playerId, format.sampleMimeType, format.width, format.height));
                                }
                            } else if (format.sampleMimeType.startsWith("audio/")) {
                                hasAudio = true;
                                if (config.isDebugMode) {
                                    Log.i(TAG, String.format("发现音频轨道[%s]: %s, 采样率=%d, 声道=%d", playerId, format.sampleMimeType, format.sampleRate, format.channelCount));
                                }
                                mAudioSampleRate = format.sampleRate;
                            }
                        }
                    }
                }

                // Runs on the application looper; reporting and logging happen there too.
                handleTrackDetectionResult(hasVideo, hasAudio);
            } catch (Exception e) {
                MonitorLogUtils.e(TAG, String.format("检查轨道信息异常[%s]: %s", playerId, e.getMessage()));
            }
        });
        mHasCheckedTracks.set(true);
    }

    /**
     * Returns null unless the player has an ExoPlayerImpl behind it and its play view is a
     * TextureView. The ExoPlayer instance is pulled from that impl's private mExoPlayer field. The
     * returned monitor does nothing until startMonitoring is called.
     */
    public static UnifiedVideoMonitor create(String playerId, IRealPlayer iRealPlayer, IPlayViewProvider provider, MonitorConfig config, UnifiedMonitorCallback callback) {
        if (iRealPlayer == null) {
            return null;
        }
        IMediaPlayer playerImpl = (IMediaPlayer) PlayerReflectionHelper.getPlayerImpl(iRealPlayer);
        if (!(playerImpl instanceof ExoPlayerImpl)) {
            return null;
        }
        if (provider == null || provider.getPlayView() == null) {
            return null;
        }
        View surfaceView = provider.getPlayView().surfaceView;
        if (surfaceView instanceof TextureView) {
            ExoPlayer exoPlayer = (ExoPlayer) ReflectionUtils.getPrivateField(playerImpl, "mExoPlayer");
            return new UnifiedVideoMonitor(playerId, iRealPlayer, exoPlayer, (TextureView) surfaceView, surfaceView.getContext(), config, callback);
        }
        return null;
    }

    /**
     * Runs right after the proxy is installed. If the sink has no AudioTrack yet, nothing more
     * happens here, and AudioSinkInterceptor retries after later handleBuffer calls.
     */
    private void extractAndWrapAudioTrack() {
        try {
            audioTrack = findAudioTrackInSink(originalAudioSink);
            if (audioTrack != null) {
                // 包装这个 AudioTrack
                setupAudioTrackWrapper();
                MonitorLogUtils.i(TAG, "✅ AudioTrack包装器已设置[%s]", playerId);
            } else {
                MonitorLogUtils.w(TAG, "⚠️ 未找到AudioTrack，不延迟重试[%s]", playerId);
            }
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "❌ AudioTrack包装器设置异常[%s]: %s", playerId, e.getMessage());
        }
    }

    /**
     * Treats the buffer as 16-bit little-endian interleaved stereo and reads at most maxSamples
     * frames of 4 bytes each. For example, 10000 remaining bytes with maxSamples 2048 give 8192
     * bytes to read, 2048 frames and 4096 shorts. 10 remaining bytes give 2 frames, and the last 2
     * bytes are left unread. The buffer's position advances and its byte order is changed.
     */
    private PCMAnalysisResult extractPCMSamples(ByteBuffer buffer, int maxSamples) {
        PCMAnalysisResult result = new PCMAnalysisResult();

        try {
            int remaining = buffer.remaining();

            // With fewer than 4 bytes the freshly created result comes back without isValid being
            // set, so callers treat it as unusable.
            if (remaining < 4) { // 至少需要4个字节（2个16-bit样本）
                return result;
            }

            // 假设是16-bit立体声
            int bytesNeeded = maxSamples * 4; // 每个样本块包含2个16-bit值（左声道和右声道）
            int bytesToRead = Math.min(remaining, bytesNeeded);

            int frameCount = bytesToRead / 4;
            int allSampleCount = frameCount * 2; // 所有样本数（左+右）

            result.allSamples = new short[allSampleCount]; // 分配存储所有样本的数组

            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // i counts shorts two at a time, one left and one right. The remaining() guard stops
            // the loop early if the buffer shrinks below a whole frame.
            for (int i = 0, allIdx = 0; i < allSampleCount && buffer.remaining() >= 4; i += 2) {
                short left = buffer.getShort();
                result.allSamples[allIdx++] = left; // 存储左声道样本

                short right = buffer.getShort();
                result.allSamples[allIdx++] = right; // 存储右声道样本
            }
            result.isValid = true;
            result.sampleCount = frameCount; // 返回帧数
        } catch (Exception e) {
            result.isValid = false;
        }

        return result;
    }

    /**
     * Reads DefaultAudioSink's private audioTrack field by reflection. A null field, for example
     * before the sink has created its track, gives null, and callers then rely on the
     * interceptor's retry.
     */
    private AudioTrack findAudioTrackInSink(AudioSink audioSink) {
        if (audioSink == null) {
            return null;
        }

        try {
            // 通过反射读取DefaultAudioSink的audioTrack字段
            Class<?> audioSinkClass = DefaultAudioSink.class;
            Field audioTrackField = audioSinkClass.getDeclaredField("audioTrack");
            audioTrackField.setAccessible(true);

            AudioTrack audioTrack = (AudioTrack) audioTrackField.get(audioSink);
            if (audioTrack != null) {
                MonitorLogUtils.i(TAG, "✅ 从DefaultAudioSink获取AudioTrack成功[%s]: 状态=%d", playerId, audioTrack.getState());
                return audioTrack;
            } else {
                MonitorLogUtils.w(TAG, "⚠️ DefaultAudioSink中audioTrack字段为null[%s]", playerId);
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            MonitorLogUtils.e(TAG, "从DefaultAudioSink获取AudioTrack异常[%s]: %s", playerId, e.getMessage());
        }

        return null; // 找不到就返回null，由调用方重试
    }

    /**
     * Names are tried in the order given, and each name is searched from clazz up through every
     * superclass before the next name is tried. So "audioSink" declared on a superclass wins over
     * "sink" declared on clazz itself. Null means no name matched anywhere.
     */
    private Field findFieldInHierarchy(Class<?> clazz, String... fieldNames) {
        for (String fieldName : fieldNames) {
            Class<?> currentClass = clazz;
            while (currentClass != null) {
                try {
                    return currentClass.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    currentClass = currentClass.getSuperclass();
                }
            }
        }
        return null;
    }

    /*-------------------------AudioTrack包装器的辅助方法--------------------------*/
    private static int getAudioFormatFromTrack(AudioTrack track) {// 从现有AudioTrack获取配置的辅助方法
        return track.getAudioFormat();
    }

    /**
     * Prefers the hidden native buffer size so the wrapper's own track matches the original. If
     * that field cannot be read or is not positive, it falls back to getMinBufferSize for the same
     * rate, channel mask and encoding.
     */
    private static int getBufferSizeFromTrack(AudioTrack track) {
        try {
            // 尝试从反射获取缓冲区大小
            Field field = AudioTrack.class.getDeclaredField("mNativeBufferSizeInBytes");
            field.setAccessible(true);
            Integer bufferSize = (Integer) field.get(track);
            if (bufferSize != null && bufferSize > 0) {
                return bufferSize;
            }
        } catch (Exception e) {
            // 反射失败时使用默认值
        }

        // 使用系统最小缓冲区大小
        return AudioTrack.getMinBufferSize(track.getSampleRate(), track.getChannelConfiguration(), track.getAudioFormat());
    }

    private static int getChannelConfigFromTrack(AudioTrack track) {
        return track.getChannelConfiguration();
    }

    /**
     * 递归地从代理对象中提取真实的AudioSink。
     */
    private AudioSink getRealAudioSink(AudioSink sink) {
        if (sink == null) {
            return null;
        }
        // 检查是否是代理对象
        if (!Proxy.isProxyClass(sink.getClass())) {
            return sink; // 已经是真实对象
        }

        try {
            InvocationHandler handler = Proxy.getInvocationHandler(sink);
            // 如果是我们自己的拦截器，我们需要从中取出更上一层的对象，再次递归
            if (handler instanceof UnifiedVideoMonitor.AudioSinkInterceptor) {
                // 这里我们使用反射访问其 `originalAudioSink` 成员
                Field originalSinkField = UnifiedVideoMonitor.AudioSinkInterceptor.class.getDeclaredField("originalAudioSink");
                originalSinkField.setAccessible(true);
                AudioSink originalSink = (AudioSink) originalSinkField.get(handler);
                return getRealAudioSink(originalSink); // 递归查找
            }
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "提取真实AudioSink失败[%s]: %s", playerId, e.getMessage());
        }

        // 如果无法解析，则返回当前对象（可能是一个我们不认识的代理）
        return sink;
    }

    private static int getSampleRateFromTrack(AudioTrack track) {
        return track.getSampleRate();
    }

    private static int getStreamTypeFromTrack(AudioTrack track) {
        return track.getStreamType();
    }

    /**
     * Without a live callback nothing is reported or logged. The keys built here,
     * "VIDEO_NO_VIDEO_TRACK" and "AUDIO_NO_AUDIO_TRACK", have the same form as the ones
     * onVideoAnomaly and onAudioAnomaly build.
     */
    private void handleTrackDetectionResult(boolean hasVideo, boolean hasAudio) {
        UnifiedMonitorCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }

        // 检查视频轨
        if (!hasVideo) {
            VideoAnomalyType videoAnomalyType = VideoAnomalyType.NO_VIDEO_TRACK;
            if (shouldReportAnomaly("VIDEO_" + videoAnomalyType)) {
                VideoAnomalyDetectResult result = new VideoAnomalyDetectResult();
                fillDetectBaseInfo(result);
                result.type = videoAnomalyType;
                result.description = "未检测到视频轨道";
                onVideoAnomaly(result);

                MonitorLogUtils.w(TAG, String.format("检测到无视频轨道[%s]", playerId));
            }
        }

        // 检查音频轨
        if (!hasAudio) {
            AudioAnomalyType audioAnomalyType = AudioAnomalyType.NO_AUDIO_TRACK;
            if (shouldReportAnomaly("AUDIO_" + audioAnomalyType)) {
                onAudioAnomaly(audioAnomalyType, "未检测到音频轨道");

                MonitorLogUtils.w(TAG, String.format("检测到无音频轨道[%s]", playerId));
            }
        }

        MonitorLogUtils.i(TAG, String.format("轨道检测完成[%s]: 视频=%s, 音频=%s", playerId, hasVideo ? "存在" : "不存在", hasAudio ? "存在" : "不存在"));
    }

    /**
     * Only a RealPlayer can hold a monitor listener. An existing listener is sent onEngineReleased
     * before it is replaced; when that listener belongs to another UnifiedVideoMonitor, this ends
     * that monitor's session.
     */
    private void initializeMonitorListener() {
        IRealPlayer iRealPlayer = playerEngineRef.get();
        if (iRealPlayer instanceof RealPlayer) {
            RealPlayer realPlayer = (RealPlayer) iRealPlayer;
            if (realPlayer.getMonitorListener() != null) {
                MonitorLogUtils.e(TAG, "monitorListener已经存在,即将覆盖监听");
                realPlayer.getMonitorListener().onEngineReleased();
            }
            realPlayer.setMonitorListener(monitorListener);
        }
    }

    /**
     * Reads the player's private renderers array and sorts renderers by simple class name,
     * ignoring case. A name containing "audio", such as MediaCodecAudioRenderer, gets its sink
     * intercepted, and a name containing "video" is only recorded. Throws IllegalAccessException,
     * which startMonitoring's catch handles.
     */
    private void initializeReflectionInterception() throws IllegalAccessException {
        ExoPlayer internalPlayer = exoPlayerRef.get();
        if (internalPlayer == null) {
            MonitorLogUtils.e(TAG, "initializeReflectionInterception: exoPlayer为空");
            return;
        }
        // 获取渲染器数组
        Field rendererField = findFieldInHierarchy(internalPlayer.getClass(), "renderers");
        if (rendererField == null) {
            MonitorLogUtils.e(TAG, "initializeReflectionInterception: 无法找到渲染器数组");
            return;
        }
        rendererField.setAccessible(true);
        Renderer[] renderers = (Renderer[]) rendererField.get(internalPlayer);
        if (renderers == null || renderers.length == 0) {
            MonitorLogUtils.e(TAG, "initializeReflectionInterception: 没有找到渲染器");
            return;
        }
        for (Renderer renderer : renderers) {
            String rendererType = renderer.getClass().getSimpleName();
            if (rendererType.toLowerCase().contains("audio")) {
                audioRendererId.set(playerId);
                setupAudioSinkInterception(renderer);
                Log.i(TAG, String.format("✅ 音频渲染器拦截完成: %s", playerId));

            } else if (rendererType.toLowerCase().contains("video")) {
                videoRendererId.set(playerId);
                Log.i(TAG, String.format("✅ 视频渲染器标记完成: %s", playerId));
            }
        }
    }

    /**
     * TextureView keeps its SurfaceTexture listener in the hidden mUpdateListener field. Replacing
     * that field covers later registrations, while the texture that already exists still holds the
     * old listener. That is why setOnFrameAvailableListener is also called on mSurface directly.
     * If no original listener is found, nothing is hooked.
     */
    private void initializeTextureViewMonitoring() {
        TextureView textureView = textureViewRef.get();
        if (textureView == null) {
            Log.w(TAG, String.format("TextureView为空，跳过画面监控: %s", playerId));
            return;
        }
        try {
            Field updateListenerField = TextureView.class.getDeclaredField("mUpdateListener");
            updateListenerField.setAccessible(true);
            originalFrameListener = (SurfaceTexture.OnFrameAvailableListener) updateListenerField.get(textureView);
            if (originalFrameListener == null) {
                Log.w(TAG, String.format("未找到原始帧监听器[%s]", playerId));
                return;
            }
            // 包装原始帧监听器，在每一帧到达时进行检测
            SurfaceTexture.OnFrameAvailableListener frameListener = surfaceTexture -> {
                SurfaceTexture.OnFrameAvailableListener originalListener = originalFrameListener;
                if (originalListener != null) {
                    originalListener.onFrameAvailable(surfaceTexture);
                }
                if (mIsDestroyed) {
                    return;
                }
                if (isMonitoring.get()) {
                    if (mFirstFrameTime.compareAndSet(0, System.currentTimeMillis()) && config.isDebugMode) {
                        Log.i(TAG, String.format("记录首帧时间[%s]: %dms", playerId, mFirstFrameTime.get()));
                    }
                    lastVideoFrameTimeNs.set(SystemClock.elapsedRealtimeNanos());
                    try {
                        // Runs on the thread that delivers frame callbacks. It only captures a
                        // throttled bitmap; the analysis itself is posted to the detection thread.
                        mVideoFrameProcessor.processBitmapFrame();
                    } catch (Exception e) {
                        MonitorLogUtils.e(TAG, "帧分析异常: " + e.getMessage());
                    }
                }
            };
            updateListenerField.set(textureView, frameListener);
            Field surfaceField = TextureView.class.getDeclaredField("mSurface");
            surfaceField.setAccessible(true);
            SurfaceTexture surfaceTexture = (SurfaceTexture) surfaceField.get(textureView);
            if (surfaceTexture != null) {
                surfaceTexture.setOnFrameAvailableListener(frameListener);
            }
            Log.i(TAG, String.format("TextureView帧监控已初始化: %s", playerId));
        } catch (Exception e) {
            Log.e(TAG, String.format("TextureView监控初始化失败[%s]: %s", playerId, e.getMessage()));
        }
    }

    /** TextureView画面状态检测
     * @return boolean
     */
    @SuppressLint("DefaultLocale")
    private boolean isTextureViewValidForAudioDetection() {
        try {
            TextureView textureView = textureViewRef.get();
            if (textureView == null) {
                return handleTextureViewInvalid("TextureView引用为空，无法进行检测");
            }
            // 1. 检查可见性状态
            if (textureView.getVisibility() != View.VISIBLE) {
                String reason = String.format("TextureView不可见，visibility=%d", textureView.getVisibility());
                MonitorLogUtils.i(TAG, String.format("TextureView不可见[%s]: visibility=%d", playerId, textureView.getVisibility()));
                return handleTextureViewInvalid(reason);
            }

            // 2. 检查attach状态
            if (!textureView.isAttachedToWindow()) {
                MonitorLogUtils.i(TAG, String.format("TextureView未attach到窗口[%s]", playerId));
                return handleTextureViewInvalid("TextureView未attach到窗口");
            }
            // 3. 检查Activity的pause状态（退后台状态）
            Context context = getContext();
            if (!(context instanceof Activity)) {
                return handleTextureViewInvalid(String.format("Context不是Activity类型: %s", context != null ? context.getClass().getSimpleName() : "null"));
            }
            Activity activity = (Activity) context;
            boolean resumedKnown;
            boolean isResumed = false;
            try {
                // 使用反射检查Activity的mResumed字段
                Field mResumedField = Activity.class.getDeclaredField("mResumed");
                mResumedField.setAccessible(true);
                // Unboxing the reflected Boolean sits inside the try, so a null value lands in the
                // catch and falls back to the isFinishing/isDestroyed check.
                isResumed = (Boolean) mResumedField.get(activity);
                resumedKnown = true;
            } catch (Exception e) {
                resumedKnown = false;
            }
            if (resumedKnown) {
                if (isResumed) {
                    return handleTextureViewValid();
                }
                MonitorLogUtils.i(TAG, String.format("Activity处于pause状态[%s]", playerId));
                return handleTextureViewInvalid("Activity处于pause状态，暂停视频检测");
            }
            // 反射失败时：如果Activity正在finish或已销毁，也需要暂停
            if (activity.isFinishing() || activity.isDestroyed()) {
                MonitorLogUtils.i(TAG, String.format("Activity正在结束或已销毁[%s]", playerId));
                return handleTextureViewInvalid("Activity正在结束或已销毁");
            }
            // TextureView状态恢复正常
            return handleTextureViewValid();
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, String.format("检查TextureView状态异常[%s]: %s", playerId, e.getMessage()));
            return handleTextureViewException(String.format("检查TextureView状态时发生异常: %s", e.getMessage()));
        }
    }

    /**
     * 记录TextureView无效状态，同一原因持续超过阈值后上报
     */
    @SuppressLint("DefaultLocale")
    private boolean handleTextureViewInvalid(String reason) {
        long currentTime = System.currentTimeMillis();
        if (mTextureViewInvalidStartTime == 0) {
            mTextureViewInvalidStartTime = currentTime;
            mLastTextureViewInvalidReason = reason;
        } else if (!reason.equals(mLastTextureViewInvalidReason)) {
            mTextureViewInvalidStartTime = currentTime;
            mLastTextureViewInvalidReason = reason;
        } else {
            long duration = currentTime - mTextureViewInvalidStartTime;
            if (duration >= TEXTURE_VIEW_INVALID_THRESHOLD_MS) {
                VideoAnomalyType type = VideoAnomalyType.TEXTURE_VIEW;
                if (shouldReportAnomaly("VIDEO_" + type)) {
                    VideoAnomalyDetectResult result = fillDetectBaseInfo(new VideoAnomalyDetectResult());
                    result.type = type;
                    result.description = String.format("%s (持续时长: %dms)", reason, duration);
                    onVideoAnomaly(result);
                    mTextureViewInvalidStartTime = currentTime;
                }
            }
        }
        return false;
    }

    /**
     * TextureView状态正常，清除无效状态记录
     */
    @SuppressLint("DefaultLocale")
    private boolean handleTextureViewValid() {
        long currentTime = System.currentTimeMillis();
        if (mTextureViewInvalidStartTime != 0) {
            if (config.isDebugMode) {
                Log.i(TAG, String.format("TextureView状态恢复正常[%s], 无效持续时长: %dms", playerId, currentTime - mTextureViewInvalidStartTime));
            }
            mTextureViewInvalidStartTime = 0;
            mLastTextureViewInvalidReason = null;
        }
        return true;
    }

    /**
     * 检查TextureView状态时发生异常，同一异常持续超过阈值后上报
     */
    @SuppressLint("DefaultLocale")
    private boolean handleTextureViewException(String reason) {
        long currentTime = System.currentTimeMillis();
        if (mTextureViewInvalidStartTime == 0) {
            mTextureViewInvalidStartTime = currentTime;
            mLastTextureViewInvalidReason = reason;
        } else if (!reason.equals(mLastTextureViewInvalidReason)) {
            mTextureViewInvalidStartTime = currentTime;
            mLastTextureViewInvalidReason = reason;
        } else {
            long duration = currentTime - mTextureViewInvalidStartTime;
            if (duration >= TEXTURE_VIEW_INVALID_THRESHOLD_MS && shouldReportAnomaly("TEXTURE_VIEW_EXCEPTION")) {
                VideoAnomalyDetectResult result = fillDetectBaseInfo(new VideoAnomalyDetectResult());
                result.type = VideoAnomalyType.OTHER;
                result.description = String.format("%s (持续时长: %dms)", reason, duration);
                onVideoAnomaly(result);
            }
        }
        return false;
    }

    // 移除监听器
    private void resetMonitorListener() {
        IRealPlayer iRealPlayer = playerEngineRef.get();
        if (iRealPlayer instanceof RealPlayer) {
            RealPlayer realPlayer = (RealPlayer) iRealPlayer;
            if (realPlayer.getMonitorListener() == monitorListener) {
                realPlayer.setMonitorListener(null);
            }
        }
    }

    // 还原TextureView原始帧监听器
    private void resetTextureViewMonitoring() {
        if (originalFrameListener == null) {
            return;
        }
        try {
            TextureView textureView = textureViewRef.get();
            if (textureView != null) {
                Field updateListenerField = TextureView.class.getDeclaredField("mUpdateListener");
                updateListenerField.setAccessible(true);
                updateListenerField.set(textureView, originalFrameListener);
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("重置TextureView监控失败[%s]: %s", playerId, e.getMessage()));
        }
    }

    // 将音频渲染器中的代理AudioSink还原为真实AudioSink
    private void restoreOriginalAudioSink() {
        try {
            ExoPlayer exoPlayer = exoPlayerRef.get();
            if (exoPlayer == null) {
                MonitorLogUtils.w(TAG, "ExoPlayer已被回收，无法还原AudioSink[%s]", playerId);
                return;
            }
            Field rendererField = findFieldInHierarchy(exoPlayer.getClass(), "renderers");
            if (rendererField == null) {
                MonitorLogUtils.w(TAG, "无法找到渲染器数组字段[%s]", playerId);
                return;
            }
            rendererField.setAccessible(true);
            Renderer[] renderers = (Renderer[]) rendererField.get(exoPlayer);
            if (renderers == null) {
                MonitorLogUtils.w(TAG, "渲染器数组为空[%s]", playerId);
                return;
            }
            for (Renderer renderer : renderers) {
                if (renderer.getClass().getSimpleName().toLowerCase().contains("audio")) {
                    Field audioSinkField = findFieldInHierarchy(renderer.getClass(), "audioSink", "sink");
                    if (audioSinkField != null) {
                        audioSinkField.setAccessible(true);
                        Object currentSink = audioSinkField.get(renderer);
                        if (currentSink != null && currentSink == audioSinkProxy) {
                            AudioSink realAudioSink = getRealAudioSink(originalAudioSink);
                            audioSinkField.set(renderer, realAudioSink);
                            MonitorLogUtils.i(TAG, "✅ AudioSink已成功还原[%s]: %s -> %s", playerId, currentSink.getClass().getName(), realAudioSink.getClass().getName());
                            return;
                        }
                        MonitorLogUtils.w(TAG, "当前AudioSink不是我们的代理对象，跳过还原[%s]: 当前=%s", playerId, currentSink != null ? currentSink.getClass().getName() : "null");
                    }
                    return;
                }
            }
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "还原AudioSink异常[%s]: %s", playerId, e.getMessage());
        }
    }

    // 在handleBuffer之后重试提取AudioTrack
    private void retryExtractAudioTrack() {
        try {
            audioTrack = findAudioTrackInSink(originalAudioSink);
            if (audioTrack != null) {
                setupAudioTrackWrapper();
                MonitorLogUtils.i(TAG, "✅ 延迟提取AudioTrack成功[%s]", playerId);
            } else {
                MonitorLogUtils.w(TAG, "⚠️ 重试后仍未找到AudioTrack[%s]", playerId);
            }
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "重试AudioTrack提取异常[%s]: %s", playerId, e.getMessage());
        }
    }

    /**
     * Only the timestamp is passed on; the bytes themselves are not examined on this path.
     */
    private void onAudioDataWrittenToHardware(byte[] audioData, int offsetInBytes, int sizeInBytes, long timestampNanos) {
        try {
            // 调用核心分析逻辑
            analyzeHardwareAudioData(null, timestampNanos);
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "处理硬件音频数据异常(byte[])[%s]: %s", playerId, e.getMessage());
        }
    }

    /**
     * 只负责使用预采样的数据进行音频特征分析 - 优化版本
     *
     * @param audioBuffer 原始音频缓冲区，仅用于初始PCM提取
     */
    @SuppressLint("DefaultLocale")
    private void performAudioFeatureAnalysis(ByteBuffer audioBuffer) {
        if (mIsDestroyed || audioBuffer == null || !audioBuffer.hasRemaining()) {
            Log.w(TAG, "performAudioFeatureAnalysis: Invalid input data.");
            return;
        }

        try {
            // This value serves both as the time of the last analysis and as the start point for
            // the elapsed-time log at the end.
            lastPCMAnalysisTime.set(System.currentTimeMillis());

            // 从ByteBuffer提取PCM样本
            PCMAnalysisResult pcmResult = extractPCMSamples(audioBuffer, 2048); // 采样2048个样本
            // Serialises the whole result, including up to 4096 samples, into this log line.
            MonitorLogUtils.i(TAG, "performAudioFeatureAnalysis: audioBuffer.remaining: " + audioBuffer.remaining() + "extractPCMSamples: " + JsonUtils.encode(pcmResult));
            if (pcmResult.isValid) {
                // 计算整体RMS用于0音量和雪花音检测的统一音量检查
                float overallRms = calculateRMS(pcmResult.allSamples);

                float volumeDb = rmsToDecibels(overallRms);
                MonitorLogUtils.i(TAG, "performAudioFeatureAnalysis: Overall RMS: " + overallRms + ", volumeDb:" + volumeDb);

                // 需要有采样率信息
                int trackSampleRate = mAudioSampleRate; // 从轨道信息中获取采样率
                if (trackSampleRate > 0) {
                    analyzeOptimizedAudioFeatures(pcmResult, volumeDb, trackSampleRate);
                } else {
                    MonitorLogUtils.e(TAG, "performAudioFeatureAnalysis: Sample rate not available for analysis. sampleRate : " + trackSampleRate);
                }
            } else {
                MonitorLogUtils.e(TAG, "performAudioFeatureAnalysis: Failed to process audio buffer.");
            }
            MonitorLogUtils.i(TAG, String.format("[性能] 检测耗时 [%s]%s: %dms", playerId, "音频所有特征检测", System.currentTimeMillis() - lastPCMAnalysisTime.get()));
        } catch (Exception e) {
            Log.i(TAG, "PCM数据分析异常: " + e.getMessage());
        }
    }

    /**
     * Looks only at fields declared on clazz whose declared type is exactly AudioTrack. The first
     * one holding a non-null value is overwritten with the wrapper, and the method returns true.
     * Fields still null are skipped, so the original track must already exist. Reflection errors
     * on one field are logged and the loop continues.
     */
    private boolean replaceAudioTrackInFields(Class<?> clazz, Object audioSink, AudioTrack audioTrackWrapper) {
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (field.getType() == AudioTrack.class) {
                    field.setAccessible(true);

                    Object origin = field.get(audioSink);
                    if (origin != null) {
                        // 替换为我们的包装器
                        field.set(audioSink, audioTrackWrapper);
                        MonitorLogUtils.i(TAG, "AudioTrack已替换在字段[%s]: %s", playerId, field.getName());
                        // 找到并成功替换直接退出循环
                        return true;
                    }
                }
            } catch (Exception e) {
                MonitorLogUtils.e(TAG, "replaceAudioTrackInFields error: ", e);
            }
        }
        return false;
    }

    // 更通用的深度搜索方法
    private void replaceAudioTrackInNestedObjects(Class<?> clazz, Object audioSink, AudioTrack audioTrack) {
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (!field.getType().isPrimitive() &&
                        field.getType() != String.class &&
                        field.getType() != AudioTrack.class) {

                    field.setAccessible(true);
                    Object nestedObj = field.get(audioSink);
                    if (nestedObj != null) {
                        boolean result = replaceAudioTrackInFields(nestedObj.getClass(), nestedObj, audioTrack);
                        if (result) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // 继续尝试其他字段
            }
        }
    }

    // 替换真实AudioSink内部的AudioTrack
    private void replaceAudioTrackInSink(AudioSink audioSink, AudioTrack audioTrackWrapper) {
        if (audioSink == null || audioTrackWrapper == null) {
            return;
        }
        Class<?> clazz = audioSink.getClass();
        // 搜索所有内部字段，寻找AudioTrack类型的字段
        boolean ret = replaceAudioTrackInFields(clazz, audioSink, audioTrackWrapper);
        if (ret) {
            return;
        }
        // 尝试在父类中查找
        if (replaceAudioTrackInSuperclass(clazz, audioSink, audioTrackWrapper)) {
            return;
        }
        // 递归搜索 - 查找可能的嵌套对象
        replaceAudioTrackInNestedObjects(clazz, audioSink, audioTrackWrapper);
    }

    private boolean replaceAudioTrackInSuperclass(Class<?> clazz, Object audioSink, AudioTrack audioTrackWrapper) {
        Class<?> superClass = clazz.getSuperclass();
        // Counts superclass levels already checked, so at most five levels above clazz are
        // searched.
        int maxDepth = 0;
        while (superClass != null && maxDepth < 5) { // 限制搜索深度
            boolean result = replaceAudioTrackInFields(superClass, audioSink, audioTrackWrapper);
            if (result) {
                return true;
            }
            superClass = superClass.getSuperclass();
            maxDepth++;
        }
        return false;
    }

    /**
     * Gives decibels relative to 16-bit full scale: rms 32767 gives 0, rms 3276.7 gives -20, rms 1
     * gives about -90.3. Zero or negative input is pinned to -100.
     */
    private float rmsToDecibels(float rms) {
        if (rms <= 0) {
            return -100.0f;
        }
        return (float) Math.log10(rms / 32767.0f) * 20.0f;
    }

    /**
     * originalAudioSink must be assigned before the interceptor is built, because
     * AudioSinkInterceptor copies that field in its constructor. The proxy implements only the
     * AudioSink interface, and every call it receives goes on to that captured sink.
     */
    private void setupAudioSinkInterception(Renderer audioRenderer) throws IllegalAccessException {
        // 获取AudioSink字段
        Field audioSinkField = findFieldInHierarchy(audioRenderer.getClass(), "audioSink", "sink");
        if (audioSinkField == null) {
            Log.e(TAG, "无法找到AudioSink字段");
            return;
        }
        audioSinkField.setAccessible(true);
        Object currentSink = audioSinkField.get(audioRenderer);
        if (!(currentSink instanceof AudioSink)) {
            Log.e(TAG, "AudioSink字段类型不正确");
            return;
        }
        this.originalAudioSink = getRealAudioSink((AudioSink) currentSink);
        MonitorLogUtils.i(TAG, "获取AudioSink[%s]: 当前=%s, 真实=%s", playerId, currentSink.getClass().getName(), originalAudioSink.getClass().getName());
        audioSinkProxy = (AudioSink) Proxy.newProxyInstance(com.google.android.exoplayer2.audio.AudioSink.class.getClassLoader(), new Class[]{com.google.android.exoplayer2.audio.AudioSink.class}, new AudioSinkInterceptor());
        audioSinkField.set(audioRenderer, audioSinkProxy);
        // 立即尝试从原始AudioSink中提取AudioTrack
        extractAndWrapAudioTrack();
    }

    /**
     * AudioTrackWrapper creates its own AudioTrack with the original's settings and sends the
     * overridden calls on to the original. Installing it in the real sink routes the sink's writes
     * through the wrapper's hooks. Failures are logged and leave the sink untouched.
     */
    private void setupAudioTrackWrapper() {
        if (audioTrack == null) {
            return;
        }

        try {

            AudioTrackWrapper wrapper = new AudioTrackWrapper(audioTrack);
            replaceAudioTrackInSink(originalAudioSink, wrapper);
            MonitorLogUtils.i(TAG, "✅ AudioTrack包装器设置成功[%s]", playerId);

        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "设置AudioTrack包装器异常[%s]: %s", playerId, e.getMessage());
        }
    }

    /**
     * 检查是否应该上报异常（单次上报控制）
     *
     * @param anomalyKey 异常唯一标识
     * @return true-应该上报，false-不应该上报
     */
    private boolean shouldReportAnomaly(String anomalyKey) {
        if (!config.enableSingleReport) {
            return true; // 非单次上报模式，每次都上报
        }

        String fullKey = playerId + "_" + anomalyKey;
        synchronized (reportedAnomalies) {
            if (!reportedAnomalies.contains(fullKey)) {
                reportedAnomalies.add(fullKey);
                MonitorLogUtils.i(TAG, String.format("首次上报异常[%s]: %s", playerId, anomalyKey));
                return true;
            } else {
                MonitorLogUtils.i(TAG, String.format("异常已上报过，跳过[%s]: %s", playerId, anomalyKey));
                return false;
            }
        }
    }

    /**
     * Called after each audio buffer is handled, even when no copy was made; any exception from
     * the player is swallowed.
     */
    private void updateAudioPosition() {
        try {
            ExoPlayer exoPlayer = exoPlayerRef.get();
            if (exoPlayer != null && !mIsDestroyed) {
                long currentPosition = exoPlayer.getCurrentPosition();
                if (currentPosition > maxAudioPosition) {
                    maxAudioPosition = currentPosition;
                }
            }
        } catch (Exception e) {
            // 忽略
        }
    }

    // 基类方法
    protected <T extends BaseDetectResult> T fillBaseResult(@NonNull T baseResult) {
        IRealPlayer engine = getPlayerEngine();
        baseResult.engine = engine;
        baseResult.playModel = engine != null ? engine.getCurrentBean() : null;
        baseResult.playerId = playerId;
        baseResult.currentPosition = baseResult.engine != null ? baseResult.engine.getCurrentPosition() : 0;
        if (baseResult.engine instanceof VivoVideoEngine) {
            baseResult.firstStartPlayTime = ((VivoVideoEngine) baseResult.engine).getFirstStartTime();
        } else if (baseResult.engine instanceof VivoVideoEngineAsync) {
            baseResult.firstStartPlayTime = ((VivoVideoEngineAsync) baseResult.engine).getFirstStartTime();
        }
        return baseResult;
    }

    /**
     * Same as fillBaseResult, but reads the weak reference directly and also sets severity to 1.0.
     */
    protected <T extends BaseDetectResult> T fillDetectBaseInfo(@NonNull T detectBaseResult) {
        IRealPlayer engine = playerEngineRef.get();
        detectBaseResult.playModel = engine != null ? engine.getCurrentBean() : null;
        detectBaseResult.playerId = playerId;
        detectBaseResult.engine = engine;
        detectBaseResult.severity = 1.0f;
        detectBaseResult.currentPosition = engine != null ? engine.getCurrentPosition() : 0;
        if (engine instanceof VivoVideoEngine) {
            detectBaseResult.firstStartPlayTime = ((VivoVideoEngine) engine).getFirstStartTime();
        } else if (engine instanceof VivoVideoEngineAsync) {
            detectBaseResult.firstStartPlayTime = ((VivoVideoEngineAsync) engine).getFirstStartTime();
        }
        return detectBaseResult;
    }

    public UnifiedMonitorCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayerRef != null ? exoPlayerRef.get() : null;
    }

    // ========== 公开查询方法 ==========

    public Long getLastZeroVolumeTime() {
        return mLastZeroVolumeTime.get();
    }

    public IRealPlayer getPlayerEngine() {
        return playerEngineRef != null ? playerEngineRef.get() : null;
    }

    @Nullable
    public TextureView getTextureView() {
        return textureViewRef != null ? textureViewRef.get() : null;
    }

    public boolean isMonitoring() {
        return isMonitoring.get();
    }

    /**
     * Same test as shouldReportAnomaly, but it does not record the key. Asking here leaves a later
     * report still allowed.
     */
    public boolean needCheckAnomaly(String anomalyKey) {
        if (!config.enableSingleReport) {
            return true; // 非单次上报模式，每次都上报
        }

        String fullKey = playerId + "_" + anomalyKey;
        synchronized (reportedAnomalies) {
            if (!reportedAnomalies.contains(fullKey)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void onAudioAnomaly(AudioAnomalyDetectResult result) {
        // The key uses the enum constant's name, for example "AUDIO_VOLUME_ZERO", not its label.
        String anomalyKey = "AUDIO_" + result.type;
        if (!shouldReportAnomaly(anomalyKey)) {
            return;
        }
        Log.i(TAG, String.format("[%s] 检测到视频异常: %s", playerId, result));
        if (mReportHelper != null) {
            mReportHelper.reportAnomaly(anomalyKey, result);
        }
    }

    /**
     * 音频数据处理流程
     *
     * @param audioBuffer 原始音频缓冲区
     */
    @SuppressLint("DefaultLocale")
    public void onAudioBufferReceived(ByteBuffer audioBuffer) {
        if (mIsDestroyed || !isMonitoring.get()) {
            if (config.isDebugMode) {
                Log.e(TAG, "onAudioBufferReceived: mIsDestroyed or not monitoring");
            }
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (!canStartDetection()) {
            return;
        }
        final long lastTime = mLastAudioAnalysisTime.get();
        // 控制检测频率
        if (currentTime - lastTime < config.unifiedDetectIntervalMs) {
            return;
        }
        MonitorLogUtils.w(TAG, "onAudioBufferReceived: handler, last analysis time: " + lastTime);
        if (!mLastAudioAnalysisTime.compareAndSet(lastTime, currentTime)) {
            MonitorLogUtils.w(TAG, "onAudioBufferReceived: failed to set last analysis time");
            return;
        }
        // This runs after the interval has been claimed, so an empty buffer still uses up the slot
        // until the next interval.
        if (audioBuffer == null || !audioBuffer.hasRemaining()) {
            // 即使没有数据，也需要更新位置
            updateAudioPosition();
            return;
        }

        // 1. 创建缓冲区副本
        ByteBuffer bufferCopy = this.mByteBufferPool.acquire(audioBuffer.remaining());
        if (bufferCopy == null) {
            updateAudioPosition();
            return;
        }
        try {
            ((Buffer) audioBuffer).mark();
            bufferCopy.put(audioBuffer);
            ((Buffer) audioBuffer).reset();
            ((Buffer) bufferCopy).flip();

            if (this.config.isDebugMode) {
                this.mMemoryMonitor.recordBufferAllocation(bufferCopy.capacity());
            }

            // 2. 将耗时的分析工作提交到后台线程，副本被传递到后台去分析
            boolean submitted = this.mUnifiedDetectionManager.submitDetectionTask(() -> {
                try {
                    if (mIsDestroyed) {
                        return;
                    }
                    // 内存检查（如果开启）
                    if (config.isDebugMode) {
                        mMemoryMonitor.checkMemoryUsage("音频特征分析");
                    }
                    // 执行音频特征分析
                    performAudioFeatureAnalysis(bufferCopy);
                } finally {
                    // 无论成功或异常，都将副本交还给缓冲区池
                    if (config.isDebugMode) {
                        mMemoryMonitor.recordBufferDeallocation(bufferCopy.capacity());
                    }
                    mByteBufferPool.release(bufferCopy);
                }
            });

            // Posting fails when the shared detection thread is not running, so the copy is
            // returned here instead of leaking out of the pool.
            if (!submitted) {
                if (config.isDebugMode) {
                    mMemoryMonitor.recordBufferDeallocation(bufferCopy.capacity());
                }
                mByteBufferPool.release(bufferCopy);
            }
            MonitorLogUtils.i(TAG, String.format("[性能] 检测耗时 [%s]%s: %dms", playerId, "音频创建检测任务", System.currentTimeMillis() - currentTime));
        } catch (Exception e) {
            // 如果在复制数据时就发生异常，也要释放
            if (config.isDebugMode) {
                mMemoryMonitor.recordBufferDeallocation(bufferCopy.capacity());
            }
            mByteBufferPool.release(bufferCopy);
            MonitorLogUtils.e(TAG, "音频数据处理异常: " + e.getMessage());
        }
        // 3. 更新播放位置信息
        updateAudioPosition();
    }

    public void onCoverOverlay(CoverDetectResult result) {
        // All cover results share the single key "COVER", so in single-report mode only the first
        // one per session goes out.
        if (!shouldReportAnomaly("COVER")) {
            return;
        }
        if (mReportHelper != null) {
            mReportHelper.reportAnomaly("COVER", result);
        }
    }

    public void onVideoAnomaly(VideoAnomalyDetectResult result) {
        String anomalyKey = "VIDEO_" + result.type;
        if (!shouldReportAnomaly(anomalyKey)) {
            return;
        }
        Log.i(TAG, String.format("[%s] 检测到视频异常: %s", playerId, result));
        if (mReportHelper != null) {
            mReportHelper.reportAnomaly(anomalyKey, result);
        }
    }

    /**
     * Synchronized with stopMonitoring so starting and stopping cannot interleave. isMonitoring is
     * set true only after every hook is in place, so callbacks that arrive during setup see an
     * inactive monitor and return. A repeated call while running only logs.
     */
    public synchronized void startMonitoring() {
        if (isMonitoring.get()) {
            Log.w(TAG, String.format("监控已在运行: %s", playerId));
            return;
        }

        try {
            Log.i(TAG, String.format("正在启动统一监控: %s - 模式: %s", playerId, config.videoDetectionMode));

            // 注册到统一管理器
            mUnifiedDetectionManager.registerMonitor();
            MonitorLogUtils.init(config.isDebugMode);
            // 检查播放器状态
            ExoPlayer internalPlayer = exoPlayerRef.get();
            if (internalPlayer == null) {
                Log.e(TAG, String.format("ExoPlayer已被回收，无法启动监控: %s", playerId));
                return;
            }

            // 重置内存监控器
            mMemoryMonitor.reset();

            // 初始化音频重定向
            if (config.enablePCMAnalysis) {
                // Without PCM analysis no sink proxy or AudioTrack wrapper is installed, so no
                // audio path feeds onAudioBufferReceived or the hardware-write hooks.
                initializeReflectionInterception();
            }

            // 初始化监听器
            initializeMonitorListener();

            // 初始化画面监控
            // 根据视频检测模式初始化相应的监控方式
            if (config.videoDetectionMode != VideoDetectionMode.BUFFER_MODE) {
                if (config.enableVideoAnomalyDetection) {
                    initializeTextureViewMonitoring();
                }
            }
            mScreenCorruptionDetector.reset();
            // Clearing the set lets a new session report each anomaly once again.
            if(config.enableSingleReport) {
                reportedAnomalies.clear();
                Log.i(TAG, String.format("单次上报模式已启用[%s]", playerId));
            }
            // 标记监控开始
            isMonitoring.set(true);
            mIsDestroyed = false;
            Log.i(TAG, String.format("✅ 统一监控已启动: %s - 模式: %s" + ", 雪花音优化: 已启用, 音画同步: 已启用",
                    playerId, config.videoDetectionMode));

        } catch (Exception e) {
            Log.e(TAG, String.format("启动监控失败: %s - %s", playerId, e.getMessage()), e);
            isMonitoring.set(false);
        }
    }

    /**
     * The flags are set first so in-flight tasks and hooked callbacks stop early. The audio sink
     * is restored before anything else, cutting off the write-path hooks. First-frame and track
     * state are reset so a restart waits out the delay again. clearQueue empties the shared
     * detection handler, which drops pending tasks of every monitor using it, not only this one's.
     */
    public synchronized void stopMonitoring() {
        if (!isMonitoring.get()) {
            Log.i(TAG, String.format("监控已经停止: %s", playerId));
            return;
        }
        Log.i(TAG, String.format("开始停止监控: %s", playerId));
        // 标记销毁状态
        mIsDestroyed = true;
        isMonitoring.set(false);

        // 第一步：立即移除AudioSink拦截，打断数据流
        try {
            if (audioSinkProxy != null && originalAudioSink != null) {
                restoreOriginalAudioSink();
                MonitorLogUtils.i(TAG, "AudioSink已还原[%s]", playerId);
            }
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "还原AudioSink异常[%s]: %s", playerId, e.getMessage());
        }
        mVideoTrackEnabled.set(false);
        mAudioTrackEnabled.set(false);
        mVideoEnabledTime.set(0);
        mAudioEnabledTime.set(0);
        mHasCheckedTracks.set(false);
        // 重置首帧时间
        mFirstFrameTime.set(0);

        // 第二步：取消所有延迟任务和待处理的监控任务
        monitorHandler.removeCallbacksAndMessages(null);
        // 第三步：清空统一管理器队列
        mUnifiedDetectionManager.clearQueue();
        // 第四步：从统一管理器注销
        mUnifiedDetectionManager.unregisterMonitor();
        // 第五步：释放资源,清理缓冲池
        mByteBufferPool.clear();
        resetTextureViewMonitoring();
        resetMonitorListener();
        mScreenCorruptionDetector.release();
        coverDetector.release();
        mScreenFreezeDetector.release();
        mBlackColorDetector.release();
        mGreenColorDetector.release();
        mZeroVolumeDetector.release();
        mSnowNoiseDetector.release();
        ExoPlayer playerFinal = exoPlayerRef.get();
        // A collected ExoPlayer skips only the closing statistics logs; all cleanup above has
        // already run.
        if (playerFinal == null) {
            return;
        }
        // 输出内存统计
        MonitorLogUtils.i(TAG, String.format("内存统计[%s]: %s", playerId, mMemoryMonitor.getMemoryStats()));
        Log.i(TAG, String.format("✅ 统一监控已完全停止: %s - 总检测:%d, 异常:%d, 模式:%s, %s", playerId, totalDetections.get(), anomalyDetections.get(), config.videoDetectionMode, config.isDebugMode ? mMemoryMonitor.getMemoryStats() : ""));
    }

    private void onAudioDataWrittenToHardware(short[] audioData, int offsetInSamples, int sizeInSamples, long timestampNanos) {
        try {
            // 调用核心分析逻辑
            analyzeHardwareAudioData(null, timestampNanos);
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "处理硬件音频数据异常(short[])[%s]: %s", playerId, e.getMessage());
        }
    }

    private void onAudioDataWrittenToHardware(ByteBuffer byteBuffer, int sizeInBytes, long timestampNanos) {
        try {
            // 调用核心分析逻辑
            analyzeHardwareAudioData(null, timestampNanos);
        } catch (Exception e) {
            MonitorLogUtils.e(TAG, "处理硬件音频数据异常(ByteBuffer)[%s]: %s", playerId, e.getMessage());
        }
    }

    // 异常上报
    public void onAudioAnomaly(AudioAnomalyType anomalyType, String description) {
        String anomalyKey = "AUDIO_" + anomalyType;
        if (!shouldReportAnomaly(anomalyKey)) {
            MonitorLogUtils.w(TAG, "audio anomaly not reported: " + anomalyType);
            return;
        }
        AudioAnomalyDetectResult result = new AudioAnomalyDetectResult();
        fillDetectBaseInfo(result);
        result.type = anomalyType;
        result.description = description;

        Log.i(TAG, String.format("[%s] 检测到音频异常: %s", playerId, description));
        if (mReportHelper != null) {
            mReportHelper.reportAnomaly(anomalyKey, result);
        }
    }

    // ========== 音频模块 ==========
    private class AudioSinkInterceptor implements InvocationHandler {
        int count = 0 ;
        /**
         * getRealAudioSink reads this field by its name through reflection, so renaming it breaks
         * the unwrapping of earlier proxies.
         */
        final AudioSink originalAudioSink;

        public AudioSinkInterceptor() {
            originalAudioSink = UnifiedVideoMonitor.this.originalAudioSink;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            String methodName = method.getName();

            if (!isMonitoring.get() || !methodName.equals("handleBuffer")) {
                return method.invoke(originalAudioSink, args);
            }
            // The real handleBuffer runs first, so the sink may create its AudioTrack during this
            // call before the retry looks for it.
            Object result = method.invoke(originalAudioSink, args);

            // 在handleBuffer方法调用后立即尝试提取
            if (audioTrack == null && !mIsDestroyed) {
                count++;
                retryExtractAudioTrack();
                Log.i(TAG, "handleBuffer retryExtractAudioTrack " + count + " times");
            }

            return result;
        }

    }

    /**
     * 视频源异常类型
     */
    public enum VideoSourceAnomalyType {
        /**
         * Each constant carries a numeric id and a display label.
         */
        TIME_ERROR(1, "时长不匹配"),
        ;

        private final int id;
        private final String name;

        VideoSourceAnomalyType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    // 异常类型定义
    public enum AVSyncAnomalyType {
        // 播放异常检测
        VIDEO_DROPPED_FRAMES(1, "视频丢帧"),
        AUDIO_DROPPED_FRAMES(2, "音频丢帧"),
        FIRST_FRAME_DIFFERENCE_TOO_LARGE(3, "首帧差异过大"),
        AV_SYNC_ERROR(4, "音画不同步"),
        PLAYBACK_STUTTER(5, "播放卡顿"),
        ;

        private final int id;
        private final String name;

        AVSyncAnomalyType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    // ========== 枚举定义 ==========
    public enum VideoAnomalyType {
        PIXEL_NOISE(1, "花屏"),
        BLACK_SCREEN(2, "黑屏"),
        GREEN_SCREEN(3, "绿屏"),
        FRAME_FREEZE(4, "画面冻结"),
        FRAME_STUTTER(5, "画面卡顿"),
        NO_VIDEO_TRACK(6, "无视频轨道"),
        CODEC_ERROR(7, "解码失败"),
        OTHER(8, "其他画面异常"),
        TEXTURE_VIEW(9, "TextureView相关异常");

        private final int id;
        private final String name;

        VideoAnomalyType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public enum AudioAnomalyType {
        NO_AUDIO_TRACK(1, "无音频轨道"),
        AUDIO_TRACK_DISABLED(2, "音频轨道禁用"),
        AUDIO_RENDERER_ERROR(3, "音频渲染错误"),
        AUDIO_HARDWARE_FAILURE(4, "音频硬件故障"),
        CHANNEL_IMBALANCE(5, "声道不平衡"),
        VOLUME_INSTABILITY(6, "音量不稳定"),
        DYNAMIC_RANGE_ISSUE(7, "动态范围问题"),
        AUDIO_CLIPPING(8, "音频剪裁"),
        TRACK_INFO_ERROR(9, "音轨信息错误"),
        UNDERRUN_ERROR(10, "音频欠载"),
        DROP_FRAMES(11, "音频丢帧"),
        CODEC_ERROR(12, "解码异常"),
        VOLUME_ZERO(13, "音量为零"),
        VOLUME_MUTED(14, "音量被静音"),
        VOLUME_TOO_LOW(15, "音量过低"),
        ZILAZILA_NOISE(16, "雪花音"),
        OTHER(17, "其他");

        private final int id;
        private final String name;

        AudioAnomalyType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 统一监控回调接口
     */
    public interface UnifiedMonitorCallback extends MultiPlayMonitor.MultiPlayCallback {

        /**
         * 视频异常回调
         *
         * @param result 视频异常检测结果
         */
        void onVideoAnomaly(VideoAnomalyDetectResult result);

        /**
         * 音频异常回调
         *
         * @param result 音频异常检测结果
         */
        void onAudioAnomaly(AudioAnomalyDetectResult result);

        /**
         * 音画同步异常回调
         *
         * @param result av同步异常检测结果
         */
        void onAVSyncAnomaly(AvSyncAnomalyDetectResult result);

        /**
         * 视频源文件异常回调
         *
         * @param result 视频源异常检测结果
         */
        void onVideoSourceAnomaly(VideoSourceAnomalyDetectResult result);

        /**
         * 首帧检测
         */
        void onCoverOverlay(@NonNull CoverDetectResult result);

        /**
         * 是否需要打印检测详细日志
         * <p>
         * 打开后将会打印每一次检测的过程日志
         */
        default boolean shouldLogDetails() {
            // Off by default, so implementations that do not override it get no per-detection
            // detail logs.
            return false;
        }
    }

    // ========== 工具类 ==========

    /**
     * 缓冲区池（优化内存管理）
     */
    private static class ByteBufferPool {
        /**
         * Counts buffers in the queue separately, because ConcurrentLinkedQueue.size() walks the
         * whole queue.
         */
        private final ConcurrentLinkedQueue<ByteBuffer> mPool = new ConcurrentLinkedQueue<>();
        private final AtomicInteger mCurrentSize = new AtomicInteger(0);

        private final int mMaxPoolSize;
        private final int mBufferSize;

        public ByteBufferPool(int maxPoolSize, int bufferSize) {
            this.mMaxPoolSize = maxPoolSize;
            this.mBufferSize = bufferSize;
        }

        /**
         * Example with an 8192-byte pool: a 4000-byte request gets a pooled or new 8192-byte
         * buffer, cleared to position 0 with limit at capacity. A 10000-byte request gets
         * allocate(10000), which release later refuses to keep.
         */
        public ByteBuffer acquire(int requiredSize) {
            if (requiredSize > mBufferSize) {
                return ByteBuffer.allocate(requiredSize);
            }

            ByteBuffer buffer = mPool.poll();
            if (buffer == null) {
                buffer = ByteBuffer.allocate(mBufferSize);
            } else {
                mCurrentSize.decrementAndGet();
            }

            ((Buffer) buffer).clear();
            return buffer;
        }

        public void clear() {
            mPool.clear();
            mCurrentSize.set(0);
        }

        public int getPoolSize() {
            return mCurrentSize.get();
        }

        /**
         * Keeps only standard-size buffers, up to mMaxPoolSize of them. With 10 already pooled,
         * the next buffer released is simply dropped for garbage collection.
         */
        public void release(ByteBuffer buffer) {
            if (buffer == null || buffer.capacity() != mBufferSize) {
                return; // Don't pool non-standard buffers
            }

            // 如果池已满，直接丢弃
            if (mCurrentSize.get() >= mMaxPoolSize) {
                return;
            }

            ((Buffer) buffer).clear();
            mPool.offer(buffer);
            mCurrentSize.incrementAndGet();
        }
    }

    // 内存监控器优化开销
    private static class MemoryMonitor {
        private final String mPlayerId;
        private final boolean mDebugEnabled;

        private final AtomicLong mTotalAllocatedBytes = new AtomicLong(0);
        private final AtomicLong mCurrentAllocatedBytes = new AtomicLong(0);
        private final AtomicInteger mBufferCopyCount = new AtomicInteger(0);
        private final AtomicInteger mBitmapCreateCount = new AtomicInteger(0);
        private volatile long mLastMemoryCheckTime = 0;
        private static final long MEMORY_CHECK_INTERVAL_MS = 5000;

        public MemoryMonitor(String playerId, boolean debugEnabled) {
            this.mPlayerId = playerId;
            this.mDebugEnabled = debugEnabled;
        }

        /**
         * Runs at most once every 5 s. For example, with the last check at 10000, a call at 14000
         * returns and a call at 15000 logs. A tracked total above 50 MB adds a warning.
         */
        public void checkMemoryUsage(String stage) {
            if (!mDebugEnabled) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastMemoryCheckTime < MEMORY_CHECK_INTERVAL_MS) {
                return;
            }

            mLastMemoryCheckTime = currentTime;

            // 获取系统内存信息
            Runtime runtime = Runtime.getRuntime();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            long maxMemory = runtime.maxMemory();
            long usedMemory = totalMemory - freeMemory;

            MonitorLogUtils.performanceLog(TAG, "内存检查[%s][%s]: 系统内存=%.1fMB/%.1fMB, 监控占用=%.1fMB, Buffer拷贝=%d次, Bitmap创建=%d次", mPlayerId, stage, usedMemory / 1024f / 1024f, maxMemory / 1024f / 1024f, mCurrentAllocatedBytes.get() / 1024f / 1024f, mBufferCopyCount.get(), mBitmapCreateCount.get());

            // 检查异常情况
            if (mCurrentAllocatedBytes.get() > 50 * 1024 * 1024) { // 超过50MB
                MonitorLogUtils.w(TAG, "内存泄漏风险[%s]: 监控组件占用内存过高=%.1fMB", mPlayerId, (float) mCurrentAllocatedBytes.get() / 1024f / 1024f);
            }
        }

        @SuppressLint("DefaultLocale")
        public String getMemoryStats() {
            return String.format("内存统计[%s]: 总分配=%.1fMB, 当前占用=%.1fMB, Buffer拷贝=%d次, Bitmap创建=%d次", mPlayerId, (float) mTotalAllocatedBytes.get() / 1024f / 1024f, (float) mCurrentAllocatedBytes.get() / 1024f / 1024f, mBufferCopyCount.get(), mBitmapCreateCount.get());
        }

        public void recordBitmapCreation(Bitmap bitmap) {
            if (!mDebugEnabled || bitmap == null) {
                return;
            }

            int byteCount = bitmap.getByteCount();
            mTotalAllocatedBytes.addAndGet(byteCount);
            mCurrentAllocatedBytes.addAndGet(byteCount);
            mBitmapCreateCount.incrementAndGet();

            MonitorLogUtils.d(TAG, "Bitmap创建[%s]: 大小=%d, 尺寸=%dx%d, 总分配=%d, 当前占用=%d, 次数=%d", mPlayerId, byteCount, bitmap.getWidth(), bitmap.getHeight(), mTotalAllocatedBytes.get(), mCurrentAllocatedBytes.get(), mBitmapCreateCount.get());
        }

        public void recordBufferAllocation(int size) {
            if (!mDebugEnabled) {
                return;
            }

            mTotalAllocatedBytes.addAndGet(size);
            mCurrentAllocatedBytes.addAndGet(size);
            mBufferCopyCount.incrementAndGet();

            MonitorLogUtils.d(TAG, "Buffer分配[%s]: 大小=%d, 总分配=%d, 当前占用=%d, 次数=%d", mPlayerId, size, mTotalAllocatedBytes.get(), mCurrentAllocatedBytes.get(), mBufferCopyCount.get());
        }

        public void recordBufferDeallocation(int size) {
            if (!mDebugEnabled) {
                return;
            }

            mCurrentAllocatedBytes.addAndGet(-size);

            MonitorLogUtils.d(TAG, "Buffer释放[%s]: 大小=%d, 当前占用=%d", mPlayerId, size, mCurrentAllocatedBytes.get());
        }

        public void reset() {
            mTotalAllocatedBytes.set(0);
            mCurrentAllocatedBytes.set(0);
            mBufferCopyCount.set(0);
            mBitmapCreateCount.set(0);
            mLastMemoryCheckTime = 0;
        }
    }

    /**
     * Subclasses AudioTrack so it fits the sink's AudioTrack field. The super constructor builds a
     * separate track with the original's stream type, rate, channels, encoding and buffer size in
     * MODE_STREAM. The overrides below send playback, state and write calls to mOriginalTrack and
     * add monitoring hooks around the writes.
     */
    private class AudioTrackWrapper extends AudioTrack {
        private final AudioTrack mOriginalTrack;

        public AudioTrackWrapper(AudioTrack originalTrack) {
            super(getStreamTypeFromTrack(originalTrack), getSampleRateFromTrack(originalTrack), getChannelConfigFromTrack(originalTrack), getAudioFormatFromTrack(originalTrack), getBufferSizeFromTrack(originalTrack), MODE_STREAM // 使用流模式保持兼容性
            );
            this.mOriginalTrack = originalTrack;
            MonitorLogUtils.i(TAG, "AudioTrack包装器已创建[%s]: 采样率=%d, 通道=%d, 格式=%d", playerId, originalTrack.getSampleRate(), originalTrack.getChannelConfiguration(), originalTrack.getAudioFormat());
        }

        /**
         * The timestamp is taken before the write. Analysis runs only when the original track
         * reports bytes written, so zero or negative error codes skip it.
         */
        @Override
        public int write(@NonNull byte[] audioData, int offsetInBytes, int sizeInBytes) {// 在写入前获取硬件时间戳
            long timestampNanos = getHardwareTimestamp();
            // 调用原始写入方法
            int bytesWritten = mOriginalTrack.write(audioData, offsetInBytes, sizeInBytes);
            // 写入成功后调用我们的处理方法
            if (bytesWritten > 0 && isMonitoring.get() && !mIsDestroyed) {
                try {
                    onAudioDataWrittenToHardware(audioData, offsetInBytes, sizeInBytes, timestampNanos);
                } catch (Exception e) {
                    MonitorLogUtils.e(TAG, "音频数据分析异常(byte[])[%s]: %s", playerId, e.getMessage());
                }
            }
            return bytesWritten;
        }

        @Override
        public int write(@NonNull short[] audioData, int offsetInShorts, int sizeInShorts) {
            // 在写入前获取硬件时间戳
            long timestampNanos = getHardwareTimestamp();
            // 调用原始写入方法
            int samplesWritten = mOriginalTrack.write(audioData, offsetInShorts, sizeInShorts);
            // 写入成功后调用我们的处理方法
            if (samplesWritten > 0 && isMonitoring.get() && !mIsDestroyed) {
                try {
                    onAudioDataWrittenToHardware(audioData, offsetInShorts, sizeInShorts, timestampNanos);
                } catch (Exception e) {
                    MonitorLogUtils.e(TAG, "音频数据分析异常(short[])[%s]: %s", playerId, e.getMessage());
                }
            }
            return samplesWritten;
        }

        /**
         * beforeWrite must run before the real write, because AudioTrack.write(ByteBuffer)
         * advances the buffer's position and would leave nothing to copy afterwards.
         */
        @Override
        public int write(@NonNull ByteBuffer audioData, int sizeInBytes, int writeMode) {
            // 在写入前获取硬件时间戳
            long timestampNanos = getHardwareTimestamp();
            beforeWrite(audioData, sizeInBytes, writeMode);

            // 调用原始写入方法
            int bytesWritten = mOriginalTrack.write(audioData, sizeInBytes, writeMode);
            // 写入成功后调用我们的处理方法
            if (bytesWritten > 0 && isMonitoring.get() && !mIsDestroyed) {
                try {
                    onAudioDataWrittenToHardware(audioData, sizeInBytes, timestampNanos);
                } catch (Exception e) {
                    MonitorLogUtils.e(TAG, "音频数据分析异常(ByteBuffer)[%s]: %s", playerId, e.getMessage());
                }
            }
            return bytesWritten;
        }

        /**
         * The timestamp is updated on every call. The buffer goes to onAudioBufferReceived only
         * when it has bytes left, and that method restores the buffer's position after copying.
         */
        private void beforeWrite(ByteBuffer audioData, int sizeInBytes, int writeMode) {
            // 记录最后音频数据时间
            lastAudioBufferTimeNs.set(SystemClock.elapsedRealtimeNanos());

            if (audioData != null && audioData.hasRemaining()) {
                try {
                    // 处理音频数据分析
                    onAudioBufferReceived(audioData);
                } catch (Exception e) {
                    MonitorLogUtils.e(TAG, "音频数据分析异常: " + e.getMessage());
                }
            }
        }

        /**
         * 获取硬件时间戳（纳秒级）
         */
        private long getHardwareTimestamp() {
            // 使用系统高精度计时器
            return SystemClock.elapsedRealtimeNanos();
        }

        /**
         * State getters answer from the original track, so the sink sees the same state it would
         * without the wrapper.
         */
        @Override
        public int getState() {
            return mOriginalTrack.getState();
        }

        @Override
        public int getPlayState() {
            return mOriginalTrack.getPlayState();
        }

        @Override
        public int getSampleRate() {
            return mOriginalTrack.getSampleRate();
        }

        @Override
        public int getChannelConfiguration() {
            return mOriginalTrack.getChannelConfiguration();
        }

        @Override
        public int getAudioFormat() {
            return mOriginalTrack.getAudioFormat();
        }

        @Override
        public int getStreamType() {
            return mOriginalTrack.getStreamType();
        }

        @Override
        public int setStereoVolume(float leftGain, float rightGain) {
            return mOriginalTrack.setStereoVolume(leftGain, rightGain);
        }

        @Override
        public void play() {
            mOriginalTrack.play();
        }

        @Override
        public void stop() {
            mOriginalTrack.stop();
        }

        @Override
        public void pause() {
            mOriginalTrack.pause();
        }

        @Override
        public void flush() {
            mOriginalTrack.flush();
        }

        @Override
        public void release() {
            mOriginalTrack.release();
        }

        @Override
        public int setPlaybackHeadPosition(int positionInFrames) {
            return mOriginalTrack.setPlaybackHeadPosition(positionInFrames);
        }

        @Override
        public int getPlaybackHeadPosition() {
            return mOriginalTrack.getPlaybackHeadPosition();
        }

        @Override
        public int setNotificationMarkerPosition(int markerInFrames) {
            return mOriginalTrack.setNotificationMarkerPosition(markerInFrames);
        }

        @Override
        public int setPositionNotificationPeriod(int periodInFrames) {
            return mOriginalTrack.setPositionNotificationPeriod(periodInFrames);
        }

        @Override
        public int getNotificationMarkerPosition() {
            return mOriginalTrack.getNotificationMarkerPosition();
        }

        @Override
        public int getPositionNotificationPeriod() {
            return mOriginalTrack.getPositionNotificationPeriod();
        }

        @Override
        public void setPlaybackPositionUpdateListener(OnPlaybackPositionUpdateListener listener) {
            mOriginalTrack.setPlaybackPositionUpdateListener(listener);
        }

        @Override
        public void setPlaybackPositionUpdateListener(OnPlaybackPositionUpdateListener listener, Handler handler) {
            mOriginalTrack.setPlaybackPositionUpdateListener(listener, handler);
        }
    }

    /**
     * 统一的视觉检测器
     * 支持Bitmap和ByteBuffer两种输入方式
     */
    public class UnifiedVideoDetector {
        /**
         * Samples a frame into a small pixel grid and runs the color, freeze and corruption checks
         * on the shared detection thread.
         */
        private final String mPlayerId;
        private final UnifiedVideoMonitor mMonitor;

        public UnifiedVideoDetector(String playerId, UnifiedVideoMonitor monitor) {
            this.mPlayerId = playerId;
            this.mMonitor = monitor;
        }

        /**
         * 智能采样像素点 - 根据视频类型自动选择
         */
        private int[] getSamplePixels(VideoFrameData frameData, int targetCount) {
            if (frameData.isFromBuffer) {
                return getSamplePixelsFromBuffer(frameData, targetCount);
            } else {
                return getSamplePixelsFromBitmap(frameData, targetCount);
            }
        }

        /**
         * 从Bitmap中采样像素点 - 优化版本
         */
        private int[] getSamplePixelsFromBitmap(VideoFrameData frameData, int targetCount) {  //横竖屏上下两个等比例缩小
            try {
                Bitmap bitmap = frameData.bitmap;
                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // 根据宽高比计算采样网格尺寸
                int gridWidth, gridHeight;
                if (width >= height) {
                    gridHeight = targetCount;
                    gridWidth = (int) ((float) width / height * targetCount);
                } else {
                    gridWidth = targetCount;
                    gridHeight = (int) ((float) height / width * targetCount);
                }
                float stepX = (float) width / gridWidth;
                float stepY = (float) height / gridHeight;

                int totalPixels = gridWidth * gridHeight;
                int[] pixels = new int[totalPixels];

                // 内存监控
                if (mMonitor.config.isDebugMode) {
                    mMemoryMonitor.recordBufferAllocation(totalPixels * 4);
                }

                for (int y = 0; y < gridHeight; y++) {
                    for (int x = 0; x < gridWidth; x++) {
                        int sampleX = Math.round(x * stepX);
                        int sampleY = Math.round(y * stepY);

                        // 边界检查
                        if (sampleX < width && sampleY < height) {
                            pixels[y * gridWidth + x] = bitmap.getPixel(sampleX, sampleY);
                        }
                    }
                }

                return pixels;
            } catch (Exception e) {
                MonitorLogUtils.e(TAG, "Bitmap像素采样失败[%s]: %s", mPlayerId, e.getMessage());
                return null;
            }
        }

        /**
         * 从ByteBuffer中采样像素点 - 优化版本
         */
        private int[] getSamplePixelsFromBuffer(VideoFrameData frameData, int targetCount) { //横竖屏上下两边等比例缩小 采样算法
            try {
                ByteBuffer buffer = frameData.buffer;
                int bufferWidth = frameData.width;
                int bufferHeight = frameData.height;

                if (buffer == null || !buffer.hasRemaining()) {
                    return null;
                }

                // 使用与Bitmap相同的采样策略
                int gridWidth, gridHeight;
                if (bufferWidth >= bufferHeight) {
                    gridHeight = targetCount;
                    gridWidth = (int) ((float) bufferWidth / bufferHeight * targetCount);
                } else {
                    gridWidth = targetCount;
                    gridHeight = (int) ((float) bufferHeight / bufferWidth * targetCount);
                }

                float stepX = (float) bufferWidth / gridWidth;
                float stepY = (float) bufferHeight / gridHeight;

                int totalPixels = gridWidth * gridHeight;
                int[] pixels = new int[totalPixels];

                // 内存监控
                if (mMonitor.config.isDebugMode) {
                    mMemoryMonitor.recordBufferAllocation(totalPixels * 4);
                }

                // 重置buffer位置
                ((Buffer) buffer).rewind();

                for (int y = 0; y < gridHeight; y++) {
                    for (int x = 0; x < gridWidth; x++) {
                        int sampleX = Math.round(x * stepX);
                        int sampleY = Math.round(y * stepY);

                        // 边界检查
                        if (sampleX < bufferWidth && sampleY < bufferHeight) {
                            int index = (sampleY * bufferWidth + sampleX) * 4; // RGBA

                            // 边界检查
                            if (index + 3 < buffer.limit()) {
                                int r = buffer.get(index) & 0xFF;
                                int g = buffer.get(index + 1) & 0xFF;
                                int b = buffer.get(index + 2) & 0xFF;
                                int a = buffer.get(index + 3) & 0xFF;

                                pixels[y * gridWidth + x] = Color.argb(a, r, g, b);
                            }
                        }
                    }
                }

                return pixels;
            } catch (Exception e) {
                MonitorLogUtils.e(TAG, "ByteBuffer像素采样失败[%s]: %s", mPlayerId, e.getMessage());
                return null;
            }
        }

        /**
         * 统一的视频异常检测
         */
        private void performVideoAnomalyDetection(VideoFrameData frameData) {
            try {
                // 采样像素点
                int[] pixels = getSamplePixels(frameData, mMonitor.config.minSampleSize);

                if (pixels == null) {
                    return;
                }
                // 内存监控
                if (mMonitor.config.isDebugMode) {
                    mMemoryMonitor.checkMemoryUsage("像素采样完成");
                }
                // 1. 黑屏检测
                boolean isBlack = mPerformanceMonitor.executeWithTiming("黑屏检测", () -> mBlackColorDetector.detect(pixels));
                // 2. 绿屏检测
                if (!isBlack) {
                    isBlack = mPerformanceMonitor.executeWithTiming("绿屏检测", () -> mGreenColorDetector.detect(pixels));
                }
                // 3. 冻结检测
                if (!isBlack) {
                    isBlack = mPerformanceMonitor.executeWithTiming("冻结检测", () -> mScreenFreezeDetector.detect(pixels));
                }

                if (isBlack || mMonitor.config.enableScreenCorruptionDetection <= 0) {
                    MonitorLogUtils.i(TAG, "跳过花屏检测. enableScreenCorruptionDetection:" + mMonitor.config.enableScreenCorruptionDetection);
                    return;
                }
                // 4. 花屏检测
                mPerformanceMonitor.executeWithTiming("花屏检测", () -> {
                    if (!mVideoArtifactDetector.hasDetectedCorruption()) {
                        final VideoArtifactDetector.DetectionResult result = mVideoArtifactDetector.detectArtifacts(frameData.bitmap);
                        if (result != null) {
                            // Snow noise or corruption counts as an artifact only when the
                            // detector did not classify the frame as a pure-color scene.
                            boolean isArtifact = (result.hasSnowNoise || result.hasScreenCorruption) && !result.isPureColorScene;

                            if (config.isDebugMode) {
                                Log.i(TAG, String.format("花屏检测结果: %s", JsonUtils.encode(result)));
                            }

                            if (isArtifact) {
                                VideoAnomalyDetectResult anomalyResult = fillBaseResult(new VideoAnomalyDetectResult());
                                anomalyResult.type = VideoAnomalyType.PIXEL_NOISE; // 花屏
                                anomalyResult.severity = 1.0f;
                                anomalyResult.anomalyCount = config.enableScreenCorruptionDetection;
                                anomalyResult.description = "花屏：" + JsonUtils.encode(result);

                                onVideoAnomaly(anomalyResult);
                            }
                            return isArtifact;
                        }
                    }
                    return false;
                });
            } catch (Exception e) {
                MonitorLogUtils.e(TAG, "视频异常检测执行异常[%s]: %s", mPlayerId, e.getMessage());
            }
        }

        /**
         * 统一的视觉检测入口 - 支持VideoFrameData
         */
        public void detectVideoFrame(VideoFrameData frameData) {
            if (frameData == null || !frameData.isValid()) {
                return;
            }

            // 内存监控
            if (mMonitor.config.isDebugMode) {
                mMemoryMonitor.checkMemoryUsage("视频帧检测");
            }

            boolean submitted = mMonitor.mUnifiedDetectionManager.submitDetectionTask(() -> {
                try {
                    if (mMonitor.mIsDestroyed) return;
                    performVideoAnomalyDetection(frameData);
                } catch (Exception e) {
                    MonitorLogUtils.e(TAG, "视频异常检测任务执行异常[%s]: %s", mPlayerId, e.getMessage());
                } finally {
                    frameData.release(); // 确保资源被释放
                }
            });

            if (!submitted) {
                MonitorLogUtils.w(TAG, "视频异常检测任务提交失败[%s]", mPlayerId);
                frameData.release();
            }
        }
    }

    /**
     * Process-wide singleton that reference-counts monitors. The first registerMonitor starts one
     * HandlerThread, the matching last unregisterMonitor stops it, and a later register starts a
     * new one. Every state change and post happens under mLock.
     */
    private static class UnifiedDetectionManager {
        private static volatile UnifiedDetectionManager sInstance;

        // 单线程处理检测任务
        private Handler mDetectionHandler;
        private HandlerThread mDetectionThread;
        private MessageQueue.IdleHandler mIdleHandler;

        // 监控实例计数
        private final AtomicInteger mActiveMonitors = new AtomicInteger(0);
        private final Object mLock = new Object();

        /**
         * Double-checked locking; sInstance being volatile makes sure other threads see a fully
         * constructed instance.
         */
        public static UnifiedDetectionManager getInstance() {
            if (sInstance == null) {
                synchronized (UnifiedDetectionManager.class) {
                    if (sInstance == null) {
                        sInstance = new UnifiedDetectionManager();
                    }
                }
            }
            return sInstance;
        }

        private void startDetectionThread() {
            if (mDetectionThread == null) {
                mDetectionThread = new HandlerThread("UnifiedDetectionThread", 4);
                mDetectionThread.start();
                mDetectionHandler = new Handler(mDetectionThread.getLooper());

                // 保存 IdleHandler 的引用，以便后续移除
                mIdleHandler = () -> {
                    return true; // 返回true保持空闲处理器存在
                };
                mDetectionHandler.getLooper().getQueue().addIdleHandler(mIdleHandler);
            }
        }

        /**
         * Pending messages are removed before quitSafely, so queued tasks do not run. join waits
         * at most 1 s, and an interrupt re-sets the thread's interrupt flag. This runs under mLock
         * from unregisterMonitor, so submitters wait until it finishes.
         */
        private void stopDetectionThread() {
            if (mDetectionThread != null) {
                if (mDetectionHandler != null) {
                    // 移除 IdleHandler 防止内存泄漏
                    if (mIdleHandler != null) {
                        mDetectionHandler.getLooper().getQueue().removeIdleHandler(mIdleHandler);
                    }
                    mDetectionHandler.removeCallbacksAndMessages(null);
                }
                mDetectionThread.quitSafely();
                try {
                    mDetectionThread.join(1000); // 等待线程安全退出
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mDetectionThread = null;
                mDetectionHandler = null;
                mIdleHandler = null;
            }
        }

        public void clearQueue() {
            synchronized (mLock) {
                if (mDetectionHandler != null) {
                    mDetectionHandler.removeCallbacksAndMessages(null);
                }
            }
        }

        public void registerMonitor() {
            synchronized (mLock) {
                if (mActiveMonitors.incrementAndGet() == 1) {
                    startDetectionThread();
                }
            }
        }

        /**
         * Returns false when no thread is running or the post is refused. Callers use that to
         * release buffers and frames themselves.
         */
        public boolean submitDetectionTask(Runnable task) {
            synchronized (mLock) {
                if (mDetectionHandler != null) {
                    return mDetectionHandler.post(task);
                }
            }
            return false;
        }

        public void unregisterMonitor() {
            synchronized (mLock) {
                if (mActiveMonitors.decrementAndGet() == 0) {
                    stopDetectionThread();
                }
            }
        }
    }

    public static class VideoFrameData {
        public Bitmap bitmap; // Bitmap模式使用
        public ByteBuffer buffer; // Buffer模式使用
        public int width;
        public int height;
        public int format; // pixel format
        public boolean isFromBuffer; // 标记是否来自ByteBuffer
        public long timestamp;

        // 标记是否由此对象持有 buffer
        private final boolean mIsBufferOwner;

        // Bitmap构造函数
        public VideoFrameData(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.width = bitmap != null ? bitmap.getWidth() : 0;
            this.height = bitmap != null ? bitmap.getHeight() : 0;
            this.isFromBuffer = false;
            this.timestamp = System.currentTimeMillis();
            this.mIsBufferOwner = false; // Bitmap 不是 buffer 的拥有者
        }

        // ByteBuffer构造函数
        public VideoFrameData(ByteBuffer buffer, int width, int height, int format, boolean isCopy) {
            this.buffer = buffer;
            this.width = width;
            this.height = height;
            this.format = format;
            this.isFromBuffer = true;
            this.timestamp = System.currentTimeMillis();
            this.mIsBufferOwner = isCopy; // 如果是副本，则此对象拥有它
        }

        public boolean isValid() {
            if (isFromBuffer) {
                return buffer != null && buffer.hasRemaining() &&
                        width > 0 && height > 0;
            } else {
                return bitmap != null && !bitmap.isRecycled() &&
                        width > 0 && height > 0;
            }
        }

        /**
         * Recycles the bitmap whoever created it, and drops only an owned buffer. The null checks
         * make repeated calls harmless.
         */
        public void release() {

            // 释放 Bitmap
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            // 只释放自己持有的 buffer
            if (mIsBufferOwner && buffer != null) {
                ((Buffer) buffer).clear();
                buffer = null;
            }
        }
    }

    /**
     * The bitmap and buffer paths keep separate throttle clocks, so in HYBRID_MODE each may fire
     * once per interval.
     */
    private class VideoFrameProcessor {
        private final AtomicLong mLastBitmapCheckTime = new AtomicLong(0);
        private final AtomicLong mLastBufferCheckTime = new AtomicLong(0);

        @SuppressLint("DefaultLocale")
        public void processBitmapFrame() {
            if (mIsDestroyed || !isMonitoring.get()) {
                return;
            }

            long start = System.currentTimeMillis();

            if (!canStartDetection()) {
                return;
            }

            // 检查轨道信息
            checkTracksDirectly();

            if (config.videoDetectionMode == VideoDetectionMode.BUFFER_MODE) {
                return;
            }

            if (start - mLastBitmapCheckTime.get() < config.unifiedDetectIntervalMs) {
                return;
            }
            // 原子更新检测时间
            if (!mLastBitmapCheckTime.compareAndSet(mLastBitmapCheckTime.get(), start)) {
                return;
            }

            Bitmap bitmap = captureCurrentFrame();
            if (bitmap != null && !bitmap.isRecycled()) {
                if (config.isDebugMode) {
                    mMemoryMonitor.recordBitmapCreation(bitmap);
                }

                VideoFrameData frameData = new VideoFrameData(bitmap);
                mUnifiedVideoDetector.detectVideoFrame(frameData);
            }
            MonitorLogUtils.i(TAG, String.format("[性能] 检测耗时 [%s]%s: %dms", playerId, "获取视频帧", System.currentTimeMillis() - start));
        }

        /**
         * Returns in BITMAP_MODE. Otherwise, once per interval, it copies the frame into a new
         * heap buffer (not the pool), restoring the source position with mark and reset, and hands
         * the copy to the detector as an owned frame.
         */
        public void processBufferFrame(ByteBuffer frameBuffer, int width, int height) {
            if (mIsDestroyed || !isMonitoring.get()) {
                return;
            }

            if (!canStartDetection()) {
                return;
            }

            // 检测模式检查
            if (config.videoDetectionMode == VideoDetectionMode.BITMAP_MODE) {
                return;
            }

            long startTime = System.currentTimeMillis();
            // 更细粒度的频率控制
            if (startTime - mLastBufferCheckTime.get() < config.unifiedDetectIntervalMs) {
                return;
            }

            if (!mLastBufferCheckTime.compareAndSet(mLastBufferCheckTime.get(), startTime)) {
                return;
            }

            if (frameBuffer == null || !frameBuffer.hasRemaining()) {
                return;
            }

            // 内存拷贝
            ByteBuffer bufferCopy = ByteBuffer.allocate(frameBuffer.remaining());
            ((Buffer) frameBuffer).mark();
            bufferCopy.put(frameBuffer);
            ((Buffer) frameBuffer).reset();
            ((Buffer) bufferCopy).flip();

            // 内存统计
            if (config.isDebugMode) {
                mMemoryMonitor.recordBufferAllocation(bufferCopy.capacity());
            }

            VideoFrameData frameData = new VideoFrameData(bufferCopy, width, height, 0, true);

            mUnifiedVideoDetector.detectVideoFrame(frameData);
        }
    }

    /**
     * BITMAP_MODE uses only TextureView captures, BUFFER_MODE only processBufferFrame and skips
     * the TextureView hook, and HYBRID_MODE allows both.
     */
    public enum VideoDetectionMode {
        BITMAP_MODE(1),
        BUFFER_MODE(2),
        HYBRID_MODE(3);

        private final int id;

        VideoDetectionMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * 性能监控器，优化耗时统计
     */
    private static class PerformanceMonitor {
        private final String mPlayerId;
        private final boolean mDebugEnabled;

        public PerformanceMonitor(String playerId, boolean debugEnabled) {
            this.mPlayerId = playerId;
            this.mDebugEnabled = debugEnabled;
        }

        /**
         * With debug off the task runs directly. With debug on the elapsed time is logged in whole
         * milliseconds, so 2,500,000 ns logs as 2 ms. Exceptions are logged with their timing and
         * thrown again.
         */
        public <T> T executeWithTiming(String taskName, DetectionTask<T> task) {
            if (!mDebugEnabled) {
                return task.execute();
            }

            long startTime = System.nanoTime();
            try {
                T result = task.execute();
                long endTime = System.nanoTime();
                long duration = (endTime - startTime) / 1000000; // 转换为毫秒

                MonitorLogUtils.performanceLog(TAG_COST, "[性能] 检测耗时[%s][%s]: %dms", mPlayerId, taskName, duration);

                return result;
            } catch (Exception e) {
                long endTime = System.nanoTime();
                long duration = (endTime - startTime) / 1000000;
                MonitorLogUtils.e(TAG_COST, "检测异常[%s][%s]: %dms, %s", mPlayerId, taskName, duration, e.getMessage());
                throw e;
            }
        }

        /**
         * Declares no checked exceptions, so detector lambdas fit it and executeWithTiming only
         * has to rethrow unchecked ones.
         */
        public interface DetectionTask<T> {
            T execute();
        }
    }

}
