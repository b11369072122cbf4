/*
 * Receives the number of currently selected preference beans each time that number may have
 * changed.
 */
package com.vivo.hiboard.news.newspreference

interface NewsPrefSelectChangedCallback {
    fun onSelectChanged(selectedCount: Int)
}
