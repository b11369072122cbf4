/*
 * Event with no fields; posting an instance is the whole signal.
 */
package com.vivo.mirafen.news.message;

/**
 * 视频继续播放消息
 */
public class VideoContinuePlayMessage {
    public VideoContinuePlayMessage() {
    }
}
