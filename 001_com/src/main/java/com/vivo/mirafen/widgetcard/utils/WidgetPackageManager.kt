/*
 * Keeps the widget cards a user has added, and the recommended widget list, in step with which
 * apps and widget providers are installed. Package events arrive through onApplicationChange on
 * the main thread, and provider-set changes arrive through onProvidersSetChange. Both hand the
 * list rewriting to HeavyWorkerThread, and the replaced-package path also posts a delayed
 * main-thread notice to WidgetSystemUiManager. The removal, copilot and provider passes walk
 * MirafenWidgetManager.getAddedWidgetInfoList(), sort cards into delete, save and stack-to-single
 * outcomes, then persist and delete through MirafenWidgetManager. Placeholder widgets get real ids
 * once their provider is installed, and a provider change during a drag waits in a flag until
 * continueProvidersSetChange replays it.
 */
package com.vivo.mirafen.widgetcard.utils

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.event.ApplicationChangeEvent
import app.log.AppLog
import app.model2.ValueHolder
import app.reflect.isSpecialWidgetId
import app.threading.HeavyWorkerThread
import app.widget.status.WidgetStatusSystemShare
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetKeyRegistry
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.MetaDataManager
import copilot.CopilotHelper
import widget.download.WidgetDownloadHelper
import eventbus.EventBus2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import okhttp3.internal.toImmutableList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import preload.PreloadChangeEvent

/**
 * Process-wide singleton whose fields are shared by the main-thread event handlers and the
 * HeavyWorkerThread passes.
 */
object WidgetPackageManager {

    private const val TAG = "MirafenWidgetPackageManager"

    /**
     * Callback for a placeholder widget that has just received a real id; the id-update passes
     * call it with the old placeholder id and the info that now holds the new id.
     */
    interface InstallListener2 {
        fun onWidgetInstall(downloadId: Int, newInfo: WidgetCardInfo)
    }

    private val application: Application = WidgetCardApplication.getInstance()
    /**
     * Fetched once when the object initialises; the provider passes read installedProviders from
     * it on every run rather than from installedWidgetCache.
     */
    private val appWidgetManager = WidgetCardApplication.getInstance().getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
    /**
     * Keyed by the id given to registerInstallListener, but looked up by the placeholder widget id
     * being replaced, so the callback fires only when those two ids are equal. Entries stay until
     * unregisterInstallListener removes them.
     */
    private val installListeners = ConcurrentHashMap<Int, InstallListener2>()

    // Used to check whether a widget is being dragged
    private val mainService: IMainAppModuleService by lazy {
        // Resolved on first use in onProvidersSetChange; because of the as cast, a missing or
        // differently typed service throws at that point.
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

    // Cache of installed widget providers, filled on demand
    @Volatile
    private var cacheInitialized = false
    /**
     * Copy-on-write list, so getInstalledWidgets copies a stable snapshot even while
     * updateInstalledWidgetCache runs clear and addAll.
     */
    private val installedWidgetCache = CopyOnWriteArrayList<ComponentName>()

    /**
     * Set when onProvidersSetChange is skipped because a drag is in progress; only
     * continueProvidersSetChange reads and clears it.
     */
    private var haveProvidersSetChangeDuringDragging = false

    /**
     * The only writer of cacheInitialized; updateInstalledWidgetCache never sets it, so every
     * getInstalledWidgets call reloads the cache until a caller passes true here.
     */
    fun setCacheInitialized(value: Boolean) {
        cacheInitialized = value
    }

    fun unregister() {
        EventBus2.getDefault().unregister(this)
    }

    /**
     * Drops recommended widget entries (dataType 1) only when neither their provider nor their
     * host app is installed; entries of other data types always pass. The provider list is built
     * once and the same rule is applied to the preloaded and current lists. An empty current list
     * returns before the preloaded list is filtered.
     */
    private fun filterRecommendByProviders() {
        val currentList = RecommendServiceManager.getCurrentList()
        if (currentList.isEmpty()) {
            return
        }

        val installedProviders = appWidgetManager.installedProviders
        val currentComponents = ArrayList<ComponentName>(installedProviders.size)
        installedProviders.forEach { currentComponents.add(it.provider) }

        val filterRule: (RecommendServiceInfo) -> Boolean = { info ->
            var isAppInstalled = true
            if (info.dataType == 1) {
                val widgetInfo = info.dataContent as? WidgetCardInfo
                // A null card or component gives a null pkgName, which makes isMainAppInstalled
                // false, so only the provider check can keep such an entry.
                val pkgName = widgetInfo?.componentName?.packageName?.let { pkg ->
                    WidgetStatusSystemShare.getHostPackageName(WidgetCardApplication.getInstance(), pkg)
                }
                // Keep the widget if its provider or its host app is installed
                val isMainAppInstalled = pkgName != null && AppUtils2.isAppInstalled(WidgetCardApplication.getInstance(), pkgName)
                isAppInstalled = currentComponents.contains(widgetInfo?.componentName) || isMainAppInstalled
            }
            isAppInstalled
        }

        // filterTo(ArrayList()) passes a fresh mutable list to setPreloadedList instead of
        // changing the old list in place.
        if (!RecommendServiceManager.getPreloadedList().isNullOrEmpty()) {
            RecommendServiceManager.setPreloadedList(
                RecommendServiceManager.getPreloadedList()?.filterTo(ArrayList()) { filterRule(it) })
        }

        // Reads the current list again instead of reusing currentList, and submits the filtered
        // copy even when nothing was removed.
        val filteredCurrent = RecommendServiceManager.getCurrentList().filter(filterRule)
        RecommendServiceManager.submitList(filteredCurrent)
    }

    /**
     * Runs on the main thread; package removal and the copilot refresh are handed to
     * HeavyWorkerThread, and only logging and cache clearing happen inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationChange(msg: ApplicationChangeEvent) {
        AppLog.debugLegacy(TAG, "receive app ${msg.packageName} change, type = ${msg.type}")
        if (msg.type == 2) {
            // App removed, clean up widget entries referencing it
            onApplicationRemoved(msg.packageName)
        } else if (msg.type == 1) {
            // App replaced, re-check widgets owned by it
            onApplicationReplaced(msg.packageName)
        }
        // Runs for every event type, including types other than 1 and 2, whenever the package name
        // is non-null.
        msg.packageName?.let { pkgName ->
            MetaDataManager.clearCache(pkgName)
        }
    }

    private fun onApplicationRemoved(packageName: String?) {
        // A null or empty name stops here, so removeWidgetsOfPackage only receives a non-empty
        // name.
        if (TextUtils.isEmpty(packageName)) return
        AppLog.debugLegacy(TAG, "application $packageName removed")
        HeavyWorkerThread.getInstance().execute {
            removeWidgetsOfPackage(packageName)
        }
    }

    /**
     * Matches placeholder widgets whose host app, looked up in BellaVelManager's host map by
     * widget package, equals pkgName. Each stack ends in one of four ways. If every entry matches,
     * the whole card is deleted. If one entry survives, the stack becomes a single widget through
     * transStackInfoToSingle. If several survive, the stack list is replaced and the card is
     * saved. If nothing matches, the card is left alone. For example, a stack of three with one
     * match keeps two entries and is saved.
     */
    private fun removeWidgetsOfPackage(pkgName: String?) {
        val widgetCardInfoList = MirafenWidgetManager.getAddedWidgetInfoList()
        val toDeleteInfoList = mutableListOf<WidgetCardInfo>()
        var hasStackToSingle = false
        val toUpdateInfoList = mutableListOf<WidgetCardInfo>()
        for (widgetCardInfo in widgetCardInfoList) {
            val stackInfoList = widgetCardInfo.widgetList!!
            // Remove stacked placeholder widgets whose host app is the removed package
            if (stackInfoList.isNotEmpty()) {
                // Only placeholder entries are matched, via the host map from BellaVelManager; a
                // stack entry whose provider is installed is left for the provider-change pass.
                val widgetInfoToDeleteList = stackInfoList.filter {
                    if (it.isSpecialWidgetId()) {
                        val widgetPkg = it.componentName?.packageName ?: ""
                        val mainApp = BellaVelManager.getWidgetHostPkgNameList()[widgetPkg]
                        AppLog.debugLegacy(TAG, "widgetPkg = $widgetPkg, mainApp = $mainApp")
                        TextUtils.equals(mainApp, pkgName)
                    } else {
                        false
                    }
                }
                // minus returns a new list, so stackInfoList stays unchanged until the outcome
                // below is chosen.
                val widgetInfoListToDownloadAgent = stackInfoList.minus(widgetInfoToDeleteList)
                // Downloads for matched entries are stopped before any card is deleted or
                // rewritten.
                widgetInfoToDeleteList.forEach {
                    val widgetPkgName = it.componentName!!.packageName
                    WidgetDownloadHelper.stopDownload(widgetPkgName)
                }
                if (widgetInfoListToDownloadAgent.isEmpty()) {
                    toDeleteInfoList.add(widgetCardInfo)
                } else if (widgetInfoListToDownloadAgent.size != stackInfoList.size) {
                    if (widgetInfoListToDownloadAgent.size == 1) {
                        val widgetInfo = widgetInfoListToDownloadAgent[0]
                        MirafenWidgetManager.transStackInfoToSingle(widgetCardInfo, widgetInfo)
                        hasStackToSingle = true
                    } else {
                        stackInfoList.clear()
                        stackInfoList.addAll(widgetInfoListToDownloadAgent)
                        toUpdateInfoList.add(widgetCardInfo)
                    }
                }
            } else if (widgetCardInfo.isSpecialWidgetId()) {
                // Single placeholder widget
                val widgetPkg = widgetCardInfo.componentName?.packageName ?: continue
                val mainApp = BellaVelManager.getWidgetHostPkgNameList()[widgetPkg]
                AppLog.debugLegacy(TAG, "widgetPkg = $widgetPkg, mainApp = $mainApp")
                if (TextUtils.equals(mainApp, pkgName)) {
                    toDeleteInfoList.add(widgetCardInfo)
                    WidgetDownloadHelper.stopDownload(widgetPkg)
                }
            }
        }

        AppLog.debugLegacy(TAG, "onApplicationRemove, hasStackToSingle = $hasStackToSingle" +
                ", toUpdateInfoList size = ${toUpdateInfoList.size}" +
                ", toDeleteInfoList = ${toDeleteInfoList.size}")

        // Rewritten stacks are saved before deletions; the adapter is resubmitted below only when
        // nothing was deleted.
        toUpdateInfoList.forEach { widgetCardInfo ->
            MirafenWidgetManager.saveWidgetCardInfo(widgetCardInfo)
        }

        // deleteWidgets removes the cards from the added list first; then each widget id, or the
        // id of each stack entry, is released with deleteAppWidget.
        if (toDeleteInfoList.isNotEmpty()) {
            MirafenWidgetManager.deleteWidgets(toDeleteInfoList)
            for (widgetCardInfo in toDeleteInfoList) {
                if (widgetCardInfo.isStackWidget) {
                    widgetCardInfo.widgetList?.forEach {
                        MirafenWidgetManager.deleteAppWidget(
                            it.widgetId,
                            widgetCardInfo.componentName
                        )
                    }
                } else {
                    MirafenWidgetManager.deleteAppWidget(
                        widgetCardInfo.widgetId,
                        widgetCardInfo.componentName
                    )
                }

                val widgetHostPkgNameList =
                    BellaVelManager.getWidgetHostPkgNameList()
                val widgetNameList =
                    BellaVelManager.getWidgetNameList()
                val mainApp = widgetHostPkgNameList[pkgName ?: ""]
                if (mainApp != null) {
                    widgetHostPkgNameList.remove(widgetCardInfo.componentName?.packageName)
                }
                // The deleted card is also removed from BellaVelManager's name list.
                widgetNameList.remove(widgetCardInfo)

                AppLog.debugLegacy(TAG, "widgetHostPkgNameList : $mainApp , widgetNameList : $widgetNameList")
            }
        } else {
            if (hasStackToSingle || toUpdateInfoList.isNotEmpty()) {
                MirafenWidgetManager.getWidgetAdapter()?.submitList(
                    MirafenWidgetManager.getAddedWidgetInfoList()
                )
            }
        }

        // Any change, whether a delete, a save or a stack collapse, reports the downloading
        // widgets again and posts one PreloadChangeEvent.
        if (toDeleteInfoList.isNotEmpty() || toUpdateInfoList.isNotEmpty() || hasStackToSingle) {
            WidgetDownloadHelper.reportDownloadingWidgets()
            EventBus2.getDefault().post(PreloadChangeEvent())
        }
    }

    private fun onApplicationReplaced(packageName: String?) {
        AppLog.debugLegacy(TAG, "application $packageName replace")
        // Copilot packages changed, re-check copilot widgets
        if (TextUtils.equals("com.vivo.aiengine", packageName) || TextUtils.equals("com.vivo.launchercopilot", packageName)) {
            HeavyWorkerThread.getInstance().execute {
                refreshCopilotWidgets()
            }
        }
        // The package-change notice needs API 33 or higher and a non-empty name, and it is posted
        // to the main thread with a one-second delay. It is independent of the copilot refresh
        // above, so one event can trigger both.
        if (Build.VERSION.SDK_INT >= 33 && packageName != null && packageName.isNotEmpty()) {
            MainThreadHandler.postDelayed({
                notifyWidgetPackageChange(packageName)
            }, 1000L)
        }
    }

    /**
     * Returns at once while CopilotHelper reports the feature enabled. Otherwise it removes every
     * entry whose component string equals the provider string below, using the same four stack
     * outcomes as removeWidgetsOfPackage.
     */
    private fun refreshCopilotWidgets() {
        if (CopilotHelper.isCopilotEnabled(WidgetCardApplication.getInstance())) {
            return
        }
        // Copilot is not available: remove its widgets
        val widgetCardInfoList = MirafenWidgetManager.getAddedWidgetInfoList()
        val toDeleteInfoList = mutableListOf<WidgetCardInfo>()
        val toUpdateInfoList = mutableListOf<WidgetCardInfo>()
        var hasStackToSingle = false
        for (widgetCardInfo in widgetCardInfoList) {
            val stackInfoList = widgetCardInfo.widgetList!!
            if (stackInfoList.isNotEmpty()) {
                // Entries are compared by componentNameStr, so an entry matches only when its
                // stored string is exactly this provider string.
                val widgetInfoToKeepList = stackInfoList.filter {
                    !TextUtils.equals("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider", it.componentNameStr)
                }
                val widgetInfoToDeleteList = stackInfoList.minus(widgetInfoToKeepList)

                // Removed stack entries are released right away, before the outcome for the card
                // is decided.
                widgetInfoToDeleteList.forEach {
                    MirafenWidgetManager.deleteAppWidget(
                        it.widgetId,
                        it.componentName!!
                    )
                }

                if (widgetInfoToKeepList.isEmpty()) {
                    toDeleteInfoList.add(widgetCardInfo)
                } else if (widgetInfoToKeepList.size != stackInfoList.size) {
                    if (widgetInfoToKeepList.size == 1) {
                        val widgetInfo = widgetInfoToKeepList[0]
                        MirafenWidgetManager.transStackInfoToSingle(widgetCardInfo, widgetInfo)
                        hasStackToSingle = true
                    } else {
                        stackInfoList.clear()
                        stackInfoList.addAll(widgetInfoToKeepList)
                        // Clamps the page to the shrunk stack. A page of 3 in a stack that drops
                        // from four entries to three becomes min(3, 2) = 2, and max keeps the
                        // result from going below 0.
                        widgetCardInfo.currentPage = max(
                            0,
                            min(widgetCardInfo.currentPage, (stackInfoList.size - 1))
                        )
                        toUpdateInfoList.add(widgetCardInfo)
                    }
                }
            } else {
                if (TextUtils.equals("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider", widgetCardInfo.componentNameStr)) {
                    toDeleteInfoList.add(widgetCardInfo)
                    MirafenWidgetManager.deleteAppWidget(
                        widgetCardInfo.widgetId,
                        widgetCardInfo.componentName
                    )
                }
            }
        }

        AppLog.debugLegacy(TAG, "onApplicationReplace, hasStackToSingle = $hasStackToSingle" +
                ", toUpdateInfoList size = ${toUpdateInfoList.size}" +
                ", toDeleteInfoList = ${toDeleteInfoList.size}")
        toUpdateInfoList.forEach { widgetCardInfo ->
            MirafenWidgetManager.saveWidgetCardInfo(widgetCardInfo)
        }

        if (toDeleteInfoList.isNotEmpty()) {
            MirafenWidgetManager.deleteWidgets(toDeleteInfoList)
            for (widgetCardInfo in toDeleteInfoList) {
                if (widgetCardInfo.isStackWidget) {
                    widgetCardInfo.widgetList?.forEach {
                        MirafenWidgetManager.deleteAppWidget(
                            it.widgetId,
                            it.componentName
                        )
                    }
                } else {
                    MirafenWidgetManager.deleteAppWidget(
                        widgetCardInfo.widgetId,
                        widgetCardInfo.componentName
                    )
                }
            }
        } else {
            // When nothing was deleted, only a stack collapse resubmits the adapter here; saved
            // multi-entry stacks lead only to the PreloadChangeEvent below.
            if (hasStackToSingle) {
                MirafenWidgetManager.getWidgetAdapter()?.submitList(
                    MirafenWidgetManager.getAddedWidgetInfoList()
                )
            }
        }

        if (toDeleteInfoList.isNotEmpty() || toUpdateInfoList.isNotEmpty() || hasStackToSingle) {
            EventBus2.getDefault().post(PreloadChangeEvent())
        }
    }

    private fun notifyWidgetPackageChange(pkg: String?) {
        // Wraps the nullable name in a ValueHolder for WidgetSystemUiManager; it is called from
        // the delayed post in onApplicationReplaced.
        WidgetSystemUiManager.onWidgetPackageChange(ValueHolder(pkg))
    }

    /**
     * Reacts to a change of the installed widget providers.
     *
     * The update is deferred while a widget is being dragged.
     */
    fun onProvidersSetChange() {
        AppLog.debugLegacy(TAG, "onProvidersSetChange")
        // Two separate drag states defer the work: a dragged widget reported by the main app
        // service, and a stack drag in StackWidgetDraggingHelper. Either one only sets the pending
        // flag and returns, leaving the caches untouched.
        if (mainService.getDraggingWidgetInfo() != null) {
            AppLog.debugLegacy(TAG, "onProvidersSetChange during drag,don't update, do it after onDrop or onDragEnd.")
            haveProvidersSetChangeDuringDragging = true
            return
        }
        if (StackWidgetDraggingHelper.isDragInProgress) {
            AppLog.debugLegacy(TAG, "onProvidersSetChange StackWidgetDraggingHelper.isShowingDialog, do it after stack end.")
            haveProvidersSetChangeDuringDragging = true
            return
        }
        // Invalidate caches then recompute on the worker thread
        MirafenWidgetManager.clearWidgetCaches()

        HeavyWorkerThread.getInstance().execute {
            updateWidgetsForProviderChange()
        }
    }

    /**
     * Binds downloaded widgets to their new providers and removes added widgets
     * whose provider is no longer installed.
     */
    private fun updateWidgetsForProviderChange() {

        // Order matters here. Placeholders get real ids and recommendations are updated and
        // filtered first, so the deletion pass below sees entries with their new ids.
        updateDownloadWidgetState()
        updateRecommendDownloadWidgetState()
        filterRecommendByProviders()

        // The provider list is read again here, after the id updates, for the deletion checks.
        val installedProviders = appWidgetManager.installedProviders
        val currentComponents = ArrayList<ComponentName>(installedProviders.size)
        installedProviders.forEach { currentComponents.add(it.provider) }

        val widgetCardInfoList = MirafenWidgetManager.getAddedWidgetInfoList()

        val toDeleteInfoList = mutableListOf<WidgetCardInfo>()
        val toUpdateInfoList = mutableListOf<WidgetCardInfo>()
        var hasStackToSingle = false

        widgetCardInfoList.forEach { widgetCardInfo ->
            val stackInfoList = widgetCardInfo.widgetList!!
            if (stackInfoList.isNotEmpty()) {
                // A stack entry survives if its provider is installed, if it has one of the listed
                // widget ids or the listed component string, or if it is a special-id entry. Every
                // other entry is released and dropped.
                val updatedInfoList = stackInfoList.filter {
                    val inList = currentComponents.contains(it.componentName)
                            || it.widgetId == 999999 || it.widgetId == -1000000
                            || it.widgetId == -1000001
                            || TextUtils.equals(it.componentNameStr, "jovi_advice")
                            || it.isSpecialWidgetId()
                    inList
                }

                // minus gives the entries that failed the filter; each of them is released with
                // deleteAppWidget before the card outcome is chosen.
                val widgetInfoList = stackInfoList.minus(updatedInfoList)
                if (widgetInfoList.isNotEmpty()) {
                    widgetInfoList.forEach { info ->
                        MirafenWidgetManager.deleteAppWidget(info.widgetId, info.componentName)
                    }
                }
                // These are the same four outcomes as in the other passes, and the page clamp
                // works as in refreshCopilotWidgets.
                if (updatedInfoList.isEmpty()) {
                    toDeleteInfoList.add(widgetCardInfo)
                } else if (updatedInfoList.size != stackInfoList.size) {
                    if (updatedInfoList.size == 1) {
                        val updateInfo = updatedInfoList[0]
                        MirafenWidgetManager.transStackInfoToSingle(widgetCardInfo, updateInfo)
                        hasStackToSingle = true
                    } else {
                        stackInfoList.clear()
                        stackInfoList.addAll(updatedInfoList)
                        widgetCardInfo.currentPage = max(
                            0,
                            min(widgetCardInfo.currentPage, (stackInfoList.size - 1))
                        )
                        toUpdateInfoList.add(widgetCardInfo)
                    }
                }
            } else if (!TextUtils.isEmpty(widgetCardInfo.componentNameStr)
                && widgetCardInfo.widgetId != 999999 && widgetCardInfo.widgetId != -1000000
                && widgetCardInfo.widgetId != -1000001
                && !TextUtils.equals(widgetCardInfo.componentNameStr, "jovi_advice")
                && !widgetCardInfo.isSpecialWidgetId()
                && widgetCardInfo.widgetId != -1000003 && widgetCardInfo.widgetId != -1000002
            ) {
                // A card whose componentName does not resolve is kept, even when its component
                // string is set.
                widgetCardInfo.componentName?.let {
                    if (!currentComponents.contains(it)) {
                        toDeleteInfoList.add(widgetCardInfo)
                        MirafenWidgetManager.deleteAppWidget(widgetCardInfo.widgetId, it)
                    }
                }
            }
        }

        AppLog.debugLegacy(TAG, "onProvidersSetChange, hasStackToSingle = $hasStackToSingle" +
                ", toUpdateInfoList size = ${toUpdateInfoList.size}" +
                ", toDeleteInfoList = ${toDeleteInfoList.size}")
        // Modified stacks are saved before any card is deleted.
        for (widgetCardInfo in toUpdateInfoList) {
            MirafenWidgetManager.saveWidgetCardInfo(widgetCardInfo)
        }

        if (toDeleteInfoList.isNotEmpty()) {
            MirafenWidgetManager.deleteWidgets(toDeleteInfoList)
            for (widgetCardInfo in toDeleteInfoList) {
                if (widgetCardInfo.isStackWidget) {
                    widgetCardInfo.widgetList?.forEach {
                        MirafenWidgetManager.deleteAppWidget(it.widgetId, it.componentName)
                    }
                } else {
                    MirafenWidgetManager.deleteAppWidget(widgetCardInfo.widgetId, widgetCardInfo.componentName)
                }
            }
        } else if (toUpdateInfoList.isNotEmpty() || hasStackToSingle) {
            // No deletions; just refresh the adapter
            MirafenWidgetManager.getWidgetAdapter()?.submitList(MirafenWidgetManager.getAddedWidgetInfoList())
        }
    }

    /**
     * Runs a provider change that was deferred while dragging.
     */
    fun continueProvidersSetChange() {
        AppLog.debugLegacy(TAG, "continueProvidersSetChange haveProvidersSetChangeDuringDragging = $haveProvidersSetChangeDuringDragging")
        val pending = haveProvidersSetChangeDuringDragging
        // Reset before replaying, so a replay that is deferred again by a drag still in progress
        // stays pending for the next drag end.
        haveProvidersSetChangeDuringDragging = false
        if (pending) {
            // Replays the whole onProvidersSetChange path, including both drag checks and the
            // cache clear.
            onProvidersSetChange()
        }
    }

    /**
     * Gives added placeholder widgets real ids once their provider is installed. For each match it
     * allocates an id, moves the editing widget and the key registry from the old id to the new
     * one, notifies the listener stored under the old id, and updates edit-sheet entries. For
     * example, a placeholder with id P gets id R: WidgetKeyRegistry now uses R, and the listener
     * for P receives P plus an info that holds R.
     */
    private fun updateDownloadWidgetState() {
        val installedProviders = appWidgetManager.installedProviders
        val currentComponents = ArrayList<ComponentName>(installedProviders.size)
        installedProviders.forEach { currentComponents.add(it.provider) }

        val addedWidgetList = MirafenWidgetManager.getAddedWidgetInfoList()
        AppLog.debugLegacy(TAG, "updateDownloadWidgetState addedWidgetList : $addedWidgetList")
        // Declared once for the whole walk; once it is true, it triggers the adapter resubmission
        // and the download report at the end.
        var needResign = false
        addedWidgetList.forEach { widgetCardInfo ->
            val widgetList = widgetCardInfo.widgetList!!
            if (widgetList.isNotEmpty()) {
                widgetList.forEach { info ->
                    val componentName = info.componentName
                    if (componentName != null) {
                        if (info.isSpecialWidgetId() && currentComponents.contains(componentName)) {
                            val oldId = info.widgetId
                            val realId = MirafenWidgetManager.allocateWidgetId(componentName)
                            // The editing widget is matched by its old id and moved to the new
                            // one, so an open edit keeps pointing at the same widget.
                            val editingWidgetInfo = BellaVelManager.getEditingWidgetInfo()
                            if (editingWidgetInfo != null && editingWidgetInfo.widgetId == oldId) {
                                BellaVelManager.getEditingWidgetInfo()?.widgetId = realId
                            }
                            info.widgetId = realId

                            // renameKey takes the new id and string first, then the old id and
                            // string; the component string itself does not change.
                            WidgetKeyRegistry.renameKey(realId, info.componentNameStr, oldId, info.componentNameStr)

                            // The listener is looked up by the old id and receives that old id,
                            // not realId; the new id is on info.
                            installListeners[oldId]?.onWidgetInstall(oldId, info)

                            updateCardInfoWidgetId(info)

                            needResign = true
                        }
                    }
                }
                if (needResign) {
                    // Widget ids in the stack changed, persist them
                    MirafenWidgetManager.saveWidgetCardInfo(widgetCardInfo)
                }
            } else {
                val componentName = widgetCardInfo.componentName
                if (componentName != null && widgetCardInfo.isSpecialWidgetId() && currentComponents.contains(componentName)) {
                    val oldId = widgetCardInfo.widgetId
                    val realId: Int = MirafenWidgetManager.allocateWidgetId(componentName)

                    val editingWidgetInfo = BellaVelManager.getEditingWidgetInfo()
                    if (editingWidgetInfo != null && editingWidgetInfo.widgetId == oldId) {
                        BellaVelManager.getEditingWidgetInfo()?.widgetId = realId
                    }
                    widgetCardInfo.widgetId = realId

                    WidgetKeyRegistry.renameKey(realId, widgetCardInfo.componentNameStr, oldId, widgetCardInfo.componentNameStr)

                    // A throwaway card holding the old id, the component string and the spans is
                    // passed to eraseInvalidData, because widgetCardInfo itself already holds
                    // realId.
                    val dummyCardInfo = WidgetCardInfo()
                    dummyCardInfo.widgetId = oldId
                    dummyCardInfo.componentNameStr = widgetCardInfo.componentNameStr
                    dummyCardInfo.spanX = widgetCardInfo.spanX
                    dummyCardInfo.spanY = widgetCardInfo.spanY
                    MirafenWidgetManager.eraseInvalidData(listOf(dummyCardInfo))

                    // A single card is saved right away, while a stack is saved once after all its
                    // entries have been handled.
                    MirafenWidgetManager.saveWidgetCardInfo(widgetCardInfo)

                    installListeners[oldId]?.onWidgetInstall(
                        oldId,
                        widgetCardInfo
                    )

                    updateCardInfoWidgetId(widgetCardInfo)

                    needResign = true
                }
            }
        }
        if (needResign) {
            // Ids changed, so submit a new snapshot to the adapter
            MirafenWidgetManager.getWidgetAdapter()?.submitList(MirafenWidgetManager.getAddedWidgetInfoList())
            // Downloading widgets are reported once, after all cards, not once per changed id.
            WidgetDownloadHelper.reportDownloadingWidgets()
        }
    }

    /**
     * Does the same id swap for recommended widgets whose provider is now installed, without the
     * editing-widget and eraseInvalidData steps. The changed infos are the same objects held in
     * the recommendation list, since as does not copy, so persistRecommendList stores the new ids.
     */
    private fun updateRecommendDownloadWidgetState() {
        val installedProviders = appWidgetManager.installedProviders
        val currentComponents = ArrayList<ComponentName>(installedProviders.size)
        installedProviders.forEach { currentComponents.add(it.provider) }

        val currentList = RecommendServiceManager.getCurrentList()

        // Recommended placeholder widgets whose provider is now installed
        val filteredList = currentList.filter { info ->
            val isInsatlled = if (info.dataType == 1) {
                val widgetInfo = info.dataContent as? WidgetCardInfo
                currentComponents.contains(widgetInfo?.componentName)
            } else {
                true
            }
            // Only entries whose content is a special-id WidgetCardInfo pass this filter, which is
            // what makes the unchecked cast below hold for every filtered item.
            val isSpecial = (info.dataContent as? WidgetCardInfo)?.isSpecialWidgetId() ?: false
            isInsatlled && isSpecial
        }
        AppLog.debugLegacy(TAG, "updateDownloadWidgetState filteredList : $filteredList")
        val allWidgetList = ArrayList<WidgetCardInfo>()
        filteredList.forEach { info ->
            allWidgetList.add((info.dataContent as WidgetCardInfo))
        }
        AppLog.debugLegacy(TAG, "updateDownloadWidgetState allWidgetList : $allWidgetList")
        var needResign = false
        allWidgetList.forEach { widgetCardInfo ->
            val componentName = widgetCardInfo.componentName
            if (componentName != null && widgetCardInfo.isSpecialWidgetId() && currentComponents.contains(componentName)) {
                val oldId = widgetCardInfo.widgetId
                val realId: Int = MirafenWidgetManager.allocateWidgetId(componentName)

                widgetCardInfo.widgetId = realId
                WidgetKeyRegistry.renameKey(realId, widgetCardInfo.componentNameStr, oldId, widgetCardInfo.componentNameStr)

                installListeners[oldId]?.onWidgetInstall(oldId, widgetCardInfo)
                updateCardInfoWidgetId(widgetCardInfo)
                needResign = true
            }
        }
        // The recommendation list is persisted on every run, even when no id changed.
        RecommendServiceManager.persistRecommendList()
        if (needResign) {
            WidgetDownloadHelper.reportDownloadingWidgets()
        }
    }

    /**
     * Every edit-sheet entry with the same component string takes the card's current id, so two
     * entries for one provider both receive it.
     */
    fun updateCardInfoWidgetId(cardInfo: WidgetCardInfo) {
        BellaVelManager.getEditSheet()?.contentInfo?.forEach {
            if (it.componentNameStr == cardInfo.componentNameStr) {
                AppLog.debugLegacy(
                    TAG,
                    "updateCardInfoWidgetId , widgetCardInfo.componentNameStr : ${it.componentNameStr} " +
                            "OldWidgetId : ${it.widgetId} newWidgetId : ${cardInfo.widgetId}"
                )
                it.widgetId = cardInfo.widgetId
            }
        }
    }


    /**
     * A second registration under the same id replaces the first.
     */
    fun registerInstallListener(downloadId: Int, installListener: InstallListener2) {
        installListeners[downloadId] = installListener
    }

    fun unregisterInstallListener(downloadId: Int) {
        installListeners.remove(downloadId)
    }

    /**
     * Returns the installed widget providers from the cache.
     */
    fun getInstalledWidgets(): List<ComponentName> {
        // Fill the cache on demand
        if (!cacheInitialized) {
            // The cache is reloaded on every call while cacheInitialized is false.
            updateInstalledWidgetCache()
        }
        // toImmutableList returns an unmodifiable copy, so a later cache reload does not change a
        // list that was already returned.
        return this.installedWidgetCache.toImmutableList()
    }

    // Reloads the cache of installed widget providers
    fun updateInstalledWidgetCache() {
        // Reads providers through MirafenWidgetManager's AppWidgetManager, not through the
        // appWidgetManager field above.
        val installedProviders = MirafenWidgetManager.getAppWidgetManager().installedProviders
        val currentComponents = ArrayList<ComponentName>(installedProviders.size)
        installedProviders.forEach { currentComponents.add(it.provider) }

        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "updateInstalledWidgetCache, oldSize = ${installedWidgetCache.size}, newSize = ${currentComponents.size}")
        }

        // clear followed by addAll replaces the whole cache, and cacheInitialized is left
        // unchanged.
        installedWidgetCache.clear()
        installedWidgetCache.addAll(currentComponents)
    }
}
