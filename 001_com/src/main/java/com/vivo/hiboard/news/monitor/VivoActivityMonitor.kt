/*
 * Receives process observer callbacks from the system and passes each foreground component change
 * to ActivityMonitorHandlerChain; the other callbacks are ignored. Only one instance exists,
 * because the constructor is private.
 */
package com.vivo.hiboard.news.monitor

import android.app.IVivoProcessObserver
import android.content.ComponentName
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.news.monitor.ActivityMonitorHandlerChain

class VivoActivityMonitor private constructor() : IVivoProcessObserver.Stub() {
    override fun onForegroundActivitiesChanged(pid: Int, uid: Int, foregroundActivities: Boolean, packageName: String, processName: String, componentName: ComponentName?) {
        AppLog.debugLegacy(TAG, "onForegroundActivitiesChanged pid: $pid uid: $uid foregroundActivities: $foregroundActivities packageName: $packageName ComponentName: $componentName")
        if (componentName == null) {
            return
        }
        // Background changes and null components are dropped. Example: package is the launcher and
        // component is other.app/Main, which gives ComponentName(launcher, ""), so handlers see
        // the launcher.
        if (foregroundActivities) {
            //launcher在前台但组件属于其他包时，以launcher作为前台组件
            val name = if (!TextUtils.equals(componentName.packageName, packageName)
                    && TextUtils.equals("com.evmerel.launcher2", packageName)) {
                ComponentName(packageName, "")
            } else componentName
            ActivityMonitorHandlerChain.instance.process(name)
        }
    }

    override fun onForegroundServicesChanged(pid: Int, uid: Int, serviceTypes: Int, packageName: String, processName: String) {}
    override fun onProcessCreated(pid: Int, uid: Int, packageName: String, processName: String) {}
    override fun onProcessDied(pid: Int, uid: Int, packageName: String, processName: String) {}

    companion object {
        private const val TAG = "VivoActivityMonitor"
        /**
         * Created on first access; Kotlin's default lazy is synchronized, so only one instance is
         * built.
         */
        val instance by lazy {
            VivoActivityMonitor()
        }
    }
}
