/*
 * Keeps one cached ad response in a multi-process MMKV store and uses it to place ads into a
 * small-video group, so that the group never holds more ads than the configured adNum. insertAd
 * first drains the cache into the group through insertCacheAd, which places each ad with
 * insertSingleAd at a position taken from config. If the cache ends up empty and the group is
 * still short of ads, insertAd sends a request and, in the callback, inserts again from the
 * refreshed cache unless the group was already exposed. preloadAdCache fills an empty cache with a
 * "supply" request. requestAd uses two volatile flags and one saved callback so that a main
 * request arriving during a supply request waits for that result instead of sending its own.
 */
package com.vivo.mirafen.news.viewholder.smallvideo

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.advertisement.AdHelper
import com.vivo.mirafen.news.advertisement.AdUtils
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.SmallVideoListInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.model.AccountManager
import device.DeviceParams
import org.json.JSONObject

/**
 * The flags, mSupplyCallback and mMmkv are shared by every caller in this process, and the cached
 * entry is also shared across processes because of MULTI_PROCESS_MODE.
 */
object AdSmallVideoManager {
    private const val TAG = "AdSmallVideoManager"

    /**
     * Key of the whole cached response: a JSON object with adverts, requestId and the save time.
     * Any empty string is treated as "no cache" by preloadAdCache and insertCacheAd.
     */
    private const val SMALL_VIDEO_CARD_AD_OBJECT = "small_video_card_ad_object"
    //缓存广告存储的时间
    private const val SMALL_VIDEO_CARD_AD_SAVE_TIME = "small_video_card_ad_save_time"
    //punkId 6 代表小视频卡片广告
    private const val REQUEST_SCENE_SMALL_VIDEO_AD = "6"
    //缓存有效时间（小时）
    private val VALID_TIME = 6
    /**
     * isAdExpired falls back to VALID_TIME only when the server-provided
     * smallVideoCommonAdCacheValidTime is 0.
     */
    private const val MMKV_NAME = "small_video_group_ad"

    //是否正在补充请求
    @Volatile
    private var mIsSupplyRequesting = false
    //是否在主流程请求
    @Volatile
    private var mIsRealRequesting = false
    /**
     * Holds the callback of at most one main request that arrived while a supply request was
     * running. It is not volatile, and the supply request's response handlers clear it after
     * invoking it.
     */
    private var mSupplyCallback: CallBack? = null


    //缓存广告单独存储
    private var mMmkv = MMKV.mmkvWithID(MMKV_NAME, MMKV.MULTI_PROCESS_MODE)

    /***
     * 小视频组里可能存在广告，要给他们计算一起再塞广告，不然就会塞多了
     */
    private fun getAdCountInSmallVideoGroup(smallVideoListInfo: SmallVideoListInfo): Int {
        var adCount = 0
        // Ads that arrived with the group and ads already inserted here are both counted, so the
        // cap in insertSingleAd and insertAd covers both.
        for (newsinfo in smallVideoListInfo.dataList) {
            if (newsinfo is ADInfo) {
                adCount++
            }
        }
        return adCount
    }

    /**
     * Maps the index of the next ad to a 1-based slot from config. For example, with adInsertOrder
     * [3, 8] and one ad already in the group, the index is 1, the slot is 8, and the method
     * returns 7. It returns -1 when config is missing or has no entry for that index.
     */
    private fun getInsertAdPosition(isShiftPosition: Boolean, indexOfConfigPosition: Int): Int {
        var adInsertOrder: List<Int> = ArrayList()
        var adjacentAdInsertOrder: List<Int> = ArrayList()
        val tinyVideoConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig().mTinyVideoConfig
        if (tinyVideoConfig != null) {
            tinyVideoConfig.adInsertOrder?.let {
                adInsertOrder = it.toMutableList()
            }
            tinyVideoConfig.adjacentAdInsertOrder?.let {
                adjacentAdInsertOrder = it.toMutableList()
            }
        }
        // isShiftPosition selects the alternative adjacentAdInsertOrder list in place of
        // adInsertOrder.
        val insertOrder = if (isShiftPosition) adjacentAdInsertOrder else adInsertOrder
        val adPosition =
            if (indexOfConfigPosition in insertOrder.indices) insertOrder[indexOfConfigPosition] else return -1
        // 将位置减一便成为正确的插入位置
        return adPosition - 1
    }

    /**
     * 往一组小视频中插入一组广告
     */
    fun insertAd(
        context: Context?, smallVideoListInfo: SmallVideoListInfo,
        isShiftPosition: Boolean
    ) {
        // With adNum 0, the cache pass inserts nothing and currentAdCount < adNum can never hold,
        // so no request is sent.
        val adNum =
            NewsConfigManager.getInstance().getCurrentGlobalConfig().mTinyVideoConfig?.adNum
        //接口没下发，先给个默认值
                ?: 0
        //小视频组广告请求，走单独缓存
        val adCacheCount = insertCacheAd(smallVideoListInfo, isShiftPosition, adNum)
        val currentAdCount = getAdCountInSmallVideoGroup(smallVideoListInfo)
        // Computed after the cache pass, so it already reflects ads just inserted. For example,
        // with one cached ad, adNum 2 and no ads in the group, that ad is inserted, the cache
        // becomes empty, and a request follows with needInsertCount 1.
        val needInsertCount = adNum - currentAdCount
        AppLog.debugLegacy(
            TAG, "adCacheCount "
                    + adCacheCount + " adCount "
                    + currentAdCount + " supplyCountFromRequest "
                    + needInsertCount
        )

        // 如果缓存中没有可用的广告 并且小视频组还没到达最大的广告数量，这个请求为realRequest流程
        if (adCacheCount == 0 && currentAdCount < adNum) {
            AppLog.debugLegacy(TAG, "requestAd for insert")
            // The same needInsertCount is reused when the callback runs, even though it was
            // captured before the request was sent.
            requestAd(context, object : CallBack {
                override fun success() {
                    AppLog.debugLegacy(
                        TAG, "requestAd success smallVideoListInfo.isSmallVideoGroupExposure "
                                + smallVideoListInfo.isSmallVideoGroupExposure()
                    )
                    //如果已经曝光了，不要在进行插入
                    if (!smallVideoListInfo.isSmallVideoGroupExposure()) {
                        // insertCacheAd re-reads MMKV, which requestAd has just overwritten with
                        // the fresh response, so the new ads come from storage rather than from
                        // the callback.
                        insertCacheAd(smallVideoListInfo, isShiftPosition, needInsertCount)
                    }
                }

                // No insertion happens on failure, so the group keeps whatever the cache pass
                // placed.
                override fun fail(message: String) {

                }
            }, false)
        }
    }

    /**
     * 发送一个广告补充请求（预请求）
     */
    fun preloadAdCache(context: Context?) {
        //不能请求广告
        if (AdHelper.canNotReceivedAd()) {
            AppLog.debugLegacy(TAG, "preloadAdCache canNotReceivedAd return")
            return
        }
        val tinyVideoConfig =
            NewsConfigManager.getInstance().getCurrentGlobalConfig().mTinyVideoConfig
        AppLog.debugLegacy(TAG, "preloadAdCache tinyVideoConfig :$tinyVideoConfig")
        //广告没下发
        if (tinyVideoConfig == null || tinyVideoConfig.adNum == 0) {
            AppLog.debugLegacy(TAG, "preloadAdCache tinyVideoConfig not config")
            return
        }
        // Any non-empty stored string blocks the preload, even an expired one. Expiry is only
        // checked later inside insertCacheAd.
        val adCacheInfo = mMmkv.getString(SMALL_VIDEO_CARD_AD_OBJECT, "")
        //已经有缓存，不需要预缓存
        if (!TextUtils.isEmpty(adCacheInfo)) {
            AppLog.debugLegacy(TAG, "preloadAdCache has cache, no need to preload")
            return
        }
        //没缓存，走预请求
        requestAd(context, null, true)
    }

    private fun insertSingleAd(
        smallVideoListInfo: SmallVideoListInfo,
        adInfo: ADInfo, isShiftPosition: Boolean
    ): Boolean {
        // Config is read again on each call, so the cap follows the current global config rather
        // than the adNum that insertAd read.
        val configBean =
            NewsConfigManager.getInstance().getCurrentGlobalConfig().mTinyVideoConfig
        val maxAdCount = configBean?.adNum
                ?: 0
        val currentAdCount = getAdCountInSmallVideoGroup(smallVideoListInfo)
        AppLog.debugLegacy(
            TAG,
            "insertSingleAd adCount " + currentAdCount + " mMaxAdCount " + maxAdCount
                    + ", smallGroupId: " + smallVideoListInfo.newsArticlrNo)
        // 当前组广告数量已经达到最大，则不插入广告
        if (currentAdCount >= maxAdCount) {
            AppLog.debugLegacy(TAG, "insertSingleAd ad has inserted to max size")
            return false
        }
        // 确定这一个广告需要插入的位置
        val adInsertPosition =
            getInsertAdPosition(isShiftPosition, currentAdCount)
        // This happens when the config list has fewer entries than the ad index, so ads past the
        // configured slots are never placed.
        if (adInsertPosition == -1) {
            AppLog.error(TAG, "insertSingleAd insertAdPosition error")
            return false
        }
        AppLog.debugLegacy(
            TAG, "insertSingleAd insertAdPosition "
                    + adInsertPosition + " listSize "
                    + smallVideoListInfo.dataList.size
        )
        // 是否满足插入广告的条件
        val isAdInsertable =
            adInsertPosition in 0..smallVideoListInfo.dataList.size
        // The range is inclusive of size, so a slot equal to the list size appends at the end. For
        // example, with a list of 5, position 5 appends, while position 7 is refused.
        if (isAdInsertable) {
            AppLog.debugLegacy(TAG, "insertSingleAd success")
            smallVideoListInfo.dataList.add(adInsertPosition, adInfo)
            return true
        }
        AppLog.debugLegacy(TAG, "insertSingleAd fail")
        return false
    }

    /**
     * 在小视频组中插入广告
     */
    private fun insertCacheAd(
        smallVideoListInfo: SmallVideoListInfo,
        isShiftPosition: Boolean,
        supplyCount: Int
    ): Int {
        // Collects only cached ads that pass checkValid and are not bidding ads. Those not
        // inserted are written back as the new cache.
        val list = ArrayList<ADInfo>()
        val saveAdInfo = mMmkv.getString(SMALL_VIDEO_CARD_AD_OBJECT, "")
        if (TextUtils.isEmpty(saveAdInfo)) {
            AppLog.debugLegacy(TAG, "local cache ad is Empty")
        } else { // 解析缓存广告
            AppLog.debugLegacy(TAG, "insertCacheAd has local cache ad")
            val newsInfoJson = JSONObject(saveAdInfo)
            val requestId = newsInfoJson.optString("requestId")
            // The save time is stored as a string of epoch milliseconds, written by requestAd.
            val lastSaveTime = newsInfoJson.optString(SMALL_VIDEO_CARD_AD_SAVE_TIME)
            if (isAdExpired(lastSaveTime)) {
                AppLog.debugLegacy(TAG, "local cache ad expire, clean")
                // The expired entry is cleared, the list stays empty, and the empty-list branch
                // below clears it again and returns 0.
                mMmkv.putString(SMALL_VIDEO_CARD_AD_OBJECT, "")
            } else {
                val adverts = newsInfoJson.optJSONArray("adverts")
                // A missing or empty adverts array also leaves the list empty, which clears the
                // cache.
                if (adverts != null && adverts.length() > 0) {
                    for (i in 0 until adverts.length()) {
                        val ad = adverts.optJSONObject(i)
                        val adInfo = ADInfo(
                            ad, requestId, i, "com.vivo.mirafen",
                            "com.vivo.mirafen", "main_view"
                        )
                        //只有普通的广告才会进行缓存
                        if (adInfo.checkValid() && !adInfo.isBiddingAd) {
                            list.add(adInfo)
                        }
                    }
                }
            }
            if (supplyCount > 0 && list.isNotEmpty()) {
                AppLog.debugLegacy(
                    TAG, "ready to insert ad cache needInsertCount:"
                            + supplyCount + " adInfoList.size:" + list.size
                )
                val iterator = list.iterator()
                // Each pass takes at most one ad. If an insert is refused, that pass is used up
                // and the ad stays cached but is not retried in this call. For example, with
                // supplyCount 2 and the first ad refused, only the second ad gets a try.
                for (i in 0 until supplyCount) {
                    var adInfo: ADInfo? = null
                    if (iterator.hasNext()) {
                        adInfo = iterator.next()
                    }
                    if (adInfo != null) {
                        val isInserted =
                            insertSingleAd(smallVideoListInfo, adInfo, isShiftPosition)
                        if (isInserted) {
                            //真正插入的广告数据是同一个，这个时候就要删掉，不要下次用了
                            iterator.remove()
                        }
                    }
                }
            }
            // Once every usable ad is inserted, the key is emptied, so the next insertAd or
            // preloadAdCache treats the cache as missing.
            if (list.isEmpty()) {
                AppLog.debugLegacy(TAG, "ad cache all consumed")
                mMmkv.putString(SMALL_VIDEO_CARD_AD_OBJECT, "")
            } else {
                AppLog.debugLegacy(TAG, "ad cache cosumed some, update cache")
                // The remaining ads keep the original requestId and save time, so partial use does
                // not extend their expiry.
                val newAdInfo = JSONObject()
                newAdInfo.put("adverts", list)
                newAdInfo.put("requestId", requestId)
                newAdInfo.put(SMALL_VIDEO_CARD_AD_SAVE_TIME, lastSaveTime)
                mMmkv.putString(SMALL_VIDEO_CARD_AD_OBJECT, newAdInfo.toString())
            }
        }
        AppLog.debugLegacy(TAG, "after insertCacheAd cache ad size: " + list.size)
        // 现在的缓存广告数量
        return list.size
    }

    /**
     * 判断缓存广告是否过期
     */
    private fun isAdExpired(saveTimeStr: String?): Boolean {
        // A missing save time counts as expired, which leads insertCacheAd to drop the entry.
        if (TextUtils.isEmpty(saveTimeStr)) return true
        return try {
            var configValidTime =
                NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.smallVideoCommonAdCacheValidTime
            // For example, with the default of 6 hours the limit is 6 × 3600 × 1000 = 21,600,000
            // ms.
            configValidTime = if (configValidTime == 0) VALID_TIME else configValidTime
            AppLog.debugLegacy(TAG, "configValidTime " + configValidTime + "H")
            // Math.abs makes a save time lying in the future, such as one left after a clock
            // change, expire in the same way once it is more than the limit away.
            Math.abs(saveTimeStr!!.toLong() - System.currentTimeMillis()) > configValidTime * 3600 * 1000L
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "isAdExpired ex", exception)
            true
        }
    }

    private fun requestAd(
        context: Context?,
        callBack: CallBack?,
        isSupplyRequest: Boolean
    ) {
        AppLog.debugLegacy(TAG, "requestAd isSupplyRequest:$isSupplyRequest")
        // A supply request is sent only when neither kind of request is in flight. Otherwise it is
        // dropped, with no callback to notify.
        if (isSupplyRequest) {
            //已经在请求中了，阻止补偿请求
            if (mIsSupplyRequesting) {
                AppLog.debugLegacy(TAG, "SupplyRequest requesting, filter repeat supply request")
                return
            }
            //已经在主流程请求中了，阻止补偿请求
            if (mIsRealRequesting) {
                AppLog.debugLegacy(TAG, "mainRequest requesting, filter supply request")
                return
            }
            // 走到这一步，那说明这就是第一个需要补充广告的请求，通过本方法，后续请求将不允许通过
            mIsSupplyRequesting = true
        } else {
            // 一进来就发现在补偿请求中，并且回调都没保存，那就直接把回调保存即可，不用发请求了，
            if (mIsSupplyRequesting && mSupplyCallback == null) {
                mSupplyCallback = callBack
                AppLog.debugLegacy(
                    TAG,
                    "main request ready to request, find supply requesting, no need request just save callback"
                )
                return
            }
            // 走到这一步，说明有一个主线程的请求要发送到后台了，后续的补偿请求不再发送，相对应的，主线程的请求需要等待这一次返回
            mIsRealRequesting = true
        }
        val globalConfig =
            NewsConfigManager.getInstance().getCurrentGlobalConfig()
        val mTinyVideoConfig = globalConfig.mTinyVideoConfig
        //接口没下发，先给个默认值
        var adNum = 0
        var positionId = ""
        if (mTinyVideoConfig != null) {
            adNum = mTinyVideoConfig.adNum
            positionId = mTinyVideoConfig.adPosId
        }
        // A new HashMap is built so that the keys added below stay in this request's own map.
        val params: MutableMap<String, Any> =
            HashMap(DeviceParams.buildParams())
        if (isSupplyRequest) {
            AppLog.debugLegacy(TAG, "requestAd for supply")
            params["requestScene"] = "supply"
        } else {
            AppLog.debugLegacy(TAG, "requestAd main flow")
            params["requestScene"] = "main"
        }
        params["adFrom"] = "com.vivo.mirafen"
        params["openId"] = AccountManager.getInstance().getOpenId()
        // oStatus and ip are added only when a Context is available, which insertAd and
        // preloadAdCache pass through as given.
        if (context != null) {
            params["oStatus"] = SystemPropertyUtil2.getOaidStatus(context)
            params["ip"] = BaseUtils.getIpAddress(context)
        }
        params["supportNewDislike"] = "1"
        if (MainNewsSettingController.isPersonRecommendOpened()) {
            // 个性化推荐通过此字段，1：打开，0：关闭
            params["personalRecommend"] = "1" //个性化推荐通过此字段，1：打开，0：关闭
        } else {
            params["personalRecommend"] = "0"
        }
        params["isAdvert"] = "true"
        params["reqAdsScene"] = REQUEST_SCENE_SMALL_VIDEO_AD
        params["reqAdsNum"] = adNum
        params["positionId"] = positionId
        AdUtils.addWXVerParams(params)
        HttpUtils2.postJsonMap("https://feeds.example/articlecore/advertisement/fetch", object : RequestCallback2 {
            override fun onError(meg: String?, extra: Any?) {
                AppLog.error(TAG, "ad request onError:$meg")
                // The flag is cleared before any callback runs, so a callback can start a new
                // request right away.
                if (isSupplyRequest) {
                    mIsSupplyRequesting = false
                } else {
                    mIsRealRequesting = false
                }
                // A supply request has no caller callback, so its failure is passed on to the
                // parked main callback, which is then released.
                if (isSupplyRequest && callBack == null) {
                    if (mSupplyCallback != null) {
                        AppLog.debugLegacy(
                            TAG,
                            "ad supply request onError, mSupplyCallback != null"
                        )
                        mSupplyCallback!!.fail(meg ?: "")
                        mSupplyCallback = null
                    }
                } else {
                    callBack?.success()
                }
            }

            override fun onSusscess(data: String?, type: Int, extra: Any?) {
                AppLog.debugLegacy(
                    TAG,
                    "ad request onSusscess isSupplyRequest $isSupplyRequest "
                )
                AppLog.debugLongLegacy(TAG, "ad request onResult:$data")
                // The flags are reset before parsing, so they are cleared even when the body turns
                // out to be unusable.
                if (isSupplyRequest) {
                    mIsSupplyRequesting = false
                } else {
                    mIsRealRequesting = false
                }
                var jsonObj: JSONObject
                // If data is empty, msg is not "success", or adverts is missing or empty, no
                // callback runs and the stored cache is left unchanged.
                if (!TextUtils.isEmpty(data)) {
                    jsonObj = JSONObject(data!!)
                    var requestId: String? = ""
                    requestId = jsonObj.optString("requestId")
                    if ("success" == jsonObj.optString("msg")) {
                        val dataObj = jsonObj.optJSONObject("data")
                        if (dataObj != null) {
                            val adverts = dataObj.optJSONArray("adverts")
                            if (adverts != null && adverts.length() > 0) {
                                for (i in 0 until adverts.length()) {
                                    val ad = adverts.optJSONObject(i)
                                    val adInfo = ADInfo(
                                        ad, requestId, i, "com.vivo.mirafen",
                                        "com.vivo.mirafen", "main_view"
                                    )
                                    //注意区分是不是竞价广告，竞价广告不能走这里哦
                                    if (adInfo.checkValid() && !adInfo.isBiddingAd) {
                                        //收到了广告返回，埋点
                                        AdDataReportUtils.reportReceiveAdResponse(adInfo.adObject)
                                    }
                                }
                                val cacheAdResponse = JSONObject()
                                cacheAdResponse.put("adverts", adverts)
                                cacheAdResponse.put("requestId", requestId)
                                // A fresh timestamp starts the expiry window that isAdExpired
                                // measures.
                                cacheAdResponse.put(
                                    SMALL_VIDEO_CARD_AD_SAVE_TIME,
                                    System.currentTimeMillis().toString()
                                )
                                // This replaces any previous cache entirely, including ads left
                                // over from an earlier response.
                                mMmkv.putString(
                                    SMALL_VIDEO_CARD_AD_OBJECT,
                                    cacheAdResponse.toString()
                                )
                                //补充请求完成，并且没有回调的，需要判断一下
                                if (isSupplyRequest && callBack == null) {
                                    //是不是有已经被阻止的主流程请求在回调的地方等待恢复
                                    if (mSupplyCallback != null) {
                                        AppLog.debugLegacy(
                                            TAG,
                                            "ad supply request onSusscess, mSupplyCallback != null"
                                        )
                                        // This resumes the main request that was parked in
                                        // requestAd, so its insertAd callback inserts from the
                                        // cache just written.
                                        mSupplyCallback!!.success()
                                        mSupplyCallback = null
                                    }
                                } else {
                                    //进来就是主流程请求，直接回调即可
                                    callBack?.success()
                                }
                            } else {
                                AppLog.warn(TAG, "response adverts is empty")
                            }
                        } else {
                            AppLog.warn(TAG, "response data empty")
                        }
                    }
                }
            }
        }, params, SystemClock.elapsedRealtime())
    }

    /**
     * success means the response was handled and its ads are in the MMKV cache, while fail carries
     * the error text, or an empty string when none was given.
     */
    interface CallBack {
        fun success()
        fun fail(message: String)
    }
}
