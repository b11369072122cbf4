/*
 * Holds the textimg help area keys for the first and second content, each split into .layout. and
 * .data. paths. Click data uses the shared clickData string.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

const val HELPAREA_TEXTIMG_LAYOUT_SECONDCONTENT = "lv.service.card.helparea.textimg.layout.secondContent"

const val HELPAREA_TEXTIMG_LAYOUT_FIRSTCONTENT= "lv.service.card.helparea.textimg.layout.firstContent"

const val HELPAREA_TEXTIMG_DATA_FIRSTCONTENT="lv.service.card.helparea.textimg.data.firstContent"

const val HELPAREA_TEXTIMG_DATA_SECONDCONTENT= "lv.service.card.helparea.textimg.data.secondContent"

const val HELPAREA_TEXTIMG_DATA_CLICKDATA="lv.service.card.clickData"
