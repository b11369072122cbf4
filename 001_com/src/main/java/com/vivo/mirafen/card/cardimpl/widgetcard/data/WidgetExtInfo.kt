/*
 * Gson model pairing a list of WidgetInfo2 entries with a package name, SDK version and version
 * code, under fixed JSON keys.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import com.google.gson.annotations.SerializedName

data class WidgetExtInfo(
    @SerializedName("infos")
    val infos: List<WidgetInfo2>,
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("sdkVersion")
    val sdkVersion: Int,
    @SerializedName("versionCode")
    val versionCode: Long
)
