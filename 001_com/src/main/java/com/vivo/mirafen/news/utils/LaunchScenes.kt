/*
 * Decides from a launch intent whether launch scene 2 or scene 3 may be set. Scene 2 is allowed
 * unless the intent's target class, package, action or data string hits a block list. Scene 3 is
 * allowed by an explicit extra, a listed action or an exact listed data string. Failing those, it
 * needs a bare intent with no action and no data whose target class is on neither class block
 * list. Both checks share the file-level lists.
 */
package com.vivo.mirafen.news.utils

import android.content.Intent
import android.text.TextUtils

private val targetClassNameBlackList = listOf(
    "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailBoostActivity"
)

private val targetClassNameBlackList3 = listOf(
    "com.vivo.mirafen.ui.TransparentPermissionDialogActivity"
)

private val targetPkgBlackList = listOf(
    "com.vivo.globalsearch",
    "com.evmerel.launcher2",
)

private val targetActionBlackList = listOf(
    "com.evmerel.launcher2.action.GLOBAL_WIDGET",
    "vivo.intent.action.NFC_BUS_SWINGSPLASH",
)

/**
 * Matches by substring, so any data string that contains a listed entry counts; null or empty
 * never matches.
 */
private fun isDataStringInBlackList(dataString: String?): Boolean {
    val dataStringBlackList = listOf("com.vivo.globalsearch", "alipays")
    return !dataString.isNullOrEmpty() && dataStringBlackList.any { dataString.contains(it) }
}

/**
 * A null class name, package or action is in no list, so that part of the check passes.
 */
fun isSupportSetLaunchScene2(intent: Intent): Boolean {
    return !targetClassNameBlackList.contains(intent.component?.className)
            && !targetPkgBlackList.contains(intent.`package`)
            && !targetActionBlackList.contains(intent.action)
            && !isDataStringInBlackList(intent.dataString)
}

private val scene3ActionWhiteList = listOf(
    "com.tencent.mm.action.BIZSHORTCUT",
    "com.tencent.mm.ui.ShortCutDispatchAction",
    "com.vivo.gallery.ACTION_VIEW",
    "vivo.intent.action.NFC_BUS_SWINGSPLASH",
)
/**
 * Compared by exact equality with the whole data string, so any extra or reordered query parameter
 * misses.
 */
private val scene3DpWhiteList = listOf(
    "xhsdiscover://search/result?open_url=vivoDirect",
    "upwallet://rn/rnhtmlridingcode",
    "upwallet://pay",
    "content://com.android.calendar/time",
    "garvemex://com.vivo.garvemex.settings/joviincar?from=6",
    "vivobrowserpendant://com.vivo.browser/pendant/search?source=com.vivo.mirafen",
    "upnp://upnpserver.vivo.com/openjump?source_from=com.vivo.globalsearch",
    "agent://translate?which_tab=0",
    "vhome://www.vivo.com/main?tab=0",
    "snssdk1128://studio/create/?gd_label=click_schema_vivo_jovi_shortcut",
)

fun isSupportSetLaunchScene3(launchIntent: Intent?): Boolean {
    if (launchIntent == null) {
        return false
    }
    // This extra wins over every later rule, including both class block lists.
    if (launchIntent.getBooleanExtra("supportScene3", false)) {
        return true
    }

    if (scene3ActionWhiteList.contains(launchIntent.action)
        || scene3DpWhiteList.contains(launchIntent.dataString)
    ) {
        return true
    }

    return launchIntent.action == null
            && TextUtils.isEmpty(launchIntent.dataString)
            && !targetClassNameBlackList.contains(launchIntent.component?.className)
            && !targetClassNameBlackList3.contains(launchIntent.component?.className)
}
