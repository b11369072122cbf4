/*
 * Callback pair delivering news request info text and unread message counts.
 */
package com.vivo.mirafen.news.datacenter;

public interface MainNewsDataCallback {
    void getNewsRequestInfo(String requestInfo);
    /**
     * 新闻消息通知个数
     */
    void getUnreadMessageCount(long unreadMessageCount);
}
