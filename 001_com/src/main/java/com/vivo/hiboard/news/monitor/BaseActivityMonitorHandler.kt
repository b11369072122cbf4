/*
 * Base for ad-related handlers: it holds the ad jump config given at construction and offers
 * package predicates that subclasses apply to each foreground ComponentName. All checks compare
 * package names with TextUtils.equals or substring tests, and only currentOpenAdApp reads the
 * config.
 */
package com.vivo.hiboard.news.monitor

import android.content.ComponentName
import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.monitor.AdJumpConfig

abstract class BaseActivityMonitorHandler protected constructor(adJumpConfig: AdJumpConfig) : IActivityMonitorHandler {
    protected val mAdJumpConfig: AdJumpConfig

    /**
     * 是否跳转到广告对应的app
     */
    protected fun currentOpenAdApp(componentName: ComponentName): Boolean {
        // Example: a component in the configured package passes, unless that package is the hybrid
        // dispatcher package and the class is neither of its two launcher activities; then the
        // result is false.
        val result = TextUtils.equals(componentName.packageName, mAdJumpConfig.mAdJumpPackageName)
        return if (result && isHybridDispatcher(componentName)) {
            false
        } else result
    }

    protected fun isSystemApp(componentName: ComponentName): Boolean {
        val packageName = componentName.packageName
        // Substring match, so any package containing com.android. anywhere counts, along with the
        // exact name android.
        return if (packageName.contains("com.android.") || TextUtils.equals(packageName, "android")) {
            true
        } else false
    }

    protected fun isLauncher(componentName: ComponentName): Boolean {
        return TextUtils.equals(componentName.packageName, LAUNCHER_PACKAGE_NAME)
    }

    protected fun isMirafen(componentName: ComponentName): Boolean {
        return TextUtils.equals(componentName.packageName, AppContextProvider.getContext().packageName)
                || (isLauncher(componentName)
                && MiraFenNewsDataManager.getInstance().isInMiraFen)
    }

    protected fun isIntentResolver(componentName: ComponentName): Boolean {
        return TextUtils.equals(componentName.packageName, INTENT_RESOLVER_PACKAGE_NAME)
    }

    protected fun isHybridDispatcher(componentName: ComponentName): Boolean {
        val packageName = componentName.packageName
        val className = componentName.className
        // 快应用包内除启动页和快游戏启动页以外的组件
        return TextUtils.equals(packageName, HYBRID_DISPATCHER_PACKAGE_NAME) && !TextUtils.isEmpty(className)
                && (!className.contains(HYBRID_DISPATCHER_LAUNCHER_ACTIVITY_CLASS_NAME))
                && (!className.contains(HYBRID_DISPATCHER_GAME_LAUNCHER_ACTIVITY_CLASS_NAME))
    }

    companion object {
        private const val LAUNCHER_PACKAGE_NAME = "com.evmerel.launcher2"
        private const val INTENT_RESOLVER_PACKAGE_NAME = "com.android.intentresolver"
        private const val HYBRID_DISPATCHER_PACKAGE_NAME = "com.vivo.hybrid"
        private const val HYBRID_DISPATCHER_LAUNCHER_ACTIVITY_CLASS_NAME = "com.vivo.hybrid.LauncherActivity"
        private const val HYBRID_DISPATCHER_GAME_LAUNCHER_ACTIVITY_CLASS_NAME = "com.vivo.hybrid.qgame.GameLauncherActivity"
    }

    init {
        mAdJumpConfig = adJumpConfig
    }
}
