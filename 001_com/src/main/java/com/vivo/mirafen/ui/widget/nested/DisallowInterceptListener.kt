/*
 * Callback that passes an int of flags for disallowing parent touch interception.
 */
package com.vivo.mirafen.ui.widget.nested

/**
 * 管理是否允许父容器拦截子view的touch事件的监听器
 */
interface DisallowInterceptListener{
    fun requestDisallowInterceptTouchEvent(disallowMotionFlags: Int)
}
