/*
 * Pauses and resumes the repeating animation of indeterminate VProgressBar widgets around
 * horizontal scrolling. Registered bars are tracked in a list only while attached to a window. On
 * first use the object subscribes itself to the event bus and gets scroll messages on the main
 * thread. A scroll start closes the repeat of running bars, and a scroll end with isMoveIn reopens
 * the repeat of stopped ones. Two private VProgressBar fields are read through reflection.
 */
package com.vivo.mirafen.ui

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import app.log.AppLog
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.mirafen.basemodules.message.MiraFenHorizonScrollMessage
import eventbus.EventBus2
import java.lang.reflect.Field
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object VProgressBarAnimators {
    private val progressBars = ArrayList<VProgressBar>()
    /**
     * Last scroll state seen; because it starts as END_SCROLL, a first END_SCROLL message is
     * ignored.
     */
    private var scrollState = MiraFenHorizonScrollMessage.ScrollState.END_SCROLL

    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (v is VProgressBar) {
                progressBars.add(v)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            progressBars.remove(v)
        }
    }

    private var styleField: Field? = null
    private var isStopRepeatField: Field? = null

    private fun startProgressBar() {
        AppLog.debugLegacy("VProgressBarAnimators", "startProgressBar")
        progressBars.forEach { pb ->
            (pb.drawable as? AnimatedVectorDrawable)?.let {
                // Restarts a bar only when the reflected isStopRepeat reads true. If that field
                // couldn't be found the read is null and no bar restarts. A missing style field
                // falls back to 0.
                if (pb.isIndeterminate && pb.isShown && isStopRepeatField?.get(pb) as Boolean? == true) {
                    AppLog.debugLegacy("VProgressBarAnimators", "startProgressBar openRepeat $pb")
                    pb.openRepeat(pb.context, styleField?.get(pb) as Int? ?: 0)
                }
            }
        }
    }

    /**
     * Only shown, indeterminate bars whose vector drawable is currently running get their repeat
     * closed.
     */
    private fun stopProgressBar() {
        AppLog.debugLegacy("VProgressBarAnimators", "stopProgressBar")
        progressBars.forEach { pb ->
            (pb.drawable as? AnimatedVectorDrawable)?.let { avd ->
                if (pb.isIndeterminate && pb.isShown && avd.isRunning) {
                    AppLog.debugLegacy("VProgressBarAnimators", "stopProgressBar closeRepeat $pb")
                    pb.closeRepeat()
                }
            }
        }
    }

    /**
     * Removing before adding keeps a bar registered twice from getting the listener twice; the bar
     * joins the list only on its next attach-to-window callback.
     */
    fun registerProgressBar(vProgressBar: VProgressBar) {
        vProgressBar.apply {
            removeOnAttachStateChangeListener(attachStateListener)
            addOnAttachStateChangeListener(attachStateListener)
        }
    }

    /**
     * Field lookups that fail are logged and leave the field null, which the start and stop paths
     * tolerate.
     */
    init {
        EventBus2.getDefault().register(this)

        try {
            VProgressBar::class.java.getDeclaredField("mStyle").let {
                it.isAccessible = true
                styleField = it
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("VProgressBarAnimators", "getDeclaredField VProgressBar#mStyle failed", e)
        }

        try {
            VProgressBar::class.java.getDeclaredField("isStopRepeat").let {
                it.isAccessible = true
                isStopRepeatField = it
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("VProgressBarAnimators", "getDeclaredField VProgressBar#isStopRepeat failed", e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollMessageMiraFen(message: MiraFenHorizonScrollMessage) {
        // Repeated messages with the same state are dropped, so bars aren't stopped or restarted
        // twice.
        if (scrollState == message.scrollState) {
            return
        }
        scrollState = message.scrollState
        when (message.scrollState) {
            MiraFenHorizonScrollMessage.ScrollState.START_SCROLL -> {
                stopProgressBar()
            }

            MiraFenHorizonScrollMessage.ScrollState.END_SCROLL -> {
                // The new state is recorded even when isMoveIn is false, so a later message with
                // the same state and isMoveIn true is ignored.
                if (message.isMoveIn) {
                    startProgressBar()
                }
            }

            MiraFenHorizonScrollMessage.ScrollState.EDGE_END_SCROLL -> {
                if (message.isMoveIn) {
                    startProgressBar()
                }
            }

            else -> {}
        }
    }
}
