/*
 * Builds analytics and fault reports for a news detail screen: exposure, search exposure, share
 * clicks, reading duration, page-load timing, and web load errors. The init block binds to the
 * hosting NewsDetailActivity and its presenter and takes the presenter's news item as the current
 * item; setCurrentNewsInfo can replace it later. Callers set the timestamp fields, and the timing
 * reports subtract them from SystemClock.elapsedRealtime. The content-shown report sets
 * mPageContentShowed and isLoadingDuraReported, so later content-shown calls return early and
 * reportWebPerformTracing is skipped. Event maps go to VivoDataReporter and fault traces go to
 * FFPMReporter.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.content.Context
import android.net.http.SslError
import android.os.SystemClock
import android.text.TextUtils
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing
import com.vivo.mirafen.news.utils.NewsDataReportHelper
import com.vivo.mirafen.news.widget.CustomNewsWebView
import com.vivo.mirafen.topics.utils.SafeDomainManager
import app.log.AppLog
import java.util.HashMap
import kotlin.jvm.JvmField
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivityPresenter

/**
 * Brief   详情页数据上报辅助类
 */
class NewsDetailExposeStrategy(activity: Context?) {
    /**
     * Taken from the activity in init. Stays null when the context is not a NewsDetailActivity or
     * that activity has no presenter, and then every presenter-derived value below falls back to
     * its null default.
     */
    private var mPresenter: NewsDetailActivityPresenter? = null
    @JvmField
    var mCreateTime = 0L
    /**
     * The item whose id, source, label and title fill most reports. When it is null, the exposure
     * and content-shown reports return early and the two web tracing reports send nothing.
     */
    private var mCurrentNewsInfo: NewsInfo? = null
    /**
     * Start of the page load. Each timing report takes end minus this value: a start of 1000 and
     * an end of 3500 gives a duration of "2500".
     */
    @JvmField
    var mLoadingStartTime = 0L
    /**
     * Set to true once the content-shown report has been sent, and it blocks
     * reportWebPerformTracing from then on. Nothing in this class sets it back to false.
     */
    @JvmField
    var isLoadingDuraReported = false
    /**
     * Each of the three timing reports overwrites this value with the current elapsedRealtime
     * before it computes costTime.
     */
    var mLoadingEndTime = 0L
    /**
     * -1 until a caller or onRecommendVideoClick sets it. reportNewsDetailDuration passes it on
     * unchanged as the enter time.
     */
    @JvmField
    var mEnterTime = -1L
    /**
     * Set only when the constructor's context is a NewsDetailActivity; otherwise every
     * activity-derived value reads as null.
     */
    private var mActivity: NewsDetailActivity? = null
    /**
     * Writes into the caller's map and sends it, so any entry the caller already put under one of
     * these keys is replaced.
     */
    fun onNewsDetailExposedReport(params: MutableMap<String, String?>) {
        if (mCurrentNewsInfo == null) {
            AppLog.debug(TAG, "CurrentNewsInfo is null")
            return
        }
        // The exposure is dropped only when the news id is empty and newsFrom equals the one
        // package string below. An empty id from any other origin is still reported.
        val newsId = mActivity?.baseDetailFragmentComponent?.newsId
        if (TextUtils.isEmpty(newsId)) {
            val newsFrom = mActivity?.baseDetailFragmentComponent?.newsFrom
            if (TextUtils.equals(newsFrom, "com.vivo.magazine")) {
                AppLog.debug(TAG, "onResume,  invalid exposed")
                return
            }
        }
        // Self-special pages report the article number as operation_id with is_subject "1". Other
        // pages report it as news_id and add operation_id only when a self topic id exists.
        if (mActivity?.baseDetailFragmentComponent != null
            && mActivity?.baseDetailFragmentComponent!!.isSelfSpecial
        ) {
            params["operation_id"] = mCurrentNewsInfo?.newsArticlrNo
            params["is_subject"] = "1"
        } else {
            if (!TextUtils.isEmpty(mActivity?.fromSelfTopicId)) {
                params["operation_id"] = mActivity!!.fromSelfTopicId
            }
            params["news_id"] = mCurrentNewsInfo?.newsArticlrNo
        }
        // status is filled from showNewsTitle ("1" or "0") only outside card status. In card
        // status, or with no activity or presenter, it is an empty string.
        if (mActivity != null && mActivity!!.mPresenter != null
            && !mActivity!!.mPresenter.isCardStatus
        ) {
            params["status"] = if (mPresenter?.showNewsTitle == true) "1" else "0"
        } else {
            params["status"] = ""
        }
        params["is_video"] = if (mCurrentNewsInfo?.isVideo == true) "1" else "0"
        // card_status is "0" when the presenter is in card status. It is "1" otherwise, which also
        // covers a missing presenter.
        params["card_status"] = if (mPresenter?.isCardStatus == true) "0" else "1"
        params["source_pkg"] = mPresenter?.fromPkg
        params["source_id"] = mCurrentNewsInfo?.source
        params["is_subject"] = if (mCurrentNewsInfo?.isSpecialTopic == true) "1" else "0"
        // toString on a null value yields the text "null", so from_page, algorithm_src and
        // category carry "null" when the activity or news item is missing.
        params["from_page"] = mActivity?.mFromPage.toString()
        params["from_recommend"] = if (mPresenter?.isFromRecmmand == true) "1" else "0"

        if (!TextUtils.isEmpty(mPresenter?.sourcePageFromGlobalSearch)) {
            params["source_page"] = mPresenter?.sourcePageFromGlobalSearch
        }

        // These fields come from the presenter's own newsInfo, not from mCurrentNewsInfo. The two
        // can differ after setCurrentNewsInfo is called.
        val algorithmSrc = mPresenter?.newsInfo?.recSource
        params["algorithm_src"] = algorithmSrc.toString()
        val category = mPresenter?.newsInfo?.category
        params["category"] = category.toString()
        val audionews: String =
            if (mActivity?.baseDetailFragmentComponent != null
                && mActivity?.baseDetailFragmentComponent!!.isSupportJoviVoice
            ) {
                "1"
            } else {
                "0"
            }
        params["audionews"] = audionews
        val cardReqId: String = mPresenter?.newsInfo?.touTiaoCardReqId.orEmpty()
        val reqId: String = mPresenter?.newsInfo?.touTiaoReqId.orEmpty()
        val token: String = mPresenter?.newsInfo?.token.orEmpty()
        // The first non-empty value wins: card request id, then request id, then token, else "".
        // For example, card "" with request "r1" and token "t" gives "r1".
        val touTiaoReqId = when {
            cardReqId.isNotEmpty() -> {
                cardReqId
            }
            reqId.isNotEmpty() -> {
                reqId
            }
            token.isNotEmpty() -> {
                token
            }
            else -> {
                ""
            }
        }
        params["req_id"] = touTiaoReqId
        params["algorithm_id"] = mPresenter?.newsInfo?.findAlgId ?: ""
        // The filled map is sent under the fixed event id shown.
        VivoDataReporter.getInstance()
            .reportEntrance(
                0,
                0,
                "011|006|02|035",
                params
            )
    }

    /**
     * Sends a fixed status "3" with an empty keyword. newsid is empty when there is no current
     * item.
     */
    fun onNewsDetailSearchExposed() {
        val exposeParams = HashMap<String, String>()
        exposeParams["status"] = "3"
        exposeParams["kwd"] = ""
        exposeParams["newsid"] = mCurrentNewsInfo?.newsArticlrNo ?: ""
        VivoDataReporter.getInstance().reportChecked(
            1,
            0, "010|015|02|035", exposeParams
        )
    }

    /**
     * Before a fresh exposure is sent, the origin page is set to 1 and the enter time is
     * restarted. A later duration report then measures from this click.
     */
    fun onRecommendVideoClick() {
        mActivity?.mFromPage = 1
        // 记录相关推荐视频进入时间
        mEnterTime = SystemClock.elapsedRealtime()
        onNewsDetailExposedReport(HashMap())
    }

    // 加载状态： 0 失败  1 成功
    fun onReportPageContentShow(reportType: String) {
        // The end time is stamped before the early returns, so their debug logs can print the
        // elapsed cost.
        mLoadingEndTime = SystemClock.elapsedRealtime()
        // A page that shows default content gets no timing report.
        if (mActivity != null && mActivity!!.baseDetailFragmentComponent != null
            && mActivity!!.baseDetailFragmentComponent!!.isLoadDefault
        ) {
            if (AppLog.isDebug) {
                AppLog.info(TAG, "Page content is show defalt,no need report")
            }
            return
        }
        // Once content has been marked shown, repeat calls stop here, so the timing below is sent
        // at most once while the flag stays set.
        if (mActivity != null && mActivity!!.baseDetailFragmentComponent != null
            && mActivity!!.baseDetailFragmentComponent!!.mPageContentShowed
        ) {
            if (AppLog.isDebug) {
                AppLog.info(
                    TAG,
                    "Page content is showed,cost:" + (mLoadingEndTime - mLoadingStartTime) + "ms"
                )
            }
            return
        }
        val costTime = mLoadingEndTime - mLoadingStartTime
        // 如果activity被回收 ， 不再上报
        if ((mActivity != null && mActivity!!.isActivityDestroyed) || mCurrentNewsInfo == null) {
            if (costTime > 10 * 1000) {
                FFPMReporter.getInstance().reportEventForServer(
                    25,
                    FFPMLevel.LevelTwo(),
                    1,
                    FFPMTrouble.TroubleOne(),
                    "loadingTime = " + costTime + "url = " + mActivity?.baseDetailFragmentComponent?.mNewsUrl,
                    null
                )
            }
            return
        }
        val paramMap = HashMap<String, String>()
        paramMap["report_type"] = reportType
        paramMap["news_id"] = mCurrentNewsInfo?.newsArticlrNo ?: ""
        paramMap["source"] = mCurrentNewsInfo?.source ?: ""
        paramMap["duration"] = costTime.toString()
        // status is "0" when the fragment flagged a web view load error, otherwise "1".
        paramMap["status"] = if (mActivity?.baseDetailFragmentComponent?.mWebViewLoadError == true) "0" else "1"
        paramMap["url"] = mActivity?.baseDetailFragmentComponent?.mNewsUrl ?: ""
        paramMap["label"] = mCurrentNewsInfo?.newsLabel ?: ""
        paramMap["title"] = mCurrentNewsInfo?.newsTitle ?: ""
        paramMap["page_from"] = pageFrom
        // Time from screen creation to load start. It can be negative if the caller never set
        // mLoadingStartTime after mCreateTime.
        paramMap["duration_prepare"] = (mLoadingStartTime - mCreateTime).toString()
        // This is the presenter's list-click time, or -1 without a presenter. The total is added
        // only when the difference is positive: a click at 5000 and an end at 8200 add "3200".
        val firstFrameTotal = (mPresenter?.newsListClickTime ?: -1)
        if (firstFrameTotal != -1L && (mLoadingEndTime - firstFrameTotal) > 0) {
            paramMap["duration_firstframe_total"] = (mLoadingEndTime - firstFrameTotal).toString()
        }
        paramMap["src_pkg"] = mPresenter?.fromPkg ?: ""
        paramMap["algorithm_src"] = mCurrentNewsInfo?.recSource.toString()
        // The map goes out with the activity's web view through WebPerformTracing, and then the
        // tracked loading URL is cleared.
        WebPerformTracing.reportWebPerformTracing(mActivity?.webView as CustomNewsWebView?, paramMap)
        WebPerformTracing.clearLoadingUrl()
        // Both flags are set after sending. This makes later calls return at the
        // mPageContentShowed check and turns reportWebPerformTracing into a no-op.
        mActivity?.baseDetailFragmentComponent?.mPageContentShowed = true
        isLoadingDuraReported = true
        if (AppLog.isDebug) {
            AppLog.info(
                TAG, "onReportPageContentShow "
                    + "mIsNeedScrollToComment: " + mActivity?.baseDetailFragmentComponent?.mIsNeedScrollToComment
                    + " ,cost: " + costTime + " ms,source: " + mCurrentNewsInfo?.source
                    + ", duration_firstframe_total:" + paramMap["duration_firstframe_total"]
            )
        }
        // The same slow-load fault is raised when the page did show, using the same 10 second
        // threshold as the early-return path.
        if (costTime > 10 * 1000) {
            FFPMReporter.getInstance().reportEventForServer(
                25,
                FFPMLevel.LevelTwo(),
                1,
                FFPMTrouble.TroubleOne(),
                "loadingTime = " + costTime + "url = " + mActivity?.baseDetailFragmentComponent?.mNewsUrl,
                null
            )
        }
    }

    /**
     * Maps the presenter's source page name to a numeric code. A null, empty or unlisted name
     * gives "4"; for example "news_channel" gives "5".
     */
    private val pageFrom: String
        get() {
            val sourceMirafenPage = mPresenter?.sourceMirafenPage
            var fromPage: String = "4"
            if (!TextUtils.isEmpty(sourceMirafenPage)) {
                when (sourceMirafenPage) {
                    "main_view" -> {
                        fromPage = "1"
                    }
                    "video_feed_view" -> {
                        fromPage = "3"
                    }
                    "news_details" -> {
                        fromPage = "2"
                    }
                    "news_channel" -> {
                        fromPage = "5"
                    }
                    "morningnews_1" -> {
                        fromPage = "7"
                    }
                    "nightnews_1" -> {
                        fromPage = "8"
                    }
                    "find_double" -> {
                        fromPage = "6"
                    }
                }
            }
            return fromPage
        }

    /**
     * 上报不在域名列表中的链接
     */
    fun reportInvalidUrlLoad(url: String) {
        // The rejected url goes only into the fault trace. The analytics map below reports the
        // page's news URL instead.
        val traceName = ("from = " + "News:override url " + url
            + "package = " + mActivity?.baseDetailFragmentComponent?.newsFrom + ";\n"
            + "msg = " + "invalid url is not in domain list" + "appVersion = " + "7.70.5.0")
        FFPMReporter.getInstance().reportEventForServer(
            24,
            FFPMLevel.LevelOne(),
            2,
            FFPMTrouble.TroubleOne(),
            traceName,
            null
        )
        // A missing or empty news URL becomes "", so the map never holds null.
        val data = HashMap<String, String>()
        var extendData = mActivity?.baseDetailFragmentComponent?.mNewsUrl
        if (TextUtils.isEmpty(extendData)) {
            extendData = ""
        }
        data["url"] = extendData!!
        data["packageName"] = SafeDomainManager.getInstance().getReferrer(mActivity) ?: ""
        data["packageNameNew"] = SafeDomainManager.getInstance().getReferrerNew(mActivity) ?: ""
        data["source"] = "2" // 入口2
        // is_illeg is fixed at "1" here, while reportNotSupportUrl takes it from its caller.
        data["is_illeg"] = "1" //非法域名为1
        VivoDataReporter.getInstance().reportEvent(
            1,
            "00063|035",
            data
        )
    }

    /**
     * Builds one text trace and sends it twice: once under a code chosen by source and once under
     * the general code 10. A source that matches none of the names keeps 10, so the same code goes
     * out twice.
     */
    fun reportLoadErrorFFPM(errorCode: Int, description: String, fatalUrl: String) {
        val traceName = StringBuilder()
        traceName.append("NewsDetail onReceivedError \n")
        traceName.append("error code: ").append(errorCode).append("\n")
        traceName.append("description: ").append(description).append("\n")
        traceName.append("fatalUrl: ").append(fatalUrl).append("\n")
        traceName.append("source : ").append(mActivity?.baseDetailFragmentComponent?.source).append("\n")
        traceName.append("news url : ").append(mActivity?.baseDetailFragmentComponent?.mNewsUrl).append("\n")
        traceName.append("classify: ").append(mActivity?.baseDetailFragmentComponent?.mNewsClassfy)
        traceName.append("is topic : ").append(mActivity?.baseDetailFragmentComponent?.isOperationH5)
        var detailCode = 10
        // Matching ignores case, so an upper-case source maps to the same code as its lower-case
        // form. A null source matches nothing.
        if ("sina".equals(mActivity?.baseDetailFragmentComponent?.source, ignoreCase = true)) {
            detailCode = 54
        } else if ("uc".equals(mActivity?.baseDetailFragmentComponent?.source, ignoreCase = true)) {
            detailCode = 55
        } else if ("baidu".equals(mActivity?.baseDetailFragmentComponent?.source, ignoreCase = true)) {
            detailCode = 56
        } else if ("fenghuang".equals(
                mActivity?.baseDetailFragmentComponent?.source,
                ignoreCase = true
            )
        ) {
            detailCode = 57
        } else if ("tx".equals(mActivity?.baseDetailFragmentComponent?.source, ignoreCase = true)) {
            detailCode = 58
        } else if ("rmw".equals(mActivity?.baseDetailFragmentComponent?.source, ignoreCase = true)) {
            detailCode = 59
        } else if ("sumg".equals(mActivity?.baseDetailFragmentComponent?.source, ignoreCase = true)) {
            detailCode = 60
        } else if ("gaifan".equals(
                mActivity?.baseDetailFragmentComponent?.source,
                ignoreCase = true
            )
        ) {
            detailCode = 61
        } else if ("yiyouliao".equals(
                mActivity?.baseDetailFragmentComponent?.source,
                ignoreCase = true
            )
        ) {
            detailCode = 62
        } else if ("yidian".equals(
                mActivity?.baseDetailFragmentComponent?.source,
                ignoreCase = true
            )
        ) {
            detailCode = 63
        }
        val event = FFPMReporter.FFPMEvent(
            detailCode,
            3,
            2,
            1, traceName.toString()
        )
        // The extra joins the description and the failing URL with "---".
        event.setExtra(description + "---" + fatalUrl)
        FFPMReporter.getInstance().reportEventForServerInternal(event)
        val eventCode = FFPMReporter.FFPMEvent(
            10,
            3,
            2,
            1, traceName.toString()
        )
        eventCode.setExtra(description + "---" + fatalUrl)
        FFPMReporter.getInstance().reportEventForServerInternal(eventCode)
    }

    /**
     * Reports an SSL error. The SslError text goes into both the trace and the extra.
     */
    fun reportLoadHSSLFFPM(error: SslError) {
        val traceName = StringBuilder()
        traceName.append("NewsDetail onReceivedSslError \n")
        traceName.append("news url: ").append(mActivity?.baseDetailFragmentComponent?.mNewsUrl).append("\n")
        traceName.append("error detail: $error").append("\n")
        traceName.append("source : ").append(mActivity?.baseDetailFragmentComponent?.source).append("\n")
        traceName.append("classify: ").append(mActivity?.baseDetailFragmentComponent?.mNewsClassfy)
        traceName.append("is topic : ").append(mActivity?.baseDetailFragmentComponent?.isOperationH5)
        val event = FFPMReporter.FFPMEvent(
            10,
            3, 1, 1,
            traceName.toString()
        )
        event.setExtra(error.toString())
        FFPMReporter.getInstance().reportEventForServerInternal(event)
    }

    /**
     * Reports an HTTP error with page context. The IP lookup is wrapped so that a failure there is
     * logged and the event is still sent without the address.
     */
    fun reportLoadHttpErrorFFPM() {
        val traceName = StringBuilder()
        traceName.append("NewsDetail onReceivedHttpError \n")
        traceName.append("news url: ").append(mActivity?.baseDetailFragmentComponent?.mNewsUrl)
        traceName.append("source : ").append(mActivity?.baseDetailFragmentComponent?.source).append("\n")
        traceName.append("classify: ").append(mActivity?.baseDetailFragmentComponent?.mNewsClassfy)
        traceName.append("is topic : ").append(mActivity?.baseDetailFragmentComponent?.isOperationH5)
        try {
            // Any exception from the address lookup is caught below, so the rest of the trace
            // still reaches FFPMReporter.
            traceName.append(", ip address: " + BaseUtils.getIpAddress(mActivity?.applicationContext))
        } catch (e: Exception) {
            AppLog.errorWithThrowable(
                TAG,
                "got data error", e
            )
        }
        val event = FFPMReporter.FFPMEvent(
            10,
            3, 3, 1,
            traceName.toString()
        )
        FFPMReporter.getInstance().reportEventForServerInternal(event)
    }

    /**
     * Writes is_back into the caller's map. type is added only when the presenter asks for a
     * time-news type.
     */
    fun reportMorningNewsExposed(params: MutableMap<String, String?>) {
        params["is_back"] = if (mPresenter?.isBackFromNewsDetails == true) "1" else "0"
        if (mPresenter?.isNeedTimeNewsType == true) {
            params["type"] = mPresenter?.timeNewsType
        }
        VivoDataReporter.getInstance().reportEntrance(
            0, 0, "029|001|02|035", params
        )
    }

    /**
     * 上报不支持的链接
     */
    fun reportNotSupportUrl(is_illeg: String, msg: String?) {
        // Uses the same analytics map as reportInvalidUrlLoad with the caller's is_illeg, then
        // logs a fault that carries msg.
        val data = HashMap<String, String>()
        var extendData = mActivity?.baseDetailFragmentComponent?.mNewsUrl
        if (TextUtils.isEmpty(extendData)) {
            extendData = ""
        }
        data["url"] = extendData!!
        data["packageName"] = SafeDomainManager.getInstance().getReferrer(mActivity) ?: ""
        data["packageNameNew"] = SafeDomainManager.getInstance().getReferrerNew(mActivity) ?: ""
        data["source"] = "2" // 入口2
        data["is_illeg"] = is_illeg
        VivoDataReporter.getInstance().reportEvent(
            1,
            "00063|035",
            data
        )
        AppLog.debug(TAG, "refreshView: available hosts, but not support app?!")
        val traceName = ("from = " + "News:refresh view " + mActivity?.baseDetailFragmentComponent?.mNewsUrl
            + "package = " + mActivity?.baseDetailFragmentComponent?.newsFrom + ";\n"
            + "msg = " + msg + "appVersion = " + "7.70.5.0")
        // This call uses reportEvent, not reportEventForServer as in the other fault paths.
        FFPMReporter.getInstance().reportEvent(
            24,
            FFPMLevel.LevelOne(),
            1,
            FFPMTrouble.TroubleOne(),
            traceName,
            null
        )
    }

    /**
     * Sends report_type "4" on every call, with no check of either flag. It also leaves the
     * loading URL uncleared and the flags unchanged, so repeated loads are each reported.
     */
    fun reportRepeatWebPerformTracing() {
        AppLog.debug(TAG, "reportRepeatWebPerformTracing")
        mLoadingEndTime = SystemClock.elapsedRealtime()
        val costTime = mLoadingEndTime - mLoadingStartTime
        val paramMap = HashMap<String, String>()
        try {
            if (mCurrentNewsInfo != null) {
                paramMap["news_id"] = mCurrentNewsInfo?.newsArticlrNo ?: ""
                paramMap["source"] = mCurrentNewsInfo?.source ?: ""
                paramMap["duration"] = costTime.toString()
                paramMap["status"] = if (mActivity?.baseDetailFragmentComponent?.mWebViewLoadError == true) "0" else "1"
                paramMap["url"] = mActivity?.baseDetailFragmentComponent?.mNewsUrl ?: ""
                paramMap["label"] = mCurrentNewsInfo?.newsLabel ?: ""
                paramMap["title"] = mCurrentNewsInfo?.newsTitle ?: ""
                paramMap["page_from"] = pageFrom
                paramMap["duration_prepare"] = (mLoadingStartTime - mCreateTime).toString()
                // Without a presenter this defaults to 0, not -1 as in onReportPageContentShow.
                val firstFrameTotal = (mPresenter?.newsListClickTime ?: 0)
                if (firstFrameTotal != -1L && (mLoadingEndTime - firstFrameTotal) > 0) {
                    paramMap["duration_firstframe_total"] = (mLoadingEndTime - firstFrameTotal).toString()
                }
                paramMap["src_pkg"] = mPresenter?.fromPkg ?: ""
                paramMap["algorithm_src"] = mCurrentNewsInfo?.recSource.toString()
                paramMap["report_type"] = "4"
                WebPerformTracing.reportWebPerformTracing(mActivity?.webView as CustomNewsWebView?, paramMap)
            }
        } catch (e: Exception) {
            AppLog.error(
                TAG, "NPE:$e"
            )
        }
    }

    /**
     * Sends report_type "5" only while the content-shown report has not gone out. It clears the
     * loading URL but leaves isLoadingDuraReported false, so a later call can send again.
     */
    fun reportWebPerformTracing() {
        AppLog.debug(TAG, "reportWebPerformTracing")
        if (!isLoadingDuraReported) {
            mLoadingEndTime = SystemClock.elapsedRealtime()
            val costTime = mLoadingEndTime - mLoadingStartTime
            val paramMap = HashMap<String, String>()
            try {
                if (mCurrentNewsInfo != null) {
                    paramMap["news_id"] = mCurrentNewsInfo?.newsArticlrNo ?: ""
                    paramMap["source"] = mCurrentNewsInfo?.source ?: ""
                    paramMap["duration"] = costTime.toString()
                    paramMap["status"] = if (mActivity?.baseDetailFragmentComponent?.mWebViewLoadError == true) "0" else "1"
                    paramMap["url"] = mActivity?.baseDetailFragmentComponent?.mNewsUrl ?: ""
                    paramMap["label"] = mCurrentNewsInfo?.newsLabel ?: ""
                    paramMap["title"] = mCurrentNewsInfo?.newsTitle ?: ""
                    paramMap["page_from"] = pageFrom
                    paramMap["duration_prepare"] = (mLoadingStartTime - mCreateTime).toString()
                    val firstFrameTotal = (mPresenter?.newsListClickTime ?: 0)
                    if (firstFrameTotal != -1L && (mLoadingEndTime - firstFrameTotal) > 0) {
                        paramMap["duration_firstframe_total"] = (mLoadingEndTime - firstFrameTotal).toString()
                    }
                    paramMap["src_pkg"] = mPresenter?.fromPkg ?: ""
                    paramMap["algorithm_src"] = mCurrentNewsInfo?.recSource.toString()
                    paramMap["report_type"] = "5"
                    WebPerformTracing.reportWebPerformTracing(mActivity?.webView as CustomNewsWebView?, paramMap)
                    WebPerformTracing.clearLoadingUrl()
                }
            } catch (e: Exception) {
                AppLog.error(
                    TAG, "NPE:$e"
                )
            }
        }
    }

    /**
     * Reports reading time from mEnterTime to now, together with the news metadata and the
     * reader's progress.
     */
    fun reportNewsDetailDuration(readProgress: ReadProgress?) {
        val mExitTime = SystemClock.elapsedRealtime()
        // timeNewsType is null without a presenter, and otherwise comes from the fragment's label,
        // classification and self topic id.
        val timeNewsType = if (mPresenter != null) mPresenter!!.getNewsType(
            mActivity?.baseDetailFragmentComponent?.mNewsLabel,
            mActivity?.baseDetailFragmentComponent?.mNewsClassfy,
            mActivity?.fromSelfTopicId
        ) else null
        val cardReqId = mCurrentNewsInfo?.touTiaoCardReqId.orEmpty()
        val reqId = mCurrentNewsInfo?.touTiaoReqId.orEmpty()
        val token = mCurrentNewsInfo?.token.orEmpty()
        // Same priority as the exposure request id, but read from mCurrentNewsInfo: card request
        // id, then request id, then token, else "".
        val touTiaoCardReqId = when {
            cardReqId.isNotEmpty() -> {
                cardReqId
            }
            reqId.isNotEmpty() -> {
                reqId
            }
            token.isNotEmpty() -> {
                token
            }
            else -> {
                ""
            }
        }
        val isSelfSpecial = mActivity?.baseDetailFragmentComponent?.isSelfSpecial ?: false
        // With no current item, recSource falls back to 99, category to 2 and the text fields to
        // "" or null. With no activity, mFromPage falls back to 0.
        NewsDataReportHelper.reportNewsDetailDuration(
            isSelfSpecial,
            mEnterTime, // 点击新闻的时间
            mExitTime, // 推出详情页的时间
            mActivity?.baseDetailFragmentComponent?.newsId,
            if (mActivity?.showNewsTitle == true) 1 else 0,
            if (mActivity?.baseDetailFragmentComponent?.mIsVideoNews == true) "1" else "0",
            if (mActivity?.isCardStatus == true) 0 else 1,
            mActivity?.baseDetailFragmentComponent?.newsFrom,
            mActivity?.baseDetailFragmentComponent?.source,
            mActivity?.baseDetailFragmentComponent?.token,
            mPresenter?.timeNewsPos,
            timeNewsType,
            mPresenter?.isFromRecmmand ?: false,
            if (mCurrentNewsInfo == null) "" else mCurrentNewsInfo?.edgeRec,
            if ((mCurrentNewsInfo == null)) "" else mCurrentNewsInfo?.ext,
            readProgress,
            if ((mCurrentNewsInfo == null)) "" else mCurrentNewsInfo?.operationId,
            mCurrentNewsInfo?.traceId,
            mActivity?.mFromPage ?: 0,
            mPresenter?.mRecommendStyle ?: "0",
            mCurrentNewsInfo?.recSource ?: 99,
            mCurrentNewsInfo?.category ?: 2,
            touTiaoCardReqId,
            mPresenter?.prevNewsId ?: "",
            mCurrentNewsInfo?.findAlgId ?: ""
        )
    }

    /**
     * 点击详情页的分享按钮上报
     */
    fun reportShareBtnClicked(newsInfo: NewsInfo?) {
        // The id, video flag and source come from the fragment, and the algorithm fields come from
        // the passed item. A null item gives "null" for algorithm_src and category.
        val param = HashMap<String, String>()
        param["news_id"] = mActivity?.baseDetailFragmentComponent?.newsId ?: ""
        param["is_video"] = if (mActivity?.baseDetailFragmentComponent?.mIsVideoNews == true) "1" else "0"
        param["source_id"] = mActivity?.baseDetailFragmentComponent?.source ?: ""
        param["algorithm_src"] = newsInfo?.recSource.toString()
        param["category"] = newsInfo?.category.toString()
        val cardReqId = newsInfo?.touTiaoCardReqId.orEmpty()
        val reqId = newsInfo?.touTiaoReqId.orEmpty()
        val token = newsInfo?.token.orEmpty()
        val touTiaoCardReqId = when {
            cardReqId.isNotEmpty() -> {
                cardReqId
            }
            reqId.isNotEmpty() -> {
                reqId
            }
            token.isNotEmpty() -> {
                token
            }
            else -> {
                ""
            }
        }
        param["req_id"] = touTiaoCardReqId
        param["algorithm_id"] = newsInfo?.findAlgId ?: ""
        VivoDataReporter.getInstance()
            .reportEntrance(
                1
                , 0
                , "011|003|01|035"
                , param
            )
    }

    /**
     * Replaces the item that all later reports read. Fields the exposure report reads through the
     * presenter are not affected.
     */
    fun setCurrentNewsInfo(mCurrentNewsInfo: NewsInfo?) {
        this.mCurrentNewsInfo = mCurrentNewsInfo
    }

    /**
     * mWebviewReloadTimes lives in the companion, so it is one value shared by every instance.
     */
    companion object {
        private const val TAG = "TAG_NewsDetailActivity_NewsDetailExposeStrategy"

        @JvmField
        var mWebviewReloadTimes = 0

        /**
         * The repeat and killed values equal the literal report_type strings sent by
         * reportRepeatWebPerformTracing and reportWebPerformTracing.
         */
        const val NEWS_LOADING_TYPE_FRONT = "1"
        const val NEWS_LOADING_TYPE_PROGRESS = "3"

        const val NEWS_LOADING_TYPE_FIRST_FRAME = "2"
        const val NEWS_LOADING_TYPE_KILLED = "5"
        const val NEWS_LOADING_TYPE_REPEAT = "4"
    }

    /**
     * Runs after the property initializers. The presenter's newsInfo is read only here, so
     * setCurrentNewsInfo must be called if the page later shows a different item.
     */
    init {
        if (activity is NewsDetailActivity) {
            mActivity = activity
        }
        if (mActivity != null && mActivity!!.mPresenter != null) {
            mPresenter = mActivity!!.mPresenter
            mCurrentNewsInfo = mPresenter!!.newsInfo
        }
    }
}
