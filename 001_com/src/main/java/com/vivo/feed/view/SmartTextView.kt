/*
 * Keeps a font size as a raw number (rawTextSize) and converts it to pixels, so the shown size
 * follows screen density and a font scale bounded by minLevel and maxLevel. The constructors read
 * the level bounds, an optional "|"-separated dp list, rawTextSize and scaleAble from attributes.
 * If no raw size was given, they recover one from the inherited text size and then apply it.
 * setTextSize(float) and setTextAppearance both end in the two-argument setTextSize override. That
 * override records the raw size and unit, then picks the per-level dp list, density times clamped
 * scale, or density alone.
 */
package com.vivo.feed.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import app.ui.util.DensityUtils2
import app.ui.util.ScaleLevelUtils
import com.vivo.feed.R
import vivo.util.VLog

/**
 * TextView that scales font size.
 */
open class SmartTextView : TextView {

    private companion object {
        private val TAG = "SmartTextView"
    }

    /**
     * Lower bound for the clamped font scale; its scale also marks which ScaleLevel matches the
     * first entry of textSizeArrayDP.
     */
    @ScaleLevelType
    var minLevel: ScaleLevel = ScaleLevel.TINY
    @ScaleLevelType
    var maxLevel: ScaleLevel = ScaleLevel.MAXIMUM
    /**
     * When false, setTextSize ignores the font scale and the dp list and sizes by density alone.
     */
    var scaleAble: Boolean = true

    //原始尺寸
    private var rawTextSize = -1f
    private var textUnit = 2; //字号单位 （0:像素 1:dip 2:sp）未生效
    private var textSizeUnitValue = 1; //字号单位 （1:dip 2:sp）

    /** the text size list of DP unit，such as [6|8|9|10] */
    private var textSizeArrayDP: List<String>? = null
    /**
     * Non-null only when a dp list was given; holds the seven scales in ScaleLevel order, so an
     * index difference counts steps.
     */
    private var mFontScaleArray: Array<Float>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * These levels are assigned after initScaleAttribute has already applied the size with the
     * default bounds, so they take effect from the next setTextSize call.
     */
    constructor(context: Context, minLevel: ScaleLevel, maxLevel: ScaleLevel) : this(
        context,
        null
    ) {
        this.minLevel = minLevel
        this.maxLevel = maxLevel
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initScaleAttribute(attrs)
    }

    private fun initScaleAttribute(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartTextView)
        // An unset attribute keeps the current value: TINY for minLevel and MAXIMUM for maxLevel.
        minLevel =
            ScaleLevelUtils.toScaleLevel(
                typedArray.getInt(
                    R.styleable.SmartTextView_minScaleLevel,
                    minLevel.type
                )
            )
        maxLevel =
            ScaleLevelUtils.toScaleLevel(
                typedArray.getInt(
                    R.styleable.SmartTextView_maxScaleLevel,
                    maxLevel.type
                )
            )
        val textSizeGradeDp =
            typedArray!!.getString(R.styleable.SmartTextView_textSizeGradedp)
        if (!TextUtils.isEmpty(textSizeGradeDp)) {
            textUnit = 1;

            // split takes the literal "|", so "6|8|9|10" gives four entries, the first used at
            // minLevel; empty segments stay as empty strings.
            textSizeArrayDP = textSizeGradeDp!!.split("|")
            mFontScaleArray = arrayOf<Float>(
                ScaleLevel.TINY.scale, ScaleLevel.SMALL.scale,
                ScaleLevel.STANDARD.scale, ScaleLevel.BIG.scale, ScaleLevel.LARGER.scale,
                ScaleLevel.HUGE.scale, ScaleLevel.MAXIMUM.scale
            )

        }

        // Checked only after both levels are read; throwing here makes inflating the view fail.
        if (maxLevel.scale < minLevel.scale) {
            throw IllegalArgumentException("min scale can't bigger than max scale.")
        }
        // -1 marks that no raw size was given in the attributes.
        rawTextSize = typedArray.getFloat(R.styleable.SmartTextView_rawTextSize, -1f);
        scaleAble = typedArray.getBoolean(R.styleable.SmartTextView_scaleAble, true);

        typedArray.recycle();

        if (rawTextSize == -1f) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    textSizeUnitValue = textSizeUnit
                } else {
                    val textSize = intArrayOf(android.R.attr.textSize)
                    val textSizeArray = context.obtainStyledAttributes(attrs, textSize)
                    // Below R the unit is read from the attribute's string form, such as "14.0sp";
                    // a missing value or any other suffix leaves textSizeUnitValue at 1.
                    var str = textSizeArray.getString(0)
                    if (str == null) {
                        str = ""
                    }
                    //sp单位
                    if (str.endsWith("sp", ignoreCase = true)) {
                        textSizeUnitValue = 2
                        //dip单位
                    } else if (str.endsWith("dip", ignoreCase = true)) {
                        textSizeUnitValue = 1
                    }
                    textSizeArray.recycle()
                }
            } catch (e: Exception) {
                VLog.e(TAG, "initScaleAttribute: e = " + e);
            }

            // Adding 0.5 before truncating rounds to a whole number: 43px at density 3 gives 14.33
            // + 0.5, so 14.
            if (textSizeUnitValue == 1) {
                rawTextSize = (getTextSize() / context.resources.displayMetrics.density + 0.5f).toInt().toFloat();
            } else {
                rawTextSize = (getTextSize() / context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat();
            }

        }
        // The one-argument setTextSize passes the value as sp into the override below, whatever
        // unit was found above.
        setTextSize(rawTextSize);
    }

    /**
     * Pixel size without font scale, e.g. raw 14 at density 3 is 42px.
     */
    open fun getFixedSize(density: Float = DensityUtils2.getDensity()): Float {
        return rawTextSize * density
    }

    open fun getMaxScaleLevel(): ScaleLevel {
        return maxLevel
    }

    open fun getMinScaleLevel(): ScaleLevel {
        return minLevel
    }

    /**
     * Pixel size including the scale clampFontScale returns for the current levels, e.g. 14 at
     * density 3 with 1.12 is 47.04px.
     */
    open fun getScaleSize(density: Float = DensityUtils2.getDensity()): Float {
        return rawTextSize * density * ScaleLevelUtils.clampFontScale(context!!, getMinScaleLevel(), getMaxScaleLevel())
    }

    /**
     * Picks a dp size by how many ScaleLevel steps the clamped scale lies above minLevel, capped
     * at the last entry. With minLevel SMALL, clamped scale 1.12 (BIG) and "6|8|9|10", the step
     * count is 3 - 1 = 2, giving 9. It returns 10 when there is no list, the scale matches none of
     * the seven floats exactly, or the entry is out of range, empty or not a number.
     */
    open fun getTextSize4DP(): Float {
        try {
            if (mFontScaleArray != null) {
                // indexOf compares boxed Floats by equality, so only an exact ScaleLevel scale is
                // found.
                val index1 = mFontScaleArray!!.indexOf(
                    ScaleLevelUtils.clampFontScale(
                        context!!,
                        getMinScaleLevel(),
                        getMaxScaleLevel()
                    )
                )
                val index2 = mFontScaleArray!!.indexOf(getMinScaleLevel().scale)
                var resultStrSize: String? = ""
                if (index1 >= 0 && index2 >= 0) {
                    var index = index1 - index2
                    if (index > textSizeArrayDP!!.size - 1) {
                        index = textSizeArrayDP!!.size - 1
                    }
                    resultStrSize = textSizeArrayDP?.get(index)
                }
                if (resultStrSize != null && resultStrSize.length > 0) {
                    return resultStrSize.toFloat()
                }
            }
        } catch (e: Exception) {
            VLog.e(TAG, "getTextSize4DP: ==== e = " + e);
        }
        return 10f;
    }

    /**
     * After the style is applied, its pixel size is rounded back to a raw value by scaledDensity
     * and re-applied; the last setTextSize call sets the final unit.
     */
    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        val appearanceUnit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) textSizeUnit else textSizeUnitValue
        rawTextSize = (getTextSize() / context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat();
        setTextSize(rawTextSize)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTextSize(appearanceUnit, rawTextSize);
        } else {
            setTextSize(textSizeUnitValue, rawTextSize);
        }
    }

    /**
     * Units follow TypedValue: 0 pixels, 1 dip, 2 sp. Size and unit are stored first so
     * getFixedSize and getScaleSize use the new value.
     */
    override fun setTextSize(unit: Int, size: Float) {
        rawTextSize = size;
        textUnit = unit;
        if (scaleAble) {
            when (unit) {
                (0) -> {
                    // With a dp list present, the given size is ignored in favour of the entry for
                    // the current level, here and in the two cases below.
                    if (textSizeArrayDP != null && !textSizeArrayDP!!.isEmpty()) {
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize4DP())
                    } else {
                        // A pixel size is rounded to a raw value first, e.g. 42px at scaledDensity
                        // 3 gives 14, then scaled like sp.
                        rawTextSize = (rawTextSize / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
                            .toFloat();
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
                    }
                }
                (1) -> {
                    if (textSizeArrayDP != null && !textSizeArrayDP!!.isEmpty()) {
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize4DP())
                    } else {
                        // dip sizes follow density only and ignore the font scale.
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
                    }
                }
                (2) -> {
                    if (textSizeArrayDP != null && !textSizeArrayDP!!.isEmpty()) {
                        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize4DP())
                    } else {
                        // sp sizes get density times the clamped font scale.
                        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
                    }
                }
                else -> {
                    // Other units, such as points, go to TextView unchanged and unscaled.
                    super.setTextSize(unit, size);
                }
            }
        } else {
            // With scaling off, the size is density-only; a pixel size is first turned into the
            // raw value that density multiplies.
            if (unit == TypedValue.COMPLEX_UNIT_PX) {
                rawTextSize = size / DensityUtils2.getDensity()
            }
            // Non-pixel sizes are multiplied by density as given, so 14sp shows as 42px at density
            // 3 whatever the font scale.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
        }
    }
}
