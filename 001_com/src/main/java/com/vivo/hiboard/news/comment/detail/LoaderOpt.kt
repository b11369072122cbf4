/*
 * Host callbacks for retrying a failed load and for clicking the empty view.
 */
package com.vivo.hiboard.news.comment.detail

interface LoaderOpt {
    fun onRetry()

    fun onClickEmptyView()
}
