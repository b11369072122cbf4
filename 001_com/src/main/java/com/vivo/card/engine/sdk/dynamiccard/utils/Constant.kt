package com.vivo.card.engine.sdk.dynamiccard.utils

// 渲染颜色
const val IMAGE_TYPE_COLOR = 1
// 渲染网络图片
const val IMAGE_TYPE_ONLINE = 2
// 渲染本地图片
const val IMAGE_TYPE_LOCAL = 3

// 圆角为深色
const val RADIUS_TYPE_DEFAULT = 0
// 圆角为APP
const val RADIUS_TYPE_APP = 1
// 圆角为ICON
const val RADIUS_TYPE_ICON = 2
// 圆角为卡片icon
const val RADIUS_TYPE_CARD_ICON = 3
//圆角为快应用icon
const val RADIUS_TYPE_QS_ICON = 4
//圆角为锁屏ICON
const val RADIUS_TYPE_LS_ICON = 5
//无圆角
const val RADIUS_TYPE_NONE = -1
