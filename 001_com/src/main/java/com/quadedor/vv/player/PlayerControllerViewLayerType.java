package com.quadedor.vv.player;

/**
 * @brief 播放控制层
 */
public enum PlayerControllerViewLayerType
{
	LAYER_PLAY_CONTROL,         // 播放控制蒙层
	LAYER_LOADING_PROGRESS,     // 加载状态蒙层
	LAYER_GESTURE_STATE,        // 手势提示蒙层
	LAYER_NETWORK_ERROR,        // 网络异常蒙层
	LAYER_MOBILE_NETWORK,       // 移动网络蒙层
	LAYER_RESOURCE_NOT_FOUND,   // 资源不存在蒙层
	LAYER_REPLAY,               // 重播蒙层
	LAYER_LOCK,                 // 锁定蒙层
	/**
	 * LAYER_NONE sits between other layers, so code that uses ordinal order must take this into
	 * account.
	 */
	LAYER_NONE,                 // 没有蒙层
	LAYER_PLAY_ADS_CONTROL,     // 广告播放控制蒙层
	LAYER_VIP_RESOURCE,         // VIP资源蒙层
	;
}
