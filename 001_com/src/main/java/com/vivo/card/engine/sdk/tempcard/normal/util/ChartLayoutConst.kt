/*
 * Key strings and integer codes for the info area's chart layout and the chart widgets it hosts.
 * Keys under "chartlayout.layout" choose which parts appear and how, while keys under
 * "chartlayout.data" carry their content. The circle, horizontal and pile-up bar widgets each have
 * their own prefix. Up to four list slots, first to fourth, each have one layout key and a data
 * key with the same ordinal word.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

//---------------ChartLayout 布局------------------------------------------
//图表布局类型
const val CHART_LAYOUT_LAYOUT_TYPE = "lv.service.card.infoarea.main.chartlayout.layout.type"

//图表控件布局
const val CHART_LAYOUT_LAYOUT_CHART_WIDGET = "lv.service.card.infoarea.main.chartlayout.layout.chartWidget"

//列表内容类型
const val CHART_LAYOUT_LAYOUT_LIST_CONTENT_TYPE = "lv.service.card.infoarea.main.chartlayout.layout.listContentType"

//环形图控件类型
const val CHART_LAYOUT_WIDGET_TYPE_CIRCLE= 1

//图表控件类型
const val CHART_LAYOUT_LAYOUT_CHART_WIDGET_TYPE = "lv.service.card.infoarea.main.chartlayout.layout.chartWidgetType"

//主要信息文本布局
const val CHART_LAYOUT_LAYOUT_MAIN_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.mainContent"

//辅助信息文本布局
const val CHART_LAYOUT_LAYOUT_AUXILIARY_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.auxiliaryContent"

//基础内容布局
const val CHART_LAYOUT_LAYOUT_BASE_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.baseContent"

//次要信息文本布局
const val CHART_LAYOUT_LAYOUT_SUB_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.subContent"

//列表内容布局
const val CHART_LAYOUT_LAYOUT_FIRST_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.firstListContent"

/**
 * Each list slot key differs from its neighbours only in the ordinal word, and it pairs with the
 * data key of the same ordinal further down.
 */
const val CHART_LAYOUT_LAYOUT_SECOND_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.secondListContent"

const val CHART_LAYOUT_LAYOUT_THIRD_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.thirdListContent"

const val CHART_LAYOUT_LAYOUT_FOURTH_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.layout.fourthListContent"

//---------------------------------------------------------------------------------------
//图片数据
const val CHART_LAYOUT_DATA_IMG = "lv.service.card.infoarea.main.chartlayout.data.img"
//图表控件数据
const val CHART_LAYOUT_DATA_CHART_WIDGET = "lv.service.card.infoarea.main.chartlayout.data.chartWidget"
//主要信息文本数据
const val CHART_LAYOUT_DATA_MAIN_CONTENT = "lv.service.card.infoarea.main.chartlayout.data.mainContent"
//辅助信息文本数据
const val CHART_LAYOUT_DATA_AUXILIARY_CONTENT = "lv.service.card.infoarea.main.chartlayout.data.auxiliaryContent"
//次要信息文本数据
const val CHART_LAYOUT_DATA_SUB_CONTENT = "lv.service.card.infoarea.main.chartlayout.data.subContent"
//列表内容数据
const val CHART_LAYOUT_DATA_FIRST_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.data.firstListContent"
const val CHART_LAYOUT_DATA_SECOND_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.data.secondListContent"
const val CHART_LAYOUT_DATA_THIRD_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.data.thirdListContent"
const val CHART_LAYOUT_DATA_FOURTH_LIST_CONTENT = "lv.service.card.infoarea.main.chartlayout.data.fourthListContent"

//点击事件
const val CHART_LAYOUT_CLICK_ACTION = "lv.service.card.clickData"

//列表数据 类型
//列表单列 列表双列  列表三列  列表四列
const val CHART_LAYOUT_TYPE_LIST_SINGLE = 1
/**
 * The list content code equals the number of columns: single is 1, double 2, triple 3 and
 * quadruple 4.
 */
const val CHART_LAYOUT_TYPE_LIST_DOUBLE = 2
const val CHART_LAYOUT_TYPE_LIST_TRIPLE = 3
const val CHART_LAYOUT_TYPE_LIST_QUADRUPLE = 4

//列表内容，布局 布局类型
const val CHART_LAYOUT_TEXT_CIRCLE_BAR = 1
/**
 * These layout codes run from 1 to 6 in declaration order. Text with horizontal bar is 5 here and
 * text with pile-up bar is 4, while ChartSubLayoutConst numbers the same two pairings 1 and 2.
 */
const val CHART_LAYOUT_LISTTEXT_CIRCLE_BAR = 2
const val CHART_LAYOUT_DOUBLE_TEXT_BAR = 3
const val CHART_LAYOUT_TEXT_PIPUP_BAR = 4
const val CHART_LAYOUT_TEXT_HORIZONTAL_BAR = 5
const val CHART_LAYOUT_TEXT_PIPUP_BAT_IMG = 6

//环形图控件
const val CIRCLEBARWIDGET_LAYOUT_TYPE = "lv.service.card.widget.CircleBarWidget.layout.type"
/**
 * Size codes are plain ordinals, not derived from the grid size: 4X2 is 1, 2X2 is 2 and 2X1 is 3.
 */
const val CIRCLEBARWIDGET_LAYOUT_TYPE_4X2 = 1
const val CIRCLEBARWIDGET_LAYOUT_TYPE_2X2 = 2
const val CIRCLEBARWIDGET_LAYOUT_TYPE_2X1 = 3

const val CIRCLEBARWIDGET_DATA_CIRCLE_BG_COLOR = "lv.service.card.widget.CircleBarWidget.data.circleBgColor"
/**
 * The night colour has its own key name, circleBgNightColor, rather than the ".night" suffix that
 * the button and event keys append.
 */
const val CIRCLEBARWIDGET_DATA_CIRCLE_BG_COLOR_NIGHT = "lv.service.card.widget.CircleBarWidget.data.circleBgNightColor"
/**
 * Unlike its neighbours, this key has no ".data" segment, so it must be matched exactly as
 * written.
 */
const val CIRCLEBARWIDGET_DATA_CIRCLE_ICONS = "lv.service.card.widget.CircleBarWidget.circleIcons"
const val CIRCLEBARWIDGET_DATA_CIRCLE_PROGRESS = "lv.service.card.widget.CircleBarWidget.data.circleProgress"
const val CIRCLEBARWIDGET_DATA_INDICATORICON = "lv.service.card.widget.CircleBarWidget.data.indicatorIcon"
const val CIRCLEBARWIDGET_DATA_INDICATORICON_MIN = "lv.service.card.widget.CircleBarWidget.data.indicatorMinIcon"
const val CIRCLEBARWIDGET_DATA_INDICATORICON_NIGHT = "lv.service.card.widget.CircleBarWidget.data.indicatorNightIcon"
const val CIRCLEBARWIDGET_DATA_NUMBER = "lv.service.card.widget.CircleBarWidget.data.number"

//横向进度条控件
const val HORIZONTALBARWIDGET_DATA_BG_COLOR_ALPHA = "lv.service.card.horizontalBarWidget.data.BgColorAlpha"
const val HORIZONTALBARWIDGET_DATA_ENHANCE_PROGRESS_TYPE = "lv.service.card.horizontalBarWidget.data.enhanceProgressType"
const val HORIZONTALBARWIDGET_DATA_INDICATORICON = "lv.service.card.horizontalBarWidget.data.indicatorIcon"
const val HORIZONTALBARWIDGET_DATA_INDICATOR_TYPE = "lv.service.card.horizontalBarWidget.data.indicatorType"
const val HORIZONTALBARWIDGET_DATA_NODEICON = "lv.service.card.horizontalBarWidget.data.nodeIcons"
const val HORIZONTALBARWIDGET_DATA_PROGRESS = "lv.service.card.horizontalBarWidget.data.progress"
const val HORIZONTALBARWIDGET_DATA_PROGRESS_COLOR = "lv.service.card.horizontalBarWidget.data.progressColor"
const val HORIZONTALBARWIDGET_LAYOUT_NODE_COUNT = "lv.service.card.horizontalBarWidget.layout.nodeIconCount"
/**
 * Despite LAYOUT in its name, this key is in the data branch
 * ("horizontalBarWidget.data.nodeType"), while the node count key is in the layout branch.
 */
const val HORIZONTALBARWIDGET_LAYOUT_NODE_TYPE = "lv.service.card.horizontalBarWidget.data.nodeType"

//堆叠进度条控件
const val PIPUPBARWIDGET_DATA_SEGMENTS = "lv.service.card.widget.pileup.horizontalBar.data.segments"
const val PIPUPBARWIDGET_DATA_SEGMENT_COLORS = "lv.service.card.widget.pileup.horizontalBar.data.segmentColors"
const val PIPUPBARWIDGET_DATA_SEGMENT_WIDTHS = "lv.service.card.widget.pileup.horizontalBar.data.segmentWidths"
/**
 * The indicator is placed centre for 1 and above for 2. PIPUPBARWIDGET_PROGRESS_ENHANCE_LEVEL1 is
 * also 2, so these values only make sense with the key that carries them.
 */
const val PIPUPBARWIDGET_INDICATOR_CENTER = 1
const val PIPUPBARWIDGET_INDICATOR_ABOVE = 2
const val PIPUPBARWIDGET_PROGRESS_ENHANCE_LEVEL1 = 2
