/*
 * Shows a fixed empty-state card: a title and a tip text from a string resource, over a background
 * whose colors follow night mode. The init block inflates the layout into this view.
 * onFinishInflate then binds the two text views and applies the current night mode.
 * onNightModeChange can be called again later to recolor.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

class NoDataView @JvmOverloads constructor(ctx: Context,
                                           set: AttributeSet? = null,
                                           defStyleAttr: Int = 0,
                                           defStyleRes: Int = 0) :
    ConstraintLayout(ctx, set, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "NoDataView"

        const val ALL_NO_DATA = 0
        const val NO_MORE_DATA = 1
    }

    /**
     * Exposes currentStatus, which keeps its initial value because nothing in this class assigns
     * it.
     */
    val status: Int
        get() = currentStatus

    private var currentStatus: Int = 5

    private lateinit var mTvNoAppTips: TextView

    private lateinit var mTvWidgetTitle: TextView

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.app_recommend_no_data_layout, this, true)
        ReflectUtils2.setNightMode(this, 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The !! makes a layout without these ids fail here with a NullPointerException instead of
        // on a later color change.
        mTvWidgetTitle = findViewById(R.id.tv_recommend_widget_title)!!
        mTvNoAppTips = findViewById(R.id.tv_no_app_recommend_tips)!!
        mTvWidgetTitle.typeface = FontUtils.getVivoTypeface(65)

        mTvNoAppTips.text = context.getString(R.string.no_app_recommend)
        // Colors are first applied from the global NightModeManager state so the view starts in
        // the right mode; later switches depend on callers invoking onNightModeChange.
        onNightModeChange(NightModeManager.getInstance().isNightMode)
    }

    /**
     * Needs onFinishInflate to have run first, because the lateinit text views otherwise throw
     * UninitializedPropertyAccessException.
     */
    fun onNightModeChange(isNightMode: Boolean) {
        AppLog.debugLegacy(TAG, "night mode change, isNightMode = $isNightMode")
        if (isNightMode) {
            mTvWidgetTitle.setTextColor(resources.getColor(R.color.apprecommend_widget_title_color_night))
            mTvNoAppTips.setTextColor(resources.getColor(R.color.apprecommend_widget_open_switch_tips_color_night))

            setBackgroundColor(resources.getColor(R.color.widget_background_color_night, null))
        } else {
            mTvWidgetTitle.setTextColor(resources.getColor(R.color.apprecommend_widget_title_color))
            mTvNoAppTips.setTextColor(resources.getColor(R.color.apprecommend_widget_open_switch_tips_color))

            setBackgroundColor(resources.getColor(R.color.widget_background_color, null))
        }
    }

    fun onIconColorChange() {
    }
}
