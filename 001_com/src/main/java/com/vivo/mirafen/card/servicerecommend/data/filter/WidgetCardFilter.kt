/*
 * Prunes the dataType 1 entries of a recommendation list, each carrying a WidgetCardInfo, against
 * the widget state of the device; entries of other types pass through. It first gathers three
 * lookups once per call: the component names of installed widget providers, the blacklist, and the
 * component names already added, with stack widgets contributing every widget they hold. Each
 * entry then goes through, in order, a payload check, a host-app check for components not among
 * the installed providers, the blacklist, a size check, a repeat check, an already-added check and
 * the custom-widget allowlist. Removals caused by bad data are reported with code 1.
 */
package com.vivo.mirafen.card.servicerecommend.data.filter

import android.content.ComponentName
import android.content.pm.PackageInfo
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.widgetcard.utils.WidgetBlackList
import com.vivo.mirafen.widgetcard.utils.WidgetWhiteListController
import app.widget.status.WidgetStatusSystemShare
import talrara.WidgetDownloadFfpmReporter
import widget.download.WidgetDownloadHelper

class WidgetCardFilter : RecommendServiceFilterChain.RecommendServiceFilter {

    companion object {
        private const val TAG = "WidgetCardFilter"
    }

    override fun filter(infoList: List<RecommendServiceInfo>): List<RecommendServiceInfo> {
        // Copied so entries can be removed through an iterator without touching infoList.
        val filterList = mutableListOf<RecommendServiceInfo>()
        filterList.addAll(infoList)
        // 已安装的微件
        val installed = MirafenWidgetManager.getAppWidgetManager().installedProviders
            .map { provider -> provider.provider }

        // 微件黑名单
        val blackList = WidgetBlackList.getBlackList()

        // 已添加的微件
        val addedList = MirafenWidgetManager.getAddedWidgetInfoList()
            .map { widgetBean ->
                if (widgetBean.isStackWidget) {
                    widgetBean.widgetList?.map { it.componentName }?.filterNotNull()
                } else {
                    widgetBean.componentName?.let { listOf(it) }
                }
            }
            .filterNotNull()
            .flatten()

        // Component names kept so far in this call. A name is added only at the end of the loop
        // body, so the first entry that passes every check wins and later entries with the same
        // component are dropped.
        val recommendAddedWidgetList = mutableListOf<ComponentName>()

        val iterator = filterList.iterator()
        while (iterator.hasNext()) {
            val recommendService = iterator.next()
            if (recommendService.dataType == 1) {

                // 过滤非法微件图标数据
                val widgetInfo = recommendService.dataContent as? WidgetCardInfo
                val componentName = widgetInfo?.componentName
                if (widgetInfo == null || componentName == null) {
                    iterator.remove()
                    val msg = "recommend invalid widgetInfo = $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(1, msg)
                    continue
                }

                // 过滤未安装的微件图标
                if (!installed.contains(componentName)) {
                    // A component missing from the installed providers is not dropped outright. It
                    // survives if its host package, resolved through WidgetStatusSystemShare, is
                    // installed, its version code is at least the host minimum, and a preview
                    // bitmap loads. Any exception in these steps removes the entry, including a
                    // failed package lookup or a minimum version that is not a number.
                    try {
                        val packageName = WidgetStatusSystemShare.getHostPackageName(
                            WidgetCardApplication.getInstance(), componentName.getPackageName()
                        )
                        if (TextUtils.isEmpty(packageName) || !AppUtils2.isAppInstalled(
                                WidgetCardApplication.getInstance(),
                                packageName
                            )
                        ) {
                            AppLog.debugLegacy(TAG, "widget host app uninstall, info : $recommendService")
                            iterator.remove()
                            continue
                        }
                        val packageInfo: PackageInfo =
                            WidgetCardApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0)
                        val appMinVerCode = WidgetStatusSystemShare.getHostMinVersionCode(
                            WidgetCardApplication.getInstance(),
                            componentName.getPackageName()
                        )
                        AppLog.debugLegacy(
                            TAG, "getAppVersionCode , current version code : "
                                    + packageInfo.versionCode + ", appMinVerCode : " + appMinVerCode + ", info : "
                                    + recommendService
                        )
                        // An empty minimum also removes the entry. Example: an installed version
                        // of 120 with a minimum of "130" is removed, while the same version with a
                        // minimum of "120" is kept.
                        if (TextUtils.isEmpty(appMinVerCode)
                            || packageInfo.versionCode < appMinVerCode.toInt()
                        ) {
                            AppLog.debugLegacy(
                                TAG, "getAppVersionCode , current version code : "
                                        + packageInfo.versionCode + ", appMinVerCode : " + appMinVerCode + ", info : "
                                        + recommendService
                            )
                            iterator.remove()
                            continue
                        }
                        // Reached only when the host and version checks pass; a null preview
                        // bitmap removes the entry.
                        val widgetPreviewBmp = WidgetDownloadHelper.loadPreviewBitmap(componentName)
                        if (widgetPreviewBmp == null) {
                            AppLog.debugLegacy(TAG, "load WidgetPreviewBmp null , info : $recommendService")
                            iterator.remove()
                            continue
                        }
                    } catch (e: Exception) {
                        AppLog.error(TAG, "get widget host app error, e : $e")
                        iterator.remove()
                        continue
                    }
                }

                // 过滤已存在于黑名单的微件图标
                if (blackList.contains(componentName)) {
                    iterator.remove()
                    val msg = "recommend blacklist widget = $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(1, msg)
                    continue
                }

                // 过滤尺寸不合法的微件图标
                if (widgetInfo.spanX != 4 && widgetInfo.spanX != 2) {
                    // Sizes come from WidgetCardInfo, not from the outer spanX and spanY of
                    // RecommendServiceInfo. The accepted sizes are spanX 4 with any spanY, or 2 by
                    // 2. For example, 3 by 2 fails here and 2 by 4 fails in the next check.
                    iterator.remove()
                    val msg = "recommend invalid size $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(1, msg)
                    continue
                }

                // A widget two columns wide must also be exactly two rows high.
                if (widgetInfo.spanX == 2 && widgetInfo.spanY != 2) {
                    iterator.remove()
                    val msg = "recommend invalid size $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(1, msg)
                    continue
                }

                // 过滤数据重复的微件图标
                if (recommendAddedWidgetList.contains(componentName)) {
                    iterator.remove()
                    val msg = "recommend repeat widget = $recommendService"
                    AppLog.debugLegacy(TAG, msg)
                    WidgetDownloadFfpmReporter.reportDownloadError(1, msg)
                    continue
                }

                // 过滤已经添加的微件
                if (addedList.contains(componentName)) {
                    iterator.remove()
                    // Already added widgets are only logged, not reported, as with the host-app
                    // and allowlist removals.
                    AppLog.debugLegacy(TAG, "recommend added widget = $recommendService")
                    continue
                }

                // 过滤不在白名单中的定制微件
                if (widgetInfo.isCustomWidget && !WidgetWhiteListController.getAllowedPackages().contains(componentName.getPackageName())) {
                    // Custom widgets are kept only when their package is among
                    // WidgetWhiteListController's allowed packages; widgets that are not custom
                    // skip this check.
                    iterator.remove()
                    AppLog.info(TAG, "recommend custom widget = $recommendService")
                    continue
                }

                // Recorded only after every check passes, so a removed entry does not block a
                // later entry with the same component.
                recommendAddedWidgetList.add(componentName)
            }
        }
        AppLog.debugLegacy(TAG, "infoList.size = ${infoList.size}, filterList size = ${filterList.size}")
        return filterList
    }
}
