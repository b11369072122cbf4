/*
 * Extends a prefetching RecyclerView pool for the comment list. Construction registers a prefetch
 * policy for view type 31. Every get or put first checks for type 33 and drops that policy. When
 * asynchronous holder creation fails, the error is reported with its stack trace and no holder is
 * returned.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment

import androidx.recyclerview.widget.PrefetchRecycledViewPool
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import app.notify.AppLog

class CommentRecycledViewPool : PrefetchRecycledViewPool() {

    companion object {
        /**
         * Count passed with view type 31 to the prefetch policy created in init.
         */
        private const val ONCE_CACHE_NUM = 10
    }

    init {
        // Prefetch view holders for view type 31
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(31, ONCE_CACHE_NUM))
    }

    // View type 33 is only needed once, so its prefetch policy is dropped on first use
    private fun checkAndRemoveOneOff(itemViewType: Int) {
        if (itemViewType == 33) {
            removePolicy(itemViewType)
        }
    }

    override fun getRecycledView(viewType: Int): RecyclerView.ViewHolder? {
        // The check runs before the parent lookup, so asking for type 33 removes its policy
        // whether or not a cached holder exists.
        checkAndRemoveOneOff(viewType)
        return super.getRecycledView(viewType)
    }

    override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
        checkAndRemoveOneOff(scrap.itemViewType)
        super.putRecycledView(scrap)
    }

    /**
     * Sends the fixed constructor arguments and the view type as event text, then returns null
     * instead of a replacement holder.
     */
    override fun onAsyncCreateFailed(viewType: Int, e: Exception): RecyclerView.ViewHolder? {
        val event = FFPMReporter.FFPMEvent(
            76,
            4,
            6,
            1,
            "viewType:$viewType"
        )
        event.setMessage(AppLog.getStackTraceString(e))
        FFPMReporter.getInstance().reportEventInternal(event)
        return null
    }

}
