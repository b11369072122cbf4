/*
 * Keeps a per-scene pool of serialized ads so that ads which were preloaded but never shown can be
 * reused by later requests. preCacheAd stages ads in memory, removeExposureAd drops staged ads
 * once they are shown, and cacheAdData moves the remaining ones into a per-scene LinkedList that
 * holds the newest first and is capped at MAX_CACHE_COUNT. Each scene's list is loaded lazily from
 * a multi-process MMKV store on first access. After each merge or poll, the list is written back
 * as JSON together with a data-version stamp, and a stored stamp that does not match clears the
 * whole store. pollCachedAdFromPool and generateAdForDetailPage take items out, discard entries
 * more than VALID_TIME hours away from their post time, and report every hit.
 */
package com.vivo.mirafen.news.advertisement.adcache

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.annotation.MainThread
import app.log.AppLog
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.news.NewsApplication
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.util.GsonUtils
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

/**
 * 广告缓存模块
 */
class AdCachePoolManager private constructor() {

    companion object {
        private const val TAG = "AdCachePoolManager"
        private var sInstance: AdCachePoolManager? = null

        /**
         * Creates the single instance lazily under a class lock. It checks for null again inside
         * the lock so that two threads that both pass the first check do not each build an
         * instance.
         */
        fun getInstance(): AdCachePoolManager {
            if (null == sInstance) {
                synchronized(AdCachePoolManager::class.java) {
                    if (null == sInstance) {
                        sInstance = AdCachePoolManager()
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Stored to and read from MMKV through Gson, so the property names are the JSON keys. ad holds
     * the ad's resource JSON string, postTime is the ad's post time in milliseconds that drives
     * expiry, and id is the ad's generateUniqueId value.
     */
    @Keep
    data class AdCachePoolItem(
        var ad: String,
        var traceId: String,
        var postTime: Long,
        var id: String
    )

    /**
     * Stays null until the first initFormMmkv call. Each list is ordered newest first, and its
     * contents are what gets persisted.
     */
    private var adCachePool: MutableMap<String, LinkedList<AdCachePoolItem>>? = null
    /**
     * Staging area keyed by scene, then by the ad's unique id, so staging the same ad twice keeps
     * only the latest item. It lives in memory only and is never persisted.
     */
    private var adPreCachePoolMap: MutableMap<String, MutableMap<String, AdCachePoolItem>> = mutableMapOf()

    /**
     * These defaults are overwritten by syncConfig during init. VALID_TIME is in hours.
     */
    private var MAX_CACHE_COUNT = 5
    private var VALID_TIME = 6
    private var mMmkv: MMKV? = null

    init {
        syncConfig()
        mMmkv = MMKV.mmkvWithID("news_ad_cachepool_mmkv_name", MMKV.MULTI_PROCESS_MODE)
    }

    /**
     * Reads a scene from the store only while that scene is absent from memory. Once a scene is
     * loaded, the in-memory list is used from then on.
     */
    private fun initFormMmkv(scene: String) {
        if (null == adCachePool) {
            adCachePool = mutableMapOf()
        }
        if (null == adCachePool?.get(scene)) {
            // 缓存数据版本不一致时清空全部缓存
            var dataVersion = mMmkv?.decodeInt(
                "news_ad_cachepool_data_version", 0)
            // A missing stamp decodes as 0 and also clears the store. The clear covers every
            // scene, and the stamp is written only by a later encode, so an empty store is cleared
            // again on each new scene load until that first write.
            if (dataVersion != 77005000) {
                mMmkv?.clear()
                AppLog.debugLegacy(TAG, "version upgrade clear all mmkv data!")
            }
            val dataStr = mMmkv?.getString(scene, null)
            if (null != dataStr) {
                // A TypeToken is needed because the generic LinkedList type is erased at runtime.
                // Without it, Gson could not build AdCachePoolItem elements.
                val type = object : TypeToken<LinkedList<AdCachePoolItem>>() {}.type
                val dataLinkedList = GsonUtils.fromJsonType<LinkedList<AdCachePoolItem>>(dataStr, type)
                // If parsing yields null, the scene stays absent, so the next call reads the store
                // again.
                if (null != dataLinkedList) {
                    adCachePool!![scene] = dataLinkedList
                }
            }
        }
    }

    /**
     * 判断当前广告能否缓存
     */
    private fun isCacheAble(ad: ADInfo?): Boolean {
        // With the remote switch off, nothing is cached. Otherwise an ad qualifies only when its
        // dspId is 1 and it is neither a bidding nor a float ad, and a null ad or adObject fails
        // the dspId test.
        val adCachePoolSwitch = NewsConfigManager.getInstance().currentGlobalConfig
            .clientTempConfig.adCachePoolSwitch
        if (!adCachePoolSwitch) {
            AppLog.debugLegacy(TAG, "adCachePoolSwitch is closed!")
            return false
        }
        return ad?.adObject?.dspId == 1 && !(ad.isBiddingAd || ad.isFloatAd)
    }

    /**
     * 从缓存池中取出指定广告位的缓存广告
     */
    private fun pollDetailPageCachedAdFromPool(scene: String, targetPositionId: String,
                                               interceptUUID: ArrayList<String>?): AdCachePoolItem? {
        AppLog.debugLegacy(TAG, "try pollCachedAdFromPool targetPositionId:$targetPositionId")
        var retItem: AdCachePoolItem? = null
        try {
            initFormMmkv(scene)
            var linkList = adCachePool?.get(scene)
            // A scene with no list returns null without persisting or reporting anything.
            if (null == linkList) {
                return null
            }
            var removeItem: AdCachePoolItem? = null
            // Walks the list newest first, deleting expired items it passes. Matching uses the
            // top-level positionId and adUuid of the stored JSON. Example: with [A(pos p1, uuid
            // u1), B(pos p2)], target p2 and intercept [u1], A is kept and B is removed and
            // returned.
            val ite = linkList.iterator()
            while (ite.hasNext()) {
                val item = ite.next()
                if (isValidData(item)) {
                    val adJson = JSONObject(item.ad)
                    if (TextUtils.equals(adJson.optString("positionId"), targetPositionId) && (interceptUUID == null ||
                            !interceptUUID.contains(adJson.optString("adUuid")))) {
                        ite.remove()
                        removeItem = item
                        break
                    }
                } else {
                    ite.remove()
                    AppLog.debugLegacy(TAG, "pollCachedAdFromPool ad is INVALID:" + item.id + " remove")
                }
            }
            if (null != removeItem) {
                retItem = removeItem
                AppLog.debugLegacy(TAG, "pollCachedAdFromPool success:" + removeItem.id + " remove")
            }
            // Written back even when nothing matched, so the removal of expired items is persisted
            // too. The stamp is the same constant that initFormMmkv checks.
            adCachePool?.get(scene)?.let {
                mMmkv?.encode(scene, GsonUtils.toJson(it))
                mMmkv?.encode("news_ad_cachepool_data_version", 77005000)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG,"getCachedAdFromPool error", e)
        }
        // retItem is set before the write-back, so a failure while persisting still returns and
        // reports the found item.
        retItem?.let {
            var dataParams: HashMap<String, String?> = HashMap()
            val adJson = JSONObject(it.ad)
            dataParams["position_id"] = adJson.optString("positionId")
            dataParams["ad_reqid"] = adJson.optString("token")
            // Maps the scene to the reported category: "2" becomes "3", "3" becomes "4", and
            // anything else becomes "3".
            dataParams["category"] = when(scene) {
                "2" -> "3"
                "3" -> "4"
                else -> "3"
            }
            VivoDataReporter.getInstance().reportEvent(1, "35|10054", dataParams)
        }
        return retItem
    }

    /**
     * 融合广告缓存
     */
    @MainThread
    fun cacheAdData(scene: String) {
        try {
            var preCachePool = adPreCachePoolMap[scene]
            if (null != preCachePool) {
                // The scene's staging map is removed before merging, so each staged item is merged
                // at most once.
                adPreCachePoolMap.remove(scene)
                preCachePool.forEach { (key, value) ->
                    if (isValidData(value)) {
                        initFormMmkv(scene)
                        if (null != adCachePool) {
                            var linkList = adCachePool!![scene]
                            linkList = linkList ?: LinkedList()
                            // Evicts the oldest entry before adding at the front. Example: with a
                            // max of 5 and a full list, merging 2 items removes 2 tail entries and
                            // the size stays 5. Only one entry is removed per add, so a list
                            // already above a lowered max does not shrink.
                            if (linkList.size >= MAX_CACHE_COUNT) {
                                AppLog.debugLegacy(TAG, "now scene is $scene removeLast")
                                linkList.removeLast()
                            }
                            AppLog.debugLegacy(TAG, "now scene is $scene addFirst " + value.id)
                            linkList.addFirst(value)
                            AppLog.debugLegacy(TAG, "now scene is $scene cache size is " + linkList.size)
                            adCachePool!![scene] = linkList
                        }
                    } else {
                        AppLog.debugLegacy(TAG, "ad is INVALID:$key")
                    }
                }
            }
            // When nothing valid was staged and no scene has been loaded, adCachePool is still
            // null and nothing is written.
            adCachePool?.get(scene)?.let {
                mMmkv?.encode(scene, GsonUtils.toJson(it))
                mMmkv?.encode("news_ad_cachepool_data_version", 77005000)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "cacheAdData error", e)
        }
    }

    /**
     * 判断该广告是否可以生效
     */
    private fun isValidData(ad: AdCachePoolItem): Boolean {
        // abs makes future post times count as well. With VALID_TIME 6, the window is 6·3600·1000
        // = 21,600,000 ms, so an ad posted 7 hours ago is invalid.
        return Math.abs(ad.postTime - System.currentTimeMillis()) < VALID_TIME * 3600 * 1000L
    }

    /**
     * 为详情页预加载接口生成广告
     */
    fun generateAdForDetailPage(scene: String, adPreloadString: String?,
                                positionArray: ArrayList<String>): String? {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(adPreloadString)) {
            AppLog.error(TAG, "generateAdForDetailPage adPreloadString is null!")
            return adPreloadString
        }
        val securityCipher = NewsApplication.getSecurityCipherInstance()
        try {
            val responseJson = JSONObject(securityCipher.decodeString(adPreloadString))
            var arr = responseJson.optJSONArray("object")
            // Collects the adUuid of every ad in the fresh response, whether or not it gets used.
            // Cached ads carrying one of these ids are skipped, so the same ad does not appear
            // twice.
            var interceptUuid: ArrayList<String>? = null
            if (arr != null) {
                interceptUuid = ArrayList()
                for (index in 0 until arr.length()) {
                    ADInfo(arr.getJSONObject(index)).adObject?.adUuid?.let {
                        interceptUuid?.add(it)
                    }
                }
            }
            var newArr = JSONArray()
            // For each requested position in order, this takes the first response ad with subcode
            // 1 and that positionId, and otherwise falls back to the cache. Example: for positions
            // [p1, p2] with only p1 in the response, the result is [response p1, cached p2 if one
            // exists].
            positionArray.forEach {
                var isFound = false
                if (null != arr && arr.length() != 0) {
                    for (index in 0 until arr.length()) {
                        var ad = ADInfo(arr.getJSONObject(index))
                        if (ad.adObject?.subcode == 1 && TextUtils.equals(ad.adObject?.positionId, it)) {
                            newArr.put(arr.getJSONObject(index))
                            isFound = true
                            break
                        }
                    }
                }
                if (!isFound) {
                    pollDetailPageCachedAdFromPool(scene, it, interceptUuid)?.let { cache ->
                        newArr.put(JSONObject(cache.ad))
                    }
                }
            }
            // Only the collected ads are kept, so response ads for positions that were not
            // requested are dropped. If nothing was collected, the original encoded string is
            // returned.
            return if (newArr.length() > 0) {
                responseJson.put("code", 1)
                responseJson.put("msg", "success")
                responseJson.put("object", newArr)
                securityCipher.encodeString(responseJson.toString())
            } else {
                adPreloadString
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "generateAdForDetailPage error", e)
            return adPreloadString
        }
    }

    /**
     * 获取当前缓存池中的缓存数量
     */
    @MainThread
    fun getAdCachePoolCount(scene: String): Int {
        // With the switch off, 0 is returned without touching the store.
        val adCachePoolSwitch = NewsConfigManager.getInstance().currentGlobalConfig
            .clientTempConfig.adCachePoolSwitch
        if (!adCachePoolSwitch) {
            AppLog.debugLegacy(TAG, "getAdCachePoolCount adCachePoolSwitch is closed!")
            return 0
        }
        var count = 0
        // Expired items are pruned from the in-memory list only, and the count is taken after
        // pruning. The pruning is persisted on the next poll or merge.
        try {
            initFormMmkv(scene)
            var linkList = adCachePool?.get(scene)
            linkList?.let {
                val ite = linkList.iterator()
                while (ite.hasNext()) {
                    val item = ite.next()
                    if (!isValidData(item)) {
                        ite.remove()
                    }
                }
            }
            count = linkList?.size ?: 0
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "getAdCachePoolCount error", e)
        }
        return count
    }

    /**
     * 从缓存池中取出一条有效的缓存广告
     */
    @MainThread
    fun pollCachedAdFromPool(scene: String): AdCachePoolItem? {
        var retItem: AdCachePoolItem? = null
        try {
            initFormMmkv(scene)
            var linkList: LinkedList<AdCachePoolItem>? = adCachePool?.get(scene)
            var removeItem: AdCachePoolItem? = null
            // The let block evaluates to Unit, which is non-null, so the elvis return fires only
            // when the scene has no list. The loop returns the newest valid item and removes any
            // expired ones ahead of it.
            linkList?.let {
                val ite = linkList.iterator()
                while (ite.hasNext()) {
                    val item = ite.next()
                    if (isValidData(item)) {
                        ite.remove()
                        removeItem = item
                        break
                    } else {
                        ite.remove()
                        AppLog.debugLegacy(TAG, "pollCachedAdFromPool ad is INVALID:" + item.id + " remove")
                    }
                }
            } ?: return null
            if (null != removeItem) {
                retItem = removeItem
                AppLog.debugLegacy(TAG, "pollCachedAdFromPool success:" + removeItem!!.id + " remove")
            }
            adCachePool?.get(scene)?.let {
                mMmkv?.encode(scene, GsonUtils.toJson(it))
                mMmkv?.encode("news_ad_cachepool_data_version", 77005000)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "getCachedAdFromPool error", e)
        }
        retItem?.let {
            var dataParams: HashMap<String, String?> = HashMap()
            val adJson = JSONObject(it.ad)
            // Unlike the detail-page path, positionId and token are read from the nested advert
            // object.
            val advertJson = adJson.optJSONObject("advert")
            dataParams["position_id"] = advertJson?.optString("positionId")
            dataParams["ad_reqid"] = advertJson?.optString("token")
            // Maps the scene to the reported category: "0" becomes "1", "1" becomes "2", and
            // anything else becomes "1".
            dataParams["category"] = when(scene) {
                "0" -> "1"
                "1" -> "2"
                else -> "1"
            }
            VivoDataReporter.getInstance().reportEvent(1, "35|10054", dataParams)
        }
        return retItem
    }

    /**
     * 预加载广告进入预缓存池
     */
    @MainThread
    fun preCacheAd(scene: String, ad: ADInfo, traceId: String) {
        if (!isCacheAble(ad)) {
            AppLog.debugLegacy(TAG, "preCacheAd cancel! because ad is not CacheAble:${ad.isBiddingAd}, dpsid=${ad.adObject?.dspId}")
            return
        }
        try {
            // A missing adObject gives a postTime of 0, which isValidData rejects, so that ad is
            // not staged.
            var preCachePool = adPreCachePoolMap[scene] ?: mutableMapOf()
            val item = AdCachePoolItem(ad.resourceJSONStr, traceId,
                ad.adObject?.postTime ?: 0L, ad.generateUniqueId())
            if (isValidData(item)) {
                val key = ad.generateUniqueId()
                preCachePool[key] = item
                AppLog.debugLegacy(TAG, "scene is $scene precache size is " + preCachePool.size)
            } else {
                AppLog.debugLegacy(TAG, "scene is $scene precache out of time " + ad.token)
            }
            // Stored back even when the item was rejected, so a scene may hold an empty staging
            // map until cacheAdData removes it.
            adPreCachePoolMap[scene] = preCachePool
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "preCacheAd error!", e)
        }
    }

    /**
     * 移除预加载中的已曝光广告
     */
    @MainThread
    fun removeExposureAd(scene: String, ad: ADInfo) {
        // Removes only the staged copy, keyed by the same unique id that preCacheAd uses. Ads
        // already merged into the pool are not touched.
        try {
            var preCachePool = adPreCachePoolMap[scene]
            preCachePool?.remove(ad.generateUniqueId())
            preCachePool?.let {
                AppLog.debugLegacy(TAG, "scene is $scene after removeExposureAd precache size is " + it.size)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "removeExposureAd error", e)
        }
    }

    /**
     * 同步配置
     */
    fun syncConfig() {
        // Re-reads both limits from the current global config. The new values apply to later
        // merges and validity checks, and existing lists are not trimmed.
        MAX_CACHE_COUNT = NewsConfigManager.getInstance().currentGlobalConfig
            .clientTempConfig.adCachePoolMaxCount
        VALID_TIME = NewsConfigManager.getInstance().currentGlobalConfig
            .clientTempConfig.adCachePoolValidTime
    }
}
