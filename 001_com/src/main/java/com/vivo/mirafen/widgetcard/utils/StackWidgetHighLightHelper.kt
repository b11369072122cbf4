/*
 * Shows a magnified copy of a long-pressed widget over a dimmed mask, with a copy of its page
 * indicator that moves with the copy. createPopupLayoutAndAnim builds the popup on first use
 * through initPopupLayout, captures the widget into a bitmap and places the copy at the widget's
 * window position. It then hides the real widget and calls startLocationAnim, which scales the
 * copy and posts the vertical shift and the mask fade-in. releaseScaleView scales the copy back
 * and takes a new capture. dismissPopupLayout, dragDismissPopupLayout, removePopupLayout and
 * maskHideNoAnim tear the popup down, and changeWidgetWrapperViewVisibility makes the real widget
 * visible again. All state sits in fields of this object or its base class, so only one popup
 * exists at a time.
 */
package com.vivo.mirafen.widgetcard.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PointF
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import anim.observe
import com.torviria.animation.google.DynamicAnimationBase
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.BaseHighLightHelper
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.basemodules.util.applyCardBlur
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.common.R
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ktx.enableMaterialG2Style
import com.vivo.mirafen.ktx.getLocationIgnoringScale
import com.vivo.mirafen.ktx.setMaterialCornerRadius
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.StackWidgetsIndicator
import com.vivo.mirafen.utils.common.BitmapUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.VibrateUtils
import display.dpToPx
import app.log.AppLog
import suggestion.widget.VivoSuggestionWidgetManager
import app.threading.HeavyWorkerThread
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * The object keeps view references such as imageIndicator in fields that live as long as the
 * object, and this annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
object StackWidgetHighLightHelper : BaseHighLightHelper() {
    private const val TAG = "StackWidgetHighLightHelper"

    /**
     * Assigned only in initPopupLayout, so methods that can run before it guard with
     * ::imageIndicator.isInitialized.
     */
    private lateinit var imageIndicator: ImageView

    /**
     * Used only by the interpolator for the fade-in in startIndicatorShowAnimation.
     */
    private val interpolatorPath2: Path = BezierCurvePath.createPath(
        PointF(0.4f, 0.0f),
        PointF(0.6f, 1.0f)
    )
    private val interpolator2: PathInterpolator = PathInterpolator(interpolatorPath2)
    /**
     * The indicator copy's window X right after initIndicatorImage places it. Both scale callbacks
     * offset the copy from this value, and restoreIndicator moves the copy back to it.
     */
    private var indicatorInitX = 0f
    private var indicatorTranslationAnim: ObjectAnimator? = null
    /**
     * Saved in createPopupLayoutAndAnim before any shift, so reverseTranslationYAnim can return
     * the indicator to it.
     */
    private var indicatorInitTranslationY = 0f
    /**
     * Holds the current pair of translation animators. Each new translation cancels a running set
     * first, so two sets never drive the same views at once.
     */
    private var translationAnimSet: AnimatorSet? = null

    /**
     * Width of the captured widget, set in each branch of createPopupLayoutAndAnim and read by
     * updateIndicatorXOnLongClick.
     */
    private var widgetWidth: Int = 0
    private var indicatorXOffset = 0 // 屏幕左右偏移时，stackIndicator的X值需要进行偏移

    /**
     * initIndicatorImage reads this value, so it only has an effect when set before
     * createPopupLayoutAndAnim. Both dismiss paths reset it to 0.
     */
    fun setIndicatorXOffset(offset: Int) {
        indicatorXOffset = offset
    }

    /**
     * Puts the indicator copy over the original indicator and gives it a snapshot of the original.
     * It then hides the original and fades the copy in. A null indicator leaves the copy GONE.
     * imageIndicator must already be initialized.
     */
    private fun initIndicatorImage(originIndicator: View?) {
        if (originIndicator == null) {
            AppLog.debugLegacy(TAG, "initIndicatorImage:originIndicator == null,not need show indicator")
            imageIndicator.visibility = View.GONE
            return
        }
        // Raises the copy above its siblings in the popup, so the magnified widget image does not
        // cover it.
        imageIndicator.bringToFront()

        // originIndicator位置，后续计算指示点X时使用
        val originLocation = IntArray(2)
        originIndicator.getLocationInWindow(originLocation)
        AppLog.error(TAG, "originIndicator: ${originLocation[0]}, ${originLocation[1]}, $indicatorXOffset")
        // With an offset, X is the original X minus the offset plus 1dp. For example, original X
        // 500, offset 40 and 1dp of 3px give 463.
        val cardIndicatorX = if (indicatorXOffset != 0) {
            (originLocation[0] - indicatorXOffset + dpToPx(
                BaseModuleApplication.getApplication(),
                1
            )).toFloat() // 减去偏移后在左边加上1dp
        } else {
            originLocation[0].toFloat()
        }
        imageIndicator.x = cardIndicatorX
        imageIndicator.y = originLocation[1].toFloat()
        indicatorInitX = imageIndicator.x
        // Reuses the array only to read the copy's new window position for the log below.
        imageIndicator.getLocationInWindow(originLocation)
        // 设置新的indicator图片
        val referIndicator = (originIndicator.rootView.getTag(R.id.app_recommend_replace_bitmap) as? WeakReference<*>)?.get() as? Bitmap
        if (referIndicator == null) {
            val indicatorBitmap = getViewBitmap(originIndicator)
            if (indicatorBitmap != null) {
                imageIndicator.setImageBitmap(indicatorBitmap)
                // The layout params are set to the snapshot's pixel size, so the copy matches the
                // original.
                val imageViewLp = imageIndicator.layoutParams
                imageViewLp.width = indicatorBitmap.width
                imageViewLp.height = indicatorBitmap.height
            }
        }
        AppLog.error(
            TAG,
            "imageIndicator: ${originLocation[0]}, ${originLocation[1]},translationX = ${imageIndicator.translationX}" +
                ", translationY = ${imageIndicator.translationY}, left = ${imageIndicator.left}, top = ${imageIndicator.top}" +
                ", x = ${imageIndicator.x}, y = ${imageIndicator.y}"
        )

        // INVISIBLE keeps the original's layout space. For stack widgets,
        // changeWidgetWrapperViewVisibility later makes it visible again.
        originIndicator.visibility = View.INVISIBLE
        imageIndicator.visibility = View.VISIBLE
        startIndicatorShowAnimation()
    }

    /** 指示点出现动画*/
    private fun startIndicatorShowAnimation() {
        AppLog.debugLegacy(TAG, "startIndicatorShowAnimation")
        val valueAnimator = ValueAnimator.ofFloat(imageIndicator.alpha, 1.0f)
        valueAnimator.addUpdateListener {
            imageIndicator.alpha = it.animatedValue as Float
        }
        valueAnimator.interpolator = interpolator2
        valueAnimator.duration = 300L
        valueAnimator.start()
    }

    /** 指示点消失动画*/
    fun startIndicatorHideAnimation() {
        AppLog.debugLegacy(TAG, "startIndicatorHideAnimation")
        if (::imageIndicator.isInitialized) {
            imageIndicator.alpha = 0f
        }
    }

    // 创建展示放大镜效果的container
    override fun initPopupLayout(view: View) {
        if (hasWorkspace()) {
            AppLog.debugLegacy(TAG, "initPopupLayout isWorkspaceInitialized return")
            getFakeViewContainer()?.post { getFakeViewContainer()?.removeAllViews() }
            return
        }
        workspace = view.rootView as ViewGroup
        AppLog.debugLegacy(TAG, "root view:$workspace")
        // attachToRoot is false, so the inflated popup does not enter the hierarchy until addView.
        popupLayout = (
            LayoutInflater.from(BaseModuleApplication.getApplication())
                .inflate(R.layout.stack_widget_mask_popup_layout, workspace, false)
        )
        scaleImageParent = popupLayout.findViewById(R.id.icon_parent)!!
        imageIndicator = popupLayout.findViewById(R.id.stack_widget_indicator_iv)!!
        // topLimit is the title layout height plus the list's top padding. It becomes the top
        // padding of the image parent and the top of each popup image, which keeps the copy below
        // that area.
        topLimit = (
            view.resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3)
                + view.resources.getDimensionPixelSize(R.dimen.service_list_padding_top)
        )
        margin = view.resources.getDimensionPixelSize(R.dimen.high_light_card_translation_offset)
        scaleImageParent.setPaddingRelative(
            popupLayout.paddingStart,
            topLimit,
            popupLayout.paddingEnd,
            popupLayout.paddingBottom
        )
        scaleImg = popupLayout.findViewById(R.id.popup_icon)!!
        scaleImg.setIsOutline(false) // 不显示边框
        maskBgViewAnchor = popupLayout.findViewById(R.id.mask_bg_anchor)!!
        scaleImg.setTop(topLimit)
        maskBgViewAnchor.setTop(topLimit)
        imageIndicator.setTop(topLimit)
        ReflectUtils2.setNightMode(scaleImg, 0)
        ReflectUtils2.setNightMode(imageIndicator, 0)
        maskBgView = popupLayout.findViewById(R.id.mask_bg)!!
        // The mask is shown on first creation; each popup starts it at alpha 0 before fading it
        // in.
        showMaskBgView()
    }

    /**
     * Public entry that runs the overridden initPopupLayout for callers outside the class.
     */
    fun initPopupLayoutForView(view: View) {
        initPopupLayout(view)
    }

    /** 放大镜popup的根布局，供弹框定位使用 */
    @JvmName("getStackPopupLayout")
    fun getPopupLayout(): View = popupLayout

    /** 放大镜上的指示点副本 */
    fun getIndicatorView(): View = imageIndicator

    /** 弹框收起后，指示点副本回到初始X并隐藏，下次长按时重新渐现 */
    fun restoreIndicator() {
        if (!::imageIndicator.isInitialized) {
            return
        }
        imageIndicator.x = indicatorInitX
        startIndicatorHideAnimation()
    }

    /**
     *  小部件长按时展示图标放大渐现，背景变暗动画
     * @param locationView 展示小部件的View
     * @param widgetView 要放大的小部件的View
     * @param size 小部件图标大小
     * @param mWidgetCardInfo 小部件信息
     * @param originIndicator 原indicator的view，放大时也需要放大indicator的位置
     */
    fun createPopupLayoutAndAnim(locationView: ViewGroup, widgetView: ViewGroup?, size: Int = 8, mWidgetCardInfo: WidgetCardInfo, originIndicator: View?, isExecuteScale: Boolean = true, onStep1End: (Int) -> Unit) {
        // Without a widget view there is nothing to capture or place, so no popup is built.
        if (widgetView == null) {
            AppLog.error(TAG, "createPopupLayoutAndAnim:  widgetView is null")
            return
        }

        if (!hasWorkspace()) {
            initPopupLayout(locationView)
        } else if (maskAnimator == null) {
            // 先走了releaseScaleView再走createPopupLayout时，放大镜背景被隐藏，需要重新显示
            showMaskBgView()
        }

        // The copy takes on the widget's current scale, and the widget's own scale is reset to 1,
        // so any visible scaling from here on happens only on the copy.
        scaleImg.alpha = 1f
        scaleImg.scaleX = widgetView.scaleX
        scaleImg.scaleY = widgetView.scaleY

        scaleImg.visibility = View.VISIBLE
        widgetView.scaleX = 1f
        widgetView.scaleY = 1f
        // Matches one fixed component name. That widget gets an indicator copy only while
        // VivoSuggestionWidgetManager reports its indicator as visible.
        val isSuggestionWidget = mWidgetCardInfo.componentNameStr == "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
        // Any other originIndicator leaves the copy with its previous position and image. The
        // branches below still decide the copy's visibility.
        if (originIndicator is StackWidgetsIndicator || (isSuggestionWidget && VivoSuggestionWidgetManager.isIndicatorVisible())) {
            initIndicatorImage(originIndicator)
        }

        // 计算新的图标的X、Y值，并设置放大图标及背景的Anchor位置
        val location = IntArray(2)
        val isStackWidgetsWrapperView = locationView is StackWidgetsWrapperView
        // Each of the three branches records the width, captures a bitmap if needed and reads the
        // window position. For a stack with more than one page, the position comes from the paged
        // view, so the copy lines up with the paged area.
        if (isStackWidgetsWrapperView && mWidgetCardInfo.isStackWidget) { // 堆叠小部件特殊处理
            val stackPagedView = (locationView as StackWidgetsWrapperView).getStackPagedView()
            widgetWidth = widgetView.width
            // `bitmap?.isRecycled != false` is true when bitmap is null or recycled. A capture
            // from prepareCardCapture is therefore reused only while it is still usable.
            if (bitmap?.isRecycled != false) {
                bitmap = getViewBitmap(widgetView)
            }
            if (stackPagedView != null && stackPagedView.childCount > 1) {
                stackPagedView.getLocationIgnoringScale(location)
            } else {
                widgetView.getLocationIgnoringScale(location)
            }
            imageIndicator.visibility = View.VISIBLE
        } else if (isStackWidgetsWrapperView && isSuggestionWidget) {
            widgetWidth = widgetView.width
            if (bitmap?.isRecycled != false) {
                bitmap = getViewBitmap(widgetView)
            }
            widgetView.getLocationIgnoringScale(location)
            // While the copy is shown, the wrapper's own indicator is hidden so the two do not
            // appear together.
            if (VivoSuggestionWidgetManager.isIndicatorVisible()) {
                imageIndicator.visibility = View.VISIBLE
                (locationView as StackWidgetsWrapperView).hideVivoSuggestionIndicator()
            } else {
                imageIndicator.visibility = View.GONE
            }
        } else {
            widgetWidth = widgetView.width
            if (bitmap?.isRecycled != false) {
                bitmap = getViewBitmap(widgetView)
            }
            widgetView.getLocationIgnoringScale(location)
            imageIndicator.visibility = View.GONE
        }

        val iconX = location[0]
        val iconY = location[1]
        // A negative window X stops here, before the popup is attached or the widget hidden.
        if (iconX < 0) {
            return
        }

        AppLog.debugLegacy(TAG, "popup layout not null, remove!")
        // Clears any earlier popup and drops a pending removeCardRunnable on the handler before
        // the new popup is added.
        getFakeViewContainer()?.removeAllViews()
        handler.removeCallbacks(removeCardRunnable)
        // For a stack wrapper, the blur setting comes from the info of the wrapper's parent, not
        // from mWidgetCardInfo.
        val isNeedBlur = WidgetUtil.isMotionBlurEnabled(
            if (locationView is StackWidgetsWrapperView) {
                locationView.widgetViewParent?.getWidgetCardInfo()
            } else {
                mWidgetCardInfo
            }
        )
        AppLog.debugLegacy(TAG, "needBlur = $isNeedBlur, widget = ${mWidgetCardInfo.componentNameStr}")
        if (isNeedBlur) {
            // Rows of height 1 (spanY == 1) use the Nx1 radius; all other heights use the normal
            // widget radius.
            val cornerRadius = if (mWidgetCardInfo.spanY == 1) LauncherRadiusManager.getWidgetRadiusNx1() else LauncherRadiusManager.getWidgetRadius()
            applyCardBlur(scaleImg)
            scaleImg.setMaterialCornerRadius(cornerRadius)
            scaleImg.enableMaterialG2Style(SystemPropertyUtil2.isSupportG2())
        } else {
            scaleImg.clearMaterial()
        }

        // A fully transparent capture has nothing to show, so the popup is abandoned through
        // dragDismissPopupLayout, which makes the widget visible again.
        if (BitmapUtils.isFullyTransparent(bitmap)) {
            AppLog.error(TAG, "captured bitmap is transparent!!!!")
            dragDismissPopupLayout(locationView)
            return
        }

        // The mask starts transparent; maskShowAlphaAnim fades it in once runPostDelayLocation
        // runs.
        maskBgView.alpha = 0f

        scaleImg.setImageBitmap(bitmap)
        // The same radius, as an Int, is applied to the image and to the mask anchor.
        val cornerRadius = (if (mWidgetCardInfo.spanY == 1) {
            LauncherRadiusManager.getWidgetRadiusNx1()
        } else {
            LauncherRadiusManager.getWidgetRadius()
        }).toInt()
        scaleImg.setCornerRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        scaleImg.x = iconX.toFloat()
        scaleImg.y = iconY.toFloat()
        maskBgViewAnchor.setCornerRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        maskBgViewAnchor.x = iconX.toFloat()
        maskBgViewAnchor.y = iconY.toFloat()
        // The anchor copies the image's layout params, so it has the same size as the copy.
        maskBgViewAnchor.layoutParams = scaleImg.layoutParams

        popupLayout.bringToFront()
        popupLayout.requestFocus()
        popupLayout.requestLayout()
        AppLog.error(TAG, "createPopupLayoutAndAnim: iconX = $iconX, iconY = $iconY")
        getFakeViewContainer()?.addView(popupLayout)

        // The real widget is hidden only after the popup is attached, so the copy covers the gap.
        changeWidgetWrapperViewVisibility("create pop", locationView, View.INVISIBLE)
        // The baselines are saved before any shift, so reverseTranslationYAnim has targets to
        // return to.
        baseTranslationY = scaleImg.translationY
        indicatorInitTranslationY = imageIndicator.translationY
        // A nonzero offset turns on translationYAnim and reverseTranslationYAnim. Zero leaves the
        // copy in place.
        popupOffset = calculateTranslationY(iconY, widgetView)
        anchorView = locationView
        startLocationAnim(scaleImg, size, isExecuteScale, onStep1End)
    }

    /**
     * Clears the long-click tag on the root view, resets the X offset, fades out the mask and,
     * when a shift was applied, moves the copy back.
     */
    override fun dismissPopupLayout(locationView: View, isNeedAnim: Boolean) {
        AppLog.debugLegacy(TAG, "dismissPopupLayout")
        locationView.rootView.setTag(R.id.app_recommend_widget_long_click, false)
        indicatorXOffset = 0
        if (longClickScaleAnim?.m() == true) {
            AppLog.debugLegacy(TAG, "dismissPopupLayout, cancel long click scale anim.")
            longClickScaleAnim?.j()
        }
        maskHideAlphaAnim(locationView, isNeedAnim)
        if (popupOffset != 0) {
            // reverseTranslationYAnim checks popupOffset again and needs scaleImg and
            // imageIndicator to be initialized.
            reverseTranslationYAnim()
        }
    }

    /**
     *  小部件长按拖拽至文件夹或者其他地方时，隐藏全屏mask View，还原被遮住的小部件
     */
    override fun dragDismissPopupLayout(locationView: View) {
        // Hides both copies at once and makes the wrapper visible again, without reversing the
        // shift. indicatorXOffset is reset even when the popup was never built.
        AppLog.debugLegacy(TAG, "dragDismissPopupLayout")
        indicatorXOffset = 0
        if (longClickScaleAnim?.m() == true) {
            AppLog.debugLegacy(TAG, "dragDismissPopupLayout, cancel long click scale anim.")
            longClickScaleAnim?.j()
        }

        if (!hasWorkspace()) {
            AppLog.debugLegacy(TAG, "variable not init, return")
            return
        }
        scaleImg.visibility = View.GONE
        imageIndicator.visibility = View.GONE
        changeWidgetWrapperViewVisibility("drag dismiss", locationView, View.VISIBLE)
        if (locationView is MiraFenWidgetWrapperView) { // 有可能已经变更编辑态了，变更后的状态要保持住
            if (locationView.dragState == TouchState.NORMAL) {
                locationView.changeWidgetContentViewVisibility("dragDismissPopupLayout", View.VISIBLE)
            }
        }
        // Uses the default value of the second parameter of maskHideAlphaAnim.
        maskHideAlphaAnim(locationView)
    }

    /**
     *  小部件长按拖拽时，获取小部件的截图缓存
     */
    fun prepareCardCapture(locationView: ViewGroup, widgetView: ViewGroup?, info: WidgetCardInfo?) {
        // Always drops the previous capture first. When no new capture is taken, bitmap stays
        // cleared and createPopupLayoutAndAnim captures later.
        clearBitmap()

        if (info == null) {
            return
        }

        // Shows the mask through HeavyWorkerThread before the checks below, so it happens for
        // every non-null info.
        HeavyWorkerThread.getInstance().execute { showMaskBgView() }

        // Skips capture for four component names, whether the info itself matches or, for a stack,
        // the page at currentPage does. For example, with a list of size 3 and currentPage 1,
        // element 1 is checked; `size > currentPage` keeps the index inside the list.
        if (TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", info.componentNameStr) || // pc建议
            (info.isStackWidget && info.widgetList?.let { (it.size > info.currentPage) && TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", it[info.currentPage]?.componentNameStr) } == true) ||
            TextUtils.equals("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider", info.componentNameStr) || // 小i建议
            (info.isStackWidget && info.widgetList?.let { (it.size > info.currentPage) && TextUtils.equals("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider", it[info.currentPage]?.componentNameStr) } == true) ||
            TextUtils.equals("com.vivo.jalsaren/com.vivo.jalsaren.component.JalsaRenCompWidget", info.componentNameStr) || // app建议，包括H5小部件
            (info.isStackWidget && info.widgetList?.let { (it.size > info.currentPage) && TextUtils.equals("com.vivo.jalsaren/com.vivo.jalsaren.component.JalsaRenCompWidget", it[info.currentPage]?.componentNameStr) } == true) ||
            TextUtils.equals("com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget", info.componentNameStr) // 雾建议
            ) {
            return // 4类建议小部件不需要截屏
        }

        // Captures only while the list is not scrolling.
        if (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE && widgetView != null) {
            bitmap = getViewBitmap(widgetView)
        }
    }

    /**
     * 隐藏放大镜popup，还原被遮住的小部件
     */
    override fun removePopupLayout(locationView: View) {
        // Tears down at once, with no animation. It resets the offset and the animator fields, so
        // a later translationYAnim does nothing until a new offset is computed.
        AppLog.debugLegacy(TAG, "remove popup layout")
        popupOffset = 0
        longClickScaleAnim = null
        mTranslationAnimator = null

        getFakeViewContainer()?.removeAllViews()
        changeWidgetWrapperViewVisibility("remove pop", locationView, View.VISIBLE)
        if (locationView is MiraFenWidgetWrapperView) {
            locationView.resetNormalState()
        }
    }

    /**
     * Shifts the copy and the indicator copy together by popupOffset over 300 ms, from their
     * current translations. For example, 0 and an offset of -120 end at -120.
     */
    override fun translationYAnim() {
        if (hasScaleImg() && ::imageIndicator.isInitialized && popupOffset != 0) {
            AppLog.debugLegacy(TAG, "translationYAnim:translationY = $popupOffset")
            if (translationAnimSet?.isRunning == true) {
                translationAnimSet?.cancel()
            }
            translationAnimSet = AnimatorSet()
            mTranslationAnimator = (
                ObjectAnimator.ofFloat(
                    scaleImg,
                    "translationY",
                    scaleImg.translationY,
                    scaleImg.translationY + popupOffset
                )
            )
            indicatorTranslationAnim = ObjectAnimator.ofFloat(
                imageIndicator,
                "translationY",
                imageIndicator.translationY,
                imageIndicator.translationY + popupOffset
            )
            translationAnimSet?.playTogether(mTranslationAnimator, indicatorTranslationAnim)
            translationAnimSet?.interpolator = interpolator
            translationAnimSet?.duration = 300
            translationAnimSet?.start()
        }
    }

    /**
     * Returns both views to the translations saved in createPopupLayoutAndAnim, whatever their
     * current values.
     */
    override fun reverseTranslationYAnim() {
        if (hasScaleImg() && ::imageIndicator.isInitialized && popupOffset != 0) {
            if (translationAnimSet?.isRunning == true) {
                translationAnimSet?.cancel()
            }
            AppLog.debugLegacy(TAG, "reverseTranslationYAnim , translationY:${scaleImg.translationY}  ,Y:${scaleImg.y}  top:${scaleImg.top}")
            translationAnimSet = AnimatorSet()
            mTranslationAnimator = ObjectAnimator.ofFloat(scaleImg, "translationY", scaleImg.translationY, baseTranslationY)
            indicatorTranslationAnim = ObjectAnimator.ofFloat(imageIndicator, "translationY", imageIndicator.translationY, indicatorInitTranslationY)
            translationAnimSet?.playTogether(mTranslationAnimator, indicatorTranslationAnim)
            translationAnimSet?.interpolator = interpolator
            translationAnimSet?.duration = 300
            translationAnimSet?.start()
        }
    }

    /**
     * Does nothing if longClickScaleAnim.m() returns true. Otherwise it builds the scale chain
     * only when isExecuteScale is set, with updateIndicatorXOnLongClick and onLongClickScaleEnd
     * registered on SCALE_X. The handler post runs in both cases.
     */
    private fun startLocationAnim(
        scaleAnimView: View,
        size: Int,
        isExecuteScale: Boolean,
        onStep1End: (Int) -> Unit
    ) {
        if (longClickScaleAnim?.m() == true) {
            AppLog.debugLegacy(TAG, "startLocationAnim, longClickScaleAnim is running, return")
            return
        }

        if (isExecuteScale) {
            longClickScaleAnim = (
                scaleAnimView.observe()
                    .g(View.SCALE_X, 1.05f, 0.35f, 0f)
                    .g(View.SCALE_Y, 1.05f, 0.35f, 0f)
                    .e(View.SCALE_X) { animation, value, velocity ->
                        updateIndicatorXOnLongClick(animation, value, velocity)
                    }
                    .d(View.SCALE_X) { animation, canceled, value, velocity ->
                        onLongClickScaleEnd( animation, canceled, value, velocity)
                    }
            )
            longClickScaleAnim?.s()
        }
        handler.post {
            runPostDelayLocation(onStep1End, scaleAnimView)
        }
    }

    /**
     * If hideAnimating is set when the posted message runs, the shift, the mask fade-in and
     * onStep1End are all skipped. The vibration runs either way.
     */
    private fun runPostDelayLocation(onStep1End: (Int) -> Unit, scaleAnimView: View) {
        AppLog.debugLegacy(TAG, "post delay runnable, hideAnimRunning:$hideAnimating")
        if (!hideAnimating) {
            translationYAnim()
            maskShowAlphaAnim()
            onStep1End.invoke(popupOffset)
        }
        VibrateUtils.vibratePro(scaleAnimView.context)
    }

    /**
     * offset = (value - 1) * widgetWidth / 2, which is how far an edge moves when a view of that
     * width scales about its centre. For example, 1.05 and 400px give 10px. In RTL layouts the
     * sign flips.
     */
    private fun updateIndicatorXOnLongClick(
        animation: DynamicAnimationBase,
        value: Float,
        velocity: Float
    ) {
        val offset = ((value - 1) * widgetWidth / 2).toFloat()
        imageIndicator.x = indicatorInitX + if (BaseUtils.isRtlLayout(BaseModuleApplication.getApplication())) -offset else offset
    }

    private fun onLongClickScaleEnd(
        animation: DynamicAnimationBase,
        canceled: Boolean,
        value: Float,
        velocity: Float,
    ) {
        AppLog.debugLegacy(TAG, "mLongClickScaleAnim end")
    }

    /**
     * Maps the scale back linearly. At the starting scale the offset equals the full distance the
     * copy travelled, and at scale 1 it is 0. For example, start 1.05, distance 10px and value
     * 1.025 give 5px. abs drops the direction; the RTL check sets the sign.
     */
    private fun updateIndicatorXOnScale(
        cardIndicatorX: Float,
        cardPopIconScaleX: Float,
        animation: DynamicAnimationBase,
        value: Float,
        velocity: Float
    ) {
        // cardPopIconScaleX is never 1 here, because releaseScaleView returns before starting the
        // animation when the scale is 1.
        val offset = ((value - 1) * abs(cardIndicatorX - indicatorInitX) / (cardPopIconScaleX - 1)).toFloat()
        imageIndicator.x = indicatorInitX + if (BaseUtils.isRtlLayout(BaseModuleApplication.getApplication())) -offset else offset
    }

    /**
     * Once the copy is back at scale 1, it takes a fresh capture of the live content so the copy
     * shows current pixels. For a multi-page stack, the capture comes from the paged view. animEnd
     * runs even when widgetContentView is null.
     */
    private fun onReleaseScaleEnd(
        widgetContentView: ViewGroup?,
        widgetView: View,
        animEnd: () -> Unit,
        animation: DynamicAnimationBase,
        canceled: Boolean,
        value: Float,
        velocity: Float
    ) {
        AppLog.debugLegacy(TAG, "releaseScaleView end!: $widgetContentView")
        if (widgetContentView != null) {
            val isStackWidgetsWrapperView = widgetView is StackWidgetsWrapperView
            val isStackWidget = if (isStackWidgetsWrapperView) {
                widgetView.mWidgetCardInfo?.isStackWidget == true
            } else {
                false
            }
            bitmap = (
                if (isStackWidget) {
                    val stackPagedView = (widgetView as StackWidgetsWrapperView).getStackPagedView()
                    if (stackPagedView != null && stackPagedView.childCount > 1) {
                        getViewBitmap(stackPagedView)
                    } else {
                        getViewBitmap(widgetContentView)
                    }
                } else {
                    // 建议小部件需要先显示圆点再截图，截图后再隐藏圆点
                    val isSuggestionWidget = widgetView is StackWidgetsWrapperView &&
                        widgetView.mWidgetCardInfo?.componentNameStr == "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                    // The indicator is shown just for the capture and hidden again right after, so
                    // the bitmap includes it.
                    if (isSuggestionWidget) {
                        VivoSuggestionWidgetManager.notifyVivoSuggestionShowIndicatorImmediately()
                        val capturedBitmap = getViewBitmap(widgetContentView)
                        VivoSuggestionWidgetManager.notifyVivoSuggestionHideIndicatorImmediately()
                        capturedBitmap
                    } else {
                        getViewBitmap(widgetContentView)
                    }
                }
            )
            scaleImg.setImageBitmap(bitmap)
            // The anchor copies the image's layout params again, so it matches the copy after the
            // new bitmap is set.
            maskBgViewAnchor.layoutParams = scaleImg.layoutParams
        }
        animEnd.invoke()
    }

    /** 点击stackIndicator位置，展示放大的contentView合成图 */
    fun releaseScaleView(view: View, size: Int, widgetView: ViewGroup?, animEnd: () -> Unit) {
        AppLog.debugLegacy(TAG, "releaseScaleView, scaleImg.scaleX = ${scaleImg.scaleX}")
        if (!hasWorkspace()) {
            initPopupLayout(view)
        }

        if (scaleImg.scaleX == 1f) {
            AppLog.debugLegacy(TAG, "scale is 1.0f, return!")
            return
        }

        if (longClickScaleAnim?.m() == true) {
            AppLog.debugLegacy(TAG, "releaseScaleView, mLongClickScaleAnim is running, cancel it.")
            longClickScaleAnim?.j()
        }

        // The start scale and the indicator X are read before the animation changes them, because
        // updateIndicatorXOnScale needs the starting values.
        val cardPopIconScaleX = scaleImg.scaleX
        val cardIndicatorX = imageIndicator.x
        AppLog.debugLegacy(TAG, "releaseScaleView, stackIndicatorX = $cardIndicatorX, stackIndicatorInitX =  $indicatorInitX, scaleImageScaleX = $cardPopIconScaleX")

        // 放大图片缩放回原始大小
        scaleImg.observe()
            .f(View.SCALE_X, 1f, 150f, ViewAnimationUtils.getPressedAlpha(size))
            .p(if (scaleImg.scaleX > 1f) -1f else 0f)
            .f(View.SCALE_Y, 1f, 150f, ViewAnimationUtils.getPressedAlpha(size))
            .p(if (scaleImg.scaleX > 1f) -1f else 0f)
            .e (View.SCALE_X) { animation, value, velocity -> updateIndicatorXOnScale(cardIndicatorX, cardPopIconScaleX, animation, value, velocity) }
            .d(View.SCALE_X) { animation, canceled, value, velocity -> onReleaseScaleEnd(widgetView, view, animEnd, animation, canceled, value, velocity) }
            .s()
    }

    /**
     * 元服务卡片从堆叠小部件移除时，隐藏全屏mask View，还原被遮住的小部件
     */
    fun hideWidgetForRemoval(locationView: ViewGroup) {
        // Makes the wrapper visible again and hides both copies. The mask and the popup are left
        // as they are.
        if (!hasWorkspace()) {
            return
        }
        changeWidgetWrapperViewVisibility("remove card", locationView, View.VISIBLE)
        scaleImg.visibility = View.GONE
        imageIndicator.visibility = View.GONE
    }

    /**
     * Hides only the magnified image, and uses INVISIBLE, so the popup layout does not change.
     */
    fun hideWidgetImgForEnterBellaVel() {
        AppLog.debugLegacy(TAG, "hideWidgetImgForEnterBellaVel")
        if (hasScaleImg()) {
            scaleImg.visibility = View.INVISIBLE
        }
    }

    /** 编辑态出现时，如果之前处于展示指示点状态，需要隐藏stackIndicator*/
    fun hideIndicatorForEnterBellaVel() {
        AppLog.debugLegacy(TAG, "hideIndicatorForEnterBellaVel")
        if (::imageIndicator.isInitialized) {
            imageIndicator.visibility = View.INVISIBLE
        }
    }

    /**
     * For a stack wrapper that has a paged view, toggles the paged view and its indicator and
     * leaves the wrapper's own visibility alone. Otherwise it toggles the wrapper. Each view is
     * set only when its visibility differs. A null view is logged and ignored.
     */
    fun changeWidgetWrapperViewVisibility(from: String, locationView: View?, visibility: Int) {
        if (locationView == null) {
            AppLog.error(TAG, "changeWidgetWrapperViewVisibility:locationView is null")
            return
        }
        AppLog.debugLegacy(
            TAG,
            "changeWidgetWrapperViewVisibility:locationView = $locationView, hashcode = ${locationView.hashCode()}"
        )
        if (locationView is StackWidgetsWrapperView) {
            AppLog.debugLegacy(
                TAG,
                "changeWidgetWrapperViewVisibility:locationView.mWidgetCardInfo = ${locationView.mWidgetCardInfo}, " +
                    "info hash = ${locationView.mWidgetCardInfo?.hashCode()}," +
                    "locationView.mWidgetCardInfo?.isStackWidget() = ${locationView.mWidgetCardInfo?.isStackWidget}"
            )
        }
        if (locationView is StackWidgetsWrapperView && locationView.mWidgetCardInfo?.isStackWidget == true) {
            val stackPagedView = locationView.getStackPagedView()
            val indicator = locationView.indicator
            if (stackPagedView != null) {
                if (stackPagedView.visibility != visibility) {
                    stackPagedView.visibility = visibility
                    AppLog.debugLegacy(TAG, "changeWidgetWrapperViewVisibility:change paged view:from = $from, visibility =  $visibility")
                } else {
                    AppLog.debugLegacy(TAG, "changeWidgetWrapperViewVisibility:not need change paged view:from = $from, visibility =  $visibility")
                }
                // Both branches return, so the stack path ends after the indicator whether or not
                // anything changed.
                if (indicator?.visibility == visibility) {
                    AppLog.debugLegacy(TAG, "changeWidgetWrapperViewVisibility:not need change indicator view:from = $from, visibility =  $visibility")
                    return
                } else {
                    indicator?.visibility = visibility
                    AppLog.debugLegacy(TAG, "changeWidgetWrapperViewVisibility:change indicator view:from = $from, visibility =  $visibility")
                    return
                }
            } else if (locationView.visibility != visibility) {
                locationView.visibility = visibility
                AppLog.error(TAG, "changeWidgetWrapperViewVisibility:stack widget but paged view is null:from = $from, visibility =  $visibility")
            } else {
                AppLog.error(TAG, "changeWidgetWrapperViewVisibility:not need change stack widget but paged view is null:from = $from, visibility =  $visibility")
            }
        } else {
            if (locationView.visibility != visibility) {
                locationView.visibility = visibility
                AppLog.debugLegacy(TAG, "changeWidgetWrapperViewVisibility:change single widget view:from = $from, visibility =  $visibility")
            } else {
                AppLog.debugLegacy(TAG, "changeWidgetWrapperViewVisibility:not need change single widget view:from = $from, visibility =  $visibility")
            }
        }
    }

    /**
     * Does the same reset as removePopupLayout but uses the stored anchorView instead of a
     * caller's view. Any exception is logged and swallowed, so a teardown failure does not reach
     * the caller.
     */
    override fun maskHideNoAnim() {
        AppLog.debugLegacy(TAG, "maskHideNoAnim: removeAllView")
        try {
            popupOffset = 0
            longClickScaleAnim = null
            mTranslationAnimator = null

            getFakeViewContainer()?.removeAllViews()
            anchorView?.let {
                changeWidgetWrapperViewVisibility("remove pop", it, View.VISIBLE)
                if (it is MiraFenWidgetWrapperView) {
                    it.resetNormalState()
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("BaseHighLightHelper", "maskHideNoAnim: e =", e)
        }
    }
}
