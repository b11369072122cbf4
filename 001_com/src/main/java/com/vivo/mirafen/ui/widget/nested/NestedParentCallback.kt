package com.vivo.mirafen.ui.widget.nested

import android.view.View

/**
 * 描述：
 * 负责告知自定义view的父容器测量信息和触摸事件实况，帮助判断自身在抢占事件时处于的边界情况
 */
interface NestedParentCallback {

    /**
     * 自定义view的父容器测量方法
     */
    fun getNestedParentMeasureHeight(target: View, widthSpec: Int, heightSpec: Int): Int

    /**
     * 部分自定义view要上报一些自身层级处理不到的事件，譬如当前事件对于父容器来说是否有效，来辅助父容器的分发处理
     */
    fun isDisallowDispatchTouchEvent(target: View): Boolean
}
