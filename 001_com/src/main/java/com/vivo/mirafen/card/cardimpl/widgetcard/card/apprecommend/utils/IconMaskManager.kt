/*
 * Keeps an in-memory table of launcher icon masks, loaded from a JSON asset and keyed by each
 * entry's title. initMaskCache reads and parses the asset into the ConcurrentHashMap; getIconMask
 * builds a key from the fixed grid plus the current corner radius and icon size settings and looks
 * it up; getIconMaskPath turns the chosen entry's path data into a density-scaled Path. Lookups
 * return null until initMaskCache has run, or after clearCache.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils

import android.graphics.Matrix
import android.graphics.Path
import android.provider.Settings
import androidx.core.graphics.PathParser
import app.log.AppLog
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.util.GsonUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap

object IconMaskManager {
    private val application = WidgetCardApplication.getInstance()

    // 缓存local存储图标遮罩
    private val maskCache = ConcurrentHashMap<String, AppRecommendInfo>()

    // 命名格式：icon_mask_${gridType}_${radius}_${size}
    private fun buildMaskAssetName(): String {
        // 格子大小
        val mGridSpec = getGridSpec()
        // 桌面圆角
        val radiusStyle = getRadiusStyle()
        // 桌面图标大小
        val iconSizeStyle = getIconSizeStyle()

        // For radius setting 2 and size setting 1 the key is icon_mask_4x7_mellow_medium, which
        // must equal a title in the asset to find a mask.
        return "icon_mask_$mGridSpec" + "_" + radiusStyle + "_" + iconSizeStyle
    }

    /**
     * 桌面格子大小
     */
    private fun getGridSpec(): String {
        // The grid part is fixed, so only the two system settings change the key.
        return "4x7"
    }

    /**
     * 桌面圆角
     */
    private fun getRadiusStyle(): String {
        // 获取圆角设置 0: 默认，1：直角，2：柔和
        return when (Settings.System.getInt(application.contentResolver,
                "explore_theme_icons_radius_style", 0)) {
            1 -> "rectangle"
            2 -> "mellow"
            else -> ""
        }
    }

    /**
     * 桌面图标大小
     */
    private fun getIconSizeStyle(): String {
        // 0:标准，  1:中，  2: 大
        return when (Settings.System.getInt(application.contentResolver,
                "deform_icons_size_explore", 0)) {
            0 -> "small"
            1 -> "medium"
            2 -> "big"
            else -> ""
        }
    }

    private fun getIconMaskList(maskAssetsFileName: String): List<AppRecommendInfo> {
        val maskList: MutableList<AppRecommendInfo> = ArrayList()
        try {
            // A read failure or a parse failure is logged and leaves the list empty, so the cache
            // then holds no masks.
            application.assets.open(maskAssetsFileName).use { inputStream ->
                val maskJsonDataBuilder = StringBuilder()
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).forEachLine { line ->
                    maskJsonDataBuilder.append(line)
                }
                val localInstallJson = maskJsonDataBuilder.toString()
                try {
                    val tmpData: List<AppRecommendInfo> = GsonUtils.fromJsonType(localInstallJson, object : TypeToken<List<AppRecommendInfo?>?>() {}.type)
                    maskList.addAll(tmpData)
                } catch (e: Exception) {
                    AppLog.error("IconMaskManager", "parse icon mask json data error=$e")
                }
            }
        } catch (e: Exception) {
            AppLog.debugLegacy("IconMaskManager", "read mask file error: $e")
        }
        return maskList
    }

    private fun buildMaskMap(iconMaskDataList: List<AppRecommendInfo>): ConcurrentHashMap<String, AppRecommendInfo> {
        val maskMap = ConcurrentHashMap<String, AppRecommendInfo>()
        for (iconData in iconMaskDataList) {
            // Entries with the same title overwrite each other, so the last one in the file wins.
            maskMap[iconData.title] = iconData
        }
        return maskMap
    }

    fun getIconMask(): AppRecommendInfo? {
        // The settings are read on each call, so a changed radius or size picks a different mask
        // without reloading the cache.
        return maskCache[buildMaskAssetName()]
    }

    /**
     * 初始化图标遮罩数据
     */
    fun initMaskCache() {
        val iconMaskDataList = getIconMaskList("mask/icon_mask.json")
        // putAll merges into the existing map, so calling this again adds or replaces entries but
        // never removes old ones.
        maskCache.putAll(buildMaskMap(iconMaskDataList))
        AppLog.debugLegacy("IconMaskManager", "icon mask map size = " + maskCache.size)
    }

    /**
     * 清空内存数据
     */
    fun clearCache() {
        maskCache.clear()
    }

    /**
     * 按屏幕密度缩放遮罩路径
     */
    fun getIconMaskPath(iconMaskData: AppRecommendInfo): Path {
        val path = Path()
        val density = application.resources.displayMetrics.density
        val scaleMatrix = Matrix()
        // Path coordinates are multiplied by the display density: with density 3, a point at 10
        // becomes 30 px.
        scaleMatrix.setScale(density, density)
        path.addPath(PathParser.createPathFromPathData(iconMaskData.path), scaleMatrix)
        return path
    }

}
