package com.quadedor.news.view

/**
 * 需要圆角的角，每两位对应一个角
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CornerType
