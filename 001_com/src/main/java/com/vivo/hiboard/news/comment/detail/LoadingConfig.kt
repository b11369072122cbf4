/*
 * Holds the loading layout resource and whether padding is dropped.
 */
package com.vivo.hiboard.news.comment.detail

internal class LoadingConfig(
    val layoutResId: Int,
    val noPadding: Boolean,
)
