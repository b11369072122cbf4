/*
 * Builds parameter maps for news, ad, collection and quality events and passes them to
 * VivoDataReporter under fixed or caller-given event ids. Each method works only from its
 * arguments, the clock and shared singletons such as DataReportHelper2 and NewsGlobalConfig, and
 * keeps no state of its own between calls. Shorter overloads delegate to fuller ones, filling the
 * fields they lack with false, null, zero or empty strings. Duration reports take exit minus enter
 * time, or elapsed realtime minus a start, and drop records whose start is marked invalid.
 * reportNewsDetailDuration2 only logs.
 */
package com.vivo.mirafen.news.utils

import android.os.SystemClock
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.info.FloatDoubleVideoSingleInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.SmallVideoSingleInfo
import com.vivo.mirafen.news.landingpage.newsdetail.ReadProgress
import mathutil.MathUtils2

object NewsDataReportHelper {
    const val MAIN_REQUEST_ERROR_TYPE_NET = "1"
    const val MAIN_REQUEST_ERROR_TYPE_SERVER = "2"
    const val MAIN_REQUEST_ERROR_TYPE_OTHER = "3"
    const val TAG = "NewsDataReportHelper"

    /**
     * 上报用户点击反馈按钮的事件
     *
     * @param newsInfo
     * @param sourceMirafenPage
     * @param fromPackage      触发反馈的应用包名
     */
    fun reportFeedbackBtnClicked(
        newsInfo: NewsInfo,
        sourceMirafenPage: String,
        fromPackage: String?,
        isEdgeRec: Boolean
    ) {
        // Delegates with isPopPush false, so ordinary news items are typed 3 rather than 18.
        reportFeedbackBtnClicked(newsInfo, sourceMirafenPage, fromPackage, isEdgeRec, false)
    }

    /**
     * 上报用户点击反馈按钮的事件
     *
     * @param newsInfo
     * @param sourceMirafenPage
     * @param fromPackage      触发反馈的应用包名
     */
    fun reportFeedbackBtnClicked(
        newsInfo: NewsInfo,
        sourceMirafenPage: String,
        fromPackage: String?,
        isEdgeRec: Boolean,
        isPopPush: Boolean
    ) {
        val params: MutableMap<String, String?> = HashMap()
        // Ad and non-ad items fill the same keys. Ads take their ids from reportADInfo and send an
        // empty news_id. News items send empty ad fields and their own article number, plus
        // edgerec_id when isEdgeRec is set.
        if (newsInfo is ADInfo) {
            val adObject = newsInfo.reportADInfo
            params.put("position_id", adObject.positionId)
            params.put("materials", adObject.materials)
            params.put("token", adObject.token)
            params.put("ad_id", adObject.adId)
            params.put("news_id", "")
            params.put("source_pkg", fromPackage)
            //广告type为0
            params.put("news_type", "0")
        } else {
            params.put("source_pkg", fromPackage)
            params.put("position_id", "")
            params.put("materials", "")
            params.put("token", newsInfo.getToken())
            params.put("ad_id", "")
            params.put("news_id", newsInfo.getNewsArticlrNo())
            if (isEdgeRec) {
                params.put("edgerec_id", newsInfo.edgeRec)
            }
            // The video classes win over the push flag: FloatDoubleVideoSingleInfo is 13 and
            // SmallVideoSingleInfo is 14 even when isPopPush is true.
            when (newsInfo) {
                is FloatDoubleVideoSingleInfo -> {
                    params.put("news_type", "13")
                }
                is SmallVideoSingleInfo -> {
                    params.put("news_type", "14")
                }
                else -> {
                    if (isPopPush) {
                        params.put("news_type", "18") // 18 是新闻推送类型
                    } else {
                        params.put("news_type", "3")
                    }
                }
            }
        }
        // For ads, the token above comes from reportADInfo while req_id here comes from the item's
        // own getToken(), so the two can differ.
        params.put("req_id", newsInfo.getToken())
        params.put("algorithm_id", newsInfo.getFindAlgId())
        params.put("news_content_type", newsInfo.getReportContentType())
        // page is the source id that DataReportHelper2 maps sourceMirafenPage to, not the page
        // name itself.
        params.put("page", DataReportHelper2.getInstance().getPageSourceId(sourceMirafenPage))
        VivoDataReporter.getInstance().reportEvent(
            0,
            0, "010|013|01|035", params
        )
    }

    /**
     * 上报贴片广告加载事件
     *
     * @param eventId
     * @param timeOut  是否超时，超时时不上报广告素材信息
     * @param page
     * @param adInfo
     */
    fun reportLoadPatchAdEvent(eventId: String, timeOut: Boolean, page: String, adInfo: ADInfo?) {
        val params: MutableMap<String, String?> = HashMap()
        // A null adInfo or adObject leaves only page in the map. With timeOut true, the request
        // and position ids are still sent.
        if (adInfo != null) {
            val adObject = adInfo.adObject
            if (adObject != null) {
                if (!timeOut) {
                    params.put("ad_Uuid", adObject.adUuid)
                    params.put("ad_Token", adObject.token)
                    // A null materials object sends an empty material uuid rather than skipping
                    // the key.
                    params.put("ad_Muuid", adObject.materials?.uuid ?: "")
                }
                params.put("ad_Reqid", adInfo.requestId)
                params.put("ad_Pstuuid", adObject.positionId)
            }
        }
        params.put("page", page)
        VivoDataReporter.getInstance().reportEvent(1, eventId, params)
    }

    /***
     * 上报搜索广告卡上印象卡点击反馈的事件
     *
     * @param newsInfo
     * @param position
     */
    fun reportSearchCardFeedbackBtnClicked(newsInfo: NewsInfo, position: Int) {
        val params: MutableMap<String, String?> = HashMap()
        params.put("card_id", newsInfo.getNewsArticlrNo())
        // list_pos is one-based, so position 0 is reported as 1.
        params.put("list_pos", (position + 1).toString())
        // style is 2 only for news type 1, and 1 for any other type.
        if (newsInfo.getNewsType() == 1) {
            params.put("style", "2")
        } else {
            params.put("style", "1")
        }
        params.put("request_id", newsInfo.getTraceId())
        params.put("button_name", "1")
        VivoDataReporter.getInstance().reportEvent(
            0,
            0, "35|107|7|10", params
        )
    }

    /**
     * 质量监控数据上报: 缺失关联新闻
     *
     * @param requestId
     * @param exceptionId
     * @param page
     * @param pageTab
     */
    fun reportNewsInfoNull(
        requestId: String?, exceptionId: String?, page: String, pageTab: String?
    ) {
        val params: MutableMap<String, String?> = HashMap()
        params.put("exception_id", exceptionId)
        params.put("request_id", requestId)
        params.put("page", page)
        // page_tab is left out when null, while exceptionId and requestId are put even when null.
        if (pageTab != null) {
            params.put("page_tab", pageTab)
        }
        VivoDataReporter.getInstance().reportEvent(
            0, "00045|035", params
        )
    }

    /**
     * 质量监控数据上报: 文章加载时长
     *
     * @param isSelfTopic
     * @param enterTime
     * @param exitTime
     * @param newsId
     * @param isShowNewsTitle
     * @param isVideo
     * @param cardStatus
     * @param pkg
     * @param source
     * @param token
     * @param positon
     * @param newsType
     * @param fromRecommend
     * @param edgeRecContent
     * @param ext
     * @param progress
     * @param operationId
     * @param traceId
     * @param pageFrom
     * @param recommendStyle
     * @param recSource
     * @param category
     * @param reqId
     * @param fromId
     * @param findAlgId
     */
    fun reportNewsDetailDuration(
        isSelfTopic: Boolean,
        enterTime: Long,
        exitTime: Long,
        newsId: String?,
        isShowNewsTitle: Int,
        isVideo: String?,
        cardStatus: Int,
        pkg: String?,
        source: String?,
        token: String?,
        positon: String?,
        newsType: String?,
        fromRecommend: Boolean,
        edgeRecContent: String?,
        ext: String?,
        progress: ReadProgress?,
        operationId: String?,
        traceId: String?,
        pageFrom: Int,
        recommendStyle: String,
        recSource: Int,
        category: Int,
        reqId: String,
        fromId: String,
        findAlgId: String
    ) {
        // An enterTime of -1 marks an unset start and is detected through its string form.
        val ttid = enterTime.toString()
        val duration = exitTime - enterTime //阅读时长
        //兼容异常数据
        if (TextUtils.equals(ttid, "-1") || duration < 300 && TextUtils.equals(
                pkg,
                "com.vivo.magazine")
        ) {
            AppLog.debugLegacy(TAG, "duration smaller 300ms ,so  filter it")
            return
        }
        // params is a var because the self-topic branch below replaces it.
        var params: MutableMap<String, String?> = HashMap()
        params.put("news_id", newsId)
        params.put("edgerec_id", edgeRecContent)
        params.put("is_video", isVideo)
        params.put("card_status", cardStatus.toString())
        params.put("from_page", pageFrom.toString())
        //只有card_status为1时才上报实际状态
        if (cardStatus == 1) {
            params.put("status", isShowNewsTitle.toString())
        } else {
            params.put("status", "0")
        }
        params.put("source_pkg", pkg)
        params.put("source_id", source)
        params.put("token", token)
        params.put("news_type", newsType)
        // recommend_style is added only for news type "12"; other types never carry it.
        if (newsType == "12") {
            params.put("recommend_style", recommendStyle)
        }
        params.put("from_recommend", if (fromRecommend) "1" else "0")
        params.put("ext", ext)
        // Fractions are sent as percentages: a maxprogress of 0.456 becomes the formatted value of
        // 45.6 followed by %.
        if (progress != null) { // 计算滑动百分比
            params.put(
                "max_progress",
                MathUtils2.format(progress.maxprogress * 100.0) + "%"
            )
            params.put(
                "progress",
                MathUtils2.format(progress.progress * 100.0) + "%"
            )
        }
        //上报的事件id
        var eventId = "00023|035"
        // Self-topic reports throw away every field gathered above and start a new map holding
        // just operation_id, under event 35|10014. The fields added after this branch go into
        // whichever map is current.
        if (isSelfTopic) {
            params = HashMap()
            //operation_id 为空时使用新闻ID
            params.put(
                "operation_id",
                if (!TextUtils.isEmpty(operationId)) operationId else newsId
            )
            eventId = "35|10014"
        } else {
            if (!TextUtils.isEmpty(operationId)) {
                params.put("operation_id", operationId)
            }
        }
        // trace_id is sent only for recommended items that have a non-empty trace id.
        if (fromRecommend && !TextUtils.isEmpty(traceId)) {
            params.put("trace_id", traceId)
        }
        params.put("algorithm_src", recSource.toString())
        params.put("category", category.toString())
        params.put("req_id", reqId)
        params.put("algorithm_id", findAlgId)
        if (progress != null) { // 不带百分比符号的最大进度
            // max_pro repeats the maximum progress without the percent sign, so 0.456 gives the
            // formatted 45.6 alone.
            params.put("max_pro", MathUtils2.format(progress.maxprogress * 100).toString())
        }
        // from_id is added only for category 4.
        if (category == 4) {
            params.put("from_id", fromId.toString())
        }
        // The duration goes to the reporter as its own argument, not as a map entry.
        VivoDataReporter.getInstance().reportEventWithDuration(
            0, eventId, params, duration
        )
    }
    /**
     * 上报集评入口曝光时长
     *
     * @param enterTime 进入时间，不大于0时不上报
     */
    fun reportNewsDetailCommentDuration(
        newsId: String?,
        token: String?,
        enterTime: Long,
        recSource: Int,
        category: Int,
        reqId: String
    ) {
        if (enterTime <= 0) {
            return
        }
        // enterTime must come from SystemClock.elapsedRealtime(), since the duration is measured
        // against that clock at the moment of this call.
        val duration = SystemClock.elapsedRealtime() - enterTime
        val params: MutableMap<String, String?> = HashMap()
        // A null news id or token is left out instead of being put as a null value.
        if (newsId != null) {
            params.put("news_id", newsId)
        }
        if (token != null) {
            params.put("token", token)
        }
        params.put("algorithm_src", recSource.toString())
        params.put("category", category.toString())
        params.put("req_id", reqId)
        VivoDataReporter.getInstance().reportEventWithDuration(
            0, "35|10030", params, duration
        )
    }
    /**
     * 上报新闻首页发起的请求耗时
     *
     * @param params
     * @param enterTime
     * @param exitTime
     */
    fun reportRequestNewsDuration(
        params: HashMap<String, String>, enterTime: Long, exitTime: Long
    ) {
        // algorithm_src is added to the caller's map before the -1 check, so the map is changed
        // even when nothing is reported.
        params.put("algorithm_src", NewsGlobalConfig.getInstance().getUserRecSource())
        val ttid = enterTime.toString()
        val duration = exitTime - enterTime
        //兼容异常数据
        if (TextUtils.equals(ttid, "-1")) {
            return
        }
        VivoDataReporter.getInstance().reportEventWithDuration(
            0, "00040|035", params, duration
        )
    }

    /**
     * page_tab is sent only when given; the default null leaves it out.
     */
    fun reportRequestNewsCount(count: Int, pageTab: String? = null) {
        val params: MutableMap<String, String?> = HashMap()
        params.put("count", count.toString())
        if (pageTab != null) {
            params.put("page_tab", pageTab)
        }
        VivoDataReporter.getInstance().reportEvent(
            0, "00026|035", params
        )
    }

    /**
     * 用户点击了新闻-编辑
     */
    fun reportNewsMineEditButton(button: String) {
        val params: MutableMap<String, String> = HashMap()
        params["button"] = button
        VivoDataReporter.getInstance().reportEvent(
            1,
            1,
            "083|004|01|035", params
        )
    }

    /**
     * 用户点击了收藏图标
     */
    fun reportNewsMineEditIcon(button: Int) {
        val params: MutableMap<String, String> = HashMap()
        // button is sent one-based, so index 0 is reported as 1.
        params["button"] = (button + 1).toString()
        VivoDataReporter.getInstance().reportEvent(
            1,
            1,
            "083|003|01|035", params
        )
    }

    /**
     * 用户点击了登录
     */
    fun reportNewsMineJumpToLogin() {
        // Sent with a null map, so the event carries no parameters.
        VivoDataReporter.getInstance().reportEvent(
            1,
            1,
            "083|001|01|035", null
        )
    }

    /**
     * 用户点击了收藏里的新闻
     */
    fun reportNewsMineNewsClick(button: Int, newsId: String, type: String) {
        // button is sent as given here, unlike the one-based button of reportNewsMineEditIcon.
        val params: MutableMap<String, String> = HashMap()
        params["button"] = button.toString()
        params["news_id"] = newsId
        params["type"] = type
        VivoDataReporter.getInstance().reportEvent(
            1,
            1,
            "083|002|01|035", params
        )
    }

    /**
     * 用户看到了收藏里的新闻
     */
    fun reportNewsMineNewsExposed(button: Int, newsIdList: String, origin: Int, type: String) {
        val params: MutableMap<String, String> = HashMap()
        params["button"] = button.toString()
        // news_id carries the whole id list string as the caller built it, not a single id.
        params["news_id"] = newsIdList
        params["origin"] = origin.toString()
        params["type"] = type
        VivoDataReporter.getInstance().reportEvent(
            1,
            0,
            "083|001|02|035", params
        )
    }

    /**
     * 上报视频首页播放视频时长
     */
    fun reportVideoPlayDuration(newsId: String?, pageType: String, pageTab: String?) {
        val params: MutableMap<String, String?> = HashMap()
        params.put("news_id", newsId)
        params.put("page_type", pageType)
        if (pageTab != null) {
            params.put("page_tab", pageTab)
        }
        VivoDataReporter.getInstance().reportEvent(
            0, "00028|035", params
        )
    }

    /**
     * 上报预扩充布局创建超时的问题
     *
     * @param timeOut  获取是否超时，true表示超时，false表示未超时
     * @param layoutId
     */
    fun reportPreInflateLayoutTimeOut(timeOut: Boolean, layoutId: String?) {
        val params: MutableMap<String, String> = HashMap()
        // layout_id is left out when null or empty; result is 1 for a timeout and 0 otherwise.
        if (layoutId != null && layoutId.isNotEmpty()) {
            params["layout_id"] = layoutId
        }
        params["result"] = if (timeOut) "1" else "0"
        VivoDataReporter.getInstance().reportEvent(
            1,
            "35|11|6|3399", params
        )
    }

    /**
     * Older (hiboard detail page) form of the reading-duration report. fromSelfTopicId is the
     * self-topic operation id. isSubject, label and classify have no field in the current event, so
     * they are not sent; the newer list fields (trace, page, algorithm, category, request) are
     * empty here.
     */
    fun reportNewsDetailDuration(
        fromSelfTopicId: String?,
        isSelfTopic: Boolean,
        enterTime: Long,
        exitTime: Long,
        newsId: String?,
        isShowNewsTitle: Int,
        isVideo: String?,
        cardStatus: Int,
        pkg: String?,
        source: String?,
        token: String?,
        isSubject: Boolean,
        position: String?,
        label: String?,
        classify: String?,
        fromRecommend: Boolean,
        edgeRecContent: String?,
        ext: String?,
        progress: ReadProgress?
    ) {
        // fromSelfTopicId becomes operationId and position becomes positon. With newsType and
        // traceId null and category 0, recommend_style, trace_id and from_id are never added.
        // from_page, algorithm_src and category are sent as 0, with an empty req_id and
        // algorithm_id.
        reportNewsDetailDuration(
            isSelfTopic, enterTime, exitTime, newsId, isShowNewsTitle, isVideo, cardStatus,
            pkg, source, token, position, null, fromRecommend, edgeRecContent, ext, progress,
            fromSelfTopicId, null, 0, "", 0, 0, "", "", ""
        )
    }

    /**
     * Second duration report of the hiboard detail page (position in the list, label, video
     * length). The code names no event id for it, so it is only logged.
     */
    fun reportNewsDetailDuration2(
        enterTime: Long,
        exitTime: Long,
        newsId: String?,
        isVideo: Boolean,
        source: String?,
        token: String?,
        position: Int,
        label: String?,
        videoDuration: Long
    ) {
        AppLog.debugLegacy(
            TAG, "reportNewsDetailDuration2 newsId = " + newsId + ", duration = " + (exitTime - enterTime) +
                ", video = " + isVideo + ", pos = " + position + ", label = " + label + ", videoDuration = " + videoDuration
        )
    }

    /**
     * Button click on the news detail page under the event id given by the caller
     * (e.g. "35|113|4|10"), with the news id, source and token of the page.
     */
    fun reportCommonBtnClickedForNewsDetails(eventId: String, newsId: String?, source: String?, token: String?) {
        val params: MutableMap<String, String?> = HashMap()
        params.put("news_id", newsId)
        params.put("source_id", source)
        params.put("token", token)
        // Null arguments are put into the map as null values, unlike the null checks in the
        // comment-duration report.
        VivoDataReporter.getInstance().reportEvent(0, 0, eventId, params)
    }
}
