/*
 * Gives the largest distance a drag may scroll in one frame, computed again from the current
 * refresh rate and screen width on each call.
 */
package com.vivo.mirafen.ui.drag

import com.vivo.mirafen.basemodules.bigdata.FrameDetector
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.utils.common.ScreenUtils

/** 单帧最大滑动距离 */
private object MaxScrollDistancePerFps: () -> Float {
    override fun invoke(): Float {
        val scaleFps: Float = FrameDetector.refreshRate / 60F
        val context = WidgetCardApplication.getInstance().applicationContext
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // For example, width 1080 at refresh rate 120 gives scaleFps 2 and a cap of 1080 / 40 / 2
        // = 13.5.
        return screenWidth / 40F / scaleFps
    }
}
