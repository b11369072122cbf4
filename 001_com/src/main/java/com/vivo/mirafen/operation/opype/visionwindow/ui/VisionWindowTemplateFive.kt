/*
 * Fills a card of type 5 that shows a partner label icon and three video tiles side by side. Each
 * tile gets a cover image, an optional tag image, an optional "@nickname" and a title. Only the
 * outer edges of the row are rounded: the left tile and the right tile take the widget radius on
 * opposite corners, and the middle tile stays square. onFinishInflate must bind the views before
 * refreshView or updateRadius can use them. Clicking tile n reports index n to clickContent.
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
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowContentBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.widgetcard.R

class VisionWindowTemplateFive @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseVisionWindowTemplate(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * This is the card's background image. updateRadius rounds all four of its corners and its
     * foreground with the same radius.
     */
    private lateinit var mCardImage: CustomRoundImageView
    private lateinit var mLabelIcon: ImageView
    /**
     * The three tile layouts hold children with the same ids, so each refresh method searches
     * inside the container it is given.
     */
    private lateinit var mFirstVideoLayout: RelativeLayout
    private lateinit var mSecondVideoLayout: RelativeLayout
    private lateinit var mThirdVideoLayout: RelativeLayout

    init {
        showType = 5
    }

    private fun refreshFunction(bean: VisionWindowBean) {
        loadImage(bean.partnerIconUrl, mNoCornerOptions, mLabelIcon)
    }

    /**
     * Sets the tag, nickname and title that every tile has in common, whatever its position.
     */
    private fun refreshVideoInfo(container: ViewGroup, bean: WindowContentBean) {
        //用户标签
        container.findViewById<ImageView>(R.id.your_focus).apply {
            // isBlank treats both "" and whitespace-only text as missing. GONE then removes the
            // tag image from the layout instead of leaving an empty gap.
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
                // For example, the nickname "abc" is shown as "@abc".
                text = String.format("@%s", bean.nickname)
            }
        }

        //视频标题
        container.findViewById<TextView>(R.id.video_title).apply {
            // The title is set with no blank check, so an empty title still leaves its view
            // visible.
            text = bean.title
        }
    }

    /**
     * For the left tile, the radius goes to the first and fourth corner arguments and the others
     * get 0. The shadow overlay gets the same corners so it matches the image edges.
     */
    private fun refreshVideoLeft(container: ViewGroup, bean: WindowContentBean) {
        container.findViewById<CustomRoundImageView>(R.id.video_img).apply {
            foreground = resources.getDrawable(R.drawable.operation_vision_window_img_foreground_for_five)
            loadImage(bean.cover, mNoCornerOptions, this)
            // toInt truncates, so a widget radius of 24.7f becomes 24.
            val radius = LauncherRadiusManager.getWidgetRadius().toInt()
            setCornerRadius(radius, 0, 0, radius)
        }

        container.findViewById<CustomRoundImageView>(R.id.video_shadow_bottom).apply {
            val radius = LauncherRadiusManager.getWidgetRadius().toInt()
            setCornerRadius(radius, 0, 0, radius)
        }
        refreshVideoInfo(container, bean)
    }

    /**
     * The middle tile gets no rounding. The shadow's background must be a GradientDrawable, or the
     * cast throws a ClassCastException.
     */
    private fun refreshVideoMiddle(container: ViewGroup, bean: WindowContentBean) {
        container.findViewById<CustomRoundImageView>(R.id.video_img).apply {
            foreground = resources.getDrawable(R.drawable.operation_vision_window_img_foreground_for_five)
            loadImage(bean.cover, mNoCornerOptions, this)
        }
        container.findViewById<CustomRoundImageView>(R.id.video_shadow_bottom).apply {
            val drawable = this.background as GradientDrawable
            drawable.cornerRadius = 0f
        }
        refreshVideoInfo(container, bean)
    }

    /**
     * This mirrors the left tile: the radius goes to the second and third corner arguments, which
     * rounds the opposite side.
     */
    private fun refreshVideoRight(container: ViewGroup, bean: WindowContentBean) {
        container.findViewById<CustomRoundImageView>(R.id.video_img).apply {
            foreground = resources.getDrawable(R.drawable.operation_vision_window_img_foreground_for_five)
            loadImage(bean.cover, mNoCornerOptions, this)
            val radius = LauncherRadiusManager.getWidgetRadius().toInt()
            setCornerRadius(0, radius, radius, 0)
        }

        container.findViewById<CustomRoundImageView>(R.id.video_shadow_bottom).apply {
            val radius = LauncherRadiusManager.getWidgetRadius().toInt()
            setCornerRadius(0, radius, radius, 0)
        }
        refreshVideoInfo(container, bean)
    }

    /**
     * The lateinit fields are bound here. Calling refreshView or updateRadius before this point
     * throws UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mCardImage = findViewById(R.id.card_image)
        mLabelIcon = findViewById(R.id.label_icon)
        mFirstVideoLayout = findViewById(R.id.first_video_layout)
        mSecondVideoLayout = findViewById(R.id.second_video_layout)
        mThirdVideoLayout = findViewById(R.id.third_video_layout)
        setClickListener()
        updateRadius(LauncherRadiusManager.getWidgetRadius())
    }

    private fun setClickListener() {
        // Indices 0, 1 and 2 match the positions in windowContentBeanList that refreshView assigns
        // to these tiles.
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
        refreshFunction(bean)
        // The list needs at least three items, or an IndexOutOfBoundsException is thrown. Any
        // extra items are ignored.
        refreshVideoLeft(mFirstVideoLayout, bean.windowContentBeanList[0])
        refreshVideoMiddle(mSecondVideoLayout, bean.windowContentBeanList[1])
        refreshVideoRight(mThirdVideoLayout, bean.windowContentBeanList[2])
    }

    override fun updateRadius(radius: Float) {
        // The radius is truncated to Int for the image. The foreground below keeps the exact float
        // value.
        mCardImage.setCornerRadius(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
        // A foreground that is null or is not a GradientDrawable is left unchanged.
        mCardImage.foreground?.let {
            // Eight values give the x and y radius for each of the four corners, the format
            // GradientDrawable.cornerRadii expects.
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
