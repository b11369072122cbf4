/*
 * Connects a news detail activity's comment controls to a JavaScript bridge on its WebView.
 * addCommentJavascriptInterface picks one of two bridge types by the news source and registers it.
 * bindView needs that bridge to exist first: it hands the bridge the comment view and routes
 * clicks either into the page script or to the activity's comment dialog, reporting each click. A
 * separate resource context follows the helper's night mode and is given to the bridge at creation
 * and after each onChangeNightMode.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper
import com.vivo.mirafen.news.landingpage.newsdetail.js.CommentBaseJsInterface
import com.vivo.hiboard.news.landingpage.newsdetail.js.CommentJSInterface
import com.vivo.mirafen.news.landingpage.newsdetail.js.HeadlinesJsInterface
import com.vivo.mirafen.news.widget.CommentView
import com.vivo.mirafen.utils.common.FastClickUtils as ClickGuard
import com.vivo.v5.webkit.WebView
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity

class CommentModel(activity: NewsDetailActivity) {

    /**
     * Setting the article also updates the current bridge; a bridge created later receives it
     * through its constructor instead.
     */
    var newsInfo: NewsInfo? = null
        set(value) {
            field = value
            jsInterface?.newsInfo = value
        }
    var activity: NewsDetailActivity = activity
    private var resContext: Context = activity // 颜色由于需要更新所以用单独的context

    var jsInterface: CommentBaseJsInterface? = null

    init {
        updateResContext()
    }

    /**
     * Builds the click report from the current article; with no article nothing is reported.
     */
    private fun reportCommentViewClickCode(buttonName: String) {
        newsInfo?.run {
            val detailParams = HashMap<String?, String?>()
            detailParams["button"] = buttonName
            detailParams["news_id"] = newsArticlrNo
            detailParams["from"] = activity.fromPage.toString()
            detailParams["algorithm_src"] = recSource.toString()
            detailParams["category"] = category.toString()
            // The request id is the first non-empty value of the card request id, the request id
            // and the token, else an empty string.
            val reqId = if (!touTiaoCardReqId.isNullOrEmpty()) {
                touTiaoCardReqId
            } else if (!touTiaoReqId.isNullOrEmpty()) {
                touTiaoReqId
            } else if (!token.isNullOrEmpty()){
                token
            } else {
                ""
            }
            detailParams["req_id"] = reqId
            detailParams["algorithm_id"] = findAlgId
            BigDataReporter.getInstance().reportEntrance(0, 0, "011|007|01|035", detailParams)
            if (isVideo()) {
                // 上报到default大数据
                BigDataReporter2.getInstance().reportNewsAction(
                    activity.fromSelfTopicId, "10", newsArticlrNo,
                    1, activity.baseDetailFragmentComponent.getPackage(), recSource, category,
                    reqId
                )
            }
        }
    }

    private fun updateResContext() {
        // 更新日夜间配置
        val uiMode = resContext.resources.configuration.uiMode
        val newUIMode = if (NewsDetailDayNightHelper.isNightMode()) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        // Only the night bits are compared: uiMode 0x11 masked with 0x30 gives 0x10, which differs
        // from UI_MODE_NIGHT_YES (0x20) in night mode, so the new uiMode is 0x20 or (0x11 with
        // night bits cleared) = 0x21.
        if (uiMode and Configuration.UI_MODE_NIGHT_MASK != newUIMode) {
            val newConfig = Configuration(resContext.resources.configuration)
            newConfig.uiMode = newUIMode or (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
            // Each change wraps the current context in a new ContextThemeWrapper carrying the
            // override, so wrappers stack across repeated switches.
            resContext = ContextThemeWrapper(resContext, null).apply {
                applyOverrideConfiguration(newConfig)
            }
        }
    }

    /**
     * The source comparison selects both the bridge class and the JavaScript name the page sees; a
     * null source takes the second branch.
     */
    fun addCommentJavascriptInterface(webView: WebView, pictureMode: Int, fromPage: Int, newSSource: String?) {
        if (TextUtils.equals("toutiao", newSSource)) {
            jsInterface = HeadlinesJsInterface(webView, resContext, newsInfo, pictureMode, fromPage, null)
            webView.addJavascriptInterface(jsInterface, "vivoCommentAuth")
        } else {
            jsInterface = CommentJSInterface(webView, resContext, newsInfo, pictureMode, fromPage, null)
            webView.addJavascriptInterface(jsInterface, "commentInterface")
        }
    }

    fun bindView(commentView: CommentView, commentInputView: View) {
        jsInterface?.commentView = commentView
        // Rapid clicks are ignored; otherwise the source decides between calling the page's script
        // function and opening the activity's bottom dialog, and both paths report button 2.
        commentView.setOnClickListener {
            if (!ClickGuard.isRapidClick()) {
                val source = jsInterface?.newsInfo?.source
                if (source == "toutiao") {
                    jsInterface?.postInvokeJS("commentBtnClick()")
                } else {
                    AppLog.debugLegacy("CommentModel", "show detail comment dialog")
                    activity.mNewsDetailHandleHelper?.showBottomCommentDialog()
                }
                reportCommentViewClickCode("2")
            }
        }
        commentInputView.setOnClickListener {
            if (!ClickGuard.isRapidClick()) {
                jsInterface?.showCommentInputBox()
                // Every bridge opens its input box; the headlines bridge also has its WebView
                // passed to the static clickCommentEditText.
                if (jsInterface is HeadlinesJsInterface) {
                    val headlinesJsInterface = jsInterface as HeadlinesJsInterface
                    HeadlinesJsInterface.clickCommentEditText(headlinesJsInterface.mWebView)
                }
                reportCommentViewClickCode("6")
            }
        }
    }

    fun onActivityPause() {
        jsInterface?.onActivityPause()
    }

    fun onActivityResume() {
        jsInterface?.onActivityResume()
    }

    /**
     * The bridge keeps the context it was given, so the refreshed one must be pushed to it after
     * recomputing.
     */
    fun onChangeNightMode() {
        updateResContext()
        jsInterface?.resContext = resContext
    }
}
