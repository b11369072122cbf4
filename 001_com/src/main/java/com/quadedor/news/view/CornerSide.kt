package com.quadedor.news.view

/**
 * 保留圆角的一侧
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CornerSide
