/*
 * Routes the V4 drag path's drop, cancel and disappear animations to DropSurfaceAnimHelper and
 * DropFakeViewAnimHelper, choosing by the drag's source and by the running SDK level. The
 * surface-based cancel, disappear and surface-control calls run only when isAboveAndroid11 holds.
 * Below that, they either log or fall back to a view-based card animation. The surface control
 * passed to animToSurfaceControl goes into the shared DropSurfaceAnimHelper instance that the
 * surface animations also use. Recommend drops that have no parent view are handed to
 * DropAnimProxyV5.animToDisappear.
 */
package com.vivo.mirafen.ui.drag.helper.anim

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.view.DragEvent
import android.view.SurfaceControl
import android.view.View
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.PerformanceUtils
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.OriginMainViewManager

object DropAnimProxyV4: DropAnimProxy {

    /**
     * True only for SDK levels strictly above Build.VERSION_CODES.R (API 30), so Android 11 itself
     * takes the fallback branches.
     */
    private fun isAboveAndroid11(): Boolean {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R
    }

    @SuppressLint("NewApi")
    override fun animToPosition(dropX: Float, dropY: Float, dragEvent: DragEvent, animView: View?, viewParent: View?,
                       recommendDropBitmap: Bitmap?, isDragViewSupportBlur: Boolean, isFromBellaVel: Boolean,
                                isFromWidgetStore: Boolean, isDragFromOutSide: Boolean, isDragFromLauncher: Boolean,
                                isDragFromRecommend: Boolean, hadDragRecommendToLauncher: Boolean, callback: DropSurfaceAnimHelper.DropAnimCallback?) {
        AppLog.d("DragImplV4DropAnimProxy", "animToPosition:isFromWidgetStore = "
                + isFromWidgetStore + ",animView = " + animView)
        // Raises the CPU frequency through PerformanceUtils before any branch is chosen, so every
        // path below runs after the boost request.
        PerformanceUtils.boostCpuFrequency(300)
        // Widget-store drops are tested before the JoviDragWrapperView check and always pass false
        // for the blur and launcher flags, whatever isDragViewSupportBlur holds; the callback is
        // not forwarded on this path.
        if (isFromWidgetStore) {
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToPositionOutside(dropX, dropY, dragEvent,
                    animView, false, false)
        } else {
            val contentWidth = OriginMainViewManager.getContentWidth()
            // A Jovi card is not animated into place: animJoviCardToPosition only hides and resets
            // the drag surface.
            if (animView is JoviDragWrapperView) {
                animJoviCardToPosition()
            } else if (isDragFromRecommend || hadDragRecommendToLauncher) {
                // With no parent to animate into, the recommend drop uses V5's disappear
                // animation, which either clears Jovi state or plays a surface drop.
                if (viewParent == null) {
                    AppLog.d("DragImplV4DropAnimProxy", "viewParent == null")
                    DropAnimProxyV5.animToDisappear(dropX, dropY, dragEvent, animView, callback)
                } else {
                    DropFakeViewAnimHelper.animWidgetToPositionWithFakeViewParent(dropX, dropY, dragEvent, viewParent, recommendDropBitmap,
                            animView as? DragWrapperView, callback, isDragViewSupportBlur)
                }
            } else {
                // The default path uses the snapshot cached on animView under
                // widget_drag_cache_bitmap and passes a null parent; a missing tag or a non-Bitmap
                // value gives null.
                val dropWidth = animView?.getTag(R.id.widget_drag_cache_bitmap) as? Bitmap?
                DropFakeViewAnimHelper.animWidgetToPositionWithFakeViewParent(dropX, dropY, dragEvent, null, dropWidth,
                        animView as? DragWrapperView, callback, isDragViewSupportBlur)
            }
        }
    }

    @SuppressLint("NewApi")
    fun animJoviCardToPosition() {
        AppLog.d("DragImplV4DropAnimProxy", "animJoviCardToPosition")
        DropSurfaceAnimHelper.getInstance().hideSurfaceAndReset()
    }

    /**
     * Plays the surface cancel animation and hands it completeRunnable only above SDK R; otherwise
     * it just logs an error and completeRunnable is not run here.
     */
    fun animToCancel(cancelLayout: View, dragEvent: DragEvent, dropX: Float,
                     dropY: Float, completeRunnable: Runnable) {
        AppLog.d("DragImplV4DropAnimProxy", "animToCancel")
        if (isAboveAndroid11()) {
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToCancel(cancelLayout, dragEvent,
                    dropX, dropY, completeRunnable)
        } else {
            AppLog.e("DragImplV4DropAnimProxy", "under Android10 should not support widget")
        }
    }

    /**
     * Jovi cards only have their card state cleared; other views get the surface drop on newer
     * SDKs, or animateCardToDisappear on older ones, the only branch that uses animView.
     */
    @SuppressLint("NewApi")
    fun animToDisappear(dropX: Float, dropY: Float, dragEvent: DragEvent, animView: View?, callback: DropSurfaceAnimHelper.DropAnimCallback?) {
        AppLog.d("DragImplV4DropAnimProxy", "animToDisappear")
        if (animView is JoviDragWrapperView) {
            DropSurfaceAnimHelper.getInstance().clearCardState()
            return
        }
        if (isAboveAndroid11()) {
            DropSurfaceAnimHelper.getInstance().animateDragSurfaceToDrop(dragEvent, dropX, dropY, false, callback)
        } else {
            DropSurfaceAnimHelper.getInstance().animateCardToDisappear(dropX, dropY, dragEvent, animView, callback)
        }
    }

    /**
     * Stores the drag's surface control in DropSurfaceAnimHelper only above SDK R; on older
     * releases the argument is dropped after a log line.
     */
    fun animToSurfaceControl(surfaceControl: SurfaceControl?) {
        if (isAboveAndroid11()) {
            DropSurfaceAnimHelper.getInstance().setSurfaceControl(surfaceControl)
        } else {
            AppLog.d("DragImplV4DropAnimProxy", "not support control :" + Build.VERSION.SDK_INT)
        }
    }
}
