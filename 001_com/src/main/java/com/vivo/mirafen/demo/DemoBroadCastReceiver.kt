/*
 * Listens for the demo-video reset broadcast on devices not in normal mode and checks the demo
 * config file named by the intent, or a fixed default. If the file changed or a reset is forced,
 * it clears the options and then works on a worker thread. There it deletes added widgets except
 * the two fixed ones and refreshes static cards. Two seconds later it parses the config on the
 * main thread.
 */
package com.vivo.mirafen.demo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import app.card2.StaticCardManager
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.MainThreadHandler
import java.io.File
import java.util.ArrayList

/**
 * 接受Demo机广播，并执行对应广播脚本
 */
class DemoBroadCastReceiver : BroadcastReceiver() {
    /**
     * Modification time of the config file last handled, used to drop repeat broadcasts for an
     * unchanged file.
     */
    private var mLastModified: Long = 0
    fun register(context: Context?) {
        val filter = IntentFilter()
        filter.addAction("com.vivo.demovideo.action.ACTION_DEMO_VIDEO_RESET")
        // From Android 13, a runtime-registered receiver must state whether it is exported;
        // EXPORTED lets the broadcast arrive from another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(this, filter, Context.RECEIVER_EXPORTED)
        } else {
            context?.registerReceiver(this, filter)
        }
    }

    fun unregister(context: Context?) {
        context?.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val processManager = DemoProcessManager
        if (processManager.isNormalMode()) {
            AppLog.debugLegacy(TAG, "this device is normal mode")
            return
        }

        var path = intent?.getStringExtra("config_path")
        if (path == null) {
            path = "/storage/emulated/0/.DemoFile/mirafen_config.json"
        }
        AppLog.debugLegacy(TAG, "get mirafen demo path $path")
        val f = File(path)
        if (!f.exists()) {
            AppLog.warn(TAG, "file $f not exists")
            return
        }

        // 是否强制重置（忽略文件修改时间）
        val forceReset = intent?.getBooleanExtra("force_reset", false) ?: false

        val lastModified = f.lastModified()
        // A broadcast is skipped only when the file time equals the last one and force_reset is
        // absent or false.
        if (lastModified == mLastModified && !forceReset) {
            AppLog.warn(TAG, "same lastModified, ignore")
            return
        }
        // Stored before the reset is queued, so a second broadcast for the same file during the
        // reset is ignored.
        mLastModified = lastModified
        processManager.flushOptions()
        // Deleting and refreshing cards runs off the main thread.
        HeavyWorkerThread.getInstance().execute({ resetDemoCards(path) })
    }

    companion object {
        private const val TAG = "DemoBroadCastReceiver"
        private fun resetDemoCards(path: String) {
            val removeList = ArrayList<WidgetCardInfo>()
            // 删除全部卡片,除去固定的快捷服务,文案横幅
            for (widgetInfo in MirafenWidgetManager.instance.getAddedWidgetInfoList()) {
                if (!TextUtils.equals(widgetInfo.componentNameStr, "quick_service")
                    && !TextUtils.equals(widgetInfo.componentNameStr, "top_banner")
                ) {
                    removeList.add(widgetInfo)
                }
            }
            MirafenWidgetManager.instance.deleteWidgets(removeList, true)
            val staticCardInfos: List<CardInfo> = MiraFenCardManager.getStaticCardInfos()
            // 刷新工具卡片
            for (staticCardInfo in staticCardInfos) {
                StaticCardManager.refreshCard(staticCardInfo)
            }
            // Parsing starts 2000 ms later on the main thread, after the deletions and refreshes
            // above have been issued.
            MainThreadHandler.postDelayed({ runDemoProcess(path) }, 2000)
        }

        /**
         * 解析Demo配置文件
         */
        private fun runDemoProcess(path: String) {
            DemoProcessManager.parseConfig(path)
        }
    }
}
