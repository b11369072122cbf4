/*
 * Lets page script push a new comment count into the detail activity's bottom bar once
 * addJavascriptInterface has registered it under INTERFACE_NAME.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import android.webkit.JavascriptInterface

import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.widget.CustomNewsWebView

import app.log.AppLog

/**
 * JS调用java
 */
class NowNewsCommentsNumJSInterface(val activity: NewsDetailActivity) {

    companion object {
        const val INTERFACE_NAME = "nowNewsComments"
        const val TAG = "TAG_NewsDetailActivity"
    }

    fun addJavascriptInterface(webView: CustomNewsWebView) {
        webView.addJavascriptInterface(this, INTERFACE_NAME)
    }

    @JavascriptInterface
    fun refreshCommentsNewsNum(commentsNum : Long) {
        // Posting to the comment view runs the update on its UI thread. If the bottom bar or view
        // is null, nothing is posted and the count is dropped.
        activity.newsBottomBarComponent?.mCommentView?.post {
            AppLog.debugLegacy("TAG_NewsDetailActivity", "==refreshCommentsNewsNum====$commentsNum")
            activity.newsBottomBarComponent?.mCommentView?.setCommentNum(commentsNum)
        }
    }
}
