package com.vivo.mirafen.news.skinmanager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.log.AppLog

/**
 * Day/night switch animation of the news detail page: a picture of the page as it is now covers
 * the page and fades out while the page changes mode underneath. The update listener gets the
 * progress from 0 to 1 and switches the mode when it sees fit.
 */
object DayNightAnimator {
    private const val TAG = "DayNightAnimator"
    private const val DURATION_MS = 500L

    fun showDay2NightAnim(
        activity: Activity,
        decorView: View?,
        toNight: Boolean,
        listener: Animator.AnimatorListener?,
        updateListener: ValueAnimator.AnimatorUpdateListener
    ) {
        AppLog.debugLegacy(TAG, "showDay2NightAnim toNight = $toNight")
        val container = decorView as? ViewGroup
        var cover: ImageView? = null
        if (container != null && container.width > 0 && container.height > 0 && !activity.isFinishing) {
            try {
                val bitmap = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
                container.draw(Canvas(bitmap))
                cover = ImageView(activity).apply { setImageBitmap(bitmap) }
                container.addView(cover, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } catch (e: OutOfMemoryError) {
                AppLog.error(TAG, "no memory for the page picture, switching without cover")
                cover = null
            }
        }
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS)
        animator.addUpdateListener { animation ->
            cover?.alpha = 1f - animation.animatedFraction
            updateListener.onAnimationUpdate(animation)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                cover?.let { container?.removeView(it) }
            }

            override fun onAnimationCancel(animation: Animator) {
                cover?.let { container?.removeView(it) }
            }
        })
        listener?.let { animator.addListener(it) }
        animator.start()
    }
}
