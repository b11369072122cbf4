/*
 * Turns a JSON array of train entries, pushed in through onPenetration, into recommend cards of
 * schema "CHINARAILWAY": an entry whose id already has a card becomes an update, and any other
 * entry becomes an add. Each change is reported to the CardModelListener. A non-empty array first
 * removes the "ACCOUNT_BINDING" card with id "12306". The SDK is initialised when one package
 * changes and connected on lifecycle action 1 if it is offline.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model

import android.os.Looper
import news.cards.RecommandCardDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ChinaRailwayTrainBean
import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayDataManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import app.log.AppLog
import org.json.JSONArray
import org.json.JSONException

class ChinaRailwayCardModel(mListener: CardModelListener) : CardModelBase() {

    private var listener: CardModelListener = mListener

    override fun onPackageChanged(pkgName: String?) {
        // Only this exact package name starts SDK initialisation; any other name, including null,
        // is ignored.
        if(pkgName == "com.vivo.assistant") {
            ChinaRailwayDataManager.initSdk(BaseModuleApplication.getApplication(), "assistant_change")
        }
    }

    override fun loadData(schema: String?, action: Int) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun onDataReceived(data: String?) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun onLifeCycle(action: Int) {
        AppLog.debugLegacy(TAG, "notifyLifeCycle: action = $action")
        when (action) {
            // 1: moving into MiraFen
            1 -> {
                // Connects only while the manager reports offline, so repeated move-in events do
                // not reconnect a running SDK.
                if (!ChinaRailwayDataManager.isOnline()) {
                    ChinaRailwayDataManager.connectSdk()
                }
            }
        }
    }

    override fun onPenetration(data: String?) {
        AppLog.debugLegacy(TAG, "penetrationData: data = $data")

        // Null or empty input returns before the runnable is built, so nothing is deferred for a
        // frozen model either.
        if (data.isNullOrEmpty()) {
            AppLog.error(TAG, "penetration data error, data is null or empty")
            return
        }

        val runnable = Runnable {
            var trainArray: JSONArray
            // Malformed JSON aborts the whole runnable: no card is added or updated and the
            // binding card stays.
            try {
                trainArray = JSONArray(data)
            } catch (e: JSONException) {
                AppLog.error(TAG, "Invalid JSON data: $e")
                return@Runnable
            }

            // An empty array such as "[]" parses but changes nothing, including the binding card.
            if (trainArray.length() > 0) {
                notifyAccountBinding()
            }

            for (i in 0 until trainArray.length()) {
                val dataObject = trainArray.optJSONObject(i)

                val cardInfo: RecommandCardInfo = ChinaRailwayTrainBean("CHINARAILWAY", dataObject)

                val card = RecommandCardDataManager.getInstance().findCard("CHINARAILWAY", cardInfo.recommendCardId)
                if (card != null) {
                    AppLog.debugLegacy(TAG, "penetrationData, onUpdate cardId:${cardInfo.recommendCardId}")
                    listener?.updateCard(cardInfo)
                } else {
                    AppLog.debugLegacy(TAG, "penetrationData, onAdd cardId:${cardInfo.recommendCardId}")
                    // The listener hears addCard only when the manager reports that the card was
                    // actually added.
                    val hasAddCard = RecommandCardDataManager.getInstance().addCardIfAbsent(cardInfo)
                    if (hasAddCard) {
                        listener?.addCard(cardInfo)
                    }
                }
            }
        }

        // While frozen, the runnable is stored in pendingTask instead of running, and
        // runOnMainThread records whether this call came on the main thread.
        if (frozen) {
            pendingTask = runnable
            runOnMainThread = (Looper.getMainLooper() == Looper.myLooper())
        } else {
            runnable.run()
        }
    }

    private fun notifyAccountBinding() {
        // Only the listener is told to remove the binding card; this method does not change the
        // manager's card list.
        val card = RecommandCardDataManager.getInstance().findCard("ACCOUNT_BINDING", "12306")
        card?.let {
            listener?.removeCard(card)
        }
    }

    companion object {
        private const val TAG = "ChinaRailwayCardModel"
    }
}
