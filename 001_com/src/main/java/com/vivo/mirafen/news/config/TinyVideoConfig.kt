/*
 * Gson-mapped settings for a tiny-video feed's ad insertion: how many ads, which posId, and
 * list-based insert positions and gaps. Each JSON key maps to a public field that keeps its
 * default when the key is absent.
 */
package com.vivo.mirafen.news.config

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * 微视频Feeds流配置
 */
class TinyVideoConfig {

    /**
     * 插入广告数量
     */
    @SerializedName("adNum")
    @JvmField
    var adNum: Int = 0

    /**
     * 广告posid
     */
    @SerializedName("adPosId")
    @JvmField
    var adPosId: String = ""

    /**
     * 插入广告位置（第一个广告插入位置,第二个...）
     */
    @SerializedName("adInsertOrder")
    @JvmField
    var adInsertOrder: List<Int>? = null

    /**
     * 相邻插入间隔
     */
    @SerializedName("adjacentAdInsertOrder")
    @JvmField
    var adjacentAdInsertOrder: List<Int>? = null

    /**
     * Wraps adPosId in single quotes and prints each list through its own toString, so an absent
     * list appears as null.
     */
    override fun toString(): String {
        return "TinyVideoConfig(adNum=$adNum, adPosId='$adPosId', adInsertOrder=$adInsertOrder, adjacentAdInsertOrder=$adjacentAdInsertOrder)"
    }
}
