package com.vivo.mirafen.widgetcard.utils

/**
 *  Description :widget card touch state.
 */
enum class TouchState {
    // 正常
    NORMAL,
    // 长按
    LONG_CLICK,
    // 拖拽中
    DRAG,
    // 拖拽到外部
    DRAG_OUTSIDE
}
