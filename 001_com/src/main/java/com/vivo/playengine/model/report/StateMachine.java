package com.vivo.playengine.model.report;

/**
 * Numeric player states, numbered 0 to 5.
 */
public interface StateMachine {

    int STATE_NOT_PLAY = 0;   // 未播放
    int STATE_BEGIN_PLAY = 1; // 开始播放状态
    int STATE_IS_PLAYING = 2; // 播放状态
    int STATE_BUFFERING  = 3; // 缓冲状态
    int STATE_SEEK       = 4; // seek状态
    int STATE_ERROR      = 5; // 错误状态
}
