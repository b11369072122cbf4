/*
 * Three event kinds, refresh, request and switch, plus a DEFAULT constant.
 */
package com.vivo.railwaysdk.common;

public enum EventType {

    EVENT_REFRESH,
    EVENT_REQUEST,
    EVENT_SWITCH,
    DEFAULT;
}
