/*
 * Renders a vision-window layout with a video cover, its partner label, an optional tag image and
 * a title, plus a blurred copy of the cover as background and three function entries.
 * onFinishInflate binds the child views and registers the three containers with the base class's
 * container list. It also wires the click handlers and applies the launcher's current widget
 * radius. refreshView first runs the base class refresh, then fills the views from a
 * VisionWindowBean. It reads the lateinit views, so inflation must finish first. updateRadius can
 * run again later to reshape corners, mirrored for right-to-left layouts.
 */
package com.vivo.mirafen.operation.opype.visionwindow.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowBannerConfig
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowContentBean
import com.vivo.mirafen.operation.widget.VisionWindowBgTransform
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.widgetcard.R

class VisionWindowTemplateThree @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseVisionWindowTemplate(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var mVideoImage: CustomRoundImageView
    private lateinit var mLabelIcon: ImageView
    private lateinit var mVideoTitleShadow: View
    private lateinit var mFocusImage: ImageView
    private lateinit var mVideoTitle: TextView
    private lateinit var mRightBgImage: CustomRoundImageView
    private lateinit var mFirstFunctionContainer: RelativeLayout
    private lateinit var mSecondFunctionContainer: RelativeLayout
    private lateinit var mThirdFunctionContainer: RelativeLayout

    init {
        // showType is set to 3 at construction, before any inflation or refresh.
        showType = 3
    }

    // Loads the video cover blurred into the right-hand background image
    private fun refreshBlurImage(url: String) {
        Glide.with(context).load(url).apply(mBlurOptions)
            .transform(VisionWindowBgTransform(30,0.23636363f, 0.11060606f)).into(mRightBgImage)
    }

    /**
     * Fills one function slot: the icon comes from iconUrl and the label from value, then the base
     * class updates the red dot. Each container must contain function_icon and function_text
     * children.
     */
    private fun refreshFunction(it: RelativeLayout, bannerConfig: WindowBannerConfig) {
        val icon = it.findViewById<ImageView>(R.id.function_icon)

        loadImage(bannerConfig.iconUrl, mNoCornerOptions, icon)
        val title: TextView = it.findViewById(R.id.function_text)
        title.text = bannerConfig.value
        refreshRedDot(it, bannerConfig)
    }

    private fun refreshVideo(content: WindowContentBean) {
        loadImage(content.cover, mNoCornerOptions, mVideoImage)

        // The partner icon loads only when both the bean and its partnerIconUrl are non-null;
        // otherwise mLabelIcon keeps whatever image it already had.
        mVisionWindowBean?.let {
            it.partnerIconUrl?.let { iconUrl ->
                loadImage(iconUrl, mNoCornerOptions, mLabelIcon)
            }
        }

        content.let {
            // A blank tagUrl, whether empty or whitespace only, hides the tag image with GONE so
            // it takes no space. Any other value shows the image and loads that URL.
            if (it.tagUrl.isBlank()) {
                mFocusImage.visibility = View.GONE
            } else {
                mFocusImage.visibility = View.VISIBLE
                loadImage(it.tagUrl, mNoCornerOptions, mFocusImage)
            }
        }
        mVideoTitle.text = content.title
    }

    private fun setClickListener() {
        // The cover reports content 0, and the containers report functions 0, 1 and 2, in the same
        // order they are added to mFunctionContainerArray.
        mVideoImage.setOnClickListener {
            clickContent(0)
        }

        mFirstFunctionContainer.setOnClickListener {
            clickFunction(0)
        }

        mSecondFunctionContainer.setOnClickListener {
            clickFunction(1)
        }

        mThirdFunctionContainer.setOnClickListener {
            clickFunction(2)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mVideoImage = findViewById(R.id.video_img)
        mLabelIcon = findViewById(R.id.label_icon)
        mVideoTitleShadow = findViewById(R.id.video_title_shadow)
        mFocusImage = findViewById(R.id.your_focus)
        mVideoTitle = findViewById(R.id.video_title)

        mRightBgImage = findViewById(R.id.right_bg_img)
        mRightBgImage.scaleType = ImageView.ScaleType.CENTER_CROP

        mFirstFunctionContainer = findViewById(R.id.first_function_container)
        mSecondFunctionContainer = findViewById(R.id.second_function_container)
        mThirdFunctionContainer = findViewById(R.id.third_function_container)


        // Slot order matters: the list index matches both the clickFunction index and the banner
        // config index used in refreshView.
        mFunctionContainerArray.add(mFirstFunctionContainer)
        mFunctionContainerArray.add(mSecondFunctionContainer)
        mFunctionContainerArray.add(mThirdFunctionContainer)

        setClickListener()

        // Runs only after every view is bound, because updateRadius dereferences the lateinit
        // fields.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
    }

    override fun refreshView(windowData: VisionWindowBean) {
        super.refreshView(windowData)

        // Needs at least one content bean and three banner configs; shorter lists throw
        // IndexOutOfBoundsException. The first content drives both the video area and the blurred
        // background.
        refreshVideo(windowData.windowContentBeanList[0])
        refreshFunction(
            it = mFirstFunctionContainer,
            bannerConfig = windowData.windowBannerConfigList[0]
        )
        refreshFunction(
            it = mSecondFunctionContainer,
            bannerConfig = windowData.windowBannerConfigList[1]
        )
        refreshFunction(
            it = mThirdFunctionContainer,
            bannerConfig = windowData.windowBannerConfigList[2]
        )
        refreshBlurImage(windowData.windowContentBeanList[0].cover)
    }

    override fun updateRadius(borderRadius: Float) {
        // setCornerRadius takes integers, so a radius of 24.7 becomes 24 here, while the drawable
        // arrays below keep the float value.
        val radius = borderRadius.toInt()


        // The nonzero corner arguments are mirrored for RTL, so the cover rounds on the opposite
        // side from LTR.
        if (BaseUtils.isRtlLayout(context)) {
            mVideoImage.setCornerRadius(0, radius,radius,0)
        } else {
            mVideoImage.setCornerRadius(radius,0,0,radius)
        }

        mRightBgImage.setCornerRadius(radius, radius, radius, radius)

        // The shadow resource must inflate as a GradientDrawable, or this cast throws
        // ClassCastException.
        val shadowDrawable = (ContextCompat.getDrawable(context, R.drawable.operation_vision_window_item_shadow_bottom) as GradientDrawable)
        // cornerRadii holds x,y pairs for top-left, top-right, bottom-right and bottom-left. With
        // radius 16, LTR gives [0,0,0,0,0,0,16,16] and rounds only the bottom-left corner, while
        // RTL rounds only the bottom-right.
        when (BaseUtils.isRtlLayout(context)) {
            true -> {
                shadowDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, borderRadius, borderRadius, 0f, 0f)
            }
            false -> {
                shadowDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, borderRadius, borderRadius)
            }
        }
        mVideoTitleShadow.setBackground(shadowDrawable)


        // Only a GradientDrawable foreground gets all four corners rounded; a null foreground or
        // any other drawable type is left unchanged.
        mRightBgImage.foreground?.let {
            val radii = floatArrayOf(borderRadius, borderRadius, borderRadius, borderRadius,
                borderRadius, borderRadius, borderRadius, borderRadius)
            (it as? GradientDrawable)?.let {
                it.cornerRadii = radii
                mRightBgImage.foreground = it
            }
        }
    }
}
