/*
 * Contract each monitor handler implements: react to foreground changes, then clean up on removal.
 */
package com.vivo.hiboard.news.monitor

import android.content.ComponentName

interface IActivityMonitorHandler {
    /**
     * 前台顶部activity变化的时候通知
     */
    fun process(componentName: ComponentName): Boolean

    /**
     * 被移除之前调用
     */
    fun preRemoved()
}
