package com.vivo.mirafen.news.mainviewnews.message;

/**
 * 信息流开关后消息通知
 */
public class NewsCardChangeToFlowMessage {
}
