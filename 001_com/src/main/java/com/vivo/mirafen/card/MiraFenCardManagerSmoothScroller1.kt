/*
 * Target-found callback that pops the view in, but only when shouldShowAnimBySelf is true. A view
 * at full scale is first collapsed to zero scale and alpha. Then, 100 ms later, a 500 ms animator
 * grows scale and alpha together back to 1.
 */
package com.vivo.mirafen.card

import android.animation.ValueAnimator
import android.view.View
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.MirafenCardDefaultItemAnimator
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView

internal class MiraFenCardManagerSmoothScroller1(private val shouldShowAnimBySelf: Boolean) : (View?) -> Unit {
    override fun invoke(view: View?) {
        if (shouldShowAnimBySelf) {
            AppLog.debugLegacy("MiraFenCardManager",
                "doWhileTargetFound viewHolder = $view ${(view as? MiraFenWidgetWrapperView)?.mWidgetCardInfo?.componentNameStr}")
            view?.run {
                val anim = ValueAnimator.ofFloat(0f, 1f)
                // A view that is not at scale 1 is left as it is and only gets the fallback check
                // below.
                if (scaleX == 1f) {
                    alpha = 0f
                    scaleX = 0f
                    scaleY = 0f
                    postDelayed({
                        AppLog.debugLegacy("MiraFenCardManager", "doScaleAnim target == $view target componentNameStr = ${(view as? MiraFenWidgetWrapperView)?.mWidgetCardInfo?.componentNameStr}")
                        anim.duration = 500
                        anim.interpolator = MirafenCardDefaultItemAnimator.p
                        anim.addUpdateListener { vA ->
                            val alpha = vA.animatedValue as Float
                            this.scaleX = alpha
                            this.scaleY = alpha
                            this.alpha = alpha
                        }
                        anim.start()
                    }, 100)
                }
                // The 650 ms delay is 50 ms past the animation's planned end at 100 + 500 ms. If
                // the scale is still off by then, the view is forced fully visible and the
                // animator is cancelled.
                postDelayed({
                    if (this.scaleX != 1f) {
                        AppLog.debugLegacy("MiraFenCardManager", "延迟检测scale scaleX = $scaleX")
                        this.scaleX = 1f
                        this.scaleY = 1f
                        this.alpha = 1f
                    }
                    anim.cancel()
                }, 650)
            }
        }
    }
}
