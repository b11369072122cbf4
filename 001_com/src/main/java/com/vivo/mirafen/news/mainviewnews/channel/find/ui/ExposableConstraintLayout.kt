/*
 * A ConstraintLayout that answers the Exposable queries from fields set by bindExposeItemList and
 * setCanDeepExpose, so those calls must come before the values are read; until then it reports a
 * null report type, no items and no deep expose.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import exposeapi.Exposable
import com.vivo.expose.model.ExposeDataProvider
import com.vivo.expose.model.ExposeInfo
import com.vivo.expose.model.PromptlyOption

/**
 *  can be Exposed ConstraintLayout
 */
open class ExposableConstraintLayout : ConstraintLayout, Exposable {

    private var mReportType:ExposeInfo?=null
    private var mItemDatas: Array<out ExposeDataProvider> = emptyArray()
    /**
     * Starts false and can only be switched on, since no method here sets it back to false.
     */
    private var mCanDeepExpose = false

    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    open fun bindExposeItemList(
        reportType: ExposeInfo?,
        vararg items: ExposeDataProvider
    ) {
        this.mReportType = reportType
        // Copies the items into a new array, so later changes to an array spread into this call do
        // not reach the stored items.
        mItemDatas = items.toList().toTypedArray()

    }

    override fun canDeepExpose(): Boolean {
        return mCanDeepExpose

    }

    override fun getItemsToDoExpose(): Array<out ExposeDataProvider> {
        return mItemDatas

    }

    /**
     * Always null, so this view never supplies a promptly option.
     */
    override fun getPromptlyOption(): PromptlyOption? {
       return null

    }
    open fun setCanDeepExpose() {
        mCanDeepExpose = true

    }
    override fun getReportType(): ExposeInfo? {
        return mReportType

    }

    override fun onExposeVisibleChangeCallback(visible: Boolean) {
    }

}
