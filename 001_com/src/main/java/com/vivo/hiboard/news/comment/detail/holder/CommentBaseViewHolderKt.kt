/*
 * Wraps a string in Unicode bidi marks for the default locale, so mixed-direction text keeps its
 * order when embedded.
 */
@file:JvmName("CommentBaseViewHolderKt")

package com.vivo.hiboard.news.comment.detail.holder

import androidx.core.text.BidiFormatter
import androidx.core.text.TextDirectionHeuristicsCompat
import java.util.Locale

fun String.toBiDiFormatter(): String {
    return BidiFormatter
        .getInstance(Locale.getDefault())
        .unicodeWrap(this, TextDirectionHeuristicsCompat.LOCALE)
}
