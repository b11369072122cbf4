/*
 * Decides two things for a launch Intent: whether it may use launch animation acceleration, and
 * whether it qualifies for scene 3. It does this by matching the Intent's component, package,
 * action and data string against fixed lists. initLists() appends two data URIs and one component
 * to those lists, and it must run before shouldStartScene3 for those entries to match.
 * shouldStartScene3 applies its rules in a fixed order, and the first rule that matches decides.
 * It also reads a keyword list from NewsConfigManager and uses scene3KeywordDefaults when that
 * list is empty.
 */
package com.vivo.mirafen.anim

import android.content.Intent
import android.text.TextUtils
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.utils.common.ReflectUtils2

/**
 * 启动动画过滤工具类
 * 负责判断哪些Intent应该应用启动动画或动画加速或动画优化
 */
object SceneLaunchFilter {

    /**
     * These class names are matched exactly. They are refused boost, and they cannot pass the
     * final explicit-component rule of shouldStartScene3.
     */
    private val boostActivities: MutableList<String> = mutableListOf("com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailBoostActivity")

    // 应用内页面的类名前缀，不走场景3
    private val blockedPackagePrefixes: MutableList<String> = mutableListOf("com.vivo.mirafen.news", "com.vivo.mirafen.mine")

    // 无背景权限弹窗，不走场景3
    private val permissionDialogActivities: MutableList<String> = mutableListOf("com.vivo.mirafen.ui.TransparentPermissionDialogActivity")

    // 包名需要完全匹配，不启用动画加速
    private val searchPackages: MutableList<String> = mutableListOf("com.vivo.globalsearch","com.evmerel.launcher2")

    // 这些action不启用动画加速
    private val excludedActions: MutableList<String> = mutableListOf(
        "com.evmerel.launcher2.action.GLOBAL_WIDGET", "vivo.intent.action.NFC_BUS_SWINGSPLASH"
    )

    // 这些action直接进入场景3
    private val shortcutActions: MutableList<String> = mutableListOf(
        "com.tencent.mm.action.BIZSHORTCUT", "com.tencent.mm.ui.ShortCutDispatchAction",
        "com.vivo.gallery.ACTION_VIEW","vivo.intent.action.NFC_BUS_SWINGSPLASH")

    // 这些data URI直接进入场景3
    private val excludedDataUris: MutableList<String> = mutableListOf("xhsdiscover://search/result?open_url=vivoDirect",
        "upwallet://rn/rnhtmlridingcode",
        "upwallet://pay",
        "content://com.android.calendar/time",
        "garvemex://com.vivo.garvemex.settings/joviincar?from=6",
        "vivobrowserpendant://com.vivo.browser/pendant/search?source=com.vivo.mirafen",
        "upnp://upnpserver.vivo.com/openjump?source_from=com.vivo.globalsearch",
        "agent://translate?which_tab=0",
        "vhome://www.vivo.com/main?tab=0",
        "snssdk1128://studio/create/?gd_label=click_schema_vivo_jovi_shortcut")

    // 这些组件(flattenToShortString)直接进入场景3
    private val shortcutComponents: MutableList<String> = mutableListOf()

    // 默认字符串匹配的白名单
    private val scene3KeywordDefaults: List<String> = listOf(
        "content://com.vivo.widget.gallery.provider/",
        "com.android.notes/.todo.TodoCreateActivity",
        "bbknotes://com.android.notes/",
        "com.vivo.ai.copilot/.LaunchOptimizeActivity",
        "com.vivo.desktopstickers/.MainActivity",
        "tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav",
        "com.android.BBKClock/.Timer",
        "browser.intent.action.enter.pendant",
        "com.vivo.vhome/.atomic.AtomicDeviceManageActivity",
        "com.evmerel.calendar/.agenda.AgendaActivity",
        "vivogame://game.vivo.com/",
        "com.vivo.weather/.WeatherMain")

    /**
     * Repeated calls add nothing, because the first call leaves shortcutComponents non-empty and
     * so closes the guard.
     */
    fun initLists() {
        if (shortcutComponents.isEmpty()) {
            // The pieces are joined into one string. excludedDataUris is checked with list
            // contains, so an Intent's data string must equal it character for character.
            val dataUriStr = "alipays://platformapi/startapp?appId=" + "10000007" + "&" +
                    "chInfo=ch_vivoJoviQuick" + "&" +
                    "sceneCode=KF_CHANGSHANG" + "&" +
                    "shareUserId=" + "ALIPAY_SHARE_USER_ID_1" + "&" +
                    "partnerId=ch_vivoJoviQuick"
            excludedDataUris.add(dataUriStr)

            val dataUriStr1 = "alipays://platformapi/startapp?appId=" + "20000056" + "&" +
                    "chInfo=ch_vivo_AIsearch" + "&" +
                    "sceneCode=KF_CHANGSHANG" + "&" +
                    "shareUserId=" + "ALIPAY_SHARE_USER_ID_2" + "&" +
                    "partnerId=ch_vivo_AIsearch" + "&" +
                    "pikshemo=YES"
            excludedDataUris.add(dataUriStr1)

            shortcutComponents.add("com.tencent.mm/.ui.LauncherUI")
        }
    }

    /**
     * This is a substring test. Null or empty data returns false, so an Intent without data is
     * never excluded by this rule.
     */
    private fun containsWhitelistedKeyword(dataString: String?): Boolean {
        if (dataString.isNullOrEmpty()) return false
        val whitelistedKeywords = listOf("com.vivo.globalsearch", "alipays")
        return whitelistedKeywords.any { dataString.contains(it) }
    }

    /**
     * 判断Intent是否适合启用动画加速
     */
    fun isAllowedForBoost(intent: Intent): Boolean {
        // Any scene other than 0 or -1 rejects boost before any list is consulted.
        val scene = ReflectUtils2.getLaunchScene(intent)
        if (scene != 0 && scene != -1) {
            return false
        }
        val componentName = intent.component
        // All four conditions must hold, and each list test is exact string equality. A null class
        // name, package or action is not found in its list, so it passes that check.
        return !boostActivities.contains(componentName?.className)
                // 不做盒入推算的包名将拒
                && !searchPackages.contains(intent.getPackage())
                // 特殊事件不做推算
                && !excludedActions.contains(intent.action)
                // search_jump uri兜底
                && !containsWhitelistedKeyword(intent.dataString)
    }

    /**
     * 判断Intent是否适合启用启动优化动画(场景3)
     * 优先级：
     * 1. Intent带supportScene3参数
     * 2. 快捷action、data URI、组件列表
     * 3. 黑名单(应用内跳转)
     * 4. 关键字白名单(动画开关打开时)
     * 5. 无action且无data的显式组件调用
     */
    fun shouldStartScene3(launchIntent: Intent?): Boolean {
        if (launchIntent == null)
            return false

        // This extra overrides every later rule, including the in-app blacklist.
        if (launchIntent.getBooleanExtra("supportScene3", false))
            return true

        // Shortcut matches compare the action, the full data string, or the short component form
        // such as com.tencent.mm/.ui.LauncherUI. Because the blacklist comes later, a match
        // returns true even for in-app classes.
        val componentName = launchIntent.component

        // 快捷键模式
        if (shortcutActions.contains(launchIntent.action) ||
            excludedDataUris.contains(launchIntent.dataString) ||
            shortcutComponents.contains(componentName?.flattenToShortString())) {
            return true
        }

        // 黑名单， 默认跳转事件
        val className = componentName?.className ?: ""
        // Prefix entries are matched with contains, so a class name holding
        // "com.vivo.mirafen.news" anywhere is blocked, not only one starting with it.
        if (!TextUtils.isEmpty(className)) {
            // Reached only with a non-empty class name, so an Intent with no component skips the
            // blacklist.
            if (blockedPackagePrefixes.any { className.contains(it) }) {
                return false
            }
        }

        // 关键字白名单：优先取线上配置，为空时用默认列表
        if (VivoTransitionSceneProxy.isAnimParamsReady() && VivoTransitionSceneProxy.isSupportLaunchOpt()) {
            // The keyword rule runs only when both proxy checks pass. A non-empty online list
            // replaces the defaults as a whole; it is not merged with them.
            var keywords: List<String>? = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.startScene3KeywordOnlineWhiteList
            if (keywords == null || keywords.isEmpty())
                keywords = scene3KeywordDefaults

            val componentShort = componentName?.flattenToShortString()
            // Each keyword is a substring test on the action, the data string and the short
            // component. For example, component com.vivo.weather/.WeatherMain matches the default
            // list whatever its action.
            val keywordFound = keywords.any { keyword ->
                (launchIntent.action?.contains(keyword) == true) ||
                        (launchIntent.dataString?.contains(keyword) == true) ||
                        (componentShort?.contains(keyword) == true)
            }
            // With no keyword match, control falls to the explicit-call rule. That rule needs no
            // action, empty data, and a class in neither boostActivities nor
            // permissionDialogActivities.
            if (keywordFound) {
                return true
            }
        }

        // action和data内容空表示显式调用组件
        return launchIntent.action == null &&
                TextUtils.isEmpty(launchIntent.dataString) &&
                !boostActivities.contains(componentName?.className) &&
                !permissionDialogActivities.contains(componentName?.className)
    }
}
