/*
 * Holds the classifyText key and its advert and default type values.
 */
package com.vivo.hiboard.news.guesslike

private object ClassifyText {
    const val KEY = "classifyText"
    const val TYPE_ADVERT = "advert" // 广告
    const val TYPE_DEFAULT = "default"
}
