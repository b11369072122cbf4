/*
 * Feeds flight cards from the SDK into the recommend card list and the listener. The model
 * connects on construction when the device supports the SDK. On lifecycle action 1 it refreshes
 * the UI or reconnects. Penetration payloads pass a status gate and a "norsabex" switch gate, then
 * the account-binding guide card is dropped. Each array element is then applied as an add, update
 * or remove by its action string. When the model is frozen, the work is stored in pendingTask
 * instead of running.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model

import android.os.Looper
import android.text.TextUtils
import news.cards.RecommandCardDataManager
import news.cards.UmeCardDataManager
import com.norsabex.flightsdk.init.NorsabexSdk
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.Norsabex2Info
import com.vivo.mirafen.card.cardimpl.recommandcard.umecard.Norsabex2DataManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.util.NorsabexUtils
import app.log.AppLog
import org.json.JSONArray

/**
 * Card model fed by the Norsabex SDK through onPenetration; loadData, onDataReceived and
 * onApplicationChanged throw, so callers must not use them for this card.
 */
class Norsabex2CardModel(
    private val listener: CardModelListener
) : CardModelBase() {

    init {
        AppLog.debugLegacy(TAG, "UmeCardModel")
        // The same listener is registered with UmeCardDataManager, so changes from that manager
        // and from this model reach one listener.
        listener?.apply {
            UmeCardDataManager.getInstance().setCardDataChangeListener(this)
        }
        // On devices without SDK support, neither this connect nor the lifecycle refresh or
        // connect is ever called.
        if (NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())) {
            NorsabexSdk.connect()
        }
    }

    override fun onPackageChanged(pkgName: String?) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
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
                if (NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())) {
                    // A connected service only gets a UI refresh; otherwise a new connection is
                    // started.
                    if (Norsabex2DataManager.serviceConnected) {
                        NorsabexSdk.refreshUI()
                    } else {
                        NorsabexSdk.connect()
                    }
                }
            }

            else -> {}
        }
    }

    override fun onPenetration(data: String?) {
        AppLog.debugLegacy(TAG, "penetrationData: data = $data")
        // The status and switch are read when the runnable runs, not when onPenetration is called,
        // so a deferred task checks the values at run time.
        val runnable = Runnable {
            // status 2 or 3: Jovi authorization missing
            if (RecommandCardDataManager.getInstance().joviStatus == 2 ||
                RecommandCardDataManager.getInstance().joviStatus == 3
            ) {
                AppLog.debugLegacy(TAG, "penetrationData: jovi dit not got authorization")
                return@Runnable
            }
            if (!CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")) {
                AppLog.debugLegacy(
                    TAG,
                    "penetrationData hanglv card switch close"
                )
                return@Runnable
            }

            // A null payload passes both gates and does nothing; an empty string reaches JSONArray
            // and fails inside the try.
            data?.let {
                try {
                    val recDataMgr = RecommandCardDataManager.getInstance()

                    val bindingCardInfo =
                        recDataMgr.findCard("ACCOUNT_BINDING", "norsabex")
                    // Real flight data replaces the "norsabex" account-binding guide card, in both
                    // the list and the listener.
                    if (bindingCardInfo != null) {
                        recDataMgr.removeFromCardList(bindingCardInfo)
                        listener.removeCard(bindingCardInfo)
                        AppLog.debugLegacy(
                            TAG,
                            "penetrationData: has norsabex2 card, remove norsabex guide card"
                        )
                    }

                    // The guide card is removed before parsing, so a malformed payload still
                    // removes it before the exception is caught.
                    val umeInfos = JSONArray(it)
                    val count = umeInfos.length()

                    for (i in 0 until count) {
                        //一个元素即为一张卡的数据
                        val dataObject = umeInfos.optJSONObject(i)
                        val umeInfo = Norsabex2Info("UME2", dataObject)
                        AppLog.debugLegacy(
                            TAG,
                            "penetrationData: ===== action = ${umeInfo.action}, cardInfo = $umeInfo"
                        )
                        // Add goes through addCardIfAbsent before the listener is told. Update and
                        // remove go only to the listener, and any other action string is skipped.
                        when {
                            TextUtils.equals(umeInfo.action, "norsabex_add") -> {
                                if (recDataMgr.addCardIfAbsent(umeInfo)) {
                                    listener.addCard(umeInfo)
                                }
                            }

                            TextUtils.equals(umeInfo.action, "norsabex_update") -> {
                                listener.updateCard(umeInfo)
                            }

                            TextUtils.equals(umeInfo.action, "norsabex_remove") -> {
                                listener.removeCard(umeInfo)
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLog.info(TAG, "penetrationData: e = $e")
                }
            }
        }

        // While frozen, the runnable is stored in pendingTask, and runOnMainThread records whether
        // this call came on the main thread.
        if (frozen) {
            pendingTask = runnable
            runOnMainThread = (Looper.getMainLooper() == Looper.myLooper())
            return
        }

        runnable.run()
    }

    companion object {
        private const val TAG = "Umetrip2CardModel"
    }
}
