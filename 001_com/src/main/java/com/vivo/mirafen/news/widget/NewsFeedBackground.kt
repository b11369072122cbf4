/*
 * Color drawable for a view's background whose color follows night mode. It paints nothing while
 * news is fullscreen or carded. The color is set once on creation and again from the observer each
 * time night mode changes.
 */
package com.vivo.mirafen.news.widget

import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager

/**
 * View背景Drawable
 *
 */
class NewsFeedBackground(private val view: View) : ColorDrawable() {

    init {
        updateColor()
        // Only night-mode changes recolor; other configuration changes are ignored.
        ConfigurationObserver.create(view, object : ConfigurationCallback {
            override fun onNightModeChanged() {
                updateColor()
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
            }
        })
    }

    private fun updateColor() {
        // Night mode uses the OS 15 card color when the system is at least OS 15 and the older
        // dark list color otherwise. Day mode always uses the list background color.
        val color = if (NightModeManager.getInstance().isNightMode()) {
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                view.context.getColor(R.color.color_night_card_OS50)
            } else {
                view.context.getColor(R.color.news_list_bg_color_dark_mode)
            }
        } else {
            view.context.getColor(R.color.news_list_bg_color)
        }
        setColor(color)
    }

    override fun draw(canvas: Canvas) {
        // Skipping super.draw leaves the area transparent. Both states are read at every draw, so
        // nothing here invalidates the drawable when they change.
        if (!MainViewNewsManager.getInstance().isNewsFullscreen
                && !NewsStateType.isCarded()) {
            super.draw(canvas)
        }
    }
}
