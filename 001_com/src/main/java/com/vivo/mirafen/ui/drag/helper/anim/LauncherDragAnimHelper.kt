/*
 * Animates a dropped widget card from the drop point into its place. It lays a temporary ImageView
 * over the root FrameLayout, fills it with a cached bitmap of the dragged card, and moves and
 * scales it toward the target. animWidgetToPositionOs60 drives a 300 ms ValueAnimator into another
 * card, alongside a stack target's own drop animator, and AddWidgetAnimListener then merges the
 * widget into the stack. animLauncherWidgetToPosition drives paired scale and translation springs,
 * plus an optional copy of the side indicator, and runs BlurEndRunnable once both springs have
 * ended. Both paths finish in startViewBlurAnimation, a spring whose value cross-fades blur and
 * alpha from the fake views to the real ones. Runnables then remove the fakes and reset
 * WidgetStoreAnimHelper state, all through shared mutable fields, on the main thread where
 * mainHandler also posts its delayed cleanups.
 */
package com.vivo.mirafen.ui.drag.helper.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.SurfaceControl
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.torviria.animation.google.DynamicAnimationBase
import com.torviria.animation.google.SpringAnimation
import com.torviria.animation.google.SpringForce
import com.torviria.core.utils.VViewUtils
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.basemodules.util.applyCardBlur
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.ui.widget.StackWidgetsIndicator
import com.vivo.mirafen.util.ClipOutlineProperty
import com.vivo.mirafen.util.SpringMath
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.TouchState
import kotlin.math.max
import app.log.AppLog
import ui.animation.AnimatedFloatProperty
import anim.FloatValue
import app.reflect.WidgetStoreAnimHelper

/**
 * One process-wide object, so its view references (blurTargetView and the fake views captured in
 * runnables) live on after a drop until a cleanup path clears them. A second drop that starts
 * before the first ends shares and overwrites the same spring wrappers and flags.
 */
@SuppressLint("StaticFieldLeak")
object LauncherDragAnimHelper {

    /**
     * Log tag shared by every AppLog call here and in the nested runnable and listener classes.
     */
    private val TAG: String = "OneShotDropFakeViewAnimHelper"
    /**
     * Spring that moves the fake card and indicator in animLauncherWidgetToPosition.
     * cancelBlurAnimations inspects it, and in the toBig branch applySpringScaleTranslation
     * replaces its force part-way through.
     */
    private var translationAnimWrapper: SpringAnimation? = null
    /**
     * Scale spring of animLauncherWidgetToPosition. applySpringScaleTranslation dereferences it
     * with !!, so it must be assigned before its callback can run.
     */
    private var scaleAnimWrapper: SpringAnimation? = null
    /**
     * Spring of the final blur and alpha cross-fade, recreated on each startViewBlurAnimation
     * call. cancelBlurAnimations may stop it but does not set animCanceled for it.
     */
    private var blurAlphaAnimWrapper: SpringAnimation? = null
    /**
     * Set by cancelBlurAnimations when a scale or translation spring was stopped, and read by
     * BlurEndRunnable to choose the abort path. clearCancelFlagRunnable resets it 500 ms later.
     */
    private var animCanceled = false

    /**
     * Last blur effects built by applyBlurAnimationFrame for the real widget, the fake card, the
     * real indicator and the fake indicator. The end runnables null them once the cross-fade is
     * done or aborted.
     */
    private var widgetBlurEffect: RenderEffect? = null
    private var dragViewBlurEffect: RenderEffect? = null
    private var indicatorBlurEffect: RenderEffect? = null
    private var fakeIndicatorBlurEffect: RenderEffect? = null

    // 定义共享的插值器
    private val interpolator: TimeInterpolator = DecelerateInterpolator(1.5f)

    /**
     * Drop-onto-card path. It returns with only a log if DragStateManager has no dragging view
     * holder or card info. It hands the drop to DropSurfaceAnimHelper.animateToStackOutside when a
     * view is missing or detached, or no bitmap is cached. Otherwise it animates a fake ImageView
     * from the drop position to the centre of targetView, shrinking it to the target's inner size.
     * completeRunnable is not run here: it is passed on to the fallback or to
     * AddWidgetAnimListener.
     */
    @RequiresApi(29)
    fun animWidgetToPositionOs60(
        dropX: Float, dropY: Float,
        dragEvent: DragEvent,
        draggingView: View?, targetView: View?,
        surfaceControl: SurfaceControl?,
        completeRunnable: Runnable?,
        isDragViewSupportBlur: Boolean,
        isDragFromLauncher: Boolean
    ) {
        AppLog.debugLegacy(TAG, "animateToStackOutsideOS60")
        if (DragStateManager.getDraggingViewHolder() == null) {
            AppLog.error(TAG, "dragging ViewHolder is null")
            return
        }
        if (DragStateManager.getDraggingCardInfo() == null) {
            AppLog.error(TAG, "dragging WidgetInfo is null")
            return
        }
        // A missing or detached view delegates the whole drop, so no fake view is added.
        if (draggingView == null || !draggingView.isAttachedToWindow || targetView == null) {
            AppLog.error(TAG, "animView is null or not attached")
            DropSurfaceAnimHelper.getInstance().animateToStackOutside(
                dropX,
                dropY,
                dragEvent,
                draggingView,
                targetView,
                surfaceControl,
                completeRunnable,
                isDragViewSupportBlur,
                isDragFromLauncher
            )
            return
        }
        // The drag bitmap comes from a view tag. Any tag value that is not a Bitmap, including
        // null, takes the same fallback as a missing view.
        val cropBitmap = draggingView.getTag(R.id.widget_drag_cache_bitmap)
        if (cropBitmap !is Bitmap) {
            AppLog.error(TAG, "cached drag bitmap is null or not widget")
            DropSurfaceAnimHelper.getInstance().animateToStackOutside(
                dropX,
                dropY,
                dragEvent,
                draggingView,
                targetView,
                surfaceControl,
                completeRunnable,
                isDragViewSupportBlur,
                isDragFromLauncher
            )
            return
        }
        // Raised before any view is added. Both end paths of this drop (the unhandled branch of
        // AddWidgetAnimListener and onAddedWidgetAnimEnd) set it back to false.
        WidgetStoreAnimHelper.shouldBlur = true
        val mainView = OriginMainViewManager.instance.serviceFeed
        AppLog.info(TAG, "start anim to position with fake view")
        val surfaceWidth = cropBitmap.width
        val surfaceHeight = cropBitmap.height
        // The default touch offset is the view's centre. On API levels above R it is replaced
        // below by the offsets recorded in the DragEvent.
        var offsetX = (draggingView.width / 2f)
        var offsetY = (draggingView.height / 2f)

        val isRTL = BaseUtils.isRtlLayout(draggingView.context)
        val cardPadding = BaseUtils.getCardPaddingSize(draggingView.context)
        val widgetStrokeWidthH =
            draggingView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        val widgetStrokeWidthV =
            draggingView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        val indicatorEnd =
            draggingView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_end)
        val indicatorBottom =
            draggingView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_bottom)

        // 高版本系统直接使用拖拽事件中记录的触点偏移
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            offsetX = dragEvent.offsetX
            offsetY = dragEvent.offsetY

        }

        // curX is the fake card's start x. In RTL it moves to the card's far edge: dropX 500,
        // offsetX 100, surfaceWidth 400 and cardPadding 20 give 400 in LTR and 400 + 400 - 20 =
        // 780 in RTL. On a foldable where VViewUtils.P holds, workspace_right_view_width is added
        // as well.
        var curX = dropX - offsetX
        if (isRTL) {
            curX = curX + surfaceWidth - cardPadding
            if (ScreenUtils.isFoldableDevice()){
                if (VViewUtils.P(AppContextProvider.getContext())){
                    curX+= draggingView.resources.getDimensionPixelOffset(R.dimen.workspace_right_view_width).toFloat()
                }
            }
        }
        // The vertical start uses the event's y rather than dropY, while the horizontal start uses
        // dropX.
        val curY = dragEvent.y - offsetY

        AppLog.info(
            TAG,
            "animWidgetToPositionWithFakeViewOS60:: offsetX = $offsetX ,offsetY = $offsetY dropX = $dropX dragEvent.getX() =${dragEvent.x} dropY = $dropY dragEvent.getY() = ${dragEvent.y} curX = $curX curY = $curY"
        )

        // Window coordinates of the target. getLocationInWindow includes the view's current
        // translation.
        val location = IntArray(2)
        targetView!!.getLocationInWindow(location)

        // The inner area leaves out the stroke plus the indicator strip. A 700 x 300 target with
        // stroke 4, indicatorEnd 40 and indicatorBottom 10 gives 656 x 286.
        var widgetMarginDis = widgetStrokeWidthH + indicatorEnd
        val targetViewWidth = targetView.width - widgetMarginDis
        widgetMarginDis = widgetStrokeWidthV + indicatorBottom

        val targetViewHeight = targetView.height - widgetMarginDis
        AppLog.error(
            TAG,
            "targetViewWidth = $targetViewWidth targetViewHeight = $targetViewHeight animView.getWidth() = ${targetView.width} animView.getHeight() =${targetView.height} surfaceWidth = $surfaceWidth surfaceHeight = $surfaceHeight"
        )

        // The cast throws if the target's root view is not a FrameLayout. The fake view is added
        // there and brought to front so it covers the card layout.
        val rootView = targetView.rootView as FrameLayout
        val info = DragStateManager.getDraggingCardInfo()!!
        val fakeDragView = ImageView(rootView.context)
        val endLayoutParams = ViewGroup.LayoutParams(surfaceWidth, surfaceHeight)
        fakeDragView.layoutParams = endLayoutParams
        rootView.addView(fakeDragView)
        // Cards one cell high (spanY == 1) take the Nx1 corner radius from LauncherRadiusManager.
        // Every other height takes the general widget radius.
        val endRadius =
            if (info.spanY == 1) LauncherRadiusManager.getWidgetRadiusNx1() else LauncherRadiusManager.getWidgetRadius()
        AppLog.debugLegacy(TAG, " endRadius = $endRadius")

        fakeDragView.setImageBitmap(cropBitmap)
        fakeDragView.bringToFront()
        // Pivot at the bitmap's centre, so scaling keeps the fake card centred while translation
        // moves that centre.
        fakeDragView.pivotX = surfaceWidth / 2f
        fakeDragView.pivotY = surfaceHeight / 2f

        fakeDragView.translationX = curX
        fakeDragView.translationY = curY

        // In RTL the target x moves from the window-left of the view to its measured right edge
        // minus cardPadding, matching the RTL start edge chosen for curX.
        var targetPosX = location[0].toFloat()
        if (isRTL) {
            targetPosX = -cardPadding + targetPosX + targetView.measuredWidth
        }
        var targetPosY = location[1].toFloat()

        // While the main feed view is animating, the target's own translation is taken off its
        // window position. Otherwise the measured position is used as is.
        if (mainView.isAnimating) {
            val translationX: Float = targetView.translationX
            val translationY: Float = targetView.translationY
            targetPosX = targetPosX - translationX
            targetPosY = targetPosY - translationY
        }


        // Steps in by the stroke width toward the inside in both layout directions.
        // startTransX/startTransY below are then the centre of the target's inner area;
        // targetWidth_Center holds half the inner height.
        val targetX = if (isRTL) targetPosX - widgetStrokeWidthH else targetPosX + widgetStrokeWidthH
        val targetY = targetPosY + widgetStrokeWidthV

        val targetWidth_Center = targetViewHeight / 2f

        val startTransX =
            if (isRTL) targetX - targetViewWidth / 2f else targetX + targetViewWidth / 2f

        val startTransY = targetY + targetWidth_Center

        val curCenterX = if (isRTL) curX - surfaceWidth / 2f else curX + surfaceWidth / 2f


        // The end offset is the distance from the fake card's current centre to the target centre.
        // applyDropAnimationFrame adds a curved fraction of it to the start translation each
        // frame.
        val endTransX = startTransX - curCenterX
        val endTransY = startTransY - (curY + surfaceHeight / 2f)

        val startX = fakeDragView.translationX
        val startY = fakeDragView.translationY
        val startScaleX = fakeDragView.scaleX
        val startScaleY = fakeDragView.scaleY
        // The end scale maps the bitmap onto the inner area: a 600-wide bitmap into a 300-wide
        // area gives 0.5.
        val endScaleX = 1.0f * targetViewWidth / surfaceWidth
        val endScaleY = 1.0f * targetViewHeight / surfaceHeight

        // The radius passed to SmoothCornerUtils.B is endRadius divided by the larger end scale:
        // endRadius 24 with maxScale 0.5 gives 48. A zero or negative maxScale passes endRadius
        // unchanged.
        val maxScale = max(endScaleX, endScaleY)
        val radius = if (maxScale > 0f) endRadius / maxScale else endRadius
        com.torviria.core.utils.SmoothCornerUtils.B(fakeDragView, radius)

        // 使用类成员变量插值器
        val valueAnimator = ValueAnimator()
        valueAnimator.interpolator = interpolator
        valueAnimator.setDuration(300)
        valueAnimator.setFloatValues(0f, 1f)

        // Each frame reads the animator's 0 to 1 value, already shaped by the shared decelerate
        // interpolator. applyDropAnimationFrame then passes it through
        // DropSurfaceAnimHelper.dropInterpolator as well, so both curves shape the motion.
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            applyDropAnimationFrame(
                startX,
                endTransX,
                startY,
                endTransY,
                fakeDragView,
                startScaleX,
                endScaleX,
                startScaleY,
                endScaleY,
                animation
            )
        }
        // Only a StackWidgetsWrapperView target contributes a drop animator. A null result leaves
        // the set playing the fake-view animator alone.
        var dropAnimator: Animator? = null
        if (targetView is StackWidgetsWrapperView) {
            // 获取 StackWidgetsWrapperView 的默认拖放动画
            dropAnimator = targetView.getWidgetDropAnim()
        }

        val animatorSet = AnimatorSet()
        if (dropAnimator != null) {
            animatorSet.playTogether(valueAnimator, dropAnimator)
        } else {
            animatorSet.playTogether(valueAnimator)
        }
        // The listener owns removing the fake view and calling completeRunnable, so both wait for
        // the whole set to end.
        animatorSet.addListener(
            AddWidgetAnimListener(
                targetView, draggingView, fakeDragView, rootView, completeRunnable
            )
        )

        // 启动动画
        animatorSet.start()
        // The drag surface is hidden 10 ms after the set starts, once the fake view already sits
        // at the drop position.
        targetView.postDelayed({ finishDragAnimation() }, 10)
    }

    /**
     * 执行具体的属性动画帧更新：位移和缩放。
     * (此方法抽象了 valueAnimator 内部执行的数学计算)
     */
    private fun applyDropAnimationFrame(
        startX: Float,
        deltaX: Float,
        startY: Float,
        deltaY: Float,
        view: ImageView,
        startScaleX: Float,
        deltaScaleX: Float,
        startScaleY: Float,
        deltaScaleY: Float,
        animation: ValueAnimator
    ) {
        // Positions are the start plus the offset times the curved fraction. Scales blend from the
        // start toward the passed end scale: start scale 1, end 0.5 and curFraction 0.4 give 1 +
        // (0.5 - 1) * 0.4 = 0.8. The cast relies on the animator having been given float values.
        val fraction = animation.getAnimatedValue() as Float
        val curFraction = DropSurfaceAnimHelper.dropInterpolator.getInterpolation(fraction)

        val curX = startX + deltaX * curFraction
        val curY = startY + deltaY * curFraction
        view.setTranslationX(curX)
        view.setTranslationY(curY)

        val scaleX = startScaleX + (deltaScaleX - startScaleX) * curFraction
        val scaleY = startScaleY + (deltaScaleY - startScaleY) * curFraction
        view.setScaleX(scaleX)
        view.setScaleY(scaleY)
    }

    /**
     * Drop 动画的结束清理：隐藏拖拽表面。
     */
    private fun finishDragAnimation() {
        DropSurfaceAnimHelper.getInstance().hideSurface()
    }

    /**
     * 位移缩放动画结束后执行：恢复目标卡片的显示状态，并启动模糊透明动画；
     * 若动画已被取消，则直接移除临时视图并重置状态。
     */
    class BlurEndRunnable(
        private val animView: View,
        private val rootView: FrameLayout,
        private val imageView: ImageView,
        private val indicatorAnimView: LinearLayout,
        private val startAlphaView: Bitmap?,
        private val info: WidgetCardInfo
    ) : Runnable {

        /**
         * Run by whichever spring end handler of animLauncherWidgetToPosition sees the other
         * spring already done. The cast requires animView to be a DragWrapperView, or it throws
         * before any cleanup.
         */
        override fun run() {
            AppLog.info(
                TAG,
                "translation scale anim finished,begin widget blur alpha anim and fake blur anim "
            )

            (animView as DragWrapperView).changeState(TouchState.NORMAL)
            // Marks the drag animation finished before the blur phase starts. onAddedWidgetAnimEnd
            // in the card-to-card path sets it to false.
            DragStateManager.setAnimFinished(true)
            var indicator: StackWidgetsIndicator? = null

            // For a stack target, the wrapper and its widgetViewParent are shown at full alpha.
            // That parent becomes the shared blurTargetView whose render effect the cleanup paths
            // later clear.
            if (animView is StackWidgetsWrapperView) {
                animView.setAlpha(1.0f)
                animView.visibility = View.VISIBLE

                blurTargetView = animView.widgetViewParent
                blurTargetView!!.alpha = 1.0f
                blurTargetView!!.visibility = View.VISIBLE
                // The real indicator joins the cross-fade only when a fake indicator bitmap was
                // captured and the wrapper has an indicator. Otherwise indicator stays null and
                // applyBlurAnimationFrame skips both indicator views.
                if (startAlphaView != null && animView.getStackIndicator() != null) {
                    indicator = animView.getStackIndicator()
                }
            }
            // A cancel within the last 500 ms skips the cross-fade. It does a cleanup like
            // DropEndRunnable's right away, with no fade.
            if (isAnimCanceled()) {
                rootView.removeView(imageView)
                rootView.removeView(indicatorAnimView)
                widgetBlurEffect = null
                dragViewBlurEffect = null

                indicatorBlurEffect = null
                if (blurTargetView != null) {
                    AppLog.debugLegacy(TAG, "anim abort:force clear blur")
                    blurTargetView!!.setRenderEffect(null)
                }
                if (WidgetStoreAnimHelper.widgetCardInfo != null) {
                    AppLog.debugLegacy(
                        TAG,
                        "anim finish info = " + WidgetStoreAnimHelper.widgetCardInfo
                    )
                    WidgetStoreAnimHelper.widgetCardInfo!!.hideWidget = false
                }
                WidgetStoreAnimHelper.shouldBlur = false
                WidgetStoreAnimHelper.widgetCardInfo = null
                if (startAlphaView != null && animView is StackWidgetsWrapperView && animView.getStackIndicator() != null) {
                    animView.hideIndicator(1000)
                }
                AppLog.info(TAG, "abort blur alpha anim")
            } else {
                /**
                 * widget blur alpha anim and fake blur anim
                 */
                startViewBlurAnimation(
                    imageView,
                    blurTargetView,
                    indicatorAnimView,
                    indicator,
                    WidgetStoreAnimHelper.isSupportedWidget(info.componentName),
                    DropEndRunnable(
                        rootView, imageView, indicatorAnimView, startAlphaView, animView
                    )
                )
            }
        }
    }

    /**
     * Cross-fades from the fake views to the real ones. One spring value is fed to
     * applyBlurAnimationFrame, with 1 and 60 as the mapped bounds, and onBlurAnimationEnd then
     * clears the effects and runs onComplete. When both fakeDragView and blurWidgetView are null,
     * onComplete runs at once and no spring is created.
     */
    @SuppressLint("NewApi")
    fun startViewBlurAnimation(
        fakeDragView: View?,
        blurWidgetView: View?, fakeIndicatorView: View?,
        indicator: View?, isBgTransparent: Boolean, onComplete: Runnable?
    ) {
        if (fakeDragView == null && blurWidgetView == null) {
            AppLog.warn(TAG, "startViewBlurAnimation animView and endView is null")
            onComplete?.run()
            return
        }
        val dampingRatio = SpringMath.inverseOnePlus(0f)
        val stiffness = SpringMath.computeSettlingTime(0.1f, dampingRatio)
        AppLog.info(TAG, "startViewBlurAnimation stiffness: $stiffness, dampingRatio: $dampingRatio")

        // The animated value lives in a FloatValue starting at 0. The wrapper field is replaced on
        // each call, so cancelBlurAnimations reaches only the latest cross-fade.
        blurAlphaAnimWrapper = SpringAnimation(FloatValue(0F))
        val settings2 = SpringForce()
        settings2.w(stiffness)
        settings2.p(dampingRatio)
        blurAlphaAnimWrapper?.w(settings2)

        blurAlphaAnimWrapper?.l(0f)

        // Peak blur of the real widget is 80 for a transparent background and 25 otherwise. A
        // transparent widget also starts at alpha 0 so the fraction fades it in; an opaque one
        // stays at alpha 1 and only loses its blur.
        val firstEndValue = if (isBgTransparent) 80f else 25f
        if (blurWidgetView != null) {
            blurWidgetView.setAlpha(if (isBgTransparent) 0f else 1f)
        }
        // Of the constants, 1 and 60 are the value range mapped to the 0 to 1 fraction. 10 is the
        // real indicator's peak blur and 18 the fake indicator's.
        blurAlphaAnimWrapper?.b { animation, value, velocity ->
            applyBlurAnimationFrame(
                1f,
                60f,
                fakeDragView,
                blurWidgetView,
                firstEndValue,
                isBgTransparent,
                fakeIndicatorView,
                indicator,
                10f,
                18f,
                animation,
                value,
                velocity
            )
        }
        // The end lambda forwards to onBlurAnimationEnd with the canceled flag, and
        // onBlurAnimationEnd does not inspect that flag.
        blurAlphaAnimWrapper?.a { animation, canceled, value, velocity ->
            onBlurAnimationEnd(fakeDragView, blurWidgetView, onComplete, animation, canceled, value, velocity)
        }
        blurAlphaAnimWrapper?.r(60f)

    }

    /**
     * 执行 Blur 动画的单帧属性更新。
     */
    private fun applyBlurAnimationFrame(
        startValue: Float,
        targetValue: Float,
        animView: View?,
        endView: View?,
        endValue: Float,
        isBgTransparent: Boolean,
        alphaView: View?,
        indicatorAnimView: View?,
        value_10: Float,
        value_18: Float,
        animation: DynamicAnimationBase?,
        value: Float,
        velocity: Float
    ) {
        // Maps the value linearly between the bounds. With bounds 1 and 60, value 30.5 gives
        // fraction 0.5, and at that frame the fake card has blur 30.5 and alpha 0.5. An opaque
        // widget has blur 25 * (60 - 30.5) / 60 ≈ 12.3. The real indicator has blur 10 * 29.5 / 60
        // ≈ 4.9 at alpha 0.5, and the fake indicator 18 * 30.5 / 60 ≈ 9.2 at alpha 0.5.
        val fraction = (value - startValue) / (targetValue - startValue)

        // The fake card's blur radius is the raw value and its alpha falls as the fraction rises,
        // so at the upper bound it is fully transparent. RenderEffect and setRenderEffect need API
        // 31.
        if (animView != null) {
            dragViewBlurEffect = RenderEffect.createBlurEffect(
                value,
                value,
                Shader.TileMode.DECAL
            )
            animView.setRenderEffect(dragViewBlurEffect)
            animView.setAlpha((1 - fraction))
        }
        // The real widget's blur scales down from endValue to 0 as the value nears targetValue.
        // Its alpha follows the fraction only for a transparent background.
        if (endView != null) {
            val finalBlur = endValue * (targetValue - value) / targetValue
            widgetBlurEffect = RenderEffect.createBlurEffect(
                finalBlur,
                finalBlur,
                Shader.TileMode.DECAL
            )
            endView.setRenderEffect(widgetBlurEffect)
            if (isBgTransparent) {
                endView.setAlpha(fraction)
            }
        }
        // The indicator views are cross-faded only when both are given. The real indicator loses
        // its blur from value_10 and fades in, while the fake indicator container blurs up to
        // value_18 and fades out.
        if (alphaView != null && indicatorAnimView != null) {
            val indicatorEndValue = value_10 * (targetValue - value) / targetValue
            indicatorBlurEffect = RenderEffect.createBlurEffect(
                indicatorEndValue,
                indicatorEndValue,
                Shader.TileMode.DECAL
            )
            indicatorAnimView.setRenderEffect(indicatorBlurEffect)
            indicatorAnimView.setAlpha(fraction)

            val indStartValue = value_18 * value / targetValue
            fakeIndicatorBlurEffect = RenderEffect.createBlurEffect(
                indStartValue,
                indStartValue,
                Shader.TileMode.DECAL
            )
            alphaView.setRenderEffect(fakeIndicatorBlurEffect)
            alphaView.setAlpha((1 - fraction))
        }
    }

    /**
     * Blur 动画结束回调。
     * 移除渲染效果，显示最终状态，并执行外部 [endRunnable]。
     */
    private fun onBlurAnimationEnd(
        animView: View?,
        endView: View?,
        endRunnable: Runnable?,
        _animation: DynamicAnimationBase?,
        _canceled: Boolean,
        _value: Float,
        _velocity: Float
    ) {
        AppLog.debugLegacy(TAG, "startViewBlurAnimation onAnimationEnd")
        // Effects are cleared before endRunnable runs, so the widget ends unblurred at alpha 1
        // even when the spring stopped early.
        if (animView != null) {
            animView.setRenderEffect(null)
        }
        if (endView != null) {
            endView.setRenderEffect(null)
            endView.setAlpha(1.0f)
        }
        endRunnable?.run()
    }

    /**
     * 核心动画入口：统筹所有动画阶段。
     * 启动主缩放动画和副位移动画，并注册动画结束后的回调 (endRunnable)，
     * 触发第二阶段的模糊透明动画。
     *
     * @param dropX 最终放置 X 坐标
     * @param dropY 最终放置 Y 坐标
     * @param animView 拖拽组件（大卡）
     */

    @SuppressLint("NewApi")
    fun animLauncherWidgetToPosition(
        dropX: Float,
        dropY: Float,
        dragEvent: DragEvent,
        animView: View?,
        isDragFromLauncher: Boolean
    ) {
        AppLog.debugLegacy(
            TAG,
            "start animLauncherWidgetToPositionWithFakeView,isDragFromLauncher = $isDragFromLauncher, animView: $animView"
        )
        // As in animWidgetToPositionOs60, it returns with only a log when DragStateManager has no
        // dragging holder or card info. A missing, detached or bitmapless animView instead falls
        // back to animateDragSurfaceToDropWithoutScale, and no fake view is created.
        if (DragStateManager.getDraggingViewHolder() == null) {
            AppLog.error(TAG, "dragging ViewHolder is null")
            return
        }
        if (DragStateManager.getDraggingCardInfo() == null) {
            AppLog.error(TAG, "dragging WidgetInfo is null")
            return
        }
        if (animView == null || !animView.isAttachedToWindow) {
            AppLog.error(TAG, "animView is null or not attached")
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToDropWithoutScale(
                dragEvent, dropX, dropY, DragStateManager.getDraggingCardInfo(), null
            )
            return
        }
        val cropBitmap = animView.getTag(R.id.widget_drag_cache_bitmap)
        // The indicator bitmap is optional. Any non-Bitmap tag leaves startIndicatorBg null, and
        // then no indicator copy is shown or moved.
        val indicatorBitmap = animView.getTag(R.id.widget_drag_indicator_cache_bitmap)
        if (cropBitmap !is Bitmap) {
            AppLog.error(TAG, "cached drag bitmap is null")
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToDropWithoutScale(
                dragEvent, dropX, dropY, DragStateManager.getDraggingCardInfo(), null

            )
            return
        }
        // Reset by DropEndRunnable, by the abort path of BlurEndRunnable, or by AnimEndCleanup 2 s
        // after the springs start.
        WidgetStoreAnimHelper.shouldBlur = true

        // Begins an async trace. The spring end handler that sees both springs done ends it with
        // the same name and id.
        PerfTraceHelper.enableAndBeginAsync(
            "animLauncherWidgetToPositionWithFakeView",
            99998
        )
        val startIndicatorBg: Bitmap? = if (indicatorBitmap is Bitmap) {
            indicatorBitmap
        } else {
            null
        }
        val mainView = OriginMainViewManager.instance.serviceFeed
        AppLog.info(TAG, "start anim to position with fake view")
        val surfaceWidth = cropBitmap.width
        val surfaceHeight = cropBitmap.height
        var offsetX = (animView.width / 2f)
        var offsetY = (animView.height / 2f)

        val isRTL = BaseUtils.isRtlLayout(animView.context)
        val cardPadding = BaseUtils.getCardPaddingSize(animView.context)
        val widgetStrokeWidthH =
            animView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        val widgetStrokeWidthV =
            animView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        val indicatorEnd =
            animView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_end)
        val indicatorBottom =
            animView.context.resources.getDimensionPixelSize(R.dimen.stack_widget_indicator_bottom)

        // 高版本系统直接使用拖拽事件中记录的触点偏移
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            offsetX = dragEvent.offsetX
            offsetY = dragEvent.offsetY
        }


        var curX = dropX - offsetX
        if (isRTL) {
            // In RTL a positive WidgetStoreAnimHelper.fadeProgress replaces surfaceWidth in the
            // edge shift: curX 400, fadeProgress 350 and cardPadding 20 give 730 rather than 400 +
            // surfaceWidth - 20.
            curX = if (WidgetStoreAnimHelper.fadeProgress > 0) {
                curX + WidgetStoreAnimHelper.fadeProgress - cardPadding
            } else {
                curX + surfaceWidth - cardPadding
            }
            if (ScreenUtils.isFoldableDevice()){
                if (VViewUtils.P(AppContextProvider.getContext())){
                    curX+= animView.resources.getDimensionPixelOffset(R.dimen.workspace_right_view_width).toFloat()
                }
            }
        }
        val curY = dragEvent.y - offsetY

        AppLog.info(
            TAG,
            "animLauncherWidgetToPositionWithFakeView:: offsetX = $offsetX ,offsetY = $offsetY dropX = $dropX dragEvent.getX() =${dragEvent.x} dropY = $dropY dragEvent.getY() = ${dragEvent.y} widgetInitX = $curX widgetInitY = $curY"
        )

        val rootView = animView.rootView as FrameLayout

        val info = DragStateManager.getDraggingCardInfo()!!
        // WidgetStoreAnimHelper.posX is subtracted in RTL and added in LTR, so a positive value
        // always shifts the start toward the layout's end side. posY is added in both directions.
        val fixX = WidgetStoreAnimHelper.posX
        val startX = if (isRTL) curX - fixX else curX + fixX
        val startY = curY + WidgetStoreAnimHelper.posY


        val fakeDragView = ImageView(rootView.context)
        val endLayoutParams = ViewGroup.LayoutParams(surfaceWidth, surfaceHeight)
        fakeDragView.layoutParams = endLayoutParams
        rootView.addView(fakeDragView)
        // Always created and handed to the springs and runnables below, but added to the root view
        // only when an indicator bitmap exists.
        val indicatorContainer = LinearLayout(rootView.context)
        // 设置布局方向为水平
        indicatorContainer.orientation = LinearLayout.HORIZONTAL

        var indHeight = 0
        var indWidth = 0
        if (startIndicatorBg != null) {
            val indicatorView = ImageView(rootView.context)
            // The left padding is WidgetStoreAnimHelper.alphaValue truncated to Int; the other
            // sides are 20 px. A 60 x 100 bitmap with alphaValue 12 gives a 92 x 140 view.
            val paddingLeft = WidgetStoreAnimHelper.alphaValue.toInt()
            val paddingTop = 20
            val paddingRight = 20
            val paddingBottom = 20
            indicatorView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            indWidth = (startIndicatorBg.width + paddingLeft + paddingRight)
            indHeight = (startIndicatorBg.height + paddingTop + paddingBottom)

            // The indicator starts at the card's end edge and centred vertically: surfaceHeight
            // 400 and indHeight 140 put it (400 - 140) / 2 = 130 below startY.
            val indStartX = if (isRTL) startX - surfaceWidth else startX + surfaceWidth //指示器起始X坐标
            val indStartY = startY + (surfaceHeight - indHeight) / 2f //指示器起始Y坐标
            val params = ViewGroup.LayoutParams(indWidth, indHeight)
            indicatorView.layoutParams = params
            indicatorView.setImageBitmap(startIndicatorBg)

            // 添加第一个视图
            indicatorContainer.addView(indicatorView)
            // 将动画布局添加到根视图
            rootView.addView(
                indicatorContainer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // 设置动画布局的位置
            indicatorContainer.setPivotX(indWidth / 2f)
            indicatorContainer.setPivotY(indHeight / 2f)
            indicatorContainer.setTranslationX(indStartX)
            indicatorContainer.setTranslationY(indStartY)
            AppLog.debugLegacy(
                TAG,
                "animLauncherWidgetToPositionWithFakeView:indicatorStartX = $indStartX,indicatorStartY= $indStartY paddingLeft = $paddingLeft"
            )
        }

        val endRadius =
            if (info.spanY == 1) LauncherRadiusManager.getWidgetRadiusNx1() else LauncherRadiusManager.getWidgetRadius()

        // startRadius is compared below with the scaled end radius to decide whether a radius
        // spring is needed.
        val startRadius = WidgetStoreAnimHelper.getStartRadius()

        AppLog.debugLegacy(TAG, "startRadius = $startRadius endRadius = $endRadius")

        fakeDragView.setImageBitmap(cropBitmap)
        fakeDragView.bringToFront()
        val pivotX = surfaceWidth / 2f
        val pivotY = surfaceHeight / 2f


        // A card blur is applied to the fake card only for drags from the launcher out of a
        // MiraFenWidgetWrapperView that has a blur view; a stack reads the blur view of its
        // initial page. A true info.isStackWidget requires the view to be a
        // StackWidgetsWrapperView, or the cast throws.
        if (isDragFromLauncher && (animView is MiraFenWidgetWrapperView)) {
            if (info.isStackWidget) {
                val wrapView = animView as StackWidgetsWrapperView
                val blurView = wrapView.getCurrentBlurView(wrapView.getInitCurrentPage())
                if (blurView != null) {
                    applyCardBlur(fakeDragView)
                }
            } else {
                val blurView = animView.getBlurView()
                if (blurView != null) {
                    applyCardBlur(fakeDragView)
                }
            }
        }
        // The inner size and RTL edge are worked out as in animWidgetToPositionOs60, but here
        // animView itself is the target.
        val location = IntArray(2)
        animView.getLocationInWindow(location)
        var widgetMarginDis = widgetStrokeWidthH + indicatorEnd
        val targetViewWidth = animView.width - widgetMarginDis
        widgetMarginDis = widgetStrokeWidthV + indicatorBottom

        val targetViewHeight = animView.height - widgetMarginDis
        AppLog.error(
            TAG,
            "targetViewWidth = $targetViewWidth targetViewHeight = $targetViewHeight animView.getWidth() = ${animView.width} animView.getHeight() =${animView.height} surfaceWidth = $surfaceWidth surfaceHeight = $surfaceHeight indicatorWidth = $indWidth indicatorHeight =$indHeight info = $info"
        )

        var targetPosX = location[0].toFloat()
        if (isRTL) {
            targetPosX = -cardPadding + targetPosX + animView.measuredWidth
        }

        var targetPosY = location[1].toFloat()
        AppLog.info(TAG, "x = $targetPosX y = $targetPosY")

        if (mainView.isAnimating) {
            val translationX: Float = animView.translationX
            val translationY: Float = animView.translationY
            targetPosX -= translationX
            targetPosY -= translationY
            AppLog.info(
                TAG,
                "translationX $translationX translationY $translationY" + "x = $targetPosX y = $targetPosY"
            )
        }
        // targetY defaults to the window position plus the stroke. A drag rect from
        // DragStateManager, when present, overrides both x and y.
        var targetY = widgetStrokeWidthV + targetPosY
        val placeHolderPos = DragStateManager.getDragRect(animView)
        val statusBarHeight = OriginMainViewManager.instance.titleBarHeight
        var targetX: Float

        // With no drag rect, x comes from the window location, stepped in by the stroke as in the
        // other path.
        if (placeHolderPos == null) {
            targetX = if (isRTL) targetPosX - widgetStrokeWidthH else targetPosX + widgetStrokeWidthH
            AppLog.debugLegacy(
                TAG,
                "origin location: x = $targetPosX y = $targetPosY" + "targetPosX = $targetX"
            )
        } else {
            // With a rect, its left edge is the base. In RTL the inner width (animView.width -
            // stroke - indicatorEnd) minus cardPadding is added so targetX marks the right edge,
            // and y becomes the rect top plus OriginMainViewManager.titleBarHeight.
            var placeHolderPosX = placeHolderPos.left
            //折叠屏原生展开场景下卡片位置需要增加16dp
            if (ScreenUtils.isFoldableDevice()) {
                if (VViewUtils.P(AppContextProvider.getContext())) {
                    // The extra VDensityUtils.a(16f) offset applies only on a foldable where
                    // VViewUtils.P holds and the rotation service reports 1.
                    if (ScreenUtils.getRotationBySystemService(animView.getContext()) == 1) {
                        placeHolderPosX += com.torviria.core.utils.VDensityUtils.a(16f)
                    }
                }
            }
            targetX = placeHolderPosX.toFloat()
            if (isRTL) {
                targetX = targetX + (animView.width - widgetStrokeWidthH - indicatorEnd) - cardPadding
            }
            //计算桌面上偏移状态栏的顶点
            targetY = placeHolderPos.top + statusBarHeight.toFloat()

            AppLog.debugLegacy(
                TAG,
                "placeHolderPos: $placeHolderPos, x = $targetX, y = $targetY"
            )
        }

        val initScaleX = 1.0f * surfaceWidth / targetViewWidth
        val initScaleY = 1.0f * surfaceHeight / targetViewHeight


        //双缩放相对位置
        val targetTransX: Float = if (isRTL) targetX - targetViewWidth / 2f else targetX + targetViewWidth / 2f
        // targetTrans is the centre of the inner area and startTrans the centre of the fake card
        // at its start, the pivot being half the bitmap. Their difference is the total travel that
        // the translation callbacks multiply by the spring value.
        val targetTransY = targetY + targetViewHeight / 2f
        val startTransX: Float = if (isRTL) startX - pivotX else startX + pivotX
        val startTransY = startY + pivotY

        val endTransX = targetTransX - startTransX
        val endTransY = targetTransY - startTransY

        fakeDragView.pivotX = surfaceWidth / 2f
        fakeDragView.pivotY = pivotY


        fakeDragView.translationX = startX
        fakeDragView.translationY = startY

        // The single shared instance, so the removeCallbacks below drops a cleanup still pending
        // from an earlier drop before reposting it.
        val animEndCleanup = sharedAnimEndCleanup
        // Shared by both spring end handlers. It is run by the handler that finds the other
        // spring's animEnd flag already set.
        val endRunnable: Runnable =
            BlurEndRunnable(animView, rootView, fakeDragView, indicatorContainer, startIndicatorBg, info)


        AppLog.debugLegacy(
            TAG,
            "start scale translation anim:startPosX: $startX, " + "startPosY: $startY, targetPosX: $targetX, " + "targetPosY:  $targetY" + " initScaleX $initScaleX initScaleY" + "$initScaleY startRadius = $startRadius endRadius $endRadius" + ">>>"
        )
        val curTransX = fakeDragView.translationX
        val curTransY = fakeDragView.translationY
        // The indicator's start y, read before any spring runs. The indicator update functions add
        // the card's vertical travel to it.
        val curTransYStack = indicatorContainer.translationY

        val startScaleX = fakeDragView.scaleX
        val startScaleY = fakeDragView.scaleY

        // End scales for a scale-1 start: an inner area of 656 x 286 with a 720 x 320 bitmap gives
        // 0.911 x 0.894.
        val endScaleX = 1.0f * targetViewWidth / surfaceWidth
        val endScaleY = 1.0f * targetViewHeight / surfaceHeight

        // One-element arrays are mutable boxes the lambdas can change. finalPositionNeedChange
        // makes the spring switch in applySpringScaleTranslation happen once, and
        // animEnd[0]/animEnd[1] record that the scale and translation springs have ended.
        val finalPositionNeedChange = BooleanArray(1)
        finalPositionNeedChange[0] = true
        val animEnd = BooleanArray(2)

        var endRadius2 = endRadius
        // endRadius2 is endRadius over the larger end scale: 24 with maxScale 0.911 gives about
        // 26.3. maxScale is reused in the toBig branch.
        var maxScale = max(endScaleX, endScaleY)
        if (maxScale > 0f) {
            endRadius2 = endRadius2 / maxScale
        }


        // Shared float property driven by the toSmall translation spring and the toBig scale
        // spring.
        val shapeValue = AnimatedFloatProperty(0f, "Value")
        val providerPropertyScale = ClipOutlineProperty(
            startScaleX,
            startScaleY,
            endScaleX,
            endScaleY,
            startRadius,
            endRadius2,
            0,
            0,
            0,
            0
        )
        // The fake card is clipped to the outline of providerPropertyScale from the start. Its
        // radius spring and the toSmall scale spring both act through this same
        // ClipOutlineProperty.
        providerPropertyScale.setOutlineEnabled(false)
        fakeDragView.clipToOutline = true
        fakeDragView.outlineProvider = providerPropertyScale.outlineProvider


        // toSmall holds only when both start scales exceed 1.08 times the end scales. With start 1
        // and the 0.911 x 0.894 example, 1 > 0.984 and 1 > 0.966, so it is true; against an end
        // scale of 0.95 it is false (1 > 1.026 fails) and the toBig branch runs.
        val toSmall = (startScaleY > 1.08f * endScaleY) && (startScaleX > 1.08f * endScaleX)

        AppLog.debugLegacy(
            TAG,
            "startScaleX = $startScaleX startScaleY $startScaleY endScaleX $endScaleX endScaleY  $endScaleY toSmall $toSmall pivotX = ${fakeDragView.pivotX} pivotY = ${fakeDragView.pivotY} initTransX =${fakeDragView.translationX} initTransY = ${fakeDragView.translationY}"
        )

        // Equal radii skip the radius spring. Otherwise each value of that spring goes to
        // providerPropertyScale.updateCornerRadius through applySpringScale.
        if (startRadius == endRadius2) {
            com.torviria.core.utils.SmoothCornerUtils.B(fakeDragView, endRadius2)
        } else {
            AppLog.debugLegacy(
                TAG,
                "radius anim: startRadius = $startRadius endRadius = $endRadius2"
            )
            val shapeRadius = AnimatedFloatProperty(0f, "radius")
            val springFRadius = SpringForce()
            springFRadius.q(0.4f, 0f)
            val radiusAnim = SpringAnimation(fakeDragView, shapeRadius)
            radiusAnim.w(springFRadius)
            radiusAnim.k(0f)
            radiusAnim.i(0.001f)
            radiusAnim.b { animation, value, velocity ->
                this.applySpringScale(
                    providerPropertyScale,
                    fakeDragView,
                    animation,
                    value,
                    velocity
                )
            }
            radiusAnim.r(1.0f)
        }



        // In toSmall the scale spring drives providerPropertyScale directly, while a second spring
        // on shapeValue moves the card and indicator. Each end lambda sets its animEnd slot.
        if (toSmall) {
            AppLog.debugLegacy(
                TAG,
                "startAddWidgetAnimationWithOneShot params:toSmall duration = 0.27 ,bounds = 40.0 ,bounds = 40.0 ,duration2 = 0.7 ,bounds2 = 0.01 ,transBounds = 0.2 ,transBounds2 = 0.01"
            )
            val settingsForScale = SpringForce()
            settingsForScale.r(
                0.27f, 40f, 0.7f, 0.01f
            )
            scaleAnimWrapper = SpringAnimation(fakeDragView, providerPropertyScale)
            scaleAnimWrapper!!.w(settingsForScale)


            scaleAnimWrapper!!.k(0F)
            scaleAnimWrapper!!.i(0.001F)
            translationAnimWrapper = SpringAnimation(fakeDragView, shapeValue)
            val settingsForTrans = SpringForce()
            settingsForTrans.r(
                0.27f, 0.2f, 0.7f, 0.01f
            )

            translationAnimWrapper!!.w(settingsForTrans)
            translationAnimWrapper!!.k(0F)
            translationAnimWrapper!!.i(0.001F)
            translationAnimWrapper!!.b { animation, value, velocity ->
                updateIndicatorPositionSmall(
                    curTransX,
                    endTransX,
                    curTransY,
                    endTransY,
                    fakeDragView,
                    startIndicatorBg,
                    surfaceWidth,
                    curTransYStack,
                    indicatorContainer,
                    animation,
                    value,
                    velocity
                )
            }
            scaleAnimWrapper!!.a { animation, canceled, value, velocity ->
                onTranslationThenScaleEndAlt(
                    animEnd, endRunnable, animation, canceled, value, velocity
                )

            }
            translationAnimWrapper!!.a { animation, canceled, value, velocity ->
                onScaleThenTranslationEndAlt(
                    animEnd, endRunnable, animation, canceled, value, velocity
                )
            }
            scaleAnimWrapper!!.r(1f)
            translationAnimWrapper!!.r(1f)
        } else {
            // In toBig, maxScale becomes the larger end scale relative to the start scale: start 1
            // with end scales 1.2 x 1.1 gives 1.2. applySpringScaleTranslation receives it as
            // initValue.
            if (startScaleX > 0f) {
                maxScale /= startScaleX
            }
            // realSuspendValue starts at 0.73 and is overwritten with the value at which the
            // switch actually happens. It is the lower bound of the fraction computed in
            // applySpringScaleTranslation.
            val realSuspendValue = FloatArray(1)
            realSuspendValue[0] = 0.73f
            AppLog.debugLegacy(
                TAG,
                "startAddWidgetAnimationWithOneShot params:toBig " + "duration = 1.0 ,bounds = 1.0 ," + "duration2 = 0.7 ," + "bounds2 = 0.01 ," + "transBounds = 0.2 ," + "transBounds2 = 0.01 ," + "firstEndValue = 0.7 ," + "suspendValue = 0.73"
            )
            val suspendValue = 0.73f
            val firstEndValue = 0.7f
            val dampingRatio = SpringMath.inverseOnePlus(1.0f)
            val stiffness = SpringMath.computeSettlingTimeSquared(1.0f, dampingRatio)
            val springForceScale = SpringForce()
            val bounds2 = 0.01f
            springForceScale.p(dampingRatio).w(stiffness)
            scaleAnimWrapper = SpringAnimation(fakeDragView, shapeValue)
            scaleAnimWrapper!!.i(0.001F)
            scaleAnimWrapper!!.w(springForceScale)

            scaleAnimWrapper!!.l(0f)
            scaleAnimWrapper!!.k(0f)
            scaleAnimWrapper!!.k(1f)

            val dampingRatio2 = SpringMath.inverseOnePlus(0.2f)
            val stiffness2 = SpringMath.computeSettlingTimeSquared(1.0f, dampingRatio)
            val shapeTransRect = AnimatedFloatProperty(0f, "transValue")
            val springForceTrans = SpringForce()
            val transBounds2 = 0.01f
            springForceTrans.p(dampingRatio2).w(stiffness2)
            translationAnimWrapper = SpringAnimation(fakeDragView, shapeTransRect)
            translationAnimWrapper!!.i(0.001F)
            translationAnimWrapper!!.w(springForceTrans)


            translationAnimWrapper!!.l(0f)
            translationAnimWrapper!!.k(0f)


            // Starts empty, so until the switch the scale callback multiplies the start scale by
            // the raw value. Afterwards it holds the ClipOutlineProperty built at the switch.
            val providerProperties = arrayOfNulls<ClipOutlineProperty>(1)
            val finalScaleValue = maxScale
            scaleAnimWrapper!!.b { animation, value, velocity ->
                applySpringScaleTranslation(
                    providerProperties,
                    finalScaleValue,
                    realSuspendValue,
                    fakeDragView,
                    startScaleX,
                    startScaleY,
                    finalPositionNeedChange,
                    suspendValue,
                    springForceScale,
                    0.7f,
                    bounds2,
                    endScaleX,
                    endScaleY,
                    startRadius,
                    endRadius2,
                    springForceTrans,
                    transBounds2,
                    animation,
                    value,
                    velocity
                )
            }
            scaleAnimWrapper!!.a { animation, canceled, value, velocity ->
                onTranslationThenScaleEnd(
                    animEnd, endRunnable, animation, canceled, value, velocity
                )
            }

            translationAnimWrapper!!.b { animation, value, velocity ->
                updateIndicatorPositionBig(
                    curTransX,
                    endTransX,
                    curTransY,
                    endTransY,
                    fakeDragView,
                    startIndicatorBg,
                    surfaceWidth,
                    curTransYStack,
                    indicatorContainer,
                    animation,
                    value,
                    velocity
                )
            }
            translationAnimWrapper!!.a { animation, canceled, value, velocity ->
                onScaleThenTranslationEnd(
                    animEnd, endRunnable, animation, canceled, value, velocity
                )
            }
            scaleAnimWrapper!!.r(firstEndValue)
            translationAnimWrapper!!.r(1f)
        }


        // Reposts the AnimEndCleanup 2 s after the latest drop, however the springs end.
        // ResetDragStateRunnable hides the drag surface 20 ms after the springs start.
        mainHandler.removeCallbacks(animEndCleanup)
        // 延迟隐藏拖拽表面
        animView.postDelayed(ResetDragStateRunnable(), 20)
        mainHandler.postDelayed(animEndCleanup, 2000)
    }

    /**
     * Forwards each radius spring value to providerPropertyScale.updateCornerRadius on the fake
     * card. The animation and velocity arguments are ignored.
     */
    private fun applySpringScale(
        providerPropertyScale: ClipOutlineProperty,
        fakeDragView: ImageView,
        _animation: DynamicAnimationBase?,
        value: Float,
        _velocity: Float
    ) {
        providerPropertyScale.updateCornerRadius(fakeDragView, value)
    }

    /**
     * End handler of the toSmall scale spring. It sets slot 0, and if the translation spring has
     * already set slot 1 it runs endRunnable and ends the async trace begun in
     * animLauncherWidgetToPosition.
     */
    private fun onTranslationThenScaleEndAlt(
        animEnd: BooleanArray,
        endRunnable: Runnable,
        _animation: DynamicAnimationBase?,
        _canceled: Boolean,
        _value: Float,
        _velocity: Float
    ) {
        animEnd[0] = true
        if (animEnd[1]) {
            AppLog.debugLegacy(TAG, "<<<TRANSLATION then SCALE onAnimationEnd")
            mainHandler.removeCallbacks(endRunnable)
            AppLog.debugLegacy(TAG, "begin alpha and blur anim ")
            endRunnable.run()
            PerfTraceHelper.endAndDisableAsync(
                "animLauncherWidgetToPositionWithFakeView",
                99998
            )
        }
    }

    /**
     * End handler of the toSmall translation spring, mirroring the scale handler with the slots
     * swapped. It sets slot 1 and runs endRunnable only if slot 0 is already set, so whichever
     * spring ends second starts the blur phase.
     */
    private fun onScaleThenTranslationEndAlt(
        animEnd: BooleanArray,
        endRunnable: Runnable,
        _animation: DynamicAnimationBase?,
        _canceled: Boolean,
        _value: Float,
        _velocity: Float
    ) {
        animEnd[1] = true
        if (animEnd[0]) {
            AppLog.debugLegacy(TAG, "<<<SCALE then TRANSLATION onAnimationEnd")
            mainHandler.removeCallbacks(endRunnable)
            AppLog.debugLegacy(TAG, "begin alpha and blur anim ")
            endRunnable.run()
            PerfTraceHelper.endAndDisableAsync(
                "animLauncherWidgetToPositionWithFakeView",
                99998
            )
        }
    }

    /**
     * The same logic as onScaleThenTranslationEndAlt, bound to the toBig translation spring.
     */
    private fun onScaleThenTranslationEnd(
        animEnd: BooleanArray,
        endRunnable: Runnable,
        _animation: DynamicAnimationBase?,
        _canceled: Boolean,
        _value: Float,
        _velocity: Float
    ) {
        animEnd[1] = true
        if (animEnd[0]) {
            AppLog.debugLegacy(TAG, "<<<SCALE then TRANSLATION onAnimationEnd")
            mainHandler.removeCallbacks(endRunnable)
            AppLog.debugLegacy(TAG, "begin alpha and blur anim ")
            endRunnable.run()
            PerfTraceHelper.endAndDisableAsync(
                "animLauncherWidgetToPositionWithFakeView",
                99998
            )
        }
    }

    /**
     * The same logic as onTranslationThenScaleEndAlt, bound to the toBig scale spring.
     */
    private fun onTranslationThenScaleEnd(
        animEnd: BooleanArray,
        endRunnable: Runnable,
        _animation: DynamicAnimationBase?,
        _canceled: Boolean,
        _value: Float,
        _velocity: Float
    ) {
        animEnd[0] = true
        if (animEnd[1]) {
            AppLog.debugLegacy(TAG, "<<<TRANSLATION then SCALE onAnimationEnd")
            mainHandler.removeCallbacks(endRunnable)
            AppLog.debugLegacy(TAG, "begin alpha and blur anim ")
            endRunnable.run()
            PerfTraceHelper.endAndDisableAsync(
                "animLauncherWidgetToPositionWithFakeView",
                99998
            )
        }
    }


    /**
     * Posted on animView 20 ms after the springs start, hiding the drag surface once the fake card
     * covers the drop position.
     */
    class ResetDragStateRunnable : Runnable {
        override fun run() {
            DropSurfaceAnimHelper.getInstance().hideSurface()
        }
    }

    /**
     * View whose render effect the cleanup paths clear, shared by the nested runnables and the
     * listener. BlurEndRunnable and AddWidgetAnimListener set it, and only AnimEndCleanup sets it
     * back to null.
     */
    private var blurTargetView: View? = null

    /**
     * Ends the card-to-card drop after the AnimatorSet finishes. It merges the dragged wrapper
     * into the target stack and starts the blur cross-fade, or removes the fake view directly. An
     * async trace spans the set from start to end.
     */
    class AddWidgetAnimListener(
        private val targetView: View,
        private val widgetView: View,
        private val fakeDragView: ImageView,
        private val rootView: FrameLayout,
        private val callback: Runnable?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            PerfTraceHelper.enableAndBeginAsync(
                "animateToStackOutsideOS60", 99999
            )
        }

        /**
         * Only a stack target with a stack dragged view is merged: the single widget becomes a
         * stack and the dragged view is added, each step skipped when isExceedStackLimit is true.
         * handled becomes true only if the stack has a paged view and the dragged view has a
         * widgetViewParent. Otherwise the fake view is removed and callback runs at once.
         */
        @RequiresApi(31)
        override fun onAnimationEnd(animation: Animator) {
            var handled = false
            if (targetView is StackWidgetsWrapperView && widgetView is StackWidgetsWrapperView) {
                StackWidgetDraggingHelper.stackWrapper = targetView
                StackWidgetDraggingHelper.dragView = widgetView
                if (!targetView.isExceedStackLimit()) {
                    targetView.changeSingleWidgetToStackIfNeed()
                }
                val widgetViewInner = widgetView.widgetViewParent
                if (!targetView.isExceedStackLimit()) {
                    targetView.addViewToStack(widgetView)
                }

                if (targetView.getStackPagedView() != null && widgetViewInner != null) {
                    handled = true
                    blurTargetView = widgetViewInner
                    blurTargetView!!.visibility = View.VISIBLE
                    blurTargetView!!.alpha = 1.0f
                    AppLog.debugLegacy(
                        TAG, "animShowAddedWidgetForStackOS60: anim start::TouchState.NORMAL"
                    )
                    (widgetView as DragWrapperView).changeState(TouchState.NORMAL)
                    // The widget_is_animating tag stays true until onAddedWidgetAnimEnd clears it.
                    // The cross-fade runs without indicators and with the transparent setting, so
                    // the wrapper fades in from alpha 0 while losing a blur of up to 80.
                    widgetViewInner.setTag(R.id.widget_is_animating, true)
                    startViewBlurAnimation(fakeDragView, widgetView, null, null, true, Runnable {
                        onAddedWidgetAnimEnd(rootView, fakeDragView, callback, widgetViewInner)
                    })
                }
            }
            if (!handled) {
                rootView.removeView(fakeDragView)
                WidgetStoreAnimHelper.shouldBlur = false
                callback?.run()
            }
            // The trace ends in both cases, before any cross-fade started above has finished.
            PerfTraceHelper.endAndDisableAsync(
                "animateToStackOutsideOS60", 99999
            )
        }

        /** 添加widget到目标卡片动画结束
         * @param rootView 根View
         * @param fakeDragView  拖起生成的假View，用来接替拖动View
         * @param callback
         * @param widgetView widget的安全父View
         */
        private fun onAddedWidgetAnimEnd(
            rootView: FrameLayout,
            fakeDragView: ImageView,
            callback: Runnable?,
            widgetView: View
        ) {
            // Resets the fake view, blur effects and WidgetStoreAnimHelper state like
            // DropEndRunnable. After callback has run, it clears the animating tag, recovers the
            // dragging view and sets the finished flag false.
            AppLog.debugLegacy(TAG, "animShowAddedWidgetForStackOS60:show added widget anim end")
            rootView.removeView(fakeDragView)
            widgetBlurEffect = null
            dragViewBlurEffect = null

            if (blurTargetView != null) {
                AppLog.debugLegacy(TAG, "anim end:force clear blur")
                blurTargetView!!.setRenderEffect(null)
            }
            if (WidgetStoreAnimHelper.widgetCardInfo != null) {
                AppLog.debugLegacy(
                    TAG,
                    "anim finish info = " + WidgetStoreAnimHelper.widgetCardInfo
                )
                WidgetStoreAnimHelper.widgetCardInfo!!.hideWidget = false
            }
            WidgetStoreAnimHelper.shouldBlur = false
            WidgetStoreAnimHelper.widgetCardInfo = null
            callback?.run()
            widgetView.setTag(R.id.widget_is_animating, false)
            DragStateManager.recoverDraggingView(true)
            DragStateManager.setAnimFinished(false)
        }

        /**
         * Nothing happens on cancel, but an Animator that is canceled still reports
         * onAnimationEnd, so the cleanup above runs either way.
         */
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }


    /**
     * Posted 2 s after each launcher drop. It resets shouldBlur and widgetCardInfo and clears and
     * nulls blurTargetView, unless BellaVelManager reports single-card stack editing, in which
     * case nothing is reset.
     */
    class AnimEndCleanup : Runnable {
        override fun run() {

            if (!BellaVelManager.isEditingSingleCardStackStatus) {

                WidgetStoreAnimHelper.shouldBlur = false

                WidgetStoreAnimHelper.widgetCardInfo = null
                if (blurTargetView != null) {
                    AppLog.debugLegacy(TAG, "reset:force clear blur")
                    blurTargetView!!.setRenderEffect(null)
                    blurTargetView = null
                }

            }
        }
    }

    /**
     * Final step after a normal cross-fade. It removes both fake views, drops every stored
     * RenderEffect, and clears blurTargetView's effect without nulling the field. It also marks
     * the stored WidgetStoreAnimHelper card visible again (hideWidget false) and resets the blur
     * state. hideIndicator(1000) is called only when a fake indicator bitmap existed.
     */
    class DropEndRunnable(
        private val rootView: FrameLayout,
        private val imageView: ImageView,
        private val indicatorAnimView: LinearLayout,
        private val startAlphaView: Bitmap?,
        private val endView: View
    ) : Runnable {

        override fun run() {
            rootView.removeView(imageView)
            rootView.removeView(indicatorAnimView)
            widgetBlurEffect = null
            dragViewBlurEffect = null

            indicatorBlurEffect = null
            fakeIndicatorBlurEffect = null
            if (blurTargetView != null) {
                AppLog.debugLegacy(TAG, "anim end:force clear blur")
                blurTargetView!!.setRenderEffect(null)
            }
            if (WidgetStoreAnimHelper.widgetCardInfo != null) {
                AppLog.debugLegacy(
                    TAG,
                    "anim finish info = " + WidgetStoreAnimHelper.widgetCardInfo
                )
                WidgetStoreAnimHelper.widgetCardInfo!!.hideWidget = false
            }
            WidgetStoreAnimHelper.shouldBlur = false
            WidgetStoreAnimHelper.widgetCardInfo = null
            if (startAlphaView != null && endView is StackWidgetsWrapperView && endView.getStackIndicator() != null) {
                endView.hideIndicator(1000)
            }
            AppLog.info(TAG, "<<<widget blur alpha anim and fake blur anim finished")
        }
    }

    /**
     * Calls x() on each spring whose g() returns true. Only the scale and translation springs set
     * animCanceled. The pending clear is removed before reposting, so each call restarts the 500
     * ms window before the flag goes false.
     */
    fun cancelBlurAnimations() {
        if (translationAnimWrapper?.g() == true) {
            translationAnimWrapper?.x()
            animCanceled = true
            AppLog.debugLegacy(TAG, "cancel translationAnimationWrapper")
        }
        if (scaleAnimWrapper?.g() == true) {
            scaleAnimWrapper?.x()
            animCanceled = true
            AppLog.debugLegacy(TAG, "cancel scaleAnimationWrapper")
        }
        if (blurAlphaAnimWrapper?.g() == true) {
            blurAlphaAnimWrapper?.x()
            AppLog.debugLegacy(TAG, "cancel blurAlphaAnimationWrapper")
        }
        mainHandler.removeCallbacks(clearCancelFlagRunnable)
        mainHandler.postDelayed(clearCancelFlagRunnable, 500)
    }

    /**
     * Read by BlurEndRunnable to choose between the abort cleanup and the cross-fade.
     */
    fun isAnimCanceled(): Boolean {
        return animCanceled
    }

    fun setAnimCanceled(canceled: Boolean) {
        animCanceled = canceled
    }

    /**
     * Main-looper handler for the delayed cleanups. It is declared after the functions that use
     * it, but it is initialised with the object, before any of them can run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * One instance reused for every drop, which lets removeCallbacks find the earlier post.
     */
    private val sharedAnimEndCleanup = AnimEndCleanup()

    /**
     * Posted by cancelBlurAnimations. It clears the flag so a later drop is not taken as canceled.
     */
    private val clearCancelFlagRunnable = object : Runnable {
        override fun run() {
            setAnimCanceled(false)
        }
    }

    /**
     * Moves the card by the value times the total travel. With an indicator bitmap, the indicator
     * x is the card's x plus surfaceWidth plus alphaValue, pulled in by the width lost to scaling
     * about the centred pivot: scaleX 0.8 and surfaceWidth 400 give (0.8 - 1) * 400 / 2 = -40. Its
     * y is its own start plus the same vertical travel.
     */
    private fun updateIndicatorPositionBig(
        offsetStartX: Float,
        dx: Float,
        offsetStartY: Float,
        dy: Float,
        imageView: ImageView,
        indicatorBitmap: Bitmap?,
        surfaceWidth: Int,
        curTransY2: Float,
        animLayout: LinearLayout,
        _animation: DynamicAnimationBase?,
        value: Float,
        _velocity: Float
    ) {
        val curX = offsetStartX + dx * value
        val curY = offsetStartY + dy * value
        imageView.setTranslationX(curX)
        imageView.setTranslationY(curY)
        if (indicatorBitmap != null) {
            var indStartX = curX + surfaceWidth + WidgetStoreAnimHelper.alphaValue // 计算新的x坐标
            indStartX += (imageView.scaleX - 1.0f) * surfaceWidth / 2f//左移补充
            val indStartY = curTransY2 + dy * value
            animLayout.setTranslationX(indStartX)
            animLayout.setTranslationY(indStartY)
        }
    }

    /**
     * The same computation as updateIndicatorPositionBig, bound to the toSmall translation spring.
     */
    private fun updateIndicatorPositionSmall(
        offsetStartX: Float,
        dx: Float,
        offsetStartY: Float,
        dy: Float,
        imageView: ImageView,
        indicatorBitmap: Bitmap?,
        surfaceWidth: Int,
        curTransY2: Float,
        animLayout: LinearLayout,
        _animation: DynamicAnimationBase?,
        value: Float,
        _velocity: Float
    ) {
        val curX = offsetStartX + dx * value
        val curY = offsetStartY + dy * value
        imageView.setTranslationX(curX)
        imageView.setTranslationY(curY)
        if (indicatorBitmap != null) {
            var indStartX = curX + surfaceWidth + WidgetStoreAnimHelper.alphaValue // 计算新的x坐标
            indStartX += (imageView.scaleX - 1.0f) * surfaceWidth / 2f//左移补充
            val indStartY = curTransY2 + dy * value
            animLayout.setTranslationX(indStartX)
            animLayout.setTranslationY(indStartY)
        }
    }

    /**
     * Scale callback of the toBig branch, in two phases. Before the switch, the card's scale is
     * its start scale times the spring value, so value 0.8 on start 1 gives 0.8. At the first
     * value of 0.73 or less, it stores that value and applies q(duration2, bound) to both forces.
     * It then calls r(initValue) on the scale spring and r(1f) on the translation spring, and
     * builds a ClipOutlineProperty from the current scales to the end scales and radii.
     */
    private fun applySpringScaleTranslation(
        providerProperties: Array<ClipOutlineProperty?>,
        initValue: Float,
        realSuspendValue: FloatArray,
        imageView: ImageView,
        scaleX: Float,
        scaleY: Float,
        finalPositionNeedChange: BooleanArray,
        suspendValue: Float,
        springForceScale: SpringForce,
        duration2: Float,
        bounds2: Float,
        endScaleX: Float,
        endScaleY: Float,
        startRadius: Float,
        endRadius2: Float,
        springForceTrans: SpringForce,
        transBounds2: Float,
        _springAnimation: DynamicAnimationBase?,
        _value: Float,
        _velocity: Float
    ) {
        val scleProperty: ClipOutlineProperty? = providerProperties[0]
        if (scleProperty != null) {
            val lastValue = realSuspendValue[0]
            var curFraction = 1.0f
            // After the switch, fraction = (value - switch value) / (initValue - switch value): a
            // switch at 0.72 with initValue 1.2 gives 0.5 at value 0.96 and 1 at value 1.2. When
            // initValue equals the switch value, the fraction is fixed at 1 and no division
            // happens.
            if (initValue != lastValue) {
                curFraction = (_value - lastValue) / (initValue - lastValue)
            }
            scleProperty.set(imageView, curFraction)
        } else {
            imageView.scaleX = scaleX * _value
            imageView.scaleY = scaleY * _value
        }

        // 检查是否达到需要切换弹簧参数的值
        if (finalPositionNeedChange[0] && _value <= suspendValue) {
            finalPositionNeedChange[0] = false

            realSuspendValue[0] = _value
            springForceScale.q(duration2, bounds2)
            scaleAnimWrapper!!.w(springForceScale)

            val providerPropertyScale = ClipOutlineProperty(
                imageView.scaleX,
                imageView.scaleY,
                endScaleX,
                endScaleY,
                startRadius,
                endRadius2,
                0,
                0,
                0,
                0
            )
            providerPropertyScale.setOutlineEnabled(false)


            providerProperties[0] = providerPropertyScale
            scaleAnimWrapper!!.r(initValue) // 重启SpringAnimation


            springForceTrans.q(duration2, transBounds2)
            translationAnimWrapper!!.w(springForceTrans)

            translationAnimWrapper!!.r(1f)

        }
    }
}
