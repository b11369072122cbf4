/*
 * Lists the label widget keys: a layout type that takes LABELWIDGET_TYPE_S or LABELWIDGET_TYPE_M,
 * and data keys for content and background color. Each data key has a .night variant made by
 * suffixing the base key.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

/**模板3占位标签模板类型、模板1-2占位标签类型*/
const val LABELWIDGET_LAYOUT_TYPE = "lv.service.card.labelWidget.layout.type"

const val LABELWIDGET_TYPE_S =2

const val LABELWIDGET_TYPE_M =1

const val LABELWIDGET_DATA_CONTENT = "lv.service.card.labelWidget.data.content"

const val LABELWIDGET_DATA_CONTENT_NIGHT = "lv.service.card.labelWidget.data.content.night"

const val LABELWIDGET_DATA_CONTENT_FAMILYNAME = "lv.service.card.labelWidget.data.content.familyName"

const val LABELWIDGET_DATA_BGCOLOR = "lv.service.card.labelWidget.data.bgColor"

const val LABELWIDGET_DATA_BGCOLOR_NIGHT = "lv.service.card.labelWidget.data.bgColor.night"

/**
 * This string is identical to CLICK_DATA.
 */
const val LABELWIDGET_DATA_CLICKDATA = "lv.service.card.clickData"
