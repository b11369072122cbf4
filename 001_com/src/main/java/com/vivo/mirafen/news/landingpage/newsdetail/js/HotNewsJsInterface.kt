/*
 * Bridges the hot-news page's script to the detail activity. The page reads the mode and bar
 * heights, triggers back and more-menu clicks, and changes the status bar. Each view or window
 * change requested from script is posted to mHandler. setStatusBarColor only toggles the light-bar
 * flag. switchStatusBarColor hops through a worker thread and then replaces all visibility flags
 * with a white or black preset.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface

import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.widget.CustomNewsWebView
import com.vivo.mirafen.utils.common.StatusBarUtils

import app.log.AppLog

import app.threading.HeavyWorkerThread

import org.json.JSONException
import org.json.JSONObject

/**
 * 热点新闻web版和java交互的js接口类
 */
class HotNewsJsInterface(val context: NewsDetailActivity?, var webView: CustomNewsWebView) {
    /**
     * Script calls arrive on a WebView background thread, so view and window work must go through
     * this main-looper handler.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val mWhiteStatusBarColor: Int = Color.parseColor("#00ffffff")
    private val mBlackStatusBarColor: Int = Color.parseColor("#00000000")
    private val mRealWhiteStatusBarColor: Int = Color.parseColor("#00ffffff")

    fun addJavascriptInterface() {
        webView.addJavascriptInterface(this, INTERFACE_NAME)
    }

    companion object {
        const val INTERFACE_NAME = "topicNews"
        const val TAG = "TAG_NewsDetailActivity"
    }

    /**
     * 告诉h5是信息流模式
     */
    @JavascriptInterface
    fun isNewsMode(): String {
        AppLog.error(TAG, "isNewsMode")
        // Returned as the string "true" rather than a Boolean, so the page receives text.
        return "true"
    }

    /**
     * 点击标题栏返回按钮
     */
    @JavascriptInterface
    fun onBackClick() {
        AppLog.error(TAG, "onBackClick");
        mHandler.post {
                context?.onBackPressed()
        }
    }

    /**
     * 点击右上角的三个点
     */
    @JavascriptInterface
    fun onShowMoreClick() {
        AppLog.error(TAG, "onShowMoreClick")
        mHandler.post {
            // Fires the title bar's more button click listener as if tapped; nothing happens if
            // the component or button is null.
            context?.newsTitleBarComponent?.mIvMore?.performClick()
        }
    }

    /**
     * 获取状态栏高度和标题栏高度
     * @return
     * status_bar_height: 状态栏高度值
     * title_bar_height: 标题栏高度
     */
    @JavascriptInterface
    fun getStatusBarTitleBarHeight(): String {
        AppLog.error(TAG, "getStatusBarTitleBarHeight")
        var jsonObject = JSONObject()
        try {
            // Both heights are fixed values rather than measured from the window, so every device
            // reports the same pair.
            jsonObject.put("status_bar_height", 33)
            jsonObject.put("title_bar_height", 60)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * 设置状态栏颜色，色值
     */
    @JavascriptInterface
    fun setStatusBarColor(color: Int) {
        mHandler.post {
            changeStatusBarColor(color)
        }
    }

    /**
     * 切换状态栏颜色
     *
     * @param color 白色"white"、黑色"black"
     */
    @JavascriptInterface
    fun switchStatusBarColor(color: String) {
        AppLog.error("TAG_NewsDetailActivity", "switchStatusBarColor::$color")
        // Empty or null names stop here before any thread hop.
        if (TextUtils.isEmpty(color)) {
            return
        }

        if (!StatusBarUtils.supportsStatusBarHeight()) {
            return
        }

        // Only "white" and "black" have an effect. Any other name does nothing after the
        // worker-thread hop, and the chosen change is posted back to the main thread.
        HeavyWorkerThread
            .getInstance()
            .execute {
                if ("white" == color) {
                    mHandler.post { changeStatusBarWhiteColor() }
                } else if ("black" == color) {
                    mHandler.post { changeStatusBarBlackColor() }
                }
            }
    }

    private fun changeStatusBarColor(color: Int) {
        AppLog.debugLegacy(TAG, "changeStatusBarColor, color: $color")
        context?.let {
            val window = it.window
            try {
                window?.decorView?.run {
                    var vis = systemUiVisibility
                    // Only exactly Color.BLACK (-16777216) sets the light-bar flag, which gives
                    // dark icons. Any other value, such as white (-1), clears it, and the other
                    // bits in vis are kept.
                    systemUiVisibility = if (color == Color.BLACK) {
                        vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        vis and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).inv()
                    }
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "changeStatusBarColor fail", e)
            }
        }
    }


    protected fun changeStatusBarBlackColor() {
        context?.let {
            val window = it.window
            if (window != null) {
                // Required for the statusBarColor assignment below to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Overwrites every visibility flag with fullscreen layout plus light bar, dropping
                // others set earlier, unlike changeStatusBarColor.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    protected fun changeStatusBarWhiteColor() {
        context?.let {
            val window = it.window
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Same preset without the light-bar flag, so icons are drawn light over the
                // transparent bar.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }


    fun getStatusBarColor(context: Context): Int {
        // Throws ClassCastException if the context is not an Activity.
        return (context as Activity).window.statusBarColor
    }

}
