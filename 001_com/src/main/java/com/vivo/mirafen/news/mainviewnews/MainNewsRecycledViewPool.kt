/*
 * A RecyclerView pool for the main news feed that creates view holders ahead of time for the view
 * types registered in init. Each type gets a PrefetchPolicy with a view type and a threshold size.
 * isAllowedPrefetch is a global gate that combines the news switch, the card state, the global
 * config and the base check. FloatedTypePrefetchPolicy and AdPrefetchPolicy add their own per-type
 * condition. The policy for view type 18 is removed the first time a holder of that type is taken
 * from the pool or put back.
 */
package com.vivo.mirafen.news.mainviewnews

import androidx.recyclerview.widget.PrefetchRecycledViewPool
import androidx.recyclerview.widget.RecyclerView

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.advertisement.AdHelper
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.videofeed.VideoFeedRecycledViewPool

import app.notify.AppLog

class MainNewsRecycledViewPool : PrefetchRecycledViewPool() {

    /**
     * Every entry hands a view type and a threshold size to the base class; the nested policy
     * classes add a per-type allow check on top of that.
     */
    init {
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(22, 1))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(3, 3))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(2, 3))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(1, 4))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(18, 1))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(101, 1))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(5, 1))
        addPolicy(FloatedTypePrefetchPolicy(27, 2))
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(28, 1))
        addPolicy(AdPrefetchPolicy(103, 1))
        addPolicy(AdPrefetchPolicy(102, 1))
        addPolicy(VideoFeedRecycledViewPool.VideoAdPrefetchPolicy(1021, 1))
        addPolicy(VideoFeedRecycledViewPool.VideoAdPrefetchPolicy(1031, 1))
        addPolicy(AdPrefetchPolicy(104, 1))
        addPolicy(AdPrefetchPolicy(1041, 1))
        addPolicy(AdPrefetchPolicy(105, 1))
        addPolicy(AdPrefetchPolicy(30, 1))
    }

    // 类型 18 只预取一次，取用或回收后即移除其策略
    private fun checkAndRemoveOneOff(itemViewType: Int) {
        if (itemViewType == 18) {
            removePolicy(itemViewType)
        }
    }

    /**
     * The one-off check runs before the base lookup, so the policy for type 18 is dropped even
     * when the pool holds no holder of that type.
     */
    override fun getRecycledView(viewType: Int): RecyclerView.ViewHolder? {
        checkAndRemoveOneOff(viewType)
        return super.getRecycledView(viewType)
    }

    /**
     * 控制预取viewHolder总开关
     */
    override fun isAllowedPrefetch(): Boolean {
        // All four conditions must hold; because of short-circuit evaluation, the base check runs
        // only after the app-level conditions pass.
        return MainNewsSettingController.isNewsOpened && !NewsStateType.isCarded() &&
                NewsConfigManager.getInstance().currentGlobalConfig.prefetchViewHolderEnabled && super.isAllowedPrefetch()
    }

    override fun onAsyncCreateFailed(viewType: Int, e: Exception): RecyclerView.ViewHolder? {
        // The failing view type and the stack trace are reported, and null is returned instead of
        // rethrowing.
        FFPMReporter.getInstance().reportEventInternal(FFPMReporter.FFPMEvent(76, 4, 1, 1, "viewType:$viewType").apply { setMessage(AppLog.getStackTraceString(e)) });
        return null
    }

    override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
        // The policy is removed before the holder is stored, in the same way as in
        // getRecycledView.
        checkAndRemoveOneOff(scrap.itemViewType)
        super.putRecycledView(scrap)
    }

    /**
     * Allows prefetch for its type only while NewsStateType reports the floated state; it is used
     * for view type 27.
     */
    class FloatedTypePrefetchPolicy(viewType: Int, thresholdSize: Int) : PrefetchPolicy(viewType, thresholdSize) {

        override fun isAllowedPrefetch(): Boolean {
            return NewsStateType.isFloated()
        }
    }

    class AdPrefetchPolicy(
        viewType: Int,
        thresholdSize: Int
    ) :
        PrefetchRecycledViewPool.PrefetchPolicy(viewType, thresholdSize) {

        /**
         * Prefetch for ad types is allowed only when AdHelper.canNotReceivedAd() returns false.
         */
        override fun isAllowedPrefetch(): Boolean {
            return AdHelper.canNotReceivedAd().not()
        }
    }
}
