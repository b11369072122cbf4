/*
 * Card view that fills a fixed layout from a VisionWindowBean: a blurred background image, a
 * function row with a module icon, a hotspot icon and hint text, and three video tiles.
 * onFinishInflate binds the lateinit child views, wires the click listeners and applies the
 * launcher widget radius, so refreshView can only run after inflation. refreshView reads content
 * items 0 to 2 and banner item 0, so the content list needs at least three entries and the banner
 * list at least one. Clicks are forwarded to the inherited clickFunction and clickContent with an
 * index.
 */
package com.vivo.mirafen.operation.opype.visionwindow.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowBannerConfig
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowContentBean
import com.vivo.mirafen.operation.widget.VisionWindowBgTransform
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.widgetcard.R

class VisionWindowTemplateTwo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseVisionWindowTemplate(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var mCardImage: CustomRoundImageView // 卡片背景图
    private lateinit var mModuleIcon: ImageView // 功能标题前图标
    private lateinit var mSearchText: TextView // 功能标题文本
    private lateinit var mSearchLabel: ImageView // 功能热点标识图标
    private lateinit var mSearchHintText: TextView // 功能热点文本
    private lateinit var mFirstVideoLayout: RelativeLayout
    private lateinit var mSecondVideoLayout: RelativeLayout
    private lateinit var mThirdVideoLayout: RelativeLayout

    init {
        // Sets the inherited showType field to 2 for this template.
        showType = 2
    }

    private fun refreshCardBg(url: String) {
        // The background uses the cover of the first content item, blurred through mBlurOptions
        // and reshaped by VisionWindowBgTransform before it lands in the rounded card image.
        Glide.with(context)
            .load(url)
            .apply(mBlurOptions)
            .transform(VisionWindowBgTransform(50,0.5909090909f,0.276515151515f))
            .into(mCardImage)
    }

    private fun refreshFunction(bean: WindowBannerConfig) {
        // 标题图标
        loadImage(bean.moduleIconUrl, mNoCornerOptions, mModuleIcon)
        //热点图标
        loadImage(bean.iconUrl, mNoCornerOptions, mSearchLabel)
        //热点文本
        mSearchHintText.text = bean.value
    }

    private fun refreshVideo(layout: ViewGroup, bean: WindowContentBean) {
        // 封面图
        val iv = layout.findViewById<ImageView>(R.id.video_img)
        loadImage(bean.cover, mOptions, iv)
        // 热点tag
        val hd = layout.findViewById<ImageView>(R.id.your_focus)
        // Visibility is set in both branches because refreshView can run again, and an earlier
        // blank tag would otherwise leave the tag hidden.
        if (bean.tagUrl.isBlank()) {
            hd.visibility = GONE
        } else {
            hd.visibility = VISIBLE
            loadImage(bean.tagUrl, mNoCornerOptions, hd)
        }
        // 标题
        val time = layout.findViewById<TextView>(R.id.video_title)
        // The view named time holds the video title.
        time.text = bean.title
    }

    private fun setClickListener() {
        // 功能标题点击
        mSearchText.setOnClickListener {
            // A title click reports index 0 with the flag false and only the title text.
            clickFunction(0, false, mSearchText.text.toString())
        }
        // 功能热点点击
        mSearchHintText.setOnClickListener {
            // A hint click sets the flag true and joins both texts with an underscore, so title
            // "Search" and hint "News" give "Search_News". Both texts are read at click time, so
            // they reflect the latest refresh.
            clickFunction(0, true, "${mSearchText.text}_${mSearchHintText.text}")
        }
        // video
        mFirstVideoLayout.setOnClickListener {
            // Tile positions 0, 1 and 2 match the content list indices that refreshView uses for
            // these layouts.
            clickContent(0)
        }
        mSecondVideoLayout.setOnClickListener {
            clickContent(1)
        }
        mThirdVideoLayout.setOnClickListener {
            clickContent(2)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The cast throws if the id is missing or its view has another type.
        mCardImage = findViewById(R.id.card_image) as CustomRoundImageView
        mModuleIcon = findViewById(R.id.module_icon) as ImageView
        mSearchText = findViewById(R.id.search_text) as TextView
        mSearchLabel = findViewById(R.id.search_label) as ImageView
        mSearchHintText = findViewById(R.id.search_hint_text) as TextView
        mFirstVideoLayout = findViewById(R.id.first_video_layout) as RelativeLayout
        mSecondVideoLayout = findViewById(R.id.second_video_layout) as RelativeLayout
        mThirdVideoLayout = findViewById(R.id.third_video_layout) as RelativeLayout
        setClickListener()
        // The initial corner radius comes from LauncherRadiusManager.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
    }

    override fun refreshView(bean: VisionWindowBean) {
        super.refreshView(bean)
        // 卡片背景图
        refreshCardBg(bean.windowContentBeanList[0].cover)
        // 功能introduce和热点
        refreshFunction(bean.windowBannerConfigList[0])
        // 第一个video
        refreshVideo(mFirstVideoLayout, bean.windowContentBeanList[0])
        // 第二个video
        refreshVideo(mSecondVideoLayout, bean.windowContentBeanList[1])
        // 第三个video
        refreshVideo(mThirdVideoLayout, bean.windowContentBeanList[2])
    }

    override fun updateRadius(radius: Float) {
        // The image takes truncated integer radii, so 12.7 becomes 12, while the foreground keeps
        // the float value.
        mCardImage.setCornerRadius(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
        // Corner radii are only applied to a GradientDrawable foreground. A null foreground or any
        // other drawable type is left unchanged.
        mCardImage.getForeground()?.apply {
            // GradientDrawable takes eight values, an x/y pair for each of the four corners.
            val corner = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            (this as? GradientDrawable)?.apply {
                cornerRadii = corner
                mCardImage.setForeground(this)
            }
        }
    }
}
