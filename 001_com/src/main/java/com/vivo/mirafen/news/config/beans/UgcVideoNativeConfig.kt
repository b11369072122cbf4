/*
 * Native video ad settings whose nullable fields stay null when the JSON omits them; adControl is
 * compared with the companion values.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class UgcVideoNativeConfig {
    /**
     * 广告控制侧，1表示为终端控制，3 为客户端混排
     */
    @JvmField
    @SerializedName("adControl")
    var adControl: Int? = null

    @JvmField
    @SerializedName("top")
    var top: Int? = null

    @JvmField
    @SerializedName("gap")
    var gap: Int? = null

    /**
     * 广告请求前置条件
     */
    @JvmField
    @SerializedName("gapPreReq")
    var gapPreReq: Int? = null

    /**
     * positionId
     */
    @JvmField
    @SerializedName("positionId")
    var positionId: String? = null

    /**
     * 视频混排控制
     */
    @JvmField
    @SerializedName("mixSortDefaultGap")
    var mixSortDefaultGap: Int? = null


    /**
     * Only the client modes 1 and 3 are defined here; UgcVideoConfig uses the same numbers for the
     * same modes and adds server modes 0 and 2.
     */
    companion object {
        /**
         * 广告控制侧
         */
        const val AD_CONTROL_CLIENT = 1


        /**
         * 广告控制侧 混排 客户端侧保底
         */
        const val AD_CONTROL_CLIENT_MIX = 3
    }
}
