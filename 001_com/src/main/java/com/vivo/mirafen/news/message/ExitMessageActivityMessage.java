/*
 * Carries one unread-message count, fixed at construction since there is no setter, read through
 * getUnReadMessage.
 */
package com.vivo.mirafen.news.message;

/**
 * 信息中心退出message
 */
public class ExitMessageActivityMessage {
    private long unreadMessage;

    public ExitMessageActivityMessage(long unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public long getUnReadMessage() {
        return unreadMessage;
    }
}
