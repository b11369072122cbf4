/*
 * Collects the top-level card keys and codes. These cover the protocol version key and its two
 * values, and the card type key with its info-area and sub-area codes. They also cover the paired
 * layout and data keys for each card area, jump type codes, template codes and error codes 1000 to
 * 1004.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

const val PROTOCOL_VERSION = "lv.service.card.version"
/**
 * 面向模型的版本号
 */
const val PROTOCOL_VERSION_1 = 1
/**
 * 面向分离模型的版本号
 */
const val PROTOCOL_VERSION_2 = 2

const val TEMPLATE_TYPE = "lv.service.card.type"
// 信息区-基本信息区
const val TYPE_INFOAREA_BASE = 1
// 信息区-列表信息区
const val TYPE_INFOAREA_LIST = 2
// 信息区-出行信息区
const val TYPE_INFOAREA_TRAFFIC = 3
// 信息区-事件信息区
const val TYPE_INFOAREA_EVENT = 4
// 信息区-图表信息区
const val TYPE_INFOAREA_CHART = 5
// 信息区-网格信息区
const val TYPE_INFOAREA_GRID = 6
// 信息区-空白信息区
const val TYPE_INFOAREA_EMPTY = 7

/**
 * This code continues the info-area numbering, so TYPE_INFOAREA_BASE through TYPE_IMAGE_LAYOUT run
 * 1 to 8 without gaps.
 */
const val TYPE_IMAGE_LAYOUT = 8

/**
 * 文字+图标
 * @see com.vivo.card.sdk.tempcard.normal.tempcollection.vest.subinfo.multicol.MulticolSublayout
 */
const val TYPE_SUBAREA_TEXTIMG = 1
// 多行文本
const val TYPE_SUBAREA_MULTICOL = 2
// 文本+图表
const val TYPE_SUBAREA_TEXTCHART = 3


/**模板一规定字段*/
const val CARD_DATA = "lv.service.card.data"
const val CARD_LAYOUT = "lv.service.card.layout"

/**1-2模板规定字段*/
// 标题区
const val CARD_LAYOUT_TITLE_AREA = "lv.service.card.layout.titleArea"
const val CARD_DATA_TITLE_AREA = "lv.service.card.data.titleArea"
// 正向信息区
const val CARD_LAYOUT_MAININFO_AREA = "lv.service.card.layout.infoArea"
/**
 * Only the info and help areas have a .type key. It uses lowercase infoarea and helparea, while
 * the area key uses infoArea and helpArea, so the strings differ by case.
 */
const val CARD_LAYOUT_MAININFO_AREA_TYPE = "lv.service.card.layout.infoarea.type"
const val CARD_DATA_MAININFO_AREA = "lv.service.card.data.infoArea"
// 辅助信息区
const val CARD_LAYOUT_SUBINFO_AREA = "lv.service.card.layout.helpArea"
const val CARD_LAYOUT_SUBINFO_AREA_TYPE = "lv.service.card.layout.helparea.type"
const val CARD_DATA_SUBINFO_AREA = "lv.service.card.data.helpArea"
// 服务态信息区
const val CARD_LAYOUT_STATE_AREA = "lv.service.card.layout.stateArea"
const val CARD_DATA_STATE_AREA = "lv.service.card.data.stateArea"
// 功能区
const val CARD_LAYOUT_FUNCTION_AREA = "lv.service.card.layout.funcArea"
const val CARD_DATA_FUNCTION_AREA = "lv.service.card.data.funcArea"

/**
 * The image, label, multicol, text list, text widget and textimg constant files declare click data
 * keys with this same string.
 */
const val CLICK_DATA = "lv.service.card.clickData"

// 图片数据
const val IMAGE_DATA = "lv.service.card.imageData"

/**夜间模式数据必须放在data层*/
const val IMAGE_DATA_NIGHT = "lv.service.card.imageData.night"


/**S跳转，包括小艺跳转*/
const val JUMP_TYPE_SKILL=1
/**DeepLink跳转,既启动三方app,好比淘宝*/
const val JUMP_TYPE_DEEPLINK=2

const val JUMP_TYPE_PENDING_INTENT=3

// 模板类型
/**通用排版模板，一行两个，每个格子分上下并且居中，只匹配数据*/
const val TEMPLATE_TWO_TWO = 2
/**
 * The template codes use 1, 2 and 3, with TEMPLATE_FOUR_TWO taking 1, so the numbers do not follow
 * declaration order.
 */
const val TEMPLATE_TWO_ONE = 3
const val TEMPLATE_FOUR_TWO = 1
/**
 * The error codes run 1000 to 1004 without gaps.
 */
const val ERROR_CODE_CRASH = 1000 //crash&异常

const val ERROR_CODE_INVALID_TEMPLATE_TYPE = 1001//非法模板类型

const val ERROR_CODE_MISSING_CORE_DATA = 1002//缺少核心数据或者同时存在

const val ERROR_CODE_INVALID_PARAMS = 1003//非法字段内容

const val ERROR_CODE_PARAMS_MISMATCH = 1004//字段与模板不符
