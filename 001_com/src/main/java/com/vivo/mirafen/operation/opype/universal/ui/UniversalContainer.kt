/*
 * Hosts a card whose body view is built at runtime from a layout protocol and then filled from a
 * data protocol. init must run first, because it sets the lateinit container and the image options
 * that the other methods use. createOperationView and refreshCard both pass the layout to
 * OperationViewResolver.createCardAsync. On success, the container's children are replaced, the
 * data protocol is applied and the layout string is remembered, while isResolvingView blocks a
 * second build until a callback clears it. The reporting methods tag each map with the bean's
 * operationId and merge in the bean's exposure pairs, and updateRadius clips the container to a
 * rounded outline.
 */
package com.vivo.mirafen.operation.opype.universal.ui

import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.engine.OperationViewResolver
import com.vivo.mirafen.operation.opype.universal.model.UniversalBean
import operation.view.ViewLoadListener
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import org.json.JSONObject

class UniversalContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var mContainer: FrameLayout
    private lateinit var mOptions: RequestOptions

    private var mUniversalBean: UniversalBean? = null

    /**
     * String form of the last layout that built successfully; refreshCard compares against it so
     * that an unchanged layout is not rebuilt.
     */
    private var mLastLayoutProtocol = ""

    /**
     * Set while an async build is pending, so a second request neither starts another build nor
     * races the first one's view swap.
     */
    private var isResolvingView = false

    /**
     * 刷新卡片数据
     *
     * @param dataProtocol 卡片服务端数据
     */
    private fun refreshServerData(dataProtocol: JSONObject?) {
        AppLog.debugLegacy(TAG, "refreshServerData, dataProtocol:$dataProtocol")
        // A null data protocol leaves the current view as it is; otherwise the data is applied to
        // whatever view the container holds.
        if (dataProtocol != null) {
            val operationViewResolver = OperationViewResolver.getInstance()
            operationViewResolver.refresh(dataProtocol, mContainer)
        }
    }

    private fun refreshTitle() {
        mMoreView.setImageResource(
            if (NightModeManager.getInstance().isNightMode) R.drawable.card_title_more_icon_white
            else R.drawable.card_title_more_icon
        )
        ReflectUtils2.setNightMode(mTitleView, 10)
        mTitleView.setTextColor(context.getColor(R.color.card_headline_title_text_color))
        mTitleView.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
    }

    private fun setIcon(iconUrl: String) {
        val load = ImageLoaderFactory.createImageLoader(context).load(iconUrl)
        load.apply(mOptions).intoImageView(mIconView)
    }

    override fun onMoreItemClick(type: String, bean: InnerBaseBean?) {
    }

    override fun onViewRecycled() {
    }

    /**
     * Returns at once while another build is pending, so the newer bean is dropped rather than
     * queued.
     */
    fun createOperationView(data: InnerBaseBean) {
        if (isResolvingView) {
            AppLog.warn(TAG, "resolving operation view now, return")
            return
        }

        isResolvingView = true
        val universalBean = data as UniversalBean
        mUniversalBean = universalBean
        val layoutProtocol = universalBean.layoutProtocol
        val dataProtocol = universalBean.dataProtocol
        if (layoutProtocol != null) {
            val operationViewResolver = OperationViewResolver.getInstance()
            operationViewResolver.createCardAsync(context, layoutProtocol, mContainer, object : ViewLoadListener {
                override fun onSuccess(cardView: View?) {
                    AppLog.debugLegacy(TAG, "createOperationView, resolver view success")
                    // Old children are removed before the new view is added, so the container
                    // holds only the latest card view.
                    mContainer.removeAllViews()
                    mContainer.addView(cardView)
                    refreshServerData(dataProtocol)
                    isResolvingView = false
                    mLastLayoutProtocol = layoutProtocol.toString()
                }

                // The layout string is not recorded on failure, so a later refreshCard with the
                // same layout tries the build again.
                override fun onFail(msg: String?) {
                    isResolvingView = false
                    AppLog.error(TAG, "createOperationView, resolver view fail")
                }
            })
        }
    }

    override fun init() {
        mContainer = findViewById(R.id.container_layout)
        ReflectUtils2.setNightMode(mContainer, 0)

        // Keeps the memory cache and asks Glide to decode icons as RGB_565, which uses two bytes
        // per pixel instead of four.
        mOptions = RequestOptions()
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565) as RequestOptions
    }

    override fun onNightModeChanged(nightModeOn: Boolean) {
        super.onNightModeChanged(nightModeOn)
        refreshTitle()
        // The initialization check covers a night-mode change that arrives before init, and an
        // empty container has nothing to repaint.
        if (::mContainer.isInitialized && mContainer.childCount > 0) {
            val operationViewResolver = OperationViewResolver.getInstance()
            operationViewResolver.refreshNightMode(mContainer)
        }
    }

    override fun refreshCard(data: ICardInfo?, bundle: Bundle?) {
        bundle?.getInt("refreshType")
        AppLog.debugLegacy(TAG, "refreshViews")
        if (data !is UniversalBean) {
            return
        }

        mUniversalBean = data
        mTitleView.text = data.title
        val imageUrl = data.icon
        imageUrl?.let {
            setIcon(it)
        }

        val layoutProtocol = data.layoutProtocol
        val dataProtocol = data.dataProtocol

        // 判断 mLastLayoutProtocol 是否更改，如果有则需要重新生成卡片
        if (layoutProtocol == null || layoutProtocol.toString() == mLastLayoutProtocol || isResolvingView) {
            // With no child view yet, there is nothing to fill, so the data is skipped.
            if (mContainer.childCount != 0) {
                refreshServerData(dataProtocol)
            }
        } else {
            isResolvingView = true
            val operationViewResolver = OperationViewResolver.getInstance()
            operationViewResolver.createCardAsync(context, layoutProtocol, mContainer, object : ViewLoadListener {
                override fun onSuccess(cardView: View?) {
                    AppLog.debugLegacy(TAG, "resolver view success")
                    mContainer.removeAllViews()
                    mContainer.addView(cardView)
                    refreshServerData(dataProtocol)
                    isResolvingView = false
                    mLastLayoutProtocol = layoutProtocol.toString()
                }

                override fun onFail(msg: String?) {
                    isResolvingView = false
                    AppLog.debugLegacy(TAG, "resolver view fail")
                }
            })
        }
    }

    override fun getExposedMap(): HashMap<String, String> {
        val exposedMap = HashMap<String, String>()
        // With no bean yet, the string template writes the text "null" as type_id.
        exposedMap["type_id"] = "${mUniversalBean?.operationId}"

        // 保存埋点属性
        mUniversalBean?.let { exposedMap.putAll(it.getExposedMap()) }
        return exposedMap
    }

    override fun getReportDurationMap(): HashMap<String, String> {
        val reportMap = HashMap<String, String>()
        reportMap["type_id"] = "${mUniversalBean?.operationId}"
        mUniversalBean?.let { reportMap.putAll(it.getExposedMap()) }
        return reportMap
    }

    override fun getReportType(): String {
        return "${mUniversalBean?.universalCardId}"
    }

    /**
     * Mutates the caller's map by overwriting type and type_id with the current bean's card id and
     * operationId before reporting.
     */
    fun reportClick(reportMap:HashMap<String, String>) {
        reportMap["type"] = getReportType()
        reportMap["type_id"] = "${mUniversalBean?.operationId}"
        reportClickContent(reportMap)
    }

    override fun reportItemMonitorExpose() {
    }

    private var currentViewRadius = 0f

    protected override fun updateRadius(radius: Float) {
        super.updateRadius(radius)

        // Clipping is switched on once, so the children are cut to the outline's rounded corners.
        if (!mContainer.clipToOutline) {
            mContainer.clipToOutline = true
        }

        // A new provider is installed only when the radius changes, for example from 0f to 24f,
        // and not on repeated calls with the same value.
        if (radius != currentViewRadius) {
            mContainer.outlineProvider = RoundRectOutlineProvider(radius)
            currentViewRadius = radius
        }
    }

    private class RoundRectOutlineProvider(private val radius:Float): ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline follows the view's current size, while the radius stays fixed when the
            // provider is created.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    companion object {
        const val TAG = "UniversalContainer"
    }
}
