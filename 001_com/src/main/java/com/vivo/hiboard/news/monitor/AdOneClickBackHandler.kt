/*
 * Shows a floating back window over the app an ad opened, and keeps it only while that app stays
 * in front. Each foreground change reaches process, which records the ad package at its first
 * match and shows the window through AppBackWindowManager with this handler as listener. Later
 * calls dismiss the window when the mirafen, the launcher or any other package comes to front. The
 * window calls back into onClickBack, onWindowAutoDismiss and onWindowDisplay; the first two set
 * flags that make later process calls return true at once. Screen-off events, errors and
 * preRemoved also dismiss the window, and preRemoved undoes the bus registration made in init.
 */
package com.vivo.hiboard.news.monitor

import android.content.ComponentName
import android.text.TextUtils
import app.common2.BackgroundExecutor
import app.log.AppLog
import message.ScreenOffEvent
import com.vivo.hiboard.news.monitor.view.AppBackWindowEventListener
import com.vivo.hiboard.news.monitor.view.AppBackWindowManager
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.vivo.mirafen.news.monitor.AdJumpConfig
import com.vivo.mirafen.news.monitor.ActivityMonitorHandlerChain

class AdOneClickBackHandler(adJumpConfig: AdJumpConfig) : BaseActivityMonitorHandler(adJumpConfig), AppBackWindowEventListener {
    /**
     * Same object as the base mAdJumpConfig; onClickBack writes its mAppBackClicked flag, and
     * process and isAppBackClicked read it.
     */
    private val mAdOneClickBackConfig: AdJumpConfig
    /**
     * Set on the first ad app match and never cleared here, so process shows the window at most
     * once per instance.
     */
    private var mAppBackWindowHasShowed = false
    private var mAppBackWindowHasAutoDismissed = false
    /**
     * Package of the first matching component; later foreground packages are compared against it.
     */
    private var mRealAdJumpPackageName: String? = null
    /**
     * Checks run in a fixed order: mirafen and launcher first, so they dismiss the window even
     * after a back click or auto-dismiss; then the two flags; then the first-match or
     * already-shown branch. Returns false only while waiting for the ad app, or while the ad app
     * or the permission controller is in front.
     */
    override fun process(componentName: ComponentName): Boolean {
        try {
            if (isMirafen(componentName)) {
                AppLog.debugLegacy(TAG, "Robin: mirafen is foreground")
                dismissAppBackWindow()
                return true
            } else if (isLauncher(componentName)) {
                AppLog.debugLegacy(TAG, "Robin: Launcher is foreground")
                dismissAppBackWindow()
                return true
            }
            if (mAdOneClickBackConfig.mAppBackClicked) {
                AppLog.debugLegacy(TAG, "Robin: backbtn is clicked")
                return true
            }
            if (mAppBackWindowHasAutoDismissed) {
                AppLog.debugLegacy(TAG, "Robin: backWindowHasAutoDismissed ")
                return true
            }
            // Example: config package a.b; foreground x.y returns false with no window, then
            // foreground a.b/Main records a.b, shows the window and returns false.
            if (!mAppBackWindowHasShowed) { //首次进入，判断是否打开了广告对应的app
                if (currentOpenAdApp(componentName)) {
                    AppLog.debugLegacy(TAG, "Robin: open ad activity")
                    mRealAdJumpPackageName = componentName.getPackageName() //第一次打开对应广告跳转的app
                    mAppBackWindowHasShowed = true
                    showAppBackWindow()
                }
                return false
            } else { //弹窗已经弹出
                if (TextUtils.equals(componentName.packageName, mRealAdJumpPackageName)) {
                    AppLog.debugLegacy(TAG, "Robin: open ad activity")
                    return false
                } else if (TextUtils.equals(componentName.packageName, PRIVACTY_CONTROLLER_PACKAGE_NAME)) {
                    AppLog.debugLegacy(TAG, "Robin: open permissioncontroller activity")
                    return false
                } else { //打开了非广告对应的app，这个时候需要关闭弹窗
                    AppLog.debugLegacy(TAG, "Robin: open other activity")
                    dismissAppBackWindow()
                    return true
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, e.message)
            // Any failure while checking hides the window and returns true.
            dismissAppBackWindow()
            return true
        }
    }

    override fun preRemoved() {
        // Unregisters only while the registration from init is still in place.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        dismissAppBackWindow()
    }

    private fun reportExpose() {
        AppLog.debugLegacy(TAG, "Robin:report backbtn is Exposed")
        // Copies the config's report params, if any, into a fresh map before sending the exposure
        // event.
        val params: MutableMap<String, String> = HashMap()
        if (mAdOneClickBackConfig.mReportParams != null) {
            params.putAll(mAdOneClickBackConfig.mReportParams!!)
        }
        ActivityMonitorHandlerChain.instance.doReport("35|147|1|7", params)
    }

    private fun reportClick(clickArea: String) {
        AppLog.debugLegacy(TAG, "Robin: report backbtn is clicked")
        val params: MutableMap<String, String> = HashMap()
        // click_range goes in before the config params, so a config entry with the same key
        // replaces it.
        params["click_range"] = clickArea //1:回退按钮 2：关闭按钮
        if (mAdOneClickBackConfig.mReportParams != null) {
            params.putAll(mAdOneClickBackConfig.mReportParams!!)
        }
        ActivityMonitorHandlerChain.instance.doReport("35|147|1|10", params)
    }

    private fun showAppBackWindow() {
        AppLog.debugLegacy(TAG, "Robin: showAppBackWindow")
        // The listener is replaced even when a window is already showing, so its callbacks come to
        // this handler; show runs only if none is visible.
        AppBackWindowManager.instance.setAppBackWindowEventListener(this)
        if (!AppBackWindowManager.instance.isShowing()) {
            AppBackWindowManager.instance.show(mAdOneClickBackConfig)
        }
    }

    private fun dismissAppBackWindow() {
        AppLog.debugLegacy(TAG, "Robin: dismissAppBackWindow")
        // Clears the listener first, so this handler stops being the window's listener even when
        // no window is showing.
        AppBackWindowManager.instance.setAppBackWindowEventListener(null)
        if (AppBackWindowManager.instance.isShowing()) {
            AppBackWindowManager.instance.dismiss()
        }
    }

    val isAppBackClicked: Boolean
        get() = mAdOneClickBackConfig.mAppBackClicked

    /**
     * Runs on the main thread for each screen-off event, because init registered this instance on
     * the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOff(event: ScreenOffEvent?) {
        AppLog.debugLegacy(TAG, "onReceive ACTION_SCREEN_OFF:")
        dismissAppBackWindow()
    }

    override fun onClickBack() {
        // From now on process returns true at once for any package other than the mirafen or the
        // launcher, and isAppBackClicked reads true.
        mAdOneClickBackConfig.mAppBackClicked = true
        reportClick("1")
    }

    override fun onClickClose() {
        // Close is only reported; unlike back, it sets no flag, so process keeps running its usual
        // checks.
        reportClick("2")
    }

    override fun onWindowAutoDismiss() {
        mAppBackWindowHasAutoDismissed = true
    }

    override fun onWindowDisplay() {
        reportExpose()
        // One second after the window appears, the background executor hides it if the chain's
        // mReportVisible is true at that moment.
        BackgroundExecutor.getInstance().postDelayed({
            AppLog.debugLegacy(TAG, "ActivityMonitorHandlerChain.instance.mReportVisible:" + ActivityMonitorHandlerChain.instance.mReportVisible)
            if (ActivityMonitorHandlerChain.instance.mReportVisible) {
                dismissAppBackWindow()
            }
        }, 1000)
    }

    companion object {
        private const val TAG = "ActivityMonitorHandler-AdOneClickBackHandler"
        private const val PRIVACTY_CONTROLLER_PACKAGE_NAME = "com.android.permissioncontroller"
    }

    init {
        // Runs after the base init, so mAdJumpConfig and this field hold the same config;
        // registration is guarded against registering twice.
        mAdOneClickBackConfig = adJumpConfig
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }
}
