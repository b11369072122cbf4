/*
 * Extends DefaultItemAnimator so that each kind of item animation (add, change, move or remove)
 * can be turned off by its own flag. When a kind is off, its override reports the holder finished
 * at once and returns false, telling RecyclerView that no animation was scheduled. Otherwise
 * DefaultItemAnimator runs as usual. setAnimDisabled sets all four flags together.
 */
package com.quadedor.news.view

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 *在线开关开启时禁用item动画
 */
open class KNNewsItemAnimator(
    private var changeAnimDisabled: Boolean = false,
    private var addAnimDisabled: Boolean = false,
    private var removeAnimDisabled: Boolean = false,
    private var moveAnimDisabled: Boolean = false
) : DefaultItemAnimator() {

    private fun isOnlineSwitchOn(): Boolean{
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        if (isOnlineSwitchOn() && addAnimDisabled) {
            // The holder must be reported finished or RecyclerView treats it as still animating;
            // the batch end is then sent only if nothing else runs.
            dispatchAddFinished(holder)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateAdd(holder)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (isOnlineSwitchOn() && changeAnimDisabled) {
            // Both holders need a finish call: true marks the outgoing holder and false the
            // incoming one.
            dispatchChangeFinished(oldHolder, true)
            dispatchChangeFinished(newHolder, false)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (isOnlineSwitchOn() && moveAnimDisabled) {
            dispatchMoveFinished(holder)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        if (isOnlineSwitchOn() && removeAnimDisabled) {
            dispatchRemoveFinished(holder)
            dispatchFinishedWhenDone()
            return false
        }
        return super.animateRemove(holder)
    }

    /**
     * isRunning includes animations that DefaultItemAnimator has pending or running, so the
     * all-finished callback fires only after those end too.
     */
    protected fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /**
     * Takes effect from the next animate call; animations already started run to the end.
     */
    fun setAnimDisabled(animDisabled: Boolean) {
        this.changeAnimDisabled = animDisabled
        this.addAnimDisabled = animDisabled
        this.removeAnimDisabled = animDisabled
        this.moveAnimDisabled = animDisabled
    }
}
