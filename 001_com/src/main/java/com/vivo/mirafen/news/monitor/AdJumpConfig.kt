/*
 * Holds the report parameters and jump state for a single ad jump, which the monitor handlers
 * read.
 */
package com.vivo.mirafen.news.monitor

/**
 * 广告跳转上报配置类
 */
data class AdJumpConfig(
    var mReportParams: Map<String, String>? = null,
    var mAdJumpPackageName: String? = null, //广告跳转的包名
    var mAppBackClicked: Boolean = false,   //用户在跳转的应用中是否点击了返回按钮
    var displayDuration: Int = 0,
    var isFromMainList: Boolean = false,
    var fromPackage: String? = null
) {
    /**
     * A zero or negative duration means nothing is displayed.
     */
    val isNeedDisplay: Boolean
        get() = displayDuration > 0
}
