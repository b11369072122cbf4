/*
 * Defines the string keys for the traffic widget's card data, plus the shared click and image
 * keys. Eight display slots each get three keys: a base key, the same key with a ".night" suffix,
 * and one with a ".familyName" suffix. The slots are left main, top and bottom; mid main and sub;
 * and right main, top and bottom. EventWidget.fillData reads its own keys inline in the same
 * layout: the base value is the day text, the ".night" value is shown in night mode, and the
 * ".familyName" string is passed to TypefaceHelper.applyTypeface. The values must match the
 * sender's keys character for character.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

// trafficWidget
const val TRAFFICWIDGET_DATA_CLICKDATA = "lv.service.card.clickData"
const val TRAFFICWIDGET_DATA_IMAGEDATA = "lv.service.card.imageData"

// leftMainContent
const val TRAFFICWIDGET_DATA_LEFTMAINCONTENT = "lv.service.card.trafficWidget.data.leftMainContent"
/**
 * Each night key is the base key with ".night" appended. Keep that pattern when adding a slot.
 */
const val TRAFFICWIDGET_DATA_LEFTMAINCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.leftMainContent.night"
const val TRAFFICWIDGET_DATA_LEFTMAINCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.leftMainContent.familyName"

// leftTopContent
const val TRAFFICWIDGET_DATA_LEFTTOPCONTENT = "lv.service.card.trafficWidget.data.leftTopContent"
const val TRAFFICWIDGET_DATA_LEFTTOPCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.leftTopContent.night"
const val TRAFFICWIDGET_DATA_LEFTTOPCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.leftTopContent.familyName"

// leftBottomContent
const val TRAFFICWIDGET_DATA_LEFTBOTTOMCONTENT =
    "lv.service.card.trafficWidget.data.leftBottomContent"
const val TRAFFICWIDGET_DATA_LEFTBOTTOMCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.leftBottomContent.night"
const val TRAFFICWIDGET_DATA_LEFTBOTTOMCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.leftBottomContent.familyName"

// midMainContent
const val TRAFFICWIDGET_DATA_MIDMAINCONTENT = "lv.service.card.trafficWidget.data.midMainContent"
const val TRAFFICWIDGET_DATA_MIDMAINCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.midMainContent.night"
const val TRAFFICWIDGET_DATA_MIDMAINCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.midMainContent.familyName"

// midSubContent
const val TRAFFICWIDGET_DATA_MIDSUBCONTENT = "lv.service.card.trafficWidget.data.midSubContent"
const val TRAFFICWIDGET_DATA_MIDSUBCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.midSubContent.night"
const val TRAFFICWIDGET_DATA_MIDSUBCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.midSubContent.familyName"

// rightMainContent
const val TRAFFICWIDGET_DATA_RIGHTMAINCONTENT =
    "lv.service.card.trafficWidget.data.rightMainContent"

const val TRAFFICWIDGET_DATA_RIGHTMAINCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.rightMainContent.night"
const val TRAFFICWIDGET_DATA_RIGHTMAINCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.rightMainContent.familyName"

// rightTopContent
const val TRAFFICWIDGET_DATA_RIGHTTOPCONTENT =
    "lv.service.card.trafficWidget.data.rightTopContent"
const val TRAFFICWIDGET_DATA_RIGHTTOPCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.rightTopContent.night"
const val TRAFFICWIDGET_DATA_RIGHTTOPCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.rightTopContent.familyName"

// rightBottomContent
const val TRAFFICWIDGET_DATA_RIGHTBOTTOMCONTENT =
    "lv.service.card.trafficWidget.data.rightBottomContent"
const val TRAFFICWIDGET_DATA_RIGHTBOTTOMCONTENT_NIGHT =
    "lv.service.card.trafficWidget.data.rightBottomContent.night"
const val TRAFFICWIDGET_DATA_RIGHTBOTTOMCONTENT_FAMILYNAME =
    "lv.service.card.trafficWidget.data.rightBottomContent.familyName"
