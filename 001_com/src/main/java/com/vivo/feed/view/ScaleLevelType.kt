package com.vivo.feed.view

/**
 * Font scale size type.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ScaleLevelType
