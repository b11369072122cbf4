/*
 * Corner values for rounded outlines; each side value is the OR of two corners, e.g. 3 | 12 = 15.
 */
package com.vivo.mirafen.news.widget

/**
 * 圆角位置
 */
const val CORNER_NON = 0
const val CORNER_LEFT_TOP = 3
const val CORNER_RIGHT_TOP = 12
const val CORNER_SIDE_TOP = 15
const val CORNER_SIDE_RIGHT = 60
const val CORNER_RIGHT_BOTTOM = 48
const val CORNER_SIDE_BOTTOM = 240
const val CORNER_LEFT_BOTTOM = 192
const val CORNER_SIDE_LEFT = 195
const val CORNER_ALL = 255
