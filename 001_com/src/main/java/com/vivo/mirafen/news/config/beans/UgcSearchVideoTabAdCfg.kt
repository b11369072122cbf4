/*
 * Video tab search ad settings, reached through UgcVideoSearchAdConfig.videoTabAdCfg. Each field
 * is named after its JSON key and stays null when that key is missing, so readers must handle null
 * rather than zero.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

/**
 * 搜索视频广告配置
 */
class UgcSearchVideoTabAdCfg {
    @JvmField
    @SerializedName("next")
    var next: Int? = null

    @JvmField
    @SerializedName("adCoverExposureReq")
    var adCoverExposureReq: Int? = null

    @JvmField
    @SerializedName("adExposurePreReq")
    var adExposurePreReq: Int? = null

    @JvmField
    @SerializedName("gap")
    var gap: Int? = null

    @JvmField
    @SerializedName("top")
    var top: Int? = null

    @JvmField
    @SerializedName("positionId")
    var positionId: String? = null
}
