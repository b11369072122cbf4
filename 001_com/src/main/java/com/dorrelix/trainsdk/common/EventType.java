package com.dorrelix.trainsdk.common;

/**
 * Kinds of event a card can raise; DEFAULT covers anything that is not a refresh, request or
 * switch.
 */
public enum EventType {
    EVENT_REFRESH, //刷新
    EVENT_REQUEST, //请求数据
    EVENT_SWITCH, //切换开关
    DEFAULT;
}
