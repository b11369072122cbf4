/*
 * Full-screen feed ad settings nested in UgcVideoFullScreenAdConfig; each nullable field stays
 * null when the JSON omits its key.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class UgcFullScreenAdCfg {
    /**
     * The topPreReq and gapPreReq keys fill the RePos fields, top fills firstRefreshAdLoc and gap
     * fills frequencyCount.
     */
    @JvmField
    @SerializedName("topPreReq")
    var  firstRefreshAdRePos: Int? = null

    @JvmField
    @SerializedName("top")
    var  firstRefreshAdLoc: Int? = null

    @JvmField
    @SerializedName("gapPreReq")
    var  normalRefreshAdRePos: Int? = null

    @JvmField
    @SerializedName("gap")
    var  frequencyCount: Int? = null

    /**
     * adApId
     */
    @JvmField
    @SerializedName("posId")
    var positionId: String? = null
}
