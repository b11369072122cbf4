package com.vivo.hiboard.news.common

/**
 * Implementations should tolerate repeated calls; the adapter guards with its own flag, not with a
 * lock.
 */
interface LoadMoreCallback {

    /**
     * Load more, call this if scroll end or user retry click
     */
    fun onLoadMore()
}
