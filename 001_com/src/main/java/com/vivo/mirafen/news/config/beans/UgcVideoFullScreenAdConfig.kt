/*
 * Groups the feed and back full-screen ad configs under the feedsAdCfg and backAdCfg keys. Either
 * one stays null when its key is absent, so readers must check both.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class UgcVideoFullScreenAdConfig {
    /**
     * 全屏信息流广告配置
     */
    @JvmField
    @SerializedName("feedsAdCfg")
    var ugcFullScreenAdCfg: UgcFullScreenAdCfg? = null

    /**
     * 回流返回广告配置
     */
    @JvmField
    @SerializedName("backAdCfg")
    var ugcBackAdCfg: UgcBackAdCfg? = null
}
