/*
 * Groups ad settings: a preload flag, off by default, plus nested skit-ad and detail-page posId
 * configs, which stay null when their keys are absent.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class AdConfig {

    /**
     * 是否开启预加载
     */
    @SerializedName("openPreLoad")
    @JvmField
    var openPreLoad = false

    /**
     * 沉浸式广告配置
     */
    @SerializedName("skitAdConfig")
    @JvmField
    var skitAdConfig: SkitAdConfig? = null

    /**
     * 详情页广告posId
     */
    @SerializedName("detailPageAdPosId")
    @JvmField
    var detailPageAdPosId: DetailPageAdPosId? = null

}
