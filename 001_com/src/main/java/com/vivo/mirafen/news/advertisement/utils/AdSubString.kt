package com.vivo.mirafen.news.advertisement.utils

/**
 * Shortens ad texts (e.g. the app name) to a character limit, marking the cut with an ellipsis.
 */
object AdSubString {

    fun getSubString(text: String?, limit: Int): String {
        if (text == null) {
            return ""
        }
        if (limit <= 0 || text.length <= limit) {
            return text
        }
        return text.substring(0, limit) + "…"
    }
}
