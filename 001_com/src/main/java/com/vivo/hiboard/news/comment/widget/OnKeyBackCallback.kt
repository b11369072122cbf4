package com.vivo.hiboard.news.comment.widget

/**
 * Callback when view receive key back.
 *
 * @see ListenerKeyEditText
 */
internal fun interface OnKeyBackCallback {

    /**
     * Called when receive back event
     *
     */
    fun onKeyBack(): Boolean
}
