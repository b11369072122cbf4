/*
 * Chooses and starts the V5 drop, disappear, cancel and stack animations. It dispatches on the
 * dragged view's type, the drag source flags, whether the device is foldable and whether
 * WidgetStoreAnimHelper reports one-shot support. Unlike V4, it makes no SDK-level checks, so the
 * surface calls run unconditionally. animToSurfaceControl stores the drag SurfaceControl in the
 * DropSurfaceAnimHelper singleton, and getDragSurfaceControl reads it back for the foldable width
 * test and the stack animations. animToPosition and animToDisappear both handle Jovi wrapper views
 * before any other branch.
 */
package com.vivo.mirafen.ui.drag.helper.anim

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.DragEvent
import android.view.SurfaceControl
import android.view.View
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.ui.drag.DragStateManager
import com.vivo.mirafen.utils.common.ScreenUtils

object DropAnimProxyV5: DropAnimProxy {

    /**
     * Reads the surface control held by the shared DropSurfaceAnimHelper; the result is nullable,
     * and callers below either default its width to 0 or forward it as it is.
     */
    @SuppressLint("NewApi")
    private fun getDragSurfaceControl(): SurfaceControl? {
        return DropSurfaceAnimHelper.getInstance().getSurfaceControl()
    }

    @SuppressLint("NewApi")
    override fun animToPosition(dropX: Float, dropY: Float, dragEvent: DragEvent, animView: View?, viewParent: View?,
                                recommendDropBitmap: Bitmap?, isDragViewSupportBlur: Boolean,
                                isFromBellaVel: Boolean,
                                isFromWidgetStore: Boolean, isDragFromOutSide: Boolean, isDragFromLauncher: Boolean,
                                isDragFromRecommend: Boolean, hadDragRecommendToLauncher: Boolean, callback: DropSurfaceAnimHelper.DropAnimCallback?) {
        AppLog.d("DragImplV5DropAnimProxy", "animToPosition:isDragFromRecommend = "
                + isDragFromRecommend + ",hadDragRecommendToLauncher = "
                + hadDragRecommendToLauncher + " isDragFromOutSide = "
                + isDragFromOutSide + ",viewParent = " + viewParent + ",animView = " + animView)
        // The Jovi check comes before every source check, so even an outside or recommend drag of
        // a Jovi card only hides and resets the surface.
        if (animView is JoviDragWrapperView) {
            DropAnimProxyV4.animJoviCardToPosition()
            return
        }
        // Drags flagged isDragFromRecommend or hadDragRecommendToLauncher animate into viewParent
        // with recommendDropBitmap; without a parent they fall back to animToDisappear below.
        if (isDragFromRecommend || hadDragRecommendToLauncher) {
            if (viewParent == null) {
                AppLog.d("WidgetDragImplV5", "viewParent == null")
                animToDisappear(dropX, dropY, dragEvent, animView, callback)
            } else {
                DropFakeViewAnimHelper.animWidgetToPositionWithFakeViewParent(dropX, dropY, dragEvent, viewParent, recommendDropBitmap,
                        animView as? DragWrapperView, callback, isDragViewSupportBlur)
            }
        } else if (isDragFromOutSide) {
            // With one-shot support the launcher helper animates the drop; otherwise the surface
            // helper does, and only this fallback receives isDragViewSupportBlur. Neither receives
            // the callback.
            if (WidgetStoreAnimHelper.isOneShotSupported()) {
                LauncherDragAnimHelper.animLauncherWidgetToPosition(dropX, dropY, dragEvent, animView, isDragFromLauncher)
            } else {
                DropSurfaceAnimHelper.getInstance().animateDragSurfaceToPositionOutside(dropX, dropY, dragEvent, animView, isDragViewSupportBlur, isDragFromLauncher)
            }
        } else {
            // Example: dropX 900 with offsetX 100 gives dragEnd 800; with a surface 400 wide the
            // sum is 1200, which exceeds a contentWidth of 1080, so a foldable with a
            // MiraFenWidgetWrapperView takes the surface branch. A null surface counts as width 0.
            val dragEnd = dropX - dragEvent.offsetX
            val dragEndWidth = getDragSurfaceControl()?.width ?: 0
            val contentWidth = OriginMainViewManager.getContentWidth()
            // 折叠屏上卡片右边缘超出内容区域时，走 surface 落位动画
            if (ScreenUtils.isFoldableDevice()
                    && dragEnd + dragEndWidth > contentWidth
                    && animView is MiraFenWidgetWrapperView) {
                // Passes only whether viewParent is non-null, not the parent itself, then returns
                // so the fake-view animation below is skipped.
                DropSurfaceAnimHelper.getInstance().animateDragSurfaceToPositionWithSurface(dropX, viewParent != null, dragEvent, animView, isDragViewSupportBlur, callback)
                return
            }
            // For isFromBellaVel the snapshot comes from viewParent's tag, otherwise from
            // animView's; either can be null, and viewParent is forwarded even when it is null.
            val dropWidth = if (isFromBellaVel) {
                viewParent?.getTag(R.id.widget_drag_cache_bitmap) as? Bitmap
            } else {
                animView?.getTag(R.id.widget_drag_cache_bitmap) as? Bitmap
            }
            DropFakeViewAnimHelper.animWidgetToPositionWithFakeViewParent(dropX, dropY, dragEvent, viewParent, dropWidth,
                    animView as? DragWrapperView, callback, isDragViewSupportBlur)
        }
    }

    /**
     * Always plays the surface cancel animation, with no SDK check unlike V4, and leaves running
     * completeRunnable to DropSurfaceAnimHelper.
     */
    @SuppressLint("NewApi")
    fun animToCancel(cancelLayout: View, dragEvent: DragEvent, dropX: Float, dropY: Float,
                     completeRunnable: Runnable) {
        AppLog.d("DragImplV5DropAnimProxy", "animToCancel")
        DropSurfaceAnimHelper.getInstance().animateDragSurfaceToCancel(cancelLayout, dragEvent,
                dropX, dropY, completeRunnable)
    }

    /**
     * Jovi cards only clear card state; otherwise one-shot support selects the drop without scale,
     * which also gets DragStateManager's dragging card info, and the fallback is
     * animateDragSurfaceToDrop with the same false flag V4 passes.
     */
    @SuppressLint("NewApi")
    fun animToDisappear(dropX: Float, dropY: Float, dragEvent: DragEvent, animView: View?, callback: DropSurfaceAnimHelper.DropAnimCallback?) {
        AppLog.d("DragImplV5DropAnimProxy", "animToDisappear")
        if (animView is JoviDragWrapperView) {
            DropSurfaceAnimHelper.getInstance().clearCardState()
            return
        }
        if (WidgetStoreAnimHelper.isOneShotSupported()) {
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToDropWithoutScale(dragEvent, dropX, dropY, DragStateManager.getDraggingCardInfo(),
                    callback)
        } else {
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToDrop(dragEvent, dropX, dropY, false, callback)
        }
    }

    /**
     * There is no Jovi check here, unlike animToPosition; the branches run recommend, then
     * outside, then the in-app default, which forwards isFromBellaVel.
     */
    @SuppressLint("NewApi")
    fun animToStack(dropX: Float, dropY: Float, dragEvent: DragEvent, animView: View?, targetView: View?,
                    completeRun: Runnable, isDragViewSupportBlur: Boolean, isFromBellaVel: Boolean,
                    isDragFromOutSide: Boolean, isDragFromRecommend: Boolean,
                    hadDragRecommendToLauncher: Boolean, isDragFromLauncher: Boolean) {
        AppLog.d("DragImplV5DropAnimProxy", "animToStack:isDragFromRecommend = "
                + isDragFromRecommend + ",hadDragRecommendToLauncher = "
                + hadDragRecommendToLauncher + " isDragFromOutSide = "
                + isDragFromOutSide)
        // Recommend drags always pass true as the stack-edit flag, whatever isFromBellaVel holds.
        if (isDragFromRecommend || hadDragRecommendToLauncher) {
            DropSurfaceAnimHelper.getInstance().animateToStackWithSurface(dropX, dropY,
                    dragEvent, animView, targetView, completeRun, true, isDragViewSupportBlur)
        } else if (isDragFromOutSide) {
            // Outside drags pass the stored surface control, possibly null, to either the launcher
            // helper (one-shot) or animateToStackOutside; both also receive isDragFromLauncher.
            if (WidgetStoreAnimHelper.isOneShotSupported()) {
                LauncherDragAnimHelper.animWidgetToPositionOs60(dropX, dropY, dragEvent, animView, targetView,
                        getDragSurfaceControl(), completeRun, isDragViewSupportBlur, isDragFromLauncher)
            } else {
                DropSurfaceAnimHelper.getInstance().animateToStackOutside(dropX, dropY, dragEvent, animView,
                        targetView, getDragSurfaceControl(), completeRun, isDragViewSupportBlur, isDragFromLauncher)
            }
        } else {
            DropSurfaceAnimHelper.getInstance().animateToStackWithSurface(dropX, dropY, dragEvent, animView,
                    targetView, completeRun, isFromBellaVel, isDragViewSupportBlur)
        }
    }

    /**
     * Only hides the surface; V4's animJoviCardToPosition calls hideSurfaceAndReset instead.
     */
    @SuppressLint("NewApi")
    fun clearDragAnim() {
        DropSurfaceAnimHelper.getInstance().hideSurface()
    }

    /**
     * Stores the surface control with no SDK check, unlike V4; getDragSurfaceControl later reads
     * the helper's value for the width test and the stack animations.
     */
    @SuppressLint("NewApi")
    fun animToSurfaceControl(surfaceControl: SurfaceControl?) {
        DropSurfaceAnimHelper.getInstance().setSurfaceControl(surfaceControl)
    }
}
