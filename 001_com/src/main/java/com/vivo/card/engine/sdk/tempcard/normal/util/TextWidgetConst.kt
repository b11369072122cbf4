/*
 * Defines the text widget keys for layout (direction, width, padding, max lines, label) and for
 * data (content with .night and .familyName variants, label, image type, color mode). It also
 * defines the codes for image type, widget type and direction.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

//仅用于标签模板
const val TEXTWIDGET_LAYOUT_TEXT_DIRECTION = "lv.service.card.textWidget.layout.text.direction"
//仅用于标签模板
const val TEXTWIDGET_LAYOUT_TEXT_WIDTH = "lv.service.card.textWidget.layout.text.width"

const val TEXTWIDGET_LAYOUT_LEFTPADDING = "lv.service.card.textWidget.layout.leftpadding"

const val TEXTWIDGET_LAYOUT_MAXLINE = "lv.service.card.textWidget.layout.maxline"

const val TEXTWIDGET_LAYOUT_LABEL = "lv.service.card.textWidget.layout.label"

const val TEXTWIDGET_DATA_DISABLECOLORMODE = "lv.service.card.textWidget.data.disableColorMode"

//此字段为仪式感模板专用
const val TEXTWIDGET_DATA_CONTENT = "lv.service.card.textWidget.data.content"

const val TEXTWIDGET_DATA_CONTENT_NIGHT= "lv.service.card.textWidget.data.content.night"

const val TEXTWIDGET_DATA_CONTENT_FAMILYNAME= "lv.service.card.textWidget.data.content.familyName"

const val TEXTWIDGET_DATA_LABEL = "lv.service.card.textWidget.data.label"

/**
 * This string differs from TEXTWIDGET_LAYOUT_TEXT_DIRECTION. The direction codes at the end of the
 * file are 0 and 1, while the other code groups here start at 1.
 */
const val TEXTWIDGET_LAYOUT_DIRECTION = "lv.service.card.textWidget.layout.direction"

/**
 * 仪式感标题前方只有图片，后面是文字。仅供仪式感使用。
 */
const val TEXTWIDGET_DATA_IMAGETYPE = "lv.service.card.textWidget.data.imageType"
/**
 * These are the two codes documented for TEXTWIDGET_DATA_IMAGETYPE.
 */
const val TEXTWIDGET_IMAGETYPE_TITLE =1
const val TEXTWIDGET_IMAGETYPE_OTHER =2

//标签内容,只适用于一行一文本和一行两文本,其中一行两文本单独排版时，第二个文案作为虚框内容存在。
const val TEXTWIDGET_DATA_IMAGEDATA = "lv.service.card.imageData"

/**
 * 各个标签模板的关键词
 */
const val TEXTWIDGET_TYPE1 = 1

/**
 * The five TEXTWIDGET_TYPE codes run 1 to 5 without gaps.
 */
const val TEXTWIDGET_TYPE2 = 2

const val TEXTWIDGET_TYPE3 = 3

const val TEXTWIDGET_TYPE4 = 4

const val TEXTWIDGET_TYPE5 = 5

const val TEXTWIDGET_LAYOUT_TYPE="lv.service.card.textWidget.layout.type"

/**
 * This string is identical to CLICK_DATA, and TEXTWIDGET_DATA_IMAGEDATA is identical to
 * IMAGE_DATA.
 */
const val TEXTWIDGET_DATA_CLICKDATA="lv.service.card.clickData"


/**
 *相应的Direction字段取值
 */
const val TEXTWIDGET_DIRECTION_LEFT_RIGHT = 0
const val TEXTWIDGET_DIRECTION_RIGHT_LEFT = 1
