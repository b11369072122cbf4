/*
 * Button that sizes its text from a raw value times density. When scaling is on, that value is
 * also multiplied by a font scale clamped to a min and max level. Alternatively it takes a dp size
 * per level from a "|"-separated list given in layout. Construction reads the levels, list, raw
 * size and switch from the SmartTextView attributes, then sends the raw size through the
 * overridden setTextSize(unit, size), where each unit picks its conversion. setTextAppearance
 * re-derives the raw size from the applied style and reapplies it.
 */
package com.vivo.mirafen.ui.widget.smarttextview

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import com.vivo.mirafen.widgets.R
import com.vivo.vivowidget.AnimButton
import app.log.AppLog
import ui.textsize.ScaleLevelUtils
import ui.textsize.ScreenDensity

/**
 * 支持7级文本缩放的AnimButton.
 * 一共支持7级字体缩放。
 * 当scaleAble=false时，表示不想要缩放；
 * 当在布局文件中按不同启用缩放时设置中minScaleLevel和maxScaleLevel，必须放合法属性值，同时max>=min
 */
open class SmartAnimButton : AnimButton {

    private companion object {
        private val TAG = "SmartTextView"
    }


    @ScaleLevelType
    private var minLevel = ScaleLevel.TINY // 默认最小缩放比例

    @ScaleLevelType
    private var maxLevel = ScaleLevel.MAXIMUM // 默认最大缩放比例

    var scaleAble = true //字体缩放开关

    /**
     * Unit-less size that getFixedSize and getScaleSize multiply by density; -1 means the layout
     * gave no rawTextSize and it is derived from the view's current size.
     */
    private var rawTextSize = -1f

    /**
     * Unit of the latest setTextSize(unit, size) call.
     */
    private var textUnit = TypedValue.COMPLEX_UNIT_SP

    /**
     * Unit the layout's text size was written in, found at construction; defaults to DIP and is
     * what setTextAppearance reapplies with below Android R.
     */
    private var textSizeUnitValue = TypedValue.COMPLEX_UNIT_DIP

    /**
     * The seven level scales in level order, set only together with a grade list. Null makes
     * getTextSize4DP return 10.
     */
    private var mFontScaleArray: Array<Float>? = null

    /**
     * Dp sizes split from textSizeGradedp; entry 0 belongs to the min level.
     */
    private var textSizeArrayDP: List<String>? = null

    open val minScaleLevel: ScaleLevel
        get() = minLevel

    open val maxScaleLevel: ScaleLevel
        get() = maxLevel

    /**  通过动态代码布局文件时指定缩放的比例范围
     *  @param minLevel 指定最小缩放比例
     *  @param maxLevel 指定最大缩放比例
     */
    constructor(context: Context, minLevel: ScaleLevel, maxLevel: ScaleLevel) : this(context, null) {
        // The delegated constructor has already run the attribute setup with the default or layout
        // levels, so the range check and first text size ignore these; they apply from the next
        // setTextSize call.
        this.minLevel = minLevel
        this.maxLevel = maxLevel
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initScaleAttribute(attrs)
    }

    /**
     *  初始化文本缩放相关属性，需在父类初始化完毕后调用。
     */
    private fun initScaleAttribute(attrs: AttributeSet?) {
        // Missing attributes fall back to the current values, so a bare layout keeps TINY,
        // MAXIMUM, no list, -1 and scaling on.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SmartTextView)
        // 布局最小字体缩放比例
        val minScaleLevelType = ta.getInt(R.styleable.SmartTextView_minScaleLevel, minLevel.type)
        minLevel = ScaleLevelUtils.scaleLevelOf(minScaleLevelType)
        // 布局最大字体缩放比例
        val maxScaleLevelType = ta.getInt(R.styleable.SmartTextView_maxScaleLevel, maxLevel.type)
        maxLevel = ScaleLevelUtils.scaleLevelOf(maxScaleLevelType)
        // 设置7个等级每个等级对应字号大小
        val textsizegradedp = ta.getString(R.styleable.SmartTextView_textSizeGradedp)
        if (!TextUtils.isEmpty(textsizegradedp)) {
            textUnit = TypedValue.COMPLEX_UNIT_DIP
            // split keeps empty parts, so "14||18" yields an empty middle entry that
            // getTextSize4DP turns into 10.
            textSizeArrayDP = textsizegradedp!!.split("|")
            mFontScaleArray = arrayOf(
                    ScaleLevel.TINY.scale, ScaleLevel.SMALL.scale, ScaleLevel.STANDARD.scale,
                    ScaleLevel.BIG.scale, ScaleLevel.LARGER.scale, ScaleLevel.HUGE.scale, ScaleLevel.MAXIMUM.scale
            )
        }
        // Compares scale factors, so an equal min and max is accepted.
        if (maxLevel.scale < minLevel.scale) {
            throw IllegalArgumentException("min scale can't bigger than max scale.")
        }
        // 原始字体大小
        rawTextSize = ta.getFloat(R.styleable.SmartTextView_rawTextSize, -1f)
        // 字号是否可以缩放
        scaleAble = ta.getBoolean(R.styleable.SmartTextView_scaleAble, true)

        ta.recycle()
        // Without a layout raw size, the unit comes from the view on R and later. Below R it comes
        // from the textSize attribute's text suffix, and a string ending in neither "sp" nor "dip"
        // keeps DIP. Failures are only logged.
        if (rawTextSize == -1f) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    textSizeUnitValue = textSizeUnit
                } else {
                    val set = intArrayOf(android.R.attr.textSize)
                    val textSizeAttrs = context.obtainStyledAttributes(attrs, set)
                    val textSizeInParse = textSizeAttrs.getString(0) ?: ""
                    if (textSizeInParse.endsWith("sp", true)) {
                        textSizeUnitValue = TypedValue.COMPLEX_UNIT_SP
                    } else if (textSizeInParse.endsWith("dip", true)) {
                        textSizeUnitValue = TypedValue.COMPLEX_UNIT_DIP
                    }
                    textSizeAttrs.recycle()
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "initScaleAttribute: e = $e")
            }
            // Turns the current pixel size back and rounds to nearest: 42 px at density 3 gives
            // 14.5, truncated to 14, and 44 px gives 15. DIP divides by density, any other unit by
            // scaledDensity.
            rawTextSize = if (textSizeUnitValue == TypedValue.COMPLEX_UNIT_DIP) {
                (textSize / resources.displayMetrics.density + 0.5f).toInt().toFloat()
            } else {
                (textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
            }
        }
        // Applied as an SP size, so even a DIP-derived raw size gets the font scale here unless a
        // grade list exists.
        setTextSize(rawTextSize)
    }

    /**
     * Pixel size with no font scale; used for DIP sizes and whenever scaleAble is off.
     */
    open fun getFixedSize(density: Float = ScreenDensity.systemDensity): Float {
        return rawTextSize * density
    }

    /**  获取当前字体对应的大小（单位px）
     *  @param density 设备密度
     *  @return 当前字体的大小（单位px）
     */
    open fun getScaleSize(density: Float = ScreenDensity.systemDensity): Float {
        AppLog.error(
                TAG, "getScaleSize: ==================================" +
                "rwaTextSize = $rawTextSize,  density = $density"
        )
        // Raw 14 at density 3 with a clamped scale of 1.12 gives 47.04 px. Density defaults to
        // ScreenDensity.systemDensity, not the view's display density.
        return rawTextSize * density * ScaleLevelUtils.clampFontScale(context, minScaleLevel, maxScaleLevel)
    }

    open fun getTextSize4DP(): Float {
        try {
            val textSizeArray: Array<Float> =
                    mFontScaleArray ?: return 10f
            // Exact float equality: a clamped value that is not one of the seven level scales
            // gives -1 and so the 10 dp fallback.
            val currentIndex =
                    textSizeArray.indexOf(
                            ScaleLevelUtils.clampFontScale(
                                    context,
                                    minScaleLevel,
                                    maxScaleLevel
                            )
                    )

            val minScaleIndex = textSizeArray.indexOf(minScaleLevel.scale)
            // 获取当前字体大小
            AppLog.error(
                    TAG, "getTextSize4DP: ============= == " +
                    "currentScaleIndex = $currentIndex , minScaleIndex = $minScaleIndex"
            )
            var textSize: String? = ""
            if (currentIndex >= 0 && minScaleIndex >= 0) {
                // Shifts by the min level so entry 0 is the min level: min SMALL and a clamped
                // 1.25 (LARGER) give 4 - 1 = 3, and a two-entry list caps that at 1.
                val index = (currentIndex - minScaleIndex).let {
                    // 超出列表长度
                    if (it > (textSizeArrayDP!!.size - 1)) {
                        textSizeArrayDP!!.size - 1
                    } else {
                        it
                    }
                }
                textSize = textSizeArrayDP?.get(index)
            }
            AppLog.error(
                    TAG, "getTextSize4DP: ============= textsize = $textSize "
            )
            // An empty entry returns 10; a non-numeric one throws in toFloat, is logged and also
            // ends in 10.
            return if (!textSize.isNullOrEmpty()) {
                textSize.toFloat()
            } else {
                10f
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "getTextSize4DP: ==== e = $e")
        }
        return 10f
    }

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        // 修改TextAppearance的style属性是，也需要动态将对应字体大小缩放一下，同时将初始大小保存起来。
        rawTextSize = (textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        // The appearance's unit, read before the sp call below turns the view's unit into px.
        val appearanceUnit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) textSizeUnit else textSizeUnitValue
        setTextSize(rawTextSize)
        // Both branches reapply the raw value: on R and later with the view's unit just after the
        // style was applied, below R with the unit found at construction, whatever the style said.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTextSize(appearanceUnit, rawTextSize)
        } else {
            setTextSize(textSizeUnitValue, rawTextSize)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        // Each call stores the given value as raw, so later scaling and setTextAppearance start
        // from it.
        rawTextSize = size
        textUnit = unit
        AppLog.error(
                TAG, "setTextSize: == unit = $textUnit, rawTextSize = $rawTextSize, text = " +
                "$text, , textSizeArrayDP = $textSizeArrayDP,  " +
                "resources.displayMetrics.scaledDensity = ${resources.displayMetrics.density} " +
                " minLevel = $minLevel, maxLevel = $maxLevel this = $this"
        )
        if (scaleAble) {
            // With a non-empty grade list, PX, DIP and SP all ignore the given size and use the
            // listed dp size for the current level.
            when (unit) {
                TypedValue.COMPLEX_UNIT_PX -> {
                    if (textSizeArrayDP?.isNotEmpty() == true) {
                        // 按缩放等级取对应的dp字号
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize4DP())
                    } else {
                        // Pixels become an sp-like raw value first: 42 px at scaledDensity 3
                        // becomes 14, then scaled like an SP size.
                        rawTextSize = (rawTextSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
                    }
                }
                TypedValue.COMPLEX_UNIT_DIP -> {
                    if (textSizeArrayDP?.isNotEmpty() == true) {
                        // 按缩放等级取对应的dp字号
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize4DP())
                    } else {
                        // DIP sizes get density only and ignore the font scale.
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
                    }
                }
                TypedValue.COMPLEX_UNIT_SP -> {
                    if (textSizeArrayDP?.isNotEmpty() == true) {
                        // 按缩放等级取对应的dp字号
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize4DP())
                    } else {
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
                    }
                }
                else -> super.setTextSize(unit, size)
            }
        } else {
            // With scaling off, the raw value is treated as dp-like and converted by the system
            // density; a pixel size is first turned into that raw value.
            if (unit == TypedValue.COMPLEX_UNIT_PX) {
                // No rounding here, unlike the scaled PX path: 44 px at density 3 becomes about
                // 14.67.
                rawTextSize = size / ScreenDensity.systemDensity
            }
            // SP and other units also land here unscaled: raw 14 at system density 3 gives 42 px.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
        }
    }

}
