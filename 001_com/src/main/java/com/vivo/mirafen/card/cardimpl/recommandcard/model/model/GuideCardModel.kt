/*
 * Decides when to add or remove three guide cards in the recommendation list: a parking-widget
 * guide, a dynamic parking-widget guide and an upgrade guide. A lifecycle call with action 1
 * starts the checks. On OS 14 and later, the first such call looks up the widget service on a
 * worker thread and caches whether the parking widget is enabled. Back on the main thread it then
 * scans the added widgets before deciding on the static guide. EventBus events, delivered on the
 * main thread, refresh the upgrade guide and add or remove the dynamic guide. Every insertion goes
 * through RecommandCardDataManager.addCardIfAbsent, and only a true result reaches the listener,
 * so a card already present is not announced twice. Display counts and timestamps persist in the
 * "mirafen_setting_prefs" preferences.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model

import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import news.cards.RecommandCardDataManager
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAdviceUpgradeGuideInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingWidgetDynamicGuideInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingWidgetGuideInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService
import events.AssistantSwitchChangedEvent
import events.ParkingDynamicGuideCardAddEvent
import events.ParkingDynamicGuideCardRemoveEvent
import eventbus.EventBus2
import kotlin.math.abs
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.threading.HeavyWorkerThread

/**
 * 推荐卡片挂件引导卡片数据model
 */
class GuideCardModel(private val listener: CardModelListener) : CardModelBase() {

    /**
     * Set once the widget-service lookup has been queued, so the lookup runs at most once per
     * instance. It is never reset, so a failed lookup is not retried.
     */
    private var lifeCycleRegistered = false

    /**
     * Created lazily in notifyUpgradeGuideCard and reused afterwards, so the same object is both
     * added and dismissed.
     */
    private var upgradeGuideInfo: JoviAdviceUpgradeGuideInfo? = null
    /**
     * -1 means the first-show time has not yet been read from preferences; after the first read it
     * caches that value.
     */
    private var firstShowTimeStamp: Long = -1L
    private var mWidgetCardService: IWidgetCardModuleService? = null
    /**
     * Written on the worker thread in onLifeCycle and read on the main thread. It stays false
     * until the service lookup succeeds, which keeps the static guide off and blocks the dynamic
     * guide.
     */
    private var parkingWidgetEnabled = false

    init {
        AppLog.debugLegacy("GuideCardModel", "GuideCardModel registerEventBus")
        // Registration in the constructor lets the @Subscribe handlers below receive events as
        // soon as the model exists.
        EventBus2.getDefault().register(this)
    }

    override fun onPenetration(data: String?) {

    }

    override fun onDataReceived(data: String?) {
    }

    override fun loadData(schema: String?, action: Int) {
    }

    /**
     * Only action 1 does anything. Example: the first action-1 call on OS 14 queues the lookup and
     * sets the flag; a second action-1 call skips the lookup but still refreshes the upgrade guide
     * when isQualifiedWidget holds.
     */
    override fun onLifeCycle(action: Int) {
        AppLog.debugLegacy("GuideCardModel", "notifyLifeCycle ")
        if (SystemPropertyUtil2.isOsAtLeast14() && !lifeCycleRegistered) {
            if (action == 1) {
                HeavyWorkerThread.getInstance().execute(object : Runnable {
                    override fun run() {
                        try {
                            val initializable = ServiceManager2.getInstance().findService("widgetService")
                            // The cast throws if the service is absent or of another type. The
                            // catch below logs the error and parkingWidgetEnabled keeps its old
                            // value.
                            mWidgetCardService = initializable as IWidgetCardModuleService
                            parkingWidgetEnabled = mWidgetCardService!!.isWidgetEnable(AppContextProvider.getContext(), ComponentName("com.vivo.assistant", "com.vivo.assistant.park.widget.ParkingWidget"))
                            AppLog.debugLegacy("GuideCardModel", "mIsParkingWidgetEnabled : $parkingWidgetEnabled")
                            // Hands the result back so the guide check and its preference read
                            // start on the main thread.
                            mainHandler.post {
                                addParkingWidgetGuideCard()
                            }
                        } catch (e: Exception) {
                            AppLog.error("GuideCardModel", "notifyLifeCycle exception : ${e.message}")
                        }
                    }

                })
                // Set on the calling thread right after queuing, before the worker has run and
                // whatever its outcome.
                lifeCycleRegistered = true
            }
        }
        // This refresh does not depend on the OS 14 branch and runs on every action-1 call.
        if (action == 1 && SystemPropertyUtil2.isQualifiedWidget()) {
            notifyUpgradeGuideCard()
        }
    }

    override fun onPackageChanged(pkgName: String?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssistantSwitchChanged(message: AssistantSwitchChangedEvent?) {
        AppLog.debugLegacy("GuideCardModel", "onAssistantSwitchChanged")
        // Any assistant switch change re-evaluates the upgrade guide, which may dismiss it.
        notifyUpgradeGuideCard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParkingDynamicGuideCardAdd(message: ParkingDynamicGuideCardAddEvent?) {
        AppLog.debugLegacy("GuideCardModel", "onParkingDynamicGuideCardAdd")
        // addParkingDynamicGuideCard also requires the cached parkingWidgetEnabled, so events that
        // arrive before the lifecycle lookup completes add nothing.
        addParkingDynamicGuideCard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParkingDynamicGuideCardRemove(message: ParkingDynamicGuideCardRemoveEvent?) {
        AppLog.debugLegacy("GuideCardModel", "onParkingDynamicGuideCardRemove")
        try {
            // The nullable cast means only a card currently held under that id is dismissed. A
            // card of another type under that id makes the cast throw, and the catch logs it.
            val dynamicGuideCardInfo = RecommandCardDataManager.getInstance().findCard(
                "PARKING_WIDGET_DYNAMIC_GUIDE",
                "parking_widget_dynamic_guide_card") as ParkingWidgetDynamicGuideInfo?
            if (dynamicGuideCardInfo != null) {
                val recommandCardDataManager = RecommandCardDataManager.getInstance()
                recommandCardDataManager.dismissCard(dynamicGuideCardInfo)
            }
        } catch (e: Exception) {
            AppLog.error("GuideCardModel", "onParkingDynamicGuideCardRemove exception : ${e.message}")
        }
    }

    /**
     * Reads the appearance count on the calling thread, scans the added widgets on a worker
     * thread, then posts the three results to the main thread.
     */
    private fun addParkingWidgetGuideCard() {
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            if (!parkingWidgetEnabled) {
                AppLog.debugLegacy("GuideCardModel", "addParkingWidgetGuideCard , parking widget disable")
                return
            } else {
                val parkingWidgetGuideAppearAccount = SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "parking_widget_guide_card_appear_count")
                HeavyWorkerThread.getInstance().execute(object : Runnable {
                    override fun run() {
                        val list = MirafenWidgetManager.getAddedWidgetInfoList()
                        var parkingWidgetAdded = false
                        var appRecommendWidgetAdded = false
                        // Stack widgets hold nested widgets, so both a stack's children and plain
                        // widgets are compared with the two component strings. Once either flag is
                        // set it stays true for the rest of the scan.
                        for (widgetInfo in list) {
                            if (widgetInfo.isStackWidget) {
                                val widgetCardInfos = widgetInfo.widgetList
                                for (widgetCardInfo in widgetCardInfos!!) {
                                    if (TextUtils.equals(widgetCardInfo.componentNameStr, "com.vivo.assistant/com.vivo.assistant.park.widget.ParkingWidget")) {
                                        parkingWidgetAdded = true
                                    }
                                    if (TextUtils.equals(widgetCardInfo.componentNameStr, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")) {
                                        appRecommendWidgetAdded = true
                                    }
                                }
                            } else {
                                if (TextUtils.equals(widgetInfo.componentNameStr, "com.vivo.assistant/com.vivo.assistant.park.widget.ParkingWidget")) {
                                    parkingWidgetAdded = true
                                }
                                if (TextUtils.equals(widgetInfo.componentNameStr, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")) {
                                    appRecommendWidgetAdded = true
                                }
                            }
                        }
                        AppLog.debugLegacy("GuideCardModel", "guideCardAppearAccount : $parkingWidgetGuideAppearAccount, parkingWidgetAdded : $parkingWidgetAdded, appRecommendWidgetAdded : $appRecommendWidgetAdded")
                        // Posting to the main looper keeps showParkingWidgetGuide and the listener
                        // call on the main thread.
                        Handler(Looper.getMainLooper()).post {
                            showParkingWidgetGuide(parkingWidgetGuideAppearAccount, parkingWidgetAdded, appRecommendWidgetAdded)
                        }
                    }

                })
            }
        }
    }

    /**
     * Returns early on OS 15 and later; the caller already requires OS 14, so this path is only
     * reached on OS 14.
     */
    private fun showParkingWidgetGuide(guideCardAppearAccount: Int, parkingWidgetAdded: Boolean, appRecommendWidgetAdded: Boolean) {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            return
        }
        val isNewUser = SharedPreferenceUtils.isNewUser()
        AppLog.debugLegacy("GuideCardModel", "addParkingWidgetGuideCard guideCardAppearAccount = $guideCardAppearAccount parkingWidgetAdded = $parkingWidgetAdded appRecommendWidgetAdded = $appRecommendWidgetAdded")
        // Example: count 6, parking widget added, suggest widget not added, not a new user, so the
        // card is shown. With count 7 it is not shown. The count is not incremented here.
        if (guideCardAppearAccount < 7 && (!parkingWidgetAdded || !appRecommendWidgetAdded) && !isNewUser) {
            val parkingWidgetGuideCardInfo = ParkingWidgetGuideInfo("PARKING_WIDGET_GUIDE", null).apply {
                recommendCardId = "parking_widget_guide_card"
            }
            val recommandCardDataManager = RecommandCardDataManager.getInstance()
            // A false result means the card is already held, so the listener is not told again.
            if (recommandCardDataManager.addCardIfAbsent(parkingWidgetGuideCardInfo)) {
                listener.addCard(parkingWidgetGuideCardInfo)
            }
        }
    }

    private fun addParkingDynamicGuideCard() {
        if (SystemPropertyUtil2.isOsAtLeast14() && parkingWidgetEnabled) {
            // This local shadows the field for the rest of the block. The outer check used the
            // cached service result, while the condition below uses the stored
            // "added_parking_widget" preference.
            val parkingWidgetEnabled = SharedPreferenceUtils.getBooleanPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "added_parking_widget")
            val parkingWidgetGuideAppearAccount = SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "parking_widget_guide_card_appear_count")
            val parkAssistantSwitchState = SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "jovi_advice_park")
            val parkingWidgetDynamicGuideCardAppearTime = SharedPreferenceUtils.getLongPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "parking_widget_dynamic_guide_card_appear_timestamp")
            var parkingWidgetDynamicGuideCardAppearAccount = SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "parking_widget_dynamic_guide_card_appear_count")
            val isNewUser = SharedPreferenceUtils.isNewUser()

            AppLog.debugLegacy("GuideCardModel", "isShowParkingWidget : $parkingWidgetEnabled" +
                "  parkingWidgetGuideAppearCount : $parkingWidgetGuideAppearAccount" +
                "  parkAssistantSwitch : $parkAssistantSwitchState" +
                "  parkingWidgetDynamicGuideCardAppearTime : $parkingWidgetDynamicGuideCardAppearTime" +
                "  parkingWidgetDynamicGuideCardAppearAccouont : $parkingWidgetDynamicGuideCardAppearAccount" + "isNewUser = $isNewUser")
            // All of these must hold: the preference is false, the static guide has appeared at
            // least 7 times, the park switch equals typeDefault, more than seven days (604,800,000
            // ms, which fits in Int) have passed since the last appearance, fewer than 3
            // appearances, and not a new user. The abs means a stored time in the future also
            // counts by its distance. Example: shown twice, the last time 8 days ago, gives one
            // more showing and a count of 3, after which it never shows again.
            if (!parkingWidgetEnabled && parkingWidgetGuideAppearAccount >= 7
                && MirafenSettingUris.typeDefault == parkAssistantSwitchState
                && abs(System.currentTimeMillis() - parkingWidgetDynamicGuideCardAppearTime) > (1000 * 60 * 60 * 24 * 7) && parkingWidgetDynamicGuideCardAppearAccount < 3
                && !isNewUser) {
                val dynamicGuideCardInfo = ParkingWidgetDynamicGuideInfo("PARKING_WIDGET_DYNAMIC_GUIDE", null).apply {
                    recommendCardId = "parking_widget_dynamic_guide_card"
                }
                val recommandCardDataManager = RecommandCardDataManager.getInstance()
                if (recommandCardDataManager.addCardIfAbsent(dynamicGuideCardInfo)) {
                    listener.addCard(dynamicGuideCardInfo)
                    // The timestamp and count change only when the card was actually added, so a
                    // duplicate attempt does not use up one of the 3 showings.
                    SharedPreferenceUtils.putLongPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "parking_widget_dynamic_guide_card_appear_timestamp", System.currentTimeMillis())
                    SharedPreferenceUtils.putIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "parking_widget_dynamic_guide_card_appear_count", ++parkingWidgetDynamicGuideCardAppearAccount)
                }
            }
        } else {
            AppLog.debugLegacy("GuideCardModel", "addParkingWidgetGuideCard , parking widget disable")
        }
    }

    companion object {
        /**
         * Shared by all instances. -1 means not yet loaded from preferences. setUpgradeCardClicked
         * lets callers record a click, which isNeedShowUpgradeGuide then sees without rereading
         * preferences.
         */
        private var upgradeCardClicked = -1

        fun setUpgradeCardClicked(isClicked: Int) {
            upgradeCardClicked = isClicked
        }
    }

    /**
     * Adds the single cached upgrade card when it should show and dismisses it otherwise.
     * dismissCard is also called when the card was never added.
     */
    private fun notifyUpgradeGuideCard() {
        if (upgradeGuideInfo == null) {
            upgradeGuideInfo = JoviAdviceUpgradeGuideInfo("JOVI_ADVICE_UPGRADE_GUIDE", null).apply {
                recommendCardId = "jovi_advice_upgrade_guide_card"
            }
        }
        val cardInfo = upgradeGuideInfo!!
        if (isNeedShowUpgradeGuide()) {
            val recommandCardDataManager = RecommandCardDataManager.getInstance()
            if (recommandCardDataManager.addCardIfAbsent(cardInfo)) {
                listener.addCard(cardInfo)
            }
        } else {
            AppLog.debugLegacy("GuideCardModel", "notifyLifeCycle remove guide card")
            val recommandCardDataManager = RecommandCardDataManager.getInstance()
            recommandCardDataManager.dismissCard(cardInfo)
        }
    }

    /**
     * Checks in order and returns false at the first match: already clicked, new user, not
     * upgraded from an old user while AI and auth are enabled, then the seven-day window since the
     * first show.
     */
    private fun isNeedShowUpgradeGuide(): Boolean {
        if (upgradeCardClicked == -1) {
            // Loaded once. After that the static value is used until setUpgradeCardClicked changes
            // it.
            upgradeCardClicked = SharedPreferenceUtils.getIntPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "upgrade_card_clicked")
        }
        if (upgradeCardClicked == MiraFenSettingProvider.BOOLEAN_TRUE) {
            AppLog.debugLegacy("GuideCardModel", "isNeedShowUpgradeGuide, guide card has been clicked.")
            return false
        }
        if (SharedPreferenceUtils.isNewUser()) {
            AppLog.debugLegacy("GuideCardModel", "isNeedShowUpgradeGuide isNewUser")
            return false
        }
        val joviAdviceSettingsDataManager = JoviAdviceSettingsDataManager
        if (!joviAdviceSettingsDataManager.isUpgradeFromOldUser() && joviAdviceSettingsDataManager.isAiAndAuthEnabled()) {
            AppLog.debugLegacy("GuideCardModel", "isNeedShowUpgradeGuide, new user && main switch is open")
            return false
        }
        // A stored 0 means the card was never shown, so the current time is saved as the first
        // show and true is returned at once. Example: first shown at T, still shown at T+3 days,
        // hidden after T+7 days.
        if (firstShowTimeStamp == -1L) {
            firstShowTimeStamp = SharedPreferenceUtils.getLongPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "upgrade_first_show_time_stamp")
            if (firstShowTimeStamp == 0L) {
                firstShowTimeStamp = System.currentTimeMillis()
                SharedPreferenceUtils.putLongPreference(AppContextProvider.getContext(), "mirafen_setting_prefs", "upgrade_first_show_time_stamp", firstShowTimeStamp)
                AppLog.debugLegacy("GuideCardModel", "isNeedShowUpgradeGuide, show guide card for first time.")
                return true
            }
        }
        // 7 days in milliseconds
        if (System.currentTimeMillis() - firstShowTimeStamp > 604800000L) {
            AppLog.debugLegacy("GuideCardModel", "isNeedShowUpgradeGuide, show time more than 7 days.")
            return false
        }
        AppLog.debugLegacy("GuideCardModel", "isNeedShowUpgradeGuide, guide card need be shown.")
        return true
    }
}
