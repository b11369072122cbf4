/*
 * Single callback for components that show a loading state.
 */
package com.vivo.mirafen.news.comment

interface LoadingCallback {
    fun showLoading()
}
