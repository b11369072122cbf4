/*
 * The news view uses this callback to tell its host about item clicks, data loads, scroll ability
 * and network error page visibility, and to let the host swap intents. Only onItemClick,
 * calculateExtraLayoutSpace and onInterceptIntent must be implemented. The rest default to doing
 * nothing or to returning true, false or null.
 */
package com.quadedor.news.view

import android.content.Intent
import android.view.View
import com.quadedor.news.base.data.KNNewsBaseViewInfo

/**
 * 新闻列表Item点击返回、数据发生变化时通知 & intent拦截传递 回调接口
 */
interface NewsViewCallback {

    fun onItemClick(position: Int, newsInfo: KNNewsBaseViewInfo)
    /**
     * KNNewsView数据加载成功会调用该方法
     */
    fun onDataSuccess(type: Int, useCache: Boolean) {}

    /**
     * 获取当前列表额外渲染空间，单位px
     */
    fun calculateExtraLayoutSpace(extraLayoutSpace: IntArray)

    /**
     * 通知外部是否可以纵向滚动
     */
    fun onCanScrollVerticallyChange(canScrollVertically: Boolean) {}

    /**
     * 是否可以首次懒加载
     */
    fun canFirstLazyNotify(): Boolean {
        return true
    }

    /**
     * Must return a non-null Intent; the one passed in may be returned as is.
     */
    fun onInterceptIntent(intent: Intent): Intent

    fun notifyNetErrorPageVisibleChange(visible: Int) {
    }

    /**
     * knview是否为全屏模式
     */
    fun isKnViewFullScreen() : Boolean = false

    /**
     * 获取knview外部附着view
     */
    fun getOverlayView(): View? = null
}
