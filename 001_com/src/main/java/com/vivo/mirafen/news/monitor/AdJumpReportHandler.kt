/*
 * Follows one ad jump through the foreground components passed to process and reports how the user
 * came back. Until the ad app is seen, it returns false and only watches for it. After that,
 * returning to mirafen reports "2" or "1" depending on mAppBackClicked. Reaching the launcher
 * instead queues a "3" report on the chain for a later swipe back. Returning to mirafen, the
 * launcher case and any exception all return true.
 */
package com.vivo.mirafen.news.monitor

import android.content.ComponentName
import app.log.AppLog
import com.vivo.hiboard.news.monitor.BaseActivityMonitorHandler

/**
 * 广告跳转上报逻辑的Handler
 */
class AdJumpReportHandler(adJumpConfig: AdJumpConfig) : BaseActivityMonitorHandler(adJumpConfig) {
    /**
     * This flag is only ever set, never cleared, so once the ad app has been seen every later
     * component is judged as a way back.
     */
    private var mAdAppHasOpen: Boolean = false //是否打开了广告应用

    companion object {
        private const val TAG = "ActivityMonitorHandler-AdJumpReportHandler"
    }

    override fun preRemoved() {
    }

    /**
     * 上报用户从应用返回浏览器的方式
     * 返回浏览器方式（1：导航栏返回，2： 应用内返回, 3：其他（屏幕划走等，即划走导航栏返回到浏览器或者其他界面）
     */
    private fun reportBackToBrowser(backWay: String) {
        AppLog.debugLegacy(TAG, "Robin: report back to mirafen: click_type=$backWay")
        val reportMap = HashMap<String, String>()
        reportMap["click_type"] = backWay
        // The config params go in after click_type, so a "click_type" key in mReportParams
        // overwrites the computed back way.
        mAdJumpConfig.mReportParams?.let { reportMap.putAll(it) }
        ActivityMonitorHandlerChain.instance.doReport("35|147|1|3360", reportMap)
    }

    override fun process(componentName: ComponentName): Boolean {
        try {
            if (isMirafen(componentName)) {
                //当跳转到hiboard时，并且之前是打开了广告应用的 属于“回到浏览器”范畴，需要进行上报
                AppLog.debugLegacy(TAG, "Robin: mirafen is foreground")
                // Reporting only happens if the ad app was seen first. Returning to mirafen
                // without opening it reports nothing, but still ends processing with true.
                if (mAdAppHasOpen) {
                    //在跳转的应用内点击返回
                    if (mAdJumpConfig.mAppBackClicked) {
                        reportBackToBrowser("2")
                    } else {
                        reportBackToBrowser("1")
                    }
                }
                return true
            } else {
                if (!mAdAppHasOpen) {
                    if (currentOpenAdApp(componentName)) {
                        //只有打开跳转广告应用才开始监测
                        AppLog.debugLegacy(TAG, "Robin: open ad activity")
                        mAdAppHasOpen = true;
                    }
                } else {
                    //如果打开广告应用之后再开启其它应用（比如点击了Home键）
                    if (isLauncher(componentName)) {
                        AppLog.debugLegacy(TAG, "Robin: open Launcher activity")
                        //添加划走返回时执行的上报
                        ActivityMonitorHandlerChain.instance.addSwipeBackRunnable { reportBackToBrowser("3") }
                        return true
                    }
                }
                return false
            }
        } catch(e : Exception) {
            // After logging, the exception falls through to the final return true.
            AppLog.errorWithThrowable(TAG, "", e)
        }
        return true
    }
}
