/*
 * Declares what other modules can ask of the main app module: starting activities, services,
 * hybrid pages, quick apps and deeplinks, running launch transitions and launcher drag-and-drop,
 * and reading board, keyguard, scroll and drag state. It only declares members, so all behaviour
 * comes from whichever class implements it. Most launch calls carry a dismissFrom string.
 * prepareTransition and getClickViewWrapper use TransitionListenerProxy and its ClickViewWrapper.
 * LaunchAnimListener and QsChangeListener instances are registered and unregistered through it. It
 * extends Initializable, restates init, and adds initCardEngine, which takes the Application.
 */
package com.vivo.mirafen.mainapp.api

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView
import com.vivo.hybrid.sdk.Hybrid
import com.vivo.hybrid.sdk.Request
import app.lifecycle.Initializable
import org.json.JSONObject

interface IMainAppModuleService : Initializable {

    /*
    * 启动HybridView页
    */
    fun startHybrid(
        context: Context?,
        request: Request?,
        callback: Hybrid.Callback?,
        flags: Int,
        dismissFrom: String?
    )

    /**
     * 拉起wx健康码, 可能需要传入Dismiss相关参数
     */
    fun startWxHealthCode(context: Context, dismissFrom: String)

    fun startWeChatBus(context: Context, dismissFrom: String)

    fun startQuickPay(context: Context, functionId: Int, startDoubleApp: Boolean, dismissFrom: String)

    /**
     * 执行拉起activity操作, 可能需要传入Dismiss相关参数
     */
    fun startToActivityFromDismiss(
        intent: Intent,
        context: Context,
        flags: Int,
        dismissFrom: String
    )

    fun startToService(intent: Intent, context: Context, dismissFrom: String)


    /**
     * 通知mainapp模块-hiboard内部应用发生变化
     */
    fun notifyInnerAppChanged()

    /**
     * 通知launcher反向打开
     */
    fun notifyLauncherReverseOpen(clickView: View): Boolean

    /**
     * 通知检查位置变化
     */
    fun notifyCheckLocationChange(from: String)

    /**
     * 通知资讯进程准备view
     */
    fun notifyNewsProcessPrepareView(newsJson: JSONObject)

    /**
     * 移除上一次准备的view
     */
    fun removeLastPrepareView()


    /*
    * 是否处于新闻全屏状态
    */
    val isNewsFullScreenState: Boolean

    val floatedDisplayType: Int


    /**
     * Prepares a transition that starts from clickView. padding, radius, clickViewType,
     * listenerProxy and bgColor line up with the fields of
     * TransitionListenerProxy.ClickViewWrapper, and bgColor defaults to null just as windowBgColor
     * does. listenerProxy is nullable here, although the wrapper's is not.
     */
    fun prepareTransition(
        targetPkg: String,
        clickView: View,
        padding: Int,
        radius: Int,
        clickViewType: Int,
        listenerProxy: TransitionListenerProxy?,
        isLauncherCorner: Boolean,
        bgColor: FloatArray? = null
    )

    /**
     * Takes the same arguments as the overload above plus a mark view with its own padding and
     * radius, matching the wrapper's markView, markViewPadding and markViewRadius. The shorter
     * overload has no mark view, which the wrapper allows as null.
     */
    fun prepareTransition(
        targetPkg: String,
        clickView: View,
        padding: Int,
        radius: Int,
        mark: View,
        markPadding: Int,
        markRadius: Int,
        clickViewType: Int,
        listenerProxy: TransitionListenerProxy?,
        isLauncherCorner: Boolean,
        bgColor: FloatArray? = null
    )

    /**
     * Every parameter except isClearTask is nullable, so an implementation must decide what to do
     * when url, deeplink, context and the rest are all missing.
     */
    fun jump4FocuseNews(
        url: String?,
        deeplink: String?,
        deepLinkPkg: String?,
        context: Context?,
        activityName: String?,
        dismissFrom: String?,
        isClearTask: Boolean,
        buttonName: String?,
        buttonId: String?
    )


    /**
     * 通知launcher小组件位置
     */
    fun notifyLauncherWidgetLocation(
        location: IntArray?,
        widgetSizeArray: IntArray?,
        isWidgetStoreClicked: Boolean,
        isWidgetAdded: Boolean,
        isBellaVel: Boolean
    )

    /*
    * 解锁keyguard并返回HiBoard
    */
    fun dismissKeyguardBackMiraFen(dismissFrom: String)

    /**
     * 通知launcher拖拽结果
     */
    fun notifyLauncherDragResult(result: Int, widgetCardInfo: WidgetCardInfo)

    /**
     * 通知launcher拖拽位图
     */
    fun notifyLauncherDragBitmap(
        dragWidgetBitmap: Bitmap,
        dragIndicatorBitmap: Bitmap?,
        spanY: Int,
        scale: Float,
        surfaceWidth: Float,
        isFromBellaVel: Boolean
    )


    fun startToquickApp(context: Context, packageName: String, targetUrl: String): Boolean

    fun jumpToDeeplink4App(
        url: String,
        pkg: String,
        context: Context,
        dismissFrom: String,
        isClearTask: Boolean
    ): Boolean

    /**
     * Unlike startToquickApp and jumpToDeeplink4App, which return a Boolean, this has no return
     * value; the nullable Hybrid.Callback is its only way back to the caller.
     */
    fun jumpToRpkDeeplink(
        context: Context?,
        appletPackageName: String?,
        path: String?,
        type: String?,
        callback: Hybrid.Callback?,
        dismissFrom: String?
    )

    // 通知壁纸准备
    fun notifyWallpaperPrepare()

    // 设置壁纸背景
    fun setWallpaperBackground(view: View)

    // 执行DualActivity
    fun startDualActivity(intent: Intent, context: Context, dismissFrom: String)


    /**
     * 检测HiBoard主容器是否可见
     */
    fun getOriginMainViewVisible(): Boolean

    /**
     * 检测HiBoard嵌套容器是否可见
     */
    fun getMainViewVisible(): Boolean

    /**
     * 返回屏幕是否处于锁屏状态
     */
    fun getIsKeyguardLocked(): Boolean

    /**
     * getIsKeyguardLocked, isKeyguardLocked, getIsDeviceSecure and isLocked(context) are separate
     * abstract members. Nothing here ties their answers together, so check the implementation
     * before swapping one for another.
     */
    fun isKeyguardLocked(): Boolean

    fun getIsDeviceSecure(): Boolean

    fun isLocked(context: Context): Boolean

    fun isViewAncestorOrDescendantAnimating(targetView: View): Boolean

    fun isDuringAppAnimating(): Boolean

    /**
     * The result is nullable, so callers must handle the case where no position is returned.
     */
    fun getPlaceHolderPosition(view: View): Rect?

    val isJoviCasdInDragState: Boolean

    /**
     * 是否处于预拖拽状态
     */
    val isInPreDragState: Boolean

    fun setLaunchSceneBmp(view: View, bmp: Bitmap, isIcon: Boolean)

    fun isQuickServiceOpen(): Boolean

    /**
     * This overload takes a Context, while the one above takes none; both must be implemented.
     */
    fun isQuickServiceOpen(context: Context): Boolean

    fun getMirafenVersionCode(): String

    fun getMirafenVersion(): String

    fun startWidgetStore()

    fun isSupportLaunchAnim(): Boolean


    /*
    * 是否处于浮层
    */
    fun isNewsFloated(): Boolean

    fun isCustomWidget(info: WidgetCardInfo?): Boolean

    fun getJoviCardIdAndSchemaByInfo(info: String): Array<String>

    fun getIsInMiraFenMainView(context: Context): Boolean


    fun getJoviCardPosition(cardId: String): Int


    /**
     * Restates Initializable.init as an abstract override. initCardEngine is a separate entry
     * point that needs the Application.
     */
    override fun init()

    fun initCardEngine(app: Application)

    // Gets the engine version code
    fun getEngineVersionCode(): String

    /**
     * A returned wrapper equals any other wrapper for the same view, because ClickViewWrapper
     * equality and hashing use only clickView.uniqueDrawingId.
     */
    fun getClickViewWrapper(
        clickView: View
    ): TransitionListenerProxy.ClickViewWrapper?

    fun isRootMorningNewsDetailBoostActivity(): Boolean

    fun preloadMorningNewsData(key: String?, articleNo: String?, originUrl: String?)

    fun hideTopSearchLayout()

    fun hideDragSurfaceControl()

    fun executeAfterOS6ExitAnimation(view: View, listener: LaunchAnimListener)

    /**
     * Forms a pair with unregisterLaunchAnimListener. unregisterLaunchAimListener takes the same
     * parameter but is a further abstract member, so both unregister methods need implementations.
     */
    fun registerLaunchAnimListener(listener: LaunchAnimListener)

    fun unregisterLaunchAnimListener(listener: LaunchAnimListener)

    fun unregisterLaunchAimListener(listener: LaunchAnimListener)

    fun cancelLaunchAppAnim()

    fun isCancelLastAnim(): Boolean

    fun getDraggingWidgetInfo(): WidgetCardInfo?

    fun isDragInfoInserted(): Boolean

    fun isInWidgetDragState(): Boolean

    fun hasJoviCardDuringAnim(): Boolean

    fun isDraggingRecommendToLauncher(): Boolean

    fun isDragFromRecommend(): Boolean

    fun isSupportLaunchOpt(): Boolean

    fun isWidgetCardAdapterInclude(widgetUniqueKey: String?): Boolean

    @get:WorkerThread
    val showCydaVia: List<String>

    fun isQuickServiceOperationOpen(): Boolean

    fun registerQSChangeListener(qsChangeListener: QsChangeListener)

    fun unregisterQSChangeListener(qsChangeListener: QsChangeListener)

    fun relaxTemperatureLimit(duration: Int)

    fun boostForWidgetEditOpenClose(boostTime: Int)

    val usingOriginWidgetIds: List<Int>

    fun supportViewReverseClosingAnim(clickView: View): Boolean

    fun getJoviCardIndex(): Int

    fun getOperationIndex(): Int

    fun getRecommendTitleIndex(): Int

    fun getStaticCardIndex(): Int

    fun getNewsTitleIndex(): Int

    fun onJoviCardDelete()

    val movingInMiraFenCount: Int

    fun getCardTitle(context: Context, type: Int): String

    fun onDownloadStatusChange(type: Int, extraInfo: Bundle?)

    fun onMirafenExistWidgetChange(type: Int, data: Bundle)

    fun getMainNewsTitle(): View?

    fun isLauncherSupportDragToMirafen(): Boolean

    fun dragToLauncher(): Boolean

    fun isFling(): Boolean

    fun isInMirafen(): Boolean

    fun isPreloadMainScreen(): Boolean

    fun closeSystemUIWorkspace()

    fun backToLauncher()

    fun isMainUser(): Boolean

    fun setQuickServiceForceRefresh()

    fun onMiraFenWidgetClick(packageName: String?, componentName: String?)

    fun updateDraggingViewHolder()

    val isNightMode: Boolean

    val isWallpaperWhiteStyle: Boolean

    val context: Context

    val serviceFeed: NestedRecyclerView

    fun getMirafenWorkspace(): View?

    fun snapToMiraFenAndResetTopLayout()

    /**
     * {position, style} of the board's static card of that type (its orderIndex and cardStyle);
     * {-1, -1} when the card is not on the board.
     */
    fun getStaticCardPositionAndStyleById(context: Context, cardId: Int): IntArray

    fun highLightStaticCard(position: Int)

    fun highLightJoviCard(position: Int)

    fun scrollToPosition(position: Int)

    /** Shows a quick application's operation bubble on the quick-service card's service. */
    fun showOperationInQuickServiceCard(quickServiceId: Long, bubbleContent: String, operationId: Long)

    fun scrollToPositionWithOffset(position: Int, offset: Int)

    fun updateRecommendTitleTop()

    val originMainViewCustomRecyclerView: RecyclerView

    fun isInKeyguardShowReport(): Boolean

    fun isLauncherSupportMoveToMiraFen(context: Context): Boolean

    fun fillEveryCard()

    fun hasViewToDoCloseAnim(): Boolean

    fun scrollToServiceTop()

    fun scrollToBannerForColdStart()

    fun getContentWidth(): Int

    fun getNestedScrollLayoutHeight(): Int

    fun setInPreDragState(newState: Boolean)

    fun resetDragStatus()

    val isOnlyWeatherService: Boolean

    val isDuringDraggingWidgetStoreToMirafen: Boolean

    /**
     * 获取缩放前的窗口区域
     */
    fun getPreScaleWindowRect(childView: View?, lastLocation: Rect?): Rect

    val isDuringScreenShooting: Boolean

    fun setIconImage(iconView: ImageView, imageResource: Int)

    /**
     * context, url and imageView are all nullable, so the implementation must cope with any of
     * them missing. appletCardHashcode is a Long, unlike the Int cardType and radiusType.
     */
    fun applyImageUpdate(
        context: Context?,
        url: String?,
        imageView: ImageView?,
        appletCardHashcode: Long,
        downloadIfNotExist: Boolean,
        cardType: Int,
        radiusType: Int
    )
}
