/*
 * Shows a short-video card by picking one of four template layouts from the data's show type and
 * handing the whole bean to it. refreshCard checks the item list, falls back to the no-picture
 * type when the needed image is blank, and stores both the received and the final type. It then
 * calls inflateTemplateView, which swaps the single template child and re-themes the title bar.
 * The same fields feed the exposure, duration and click report maps. init must run before any
 * click method, because each click uses the lateinit presenter after reporting.
 */
package com.vivo.mirafen.operation.opype.shortvideo.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoItemBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoRecommendBean
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.shortvideo.ShortVideoPresenter
import java.util.HashMap

/**
 * 短视频模块容器view
 */
class ShortVideoContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        const val TAG = "ShortVideoContainer"
    }

    /**
     * Show type as received from the data, kept even when a missing image forces a fallback; it is
     * reported as video_origin_type.
     */
    private var mOriginShowType = 0
    /**
     * Show type actually displayed after fallback; stays 0 until the first refresh that passes
     * validation.
     */
    private var mShowType = 0
    /**
     * Current template child; its showType is compared in inflateTemplateView to decide whether to
     * rebuild.
     */
    private var mShortVideoTemplate: BaseShortVideoTemplate? = null
    private var mShortVideoBean: ShortVideoBean? = null

    /**
     * Assigned in init(); calling any click method before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ShortVideoPresenter

    // 根据配置 动态添加视频view
    private fun inflateTemplateView(showType: Int) {
        AppLog.d(TAG, "inflateTemplateView, showType:$showType")
        // 如果已添加
        if (mShortVideoTemplate?.showType == showType) {
            AppLog.d(TAG, "short video template has inflate, return.")
            return
        }
        // 从容器中移除
        mShortVideoTemplate?.let {
            // The old template is removed before the new one is added, so the container holds at
            // most one template.
            removeView(it)
        }
        // Any type other than 0 to 3 falls back to the no-picture layout.
        mShortVideoTemplate = when (showType) {
            0 -> LayoutInflater.from(context)
                .inflate(R.layout.operation_item_short_video_template_no_pic, this, false) as ShortVideoTemplateNoPic
            1 -> LayoutInflater.from(context)
                .inflate(R.layout.operation_item_short_video_template_left_pic, this, false) as ShortVideoTemplateLeftPic
            2 -> LayoutInflater.from(context)
                .inflate(R.layout.operation_item_short_video_template_full_pic, this, false) as ShortVideoTemplateFullPic
            3 -> LayoutInflater.from(context)
                .inflate(R.layout.operation_item_short_video_template_right_blur, this, false) as ShortVideoTemplateRightBlur
            else -> LayoutInflater.from(context)
                .inflate(R.layout.operation_item_short_video_template_no_pic, this, false) as ShortVideoTemplateNoPic
        }
        // 动态插入mShortVideoTemplate到父容器中
        addView(mShortVideoTemplate, 0)
        refreshTitleTheme() //动态切换时 刷新标题主题样式(覆盖样式)
    }

    override fun init() {
        // 初始化presenter和view控件
        mPresenter = ShortVideoPresenter()
        mTitleView.text = resources.getString(R.string.operation_short_video_title)
        mIconView.setImageResource(R.drawable.operation_video_icon)
    }

    override fun getReportType(): String {
        // Also used as the "type" entry of every click report.
        return "13"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ReflectUtils2.setNightMode(this, 0)

        AppLog.d(TAG, "short video container onFinishInflate")
    }

    override fun onNightModeChanged(isNightModeOn: Boolean) {
        super.onNightModeChanged(isNightModeOn)
        // The title colours and the template both follow night mode, so both are refreshed.
        refreshTitleTheme()
        mShortVideoTemplate?.updateNight(isNightModeOn)
    }

    /**
     * Types 0 and 1 clear the shadow and pick title colour and more-icon by night mode; type 2
     * always uses white with a shadow; type 3 and other types leave the title bar as it was.
     */
    private fun refreshTitleTheme() {
        mShortVideoTemplate?.let {
            when (it.showType) {
                0, 1 -> {
                    //无图和左图
                    mTitleView.setShadowLayer(
                        0f, 0f, 0f, R.color.transparent_color
                    )
                    if (NightModeManager.getInstance().isNightMode) {
                        mTitleView.setTextColor(it.context.getColor(R.color.white_color))
                        mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
                    } else {
                        mTitleView.setTextColor(it.context.getColor(R.color.video_card_title_color))
                        mMoreView.setImageResource(R.drawable.card_title_more_icon)
                    }
                }
                2 -> {
                    //全屏
                    mTitleView.setTextColor(it.context.getColor(R.color.white_color))
                    mTitleView.setShadowLayer(
                        1.0f, 0.0f, 1.0f, it.resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
                    )
                    mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
                }
            }
        }
    }

    override fun refreshCard(bean: ICardInfo?, extraInfo: Bundle?) {
        extraInfo?.getInt("refreshType")
        // Only a ShortVideoBean is handled; null or other card types are ignored and the current
        // template stays.
        when(bean) {
            is ShortVideoBean -> {
                // Stored before validation, so report maps use the new bean even when the refresh
                // returns early below.
                mShortVideoBean = bean
                bean?.let {
                    // 少于3个 且 非右图模板: 不展示
                    if (it.shortVideoItemList.isEmpty() || (it.shortVideoItemList.size < 3 && it.showType != 3)) {
                        AppLog.d(TAG, "refreshViews, video size < 3, return. showType:${it.showType}")
                        return
                    }

                    // Set only after validation passes, so a rejected bean keeps the previous
                    // origin type.
                    mOriginShowType = it.showType
                    //数据中的显示类型
                    var showType = it.showType
                    val bean = it.shortVideoItemList[0] //首条数据
                    // Reset to visible on each refresh because an earlier right-blur refresh may
                    // have hidden it.
                    mHeadline.visibility = VISIBLE

                    //如果是大图模板但没有大图 默认显示
                    if (showType == 2 && it.finalShowBigPic.isBlank()) {
                        showType = 0
                    }
                    //左图模板但没有图片 默认显示
                    if (showType == 1 && bean.pictureSmall.isBlank()) {
                        showType = 0
                    }

                    //右图模板隐藏标题栏
                    if (showType == 3) {
                        mHeadline.visibility = GONE
                    }

                    mShowType = showType
                    AppLog.d(
                        TAG,
                        "refreshViews origin showType:${it.showType}  final showType:$showType  mShortVideoBean:$mShortVideoBean"
                    )
                    // Inflation happens before refreshView so the data goes to the template
                    // matching the final type.
                    inflateTemplateView(showType)
                    mShortVideoTemplate?.refreshView(it)
                }
            }
        }
    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        // Passed on so the template's corners match the container.
        mShortVideoTemplate?.updateRadius(radius)
    }

    override fun onViewRecycled() {
    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
    }

    /**
     * Each item's title, id and algorithm id is appended followed by "^", so ids a and b give
     * "a^b^". A null bean yields "null" for type_id and bannerStrategyFlag, and empty strings for
     * the lists.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["type_id"] = mShortVideoBean?.operationId.toString()
        // Show type 3 is reported as "4" in exposure; the other types are reported as their own
        // number.
        if (mShowType == 3) {
            map["video_type"] = "4"
        } else {
            map["video_type"] = mShowType.toString()
        }
        map["video_origin_type"] = mOriginShowType.toString()
        val title = StringBuilder()
        val id = StringBuilder()
        val algId = StringBuilder()
        mShortVideoBean?.shortVideoItemList?.let {
            for (itemBean in it) {
                title.append(itemBean.rankTitle)
                title.append("^")
                id.append(itemBean.videoId)
                id.append("^")
                algId.append(itemBean.algId)
                algId.append("^")
            }
        }
        map["video_title"] = title.toString()
        map["video_id"] = id.toString()
        map["alg_id"] = algId.toString()
        map["bannerStrategyFlag"] = mShortVideoBean?.currentStrategy.toString()
        return map
    }

    /**
     * Same fields as the exposure map, except video_type is the raw final show type, so type 3
     * stays "3" here.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["type_id"] = mShortVideoBean?.operationId.toString()
        map["video_type"] = mShowType.toString()
        map["video_origin_type"] = mOriginShowType.toString()
        val title = StringBuilder()
        val id = StringBuilder()
        val algId = StringBuilder()
        mShortVideoBean?.shortVideoItemList?.let {
            for (itemBean in it) {
                title.append(itemBean.rankTitle)
                title.append("^")
                id.append(itemBean.videoId)
                id.append("^")
                algId.append(itemBean.algId)
                algId.append("^")
            }
        }
        map["video_title"] = title.toString()
        map["video_id"] = id.toString()
        map["alg_id"] = algId.toString()
        map["bannerStrategyFlag"] = mShortVideoBean?.currentStrategy.toString()
        return map
    }

    /**
     * 上报短视频点击上报
     * @param button 点击位置，（最新新闻、热门榜单、推荐Feed点击、搜索入口）
     */
    private fun reportClick(bean: ShortVideoItemBean, button: String) {
        val map = HashMap<String, String>()
        map["type"] = getReportType()
        map["type_id"] = mShortVideoBean?.operationId.toString()
        map["video_type"] = "4"
        map["button"] = button
        map["video_origin_type"] = mOriginShowType.toString()
        map["video_title"] = bean.rankTitle
        map["video_id"] = bean.videoId
        map["alg_id"] = bean.algId
        map["bannerStrategyFlag"] = mShortVideoBean?.currentStrategy.toString()
        reportClickContent(map)
    }

    /**
     * 上报短视频点击上报
     */
    private fun reportClick(bean: ShortVideoItemBean) {
        val map = HashMap<String, String>()
        map["type"] = getReportType()
        map["type_id"] = mShortVideoBean?.operationId.toString()
        map["video_type"] = mShowType.toString()
        map["video_origin_type"] = mOriginShowType.toString()
        map["video_title"] = bean.rankTitle
        map["video_id"] = bean.videoId
        map["alg_id"] = bean.algId
        map["bannerStrategyFlag"] = mShortVideoBean?.currentStrategy.toString()
        reportClickContent(map)
    }

    //点击搜索图标
    fun clickVideoSearch(shortVideoItemBean: ShortVideoItemBean) {
        // Each click handler reports first, then navigates through the presenter using the
        // application context.
        reportClick(shortVideoItemBean, resources.getString(R.string.operation_short_video_search))
        mPresenter.jumpSearch(BaseModuleApplication.getApplication())
    }

    //点击热门榜单
    fun clickVideoHotList(shortVideoItemBean: ShortVideoItemBean) {
        reportClick(shortVideoItemBean, resources.getString(R.string.operation_short_video_hot_ranks))
        mPresenter.jumpToBannerVideo(BaseModuleApplication.getApplication(), shortVideoItemBean)
    }

    //点击最新新闻
    fun clickLeftBackgroundImage(shortVideoItemBean: ShortVideoItemBean) {
        reportClick(shortVideoItemBean, resources.getString(R.string.operation_short_video_news))
        mPresenter.jumpToVideoDetail(BaseModuleApplication.getApplication(), shortVideoItemBean)
    }

    //点击推荐feed
    fun clickVideoRecommend(shortVideoItemBean: ShortVideoItemBean, recommendBean: ShortVideoRecommendBean?) {
        // recommendBean may be null and is passed to the presenter unchanged.
        reportClick(shortVideoItemBean, resources.getString(R.string.operation_short_video_recommend))
        mPresenter.jumpToRecommendVideo(BaseModuleApplication.getApplication(), recommendBean)
    }

    //点击具体视频项
    fun clickVideoItem(shortVideoItemBean: ShortVideoItemBean) {
        // The item tap opens the same detail page as the left background image but reports without
        // a button name.
        reportClick(shortVideoItemBean)
        mPresenter.jumpToVideoDetail(BaseModuleApplication.getApplication(), shortVideoItemBean)
    }

    override fun reportItemMonitorExpose() {
        //nothing to do
    }
}
