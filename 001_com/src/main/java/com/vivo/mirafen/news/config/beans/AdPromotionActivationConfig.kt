/*
 * Promotion-ad timing. Following the interval rule below, displayIntervalTime 3000 with the
 * default showTime 5000 spaces two displays 8000 apart.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * 促活广告相关配置
 */
class AdPromotionActivationConfig {

    /**
     * Off unless the received config sets it to true.
     */
    @SerializedName("isEnable")
    @JvmField
    var isEnable = false

    /**
     * 单次广告展示时间
     */
    @SerializedName("showTime")
    @JvmField
    var showTime: Long = 5000

    /**
     * 多次广告之间间隔时间
     * 两次广告展示：间隔displayIntervalTime + showTime
     */
    @SerializedName("displayIntervalTime")
    @JvmField
    var displayIntervalTime: Long = 0
}
