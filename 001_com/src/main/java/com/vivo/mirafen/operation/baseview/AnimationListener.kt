/*
 * Callback contract reporting animation completion and changes in whether animation is needed.
 */
package com.vivo.mirafen.operation.baseview

interface AnimationListener {
    fun onAnimationEnd()
    fun onAnimationStateChanged(needAnim: Boolean)
}
