package com.quadedor.vv.baselibrary.guide.player;

/**
 * 播放状态
 *
 */
public enum  PlayStateExport {
    /**
     * 正在执行Prepare()方法
     */
    PREPARING,
    /**
     * 执行了Prepare()方法
     * 可以用来做起播统计时的起点
     */
    PREPARED,
    /**
     * 播放开始
     */
    STARTED,
    /**
     * 循环播放开始
     */
    REPLAY,
    /**
     * 播放暂停
     */
    PAUSED,
    /**
     * 播放停止
     */
    STOPPED,
    /**
     * 播放器释放
     */
    RELEASED,
    /**
     * 播放完毕
     */
    COMPLETE,

    /**
     * 播放出错
     */
    ERROR

}
