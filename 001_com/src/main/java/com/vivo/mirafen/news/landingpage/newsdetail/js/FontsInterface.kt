/*
 * Exposes the activity's system font scale to page script under INTERFACE_NAME.
 * addJavascriptInterface must run on the web view before script can call getSystemFontScale.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import android.webkit.JavascriptInterface

import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.widget.CustomNewsWebView

import app.log.AppLog

/**
 * 告诉h5当前系统字体大小/信息流中手机设置字体大小的调整
 */
class FontsInterface(val context: NewsDetailActivity?, var webView: CustomNewsWebView) {
    fun addJavascriptInterface() {
        webView.addJavascriptInterface(this, INTERFACE_NAME)
    }

    /**
     * 获取系统字体大小比例尺
     */
    @JavascriptInterface
    fun getSystemFontScale(): Float {
        AppLog.debugLegacy(TAG, "getSystemFontScale")
        // Yields 0f instead of throwing when no activity was given or its resources chain is null.
        return context?.resources?.configuration?.fontScale ?: 0f
    }

    companion object {
        const val INTERFACE_NAME = "fontsInterface"
        const val TAG = "TAG_NewsDetailActivity"
    }
}
