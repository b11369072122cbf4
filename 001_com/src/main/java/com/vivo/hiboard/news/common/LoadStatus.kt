package com.vivo.hiboard.news.common

/**
 * Mutable and shared: the adapter keeps one instance and the footer view holder binds it directly.
 */
internal data class LoadStatus(var status: Int, var mNoMoreText: String = "")
