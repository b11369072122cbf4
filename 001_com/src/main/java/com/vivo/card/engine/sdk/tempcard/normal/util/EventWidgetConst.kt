/*
 * Key strings for the event widget's text: first- and second-level content and description, plus a
 * general event content. Each text has a base key with ".night" and ".familyName" siblings, and
 * the click key is the generic one shared with other widgets.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

//点击数据
const val EVENTWIDGET_DATA_CLICKDATA = "lv.service.card.clickData"

//一级文本数据
const val EVENTWIDGET_DATA_FIRSTEVENTCONTENT = "lv.service.card.eventWidget.data.firstEventContent"
/**
 * Each night and familyName key is the base key string with a suffix appended, and the same
 * three-key pattern repeats for every text below.
 */
const val EVENTWIDGET_DATA_FIRSTEVENTCONTENT_NIGHT = "lv.service.card.eventWidget.data.firstEventContent.night"
const val EVENTWIDGET_DATA_FIRSTEVENTCONTENT_FAMILYNAME = "lv.service.card.eventWidget.data.firstEventContent.familyName"

//一级描述数据
const val EVENTWIDGET_DATA_FIRSTEVENTDESC= "lv.service.card.eventWidget.data.firstEventDesc"
const val EVENTWIDGET_DATA_FIRSTEVENTDESC_NIGHT = "lv.service.card.eventWidget.data.firstEventDesc.night"
const val EVENTWIDGET_DATA_FIRSTEVENTDESC_FAMILYNAME = "lv.service.card.eventWidget.data.firstEventDesc.familyName"

//事件数据布局
const val EVENTWIDGET_DATA_EVENTCONTENT = "lv.service.card.eventWidget.data.eventContent"
/**
 * The eventContent triple stands on its own and is not tied by name to either level.
 */
const val EVENTWIDGET_DATA_EVENTCONTENT_NIGHT = "lv.service.card.eventWidget.data.eventContent.night"
const val EVENTWIDGET_DATA_EVENTCONTENT_FAMILYNAME = "lv.service.card.eventWidget.data.eventContent.familyName"

//二级文本数据
const val EVENTWIDGET_DATA_SECONDVENTCONTENT= "lv.service.card.eventWidget.data.secondventContent"
const val EVENTWIDGET_DATA_SECONDVENTCONTENT_NIGHT = "lv.service.card.eventWidget.data.secondventContent.night"
const val EVENTWIDGET_DATA_SECONDVENTCONTENT_FAMILYNAME = "lv.service.card.eventWidget.data.secondventContent.familyName"

//二级描述数据
const val EVENTWIDGET_DATA_SECONDVENTDESC = "lv.service.card.eventWidget.data.secondventDesc"
const val EVENTWIDGET_DATA_SECONDVENTDESC_NIGHT = "lv.service.card.eventWidget.data.secondventDesc.night"
const val EVENTWIDGET_DATA_SECONDVENTDESC_FAMILYNAME = "lv.service.card.eventWidget.data.secondventDesc.familyName"
