/*
 * Key strings and codes for the text-chart sub-template in the help area, under
 * "lv.service.card.helparea.textchart". Layout keys cover the chart widget, its type and its
 * direction. Data keys cover the chart, its bottom margin, the description text with night and
 * familyName variants, and the shared click key.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

//子模版类型：文本横向进度条
const val CHARTLAYOUT_SUB_TYPE_TEXT_HORIZONTALBAR = 1
//子模版类型：文本堆叠进度条
const val CHARTLAYOUT_SUB_TYPE_TEXT_PIPUPBAR = 2

//子模版图表布局
const val CHARTLAYOUT_SUB_LAYOUT_TEXTCHART_CHARTWIDGET = "lv.service.card.helparea.textchart.layout.chartWidget"
const val CHARTLAYOUT_SUB_LAYOUT_TEXTCHART_CHARTWIDGET_TYPE = "lv.service.card.helparea.textchart.layout.chartWidgetType"
const val CHARTLAYOUT_SUB_LAYOUT_TEXTCHART_DIRECTION = "lv.service.card.helparea.textchart.layout.direction"

//文本相对图表的位置
const val CHARTLAYOUT_BELOW_TEXT = 1
/**
 * Codes 1 and 2 place the text below or above the chart.
 */
const val CHARTLAYOUT_ABOVE_TEXT = 2

//子模版图表数据
const val CHARTLAYOUT_SUB_DATA_TEXTCHART_CHARTWIDGET = "lv.service.card.helparea.textchart.data.chartWidget"
const val CHARTLAYOUT_SUB_DATA_TEXTCHART_CHARTWIDGET_MARGIN_BOTTOM = "lv.service.card.helparea.textchart.data.marginBottom"
const val CHARTLAYOUT_SUB_DATA_TEXTCHART_DESC_CONTENT = "lv.service.card.helparea.textchart.data.descContent"
const val CHARTLAYOUT_SUB_DATA_TEXTCHART_DESC_CONTENT_NIGHT = "lv.service.card.helparea.textchart.data.descContent.night"
const val CHARTLAYOUT_SUB_DATA_TEXTCHART_DESC_CONTENT_FAMILYNAME= "lv.service.card.helparea.textchart.data.descContent.familyName"
const val CHARTLAYOUT_SUB_DATA_CLICKDATA = "lv.service.card.clickData"
