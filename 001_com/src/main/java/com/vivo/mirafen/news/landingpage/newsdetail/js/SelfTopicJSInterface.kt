/*
 * Bridges calls from a WebView page's JavaScript to the hosting news detail activity. onInvoke
 * routes each call by name; actions that touch the UI are posted to a main-thread Handler, and
 * collection queries answer back later through postInvokeJS using the caller's jsName and eTag.
 * addJavascriptInterface must run first, because it creates the handler that onInvoke relies on.
 * Exposed news ids collect in a set until reportNewsExposeWhenPagePause reports them and clears
 * it.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.topics.JSInterface
import com.vivo.v5.webkit.WebView
import app.log.AppLog
import org.json.JSONObject

class SelfTopicJSInterface(webView: WebView, var mActivity: NewsDetailActivity, var newsInfo: NewsInfo?) :
        JSInterface(webView) {

    /**
     * Assigned only in addJavascriptInterface; any onInvoke branch that posts fails with
     * UninitializedPropertyAccessException if that call has not happened yet.
     */
    private lateinit var mHandler: Handler
    var webView: WebView = webView
    /**
     * A set, so the same news id exposed repeatedly is reported once per pause cycle.
     */
    private val mExposedNews = mutableSetOf<String>()  //曝光的新闻

    companion object {
        const val TAG: String = "TAG_NewsDetailActivity"
        const val INTERFACE_NAME: String = "selfTopicJSInterface"
    }

    /**
     * Always returns null, since results reach the page only through postInvokeJS callbacks. Names
     * not listed here are logged and ignored.
     */
    override fun onInvoke(name: String, jsonArgs: String, jsName: String, eTag: String): String? {
        AppLog.i(TAG, "name: $name, jsonArgs: $jsonArgs")
        when (name) {
            "clickGotoSearchPage" -> {
                mHandler.post {
                    clickGotoSearchPage()
                }
            }
            "clickBack" -> {
                clickBack()
            }
            "clickTopicSelfCollect" -> {
                clickCollectNews(jsonArgs, jsName, eTag)
            }
            "isTopicSelfCollected" -> {
                isTopicSelfCollected(jsonArgs, jsName, eTag)
            }
            "clickTopicSelfMore" -> {
                mHandler.post {
                    clickTopicSelfMore()
                }
            }
            "clickSelfTopicNewsItem" -> {
                mHandler.post {
                    clickSelfTopicNewsItem(jsonArgs)
                }
            }
            "reportButtonClick" -> {
                reportButtonClick(jsonArgs)
            }
            "reportNewsExposure" -> {
                reportNewsExposure(jsonArgs)
            }
        }
        return null
    }

    fun addJavascriptInterface() {
        // The handler is created before registration, so no JavaScript call can arrive while it is
        // still unset.
        mHandler = Handler(Looper.getMainLooper())
        webView.addJavascriptInterface(this, INTERFACE_NAME)
    }

    private fun clickGotoSearchPage() {
        mActivity.newsTitleBarComponent?.checkMagazineGotoSearch()
    }

    private fun clickBack() {
        // clickBack runs directly on the bridge thread, but finish is posted so it runs on the
        // main thread.
        mHandler.post { mActivity.finish() }
    }

    //收藏
    private fun clickCollectNews(jsonArgs: String, jsName: String?, eTag: String?) {
        mActivity.mNewsDetailHandleHelper?.clickCollectionBtn { collect ->
            postInvokeJS(jsName.toString(), mapOf("isCollectStatus" to collect), eTag)
        }
    }

    //检查收藏状态
    private fun isTopicSelfCollected(jsonArgs: String, jsName: String?, eTag: String?) {
        newsInfo?.let {
            // When newsInfo is null, nothing is posted back, and the page gets no reply for this
            // eTag.
            mActivity.mNewsDetailHandleHelper?.checkCollectionStatus(it) { collect ->
                postInvokeJS(jsName.toString(), mapOf("isCollectStatus" to collect), eTag)
            }
        }
    }

    //点击标题栏的更多按钮
    private fun clickTopicSelfMore() {
        mActivity.newsTitleBarComponent?.mIvMore?.performClick()
    }

    //点击新闻
    private fun clickSelfTopicNewsItem(newsJson: String) {
        AppLog.i(TAG, "click recommend news json:$newsJson")

        try {
            val newsInfo = NewsInfo(JSONObject(newsJson))

            val intent = Intent()
            // The token is the last path segment without its extension, for example
            // "a/b/12345.html" becomes "12345".
            newsInfo.token = this.newsInfo?.newsOriginalUrl?.substringAfterLast("/")?.substringBeforeLast(".")
            newsInfo.newsLabel = this.newsInfo?.newsLabel
            intent.putExtra("single_news_info", newsInfo)
            intent.putExtra("picture_mode", mActivity.mPresenter?.pictureMode)
            intent.putExtra("news_title_status", mActivity.mPresenter?.showNewsTitle)
            intent.putExtra("news_card_status", mActivity.mPresenter?.isCardStatus)
            intent.putExtra("self_topic_id", this.newsInfo?.newsArticlrNo)
            intent.putExtra("package_name", "com.vivo.mirafen")
            intent.putExtra("source_mirafen_page","self_topic")

            // Video items open the video feed screen; all others open the internal detail screen.
            // Each path first tells the data manager to prepare the matching view.
            if (newsInfo.isVideo) {
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.videofeed.VideoFeedActivity")
                MiraFenNewsDataManager.getInstance().notifyNewsProcessPrepareVideo(newsInfo)
            } else {
                MiraFenNewsDataManager.getInstance().notifyNewsProcessPrepareWebView(newsInfo)
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity")
            }
            NewsDataManager.getInstance().addNewsIntentFlag(mActivity, intent)
            // The click time is stamped just before the launch so the next screen can measure the
            // delay since the click.
            intent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime())
            mActivity.startActivity(intent)

            // The click is reported only after startActivity returns; any exception earlier skips
            // the report.
            reportNewsItemClick(newsInfo)
        } catch (e: Exception) {
            AppLog.e(TAG, "clickSelfTopicNewsItem:", e)
        }
    }

    //各个按钮的点击上报
    private fun reportButtonClick(jsonArgs: String?) {
        try {
            val json = JSONObject(jsonArgs)
            val report = hashMapOf<String, String?>()
            report["operation_id"] = mActivity.mPresenter?.newsInfo?.newsArticlrNo
            report["position"] = json.optString("position")
            report["button"] = json.optString("button")
            VivoDataReporter.getInstance().reportEntrance(1, 0, "35|124|1|10", report)
        } catch (e: Exception) {
            AppLog.e(TAG, "reportButtonClick:", e)
        }
    }

    //记录曝光的新闻
    private fun reportNewsExposure(jsonArgs: String?) {
        try {
            val json = JSONObject(jsonArgs)
            // Only the id is kept here; the report is sent on page pause.
            mExposedNews.add(json.optString("news_id"))
        } catch (e: Exception) {
            AppLog.e(TAG, "reportNewsExposure:", e)
        }
    }

    //新闻点击上报
    private fun reportNewsItemClick(newsInfo: NewsInfo) {
        val report = hashMapOf<String, String?>()
        report["operation_id"] = mActivity.mPresenter?.newsInfo?.newsArticlrNo
        report["news_id"] = newsInfo.newsArticlrNo
        VivoDataReporter.getInstance().reportEntrance(1, 0, "35|124|3|10", report)
    }

    //页面pause 上报曝光新闻
    fun reportNewsExposeWhenPagePause() {
        try {
            val report = hashMapOf<String, String?>()
            report["operation_id"] = mActivity.mPresenter?.newsInfo?.newsArticlrNo
            // Ids are joined with "|", for example {"a", "b"} becomes "a|b".
            report["news_id"] = mExposedNews.joinToString(separator = "|") { n -> n }
            VivoDataReporter.getInstance().reportEntrance(1, 0, "35|124|3|7", report)
            // The set is cleared only after the report call returns, so if it throws, the ids stay
            // for the next pause.
            mExposedNews.clear()
        } catch (e: Exception) {
            AppLog.e(TAG, "reportButtonClick:", e)
        }
    }

}
