package com.vivo.mirafen.ui.widget

import android.view.View

/**
 * 设置[View]被触摸的边界值，注意：此函数将覆盖已有的[OnTouchListener]
 *
 * @param insetLeft 左边界值
 * @param insetTop 上边界值
 * @param insetRight 右边界值
 * @param insetBottom 下边界值
 */
@JvmOverloads
internal fun View.setTouchInsets(
    insetLeft: Int = 0,
    insetTop: Int = 0,
    insetRight: Int = 0,
    insetBottom: Int = 0
) = setOnTouchListener(InsetTouchListener(insetLeft, insetTop, insetRight, insetBottom))

/**
 * 将指定View与[PressAlphaEffect]进行绑定
 */
internal fun View.setPressAlphaEffect() {
    // The wrapper's constructor does the binding, so the instance need not be kept.
    OnPressWrapper(this, PressAlphaEffect())
}

/**
 * 添加指定OnTouchListener到View
 */
internal fun View.addTouchWrapper(touchListener: View.OnTouchListener){
    // Joins the existing wrapper chain instead of replacing the touch listener, unlike
    // setTouchInsets.
    OnTouchListenerWrapper(this, touchListener)
}
