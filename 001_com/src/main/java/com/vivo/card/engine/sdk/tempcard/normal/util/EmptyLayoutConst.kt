/*
 * Key strings and the two layout-type codes for the info area's empty layout. Its click and image
 * keys are the generic strings shared with other widgets.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

//空布局类型1
const val EMPTYLAYOUT_LAYOUT_TYPE1= 1
//空布局类型2
const val EMPTYLAYOUT_LAYOUT_TYPE2 = 2

//跳转方式数据
const val EMPTYLAYOUT_DATA_CLICKDATA= "lv.service.card.clickData"

const val EMPTYLAYOUT_DATA_CONTENT_NIGHT = "lv.service.card.infoarea.main.emptylayout.data.content.night"
const val EMPTYLAYOUT_DATA_CONTENT_FAMILYNAME = "lv.service.card.infoarea.main.emptylayout.data.content.familyName"
const val EMPTYLAYOUT_DATA_CONTENT = "lv.service.card.infoarea.main.emptylayout.data.content"
const val EMPTYLAYOUT_DATA_IMAGEDATA= "lv.service.card.imageData"
const val EMPTYLAYOUT_LAYOUT_TYPE= "lv.service.card.infoarea.main.emptylayout.layout.type"
