/*
 * Adapter for a single-row RecyclerView whose row hosts the news channel layout below a service
 * feed. The row is absent until insertMainNews is called. Binding the row passes its
 * MainNewsLayout to MainNewsChannelManager.attachToWindow. Both create and bind record the height
 * of a near-last service feed item for MainNewsUiController. Attach and detach callbacks drive a
 * showing flag that gates exposure reporting. On detach from the RecyclerView, the pool limit for
 * the last bound view type is set to zero.
 */
package com.vivo.mirafen.news.mainviewnews

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.widget.NewsFeedBackground
import com.vivo.mirafen.ui.widget.nested.MainNewsLayout
import com.vivo.mirafen.ui.widget.nested.ServiceFeedRecyclerView

/**
 * 信息流层的Adapter，负责管理信息流子channel
 */
class MainNewsAdapter : RecyclerView.Adapter<MainNewsAdapter.FrameViewHolder>() {
    /**
     * Once set, this flag is never cleared, so the adapter holds 0 items before insertMainNews and
     * 1 item after.
     */
    private var inserted = false
    private var mServiceFeedRecyclerView: ServiceFeedRecyclerView? = null
    val serviceFeedRecyclerView: ServiceFeedRecyclerView?
        get() = mServiceFeedRecyclerView

    private var isShowing = false

    /**
     * View type of the last bound holder, or -1 when none is pending. It is consumed in
     * onDetachedFromRecyclerView.
     */
    var mTempViewType = -1

    fun setServiceFeedRecyclerView(
        serviceFeedRecyclerView: ServiceFeedRecyclerView,
    ) {
        mServiceFeedRecyclerView = serviceFeedRecyclerView
    }

    override fun getItemCount(): Int {
        return if (inserted) {
            1
        } else {
            0
        }
    }

    /**
     * Repeated calls do nothing, so notifyItemInserted fires only once.
     */
    fun insertMainNews() {
        if (inserted) {
            return
        }
        inserted = true
        notifyItemInserted(0)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (AppLog.logEnabled) {
            AppLog.debug(
                TAG,
                "onAttachedToRecyclerView adpter:${this@MainNewsAdapter}"
            )
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        AppLog.debugLegacy(
            TAG,
            "onDetachedFromRecyclerView adpter:${this@MainNewsAdapter} "
        )
        // Setting the max to 0 stops the pool from keeping holders of this type after detach.
        // Resetting to -1 first makes this run only once per bind.
        if (mTempViewType != -1) {
            val tempViewType = mTempViewType
            mTempViewType = -1
            recyclerView.recycledViewPool.setMaxRecycledViews(tempViewType, 0)
        }

    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        // Reads the height of the item two before the end of the service feed; with 5 items it
        // measures position 3. With 1 item it asks for position 1, and with 0 items for position
        // 0. Any position without a laid-out holder yields 0.
        var itemCount = mServiceFeedRecyclerView?.adapter?.itemCount ?: 0
        if (itemCount > 1) {
            itemCount -= 2
        }
        MainNewsUiController.mLastServiceFeedItemViewHeight =
            mServiceFeedRecyclerView?.findViewHolderForAdapterPosition(
                itemCount
            )?.itemView?.height ?: 0
        val parent = holder.container
        MainNewsChannelManager.attachToWindow(parent)
        mTempViewType = holder.itemViewType
        if (AppLog.logEnabled) {
            AppLog.debug(
                TAG,
                "adapter:${this@MainNewsAdapter} " +

                        "onBindViewHolder FrameViewHolder:${holder} viewType:${holder.itemViewType}"
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        // Same height capture as in onBindViewHolder, so the value is set even before the first
        // bind.
        var itemCount = mServiceFeedRecyclerView?.adapter?.itemCount ?: 0
        if (itemCount > 1) {
            itemCount -= 2
        }
        MainNewsUiController.mLastServiceFeedItemViewHeight =
            mServiceFeedRecyclerView?.findViewHolderForAdapterPosition(
                itemCount
            )?.itemView?.height ?: 0
        val holder = FrameViewHolder(parent)
        if (AppLog.logEnabled) {
            AppLog.debug(
                TAG,
                "adapter:${this@MainNewsAdapter} onCreateViewHolder FrameViewHolder:${holder} " +
                        " viewType:$viewType "
            )
        }
        return holder
    }

    override fun onViewAttachedToWindow(holder: FrameViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (AppLog.logEnabled) {
            AppLog.debug(
                TAG,
                "onViewAttachedToWindow:$holder," +
                        "isEnterOtherActivity:${MainViewNewsManager.getInstance().isEnterOtherActivity}"
            )
        }
        // Cleared in onViewDetachedFromWindow, so a detach before the posted check runs suppresses
        // the exposure report.
        isShowing = true

        // 在post中再次确认仍在显示后才上报曝光
        holder.itemView.post {
            // The report is also skipped while isEnterOtherActivity is set.
            if (!MainViewNewsManager.getInstance().isEnterOtherActivity && isShowing) {
                MainViewNewsExposeStrategy.reportHalfNewsPageExposure(
                    MainNewsChannelManager.getPagerItem(),
                    NewsStateType.getNewsStateType()
                )
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: FrameViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "onViewDetachedFromWindow:$holder")
        }
        isShowing = false
    }

    inner class FrameViewHolder internal constructor(parent: ViewGroup) :
        RecyclerView.ViewHolder(MainNewsLayout(parent.context)) {

        /**
         * The item view is always the MainNewsLayout created in the constructor, so this cast
         * holds.
         */
        val container: MainNewsLayout
            get() = itemView as MainNewsLayout

        init {
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.marginStart = itemView.context.resources
                .getDimensionPixelOffset(R.dimen.main_news_layout_margin_start)
            layoutParams.marginEnd = itemView.context.resources
                .getDimensionPixelOffset(R.dimen.main_news_layout_margin_end)
            itemView.setLayoutParams(layoutParams)
            // Turns off view-state saving for the row, so the framework neither saves nor restores
            // it.
            itemView.setSaveEnabled(false)
            NewsFeedSpace.setTag(itemView)
            itemView.background = NewsFeedBackground(itemView)
        }
    }

    companion object {
        const val TAG = "MainNewsAdapter"
    }
}
