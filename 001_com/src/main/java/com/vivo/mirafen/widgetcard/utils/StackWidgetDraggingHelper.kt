/*
 * Animates a dragged stack widget card back to its stack. It snapshots the card's content view
 * into a bitmap, shows that bitmap in a popup on the fake view container at the card's window
 * position, and springs it to the stack wrapper's position. Drag state lives in mutable fields of
 * this singleton, which callers set before calling resetWidgetAnim; sourceWrapper, cardInfo and
 * stackWrapper are the ones read here. The popup views are inflated once, from the root of the
 * first view shown, and reused afterwards. checkCurrentPage only logs when a card's page is past
 * the allowed maximum and changes nothing.
 */
package com.vivo.mirafen.widgetcard.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import spring.SpringAnimFactory
import com.vivo.mirafen.basemodules.util.BaseHighLightHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.common.R
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.utils.common.ReflectUtils2
import app.log.AppLog

@SuppressLint("StaticFieldLeak")
object StackWidgetDraggingHelper {

    private const val TAG = "StackWidgetDraggingHelper"

    /**
     * Exposes the object itself as a static field, so Java callers can write
     * StackWidgetDraggingHelper.instance.
     */
    @JvmField
    val instance: StackWidgetDraggingHelper = this

    var isDragInProgress = false
    var dragOffset = 0
    var dragView: View? = null

    /**
     * resetWidgetAnim reads sourceWrapper for the widget to snapshot and for the return target,
     * and reads cardInfo for the spring's scale argument.
     */
    var sourceWrapper: StackWidgetsWrapperView? = null
    var stackIdBase = -1
    var cardInfo: WidgetCardInfo? = null

    /**
     * resetWidgetAnim removes the dragged view from this wrapper before the spring starts.
     */
    var stackWrapper: StackWidgetsWrapperView? = null
    var pendingStackId = -1
    var dragStartIndex = -1
    var dragEndIndex = -1

    var isScaleFlag = false

    private var popupPaddingTop = 0

    private lateinit var workspace: ViewGroup
    private lateinit var scaleImg: CustomRoundImageView
    private lateinit var popupLayout: View
    private lateinit var scaleImageParent: View

    fun checkCurrentPage(from: String, widgetCardInfo: WidgetCardInfo?) {
        if (widgetCardInfo == null) {
            AppLog.error(TAG, "checkCurrentPage mWidgetCardInfo is null")
            return
        }

        // The service is dereferenced only when spanY is 1, so a missing mainapp service matters
        // only for single-row cards.
        val mainModule = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?

        // spanY 为 1 且桌面不支持拖到负一屏时，页数上限更低
        val maxPageAllow = if (widgetCardInfo.spanY == 1) {
            if (mainModule!!.isLauncherSupportDragToMirafen()) {
                9
            } else {
                4
            }
        } else {
            9
        }
        // Example: spanY 1 without drag-to-mirafen support gives a limit of 4, so page 5 logs an
        // error while page 4 does not.
        if (widgetCardInfo.currentPage > maxPageAllow) {
            AppLog.debugLegacy(TAG,  "checkCurrentPage: $from, widgetCardInfo.hashCode() = ${widgetCardInfo.hashCode()}")
            // The "==" or "!=" text is inferred from maxPageAllow being 4, which happens only in
            // the spanY 1 case without drag-to-mirafen support.
            AppLog.error(TAG, "checkCurrentPage: SPAN_Y ${if (maxPageAllow == 4) "==" else "!="} 1, page = ${widgetCardInfo.currentPage} is exceed limit, widgetCardInfo = $widgetCardInfo")
        }
    }

    private fun showPopupLayout(locationView: ViewGroup, spanY: Int) {
        // The first call fixes workspace and the popup views from this view's root, and later
        // calls reuse them.
        if (!::workspace.isInitialized) initPopupLayout(locationView)

        // The snapshot is taken before the position check, so a view with negative x still gets
        // captured but is never shown.
        val bmp = captureBitmap(locationView)

        val location = IntArray(2)
        locationView.getLocationInWindow(location)
        val iconX = location[0]
        val iconY = location[1]
        if (iconX < 0) {
            return
        }

        AppLog.debugLegacy(TAG, "popup layout not null, remove!")
        // Clears any popup left from an earlier run before the same popupLayout is added again
        // below.
        BaseHighLightHelper.getFakeViewContainer()?.removeAllViews()

        // 设置需要动画的图标及横纵坐标
        scaleImg.visibility = View.VISIBLE
        scaleImg.setImageBitmap(bmp)
        val radius: Int = (if (spanY == 1) {
            LauncherRadiusManager.getWidgetRadiusNx1()
        } else {
            LauncherRadiusManager.getWidgetRadius()
        }).toInt()
        scaleImg.setCornerRadius(radius, radius, radius, radius)

        // Setting x and y on a View writes translation (x minus left), so these two lines
        // overwrite the zeroed translation; the spring later animates that same translation.
        scaleImg.translationX = 0f
        scaleImg.translationY = 0f
        scaleImg.x = iconX.toFloat()
        scaleImg.y = iconY.toFloat()
        AppLog.debugLegacy(TAG, "createPopupLayoutAndAnim: iconX = $iconX, iconY = $iconY")

        // 布局放置到最前面去
        popupLayout.bringToFront()
        popupLayout.requestFocus()
        popupLayout.requestLayout()
        BaseHighLightHelper.getFakeViewContainer()?.addView(popupLayout)
    }

    /**
     * Copies the drawing cache into a new bitmap before the cache is destroyed, then restores the
     * view's previous layer type.
     */
    private fun captureBitmap(locationView: ViewGroup): Bitmap {
        val oldLayerType = locationView.layerType
        locationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        locationView.isDrawingCacheEnabled = true
        locationView.buildDrawingCache()
        val layoutBitmapCache = locationView.drawingCache
        val bmp = Bitmap.createBitmap(layoutBitmapCache)
        locationView.destroyDrawingCache()
        if (!layoutBitmapCache.isRecycled) {
            layoutBitmapCache.recycle()
        }
        locationView.setLayerType(oldLayerType, null)
        return bmp
    }

    private fun initPopupLayout(view: View) {
        workspace = view.rootView as ViewGroup
        AppLog.debugLegacy(TAG, "root view:$workspace")
        val inflater = LayoutInflater.from(BaseModuleApplication.getApplication())

        // Inflated without attaching to the root; showPopupLayout adds it to the fake view
        // container instead.
        popupLayout = inflater.inflate(R.layout.reset_widget_anim_layout, workspace, false)
        scaleImageParent = popupLayout.findViewById(R.id.icon_parent)!!
        // The parent's top padding is the sum of two dimensions, and resetWidgetAnim subtracts the
        // same value from the target Y.
        popupPaddingTop = view.resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3)
        popupPaddingTop += view.resources.getDimensionPixelSize(R.dimen.service_list_padding_top)
        scaleImageParent.setPadding(
            popupLayout.paddingStart,
            popupPaddingTop,
            popupLayout.paddingEnd,
            popupLayout.paddingBottom
        )

        scaleImg = popupLayout.findViewById(R.id.popup_icon)!!
        scaleImg.setTop(popupPaddingTop)
        ReflectUtils2.setNightMode(scaleImg, 0)
    }

    // 执行卡片回弹动画
    fun resetWidgetAnim(resetAnimFinish: () -> Unit) {
        // Returns without calling resetAnimFinish when there is no source wrapper or content view.
        val sourceWrapper = sourceWrapper ?: return

        val sourceWidget = sourceWrapper.widgetContentView ?: return
        // Makes the source widget fully visible and opaque again before it is snapshotted.
        sourceWidget.visibility = View.VISIBLE
        sourceWidget.alpha = 1f

        val currentX: Float
        val currentY: Float
        val location = IntArray(2)
        sourceWidget.getLocationInWindow(location)
        currentX = location[0].toFloat()
        currentY = location[1].toFloat()

        AppLog.debugLegacy(
            TAG, "currentX = $currentX, currentY = $currentY, ${sourceWidget.translationX}," +
                " ${sourceWidget.translationY}, " +
                "${sourceWidget.x}, ${sourceWidget.y}, ${sourceWidget.left}, ${sourceWidget.top}"
        )

        // When the card info is missing, spanY defaults to 2, which selects the regular widget
        // radius instead of the Nx1 radius.
        showPopupLayout(sourceWidget, sourceWrapper.mWidgetCardInfo?.spanY ?: 2)

        // 删除拖动id的卡片
        if (StackWidgetDraggingHelper.stackWrapper != null &&
            !StackWidgetDraggingHelper.stackWrapper!!.isExceedStackLimit()
            ) {
            StackWidgetDraggingHelper.stackWrapper?.removeViewFromStack()
        }

        sourceWrapper.getLocationInWindow(location)
        // The target is the wrapper's window position, moved inward by the background stroke width
        // on both axes.
        val originX = location[0].toFloat() +
            sourceWrapper.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        val originY = location[1].toFloat() +
            sourceWrapper.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        AppLog.debugLegacy(TAG, "targetPosX = $originX, targetPosY = $originY")

        // 按卡片面积计算动画参数
        var id = 0
        // Example: a 2x2 card has area 4, so id is 4 and scale is 0.7 + 0.05 * 3 = 0.85. Area 1
        // keeps 0.7, and any area above 5 is capped at id 5, giving 0.9.
        var scale = 0.7f
        cardInfo?.let {
            val spanArea = it.spanX * it.spanY
            if (spanArea in 2..5) {
                id = it.spanX * it.spanY
            } else if (spanArea > 5) {
                id = 5
            }

            if (id > 0) {
                // 每多一个，增加0.05
                scale = 0.7f + 0.05f * (id - 1)
            }
        }

        val sa = SpringAnimFactory.create(scaleImg)
        sa.animateTo(View.TRANSLATION_X, originX, 350f, scale)
        sa.setStartVelocity(View.TRANSLATION_X, 7f)
        // Subtracts the top padding that initPopupLayout put above the image, offsetting where the
        // image sits inside its parent.
        sa.animateTo(View.TRANSLATION_Y, originY - popupPaddingTop, 350f, scale)
        sa.setStartVelocity(View.TRANSLATION_Y, 7f)
        // Each end listener clears the popup, zeroes the translation and invokes resetAnimFinish.
        sa.addEndListener(View.TRANSLATION_X) { _, _, _, _ ->
            BaseHighLightHelper.getFakeViewContainer()?.removeAllViews()
            scaleImg.translationX = 0f
            scaleImg.translationY = 0f
            resetAnimFinish.invoke()
        }
        sa.addEndListener(View.TRANSLATION_Y) { _, _, _, _ ->
            AppLog.debugLegacy(
                TAG, "end:::: scaleImg.x = ${scaleImg.x}, scaleImg.y = ${scaleImg.y}"
            )
            BaseHighLightHelper.getFakeViewContainer()?.removeAllViews()
            scaleImg.translationX = 0f
            scaleImg.translationY = 0f
            resetAnimFinish.invoke()
        }
        sa.start()
    }
}
