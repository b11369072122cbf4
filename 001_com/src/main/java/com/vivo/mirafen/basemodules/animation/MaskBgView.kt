/*
 * Full-screen mask view that closes the whole highlight on touch. Attaching arms it after a delay
 * and detaching disarms it. While armed, a touch down calls HighLightHelper.maskHideNoAnim, and
 * every event is still dispatched to View as usual.
 */
package com.vivo.mirafen.basemodules.animation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.log.AppLog

/**
 * @Description :
 * mask 背景
 *
 */
class MaskBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    // 附加到窗口500ms后才在按下时移除遮罩
    private var isHideAnimApplyed = false
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Clearing the flag means only the first down after arming hides the highlight.
        if (isHideAnimApplyed && event.action == MotionEvent.ACTION_DOWN) {
            HighLightHelper.maskHideNoAnim()
            isHideAnimApplyed = false
            AppLog.debugLegacy(
                "MaskBgView",
                "MaskBgView dispatchTouchEvent: maskHideNoAnim!!!"
            )
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The 500 ms delay stops a touch that arrives just as the mask appears from dismissing it.
        postDelayed({
            AppLog.debugLegacy("MaskBgView", "onAttachedToWindow: after 500!!!")
            isHideAnimApplyed = true
        }, 500)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A view attached again must wait the delay again before a down can hide the highlight.
        isHideAnimApplyed = false
    }
}
