/*
 * Sorts the running device into tiers by matching Build.MODEL against fixed lists of model codes,
 * and keeps two flags that are also written to preferences. Each tier regex is built once, on
 * first access, by joining its codes with "|". Every read then scans the current model string
 * again. setHighEndFromFaraway and syncOldVersionCode change memory at once and queue the
 * SharedPreferences write on the main dispatcher.
 */
package com.vivo.mirafen.util

import android.os.Build
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import event.HighEndChangedEvent
import eventbus.EventBus2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.log.AppLog

/**
 * @Desc 包含特殊机型名单等逻辑
 */
object BlockList {

    private var fromVideoChannelUpgraded: Boolean? = null

    /**
     * The codes form one alternation, so a model matches when any listed code appears anywhere in
     * it.
     */
    private val blackFloatShadowRegex by lazy {
        listOf(
            "V2429"
        ).joinToString("|").toRegex()
    }

    private val highEndPlusRegex by lazy {
        listOf(
            "V2170",
            "V2178",
            "V2229",
            "V2256",
            "V2266",
            "V2309",
            "V2324",
            "V2303",
            "V2337",
            "V2359",
            "V2324",
            "V2366",
            "V2405",
            "V2415",
            "V2419",
            "V2436",
            "V2454",
            "V2458",
            "V2509",
            "V2502"
        ).joinToString("|").toRegex()
    }

    private val highEndRegex by lazy {
        listOf(
            "PA2170",
            "V2183",
            "V2185",
            "V2186",
            "V2241",
            "V2242",
            "V2227",
            "V2217",
            "V2218",
            "V2304",
            "V2307",
            "V2329",
            "V2408",
            "V2505"
        ).joinToString("|").toRegex()
    }

    private val lowEndRegex by lazy {
        listOf(
            "V2272",
            "V2271",
            "V2283"
        ).joinToString("|").toRegex()
    }

    val isFoldDevice: Boolean
        get() = false

    /**
     * containsMatchIn matches substrings, so a model such as "V2429A" also counts. A null model
     * becomes "", which matches none of these non-empty codes.
     */
    val isBlackFloatShadowModel: Boolean
        get() = blackFloatShadowRegex.containsMatchIn(Build.MODEL ?: "")

    val isLowEndModel: Boolean
        get() = lowEndRegex.containsMatchIn(Build.MODEL ?: "")

    val isHighEndModel: Boolean
        get() = highEndRegex.containsMatchIn(Build.MODEL ?: "")

    val isHighEndPlusModel: Boolean
        get() = highEndPlusRegex.containsMatchIn(Build.MODEL ?: "")

    /**
     * Null until the first setHighEndFromFaraway call, so that first call always differs and is
     * always stored and announced.
     */
    private var highEnd: Boolean? = null
    val isTabletDevice: Boolean
        get() = false

    fun setHighEndFromFaraway(value: Boolean) {
        // A repeated call with the same value does nothing, so no duplicate write or
        // HighEndChangedEvent is produced.
        if (highEnd != value) {
            highEnd = value
            //耗时的写入操作放到协程中执行
            GlobalScope.launch(Dispatchers.Main) {
                SharedPreferenceUtils.putBooleanPreference(
                    AppContextProvider.getContext(),
                    "mirafen_setting_prefs", "high_end", value
                )
            }
            // Posted as soon as the write is queued, not after it completes, so the preference may
            // still hold the old value when listeners run.
            EventBus2.getDefault().post(HighEndChangedEvent())
        }
    }

    /**
     * 从视频频道(旧版本号7220020)升级上来的用户，记录标记并写入偏好设置
     */
    fun syncOldVersionCode(oldVersionCode: Int) {
        // Only this exact old version code sets the flag; any other value leaves memory and
        // preferences unchanged.
        if (oldVersionCode == 7220020) {
            AppLog.debugLegacy("BlockList", "syncOldVersionCode fromVideoChannelUpgraded true")
            fromVideoChannelUpgraded = true
            CoroutineScope(Dispatchers.Main).launch {
                SharedPreferenceUtils.putBooleanPreference(
                    AppContextProvider.getContext(),
                    "mirafen_setting_prefs", "from_video_channel_upgraded", true
                )
            }
        }
    }
}
