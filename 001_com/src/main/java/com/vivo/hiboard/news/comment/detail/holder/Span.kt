/*
 * Holds one text span object with its range and Spannable flags.
 */
package com.vivo.hiboard.news.comment.detail.holder

import android.text.Spannable

data class Span(
    val what: Any,
    val start: Int,
    val end: Int,
    val flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
)
