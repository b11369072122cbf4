/*
 * Shows a widget card with three ranked short-video rows, each giving a title and a review count,
 * over a background image. onFinishInflate looks up the background and the three row views, sets
 * each row's fixed rank label, applies corner radius and night-mode colours, and then wires the
 * row clicks. refreshView stores the incoming bean in the inherited mShortVideoBean and fills the
 * rows from its first three items. updateNight and updateRadius restyle the background and rows.
 * All of these depend on the lateinit views, so onFinishInflate must run before any of them.
 */
package com.vivo.mirafen.operation.opype.shortvideo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoItemBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

class ShortVideoTemplateNoPic @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0,
                                                        defStyleRes: Int = 0) :
    BaseShortVideoTemplate(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned only in onFinishInflate; calling refreshView, updateNight or updateRadius before
     * inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var mFirstVideoLayout: View
    private lateinit var mSecondVideoLayout : View
    private lateinit var mThirdVideoLayout : View
    private lateinit var mTemplateCardBg: CustomRoundImageView

    companion object {
        const val TAG = "ShortVideoTemplateNoPic"
    }

    init {
        showType = 0
    }

    /**
     * Reads the mode from NightModeManager, not from a caller's value, so every row follows the
     * same global setting.
     */
    private fun refreshVideoItemUINight(view: View) {
        val videoTitleTV = view.findViewById<TextView>(R.id.video_title)
        val videoReviewCountTV = view.findViewById<TextView>(R.id.video_review_count)

        if (NightModeManager.getInstance().isNightMode) {
            videoTitleTV.setTextColor(context.getColor(R.color.white_color))
            videoReviewCountTV.setTextColor(context.getColor(R.color.video_item_review_count_color_night))
        } else {
            videoTitleTV.setTextColor(context.getColor(R.color.video_item_title_color))
            videoReviewCountTV.setTextColor(context.getColor(R.color.video_item_review_count_color))
        }

    }

    /**
     * The title goes through the inherited setVideoTitle with both rankTitle and tagName, while
     * the review count shows formatHotVal unchanged.
     */
    private fun refreshViewItem(video: View, shortVideoInfoBean: ShortVideoItemBean) {
        val videoTitleTV = video.findViewById<TextView>(R.id.video_title)
        val videoReviewCountTV = video.findViewById<TextView>(R.id.video_review_count)
        setVideoTitle(videoTitleTV, shortVideoInfoBean.rankTitle, shortVideoInfoBean.tagName)
        videoReviewCountTV.text = shortVideoInfoBean.formatHotVal
    }

    /**
     * Each row passes a fixed index, 0, 1 or 2, to jumpToVideoSdk, matching the list position that
     * refreshView shows in that row.
     */
    private fun setClickListener() {
        mFirstVideoLayout.setOnClickListener {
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

        mFirstVideoLayout = findViewById<View>(R.id.first_video_layout)
        // Every row reuses the same child ids, so each lookup is scoped to its own row view rather
        // than to the whole card.
        val firstVideoNumber = mFirstVideoLayout.findViewById<TextView>(R.id.video_number)
        firstVideoNumber.text = resources.getString(R.string.description_1)
        firstVideoNumber.setTextColor(resources.getColor(R.color.video_item_number_one_color, null))
        firstVideoNumber.typeface = FontUtils.getDefaultTypefaceWithWdth(85)

        mSecondVideoLayout = findViewById<View>(R.id.second_video_layout)
        val secondVideoNumber = mSecondVideoLayout.findViewById<TextView>(R.id.video_number)
        secondVideoNumber.text = resources.getString(R.string.description_2)
        secondVideoNumber.setTextColor(resources.getColor(R.color.video_item_number_two_color, null))
        secondVideoNumber.typeface = FontUtils.getDefaultTypefaceWithWdth(85)

        mThirdVideoLayout = findViewById<View>(R.id.third_video_layout)
        val thirdVideoNumber = mThirdVideoLayout.findViewById<TextView>(R.id.video_number)
        thirdVideoNumber.text = resources.getString(R.string.description_3)
        thirdVideoNumber.setTextColor(resources.getColor(R.color.video_item_number_three_color, null))
        thirdVideoNumber.typeface = FontUtils.getDefaultTypefaceWithWdth(85)
        // Radius and night styling run only after every lookup above, because both touch the
        // lateinit fields.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
        updateNight(NightModeManager.getInstance().isNightMode)

        setClickListener()
    }

    override fun refreshView(shortVideoBean: ShortVideoBean) {
        // The bean is stored before the rows are filled, so if the list is too short the field has
        // already been replaced when the exception is thrown.
        mShortVideoBean = shortVideoBean

        // The list needs at least three items; with fewer, indexing throws
        // IndexOutOfBoundsException, and any items after the third are ignored.
        val shortVideoItemList = shortVideoBean.shortVideoItemList
        refreshViewItem(mFirstVideoLayout, shortVideoItemList[0])
        refreshViewItem(mSecondVideoLayout, shortVideoItemList[1])
        refreshViewItem(mThirdVideoLayout, shortVideoItemList[2])
    }

    override fun updateNight(isNightModeOn: Boolean) {
        // The mode comes from NightModeManager rather than isNightModeOn, so the background and
        // the row colours always agree with refreshVideoItemUINight.
        val activityNightMode = NightModeManager.getInstance().isNightMode;
        if (activityNightMode) {
            mTemplateCardBg.setImageResource(R.drawable.operation_video_bg_night)
        } else {
            mTemplateCardBg.setImageResource(R.drawable.operation_video_bg)
        }

        refreshVideoItemUINight(mFirstVideoLayout);
        refreshVideoItemUINight(mSecondVideoLayout);
        refreshVideoItemUINight(mThirdVideoLayout);
    }

    override fun updateRadius(radius: Float) {
        // The float is truncated toward zero, so 12.7 becomes 12, and the same value is applied to
        // all four corners.
        mTemplateCardBg.setCornerRadius(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
    }
}
