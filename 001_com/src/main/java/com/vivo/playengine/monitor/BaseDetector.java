/*
 * Base for detectors: caches player id, engine, context and config from the monitor at
 * construction, and tracks a detection count, a severity total and an anomaly start position.
 * Subclasses call updateAnomalyStartTime when an anomaly begins and addDetectedCount and
 * addSeverity while it lasts. They then call fillBaseResult to build a result from that state.
 * reset clears only the count.
 */
package com.vivo.playengine.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.monitor.detectresult.BaseDetectResult;

/**
 * 异常检测器基类
 * 所有异常检测器都应继承此类，实现detect方法进行具体的异常检测逻辑
 * 提供通用的检测结果处理和日志记录功能
 */
public abstract class BaseDetector {
    protected static final String TAG = "BaseDetector";
    
    protected long mAnomalyStartTime;  // 记录异常开始时间
    protected final Context context;
    protected final MonitorConfig config;
    protected final String playerId;
    /**
     * Read once in the constructor, so a detector keeps using the engine that was current when it
     * was created.
     */
    protected final IRealPlayer engine;
    protected int mDetectedCount;      // 检测次数计数
    private float mTotalSeverity = 0f;  // 累计严重程度
    protected UnifiedVideoMonitor monitor;

    protected BaseDetector(@NonNull UnifiedVideoMonitor monitor) {
        this.monitor = monitor;
        this.playerId = monitor.playerId;
        this.engine = monitor.getPlayerEngine();
        this.context = monitor.getContext();
        this.config = monitor.config;
    }

    /**
     * Each filled result counts as one anomaly with severity 1, which callers may overwrite.
     * Duration is the current position minus the start recorded by updateAnomalyStartTime, so a
     * start of 4000 and a position of 7500 give 3500. Without that call the start stays 0 and the
     * duration equals the position.
     */
    protected <T extends BaseDetectResult> T fillBaseResult(@NonNull T result){
        result.playModel = engine != null ? engine.getCurrentBean() : null;
        result.playerId = playerId;
        result.engine = engine;
        result.anomalyCount = 1;
        result.severity = 1;

        result.currentPosition = getCurrentPosition();
        if (engine instanceof VivoVideoEngine) {
            result.firstStartPlayTime = ((VivoVideoEngine) engine).getFirstStartTime();
        } else if (engine instanceof VivoVideoEngineAsync) {
            result.firstStartPlayTime = ((VivoVideoEngineAsync) engine).getFirstStartTime();
        }
        result.startPosition = mAnomalyStartTime;
        result.anomalyDuration = result.currentPosition - mAnomalyStartTime;
        result.totalDuration = engine != null ? engine.getDuration() : 0;
        result.detectCount = mDetectedCount;
        return result;
    }

    protected void addDetectedCount(){
        mDetectedCount++;
    }

    protected void addSeverity(float severity){
        mTotalSeverity += severity;
    }

    /**
     * Returns 1 when nothing was counted, which avoids dividing by zero. Otherwise it divides the
     * severity total by the count, so a total of 3 over 2 detections gives 1.5.
     */
    protected float getAvgSeverity(){
        if(mDetectedCount == 0){
            return 1f;
        }
        return mTotalSeverity/mDetectedCount;
    }

    protected void updateAnomalyStartTime(){
        mAnomalyStartTime = getCurrentPosition();
    }

    /**
     * Returns 0 when there is no engine.
     */
    public long getCurrentPosition() {
        return engine != null ? engine.getCurrentPosition() : 0;
    }

    protected int getDetectedCount() {
        return mDetectedCount;
    }

    /**
     * 重置检测器状态
     */
    protected void reset(){
        // Only the count is reset. The severity total and anomaly start keep their values until
        // resetSeverity or updateAnomalyStartTime runs.
        resetDetectedCount();
    }

    /**
     * 释放检测器资源
     */
    protected void release(){};

    /**
     * 重置检测次数计数
     */
    protected void resetDetectedCount() {
        mDetectedCount = 0;
    }

    protected void resetSeverity() {
        mTotalSeverity = 0;
    }

    
    /**
     * 执行异常检测
     */
    protected boolean detect(int[] buffer) {
        // The base always returns false, meaning no anomaly was found.
        return false;
    };

    /**
     * Logs only when the monitor has a callback that asks for detailed logs, and prefixes each
     * message with the player id.
     */
    protected void logInfo(String message) {
        if (monitor.getCallback() != null && monitor.getCallback().shouldLogDetails()) {
            MonitorLogUtils.i(TAG, String.format("[%s] %s", playerId, message));
        }
    }

    protected void logWarning(String message) {
        if (monitor.getCallback() != null && monitor.getCallback().shouldLogDetails()) {
            MonitorLogUtils.w(TAG, String.format("[%s] %s", playerId, message));
        }
    }

    protected void logError(String message) {
        if (monitor.getCallback() != null && monitor.getCallback().shouldLogDetails()) {
            MonitorLogUtils.e(TAG, String.format("[%s] %s", playerId, message));
        }
    }


}
