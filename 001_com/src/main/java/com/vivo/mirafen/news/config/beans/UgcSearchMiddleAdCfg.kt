/*
 * Middle-page search ad settings, reached through UgcVideoSearchAdConfig.middlePageAdCfg. The top,
 * next and positionId fields stay null when absent.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

/**
 * 搜索中间页广告配置
 */
class UgcSearchMiddleAdCfg {
    @JvmField
    @SerializedName("top")
    var top: Int? = null

    @JvmField
    @SerializedName("next")
    var next: Int? = null

    @JvmField
    @SerializedName("positionId")
    var positionId: String? = null
}
