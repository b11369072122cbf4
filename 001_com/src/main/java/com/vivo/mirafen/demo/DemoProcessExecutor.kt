/*
 * Applies configured options and cards to the app and follows the download of added cards.
 * applyOption turns an option code and a boolean into a settings write, and for codes 3 and 4 it
 * also starts news initialisation or switches the Jovi card. Settings go through the setting
 * module service when one is registered, otherwise through shared preferences plus a change
 * notification. handleStaticCard and handleWidgetCard validate a card description before handing
 * it to the widget service or MiraFenCardManager. Static cards pass this object as the
 * CardAddCallback, so its three callbacks record item status 1 on start, 2 on success and 0 on
 * failure in CardDataManager.
 */
package com.vivo.mirafen.demo

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.card.CardDataManager
import app.log.AppLog
import card.jovi.RecommendCardPresenter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelHolder
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService
import news.cards.RecommandCardDataManager
import news.cards.RecommandDataUtils
import app.download2.CardAddCallback

class DemoProcessExecutor : CardAddCallback {

    companion object {
        private const val TAG = "DemoProcessExecutor"
    }

    /**
     * Writes one integer setting. On the fallback path the value goes into the
     * "mirafen_setting_prefs" preferences and observers of settingUri are notified, so readers of
     * that URI can pick up the change.
     */
    private fun writeSetting(settingName: String, settingValue: Int) {
        AppLog.debugLegacy(TAG, "option > $settingName=$settingValue")
        val settingModule =
            ServiceManager2.getInstance().getService("setting") as? ISettingModuleService
        if (settingModule != null) {
            settingModule.writeIntSettingValue(settingName, settingValue)
        } else {
            val app = BaseModuleApplication.getApplication()
            val contentResolver = app.contentResolver
            val preferenceName = "mirafen_setting_prefs"
            SharedPreferenceUtils.putInt(app, preferenceName, settingName, settingValue)
            contentResolver.notifyChange(MirafenSettingUris.settingUri, null)
        }
    }

    /**
     * True only when the setting module is registered and jovi_switch_state equals typeDefault;
     * without the module it returns false even if the fallback preferences hold the on value.
     */
    private fun isJoviSwitchOn(): Boolean {
        val settingModule =
            ServiceManager2.getInstance().getService("setting") as? ISettingModuleService
        if (settingModule != null) {
            val jovi = settingModule.getIntSettingValue("jovi_switch_state") == MirafenSettingUris.typeDefault
            return jovi
        } else {
            return false
        }
    }

    /**
     * Shows a toast chosen by an exact match on the reason string, then resets the card's item
     * status to 0.
     */
    override fun onCardAddFailed(reason: String?, downloadParams: Bundle?) {
        AppLog.debugLegacy(TAG, "onCardAddFailed, reason=$reason, downloadParams=$downloadParams")
        if (TextUtils.equals(reason, "download too much times")) {
            ToastUtils.showToastText(
                BaseModuleApplication.getApplication(),
                BaseModuleApplication.getApplication()
                    .getString(R.string.card_added_too_many_times_tips),
                0
            )
        } else {
            ToastUtils.showToastText(
                BaseModuleApplication.getApplication(),
                BaseModuleApplication.getApplication()
                    .getString(R.string.cards_download_progress_error),
                0
            )
        }
        if (downloadParams == null) return
        // -1 is the default when the key is absent, so a bundle without cardType leaves every item
        // status untouched.
        val cardType = downloadParams.getInt("cardType", -1)
        if (cardType == -1) return
        CardDataManager.getInstance().setCardItemStatus(cardType, 0)
    }

    override fun onCardAddSuccess(downloadParams: Bundle?) {
        // Passing a fresh Throwable makes the log record the caller's stack trace along with the
        // message.
        AppLog.debugLegacyWithThrowable(TAG, "onCardAddSuccess, downloadParams=$downloadParams", Throwable())
        if (downloadParams == null) return
        val cardType = downloadParams.getInt("cardType")
        val cardTitle = downloadParams.getString("title")
        // The icon URL comes from the JSON string stored under hybridPath, parsed into
        // DemoHybridPath.
        val cardIconUrl = GsonUtils.fromJson<DemoHybridPath>(
            downloadParams.getString("hybridPath"),
            DemoHybridPath::class.java
        ).iconUrl
        AppLog.debugLegacy(
            TAG,
            "onCardAddSuccess > cardType=$cardType, cardTitle=$cardTitle, iconUrl=$cardIconUrl"
        )
        // Status 2 marks the card as added; the same code is stored again together with the title
        // and icon URL.
        CardDataManager.getInstance().setCardItemStatus(cardType, 2)
        CardDataManager.getInstance()
            .updateCardInfo(cardType, 2, cardTitle, cardIconUrl)
    }

    override fun onCardStartDownload(downloadParams: Bundle?) {
        AppLog.debugLegacy(TAG, "onCardStartDownload, downloadParams=$downloadParams")
        if (downloadParams == null) {
            return
        }
        val cardType = downloadParams.getInt("cardType")
        val cardTitle = downloadParams.getString("title")
        val cardIconUrl = GsonUtils.fromJson<DemoHybridPath>(
            downloadParams.getString("hybridPath"),
            DemoHybridPath::class.java
        ).iconUrl
        AppLog.debugLegacy(TAG, "onCardStartDownload > cardType=$cardType, cardTitle=$cardTitle, iconUrl=$cardIconUrl")
        // Status 1 marks the download as started, both on the item and in the operation download
        // status.
        CardDataManager.getInstance().setCardItemStatus(cardType, 1)
        CardDataManager.getInstance().updateCardInfo(cardType, 1, cardTitle, cardIconUrl)
        CardDataManager.getInstance().updateOperationDownloadStatus(cardType, 1)
    }

    /**
     * Maps an option code to its setting key: status true writes typeDefault and false writes
     * typeSecond, and codes other than 1 to 4 do nothing.
     */
    fun applyOption(context: Context?, option: Int, status: Boolean) {
        when (option) {
            1 -> {
                writeSetting(
                    "operation_switch",
                    if (status) MirafenSettingUris.typeDefault else MirafenSettingUris.typeSecond
                )
            }
            2 -> {
                writeSetting(
                    "quick_services_switch",
                    if (status) MirafenSettingUris.typeDefault else MirafenSettingUris.typeSecond
                )
            }
            3 -> {
                writeSetting(
                    "news_switch_state",
                    if (status) MirafenSettingUris.typeDefault else MirafenSettingUris.typeSecond
                )
                // Turning news on also starts news initialisation when it has not happened yet;
                // turning it off only writes the setting.
                if (status) {
                    val manager = MainViewNewsManager.getInstance()
                    if (!manager.isNewsInitialized()) {
                        manager.checkNewsInitialized(false, 0)
                    }
                }
            }
            4 -> {
                writeSetting(
                    "jovi_switch_state",
                    if (status) MirafenSettingUris.typeDefault else MirafenSettingUris.typeSecond
                )
                // status is passed explicitly, so toggleJovi does not re-read the setting that was
                // just written.
                toggleJovi(status)
            }
        }
    }

    /**
     * Validates a static card and requests it from the widget service. A deleted entry is only
     * logged, and nothing is removed here.
     */
    fun handleStaticCard(info: DemoCardInfo?, deleted: Boolean) {
        if (info == null) return
        if (deleted) {
            AppLog.debugLegacy(TAG, "deleted static card $info")
            return
        }
        if (TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.cardUrl) || (info.cardUrl == null || !info.cardUrl.startsWith("http"))) {
            AppLog.error(TAG, "invalid cardInfo, will be discard, info=$info")
            return
        }

        // Type, style and rpk package are checked together; a rejected card is only logged.
        if (!BaseUtils.isCardValid(info.cardType, info.cardStyle, info.rpkPackagename)) {
            AppLog.warn(TAG, "invalid cardInfo=$info")
            return
        }
        AppLog.debugLegacy(TAG, "ready add static card [deleted=$deleted, info=$info]")
        val cardInfo = CardInfo()
        // Only type and style are copied into CardInfo; the other fields travel in the extras
        // bundle.
        cardInfo.setType(info.cardType)
        cardInfo.cardStyle = info.cardStyle

        val extra = Bundle()
        // The extras hold whatever fillToBundle writes, plus cardUrl under its own key.
        info.fillToBundle(extra)
        extra.putString("cardUrl", info.cardUrl)

        val module = ServiceManager2.getInstance().getService("widgetService") as? IWidgetCardModuleService
        // With this as the callback, the start, success and failure of the download come back to
        // the methods above; if the widget service is not registered, nothing happens.
        module?.addStaticCard(cardInfo, extra, 0, this)
        return
    }

    /**
     * Adds an installed app widget as a card, identified by package and class. Deleted entries are
     * only logged.
     */
    fun handleWidgetCard(context: Context?, pkg: String?, cls: String?, deleted: Boolean) {
        if (deleted) {
            AppLog.debugLegacy(TAG, "deleted widget card $pkg/$cls")
            return
        }

        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
            AppLog.warn(TAG, "pkgName and clsName must not be null")
            return
        }

        // createRelative prepends the package when the class begins with a dot, so pkg "a.b" with
        // cls ".W" gives the component a.b/a.b.W.
        val name = ComponentName.createRelative(pkg!!, cls!!)
        if (name == null) {
            AppLog.warn(TAG, "create relative component name $pkg/$cls fail")
            return
        }

        val manager = WidgetCardApplication.getInstance().getSystemService(Context.APPWIDGET_SERVICE) as? AppWidgetManager
        // Only components listed among the installed AppWidget providers are accepted, so an empty
        // or unavailable provider list rejects every card.
        val installed = manager?.installedProviders?.mapTo(ArrayList<ComponentName>()) { it.provider }
        if (installed.isNullOrEmpty()) {
            AppLog.warn(TAG, "wtf installed widget list is empty")
            return
        }

        // contains relies on ComponentName equality of package and class, so the expanded class
        // must match the provider's class exactly.
        if (!installed.contains(name)) {
            AppLog.warn(TAG, "invalid component name $pkg/$cls")
            return
        }

        AppLog.debugLegacy(TAG, "ready add widget card $pkg/$cls, deleted=$deleted")
        val info = WidgetCardInfo()
        info.cardForm = 0
        // The card is identified by the flattened "package/class" string; form 0 and the value 1
        // passed to addCard are fixed numbers.
        val componentNameStr = name.flattenToString()
        info.componentNameStr = componentNameStr
        MiraFenCardManager.addCard(info, null, 1, null)
    }

    /**
     * When no argument is given, the default reads the stored Jovi setting at call time. Turning
     * on reads field c by reflection and, when it is a CardModelHolder, signals lifecycle 1 and
     * loads data with a freshly built schemas request. Turning off reads field a and calls
     * showError when it is a RecommendCardPresenter.
     */
    fun toggleJovi(isTurnOn: Boolean = isJoviSwitchOn()) {
        // The card model and the rule manager are private fields of RecommandCardDataManager
        if (isTurnOn) {
            // A missing field or a failed access is caught and logged; a value of another type
            // makes the safe cast yield null, so nothing is called.
            try {
                val field = RecommandCardDataManager::class.java.getDeclaredField("c")
                field.isAccessible = true
                val obj = field.get(RecommandCardDataManager.getInstance()) as? CardModelHolder
                obj?.let {
                    it.onLifeCycle(1)
                    val request = RecommandDataUtils.buildSchemasRequest()
                    it.loadData(request, 1)
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "get mJoviCardModel failed", e)
            }
        } else {
            try {
                val field = RecommandCardDataManager::class.java.getDeclaredField("a")
                field.isAccessible = true
                val obj = field.get(RecommandCardDataManager.getInstance()) as? RecommendCardPresenter
                obj?.showError()
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "get mRuleManager failed", e)
            }
        }
    }
}
