/*
 * Gson-mapped ad placement for the comprehensive search tab, nested in UgcVideoSearchAdConfig. It
 * reads the same top, gapPreReq and gap keys as UgcFullScreenAdCfg under other field names.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

/**
 * 搜索综合广告配置
 */
class UgcSearchComprehensiveTabAdCfg {
    @JvmField
    @SerializedName("top")
    var top: Int? = null

    @JvmField
    @SerializedName("gapPreReq")
    var gapPreReq: Int? = null

    @JvmField
    @SerializedName("gap")
    var gap: Int? = null

    @JvmField
    @SerializedName("positionId")
    var positionId: String? = null
}
