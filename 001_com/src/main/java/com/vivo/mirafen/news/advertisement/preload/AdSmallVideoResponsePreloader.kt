/*
 * Preloads native ad responses for the ADInfo entries of a small-video list, keyed by each entry's
 * advertJsonStr. preLoadAd skips entries that are empty, already loaded or in flight, and
 * loadVivoAd then registers a CountDownLatch of one, marks the key as loading and starts the SDK
 * request. The load callbacks store the response on the ADInfo, clear the loading mark and release
 * the latch. waitResponseAsync blocks its calling thread on that latch for up to ten seconds and
 * then drops it. It only waits if loadVivoAd has already created the latch for that key.
 */
package com.vivo.mirafen.news.advertisement.preload

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.vivo.adsdk.ads.AdError
import com.vivo.adsdk.ads.group.base.FeedAdParams
import com.vivo.adsdk.common.model.BackUrlInfo
import com.vivo.adsdk.common.model.ReporterInfo
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.SmallVideoListInfo

import app.log.AppLog

import ad.bidding.NativeAdResponse

import nativead.NativeAd
import nativead.NativeAdListener

import eventbus.EventBus2

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object AdSmallVideoResponsePreloader {
    private const val TAG = "AdResponsePreloader"
    /**
     * 10000 ms, which is 10 seconds, is the longest waitResponseAsync blocks.
     */
    private const val LOADCACHE_TIMEOUT: Long = 10000
    /**
     * Holds one latch per advert JSON, with a count of one. The first of onADLoaded and onNoAD to
     * fire opens it.
     */
    private val mPreLoadTask: ConcurrentHashMap<String, CountDownLatch> = ConcurrentHashMap<String, CountDownLatch>()

    /**
     * A key maps to true while its request is in flight. Success with a non-null response and
     * onNoAD both remove it, so an absent key means not started or finished.
     */
    var mAdLoadMaps = HashMap<String, Boolean>()

    /**
     * Prefixed to the error message that onNoAD reports.
     */
    var mSourcePage: String = "main_view" // 默认是主界面

    private fun loadVivoAd(context: Context, adJson: String, adInfo: ADInfo) {
        AppLog.debugLegacy(TAG, "begin load vivoAd.")
        // An existing latch is reused, so threads already waiting on this key are released by this
        // load.
        if (!mPreLoadTask.containsKey(adInfo.advertJsonStr)) {
            mPreLoadTask[adInfo.advertJsonStr] = CountDownLatch(1)
        }
        mAdLoadMaps[adInfo.advertJsonStr] = true
        val positionIds: MutableList<String> = java.util.ArrayList()
        // The list stays empty when the ad object or its positionId is null.
        adInfo.adObject?.positionId?.let { positionIds.add(it) }
        /**
         * *申请广告请求
         */
        val nativeADParams = FeedAdParams("YOUR_AD_APP_ID", positionIds)
        val backUrlInfo = BackUrlInfo("mirafen://mainview/params?info=mainview", context.getString(R.string.hot_news))
        nativeADParams.setBackUrlInfo(backUrlInfo)
        val sourceAppend = AdDataUtils.sourceAppend
        if (sourceAppend != null) {
            nativeADParams.setSourceAppend(sourceAppend)
        }
        nativeADParams.setSceneId("3000")
        // getRealStyle yields a pair, and its two parts are sent as strings for the show result
        // and the reason.
        AdDataUtils.getRealStyle(adInfo.adObject).let { (style, reason) ->
            nativeADParams.setShowResult(style.toString())
            nativeADParams.setReason(reason.toString())
        }

        NativeAd.NativeAdBuilder()
            .context(context)
            .adParams(nativeADParams)
            .listener(object : NativeAdListener {
                override fun onADLoaded(nativeResponse: NativeAdResponse?) {
                    AppLog.debugLegacy(
                        TAG,
                        "vivoAd onADLoaded success with adId: " + adInfo.newsArticlrNo + " lastAdLoadMaps: " + mAdLoadMaps[adInfo.advertJsonStr]
                    )
                    // A null response is treated as a failure. onNoAD clears the mark, opens the
                    // latch and reports, and the countDown below then has no further effect
                    // because the count is already zero.
                    if (nativeResponse != null) {
                        mAdLoadMaps.remove(adInfo.advertJsonStr)
                        adInfo.mAdNativeResponse = nativeResponse
                    } else {
                        onNoAD(AdError(31, "Response is null"))
                    }

                    val asyncTaskC = mPreLoadTask[adInfo.advertJsonStr]
                    asyncTaskC?.countDown()
                }

                override fun onNoAD(adError: AdError) {
                    AppLog.warn(
                        TAG,
                        "vivoAd onNoAD: error: " + adError.errorMsg + ", errorCode: " + adError.errorCode
                    )
                    mAdLoadMaps.remove(adInfo.advertJsonStr)
                    val asyncTaskC = mPreLoadTask[adInfo.advertJsonStr]
                    asyncTaskC?.countDown()
                    // The report carries the source page with the error text and the ad's uuid, or
                    // an empty string when it is missing.
                    FFPMReporter.getInstance().reportEventWithMessage(
                        71,
                        FFPMLevel.LevelThree(),
                        AdDataUtils.covertErrorCode(adError.errorCode),
                        FFPMTrouble.TroubleZero(),
                        "$mSourcePage ${adError.errorMsg}",
                        adInfo.adObject?.adUuid ?: ""
                    )
                }


                override fun onAdShow(nativeResponse: NativeAdResponse?) {
                    AppLog.debugLegacy(TAG, "vivoAd onAdShow")
                }

                override fun onClick(
                    nativeResponse: NativeAdResponse?,
                    view: View?,
                    isBtn: Boolean,
                    currentTimeMillis: Long
                ) {
                    AppLog.debugLegacy(TAG, "vivoAd onClick")
                    // Posts the original ad JSON so subscribers can tell which ad was clicked.
                    EventBus2.getDefault().post(AdClickMessage(adJson))
                }

                override fun onAdReportMonitorUrl(reqs: java.util.ArrayList<ReporterInfo>?) {
                    AppLog.debugLegacy(TAG, "vivoAd onAdReportMonitorUrl")
                }
            }).build().loadAd(adJson)
    }

    /**
     * Entries that are not ADInfo are skipped.
     */
    fun preLoadAd(context: Context, smallVideoListInfo: SmallVideoListInfo) {
        smallVideoListInfo.dataList.forEach {
            (it as? ADInfo)?.let { adInfo ->
                preLoadAd(context, adInfo)
            }
        }
    }

    fun waitResponseAsync(advertJson: String) {
        if (TextUtils.isEmpty(advertJson)) {
            return
        }
        // Without a latch there is nothing to wait for, for example when no load was started or
        // the key was already waited on once.
        val asyncTaskC = mPreLoadTask[advertJson] ?: return
        AppLog.debugLegacy(TAG, "getResponseAwait start！")
        try {
            // await returns false when ten seconds pass without either callback. Any response that
            // does arrive is read from the ADInfo's mAdNativeResponse, not from here.
            val timeout = !asyncTaskC.await(LOADCACHE_TIMEOUT, TimeUnit.MILLISECONDS)
            AppLog.debugLegacy(TAG, "getResponseAwait timeout=$timeout")
            mPreLoadTask.remove(advertJson)
        } catch (e: InterruptedException) {
            AppLog.errorWithThrowable(TAG, "getResponseAwait InterruptedException", e)
        } finally {
            // Runs on success, timeout and interrupt alike, so a second wait for the same key
            // returns at once.
            mPreLoadTask.remove(advertJson)
        }
    }

    private fun preLoadAd(context: Context, adInfo: ADInfo) {
        if (TextUtils.isEmpty(adInfo.advertJsonStr)) {
            return
        }
        // A response already attached means this entry is done, so no new request is made.
        if (adInfo.mAdNativeResponse != null) {
            return
        }
        val loadState: Boolean? = mAdLoadMaps[adInfo.advertJsonStr]
        AppLog.debugLegacy(TAG, "AdLoadMaps: " + loadState + ", adId = " + adInfo.advertJsonStr)
        // Prevents a duplicate request while one for the same JSON is still in flight.
        if (loadState == true) {
            AppLog.warn(TAG, "The ad is loading.")
            return
        }
        // TextUtils.isEmpty above already returns for null, and the elvis only narrows the type to
        // a non-null String.
        loadVivoAd(context, adInfo.advertJsonStr ?: return, adInfo)
    }
}
