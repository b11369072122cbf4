/*
 * Coordinates the quick service card for the whole process: it mirrors two on/off switches and the
 * expand state from shared preferences, listens to a settings module, a content provider table and
 * event-bus messages, and forwards UI work to the card reached through the registered adapter.
 * Loading goes through startLoad, which refuses to overlap runs via startLoading and may hand
 * preloaded data straight to the card instead of querying again. The flags needRefresh, forceFresh
 * and forceRefreshAll carry what the next refresh must do and are consumed in refreshCardData.
 * App-store and APK-install dialogs are held in fields so moving-out, gesture, home and
 * recent-apps events can close them. Package removal rewrites provider rows, shifts later empty
 * cells back one place and marks the card for reload.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import android.annotation.SuppressLint
import android.app.Application
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.torviria.widget.dialog.AlertDialogBuilder
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.basemodules.util.SettingsObserver
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.bean.NewTipsBean
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.model.QuickServiceModel
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.model.QuickServiceUpgradeModel
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QSHelperForOtherModule
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceItem
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2 as CydaViaUtils
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.UiStyleManager
import com.vivo.mirafen.card.cardimpl.widgetcard.view.QSDragWrapperView
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.widgetcard.R
import settings.store.SettingsStore
import app.log.AppLog
import app.theme.ThemeUtils
import app.threading.HeavyWorkerThread
import app.model2.TagHolder
import app.model2.ValueHolder
import message.GestureStartEvent
import message.HomeKeyEvent
import message.RecentAppsEvent
import app.event.AppletSelectState
import app.event.AppletValueState
import app.event.AppletFlagState
import messages.DismissKeyguardFinishedMessage
import messages.EnterQSSettingsMessage
import app.event.NightModeState
import event.SystemThemeChangedEvent as ThemeChangeMessage
import eventbus.EventBus2
import alrelio.LabelValuePair
import mockcard.MockCardTypeUtils
import dialog.DialogPositiveClickEvent
import message.HiBoardDetachedEvent
import preload.MirafenDataPreloaderManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import java.net.URISyntaxException

/**
 * As a Kotlin object this is built once, on first access, and its init block runs only then; it
 * keeps the Application, dialogs, dialog builder and card adapter alive for the life of the
 * process, which is the static context reference the lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object QuickServiceManager : SettingsStore.ValueListener {

    private const val TAG = "QuickServiceManager"

    internal val application: Application = WidgetCardApplication.getInstance()
    /**
     * Set only by setCardAdapter. Every card call in this object goes through
     * getCardAdapter()?.getCydaViaCard()?, so before an adapter is set, or when it has no card,
     * those calls silently do nothing.
     */
    private var currentAdapter: QuickServiceCardListener? = null

    /**
     * Starts true so the first moving-in triggers a load. Table changes, data clears, entering
     * settings, package removal and force-refresh messages set it again; it is cleared only in
     * refreshCardData, and only when a card actually received the data.
     */
    internal var needRefresh = true
    /**
     * Passed to refreshCard and reset to false right after, so a forced refresh applies to one
     * refresh only; it starts true so the very first refresh is forced.
     */
    internal var forceFresh = true
    /**
     * Read once from preferences in initSettingValue; true only when the stored expand status
     * equals TYPE_DEFAULT.
     */
    var cardExpanded = false

    /**
     * Receives exposure work from scroll-idle, moving-in, recommend failure and leave events, and
     * from refreshStrategy.
     */
    private val quickServiceStrategy = QuickServiceStrategy()

    /**
     * Gates onMovingInFromSlideMessage, the row save on moving out and getShowingInfos; changes to
     * it in updateSettingValue insert or remove the card from widgets.
     */
    private var quickServiceOpen = false
    /**
     * When false, moving-in skips upgrade and operation-tip loading; turning it off clears tips
     * already shown.
     */
    private var quickServiceOperationOpen = false
    /**
     * Set just before the load coroutine is launched and cleared in its finally block, so a
     * startLoad call made while a load is running returns at once instead of starting a second
     * one.
     */
    internal var startLoading = false
    /**
     * Assigned only in onCydaViaForceRefreshMessage and passed to refreshCard; unlike forceFresh
     * it is not reset after use.
     */
    private var forceRefreshAll = false

    /**
     * Registered on the quick services URI with descendants; its listener only sets needRefresh,
     * so table edits are picked up on the next moving-in rather than immediately.
     */
    private val quickServiceObserver = SettingsObserver()

    internal val quickServiceModel: QuickServiceModel =
        QuickServiceModel(WidgetCardApplication.getInstance())

    /**
     * Current APK-install dialog, or null; the dismiss listener set in showApkInstallDialog
     * returns it to null.
     */
    private var apkInstallDialog: Dialog? = null
    /**
     * Current store-jump dialog, or null; cleared by its own dismiss listener.
     */
    private var storeJumpDialog: Dialog? = null

    /**
     * Reused across showStoreJumpDialog calls as long as the context is the same one it was built
     * with.
     */
    private var appStoreDialogBuilder: AlertDialogBuilder? = null

    /**
     * Used to start the install and store intents through startToActivityFromDismiss rather than a
     * plain startActivity.
     */
    private val mainAppService: IMainAppModuleService =
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    /**
     * Lets work done on background threads post its icon and title refresh back to the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passed to every recommend request made on moving-in; success needs no action here, while
     * failure re-runs exposure and tells the card it moved in again.
     */
    private val recommendListener = object : CydaViaRecommendManger.RecommendDataCallback {
        override fun onSuccess() {
        }

        override fun onFailure() {
            quickServiceStrategy.refreshExposure()
            getCardAdapter()?.getCydaViaCard()?.onMoveInMirafen()
        }
    }

    /**
     * Order matters: the switch values are read before any listener is registered, so a callback
     * arriving at once already sees the stored state. The style listener exists only on Android Q
     * and later, and any error from registering it is logged so it cannot stop this object from
     * being built.
     */
    init {
        initSettingValue()
        registerListeners()
        EventBus2.getDefault().register(this)
        SettingsStore.getInstance().registerListener(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                UiStyleManager.registerListener(object : UiStyleManager.UiStyleListener {
                    override fun onThemeChange() {
                        AppLog.debugLegacy(TAG, "onThemeChange")
                    }

                    override fun onIconStyleChange() {
                        AppLog.debugLegacy(TAG, "onIconChange")
                        // Icon style and icon colour changes both redraw the card's icons and
                        // titles; a theme change is only logged.
                        getCardAdapter()?.getCydaViaCard()?.refreshIconAndTitle()
                    }

                    override fun onIconColorChange() {
                        AppLog.debugLegacy(TAG, "onIconColorChange")
                        getCardAdapter()?.getCydaViaCard()?.refreshIconAndTitle()
                    }
                })
            } catch (e: Throwable) {
                AppLog.error(TAG, "UiStyleManager.registerListener error: $e")
            }
        }
    }

    /**
     * Each flag is true only when its int preference equals TYPE_DEFAULT; any other stored value
     * reads as false. updateSettingValue repeats the two switch reads later and compares against
     * these values.
     */
    private fun initSettingValue() {
        val context = WidgetCardApplication.getInstance()
        quickServiceOpen = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs",
            "quick_services_switch") ==
                MirafenSettingUris.TYPE_DEFAULT
        quickServiceOperationOpen = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs",
            "quick_services_operation_switch") ==
                MirafenSettingUris.TYPE_DEFAULT
        cardExpanded = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs",
            "quick_services_card_expand_status") ==
                MirafenSettingUris.TYPE_DEFAULT
        AppLog.debugLegacy(TAG, "initSettingValue, mQuickServiceOpen: $quickServiceOpen, " +
                "mQuickServiceOperationOpen: $quickServiceOperationOpen")
    }

    /**
     * Limits the settings-store callbacks to the desktop type key, so onValueUpdate sees no other
     * key.
     */
    override fun filterKeys(): Array<String> {
        return arrayOf("current_desktop_type")
    }

    /**
     * A desktop type change refreshes the theme id on the IO dispatcher, then posts the icon and
     * title redraw to the main handler because the card's views must be touched on the main
     * thread. Each change creates a new coroutine scope, not tied to any lifecycle.
     */
    override fun onValueUpdate(key: String?, value: Any?) {
        when (key) {
            "current_desktop_type" -> CoroutineScope(Dispatchers.IO).launch {
                ThemeUtils.refreshCurrentThemeId()
                mainHandler.post {
                    getCardAdapter()?.getCydaViaCard()?.refreshIconAndTitle()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Deletes every provider row of the given type and then reloads with source "remove". It runs
     * on the heavy worker thread (see onDialogPositiveClickMessage), and any failure in delete or
     * reload is only logged.
     */
    private fun deleteRecommendRow(recommendType: Int) {
        try {
            val resolver = WidgetCardApplication.getInstance().contentResolver
            resolver.delete(ProviderUris.QUICK_SERVICES_URI, "type=?", arrayOf(recommendType.toString()))
            startLoad("remove")
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "onDialogPositiveClick error, ", e)
        }
    }

    private fun registerListeners() {
        val service =
            ServiceManager2.getInstance().getService("setting") as ISettingModuleService
        // The key is logged only; every change re-reads both switches, whichever key changed.
        service.registerSerringValueChangeListener { key ->
            onSettingValueChanged(key)
        }
        val context = WidgetCardApplication.getInstance()
        val contentResolver = context.contentResolver
        // The observer and its listener are attached only when a resolver exists, so table-driven
        // refresh marking depends on this branch.
        if (contentResolver != null) {
            contentResolver.registerContentObserver(
                ProviderUris.QUICK_SERVICES_URI,
                true, quickServiceObserver
            )
            quickServiceObserver.addListener {
                onQuickServiceTableChanged()
            }
        }
    }

    private fun onSettingValueChanged(key: String) {
        AppLog.debugLegacy(TAG, "设置值变化： $key")
        updateSettingValue()
    }

    /**
     * Only marks the card stale; the reload itself happens on the next moving-in or explicit
     * startLoad.
     */
    private fun onQuickServiceTableChanged() {
        AppLog.debugLegacy(TAG, "quick service table changed, need refresh")
        needRefresh = true
    }

    /**
     * Builds the click report map from the tapped item and the click context, then sends it with a
     * fixed event id. Optional fields (operation type, operation id, service path) are left out
     * entirely when null or empty, while the others fall back to an empty string.
     */
    private fun reportIconClick(
        cydaViaInfo: CydaViaInfo,
        posInRecycler: String?,
        operationId: String?,
        operationType: String?,
        sortOrder: Int?,
        path: String?,
        desc: String?
    ) {
        val map = HashMap<String, String?>()
        // App shortcuts, type 100, are keyed by the type followed by the package name, for example
        // "100com.example.app"; every other type uses the base type from CydaViaUtils.
        map["shortcut"] = (if (cydaViaInfo.type == 100) {
            cydaViaInfo.type.toString() + cydaViaInfo.compName.packageName
        } else {
            CydaViaUtils.getBaseType(cydaViaInfo.type)
        }).toString()
        map["icon_type"] = cydaViaInfo.category.toString()
        if (!operationType.isNullOrEmpty()) {
            map["operation_type"] = operationType
        }
        if (!operationId.isNullOrEmpty()) {
            map["operation_id"] = operationId
        }
        map["rowpos"] = posInRecycler ?: ""
        // Only the value -1 becomes an empty string; a null sortOrder is not equal to -1, so it is
        // written as the text "null".
        map["type"] = if (sortOrder != -1) sortOrder.toString() else ""
        map["package"] = desc ?: ""
        if (!path.isNullOrEmpty()) {
            map["service_path"] = path
        }
        map["icon_name"] = cydaViaInfo.serviceName ?: ""
        map["icon_url"] = cydaViaInfo.iconUrl ?: ""
        map["service_version"] = cydaViaInfo.version.toString()
        map["service_id"] = cydaViaInfo.serviceId ?: ""
        map["service_type"] = cydaViaInfo.serviceType.toString()
        map["game_referrer"] = cydaViaInfo.gameReferrer
        map["gameps"] = cydaViaInfo.gameps

        // Recommend item types 1 and 2 both report "1", 3 reports "2", 4 reports "4", and anything
        // else, including 0, reports "0".
        map["recommend_service"] = when (cydaViaInfo.recommendItemType) {
            1, 2 -> "1"
            3 -> "2"
            4 -> "4"
            else -> "0"
        }
        map["requestId"] = CydaViaRecommendManger.getRequestId()
        map["alg_id"] = cydaViaInfo.algId ?: ""
        // These three fields come from the public helpers at the end of this object, so changing
        // their mappings also changes what is reported here.
        map["origin_function_id"] = getOriginFunctionId(cydaViaInfo)
        map["is_alg"] = isAlgRecommend(cydaViaInfo).toString()
        map["is_application"] = getApplicationFlag(cydaViaInfo).toString()
        VivoDataReporter.getInstance().reportChecked(1, 1, "001|042|01|035", map)
    }

    /**
     * Acts only on changes. Turning the main switch on inserts the card into widgets and turning
     * it off removes it, and either way other modules are notified. Turning the operation switch
     * off hides the manager new-tip and clears operation tips; turning it on does nothing now, as
     * the tips are fetched on the next moving-in.
     */
    private fun updateSettingValue() {
        val context = WidgetCardApplication.getInstance()
        val isQuickServiceOpen = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs",
            "quick_services_switch") ==
                MirafenSettingUris.TYPE_DEFAULT
        AppLog.debugLegacy(TAG, "updateSettingValue mQuickServiceOpen = $quickServiceOpen; " +
                "isQuickServiceOpen = $isQuickServiceOpen")
        if (quickServiceOpen != isQuickServiceOpen) {
            quickServiceOpen = isQuickServiceOpen
            if (isQuickServiceOpen) {
                MirafenWidgetManager.insertQsCardToWidgets()
            } else {
                MirafenWidgetManager.deleteQsInWidget()
            }
            QSHelperForOtherModule.notifyCydaViaSwitch()
        }
        val isQuickServiceOperationOpen = SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs",
            "quick_services_operation_switch") ==
                MirafenSettingUris.TYPE_DEFAULT
        AppLog.debugLegacy(TAG, "updateSettingValue mQuickServiceOperationOpen = " +
                "$quickServiceOperationOpen; isQuickServiceOperationOpen = " +
                isQuickServiceOperationOpen)
        if (quickServiceOperationOpen != isQuickServiceOperationOpen) {
            quickServiceOperationOpen = isQuickServiceOperationOpen
            if (!quickServiceOperationOpen) {
                getCardAdapter()?.getCydaViaCard()?.hideMangerIconNewTip()
                getCardAdapter()?.getCydaViaCard()?.clearOperationTips()
            }
        }
    }

    /**
     * Returns an empty list for empty input, with no add entry. Otherwise it keeps at most the
     * first 9 items, appends an add entry of type -1 (so at most 10 entries), and assigns cells
     * row by row from the layout width. With a width of 5, index 7 gets cellX 7 % 5 = 2 and cellY
     * 7 / 5 = 1. take copies only the list, so the cell values are written onto the caller's own
     * item objects.
     */
    internal fun buildDisplayList(newShowInfoList: List<CydaViaInfo>): List<CydaViaInfo> {
        if (newShowInfoList.isEmpty()) {
            return emptyList()
        }
        val currentQuickServiceList = ArrayList<CydaViaInfo>().apply {
            addAll(newShowInfoList.take(9))
        }

        // 末尾追加添加入口
        val addInfo = CydaViaInfo().apply {
            type = -1
        }
        currentQuickServiceList.add(addInfo)

        for (index in 0 until currentQuickServiceList.size) {
            val info = currentQuickServiceList[index]
            info?.apply {
                cellX = index % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                cellY = index / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
            }
        }
        return currentQuickServiceList
    }

    fun isNeedRefresh(): Boolean {
        return needRefresh
    }

    /**
     * Any dialog still showing is dismissed before a new one is built, so at most one install
     * dialog is on screen. The window is given the overlay type so it can appear above other
     * windows, and the positive button hands the APK path to installApk.
     */
    fun showApkInstallDialog(context: Context, apkPath: String, alertMsg: String?) {
        if (apkInstallDialog != null && apkInstallDialog!!.isShowing) {
            apkInstallDialog?.dismiss()
        }
        val builder = AlertDialogBuilder(context, -2)
        builder.setTitle(context.resources.getString(R.string.app_store_update_alert_title))
            .setMessage(alertMsg)
            .setNegativeButton(context.resources.getString(R.string.cancel)) { p0, which ->
                cancelDialog(p0, which)
            }
            .setPositiveButton(context.resources.getString(R.string.download_dialog_pos_btn)) { p0, which ->
                installApk(apkPath, p0, which)
            }
        builder.setCancelable(true)
        apkInstallDialog = builder.create()
        apkInstallDialog?.apply { window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) }
        apkInstallDialog?.setCanceledOnTouchOutside(true)
        // Clearing the field on dismiss lets the gesture, home and moving-out handlers see that no
        // dialog is left to close.
        apkInstallDialog?.setOnDismissListener { p0 ->
            clearApkInstallDialog(p0)
        }
        apkInstallDialog?.show()
    }

    private fun clearApkInstallDialog(p0: DialogInterface) {
        apkInstallDialog = null
    }

    private fun cancelDialog(p0: DialogInterface, which: Int) {
        p0.cancel()
    }

    /**
     * Opens the system install screen for the file through ACTION_VIEW with the APK MIME type and
     * a new-task flag, routed through the main app service. A failure is only logged, and the
     * dialog is dismissed in both cases.
     */
    private fun installApk(apkPath: String, p0: DialogInterface, which: Int) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
            mainAppService.startToActivityFromDismiss(intent, WidgetCardApplication.getInstance(), -1, "qsJumpToInstall")
        } catch (e: Exception) {
            AppLog.error(TAG, "failed to jump to app install page")
        }
        p0.dismiss()
    }

    /**
     * Two specific target packages get a custom view with their own logo, title and description
     * and an empty title bar; every other package gets the standard title and alertMsg. The
     * positive button, labelled with postStr, opens the store page for targetPackageName.
     */
    @SuppressLint("SecDev_Intent_05")
    fun showStoreJumpDialog(context: Context, targetPackageName: String?, alertMsg: String?, postStr: String?) {
        // A new builder is made when none exists or the context differs, so the reused builder's
        // dialog always belongs to the current context.
        if (appStoreDialogBuilder == null || appStoreDialogBuilder?.getContext() != context) {
            appStoreDialogBuilder = AlertDialogBuilder(context, -2)
        }
        appStoreDialogBuilder?.apply {
            if (TextUtils.equals(targetPackageName, "com.eg.android.AlipayGphone") ||
                    TextUtils.equals(targetPackageName, "com.tencent.mm")) {
                setTitle("")       // 微信、支付宝需要隐藏标题
                val item = LayoutInflater.from(context)
                    .inflate(R.layout.mirafen_req_appstore_dialog, null)
                // The cast and the !! assume the inflated layout holds these three views; it
                // throws if one is missing.
                val logo = item.findViewById<View>(R.id.img_appLogo) as CustomRoundImageView
                val title = item.findViewById<TextView>(R.id.tv_title)!!
                title.setTypeface(FontUtils.getFallbackTypefaceByWdth(65))
                val desc = item.findViewById<TextView>(R.id.tv_desc)!!
                setView(item)
                if (TextUtils.equals(targetPackageName, "com.eg.android.AlipayGphone")) {
                    title.text = context.resources.getString(R.string.quick_function_alipay_install_title)
                    desc.text = context.resources.getString(R.string.quick_function_alipay_install_hint_message)
                    logo.setImageResource(R.drawable.alipay_icon)
                }
                if (TextUtils.equals(targetPackageName, "com.tencent.mm")) {
                    title.text = context.resources.getString(R.string.quick_function_wechat_install_title)
                    desc.text = context.resources.getString(R.string.quick_function_wechat_install_hint_message)
                    logo.setImageResource(R.drawable.wechat_icon)
                }
            } else {
                setTitle(context.resources.getString(R.string.app_store_update_alert_title))
                setMessage(alertMsg)
            }

            setNegativeButton(context.resources.getString(R.string.cancel)) { p0, which ->
                cancelStoreDialog(p0, which)
            }.setPositiveButton(postStr) { p0, which ->
                jumpToAppStore(targetPackageName, context, p0, which)
            }
            setCancelable(true)
            // An earlier store dialog is dismissed before the field is replaced with the new one.
            storeJumpDialog?.dismiss()
            storeJumpDialog = create()
            storeJumpDialog?.setOnDismissListener { p0 ->
                clearStoreDialog(p0)
            }
            storeJumpDialog?.apply { window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) }
            storeJumpDialog?.setCanceledOnTouchOutside(true)
            storeJumpDialog?.show()
        }
    }

    private fun clearStoreDialog(p0: DialogInterface) {
        storeJumpDialog = null
    }

    private fun cancelStoreDialog(p0: DialogInterface, which: Int) {
        p0.cancel()
    }

    /**
     * Builds a store details URI with the package name appended, so a null name becomes the text
     * "null". The intent is limited to one store package and started as a new task; any failure,
     * including no matching activity, is only logged, and the dialog is dismissed either way.
     */
    private fun jumpToAppStore(packageName: String?, ctx: Context, p0: DialogInterface, which: Int) {
        val url = "vivomarket://details?id=" + packageName
        try {
            val intent = Intent.parseUri(url, 0)
            intent.setPackage("com.evmerel.appstore")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "can not found app store acticity", e)
        }
        p0.dismiss()
    }

    /**
     * Only scroll state 0, the idle state, acts: exposure is recounted and the card is told
     * scrolling stopped. Events during dragging or settling are ignored.
     */
    fun onRecyclerScrollStateChanged(
        firstVisiblePositionInRecyclerView: Int,
        lastVisiblePositionInRecyclerView: Int,
        scrollState: Int
    ) {
        if (scrollState == 0) {
            quickServiceStrategy.updateExposure()
            getCardAdapter()?.getCydaViaCard()?.onScrollIdle()
        }
    }

    /**
     * Passes the flag straight through; with false, the strategy decides for itself whether a
     * report is due.
     */
    fun refreshStrategy(forceReport: Boolean) {
        quickServiceStrategy.tryReportExposed(forceReport)
    }

    /**
     * Fetches new-tip data; moving-in calls this only when no upgrade red dot is due.
     */
    fun loadOperationData() {
        quickServiceModel.requestNewTips(TipsRefreshCallback())
    }

    /**
     * Fetches bubble operation data; moving-in calls this every time the operation switch is on.
     */
    fun loadUpgradeData() {
        quickServiceModel.requestBubbleOperation(TipsCacheCallback())
    }

    /**
     * The call is fully qualified so it reaches the package-level function of the same name;
     * written plainly inside this object it would resolve to this member and call itself.
     */
    fun requestWeChatJumpSwitch() {
        CoroutineScope(Dispatchers.Main).launch {
            com.vivo.mirafen.card.cardimpl.customcard.cydavia.requestWeChatJumpSwitch()
        }
    }

    /**
     * The cast means the adapter must be a QSDragWrapperView; any other QuickServiceCardListener
     * throws here.
     */
    fun setCardAdapter(adapter: QuickServiceCardListener) {
        currentAdapter = adapter as QSDragWrapperView
    }

    /**
     * Builds a key for each app-type item that has a component: the flattened component followed
     * by the type, for example "com.example/.Main" and 100 give "com.example/.Main100". Icon cache
     * entries without a matching key are evicted. The refresh flags are reset only when a card
     * exists, so with no card needRefresh stays true and the next moving-in loads again.
     */
    fun refreshCardData(refreshList: List<CydaViaInfo>, from: String?) {
        val newListKeys = ArrayList<CydaViaInfo>().also { list ->
            refreshList.filter { QuickServiceDataHelper.isAppType(it.type) && it.compName != null }.forEach { list.add(it) }
        }.map { it.compName?.flattenToString() + it.type }
        AppLog.debugLegacy(TAG, "setData ${currentAdapter?.hashCode() ?: 0} ${currentAdapter?.getCydaViaCard()?.hashCode()} newListKeys=$newListKeys")
        val bitmapCacheKeys = CydaViaUtils.iconCache.keys
        val needRemoveBitmapCacheKeys = ArrayList<String>()
        // Keys to drop are gathered first and removed in a second pass, so the cache's key set is
        // not changed while it is being iterated.
        bitmapCacheKeys.forEach { cacheKey ->
            if (!newListKeys.contains(cacheKey)) {
                needRemoveBitmapCacheKeys.add(cacheKey)
            }
        }
        needRemoveBitmapCacheKeys.forEach { needRemoveCacheKey ->
            AppLog.debugLegacy(TAG, "remove cache bitmap, key = $needRemoveCacheKey")
            CydaViaUtils.iconCache.remove(needRemoveCacheKey)
        }
        getCardAdapter()?.getCydaViaCard()?.let {
            it.refreshCard(refreshList, forceFresh, forceRefreshAll, from)
            forceFresh = false
            needRefresh = false
        }
    }

    fun setForceFresh(forceFresh: Boolean) {
        // The property is qualified with the object name because the parameter has the same name
        // and would otherwise shadow it.
        QuickServiceManager.forceFresh = forceFresh
    }

    fun markNeedRefresh() {
        needRefresh = true
    }

    /**
     * Runs a chain of checks and returns early at the first that fails: null input, no new tips,
     * personal recommend off for a tip not sent to all users, an unusable deep link or a too-old
     * app, an unsupported fixed entry, or an entry not ready. Only then does it track first
     * showing and show or hide the manager new-tip.
     */
    fun showNewTips(newTipsBean: NewTipsBean?) {
        if (newTipsBean == null) {
            return
        }
        AppLog.debugLegacy(TAG, "showNewTips content: $newTipsBean")
        val hasNewTips = newTipsBean.hasNewTips
        if (!hasNewTips) {
            AppLog.debugLegacy(TAG, "hasNewTips is false")
            return
        }
        val operationId = newTipsBean.id.toLong()
        val jumpType = newTipsBean.jumpType
        val jumpUrl = newTipsBean.jumpUrl
        val pkgName = newTipsBean.packageName
        val minSupportVersion = newTipsBean.minSupportVersion
        val allUser = newTipsBean.allUser
        // Tips marked for all users skip this check; other tips are dropped when personal
        // recommend equals TYPE_SECOND.
        if (!allUser && MirafenSettingUris.TYPE_SECOND == SettingsStore.getInstance()
                        .getInt("personal_recommend_state")) {
            AppLog.debugLegacy(TAG, "showNewTips personal recommend close, return")
            return
        }
        // Ids of 1000 and up with jump type 1 must have a resolvable deep link and an installed
        // app whose version code is at least minSupportVersion; for example minSupportVersion 120
        // against an installed 110 returns here.
        if (operationId >= 1000 && // 卡片才走逻辑
                jumpType == 1) { // deeplink才走逻辑
            if (!BaseUtils.isIntentResolvable(
                            jumpUrl, pkgName,
                            AppContextProvider.getContext()
                    )
            ) {
                AppLog.debugLegacy(TAG, "deeplink qf jump to apk, deeplink url not support,return")
                return
            }
            // apk是否满足最低版本要求
            if (minSupportVersion > BaseUtils.getPackageVersionCode(AppContextProvider.getContext(),
                            pkgName)
            ) {
                AppLog.debugLegacy(TAG,
                        "deeplink qf jump to apk minSupportVersion > " +
                                "appVersion,return. appVersion:${BaseUtils.getPackageVersionCode(
                                        AppContextProvider.getContext(),
                                        pkgName
                                )}"
                )
                return
            }
        }
        // Ids below 1000 are fixed entries and are shown only when CydaViaUtils reports that entry
        // supported.
        if (operationId < 1000 && // 固定分类才走逻辑
                        !CydaViaUtils.isDorroRiaSupported(operationId.toInt(), AppContextProvider.getContext())) {
            AppLog.debugLegacy(TAG, "fixed qf not support,return")
            return
        }

        if (!CydaViaUtils.isQuickServiceReady(
                        WidgetCardApplication.getInstance(), operationId)
        ) {
            return
        }

        // A new activity id counts as a first showing: it is saved and both shown flags are reset
        // to 0. For the same id, a stored shown flag of 1 stops here, so the tip for one activity
        // is not shown again once that flag is set. For example, stored 7 with incoming 8 resets;
        // stored 8 with incoming 8 checks the flag.
        var isFirstShow = false
        val activityId = newTipsBean.activityId
        val mockActivityId =
            SharedPreferenceUtils.getSettingInt(AppContextProvider.getContext(), "quick_function_activity_id")
        if (activityId != mockActivityId) {
            isFirstShow = true
            SharedPreferenceUtils.setSettingInt(AppContextProvider.getContext(), "quick_function_activity_id", activityId)
            SharedPreferenceUtils.setSettingInt(AppContextProvider.getContext(), "quick_function_has_show", 0)
            SharedPreferenceUtils.setSettingInt(AppContextProvider.getContext(), "quick_function_has_show_animtion", 0)
        } else {
            AppLog.debugLegacy(TAG, "activity id is $activityId")
            val showHasShow =
                    SharedPreferenceUtils.getSettingInt(AppContextProvider.getContext(), "quick_function_has_show")
            if (showHasShow == 1) {
                return
            }
        }
        val now = System.currentTimeMillis()
        val endTime = newTipsBean.endTime
        // A tip still before its end time is shown with the activity id set as source; one past
        // its end time hides any tip still shown.
        if (now < endTime) {
            MiraFenStatusManager.getInstance().setSource(activityId.toString())
            MiraFenStatusManager.getInstance().setSourceTag("2")
            getCardAdapter()?.getCydaViaCard()?.showManagerIconNewTips(operationId,
                    newTipsBean.content,
                    newTipsBean.activityId,
                    isFirstShow,
                    newTipsBean.category)
        } else {
            getCardAdapter()?.getCydaViaCard()?.hideMangerIconNewTip()
        }
    }

    /**
     * Collects operations that pass every filter: not null, with tips, allowed by personal
     * recommend unless sent to all users, already added as a card, not already in the list, not
     * expired and before endTime. A null list leaves the list empty. The card then picks the one
     * to show from this list; if it returns null, nothing is shown.
     */
    fun showOperationBubble(list: List<NewTipsBean?>?) {
        val allActiveOperationList = ArrayList<OperationQuickServiceInfo>()
        list?.let {
            it.forEach {
                AppLog.debugLegacy(TAG, "showOperationBubble listSize: ${list.size} content: $it")
                if (it == null || !it.hasNewTips) {
                    return@forEach
                }
                val activityId = it.activityId
                val content = it.content
                val operationId = it.id
                val startTime = it.startTime
                val endTime = it.endTime
                val allUser = it.allUser

                val mockOperationInfo = OperationQuickServiceInfo(activityId.toLong(),
                        content,
                        0,
                        operationId,
                        startTime,
                        endTime,
                        1)
                val isAdd = CydaViaUtils.isCardAdded(WidgetCardApplication.getInstance(), operationId.toLong())
                if (!allUser && MirafenSettingUris.TYPE_SECOND == SettingsStore.getInstance()
                                .getInt("personal_recommend_state")) {
                    AppLog.debugLegacy(TAG, "showOperationBubble personal recommend close, return")
                    return@forEach
                }
                // contains relies on OperationQuickServiceInfo equality, so two beans that build
                // equal infos add only one entry.
                if (isAdd && !allActiveOperationList.contains(mockOperationInfo) &&
                        !mockOperationInfo.isExpired &&
                        isAdd &&
                        System.currentTimeMillis() < endTime) {
                    allActiveOperationList.add(mockOperationInfo)
                }
            }
        }
        val operationDorroRiaInfo = getCardAdapter()?.getCydaViaCard()
                ?.updateTodoOperationList(allActiveOperationList)
        operationDorroRiaInfo?.let {
            getCardAdapter()?.getCydaViaCard()?.showOperationInAddedIcon(operationDorroRiaInfo)
        }
    }

    /**
     * Returns at once while a load is running. When preloaded data exists, the card is not active
     * and no refresh is pending, any source but "update" stops without a network load;
     * "onBindViewHolder" also consumes the preload, so a later call no longer takes this branch.
     * Otherwise startLoading is set and the package-level load runs on the main dispatcher.
     */
    fun startLoad(from: String) {
        AppLog.debugLegacy(TAG, "便捷生活 startLoad 加载数据 from = $from")
        if (startLoading) {
            AppLog.debugLegacy(TAG, "start load mIsStartLoading=$startLoading")
            return
        }
        if (MirafenDataPreloaderManager.quickServiceLoaded.get()) {
            if (!MirafenDataPreloaderManager.mirafenActive.get()) {
                if (!needRefresh && !TextUtils.equals(from, "update")) {
                    // Moving in over unused preloaded data does nothing, since the data will be
                    // handed over when the card binds.
                    if (from == "onMovingIn") {
                        AppLog.debugLegacy(TAG,
                                "便捷生活已经预加载, 且未使用，划入不请求")
                    } else if (from == "onBindViewHolder") {
                        AppLog.debugLegacy(TAG,
                                "便捷生活已经预加载, 且未使用，发起了 onBindViewHolder，则直接使用缓存数据")
                        // Flipping both flags before the refresh marks the preload as used and the
                        // card as active, so later calls load normally.
                        MirafenDataPreloaderManager.quickServiceLoaded.set(false)
                        MirafenDataPreloaderManager.mirafenActive.set(true)
                        refreshCardData(MirafenDataPreloaderManager.cydaVia, from)
                    }
                    AppLog.info(TAG, "startLoad: return")
                    return
                }
            }
        }
        // Set before launch and cleared in finally, so an exception or cancellation in the load
        // still lets the next startLoad run.
        startLoading = true
        CoroutineScope(Dispatchers.Main).launch {
            try {
                com.vivo.mirafen.card.cardimpl.customcard.cydavia.startLoad(from)
            } finally {
                startLoading = false
            }
        }
    }

    /**
     * Handles test messages whose key is a CydaVia mock type and whose value is JSON. With no
     * "data" field, the manager tip and operation tips are cleared. Otherwise types 1 and 3 show
     * the first item as a new tip, and types 2 and 4 show the whole list as operation bubbles; any
     * other type, including a missing one read as 0, is ignored. Parse errors are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMockInfo(joviMockMessage: LabelValuePair?) {
        AppLog.debugLegacy(TAG, "onReceiveMockInfo")
        if (null == joviMockMessage) {
            return
        }
        val mockCardType = joviMockMessage.key
        AppLog.debugLegacy(TAG, "onReceiveMockInfo:mockCardType=$mockCardType")
        if (mockCardType.isNullOrEmpty()) return
        if (!MockCardTypeUtils.isCydaViaType(mockCardType)) return
        val data = joviMockMessage.value
        try {
            val jsonObject = JSONObject(data)
            val type = jsonObject.optInt("type")
            val actionCancel = !jsonObject.has("data")
            if (actionCancel) {
                getCardAdapter()?.getCydaViaCard()?.hideMangerIconNewTip()
                getCardAdapter()?.getCydaViaCard()?.clearOperationTips()
            } else {
                val newTipsArray = GsonUtils.fromJsonType<List<NewTipsBean>>(jsonObject.optString("data"),
                        object : TypeToken<List<NewTipsBean>>() {}.type)
                when (type) {
                    1, 3 -> {
                        if (newTipsArray.size > 0) {
                            newTipsArray[0]?.let { showNewTips(it) }
                        }
                    }

                    2, 4 -> {
                        if (newTipsArray.size > 0) {
                            showOperationBubble(newTipsArray)
                        }
                    }
                    else -> return
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "onReceiveMockInfo:e=", e)
        }
    }

    /**
     * Sticky, so the last select state posted before this object registered is delivered as soon
     * as it registers. Nothing happens while the switch is off. Positions 0 and 5 report exposure,
     * position 0 also requests the jump switch and checks cache size, and position 1 returns
     * before the recommend request that every other position makes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMovingInFromSlideMessage(message: AppletSelectState) {
        AppLog.debugLegacy(TAG, "onMovingIn model: ${message.position} mNeedRefresh: $needRefresh")
        if (!quickServiceOpen) {
            AppLog.debugLegacy(TAG, "OnMovingInMiraFenMessage switch is closed")
            return
        }
        if (needRefresh) {
            startLoad("onMovingIn")
        }
        getCardAdapter()?.getCydaViaCard()?.bindThirdAdSDK()
        when (message.position) {
            0 -> {
                requestWeChatJumpSwitch()
                quickServiceStrategy.tryReportExposed()
                getCardAdapter()?.getCydaViaCard()?.checkCacheSize()
            }

            5 -> {
                quickServiceStrategy.tryReportExposed()
            }
            else -> {}
        }
        // With the operation switch on, bubble data is always fetched, while new-tip data is
        // fetched only when no upgrade red dot is due, so the red dot takes precedence over the
        // manager tip.
        if (quickServiceOperationOpen) {
            loadUpgradeData()
            if (QuickServiceUpgradeModel.shouldShowQsUpgradeRedDot()) {
                // 检查到升级
                getCardAdapter()?.getCydaViaCard()?.showUpgradeRedDot()
            } else {
                loadOperationData()
            }
            getCardAdapter()?.getCydaViaCard()?.reportOperationExpose()
        }
        if (message.position == 1) {
            return
        }
        CydaViaRecommendManger.requestQsRecommend(false, recommendListener)
    }

    /**
     * Only a clear whose value matches this package string marks the card stale; other clears are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiraFenDataCleared(event: ValueHolder) {
        if ("com.vivo.mirafen" == event.value) {
            needRefresh = true
        }
    }

    /**
     * Runs on a background thread because it queries and updates the provider directly. For each
     * matching row that the removed package affects, the row is either reset to available and
     * enabled at its cell or, for app shortcuts, deleted, and that cell's position becomes the gap
     * index used to shift empty cells.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onApplicationRemoved(event: TagHolder) {
        val context: Context? = WidgetCardApplication.getInstance()
        if (context != null) {
            val uninstallPkgName = event.tag
            val contentResolver = context.contentResolver
            // By default the lookup covers types 511, 512 and 100; two specific package names
            // narrow it to type 515 or to types 516 to 519, with the selection string holding one
            // placeholder per type.
            var lookupTypes = arrayOf("511", "512", "100")
            val selection: String
            when {
                TextUtils.equals(uninstallPkgName, "com.vivo.vtouch") -> {
                    lookupTypes = arrayOf("515")
                    selection = "type=?"
                }

                TextUtils.equals(uninstallPkgName, "com.vivo.wallet") -> {
                    lookupTypes = arrayOf("516", "517", "518", "519")
                    selection = "type=? or type=? or type=? or type=?"
                }

                else -> selection = "type=? or type=? or type=?"
            }

            var cursor: Cursor? = null
            var tableCursor: Cursor? = null
            try {
                cursor = contentResolver.query(ProviderUris.QUICK_SERVICES_URI, null, selection, lookupTypes, null)
                if (cursor != null && cursor.count > 0) {
                    val cellx = cursor.getColumnIndexOrThrow("cellx")
                    val celly = cursor.getColumnIndexOrThrow("celly")
                    val id = cursor.getColumnIndexOrThrow("_id")
                    val type = cursor.getColumnIndexOrThrow("type")
                    val compId = cursor.getColumnIndexOrThrow("comp")
                    while (cursor.moveToNext()) {
                        val dorroRiaType = cursor.getInt(type)
                        var index = -1
                        // Types 511 and 512 are reset only when the removed package is the one
                        // tied to that type; the position is cellX plus width times cellY.
                        if (dorroRiaType == 511 &&
                                TextUtils.equals(uninstallPkgName, "com.eg.android.AlipayGphone")) {
                            val cellXPos = cursor.getInt(cellx)
                            val cellYPos = cursor.getInt(celly)
                            val position = cellXPos + CydaViaLayout.MAX_WIDTH_ITEM_COUNT * cellYPos
                            val contentValues = ContentValues().apply {
                                put("cellx", cellXPos)
                                put("celly", cellYPos)
                                put("available", 1)
                                put("enabled", 1)
                            }
                            contentResolver.update(ProviderUris.QUICK_SERVICES_URI, contentValues,
                                    "type=?", arrayOf("511"))
                            index = position
                        } else if (dorroRiaType == 512 &&
                                TextUtils.equals(uninstallPkgName, "com.tencent.mm")) {
                            val cellXPos = cursor.getInt(cellx)
                            val cellYPos = cursor.getInt(celly)
                            val position = cellXPos + CydaViaLayout.MAX_WIDTH_ITEM_COUNT * cellYPos
                            val contentValues = ContentValues().apply {
                                put("cellx", cellXPos)
                                put("celly", cellYPos)
                                put("available", 1)
                                put("enabled", 1)
                            }
                            contentResolver.update(ProviderUris.QUICK_SERVICES_URI, contentValues,
                                    "type=?", arrayOf("512"))
                            index = position
                        } else if (dorroRiaType == 100) {
                            val comp = cursor.getString(compId)
                            val component = ComponentName.unflattenFromString(comp)
                            if (component != null &&
                                    TextUtils.equals(uninstallPkgName, component.packageName)) {
                                val cellXPos = cursor.getInt(cellx)
                                val cellYPos = cursor.getInt(celly)
                                val position = cellXPos + CydaViaLayout.MAX_WIDTH_ITEM_COUNT * cellYPos
                                AppLog.debugLegacy(TAG, "delete package: $uninstallPkgName in db as " +
                                        "uninstalled, cellX: $cellXPos, cellY: $cellYPos")
                                contentResolver.delete(ProviderUris.QUICK_SERVICES_URI,
                                        "comp=?", arrayOf(comp))
                                index = position
                            }
                        } else if (TextUtils.equals(uninstallPkgName, "com.vivo.vtouch") &&
                                // 需要卸载的是 vtouch
                                dorroRiaType == 515) {
                            // Type 515 is reset only when neither the scanner nor the vision
                            // feature remains supported after removal.
                            if (!CydaViaUtils.isScannerObjectSupported(context) &&
                                    !CydaViaUtils.isVtouchVisionSupported(context, "common")) {
                                val cellXPos = cursor.getInt(cellx)
                                val cellYPos = cursor.getInt(celly)
                                val position = cellXPos + CydaViaLayout.MAX_WIDTH_ITEM_COUNT * cellYPos
                                val contentValues = ContentValues().apply {
                                    put("cellx", cellXPos)
                                    put("celly", cellYPos)
                                    put("available", 1)
                                    put("enabled", 1)
                                }
                                contentResolver.update(ProviderUris.QUICK_SERVICES_URI,
                                        contentValues, "type=?", arrayOf(dorroRiaType.toString()))
                                index = position
                            }
                        } else if (TextUtils.equals(uninstallPkgName, "com.vivo.wallet") &&
                                (
                                        dorroRiaType == 516 ||
                                                dorroRiaType == 517 ||
                                                dorroRiaType == 518 ||
                                                dorroRiaType == 519
                                        ) &&
                                !CydaViaUtils.isDorroRiaSupported(dorroRiaType, context)) {
                            // 需要卸载的是 wallet
                            val cellXPos = cursor.getInt(cellx)
                            val cellYPos = cursor.getInt(celly)
                            val position = cellXPos + CydaViaLayout.MAX_WIDTH_ITEM_COUNT * cellYPos
                            val contentValues = ContentValues().apply {
                                put("cellx", cellXPos)
                                put("celly", cellYPos)
                                put("available", 1)
                                put("enabled", 1)
                            }
                            contentResolver.update(ProviderUris.QUICK_SERVICES_URI,
                                    contentValues, "type=?", arrayOf(dorroRiaType.toString()))
                            index = position
                        }
                        // 更新已有的卡片信息
                        if (index != -1) {
                            // Any cursor from the previous gap is closed before a new query, so at
                            // most one table cursor is open; the finally block closes whatever is
                            // left.
                            BaseUtils.closeQuietly(tableCursor)
                            val args = arrayOf("0", "0")
                            tableCursor = contentResolver.query(ProviderUris.QUICK_SERVICES_URI, null,
                                    "enabled=? and available=?", args, null)
                            if (tableCursor != null && tableCursor.count > 0) {
                                while (tableCursor.moveToNext()) {
                                    val emptyCellCellX = tableCursor.getInt(cellx)
                                    val emptyCellCellY = tableCursor.getInt(celly)
                                    val emptyCellId = tableCursor.getInt(id)
                                    val emptyCurrentPos = emptyCellCellX +
                                            emptyCellCellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                                    // 将emptyCurrentPos>index的位置全部向前移1
                                    if (emptyCurrentPos > index) {
                                        val realNewPos = emptyCurrentPos - 1
                                        val newX = realNewPos % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                                        val newY = realNewPos / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                                        // 新位置合法性判断
                                        if (newX < CydaViaLayout.MAX_WIDTH_ITEM_COUNT && newX >= 0 && newY >= 0) {
                                            val oldPosMark = "[" + emptyCellCellX + "," + emptyCellCellY + "]"
                                            val newPosMark = "[" + newX + "," + newY + "]"
                                            val changeCellContentValues = ContentValues().apply {
                                                put("cellx", newX)
                                                put("celly", newY)
                                            }
                                            AppLog.debugLegacy(TAG,
                                                    "update other positions when delete apps from added " +
                                                            "area, old pos: $oldPosMark, new pos:$newPosMark")
                                            contentResolver.update(ProviderUris.QUICK_SERVICES_URI,
                                                    changeCellContentValues,
                                                    "_id=?", arrayOf(emptyCellId.toString()))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "query db fail", e)
            } finally {
                BaseUtils.closeQuietly(cursor)
                BaseUtils.closeQuietly(tableCursor)
            }
            // Set even when the queries failed, so the next moving-in reloads. If unused preloaded
            // data exists, a reload with source "preload" runs now so the preload does not keep
            // the removed app.
            needRefresh = true
            if (MirafenDataPreloaderManager.quickServiceLoaded.get() &&
                    !MirafenDataPreloaderManager.mirafenActive.get()) {
                startLoad("preload")
            }
        }
    }

    /**
     * Only messages with rowSpan 8 or 9 are handled. Tapping the entry whose type matches the
     * operation bubble shown hides that bubble. Pinned items are not reported; others send a click
     * report with a 1-based position, for example cell (2,1) with width 5 gives 2 + 5 + 1 = 8.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickCydaViaMessage(message: QuickServiceItem) {

        AppLog.debugLegacy(TAG, "ClickCydaViaMessage")
        if (message.rowSpan != 8 &&
                message.rowSpan != 9) {
            AppLog.debugLegacy(TAG, "not card click")
            return
        }
        val cydaViaInfo = message.info
        val operationDorroRia = getCardAdapter()?.getCydaViaCard()?.operationDorroRiaShowing
        cydaViaInfo?.run {
            if (operationDorroRia != null && this.type == operationDorroRia.operationType) {
                getCardAdapter()?.getCydaViaCard()?.hideOperationInAddedIcon(
                    true,
                    "form ClickCydaViaMessage"
                )
            }
            if (!message.isPinned) {
                val index = this.cellX + this.cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT + 1
                val sortOrder = message.sortOrder
                val iconPath = message.iconPath
                val packageName = message.subtitle
                try {
                    // The arguments go in by position: title as operationId, packageName as
                    // operationType and subtitle as the reported package; a failure while
                    // reporting is only logged.
                    reportIconClick(
                        this,
                        index.toString(),
                        message.title,
                        message.packageName,
                        sortOrder,
                        iconPath,
                        packageName
                    )
                } catch (e: Exception) {
                    AppLog.error(TAG, "report icon click error: $e")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissKeyguardFinishedMessage(message: DismissKeyguardFinishedMessage) {
        return throw NullPointerException()
    }

    /**
     * Entering settings marks the card stale so returning shows any edits, and hides the manager
     * tip and upgrade red dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterQSSettings(message: EnterQSSettingsMessage?) {
        needRefresh = true
        getCardAdapter()?.getCydaViaCard()?.hideMangerIconNewTip()
        getCardAdapter()?.getCydaViaCard()?.hideUpgradeRedDot()
    }

    /**
     * Leaving closes both dialogs, ends exposure tracking, tells the card it moved out, and saves
     * the card row only while the switch is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        if (storeJumpDialog != null && storeJumpDialog!!.isShowing) {
            storeJumpDialog?.dismiss()
        }
        if (apkInstallDialog != null && apkInstallDialog!!.isShowing) {
            apkInstallDialog?.dismiss()
        }
        quickServiceStrategy.onLeave()
        getCardAdapter()?.getCydaViaCard()?.onMoveOutMirafen()
        if (quickServiceOpen) {
            MirafenWidgetManager.saveQsRow()
        }
    }

    /**
     * The message fields map onto the flags consumed by refreshCardData: isVisible to forceFresh
     * and isExpanded to forceRefreshAll. A load starts now only when isLoading is set; otherwise
     * the flags wait for the next moving-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCydaViaForceRefreshMessage(message: AppletFlagState) {
        AppLog.debugLegacy(TAG, "quick services force refresh message")
        needRefresh = true
        forceFresh = message.isVisible
        forceRefreshAll = message.isExpanded
        if (message.isLoading) {
            startLoad("forceRefresh")
        }
    }

    /**
     * A gesture start closes whichever of the two dialogs is showing, so they do not stay above
     * the screen the user moves to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGestureStartEvent(event: GestureStartEvent) {
        if (storeJumpDialog != null && storeJumpDialog!!.isShowing) {
            storeJumpDialog?.dismiss()
        }
        if (apkInstallDialog != null && apkInstallDialog!!.isShowing) {
            apkInstallDialog?.dismiss()
        }
    }

    /**
     * The recent-apps key closes the dialogs in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuClickedEvent(event: RecentAppsEvent) {
        if (storeJumpDialog != null && storeJumpDialog!!.isShowing) {
            storeJumpDialog?.dismiss()
        }
        if (apkInstallDialog != null && apkInstallDialog!!.isShowing) {
            apkInstallDialog?.dismiss()
        }
    }

    /**
     * The home key closes the dialogs in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeClickedEvent(event: HomeKeyEvent) {
        if (storeJumpDialog != null && storeJumpDialog!!.isShowing) {
            storeJumpDialog?.dismiss()
        }
        if (apkInstallDialog != null && apkInstallDialog!!.isShowing) {
            apkInstallDialog?.dismiss()
        }
    }

    /**
     * Removes the event-bus, provider observer and settings-store registrations. Because this
     * object's init block runs only once per process, nothing here registers them again after this
     * handler runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiraFenDetached(message: HiBoardDetachedEvent?) {
        AppLog.info(TAG, "CydaVia Presenter detached")
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        val contentResolver = WidgetCardApplication.getInstance().contentResolver
        contentResolver.unregisterContentObserver(quickServiceObserver)
        SettingsStore.getInstance().unregisterListener(this)
    }

    /**
     * Handles three dialog types: 17 opens the store page named by extraInfo, 16 deletes recommend
     * rows whose type is parsed from extraInfo on the heavy worker thread, and 18 opens the
     * installer for the file path in extraInfo. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogPositiveClickMessage(message: DialogPositiveClickEvent) {
        if (message.type == 17) {
            // 跳转应用商店
            val url = "vivomarket://details?id=" + message.extraInfo
            val type = message.secExtraInfo.toInt()
            try {
                val intent = Intent.parseUri(url, 0)
                intent.setPackage("com.evmerel.appstore")
                mainAppService.startToActivityFromDismiss(intent, WidgetCardApplication.getInstance(), -1, "qsJumpToStore")
            } catch (e: ActivityNotFoundException) {
                AppLog.errorWithThrowable(TAG, "can not found app store acticity", e)
            } catch (e: URISyntaxException) {
                AppLog.errorWithThrowable(TAG, "parse url error", e)
            }
        } else if (message.type == 16) {
            // 删除推荐项
            val id = message.extraInfo
            val type = id.toInt()
            HeavyWorkerThread.getInstance().execute {
                deleteRecommendRow(type)
            }
        } else if (message.type == 18) {
            // 非商店渠道安装
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(Uri.fromFile(File(message.extraInfo)), "application/vnd.android.package-archive")
                mainAppService.startToActivityFromDismiss(intent, WidgetCardApplication.getInstance(), -1, "qsJumpToInstall")
            } catch (e: Exception) {
                AppLog.error(TAG, "failed to jump to app install page")
            }
        }
    }

    /**
     * Forwards the night mode value read from NightModeManager, not anything carried by the
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: NightModeState?) {
        AppLog.debugLegacy(TAG, "onNightModeChange")
        getCardAdapter()?.getCydaViaCard()?.onNightModeChange(
            NightModeManager.getInstance().isNightMode())
    }

    /**
     * After a 160 ms delay on the heavy worker thread the theme id is refreshed, then the icon and
     * title redraw is posted to the main handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThemeChange(themeMessage: ThemeChangeMessage) {
        HeavyWorkerThread.getInstance().postDelayed({
            ThemeUtils.refreshCurrentThemeId()
            mainHandler.post {
                getCardAdapter()?.getCydaViaCard()?.refreshIconAndTitle()
            }
        }, 160)
    }

    /**
     * A non-blank algId gives 1; otherwise recommend item type 1 gives 0 and everything else gives
     * 2. For example, algId "a7" with type 1 still gives 1 because the algId test comes first.
     */
    fun isAlgRecommend(cydaViaInfo: CydaViaInfo): Int = when {
        !cydaViaInfo.algId.isNullOrBlank() -> 1
        cydaViaInfo.recommendItemType == 1 -> 0
        else -> 2
    }

    /**
     * Recommend item type 0 gives 1 for app shortcuts (type 100) and 2 otherwise; types 2, 3 and 4
     * give 1; anything else, including 1, gives 2.
     */
    fun getApplicationFlag(cydaViaInfo: CydaViaInfo): Int = when (cydaViaInfo.recommendItemType) {
        0 -> {
            if (cydaViaInfo.type == 100) {
                1
            } else {
                2
            }
        }
        2, 3, 4 -> 1
        else -> 2
    }

    fun getCardAdapter(): QuickServiceCardListener? = currentAdapter

    fun isQuickServiceOpen(): Boolean = quickServiceOpen

    fun isQuickServiceOperationOpen(): Boolean = quickServiceOperationOpen

    /**
     * App shortcuts of item type 0, and item types 2, 3 and 4, report the package name, or empty
     * when it is null; every other case reports the item type as text, for example type 512 gives
     * "512".
     */
    fun getOriginFunctionId(cydaViaInfo: CydaViaInfo): String {
        return when (cydaViaInfo.recommendItemType) {
            0 -> {
                if (cydaViaInfo.type == 100) {
                    cydaViaInfo.packageName ?: ""
                } else {
                    cydaViaInfo.type.toString()
                }
            }

            1 -> {
                cydaViaInfo.type.toString()
            }

            2, 3, 4 -> {
                cydaViaInfo.packageName ?: ""
            }

            else -> {
                cydaViaInfo.type.toString()
            }
        }
    }

    /**
     * Returns an empty list while the switch is off or when no card is attached, so callers never
     * get null.
     */
    fun getShowingInfos(): List<CydaViaInfo> {
        return if (isQuickServiceOpen()) {
            getCardAdapter()?.getCydaViaCard()?.showingInfos ?: emptyList()
        } else {
            emptyList()
        }
    }
}
