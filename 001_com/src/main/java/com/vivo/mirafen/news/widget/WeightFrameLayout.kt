/*
 * A FrameLayout whose height measure spec is rewritten by an AutoFitLayout bound to this view
 * before normal FrameLayout measurement, while the width spec passes through unchanged.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 根据屏幕宽度与预设的参考宽度的百分比来布局节点的高度
 */
class WeightFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val mMeasure = AutoFitLayout(this)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, mMeasure.heightMeasureSpec(heightMeasureSpec))
    }
}
