/*
 * Reads an ad button's color, text, sweep flag and display-progress settings from a JSON object,
 * once, at construction.
 */
package com.vivo.mirafen.news.advertisement.data

import org.json.JSONObject

class AdButtonAttributeInfo(data: JSONObject){
    /**
     * When a key is absent, optString yields an empty string rather than null.
     */
    var colour: String? = data.optString("colour")
    var copyWriting: String? = data.optString("copyWriting")
    /**
     * 是否需要变色
     */
    var hasChangeColour = data.optBoolean("hasChangeColour")
    /**
     * 播放进度为多少时展示按钮
     */
    var deploymentProgress = data.optDouble("deploymentProgress", 0.0)
    /**
     * 延迟展示按钮的进度
     */
    var delayedAppearProgress = data.optDouble("delayedAppearProgress",0.0)
    /**
     * 是否有扫光效果
     */
    var hasSweep = data.optBoolean("hasSweep")
}
