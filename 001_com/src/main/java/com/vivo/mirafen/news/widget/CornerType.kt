/*
 * A source-only annotation for corner types, declaring no members.
 */
package com.vivo.mirafen.news.widget

@Retention(AnnotationRetention.SOURCE)
annotation class CornerType
