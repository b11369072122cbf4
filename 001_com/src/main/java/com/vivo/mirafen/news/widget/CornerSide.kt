/*
 * A source-only annotation for corner sides, declaring no members.
 */
package com.vivo.mirafen.news.widget

@Retention(AnnotationRetention.SOURCE)
annotation class CornerSide
