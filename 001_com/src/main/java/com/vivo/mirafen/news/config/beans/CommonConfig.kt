/*
 * Shared settings read from the commonConfig key. Each keeps its default when the key is absent.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * endDeviceLevel stays -1 when the server omits it.
 */
class CommonConfig {
    /**
     * 终端分级配置
     */
    @SerializedName("endDeviceLevel")
    @JvmField
    var endDeviceLevel = -1

    /**
     * Nullable, so callers must handle a missing value.
     */
    @SerializedName("searchGuideWords")
    @JvmField
    var searchGuideWords: String? = null

    /**
     * MUS需频蔽的source
     */
    @SerializedName("forbiddenCpSourceSet")
    @JvmField
    var forbiddenCpSourceSet: List<String>? = null
}
