package com.vivo.card.engine.sdk.tempcard.normal.util

// 通用网格排版
/**
 * 通用网格排版布局排版mode布局类型字段<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.gridlayout.GridType#serviceInfoAreaLayout
 */
const val GRID_TEMPLATE_TYPE = "lv.service.card.infoarea.main.gridlayout.layout.type"
/**
 * 网格布局样式列表：表示一行一列网格数量；<br>
 * 用于通用网格排版，可以一行2个或者一行3个排版<br>
 * 取值范围：<br>
 * [DOUBLE_TEXT_TYPE] 一行两列布局；<br>
 * [TEXT_GRID_TYPE] 一行三列布局；<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.gridlayout.GridLayout#layoutList
 */
const val GRID_BUTTON_LAYOUT = "lv.service.card.infoarea.main.gridlayout.layout.list"
/**
 * 表示通用网格排布，一列数据;<br>
 * 模板1、2-1、3，数据内容垂直居中，网格数据：<br>
 * 一行两网格：只有左，只有右，或者都有；<br>
 * 一行三网格：只有左，只有右，只有中，均可；<br>
 * 类型：[TextGridType]<br>
 *
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.gridlayout.GridData#dataList
 */
const val GRID_BUTTON_DATA = "lv.service.card.infoarea.main.gridlayout.data.list"
/**
 * 一行两个网格布局<br>
 * @see GridLayout.layoutList
 */
const val DOUBLE_TEXT_TYPE = 2
/**
 * 一行三个网格布局<br>
 * @see GridLayout.layoutList
 */
const val TEXT_GRID_TYPE = 1
/**
 *一行两个网格，其中上方是内容，下方是标签<br>
 * 类型 [String]<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.gridlayout.GridData#mainContentData
 */
const val MAIN_TEXT_DATA = "lv.service.card.infoarea.main.gridlayout.data.content"
/**
 * 一行两个网格，其中上方是内容，下方是标签
 * 目前用于特殊场景中，补充夜间模式色值;
 * 先取[MAIN_TEXT_DATA]，拿不到后再取此字段;
 * 类型 [String];<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.gridlayout.GridData#mainContentData
 */
const val MAIN_TEXT_DATA_NIGHT = "lv.service.card.infoarea.main.gridlayout.data.content.night"

/**
 * Family-name variant of the grid main-content key; it is the content key with a ".familyName"
 * suffix, like the night key above.
 */
const val MAIN_TEXT_DATA_FAMILYNAME = "lv.service.card.infoarea.main.gridlayout.data.content.familyName"
