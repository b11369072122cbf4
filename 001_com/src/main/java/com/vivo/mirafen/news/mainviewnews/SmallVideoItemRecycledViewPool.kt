/*
 * View pool that prefetches small video item holders: construction registers one prefetch policy,
 * plus a second only when ads can be received and the tiny video ad config is consistent.
 * isAllowedPrefetch gates all prefetching on the news setting being open, the state not being
 * carded, the global prefetch switch and the base class check. A failed asynchronous holder
 * creation is reported with its stack trace and supplies no holder.
 */
package com.vivo.mirafen.news.mainviewnews

import androidx.recyclerview.widget.PrefetchRecycledViewPool
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import util.ThrowableUtils
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.advertisement.AdHelper
import com.vivo.mirafen.news.config.NewsConfigManager

/**
 * 小视频item的预加载
 */
class SmallVideoItemRecycledViewPool : PrefetchRecycledViewPool() {

    init {
        //初始化预加载策略
        addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(1, 3))
        // Checked once at construction, so later config changes do not add or remove the second
        // policy.
        if(isSupportAd()){
            //初始化广告卡片预加载策略
            addPolicy(PrefetchRecycledViewPool.PrefetchPolicy(3, 1))
        }
    }

    //小视频配置中的广告数量与插入顺序是否有效
    private fun isSupportAd(): Boolean {
        if(AdHelper.canNotReceivedAd()){
            AppLog.debug(TAG,"isSupportAd canNotReceivedAd return")
            return false
        }
        val tinyVideoConfig = NewsConfigManager.getInstance().currentGlobalConfig.mTinyVideoConfig
        AppLog.debug(TAG,"isSupportAd tinyVideoConfig :$tinyVideoConfig")
        // The config counts only when adNum is nonzero and both order lists are non-empty with
        // exactly adNum entries; adNum 2 with a three-entry adjacentAdInsertOrder disables the ad
        // policy.
        if(null == tinyVideoConfig || tinyVideoConfig.adNum == 0 || tinyVideoConfig.adInsertOrder == null
            || tinyVideoConfig.adInsertOrder.isEmpty() || tinyVideoConfig.adInsertOrder.size
            != tinyVideoConfig.adNum || tinyVideoConfig.adjacentAdInsertOrder==null
            || tinyVideoConfig.adjacentAdInsertOrder.isEmpty() || tinyVideoConfig.adjacentAdInsertOrder.size
            != tinyVideoConfig.adNum){
            AppLog.debug(TAG,"isSupportAd tinyVideoConfig not config or error")
            return false
        }
        return true
    }

    /**
     * 判断是否允许预加载（预加载总开关）
     */
    override fun isAllowedPrefetch(): Boolean {
        // && short-circuits, so the base check runs only after the three app conditions pass.
        return MainNewsSettingController.isNewsOpened() && !NewsStateType.isCarded()
                && NewsConfigManager.getInstance().getCurrentGlobalConfig().prefetchViewHolderEnabled && super.isAllowedPrefetch()
    }

    override fun onAsyncCreateFailed(viewType: Int, e: Exception): RecyclerView.ViewHolder? {
        val ffpmEvent = FFPMReporter.FFPMEvent(76, 4,
                1, 1, "SmallVideoItem viewType:$viewType")
        ffpmEvent.setMessage(ThrowableUtils.getStackTraceString(e))
        FFPMReporter.getInstance().reportEventInternal(ffpmEvent)
        return null
    }

    companion object{
        const val TAG : String = "SmallVideoItemRecycledViewPool"
    }

}
