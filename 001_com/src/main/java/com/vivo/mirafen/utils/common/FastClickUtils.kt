/*
 * Filters repeated clicks by keeping the time and id of the last accepted click in shared object
 * state.
 */
package com.vivo.mirafen.utils.common

import android.os.SystemClock
import app.log.AppLog
import kotlin.math.abs

object FastClickUtils {
    private var lastClickTime: Long = 0L // 上次点击的时间
    private var lastButtonId = -1 // 上次点击的按钮Id

    /**
     * 短时间内按钮多次触发
     *
     * @return 是否为多次触发
     */
    fun isRapidClick(): Boolean {
        //判断间隔时间间隔小于500毫秒认定为多次触发
        return isRapidClickOnButtonWithin(-1, 500L)
    }

    /**
     * 短时间内同一个按钮多次触发
     *
     * @param buttonId 按钮ID
     * @return 是否为多次触发
     */
    fun isRapidClickOnButton(buttonId: Int): Boolean {
        //判断间隔时间间隔小于500毫秒认定为多次触发
        return isRapidClickOnButtonWithin(buttonId, 500L)
    }

    /**
     * 短时间内同一个按钮多次触发
     *
     * @param buttonId 按钮ID
     * @param diff     响应按钮点击的时间间隔
     * @return 是否为多次触发
     */
    fun isRapidClickOnButtonWithin(buttonId: Int, diff: Long): Boolean {
        // A click is rapid only for the same id within diff ms of the last accepted click. Rapid
        // clicks leave the stored time unchanged, so with 500 ms, clicks at 1000, 1300 and 1600 ms
        // give false, true, false. A stored time of zero means no click yet.
        val currentTime = SystemClock.elapsedRealtime()
        val timeD = abs(currentTime - lastClickTime)
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            AppLog.verbose("FastClickUtils", "短时间内按钮多次触发")
            return true
        }
        lastClickTime = currentTime
        lastButtonId = buttonId
        return false
    }
}
