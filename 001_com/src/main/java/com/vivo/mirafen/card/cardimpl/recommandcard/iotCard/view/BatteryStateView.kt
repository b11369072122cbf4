/*
 * Builds a vertical column in code from four views added in this order: device icon, charge icon,
 * a 0 to 100 horizontal bar and a text line. setProgress fills both the bar and the text from one
 * value, while setText can overwrite the text alone. The bar's tint depends on the power-save
 * flag, so setProgress and setIsPowerSaveMode both reapply it.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.vivo.mirafen.widgetcard.R
import kotlin.jvm.JvmOverloads

/**
 * 卡片电池布局中的一项：设备图标、充电图标、电量条和电量文字（或"添加设备"之类的文字）。
 */
class BatteryStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val mDeviceIcon = ImageView(context)
    private val mChargeIcon = ImageView(context)
    /**
     * The horizontal style attribute gives a determinate bar; the default ProgressBar style is a
     * spinner that shows no progress value.
     */
    private val mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val mTextView = TextView(context)
    private var isPowerSaveMode = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        mProgressBar.max = 100
        mTextView.setTextColor(context.getColor(R.color.iot_battery_text_color))
        addView(mDeviceIcon)
        addView(mChargeIcon)
        addView(mProgressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mTextView)
        // The charge icon starts hidden with GONE, so it takes no space until a resource is given.
        setChargeIconResource(-1)
    }

    /**
     * 设置电量（0-100）
     */
    fun setProgress(progress: Float) {
        // toInt truncates, so 57.9 gives 57 on the bar and "57%" in the text; the bar clamps
        // values outside 0 to 100, but the text shows them as they are.
        mProgressBar.progress = progress.toInt()
        mTextView.text = "${progress.toInt()}%"
        applyProgressColor()
    }

    fun setProgress(progress: Int) {
        setProgress(progress.toFloat())
    }

    fun setDeviceIconResource(resId: Int) {
        mDeviceIcon.setImageResource(resId)
    }

    /**
     * -1 清除充电图标
     */
    fun setChargeIconResource(resId: Int) {
        // -1 is the value that clears the icon: the drawable is dropped and the view is set to
        // GONE.
        if (resId == -1) {
            mChargeIcon.setImageDrawable(null)
            mChargeIcon.visibility = GONE
        } else {
            mChargeIcon.setImageResource(resId)
            mChargeIcon.visibility = VISIBLE
        }
    }

    fun setText(text: String) {
        mTextView.text = text
    }

    fun setIsPowerSaveMode(powerSaveMode: Boolean) {
        isPowerSaveMode = powerSaveMode
        applyProgressColor()
    }

    /**
     * 清空电量、图标和文字
     */
    fun reset() {
        // reset keeps both the power-save flag and the current tint, so the next setProgress still
        // uses that colour.
        mProgressBar.progress = 0
        mDeviceIcon.setImageDrawable(null)
        setChargeIconResource(-1)
        mTextView.text = ""
    }

    private fun applyProgressColor() {
        val color = if (isPowerSaveMode) R.color.color_power_save_mode else R.color.iot_battery_progress_end_color
        mProgressBar.progressTintList = ColorStateList.valueOf(context.getColor(color))
    }
}
