package swipeback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Swipe-back of a page: a horizontal drag to the end side moves the whole window with the finger;
 * let go far or fast enough and the page slides out and finishes, otherwise it slides back.
 */
class DragController(private val activity: Activity) {
    companion object {
        /** Widest angle from the horizontal that still counts as a swipe back: pi / 5, 36 degrees. */
        private const val MAX_SWIPE_ANGLE = 0.62831855f
        private const val ANIM_DURATION_MS = 200L
        /** Part of the width past which a released drag finishes the page. */
        private const val FINISH_FRACTION = 0.3f
        /** On the wide inner screen of a foldable a shorter drag is enough. */
        private const val FINISH_FRACTION_INNER_SCREEN = 0.2f
        private const val FINISH_VELOCITY_DP = 1000
    }

    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var swipeBackEnable = true
    private var isInnerScreenByFoldable = false
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var undecided = false
    private var velocityTracker: VelocityTracker? = null
    private var animator: ValueAnimator? = null

    private val decorView: View
        get() = activity.window.decorView

    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackEnable = enable
        if (!enable && dragging) {
            reset()
        }
    }

    fun setIsInnerScreenByFoldable(isInnerScreenByFoldable: Boolean) {
        this.isInnerScreenByFoldable = isInnerScreenByFoldable
    }

    /**
     * @return true once the events belong to a swipe back, so the page must not get them
     */
    fun handleTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeBackEnable || animator?.isRunning == true) {
            return dragging
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
                undecided = true
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().also { it.addMovement(ev) }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(ev)
                val dx = ev.rawX - downX
                val dy = ev.rawY - downY
                if (undecided && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    undecided = false
                    dragging = dx > 0 && atan2(abs(dy), dx) <= MAX_SWIPE_ANGLE
                }
                if (dragging) {
                    decorView.x = dx.coerceAtLeast(0f)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    val tracker = velocityTracker
                    tracker?.addMovement(ev)
                    tracker?.computeCurrentVelocity(1000)
                    val velocity = tracker?.xVelocity ?: 0f
                    val minVelocity = FINISH_VELOCITY_DP * activity.resources.displayMetrics.density
                    val fraction = if (isInnerScreenByFoldable) FINISH_FRACTION_INNER_SCREEN else FINISH_FRACTION
                    if (ev.actionMasked == MotionEvent.ACTION_UP
                        && (decorView.x > decorView.width * fraction || velocity > minVelocity)) {
                        scrollToFinish()
                    } else {
                        animateTo(0f, null)
                    }
                    velocityTracker?.recycle()
                    velocityTracker = null
                    return true
                }
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return dragging
    }

    /** Slides the page out to the end side and finishes it. */
    fun scrollToFinish() {
        animateTo(decorView.width.toFloat()) {
            dragging = false
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
    }

    /** Puts the page back in place and forgets any drag in progress. */
    fun reset() {
        animator?.cancel()
        animator = null
        dragging = false
        undecided = false
        decorView.x = 0f
    }

    private fun animateTo(target: Float, onEnd: (() -> Unit)?) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(decorView.x, target).setDuration(ANIM_DURATION_MS).apply {
            addUpdateListener { decorView.x = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (onEnd != null) {
                        onEnd()
                    } else {
                        dragging = false
                    }
                }
            })
            start()
        }
    }
}
