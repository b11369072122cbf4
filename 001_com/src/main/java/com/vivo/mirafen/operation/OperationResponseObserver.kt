/*
 * Handles the result of one operation-card request. The response's data object is parsed into an
 * OperationBean. If it holds banners that OperationManager allows, they are preprocessed, filtered
 * and cached, then shown as a banner card. A type-2 request that arrives before bind data was
 * requested and outside Mirafen is cached for later instead. Empty or disallowed results clear the
 * adapter except for weather. On error, a type-1 request prunes expired news and posts an
 * AppletIndexState. A type-2 request clears isRequesting only on completion. Every error also
 * resets the loading state and request time.
 */
package com.vivo.mirafen.operation

import android.os.SystemClock
import app.event.AppletIndexState
import app.http.NetworkManager
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.bean.OperationBean
import eventbus.EventBus2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.HashMap

/**
 * requestType is compared only against 1 and 2 in this class; index is used only to tag the
 * AppletIndexState posted on a type-1 error.
 */
internal class OperationResponseObserver(private val requestType: Int, private val index: Int) : Observer<String> {
    private fun showBannerCard(bannerBean: BannerBean, operationBean: OperationBean) {
        OperationManager.addBannerCard(bannerBean, operationBean)
    }

    private fun scrollBannerForColdStart() {
        OperationManager.getLauncherView().scrollToBannerForColdStart()
    }

    override fun onNext(response: String) {
        AppLog.debugLongLegacy(TAG, "onNext:$response")
        AdFilterManager.getInstance().clearIgnoredNames()
        var data: JSONObject? = null
        // Parse failures are logged, not rethrown, and the OperationBean is then built from a null
        // data object.
        try {
            val jsonObject = JSONObject(response)
            data = jsonObject.optJSONObject("data")
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "onNext, parse data error", e)
        }
        //json解析。返回operationBean对象
        val operationBean = OperationBean(data)
        val bannerBean = operationBean.bannerBean
        //如果服务端返回的banner个数大于0，并且canShowBanner返回true
        if (bannerBean != null && bannerBean.bannerList.size > 0 && OperationManager.canShowBanner()) {
            AppLog.debugLegacy(
                TAG,
                "bannerBean.bannerList.size: " + bannerBean.bannerList.size +
                        "  requestId:" + operationBean.requestId + " requestType = " + requestType + " hadRequestBindData = " + OperationManager.hadRequestBindData
            )
            // bannerList is checked again after these four steps, and if it is empty by then the
            // adapter is cleared as if no banners had arrived.
            OperationManager.preProcessBanner(bannerBean)
            OperationManager.processBannerData(bannerBean)
            OperationManager.cleanBannerTemplates(bannerBean)
            OperationManager.cacheBannerList(bannerBean)
            //处理后bannerList中的数据不为0
            if (bannerBean.bannerList.size > 0) {
                bannerBean.viewType = -1001
                if (requestType == 2) {
                    operationBean.cardLoadFrom = 1
                    //未请求过绑定数据并且不在hiboard中时，先缓存
                    if (!OperationManager.hadRequestBindData && !MiraFenStatusManager.getInstance().isInMirafen) {
                        AppLog.debugLegacy(
                            TAG, "请求运营卡片无数据，缓存"
                        )
                        // The early return skips display and also the lastRequestTime setup below,
                        // so this response does not schedule the refresh.
                        OperationManager.cacheOperationBean(operationBean)
                        return
                    }
                }
                // In pre-drag state, adding the card is deferred by 800 ms. The 500 ms cold-start
                // scroll is posted either way, so in that case it runs before the card is added.
                if (OperationManager.getLauncherView().isInPreDragState) {
                    AppLog.debugLegacy(
                        TAG,
                        "is in pre drag state, delay display operation card"
                    )
                    OperationManager.mainHandler.postDelayed({
                        showBannerCard(bannerBean, operationBean)
                    }, 800)
                } else {
                    OperationManager.addBannerCard(bannerBean, operationBean)
                }
                OperationManager.mainHandler.postDelayed({ scrollBannerForColdStart() }, 500)
            } else {
                // Keeps only the weather card and drops the current operation bean.
                OperationManager.operationAdapter.clearExceptWeather()
                OperationManager.updateCurrentOperationBean(null)
            }
        } else {
            OperationManager.operationAdapter.clearExceptWeather()
            OperationManager.updateCurrentOperationBean(null)
            AppLog.debugLegacy(
                TAG,
                "bannerBean.bannerList.size: 0" + ",  requestId:" + operationBean.requestId
            )
        }
        //上次请求时间
        if (OperationManager.lastRequestTime == 0L) {
            //设置上次请求时间
            OperationManager.lastRequestTime = SystemClock.elapsedRealtime()
            // Runs only while lastRequestTime is still 0, so the refresh is scheduled once and
            // later responses leave that schedule alone. elapsedRealtime keeps counting through
            // deep sleep and ignores wall-clock changes.
            OperationManager.scheduleRefresh(OperationManager.lastRequestTime)
        }
    }

    override fun onComplete() {
        AppLog.debugLegacy(TAG, "onComplete")
        // Only type-2 requests clear isRequesting, and only here on completion.
        if (requestType == 2) {
            OperationManager.isRequesting = false
        }
    }

    override fun onError(e: Throwable) {
        // The current operation bean is cleared only when none is set, so a card already on screen
        // stays after a failed request.
        OperationManager.isLoading = false
        OperationManager.resetRequestTime(0)
        val operationBean = OperationManager.operationBean
        //当前运营卡片 operationBean 为空
        if (operationBean == null) {
            OperationManager.updateCurrentOperationBean(null)
        }
        AppLog.errorWithThrowable(TAG, "onError", e)
        // The network state is refreshed first so that the availability check reflects the moment
        // of failure; failures while offline are not reported.
        NetworkManager.getInstance().updateNetworkState(null)
        if (NetworkManager.getInstance().isNetworkAvailable) {
            val s = if (e is ResponseThrowable) {
                e.message
            } else {
                e.message
            }
            FFPMReporter.getInstance().reportEvent(
                66,
                FFPMLevel.LevelThree(),
                0,
                FFPMTrouble.TroubleZero(),
                "operation onError: $s",
                null
            )
        }
        // Type-1 requests drop expired news and post AppletIndexState(0) on EventBus2, carrying
        // this observer's index.
        if (requestType == 1) {
            val adapter = OperationManager.operationAdapter
            adapter.removeExpiredTimeNews()
            val event = AppletIndexState(0)
            event.index = index
            EventBus2.getInstance().post(event)
        }
        // Every error reports is_timeout as "0", whatever the throwable type.
        val params = HashMap<String, String>().apply {
            put("is_timeout", "0")
        }
        OperationManager.reportTimeout(params)
    }

    override fun onSubscribe(d: Disposable) {
        AppLog.debugLegacy(TAG, "onSubscribe")
    }

    companion object {
        private val TAG = "OperationManager"
    }
}
