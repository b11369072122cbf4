/*
 * Gson-mapped video feed ad config. adControl chooses which side controls ads, and the top, gap
 * and pre-request fields place ads. ugcAdPositionList holds per-slot UgcAdPosition entries read
 * from the shortVideoAdConfig key.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class UgcVideoConfig {
    /**
     * 广告控制侧，0表示为服务器控制，1表示为终端控制，2 为服务器保底混排，3 为客户端混排
     */
    @JvmField
    @SerializedName("adControl")
    var adControl: Int? = null

    /**
     * Reads the top key, while topPreReq below goes to firstRefreshAdRePos; this is the same
     * key-to-field pairing as UgcFullScreenAdCfg.
     */
    @JvmField
    @SerializedName("top")
    var  firstRefreshAdLoc: Int? = null

    @JvmField
    @SerializedName("topPreReq")
    var  firstRefreshAdRePos: Int? = null

    @JvmField
    @SerializedName("gap")
    var  frequencyCount: Int? = null

    @JvmField
    @SerializedName("gapPreReq")
    var normalRefreshAdRePos: Int? = null

    /**
     * adApId
     */
    @JvmField
    @SerializedName("positionId")
    var positionId: String? = null

    @JvmField
    @SerializedName("mixSortDefaultGap")
    var mixSortDefaultGap: Int? = null


    @JvmField
    @SerializedName("shortVideoAdConfig")
    var ugcAdPositionList: List<UgcAdPosition>? = null

    /**
     * Values for adControl, matching its comment; a null adControl equals none of them, so a
     * comparison against any of these constants fails.
     */
    companion object {
        /**
         * 广告控制侧 服务器侧
         */
        const val AD_CONTROL_SERVER = 0

        /**
         * 广告控制侧 客户端侧
         */
        const val AD_CONTROL_CLIENT = 1

        /**
         * 广告控制侧 混排 服务器侧保底
         */
        const val AD_CONTROL_SERVER_MIX = 2

        /**
         * 广告控制侧 混排 客户端侧保底
         */
        const val AD_CONTROL_CLIENT_MIX = 3
    }
}
