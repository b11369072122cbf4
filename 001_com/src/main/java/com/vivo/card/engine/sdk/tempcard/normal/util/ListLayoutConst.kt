package com.vivo.card.engine.sdk.tempcard.normal.util

/**
 * 通用列表排布模板mode布局类型字段<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListType#googleInfoAreaLayout
 */
const val LAYOUT_TYPE_LIST_TYPE = "lv.service.card.infoarea.main.listlayout.layout.type"
/**
 * 四行单列列表:只展示文本内容；<br>
 * 类型：[String]<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#firstContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#secondContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#thirdContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#fourthContentType
 */
const val LAYOUT_TYPE_LIST_SINGLE4 = 1
/**
 * 三行单列列表：一行带图标，一行带图片<br>
 * 类型：[String]<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#firstContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#secondContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#thirdContentType
 */
const val LAYOUT_TYPE_LIST_SINGLE3 = 2
/**
 * 两行两列列表：一行带图标,一行两列；一行带标题，一行两列；
 * 类型：[String]<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#firstContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#secondContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#thirdContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#fourthContentType
 */
const val LAYOUT_TYPE_LIST_DOUBLE2 = 3
/**
 * 三行两列列表：一行带标题，一行内容，占两行
 * 类型：[String]<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#firstContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#secondContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#thirdContentType
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#fourthContentType
 */
const val LAYOUT_TYPE_LIST_DOUBLE3 = 4
/**
 * 第一/二/三/四个列表内容<br>
 * 类型：[String]<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#firstContent
 */
const val CONTENT_FIRST_TEXT = "lv.service.card.infoarea.main.listlayout.data.firstContent"
//@see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#layoutFirst
const val LAYOUT_FIRST_TEXT = "lv.service.card.infoarea.main.listlayout.layout.firstContent"
/**
 * 第二列表内容
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#secondContent
 */
const val CONTENT_SECOND_TEXT = "lv.service.card.infoarea.main.listlayout.data.secondContent"
// 通用列表排版-模版2-1
const val LAYOUT_SECOND_TEXT = "lv.service.card.infoarea.main.listlayout.layout.secondContent"
/**
 * 第三列表内容
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#thirdContent
 */
const val CONTENT_THIRD_TEXT = "lv.service.card.infoarea.main.listlayout.data.thirdContent"
// 第三列表布局
const val LAYOUT_THIRD_TEXT = "lv.service.card.infoarea.main.listlayout.layout.thirdContent"
/**
 * 第四列表内容
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#fourthContent
 */
const val CONTENT_FOURTH_TEXT = "lv.service.card.infoarea.main.listlayout.data.fourthContent"
/**
 * 第四列表内容
 * 取值范围复用[TextListWidgetLayout]，只展示第一个文本内容<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#layoutFourth
 */
const val LAYOUT_FOURTH_TEXT = "lv.service.card.infoarea.main.listlayout.layout.fourthContent"
/**
 *显示图片
 * 出参：[ImageData]<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#image
 */
const val CONTENT_IMAGE_MAIN = "lv.service.card.infoarea.main.listlayout.data.image"
/**
 * 展示图片的个数<br>
 * 类型：[Int]:1:展示一个图片；值为其它：展示四个图片；<br>
 * @see com.vivo.card.engine.sdk.tempcard.normal.info.main.listlayout.ListLayout#imageCount
 */
const val LAYOUT_IMAGE_MAIN = "lv.service.card.infoarea.main.listlayout.layout.image"
