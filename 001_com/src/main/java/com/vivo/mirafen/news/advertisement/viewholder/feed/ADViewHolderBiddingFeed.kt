/*
 * Binds a bidding ad into a feed row by borrowing an inner view holder from a shared
 * RecycledViewPool, keyed by a view type derived from the ad's material mode. refreshAdView
 * reuses, fetches or creates that inner holder, takes its ad view, hosts it in adParentView and
 * registers it. onViewRecycled detaches the inner holder and hands it back to the pool so other
 * rows can reuse it.
 */
package com.vivo.mirafen.news.advertisement.viewholder.feed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.setViewHolderItemViewType

import app.log.AppLog

import com.vivo.mirafen.news.advertisement.widget.feed.FeedBigIconNativeAdView
import com.vivo.hiboard.news.advertisement.widget.feed.FeedGroupIconNativeAdView
import com.vivo.hiboard.news.advertisement.widget.feed.FeedSmallIconNativeAdView
import com.vivo.mirafen.news.advertisement.widget.feed.FeedVideoNativeAdView
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.hiboard.news.advertisement.viewholder.feed.BiddingAdViewHolder
import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderCommonFeed

class ADViewHolderBiddingFeed(
        parent: ViewGroup,
        sourceAppend: String?,
        private val viewPool: RecyclerView.RecycledViewPool,
        private var fromPage: Int) : ADViewHolderCommonFeed(parent, sourceAppend, fromPage) {
    /**
     * Inner holder currently lent to this row; null when none is held.
     */
    private var mViewHolder: BiddingAdViewHolder? = null

    init {
        AppLog.debugLegacy("ADViewHolderCommonFeed", "create view holder of $itemView")
    }

    // Maps the ad material mode to the view type under which holders are kept in the shared pool.
    private fun getBiddingAdMaterialModel(data: ADInfo): Int {
        // Mode 6 maps to 10002 like mode 2, so both share pooled holders; an unlisted mode such as
        // 7 stays 7, and a missing response gives 0.
        val materialMode = when (data.mAdNativeResponse?.materialMode) {
            1 -> 10001
            2, 6 -> 10002
            3 -> 10003
            4, 5 -> 10004
            else -> data.mAdNativeResponse?.materialMode ?: 0
        }
        return materialMode
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // The row's container is emptied before the inner view returns to the pool.
        if (viewBinding.adParentView.childCount > 0) {
            viewBinding.adParentView.removeAllViews()
        }
        mViewHolder?.let {
            val item = it.itemView
            // The pooled view must lose its parent first, or adding it to another row's container
            // would fail.
            val oldVGroup = item.parent as ViewGroup?
            oldVGroup?.removeView(item)
            viewPool.putRecycledView(it)

            AppLog.debugLegacy("ADViewHolderCommonFeed", "onViewRecycled viewType = ${mViewHolder?.itemViewType}")
        }
        mViewHolder = null
    }

    override fun refreshAdView(data: ADInfo, listener: View.OnClickListener?) {
        val mode = getBiddingAdMaterialModel(data)
        mViewHolder?.let {
            // A held holder of another view type cannot show this ad, so it goes back to the pool.
            if (it.itemViewType != mode) {
                (it.itemView.parent as ViewGroup?)?.removeView(it.itemView)
                viewPool.putRecycledView(it)
                mViewHolder = null
            }
        }
        val viewHolder = viewPool.getRecycledView(mode)
        AppLog.debugLegacy("ADViewHolderCommonFeed", "getRecycledView viewHolder = $viewHolder")
        // The type check also covers a null result when the pool has no holder of this type.
        if (viewHolder is BiddingAdViewHolder) {
            mViewHolder = viewHolder
        }
        when (data.mAdNativeResponse?.materialMode) {
            1 -> {
                if (mViewHolder == null) {
                    mViewHolder = BiddingAdViewHolder(FeedGroupIconNativeAdView(itemView.context))
                    setViewHolderItemViewType(mViewHolder!!, 10001)
                }
                mNativeAdView = mViewHolder?.baseNativeAdView
            }
            2, 6 -> {
                if (mViewHolder == null) {
                    mViewHolder = BiddingAdViewHolder(FeedBigIconNativeAdView(itemView.context))
                    setViewHolderItemViewType(mViewHolder!!, 10002)
                }
                mNativeAdView = mViewHolder?.baseNativeAdView
            }
            3 -> {
                if (mViewHolder == null) {
                    mViewHolder = BiddingAdViewHolder(FeedSmallIconNativeAdView(itemView.context))
                    setViewHolderItemViewType(mViewHolder!!, 10003)
                }
                mNativeAdView = mViewHolder?.baseNativeAdView
            }
            4, 5 -> {
                if (mViewHolder == null) {
                    mViewHolder = BiddingAdViewHolder(FeedVideoNativeAdView(itemView.context))
                    setViewHolderItemViewType(mViewHolder!!, 10004)
                }
                mNativeAdView = mViewHolder?.baseNativeAdView
                mNativeAdView?.let { video ->
                    val fromPage = data.mAdScene
                    // The scene is appended only when the number lacks it, so repeated refreshes
                    // append it once: "12" with scene "3" becomes "123", then stays "123".
                    val newsNo = if (data.newsArticlrNo?.contains(fromPage!!) == false)
                        "${data.newsArticlrNo}${fromPage}" else data.newsArticlrNo
                    data.newsArticlrNo = newsNo
                    video.setVideoInfo(fromPage!!, newsNo, data.adVideoUrl)
                }
            }
            else -> {
                // An unknown mode shows no ad view in this row.
                mNativeAdView = null
                viewBinding.adParentView.removeAllViews()
            }
        }
        // mNativeAdView is already chosen for the new mode when the base refresh runs.
        super.refreshAdView(data, listener)
        mNativeAdView?.let { adView ->
            adView.setScene(fromPage)
            // An Android view can have only one parent, so it is detached before addView.
            val oldVGroup = adView.parent
            if (oldVGroup is ViewGroup) {
                oldVGroup.removeView(adView)
            }
            if (viewBinding.adParentView.childCount > 0) {
                viewBinding.adParentView.removeAllViews()
            }
            viewBinding.adParentView.addView(adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            adView.registerViewBySDK(viewBinding.rootLayout, data.mAdNativeResponse, viewBinding.adParentView)
        }
    }
}
