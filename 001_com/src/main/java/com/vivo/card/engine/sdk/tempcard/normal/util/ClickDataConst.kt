package com.vivo.card.engine.sdk.tempcard.normal.util

//跳转方式
const val TYPE_CLICK_DATA = "lv.service.card.clickData.type"

//跳转链接
const val LINK_DEEPLINK = "lv.service.card.clickData.deeplink.url"

//跳转应用pkg名
const val PACKAGE_NAME_DEEPLINK = "lv.service.card.clickData.deeplink.pkgName"

//是否使用 new task 标志
const val FLAG_NEW_TASK_DEEPLINK = "lv.service.card.clickData.deeplink.newTask"

//是否使用 clear task 标志
const val FLAG_CLEAR_TASK_DEEPLINK = "lv.service.card.clickData.deeplink.clearTask"

/**
 * Type values 1 to 3 are read from the click type key; each type reads its own parameter keys.
 */
const val TYPE_ATOM_SKILL = 1//原子技能
const val PARAMS_ATOM_SKILL = "lv.service.card.clickData.skill.params"//原子技能的参数

const val TYPE_DEEPLINK = 2//链接

/**
 * The pending intent type carries its intent under a single key, not as a link and package.
 */
const val TYPE_PENDING_INTENT = 3
const val PENDING_INTENT: String = "lv.service.card.clickData.pendingIntent.intent"
