/*
 * Layout transition that animates only CHANGING bounds changes, over 400 ms with a custom curve.
 * TransitionEnable keeps a single timestamp, shared by every adapter it observes, of the last item
 * insert or remove, so callers can ask whether the list changed within the past 500 ms.
 */
package com.vivo.mirafen.ui.widget.animation

import android.animation.LayoutTransition
import android.os.SystemClock
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * 关闭其余转场，仅开启 CHANGING 布局转场
 */
internal class NewsFloatedLayoutTransition : LayoutTransition() {

    object TransitionEnable {
        private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                lastChangeTime = SystemClock.uptimeMillis()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                lastChangeTime = SystemClock.uptimeMillis()
            }
        }

        private var lastChangeTime = 0L

        /**
         * With a change at 10000 ms, a check at 10300 returns true and one at 10600 false; before
         * any change it is false once uptime passes 500.
         */
        fun isRecentChange(): Boolean {
            val timeSinceLastChange = SystemClock.uptimeMillis() - lastChangeTime
            return timeSinceLastChange < 500
        }

        fun observeAdapter(adapter: RecyclerView.Adapter<*>) {
            adapter.registerAdapterDataObserver(adapterDataObserver)
        }
    }

    init {
        disableTransitionType(APPEARING)
        disableTransitionType(DISAPPEARING)
        disableTransitionType(CHANGE_DISAPPEARING)
        disableTransitionType(CHANGE_APPEARING)

        enableTransitionType(CHANGING)

        setDuration(CHANGING, 400)
        setInterpolator(CHANGING, PathInterpolator(0.300f, 0.977f, 0.320f, 1.000f))
    }
}
