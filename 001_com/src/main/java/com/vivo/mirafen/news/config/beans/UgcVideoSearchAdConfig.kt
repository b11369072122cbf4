/*
 * Groups the video tab, comprehensive tab and middle page search ad configs; each nested object
 * stays null when its key is missing from the JSON.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

/**
 * 搜索广告配置
 */
class UgcVideoSearchAdConfig {

    @JvmField
    @SerializedName("videoTabAdCfg")
    var videoTabAdCfg: UgcSearchVideoTabAdCfg? = null

    @JvmField
    @SerializedName("comprehensiveTabAdCfg")
    var comprehensiveTabAdCfg: UgcSearchComprehensiveTabAdCfg? = null

    @JvmField
    @SerializedName("middlePageAdCfg")
    var middlePageAdCfg: UgcSearchMiddleAdCfg? = null
}
