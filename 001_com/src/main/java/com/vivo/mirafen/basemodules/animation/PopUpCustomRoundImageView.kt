/*
 * Rounded image view for the highlighted copy that calls HighLightHelper.maskHideNoAnim on every
 * touch down before handling the event.
 */
package com.vivo.mirafen.basemodules.animation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.log.AppLog
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView

/**
 * @Description : 解决在高亮时，蒙层快速变化导致dispatch点击事件到下层view，popupview消失，点击事件丢失，点击事件响应不对
 *
 */
class PopUpCustomRoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : CustomRoundImageView( context, attrs, defStyleAttr) {
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            AppLog.info("PopUpCustomRoundImageView", "dispatchTouchEvent: down, mask hide")
            HighLightHelper.maskHideNoAnim()
        }
        // The event goes straight to this view's onTouchEvent, and that result is returned as the
        // dispatch result.
        return super.onTouchEvent(event)
    }
}
