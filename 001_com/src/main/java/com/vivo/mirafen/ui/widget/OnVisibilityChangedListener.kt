package com.vivo.mirafen.ui.widget

import android.view.View

/**
 * OnVisibilityChangedListener 可见性监听
 */
internal interface OnVisibilityChangedListener {
    /**
     * 可见性更改
     *
     * @param view       视图
     * @param visibility 可见类型
     */
    fun onVisibilityChanged(view: View, visibility: Int)
}
