/*
 * Shows a popup list of reasons for reporting a comment: a rounded list card with an arrow that
 * points at the anchor view from above or below. The constructor sizes the window first, from
 * contentWidth or the screen short side, and then inflates the layout. It fills the list through
 * the inner Adapter and picks which arrow to show and its start margin from the anchor position
 * and offset. A configuration observer on the content view dismisses the popup when the
 * orientation changes or ConfigTracker.updateDarkMode returns true. On a night mode change it
 * recolors the card and every row through the bindings the Adapter records. Showing always goes
 * through a login check, and a row tap hands the reason id, label and a first-row flag to
 * feedbackClick.
 */
package com.vivo.mirafen.news.comment

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewOutlineProvider
import android.widget.BaseAdapter
import android.widget.LinearLayout
import app.display3.dimenToPixelSize
import app.display3.dpToPx
import app.log.AppLog
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.SmoothCornerUtils
import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.ktx.inflate
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.login.LoginHelper
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.detail.holder.DetailCommentViewHolder
import com.vivo.mirafen.news.databinding.NewsCommentFeedbackBinding
import com.vivo.mirafen.news.databinding.NewsCommentFeedbackItemBinding
import com.vivo.mirafen.news.feedback.BaseFeedbackPopupWindow
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.utils.common.ReflectUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import swipeback.ConfigTracker
import java.util.Locale

/**
 * location, viewSize and offset go straight to the base popup. offset[0] and offset[1] are also
 * added to the arrow's start and to its distance from the screen bottom in initView. When
 * contentWidth is above zero it sets the window width plus padding. resContext inflates the layout
 * and resolves the arrow images. isFromNative keeps the content view's own layout direction and
 * lets the arrow position mirror for right-to-left locales.
 */
@Suppress("LongParameterList")
class CommentFeedback(
    decorView: ViewGroup,
    location: IntArray,
    viewSize: IntArray,
    offset: IntArray = IntArray(2),
    resContext: Context = decorView.context,
    private var contentWidth: Int = 0,
    private val isFromNative: Boolean = false,
) : BaseFeedbackPopupWindow(decorView, location, viewSize, offset) {

    companion object {
        private const val TAG = "CommentFeedback"
    }

    /**
     * Set by initWindowSize before initView runs. Off the main screen, half of it becomes the
     * list's start margin.
     */
    private var windowWidth = 0
    /**
     * Row order matters: the Adapter and onNightModeChanged index straight into this list. Index 0
     * gets extra top padding and is reported as the first row on click. The last index gets extra
     * bottom padding and no divider. Each reasonId is sent to feedbackClick as a string and also
     * picks the row's symbol drawable.
     */
    private var list = arrayListOf(
        Entity(
            R.drawable.news_ic_comment_feedback_look_not,
            R.string.comment_feedback_look_not,
            10008
        ),
        Entity(
            R.drawable.news_ic_comment_feedback_porn,
            R.string.comment_feedback_porn,
            10001
        ),
        Entity(
            R.drawable.news_ic_comment_feedback_abuse,
            R.string.comment_feedback_abuse,
            10002
        ),
        Entity(
            R.drawable.news_ic_comment_feedback_ad,
            R.string.comment_feedback_ad,
            10003
        ),
        Entity(
            R.drawable.news_ic_comment_feedback_spam,
            R.string.comment_feedback_spam,
            10004
        ),
        Entity(
            R.drawable.news_ic_comment_feedback_rumour,
            R.string.comment_feedback_rumour,
            10005
        ),
        Entity(
            R.drawable.news_ic_comment_feedback_illegal,
            R.string.comment_feedback_illegal,
            10007
        )
    )
    /**
     * First read after initView has assigned contentView, so nothing may touch it earlier in init.
     */
    private val viewBinding by viewBindings(NewsCommentFeedbackBinding::bind)
    /**
     * Added on both sides of contentWidth in initWindowSize, so it must be read before that call.
     */
    private var contentMargin = 0
    /**
     * Assigned only at the end of init. The outline provider set in initView's post reads it
     * later, when outlines are computed, so by then it already holds the card corner radius.
     */
    var mOutlineCorner = 0f
    /**
     * Order is required: contentMargin feeds initWindowSize, and initView needs the width, height
     * and windowWidth that initWindowSize sets.
     */
    init {
        contentMargin = mContext.resources.getDimensionPixelSize(R.dimen.news_comment_feedback_padding)
        val screenRotation = ScreenUtils.getMainScreenRotation(mContext)
        val isSideRotation = screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270
        // True only when both hold: the configuration check returns true and the main screen is
        // turned 90 or 270 degrees. A fold check while upright at ROTATION_0 gives false.
        val isFoldRealRotation = ScreenUtils.isFoldRealRotation(mContext.resources.configuration) && isSideRotation
        initWindowSize(isFoldRealRotation)
        initView(resContext, isFoldRealRotation)
        mOutlineCorner = ButtonBackgroundUtils.getCardCornerRadius(mContext)
    }

    @Suppress("NestedBlockDepth")
    private fun initView(resContext: Context, isFoldRealRotation: Boolean) {
        contentView = LayoutInflater.from(resContext).inflate(R.layout.news_comment_feedback, null)
        // Pairs with initWindowSize dropping the 2 × contentMargin widening in the same case, so
        // width and padding stay consistent.
        if (isFoldRealRotation) {
            contentView.setPaddingRelative(0, 0, 0, 0)
        }
        // Fixing the direction to LTR makes the margin-start arithmetic below act as a left
        // offset, unless isFromNative lets the arrow mirror.
        if (!isFromNative) {
            contentView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        ReflectUtils.setNightMode(viewBinding.feedbackTopArrow, 0)
        ReflectUtils.setNightMode(viewBinding.feedbackBottomArrow, 0)
        ReflectUtils.setNightMode(viewBinding.listView, 0)
        // The cast to GradientDrawable here and in onNightModeChanged relies on
        // getSpecialRadiusDrawable returning that type; any other drawable throws
        // ClassCastException.
        viewBinding.listView.background = NewsBackgroundButtonUtils.getSpecialRadiusDrawable(
            mContext, mContext.getColor(
                R.color.white_color
            )
        )
        if (NightModeManager.getInstance().isNightMode()) {
            (viewBinding.listView.background as GradientDrawable).setColor(
                mContext.getColor(
                    R.color.color_popup_window_background_night
                )
            )
        } else {
            (viewBinding.listView.background as GradientDrawable).setColor(mContext.getColor(R.color.white_color))
        }
        // The provider is installed in a post, so it runs after the constructor returns and after
        // mOutlineCorner is set.
        viewBinding.listView.post {
            viewBinding.listView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // With the G2 check true, the corner from VThemeIconUtils.k and the list's
                    // width and height go to SmoothCornerUtils.s. A true result builds the outline
                    // with SmoothCornerUtils.v, and a false one uses a plain round rect with
                    // mOutlineCorner.
                    if (SystemPropertyUtil2.isSupportG2()) {
                        val l: Int = 0
                        val t: Int = 0
                        val r: Int = view.width
                        val b: Int = view.height
                        val corner = VThemeIconUtils.k(mContext, 103, true)
                        val isBigCorner: Boolean = SmoothCornerUtils.s(r - l, b - t, corner.toFloat())
                        if (isBigCorner) {
                            SmoothCornerUtils.v(outline, l, t, r, b, corner.toFloat())
                        } else {
                            outline.setRoundRect(l, t, r, b, mOutlineCorner)
                        }
                    } else {
                        outline.setRoundRect(0, 0, view.width, view.height, mOutlineCorner)
                    }
                    // Alpha 0 keeps the outline for clipping while the shadow from the list's z
                    // elevation stays fully transparent.
                    outline.alpha = 0f
                }
            }
            // Clipping to the outline keeps the rows' click-feedback backgrounds inside the
            // rounded corners.
            viewBinding.listView.clipToOutline = true
        }
        viewBinding.listView.z = 1f
        ConfigurationObserver.create(
            viewBinding.contentView, object : ConfigurationCallback {
                // Captured once when the observer is created, these values are the baseline that
                // later configurations are compared against.
                val configuration = mContext.resources.configuration
                var foldableHelper: ConfigTracker = ConfigTracker(configuration)
                var configOrientation = configuration.orientation

                /**
                 * 监听屏幕状态变化
                 */
                override fun onConfigurationChanged(newConfig: Configuration) {
                    AppLog.d(TAG, "onConfigurationChanged")
                    val orientation = newConfig.orientation
                    // Because of the short-circuit, a changed orientation skips updateDarkMode, so
                    // the tracker does not see that configuration. Dismissing is needed because
                    // size and arrow placement are computed only once, in the constructor.
                    if (configOrientation != orientation || foldableHelper.updateDarkMode(newConfig)) {
                        configOrientation = orientation
                        dismiss()
                    }
                }

                override fun onNightModeChanged() {
                    if (NightModeManager.getInstance().isNightMode()) {
                        (viewBinding.listView.background as GradientDrawable)
                            .setColor(mContext.getColor(R.color.color_popup_window_background_night))
                    } else {
                        (viewBinding.listView.background as GradientDrawable)
                            .setColor(mContext.getColor(R.color.white_color))
                    }
                    (viewBinding.listView.adapter as Adapter).bindingList.forEachIndexed { index, binding ->
                        binding.root.background = ClickFeedbackDrawable(mContext)
                        binding.tvText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            FontSymbolHelper.getSymbolDrawableByCode(
                                binding.tvText.context,
                                NightModeManager.getInstance().isNightMode(), list[index].reasonId, list[index].iconRes
                            ),
                            null,
                            null,
                            null
                        )
                        if (NightModeManager.getInstance().isNightMode()) {
                            binding.tvText.setTextColor(mContext.getResources().getColor(R.color.news_mine_tab_normal_color, null))
                        } else {
                            binding.tvText.setTextColor(mContext.getResources().getColor(R.color.news_feedback_main_text_color, null))
                        }
                        // Index 0 is tested before list.size - 1. With the seven fixed entries,
                        // the first and last rows each get an extra dp_10 of height and a dp_5 pad
                        // on their outer edge.
                        when (index) {
                            0 -> {
                                binding.tvText.minHeight = mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height) +
                                    mContext.dimenToPixelSize(R.dimen.dp_10)
                                binding.tvText.setPaddingRelative(
                                    binding.tvText.paddingStart,
                                    mContext.dimenToPixelSize(R.dimen.dp_5),
                                    binding.tvText.paddingEnd,
                                    0,
                                )
                                binding.divider.visibility = View.VISIBLE
                                binding.divider.setBackgroundColor(mContext
                                    .getColor(R.color.news_comment_feedback_divider))
                            }

                            list.size - 1 -> {
                                binding.tvText.minHeight = mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height) +
                                    mContext.dimenToPixelSize(R.dimen.dp_10)
                                binding.tvText.setPaddingRelative(
                                    binding.tvText.paddingStart,
                                    0,
                                    binding.tvText.paddingEnd,
                                    mContext.dimenToPixelSize(R.dimen.dp_5),
                                )
                                binding.divider.visibility = View.GONE
                            }

                            else -> {
                                binding.tvText.minHeight = mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height)
                                binding.tvText.setPaddingRelative(
                                    binding.tvText.paddingStart,
                                    0,
                                    binding.tvText.paddingEnd,
                                    0,
                                )
                                binding.divider.visibility = View.VISIBLE
                                binding.divider.setBackgroundColor(mContext
                                    .getColor(R.color.news_comment_feedback_divider))
                            }
                        }
                        viewBinding.feedbackTopArrow.setImageDrawable(
                            resContext.getDrawable(R.drawable.news_inner_feedback_pop_top_arrow)
                        )
                        viewBinding.feedbackBottomArrow.setImageDrawable(
                            resContext.getDrawable(R.drawable.news_inner_feedback_pop_top_arrow)
                        )
                    }
                    AppLog.d(TAG, "onNightModeChanged.")
                }
            },
        )

        viewBinding.listView.run {
            adapter = Adapter()
            // Passes the reason id as text, the resolved label and whether the tapped row is the
            // first entry.
            setOnItemClickListener { _, _, position, _ ->
                val entity = list[position]
                feedbackClick(entity.reasonId.toString(), this.context.getString(entity.textRes), position == 0)
            }
            ReflectUtils.setSpringEffect(this, false)
            // The height matches the rows: 7 items, 6 one-dp dividers, and the extra dp_10 on the
            // first and last rows. For example, with a 48px item, 3px per dp and a 30px dp_10: 336
            // + 18 + 60 = 414px.
            layoutParams.height =
                (mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height) * list.size) +
                (dpToPx(mContext, 1) * (list.size - 1)) + context.dimenToPixelSize(R.dimen.dp_10) * 2
            (layoutParams as LinearLayout.LayoutParams).also {
                // The main screen uses a fixed dp_24 start margin. Other screens shift the list by
                // half of windowWidth.
                if (ScreenUtils.isMainScreen(mContext)) {
                    it.marginStart = context.dimenToPixelSize(R.dimen.dp_24)
                } else {
                    it.marginStart = windowWidth / 2
                }
                layoutParams = it
            }
        }
        // arrowHigh：箭头anchor到屏幕可用区域底部的距离（px）
        val screenHeight = BaseUtils.getScreenLongSide(mContext) -
            (if (NavBarManager.getInstance(mContext).isNavBarVisible) NavBarManager.getInstance(mContext).cachedNavBarHeight else 0)
        // Example: screenHeight 2400, position[1] 600 and offset[1] 0 give 1800px of room below
        // the anchor.
        val arrowHigh = (
                (screenHeight - position[1]) + offset[1])
        // Half of this difference is subtracted from arrowStartPx only when the main screen is
        // turned 90 or 270 degrees.
        val real = BaseUtils.getCardPaddingSize(mContext) - BaseUtils.getScreenShortSide(mContext)
        val screenPaddingStart = real / 2
        // Mirrors the anchor x when the locale is right-to-left and isFromNative is set. For
        // example, a card padding size of 1080, x = 900 and arrow width 30 give 150.
        var arrowStart = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL &&
            isFromNative
        ) {
            BaseUtils.getCardPaddingSize(mContext) - position[0] -
                mContext.dimenToPixelSize(R.dimen.news_feed_back_arrow_width)
        } else {
            position[0]
        }
        // Moves the start from screen coordinates into the content view by adding the horizontal
        // offset and removing its start padding.
        arrowStart = (arrowStart + offset[0]) - contentView.paddingStart
        var arrowStartPx =
            arrowStart - mContext.dimenToPixelSize(R.dimen.news_feed_back_arrow_width)
        // This checks the main screen rotation alone, not isFoldRealRotation, so it also applies
        // when the fold check is false.
        if (ScreenUtils.getMainScreenRotation(mContext) == Surface.ROTATION_90 ||
            ScreenUtils.getMainScreenRotation(mContext) == Surface.ROTATION_270
        ) {
            arrowStartPx -= screenPaddingStart
        }

        // 箭头起始位置不超出内容区域
        val contentWidth = width - contentView.paddingLeft - contentView.paddingRight
        // Only the upper end is clamped. With width 1080, paddings 24 each, arrow 30 and 6dp =
        // 18px, maxWidth is 984, so any start past 984 is pulled back to it.
        val maxWidth = contentWidth - mContext.dimenToPixelSize(R.dimen.news_feed_back_arrow_width) - dpToPx(mContext, 6)
        if (arrowStartPx > maxWidth) {
            arrowStartPx = maxWidth
        }

        // When the G2 check holds and VThemeIconUtils.u() is above 2, the arrow moves a further
        // dp_10 toward the start.
        if (SystemPropertyUtil2.isSupportG2() && VThemeIconUtils.u() > 2) {
            arrowStartPx -= mContext.dimenToPixelSize(R.dimen.dp_10)
        }
        // 翻转箭头
        if (arrowHigh > height - dpToPx(mContext, 24)) {
            showTopArrow = true
            viewBinding.feedbackTopArrow.visibility = View.VISIBLE
            viewBinding.feedbackBottomArrow.visibility = View.INVISIBLE
            (viewBinding.feedbackTopArrow.layoutParams as MarginLayoutParams)
                .marginStart = arrowStartPx
            // With the top arrow shown, the root loses its top padding. The other branch removes
            // the bottom padding instead, so the visible arrow sits against the window edge.
            viewBinding.root.setPadding(viewBinding.root.paddingLeft, 0, viewBinding.root.paddingRight, viewBinding.root.paddingBottom)
        } else {
            showTopArrow = false
            viewBinding.feedbackTopArrow.visibility = View.INVISIBLE
            viewBinding.feedbackBottomArrow.visibility = View.VISIBLE
            (viewBinding.feedbackBottomArrow.layoutParams as MarginLayoutParams)
                .marginStart = arrowStartPx
            viewBinding.root.setPadding(viewBinding.root.paddingLeft, viewBinding.root.paddingTop, viewBinding.root.paddingRight, 0)
        }
    }

    /**
     * Width example: contentWidth 1000 and contentMargin 24 give 1048. With contentWidth 0 the
     * width is the screen short side, and no margin is added.
     */
    private fun initWindowSize(isFoldRealRotation: Boolean) {
        val widthOffset = if (!isFoldRealRotation) {
            contentMargin * 2
        } else {
            0
        }
        val windowContentWidth = if (contentWidth > 0) {
            contentWidth + widthOffset
        } else {
            BaseUtils.getScreenShortSide(mContext)
        }
        windowWidth = windowContentWidth
        width = windowContentWidth
        // Both arrow heights are counted because the hidden arrow is INVISIBLE, not GONE, and
        // still takes layout space. The list height from initView is included too, plus the
        // padding dimension.
        height = (mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height) * list.size) +
                (dpToPx(mContext, 1) * (list.size - 1)) +
                mContext.dimenToPixelSize(R.dimen.news_feed_back_arrow_height) * 2 +
                mContext.dimenToPixelSize(R.dimen.news_comment_feedback_padding) +
                mContext.dimenToPixelSize(R.dimen.dp_10) * 2
    }

    /**
     * The base show runs only when the login check reports true; otherwise nothing is displayed.
     */
    fun show(activity: Activity) {
        LoginHelper.checkLogin(activity) {
            if (it) {
                this.show()
            }
        }
    }

    /**
     * Behaves like show(activity), but displays through the detail-comment path with topHeight and
     * the optional listener.
     */
    fun showFromDetailComment(activity: Activity, topHeight: Int, listener: DetailCommentViewHolder.OnFeedbackListener?) {
        LoginHelper.checkLogin(activity) {
            if (it) {
                this.onDetailCommentDialogShow(topHeight, listener)
            }
        }
    }

    /**
     * Serves the fixed list and records each row binding in bindingList so onNightModeChanged can
     * restyle rows without rebinding.
     */
    private inner class Adapter : BaseAdapter() {
        val bindingList = mutableListOf<NewsCommentFeedbackItemBinding>()

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Entity {
            return list[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * The binding is stored in the item view's tag, so a recycled convertView reuses it
         * instead of inflating and binding again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView: View
            val binding: NewsCommentFeedbackItemBinding
            if (convertView == null) {
                itemView = parent.inflate(R.layout.news_comment_feedback_item, false)
                binding = NewsCommentFeedbackItemBinding.bind(itemView)
                itemView.tag = binding
            } else {
                itemView = convertView
                binding = convertView.tag as NewsCommentFeedbackItemBinding
            }
            // A fresh click-feedback drawable is created on every bind, recycled views included.
            itemView.background = ClickFeedbackDrawable(mContext)
            // Each binding is kept once, at the index of the position it shows. onNightModeChanged
            // walks this list by index.
            bindingList.remove(binding)
            // The coerce stops an out-of-range insert. For example, if bindingList holds 2 entries
            // and position 4 binds first, its binding lands at index 2, so indexes match positions
            // only when rows bind in order from 0.
            bindingList.add(position.coerceAtMost(bindingList.size), binding)
            val entity = getItem(position)
            binding.tvText.apply {
                isEnabled = false
                setText(entity.textRes)
                // The start drawable is chosen from the night mode flag, the reason id and the
                // icon resource, the same way onNightModeChanged does it.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    FontSymbolHelper.getSymbolDrawableByCode(
                        itemView.context, NightModeManager.getInstance().isNightMode(),
                        entity.reasonId, entity.iconRes
                    ),
                    null,
                    null,
                    null
                )
            }
            if (NightModeManager.getInstance().isNightMode()) {
                binding.tvText.setTextColor(mContext.getResources().getColor(R.color.news_mine_tab_normal_color, null))
            } else {
                binding.tvText.setTextColor(mContext.getResources().getColor(R.color.news_feedback_main_text_color, null))
            }
            // Position 0 is matched first. The last position drops its divider, and every middle
            // row keeps the plain item height and a visible divider.
            when (position) {
                0 -> {
                    binding.tvText.minHeight = mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height) +
                        mContext.dimenToPixelSize(R.dimen.dp_10)
                    binding.tvText.setPaddingRelative(
                        binding.tvText.paddingStart,
                        mContext.dimenToPixelSize(R.dimen.dp_5),
                        binding.tvText.paddingEnd,
                        0,
                    )
                    binding.divider.visibility = View.VISIBLE
                    binding.divider.setBackgroundColor(mContext
                        .getColor(R.color.news_comment_feedback_divider))
                }

                list.size - 1 -> {
                    binding.tvText.minHeight = mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height) +
                        mContext.dimenToPixelSize(R.dimen.dp_10)
                    binding.tvText.setPaddingRelative(
                        binding.tvText.paddingStart,
                        0,
                        binding.tvText.paddingEnd,
                        mContext.dimenToPixelSize(R.dimen.dp_5),
                    )
                    binding.divider.visibility = View.GONE
                }

                else -> {
                    binding.tvText.minHeight = mContext.dimenToPixelSize(R.dimen.news_comment_feedback_item_height)
                    binding.tvText.setPaddingRelative(
                        binding.tvText.paddingStart,
                        0,
                        binding.tvText.paddingEnd,
                        0,
                    )
                    binding.divider.visibility = View.VISIBLE
                    binding.divider.setBackgroundColor(mContext
                        .getColor(R.color.news_comment_feedback_divider))
                }
            }
            return itemView
        }
    }
}
