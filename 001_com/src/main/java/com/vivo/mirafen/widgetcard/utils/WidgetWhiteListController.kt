/*
 * Holds the package names of widget providers and passes them to an AppWidgetHost. baseWhiteList
 * is the fixed set, and allowedPackages is a list built from it once, with entries added or
 * removed according to device features. The two update functions send baseWhiteList to the host
 * through methods found by reflection, and WidgetWhiteListController gives callers both lists.
 */
package com.vivo.mirafen.widgetcard.utils

import android.appwidget.AppWidgetHost
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import copilot.CopilotHelper

/**
 * getBaseWhiteList returns this same mutable set, and both update functions send it, so a caller's
 * change to it reaches the next update. A name listed twice is stored once.
 */
val baseWhiteList: HashSet<String> = hashSetOf(
    "com.example.tjktest.widgetdemoapp",
    "com.vivo.widget.widgetsdk_inner_demo",
    "com.vivo.doubletimezoneclock",
    "com.vivo.widget.gallery",
    "com.vivo.widget.calendar",
    "com.vivo.widget.cleanspeed",
    "com.vivo.widget.timemanager",
    "com.vivo.musicwidgetmix",
    "com.vivo.timerwidget",
    "com.vivo.desktopstickers",
    "com.vivo.widgetweather",
    "com.vivo.devicepower",
    "com.vivo.widget.vhome",
    "com.vivo.widget.iot",
    "com.kaixinkan.ugc.video.atom",
    "com.vivo.puresearch",
    "com.vivo.browser.novel.widget",
    "com.vivo.wallet.appwidget",
    "com.vivo.ese.widget",
    "com.vivo.healthwidget",
    "com.vivo.familycare.widget",
    "com.xtc.originwidget",
    "cn.com.omronhealthcare.omronplus.vivo",
    "com.vivo.sosappwidget",
    "com.android.bbksoundrecorder",
    "com.vivo.countdownwidget",

    "com.vivo.healthcode",
    "com.vivo.video.widget",
    "com.sina.news.vivo.widget",
    "com.tongcheng.vivo",
    "com.bilibili.atomicwidget",
    "com.sina.weibo.vivocard",
    "com.chaozh.iReader.widget",
    "com.gtgj.widget",
    "cn.com.omronhealthcare.omronplus.vivo",
    "com.alipay.android.phone.vendor",
    "com.taobao.widgetvivo",
    "com.youku.widget.vivo",
    "com.tencent.qqlive.widget",
    "com.youdao.dict.widget.vivo",
    "com.tme.vivowidget",
    "cn.wps.widget_vivo",

    "com.baidu.BaiduMap.widget.commute",
    "com.baidu.BaiduMap.widget.yongche",
    "com.baidu.BaiduMap.widget.bus",
    "com.vivo.game.wzry",
    "com.vivo.game.card",
    "com.vivo.game.tgp",
    "com.evmerel.widget.common.sdk_widget_demo",
    "com.vivo.hybrid",
    "com.android.notes",
    "com.vivo.newsreader.originwidget",
    "com.vivo.widget.healthcare",
    "com.vivo.launchercopilot",
    "com.vivo.suggestion",
    "com.vivo.jalsaren",
    "com.vivo.ai.copilot",
    "com.vivo.game",
    "com.vivo.ai.copilot.shortcut.component",
    "com.vivo.effectengine"
)
/**
 * Built once, when the file is first loaded, and copied from baseWhiteList. Later changes to
 * baseWhiteList are not reflected here. The feature checks run at that moment and need
 * WidgetCardApplication.getInstance() to be ready already.
 */
val allowedPackages: List<String> = mutableListOf<String>().apply {
    // The list follows HashSet iteration order, not the order written above.
    addAll(baseWhiteList)

    if (RecommendWidgetManager.isSuggestWidgetSupported(WidgetCardApplication.getInstance())) {
        add("com.evmerel.launcher2")
    }

    //copilot
    if (!CopilotHelper.isCopilotSupported(WidgetCardApplication.getInstance())) {
        remove("com.vivo.launchercopilot")
    }

    // For example, below OS 15 and without copilot support, com.vivo.launchercopilot and
    // com.vivo.suggestion are both left out here but stay in baseWhiteList.
    if (!SystemPropertyUtil2.isOsAtLeast15()) {
        remove("com.vivo.suggestion")
    }
}


/**
 * 通过反射更新升级白名单
 */
fun updateCustomerUpgradeWhiteList(host: AppWidgetHost) {
    try {
        // getDeclaredMethod finds only a method declared on AppWidgetHost itself.
        // Boolean::class.java is the primitive boolean, so the method must take (Set, boolean).
        // Where the method is missing, the lookup throws and the error is only logged.
        val method = AppWidgetHost::class.java.getDeclaredMethod("onUpdateVivoWidgetCustomerUpgradeWhiteList",
            Set::class.java, Boolean::class.java)
        method.invoke(host, baseWhiteList, true)
    } catch (e: Exception) {
        AppLog.error("WidgetWhiteListController", "invoke onUpdateVivoWidgetCustomerUpgradeWhiteList method: $e")
    }
}

/**
 * 通过反射更新白名单
 */
fun updateCustomerWhiteList(host: AppWidgetHost){
    try {
        val method = AppWidgetHost::class.java.getDeclaredMethod("onUpdateVivoWidgetCustomerWhiteList",
                Set::class.java, Boolean::class.java)
        // Sends baseWhiteList, not allowedPackages, so the feature-based changes never reach the
        // host.
        method.invoke(host, baseWhiteList, true)
    } catch (e: Exception) {
        AppLog.error("WidgetWhiteListController", "invoke onUpdateVivoWidgetCustomerWhiteList error: $e")
    }
}

/**
 * The lists above as callers name them: WidgetWhiteListController.getBaseWhiteList() and
 * WidgetWhiteListController.getAllowedPackages().
 */
object WidgetWhiteListController {
    fun getBaseWhiteList(): HashSet<String> = baseWhiteList

    fun getAllowedPackages(): List<String> = allowedPackages
}
