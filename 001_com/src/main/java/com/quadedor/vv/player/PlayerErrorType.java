package com.quadedor.vv.player;

/**
 * @brief 播放器内部错误定义
 */
public enum PlayerErrorType
{
	/**
	 * The first two are network conditions; the rest are playback or resource failures.
	 */
	ERROR_NETWORK_UNAVAILABLE, // 网络未连接
	ERROR_MOBILE_NETWORK_CONFIRM, // 移动网络确认

	ERROR_URL_INVALID, // URL无效
	ERROR_PLAY, // 播放错误
	ERROR_UNKNOWN, // 未知错误
	ERROR_RESOURCE_NOT_FOUND, // 资源不存在
	ERROR_VIP_RESOURCE // VIP资源
}
