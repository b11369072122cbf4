/*
 * Supplies the texts and show/remove decisions for an account binding guide card, based on the
 * state NorsabexUtils reports. The three text methods follow one pattern. The operator-supplied
 * text wins when the current state equals accountBindingInfo.opGuideType and the text is
 * non-empty; otherwise a localized default is picked for that state. isNeedShow combines the
 * stored bind status from CpAccountBindManager, existing card schemas in RecommandCardDataManager,
 * the operator time window and stored ignore or close times, and may write a reset back through
 * NorsabexUtils. isRemovable compares observed click, exposure and age counts against limits
 * carried in accountBindingInfo.
 */
package accountbind

import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AccountBindingInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelListener
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants.NorsabexState.STATE_NEED_INSTALL
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants.NorsabexState.STATE_NEED_SUBSCRIBE
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants.NorsabexState.STATE_NEED_UPDATE
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants.NorsabexState.STATE_READY
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.util.NorsabexUtils
import com.vivo.mirafen.widgetcard.R
import news.cards.RecommandCardDataManager

/**
 * CheckerRegistry creates and caches one instance of this class for the label "norsabex".
 */
class NorsabexAccountBindChecker : AccountBindingChecker() {

    override fun buttonText(
        opButtonContent: String?,
        accountBindingInfo: AccountBindingInfo
    ): String {
        // The state is read fresh on each call, so the text follows install, update or
        // authorization changes without any cached value.
        val norsabexState = NorsabexUtils.getNorsabexState()
        AppLog.info(
            TAG,
            "getButtonContent: norsabexState = $norsabexState, defaultButtonContent = $opButtonContent, accountBindingInfo.opGuideTyp = ${accountBindingInfo.opGuideType}"
        )

        // TextUtils.isEmpty returns true for null, so the !! below is only reached with a non-null
        // string. For example, with the state STATE_NEED_UPDATE and an opGuideType equal to it,
        // the operator text is returned; with a different opGuideType, the update button string is
        // returned.
        if (norsabexState == accountBindingInfo.opGuideType && !TextUtils.isEmpty(opButtonContent)) {
            return opButtonContent!!
        }

        // Any state without a branch here, including STATE_READY, yields an empty button text.
        return when (norsabexState) {
            STATE_NEED_INSTALL -> BaseModuleApplication.getApplication()
                .getString(R.string.norsabex_guide_card_btn_install)
            STATE_NEED_UPDATE -> BaseModuleApplication.getApplication()
                .getString(R.string.norsabex_guide_card_btn_update)
            STATE_NEED_SUBSCRIBE -> BaseModuleApplication.getApplication()
                .getString(R.string.norsabex_guide_card_btn_subscrib)
            STATE_NEED_AUTHORIZE -> BaseModuleApplication.getApplication()
                .getString(R.string.norsabex_permission_dialog_btn_authorize)
            else -> {
                ""
            }
        }
    }

    override fun introduce(opIntroduce: String?, accountBindingInfo: AccountBindingInfo): String {
        val norsabexState = NorsabexUtils.getNorsabexState()
        AppLog.debugLegacy(
            TAG,
            "getIntroduce: norsabexState = $norsabexState, opIntroduce = $opIntroduce, accountBindingInfo.opGuideType = ${accountBindingInfo.opGuideType}"
        )
        if (norsabexState == accountBindingInfo.opGuideType && !TextUtils.isEmpty(opIntroduce)) {
            return opIntroduce!!
        }
        // Unlike the button text, the subscribe state uses the hanglv introduction string, and
        // unmatched states give an empty string.
        return when (norsabexState) {
            STATE_NEED_INSTALL -> BaseModuleApplication.getApplication()
                .getString(R.string.norsabex_guide_card_install_introduce)
            STATE_NEED_UPDATE -> BaseModuleApplication.getApplication()
                .getString(R.string.norsabex_guide_card_update_introduce)
            STATE_NEED_SUBSCRIBE -> BaseModuleApplication.getApplication()
                .getString(R.string.hanglv_introduce_card_introduce)
            STATE_NEED_AUTHORIZE -> BaseModuleApplication.getApplication()
                .getString(R.string.norsabex_guide_card_authorized_introduce)
            else -> ""
            }
    }

    override fun subIntroduce(
        opSubIntroduce: String?,
        accountBindingInfo: AccountBindingInfo
    ): String {
        val norsabexState = NorsabexUtils.getNorsabexState()
        AppLog.debugLegacy(
            TAG,
            "getSubIntroduce: norsabexState = $norsabexState, defaultSubIntroduce = $opSubIntroduce, accountBindingInfo.opGuideType = ${accountBindingInfo.opGuideType}"
        )
        if (norsabexState == accountBindingInfo.opGuideType && !TextUtils.isEmpty(opSubIntroduce)) {
            return opSubIntroduce!!
        }

        // The install, update and authorize states share one flight-info string. STATE_READY falls
        // back to the operator text even when its guide type did not match, or to an empty string
        // if that text is null.
        return when (norsabexState) {
            STATE_NEED_INSTALL -> {
                BaseModuleApplication.getApplication()
                    .getString(R.string.norsabex_guide_card_subintroduce_get_latest_flight_info)
            }
            STATE_NEED_UPDATE -> {
                BaseModuleApplication.getApplication()
                    .getString(R.string.norsabex_guide_card_subintroduce_get_latest_flight_info)
            }
            STATE_NEED_SUBSCRIBE ->
                BaseModuleApplication.getApplication()
                    .getString(R.string.hanglv_introduce_card_subintroduce)
            STATE_NEED_AUTHORIZE -> {
                BaseModuleApplication.getApplication()
                    .getString(R.string.norsabex_guide_card_subintroduce_get_latest_flight_info)
            }
            STATE_READY -> {
                opSubIntroduce ?: ""
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 判断是否需要显示卡片
     */
    override fun isNeedShow(
        dataChangeListener: CardModelListener,
        accountBindingInfo: AccountBindingInfo
    ): Boolean {
        // These defaults matter when no bind status exists. isNeedShow stays true, and
        // firstTimeStamp stays 0, which skips the three-day expiry check further down.
        var isNeedShow = true
        var isHadHanglvCard = false
        var norsabexDisappearTimes = 0

        var firstTimeStamp = 0L //初次展示时间

        // Status is looked up under NORSABEX_TAG. A null result skips every bind-, ignore- and
        // window-based rule, leaving only the FLIGHT schema check able to hide the card.
        val cpAccountBindInfo =
            CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(NORSABEX_TAG)
        if (cpAccountBindInfo != null) {
            val norsabexAccountBindStatusInfo =
                CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(NORSABEX_TAG)
            norsabexDisappearTimes = norsabexAccountBindStatusInfo.disappearCount
            // An existing card with schema "UME2" takes priority over the bound and ignore checks
            // below.
            isHadHanglvCard =
                RecommandCardDataManager.getInstance()
                    .hasCardSchema("UME2")

            firstTimeStamp = norsabexAccountBindStatusInfo.firstTimeStamp
            //已存在该卡片则不展示
            if (isHadHanglvCard) {
                AppLog.debugLegacy(TAG, "isMainRegionNeedShowGuideCard: has norsabex card!!!")
                isNeedShow = false
            } else if (norsabexAccountBindStatusInfo.hadBinded) {
                //如果已经绑定则不展示
                AppLog.debugLegacy(TAG, "ume had Binded")
                isNeedShow = false
            } else {
                // canShow is computed step by step. A past disappearance sets it to false here,
                // but the ignore path can set it back to true when it resets the guide close
                // value.
                var canShow = true

                //判断卡片是否已经消失过
                if (norsabexDisappearTimes > 0) {
                    canShow = false
                    AppLog.debugLegacy(TAG, "hanglv bind card has disappear")
                }

                AppLog.info(
                    TAG,
                    "isMainRegionNeedShowGuideCard:  norsabexAccountBindStatusInfo.ignoreCount = ${norsabexAccountBindStatusInfo.ignoreCount}"
                )
                // A positive ignoreCount means the user dismissed the card. It can only show again
                // inside a server window with both bounds set, and at least 30 days after
                // ignoreTime.
                if (norsabexAccountBindStatusInfo.ignoreCount > 0) {
                    //用户已忽略过
                    //1. 判断服务端给定起始时间
                    if (accountBindingInfo.opStartTime > 0 && accountBindingInfo.opEndTime > 0) {
                        // Example: with ignoreTime 40 days ago and the current time inside
                        // [opStartTime, opEndTime], ignoreDiffTime is about 3,456,000,000 ms, more
                        // than 2,592,000,000 (30 days), so the card is shown. With ignoreTime 10
                        // days ago, it stays hidden.
                        val curTime = System.currentTimeMillis()
                        val ignoreDiffTime =
                            curTime - norsabexAccountBindStatusInfo.ignoreTime
                        if (curTime >= accountBindingInfo.opStartTime && curTime <= accountBindingInfo.opEndTime) {
                            //服务端给的是当前投放期数，在本期不再展示时间之内，如果当前时间减去本次不再展示时间，不足1个月，则不展示
                            if (ignoreDiffTime < 30 * 24 * 60 * 60 * 1000L) {
                                canShow = false
                                AppLog.debugLegacy(
                                    TAG,
                                    "isMainRegionNeedShowGuideCard:  norsabex in ignore period!!!"
                                )
                            } else {
                                // This repeats the outer window test with the same curTime, so
                                // inside this branch it holds.
                                if (accountBindingInfo.opStartTime <= curTime && curTime <= accountBindingInfo.opEndTime) {
                                    AppLog.debugLegacy(
                                        TAG,
                                        "isMainRegionNeedShowGuideCard:  norsabex is in option period!!!"
                                    )
                                    // Writes 0 as the guide close value through NorsabexUtils, so
                                    // the ignore is lifted before the card is allowed to show.
                                    NorsabexUtils.setNorsabexGuideClose(0, AppContextProvider.getContext())
                                    canShow = true
                                } else {
                                    AppLog.debugLegacy(
                                        TAG,
                                        "isMainRegionNeedShowGuideCard:  norsabex is not in option period!!!"
                                    )
                                    canShow = false
                                }
                            }
                        } else {
                            AppLog.info(
                                TAG,
                                "isMainRegionNeedShowGuideCard: did not in operate time"
                            )
                            canShow = false
                        }
                    } else {
                        AppLog.debugLegacy(
                            TAG,
                            "ume is ignore"
                        )
                        // Without a complete server window, an ignored card stays hidden no matter
                        // how old the ignore is.
                        canShow = false
                    }
                } else {
                    // No ignore count yet, so the manual close time stored by NorsabexUtils is used
                    // instead.
                    val ignoreTime = NorsabexUtils.getNorsabexCloseTime(AppContextProvider.getContext())
                    // Without an ignore count, the close time read from NorsabexUtils decides
                    // whether a reset is due. If both window bounds are not positive, no window
                    // rule applies and canShow keeps its value from the disappear check.
                    val ignoreTimeDiff = System.currentTimeMillis() - ignoreTime

                    AppLog.info(
                        TAG,
                        "isMainRegionNeedShowGuideCard: ignoreTime = $ignoreTime, ignoreTimeDiff = $ignoreTimeDiff"
                    )

                    if (accountBindingInfo.opStartTime > 0 && accountBindingInfo.opEndTime > 0) {
                        //2. 判断服务端给定起始时间
                        val curTime = System.currentTimeMillis()
                        AppLog.debugLegacy(
                            TAG,
                            "isMainRegionNeedShowGuideCard: == curTime = $curTime, " + " ${accountBindingInfo.opStartTime}")
                        //判断是否在服务器投放期数
                        if (curTime >= accountBindingInfo.opStartTime && curTime <= accountBindingInfo.opEndTime) {
                            //判断上次手动关闭时间是否过期
                            if (ignoreTime > 0 && ignoreTimeDiff > 30 * 24 * 60 * 60 * 1000L && ignoreTime < accountBindingInfo.opStartTime) {
                                //上次关闭时间已经过期（大于30天）且在本期投放之前，则需要重新打开
                                AppLog.debugLegacy(
                                    TAG, "isMainRegionNeedShowGuideCard: 2 reset norsabexGuide"
                                )
                                // The reset needs all three conditions. Example: closed 45 days
                                // ago, with a campaign that started 10 days ago, qualifies.
                                // canShow is not changed here, so a past disappearance still hides
                                // the card.
                                NorsabexUtils.setNorsabexGuideClose(0, AppContextProvider.getContext())
                            }

                        } else {
                            AppLog.debugLegacy(
                                TAG,
                                "isMainRegionNeedShowGuideCard: did not in operate time"
                            )
                            canShow = false
                        }
                    }
                }
                // isNeedShow takes canShow only in the branch where there is no UME2 card and no
                // binding.
                isNeedShow = canShow
            }
        }

        // Runs after the status logic and regardless of it, so an existing FLIGHT card always
        // hides the guide card.
        if (RecommandCardDataManager.getInstance().hasCardSchema("FLIGHT")) {
            AppLog.debugLegacy(TAG, "isMainRegionNeedShowGuideCard: has flight card!!!")
            isNeedShow = false
        }

        //卡片首次展示超过3天且未消失过，则不展示
        if (firstTimeStamp != 0L && System.currentTimeMillis() - firstTimeStamp > expireDuration && norsabexDisappearTimes == 0) {
            // expireDuration is three days. A card that has already disappeared once is exempt,
            // and a zero firstTimeStamp means the check never applies.
            AppLog.debugLegacy(TAG, "hanglv card show 3 days, return")
            isNeedShow = false
        }

        AppLog.info(TAG, "isMainRegionNeedShowGuideCard: isNeedShow = $isNeedShow")
        return isNeedShow
    }

    override fun isRemovable(
        clickTime: Int,
        exposeTime: Int,
        createTime: Long,
        accountBindingInfo: AccountBindingInfo
    ): Boolean {
        AppLog.info(
            TAG,
            "removeCardByClickOrExposeTime: clickTime = $clickTime, exposeTime = $exposeTime," +
                    " createTime = $createTime, " +
                    " info-clickTimes = ${accountBindingInfo.clickTimes}, info-exposeTimes = ${accountBindingInfo.exposeTimes}, info-exposeDays = ${accountBindingInfo.exposeDays}, "
        )
        // A limit of 0 or less can never match the range 1..clickTime, so it disables this rule.
        // Example: a clickTimes limit of 3 removes the card once clickTime reaches 3; a clickTime
        // of 2 keeps it.
        if (accountBindingInfo.clickTimes in 1..clickTime) {
            AppLog.debugLegacy(TAG, "removeCardByClickOrExposeTime: up to the clicktimes remove!!!")
            return true
        }

        // The same rule as for clicks: exposeTimes is the limit, and exposeTime is the observed
        // count.
        if (accountBindingInfo.exposeTimes in 1..exposeTime) {
            AppLog.debugLegacy(TAG, "removeCardByClickOrExposeTime: up to the expose times remove!!!")
            return true
        }

        // Integer division truncates to whole days since creation, so 2.9 days gives 2. The day
        // length of 86,400,000 fits in an Int.
        val diffTime = (System.currentTimeMillis() - createTime) / (1000 * 60 * 60 * 24)
        AppLog.info(TAG, "removeCardByClickOrExposeTime: =========================diffTime = $diffTime")
        // Example: an exposeDays limit of 3 and a card created 3.5 days ago give diffTime 3, which
        // lies in 1..3, so the card is removable.
        if (accountBindingInfo.exposeDays in 1..diffTime) {
            AppLog.debugLegacy(TAG, "removeCardByClickOrExposeTime: up to the expose days remove!!!")
            return true
        }
        // The card stays only when none of the three limits is positive and reached.
        return false
    }

    companion object {
        private const val TAG = "UmtripAccountBindChecker"
        /**
         * Key for the bind status store, matching the registry label "norsabex".
         */
        private const val NORSABEX_TAG = "norsabex"
    }

}
