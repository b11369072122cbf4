/*
 * Defines the drop-animation call that DropAnimProxyV4 and DropAnimProxyV5 implement, each picking
 * an animation from the drop point and the drag's source flags.
 */
package com.vivo.mirafen.ui.drag.helper.anim

import android.graphics.Bitmap
import android.view.DragEvent
import android.view.View

interface DropAnimProxy {
    /**
     * isFromWidgetStore and isDragFromRecommend have no default, so every caller must pass them;
     * the other flags default to false.
     */
    fun animToPosition(
            dropX: Float, dropY: Float, dragEvent: DragEvent, animView: View?, viewParent: View?,
            recommendDropBitmap: Bitmap?, isDragViewSupportBlur: Boolean = false, isFromBellaVel: Boolean = false,
            isFromWidgetStore: Boolean, isDragFromOutSide: Boolean = false, isDragFromLauncher: Boolean = false,
            isDragFromRecommend: Boolean, hadDragRecommendToLauncher: Boolean = false,
            callback: DropSurfaceAnimHelper.DropAnimCallback?)
}
