/*
 * Builds a horizontal row that shows a tinted icon and a single-line text, or only the icon, with
 * sizes, paddings and colors chosen by a size type and a look type. The constructor reads the XML
 * attributes into the fields, creates both child views and then applies location, text size, text
 * and colors in that order. Color state follows one rule throughout: a custom color resource wins
 * when it is not -1, or else the default picked from the view type is used. Every change that
 * affects the icon goes through updateIconColor, which reloads the drawable, resets its size from
 * iconOriginHeight and then scales it by the capped font scale. A change of the night-mode bits
 * re-resolves both colors.
 */
package com.torviria.widget.vicontextview

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.torviria.core.utils.TextViewUtils
import com.torviria.core.utils.ViewUtils
import kotlin.math.roundToInt

/**
 * 1、图标+文本组合的控件；
 * 2、此View是采用LinearLayout布局结构，水平方向可以放置一个TextView和一个ImageView；
 */
class VIconTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Starts at -1 so that the first setIconLocation call from init differs from it and adds the
     * children.
     */
    private var iconLocation = -1   //图标的位置

    @ColorRes
    private var defaultTextColor = -1

    @ColorRes
    private var defaultIconColor = -1

    @ColorRes
    private var customTextColor = -1    //自定义文本颜色

    @ColorRes
    private var customIconColor = -1    //自定义图标颜色

    /**
     * Only the night-mode bits are kept, so onConfigurationChanged reacts to a day/night switch
     * and not to other uiMode changes.
     */
    private var currentUiMode =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK  //日夜模式状态

    @DrawableRes
    private var iconResId = 0  //图标资源ID

    private var viewSize = 0 //控件可以是大控件和小控件

    private var viewType = 0   //控件普通和弱化类型

    private var paddingSpace = 0   //图标和文本的间距

    /**
     * Base height before font scaling; the icon's layout params hold the scaled size, and each
     * icon update starts again from this value.
     */
    private var iconOriginHeight = 0    //图标原始高度，其与字体大小匹配

    private val textView: TextView

    /**
     * Public, unlike textView, so callers can reach the ImageView directly.
     */
    val iconView: ImageView

    companion object {
        /**
         * 控件有大/小两种类型
         * 说明：控件字体/图片大小、控件内边距不同
         */
        const val VIEW_SIZE_BIG = 0
        const val VIEW_SIZE_SMALL = 1

        /**
         * 控件类型：普通和弱化两种
         */
        const val VIEW_TYPE_WEAKEN = 0
        const val VIEW_TYPE_NORMAL = 1

        /**
         * 限制的字体放大到最大支持的倍数
         */
        const val FONT_SIZE_LIMIT = 5

        /**
         * 图标的位置：左边和右边
         */
        const val ICON_LOCATION_START = 0
        const val ICON_LOCATION_END = 1

        /**
         * 只有图标没有文字
         */
        const val ICON_ONLY = 2
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Resizes the icon from its original height, so the font scale is applied once.
        updateIconColor()
        // The night-mode bits are compared with the stored ones, and colors are only reloaded when
        // the mode has actually switched.
        newConfig?.let {
            val currentUiMode: Int = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (this.currentUiMode != currentUiMode) {
                this.currentUiMode = currentUiMode
                updateTextColor()
                updateIconColor()
            }
        }
    }

    /**
     * 【拓展】【必须】自定义图标颜色
     */
    fun setCustomIconColor(@ColorRes customIconColor: Int): VIconTextView {
        // Stays in force until replaced; updateIconColor prefers it over defaultIconColor whenever
        // it is not -1.
        this.customIconColor = customIconColor
        updateIconColor()
        return this
    }

    /**
     * 【拓展】【必须】自定义文本颜色
     */
    fun setCustomTextColor(@ColorRes customTextColor: Int): VIconTextView {
        this.customTextColor = customTextColor
        updateTextColor()
        return this
    }

    /**
     * 【拓展】【必须】自定义文本和图标的颜色
     */
    fun setCustomViewColor(@ColorRes customTextColor: Int): VIconTextView {
        // A single resource applied to both parts, so the text and the icon share one color.
        this.customTextColor = customTextColor
        customIconColor = customTextColor
        updateTextColor()
        updateIconColor()
        return this
    }

    /**
     * 【基础】【可选】设置图标，不能为空
     * drawableId 图标id，不可以-1
     * customColor 图标颜色（若不设置沿用上一次设置的自定义颜色或者默认颜色）
     * iconHeight 图标的高度（若不设置沿用上一次设置的高度）
     */
    @JvmOverloads
    fun setIcon(
        @DrawableRes drawableId: Int,
        @ColorRes customColor: Int? = -1,
        iconHeight: Int? = null
    ): VIconTextView {
        iconResId = drawableId
        // A null or -1 color keeps the previous custom color; e.g. setIcon(id) after
        // setCustomIconColor(c) still tints with c.
        customIconColor = if (customColor != null && customColor != -1) customColor else customIconColor
        // A null or non-positive height keeps the current base height, so passing 0 does not
        // collapse the icon.
        iconOriginHeight = if (iconHeight != null && iconHeight > 0) iconHeight else iconOriginHeight
        updateIconColor()
        return this
    }

    /**
     * 【基础】【可选】设置图标的高度
     */
    fun setIconHeight(iconHeight: Int): VIconTextView {
        // customColor falls back to its default of -1 here, so the current icon color is kept
        // while only the height changes.
        setIcon(iconResId, iconHeight = iconHeight)
        return this
    }

    /**
     * 【基础】【可选】设置图标的方向
     * 参照VIconTextView#ICON_LOCATION_START、VIconTextView#ICON_LOCATION_END、VIconTextView#ICON_ONLY
     */
    fun setIconLocation(iconLocation: Int): VIconTextView {
        if (this.iconLocation != iconLocation) {
            this.iconLocation = iconLocation
            // Children are rebuilt on each change; a value other than the three constants leaves
            // the row empty.
            removeAllViews()
            when (iconLocation) {
                ICON_LOCATION_START -> {
                    this.iconLocation = iconLocation
                    addView(iconView)
                    addView(textView)
                }
                ICON_LOCATION_END -> {
                    this.iconLocation = iconLocation
                    addView(textView)
                    addView(iconView)
                }
                ICON_ONLY -> {
                    this.iconLocation = iconLocation
                    addView(iconView)
                }
            }
        }
        // Runs even when the location is unchanged, so the margins always match the current child
        // order.
        setPaddingSpace(this.paddingSpace)
        return this
    }

    /**
     * 【基础】【可选】设置图标和文本的间距
     */
    fun setPaddingSpace(paddingSpace: Int): VIconTextView {
        this.paddingSpace = paddingSpace
        // The first child never gets a start gap; only the second one receives paddingSpace as its
        // left margin. With ICON_ONLY there is just one child, so the space has no effect.
        getChildAt(0)?.let {
            (it.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
                lp.leftMargin = 0
                it.layoutParams = lp
            }
        }
        getChildAt(1)?.let {
            (it.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
                lp.leftMargin = paddingSpace
                it.layoutParams = lp
            }
        }
        return this
    }

    /**
     * 【基础】【可选】设置组件左右内边距，默认状态是根据大小控件确定的
     */
    fun setStartEndPadding(padding: Int): VIconTextView {
        // Only left and right change; the current top and bottom padding are kept.
        setPadding(
            /* left = */ padding,
            /* top = */ this.paddingTop,
            /* right = */ padding,
            /* bottom = */ this.paddingBottom
        )
        return this
    }

    /**
     * 【基础】【必须】设置文本
     */
    fun setText(text: CharSequence?): VIconTextView {
        textView.text = text
        return this
    }

    /**
     * 【基础】【可选】设置文本的字体大小
     */
    fun setTextViewSize(textSize: Float): VIconTextView {
        // Given in raw pixels, so the platform does not apply the user's font scale to this value
        // again.
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSize
        )
        return this
    }

    /**
     * 【基础】【可选】设置组件上下内边距，默认状态是根据大小控件确定的
     */
    fun setTopBottomPadding(padding: Int): VIconTextView {
        setPadding(
            /* left = */ this.paddingStart,
            /* top = */ padding,
            /* right = */ this.paddingEnd,
            /* bottom = */ padding
        )
        return this
    }

    /**
     * 【基础】【必须】设置控件的大小类型
     */
    fun setViewSize(viewSize: Int): VIconTextView {
        // Setting the same size again does nothing, so a custom icon height or text size is kept.
        if (this.viewSize == viewSize) {
            return this
        }
        this.viewSize = viewSize
        val textSize = getTextSizeByViewSize(viewSize)
        // Replaces any height given through setIcon or setIconHeight with the size type's
        // dimension; paddings are not touched here.
        iconOriginHeight = getIconHeightByViewSize(viewSize)
        setTextViewSize(textSize)
        updateIconColor()
        return this
    }

    /**
     * 【基础】【必须】设置控件的类型
     */
    fun setViewType(viewType: Int): VIconTextView {
        if (this.viewType == viewType) {
            return this
        }
        // Only the defaults change; custom text and icon colors, if set, still take precedence
        // after the update.
        this.viewType = viewType
        updateDefaultColor()
        updateTextColor()
        updateIconColor()
        return this
    }

    /**
     * 根据控件类型改变控件文本默认颜色
     */
    @ColorRes
    private fun getTextColorByViewType(type: Int): Int {
        // Any unknown type falls back to the normal color, as do the size lookups below, which
        // fall back to the big dimensions.
        return when (type) {
            VIEW_TYPE_NORMAL -> R.color.torviria_icontext_text_normal_color
            VIEW_TYPE_WEAKEN -> R.color.torviria_icontext_text_weaken_color
            else -> R.color.torviria_icontext_text_normal_color
        }
    }

    /**
     * 根据控件大小改变文本尺寸
     */
    private fun getTextSizeByViewSize(size: Int): Float {
        return when (size) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_text_big_size)
                .toFloat()
            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_text_small_size)
                .toFloat()
            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_text_big_size)
                .toFloat()
        }
    }

    /**
     * 根据控件大小改变图标高度
     */
    private fun getIconHeightByViewSize(size: Int): Int {
        return when (size) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_icon_big_size)
            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_icon_small_size)
            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_icon_big_size)
        }
    }

    /**
     * 根据控件大小改变上下内边距
     */
    private fun getTopBottomPaddingByViewSize(size: Int): Int {
        return when (size) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_topbottom_padding)
            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_small_topbottom_padding)
            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_topbottom_padding)
        }
    }

    /**
     * 根据控件大小改变左右内边距
     */
    private fun getStartEndPaddingByViewSize(size: Int): Int {
        return when (size) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_startend_padding)
            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_small_startend_padding)
            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_startend_padding)
        }
    }

    //设置默认颜色
    private fun updateDefaultColor() {
        defaultTextColor = getTextColorByViewType(viewType)
        // The icon's default always follows the text's default color.
        defaultIconColor = defaultTextColor
    }


    /**
     * 改变图标颜色
     */
    private fun changeVectorDrawableColor(
        context: Context, @DrawableRes drawableId: Int,
        @ColorRes colorId: Int
    ): Drawable? {
        // 获取 VectorDrawable
        val drawable = AppCompatResources.getDrawable(context, drawableId)
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        val result = drawable?.let {
            // 确保绘图不与其他实例共享状态
            it.mutate()
            // 创建 DrawableCompat 包裹并应用着色
            val wrappedDrawable = DrawableCompat.wrap(it)
            val color = ResourcesCompat.getColor(context.resources, colorId, null)
            DrawableCompat.setTint(wrappedDrawable, color)
            // SRC_IN keeps the icon's shape and alpha and replaces its color with the tint.
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
            wrappedDrawable
        }

        // If AppCompat returns null, the drawable is loaded again without any tint.
        return result ?: ResourcesCompat.getDrawable(context.resources, drawableId, null)
    }

    private fun updateIconColor() {
        // The -1 sentinel comes from init when no icon attribute is set.
        if (iconResId == -1) {
            return
        }
        val color = if (customIconColor == -1) defaultIconColor else customIconColor
        changeVectorDrawableColor(context, iconResId, color)?.let { drawable ->
            val height = iconOriginHeight
            // Width keeps the drawable's aspect ratio; e.g. a 48x24 drawable at height 20 gives 20
            // * (48 / 24f) = 40.
            val width = height * (drawable.intrinsicWidth / drawable.intrinsicHeight.toFloat())
            iconView.layoutParams?.let { param ->
                param.height = height
                param.width = width.roundToInt()
                iconView.layoutParams = param
            }
            // This must run after the size is reset from iconOriginHeight; at font scale 1.3, the
            // 40x20 above becomes 52x26.
            scaleIconHeightByFontScale()
            iconView.setImageDrawable(drawable)
        }
    }

    private fun updateTextColor() {
        if (customTextColor != -1) {
            // Colors are resolved without a theme, so the resources for the current configuration
            // decide the value.
            textView.setTextColor(ResourcesCompat.getColor(resources, customTextColor, null))
        } else {
            textView.setTextColor(ResourcesCompat.getColor(resources, defaultTextColor, null))
        }
    }

    /**
     *  跟随字体大小缩放图标的大小
     */
    private fun scaleIconHeightByFontScale() {
        val fontScale = getLimitFontScale(context)
        val iconParam = iconView.layoutParams
        if (iconParam != null) {
            // Each call multiplies the current layout size by the capped font scale.
            // updateIconColor resets the size from iconOriginHeight first, so the scale is applied
            // once per icon update.
            iconParam.width = (iconParam.width * fontScale).roundToInt()
            iconParam.height = (iconParam.height * fontScale).roundToInt()
            iconView.layoutParams = iconParam
        }
    }

    /**
     * 获取受限制的字体缩放倍数
     */
    private fun getLimitFontScale(context: Context): Float {
        // Reads the entry at index FONT_SIZE_LIMIT - 1 (index 4) of the level list and uses it as
        // the upper bound for the system font scale.
        val limitScale = TextViewUtils.getFontScaleLevels()[FONT_SIZE_LIMIT - 1]
        val currentFontScale = context.applicationContext.resources.configuration.fontScale
        // Scales below the bound pass through unchanged, so the icon can also shrink with a small
        // font setting.
        return if (currentFontScale > limitScale) limitScale
        else currentFontScale
    }

    /**
     * 获取控件的TextView
     */
    fun getTextView(): TextView {
        return textView
    }

    init {
        // Every attribute must be read before the recycle call at the end of init.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VIconTextView)
        iconResId = typedArray.getResourceId(R.styleable.VIconTextView_iconTextViewIconResId, -1)
        val text = typedArray.getText(R.styleable.VIconTextView_iconTextViewText)
        val location = typedArray.getInt(
            R.styleable.VIconTextView_iconTextViewLocation,
            ICON_LOCATION_START
        )

        // Size and type are written to the fields directly, so later setViewSize or setViewType
        // calls with the same value return early.
        viewSize = typedArray.getInt(R.styleable.VIconTextView_iconTextViewSize, VIEW_SIZE_BIG)
        viewType = typedArray.getInt(R.styleable.VIconTextView_iconTextViewType, VIEW_TYPE_NORMAL)

        // Each padding, space, size and height attribute falls back to the dimension for the
        // chosen size type when it is absent.
        val startEndPadding = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewStartEndPadding,
            getStartEndPaddingByViewSize(viewSize)
        )
        val topBottomPadding = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewTopBottomPadding,
            getTopBottomPaddingByViewSize(viewSize)
        )
        paddingSpace = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewPaddingSpace,
            context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_paddingspace)
        )
        val defaultTextSize = getTextSizeByViewSize(viewSize)
        // The text size attribute is read as whole pixels, and the default is truncated to an
        // integer before use.
        val textSize =
            typedArray.getDimensionPixelSize(
                R.styleable.VIconTextView_iconTextViewTextSize,
                defaultTextSize.toInt()
            )
                .toFloat()

        iconOriginHeight = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewIconHeight,
            getIconHeightByViewSize(viewSize)
        )

        // Defaults must be set before the custom colors are read, because updateTextColor and
        // updateIconColor fall back to them.
        updateDefaultColor()
        val viewColor = typedArray.getResourceId(R.styleable.VIconTextView_iconTextViewColor, -1)
        // iconTextViewColor serves as the fallback for both parts; the text-specific and
        // icon-specific attributes override it on their own.
        customTextColor =
            typedArray.getResourceId(R.styleable.VIconTextView_iconTextViewTextColor, viewColor)
        customIconColor =
            typedArray.getResourceId(R.styleable.VIconTextView_iconTextViewIconColor, viewColor)

        // Text stays on one line, and long text is cut at the end with an ellipsis.
        textView = TextView(context).apply {
            includeFontPadding = false
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END

            // Passes the same limit constant that getLimitFontScale uses for the icon, so text and
            // icon share one scale bound.
            TextViewUtils.limitFontSize(context, this, FONT_SIZE_LIMIT)
            ViewUtils.applyTextStyle(this)

        }
        iconView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(startEndPadding, topBottomPadding, startEndPadding, topBottomPadding)
        // Runs only after both child views exist, because it adds them to the layout.
        setIconLocation(location)
        setTextViewSize(textSize)
        setText(text)
        updateTextColor()
        // The first icon load happens here, with the layout params set by addView in
        // setIconLocation, so the size can be applied.
        updateIconColor()
        typedArray.recycle()
    }
}
