/*
 * Shows three short videos: the first as a thumbnail with an overlaid title, the second and third
 * as numbered title rows. onFinishInflate binds the views, adds a shadow to the first title, sets
 * the typeface of the number labels, applies the widget radius and the current night mode, then
 * wires taps to jumpToVideoSdk with indexes 0 to 2. refreshView stores the bean, loads a picture
 * for the first item only and sets all three titles. The lateinit fields are set only in
 * onFinishInflate, so the other methods must not run before it.
 */
package com.vivo.mirafen.operation.opype.shortvideo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

/**
 * 左图右文模式
 */
class ShortVideoTemplateLeftPic @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseShortVideoTemplate(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Card background image; updateNight swaps its drawable and updateRadius rounds its corners.
     */
    private lateinit var mTemplateCardBg: CustomRoundImageView
    private lateinit var mLeftVideoLayout: View
    private lateinit var mSecondVideoLayout: View
    private lateinit var mThirdVideoLayout: View

    private lateinit var mFirstVideoImg: ImageView
    private lateinit var mFirstVideoTitle: TextView
    private lateinit var mSecondVideoTitle: TextView
    private lateinit var mThirdVideoTitle: TextView

    init {
        showType = 1
    }

    private fun setClickListener() {
        mLeftVideoLayout.setOnClickListener {
            jumpToVideoSdk(0)
        }
        mSecondVideoLayout.setOnClickListener {
            jumpToVideoSdk(1)
        }
        mThirdVideoLayout.setOnClickListener {
            jumpToVideoSdk(2)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTemplateCardBg = findViewById(R.id.video_bg_img)

        mLeftVideoLayout = findViewById(R.id.left_video_layout)
        mFirstVideoImg = findViewById(R.id.first_video_img)
        mFirstVideoTitle = findViewById(R.id.first_video_title)
        // Shadow with a blur radius of 2, no horizontal offset and a downward offset of 1.
        mFirstVideoTitle.setShadowLayer(2f, 0f, 1f,
            resources.getColor(R.color.video_item_left_title_shadow_color, null))

        mSecondVideoLayout = findViewById(R.id.second_video_layout)
        mSecondVideoTitle = findViewById(R.id.second_video_title)
        findViewById<TextView>(R.id.number_two).run {
            typeface = FontUtils.getDefaultTypefaceWithWdth(85)
        }

        mThirdVideoLayout = findViewById(R.id.third_video_layout)
        mThirdVideoTitle = findViewById(R.id.third_video_title)
        findViewById<TextView>(R.id.number_three).run {
            typeface = FontUtils.getDefaultTypefaceWithWdth(85)
        }
        // Both calls write to views bound above (the background and the second and third titles),
        // so they must stay after the findViewById lines.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
        updateNight(NightModeManager.getInstance().isNightMode())

        setClickListener()
    }

    override fun refreshView(shortVideoBean: ShortVideoBean) {
        mShortVideoBean = shortVideoBean

        // 1.1 加载第一个视频的图片
        val shortVideoItemList = shortVideoBean.shortVideoItemList
        // Indexes 0 to 2 are read directly, so a list shorter than three throws
        // IndexOutOfBoundsException; only the first item's small picture is loaded.
        val videoImg = shortVideoItemList[0].pictureSmall
        loadImage(videoImg, mOptions, mFirstVideoImg)

        // 1.2 刷新标题
        setVideoTitle(mFirstVideoTitle,
            shortVideoItemList[0].rankTitle,
            shortVideoItemList[0].tagName)
        setVideoTitle(mSecondVideoTitle,
            shortVideoItemList[1].rankTitle,
            shortVideoItemList[1].tagName)
        setVideoTitle(mThirdVideoTitle,
            shortVideoItemList[2].rankTitle,
            shortVideoItemList[2].tagName)
    }

    override fun updateNight(isNightModeOn: Boolean) {
        // Only the background and the second and third title colors change with the mode; the
        // first title keeps the color and shadow it got at inflation.
        if (NightModeManager.getInstance().isNightMode) {
            mTemplateCardBg.setImageResource(R.drawable.operation_video_bg_night)
            mSecondVideoTitle.setTextColor(context.getColor(R.color.white_color))
            mThirdVideoTitle.setTextColor(context.getColor(R.color.white_color))
        } else {
            mTemplateCardBg.setImageResource(R.drawable.operation_video_bg)
            mSecondVideoTitle.setTextColor(context.getColor(R.color.video_item_title_color))
            mThirdVideoTitle.setTextColor(context.getColor(R.color.video_item_title_color))
        }
    }

    override fun updateRadius(radius: Float) {
        // Corners take the integer part of the radius, for example 16.9 becomes 16.
        val intRadius = radius.toInt()
        mTemplateCardBg.setCornerRadius(intRadius, intRadius, intRadius, intRadius)
    }

    companion object {
        const val TAG = "ShortVideoTemplateLeftPic"
    }
}
