/*
 * Key strings and integer codes for card buttons: grid, capsule, icon and switch buttons each have
 * keys under their own "lv.service.card.<widget>" prefix. Click and image data use generic keys
 * shared with other widgets. Each integer code has meaning only next to the key it is read from,
 * because separate groups reuse the same small numbers.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

//数据
const val BTN_CLICK_ACTION = "lv.service.card.clickData"
const val SWITCH_BTN_DATA_DEBOUNCE_TIME = "lv.service.card.switchBtnWidget.data.debounceTime"

const val GRID_BTN_BG_COLOR_NIGHT = "lv.service.card.gridBtnWidget.data.bg.night"
const val GRID_BTN_BG_COLOR = "lv.service.card.gridBtnWidget.data.bg"
const val GRID_BTN_TEXT = "lv.service.card.gridBtnWidget.data.content"
/**
 * This key is not under gridBtnWidget. It is the generic image key, the same string as
 * EMPTYLAYOUT_DATA_IMAGEDATA, and BTN_CLICK_ACTION is likewise the click key used by the other
 * layouts.
 */
const val GRID_BTN_ICON = "lv.service.card.imageData"


//布局配置
//胶囊按钮布局类型 1：M 2：S
const val CAPSULE_BTN_TYPE_M: Int = 1
/**
 * Capsule and icon sizes both use 1 for M and 2 for S.
 */
const val CAPSULE_BTN_TYPE_S: Int = 2
const val CAPSULE_BTN_TYPE= "lv.service.card.capsuleBtnWidget.layout.type"

const val CAPSULE_BTN_TEXT_NIGHT = "lv.service.card.capsuleBtnWidget.data.content.night"
const val CAPSULE_BTN_TEXT_FAMILYNAME = "lv.service.card.capsuleBtnWidget.data.content.familyName"
const val CAPSULE_BTN_TEXT = "lv.service.card.capsuleBtnWidget.data.content"

const val CAPSULE_BTN_BG_COLOR_NIGHT = "lv.service.card.capsuleBtnWidget.data.bg.night"
const val CAPSULE_BTN_BG_COLOR = "lv.service.card.capsuleBtnWidget.data.bg"

//图标按钮布局类型 1：M  2：S
const val ICON_BTN_TYPE_M = 1
const val ICON_BTN_TYPE_S = 2
const val ICON_BTN_TYPE = "lv.service.card.iconBtnWidget.layout.type"

const val ICON_BTN_ICON_RES = "lv.service.card.iconBtnWidget.data.icon"
const val ICON_BTN_BACKGROUND_NIGHT = "lv.service.card.iconBtnWidget.data.bgColor.night"
const val ICON_BTN_BACKGROUND = "lv.service.card.iconBtnWidget.data.bgColor"


//开关按钮点击时的技能
const val SWITCH_BTN_SKILL_ON = "lv.service.card.switchBtnWidget.clickData.skillOn"
const val SWITCH_BTN_SKILL_OFF = "lv.service.card.switchBtnWidget.clickData.skillOff"
//开关值
const val SWITCH_BTN_DATA_STATUES = "lv.service.card.switchBtnWidget.data.status"
const val SWITCH_BTN_DATA_OFF = "lv.service.card.switchBtnWidget.data.off"
const val SWITCH_BTN_DATA_ON = "lv.service.card.switchBtnWidget.data.on"


//按钮类型 1:胶囊按钮 2：iconBtn 3：开关按钮
const val TYPE_CAPSULE_BTN = 1
/**
 * These type codes have the same values and order as TYPE_FUNCARE_CAPSULE to TYPE_FUNCARE_SWITCH
 * in FuncAreaConst.
 */
const val TYPE_ICON_BTN = 2
const val TYPE_SWITCH_BTN = 3

//按钮的排列方式 0：垂直 1：水平
const val GRID_BTN_LAYOUT_ORIENTATION = "lv.service.card.gridBtnWidget.layout.direction"
/**
 * Orientation codes start at 0, unlike the other codes here.
 */
const val GRID_BTN_ORIENTATION_VERTICAL = 0
const val GRID_BTN_ORIENTATION_HORIZONTAL = 1

const val GRID_BTN_TEXT_FAMILYNAME = "lv.service.card.gridBtnWidget.data.content.familyName"
const val GRID_BTN_TEXT_NIGHT = "lv.service.card.gridBtnWidget.data.content.night"
