/*
 * Fills a card of type 4 whose background is a blurred copy of the first video's cover. Above
 * three uniform video tiles it shows a function row with a module icon, subtitle, partner icon and
 * red dot. The function row reads only the first banner config, and the tiles read the first three
 * content items. onFinishInflate binds the views and must run before refreshView. Clicking the
 * subtitle reports function index 0, and clicking a tile reports its content index.
 */
package com.vivo.mirafen.operation.opype.visionwindow.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowContentBean
import com.vivo.mirafen.operation.widget.VisionWindowBgTransform
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.widgetcard.R

class VisionWindowTemplateFour @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseVisionWindowTemplate(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var mCardImage: CustomRoundImageView
    private lateinit var mLabelIcon: ImageView
    private lateinit var mModuleIcon: ImageView
    private lateinit var mSubTitle: TextView
    /**
     * This is the clickable area for the function row. Its click is forwarded as clickFunction(0).
     */
    private lateinit var mSubTitleLayout: RelativeLayout
    private lateinit var mFirstVideoLayout: RelativeLayout
    private lateinit var mSecondVideoLayout: RelativeLayout
    private lateinit var mThirdVideoLayout: RelativeLayout
    init {
        showType = 4
    }

    private fun refreshCardBg(url: String) {
        // The cover goes through mBlurOptions and then VisionWindowBgTransform before it is drawn
        // into mCardImage. The background therefore changes whenever the first video changes.
        Glide.with(context).load(url).apply(mBlurOptions).transform(VisionWindowBgTransform(45, 0.59090906f, 0.27651516f))
            .into(mCardImage)
    }

    /**
     * Reads only windowBannerConfigList[0], so an empty list throws an IndexOutOfBoundsException
     * here.
     */
    private fun refreshFunction(bean: VisionWindowBean) {
        loadImage(bean.windowBannerConfigList[0].moduleIconUrl, mNoCornerOptions, mModuleIcon)
        loadImage(bean.partnerIconUrl, mNoCornerOptions, mLabelIcon)
        mSubTitle.text = bean.windowBannerConfigList[0].value
        // The red dot state comes from the same first banner config that supplies the icon and
        // subtitle.
        refreshRedDot(this, bean.windowBannerConfigList[0])
    }

    /**
     * Unlike the type 5 card, the cover loads with mOptions instead of mNoCornerOptions, and no
     * tile gets its own corner adjustment.
     */
    private fun refreshVideo(container: ViewGroup, bean: WindowContentBean) {
        container.findViewById<ImageView>(R.id.video_img).apply {
            loadImage(bean.cover, mOptions, this)
        }

        // A blank tagUrl hides the tag image with GONE, so it takes no space in the tile.
        container.findViewById<ImageView>(R.id.your_focus).apply {
            if (bean.tagUrl.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                loadImage(bean.tagUrl, mNoCornerOptions, this)
            }
        }

        //用户昵称
        container.findViewById<TextView>(R.id.video_nickname).apply {
            if (bean.nickname.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = String.format("@%s", bean.nickname)
            }
        }

        //视频标题
        container.findViewById<TextView>(R.id.video_title).apply {
            text = bean.title
        }
    }

    /**
     * The lateinit fields are bound here, then the current widget radius is applied so the corners
     * are right from the first draw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mCardImage = findViewById(R.id.card_image)
        mLabelIcon = findViewById(R.id.label_icon)
        mModuleIcon = findViewById(R.id.module_icon)
        mSubTitle = findViewById(R.id.sub_title_text)
        mSubTitleLayout = findViewById(R.id.sub_title_layout)
        mFirstVideoLayout = findViewById(R.id.first_video_layout)
        mSecondVideoLayout = findViewById(R.id.second_video_layout)
        mThirdVideoLayout = findViewById(R.id.third_video_layout)
        setClickListener()
        updateRadius(LauncherRadiusManager.getWidgetRadius())
    }

    private fun setClickListener() {
        mSubTitleLayout.setOnClickListener {
            // Index 0 matches the banner config that refreshFunction displays.
            clickFunction(0)
        }
        mFirstVideoLayout.setOnClickListener {
            clickContent(0)
        }
        mSecondVideoLayout.setOnClickListener {
            clickContent(1)
        }
        mThirdVideoLayout.setOnClickListener {
            clickContent(2)
        }
    }

    override fun refreshView(bean: VisionWindowBean) {
        super.refreshView(bean)
        // The first item's cover is used twice: once for the blurred card background and once for
        // the first tile.
        refreshCardBg(bean.windowContentBeanList[0].cover)
        refreshFunction(bean)
        // At least three content items are required, or an IndexOutOfBoundsException is thrown.
        refreshVideo(mFirstVideoLayout, bean.windowContentBeanList[0])
        refreshVideo(mSecondVideoLayout, bean.windowContentBeanList[1])
        refreshVideo(mThirdVideoLayout, bean.windowContentBeanList[2])
    }

    override fun updateRadius(radius: Float) {
        // toInt truncates, so 24.7f becomes 24 for the image. The GradientDrawable foreground gets
        // the exact float in all eight corner values.
        mCardImage.setCornerRadius(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
        mCardImage.foreground?.let {
            val radii = floatArrayOf(
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius,
                radius
            )
            (it as? GradientDrawable)?.apply {
                cornerRadii = radii
                mCardImage.foreground = this
            }
        }
    }
}
