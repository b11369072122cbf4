/*
 * Shuts down the news and ads processes, but only while the keyguard is unlocked. News is only
 * disconnected when background news is supported and the kill is not forced, and is killed
 * otherwise. Ads is killed in either case.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.news.MiraFenNewsDataManager

private fun killNewsAndAdsProcess(forceKillNews: Boolean) {
    if (!MiraFenUtils.isKeyguardLocked(OriginMainViewManager.context)) {
        if (!forceKillNews && BaseUtils.isNewsBackgroundSupported(OriginMainViewManager.context)) {
            MiraFenNewsDataManager.getInstance().disconnectWithNewsService()
        } else {
            OriginMainViewManager.instance.killExtraProcess("com.vivo.mirafen:news")
        }
        OriginMainViewManager.instance.killExtraProcess("com.vivo.mirafen:ads")
    }
}
