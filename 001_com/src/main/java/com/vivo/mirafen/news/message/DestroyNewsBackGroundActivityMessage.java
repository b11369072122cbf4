/*
 * Event with no fields; posting an instance is the whole signal.
 */
package com.vivo.mirafen.news.message;

/**
 * @class 销毁后台新闻Activity消息
 */
public class DestroyNewsBackGroundActivityMessage {

    public DestroyNewsBackGroundActivityMessage() {
    }

}
