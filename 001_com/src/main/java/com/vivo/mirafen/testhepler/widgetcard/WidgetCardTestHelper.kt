/*
 * Answers a test broadcast, which senders can deliver only if they hold the given permission, by
 * picking a random batch of installed widget providers and asking the widget card module service
 * to restore them. startListening has to run first: it resolves the service and registers the
 * receiver on a worker-thread handler, and each broadcast's work is then run on
 * HeavyWorkerThread's executor. Three sets carry state between broadcasts: the cached eligible
 * providers, those already sent, and those already used as the extra pick. The sets are cleared as
 * each cycle is used up, so every eligible widget is covered before picks repeat. stopListening
 * unregisters the receiver and clears all three sets.
 */
package com.vivo.mirafen.testhepler.widgetcard

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService
import java.util.concurrent.CopyOnWriteArraySet

object WidgetCardTestHelper {
    private const val TAG = "WidgetCardTestHelper"
    private const val EFFECT_PACKAGE = "com.vivo.effectengine"
    private const val X_SPACE = "com.vivo.xspace"
    private const val EMAIL_COMPONENT =
        "com.vivo.email/com.vivo.email.originWidget.EmailOriginWidgetProviderLite"

    private val application: Application = BaseModuleApplication.getApplication()
    private val appWidgetManager =
        application.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
    private val testAction = "com.vivo.mirafen.WIDGET_CARD_TEST"

    private val validWidgets = CopyOnWriteArraySet<ComponentName>()
    private val testingWidgets = CopyOnWriteArraySet<ComponentName>()
    private val testedWidgets = CopyOnWriteArraySet<ComponentName>()

    /**
     * onReceive is delivered on this worker looper, not on the main thread.
     */
    private val handler = Handler(HeavyWorkerThread.getLooper())

    private fun onReceiveTestMsg(receiveIntent: Intent?) {
        AppLog.d(TAG, "receive broadcast")
        // The eligible list is built on the first broadcast, and again after stopListening has
        // cleared it; later broadcasts reuse it.
        if (validWidgets.isEmpty()) {
            val systemInstalledWidgetList = appWidgetManager.installedProviders.map { it.provider }
            val validForMirafenList =
                systemInstalledWidgetList.filter {
                    // The receiver is registered only after startListening has found the service,
                    // so it is non-null here.
                    widgetService!!.isWidgetValidForMirafen(it)
                            && !TextUtils.equals(it.packageName, EFFECT_PACKAGE)
                            && !TextUtils.equals(it.packageName, X_SPACE)
                }
            validWidgets.addAll(validForMirafenList)
            AppLog.d(
                TAG,
                "systemInstalled size = ${systemInstalledWidgetList.size}, " +
                        "validForMirafen size = ${validWidgets.size}"
            )
        }

        val targetWidgetList = mutableListOf<ComponentName>()
        // Both lists are working copies, so removing picks from them does not touch the shared
        // sets.
        val untestWidgetList = (validWidgets - testingWidgets).toMutableList()
        val allReadyTestWidgetList = (validWidgets - testedWidgets).toMutableList()
        AppLog.d(TAG, "untestWidgetList size = ${untestWidgetList.size}")
        // 随机添加5个新的部件
        while (targetWidgetList.size < 5 && untestWidgetList.isNotEmpty()) {
            val component = untestWidgetList.random()
            targetWidgetList.add(component)
            untestWidgetList.remove(component)
        }
        // 随机添加一个最近测试过的部件
        if (allReadyTestWidgetList.isNotEmpty()) {
            val component = allReadyTestWidgetList.random()
            targetWidgetList.add(component)
            allReadyTestWidgetList.remove(component)
            testedWidgets.add(component)
        }
        if (targetWidgetList.isNotEmpty()) {
            // Each component is listed three times. With 6 targets that gives 18 entries, ending
            // at 19 after the email provider is appended, or at 16 if it was one of the targets.
            val targetCompoents = mutableListOf<String>()
            targetCompoents.addAll(targetWidgetList.map { it.flattenToString() })
            targetCompoents.addAll(targetWidgetList.map { it.flattenToString() })
            targetCompoents.addAll(targetWidgetList.map { it.flattenToString() })
            // make sure email exists
            targetCompoents.removeAll { TextUtils.equals(it, EMAIL_COMPONENT) }
            targetCompoents.add(EMAIL_COMPONENT)
            widgetService!!.restoreWidget(targetCompoents)
            // This runs only after restoreWidget returns; if it throws, the receiver's catch logs
            // it and these widgets stay unsent.
            testingWidgets.addAll(targetWidgetList)
        }
        // Clearing happens after the picks are recorded, so the next broadcast draws from the full
        // eligible set again.
        if (untestWidgetList.isEmpty()) {
            testingWidgets.clear()
        }
        if (allReadyTestWidgetList.isEmpty()) {
            testedWidgets.clear()
        }
    }

    /**
     * Set by startListening and kept after stopListening.
     */
    private var widgetService: IWidgetCardModuleService? = null

    // Listen
    fun startListening() {
        AppLog.d(TAG, "widget test helper start listen")
        if (widgetService == null) {
            widgetService = ServiceManager2.getInstance()
                .getService("widgetService") as IWidgetCardModuleService?
        }
        if (widgetService == null) {
            AppLog.i(TAG, "not find widgetcard service")
            return
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(testAction)
        // From API 33, a receiver registered at runtime must declare an export flag;
        // RECEIVER_EXPORTED lets broadcasts from other apps that hold the permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(
                testReceiver, intentFilter,
                "com.test.hiboarddevkit.permission.bridge.broadcast_to_mirafen",
                handler,
                Context.RECEIVER_EXPORTED
            )
        } else {
            application.registerReceiver(
                testReceiver, intentFilter,
                "com.test.hiboarddevkit.permission.bridge.broadcast_to_mirafen",
                handler
            )
        }
    }

    // Cancel
    fun stopListening() {
        AppLog.d(TAG, "widgettesthelper stop listen")
        // unregisterReceiver throws if the receiver was never registered; the clears come after
        // it, so in that case the sets keep their contents.
        try {
            application.unregisterReceiver(testReceiver)
            validWidgets.clear()
            testingWidgets.clear()
            testedWidgets.clear()
        } catch (e: Exception) {
            AppLog.e(TAG, "unregister widgetcard test receiver error: $e")
        }
    }

    private val testReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The receiver returns at once and the selection runs on the executor; any exception
            // in a pass is logged instead of escaping the task.
            var runnable = {
                try {
                    onReceiveTestMsg(intent)
                } catch (e: Exception) {
                    AppLog.e(TAG, "onReceive run exception: $e")
                }
            }
            HeavyWorkerThread.getInstance().execute(runnable)
        }
    }
}
