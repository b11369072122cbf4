/*
 * Defines the text list widget keys: a layout type that takes TEXT_TYPE_ONE or TEXT_TYPE_TWO, and
 * layout and data keys for the first and second content. The image and click keys reuse the shared
 * imageData and clickData strings.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

const val TEXTLISTWIDGET_LAYOUT_TYPE="lv.service.card.textListWidget.layout.type"

const val TEXT_TYPE_ONE = 1

const val TEXT_TYPE_TWO=2

const val TEXTLISTWIDGET_LAYOUT_FIRSTCONTENTLAYOUT = "lv.service.card.textListWidget.layout.firstContentLayout"

const val TEXTLISTWIDGET_LAYOUT_SECONDCONTENTLAYOUT = "lv.service.card.textListWidget.layout.secondContentLayout"

const val TEXTLISTWIDGET_DATA_FIRSTCONTENT="lv.service.card.textListWidget.data.firstContent"

const val TEXTLISTWIDGET_DATA_SECONDCONTENT="lv.service.card.textListWidget.data.secondContent"

const val TEXTLISTWIDGET_DATA_IMGDATA="lv.service.card.imageData"

const val TEXTLISTWIDGET_DATA_CLICKDATA="lv.service.card.clickData"
