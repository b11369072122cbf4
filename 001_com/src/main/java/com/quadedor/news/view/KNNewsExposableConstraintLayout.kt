/*
 * A ConstraintLayout that ties exposure reporting to DoubleColumnExpose. Items bound through
 * bindExposeData are reported under its doubleColumnExposeEvent. getPromptlyOption hands the base
 * class that same object's doubleColumnExposeConfig, so the event and the config always come from
 * one place.
 */
package com.quadedor.news.view

import android.content.Context
import android.util.AttributeSet
import com.quadedor.news.base.report.KNNewsExposeReportItem
import com.quadedor.news.base.view.ExposableConstraintLayout
import com.vivo.expose.model.PromptlyOption
import app.report.DoubleColumnExpose

open class KNNewsExposableConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ExposableConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * A null item is passed on as is; how it is handled is left to bindExposeItemList.
     */
    fun bindExposeData(item: KNNewsExposeReportItem?) {
        bindExposeItemList(DoubleColumnExpose.doubleColumnExposeEvent, item)
    }
    override fun getPromptlyOption(): PromptlyOption {
        return DoubleColumnExpose.doubleColumnExposeConfig
    }
}
