/*
 * Wraps device vibration: a plain timed vibration, disabling a view's haptic feedback, and a
 * reflective call to a vendor vibration method that falls back to a 150 ms vibration.
 */
package com.vivo.mirafen.utils.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.view.View
import app.log.AppLog
import app.log.LogHelper

object VibrateUtils {

    /**
     * 震动指定的毫秒数
     *
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun vibrate3(context: Context, millSec: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(millSec)
    }

    /**
     * Android R 及以上关闭该 View 的触感反馈
     *
     */
    @JvmStatic
    fun disableHapticFeedback(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Below R the call is skipped and the view's haptic setting is left unchanged.
            view.isHapticFeedbackEnabled = false
        }
    }

    /**
     * 通过反射调用系统 vibratorPro 震动效果
     *
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun vibratePro(context: Context) {
        // Below R this returns without vibrating and without using the fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

        vibrator?.let {
            val vibratorClass: Class<out Vibrator?> = it.javaClass

            try {
                // getDeclaredMethod looks only at methods declared on the vibrator's runtime
                // class, not its superclasses; when none is found the exception leads to the
                // fallback.
                val vibratorProMethod = vibratorClass.getDeclaredMethod(
                "vibratorPro", Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                )

                vibratorProMethod?.invoke(vibrator, 0x81, -1, -1)
            } catch (e: Exception) {
                // 如果抛出异常，改成 vibrate3 的效果
                LogHelper.debugLogInfo("vibrator129") { "vibrator error e: " + e.message }
                // Any reflection failure ends in a 150 ms vibration, so callers still get
                // feedback.
                vibrate3(context, 150)
            }
        }
    }
}
