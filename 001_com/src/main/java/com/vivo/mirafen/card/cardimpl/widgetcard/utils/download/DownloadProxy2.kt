/*
 * Connects widget download requests to a remote card store service through a bound Android
 * service, and tracks the last status code reported for each package. Requests that arrive before
 * the binder is connected are queued and the service is bound. On connection the callback is
 * registered and the queued tasks run on a worker thread. Callbacks from the store update the
 * status map, notify the inherited listener and drop packages from the downloading set, and when
 * that set empties the connection is released. Binder death and service disconnection both clear
 * the proxy, so the next request binds again.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.utils.download

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import app.cardstore.CardStore
import app.cardstore.CardStoreCallback
import app.log.AppLog
import app.threading.ExecutorHelper
import app.util.AppUtils2
import app.widget.status.WidgetStatusSystemShare
import com.vivo.cardstore.DownloadCardData
import com.vivo.cardstore.DownloadCheckUpdateData
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import widget.download.ErrorReporter

class DownloadProxy2 : DownloadProxy() {
    /**
     * Read on caller and worker threads but written from the connection callbacks and from
     * releaseCardStore, so volatile keeps the latest value visible everywhere.
     */
    @Volatile
    private var mConnected = false
    private var mCardStoreProxy: CardStore? = null
    /**
     * Maps a package name to the last type code from onProgress. A missing entry makes
     * getWidgetStatus return -1.
     */
    private val mWidgetStates = ConcurrentHashMap<String, Int>()
    /**
     * Holds work queued while disconnected; it runs once, in insertion order, after the next
     * connection and is then cleared.
     */
    private val mUnHandleTasks = CopyOnWriteArrayList<Runnable>()
    private val mCallback = ProxyCallback()
    /**
     * Packages a check-update request was queued for. Removing the last one schedules the
     * connection release.
     */
    private  val mDownloadingPkgs = CopyOnWriteArraySet<String>()

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            AppLog.debugLegacy(TAG, "onServiceConnected")
            mConnected = true
            mCardStoreProxy = CardStore.CardStoreStub.asInterface(service)
            try {
                // If the store process dies, mDeathRecipient unbinds and clears the proxy so later
                // requests bind again.
                mCardStoreProxy?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: java.lang.Exception) {
                AppLog.error(TAG, "linkToDeath error: $e")
            }
            try {
                mCardStoreProxy?.registerCallback(mCallback)
                // The callback is registered before the queued tasks run, so events for their
                // requests reach ProxyCallback. The tasks are moved off the thread that delivers
                // connection callbacks.
                ExecutorHelper.execute(Runnable {
                    val iterator: Iterator<*> = mUnHandleTasks.iterator()
                    AppLog.debugLegacy(TAG, "onServiceConnected, unHandleTasks size = " + mUnHandleTasks.size)
                    while (iterator.hasNext()) {
                        val unHandledTask = iterator.next() as Runnable
                        unHandledTask.run()
                    }
                    // CopyOnWriteArrayList iterators walk a snapshot, so clearing after the loop
                    // cannot disturb the iteration.
                    mUnHandleTasks.clear()
                }, "onServiceConnected")
            } catch (e: java.lang.Exception) {
                AppLog.error(TAG, "call cardStoreInit error: $e")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            AppLog.debugLegacy(TAG, "onServiceDisconnected")
            mConnected = false
            mCardStoreProxy = null
            // Downloads tracked for the old binder are forgotten, because no further callbacks for
            // them can arrive.
            mDownloadingPkgs.clear()
        }
    }
    private val mDeathRecipient =
        IBinder.DeathRecipient { // 在IPC线程池中，不能执行UI操作
            AppLog.error(TAG, "cardsotre service connection died")
            releaseCardStore()
        }

    override fun getWidgetStatus(widgetComp: ComponentName): Int {
        // Returns -1 when no progress type has been recorded for the package, or after it was
        // cleared.
        return mWidgetStates[widgetComp.packageName] ?: -1
    }

    override fun handleDownloadStatus(type: Int, data: Bundle) {
        AppLog.debugLegacy(TAG, "onLauncherNotifyWidgetState, type = " + type)
        // when type == 0, means widget install msg
        if (type == 0) {
            AppLog.debugLegacy(TAG, "receive widget install msg")
            try {
                val receivePkg = data.getString("android.content.pm.extra.PACKAGE_NAME", "")
                if (receivePkg != null && !receivePkg.isBlank()) {
                    // A missing flag counts as success, so a Bundle that carries only the package
                    // name clears that package's status.
                    val success = data.getBoolean("extra_install_download_state", true)
                    AppLog.debugLegacy(TAG, "install widget $receivePkg $success" )
                    if (success) {
                        mWidgetStates.remove(receivePkg)
                    } else {
                        // A failed install is sent to the listener as state 6. An error is
                        // reported only when a matching InstallingWidget is still tracked.
                        listener?.onDownloadStateChange(1, 6, receivePkg)
                        if (installingWidgets.contains(InstallingWidget(receivePkg))) {
                            ErrorReporter.report(5, "launcher install widget $receivePkg error")
                        }
                    }

                    // The package leaves the installing list on both success and failure.
                    removeInstallingWidget(receivePkg)
                }
            } catch (e: java.lang.Exception) {
                AppLog.error(TAG, "handle widget install msg error: ${e.message}")
            }
        }
    }

    override fun onDownloadStart(widgetPkg: String) {
        AppLog.debugLegacy(TAG, "resetWidgetStatus widgetPkg = $widgetPkg")
        mWidgetStates.remove(widgetPkg)
    }

    /**
     * Queues a check-update request for the widget's host package and marks the widget as
     * downloading, binding the service first if needed.
     */
    override fun onDownloadPause(widgetPkg: String) {
        AppLog.debugLegacy(TAG, "startDownloadWidget $widgetPkg widgetPkgDownloading=${isDownloading(widgetPkg)}")
        val runnable = Runnable {
            AppLog.debugLegacy(TAG, "run download task for $widgetPkg")
            val checkUpdateData = buildCheckUpdateData(application, widgetPkg)
            // The field is copied into a local so the null check and the call use the same
            // reference even if a disconnect clears the field meanwhile.
            val proxy = mCardStoreProxy
            if (checkUpdateData != null && proxy != null) {
                try {
                    proxy.checkUpdate(checkUpdateData)
                    AppLog.debugLegacy(TAG, "call checkUpdateByPackageNew for $widgetPkg")
                } catch (e: java.lang.Exception) {
                    AppLog.error(TAG, "checkUpdate error: $e")
                }
            } else {
                AppLog.debugLegacy(TAG, "checkUpdateData = $checkUpdateData, proxy = $mCardStoreProxy, skip download task for $widgetPkg")
            }
            // The package is recorded even when the request was skipped or threw. It leaves the
            // set only through onEvent or onProgress.
            addDownloadingPkg(widgetPkg)
        }
        // When disconnected, queueing and binding happen on a worker thread, and the request runs
        // later from onServiceConnected.
        if (!mConnected) {
            ExecutorHelper.execute(Runnable {
                mUnHandleTasks.add(runnable)
                bindCardStoreService()
            }, "startDownloadWidget")
        } else {
            ExecutorHelper.execute(runnable, "startDownloadWidget")
        }
    }

    /**
     * Sends an addCard request with position 2 for every package currently marked as downloading.
     */
    override fun resumePendingDownloads() {
        if (mDownloadingPkgs.isEmpty()) {
            AppLog.debugLegacy(TAG, "stop download all, but downloadPkgs is empty")
            return
        }
        // A copy is taken because callbacks can remove packages from the live set before the
        // runnable runs.
        val downloadPkgs = ArrayList<String>()
        downloadPkgs.addAll(mDownloadingPkgs)
        val runnable = Runnable {
            AppLog.debugLegacy(TAG, "stopDownloadAll, downloadingPkgs = $downloadPkgs")
            for (pkg in downloadPkgs) {
                val data = DownloadCardData()
                data.packageName = pkg
                data.position = 2
                try {
                    mCardStoreProxy?.addCard(data)
                } catch (e: java.lang.Exception) {
                    AppLog.error(TAG, "stopDownloadAll error: $e")
                }
            }
        }

        if (!mConnected) {
            ExecutorHelper.execute(Runnable {
                mUnHandleTasks.add(runnable)
                bindCardStoreService()
            }, "stopDownloadAll")
        } else {
            ExecutorHelper.execute(runnable, "stopDownloadAll")
        }
    }

    /**
     * Sends the same position 2 addCard request for one package. There is no connection check, so
     * if the proxy is null nothing is sent.
     */
    override fun onDownloadCancel(widgetPkg: String) {
        ExecutorHelper.execute(Runnable {
            val data = DownloadCardData()
            data.packageName = widgetPkg
            data.position = 2
            try {
                mCardStoreProxy?.addCard(data)
            } catch (e: java.lang.Exception) {
                AppLog.error(TAG, "onDownloadCardClicked error: $e")
            }
        }, "stopDownloadWidget")
    }

    private fun isDownloading(pkgName: String): Boolean {
        return mDownloadingPkgs.contains(pkgName)
    }

    private fun addDownloadingPkg(pkgName: String) {
        mDownloadingPkgs.add(pkgName)
    }

    /**
     * The emptiness check runs twice, once now and once inside the runnable, so a download added
     * between the two keeps the connection open.
     */
    private fun removeDownloadingPkg(pkgName: String) {
        mDownloadingPkgs.remove(pkgName)
        if (mDownloadingPkgs.isEmpty()) {
            ExecutorHelper.execute(Runnable {
                //若期间又有下载任务加入，则不做release动作
                if (mDownloadingPkgs.isEmpty()) {
                    releaseCardStore()
                }
            }, "disConnect cardStore service")
        }
    }


    /**
     * Fills the request with the store's field layout, where the field names do not match the
     * values (see the inline notes). Returns null when the widget has no host package, and the
     * caller then skips the request.
     */
    private fun buildCheckUpdateData(context: Context, widgetPkg: String): DownloadCheckUpdateData? {
        val checkUpdateData = DownloadCheckUpdateData()
        //获取插件对应的主包
        val mainPkg = WidgetStatusSystemShare.getHostPackageName(context, widgetPkg)
        if (mainPkg.isBlank()) {
            AppLog.debugLegacy(TAG, "not find main pkg for $widgetPkg")
            return null
        }
        // 主包
        checkUpdateData.packageName = mainPkg
        // 主包版本
        checkUpdateData.title = AppUtils2.getVersionCode(context, mainPkg).toString()
        // 插件包名
        checkUpdateData.iconUrl = widgetPkg
        // 插件版本
        checkUpdateData.downloadUrl = AppUtils2.getVersionCode(context, widgetPkg).toString()
        // launcher版本
        checkUpdateData.md5 = AppUtils2.getVersionCode(context, LAUNCHER_PKG).toString()
        // android版本
        checkUpdateData.versionName = Build.VERSION.RELEASE ?: ""
        // api版本
        checkUpdateData.versionCode = Build.VERSION.SDK_INT.toString()
        // rom
        checkUpdateData.fileSize = SystemPropertyUtil2.getDeviceType() ?: "phone"
        // vaid
        checkUpdateData.updateDesc = SystemPropertyUtil2.getVaid(context)
        // 网络类型
        checkUpdateData.releaseNotes = SystemPropertyUtil2.getInternetName(context)
        // eSE芯片是否支持
        checkUpdateData.category = SystemPropertyUtil2.isEseSupported().toString()
        checkUpdateData.developer = "false"
        checkUpdateData.publishDate = "false"
        checkUpdateData.extraInfo = ""
        // Every request is sent with hasUpdate set to true.
        checkUpdateData.hasUpdate = true
        return checkUpdateData
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The returned boolean is only
     * logged; the binder arrives later through mServiceConnection.
     */
    private fun bindCardStoreService() {
        try {
            val intent = Intent()
            intent.setPackage("com.vivo.cardstore")
            intent.action = "com.vivo.cardstore.CardStoreService"
            AppLog.debugLegacy(TAG, "init finish, bindService result: " + application.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE))
        } catch (e: java.lang.Exception) {
            AppLog.error(TAG, "bind cardstore service error: $e")
        }
    }

    /**
     * 断开与卡片仓服务的连接
     */
    private fun releaseCardStore() {
        // The guard makes repeated calls harmless when both the death recipient and the empty-set
        // path release. Nothing happens once the proxy is already null.
        if (mConnected && mCardStoreProxy != null) {
            try {
                mCardStoreProxy?.asBinder()?.unlinkToDeath(mDeathRecipient, 0)
            } catch (e: java.lang.Exception) {
                AppLog.error(TAG, "unlinkToDeath error: $e")
            }
            try {
                application.unbindService(mServiceConnection)
                AppLog.debugLegacy(TAG, "release finish")
            } catch (e: java.lang.Exception) {
                AppLog.error(TAG, "unbind cardstore service error: $e")
            }
            mConnected = false
            mCardStoreProxy = null
        }
    }

    /**
     * Registered with the store in onServiceConnected. Only onEvent and onProgress change this
     * proxy's state.
     */
    inner class ProxyCallback : CardStoreCallback.CardStoreCallbackStub() {
        override fun onRefresh() {
            AppLog.debugLegacy(TAG, "update card store")
        }

        override fun getStatusMap(): Map<String, String> {
            return emptyMap()
        }

        override fun setPackageEnabled(packageName: String?, enabled: Boolean) {
            AppLog.debugLegacy(TAG, "update retrieve state pkg = $packageName, $enabled")
        }

        override fun getComponents(): List<ComponentName> {
            // Gives the store the widget component list filtered by MirafenWidgetManager.
            return MirafenWidgetManager.getFilteredComponentNames()
        }

        override fun onReady() {
            AppLog.debugLegacy(TAG, "mark platform widget has executed")
        }

        override fun onEvent(install: Int, data: Bundle?) {
            AppLog.debugLegacy(TAG, "onWidgetStatusChange, type = $install")
            if (data != null) {
                val pkg = data.getString("android.content.pm.extra.PACKAGE_NAME")
                AppLog.debugLegacy(
                    TAG, "packageName = $pkg, statusMessage = " + data
                        .getString("android.content.pm.extra.STATUS_MESSAGE") + ", status = " + data.getInt("android.content.pm.extra.STATUS")
                )
                // Event 6 resets progress to 0 and reports state 6. For every event with data, the
                // package's status, installing entry and downloading entry are then dropped.
                if (install == 6) {
                    listener?.updateDownloadProgress(pkg!!, 0)
                    listener?.onDownloadStateChange(1, install, pkg!!)
                }
                mWidgetStates.remove(pkg)

                removeInstallingWidget(pkg!!)
                removeDownloadingPkg(pkg)
            }
        }

        override fun onProgress(packageName: String?, status: Int, type: Int) {

            AppLog.debugLegacy(TAG, "onDownloadStatusChange, widgetPackageName: $packageName, progress: $status, type: $type")
            if (packageName != null) {
                // Types 4 and 6 report only a state change. Other types also send status as
                // progress. For example, onProgress("p", 40, 1) sends progress 40 and state 1, and
                // stores p→1.
                when (type) {
                    4, 6 -> listener?.onDownloadStateChange(1, type, packageName)
                    else -> {
                        listener?.updateDownloadProgress(packageName, status)
                        listener?.onDownloadStateChange(1, type, packageName)
                    }
                }
                mWidgetStates[packageName] = type
                // These types end tracking for the package. For example, type 1 keeps p
                // downloading, while type 5 removes it and may release the connection.
                if (type == 0 || type == 8 || type == 4 || type == 5 || type == 6) {
                    removeDownloadingPkg(packageName)
                }
            }
        }
    }

    companion object {

        private const val TAG = "DownloadProxyOS6"

        /**
         * Its version code fills the md5 field of each check-update request.
         */
        private const val LAUNCHER_PKG = "com.evmerel.launcher2"

    }
}
