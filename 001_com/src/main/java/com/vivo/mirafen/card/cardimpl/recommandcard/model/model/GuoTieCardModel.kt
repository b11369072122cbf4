/*
 * Turns pushed JSON payloads into GUOTIE train cards, adding new ids and updating known ones
 * through the listener. On lifecycle action 1 it connects the SDK if it is not already connected,
 * and it re-initialises the SDK when the assistant package changes. onPenetration parses at once,
 * or while frozen stores the parse as pendingTask along with whether the call came on the main
 * thread; frozen, pendingTask and runOnMainThread belong to CardModelBase.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model

import android.app.Application
import android.os.Looper
import news.cards.RecommandCardDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard.GuoTieDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.GuoTieTrainBean
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import app.log.AppLog
import org.json.JSONArray

/**
 * 国铁卡片数据model
 */
class GuoTieCardModel(private val mDataChangeListener: CardModelListener) : CardModelBase() {

    companion object {
        private const val TAG = "GuoTieCardModel"
    }

    override fun loadData(schema: String?, action: Int) {
        TODO("Not yet implemented")
    }

    override fun onDataReceived(data: String?) {
        TODO("Not yet implemented")
    }

    override fun onLifeCycle(action: Int) {
        AppLog.debugLegacy(TAG, "notifyLifeCycle: action = $action")
        if (action == 1) {
            // Connects only when not already connected; any other action is ignored.
            if (!GuoTieDataManager.serviceConnected) {
                GuoTieDataManager.connectSdk()
            }
        }
    }

    override fun onPackageChanged(pkgName: String?) {
        // Only a change to that one package re-initialises the SDK with the application context.
        if (pkgName == "com.vivo.assistant") {
            val application: Application = BaseModuleApplication.getApplication()
            GuoTieDataManager.initSdk(application)
        }
    }

    override fun onPenetration(data: String?) {
        AppLog.debugLegacy(TAG, "penetrationData: data = $data")
        val task = Runnable { parsePenetrationData(data) }
        if (frozen) {
            // One field holds the task, so while frozen a later payload replaces an earlier
            // pending one.
            pendingTask = task
            runOnMainThread = Looper.getMainLooper() == Looper.myLooper()
        } else {
            task.run()
        }
    }

    private fun parsePenetrationData(data: String?) {
        // A null or malformed string throws here; the failure is logged and the payload dropped.
        val jsonArrays = try {
            JSONArray(data)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "penetrationData parse failed: ${e.message}")
            return
        }
        // Any non-empty payload first removes the ACCOUNT_BINDING "guotie" card, if it is held.
        if (jsonArrays.length() > 0) {
            loadGuoTieCard()
        }
        val size = jsonArrays.length()
        for (i in 0 until size) {
            // optJSONObject yields null for an entry that is not an object, and the bean is built
            // from that null as-is.
            val jsonObject = jsonArrays.optJSONObject(i)
            val cardInfo: RecommandCardInfo = GuoTieTrainBean("GUOTIE", jsonObject)
            val oldCardInfo = RecommandCardDataManager.getInstance().findCard(
                "GUOTIE", cardInfo.getRecommendCardId())
            // An id already held is updated; otherwise the card is added, and the listener is told
            // only if addCardIfAbsent reports a new insertion.
            if (oldCardInfo != null) {
                AppLog.debugLegacy(TAG, "penetrationData, onUpdate cardId:" + cardInfo.getRecommendCardId())
                mDataChangeListener.updateCard(cardInfo)
            } else {
                AppLog.debugLegacy(TAG, "penetrationData, onAdd cardId:" + cardInfo.getRecommendCardId())
                val recommandCardDataManager = RecommandCardDataManager.getInstance()
                if (recommandCardDataManager.addCardIfAbsent(cardInfo)) {
                    mDataChangeListener.addCard(cardInfo)
                }
            }
        }
    }

    private fun loadGuoTieCard() {
        val cardInfo = RecommandCardDataManager.getInstance().findCard(
            "ACCOUNT_BINDING", "guotie")
        if (cardInfo != null) {
            mDataChangeListener.removeCard(cardInfo)
        }
    }
}
