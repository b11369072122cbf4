/*
 * Keys for the function area's button list and layout, with button type codes 1 to 3 matching
 * TYPE_CAPSULE_BTN to TYPE_SWITCH_BTN.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

const val FUNCAREA_DATA_LIST = "lv.service.card.funcarea.data.list"

//功能区按钮类型 1：胶囊按钮 2：图标按钮 3：开关按钮
const val TYPE_FUNCARE_CAPSULE = 1
const val TYPE_FUNCARE_ICON = 2
const val TYPE_FUNCARE_SWITCH = 3

const val FUNCAREA_LAYOUT_TYPE = "lv.service.card.funcarea.layout.type"
const val FUNCAREA_LAYOUT_LIST = "lv.service.card.funcarea.layout.list"
