/*
 * Keeps a per-scene, per-position cache of bidding tokens, persisted as JSON in a multi-process
 * MMKV store, so an ad request can fall back to a recently built token when the third-party SDK
 * cannot supply one. The object's init registers it on the event bus and, when preloading is
 * enabled, loads the stored map. Main-thread event handlers trigger saveBiddingToken, which on a
 * background thread prunes entries for positions no longer configured, rebuilds missing or expired
 * tokens and writes the map back. getBiddingToken asks the SDK first and only on failure removes
 * and returns the cached entry, scheduling a background rewrite of the whole map.
 */
package com.vivo.mirafen.news.advertisement

import android.text.TextUtils
import app.event.AppletLevelState
import app.event.AppletValueState
import app.log.AppLog
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.ktx.fromJsonType
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.config.beans.CacheBiddingJson
import com.vivo.hiboard.news.mainviewnews.channel.find.FindDoubleColumnAdHelper
import ads.ThirdAdManager
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common2.BackgroundExecutor
import com.vivo.mirafen.ktx.toJson
import java.util.concurrent.ConcurrentHashMap

/**
 *  bid token 预加载管理类
 */
object BiddingTokenManager {
    const val TAG: String = "BiddingTokenManager"
    private const val LIST_BIDDING_TOKEN_CAHCE_JSON = "bidding_token_cache_json"
    private const val MMKV_NAME = "bidding_token_cache"
    /**
     * Keyed by getCacheKey. A concurrent map because callers remove entries on their own thread
     * while the background save task iterates, prunes and serializes the same map.
     */
    private var mAdPositionTokenMap = ConcurrentHashMap<String, CacheBiddingJson>()
    /**
     * Assigned in init, which runs before any other member of the object can be used.
     */
    private lateinit var mMmkv: MMKV
    private const val REASON_GET_THIRD_MAP_EMPTY = "REASON_GET_THIRD_MAP_EMPTY"
    private const val REASON_THIRD_MAP_NEST_EMPTY = "REASON_THIRD_MAP_NEST_EMPTY"
    private const val REASON_INIT_NOT_END_OR_FAIL = "REASON_INIT_NOT_END_OR_FAIL"

    /**
     * Runs on first access of the object. The stored map is only loaded when the global switch is
     * open, so with preloading off the map starts empty.
     */
    init {
        EventBus2.getDefault().register(BiddingTokenManager)
        mMmkv = MMKV.mmkvWithID(MMKV_NAME, MMKV.MULTI_PROCESS_MODE)
        if (isSwitchOpen()) {
            val cacheJsonStr = mMmkv.getString(LIST_BIDDING_TOKEN_CAHCE_JSON, "")
            if (TextUtils.isEmpty(cacheJsonStr).not()){
                try {
                    val type = object : TypeToken<Map<String, CacheBiddingJson>>() {

                    }.type
                    // The non-null assertion holds because the emptiness check above passed. A
                    // parse failure is only logged and leaves the map empty.
                    val newMap = cacheJsonStr!!.fromJsonType<Map<String, CacheBiddingJson>>(type)
                    if (newMap.isEmpty().not()){
                        mAdPositionTokenMap.putAll(newMap)
                    }
                }
                catch (e: Exception) {
                    AppLog.errorWithThrowable(TAG, "$TAG parse json error", e)
                }
            }
        }
    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        // The map is cleared at once on the calling thread, but the write is posted, so the stored
        // JSON is whatever the map holds when the task actually runs.
        mAdPositionTokenMap.clear()
        BackgroundExecutor.getInstance().post {
            mMmkv.putString(LIST_BIDDING_TOKEN_CAHCE_JSON, mAdPositionTokenMap.toJson())
        }
    }

    /**
     * 从 ThirdAdManager 实时拿 token
     */
    fun getBiddingToken(positionIds: String?, sceneType: SceneType): String? {
        // Empty ids give an empty string here, whereas the cache lookup returns null for the same
        // input.
        if (TextUtils.isEmpty(positionIds)) {
            AppLog.info(TAG, "getToken positionIds is null sceneType $sceneType")
            return ""
        }
        // isMain picks which init flag is checked: recommend and find lists use the main one, the
        // feed list the other.
        if (AdHelper.isBiddingSdkInitSuccess(isMain(sceneType))) {
            val thirdMap = ThirdAdManager.getInstance().buildTokens(positionIds)
            var biddingToken: String?
            if (thirdMap != null) {
                biddingToken = thirdMap["thirdToken"]
                if (TextUtils.isEmpty(biddingToken)) {
                    AppLog.debugLegacy(TAG, "getToken from ThirdAdManager is null, getToken from Cache sceneType $sceneType")
                    // SDK returned a map without a usable token, so the cached token for this
                    // scene and ids is consumed instead.
                    biddingToken = getAndRemoveCacheBiddingJson(positionIds, sceneType, REASON_THIRD_MAP_NEST_EMPTY)
                } else {
                    AppLog.info(TAG, "getToken from ThirdAdManager sceneType $sceneType")
                }
            } else {
                AppLog.debugLegacy(TAG, "get thirdMap from ThirdAdManager is null, getToken from Cache sceneType $sceneType")
                biddingToken = getAndRemoveCacheBiddingJson(positionIds, sceneType, REASON_GET_THIRD_MAP_EMPTY)
            }
            return biddingToken
        } else {
            AppLog.warn(TAG, "isBiddingSdkInitSuccess fail, getToken from Cache sceneType $sceneType")
            return getAndRemoveCacheBiddingJson(positionIds, sceneType, REASON_INIT_NOT_END_OR_FAIL)
        }
    }
    /**
     * 从缓存中取出并移除 token，过期则返回空串
     */
    private fun getAndRemoveCacheBiddingJson(positionIds: String?, sceneType: SceneType, reason: String): String? {
        if (TextUtils.isEmpty(positionIds)) {
            AppLog.info(TAG, "getAndRemoveCacheBiddingJson positionIds is null sceneType $sceneType")
            return null
        }
        if (!isSwitchOpen(sceneType)) {
            AppLog.info(TAG, "getAndRemoveCacheBiddingJson switch close sceneType $sceneType")
            return null
        }
        // Removal means a cached token is handed out at most once, and an expired entry is dropped
        // as well. A closed per-scene switch returns before this, leaving that scene's entry
        // untouched.
        val cacheJsonObj = mAdPositionTokenMap.remove(getCacheKey(sceneType, positionIds))
        BackgroundExecutor.getInstance().post {
            mMmkv.putString(LIST_BIDDING_TOKEN_CAHCE_JSON, mAdPositionTokenMap.toJson())
        }
        val tempConfig = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig
        val biddingTokenPreloadConfig = tempConfig.biddingTokenPreloadConfig
        // Without config the limit is 0 hours, so isExpired treats any entry older than the
        // current millisecond as expired.
        val cacheHours = if (biddingTokenPreloadConfig != null) biddingTokenPreloadConfig.validCacheHours else 0L
        var biddingJson = ""
        // Example: validCacheHours 2 gives a 7,200,000 ms limit; an entry cached 3 hours ago
        // (10,800,000 ms) is expired and the method returns an empty string. A miss also returns
        // an empty string, not null.
        if (cacheJsonObj != null && !isExpired(cacheJsonObj.cacheTime, cacheHours)) {
            biddingJson = cacheJsonObj.biddingJson
            if (TextUtils.isEmpty(biddingJson)) {
                biddingJson = ""
            }
        }
        AppLog.info(TAG, "getAndRemoveCacheBiddingJson biddingJson $biddingJson")
        return biddingJson
    }

    /**
     * 保存 token
     */
    fun saveBiddingToken(isMain: Boolean) {
        // 防止阻塞主线程。saveBiddingToken 调用前已通过 isSwitchOpen 校验，子线程内不需要重复校验
        AppLog.info(TAG, "saveBiddingToken")
        // The switch and the first init check run on the caller's thread before any work is
        // posted.
        if (!isSwitchOpen()) {
            AppLog.info(TAG, "saveBiddingToken switch close sceneType")
            return
        }
        if (!AdHelper.isBiddingSdkInitSuccess(isMain)) {
            AppLog.info(TAG, "saveBiddingToken isBiddingSdkInitSuccess false")
            return
        }
        BackgroundExecutor.getInstance().post {
            try {
                //子线程内再次校验一次
                if (!AdHelper.isBiddingSdkInitSuccess(isMain)) {
                    AppLog.info(TAG, "saveBiddingToken WorkerThread isBiddingSdkInitSuccess false")
                    return@post
                }
                val tempConfig = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig
                val biddingTokenPreloadConfig = tempConfig.biddingTokenPreloadConfig
                val cacheHours = if (biddingTokenPreloadConfig != null) biddingTokenPreloadConfig.validCacheHours else 0L
                //移除已不用的广告位的缓存
                val needPreloadPositionIdsList: MutableList<ScenePositionIdBean> = getPreloadPositionIdsList()
                var needUpdateCache = false
                // Drops every entry whose key matches no scene and position pair in the current
                // config, so positions removed from config stop being cached.
                val iterator = mAdPositionTokenMap.entries.iterator()
                while (iterator.hasNext()) {
                    val cacheKey = iterator.next().key
                    var containCacheKey = false
                    for (needPreloadBean in needPreloadPositionIdsList) {
                        val needCacheKey = getCacheKey(needPreloadBean.sceneType, needPreloadBean.positionIds)
                        if (needCacheKey == cacheKey) {
                            containCacheKey = true
                            break
                        }
                    }
                    if (!containCacheKey) {
                        AppLog.info(TAG, "saveBiddingToken remove dirty cache")
                        iterator.remove()
                        needUpdateCache = true
                    }
                }
                for (bean in needPreloadPositionIdsList) {
                    val cacheObj = mAdPositionTokenMap[getCacheKey(bean.sceneType, bean.positionIds)]
                    // A present and still valid entry is kept; a token is only built when the
                    // entry is missing or expired.
                    if (cacheObj != null && !isExpired(cacheObj.cacheTime, cacheHours)) {
                        continue
                    }
                    // 缓存为空 || 已过期
                    val thirdMap = ThirdAdManager.getInstance().buildTokens(bean.positionIds)
                    if (thirdMap != null) {
                        val token = thirdMap["thirdToken"]
                        if (!TextUtils.isEmpty(token)) {
                            val bidBean = CacheBiddingJson()
                            bidBean.cacheTime = System.currentTimeMillis()
                            bidBean.biddingJson = token
                            mAdPositionTokenMap[getCacheKey(bean.sceneType, bean.positionIds)] = bidBean
                        }
                    }
                    // Set even when the SDK returned no token, so the map is written anyway; an
                    // expired entry then stays until it is pruned or consumed.
                    needUpdateCache = true
                }
                if (needUpdateCache) {
                    AppLog.info(TAG, "saveBiddingToken --needUpdateCache true--, mAdPositionTokenMap.size " + mAdPositionTokenMap.size)
                    // Persisted directly on the worker thread, serializing the whole map.
                    mMmkv.putString(LIST_BIDDING_TOKEN_CAHCE_JSON, mAdPositionTokenMap.toJson())
                } else {
                    AppLog.info(TAG, "saveBiddingToken --no needUpdateCache--, mAdPositionTokenMap.size " + mAdPositionTokenMap.size)
                }
            } catch (e: Exception) {
                // Any exception ends the task after logging; map changes made so far stay in
                // memory but may not be written.
                AppLog.debugLegacyWithThrowable(TAG, "saveBiddingToken error", e)
            }
        }
    }

    /**
     * 推荐列表与发现列表属于主场景
     */
    fun isMain(sceneType: SceneType): Boolean {
        // The feed list is not a main scene.
        when(sceneType){
            SceneType.SCENE_MAIN_RECOMMEND_LIST,
            SceneType.SCENE_MAIN_FIND_LIST -> return true
            else -> return false
        }
    }

    /**
     * Example: SCENE_FEED_LIST with ids "123" gives "SCENE_FEED_LIST_123"; null ids give
     * "SCENE_FEED_LIST_". These keys are also the persisted JSON keys, so renaming an enum
     * constant orphans its stored entries until the next save prunes them.
     */
    internal fun getCacheKey(sceneType: SceneType, positionIds: String?): String {
        return "${sceneType}_${positionIds ?: ""}"
    }

    /**
     * Runs on the main thread; every value except 3 triggers a save, always passing true, so the
     * main init flag gates the save for all scenes including the feed list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        AppLog.info(TAG, "onMovingOutMessage outMode" + message.value)
        if (message.value != 3) {
            saveBiddingToken(true)
        }
    }

    /**
     * Same rule as the handler above, applied to the level field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutWhenInVisibleMessage(message: AppletLevelState) {
        AppLog.info(TAG, "onMovingOutMessage outMode" + message.level)
        if (message.level != 3) {
            saveBiddingToken(true)
        }
    }

    /**
     * 需要预加载的所有广告位
     */
    private fun getPreloadPositionIdsList(): ArrayList<ScenePositionIdBean> {
        // Built from the current config on each call, in the order recommend, feed, find; a scene
        // is added only when its ids string is non-empty.
        val resultList = ArrayList<ScenePositionIdBean>()

        //主列表
        val mainRecommendListPositionIds = NewsConfigManager.getInstance().currentGlobalConfig.mainNewsPositionIds
        if (TextUtils.isEmpty(mainRecommendListPositionIds).not()) {
            resultList.add(ScenePositionIdBean(SceneType.SCENE_MAIN_RECOMMEND_LIST, mainRecommendListPositionIds))
        }
        //feed 列表
        val feedListPositionIds = NewsConfigManager.getInstance().currentGlobalConfig.mainVideoPositionIds
        if (TextUtils.isEmpty(feedListPositionIds).not()) {
            resultList.add(ScenePositionIdBean(SceneType.SCENE_FEED_LIST, feedListPositionIds))
        }

        //发现列表
        if (NewsConfigManager.getInstance().currentGlobalConfig.doubleColumnConfig != null) {
            val findAdConfig = FindDoubleColumnAdHelper.createFindAdConfig()
            if (findAdConfig != null) {
                val findListPositionIds = FindDoubleColumnAdHelper.getFindAdPositionId(findAdConfig)
                if (findListPositionIds != null && TextUtils.isEmpty(findListPositionIds).not()) {
                    resultList.add(ScenePositionIdBean(SceneType.SCENE_MAIN_FIND_LIST, findListPositionIds))
                }
            }
        }

        AppLog.info(TAG, "getPreloadPositionIdsList list size ${resultList.size}")
        return resultList
    }

    private fun isExpired(cacheTimeStamp: Long, hours: Long): Boolean {
        // Age in ms against hours × 3,600,000. The absolute value makes a timestamp in the future
        // count by its distance too, so an entry stamped ahead of a changed clock can expire.
        return Math.abs((System.currentTimeMillis() - cacheTimeStamp).toDouble()) > (hours * 3600000L).toDouble()
    }

    /**
     * Global switch: false when the config is missing or validCacheHours is 0 or less, otherwise
     * true if any one of the three scene switches is on.
     */
    private fun isSwitchOpen(): Boolean {
        val tempConfig = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig
        val biddingTokenPreloadConfig = tempConfig.biddingTokenPreloadConfig
        if (biddingTokenPreloadConfig != null) {
            if (biddingTokenPreloadConfig.validCacheHours <= 0L) {
                AppLog.info(TAG, "isSwitchOpen false, validCacheHours <= 0")
                return false //<=0 退出不缓存
            }
            val result = (biddingTokenPreloadConfig.mainRecommendListSwitch
                    || biddingTokenPreloadConfig.mainFindListSwitch
                    || biddingTokenPreloadConfig.feedListSwitch
                    )
            AppLog.info(TAG, "isSwitchOpen result $result")
            return result
        } else {
            AppLog.info(TAG, "isSwitchOpen false, empty config")
            return false
        }
    }

    /**
     * Same hours guard as the global switch, then that scene's own switch. The trailing false is
     * reached only when the config is missing, since the when covers every enum constant.
     */
    fun isSwitchOpen(sceneType: SceneType): Boolean {
        AppLog.info(TAG, "isSwitchOpen sceneType $sceneType")
        val tempConfig = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig
        val biddingTokenPreloadConfig = tempConfig.biddingTokenPreloadConfig
        if (biddingTokenPreloadConfig != null) {
            if (biddingTokenPreloadConfig.validCacheHours <= 0L) {
                AppLog.info(TAG, "isSwitchOpen false, validCacheHours <= 0")
                return false //<=0 退出不缓存
            }
            when (sceneType) {
                SceneType.SCENE_MAIN_RECOMMEND_LIST -> {
                    AppLog.info(TAG, "isSwitchOpen mainRecommendListSwitch ${biddingTokenPreloadConfig.mainRecommendListSwitch}")
                    return biddingTokenPreloadConfig.mainRecommendListSwitch
                }
                SceneType.SCENE_MAIN_FIND_LIST -> {
                    AppLog.info(TAG, "isSwitchOpen mainFindListSwitch ${biddingTokenPreloadConfig.mainFindListSwitch}")
                    return biddingTokenPreloadConfig.mainFindListSwitch
                }
                SceneType.SCENE_FEED_LIST -> {
                    AppLog.info(TAG, "isSwitchOpen feed ${biddingTokenPreloadConfig.feedListSwitch}")
                    return biddingTokenPreloadConfig.feedListSwitch
                }
            }
        }
        AppLog.info(TAG, "isSwitchOpen false, empty config")
        return false
    }

    /**
     * Pairs a scene with its configured ids string, which is passed unchanged to buildTokens and
     * getCacheKey.
     */
    class ScenePositionIdBean(val sceneType: SceneType, val positionIds: String)

    enum class SceneType {
        SCENE_MAIN_RECOMMEND_LIST,
        SCENE_MAIN_FIND_LIST,
        SCENE_FEED_LIST
    }
}
