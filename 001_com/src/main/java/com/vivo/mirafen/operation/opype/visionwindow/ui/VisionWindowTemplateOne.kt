/*
 * Binds a vision-window bean into a layout with one video tile and four function tiles, building
 * on BaseVisionWindowTemplate. onFinishInflate looks up the child views, registers the four
 * function containers in the base mFunctionContainerArray, routes taps to the base clickContent
 * and clickFunction with fixed indices, and applies the launcher widget radius. refreshView must
 * come after inflation: after the base refreshView runs, it reads mVisionWindowBean and fills the
 * video tile from the first content entry and each function tile from the banner config at the
 * same index. updateRadius rounds only some corners of the tiles and of the title shadow, and
 * mirrors them for right-to-left layouts.
 */
package com.vivo.mirafen.operation.opype.visionwindow.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowBannerConfig
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowContentBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.widgetcard.R

import kotlin.jvm.JvmOverloads

class VisionWindowTemplateOne @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    BaseVisionWindowTemplate(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var mVideoImage: CustomRoundImageView
    private lateinit var mLabelIcon: ImageView
    private lateinit var mVideoTitleShadow: View
    private lateinit var mVideoTitle: TextView
    private lateinit var mFirstFunctionContainer: FrameLayout
    private lateinit var mSecondFunctionContainer: FrameLayout
    private lateinit var mThirdFunctionContainer: FrameLayout
    private lateinit var mFourthFunctionContainer: FrameLayout
    private lateinit var mFirstFunctionImage: CustomRoundImageView
    private lateinit var mSecondFunctionImage: CustomRoundImageView
    private lateinit var mThirdFunctionImage: CustomRoundImageView
    private lateinit var mFourthFunctionImage: CustomRoundImageView
    private lateinit var mFocusImage: ImageView

    /**
     * Runs during construction, so showType is already 1 before onFinishInflate or any refreshView
     * call.
     */
    init { showType = 1 }

    /**
     * The container must hold children with the ids function_icon and function_text. The
     * background goes into the separate functionImage view, not into the container. Red-dot state
     * is left to the base refreshRedDot, which gets the same container and bean.
     */
    private fun refreshFunction(container: FrameLayout, functionImage: CustomRoundImageView, bean: WindowBannerConfig) {
        loadImage(bean.baseUrl, mNoCornerOptions, functionImage)
        val functionImg = container.findViewById<ImageView>(R.id.function_icon)
        loadImage(bean.iconUrl, mNoCornerOptions, functionImg)
        container.findViewById<TextView>(R.id.function_text).text = bean.value
        refreshRedDot(container, bean)
    }

    private fun refreshVideo(bean: WindowContentBean) {
        loadImage(bean.cover, mNoCornerOptions, mVideoImage)
        // The partner icon loads only when both the bean and its partnerIconUrl are non-null;
        // otherwise mLabelIcon keeps whatever image it already had.
        mVisionWindowBean?.partnerIconUrl?.let { loadImage(it, mNoCornerOptions, mLabelIcon) }
        // isBlank treats an empty or whitespace-only tagUrl as missing, so the focus tag is hidden
        // rather than loaded from a blank URL.
        if (bean.tagUrl.isBlank()) {
            mFocusImage.visibility = GONE
        } else {
            mFocusImage.visibility = VISIBLE
            loadImage(bean.tagUrl, mNoCornerOptions, mFocusImage)
        }
        mVideoTitle.text = bean.title
    }

    private fun setClickListener() {
        // These indices line up with refreshView: content 0 is the video tile, and functions 0 to
        // 3 match windowBannerConfigList entries 0 to 3.
        mVideoImage.setOnClickListener { clickContent(0) }
        mFirstFunctionContainer.setOnClickListener { clickFunction(0) }
        mSecondFunctionContainer.setOnClickListener { clickFunction(1) }
        mThirdFunctionContainer.setOnClickListener { clickFunction(2) }
        mFourthFunctionContainer.setOnClickListener { clickFunction(3) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mVideoImage = findViewById(R.id.video_img)
        mLabelIcon = findViewById(R.id.label_icon)
        mVideoTitleShadow = findViewById(R.id.video_title_shadow)
        mFocusImage = findViewById(R.id.your_focus)
        mVideoTitle = findViewById(R.id.video_title)
        mFirstFunctionContainer = findViewById(R.id.first_function_container)
        mSecondFunctionContainer = findViewById(R.id.second_function_container)
        mThirdFunctionContainer = findViewById(R.id.third_function_container)
        mFourthFunctionContainer = findViewById(R.id.fourth_function_container)
        // Insertion order sets each container's position in the base list, first through fourth,
        // matching the click indices and banner config order.
        mFunctionContainerArray.add(mFirstFunctionContainer)
        mFunctionContainerArray.add(mSecondFunctionContainer)
        mFunctionContainerArray.add(mThirdFunctionContainer)
        mFunctionContainerArray.add(mFourthFunctionContainer)
        mFirstFunctionImage = findViewById(R.id.first_function_image)
        mSecondFunctionImage = findViewById(R.id.second_function_image)
        mThirdFunctionImage = findViewById(R.id.third_function_image)
        mFourthFunctionImage = findViewById(R.id.fourth_function_image)
        setClickListener()
        // Corners are set at inflation time, so the tiles are already shaped before any data is
        // bound.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
    }

    override fun refreshView(bean: VisionWindowBean) {
        super.refreshView(bean)
        // This needs a non-null mVisionWindowBean with at least one content bean and four banner
        // configs. A null bean throws NullPointerException, and a shorter list throws
        // IndexOutOfBoundsException.
        refreshVideo(mVisionWindowBean!!.windowContentBeanList[0])
        refreshFunction(mFirstFunctionContainer, mFirstFunctionImage, mVisionWindowBean!!.windowBannerConfigList[0])
        refreshFunction(mSecondFunctionContainer, mSecondFunctionImage, mVisionWindowBean!!.windowBannerConfigList[1])
        refreshFunction(mThirdFunctionContainer, mThirdFunctionImage, mVisionWindowBean!!.windowBannerConfigList[2])
        refreshFunction(mFourthFunctionContainer, mFourthFunctionImage, mVisionWindowBean!!.windowBannerConfigList[3])
    }

    override fun updateRadius(radius: Float) {
        // toInt truncates toward zero, so a radius of 12.7f gives 12 px on the image views. The
        // shadow still uses the full float value.
        val radiusInt = radius.toInt()
        val isRtl = BaseUtils.isRtlLayout(context)
        if (isRtl) {
            mVideoImage.setCornerRadius(0, radiusInt, radiusInt, 0)
        } else {
            mVideoImage.setCornerRadius(radiusInt, 0, 0, radiusInt)
        }
        mSecondFunctionImage.setCornerRadius(0, radiusInt, 0, 0)
        mFourthFunctionImage.setCornerRadius(0, 0, radiusInt, 0)
        // The cast needs the resource to be a shape drawable; any other drawable type throws
        // ClassCastException.
        val videoTitleShape = ContextCompat.getDrawable(
            context,
            R.drawable.operation_vision_window_item_shadow_bottom
        ) as GradientDrawable
        if (BaseUtils.isRtlLayout(context)) {
            // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. This sets only the bottom-right pair, e.g. radius 16f gives a 16 px
            // bottom-right curve. The LTR branch below rounds only bottom-left instead.
            videoTitleShape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, 0f, 0f)
        } else {
            videoTitleShape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, radius, radius)
        }
        mVideoTitleShadow.background = videoTitleShape
    }
}
