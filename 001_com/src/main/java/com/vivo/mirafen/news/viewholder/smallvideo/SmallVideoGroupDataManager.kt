/*
 * Keeps a queue of supplementary small-video items and hands them out one at a time, fetching a
 * new batch from the recommend endpoint on request. supplyDataAfterListDislike starts a background
 * POST only when the queue is empty and no request is running. buildRequestParams assembles the
 * request body. The response callback refills the queue and then answers the callers that
 * loadSupplyData parked while the request ran. The queue, the list of waiting callbacks and the
 * isRequesting flag are shared between the calling thread and the worker thread.
 */
package com.vivo.mirafen.news.viewholder.smallvideo

import android.content.Context
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.datacenter.MainNewsDataManager
import com.vivo.mirafen.news.info.SmallVideoSingleInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsGuidePopupController
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.hiboard.news.mainviewnews.NewsHotSelectedHelper
import com.vivo.mirafen.news.message.NewsFeedFloatedDisplayType
import com.vivo.mirafen.news.model.AccountManager
import device.DeviceParams
import eventbus.EventBus2
import app.threading.HeavyWorkerThread
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import org.json.JSONArray
import org.json.JSONObject

object SmallVideoGroupDataManager {

    private val TAG = "SmallVideoGroupDataManager"
    /**
     * Queue of parsed items; callers take from the front with removeAt(0), so items come out in
     * the order the server sent them.
     */
    private val mSupplyData = ArrayList<SmallVideoSingleInfo>()
    /**
     * Callbacks parked while a request runs; both onError and onSusscess answer every entry and
     * then clear the list, so each parked callback is answered once.
     */
    private val mCallBackList = ArrayList<FetchSupplyDataCallBack>()
    /**
     * Volatile so that the flag written on the worker thread is seen by loadSupplyData and
     * supplyDataAfterListDislike on other threads.
     */
    @Volatile
    private var isRequesting: Boolean = false

    /**
     * Builds the POST body from fixed request fields plus location, identifier and feed-state
     * values; the returned map starts from DeviceParams.buildParams() and then applies
     * putAll(params), so a key set here overrides a device parameter of the same name.
     */
    private fun buildRequestParams(mContext: Context): HashMap<String?, Any?> {
        val params: HashMap<String?, Any?> = HashMap()
        params["isAdvert"] = "true"
        val requestFrom = "6"
        params["requestFrom"] = requestFrom
        params["ip"] = BaseUtils.getIpAddress(mContext)
        params["cityName"] = PrefsUtils.getSettingString(mContext, "mirafen_city_name")
        val newsState = NewsStateType
        params["isCard"] = newsState.isCarded().toString()
        val at = SystemPropertyUtil2.getYdaName()
        params["at"] = at
        params["extraParam"] = "video"
        val entry = SystemPropertyUtil2.getEntryName()
        params["entry"] = entry
        val entryModel = SystemPropertyUtil2.getModel()
        params["entryModel"] = entryModel
        val projectModel = SystemPropertyUtil2.getProductName()
        params["projectModel"] = projectModel
        params["isReRank"] = "false"
        val scene = if (BaseUtils.isCompatFeatureEnabled(mContext)) "1" else "0"
        params["scene"] = scene
        val personalRecommend = if (MainNewsSettingController.isPersonRecommendOpened) "1" else "0"
        params["personalRecommend"] = personalRecommend
        params["oStatus"] = SystemPropertyUtil2.getOaidStatus(mContext)
        params["imei"] = SystemPropertyUtil2.getImei(mContext)
        val loadTimes = 1
        params["loadTimes"] = loadTimes
        params["shieldPrefChoose"] = MainNewsGuidePopupController.isShieldPrefChoose().toString()

        params["dayFirstOpen"] = if (NewsHotSelectedHelper.getInstance().isDayFirstOpen) "true" else "false"
        params["limit"] = "13"

        val featureValues = "14"
        params["featureValues"] = featureValues
        params["oaid"] = SystemPropertyUtil2.getOaid(mContext)
        params["vaid"] = SystemPropertyUtil2.getVaid(mContext)
        params["supportNewDislike"] = "1"
        params["cardType"] = newsState.getNewsStateType().toString()
        val openId = AccountManager.getInstance().openId
        params["openId"] = openId
        // The event is posted and its displayType is read right after, so the value sent is
        // whatever the object holds once post returns.
        if (newsState.isFloated()) {
            val display = NewsFeedFloatedDisplayType()
            EventBus2.getDefault().post(display)
            val displayType: String = display.displayType.toString()
            params["displayType"] = displayType
        }
        params["firstRefresh"] = PrefsUtils.consumeFirstRefresh(mContext).toString()
        val lastInfo = MainNewsDataManager.getInstance().lastRequestInfo
        MainNewsDataManager.parserLastRequestInfoAddMap(params, lastInfo)
        val paramsTmp: HashMap<String?, Any?> = HashMap(DeviceParams.buildParams())
        paramsTmp.putAll(params)
        return paramsTmp
    }

    private fun reqSmallVideoSupply() {
        // isRequesting becomes true only when this task starts on the worker thread, and the
        // parameters are built inside the task, so they reflect the state at send time.
        HeavyWorkerThread.getInstance().execute(Runnable {
            isRequesting = true

            val cb: RequestCallback2 = object : RequestCallback2 {
                // On failure every parked callback gets null and the list is emptied.
                override fun onError(meg: String?, obj: Any?) {
                    isRequesting = false
                    for (cb in mCallBackList) {
                        AppLog.error(TAG, "onError")
                        cb.loadFinish(null)
                    }
                    mCallBackList.clear()
                }

                override fun onSusscess(data: String?, type: Int, obj: Any?) {
                    isRequesting = false
                    try {
                        // Only a non-empty body is parsed; a null or empty body skips to the
                        // trailing loop below, which answers every waiter with null.
                        if (data != null && data.length > 0) {
                            val objs = JSONObject(data)
                            // traceId and touTiaoReqId come from the top level of the response and
                            // are stamped on every item built below.
                            val traceId = objs.optString("traceId")
                            val touTiaoReqId = objs.optString("touTiaoReqId")
                            val msg = objs.optString("message")
                            // If the message is not "success", or parsing throws, the queued
                            // callbacks are answered with null after the try block and the
                            // list is cleared.
                            if ("success".equals(msg)) {
                                val dataArray: JSONArray? = objs.optJSONArray("data")
                                if (dataArray != null && dataArray.length() > 0) {
                                    // The old queue is cleared only here, so a missing or empty
                                    // data array leaves previously queued items in place.
                                    mSupplyData.clear()
                                    val arrLength: Int = dataArray.length()
                                    for (i in 0 until arrLength) {
                                        val `object` = dataArray.optJSONObject(i)
                                        val article: JSONObject = `object`.optJSONObject("article")
                                        val classifyText: String = `object`.optString("classifyText")
                                        val info = SmallVideoSingleInfo(
                                            article,
                                            traceId,
                                            "com.vivo.mirafen",
                                            "com.vivo.mirafen",
                                            i
                                        )
                                        info.category = 2
                                        info.classifyText = classifyText
                                        info.touTiaoReqId = touTiaoReqId
                                        mSupplyData.add(info)
                                    }
                                }
                                AppLog.debugLegacy(TAG, "after supply size: " + mSupplyData.size)
                                //回调补齐
                                for (cb in mCallBackList) {
                                    if (!mSupplyData.isEmpty()) {
                                        cb.loadFinish(mSupplyData.removeAt(0))
                                    } else {
                                        AppLog.debugLegacy(
                                            TAG,
                                            "delete too much consume all data,no data return"
                                        )
                                        cb.loadFinish(null)
                                    }
                                }
                                mCallBackList.clear()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    for (waiting in mCallBackList) {
                        waiting.loadFinish(null)
                    }
                    mCallBackList.clear()
                }
            }
            HttpUtils2.postJsonMap(
                "https://feeds.example/client/video/recommend.do", cb,
                buildRequestParams(AppContextHolder.getContext()), null
            )
        })
    }

    interface FetchSupplyDataCallBack {
        fun loadFinish(supplyData: SmallVideoSingleInfo?)
    }

    /**
     * 取出一条补齐数据，正在请求时等待请求结果回调
     */
    fun loadSupplyData(callBack: FetchSupplyDataCallBack) {
        // An item is returned synchronously when one is queued. The callback is parked only while
        // a request is running and gets null immediately otherwise; this method never starts a
        // request itself.
        if (!mSupplyData.isEmpty()) {
            callBack.loadFinish(mSupplyData.removeAt(0))
        } else {
            if (isRequesting) {
                mCallBackList.add(callBack)
            } else {
                callBack.loadFinish(null)
            }
        }
    }

    /**
     * 列表不感兴趣后，无补齐数据时请求补齐视频流
     */
    fun supplyDataAfterListDislike() {
        // A fetch starts only when the queue is empty and no request is running, so repeated
        // dislikes while items are still queued send nothing.
        if (mSupplyData.isEmpty()) {
            if (isRequesting) {
                AppLog.debugLegacy(TAG, "reqSmallVideoSupply isRequesting true")
            } else {
                reqSmallVideoSupply()
            }
        } else {
            AppLog.debugLegacy(TAG, "mSupplyData has data,no need to request")
        }
    }
}
