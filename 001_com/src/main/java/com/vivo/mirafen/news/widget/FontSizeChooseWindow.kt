/*
 * Shows a bottom popup that holds a FontSizeView for picking a font grade, plus a cancel button.
 * The constructor inflates the layout and passes the caller's listener and starting grade straight
 * to the FontSizeView. It then sizes the window, sets its background and registers it on
 * EventBus2, and the overridden dismiss unregisters it. The window closes itself without animation
 * when a configuration change flips dark mode or when an AppletCardSlotQ event arrives. Its
 * dismiss listener clears the view's listener, so no grade change reaches the caller after
 * closing.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.event.AppletCardSlotQ
import app.log.AppLog
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.widget.popupwindow.AlphaPopWindow
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import swipeback.ConfigTracker
import kotlin.math.min

class FontSizeChooseWindow(
        val context: Context,
        private val anchor: View,
        private val defaultGrade: Int,
        private val mOnFontSizeChangedListener: FontSizeView.OnValueChangeListener
) : AlphaPopWindow() {
    private lateinit var fontSizeView: FontSizeView
    private lateinit var cancelView: TextView

    companion object {
        private const val TAG = "TAG_FontSizeChooseWindow"
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.news_news_news_detail_pop_choose_font_size, null)
        ReflectUtils2.setNightMode(contentView, 0);
        fontSizeView = contentView.findViewById(R.id.news_news_detail_pop_font_size_view)
        // Grade changes go directly to the caller's listener. This window neither reads nor stores
        // the selected grade.
        fontSizeView.setValueChangeListener(mOnFontSizeChangedListener)
        fontSizeView.setDefaultGrade(defaultGrade)
        cancelView = contentView.findViewById(R.id.news_news_detail_ac_bottom_tv_cancel)
        cancelView.typeface = FontUtils.getFallbackTypefaceByWdth(80)
        ConfigurationObserver.create(contentView, object : ConfigurationCallback {
            // The tracker is seeded with the configuration at construction, so the first callback
            // compares against the state the popup was built in.
            val foldAbleHelper: ConfigTracker = ConfigTracker(context.resources.configuration)
            override fun onConfigurationChanged(newConfig: Configuration) {
                val darkModeStateChanged = foldAbleHelper.updateDarkMode(newConfig)
                // A dark-mode switch closes the popup instead of restyling it, and
                // onNightModeChanged is left empty.
                if (darkModeStateChanged) {
                    dismissWindow()
                }
            }

            override fun onNightModeChanged() {

            }
        })
        setContentView(contentView)
        // Width is the screen's short side capped at 492dp. A narrow phone uses its full short
        // side, while a wider screen gets a fixed-width panel.
        width = min(BaseUtils.getScreenShortSide(context), BaseUtils.dpToPx(context, 492f))
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val configuration = context.resources.configuration
        val isInnerScreenByFoldAble = ScreenUtils.isInnerScreenByFoldable(configuration)
        // The background is chosen once, here, from the fold state at construction, and nothing in
        // this class re-evaluates it.
        fitBackgroundByFoldState(isInnerScreenByFoldAble)
        cancelView.setOnClickListener{
            if (isShowing) {
                dismiss()
            }
        }
        // Dropping the view's listener on dismiss stops a slider animation that is still running
        // from reporting a grade after the popup has closed.
        setOnDismissListener {
            fontSizeView.clearListener()
        }
        // Registration is undone in dismiss, and both sides check isRegistered first.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    private fun dismissWindow() {
        if (isShowing) {
            // Clearing the animation style before dismiss makes this close skip the animation that
            // show() sets.
            animationStyle = 0
            dismiss()
        }
    }

    private fun fitBackgroundByFoldState(isInnerScreenByFoldAble: Boolean) {
        if (isInnerScreenByFoldAble) {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.news_comprehensive_panel_in_detail_fold_bg))
        } else {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.news_comprehensive_panel_in_detail_bg))
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Unregistering after super.dismiss ends event delivery to this window.
        if (EventBus2.getDefault().isRegistered(this)) EventBus2.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so dismissing the window from here runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayNightChange(msg: AppletCardSlotQ) {
        AppLog.debugLegacy(TAG, "on day night mode change")
        dismissWindow()
    }

    fun show() {
        try {
            isFocusable = true
            isOutsideTouchable = true
            // The animation style is set again on every show because dismissWindow may have
            // cleared it to 0.
            animationStyle = R.style.popupwindow_anim
            // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that
            // contains the anchor.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        } catch (e: Exception) {
        }
    }
}
