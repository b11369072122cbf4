/*
 * Holds per-cpId counters and flags and turns them into show or hide decisions for subscribe and
 * authorization cards, tips and guides, plus an install prompt. The subscribe group needs switch
 * off and no subscription. The auth card and guide need switch on and no current or past binding.
 * Every decision also needs enable.
 */
package com.vivo.mirafen.news.model.cpaccountbind

import android.content.Context

import com.vivo.mirafen.basemodules.util.AppUtils2

class CpAccountBindStatusInfo(var cpId: String) {
    var firstTimeStamp: Long = 0
    var ignoreCount = 0
    var ignoreTime: Long = 0
    var disappearCount = 0
    var hadBinded = false
    var isBind = false
    var switch = true
    var loseInterestCount = 0
    var clickSubCount = 0
    var clickAuthCount = 0
    var exposedSubCount = 0
    var exposedAuthCount = 0
    var hasSub = false
    var ignoreSubCount = 0
    var enable = true
    /**
     * Example: switch false, hasSub false, clickSubCount 2, exposedSubCount 7, ignoreSubCount 0
     * and enable true gives true. An eighth exposure or a single ignore turns it false.
     */
    fun getSubCardCanShow(): Boolean {
        return if (switch || hasSub)
            false
        else
            clickSubCount < 3 && exposedSubCount < 8 && ignoreSubCount < 1 && enable
    }

    fun getSubTipsCanShow(): Boolean {
        return if (switch || hasSub) false else enable
    }

    fun getTongChengSubscribeGuideCanShow(): Boolean {
        return if (switch || hasSub) false else enable
    }

    fun getAuthCardCanShow(): Boolean {
        return if (!switch || isBind || hadBinded)
            false
        else
            clickAuthCount < 3 && exposedAuthCount < 8 && ignoreCount < 1 && enable
    }

    /**
     * Unlike the auth card and guide, this ignores switch: only binding state and enable matter.
     */
    fun getAuthTipsCanShow(): Boolean {
        return if (isBind || hadBinded) false else enable
    }

    fun getTongChengAuthGuideCanShow(): Boolean {
        return if (!switch || isBind || hadBinded) false else enable
    }

    /**
     * True only when bound but the package is not installed. It calls AppUtils2 on every
     * evaluation.
     */
    fun getInstallCanShow(context: Context, packageName: String): Boolean {
        val isInstall = AppUtils2.isAppInstalled(context, packageName)
        return !isInstall && isBind && enable
    }

    override fun toString(): String {
        return "CpAccountBindStatusInfo(cpId='$cpId', firstTimeStamp=$firstTimeStamp, ignoreCount=$ignoreCount, " +
                "ignoreTime=$ignoreTime, disappearCount=$disappearCount, hadBinded=$hadBinded, isBind=$isBind, " +
                "switch=$switch, loseInterestCount=$loseInterestCount)clickSubCount=$clickSubCount " +
                "clickAuthCount:$clickAuthCount exposedSubCount:$exposedSubCount exposedAuthCount:$exposedAuthCount " +
                "hasSub:$hasSub ignoreSubCount:$ignoreSubCount enable:$enable\n " +
                "getSubCardCanShow:${getSubCardCanShow()} " +
                " getSubTipsCanShow:${getSubTipsCanShow()} " +
                " getAuthCardCanShow:${getAuthCardCanShow()} " +
                " getAuthTipsCanShow:${getAuthTipsCanShow()}"
    }
}
