/*
 * Gson-mapped description of one ad slot. A missing position key leaves position at -1, and a
 * missing positionId or scene stays null.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class UgcAdPosition {
    /**
     * 广告坑位ID
     */
    @SerializedName("positionId")
    var positionId: String? = null

    /**
     * 广告坑位出现 位置
     */
    @SerializedName("position")
    var position: Int = -1

    /**
     * 广告坑位 支持场景 比如页面
     */
    @SerializedName("scene")
    var scene: String? = null
}
