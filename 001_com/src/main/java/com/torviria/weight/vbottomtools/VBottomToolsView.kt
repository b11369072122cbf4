/*
 * Builds a bottom toolbar with a rounded text box, a divider line, a row of icon views and a send
 * button, all inflated from one layout in the constructor. Colors and padding come from resource
 * ids: each setter stores an id and redraws at once, and a night-mode change redraws the text
 * colors, the text background and the line together. Start/end padding is set by the responsive
 * callbacks from the device type, while replaceContentTextView changes only the top/bottom
 * padding, so the two can be used together. Icons are made by buildIconItemView and added with
 * addIcon or addIcons.
 */
package com.torviria.weight.vbottomtools

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.torviria.core.utils.VTextUtils
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.responsive.BaseStateManager
import com.torviria.widget.responsive.IResponsive
import com.torviria.widget.responsive.ResponsiveState
import com.torviria.widget.vbottomtools.R
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Joins the layout to the responsive framework through IResponsive. The manager is attached in
 * init, which is also where it gets configuration changes forwarded to it.
 */
class VBottomToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), IResponsive {

    /**
     * 文本内容框背景色
     */
    @ColorRes
    private var customTextBgColor: Int? = null

    /**
     * 底部工具条区域端与端入手缩进间距
     */
    @DimenRes
    private val defaultPadding: Int

    /**
     * Holds the last view given to replaceContentTextView, so the next replacement can take it out
     * of its parent first.
     */
    private var customContentTextView: View? = null

    /**
     * 自定义hint颜色
     */
    @ColorRes
    private var customHintColor: Int? = null

    /**
     * 自定义文本颜色
     */
    @ColorRes
    private var customTextColor: Int? = null

    /**
     * 是否需要发送按钮 进行文案+ 按钮 UI风格
     */
    var needSendButton = false

    /**
     * Line color resource, re-read by updateLineColor on each call so night mode picks up the
     * matching value.
     */
    @ColorRes
    private var lineColor = R.color.torviria_bottomtools_line_color

    /**
     * 响应式适配状态[com.torviria.widget.responsive.IResponsive]
     */
    private val mBaseStateManager = BaseStateManager()

    /**
     * uimode
     */
    private var currentUiMode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /**
     * All views below are looked up by id in init; the layout must contain every id, or the
     * non-null fields get null from Java.
     */
    private val rootView: View
    private val baseLayout: ConstraintLayout
    private val contentTextView: TextView
    private val iconsLayout: LinearLayout
    val line: View
    val sendButton: VButton

    /**
     * Text colors are not applied here; they take effect on the first setCustom...Color call or
     * the first night-mode change.
     */
    init {
        // Maps the padding attribute to a resource: 2 gives padding_2, 3 gives padding_3, and any
        // other value falls through to padding_1, including the default of 1 (no attribute) or an
        // out-of-range value such as 5.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.VBottomToolsView)
        defaultPadding = when (typeArray.getInt(
            R.styleable.VBottomToolsView_bottomtoolspadding,
            1
        )) {
            2 -> {
                R.dimen.torviria_bottomtools_startend_padding_2
            }

            3 -> {
                R.dimen.torviria_bottomtools_startend_padding_3
            }

            else -> {
                R.dimen.torviria_bottomtools_startend_padding_1
            }
        }
        // The attribute array must be recycled only after every read from it, as TypedArray
        // requires.
        typeArray.recycle()
        LayoutInflater.from(context).inflate(R.layout.torviria_bottomtools_view, this, true).let {
            rootView = findViewById(R.id.torviria_bottomtools_root_view)
            contentTextView = findViewById(R.id.torviria_bottomtools_text)
            iconsLayout = findViewById(R.id.torviria_bottomtools_icons)
            baseLayout = findViewById(R.id.baseLayout)
            line = findViewById(R.id.line)
            sendButton = findViewById(R.id.torviria_bottomtools_send)
        }
        // Runs only after the views exist, since the fields are set by the inflate block above.
        VTextUtils.applyTextStyle(contentTextView, 0)
        mBaseStateManager.attach(this)
        updateTextBg()
        updateLineColor()
    }

    private fun updateLineColor() {
        line.setBackgroundColor(ResourcesCompat.getColor(resources, lineColor, null))
    }

    /**
     * With a null state nothing changes. With a state, the device type picks the resource: type 8
     * uses the fold padding, any other type uses defaultPadding from init. Only left and right
     * padding are set; top and bottom are kept.
     */
    private fun updatePadding(it: ResponsiveState?) {
        it?.let {
            val resId = if (it.getDeviceType() == 8) {
                R.dimen.torviria_bottomtools_startend_padding_fold
            } else defaultPadding
            val padding = resources.getDimensionPixelSize(resId)
            baseLayout.setPadding(padding, baseLayout.paddingTop, padding, baseLayout.paddingBottom)
        }
    }

    /**
     * Builds a new drawable on each call, so a color change or a new night mode is resolved from
     * resources again. The corner radius is one of four level dimensions, picked by
     * VThemeIconUtils.
     */
    private fun updateTextBg() {
        val resId: Int = VThemeIconUtils.getRadiusLevelRes(
            R.dimen.torviria_bottomtools_bg_level0_radius,
            R.dimen.torviria_bottomtools_bg_level1_radius,
            R.dimen.torviria_bottomtools_bg_level2_radius,
            R.dimen.torviria_bottomtools_bg_level3_radius
        )
        GradientDrawable().apply {
            setColor(
                ResourcesCompat.getColor(
                    resources,
                    customTextBgColor
                        ?: R.color.torviria_bottomtools_text_bg_color, null
                )
            )
            cornerRadius = resources.getDimension(resId)
            contentTextView.background = this
        }
    }

    /**
     * Each color falls back to the built-in resource while no custom id has been set.
     */
    private fun updateTextColor() {
        val resId1 = customHintColor
            ?: R.color.torviria_bottomtools_text_hint_color
        val resId2 = customTextColor
            ?: R.color.torviria_bottomtools_text_color
        contentTextView.setHintTextColor(ResourcesCompat.getColor(resources, resId1, null))
        contentTextView.setTextColor(ResourcesCompat.getColor(resources, resId2, null))
    }

    /**
     * Every icon is sized as a square from icon_size. Only icons after the first get a start
     * margin, so three icons get margins 0, m and m.
     */
    fun addIcon(iconView: IVBottomToolsIcon) {
        val iconSizePd = resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icon_size)
        iconsLayout.addView(
            iconView.getView(),
            LinearLayout.LayoutParams(iconSizePd, iconSizePd).apply {
                if (iconsLayout.childCount != 0) { // 第一个item没有margin
                    marginStart = resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icons_padding)
                }
            }
        )
    }

    fun addIcons(icons:List<IVBottomToolsIcon>){
        icons.forEach {
            addIcon(it)
        }
    }

    fun getDefaultContentView(): View {
        return contentTextView
    }

    /**
     * Searches the icon row and its children by id; returns null if nothing matches or the view
     * found does not implement IVBottomToolsIcon.
     */
    fun getIconByItemId(@IdRes itemId:Int): IVBottomToolsIcon? {
        return iconsLayout.findViewById<View>(itemId) as? IVBottomToolsIcon
    }

    override fun getResponsiveSubject(): Activity {
        return VViewUtils.getActivityFromContext(context)
    }

    fun getText(): CharSequence? {
        return contentTextView.text
    }

    override fun onBindResponsive(responsiveState: ResponsiveState?) {
        updatePadding(responsiveState)
    }

    /**
     * Calls super first, then passes the new configuration on to the state manager.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mBaseStateManager.onConfigurationChanged(newConfig)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Padding is updated on every call. Colors are rebuilt only when the night-mode bits differ
     * from the stored ones, which are updated first so a repeat call with the same mode does
     * nothing.
     */
    override fun onResponsiveLayout(paramConfiguration: Configuration?, responsiveState: ResponsiveState?, change: Boolean) {
        updatePadding(responsiveState)
        paramConfiguration?.let {
            val newNightMode = it.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentUiMode != newNightMode) {
                currentUiMode = newNightMode
                updateTextColor()
                updateTextBg()
                updateLineColor()
            }
        }
    }

    /**
     * Puts customView where the default text box was and rearranges the toolbar so it can grow in
     * height. A custom view that already has a parent elsewhere will make addView throw, as
     * Android requires a view to have one parent.
     */
    fun replaceContentTextView(customView: View){
        //移除默认的文本View
        val textParent = contentTextView.parent

        // The default text view is only removed if its parent is a ConstraintLayout; after the
        // first call it has no parent and this step does nothing.
        if (textParent is ConstraintLayout) {
            textParent
        }else {
            null
        }.let {
            it?.removeView(contentTextView)
        }
        //移除自定义TextView
        val customParent = customContentTextView?.parent
        if (customParent is ConstraintLayout) {
            customParent
        }else {
            null
        }.let {
            it?.removeView(customContentTextView)
        }
        // Stored before the new view is added below, so the next call can remove this one.
        customContentTextView = customView

        (rootView.layoutParams).let {
            it.height = LayoutParams.WRAP_CONTENT
            rootView.layoutParams = it
        }
        val padding = resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icon_layout_padding)
        //基础布局高度自适应增加两边边距
        (baseLayout.layoutParams as? LayoutParams)?.let {
            it.height = LayoutParams.WRAP_CONTENT
            baseLayout.layoutParams = it
            // Top and bottom get icon_layout_padding while left and right keep the values set by
            // updatePadding.
            baseLayout.setPadding(baseLayout.paddingLeft, padding, baseLayout.paddingRight, padding)
        }
        //替换原来的TextView
        val textParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            val endMargin = resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icons_start_right_padding)
            marginEnd = endMargin
            endToStart = R.id.torviria_bottomtools_icons
            topToTop = LayoutParams.UNSET
        }
        baseLayout.addView(customContentTextView, textParams)

        //icon布局固定高度 底部对齐
        (iconsLayout.layoutParams as? LayoutParams)?.let {
            it.height = resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icon_layout_height)
            it.bottomToBottom = LayoutParams.PARENT_ID
            it.topToTop = LayoutParams.UNSET
            iconsLayout.layoutParams = it
        }

        (sendButton.layoutParams as? LayoutParams)?.let {
            it.topToTop = LayoutParams.UNSET
            it.bottomToBottom = LayoutParams.PARENT_ID
            sendButton.layoutParams = it
        }

    }

    fun setContentTextViewClickListener(clickListener: OnClickListener) {
        contentTextView.setOnClickListener(clickListener)
    }

    fun setCustomHintText(text: CharSequence) {
        contentTextView.hint = text
    }

    fun setCustomHintTextColor(@ColorRes hintColorRes: Int) {
        customHintColor = hintColorRes
        updateTextColor()
    }

    fun setCustomLineColor(@ColorRes lineColorRes: Int){
        lineColor = lineColorRes
        updateLineColor()
    }

    /**
     * 设置文本内容框背景色
     */
    fun setCustomTextBgColor(@ColorRes colorRes: Int) {
        customTextBgColor = colorRes
        updateTextBg()
    }

    fun setCustomTextColor(@ColorRes colorRes: Int) {
        customTextColor = colorRes
        updateTextColor()
    }

    /**
     * Text and send-button visibility change only while needSendButton is true; otherwise the call
     * does nothing. An empty or null text hides the button, any other text shows it.
     */
    fun setText(text: CharSequence?) {
        if (needSendButton) {
            contentTextView.text = text
            sendButton.visibility = if (text.isNullOrEmpty()) {
                GONE
            } else {
                VISIBLE
            }
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun buildIconItemView(
            context: Context,
            @IdRes itemId:Int,
            @DrawableRes iconRes: Int? = null,
            @DrawableRes iconActiveRes: Int? = null,
            @RawRes jsonRaw: Int? = null,
            @RawRes jsonNightRaw: Int? = null,
        ) : IVBottomToolsIcon?{
            // The five preset ids use built-in resources and ignore the icon arguments. Any other
            // id uses jsonRaw first, then iconRes, and returns null if both are null. For example,
            // an unknown id with both jsonRaw and iconRes set gives an animated icon.
            val item = when (itemId) {
                R.id.torviria_bottomtools_icon_message -> {
                    VBottomToolsStaticIconView(context).apply {
                        setStaticIconRes(R.drawable.torviria_bottomtools_icon_message)
                        setActivatable(false)
                    }
                }
                R.id.torviria_bottomtools_icon_like -> {
                    VBottomToolsAnimaIconView(context).apply {
                        setAnimaIconRes(R.raw.torviria_bottomtools_like, R.raw.torviria_bottomtools_likenight)
                        setNumberBgColor(IVBottomToolsIcon.NumberType.RED, R.color.torviria_bottomtools_active_like_color)
                    }
                }
                R.id.torviria_bottomtools_icon_like_love -> {
                    VBottomToolsAnimaIconView(context).apply {
                        setAnimaIconRes(R.raw.torviria_bottomtools_likelove, R.raw.torviria_bottomtools_likelovenight)
                        setNumberBgColor(IVBottomToolsIcon.NumberType.RED, R.color.torviria_bottomtools_active_like_color)
                    }
                }
                R.id.torviria_bottomtools_icon_collect -> {
                    VBottomToolsAnimaIconView(context).apply {
                        setAnimaIconRes(R.raw.torviria_bottomtools_collect, R.raw.torviria_bottomtools_collectnight)
                        setNumberBgColor(IVBottomToolsIcon.NumberType.RED, R.color.torviria_bottomtools_active_collect_color)
                    }
                }
                R.id.torviria_bottomtools_icon_share ->{
                    VBottomToolsStaticIconView(context).apply {
                        setStaticIconRes(R.drawable.torviria_bottomtools_icon_share)
                        setActivatable(false)
                    }
                }
                else-> {
                    when {
                        jsonRaw != null -> {
                            VBottomToolsAnimaIconView(context).apply {
                                setAnimaIconRes(jsonRaw, jsonNightRaw)
                            }
                        }
                        iconRes != null -> {
                            VBottomToolsStaticIconView(context).apply {
                                setStaticIconRes(iconRes, iconActiveRes)
                            }
                        }
                        else -> {
                            null
                        }
                    }
                }

            }
            // The id is given to every non-null item, including the preset ones, so
            // getIconByItemId can find it after addIcon.
            return item?.apply {
                setItemId(itemId)
            }
        }
    }

}
