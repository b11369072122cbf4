/*
 * Groups the ad cache pool's constants: two storage-related key strings, four scene codes, and a
 * scene annotation.
 */
package com.vivo.mirafen.news.advertisement.adcache

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

object AdCachePoolConstant {
    const val AD_CACHE_POOL_MMKV_NAME = "news_ad_cachepool_mmkv_name"
    const val AD_CACHE_POOL_DATA_VERSION = "news_ad_cachepool_data_version"

    /**
     * Scene codes are the strings "0" to "3", not integers, so they compare as text.
     */
    const val AD_CACHE_POOL_SCENE_LIST_RECOMMEND = "0"
    const val AD_CACHE_POOL_SCENE_VIDEO_FEED = "1"
    const val AD_CACHE_POOL_SCENE_DETAIL_TEXT_PAGE = "2"
    const val AD_CACHE_POOL_SCENE_DETAIL_VIDEO_PAGE = "3"

    /**
     * SOURCE retention drops this annotation at compile time, so it enforces nothing at runtime.
     */
    @Target(allowedTargets = [AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER])
    @Retention(AnnotationRetention.SOURCE)
    annotation class AdPoolScene
}
