package com.quadedor.news.player;

import androidx.annotation.Keep;

/**
 * 播放器状态
 */
@Keep
public enum KNPlayerConstants$State {
    /**
     * 默认状态
     */
    IDLE,
    /**
     * 准备中
     */
    PREPARING,
    /**
     * 准备完成
     */
    PREPARED,
    /**
     * 播放中
     */
    STARTED,
    /**
     * 暂停
     */
    PAUSED,
    /**
     * 停止
     */
    STOPPED,
}
