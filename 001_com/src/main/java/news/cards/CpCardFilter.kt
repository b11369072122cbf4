/*
 * Removes recommendation cards whose content source is unbound or switched off, based on status
 * records from CpAccountBindManager. filterByCpStatus walks the list, asks shouldRemoveCard about
 * each card and removes the flagged ones afterwards. shouldRemoveCard branches on the card's
 * concrete type, looks up a status by key, and keeps the card when no status exists. For train
 * cards with cardSource 1 it may instead reset cardSource to 0, so checking a card can modify it.
 */
package news.cards

import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AntForestInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.HotelCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviHybridInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.UmeInfo
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo

/**
 * 按 CP 账号绑定状态过滤推荐卡片的工具类。
 */
object CpCardFilter {
    /**
     * 从列表中移除按 CP 绑定状态不应显示的卡片。
     */
    fun filterByCpStatus(data: ArrayList<RecommandCardInfo>) {
        AppLog.debugLegacy("jovicard_CpCardFilter", "filter info by cp status")
        if (data.isEmpty()) {
            AppLog.debugLegacy("jovicard_CpCardFilter", "data is null or empty")
            return
        }
        // Matches are collected first and removed in a second pass, because removing from an
        // ArrayList while iterating it with for-in throws ConcurrentModificationException.
        val removeList = ArrayList<RecommandCardInfo>()
        for (info in data) {
            if (shouldRemoveCard(info)) {
                AppLog.debugLegacy("jovicard_CpCardFilter",
                        "add info: schema=" + info.schema + " cardId=" + info.recommendCardId + " into removelist")
                removeList.add(info)
            }
        }
        if (removeList.isEmpty()) {
            AppLog.debugLegacy("jovicard_CpCardFilter", "info need remove list is null or empty")
            return
        }
        for (info in removeList) {
            // remove(Object) drops the first element equal to info, so each collected entry
            // removes one occurrence.
            data.remove(info)
        }
    }

    /**
     * Returns true to drop the card. A missing status record yields false, so cards are kept when
     * status is unknown. Types not matched by any branch are kept too.
     */
    fun shouldRemoveCard(recommandCardInfo: RecommandCardInfo): Boolean {
        AppLog.debugLegacy("jovicard_CpCardFilter", "recommendInfo: " + recommandCardInfo.schema
                + ", " + recommandCardInfo.recommendCardId)
        // Read once per card; it decides which train rule applies below.
        val isFirstUpgradeToDalneNia = CpAccountBindManager.getInstance().isFirstUpgradeToDalneNia
        AppLog.debugLegacy("jovicard_CpCardFilter", "isFirstUpgradeToDalneNia: " + isFirstUpgradeToDalneNia)
        val tongChengStatus: CpAccountBindStatusInfo?
        if (recommandCardInfo.isTrainInfo() && recommandCardInfo is TrainRecommandCardInfo) {
            // Only train cards with cardSource 1 are checked; trains from any other source are
            // kept.
            val trainRecommandCardInfo = recommandCardInfo as TrainRecommandCardInfo
            // 同程来源的列车数据
            if (trainRecommandCardInfo.cardSource == 1) {
                tongChengStatus = CpAccountBindManager.getInstance()
                        .getCpAccountBindStatusInfo("tongcheng")
                if (tongChengStatus == null) {
                    AppLog.error("jovicard_CpCardFilter", "tongcheng status info is null")
                    return false
                }
                AppLog.debugLegacy("jovicard_CpCardFilter", "tongChengStatus: isBind=" + tongChengStatus.isBind
                        + ", switch=" + tongChengStatus.switch)
                // Without the first-upgrade flag: an unbound account removes the card. Bound with
                // the switch off rewrites cardSource to 0 and keeps the card. Bound with the
                // switch on keeps it unchanged.
                if (!isFirstUpgradeToDalneNia) {
                    if (!tongChengStatus.isBind) {
                        // 未绑定时删除同程数据
                        return true
                    } else if (tongChengStatus.isBind && !tongChengStatus.switch) {
                        // 已绑定但开关关闭时，改为默认来源
                        trainRecommandCardInfo.cardSource = 0
                        return false
                    }
                } else {
                    // With the flag set, binding is ignored. Switch off rewrites the source to 0,
                    // and switch on keeps the card as it is.
                    if (!tongChengStatus.switch) {
                        trainRecommandCardInfo.cardSource = 0
                        return false
                    }
                }
            }
            return false
        } else if (recommandCardInfo is AntForestInfo) {
            // Ant forest cards are removed exactly when their status switch is off.
            val antForestStatus = CpAccountBindManager.getInstance()
                    .getCpAccountBindStatusInfo("ant_forest")
            if (antForestStatus == null) {
                AppLog.error("jovicard_CpCardFilter", "antforest info is null")
                return false
            }
            // 开关关闭时删除该数据
            return !antForestStatus.switch
        } else if (recommandCardInfo is JoviHybridInfo) {
            // Hybrid cards reuse the tongcheng status and are removed when its switch is off.
            tongChengStatus = CpAccountBindManager.getInstance()
                    .getCpAccountBindStatusInfo("tongcheng")
            if (tongChengStatus == null) {
                AppLog.error("jovicard_CpCardFilter", "tongcheng status info is null")
                return false
            }
            return !tongChengStatus.switch

        } else if (recommandCardInfo is UmeInfo) {
            // Ume cards use the "norsabex" status key rather than tongcheng, with the same switch
            // rule.
            val hangLvStatus = CpAccountBindManager.getInstance()
                    .getCpAccountBindStatusInfo("norsabex")
            if (hangLvStatus == null) {
                AppLog.error("jovicard_CpCardFilter", "hanglv status info is null")
                return false
            }
            return !hangLvStatus.switch
        } else if (recommandCardInfo is HotelCardInfo) {
            val hotelStatus = CpAccountBindManager.getInstance()
                    .getCpAccountBindStatusInfo("tongcheng")
            // Hotel cards are filtered only when isTongChengNetHotelOrder returns true. Other
            // hotel cards, and all hotel cards when the status is missing, are kept.
            if (hotelStatus == null || !(recommandCardInfo as HotelCardInfo).isTongChengNetHotelOrder()) {
                AppLog.error("jovicard_CpCardFilter", "tongcheng status info is null or msg tong cheng hotel order")
                return false
            }
            return !hotelStatus.switch
        } else {
            AppLog.debugLegacy("jovicard_CpCardFilter", "other type info")
            return false
        }
    }
}
