package com.vivo.hiboard.news.common

import com.vivo.hiboard.news.comment.detail.LoadingConfig
import com.vivo.mirafen.news.comment.detail.EmptyConfig

/**
 * Mutable and shared: the adapter keeps one instance and the footer view holder binds it directly.
 */
internal data class LoadStatus(var status: Int, var mNoMoreText: String = "") {
    /** Footer height in px; zero or less keeps the layout height. */
    var viewHeight: Int = 0
    var loadingConfig: LoadingConfig? = null
    var emptyConfig: EmptyConfig? = null
}
