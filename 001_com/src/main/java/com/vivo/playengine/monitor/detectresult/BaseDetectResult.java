/*
 * Holds the fields shared by every detection result: timing and positions, counts, percentage and
 * severity, the player id, the engine and play model, and a detect type. Subclasses add their own
 * fields and their own toString. All fields are public and mutable, with no checks on their
 * values.
 */
package com.vivo.playengine.monitor.detectresult;

import androidx.annotation.Keep;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.model.IPlayModel;

/**
 * 检测结果基类，自定义结果相关的数据结构继承此类即可
 */
@Keep
public class BaseDetectResult {
    /**
     * The two values used for detectType, which starts at DETECT_TYPE_DEFAULT.
     */
    public static final int DETECT_TYPE_DEFAULT = 0;
    public static final int DETECT_TYPE_FULL_PLAY = 1;

    // 第一次起播时间
    public long firstStartPlayTime;

    // 异常描述
    public String description;

    // 异常开始时的位置
    public long startPosition;

    // 异常总时长
    public long anomalyDuration;

    // 异常总次数
    public long anomalyCount;

    // 异常总百分比
    public float anomalyPercent;

    // 异常严重程度
    public float severity;

    // 事件发生时的进度
    public long currentPosition;

    // 视频文件总时长
    public long totalDuration;

    // 用于检测的播放器 ID
    public String playerId;

    // 检出阈值
    public int detectCount;

    /**
     * The engine and play model are held as direct references, so a result that is kept also keeps
     * both objects reachable.
     */
    public IRealPlayer engine;

    public IPlayModel playModel;

    // 检测类型
    public int detectType = DETECT_TYPE_DEFAULT;
}
