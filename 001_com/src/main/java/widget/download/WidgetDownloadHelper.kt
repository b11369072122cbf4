/*
 * Passes widget download state between a download proxy and per-package listeners, and loads
 * widget preview images from disk or through a content provider. At startup the object picks one
 * of two proxy implementations with a system ROM check and registers itself as that proxy's
 * listener. Proxy events then arrive in onDownloadStateChange and updateDownloadProgress. Those
 * calls are reposted to the main looper, where the proxy's shared statusCodeMap is updated and
 * each listener registered for the package is invoked. When a widget is removed, the added-widget
 * list decides whether the package's download is cancelled, and the remaining special widgets are
 * then reported back to the proxy.
 */
package widget.download

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.widget.ImageView

import androidx.annotation.WorkerThread

import app.log.AppLog
import app.reflect.isSpecialWidgetId

import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.utils.download.DownloadProxy
import com.vivo.mirafen.card.cardimpl.widgetcard.utils.download.DownloadProxy2
import com.vivo.mirafen.card.cardimpl.widgetcard.utils.download.WidgetDownloadProxyOld
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 负责小部件下载相关离散逻辑的处理，如下载进度展示、文件夹读写、进度提示等
 *
 */
object WidgetDownloadHelper : DownloadStateListener {

    private const val TAG = "WidgetDownloadHelper"

    /**
     * Listeners keyed by package name. Copy-on-write sets let the main thread iterate while other
     * threads add or remove listeners.
     */
    private val listenersByPkg = ConcurrentHashMap<String, CopyOnWriteArraySet<DownloadStateListener>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Chosen once in init; every public download method delegates to it.
     */
    private val downloadHelper: DownloadProxy
    private val application = WidgetCardApplication.getInstance()

    init {
        downloadHelper = if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            WidgetDownloadProxyOld()
        } else {
            DownloadProxy2()
        }
        // Registering this object routes the proxy's callbacks into the two overrides below.
        downloadHelper.setDownloadStateListener(this)
    }

    /**
     * Returns the proxy's shouldRemindMobileDownload answer; no per-widget state is checked here.
     */
    fun isDownloading(): Boolean {
        return downloadHelper.shouldRemindMobileDownload()
    }

    /**
     *  更新Download服务的数据
     */
    @WorkerThread
    fun refreshDownloads() {
        downloadHelper.checkWidgetStatusForLauncher()
    }

    fun getDownloadState(widgetComp: ComponentName): Int {
        return downloadHelper.getStatusCode(widgetComp)
    }

    fun getDownloadProgress(widgetComp: ComponentName): Int {
        return downloadHelper.getWidgetStatus(widgetComp)
    }

    /**
     * Delegates to the proxy's isDownloading for this component.
     */
    fun isDownloaded(widgetComp: ComponentName): Boolean {
        return downloadHelper.isDownloading(widgetComp)
    }

     fun loadPreviewBitmap(widgetComp: ComponentName, preIv: ImageView? = null): Bitmap? {
        var bmp: Bitmap? = null
        try {
            AppLog.d(TAG, "load preview bmp for $widgetComp")

            // Preview images live under a per-package directory whose child directories each hold
            // one version.
            val dir = File("/data/bbkcore/download/widget/${widgetComp.packageName}")
            if (!dir.exists() || !dir.isDirectory || !dir.canRead()) {
                AppLog.e(
                    TAG,
                    "load $widgetComp preview error exists=${dir.exists()}, isDir=${dir.isDirectory}, canRead=${dir.canRead()}"
                )
                return bmp
            }

            // Names sort as strings, not numbers, so a directory named "2" is searched before one
            // named "10".
            val versionDirs = dir.listFiles()
                ?.filter { it.isDirectory }
                ?.sortedByDescending { it.name }
            versionDirs?.forEach { verDir ->
                val previewImgs = verDir.listFiles { file, name -> isImageFile(file, name) }
                AppLog.d(TAG, "$widgetComp previewImgs size = ${previewImgs.size}")
                // Only images whose name up to the first dot equals the component's class name are
                // used. The first match ends the whole search and is returned even if decoding
                // gave null.
                previewImgs.forEach pre@{ previewImg ->
                    val prewImgPkgName = previewImg.name.substring(0, previewImg.name.indexOf("."))
                    if (!TextUtils.equals(widgetComp.className, prewImgPkgName)) return@pre

                    // On newer ROMs the image is read through a content provider rather than
                    // opened directly.
                    if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                        bmp = loadBitmapFromCardStore(application, previewImg.path)
                    } else if (preIv != null && preIv.width != 0 && preIv.height != 0) {
                        val opt = BitmapFactory.Options().apply {
                            outWidth = preIv.width
                            outHeight = preIv.height
                        }
                        bmp = BitmapFactory.decodeFile(previewImg.path, opt)
                    } else {
                        bmp = BitmapFactory.decodeFile(previewImg.path)
                    }
                    return bmp
                }
            }
        } catch (e: Exception) {
            // Any failure while listing or decoding is logged, and the method returns whatever bmp
            // holds, normally null.
            AppLog.e(TAG, "loadWidgetPreviewBmp error: ${e.message}")
        }

        return bmp
    }

    /**
     * Matches png, jpg, jpeg and bmp extensions in any letter case, so "W.PNG" passes.
     */
    private fun isImageFile(file: File, name: String): Boolean {
        return (name.lowercase(Locale.getDefault()).endsWith(".png") || name.lowercase(Locale.getDefault()).endsWith(".jpg") ||
                name.lowercase(Locale.getDefault()).endsWith(".jpeg") || name.lowercase(Locale.getDefault())
            .endsWith(".bmp"))
    }

    /**
     * 通过卡片商店的 provider 加载预览图
     */
    private fun loadBitmapFromCardStore(context: Context, path: String): Bitmap? {
        // The file path is appended to a provider query URI, so the provider's process opens the
        // file for us.
        val filePath = "content://com.vivo.cardstore.provider.CardStoreDataProvider/query_file=$path"
        var filePfd: ParcelFileDescriptor? = null
        var stream: FileInputStream? = null
        var ret: Bitmap? = null
        try {
            filePfd =
                context.contentResolver.openFileDescriptor(Uri.parse(filePath), "r")
            // A null descriptor throws NullPointerException, which this catch does not handle, so
            // it reaches loadPreviewBitmap's catch.
            stream = FileInputStream(filePfd!!.fileDescriptor)
            ret = BitmapFactory.decodeStream(stream)
        } catch (e: IOException) {
            AppLog.d(TAG, "readFileFromAProcess start", e)
        } finally {
            // The descriptor is closed only inside this block, that is, only when the stream was
            // created.
            stream?.let { stream ->
                try {
                    stream.close()
                } catch (e: IOException) {
                    AppLog.d(TAG, "getBitmapFromCardStoreProvider inputStream", e)
                }
                try {
                    filePfd!!.close()
                } catch (e: IOException) {
                    AppLog.d(TAG, "getBitmapFromCardStoreProvider pfd", e)
                }
            }
        }

        return ret
    }

    @WorkerThread
    fun reportDownloadingWidgets() {
        // Collects every special-id widget component, either from an item's nested widgetList or,
        // when that list is empty, from the item itself.
        val addedWidgetList = MirafenWidgetManager.getAddedWidgetInfoList()
        val compList = mutableListOf<ComponentName>()
        addedWidgetList.forEach {
            if (!it.widgetList.isNullOrEmpty()) {
                compList += it.widgetList.orEmpty().filter { widget -> widget.isSpecialWidgetId() }
                    .mapNotNull { widget -> widget.componentName }
            } else if (it.isSpecialWidgetId() && it.componentName != null) {
                compList.add(it.componentName!!)
            }
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList("downloadWidgetComps", ArrayList(compList))
        // The collected list goes to the proxy under key "downloadWidgetComps" with type code 3.
        downloadHelper.notifyDownloadStatusChange(3, bundle)
    }

    /**
     * 处理小部件删除时的下载逻辑
     */
    fun onWidgetRemoved(widgetComp: ComponentName) {
        val widgetPkg = widgetComp.packageName

        // Set to true if any remaining special widget shares the removed widget's package.
        var found = false
        MirafenWidgetManager.getAddedWidgetInfoList().forEach {
            if (!it.widgetList.isNullOrEmpty()) {
                val compsForSamePkg =
                    it.widgetList.orEmpty().filter { widget -> widget.isSpecialWidgetId() }.mapNotNull { widget ->
                            widget.componentName
                        }.filter { comp -> TextUtils.equals(comp.packageName, widgetPkg) }
                if (compsForSamePkg.isNotEmpty()) {
                    found = true
                }
            } else if (it.isSpecialWidgetId()) {
                val dlWidget = it.componentName
                if (TextUtils.equals(dlWidget?.packageName, widgetPkg)) {
                    found = true
                }
            }
        }

        // The download is cancelled only when no other widget of that package remains; the report
        // is sent either way.
        if (!found) stopDownload(widgetPkg)
        reportDownloadingWidgets()
    }

    private fun notifyDownloadState(state: Int, widgetPkg: String, type: Int) {
        // For states 3 and 8 the package's stored value is reset to 0 before listeners are told.
        if (state == 3 || state == 8) {
            downloadHelper.statusCodeMap.put(widgetPkg, 0)
        }
        listenersByPkg[widgetPkg]?.forEach { l ->
            l.onDownloadStateChange(type, state, widgetPkg)
        }
    }

    private fun pushDownloadProgress(pkg: String, progress: Int) {
        // Stores the latest value in the proxy's shared map, then notifies only this package's
        // listeners.
        downloadHelper.statusCodeMap.put(pkg, progress)
        listenersByPkg[pkg]?.forEach { l ->
            l.updateDownloadProgress(pkg, progress)
        }
    }

    override fun onDownloadStateChange(type: Int, state: Int, widgetPkg: String) {
        AppLog.d(
            TAG, "onDownloadStateChange, type: $type, state = $state, widgetPkg = $widgetPkg"
        )
        // For states 4 and 6 a zero-progress update is posted first. Both posts run on the main
        // handler in order, so listeners see progress 0 before the state change.
        if (state == 4 || state == 6) {
            updateDownloadProgress(widgetPkg, 0)
        }
        mainHandler.post { notifyDownloadState(state, widgetPkg, type) }
    }

    override fun updateDownloadProgress(pkg: String, progress: Int) {
        // Moves to the main looper so that map writes and listener calls happen on one thread.
        mainHandler.post {
            pushDownloadProgress(pkg, progress)
        }
    }

    fun notifyLauncherWidgetState(type: Int, data: Bundle) {
        AppLog.d(TAG, "onLauncherNotifyWidgetState, type = $type")
        // Launcher messages go straight to the proxy, which may call back into this object's
        // listener methods.
        downloadHelper.handleDownloadStatus(type, data)
    }

    fun addDownloadListener(pkgName: String, iWidgetDownloadStateListener: DownloadStateListener) {
        // A new set is made when the package has none; the contains check keeps the same listener
        // from being added twice.
        val listeners =
            listenersByPkg[pkgName] ?: CopyOnWriteArraySet<DownloadStateListener>()
        if (!listeners.contains(iWidgetDownloadStateListener)) {
            listeners += iWidgetDownloadStateListener
            listenersByPkg[pkgName] = listeners
        }
    }

    fun requestWidgetUpdateInfo(context: Context, widgetPkg: String) {
        AppLog.d(TAG, "requestServerWidgetUpdateInfo, widgetPkg = $widgetPkg")
        // Forwards to the proxy's onDownloadPause for this package.
        downloadHelper.onDownloadPause(widgetPkg)
    }

    fun stopDownload(widgetPkg: String) {
        AppLog.d(TAG, "stop download widget = $widgetPkg")
        downloadHelper.onDownloadCancel(widgetPkg)
    }

    fun removeDownloadListener(
        pkgName: String, iWidgetDownloadStateListener: DownloadStateListener
    ) {
        // When the last listener for a package is removed, its key is dropped and the proxy's
        // onDownloadStart is called for that package.
        listenersByPkg[pkgName]?.let {
            it -= iWidgetDownloadStateListener
            if (it.isEmpty()) {
                listenersByPkg -= pkgName
                downloadHelper.onDownloadStart(pkgName)
            }
        }
    }

    fun release() {
        // Only records the mobile-reminder time in the proxy; registered listeners are left in
        // place.
        downloadHelper.recordMobileRemindTime()
    }
}
