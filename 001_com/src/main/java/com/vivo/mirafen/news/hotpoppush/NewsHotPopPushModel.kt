/*
 * Fetches a single hot-news video for a pop-up push and hands it to a listener. requestHotPopPush
 * builds the query on a background thread: request-specific fields plus device parameters and a
 * vaid, posted as JSON. The per-call request id travels in a Bundle extra, so the shared
 * mHttpCallback gets it back without storing it on the model. On a non-empty reply the callback
 * turns data.news into a FindVideoInfo, fills in like counts and the local liked state, attaches
 * the client and server request ids, and calls onSuccess. The empty-body, null-news and exception
 * paths call onFail with whatever request id was recovered.
 */
package com.vivo.mirafen.news.hotpoppush

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.environment.EnvironmentInfo
import app.http.ConnectionListener
import app.http.HttpUtils2
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.FindVideoInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mainviewnews.channel.find.FindAlgDataManager
import com.vivo.mirafen.news.mainviewnews.channel.find.FindUtils
import com.vivo.mirafen.news.mainviewnews.channel.find.FindVideoUtils
import com.vivo.mirafen.news.mainviewnews.reportNewsGetDataFail
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.news.utils.NewsDataReportHelper
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import device.DeviceParams
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

class NewsHotPopPushModel(private var listener: OnHotVideoListener?) {

    /**
     * Results reach the caller only through this listener; onFail's id is an empty string when the
     * extra Bundle could not be read.
     */
    interface OnHotVideoListener {
        fun onSuccess(newsInfo: NewsInfo)
        fun onFail(requestId: String)
    }

    /**
     * One callback object serves every call; each call's id comes back through obj, so overlapping
     * requests keep their own ids.
     */
    private val mHttpCallback = object : ConnectionListener {
        override fun onError(reason: String?, obj: Any) {
            AppLog.e(TAG, "onFailed:$reason")
            // Starts as an empty string so onFail still gets a non-null id when obj is not a
            // Bundle or the read throws.
            var reqId: String = ""
            if (obj is Bundle) {
                try {
                    reqId = obj.getString("requestId")
                } catch (e: Exception) {
                    AppLog.e(TAG, "Get requestType failed: ", e)
                }
            }
            listener?.onFail(reqId)
        }

        @WorkerThread
        override fun onSusscess(result: String, callCode: Int, obj: Any) {
            AppLog.debugLongLegacy(TAG, "onResult:$result")
            var requestType = 0
            var reqId = ""
            var realReqId: String
            if (obj is Bundle) {
                try {
                    requestType = obj.getInt("requestType")
                    reqId = obj.getString("requestId")
                } catch (e: Exception) {
                    AppLog.e(TAG, "Get requestType failed: ", e)
                }
            }
            AppLog.d(TAG, "onResult, request type: $requestType")

            // An empty body counts as a failure and is reported with code 7 as well as passed to
            // onFail.
            if (TextUtils.isEmpty(result)) {
                // 上报热点新闻请求失败
                listener?.onFail(reqId)
                reportNewsGetDataFail(7, "news result from server is empty")
            } else {
                try {
                    // The expected shape is a top-level realReqId, which optString turns into an
                    // empty string when absent, plus data.news. A missing data or news object
                    // makes getJSONObject throw, which ends in the catch below.
                    val object1 = JSONObject(result)
                    realReqId = object1.optString("realReqId")
                    val data = object1.getJSONObject("data");
                    val news = data.getJSONObject("news")
                    val infoBeans = news
                    if (null != infoBeans) {
                        val videoInfo = parserVideo(infoBeans, reqId)
                        if (null != videoInfo) {
                            videoInfo.hostEntrance= "mirafen_double_column"
                            // Both like fields come from the same count; the two formatCount calls
                            // differ only in their boolean argument.
                            videoInfo.likeNumStr =FindUtils.formatCount(
                                FindVideoUtils.getLikeNum(videoInfo).toLong(), true
                            )
                            videoInfo.likeNumContentDes =
                                FindUtils.formatCount(FindVideoUtils.getLikeNum(videoInfo).toLong(), false)
                            // The liked state stored locally by NewsMineUtils is applied to the
                            // video before it is delivered.
                            NewsMineUtils.isNewsLiked(videoInfo).also {
                                FindVideoUtils.updateVideoLike(videoInfo, it)
                            }

                            // reqId is the UUID this client generated; realReqId is the id echoed
                            // by the server.
                            videoInfo.setFindReqId(reqId)
                            videoInfo.setFindRealReqId(realReqId)

                            listener?.onSuccess(videoInfo)
                        }
                    } else {
                        // 数据为null上报
                        NewsDataReportHelper.reportNewsInfoNull(reqId,
                            "1",
                            "1",
                            "3")

                        listener?.onFail(reqId)
                        reportNewsGetDataFail(7, "news array is  null")
                    }

                } catch (throwable: Throwable) {
                    // Any parse or formatting failure ends as onFail with the recovered id,
                    // without a data-fail report.
                    listener?.onFail(reqId)
                }
            }
        }
    }

    private fun parserVideo(
        videoFeedJSONObj: JSONObject?,
        reqId: String,
    ): FindVideoInfo? {
        // A null JSON object gives no video; otherwise FindVideoInfo is built directly from the
        // object.
        if (videoFeedJSONObj == null) {
            return null
        }
        return FindVideoInfo(videoFeedJSONObj, reqId)
    }

    fun requestHotPopPush() {
        // Returns at once; all parameter building and the HTTP post run on the heavy worker
        // thread.
        HeavyWorkerThread.getInstance().execute {
            AppLog.d(TAG, "requestHotPopPush begin")
            val paramMap: HashMap<String, String> = HashMap()
            // A new UUID per call; it is sent as the reqId parameter and also put in the Bundle
            // extra so the callback can tie the reply back to it.
            val reqId = UUID.randomUUID().toString()
            paramMap["reqId"] = reqId
            paramMap["recType"] = POP_PUSH_REC_TYPE
            paramMap["videoType"] = "0"
            paramMap["sessionId"] = FindAlgDataManager.getInstance().sessionId
            paramMap["refreshType"] = "0"
            // The user-model payload depends on whether the main news view is currently full
            // screen.
            paramMap["mobilUserModel"] =
                NewsHotPopPushAlgDataManger.getInstance()
                    .getUserModelData(MainViewNewsManager.getInstance().isFullScreenState)
            paramMap["hostEntrance"] = "mirafen_hot_news_pop"
            paramMap["ugcReferral"] = POP_PUSH_UGC_REFERRAL
            paramMap["refreshCount"] = "1"
            paramMap["entryModel"] = SystemPropertyUtil2.getModel()
            paramMap["projectModel"] = SystemPropertyUtil2.getProductName()
            FindUtils.addUgcDoubleCommonParams(paramMap)
            val deviceParams = DeviceParams.buildParams()
            // Device parameters are copied first and paramMap is merged over them, so request
            // fields win on any key clash.
            val urlParams = HashMap(deviceParams)
            urlParams.putAll(paramMap)
            var vaid = EnvironmentInfo.getVaid()
            // With no vaid from the environment, the value stored under key_fake_vaid is used,
            // falling back to the config manager's fakeVaid.
            if (TextUtils.isEmpty(vaid)) {
                vaid =
                    NewsConfigManager.getInstance().mmkv.decodeString(
                        "key_fake_vaid",
                        NewsConfigManager.getInstance().fakeVaid
                    )
            }
            urlParams["vaid"] = vaid
            val extra = Bundle()
            extra.putString("requestId", reqId)
            HttpUtils2.postJsonMap(
                "https://feeds.example/client/hotNews/recommend.do",
                mHttpCallback,
                urlParams,
                extra
            )
        }
    }

    companion object {
        const val TAG = "NewsHotPopPushModel"

         /**
          * Sent as recType and ugcReferral to mark the request as coming from the hot-news pop
          * push.
          */
         const val POP_PUSH_REC_TYPE = "75"
         const val POP_PUSH_UGC_REFERRAL = "news_pop_push"
    }

}
