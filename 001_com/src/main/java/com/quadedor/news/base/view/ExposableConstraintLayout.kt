/*
 * A ConstraintLayout that serves as an Exposable, handing the exposure API the report type and
 * item data bound to it.
 */
package com.quadedor.news.base.view

import exposeapi.Exposable
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.expose.model.ExposeDataProvider
import com.vivo.expose.model.ExposeInfo
import com.vivo.expose.model.PromptlyOption

/**
 * 支持曝光上报的 ConstraintLayout
 */
open class ExposableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), Exposable {
    /**
     * Starts empty, so getItemsToDoExpose never returns null before binding.
     */
    private var mItemDatas: Array<ExposeDataProvider?> = emptyArray()
    private var mReportType: ExposeInfo? = null
    /**
     * Only ever set to true; no method here resets it.
     */
    private var mCanDeepExpose = false

    fun bindExposeItemList(reportType: ExposeInfo?, vararg items: ExposeDataProvider?) {
        mReportType = reportType
        // Each call replaces both the report type and the whole item list, stored as a separate
        // array.
        mItemDatas = items.toList().toTypedArray()
    }

    override fun canDeepExpose(): Boolean {
        return mCanDeepExpose
    }

    fun setCanDeepExpose() {
        mCanDeepExpose = true
    }

    override fun getItemsToDoExpose(): Array<ExposeDataProvider?> {
        return mItemDatas
    }

    override fun getPromptlyOption(): PromptlyOption? = null

    override fun getReportType(): ExposeInfo? {
        return mReportType
    }

    override fun onExposeVisibleChangeCallback(visible: Boolean) {
    }
}
