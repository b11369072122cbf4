/*
 * Carries whether screen time is exceeded, as a nullable enum with codes 0 and 1.
 */
package com.vivo.mirafen.basemodules.message

/**
 * 屏幕使用时长
 */
class OutofScreentimeMessage {

    enum class ScreentimeType(val screentimeType: Int) {
        //已经超过屏幕使用时长
        OUTOF_SCREEN_TIME(0),
        //没有超过屏幕使用时长
        NOT_OUTOF_SCREEN_TIME(1)
    }

    var screentimeType : ScreentimeType? = null
        private set


}
