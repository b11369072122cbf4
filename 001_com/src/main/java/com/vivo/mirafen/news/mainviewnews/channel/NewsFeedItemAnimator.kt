/*
 * Extends the default RecyclerView item animator so that change, add, remove and move animations
 * can each be skipped. A kind of animation is skipped only when both the remotely configured
 * newsFeedItemAnimDisabled switch and that kind's own flag are true; otherwise the default
 * animation runs.
 */
package com.vivo.mirafen.news.mainviewnews.channel

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.config.NewsConfigManager

/**
 * 信息流Item变化动效控制(默认动画生效)
 */
open class NewsFeedItemAnimator(
    var changeAnimDisabled: Boolean = false,
    var addAnimDisabled: Boolean = false,
    var removeAnimDisabled: Boolean = false,
    var moveAnimDisabled: Boolean = false,
) : DefaultItemAnimator() {
    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        // A skipped change still reports both holders as finished, old then new, so RecyclerView
        // can recycle the old one and show the new one. Returning false means runPendingAnimations
        // need not be called for this change.
        if (isOnlineSwitchOn && changeAnimDisabled) {
            dispatchChangeFinished(oldHolder, true)
            dispatchChangeFinished(newHolder, false)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        if (isOnlineSwitchOn && addAnimDisabled) {
            dispatchAddFinished(holder)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateAdd(holder)
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (isOnlineSwitchOn && moveAnimDisabled) {
            dispatchMoveFinished(holder)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        if (isOnlineSwitchOn && removeAnimDisabled) {
            dispatchRemoveFinished(holder)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateRemove(holder)
    }

    /**
     * Listeners are told that all animations ended only when no default animation is still
     * running.
     */
    protected fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Sets all four kinds at once, and each still takes effect only while the config switch is on.
     */
    fun setAnimDisabled(animDisabled: Boolean) {
        changeAnimDisabled = animDisabled
        addAnimDisabled = animDisabled
        removeAnimDisabled = animDisabled
        moveAnimDisabled = animDisabled
    }


    /**
     * Read from the global config on every call, so a config update applies from the next
     * animation.
     */
    private val isOnlineSwitchOn: Boolean
        get() = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.newsFeedItemAnimDisabled
}
