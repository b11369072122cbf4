package com.quadedor.vv.online.config;

/**
 * 直播生命周期状态
 */
public enum OnlineVideoConstants$LivePreViewLifeStatus {
    /**
     * 初始化中
     */
    PREPARING,
    /**
     * 初始化完成
     */
    PREPARED,
    /**
     * 播放开始中
     */
    STARTING,
    /**
     * 播放开始完成
     */
    STARTED,
    /**
     * 暂停中
     */
    PAUSED,
    /**
     * 停止中
     */
    STOPPED,
    /**
     * 播放完成
     */
    COMPLETED,
    /**
     * 释放中
     */
    RELEASED,

    /**
     * ERROR is a separate end state, not part of the ordered lifecycle above.
     */
    ERROR
}
