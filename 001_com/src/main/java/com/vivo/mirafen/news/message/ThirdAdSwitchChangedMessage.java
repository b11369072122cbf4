/*
 * Event with no fields; an instance alone signals that the switch changed.
 */
package com.vivo.mirafen.news.message;

/**
 * 第三方广告开关修改同步消息
 */
public class ThirdAdSwitchChangedMessage {

    public ThirdAdSwitchChangedMessage() {
    }
}
