/*
 * Immutable event carrying one int refresh type, set in the constructor and read through getType.
 */
package com.vivo.mirafen.news.message;

/**
 * 点击刷新新闻消息
 */
public class ClickRefreshNewsMessage {
    private int type;

    public ClickRefreshNewsMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
