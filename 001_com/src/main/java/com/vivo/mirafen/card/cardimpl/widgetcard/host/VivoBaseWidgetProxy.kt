/*
 * Forwards host lifecycle events, widget id changes, commands and queries to a widget's own views
 * through WidgetBaseReflector. Each operation walks the content view tree and acts only on views
 * for which registerWidget(widgetComponentName, view) returns true. Those views receive a Bundle
 * that holds "widgetId" plus any extra info supplied. Notifications and commands issued off the
 * main thread are posted to a main-looper handler, so they run later. widgetId is mutable and is
 * replaced through updateWidgetId, and every later bundle carries the new value.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.host

import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.log.AppLog
import app.util.AppUtils2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortcutInfoParser
import com.vivo.mirafen.widgetcard.utils.WidgetBaseReflector
import com.vivo.mirafen.widgetcard.utils.WidgetIdMapper

open class VivoBaseWidgetProxy(private var widgetId: Int, private var widgetComponentName: ComponentName) : MirafenWidgetHost {
    companion object {
        private const val TAG = "VivoBaseWidgetProxy"
        private const val DEVICE_POWER_DARK_WIDGET = "com.vivo.devicepower/com.vivo.devicepower.widget.DarkDevicePowerWidget"
        private const val DEVICE_POWER_WHITE_WIDGET = "com.vivo.devicepower/com.vivo.devicepower.widget.WhiteDevicePowerWidget"
        private const val DEVICE_POWER_WIDGET_MIN_VERSION = 2082

    }
    private val application: Application = WidgetCardApplication.getInstance()
    /**
     * This handler moves reflector notifications onto the main thread when a caller is on another
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The version is read only once, on first use, and only for state code 94 on the two device
     * power components.
     */
    private val mDevicePowerWidgetVersion by lazy {
        AppUtils2.getVersionCode(WidgetCardApplication.getInstance(), "com.vivo.devicepower")
    }

    /**
     * The four lifecycle callbacks send the codes 91, 92, 10 and 11. A null view sends nothing.
     */
    override fun onViewCreate(contentView: View?) {
        contentView?.also { dispatchWidgetStateChange(91, it) }
    }

    override fun onViewDestroy(contentView: View?) {
        contentView?.also { dispatchWidgetStateChange(92, it) }
    }

    override fun onViewVisible(contentView: View?) {
        contentView?.also { dispatchWidgetStateChange(10, it) }
    }

    override fun onViewInvisible(contentView: View?) {
        contentView?.also { dispatchWidgetStateChange(11, it) }
    }

    override fun updateWidgetId(widgetId: Int, contentView: View?) {
        // The id is stored before the tree is updated, so the views receive the new id. With a
        // null view, only this field changes.
        this.widgetId = widgetId
        contentView?.also { updateContentViewWidgetId(it) }
    }

    override fun mapWidgetId(contentView: View?, widgetChangeType: Int) {
        super.mapWidgetId(contentView, widgetChangeType)
        if (contentView == null) {
            AppLog.debugLegacy(TAG, "mapWidgetId:contentView is null")
            return
        }
        val bundle = Bundle()
        // Int.MIN_VALUE means no old id is recorded, and in that case no mapping event is sent.
        val oldId = WidgetIdMapper.getOldId(widgetId, widgetComponentName)
        if (oldId != Int.MIN_VALUE) {
            // The map goes from old id to new id, for example {7: 12} when id 7 became 12.
            val map = hashMapOf<Int, Int>()
            map[oldId] = widgetId
            bundle.putSerializable("widget_id", map)
            if (widgetChangeType == 1) {
                bundle.putBoolean("easy_transfer_widget_id", true)
            }
            bundle.putInt("widget_change_type", widgetChangeType)
            // Dispatching code 4 also removes the old-id mapping once a registered view has been
            // notified.
            dispatchWidgetStateChange(4, contentView, bundle)
            AppLog.debugLegacy(TAG, "mapWidgetId, newId=$widgetId, oldId=$oldId, widgetChangeType = $widgetChangeType" +
                ",widget=$widgetComponentName")
        }
    }

    override fun getWidgetExtraData(widgetView: View, command: Int, extraInfo: Bundle?): Bundle? {
        // This is a breadth-first walk: each pass copies the current level into tempList, and
        // views is then refilled with the next level of children.
        val views = mutableListOf<View>()
        views.add(widgetView)
        while (views.isNotEmpty()) {
            val tempList = mutableListOf<View>()
            tempList.addAll(views)
            views.clear()
            for (view in tempList) {
                if (WidgetBaseReflector.registerWidget(widgetComponentName, view)) {
                    AppLog.debugLegacy(
                        TAG, "getWidgetExtraData, widgetId = $widgetId" +
                                ", widgetComponent = $widgetComponentName" +
                                ", command = $command" +
                                ", view = ${view.hashCode()}"
                    )
                    val result = Bundle()
                    result.putInt("widgetId", widgetId)
                    extraInfo?.also { result.putAll(it) }
                    WidgetBaseReflector.getWidgetExtraData(widgetComponentName, view, command, result).also {
                        // The first registered view found ends the search and its result is
                        // returned even when null. null is returned only if no view in the tree
                        // registers.
                        return it
                    }
                }
                if (view is ViewGroup) {
                    views.addAll(view.children)
                }
            }
        }
        return null
    }

    /**
     * Shortcuts are collected depth-first from every registered view in the tree. A null view
     * gives an empty list.
     */
    override fun getWidgetDeepShortcutsData(contentView: View?): List<WidgetShortCutInfo> {
        val list = mutableListOf<WidgetShortCutInfo>()
        contentView?.also { view ->
            injectShortcutInfo(view, list)
        }
        return list

    }

    override fun onCommandToWidgetExtra(widgetView: View, command: Int, extraInfo: Bundle?) {
        // Unlike getWidgetExtraData, every registered view in the tree gets the command, not only
        // the first one.
        if (WidgetBaseReflector.registerWidget(widgetComponentName, widgetView)) {
            AppLog.debugLegacy(TAG, "onCommandToWidgetExtra, widgetId = $widgetId" +
                    ", widgetComponent = $widgetComponentName" +
                    ", command = $command" +
                    ", view = ${widgetView.hashCode()}")
            // extraInfo is merged after widgetId, so an extra "widgetId" key overrides the id set
            // here.
            val result = Bundle()
            result.putInt("widgetId", widgetId)
            extraInfo?.also { result.putAll(it) }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post {
                    WidgetBaseReflector.onCommandToWidget(widgetComponentName, widgetView, command, result)
                }
            } else {
                WidgetBaseReflector.onCommandToWidget(widgetComponentName, widgetView, command, result)
            }
        }

        if (widgetView is ViewGroup) {
            for (i in 0 until widgetView.childCount) {
                // Null children are skipped, and each child builds its own bundle from the
                // original extraInfo.
                widgetView.getChildAt(i)?.also { onCommandToWidgetExtra(it, command, extraInfo) }
            }
        }
    }

    fun dispatchWidgetStateChange(stateCode: Int, itemView: View, extraInfo: Bundle? = null) {
        // Code 94 is dropped for the white and dark device power widgets when the installed
        // package's version code is below 2082.
        if (stateCode == 94 && (TextUtils.equals(widgetComponentName.flattenToString(), DEVICE_POWER_WHITE_WIDGET)
                    || TextUtils.equals(widgetComponentName.flattenToString(), DEVICE_POWER_DARK_WIDGET))
        ) {
            if (mDevicePowerWidgetVersion < DEVICE_POWER_WIDGET_MIN_VERSION) {
                return
            }
        }
        if (WidgetBaseReflector.registerWidget(widgetComponentName, itemView)) {
            AppLog.debugLegacy(TAG, "onWidgetStateChange, widgetId = $widgetId" +
                    ", stateCode = $stateCode" +
                    ", view = ${itemView.hashCode()}" +
                    ", widgetComponent = $widgetComponentName")
            // A fresh bundle is built for each registered view. Posted notifications do not share
            // a mutable bundle.
            val bundle = Bundle()
            bundle.putInt("widgetId", widgetId)
            extraInfo?.also { bundle.putAll(it) }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post {
                    WidgetBaseReflector.notifyWidgetStateChange(widgetComponentName, itemView, stateCode, bundle)
                }
            } else {
                WidgetBaseReflector.notifyWidgetStateChange(widgetComponentName, itemView, stateCode, bundle)
            }
            // The mapping is removed right after the notification call, which may only have been
            // posted, once for each registered view that received code 4.
            if (stateCode == 4) {
                WidgetIdMapper.removeMapping(widgetId, widgetComponentName)
            }
        }

        if (itemView is ViewGroup) {
            for (i in 0 until itemView.childCount) {
                itemView.getChildAt(i)?.also { dispatchWidgetStateChange(stateCode, it, extraInfo) }
            }
        }
    }

    /**
     * Pushes the current widgetId to every registered view in the tree, depth-first.
     */
    private fun updateContentViewWidgetId(itemView: View) {
        if (WidgetBaseReflector.registerWidget(widgetComponentName, itemView)) {
            AppLog.debugLegacy(TAG, "updateContentViewWidgetId, widgetId = $widgetId" +
                    ", widgetComponent = $widgetComponentName")
            WidgetBaseReflector.updateWidgetId(widgetComponentName, itemView, widgetId)
        }

        if (itemView is ViewGroup) {
            for (i in 0 until itemView.childCount) {
                val childAt = itemView.getChildAt(i)
                updateContentViewWidgetId(childAt)
            }
        }
    }

    private fun injectShortcutInfo(itemView: View, shortcutInfoList: MutableList<WidgetShortCutInfo>) {
        if (WidgetBaseReflector.registerWidget(widgetComponentName, itemView)) {
            val shortcutInfoListStr = WidgetBaseReflector.getDeepShortcuts(widgetComponentName, itemView)
            AppLog.debugLegacy(TAG, "injectShortcutInfo, shortcutInfoListStr = $shortcutInfoListStr")
            // TextUtils.isEmpty treats null and "" alike, so views without shortcuts add nothing.
            if (!TextUtils.isEmpty(shortcutInfoListStr)) {
                shortcutInfoList.addAll(WidgetShortcutInfoParser.parseWidgetShortcutList(application, shortcutInfoListStr))
            }
        }

        if (itemView is ViewGroup) {
            for (i in 0 until itemView.childCount) {
                val childAt = itemView.getChildAt(i)
                injectShortcutInfo(childAt, shortcutInfoList)
            }
        }
    }
}
