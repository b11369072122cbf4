package com.vivo.hiboard.news.advertisement.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Colours sampled from ad covers, kept per picture URL and scene; a picture without a sampled
 * colour gets the caller's default.
 */
object AdColorUtils {

    private val colorCache = ConcurrentHashMap<String, Int>()

    fun getOriginColorByCache(url: String, scene: Int, forceDefault: Boolean, defaultColor: Int): Int {
        if (forceDefault || url.isEmpty()) {
            return defaultColor
        }
        return colorCache["$scene|$url"] ?: defaultColor
    }
}
