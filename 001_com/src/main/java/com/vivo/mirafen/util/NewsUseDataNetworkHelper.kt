/*
 * Caches the provider setting that decides whether news and video may use mobile data, and limits
 * a related snackbar with counters kept in multi-process MMKV. The setting is read lazily through
 * queryUseDataNetworkSwitch, with -1 marking it as not loaded. registerObserver must be called
 * before the ContentObserver can refresh the cache when the provider changes. canShowSnackBar
 * loads the snackbar state from MMKV on first use, and recordSnackBarShown writes it back.
 */
package com.vivo.mirafen.util

import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Handler
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.log.AppLog
import app.threading.HeavyWorkerThread

/**
 * 获取HiBoard无wifi是否允许用流量看资讯和视频的值
 * 判断什么状态下可以浮出
 */
object NewsUseDataNetworkHelper {

    private val mmkv by lazy {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    }

    /**
     * -1 means not loaded yet. A failed query also leaves -1, so getUseDataNetwork tries again on
     * its next call.
     */
    private var useDataNetwork: Int = -1

    private var lastSnackBarShowTime = -1L
    private var snackBarShowNum = -1


    /**
     * Callbacks arrive on the HeavyWorkerThread looper and then move to the main dispatcher. The
     * current cached value is the fallback, so a failed query leaves the cache unchanged.
     */
    private var observer = object : ContentObserver(Handler(HeavyWorkerThread.getLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            MainScope().launch(Dispatchers.Main) {
                setUseDataNetwork(queryUseDataNetworkSwitch(getUseDataNetwork()))
            }
        }
    }

    /**
     * 查询值是否改变
     * @param targetVavlue 改变前的值，查询不到时返回该值
     * @return 查询到的值
     */
    private fun queryUseDataNetworkSwitch(targetVavlue: Int): Int {
        var value = targetVavlue
        var cursor: Cursor? = null
        try {
            cursor = BaseModuleApplication.getApplication().contentResolver.query(
                MirafenSettingUris.SETTING_URI,
                arrayOf("news_video_use_data_network_switch"), null, null, null
            )
            // Only the first row is read. A null or empty cursor, or any exception, returns the
            // caller's fallback value.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                value = cursor.getInt(
                    cursor.getColumnIndexOrThrow(
                        "news_video_use_data_network_switch"
                    )
                )
                AppLog.debugLongLegacy("NewsUseDataNetworkHelper", "getValue value: $value")
            }
        } catch (e: Exception) {
            AppLog.error("NewsUseDataNetworkHelper", "getValue error: " + e.message)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return value
    }

    /**
     * 展示资讯流量弹框条件判断(1.超过一天 2.展示次数少于上限的情况下 才展示资讯流量弹框)
     */
    fun canShowSnackBar(context: Context): Boolean {
        if (lastSnackBarShowTime == -1L) {
            lastSnackBarShowTime = mmkv.decodeLong("SnackBarShowTime", -1)
        }
        // A snackbar that has never been shown is allowed at once, without checking the count.
        if (lastSnackBarShowTime == -1L) {
            //从来没展示过
            AppLog.debugLegacy("NewsUseDataNetworkHelper", "lastWeakSnackBarShowTime:true")
            return true
        }
        if (snackBarShowNum == -1) {
            snackBarShowNum = mmkv.decodeInt("SnackBarShowNum", 0)
        }
        AppLog.debugLongLegacy("NewsUseDataNetworkHelper", "canShowSnackBar,showNum: $snackBarShowNum")
        // Example: after two shows, with the last one 25 hours ago, this cap passes and the
        // one-day check below returns true. A third show blocks it until recordSnackBarShown
        // stores a lower count.
        if (snackBarShowNum >= 3) {
            return false
        }
        AppLog.debugLegacy(
            "NewsUseDataNetworkHelper",
            "lastWeakSnackBarShowTime: " + (System.currentTimeMillis() - lastSnackBarShowTime)
        )
        return System.currentTimeMillis() - lastSnackBarShowTime > 86400000L//超过1天才会展示
    }

    @Synchronized
    fun getUseDataNetwork(): Int {
        // Synchronized with setUseDataNetwork, so a lazy load cannot interleave with an update of
        // the cache.
        if (useDataNetwork == -1) {
            useDataNetwork = queryUseDataNetworkSwitch(useDataNetwork)
        }
        return useDataNetwork
    }

    /**
     * 注册资讯流量值变化监听
     */
    fun registerObserver(context: Context) {
        context.contentResolver.registerContentObserver(
            MirafenSettingUris.SETTING_URI,
            true,
            observer
        )
    }

    /**
     * 更新资讯流量弹框提示次数
     */
    fun recordSnackBarShown(times: Int = -1) {
        lastSnackBarShowTime = System.currentTimeMillis()
        mmkv.encode("SnackBarShowTime", lastSnackBarShowTime)
        if (times != -1) {
            snackBarShowNum = times
            mmkv.encode("SnackBarShowNum", times)
        } else {
            // The default path increments the count stored in MMKV, not the in-memory one, so
            // shows recorded by another process are included. For example, a stored 1 becomes 2.
            snackBarShowNum = mmkv.decodeInt("SnackBarShowNum", 0) + 1
            mmkv.encode("SnackBarShowNum", snackBarShowNum)
        }
    }

    /**
     * 修改useData
     */
    @Synchronized
    fun setUseDataNetwork(value: Int) {
        // An unchanged value skips the provider update. Otherwise the cache changes at once and
        // the update runs later on the main dispatcher.
        if (useDataNetwork == value) {
            return
        }
        useDataNetwork = value
        MainScope().launch(Dispatchers.Main) {
            val values = ContentValues()
            values.put("news_video_use_data_network_switch", value)
            BaseModuleApplication.getApplication().contentResolver.update(
                MirafenSettingUris.SETTING_URI,
                values,
                "news_video_use_data_network_switch", null
            )
        }
    }
}
