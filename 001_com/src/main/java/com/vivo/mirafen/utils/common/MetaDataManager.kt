/*
 * Reads Boolean meta-data flags from a fixed package's manifest and memoizes them per package and
 * key. `getMetaBoolean` first consults the per-package map from `getMetaDataMap`. On a miss, it
 * asks the `PackageManager` for `ApplicationInfo` with `GET_META_DATA` and stores the value it
 * reads. `clearCache` drops a package's entries so the next query reads the manifest again.
 * `preFetchInWorkerThread` runs one query on an IO-dispatcher coroutine so the value is already
 * cached for later calls.
 */
package com.vivo.mirafen.utils.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object MetaDataManager {
    private const val TAG = "MetaDataManager"
    /**
     * Key is the package name, value the `ApplicationInfo` returned on a lookup.
     */
    private val mCACHE_APP_INFO = HashMap<String, ApplicationInfo>()
    private val mACHE_META_DATA = HashMap<String, HashMap<String, Any>>()

    /**
     * Returns null when the lookup throws, for example `NameNotFoundException` for a package that
     * is not installed.
     */
    private fun queryApplicationInfo(context: Context, packageName: String): ApplicationInfo? {
        val cachedInfo: ApplicationInfo? = mCACHE_APP_INFO[packageName]
        if (cachedInfo != null) {
            return cachedInfo
        }

        return try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "get application info error", e)
            null
        }
    }

    /**
     * Creates and registers an empty map on first use, so callers can write into the returned map
     * directly.
     */
    private fun getMetaDataMap(packageName: String): HashMap<String, Any> {
        var metaDataMap = mACHE_META_DATA[packageName]
        if (metaDataMap == null) {
            metaDataMap = HashMap()
            mACHE_META_DATA[packageName] = metaDataMap
        }
        return metaDataMap
    }

    /**
     * Holds cached flags per key within the package's map.
     */
    private fun getMetaBoolean(
        context: Context,
        packageName: String,
        metaDataKey: String
    ): Boolean {
        val metaDataMap = getMetaDataMap(packageName)
        val metaValue = metaDataMap[metaDataKey]
        if (metaValue == null) {
            val applicationInfo = queryApplicationInfo(context, packageName)
            // A key absent from the bundle yields false and is cached. A null `ApplicationInfo` or
            // bundle yields null, which is not cached, so the next call queries again.
            val booleanValue = applicationInfo?.metaData?.getBoolean(metaDataKey, false)
            if (booleanValue != null) {
                metaDataMap[metaDataKey] = booleanValue
            }
            return booleanValue ?: false
        }
        // Only Booleans are ever stored in these maps, so the cast holds.
        return metaValue as Boolean
    }


    /**
     * Forces fresh reads for this package, for example after it is updated.
     */
    fun clearCache(packageName: String) {
        mCACHE_APP_INFO.remove(packageName)
        mACHE_META_DATA.remove(packageName)
    }


    /**
     * 查询桌面是否支持滑动中断
     */
    fun supportsScrollInterrupt(context: Context): Boolean = getMetaBoolean(
        context = context,
        packageName = "com.evmerel.launcher2",
        metaDataKey = "bbk.launcher.support.scroll.interrupt"
    )


    /**
     * 查询桌面是否支持新材料
     */
    fun supportsMaterialLauncher(context: Context): Boolean = getMetaBoolean(
        context = context,
        packageName = "com.evmerel.launcher2",
        metaDataKey = "vivo.support.material.launcher"
    )


    /**
     * Each call creates a new, unscoped coroutine. The returned value is discarded, and the call
     * only fills the cache.
     */
    fun preFetchInWorkerThread(context: Context){
        CoroutineScope(Dispatchers.IO).launch {
            supportsScrollInterrupt(context)
        }
    }
}
