/*
 * Clips the drawn children of this nested scroll layout to rounded corners, in one of two ways
 * chosen by SystemPropertyUtil2.isSupportG2(). When it is supported, dispatchDraw draws the
 * children into an offscreen layer and masks that layer with a cached bitmap. When it is not, the
 * view clips to a rounded outline that is installed on inflate. Callers must invoke
 * onLauncherRadiusChange after the launcher radius changes, so the mask is recached or the outline
 * provider is set again.
 */
package com.vivo.mirafen.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import app.log.AppLog

import com.vivo.mirafen.ui.ClipBitmapManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3

class G2NestScrollLayout3 : NestedScrollLayout3 {

    val TAG = "G2NestScrollLayout3"

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    // G2设备上用圆角mask位图裁剪绘制内容，取不到mask时直接绘制
    private fun clipPathWithBitmap(canvas: Canvas, clipRegion: () -> Unit) {
        if (!SystemPropertyUtil2.isSupportG2()) {
            clipRegion.invoke()
            return
        }
        val cornerRadius = ClipBitmapManager.getOrCreateMask(ClipBitmapManager.createMaskKey(this), this)
        val paint = ClipBitmapManager.getPaint()
        if (cornerRadius != null) {
            // saveLayer opens an offscreen buffer, so the DST_IN pass below affects only what
            // clipRegion draws and not what the parent already painted. restoreToCount then
            // composites the masked result back onto the canvas.
            val background2TopCount = canvas.saveLayer(null, null)
            clipRegion.invoke()
            // DST_IN keeps the drawn pixels only where the mask bitmap is opaque, scaled by the
            // mask's alpha, so transparent mask corners cut the content round.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawBitmap(cornerRadius, 0f, 0f, paint)
            // 记得恢复paint状态
            paint.xfermode = null
            canvas.restoreToCount(background2TopCount)
        } else {
            clipRegion.invoke()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        clipPathWithBitmap(canvas) {
            super.dispatchDraw(canvas)
        }
    }

    private fun clipCornerWithOutlineProvider() {
        // 非G2设备用outline裁剪圆角
        clipToOutline = true
        outlineProvider = RoundOutlineProvider()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "G2NestScrollLayout3 onFinishInflate, support G2: ${SystemPropertyUtil2.isSupportG2()}")
        if (!SystemPropertyUtil2.isSupportG2()) {
            clipCornerWithOutlineProvider()
        }
    }

    fun onLauncherRadiusChange() {
        AppLog.debugLegacy(TAG, "G2NestScrollLayout3 onLauncherRadiusChange")
        if (SystemPropertyUtil2.isSupportG2()) {
            // 圆角变化后重新生成mask
            ClipBitmapManager.cacheMask(ClipBitmapManager.createMaskKey(this), this)
            // invalidate makes dispatchDraw run again, and that pass picks up the recached mask.
            invalidate()
        } else {
            clipCornerWithOutlineProvider()
        }
    }

    class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // The radius is read on every outline query rather than stored, so each rebuilt
            // outline uses the current launcher radius.
            val cornerRadius = LauncherRadiusManager.getWidgetRadius()
            outline?.setRoundRect(0, 0, view!!.width, view.height, cornerRadius)
        }
    }
}
