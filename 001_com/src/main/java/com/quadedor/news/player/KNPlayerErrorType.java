/*
 * Lists the failure kinds a player can report: network unavailable or awaiting mobile-data
 * confirmation, bad url, playback error, unknown, missing resource and VIP-only resource.
 */
package com.quadedor.news.player;

public enum KNPlayerErrorType {
    /**
     * 网络不可用
     */
    ERROR_NETWORK_UNAVAILABLE,
    /**
     * 移动网络确认
     */
    ERROR_MOBILE_NETWORK_CONFIRM,
    /**
     * 播放器url不合法
     */
    ERROR_URL_INVALID,
    /**
     * 播放异常
     */
    ERROR_PLAY,
    /**
     * 未知错误
     */
    ERROR_UNKNOWN,
    /**
     * 资源不存在
     */
    ERROR_RESOURCE_NOT_FOUND,
    /**
     * VIP资源
     */
    ERROR_VIP_RESOURCE,
}
