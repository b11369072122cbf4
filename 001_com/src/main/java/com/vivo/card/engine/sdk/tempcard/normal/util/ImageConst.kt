/*
 * Defines the keys and type codes for one image entry. IMAGEDATA_TYPE holds one of the six codes 1
 * to 6 below, and the other keys share the lv.service.card.imageData prefix. The .night and
 * .minimalist keys are made by appending a suffix to a base key.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

const val IMAGEDATA_TYPE = "lv.service.card.imageData.type"
/**
 * The codes are distinct and run 1 to 6 without gaps. Kotlin inlines const val values into callers
 * at compile time, so renumbering one means rebuilding every user.
 */
const val IMAGEDATA_TYPE_ICON = 1
const val IMAGEDATA_TYPE_DRAWABLE = 2
const val IMAGEDATA_TYPE_ONLINEIMAGE = 3
const val IMAGEDATA_TYPE_APPICON = 4
const val IMAGEDATA_TYPE_ASSETS = 5
const val IMAGEDATA_TYPE_ABSPATH = 6

const val IMAGEDATA_ALLWIDGETFULL = "lv.service.card.imageData.allWidgetFull"
/**
 * 文件路径或URL
 */
const val IMAGEDATA_IMGURL = "lv.service.card.imageData.imgUrl"
/**简约模板专用，服务卡图片image内的url参数
 * 可选，规则参考imgUrl，不填参考imgUrl
 */
const val IMAGEDATA_IMGURL_MINIMALIST = "lv.service.card.imageData.imgUrl.minimalist"
/**
 * 夜间模式文件路径或URL
 */
const val IMAGEDATA_IMGURL_NIGHT = "lv.service.card.imageData.imgUrl.night"

/**
 * The corner type and the corner value are read through separate keys, so either one can be
 * present without the other.
 */
const val IMAGEDATA_CORNERTYPE = "lv.service.card.imageData.cornerType"
const val IMAGEDATA_CORNERVAL = "lv.service.card.imageData.cornerVal"
const val IMAGEDATA_APPICONPKG = "lv.service.card.imageData.appIconPkg"
const val IMAGEDATA_DRAWABLEPKG = "lv.service.card.imageData.drawablePkg"
const val IMAGEDATA_DRAWABLENAME = "lv.service.card.imageData.drawableName"
const val IMAGEDATA_MASKLAYER = "lv.service.card.imageData.maskLayer"
/**
 * LauncherICON
 */
const val IMAGEDATA_ICON = "lv.service.card.imageData.icon"
/**简约模板专用，LauncherICON;<br>
 * 可选，规则参考lv.service.card.imageData.drawableName，不填参考drawableName<br>
 */
const val IMAGEDATA_DRAWABLENAME_MINIMALIST = "lv.service.card.imageData.drawableName.minimalist"
/**
 * LauncherICON-夜间
 */
const val IMAGEDATA_DRAWABLENAME_NIGHT = "lv.service.card.imageData.drawableName.night"
/**
 * 点击区域
 */
const val IMAGEDATA_CLICKDATA = "lv.service.card.clickData"
