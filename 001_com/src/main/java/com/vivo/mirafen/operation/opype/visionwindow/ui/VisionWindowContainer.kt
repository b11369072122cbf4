/*
 * Hosts one swappable vision-window template inside an operation card, picks its layout from the
 * bean's show type, and passes radius changes and new data down to it. It also turns the
 * template's click callbacks into deeplink launches through the presenter, followed by click
 * reports. refreshCard stores the bean only if it passes checkValid, then inflates or reuses a
 * template before handing it the data. The click, exposure and duration paths all read that stored
 * bean later. An event-bus handler re-runs refreshCard with the stored bean when a position
 * message names a different pager position.
 */
package com.vivo.mirafen.operation.opype.visionwindow.ui

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater

import presenter.VisionPresenter
import presenter.VisionPresenterImpl

import com.vivo.mirafen.card.ICardInfo
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowBannerConfig
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowContentBean
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.operation.utils.PositionHolder
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

import app.log.AppLog

import java.util.HashMap

import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class VisionWindowContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set only in init(); reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: VisionPresenter
    /**
     * Holds the last refreshed bean only when it passed checkValid. A failing bean resets this to
     * null, so clicks and exposure records are skipped until a valid bean arrives.
     */
    private var mVisionWindowBean: VisionWindowBean? = null
    private var mTemplate: BaseVisionWindowTemplate? = null
    /**
     * Starts at 2, the same type that the inflate fallback uses.
     */
    private var mShowType: Int = 2

    override fun init() {
        mPresenter = VisionPresenterImpl()
    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        mTemplate?.updateRadius(radius)
    }

    override fun refreshCard(bean: ICardInfo?, extraInfo: Bundle?) {
        extraInfo?.getInt("refreshType")
        if (bean !is VisionWindowBean) {
            return
        }
        val testVisionBean = bean
        // An invalid bean still sets the show type and swaps the template, but the template gets
        // no data. For example, an invalid bean with showType 3 leaves an empty template three in
        // place.
        mVisionWindowBean = if (bean.checkValid()) testVisionBean else null
        mShowType = testVisionBean.showType
        inflateTemplateView(mShowType)
        if (bean.checkValid()) {
            mTemplate?.refreshView(testVisionBean)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ReflectUtils2.setNightMode(this, 0)
    }

    /**
     * Returns "{}" when no bean is stored. Types 2, 4 and 5 read items 0 to 2 and every other type
     * reads item 0, so a shorter list throws IndexOutOfBoundsException. An item's label is "1"
     * when its tagUrl is not blank and "0" otherwise.
     */
    private fun getHorizonInfo(): String {
        val horizonInfo = JSONObject()
        mVisionWindowBean?.run {
            horizonInfo.put("type", showType)
            horizonInfo.put("source", partner)
            horizonInfo.put("reqId", reqId)
            // The value is 1 only when a template exists and its red-dot flag is true; a null
            // template gives 0.
            horizonInfo.put("dot", if (mTemplate?.mIsShowRedDot == true) 1 else 0)
            val contentArray = JSONArray()
            if (showType == 2 || showType == 4 || showType == 5) {
                val firstContent = JSONObject().apply {
                    put("contentId", windowContentBeanList[0].contentId)
                    put("contentType", windowContentBeanList[0].contentType)
                    put("alg_id", windowContentBeanList[0].algId)
                    put("deeplink", windowContentBeanList[0].deeplink)
                    put("label", if (windowContentBeanList[0].tagUrl.isBlank()) "0" else "1")
                    put("position", 0)
                }
                contentArray.put(firstContent)
                val secondContent = JSONObject().apply {
                    put("contentId", windowContentBeanList[1].contentId)
                    put("contentType", windowContentBeanList[1].contentType)
                    put("alg_id", windowContentBeanList[1].algId)
                    put("deeplink", windowContentBeanList[1].deeplink)
                    put("label", if (windowContentBeanList[1].tagUrl.isBlank()) "0" else "1")
                    put("position", 1)
                }
                contentArray.put(secondContent)
                val thirdContent = JSONObject().apply {
                    put("contentId", windowContentBeanList[2].contentId)
                    put("contentType", windowContentBeanList[2].contentType)
                    put("alg_id", windowContentBeanList[2].algId)
                    put("deeplink", windowContentBeanList[2].deeplink)
                    put("label", if (windowContentBeanList[2].tagUrl.isBlank()) "0" else "1")
                    put("position", 2)
                }
                contentArray.put(thirdContent)
            } else {
                val contentItem = JSONObject().apply {
                    put("contentId", windowContentBeanList[0].contentId)
                    put("contentType", windowContentBeanList[0].contentType)
                    put("alg_id", windowContentBeanList[0].algId)
                    put("deeplink", windowContentBeanList[0].deeplink)
                    put("label", if (windowContentBeanList[0].tagUrl.isBlank()) "0" else "1")
                    put("position", 0)
                }
                contentArray.put(contentItem)
            }
            horizonInfo.put("content", contentArray)
        }
        return horizonInfo.toString()
    }

    private fun inflateTemplateView(showType: Int) {
        AppLog.d(TAG, "inflateTemplateView, showType:$showType")
        // A matching type keeps the current view. While no template exists the comparison is null
        // against an Int, which is false, so the first call always inflates.
        if (mTemplate?.showType == showType) {
            AppLog.d(TAG, "hot app template has inflate, return.")
            return
        }
        mTemplate?.let {
            removeView(it)
        }
        val templateView = when (showType) {
            // With attachToRoot set to false, inflate returns the layout root itself, which is
            // then cast to the template class. A root of another class would throw
            // ClassCastException.
            1 -> LayoutInflater.from(context).inflate(R.layout.operation_item_vision_window_template_one, this, false) as VisionWindowTemplateOne
            2 -> LayoutInflater.from(context).inflate(R.layout.operation_item_vision_window_template_two, this, false) as VisionWindowTemplateTwo
            3 -> LayoutInflater.from(context).inflate(R.layout.operation_item_vision_window_template_three, this, false) as VisionWindowTemplateThree
            4 -> LayoutInflater.from(context).inflate(R.layout.operation_item_vision_window_template_four, this, false) as VisionWindowTemplateFour
            5 -> LayoutInflater.from(context).inflate(R.layout.operation_item_vision_window_template_five, this, false) as VisionWindowTemplateFive
            else -> LayoutInflater.from(context).inflate(R.layout.operation_item_vision_window_template_two, this, false) as VisionWindowTemplateTwo
        }
        // The new view goes in at index 0, so it draws before, and beneath, any later children of
        // this container.
        mTemplate = templateView
        addView(templateView, 0)
    }

    override fun onViewRecycled() {}

    override fun reportItemMonitorExpose() {}

    override fun getReportType(): String = "14"

    /**
     * Events are delivered on the main thread, so refreshCard touches views from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFocusClick(message: PositionHolder) {
        AppLog.d(TAG, "onFocusClick, parent is null:" + (parent == null) + "  mVisionWindowBean:" + (mVisionWindowBean == null) + "  mTemplate:" + (mTemplate == null) + "  position:" + positionInPager)
        // Only cards at a position other than the message's are refreshed. For example, a message
        // for position 2 refreshes this card at position 0 with refreshType 0, while the card at
        // position 2 is left as is.
        if (message.position != positionInPager) {
            if (mVisionWindowBean != null) {
                val bundle = Bundle()
                bundle.putInt("refreshType", 0)
                // The stored bean is already valid and keeps its show type, so the template is
                // reused and only refreshView runs again.
                refreshCard(mVisionWindowBean, bundle)
            }
        }
    }

    /**
     * Writes into the caller's JSON object. type_id comes from the stored field and becomes "null"
     * when it is unset. show_content_id joins every item id with "^", so ids a, b and c give
     * "a^b^c".
     */
    private fun reportClick(visionWindowBean: VisionWindowBean, horizonInfo: JSONObject, button: String) {
        val clickEvent = HashMap<String, String>()
        clickEvent["type"] = getReportType()
        clickEvent["type_id"] = mVisionWindowBean?.operationId.toString()
        clickEvent["button"] = button
        horizonInfo.put("type", visionWindowBean.showType)
        horizonInfo.put("source", visionWindowBean.partner)
        horizonInfo.put("reqId", visionWindowBean.reqId)

        horizonInfo.put("show_content_id", visionWindowBean.windowContentBeanList.map { it.contentId }.joinToString("^"))
        clickEvent["horizon_info"] = horizonInfo.toString()
        reportClickContent(clickEvent)
    }

    /**
     * 点击模板中的条目区域
     */
    fun clickContentItem(windowContentBean: WindowContentBean, reportJson: JSONObject) {
        // Does nothing unless a valid bean is stored. Otherwise it opens the item's deeplink, then
        // reports the click, then records it.
        if (mVisionWindowBean?.checkValid() == true) {
            mPresenter.openDeeplink(mVisionWindowBean!!.pName, windowContentBean.deeplink)
            reportClick(mVisionWindowBean!!, reportJson, "content_item")
            OperationUtils.recordVisionClick(windowContentBean, mVisionWindowBean!!)
        }
    }

    /**
     * 点击模板中的功能区域
     */
    fun clickFunctionItem(windowBannerConfig: WindowBannerConfig, reportJson: JSONObject, button: String, isHintSearch: Boolean = false) {
        // Same validity gate as item clicks. isHintSearch picks wordDeeplink over deeplink, and a
        // blank button label falls back to the banner config's value.
        if (mVisionWindowBean?.checkValid() == true) {
            if (isHintSearch) {
                mPresenter.openDeeplink(mVisionWindowBean!!.pName, windowBannerConfig.wordDeeplink)
            } else {
                mPresenter.openDeeplink(mVisionWindowBean!!.pName, windowBannerConfig.deeplink)
            }
            reportClick(mVisionWindowBean!!, reportJson, button.ifBlank { windowBannerConfig.value })
        }
    }

    override fun getExposedMap(): HashMap<String, String> {
        mVisionWindowBean?.let {
            // Type 2 records up to three items and every other type records one.
            val contentSize = if (it.showType == 2) {
                3
            } else {
                1
            }
            // The exposure time is wall-clock time in milliseconds.
            val exposureTime = System.currentTimeMillis()
            // Caps the count at the list size. For example, type 2 with two items records two
            // exposures and avoids an out-of-range index.
            val min = min(it.windowContentBeanList.size, contentSize)
            for (i in 0 until min) {
                OperationUtils.recordVisionExposure(it.windowContentBeanList[i], it, exposureTime)
            }
        }
        val exposeMap = HashMap<String, String>()
        // With no stored bean this yields type_id "null" and horizon_info "{}".
        exposeMap.put("type_id",  mVisionWindowBean?.operationId.toString())
        exposeMap.put("horizon_info", getHorizonInfo())
        return exposeMap
    }

    /**
     * Builds the same map as getExposedMap but records no exposures, so calling it repeatedly has
     * no side effects beyond building the JSON.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        val exposeMap = HashMap<String, String>()
        exposeMap.put("type_id",  mVisionWindowBean?.operationId.toString())
        exposeMap.put("horizon_info", getHorizonInfo())
        return exposeMap
    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {}

    /**
     * Used by templates to read the card's pager position, the same value that onFocusClick
     * compares against.
     */
    fun getCurrentPosition(): Int = positionInPager

    companion object {
        /**
         * Log tag for the inflate and focus messages.
         */
        const val TAG = "VisionWindowContainer"
    }
}
