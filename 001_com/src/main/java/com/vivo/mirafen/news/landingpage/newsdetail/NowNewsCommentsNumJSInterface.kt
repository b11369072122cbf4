/*
 * Lets page script push a comment count into the detail activity's bottom bar through a JavaScript
 * bridge registered under INTERFACE_NAME. WebView calls bridge methods off the main thread, so the
 * update is posted to the comment view.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.webkit.JavascriptInterface
import com.vivo.mirafen.news.widget.CustomNewsWebView
import app.log.AppLog
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity

class NowNewsCommentsNumJSInterface(val activity: NewsDetailActivity) {
    fun addJavascriptInterface(webView: CustomNewsWebView) {
        webView.addJavascriptInterface(this, INTERFACE_NAME)
    }

    @JavascriptInterface
    fun refreshCommentsNewsNum(commentsNum: Long) {
        //转到主线程执行UI的刷新
        activity.newsBottomBarComponent?.mCommentView?.post {
            AppLog.d(TAG, "==refreshCommentsNewsNum===="+commentsNum)
            activity.newsBottomBarComponent?.mCommentView?.setCommentNum(commentsNum)
        }

    }


    companion object {
        // 与H5约定好的JS接口
        const val INTERFACE_NAME = "nowNewsComments"
        const val TAG = "TAG_NewsDetailActivity"
    }
}
