/*
 * Reacts to "norsabex" state changes on EventBus2 by pruning the shared display list in
 * RecommandCardDataManager: the state going active removes plain FLIGHT cards, and going inactive
 * removes UME2 Norsabex2Info cards. Each subclass instance registers itself during construction,
 * so every instance receives every event and runs the same checks. The bind and switch handlers
 * each gate on login or Norsabex support and on the other of the two cp flags. The account handler
 * checks both flags before removing flight cards.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.umecard

import android.text.TextUtils
import app.event.AppletLabelState
import app.event.AppletNamedState
import app.event.AppletTitleState
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardManager
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.Norsabex2Info
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.util.NorsabexUtils
import eventbus.EventBus2
import news.cards.RecommandCardDataManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for managers that dismiss plain FLIGHT cards when Norsabex is enabled, and UME2 cards when
 * it is disabled. Each instance registers itself on EventBus2 at construction.
 */
abstract class UmeCardDataManager {

    /**
     * Runs during construction of every subclass instance; the isRegistered check stops the same
     * instance being registered twice.
     */
    init {
        registerToEventBus()
    }

    companion object {
        private const val TAG = "UmeCardDataManager"
    }

    private fun registerToEventBus() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    fun removeFlightCards() {
        AppLog.debugLegacy(TAG, "checkRemoveFlightCard")
        // Without the adapter nothing is dismissed; removeNorsabex2Cards has no such check.
        if (!JoviCardManager.hasAdapter()) {
            AppLog.debugLegacy(TAG, "checkRemoveFlightCard Jovi adapter not init")
            return
        }
        // The loop runs over the new list built by filter, not over displayCards itself, while
        // dismissCard removes entries.
        val cards = RecommandCardDataManager.getInstance().displayCards?.filter {
            TextUtils.equals(it.schema, "FLIGHT")
        }

        cards?.let {
            for (info in it) {
                // Assumes every entry with schema FLIGHT is a FlightRecommandCardInfo; the cast
                // throws for any other type.
                val flightCardInfo = info as FlightRecommandCardInfo

                // With V2 support a flight card is kept only if needShowSuperxOrHbFlight is true;
                // without it, only if needShowExistUme equals 1, so a value of 0 or 2 dismisses
                // it.
                if (NorsabexUtils.isNorsabexSupportedV2(AppContextProvider.getContext())) {
                    if (!flightCardInfo.needShowSuperxOrHbFlight) {
                        AppLog.debugLegacy(
                            TAG, "ume subscribe, new remove flight card: " +
                                    "${flightCardInfo.flightNo}"
                        )
                        RecommandCardDataManager.getInstance().dismissCard(info)
                    }
                } else if (flightCardInfo.needShowExistUme != 1) {
                    AppLog.debugLegacy(TAG, "ume subscribe, remove flight card: ${flightCardInfo.flightNo}")
                    RecommandCardDataManager.getInstance().dismissCard(info)
                }
            }
        }
    }

    fun removeNorsabex2Cards() {
        // Locks on the class object, so removals started from different instances do not
        // interleave.
        synchronized(UmeCardDataManager::class.java) {
            AppLog.debugLegacy(TAG, "checkRemoveFlightCard for norsabex2")
            val cards = RecommandCardDataManager.getInstance().displayCards?.filter {
                TextUtils.equals(it.schema, "UME2")
            }

            cards?.let {
                for (info in it) {
                    // Entries with schema UME2 that are not Norsabex2Info are left in place.
                    if (info is Norsabex2Info) {
                        RecommandCardDataManager.getInstance().dismissCard(info)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountBindStatusChange(cpIdStatusChanged: AppletLabelState) {
        AppLog.debugLegacy(
            TAG,
            "bind status change : cpId=${cpIdStatusChanged.label}, isBind=${cpIdStatusChanged.isEnabled}"
        )
        if (TextUtils.equals(cpIdStatusChanged.label, "norsabex") &&
            cpIdStatusChanged.isEnabled) {
            // Enabling needs login or Norsabex support plus the switch on; disabling needs Norsabex
            // support and the switch still on.
            if ((AccountManager.getInstance().isLogin() ||
                        NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())) &&
                CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")) {
                removeFlightCards()
                return
            }
        }
        // Example: label "norsabex" with isEnabled false, Norsabex supported and the switch on
        // dismisses UME2 cards; if either check fails nothing is removed. Other labels are
        // ignored.
        if (TextUtils.equals(cpIdStatusChanged.label, "norsabex") &&
            !cpIdStatusChanged.isEnabled) {
            if (NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext()) &&
                CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")) {
                removeNorsabex2Cards()
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdate(titleState: AppletTitleState) {
        AppLog.debugLegacy(TAG, "onAccountUpdate login status: ${titleState.isVisible}")
        // isVisible is treated as the login state here. This handler only ever removes flight
        // cards, never UME2 cards.
        if (titleState.isVisible || NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())) {
            val cpSwitchStatus =
                CpAccountBindManager.getInstance().getCpSwitchStatus("norsabex")
            val dalneNiaStatus =
                CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex")

            if (cpSwitchStatus && dalneNiaStatus) {
                removeFlightCards()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchCheckedChanged(subscribeStatusChanged: AppletNamedState) {
        AppLog.debugLegacy(
            TAG, "cp subscribe status change: cpId=${subscribeStatusChanged.name}, " +
                    "isSubscribe=${subscribeStatusChanged.isActive}"
        )
        if (TextUtils.equals(
                subscribeStatusChanged.name,
                "norsabex"
            ) && subscribeStatusChanged.isActive
        ) {
            // Mirrors the bind handler: here the event carries the switch state, and the other
            // flag comes from getDalneNiaStatus instead of getCpSwitchStatus.
            if ((AccountManager.getInstance().isLogin() ||
                        NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext())) &&
                CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex")) {
                removeFlightCards()
                return
            }
        }
        if (TextUtils.equals(
                subscribeStatusChanged.name,
                "norsabex"
            ) && !subscribeStatusChanged.isActive
        ) {
            // Turning the switch off removes UME2 cards only when Norsabex is supported and
            // getDalneNiaStatus is true; being logged in does not count on this path.
            if (NorsabexUtils.isNorsabexSupported(AppContextProvider.getContext()) &&
                CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex")) {
                removeNorsabex2Cards()
                return
            }
        }
    }
}
