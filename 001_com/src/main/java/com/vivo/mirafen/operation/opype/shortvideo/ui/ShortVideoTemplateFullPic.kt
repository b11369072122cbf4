/*
 * Shows a ranked list of three short videos over one full-card background picture. After
 * inflation, onFinishInflate binds the background image and the three row layouts, styles each
 * row's number label, applies the launcher widget radius and wires row taps to jumpToVideoSdk with
 * indexes 0 to 2. refreshView stores the bean, fills the title and hot count of the first three
 * items, and loads the bean's big picture into the background. The lateinit views are set only in
 * onFinishInflate, so refreshView and updateRadius must not run before it.
 */
package com.vivo.mirafen.operation.opype.shortvideo.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.log.AppLog
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoItemBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

/**
 * 全大卡模式
 */
class ShortVideoTemplateFullPic @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseShortVideoTemplate(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Row containers bound in onFinishInflate; each holds video_title, video_review_count and
     * video_number children that are looked up by id.
     */
    private lateinit var mFirstVideoLayout: View
    private lateinit var mSecondVideoLayout: View
    private lateinit var mThirdVideoLayout: View

    private lateinit var mVideoImageBg: CustomRoundImageView

    init {
        showType = 2
    }
    /**
     * Looks the row's children up by id on every call. The title goes through the base
     * setVideoTitle with the rank title and tag name, and the count shows the item's preformatted
     * hot value as is.
     */
    private fun refreshViewItem(view: View, shortVideoItemBean: ShortVideoItemBean, position: Int) {
        AppLog.debugLegacy(TAG, "refreshViewItem, shortVideoItemBean:$shortVideoItemBean  count:" +
                "${shortVideoItemBean.formatHotVal}  position:$position")

        val videoTitleView = view.findViewById<TextView>(R.id.video_title)
        val videoReviewCountView = view.findViewById<TextView>(R.id.video_review_count)
        setVideoTitle(videoTitleView, shortVideoItemBean.rankTitle, shortVideoItemBean.tagName)
        videoReviewCountView.text = shortVideoItemBean.formatHotVal
    }

    private fun setClickListener() {
        mFirstVideoLayout.setOnClickListener {
            // These indexes match the list positions read in refreshView, so a tap on the first
            // row opens item 0.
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
        mVideoImageBg = findViewById(R.id.video_bg_img)
        mFirstVideoLayout = findViewById(R.id.first_video_layout)
        mFirstVideoLayout.findViewById<TextView>(R.id.video_number).apply {
            text = resources.getString(R.string.description_1)
            setTextColor(resources.getColor(R.color.video_item_number_one_color, null))
            typeface = FontUtils.getDefaultTypefaceWithWdth(85)
        }

        mSecondVideoLayout = findViewById(R.id.second_video_layout)
        mSecondVideoLayout.findViewById<TextView>(R.id.video_number).apply {
            text = resources.getString(R.string.description_2)
            setTextColor(resources.getColor(R.color.video_item_number_two_color, null))
            typeface = FontUtils.getDefaultTypefaceWithWdth(85)
        }

        mThirdVideoLayout = findViewById(R.id.third_video_layout)
        mThirdVideoLayout.findViewById<TextView>(R.id.video_number).apply {
            text = resources.getString(R.string.description_3)
            setTextColor(resources.getColor(R.color.video_item_number_three_color, null))
            typeface = FontUtils.getDefaultTypefaceWithWdth(85)
        }

        // Runs only after mVideoImageBg is bound, because updateRadius writes to it; click
        // listeners come last, once all three rows exist.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
        setClickListener()
    }

    override fun refreshView(shortVideoBean: ShortVideoBean) {
        mShortVideoBean = shortVideoBean
        val list = shortVideoBean.shortVideoItemList

        // Reads positions 0 to 2 directly, so the list needs at least three items or this throws
        // IndexOutOfBoundsException; any extra items are ignored.
        refreshViewItem(mFirstVideoLayout, list[0], 0)
        refreshViewItem(mSecondVideoLayout, list[1], 1)
        refreshViewItem(mThirdVideoLayout, list[2], 2)

        val bigPic = shortVideoBean.finalShowBigPic
        loadImage(bigPic, mNoCornerOptions, mVideoImageBg)
    }

    override fun updateNight(isNightModeOn: Boolean) {
    }

    override fun updateRadius(radius: Float) {
        // The image corners take the truncated value (for example 12.8 becomes 12), while the
        // foreground keeps the float, so the two can differ by less than one pixel.
        val intRadius = radius.toInt()
        mVideoImageBg.setCornerRadius(intRadius, intRadius, intRadius, intRadius)
        // Eight values are an x and a y radius for each of the four corners, all equal here.
        val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        // The cast requires this resource to be a gradient (shape) drawable; any other type fails
        // with ClassCastException.
        val drawable = ContextCompat.getDrawable(context,
            R.drawable.operation_video_foreground_for_full_pic)
                as GradientDrawable
        drawable.cornerRadii = radii
        mVideoImageBg.foreground = drawable
    }

    companion object {
        const val TAG = "ShortVideoTemplateFullPic"
    }
}
