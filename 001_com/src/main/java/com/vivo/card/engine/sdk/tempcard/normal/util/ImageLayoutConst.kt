/*
 * Holds the keys for the image layout of the main info area. There is a layout type key that takes
 * IMAGELAYOUT_ONE or IMAGELAYOUT_TWO, and the first and second content keys are split into
 * .layout. and .data. paths.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

// 标题和内容垂直排列居中,标题、分割线、内容独立排版，互不干扰
/**单边大图，模板1-1
 * 默认大图加载策略
 */
const val IMAGELAYOUT_TWO: Int = 2
// 固定宽度大图，模板2-1
const val IMAGELAYOUT_ONE: Int = 1

const val IMAGELAYOUT_LAYOUT_TYPE = "lv.service.card.infoarea.main.imagelayout.layout.type"

const val IMAGELAYOUT_LAYOUT_FIRSTCONTENT = "lv.service.card.infoarea.main.imagelayout.layout.firstContent"

const val IMAGELAYOUT_LAYOUT_SECONDCONTENT = "lv.service.card.infoarea.main.imagelayout.layout.secondContent"

const val IMAGELAYOUT_DATA_FIRSTCONTENT = "lv.service.card.infoarea.main.imagelayout.data.firstContent"

const val IMAGELAYOUT_DATA_SECONDCONTENT = "lv.service.card.infoarea.main.imagelayout.data.secondContent"

/**
 * Unlike the content keys, the image has only a data key and no layout key.
 */
const val IMAGELAYOUT_DATA_FIXED_RADIE_IMAGE = "lv.service.card.infoarea.main.imagelayout.data.imageData"
