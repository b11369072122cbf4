/*
 * A TextView that keeps its own source size, rawTextSize, and works out the size it hands to
 * TextView from that value, the font scale and a min/max ScaleLevel range. The constructor chain
 * ends in initScaleAttribute. That method reads the XML attributes, derives rawTextSize from the
 * inflated textSize when none is given, and pushes it through setTextSize. The overridden
 * setTextSize is where the stored size and unit are updated and the final size is picked: a
 * per-level dp list when one is configured, otherwise a scaled or fixed density-based size.
 * setApplicationScale and setTextAppearance call back into that path.
 */
package com.vivo.mirafen.ui.widget.smarttextview

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import app.log.AppLog
import com.vivo.mirafen.widgets.R
import ui.textsize.ScaleLevelUtils
import ui.textsize.ScreenDensity

/**
 * Desc : 联动字号的SmartTextView
 */
open class SmartTextView : TextView {
    companion object {
        private const val TAG = "SmartTextView"
    }

    /**
     * 字号联动的来源值
     */
    private var rawTextSize = -1f

    /**
     * 最小缩放级别
     */
    var minLevel = ScaleLevel.TINY

    /**
     * 最大缩放级别
     */
    var maxLevel = ScaleLevel.MAXIMUM

    /**
     * 是否允许缩放
     */
    var scaleAble = true

    /**
     * 是否允许应用内字号大小生效
     */
    var fontAble = true

    /**
     * 应用内字号大小
     */
    private var applicationScale: Float = -1f

    /**
     * Scale values of all seven ScaleLevels from TINY to MAXIMUM, set only when a dp list is
     * configured; getTextSize4DP turns positions in this array into indexes for textSizeArrayDP.
     */
    private var mFontScaleArray : Array<Float>? = null
    /**
     * Per-level dp sizes split from the textSizeGradedp attribute, with entry 0 belonging to
     * minLevel; while scaleAble is true, a non-empty list makes the sp, dp and px branches of
     * setTextSize use the list lookup.
     */
    private var textSizeArrayDP: List<String>? = null

    /**
     * 记录字号单位
     */
    private var textUnit = 2

    /**
     * 仅在构造的时候获取一次，代表在xml中textSize的单位，默认是dp
     */
    private var textSizeUnitValue = TypedValue.COMPLEX_UNIT_DIP

    constructor(context: Context) : this(context, null)

    /**
     * The levels are assigned after the delegated constructor has already run initScaleAttribute
     * and sized the text, so this range only affects later setTextSize calls.
     */
    constructor(context: Context, minLevel: ScaleLevel, maxLevel: ScaleLevel) : this(context, null) {
        this.minLevel = minLevel
        this.maxLevel = maxLevel
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs after TextView's own constructor, so textSize already holds the inflated value used
        // to derive rawTextSize.
        initScaleAttribute(attrs)
    }

    private fun initScaleAttribute(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SmartTextView)
        minLevel = ScaleLevelUtils.scaleLevelOf(
            ta.getInt(R.styleable.SmartTextView_minScaleLevel, this.minLevel.type)
        )
        maxLevel = ScaleLevelUtils.scaleLevelOf(
            ta.getInt(R.styleable.SmartTextView_maxScaleLevel, this.maxLevel.type)
        )

        // 读取按缩放级别配置的dp字号列表，以"|"分隔
        val arrayAttr = ta.getString(R.styleable.SmartTextView_textSizeGradedp)
        // The list is kept only for a non-empty attribute, and only then is textUnit switched to
        // dp.
        if (!TextUtils.isEmpty(arrayAttr)) {
            textUnit = TypedValue.COMPLEX_UNIT_DIP
            // For "12|14|16" this gives three entries: the first is for minLevel, and levels past
            // the end reuse the last entry.
            textSizeArrayDP = arrayAttr!!.split("|")
            mFontScaleArray = arrayOf(
                ScaleLevel.TINY.scale,
                ScaleLevel.SMALL.scale,
                ScaleLevel.STANDARD.scale,
                ScaleLevel.BIG.scale,
                ScaleLevel.LARGER.scale,
                ScaleLevel.HUGE.scale,
                ScaleLevel.MAXIMUM.scale
            )
        }
        // Checked after both levels are read, so a reversed range given in XML makes inflation
        // fail with IllegalArgumentException.
        if (this.maxLevel.scale < this.minLevel.scale) {
            throw IllegalArgumentException("min scale can't bigger than max scale.")
        }

        // -1 means no rawTextSize attribute, which triggers deriving it from the inflated textSize
        // below.
        rawTextSize = ta.getFloat(R.styleable.SmartTextView_rawTextSize, -1f)
        scaleAble = ta.getBoolean(R.styleable.SmartTextView_scaleAble, true)
        fontAble = ta.getBoolean(R.styleable.SmartTextView_fontAble, true)
        ta.recycle()

        // 取出原生字号大小，代表1
        if (rawTextSize == -1f) {
            // Any failure while looking up the unit is only logged, and the dp default unit is
            // kept.
            try {
                val pValue: String
                // From API 30 TextView reports the unit itself; on earlier versions the raw
                // attribute string is checked for an sp or dip suffix, and any other suffix leaves
                // the unit as dp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    textSizeUnitValue = getTextSizeUnit()
                } else {
                    val textSizeAttrs = intArrayOf(android.R.attr.textSize)
                    val a = context.obtainStyledAttributes(attrs, textSizeAttrs)
                    pValue = a.getString(0) ?: ""
                    if (pValue.endsWith("sp", ignoreCase = true)) {
                        textSizeUnitValue = TypedValue.COMPLEX_UNIT_SP
                    } else if (pValue.endsWith("dip", ignoreCase = true)) {
                        textSizeUnitValue = TypedValue.COMPLEX_UNIT_DIP
                    }
                    a.recycle()
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "initScaleAttribute: e = $e")
            }

            // Converts the inflated pixel size back to the source unit and rounds half up: 44 px
            // at density 3 gives 14.67 + 0.5, truncated to 15.
            rawTextSize = (if (textSizeUnitValue == TypedValue.COMPLEX_UNIT_DIP) {
                textSize / context.resources.displayMetrics.density + 0.5f
            } else {
                textSize / context.resources.displayMetrics.scaledDensity + 0.5f
            }).toInt().toFloat()
        }
        // The one-argument setTextSize in TextView uses sp, so this goes through the override
        // below with COMPLEX_UNIT_SP.
        setTextSize(rawTextSize)
    }

    /**
     * return 返回不根据字号联动的字号大小，根据密度使用dp来算算出来的文字大小
     */
    open fun getFixedSize(density: Float = ScreenDensity.systemDensity) = rawTextSize * density

    /**
     * return 最大放大级别
     */
    open fun getMaxScaleLevel() = this.maxLevel

    /**
     * return 最小缩放级别
     */
    open fun getMinScaleLevel() = this.minLevel

    /**
     * return 根据系统级别控制缩放的文字大小
     */
    open fun getScaleSize(density: Float = context.resources.displayMetrics.density): Float {
        // An applicationScale of -1 means none was set, so the system font scale from the
        // configuration is used.
        val fontScale = applicationScale.let {
            if (it == -1f) {
                context.resources.configuration.fontScale
            } else {
                it
            }
        }
        // The chosen scale is passed with the min and max levels to
        // ScaleLevelUtils.clampSystemScale, and its result multiplies the density-converted size:
        // rawTextSize 14 at density 3 with a factor of 1.0 gives 42 px.
        return rawTextSize * density * ScaleLevelUtils.clampSystemScale(
            context,
            fontScale,
            getMinScaleLevel(),
            getMaxScaleLevel()
        )
    }

    /**
     * 按当前缩放级别在dp字号列表中取对应的字号，取不到时返回10
     */
    open fun getTextSize4DP(): Float {
        try {
            // Without a configured list the lookup is skipped and the fallback 10 is returned.
            mFontScaleArray?.let {
                val fontScale = ScaleLevelUtils.clampFontScale(context, getMinScaleLevel(), getMaxScaleLevel())
                // Positions are found by exact float equality against the level scales, so a
                // clamped scale that matches none of the seven values gives -1 and the fallback.
                val index = it.indexOf(fontScale)
                val minIndex = it.indexOf(getMinScaleLevel().scale)
                var dpValue: String? = ""
                if (index >= 0 && minIndex >= 0) {
                    // The offset from minLevel selects the entry: with minLevel SMALL (position 1)
                    // and a clamped scale equal to LARGER (position 4), entry 3 is used. An offset
                    // past the end takes the last entry, and a negative offset throws, which is
                    // caught below and returns 10.
                    val difference = index - minIndex
                    dpValue = textSizeArrayDP?.get(
                        if (difference > textSizeArrayDP!!.size - 1) {
                            textSizeArrayDP!!.size - 1
                        } else {
                            difference
                        }
                    )
                }
                // An empty entry, as the middle one in "12||16", falls through to the fallback; a
                // non-numeric entry throws NumberFormatException, which is logged.
                if (dpValue?.isNotEmpty() == true) {
                    return dpValue.toFloat()
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "getTextSize4DP: ==== e = $e")
        }
        return 10f
    }

    /**
     * 设置应用内字号大小
     */
    fun setApplicationScale(appScale: Float) {
        AppLog.debugLegacy(TAG, "set application fontAble:$fontAble")
        AppLog.debugLegacy(TAG, "set application scale:$appScale")
        // When fontAble is false the call is ignored and the earlier scale stays in effect.
        if (fontAble) {
            applicationScale = appScale
            // Re-applies the stored size as sp so that getScaleSize or the dp list picks up the
            // new scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, rawTextSize)
        }
    }

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        // The style's unit, read before the sp call below turns the view's unit into px.
        val styleUnit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) getTextSizeUnit() else textSizeUnitValue
        // Recomputes rawTextSize from the style's pixel size using scaledDensity, with the same
        // half-up rounding as initScaleAttribute.
        rawTextSize = (textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        setTextSize(rawTextSize)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The last call stores the style's unit in textUnit and runs the setTextSize branch
            // for it; below API 30 the unit found at construction is reused.
            setTextSize(styleUnit, rawTextSize)
        } else {
            setTextSize(textSizeUnitValue, rawTextSize)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        // Size and unit are stored before any branch, so later rescaling starts from the caller's
        // value.
        rawTextSize = size
        textUnit = unit
        if (scaleAble) {
            when (unit) {
                TypedValue.COMPLEX_UNIT_SP -> {
                    // A configured dp list takes priority over sp scaling, and the list entry is
                    // applied as dp.
                    if (textSizeArrayDP?.isNotEmpty() == true) {
                        val dpToSizeScaleDisplay = getTextSize4DP()
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpToSizeScaleDisplay)
                    } else {
                        // sp sizes follow the font scale through getScaleSize, while the dp branch
                        // below stays fixed through getFixedSize, which ignores the font scale and
                        // multiplies by ScreenDensity.systemDensity.
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
                    }
                }
                TypedValue.COMPLEX_UNIT_DIP -> {
                    if (textSizeArrayDP?.isNotEmpty() == true) {
                        val dpToSizeScaleDisplay = getTextSize4DP()
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpToSizeScaleDisplay)
                    } else {
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
                    }
                }
                TypedValue.COMPLEX_UNIT_PX -> {
                    if (textSizeArrayDP?.isNotEmpty() == true) {
                        val dpToSizeScaleDisplay = getTextSize4DP()
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpToSizeScaleDisplay)
                    } else {
                        // A pixel size is first divided by scaledDensity with half-up rounding and
                        // then scaled like sp: 45 px at scaledDensity 3 becomes 15.
                        rawTextSize =
                            (rawTextSize / resources.displayMetrics.scaledDensity + 0.5f).toInt()
                                .toFloat()
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
                    }
                }
                else -> {
                    // Any other unit, such as pt, in or mm, is passed to TextView without scaling.
                    super.setTextSize(unit, size)
                }
            }
        } else {
            // 不允许缩放时，给个默认字号大小
            if (unit == TypedValue.COMPLEX_UNIT_PX) {
                rawTextSize = size / ScreenDensity.systemDensity
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
        }
    }
}
