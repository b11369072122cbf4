/*
 * Holds process-wide state for dragging widgets between the Launcher and this app, and sends drag
 * events back to the Launcher through the overlay callback from OverlayCallbackManager. The
 * capability checks read cached fields or ask that callback directly: drag support comes from the
 * Launcher package's metadata, and the custom widget list, remaining widget capacity and
 * suggestion widget presence come from the callback. queryLauncherDragSupport must run before
 * isSupportDragFromLauncher can return true, and loadCustomWidgetList must run before
 * isCustomWidget can. Each notification packs its data into a Bundle and calls onWidgetDragResult
 * with code 1001 for a drag result, 1002 for a delete request and 1003 for a border location.
 */
package app.drag

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.DragEvent
import android.view.SurfaceControl
import app.log.AppLog
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.util.GsonUtils
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager

/**
 * 从Launcher拖拽小部件的辅助方法
 */
object DragFromLauncherHelper {

    private val TAG = "DragFromLauncherHelper"

    //标识拖拽状态
    var dragInProgress = false
    /**
     * Set by setLauncherDropped, and also set to true by notifyLauncherDragLocation before it
     * tells the Launcher.
     */
    var isDragLocated = false
    /**
     * Returned by getInsertedWidgetInfo as the widget inserted into the list from the Launcher.
     */
    var firstWidgetInfo: WidgetCardInfo? = null
    var secondWidgetInfo: WidgetCardInfo? = null


    /**
     * Stays -1 until queryLauncherDragSupport runs, and is reset to -1 when that query fails; only
     * values of 1 or more count as supported.
     */
    private var launcherDragSupport = -1
    /**
     * Stays null when the callback or its list is unavailable or throws, so a later
     * loadCustomWidgetList call tries again.
     */
    private var customWidgetList:MutableList<String>? = null

    /**
     * 加载Launcher的自定义小部件列表
     */
    fun loadCustomWidgetList(){
        // Once a list has been loaded it is never refreshed.
        if(customWidgetList == null) {
            try{
                customWidgetList =
                    OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.launcherCustomViewWidgetList
                AppLog.debugLegacy(TAG, "getLauncherCustomViewWidgetList: ${customWidgetList?.size}")
            }catch (e:Exception){
                AppLog.info(TAG, "getLauncherCustomViewWidgetList: e = $e")
            }
        }
    }

    fun isCustomWidget(info:WidgetCardInfo):Boolean{
        // Matches on the component name string; while the list is unloaded every widget counts as
        // not custom.
        val result:Boolean = customWidgetList?.contains(info.componentNameStr)?: false
        AppLog.debugLegacy(
            TAG,
            "isCustomWidget:${info.componentNameStr}: result = $result"
        )
        return result
    }

    /**
     * 询问Launcher是否已添加JOVI建议小部件
     */
    fun isJoviSuggestAdded():Boolean{
        val result: Boolean? = OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.isLauncherAddedJoviSuggest
        AppLog.debugLegacy(TAG, "isLauncherAddedJoviSuggest: $result")
        // A missing callback gives null, which counts as not added.
        return result == true
    }

    fun queryLauncherDragSupport(): Int {
        try {
            // A missing Launcher package or absent metadata throws, and the catch below then
            // records -1.
            val info: ApplicationInfo = BaseModuleApplication.getApplication().baseContext.packageManager
                .getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA)
            // When the key is absent, getInt returns 0, which isSupportDragFromLauncher treats as
            // unsupported.
            launcherDragSupport = info.metaData.getInt("vivo.launcher.support.widget.drag_to_mirafen",0)
            AppLog.info(TAG, "isLauncherSupportDragToMirafen: isSupport = $launcherDragSupport")
        } catch (e: Exception) {
            launcherDragSupport = -1
            AppLog.warn(TAG, "isLauncherSupportDragToMirafen exception: ${e.message}")
        }
        return launcherDragSupport
    }

    /**
     * 当前拖拽小部件是否超过Launcher可添加的上限
     */
    fun isWidgetLimitReached(dragInfo: WidgetCardInfo?): Boolean {
        // Remaining capacity the Launcher reports for this widget id; Int.MIN_VALUE stands in for
        // the id when there is no drag info, and the capacity is 0 when there is no callback.
        val launcherResult:Int = OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.launcherWidgetCanAddedNumber(dragInfo?.widgetId ?: Int.MIN_VALUE) ?: 0
        // Slots needed are the size of widgetList when it is non-empty, otherwise 1. For example,
        // a capacity of 2 with a stack of 3 gives -1, so the limit is reached; a capacity of 1
        // with a single widget gives 0, so it is not.
        val result = launcherResult - (dragInfo?.widgetList?.takeIf {
            it.size != 0
        }?.size ?: 1)
        AppLog.debugLegacy(
            TAG,
            "isLauncherWidgetReachMaxLimit : launcherResult= $launcherResult,result = $result"
        )
        return result < 0
    }

    /**
     * 判断是否支持从Launcher拖拽小部件
     */
    fun isSupportDragFromLauncher(): Boolean {
        AppLog.debugLegacy(
            TAG,
            "isSupportDragFromLauncher : $launcherDragSupport"
        )
        return launcherDragSupport >= 1
    }

    private var launcherDragInfo: WidgetCardInfo? = null
    private var launcherDragSurface: SurfaceControl? = null

    fun setLauncherDragging(dragging: Boolean) {
        dragInProgress = dragging
    }

    fun setLauncherDropped(dropped: Boolean) {
        isDragLocated = dropped
    }

    fun setLauncherDragInfo(info: WidgetCardInfo?) {
        launcherDragInfo = info
    }

    fun setLauncherDragSurface(surface: SurfaceControl?) {
        launcherDragSurface = surface
    }

    /** The widget dragged in from the Launcher and inserted into the list. */
    fun getInsertedWidgetInfo(): WidgetCardInfo? = firstWidgetInfo

    /** After the inserted Launcher widget drops here, the Launcher removes its own copy. */
    fun onInsertedWidgetDropped(info: WidgetCardInfo) {
        notifyLauncherDeleteWidget(info)
    }

    /**
     * Alias of isWidgetLimitReached, kept for callers that use this name.
     */
    fun isLauncherReachMax(dragInfo: WidgetCardInfo?): Boolean = isWidgetLimitReached(dragInfo)

    /** The Launcher takes a single suggestion widget. */
    fun isSuggestionReachMax(): Boolean = isJoviSuggestAdded()

    /**
     * 通知Launcher删除小部件
     */
    fun notifyLauncherDeleteWidget(info: WidgetCardInfo) {
        info.let {
            // Only widgets whose dragFromLauncher() is true ask the Launcher to remove its copy;
            // any other widget sends nothing.
            if (it.dragFromLauncher()){
                AppLog.debugLegacy(TAG,"notifyLauncherDeleteWidget: drag widget from launcher to mirafen,after mirafen insert success:$info")
                OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.run {
                    // The Launcher receives the whole widget serialized as JSON under the key
                    // "widgetInfo".
                    val bundle = Bundle().also { b ->
                        b.putString("widgetInfo",GsonUtils.toJson(info))
                    }
                    onWidgetDragResult(1002, bundle)
                }
            }
        }
    }

    /**
     * 通知Launcher小部件被拖拽到窗口边界
     */
    fun notifyLauncherDragLocation(dragEvent: DragEvent) {
        AppLog.debugLegacy(TAG,"notifyLauncherDragEventLocation:drag widget from mirafen to launcher to border: [${dragEvent.x},${dragEvent.y}]")
        // The drop is marked as located here, whether or not a callback exists to receive the
        // event.
        isDragLocated = true
        AppLog.debugLegacy(TAG, "notifyLauncherDragEventLocation:original dragData: ${dragEvent.clipDescription.extras.getString("mirafen_drag_data")}")
        OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.run{
            val b = Bundle()
            // Sends only the drag coordinates as floats under "x" and "y"; the drag data read
            // above is used only for logging.
            b.putFloat("x",dragEvent.x)
            b.putFloat("y",dragEvent.y)
            onWidgetDragResult(1003,b)
        }
    }


    /**
     * 通知拖拽结果
     */
    fun notifyLauncherDragResult(result: Int, dragInfo: WidgetCardInfo?) {
        AppLog.debugLegacy(TAG, "notifyLauncherDragResult: $result")
        OverlayCallbackManager.getInstance()?.launcherOverlayCallback?.run {
            val b = Bundle().also {
                it.putInt("result ", result)
                // GsonUtils serializes dragInfo as it is, including when it is null.
                it.putString("widgetInfo",GsonUtils.toJson(dragInfo))
            }
            onWidgetDragResult(1001, b)
        }
    }
}
