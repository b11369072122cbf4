/*
 * Bidding-token preload settings. Fields match JSON keys by property name, and every switch
 * defaults off.
 */
package com.vivo.mirafen.news.config.beans

data class BiddingTokenPreloadConfig(
    var validCacheHours: Long = 0,
    var mainRecommendListSwitch: Boolean = false,
    var mainFindListSwitch: Boolean = false,
    var feedListSwitch: Boolean = false
)
